/*
 * Expands tags in a string value, using the evaluation data as a TagReplacer. It repeats the
 * expansion until the text holds no tags or stops changing.
 */
package com.talnoro.functions.ghtester;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.ghTester.expressions.UnsupportedFunctionContextException;
import com.talnoro.tags.TagReplacer;
import com.talnoro.tags.TagUtils;

import java.util.Vector;

public class ReplaceTags extends Function {
    private Function m_fValue;

    public ReplaceTags() {
        super();
    }

    protected ReplaceTags(Function fValue) {
        m_fValue = fValue;
    }

    @Override
    public Object evaluate(Object data) {
        String value = m_fValue.evaluateAsString(data);

        if (EvalUtils.isString(value)) {
            value = EvalUtils.getString(value);
        }

        String oldValue = null;
        if (data != null && data instanceof TagReplacer) {
            TagReplacer tagReplacer = (TagReplacer) data;

            // Repeating the pass resolves tags whose values themselves contain tags. Comparing
            // with the previous pass ends the loop when a tag cannot be replaced, which otherwise
            // would never end.
            while (TagUtils.containsTags(value) && !value.equals(oldValue)) {
                oldValue = value;
                value = String.valueOf(tagReplacer.processTaggedString(oldValue));
            }

            return value;
        }

        throw new UnsupportedFunctionContextException(this);
    }

    @Override
    public Function create(int size, Vector params) {
        // Takes the single value expression at index 0.
        return new ReplaceTags((Function) params.get(0));
    }
}
