/*
 * Evaluates a logical AND over any number of child expressions, in order and against the same
 * data. Each child result goes through EvalUtils.toBoolean, and a new Boolean is returned.
 */
package com.talnoro.functions.ghtester.assertion;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;

import java.util.Vector;

public class And extends Function
{
    private Vector m_params = null;

    public And() {}

    protected And(Vector params)
    {
        m_params = params;
    }

    public synchronized Object evaluate(Object data)
    {
        boolean resultBoolean = true;

        for (int i = 0; i < m_params.size(); i++ )
        {
            resultBoolean &= EvalUtils.toBoolean(((Function) m_params.elementAt(i)).evaluate(data));
            // Stops at the first false child, so later children are never evaluated. With no
            // children the loop is skipped and the result is true.
            if (resultBoolean == false)
            {
                break;
            }
        }

        return new Boolean(resultBoolean);
    }

    public Function create(int size, Vector params)
    {
        return new And(params);
    }
}
