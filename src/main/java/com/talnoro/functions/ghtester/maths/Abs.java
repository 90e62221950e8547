/*
 * Returns the absolute value of its child's result as a Double, parsing the result's string form.
 * A result that does not parse gives null instead of an error.
 */
package com.talnoro.functions.ghtester.maths;

import com.talnoro.ghTester.expressions.Function;

import java.util.Vector;

public class Abs extends Function
{
    private Function m_expr = null;

    public Abs() {}

    protected Abs(Function f1)
    {
        m_expr = f1;
    }

    public Object evaluate(Object data)
    {
        try
        {
            // For example "-2.5" parses to -2.5 and yields 2.5. A null child result becomes the
            // text "null", which fails to parse.
            double value = Double.parseDouble( String.valueOf(m_expr.evaluate(data)) );
            return new Double(Math.abs(value));
        }
        catch (NumberFormatException ex)
        {
        }
        return null;
    }

    public Function create(int size, Vector params)
    {
        return new Abs((Function)(params.get(0)));
    }
}
