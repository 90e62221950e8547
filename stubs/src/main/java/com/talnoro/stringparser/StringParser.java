// Stand-in for the host's API: parses a text as a "Regular Expression" or an "XPath2.0 Query".
package com.talnoro.stringparser;

import java.io.StringReader;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.om.Item;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.sxpath.XPathEvaluator;
import net.sf.saxon.sxpath.XPathExpression;
import net.sf.saxon.trans.XPathException;

public class StringParser {

    private static final String XPATH = "XPath2.0 Query";

    private final String m_type;
    private String m_contents;

    public StringParser(String type) {
        m_type = type;
    }

    public void setContents(String contents) {
        m_contents = contents;
    }

    /**
     * @return whether the whole contents match the regular expression.
     */
    public Object matches(String expression) throws ParseException {
        return X_pattern(expression).matcher(m_contents).matches();
    }

    public ParseResult parseString(String expression, int instance) throws ParseException {
        return parseString(expression, instance, 0);
    }

    /**
     * @return group of the instance-th match (from 1) of a regular expression; for an XPath query,
     *         the instance-th item of its result.
     */
    public ParseResult parseString(String expression, int instance, int group) throws ParseException {
        if (XPATH.equals(m_type)) {
            return new ParseResult(X_xpathItem(expression, instance));
        }
        Matcher matcher = X_pattern(expression).matcher(m_contents);
        for (int i = 0; i < instance; i++) {
            if (!matcher.find()) {
                return new ParseResult(null);
            }
        }
        try {
            return new ParseResult(matcher.group(group));
        } catch (IndexOutOfBoundsException ex) {
            throw X_parseException(ex);
        }
    }

    private Pattern X_pattern(String expression) throws ParseException {
        try {
            return Pattern.compile(expression);
        } catch (PatternSyntaxException ex) {
            throw X_parseException(ex);
        }
    }

    private String X_xpathItem(String xpath, int instance) throws ParseException {
        try {
            XPathEvaluator evaluator = new XPathEvaluator();
            XPathExpression expression = evaluator.createExpression(xpath);
            Item contextItem = evaluator.build(new StreamSource(new StringReader(m_contents)));
            SequenceIterator items = expression.iterate(expression.createDynamicContext(contextItem));
            Item item = null;
            for (int i = 0; i < instance && (i == 0 || item != null); i++) {
                item = items.next();
            }
            return item == null ? null : item.getStringValue();
        } catch (XPathException ex) {
            throw X_parseException(ex);
        }
    }

    private static ParseException X_parseException(Exception ex) {
        return new ParseException(ex.getMessage(), 0);
    }
}
