/*
 * Runs an XPath query over a string with StringParser and returns the result as text, with an
 * empty string used as the fallback.
 */
package com.talnoro.functions.ghtester;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.EvaluationException;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.stringparser.StringParser;

import java.text.ParseException;
import java.util.Vector;

public class XPath extends Function {

    private Function m_xmlString;
    private Function m_xpath;

    public XPath() {
    }

    protected XPath(Function xmlString, Function xpath) {
        m_xmlString = xmlString;
        m_xpath = xpath;
    }

    public Object evaluate(Object data) {
        // Records whether the input was a string literal, so the result can be quoted the same
        // way; other input is passed to the parser unchanged.
        boolean isStringValue = true;
        String xmlString = m_xmlString.evaluateAsString(data);
        if (!EvalUtils.isString(xmlString)) {
            isStringValue = false;
        } else {
            xmlString = EvalUtils.getString(xmlString);
        }

        String xpath = m_xpath.evaluateAsString(data);
        if (EvalUtils.isString(xpath)) {
            xpath = EvalUtils.getString(xpath);
        }

        StringParser sp = new StringParser("XPath2.0 Query");
        sp.setContents(xmlString);
        String ret = null;
        try {
            ret = sp.parseString(xpath,1).getAsStringOrElse(""); //$NON-NLS-1$        
        }catch(ParseException e) {
            // The checked java.text.ParseException is rethrown as an EvaluationException that
            // keeps its message.
            throw new EvaluationException(e.getMessage());
        }
        
        // For example, a literal input whose query selects the text x returns the quoted form "x",
        // while non-literal input gets the bare x.
        if(isStringValue)
            ret = "\""+ret+"\"";
        return ret;
        
    }

    public Function create(int size, Vector params) {
        return new XPath((Function) params.get(0),
                               (Function) params.get(1));
    }
}
