/*
 * Concatenates the values of a list of expressions. The first expression's value serves as the
 * delimiter, and each later value is appended with the delimiter between consecutive values. A
 * value that is a List is flattened, and its elements are separated by the same delimiter.
 */
package com.talnoro.functions.ghtester;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Join extends Function {

    private Vector<Function> m_exprs = null;

    public Join() {
        super();
    }

    protected Join(Vector<Function> exprs) {
        m_exprs = exprs;
    }

    @Override
    public Object evaluate(Object data) {
        StringBuilder builder = new StringBuilder();
        String delimeter = null;

        // Example: the delimiter "," followed by "a" and the list ["b","c"] gives "a,b,c". When
        // only the delimiter expression is present, the result is empty.
        for (Iterator<Function> itExprs = m_exprs.iterator(); itExprs.hasNext();) {
            Function functionExpression = itExprs.next();

            Object evaluate = functionExpression.evaluate(data);
            // Only the first expression reaches this branch. String.valueOf turns even a null
            // value into the text "null", so delimeter is non-null for the rest of the loop.
            if (delimeter == null) {
                if (EvalUtils.isString(evaluate))
                    evaluate = EvalUtils.getString(evaluate);

                delimeter = String.valueOf(evaluate);
            } else {
                if (evaluate instanceof List) {
                    List<?> objects = (List<?>) evaluate;
                    for (int i = 0, count = objects.size(); i < count; i++) {
                        Object possibleValue = objects.get(i);
                        if (EvalUtils.isString(possibleValue)) {
                            possibleValue = EvalUtils.getString(possibleValue);
                        }

                        builder.append(String.valueOf(possibleValue));
                        if (i < count - 1) {
                            builder.append(delimeter);
                        }
                    }
                } else {
                    if (EvalUtils.isString(evaluate))
                        evaluate = EvalUtils.getString(evaluate);

                    builder.append(String.valueOf(evaluate));
                }

                // The delimiter follows each item except the last. An empty List adds nothing
                // itself but still gets the trailing delimiter, so "-", [], "x" gives "-x".
                if (itExprs.hasNext()) {
                    builder.append(delimeter);
                }
            }
        }

        return builder.toString();
    }

    @Override
    public Function create(int size, Vector params) {
        // All parameters are kept in order, and the first one is taken as the delimiter.
        return new Join(params);
    }
}
