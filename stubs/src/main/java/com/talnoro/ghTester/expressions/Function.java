// Stand-in for the host's API: the base class of every expression function.
package com.talnoro.ghTester.expressions;

import java.util.Vector;

public abstract class Function {

    public abstract Object evaluate(Object data);

    /**
     * Builds a call of this function from its argument functions; the host passes params.size() as size.
     */
    public abstract Function create(int size, Vector params);

    public String evaluateAsString(Object data) {
        Object value = evaluate(data);
        return value == null ? null : value.toString();
    }
}
