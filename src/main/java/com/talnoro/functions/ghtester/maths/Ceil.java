/*
 * Rounds its child's numeric result up to a whole number, returned as a Double. The result is null
 * when the child's string form does not parse as a double.
 */
package com.talnoro.functions.ghtester.maths;

import com.talnoro.ghTester.expressions.Function;

import java.util.Vector;

public class Ceil extends Function
{
    private Function m_expr = null;

    public Ceil() {}

    protected Ceil(Function f1)
    {
        m_expr = f1;
    }

    public Object evaluate(Object data)
    {
        try
        {
            double value;
            value = Double.parseDouble(
                String.valueOf(m_expr.evaluate(data))
            );

            // Math.ceil rounds toward positive infinity, so 1.2 gives 2.0 and -1.2 gives -1.0.
            return new Double(Math.ceil(value));
        }
        catch (NumberFormatException ex)
        {
        }
        return null;
    }

    public Function create(int size, Vector params)
    {
        return new Ceil((Function)(params.get(0)));
    }
}
