/*
 * Resets user tags to their default values, selecting them by a name pattern. evaluate needs
 * TagDefaults data. The tag names come from X_getUserTagNames, which reads them only from a
 * TestContext, and each name that matches the pattern is reset. The result tells whether at least
 * one tag was reset.
 */
package com.talnoro.functions.ghtester;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.ghTester.expressions.TagDefaults;
import com.talnoro.ghTester.expressions.UnsupportedFunctionContextException;
import com.talnoro.ghTester.runtime.TestContext;
import com.talnoro.tags.TagNotFoundException;
import com.talnoro.tags.TagType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;
import java.util.regex.Pattern;

public class ResetTags extends Function {

    private Function m_fTagName;

    public ResetTags() {
        super();
    }

    protected ResetTags(Function fName) {
        m_fTagName = fName;
    }

    @Override
    public Object evaluate(Object data) {
        if (data instanceof TagDefaults) {
            boolean result = false;
            // Without a parameter, the pattern "*" becomes ".*" and matches every user tag.
            String regex = "*";

            if (m_fTagName != null) {
                regex = m_fTagName.evaluateAsString(data);
                if (EvalUtils.isString(regex)) {
                    regex = EvalUtils.getString(regex);
                }
            }

            // Only "*" is translated, to ".*", and other characters keep their regex meaning. For
            // example, "order*" becomes "order.*", which matches "order" and "orderId", and the
            // match must cover the whole name.
            Pattern pattern = Pattern.compile(regex.replace("*", ".*"));

            for (String name : X_getUserTagNames(data)) {
                if (pattern.matcher(name).matches()) {
                    try {
                        ((TagDefaults) data).resetValue(name);
                        // result becomes true on the first successful reset and stays true; tags
                        // that throw TagNotFoundException do not affect it.
                        result = true;
                    } catch (TagNotFoundException ex) {
                        // tags that cannot be found are skipped
                    }
                }
            }

            return result;
        }

        throw new UnsupportedFunctionContextException(this);
    }

    /**
     * Returns only the names whose type in the tag data store is USER. Data that is not a
     * TestContext yields an empty list, so evaluate then returns false.
     */
    private Iterable<String> X_getUserTagNames(Object data) {
        Collection<String> userTags = new ArrayList<String>();
        if (data instanceof TestContext) {
            TestContext ctx = (TestContext) data;

            for (String tagName : ctx.getTagNames()) {
                if (ctx.getTagDataStore().getType(tagName) == TagType.USER) {
                    userTags.add(tagName);
                }
            }

            return userTags;
        }

        return userTags;
    }

    @Override
    public Function create(int size, Vector params) {
        // The name pattern is used only when exactly one parameter is given; with any other count,
        // all user tags are reset.
        return new ResetTags(size == 1 ? (Function) params.get(0) : null);
    }
}
