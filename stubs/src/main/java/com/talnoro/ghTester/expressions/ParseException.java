// Stand-in for the host's API: an expression that cannot be parsed or evaluated.
package com.talnoro.ghTester.expressions;

public class ParseException extends RuntimeException {

    public ParseException(String message) {
        super(message);
    }
}
