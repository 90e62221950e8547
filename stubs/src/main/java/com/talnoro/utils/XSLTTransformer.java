// Stand-in for the host's API: XSLT helpers.
package com.talnoro.utils;

import javax.xml.parsers.FactoryConfigurationError;

public final class XSLTTransformer {

    private static final String SAX_PARSER_FACTORY = "javax.xml.parsers.SAXParserFactory";

    private XSLTTransformer() {
    }

    /**
     * Clears a SAXParserFactory system property that names a factory which cannot be loaded.
     *
     * @return whether the property was cleared, so that a new try may succeed.
     */
    public static boolean canUnhackTibco(FactoryConfigurationError error) {
        return System.clearProperty(SAX_PARSER_FACTORY) != null;
    }
}
