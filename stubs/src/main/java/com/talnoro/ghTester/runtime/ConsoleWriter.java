// Stand-in for the host's API: the test console; prints each event as "TYPE: message".
package com.talnoro.ghTester.runtime;

import com.talnoro.ghTester.system.console.ConsoleEvent;

import java.io.PrintStream;

public class ConsoleWriter {

    private final PrintStream m_out;

    public ConsoleWriter(PrintStream out) {
        m_out = out;
    }

    public void writeToConsole(ConsoleEvent event) {
        m_out.println(event.getType() + ": " + event.getMessage());
    }
}
