// Stand-in for the host's API: the tags of a test: name, type, value and default.
package com.talnoro.tags;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TagDataStore {

    private static class Tag {
        TagType m_type;
        Object m_value;
        Object m_default;
    }

    private final Map<String, Tag> m_tags = new LinkedHashMap<String, Tag>();

    public Set<String> getNames() {
        return m_tags.keySet();
    }

    public boolean contains(String name) {
        return m_tags.containsKey(name);
    }

    public TagType getType(String name) {
        Tag tag = m_tags.get(name);
        return tag == null ? null : tag.m_type;
    }

    public Object getValue(String name) {
        Tag tag = m_tags.get(name);
        return tag == null ? null : tag.m_value;
    }

    public void add(String name, TagType type, Object value) {
        Tag tag = new Tag();
        tag.m_type = type;
        tag.m_value = value;
        tag.m_default = value;
        m_tags.put(name, tag);
    }

    /**
     * Refuses an empty name or a SYSTEM tag; a new name becomes a USER tag whose default is this value.
     */
    public boolean setValue(String name, Object value) {
        if (name == null || name.length() == 0 || getType(name) == TagType.SYSTEM) {
            return false;
        }
        if (contains(name)) {
            m_tags.get(name).m_value = value;
        } else {
            add(name, TagType.USER, value);
        }
        return true;
    }

    public void resetValue(String name) throws TagNotFoundException {
        Tag tag = m_tags.get(name);
        if (tag == null) {
            throw new TagNotFoundException(name);
        }
        tag.m_value = tag.m_default;
    }
}
