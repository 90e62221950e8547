// Stand-in for the host's API: a function that runs on the database connection named by an argument.
package com.talnoro.ghTester.expressions;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public abstract class DbFunction extends Function {

    protected abstract Function getConnectionIdFunction();

    protected abstract Object evaluate(Connection conn, Object data);

    /**
     * The connection id is a JDBC URL; the connection is closed after the call.
     */
    @Override
    public Object evaluate(Object data) {
        String url = EvalUtils.getString(getConnectionIdFunction().evaluateAsString(data));
        try (Connection conn = DriverManager.getConnection(url)) {
            return evaluate(conn, data);
        } catch (SQLException ex) {
            throw new ParseException(ex.toString());
        }
    }
}
