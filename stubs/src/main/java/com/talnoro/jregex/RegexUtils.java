// Stand-in for the host's API: regular expression helpers.
package com.talnoro.jregex;

public final class RegexUtils {

    private static final String SPECIAL = "\\^$.|?*+()[]{}";

    private RegexUtils() {
    }

    /**
     * @return the text with each character that a regular expression treats specially escaped.
     */
    public static String getLiteral(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder literal = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (SPECIAL.indexOf(c) >= 0) {
                literal.append('\\');
            }
            literal.append(c);
        }
        return literal.toString();
    }
}
