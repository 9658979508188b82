// Stand-in for the Facebook SDK type FacebookException (plain stand-in, no Facebook server here).
package com.facebook;

public class FacebookException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
