// Stand-in for Facebook's sign-in (com.facebook.GraphResponse): the answer of a graph request.
package com.facebook;

public class GraphResponse {
    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
