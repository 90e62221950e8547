// Stand-in for the host's API: the context a test runs in.
package com.talnoro.ghTester.runtime;

import com.talnoro.tags.TagDataStore;

import java.util.Collection;

public interface TestContext {

    Collection<String> getTagNames();

    TagDataStore getTagDataStore();

    ConsoleWriter getConsoleWriter();
}
