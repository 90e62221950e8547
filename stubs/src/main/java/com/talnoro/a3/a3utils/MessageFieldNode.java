// Stand-in for the host's API: a field of a message: name, value, expression and child fields.
package com.talnoro.a3.a3utils;

import java.util.ArrayList;
import java.util.List;

public class MessageFieldNode {

    private String m_name;
    private String m_value;
    private String m_expression;
    private String m_type;
    private final List<MessageFieldNode> m_children = new ArrayList<MessageFieldNode>();

    public MessageFieldNode(String name, String value) {
        m_name = name;
        m_value = value;
    }

    public String getType() {
        return m_type;
    }

    public String getExpression() {
        return m_expression;
    }

    public void setExpression(String expression, String type) {
        m_expression = expression;
        m_type = type;
    }

    public void addChild(MessageFieldNode child) {
        m_children.add(child);
    }

    public MessageFieldNode getChild(int index) {
        return m_children.get(index);
    }

    /**
     * @return the field's name and value, then its child fields in braces.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(m_name);
        if (m_value != null && m_value.length() > 0) {
            text.append('=').append(m_value);
        }
        if (!m_children.isEmpty()) {
            text.append(m_children.toString().replace('[', '{').replace(']', '}'));
        }
        return text.toString();
    }
}
