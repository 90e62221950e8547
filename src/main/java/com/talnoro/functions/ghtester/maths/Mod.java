/*
 * Computes the remainder of the left child's numeric result divided by the right's, both parsed
 * from their string forms. It returns a Double, or null if either fails to parse.
 */
package com.talnoro.functions.ghtester.maths;

import com.talnoro.ghTester.expressions.Function;

import java.util.Vector;

public class Mod extends Function
{
    private Function m_lhs = null;
    private Function m_rhs = null;


    public Mod() {}

    protected Mod(Function f1, Function f2)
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
            double rvalue = Double.parseDouble(
                String.valueOf(m_rhs.evaluate(data))
            );

            // The remainder takes the sign of the dividend, so -7 % 3 gives -1.0, and a zero
            // divisor gives NaN rather than an error.
            return new Double(lvalue % rvalue);
        }
        catch (NumberFormatException ex)
        {
        }
        return null;
    }

    public Function create(int size, Vector params)
    {
        return new Mod((Function)(params.get(0)), (Function)(params.get(1)));
    }
}
