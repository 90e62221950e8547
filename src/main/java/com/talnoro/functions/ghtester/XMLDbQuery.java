/*
 * Runs an SQL query on a database connection and returns the result set as pretty-printed XML
 * wrapped in double quotes. The document has a resultSet root, a columns element listing each
 * column's name and type name, and one row element per result row with a child for each column; a
 * rowCount attribute holds the number of rows. The output encoding comes from the
 * greenhat.xml.encoding system property, falling back to XMLEncoding.DEFAULT_ENCODING.
 * SQLExceptions become ParseException, and the statement is closed whether or not the query
 * succeeds.
 */
package com.talnoro.functions.ghtester;

import com.talnoro.functions.ghtester.nls.GHMessages;
import com.talnoro.ghTester.expressions.DbFunction;
import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.ghTester.expressions.ParseException;
import com.talnoro.utils.systemproperties.XMLEncoding;

import java.io.BufferedReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Vector;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class XMLDbQuery extends DbFunction {
    private Function    m_fConnection;
    private Function    m_fQueryString;

    public XMLDbQuery() {
    }

    protected XMLDbQuery(Function connection, Function queryString) {
        m_fConnection = connection;
        m_fQueryString = queryString;
    }

    /**
     * Returns the function passed as the first parameter to create; evaluate receives the
     * connection itself as an argument.
     */
    protected Function getConnectionIdFunction() {
        return m_fConnection;
    }


    protected Object evaluate(Connection conn, Object data) {
        String query = m_fQueryString.evaluateAsString(data);
        if(EvalUtils.isString(query))
            query = EvalUtils.getString(query);

        Statement stat = null;
        try {
            stat = conn.createStatement();
            ResultSet rs = stat.executeQuery(query);
            Document doc = X_createDocument(rs);

            Format format = Format.getPrettyFormat();
            format.setEncoding(X_getXMLEncoding());
            XMLOutputter formatter = new XMLOutputter(format);

            // The whole serialized document, prolog included, is enclosed in double quotes.
            return "\""+formatter.outputString(doc)+"\"";
        } catch (SQLException ex) {
            throw new ParseException(ex.toString());
        } finally {
            // Closing the Statement also closes its ResultSet under JDBC rules. Errors from close
            // are ignored so they cannot replace the result or the original exception.
            try {
                if(stat != null)
                    stat.close();
            } catch (SQLException e) {
            }
        }
    }


    public Function create(int size, Vector params) {
        return new XMLDbQuery((Function) params.get(0),
                                       (Function) params.get(1));
    }

    /**
     * Metadata is added before the rows so that columns is the first child; rowCount can only be
     * set once X_appendRowData has counted every row.
     */
    private Document X_createDocument(ResultSet results) throws SQLException {
        Element root = new Element("resultSet");
        X_appendMetaData(root, results.getMetaData());
        root.setAttribute("rowCount", String.valueOf(X_appendRowData(root, results)));

        return new Document(root);
    }

    private void X_appendMetaData(Element root, ResultSetMetaData rsmd) throws SQLException {
        Element columns = new Element("columns");
        for (int i = 1; i <= rsmd.getColumnCount(); ++i) {
            Element column = new Element("column");

            column.setAttribute("name", rsmd.getColumnName(i));
            column.setAttribute("type", rsmd.getColumnTypeName(i));

            columns.addContent(column);
        }

        root.addContent(columns);
    }

    /**
     * Each column element is named after its column, so a column name that is not a legal XML name
     * makes the JDOM Element constructor throw. JDBC column indexes start at 1.
     */
    private int X_appendRowData(Element root, ResultSet resultSet) throws SQLException {
        int count = 0;

        while (resultSet.next()) {
            Element row = new Element("row");

            for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) {
                Element column = new Element(resultSet.getMetaData().getColumnName(i));

                // A non-null CLOB is read in full in 1024-character chunks; a null CLOB falls
                // through to the getObject branch and is marked isNull.
                if (resultSet.getMetaData().getColumnType(i) == java.sql.Types.CLOB &&
                        resultSet.getClob(i) != null) {
                    BufferedReader clobReader = null;
                    try {
                        clobReader =
                                new BufferedReader(resultSet.
                                                   getClob(i).
                                                   getCharacterStream());
                        StringBuffer clobString = new StringBuffer();
                        int nchars = 0;
                        char[] buffer = new char[1024];
                        while ((nchars = clobReader.read(buffer)) != -1) {
                            clobString.append(buffer, 0, nchars);
                        }
                        clobReader.close();
                        column.setText(clobString.toString());
                    } catch (IOException ex) {
                        // On a read failure the column text becomes the localized failure message
                        // with the exception's message filled in, and the second close is
                        // attempted with any error ignored.
                        column.setText(MessageFormat.format(GHMessages.getString("XMLDbQuery.failedToReadCLOBData"), ex.getMessage()));
                        try {
                            clobReader.close();
                        } catch (Exception ex2) {
                            ;
                        }
                    }
                } else {
                    Object value = resultSet.getObject(i);
                    // A SQL NULL gets isNull="true" and, through String.valueOf, the text "null",
                    // which tells it apart from a real string "null".
                    if(value == null)
                        column.setAttribute("isNull", "true");
                    column.setText(String.valueOf(value));
                }

                row.addContent(column);
            }

            root.addContent(row);

            ++count;
        }

        return count;
    }


    private String X_getXMLEncoding() {
        return System.getProperty("greenhat.xml.encoding", XMLEncoding.DEFAULT_ENCODING);
    }
}
