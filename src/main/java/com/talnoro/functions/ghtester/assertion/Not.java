/*
 * Its one child is evaluated against the same data, converted with EvalUtils.toBoolean and
 * negated. The primitive result is autoboxed to a Boolean.
 */
package com.talnoro.functions.ghtester.assertion;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;

import java.util.Vector;

/**
 * Function which logically inverts the value of its one child node.
 */
public class Not extends Function
{
    private Function m_param = null;

    public Not() {}

    protected Not(Function param)
    {
        m_param = param;
    }

    public synchronized Object evaluate(Object data)
    {
        return !EvalUtils.toBoolean(m_param.evaluate(data));
    }

    public Function create(int size, Vector params)
    {
        // Only the first parameter is kept; size is ignored, so extra parameters have no effect.
        return new Not((Function) params.get(0));
    }
}
