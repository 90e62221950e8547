/*
 * Yields Boolean.TRUE when EvalUtils.compare, given the left child's result then the right's,
 * reports a positive difference. Any other result, including zero, yields Boolean.FALSE.
 */
package com.talnoro.functions.ghtester.assertion;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;

import java.util.Vector;

public class GreaterThan extends Function
{
    private Function m_lhs = null;
    private Function m_rhs = null;

    public GreaterThan() {}

    protected GreaterThan(Function f1, Function f2)
    {
        m_lhs = f1;
        m_rhs = f2;
    }

    public Object evaluate(Object data)
    {
        Object  lhs = m_lhs.evaluate(data),
                rhs = m_rhs.evaluate(data);

        int difference = EvalUtils.compare(lhs, rhs);
        // Only a strictly positive difference counts, so operands that compare as equal give FALSE
        // here, unlike GreaterThanEqual.
        if (difference > 0)
        {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public Function create(int size, Vector params)
    {
        // The first parameter is the left operand and the second the right; swapping them reverses
        // the test.
        return new GreaterThan((Function)(params.get(0)), (Function)(params.get(1)));
    }
}
