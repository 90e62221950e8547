/*
 * Divides the left child's numeric result by the right's, both parsed from their string forms. It
 * returns a Double, or null when either side fails to parse.
 */
package com.talnoro.functions.ghtester.maths;

import com.talnoro.ghTester.expressions.Function;

import java.util.Vector;

public class Divide extends Function
{
    private Function m_lhs = null;
    private Function m_rhs = null;


    public Divide() {}

    protected Divide(Function f1, Function f2)
    {
        m_lhs = f1;
        m_rhs = f2;
    }

    public Object evaluate(Object data)
    {
        try
        {
            double lvalue = Double.parseDouble(
                String.valueOf(m_lhs.evaluate(data))
            );
            // If the left value fails to parse, control has already jumped to the catch and this
            // side is never evaluated.
            double rvalue = Double.parseDouble(
                String.valueOf(m_rhs.evaluate(data))
            );

            // Double division raises no error on a zero divisor: 1 / 0 gives Infinity and 0 / 0
            // gives NaN.
            return new Double(lvalue / rvalue);
        }
        catch (NumberFormatException ex)
        {
        }
        return null;
    }

    public Function create(int size, Vector params)
    {
        return new Divide((Function)(params.get(0)), (Function)(params.get(1)));
    }
}
