// Stand-in for the host's API: finds tags, written %%name%%, in a text.
package com.talnoro.tags;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TagUtils {

    static final Pattern TAG = Pattern.compile("%%([^%]+)%%");

    private TagUtils() {
    }

    public static boolean containsTags(String text) {
        return text != null && TAG.matcher(text).find();
    }

    /**
     * @return the tag's name when the whole text is one tag, else null.
     */
    public static String getOnlyTagName(String text) {
        Matcher matcher = TAG.matcher(text == null ? "" : text);
        return matcher.matches() ? matcher.group(1) : null;
    }
}
