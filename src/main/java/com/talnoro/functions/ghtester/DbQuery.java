/*
 * Runs a SQL query on the Connection that the DbFunction base passes to evaluate, and returns a
 * single value from it. create builds an instance from two parameters: the connection expression
 * and the query expression. evaluate resolves the query text against the evaluation data and
 * executes it on a new Statement. It reduces the result to the first column of the first row, as a
 * quoted string for text and as toString output for any other type.
 */
package com.talnoro.functions.ghtester;

import com.talnoro.ghTester.expressions.DbFunction;
import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.ghTester.expressions.ParseException;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

public class DbQuery extends DbFunction {

    private Function    m_fConnection;

    private Function    m_fQueryString;

    public DbQuery() {
        super();
    }

    protected DbQuery(Function fConnection, Function fQueryString) {
        m_fConnection = fConnection;
        m_fQueryString = fQueryString;
    }

    @Override
    protected Function getConnectionIdFunction() {
        return m_fConnection;
    }

    @Override
    protected Object evaluate(Connection conn, Object data) {
        Object ret = null;

        String qryString;

        qryString = m_fQueryString.evaluateAsString(data);
        if (EvalUtils.isString(qryString))
            qryString = EvalUtils.getString(qryString);

        Statement stat = null;
        try {
            stat = conn.createStatement();

            String className =  conn.getClass().toString();
            // Only the first row is read, so a fetch size of 1 asks the driver for one row at a
            // time; the bridge check compares the connection's class name text.
            if (!className.contains("sun.jdbc.odbc")) {
                // The fetch size is not set for the JDBC-ODBC bridge driver.
                stat.setFetchSize(1);
            }

            // Only the first column of the first row is returned
            ResultSet rs = stat.executeQuery(qryString);
            if (rs.next()) {
                ret = rs.getObject(1);
                if (rs.wasNull()) {
                    ret = null;
                } else {
                    int colType = rs.getMetaData().getColumnType(1);
                    // A CLOB is read whole into a String; getSubString positions start at 1, and
                    // the long length is cast to int.
                    if (colType == Types.CLOB && ret != null) {
                        Clob clob = (Clob) ret;
                        ret = clob.getSubString(1, (int) clob.length());
                    }

                    // Enclose all strings in quotes
                    if (ret instanceof String) {
                        ret = "\"" + ret + "\"";
                    } else if (ret != null) {
                        ret = ret.toString();
                    }
                }
            }
        } catch (SQLException ex) {
            throw new ParseException(ex.toString());
        } finally {
            try {
                if (stat != null) {
                    // Closing the Statement also closes the ResultSet it produced, so rs needs no
                    // separate close.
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
        // params holds the connection expression at index 0 and the query expression at index 1;
        // size is not checked.
        return new DbQuery((Function) params.get(0), (Function) params.get(1));
    }
}
