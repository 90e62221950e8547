/*
 * Stores a value under a tag name in a TagStorer context and returns TRUE on success.
 */
package com.talnoro.functions.ghtester;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.ghTester.expressions.ParseException;
import com.talnoro.ghTester.expressions.TagStorer;
import com.talnoro.ghTester.expressions.UnsupportedFunctionContextException;

import java.util.Vector;

public class SetTag extends Function {

    private Function    m_fTagName;
    private Function    m_fTagValue;

    public SetTag() {
        super();
    }

    protected SetTag(Function fTagName, Function fTagValue) {
        m_fTagName = fTagName;
        m_fTagValue = fTagValue;
    }

    @Override
    public Object evaluate(Object data) {
        if(data instanceof TagStorer) {
            String tagName = m_fTagName.evaluateAsString(data);
            if (EvalUtils.isString(tagName)) {
                tagName = EvalUtils.getString(tagName);
            }

            // The value comes from evaluate rather than evaluateAsString, so non-string results
            // are stored as their own objects; only string values pass through
            // EvalUtils.getString.
            Object tagValue = m_fTagValue.evaluate(data);
            if (EvalUtils.isString(tagValue)) {
                tagValue = EvalUtils.getString(tagValue);
            }

            // A false return from setTagValue becomes a ParseException that names the tag, so the
            // caller gets either TRUE or an exception, never FALSE.
            if(((TagStorer)data).setTagValue(tagName, tagValue)) {
                return Boolean.TRUE;
            } else {
                throw new ParseException("Unable to store data into tag: " + tagName);
            }
        } else {
            throw new UnsupportedFunctionContextException(this);
        }
    }

    @Override
    public Function create(int size, Vector params) {
        // Index 0 is the tag name expression and index 1 the value expression.
        return new SetTag((Function) params.get(0), (Function) params.get(1));
    }
}
