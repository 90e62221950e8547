/*
 * Yields Boolean.TRUE whenever EvalUtils.compare reports a nonzero difference between the left and
 * right child results. It is the exact inverse of Equal for the same operands.
 */
package com.talnoro.functions.ghtester.assertion;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;

import java.util.Vector;

public class NotEqual extends Function
{
    private Function m_lhs = null;
    private Function m_rhs = null;

    public NotEqual() {}

    protected NotEqual(Function f1, Function f2)
    {
        m_lhs = f1;
        m_rhs = f2;
    }

    public Object evaluate(Object data)
    {
        Object  lhs = m_lhs.evaluate(data),
                rhs = m_rhs.evaluate(data);

        int difference = EvalUtils.compare(lhs, rhs);
        // Any nonzero sign counts, so the result does not tell which side is larger.
        if (difference != 0)
        {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public Function create(int size, Vector params)
    {
        // The first two parameters are the operands; because only zero matters, their order does
        // not change the outcome.
        return new NotEqual((Function)(params.get(0)), (Function)(params.get(1)));
    }
}
