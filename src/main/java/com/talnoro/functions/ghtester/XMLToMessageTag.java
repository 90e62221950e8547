/*
 * Parses an XML string into a message field tree using the XML_EXPANDER field expander, then
 * stores the tree's first child under a named tag. create takes the tag name as the first
 * parameter and the XML as the second. data must be a TagStorer. Failure to expand or to store
 * raises ParseException, and success returns Boolean.TRUE.
 */
package com.talnoro.functions.ghtester;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.MessageFieldNodes;
import com.talnoro.a3.a3utils.fieldexpander.FieldExpanderManager;
import com.talnoro.a3.a3utils.fieldexpander.FieldExpanderUtils;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.ghTester.expressions.ParseException;
import com.talnoro.ghTester.expressions.TagStorer;

import java.util.Vector;

/**
 * 
 * <p>
 * Turns a String into a message and store it a tag.
 * <p>
 */
public class XMLToMessageTag extends Function {

    private Function m_xmlString;
    private Function m_tagName;

    public XMLToMessageTag() {
    }

    protected XMLToMessageTag(Function tagName,  Function xmlString) {
        m_xmlString = xmlString;
        m_tagName = tagName;
    }
    
    
    public Object evaluate(Object data) {
        String tagName = m_tagName.evaluateAsString(data);
        if (EvalUtils.isString(tagName)) {
            tagName = EvalUtils.getString(tagName);
        }

        String xmlString = m_xmlString.evaluateAsString(data);
        if (EvalUtils.isString(xmlString)) {
            xmlString = EvalUtils.getString(xmlString);
        }
        
        // convert the XML to a message.
        MessageFieldNode node = MessageFieldNodes.create();
        // The XML becomes the expression of a new node while keeping that node's own type; the
        // expander then builds the child fields from it.
        node.setExpression(xmlString, node.getType());
        FieldExpanderProperties props = FieldExpanderManager.getInstance().createProperties(null, "XML_EXPANDER");
        String s = FieldExpanderUtils.expandField("XML_EXPANDER", props, node, new ExpandSettings( false).processNodes(), false);
        
        // expandField signals failure with a non-empty reason string; null or empty means success.
        if(s != null && s.length()>0){
            throw new ParseException("Failed to turn string into a message. String:'"+xmlString+"' Reason:"+s);
        }
        
        // The first child of the expanded node is stored rather than the wrapper node. A false
        // return from setTagValue raises a ParseException.
        boolean worked = ((TagStorer)data).setTagValue(tagName, node.getChild(0));
        if (! worked){
            throw new ParseException("Unable to store xml output into tag: "+tagName);
        }
        return Boolean.TRUE;
    }

    public Function create(int size, Vector params) {
        return new XMLToMessageTag((Function) params.get(0),
                               (Function) params.get(1));
    }

    
}
