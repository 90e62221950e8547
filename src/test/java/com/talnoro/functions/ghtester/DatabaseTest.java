/*
 * Exercises the database functions against an H2 in-memory database. Each test gets its own
 * database, named from the test's display name, and table t is created in it before the test runs.
 * eval builds the function call from the URL and the SQL and evaluates it in a fresh context. The
 * assertions fix the text forms of the results: update counts are plain digits, query values are
 * wrapped in double quotes, and SQL NULL or no row gives null.
 */
package com.talnoro.functions.ghtester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.functions.ghtester.nls.GHMessages;
import com.talnoro.ghTester.HostContext;
import com.talnoro.ghTester.expressions.Expression;
import com.talnoro.ghTester.expressions.ParseException;

import java.text.MessageFormat;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;

class DatabaseTest {

    /**
     * Set for each test by createTable. DB_CLOSE_DELAY=-1 keeps the in-memory database alive after
     * its last connection closes, so the table outlives the call that created it.
     */
    private String m_url;

    private Object eval(String function, String sql) {
        return new Expression(function + "(\"" + m_url + "\", \"" + sql + "\")").evaluate(new HostContext(System.out));
    }

    @BeforeEach
    void createTable(TestInfo test) {
        // replaceAll strips non-word characters, so the display name "dbQuery()" becomes
        // "dbQuery". Each test method therefore gets its own database and the tables do not clash.
        m_url = "jdbc:h2:mem:" + test.getDisplayName().replaceAll("\\W", "") + ";DB_CLOSE_DELAY=-1";
        // CREATE TABLE changes no rows, so DbUpdate returns the count "0" as text.
        assertEquals("0", eval("DbUpdate", "CREATE TABLE t(a INT, b VARCHAR(9), c CLOB)"));
    }

    @Test
    void dbUpdate() {
        assertEquals("1", eval("DbUpdate", "INSERT INTO t VALUES (1, 'one', 'long text')"));
        assertEquals("1", eval("DbUpdate", "INSERT INTO t(a) VALUES (2)"));
        assertEquals("2", eval("DbUpdate", "UPDATE t SET a = a + 1"));
    }

    @Test
    void dbQuery() {
        eval("DbUpdate", "INSERT INTO t VALUES (1, 'one', 'long text')");
        eval("DbUpdate", "INSERT INTO t(a) VALUES (2)");
        // DbQuery returns the first column of the first row only. With ORDER BY a that row is a =
        // 1, and its value comes back quoted.
        assertEquals("\"one\"", eval("DbQuery", "SELECT b FROM t ORDER BY a"));
        // A CLOB value comes back as its text, quoted just like a VARCHAR.
        assertEquals("\"long text\"", eval("DbQuery", "SELECT c FROM t ORDER BY a"));
        assertEquals("2", eval("DbQuery", "SELECT a FROM t ORDER BY a DESC"));
        // Both a NULL column and an empty result give null.
        assertNull(eval("DbQuery", "SELECT b FROM t WHERE a = 2"));
        assertNull(eval("DbQuery", "SELECT b FROM t WHERE a = 9"));
    }

    @Test
    void xmlDbQuery() {
        eval("DbUpdate", "INSERT INTO t VALUES (1, 'one', 'long text')");
        eval("DbUpdate", "INSERT INTO t(a) VALUES (2)");
        // Line endings are normalised so the layout checks below do not depend on the platform's
        // line separator.
        String xml = ((String) eval("XMLDbQuery", "SELECT * FROM t ORDER BY a")).replace("\r\n", "\n");
        assertTrue(xml.startsWith("\"<?xml version=\"1.0\" encoding=\"UTF-8\"?>") && xml.endsWith("\""), xml);
        assertTrue(xml.contains("<resultSet rowCount=\"2\">"), xml);
        assertTrue(xml.contains("<column name=\"B\" type=\"CHARACTER VARYING\" />"), xml);
        assertTrue(xml.contains("<row>\n    <A>1</A>\n    <B>one</B>\n    <C>long text</C>\n  </row>"), xml);
        // A NULL column is written with isNull="true" and the text null.
        assertTrue(xml.contains("<B isNull=\"true\">null</B>"), xml);
        // This checks only the message text used when reading a CLOB fails; no CLOB read fails in
        // this test.
        assertEquals("Failed to read CLOB data: x", MessageFormat.format(GHMessages.getString("XMLDbQuery.failedToReadCLOBData"), "x"));
    }

    @Test
    void badSqlThrowsTheDriversMessage() {
        for (String function : new String[] {"DbQuery", "DbUpdate", "XMLDbQuery"}) {
            // Each of the three functions passes the driver's syntax-error message through as a
            // ParseException.
            assertTrue(assertThrows(ParseException.class, () -> eval(function, "SELEC nothing")).getMessage().contains("Syntax error"));
        }
        // A JDBC URL that no driver accepts also fails with ParseException, even with a null
        // context.
        assertThrows(ParseException.class, () -> new Expression("DbQuery(\"jdbc:none:x\", \"SELECT 1\")").evaluate(null));
    }
}
