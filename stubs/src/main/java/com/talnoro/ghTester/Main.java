// Stand-in for the host's API: the example host. It loads the plug-in's functions and evaluates expressions in one test context.
package com.talnoro.ghTester;

import com.talnoro.functions.ghtester.extensions.FunctionElement;
import com.talnoro.functions.ghtester.extensions.FunctionElementFactory;
import com.talnoro.ghTester.expressions.Expression;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.xml.transform.Transformer;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.TransformerFactoryImpl;

/**
 * No arguments: each line of standard input is an expression, and its result is printed.
 * "stylesheet.xsl input.xml": transforms the input with a stylesheet that uses the extension elements.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        if (args.length == 2) {
            System.out.println(transform(new File(args[0]), new File(args[1]), new HostContext(System.out)));
            return;
        }
        HostContext context = new HostContext(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                System.out.println(new Expression(line).evaluate(context));
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }

    public static String transform(File stylesheet, File input, HostContext context) throws Exception {
        String xsl = new String(Files.readAllBytes(stylesheet.toPath()), "UTF-8")
                .replace(FunctionElementFactory.URL_MASK, FunctionElementFactory.URL);
        Transformer transformer = new TransformerFactoryImpl()
                .newTemplates(new StreamSource(new StringReader(xsl), stylesheet.toURI().toString())).newTransformer();
        transformer.setParameter(FunctionElement.GREEN_HAT_CONTEXT, context);
        StringWriter out = new StringWriter();
        transformer.transform(new StreamSource(input), new StreamResult(out));
        return out.toString();
    }
}
