/*
 * Exposes the data model insert operation to expressions. Base.create validates that the argument
 * is a literal tag and stores it, and Base.evaluate later passes it with the context's
 * DataModelAccess to execute.
 */
package com.talnoro.functions.ghtester.datamodel;

import com.talnoro.ghTester.datamodel.runtime.DataModelAccess;
import com.talnoro.ghTester.expressions.Function;

/**
 * {@code "Insert(tag)"} function. Delegates to {@link DataModelAccess#insert(String)}.
 */
public class Insert extends Base {

    public Insert() {
        super();
    }

    private Insert(final String tagName) {
        super(tagName);
    }

    @Override
    protected Function create(final String tagName) {
        return new Insert(tagName);
    }

    @Override
    protected Object execute(final DataModelAccess delegate, final String tag) {
        // The value returned by insert is the function result; no conversion or checking happens
        // here.
        return delegate.insert(tag);
    }
}
