/*
 * Evaluates a logical OR over any number of child expressions in order. Each child result goes
 * through EvalUtils.toBoolean, and a new Boolean is returned.
 */
package com.talnoro.functions.ghtester.assertion;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;

import java.util.Vector;

public class Or extends Function
{
    private Vector m_params = null;

    public Or() {}

    protected Or(Vector params)
    {
        m_params = params;
    }

    public synchronized Object evaluate(Object data)
    {
        boolean result = false;

        for (int i = 0; i < m_params.size(); i++ )
        {
            result |= EvalUtils.toBoolean(((Function) m_params.elementAt(i)).evaluate(data));
            // Stops at the first true child, leaving later children unevaluated. With no children
            // the result stays false.
            if (result == true)
            {
                break;
            }
        }

        return new Boolean(result);
    }

    public Function create(int size, Vector params)
    {
        return new Or(params);
    }
}
