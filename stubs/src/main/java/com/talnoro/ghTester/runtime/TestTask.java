// Stand-in for the host's API: the running test task.
package com.talnoro.ghTester.runtime;

public class TestTask {

    private final LoggingActionCounter m_loggingActionCounter = new LoggingActionCounter();

    public LoggingActionCounter getLoggingActionCounter() {
        return m_loggingActionCounter;
    }
}
