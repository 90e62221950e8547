// Stand-in for the host's API: a failure while evaluating an expression.
package com.talnoro.ghTester.expressions;

public class EvaluationException extends RuntimeException {

    public EvaluationException(String message) {
        super(message);
    }
}
