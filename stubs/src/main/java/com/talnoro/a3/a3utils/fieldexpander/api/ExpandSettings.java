// Stand-in for the host's API: how a field is expanded.
package com.talnoro.a3.a3utils.fieldexpander.api;

public class ExpandSettings {

    private boolean m_processNodes;

    public ExpandSettings(boolean processNodes) {
        m_processNodes = processNodes;
    }

    /**
     * Asks for the expanded fields to be added to the node.
     */
    public ExpandSettings processNodes() {
        m_processNodes = true;
        return this;
    }

    public boolean isProcessNodes() {
        return m_processNodes;
    }
}
