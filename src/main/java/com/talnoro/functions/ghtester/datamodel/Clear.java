/*
 * Binds the data model clear operation into expressions. Base.create builds an instance holding
 * the parsed tag, and Base.evaluate passes the context's DataModelAccess and that tag to execute,
 * whose result is returned unchanged.
 */
package com.talnoro.functions.ghtester.datamodel;

import com.talnoro.ghTester.datamodel.runtime.DataModelAccess;
import com.talnoro.ghTester.expressions.Function;

/**
 * {@code "Clear(tag)"} function. Delegates to {@link DataModelAccess#clear(String)}.
 */
public class Clear extends Base {

    public Clear() {
        super();
    }

    private Clear(String tagName) {
        super(tagName);
    }

    @Override
    protected Function create(final String tagName) {
        return new Clear(tagName);
    }

    @Override
    protected Object execute(final DataModelAccess delegate, final String tag) {
        // With no arguments, Base.create leaves the tag null, so clear receives null.
        return delegate.clear(tag);
    }
}
