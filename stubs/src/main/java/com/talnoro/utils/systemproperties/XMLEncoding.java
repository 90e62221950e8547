// Stand-in for the host's API: the XML encoding settings.
package com.talnoro.utils.systemproperties;

public final class XMLEncoding {

    public static final String DEFAULT_ENCODING = "UTF-8";

    private XMLEncoding() {
    }
}
