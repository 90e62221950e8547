// Stand-in for the host's API: a boolean result that carries lines of information.
package com.talnoro.ghTester.expressions;

import java.util.ArrayList;
import java.util.List;

public class InfoBoolean {

    private boolean m_result;
    private final List<String> m_info = new ArrayList<String>();

    public InfoBoolean(boolean result) {
        m_result = result;
    }

    public boolean getResult() {
        return m_result;
    }

    public void setResult(boolean result) {
        m_result = result;
    }

    public void addInfo(String info) {
        m_info.add(info);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(String.valueOf(m_result));
        for (String line : m_info) {
            text.append('\n').append(line);
        }
        return text.toString();
    }
}
