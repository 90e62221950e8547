/*
 * Subtracts the right child's numeric result from the left's, both parsed from their string forms,
 * and returns a Double. It returns null when either value fails to parse.
 */
package com.talnoro.functions.ghtester.maths;

import com.talnoro.ghTester.expressions.Function;

import java.util.Vector;

public class Subtract extends Function
{
    private Function m_lhs = null;
    private Function m_rhs = null;


    public Subtract() {}

    protected Subtract(Function f1, Function f2)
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
            // Evaluated only if the left value parsed; a failure there skips this child entirely.
            double rvalue = Double.parseDouble(
                String.valueOf(m_rhs.evaluate(data))
            );

            // For example "5" minus "7.5" gives -2.5; the order of the two parameters decides the
            // sign.
            return new Double(lvalue - rvalue);
        }
        catch (NumberFormatException ex)
        {
        }
        return null;
    }

    public Function create(int size, Vector params)
    {
        return new Subtract((Function)(params.get(0)), (Function)(params.get(1)));
    }
}
