/*
 * Looks up one value in a test data set. It opens a cursor on the data set at a given path and
 * finds the first row whose key columns hold the given values. It returns that row's value in a
 * result column, or a default when no row matches. Parameters arrive as the path, then
 * column/value pairs, then the result column and an optional default, and create splits them by
 * whether their count is even or odd. evaluate resolves every expression against the
 * CursorProvider before X_evaluate scans the rows.
 */
package com.talnoro.functions.ghtester;

import com.talnoro.ghTester.datasource.Cursor;
import com.talnoro.ghTester.expressions.CursorProvider;
import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.ghTester.expressions.ParseException;
import com.talnoro.ghTester.expressions.UnsupportedFunctionContextException;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

public class LookupTestData extends Function {
    private Function m_path;

    /**
     * Maps each key-column expression to the expression for the value that column must hold.
     */
    private Map<Function, Function> m_columnKeyRowValueMap;

    private Function m_resultColumn;

    /**
     * Null when no default parameter was given, in which case evaluate uses the empty string.
     */
    private Function m_defaultValue;

    public LookupTestData() {
        super();
    }

    protected LookupTestData(Function path, Map<Function, Function> columnValueMap, Function resultColumn, Function defaultValue) {
        m_path = path;
        m_columnKeyRowValueMap = columnValueMap;
        m_resultColumn = resultColumn;
        m_defaultValue = defaultValue;
    }

    @Override
    public Function create(int size, Vector params) {
        Map<Function, Function> columnKeyRowValueMap = new HashMap<Function, Function>();

        // An even count means there is no default: the path, n pairs and the result column make
        // 2n+2. For size 4 (path, col, val, result), the loop runs once with i=1. An odd count,
        // 2n+3, adds the default at the last index, and for size 5 the loop again covers only i=1.
        if (size % 2 == 0) {
            for (int i = 1; i < size - 2; i+=2) {
                columnKeyRowValueMap.put((Function)params.get(i), (Function)params.get(i+1));
            }
            return new LookupTestData((Function) params.get(0), columnKeyRowValueMap, (Function) params.get(params.size() - 1), null);
        } else {
            for (int i = 1; i < size - 3; i+=2) {
                columnKeyRowValueMap.put((Function)params.get(i), (Function)params.get(i+1));
            }
            return new LookupTestData((Function) params.get(0), columnKeyRowValueMap, (Function) params.get(params.size() - 2), (Function) params.get(params.size() - 1));
        }
    }

    @Override
    public Object evaluate(Object data) {
        if (!(data instanceof CursorProvider)) {
            throw new UnsupportedFunctionContextException(this);
        }

        String path = m_path.evaluateAsString(data);
        if (EvalUtils.isString(path)) {
            path = EvalUtils.getString(path);
        }

        HashMap<String, String> evaluatedMap = new HashMap<String, String>();

        for (Function funcKey : m_columnKeyRowValueMap.keySet()) {
            Function funcValue = m_columnKeyRowValueMap.get(funcKey);

            String key = funcKey.evaluateAsString(data);
            if (EvalUtils.isString(key)) {
                key = EvalUtils.getString(key);
            }

            String value = funcValue.evaluateAsString(data);
            if (EvalUtils.isString(value)) {
                value = EvalUtils.getString(value);
            }

            // If two key expressions evaluate to the same column name, only one constraint
            // remains: the one written last in HashMap iteration order.
            evaluatedMap.put(key, value);
        }

        String resultColumn = m_resultColumn.evaluateAsString(data);
        if (EvalUtils.isString(resultColumn)) {
            resultColumn = EvalUtils.getString(resultColumn);
        }

        String defaultValue = "";
        if (m_defaultValue != null) {
            defaultValue = m_defaultValue.evaluateAsString(data);
            if (EvalUtils.isString(defaultValue)) {
                defaultValue = EvalUtils.getString(defaultValue);
            }
        }

        String resultValue = X_evaluate((CursorProvider) data, path, evaluatedMap, resultColumn);

        // A null result means either that no row matched or that cursor.getString returned null
        // for the result column; both cases fall back to defaultValue.
        if (resultValue != null) {
            return resultValue;
        }

        return defaultValue;
    }

    private String X_evaluate(CursorProvider provider, String path, Map<String, String> evaluatedMap, String resultColumnName) {
        // This check runs before the cursor is opened, so an empty key set fails without touching
        // the data set.
        if (evaluatedMap.size() == 0) {
            throw new ParseException("No key columns specified.");
        }

        Cursor cursor = null;
        try {
            cursor = X_getCursor(provider, path);
            Object[] row = null;
            // Rows are read in cursor order, and the first full match wins. A mismatch sets row to
            // null and leaves the constraint loop, and the outer loop then fetches the next row.
            // As a result, row is non-null after the loop only for a match. ObjectUtils.equals
            // treats two nulls as equal, so a null value matches a cell that getString returns as
            // null.
            while ((row = cursor.getAndIncrement()) != null) {
                for (Map.Entry<String, String> restraint : evaluatedMap.entrySet()) {
                    if (!ObjectUtils.equals(cursor.getString(row, restraint.getKey()), restraint.getValue())) {
                        row = null;
                        break;
                    }
                }
                if (row != null) {
                    break;
                }
            }

            return row == null ? null : cursor.getString(row, resultColumnName);
        } finally {
            // The cursor is closed on every exit path, including a normal return and an exception
            // during the scan.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Cursor X_getCursor(CursorProvider provider, String path) {
        // A path that is null, empty or whitespace only raises ParseException instead of reaching
        // the provider.
        if (StringUtils.isNotBlank(path)) {
            return provider.getCursor(path);
        } else {
            throw new ParseException("No test data set path specified.");
        }
    }
}
