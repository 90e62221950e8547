// Stand-in for the host's API: XML helpers.
package com.talnoro.utils.xml;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class XMLUtils {

    private static final Pattern ENCODING = Pattern.compile("^\\s*<\\?xml[^>]*?encoding\\s*=\\s*[\"']([^\"']+)[\"']");

    private XMLUtils() {
    }

    /**
     * @return the encoding that the XML declaration names, else null.
     */
    public static String getEncoding(String xml) {
        Matcher matcher = ENCODING.matcher(xml == null ? "" : xml);
        return matcher.find() ? matcher.group(1) : null;
    }
}
