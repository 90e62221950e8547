// Stand-in for the host's API: the properties of a logging action.
package com.talnoro.ghTester.gui;

public class LoggingActionProperties {

    public enum Role {
        ERROR_ROLE, WARNING_ROLE, INFO_ROLE
    }
}
