/*
 * Checks the XML functions: XPath evaluation, and validation of XML text against an XSD or DTD
 * file written into a JUnit temporary folder. Validation gives the text true, or false followed by
 * an error report with line and column, the input from the error point, and the parser's message.
 * Wrapped in And, a failed validation counts as false. Further cases cover the declared encoding,
 * an unloadable SAX parser factory property, non-ASCII DTD enumeration values and leftover
 * temporary files.
 */
package com.talnoro.functions.ghtester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.ghTester.HostContext;
import com.talnoro.ghTester.expressions.EvaluationException;
import com.talnoro.ghTester.expressions.Expression;
import com.talnoro.ghTester.expressions.ParseException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlTest {

    /**
     * A note element with one to child and an optional integer id attribute.
     */
    private static final String XSD = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:element name='note'>"
            + "<xs:complexType><xs:sequence><xs:element name='to' type='xs:string'/></xs:sequence>"
            + "<xs:attribute name='id' type='xs:integer'/></xs:complexType></xs:element></xs:schema>";

    /**
     * The same note shape as a DTD, with id as free text.
     */
    private static final String DTD = "<!ELEMENT note (to)>\n<!ATTLIST note id CDATA #IMPLIED>\n<!ELEMENT to (#PCDATA)>\n";

    /**
     * JUnit injects a fresh folder for each test and deletes it afterwards.
     */
    @TempDir
    Path m_dir;

    private static Object eval(String text) {
        return new Expression(text).evaluate(new HostContext(System.out));
    }

    private String write(String name, String text) throws Exception {
        // Files are written as UTF-8, and the returned path is embedded in expression text.
        return Files.write(m_dir.resolve(name), text.getBytes("UTF-8")).toString();
    }

    @Test
    void xpath() {
        // Results come back in double quotes. The sum over the two b nodes gives 3, and a path
        // that selects nothing gives empty quotes.
        assertEquals("\"3\"", eval("XPath(\"<a><b>1</b><b>2</b></a>\", \"sum(/a/b)\")"));
        assertEquals("\"\"", eval("XPath(\"<a><b>1</b></a>\", \"/a/c\")"));
        // A bad XPath and unclosed XML both throw EvaluationException rather than returning text.
        assertThrows(EvaluationException.class, () -> eval("XPath(\"<a/>\", \"/a/[\")"));
        assertThrows(EvaluationException.class, () -> eval("XPath(\"<a>\", \"/a\")"));
    }

    @Test
    void validateXMLSchema() throws Exception {
        String xsd = write("note.xsd", XSD);
        assertEquals("true", eval("ValidateXMLSchema(\"<note id='1'><to>a</to></note>\", \"" + xsd + "\")").toString());
        String errors = eval("ValidateXMLSchema(\"<note id='1'>\n<from>a</from></note>\", \"" + xsd + "\")").toString();
        assertTrue(errors.startsWith("false\nErrors in document:\nLine: 2, Column: 7\n--><from>a</from></note>\ncvc-complex-type.2.4.a"), errors);
        // id='x' fails the xs:integer type, and And reads the result as false.
        assertEquals(false, eval("And(ValidateXMLSchema(\"<note id='x'><to>a</to></note>\", \"" + xsd + "\"))"));
    }

    @Test
    void validateXMLSchemaReadsTheDeclaredEncoding() throws Exception {
        String xsd = write("note.xsd", XSD);
        // Text that declares ISO-8859-1 validates with é, and so does the same text without a
        // declaration. An unknown encoding name throws ParseException.
        assertEquals("true", eval("ValidateXMLSchema(\"<?xml version='1.0' encoding='ISO-8859-1'?><note><to>\u00e9</to></note>\", \"" + xsd + "\")").toString());
        assertEquals("true", eval("ValidateXMLSchema(\"<note><to>\u00e9</to></note>\", \"" + xsd + "\")").toString());
        assertThrows(ParseException.class, () -> eval("ValidateXMLSchema(\"<?xml version='1.0' encoding='nonesuch'?><note/>\", \"" + xsd + "\")"));
    }

    @Test
    void validateXMLSchemaRecoversFromAnUnloadableParserFactory() throws Exception {
        String xsd = write("note.xsd", XSD);
        // A factory class in this system property that cannot be loaded must not stop validation,
        // and the property is cleared afterwards.
        System.setProperty("javax.xml.parsers.SAXParserFactory", "no.such.Factory");
        assertEquals("true", eval("ValidateXMLSchema(\"<note><to>a</to></note>\", \"" + xsd + "\")").toString());
        assertNull(System.getProperty("javax.xml.parsers.SAXParserFactory"));
    }

    @Test
    void validateDTD() throws Exception {
        String dtd = write("note.dtd", DTD);
        assertEquals("true", eval("ValidateDTD(\"<note id='1'><to>a</to></note>\", \"" + dtd + "\")").toString());
        String errors = eval("ValidateDTD(\"<note><from>a</from></note>\", \"" + dtd + "\")").toString();
        // <from> where to is required fails at column 13, just past the <note><from> start tags.
        assertTrue(errors.startsWith("false\nErrors in document:\nLine: 1, Column: 13\n"), errors);
        // No tmpXSDFile files may be left in the working directory after validation.
        assertEquals(0, new File(".").list((d, name) -> name.startsWith("tmpXSDFile")).length);
        // An enumerated attribute value with a non-ASCII character must still match.
        String kinds = write("kinds.dtd", "<!ELEMENT note (to)>\n<!ATTLIST note kind (caf\u00e9|b) #IMPLIED>\n<!ELEMENT to (#PCDATA)>\n");
        assertEquals("true", eval("ValidateDTD(\"<note kind='caf\u00e9'><to>a</to></note>\", \"" + kinds + "\")").toString());
    }

    @Test
    void validateDTDErrors() throws Exception {
        // An empty DTD path fails with "Failed to process DTD file", and a malformed DTD also
        // throws ParseException.
        assertTrue(assertThrows(ParseException.class, () -> eval("ValidateDTD(\"<note/>\", \"\")")).getMessage().startsWith("Failed to process DTD file"));
        String bad = write("bad.dtd", "<!ELEMENT note (to>");
        assertThrows(ParseException.class, () -> eval("ValidateDTD(\"<note/>\", \"" + bad + "\")"));
    }
}
