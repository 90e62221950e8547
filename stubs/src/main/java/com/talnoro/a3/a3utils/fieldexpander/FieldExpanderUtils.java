// Stand-in for the host's API: expands a field's expression into child fields. Only the XML expander is here.
package com.talnoro.a3.a3utils.fieldexpander;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;

import java.io.IOException;
import java.io.StringReader;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public final class FieldExpanderUtils {

    private FieldExpanderUtils() {
    }

    /**
     * Parses the node's expression as XML and adds the root element as its child.
     *
     * @param notify not used by this stand-in.
     * @return null, or the reason the expression could not be expanded.
     */
    public static String expandField(String expanderId, FieldExpanderProperties props, MessageFieldNode node,
            ExpandSettings settings, boolean notify) {
        if (!"XML_EXPANDER".equals(expanderId) || !expanderId.equals(props.getExpanderId())) {
            return "Unknown field expander: " + expanderId;
        }
        try {
            Element root = new SAXBuilder().build(new StringReader(String.valueOf(node.getExpression()))).getRootElement();
            if (settings.isProcessNodes()) {
                node.addChild(X_toNode(root));
            }
            return null;
        } catch (JDOMException | IOException ex) {
            return ex.getMessage();
        }
    }

    private static MessageFieldNode X_toNode(Element element) {
        MessageFieldNode node = new MessageFieldNode(element.getName(), element.getTextTrim());
        for (Element child : element.getChildren()) {
            node.addChild(X_toNode(child));
        }
        return node;
    }
}
