// Stand-in for the host's API: an in-memory data model: the current record id of each path.
package com.talnoro.ghTester.datamodel.runtime;

import java.util.HashMap;
import java.util.Map;

public class DataModelAccess {

    private final Map<String, Integer> m_current = new HashMap<String, Integer>();
    private int m_lastId;

    public Object insert(String path) {
        m_current.put(path, ++m_lastId);
        return Boolean.TRUE;
    }

    public Object id(String path) {
        return m_current.get(path);
    }

    public Object exists(String path) {
        return m_current.containsKey(path);
    }

    public Object delete(String path) {
        return m_current.remove(path) != null;
    }

    /**
     * A null path clears everything, else the path and the paths under it.
     */
    public Object clear(String path) {
        m_current.keySet().removeIf(key -> path == null || key.equals(path) || key.startsWith(path + "/"));
        return Boolean.TRUE;
    }
}
