package com.talnoro.functions.ghtester;

import com.talnoro.ghTester.expressions.Function;

import java.util.Vector;

/**
 * Always evaluates to null and ignores its parameters.
 */
public class Null extends Function
{

    public Null()
    {
        super();
    }

    /** The parameter only distinguishes this constructor from the public no-argument one.
     */
    protected Null(boolean dummy)
    {
    }

    @Override
    public Object evaluate(Object data) {
        // Null!
        return null;
    }

    @Override
    public Function create(int size, Vector params) {
        return new Null(true);
    }
}
