/*
 * Checks an XML string against W3C XML Schema with a validating, namespace-aware SAX parser, and
 * reports the outcome as an InfoBoolean rather than by throwing. create takes the first parameter
 * as the document and any further ones as schema sources. evaluate resolves these for each call,
 * passes any schemas to the parser as its schema source, encodes the text to bytes and parses it.
 * The inner ParseHandler writes each error and warning into the shared result, while setup and I/O
 * failures become ParseException.
 */
package com.talnoro.functions.ghtester;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.ghTester.expressions.InfoBoolean;
import com.talnoro.ghTester.expressions.ParseException;
import com.talnoro.utils.XSLTTransformer;
import com.talnoro.utils.xml.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ValidateXMLSchema extends Function {
	private static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    private static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
    static final String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";
	
	private Function m_xmlString;
	private Function[] m_schemas;
	private SAXParserFactory m_factory;
	
	public ValidateXMLSchema(){
		
	}
	
	/**
	 * The factory is built once for each instance and reused by every evaluate call; both flags
	 * are needed for the schema-language property to turn on XML Schema validation.
	 */
	protected ValidateXMLSchema(Function xmlString, Function[] schemas) throws FactoryConfigurationError{
		m_xmlString = xmlString;
		m_schemas = schemas;
		m_factory = getParserFactory();
		m_factory.setNamespaceAware(true);
		m_factory.setValidating( true);
	}

	public Object evaluate(Object data) {
		// The result starts as true and only ParseHandler.error sets it to false, so a document
		// with warnings alone still passes.
		InfoBoolean result = new InfoBoolean(true);
        String xmlData = m_xmlString.evaluateAsString(data);
        if (EvalUtils.isString(xmlData)) {
            xmlData = EvalUtils.getString(xmlData);
        }
        Object[] schemas = null;
        // With no schema parameters the array stays null and no schema source is set, so
        // validation relies on what the document itself declares.
        if (m_schemas.length > 0) { // user has supplied explicit schemas ...
        	schemas = new Object[m_schemas.length];
        	for (int i = 0; i < m_schemas.length; i++) {
        		String schemaURI = m_schemas[i].evaluateAsString(data);
        		if (EvalUtils.isString(schemaURI)) {
        			schemaURI = EvalUtils.getString(schemaURI);
        		}
        		
        		schemas[i] = schemaURI;
        	}
        }//else JAXP should use the schemaLocation attributes in the XML document.
        
        ParseHandler ph = new ParseHandler(result, xmlData);
        try {
            SAXParser parser = m_factory.newSAXParser();
            
            // Validate against W3C XML Schema, with the schema source if specified
            parser.setProperty(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
            
            if (schemas != null){
            	parser.setProperty(JAXP_SCHEMA_SOURCE, schemas);
            }
            
            // The bytes must match the encoding declared in the prolog, or the parser would decode
            // them wrongly; for example, a document declaring ISO-8859-1 is encoded with that
            // charset. An unsupported charset name throws an exception that the final catch turns
            // into a ParseException.
            String declaredEncoding = XMLUtils.getEncoding(xmlData);
            
            InputStream inputStream = null;
            
            if(declaredEncoding != null){
            	inputStream = new ByteArrayInputStream(xmlData.getBytes(declaredEncoding));
            } else {
            	inputStream = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
            }
            
            parser.parse(inputStream, ph);
        }
        catch (IllegalArgumentException ex) {
            throw new ParseException(ex.getMessage());
        } catch (ParserConfigurationException ex) {
            throw new ParseException("Parser configuration error: " + ex.getMessage());
        }
        catch (SAXParseException ex) {
            ph.error(ex);
        } catch (Exception ex) {
            String msg = ex.getMessage();
            // A null or empty message is replaced by the exception's class name, so the
            // ParseException always carries some text.
            if (msg == null || msg.equals("")) msg = ex.getClass().getName();
            throw new ParseException(msg);
        }
        
        return result;
    }

	public Function create(int size, Vector params) {
		// Every parameter after the first is a schema; with exactly one parameter the array is
		// empty, and evaluate treats that as no explicit schemas.
		Function[] schemas = new Function[params.size() -1 ];
		for (int i = 0; i < params.size() - 1; i++) {
			schemas[i] = (Function) params.get(i + 1);
		}
		return new ValidateXMLSchema((Function) params.get(0), schemas);
	}
	
	/**
	 * newInstance is retried once only when XSLTTransformer.canUnhackTibco accepts the error;
	 * otherwise the original error is rethrown.
	 */
	public static SAXParserFactory getParserFactory() {
		try {
			return SAXParserFactory.newInstance();
		} catch (FactoryConfigurationError fce) {
			if (XSLTTransformer.canUnhackTibco(fce)) {
				return SAXParserFactory.newInstance();
			}
			throw fce;
		}
	}

    private class ParseHandler extends DefaultHandler{
        InfoBoolean m_result;
        String m_xmlData;
        boolean m_firstError;
        public ParseHandler(InfoBoolean result, String xmlData){
            m_xmlData = xmlData;
            m_result = result;
            m_firstError = true;
        }
        /**
         * The first error adds the "Errors in document:" heading and marks the result failed. Each
         * error then adds its position, the offending source line and the parser message.
         */
        public void error(SAXParseException e){
            if (m_firstError){
                m_firstError = false;
                m_result.setResult(false);
                m_result.addInfo("Errors in document:");
            }
            m_result.addInfo("Line: " + e.getLineNumber() +
                ", Column: " + e.getColumnNumber());
            m_result.addInfo("-->"+X_getErrorText(e));
            m_result.addInfo(e.getMessage());
        }
        public void warning(SAXParseException e){
            m_result.addInfo("Warning:");
            m_result.addInfo(e.getMessage());
        }
        private String X_getErrorText(SAXParseException e){
            String[] lines = m_xmlData.split("\n");
            String strLine = "";
            int lineNumber = e.getLineNumber();
            for (int i = 0; i < lines.length && lineNumber > 0; i++){
                strLine = lines[i];
                lineNumber--;
            }
            return strLine;
        }
    }
    
}
