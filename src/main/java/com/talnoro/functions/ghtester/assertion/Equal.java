/*
 * Compares the results of two child expressions with EvalUtils.compare. It yields Boolean.TRUE
 * only when the reported difference is zero, and Boolean.FALSE for any other value.
 */
package com.talnoro.functions.ghtester.assertion;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;

import java.util.Vector;

public class Equal extends Function
{
    private Function m_lhs = null;
    private Function m_rhs = null;

    public Equal() {}

    protected Equal(Function f1, Function f2)
    {
        m_lhs = f1;
        m_rhs = f2;
    }

    public Object evaluate(Object data)
    {
        // Both children are evaluated, left then right, before any comparison is made.
        Object lhs = m_lhs.evaluate(data);
        Object rhs = m_rhs.evaluate(data);

        int difference = EvalUtils.compare(lhs, rhs);
        if (difference == 0)
        {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public Function create(int size, Vector params)
    {
        // The first two parameters become the left and right operands; size is not consulted and
        // extra parameters are ignored.
        return new Equal((Function)(params.get(0)), (Function)(params.get(1)));
    }
}
