// Stand-in for Facebook's sign-in (com.facebook.FacebookException): what a failed log-in reports.
package com.facebook;

public class FacebookException extends RuntimeException {
}
