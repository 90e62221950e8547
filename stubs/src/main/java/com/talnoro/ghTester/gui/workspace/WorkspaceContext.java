// Stand-in for the host's API: a context that belongs to a running test task.
package com.talnoro.ghTester.gui.workspace;

import com.talnoro.ghTester.runtime.TestTask;

public interface WorkspaceContext {

    TestTask getTestTask();
}
