/*
 * Executes a SQL update statement on the Connection that the DbFunction base passes in, and
 * returns the affected-row count as text. create takes the connection expression and the
 * update-text expression.
 */
package com.talnoro.functions.ghtester;

import com.talnoro.ghTester.expressions.DbFunction;
import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.ghTester.expressions.ParseException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DbUpdate extends DbFunction {

    private Function    m_fConnection;
    private Function    m_fUpdateString;

    public DbUpdate() {
        super();
    }

    protected DbUpdate(Function fConnection, Function fUpdateString) {
        m_fConnection = fConnection;
        m_fUpdateString = fUpdateString;
    }

    @Override
    protected Function getConnectionIdFunction() {
        return m_fConnection;
    }

    @Override
    protected Object evaluate(Connection conn, Object data) {
        String ret = null;
        String updateSQL;

        updateSQL = m_fUpdateString.evaluateAsString(data);
        if (EvalUtils.isString(updateSQL))
            updateSQL = EvalUtils.getString(updateSQL);

        Statement stat = null;
        try {
            stat = conn.createStatement();
            int res = stat.executeUpdate(updateSQL);
            // The count becomes a plain decimal string, so 3 updated rows give "3"; unlike DbQuery
            // results, it is not wrapped in quotes.
            ret = Integer.toString(res);
        } catch (SQLException ex) {
            // SQL errors surface as ParseException, while errors from closing the Statement are
            // ignored so they cannot replace the result.
            throw new ParseException(ex.toString());
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                }
            } catch (SQLException ex) {
                // ignore errors when closing
            }
        }

        return ret;
    }

    @Override
    public Function create(int size, Vector params) {
        // Index 0 is the connection expression and index 1 the update text.
        return new DbUpdate((Function) params.get(0), (Function) params.get(1));
    }
}
