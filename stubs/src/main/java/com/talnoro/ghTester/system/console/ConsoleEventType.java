// Stand-in for the host's API: the levels of a console event.
package com.talnoro.ghTester.system.console;

public enum ConsoleEventType {
    ERROR, WARNING, INFORMATION
}
