// Stand-in for the host's API: the settings of one field expander.
package com.talnoro.a3.a3utils.fieldexpander.api;

public class FieldExpanderProperties {

    private final String m_expanderId;

    public FieldExpanderProperties(String expanderId) {
        m_expanderId = expanderId;
    }

    public String getExpanderId() {
        return m_expanderId;
    }
}
