// Stand-in for the host's API: the one test context that the example host creates: tags, console, test task, test data and data model.
package com.talnoro.ghTester;

import com.talnoro.ghTester.datamodel.runtime.DataModelAccess;
import com.talnoro.ghTester.datasource.Cursor;
import com.talnoro.ghTester.expressions.ComposedContext;
import com.talnoro.ghTester.expressions.CursorProvider;
import com.talnoro.ghTester.expressions.TagDefaults;
import com.talnoro.ghTester.expressions.TagStorer;
import com.talnoro.ghTester.gui.workspace.WorkspaceContext;
import com.talnoro.ghTester.runtime.ConsoleWriter;
import com.talnoro.ghTester.runtime.TestContext;
import com.talnoro.ghTester.runtime.TestTask;
import com.talnoro.tags.TagDataStore;
import com.talnoro.tags.TagDataStoreTagReplacer;
import com.talnoro.tags.TagNotFoundException;
import com.talnoro.tags.TagReplacer;

import java.io.PrintStream;
import java.util.Collection;

public class HostContext implements TestContext, WorkspaceContext, TagStorer, TagDefaults, TagReplacer,
        CursorProvider, ComposedContext {

    private final TagDataStore m_tags = new TagDataStore();
    private final ConsoleWriter m_console;
    private final TestTask m_testTask = new TestTask();
    private final DataModelAccess m_dataModel = new DataModelAccess();

    public HostContext(PrintStream console) {
        m_console = new ConsoleWriter(console);
    }

    public Collection<String> getTagNames() {
        return m_tags.getNames();
    }

    public TagDataStore getTagDataStore() {
        return m_tags;
    }

    public ConsoleWriter getConsoleWriter() {
        return m_console;
    }

    public TestTask getTestTask() {
        return m_testTask;
    }

    public boolean setTagValue(String name, Object value) {
        return m_tags.setValue(name, value);
    }

    public void resetValue(String name) throws TagNotFoundException {
        m_tags.resetValue(name);
    }

    public Object processTaggedString(String text) {
        return new TagDataStoreTagReplacer(m_tags).processTaggedString(text);
    }

    public Cursor getCursor(String path) {
        return new Cursor(path);
    }

    public Object get(Class<?> type) {
        return type.isInstance(m_dataModel) ? m_dataModel : null;
    }
}
