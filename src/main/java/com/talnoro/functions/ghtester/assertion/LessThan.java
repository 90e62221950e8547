/*
 * Yields Boolean.TRUE when EvalUtils.compare of the left child's result against the right's is
 * negative, and Boolean.FALSE otherwise.
 */
package com.talnoro.functions.ghtester.assertion;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;

import java.util.Vector;

public class LessThan extends Function
{
    private Function m_lhs = null;
    private Function m_rhs = null;

    public LessThan() {}

    protected LessThan(Function f1, Function f2)
    {
        m_lhs = f1;
        m_rhs = f2;
    }

    public Object evaluate(Object data)
    {
        Object  lhs = m_lhs.evaluate(data),
                rhs = m_rhs.evaluate(data);

        int difference = EvalUtils.compare(lhs, rhs);
        // Strict test: a difference of zero gives FALSE, which is what separates this from
        // LessThanEqual.
        if (difference < 0)
        {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public Function create(int size, Vector params)
    {
        // The first two parameters become left and right operands in that order; size plays no
        // part.
        return new LessThan((Function)(params.get(0)), (Function)(params.get(1)));
    }
}
