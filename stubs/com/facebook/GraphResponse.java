// Stand-in for the Facebook SDK type GraphResponse (plain stand-in, no Facebook server here).
package com.facebook;

public class GraphResponse {
    private final String error;

    public GraphResponse(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
