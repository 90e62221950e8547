/*
 * Reports through DataModelAccess.exists whether a tag is present. Base.create stores the literal
 * tag, and Base.evaluate supplies the data model access from the composed context on each call.
 */
package com.talnoro.functions.ghtester.datamodel;

import com.talnoro.ghTester.datamodel.runtime.DataModelAccess;
import com.talnoro.ghTester.expressions.Function;

/**
 * Certain tag exists in the data model.
 */
public class Exists extends Base {

    public Exists() {
        super();
    }

    private Exists(final String tag) {
        super(tag);
    }

    @Override
    protected Function create(final String tagName) {
        return new Exists(tagName);
    }

    @Override
    protected Object execute(final DataModelAccess delegate, final String tag) {
        // Whatever exists returns is passed back as is; the tag is null if no argument was given.
        return delegate.exists(tag);
    }
}
