// Stand-in for the host's API: a message for the test console.
package com.talnoro.ghTester.system.console;

public class ConsoleEvent {

    private final ConsoleEventType m_type;
    private final String m_message;

    public ConsoleEvent(ConsoleEventType type, String message) {
        m_type = type;
        m_message = message;
    }

    public ConsoleEventType getType() {
        return m_type;
    }

    public String getMessage() {
        return m_message;
    }
}
