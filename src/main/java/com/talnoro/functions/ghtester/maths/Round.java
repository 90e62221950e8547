/*
 * Rounds its child's numeric result either to a whole number or to a number of decimal places
 * given by an optional second child. The value is parsed from its string form, and a failed parse
 * raises ParseException rather than returning null.
 */
package com.talnoro.functions.ghtester.maths;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.ghTester.expressions.ParseException;

import java.math.BigDecimal;
import java.util.Vector;

public class Round extends Function
{
    private Function m_expr = null;
    private Function m_decimalPlaces;


    public Round() {}

    protected Round(Function f1, Function f2)
    {
        m_expr = f1;
        m_decimalPlaces = f2;
    }

    public Object evaluate(Object data)
    {
        try
        {
            double value;
            value = Double.parseDouble(
                String.valueOf(m_expr.evaluate(data))
            );
            // Called after the value is parsed, so the decimal-places child runs only when the
            // first child's result is numeric.
            int decimalPlaces = X_getDecimalPlaces(data);

            if (decimalPlaces == 0)
            {
                // With zero places a Long comes from Math.round, which rounds halves toward
                // positive infinity: 2.5 gives 3 and -2.5 gives -2.
                return new Long(Math.round(value));
            }
            else
            {
                // new BigDecimal(double) takes the exact binary value, and dividing by one at the
                // requested scale with ROUND_HALF_UP rounds it. For example 1.25 with one place
                // gives 1.3, autoboxed as a Double. NaN or infinite values throw
                // NumberFormatException here and end in the ParseException below.
                BigDecimal bd = new BigDecimal(value);
                return bd.divide(BigDecimal.ONE, decimalPlaces, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        }
        catch (NumberFormatException ex)
        {
            throw new ParseException("'expr' did not evaluate to a numeric value");
        }
    }

    public Function create(int size, Vector params)
    {
        Function decimalPlaces = null;
        // A second parameter is read only with size 2. Otherwise the places default to 0.
        if (size == 2)
        {
            decimalPlaces = (Function)params.get(1);
        }
        return new Round((Function)(params.get(0)), decimalPlaces);
    }

    private int X_getDecimalPlaces(Object data)
    {
        // Without a second parameter, no child is evaluated and the places are 0.
        if (this.m_decimalPlaces == null)
        {
            return 0;
        }
        Object  decPlaces = m_decimalPlaces.evaluate(data);
        // The places child is evaluated on every call. A result that EvalUtils.getInteger cannot
        // turn into an Integer raises ParseException.
        Integer ret = EvalUtils.getInteger(decPlaces);

        if (ret == null)
        {
            throw new ParseException("'decimal places' did not resolve to an integer value");
        }
        return ret.intValue();
    }
}
