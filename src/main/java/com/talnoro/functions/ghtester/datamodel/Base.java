package com.talnoro.functions.ghtester.datamodel;

import com.talnoro.ghTester.datamodel.runtime.DataModelAccess;
import com.talnoro.ghTester.expressions.ComposedContext;
import com.talnoro.ghTester.expressions.Constant;
import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.ghTester.expressions.UnsupportedFunctionContextException;
import com.talnoro.tags.TagUtils;

import java.util.Vector;

/**
 * Base class for functions that work with a data model.
 *
 * @see Exists
 * @see Insert
 * @see Delete
 * @see Clear
 */
public abstract class Base extends Function {

    /**
     * The data model path on which this function will operate, or <code>null</code> if not used.
     */
    private final String path;

    /**
     * Create a function that does not target a specific path.
     */
    protected Base() {
        path = null;
    }

    /**
     * Create a function that targets the given data model path.
     *
     * @param path
     *            Data model path.
     */
    protected Base(final String path) {
        this.path = path;
    }

    /**
     * With size above zero the first parameter must be a literal tag. Otherwise the new
     * instance gets a null path, as Clear() does.
     */
    public Function create(final int size, final Vector params) {
        if (size > 0) {
            return create(getTagName(params.get(0), 0));
        }
        return create(null);
    }

    @Override
    public Object evaluate(final Object data) {
        // Only a ComposedContext can carry the DataModelAccess. Any other context, including null,
        // raises UnsupportedFunctionContextException.
        if (data instanceof ComposedContext) {
            DataModelAccess access = (DataModelAccess) ((ComposedContext) data).get(DataModelAccess.class);
            // Keeps the rule that execute never receives a null delegate.
            if (access == null) {
                throw new IllegalStateException("Function can not be used without a data model loaded");
            }
            return execute(access, path);
        }
        throw new UnsupportedFunctionContextException(this);
    }

    /**
     * @param delegate
     *            Data model access. <i>Never</i> <code>null</code>.
     * @param path
     *            Data model path targeted by this function, or <code>null</code> for none (e.g. in the case of {@code "Clear()"}.
     * @return Result of executing this function.
     * @see #evaluate(Object)
     */
    protected abstract Object execute(DataModelAccess delegate, String path);

    /**
     * Create a new instance of this function that targets the given data model path.
     *
     * @param tagName
     *            Data model path for new function instance, or <code>null</code> for none.
     * @return New functional instance.
     * @see #create(int, Vector)
     */
    protected abstract Function create(String tagName);

    /**
     * Resolve the given argument as a literal tag name.
     *
     * @param tagObject
     *            The argument.
     * @param i
     *            The index of the argument in the function parameters.
     * @return Literal value of the tag.
     */
    private static String getTagName(Object tagObject, final int i) {
        // Requiring a Constant fixes the path when the function is created rather than on each
        // evaluation.
        if (!(tagObject instanceof Constant)) {
            // Argument numbers in messages count from one, so index 0 reports argument 1.
            throw new IllegalArgumentException("argment " + (i + 1) + " must be literal");
        }

        String tagName = ((Constant) tagObject).evaluateAsString(null);
        // A string-form literal is passed through EvalUtils.getString before the tag name is
        // extracted.
        if (EvalUtils.isString(tagName)) {
            tagName = EvalUtils.getString(tagName);
        }

        tagName = TagUtils.getOnlyTagName(tagName);
        if (tagName == null) {
            throw new IllegalArgumentException("argment " + (i + 1) + " must be a tag");
        }

        return tagName;
    }
}
