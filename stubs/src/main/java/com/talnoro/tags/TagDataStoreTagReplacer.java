// Stand-in for the host's API: replaces each known %%name%% by its value in a TagDataStore.
package com.talnoro.tags;

import java.util.regex.Matcher;

public class TagDataStoreTagReplacer implements TagReplacer {

    private final TagDataStore m_store;

    public TagDataStoreTagReplacer(TagDataStore store) {
        m_store = store;
    }

    /**
     * Unknown tags are left as written.
     */
    public Object processTaggedString(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = TagUtils.TAG.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            String value = m_store.contains(name) ? String.valueOf(m_store.getValue(name)) : matcher.group();
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
