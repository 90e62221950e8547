// Stand-in for the host's API: a cursor over a CSV test data set: the first line names the columns.
package com.talnoro.ghTester.datasource;

import com.talnoro.ghTester.expressions.ParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class Cursor {

    private final List<String> m_columns;
    private final List<String> m_lines;
    private int m_next = 1;

    public Cursor(String path) {
        try {
            m_lines = Files.readAllLines(Paths.get(path));
        } catch (IOException ex) {
            throw new ParseException("Unable to read test data set: " + path);
        }
        m_columns = m_lines.isEmpty() ? List.of() : Arrays.asList(m_lines.get(0).split(",", -1));
    }

    /**
     * @return the next row, or null at the end.
     */
    public Object[] getAndIncrement() {
        return m_next < m_lines.size() ? m_lines.get(m_next++).split(",", -1) : null;
    }

    public String getString(Object[] row, String column) {
        int index = m_columns.indexOf(column);
        return index >= 0 && index < row.length ? (String) row[index] : null;
    }

    public void close() {
        m_next = m_lines.size();
    }
}
