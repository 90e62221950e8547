// Stand-in for the host's API: a literal value in an expression.
package com.talnoro.ghTester.expressions;

import java.util.Vector;

public class Constant extends Function {

    private final Object m_value;

    public Constant(Object value) {
        m_value = value;
    }

    @Override
    public Object evaluate(Object data) {
        return m_value;
    }

    @Override
    public Function create(int size, Vector params) {
        return this;
    }
}
