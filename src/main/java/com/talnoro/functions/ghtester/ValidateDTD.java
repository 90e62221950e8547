/*
 * Checks an XML string against one or more DTD files and returns an InfoBoolean that is false with
 * messages when the parser reports errors. evaluate first turns each DTD path into an XML Schema
 * temp file with the thaiopensource translate Driver (transformToXsd writes into a scratch file,
 * createTempXSDFromDTDFile copies the text into a file named by createTmpFile). It then parses the
 * XML with a namespace-aware validating SAX parser using those schema files, and ParseHandler
 * records each error on the shared result. Every schema file is removed before any ParseException
 * is thrown.
 */
package com.talnoro.functions.ghtester;

import com.talnoro.ghTester.expressions.EvalUtils;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.ghTester.expressions.InfoBoolean;
import com.talnoro.ghTester.expressions.ParseException;
import com.talnoro.utils.xml.XMLUtils;
import com.thaiopensource.relaxng.translate.Driver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.lang.StringUtils;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ValidateDTD extends Function
{
    private static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";

    private static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
	static final String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";
    /**
     * Expression that yields the XML document text.
     */
    private Function m_xmlString;
    /**
     * One expression per DTD path, and create fills it from the parameters after the first.
     */
    private Function [] m_schemas;
    /**
     * Configured once per instance in the constructor and reused by each evaluate to make a new
     * parser.
     */
    private SAXParserFactory m_factory;

    public ValidateDTD()
    {
    }

    protected ValidateDTD(Function xmlString, Function[] schemas)
    {
        m_xmlString = xmlString;
        m_schemas = schemas;

        // Validation is turned on here, but the schema language and sources are set on each parser
        // in evaluate.
        m_factory = SAXParserFactory.newInstance();
        m_factory.setNamespaceAware(true);
        m_factory.setValidating(true);
    }

    @Override
    public Object evaluate(Object data) {
        InfoBoolean result = new InfoBoolean(true);

        String xmlData = m_xmlString.evaluateAsString(data);

        // When EvalUtils reports the value as a string, getString gives the text that is actually
        // parsed.
        if (EvalUtils.isString(xmlData)) {
        	xmlData = EvalUtils.getString(xmlData);
        }

        String schemas[] = null;
        ParseException errorMsg = null;

        // With no DTD expressions, schemas stays null and the parser gets no schema source.
        if (m_schemas.length > 0) {
            schemas = new String[m_schemas.length];
            int i =0 ;
            while (i< m_schemas.length) {
                String schemaURI = m_schemas[i].evaluateAsString(data);

                if (EvalUtils.isString(schemaURI)) {
                	schemaURI = EvalUtils.getString(schemaURI);
                }

                // An empty or null path stops the loop, and the error is thrown only after the
                // cleanup below.
                if (schemaURI == null || schemaURI.length() == 0) {
                	errorMsg = new ParseException("Failed to process DTD file: '" + schemaURI + "'");
                	break;
                }

                // convert it into a .xsd temp file
                File f = null;
                try {
                	f = createTempXSDFromDTDFile(schemaURI);
				} catch (MalformedURLException e) {
					errorMsg = new ParseException(e.getMessage());
					break;
				}

                // A null file means the DTD could not be translated or written, for example when
                // the Driver returned non-zero.
                if (f == null || f.toString().length() <= 0) {

                	errorMsg = new ParseException("Failed to process DTD file: '" + schemaURI + "'");
                	break;
                }

                // The schema source is the array of temp file paths, in the same order as the DTD
                // expressions.
                schemas[i] = f.toString();
                i++;
            }
        }

        if (errorMsg == null) {
	        ParseHandler ph = new ParseHandler(result, xmlData);

	        try {
	            SAXParser parser = m_factory.newSAXParser();
	            parser.setProperty(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);

	            if (schemas != null) {
	                parser.setProperty(JAXP_SCHEMA_SOURCE, schemas );
	            }

	            // If a declared encoding is found, the text is encoded with that charset, and
	            // otherwise with UTF-8, so the parser decodes the bytes as the text says. An
	            // unknown charset name throws UnsupportedEncodingException, which the generic
	            // catch turns into a ParseException.
	            String declaredEncoding = XMLUtils.getEncoding(xmlData);
	            InputStream inputStream = null;
				if (declaredEncoding != null) {
					inputStream = new ByteArrayInputStream(xmlData.getBytes(declaredEncoding));
				} else {
					inputStream = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
				}

	            parser.parse( inputStream, ph );

	        } catch (IllegalArgumentException x) {
	        	errorMsg = new ParseException(x.getMessage());

	        } catch (ParserConfigurationException x) {
	            errorMsg = new ParseException("Parser configuration error: " + x.getMessage());

	        } catch (SAXParseException x) {
	            ph.error(x);

	        } catch (Exception x) {
	        	String msg = x.getMessage();
	        	if (msg == null || msg.equals("")) {
	        		msg = x.getClass().getName();
	        	}

	        	errorMsg = new ParseException(msg);
	        }
        }

        // After a failed conversion some entries are still null, and new File(null) then throws;
        // the catch lets the loop go on to the other files.
        if (schemas!=null) {
	    	for (int i = 0; i < schemas.length; i++) {
	    		try {
	        		File f = new File (schemas[i]);
	    			f.delete();
	            }
	            catch (Exception e) { /* Just try to delete it */ }
	    	}
        }

        // Only throw once the temp files have been removed.
        if (errorMsg != null) {
        	throw errorMsg;
        }

        return result;
    }

    /**
     * params.get(0) is the XML expression and every later parameter is a DTD path, so
     * "validateDTD(x, a, b)" gives two schemas. At least one parameter is needed.
     */
    public Function create(int size, Vector params)
    {
        Function[] schemas  = new Function[params.size() - 1];

        for (int i = 0; i < params.size() - 1; i++) {
            schemas[i] = (Function) params.get(i + 1);
        }

        return new ValidateDTD((Function) params.get(0), schemas);
    }

    /**
     * Collects parser diagnostics into the shared InfoBoolean; only errors set it to false, and
     * warnings just add text.
     */
    private class ParseHandler extends DefaultHandler
    {
        InfoBoolean m_result;
        String m_xmlData;

        boolean m_firstError;
        public ParseHandler(InfoBoolean result, String xmlData)
        {
            m_xmlData = xmlData;
            m_result = result;
            m_firstError = true;
        }

        @Override
        public void error(SAXParseException e)
        {
            // The header is added just once, before the first error's details.
            if (m_firstError) {
                m_firstError = false;
                m_result.setResult(false);
                m_result.addInfo("Errors in document:");
            }
            m_result.addInfo("Line: " + e.getLineNumber() + ", Column: " + e.getColumnNumber());
            m_result.addInfo("-->" + X_getErrorText(e));
            m_result.addInfo(e.getMessage());
        }

        @Override
        public void warning(SAXParseException e)
        {
            m_result.addInfo("Warning:");
            m_result.addInfo(e.getMessage());
        }

        /**
         * Returns source line number N of the XML text by stepping through the split lines N
         * times. A line number of 3 gives lines[2]; 0 or -1 (unknown) gives an empty string; a
         * number past the end gives the last line.
         */
        private String X_getErrorText(SAXParseException e)
        {
            String[] lines = m_xmlData.split("\n");

            String strLine = "";

            int lineNumber = e.getLineNumber();

            for (int i = 0; i < lines.length 	&&
            		lineNumber > 0; i++) {

                strLine = lines[i];
                lineNumber--;
            }

            return strLine;
        }
    }

    /**
     * Returns null, not an exception, when the translation is blank, does not begin with an XML
     * declaration, or cannot be written. Only a bad path URL throws.
     */
    private File createTempXSDFromDTDFile(String dtdurl) throws MalformedURLException {

    	URL u = new File(dtdurl).toURL();

        String xsdSource = transformToXsd(u);

        if (StringUtils.isNotBlank(xsdSource)) {
	        File tmpFile = createTmpFile();

	        FileWriter xsdFile;
	        try {
				xsdFile = new FileWriter(tmpFile, StandardCharsets.UTF_8);
				if (!StringUtils.startsWith(xsdSource, "<?xml")) {
					return null;
				}

		        xsdFile.write(xsdSource);
		        xsdFile.close();
		        return tmpFile;
			} catch (IOException e) {
				return null;
			}
        }
        return null;
    }

    /**
     *
     * @param dtdUrl the URL of the dtd to transform.
     * @return the xml representation, or null if no transform was done.
     */
    private String transformToXsd(URL dtdUrl) {

    	String result = null;
    	try {
    		File xsd = File.createTempFile("dtd", ".xsd");
    		try {
    			// Exit code 0 from the Driver means the XSD was written; any other code leaves the
    			// result null.
    			if (new Driver().run(new String[] {"-I", "dtd", "-O", "xsd", dtdUrl.toString(), xsd.getPath()}) == 0) {
    				result = new String(Files.readAllBytes(xsd.toPath()), "UTF-8");
    			}
    		} finally {
    			// The scratch file is removed whether or not reading it succeeded.
    			xsd.delete();
    		}
    	} catch (IOException e) {
    		// no transform: the DTD fails
    	}

		return result;
	}

    /**
     * Picks the first name tmpXSDFile0.xsd, tmpXSDFile1.xsd, ... that does not yet exist, relative
     * to the working directory. If tmpXSDFile0.xsd exists, it returns tmpXSDFile1.xsd. The file is
     * not created here.
     */
    private File createTmpFile()
    {
        File tmpFile = null;
        for (int count = 0;; count++) {
            tmpFile = new File("tmpXSDFile" + count + ".xsd");
            if (!tmpFile.exists())
            {
                break;
            }
        }

        return tmpFile;
    }
}
