/*
 * Sums the numeric values of any number of child expressions into a Double, flattening List
 * results so that each list element is added on its own. Every value is parsed from its string
 * form, so one unparsable value makes the whole sum null.
 */
package com.talnoro.functions.ghtester.maths;

import com.talnoro.ghTester.expressions.Function;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Add extends Function
{
    private Vector<Function> m_exprs = null;

    public Add() {}

    protected Add(Vector<Function> params)
    {
        m_exprs = params;
    }

    public Object evaluate(Object data)
    {
        try
        {
            // With no children the loop is skipped and the result is 0.0.
            double value = 0;
            Iterator<Function> itExprs = m_exprs.iterator();
            while (itExprs.hasNext() == true)
            {
                Object result = itExprs.next().evaluate(data);
                
                //if the result is a list, iterate over the values in the list and total them up
                if (result instanceof List)
                {
                    // For example, children yielding 1 and a list [2, 3] total 1 + 2 + 3 = 6.0. An
                    // empty list adds nothing.
                    List<?> values = (List<?>)result;
                    for (Object object : values)
                    {
                        value += Double.parseDouble(
                            String.valueOf(object)
                        );
                    }
                }
                else
                {
                    value += Double.parseDouble(
                        String.valueOf(result)
                    );
                }
            }
            return new Double(value);
        }
        catch (NumberFormatException ex)
        {
        }
        // Reached only after a parse failure; any partial sum is discarded.
        return null;
    }

    public Function create(int size, Vector params)
    {
        return new Add(params);
    }
}
