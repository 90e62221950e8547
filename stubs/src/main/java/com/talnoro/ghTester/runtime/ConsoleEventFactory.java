// Stand-in for the host's API: creates console events.
package com.talnoro.ghTester.runtime;

import com.talnoro.ghTester.system.console.ConsoleEvent;
import com.talnoro.ghTester.system.console.ConsoleEventType;

public final class ConsoleEventFactory {

    private ConsoleEventFactory() {
    }

    public static ConsoleEvent newInstance(ConsoleEventType type, String message) {
        return new ConsoleEvent(type, message);
    }
}
