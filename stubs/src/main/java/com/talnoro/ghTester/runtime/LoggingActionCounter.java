// Stand-in for the host's API: counts the logging actions of a test task per role.
package com.talnoro.ghTester.runtime;

import com.talnoro.ghTester.gui.LoggingActionProperties.Role;

import java.util.EnumMap;
import java.util.Map;

public class LoggingActionCounter {

    private final Map<Role, Integer> m_counts = new EnumMap<Role, Integer>(Role.class);

    public void increment(Role role) {
        m_counts.put(role, getCount(role) + 1);
    }

    public int getCount(Role role) {
        return m_counts.getOrDefault(role, 0);
    }
}
