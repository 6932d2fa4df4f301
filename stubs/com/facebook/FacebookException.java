// Stand-in for Facebook's sign-in (com.facebook.FacebookException).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
