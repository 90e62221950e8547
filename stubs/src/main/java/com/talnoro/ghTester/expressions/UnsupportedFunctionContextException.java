// Stand-in for the host's API: a function evaluated in a context that lacks what it needs.
package com.talnoro.ghTester.expressions;

public class UnsupportedFunctionContextException extends RuntimeException {

    public UnsupportedFunctionContextException(Function function) {
        super(function.getClass().getSimpleName() + " is not supported in this context");
    }
}
