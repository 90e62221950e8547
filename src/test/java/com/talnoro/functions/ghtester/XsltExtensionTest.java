/*
 * Checks that XSLT 2.0 stylesheets can call the plug-in's functions through x:function extension
 * elements, run by Main.transform with a HostContext. transform wraps the given body in a template
 * for /in and applies it to a fixed input document. Arguments come either as extra attributes, in
 * their written order, or as x:param children and nested x:function elements. Each argument value
 * is an XPath expression.
 */
package com.talnoro.functions.ghtester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talnoro.ghTester.HostContext;
import com.talnoro.ghTester.Main;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.transform.TransformerConfigurationException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XsltExtensionTest {

    @TempDir
    Path m_dir;

    private String transform(String body) throws Exception {
        File xsl = Files.write(m_dir.resolve("style.xsl"), ("<xsl:stylesheet version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'"
                + " xmlns:x='http://www.vendor.example/functions' extension-element-prefixes='x'>"
                + "<xsl:output method='xml' omit-xml-declaration='yes'/><xsl:template match='/in'><out>" + body
                + "</out></xsl:template></xsl:stylesheet>").getBytes()).toFile();
        // first, second and list are what the argument XPaths select. The expected outputs show
        // that second's surrounding spaces do not reach the result.
        File in = Files.write(m_dir.resolve("in.xml"), "<in><first>4</first><second> b </second><list>x,y,z</list></in>".getBytes()).toFile();
        return Main.transform(xsl, in, new HostContext(System.out));
    }

    @Test
    void functionWithAttributesAndChildren() throws Exception {
        // sep="'-'" is an XPath string literal, while a='first' selects an element, giving 4-b.
        // GetToken's params take token 1 of x,y,z, which is y.
        assertEquals("<out>4-b|y</out>", transform("<x:function name='Join' sep=\"'-'\" a='first' b='second'/>|"
                + "<x:function name='GetToken'><x:param value=\"','\"/><x:param value='1'/><x:param value='list'/></x:function>"));
        assertEquals("<out>b+y</out>", transform("<x:function name='Join'><x:param value=\"'+'\"/><x:param value='second'/>"
                + "<x:function name='GetToken' d=\"','\" i='1' s='list'/></x:function>"));
        // Quotes and commas inside string literals pass through unchanged.
        assertEquals("<out>say \"hi, there\"|5\" wide</out>", transform("<x:function name='Join' sep=\"'|'\" a=\"'say &quot;hi, there&quot;'\" b=\"'5&quot; wide'\"/>"));
    }

    @Test
    void functionsSeeTheHostsContext() throws Exception {
        // SetTag's true and ReplaceTags' t=b show that both calls share the HostContext passed to
        // the transformer as a parameter.
        assertEquals("<out>true/t=b</out>", transform("<x:function name='SetTag' n=\"'t'\" v='second'/>/"
                + "<x:function name='ReplaceTags' v=\"'t=%%t%%'\"/>"));
    }

    @Test
    void malformedElementsAreCompileErrors() {
        // A param without a value, a function without a name, and a function mixing attribute
        // arguments with children are all rejected when the stylesheet compiles.
        assertThrows(TransformerConfigurationException.class, () -> transform("<x:function name='Join'><x:param/></x:function>"));
        assertThrows(TransformerConfigurationException.class, () -> transform("<x:function a='1'/>"));
        assertThrows(TransformerConfigurationException.class, () -> transform("<x:function name='Join' a='1' b='2'><x:param value='1'/></x:function>"));
    }
}
