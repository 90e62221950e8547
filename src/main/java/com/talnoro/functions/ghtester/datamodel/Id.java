/*
 * Looks up the current ID of a tag through DataModelAccess.id. Base handles argument parsing and
 * context lookup, leaving execute to make the single delegated call.
 */
package com.talnoro.functions.ghtester.datamodel;

import com.talnoro.ghTester.datamodel.runtime.DataModelAccess;
import com.talnoro.ghTester.expressions.Function;

/**
 * {@code "Id(tag)"} function. Returns the current ID of the given tag.
 */
public class Id extends Base {

    public Id() {
        super();
    }

    private Id(final String tag) {
        super(tag);
    }

    @Override
    protected Function create(final String tagName) {
        return new Id(tagName);
    }

    @Override
    protected Object execute(final DataModelAccess delegate, final String tag) {
        // The result of id is returned without conversion, and a call with no argument passes a
        // null tag.
        return delegate.id(tag);
    }
}
