/*
 * Exposes the data model delete operation to expressions. Base.create parses the literal tag into
 * a new instance, then Base.evaluate finds DataModelAccess in the composed context and hands it
 * and the tag to execute.
 */
package com.talnoro.functions.ghtester.datamodel;

import com.talnoro.ghTester.datamodel.runtime.DataModelAccess;
import com.talnoro.ghTester.expressions.Function;

/**
 * {@code "Delete(tag)"} function. Delegates to {@link DataModelAccess#delete(String)}.
 */
public class Delete extends Base {

    public Delete() {
        super();
    }

    private Delete(final String tag) {
        super(tag);
    }

    @Override
    protected Function create(final String tagName) {
        return new Delete(tagName);
    }

    @Override
    protected Object execute(final DataModelAccess delegate, final String tag) {
        // The return value of delete becomes the function result without conversion.
        return delegate.delete(tag);
    }
}
