// Stand-in for the host's API: a value that a StringParser found, or none.
package com.talnoro.stringparser;

public class ParseResult {

    private final String m_value;

    public ParseResult(String value) {
        m_value = value;
    }

    public String getAsStringOrElse(String other) {
        return m_value == null ? other : m_value;
    }
}
