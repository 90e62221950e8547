/*
 * Checks the functions that need a test context. All of them share one HostContext per test, and
 * its console output is captured in memory. Tags set by SetTag are read back through ReplaceTags
 * and the tag store. LogToConsole writes to the captured stream and counts errors and warnings on
 * the test task. The data-model functions work on %%name%% tag paths held by the context.
 */
package com.talnoro.functions.ghtester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.ghTester.HostContext;
import com.talnoro.ghTester.expressions.Expression;
import com.talnoro.ghTester.expressions.ParseException;
import com.talnoro.ghTester.expressions.UnsupportedFunctionContextException;
import com.talnoro.ghTester.gui.LoggingActionProperties.Role;
import com.talnoro.tags.TagType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestContextTest {

    /**
     * JUnit creates a new instance for each test method, so each test starts with an empty buffer
     * and no user tags.
     */
    private final ByteArrayOutputStream m_console = new ByteArrayOutputStream();
    /**
     * Autoflush is on, so each printed line reaches the buffer before it is read.
     */
    private final HostContext m_context = new HostContext(new PrintStream(m_console, true));

    private Object eval(String text) {
        return new Expression(text).evaluate(m_context);
    }

    @Test
    void setTagAndReplaceTags() {
        assertEquals(true, eval("SetTag(x, 5)"));
        // References nest: y holds %%x%%!, so %%y%% becomes 5!. The undefined tag z is left
        // exactly as written.
        assertEquals(true, eval("SetTag(\"y\", \"%%x%%!\")"));
        assertEquals("y is 5! %%z%%", eval("ReplaceTags(\"y is %%y%% %%z%%\")"));
        // SetTag stores the value as the string "5".
        assertEquals("5", m_context.getTagDataStore().getValue("x"));
    }

    @Test
    void setTagRefusals() {
        m_context.getTagDataStore().add("sys", TagType.SYSTEM, "v");
        // An empty tag name and a system tag are both refused with ParseException.
        assertTrue(assertThrows(ParseException.class, () -> eval("SetTag(\"\", 1)")).getMessage().startsWith("Unable to store data into tag"));
        assertThrows(ParseException.class, () -> eval("SetTag(sys, 1)"));
        // With no context at all, SetTag throws UnsupportedFunctionContextException instead.
        assertThrows(UnsupportedFunctionContextException.class, () -> new Expression("SetTag(x, 1)").evaluate(null));
    }

    @Test
    void resetTags() {
        m_context.getTagDataStore().add("sys", TagType.SYSTEM, "v");
        eval("SetTag(user1, a)");
        eval("SetTag(user1, b)");
        eval("SetTag(other, c)");
        eval("SetTag(other, d)");
        // Each reset tag goes back to the value it was first given. user1 returns to a, while
        // other keeps d because it does not match user*.
        assertEquals(true, eval("ResetTags(\"user*\")"));
        assertEquals("a d", eval("ReplaceTags(\"%%user1%% %%other%%\")"));
        // ResetTags gives false when no tag matches the pattern, and with no argument it resets
        // every user tag.
        assertEquals(false, eval("ResetTags(nomatch)"));
        assertEquals(true, eval("ResetTags()"));
        assertEquals("c", eval("ReplaceTags(\"%%other%%\")"));
        // A pattern that names only a system tag also gives false.
        assertEquals(false, eval("ResetTags(sys)"));
    }

    @Test
    void logToConsole() {
        eval("SetTag(x, 5)");
        // The level word is printed in upper case whatever its case, and an unknown level such as
        // other prints as INFORMATION. Tags in the message are replaced before it is printed.
        assertEquals(true, eval("LogToConsole(warning, \"x=%%x%%\")"));
        assertEquals(true, eval("LogToConsole(\"Error\", bad)"));
        assertEquals(true, eval("LogToConsole(other, info)"));
        String nl = System.lineSeparator();
        assertEquals("WARNING: x=5" + nl + "ERROR: bad" + nl + "INFORMATION: info" + nl, m_console.toString());
        // The error line and the warning line each add one to their role's count.
        assertEquals(1, m_context.getTestTask().getLoggingActionCounter().getCount(Role.ERROR_ROLE));
        assertEquals(1, m_context.getTestTask().getLoggingActionCounter().getCount(Role.WARNING_ROLE));
    }

    @Test
    void lookupTestData(@TempDir Path dir) throws Exception {
        // The first line gives the column names, and id 2 appears on two rows.
        String csv = Files.write(dir.resolve("people.csv"), "id,name,city\n1,ann,paris\n2,bob,rome\n2,bea,oslo\n".getBytes()).toString();
        // Key column and value pairs select the row, and the last named column is returned. With
        // two rows for id 2, the first, bob, wins.
        assertEquals("bob", eval("LookupTestData(\"" + csv + "\", id, 2, name)"));
        // Adding the pair city, oslo narrows the match to bea. An extra trailing argument is the
        // default returned when no row matches.
        assertEquals("bea", eval("LookupTestData(\"" + csv + "\", id, 2, city, oslo, name, none)"));
        assertEquals("none", eval("LookupTestData(\"" + csv + "\", id, 3, name, none)"));
        // Without a default, no match gives the empty string.
        assertEquals("", eval("LookupTestData(\"" + csv + "\", id, 3, name)"));
    }

    @Test
    void lookupTestDataErrors(@TempDir Path dir) {
        assertEquals("No test data set path specified.", assertThrows(ParseException.class, () -> eval("LookupTestData(\" \", id, 1, name)")).getMessage());
        // With only one argument after the path, there is no key column to match on.
        assertEquals("No key columns specified.", assertThrows(ParseException.class, () -> eval("LookupTestData(file.csv, name)")).getMessage());
        assertThrows(ParseException.class, () -> eval("LookupTestData(\"" + dir.resolve("none.csv") + "\", id, 1, name)"));
    }

    @Test
    void dataModel() {
        // Insert creates an entry at the order path, and Id gives its number: 1 for the first
        // entry in a fresh context.
        assertEquals(true, eval("Insert(%%order%%)"));
        assertEquals(1, eval("Id(%%order%%)"));
        assertEquals(true, eval("Exists(%%order%%)"));
        assertEquals(true, eval("Delete(%%order%%)"));
        // Once the entry is deleted, a second Delete and Exists give false and Id gives null.
        assertEquals(false, eval("Delete(%%order%%)"));
        assertEquals(false, eval("Exists(%%order%%)"));
        assertNull(eval("Id(%%order%%)"));
    }

    @Test
    void dataModelClear() {
        eval("Insert(%%order%%)");
        eval("Insert(%%order/line%%)");
        eval("Insert(%%customer%%)");
        // Clear with a path removes that entry and the entries below it, such as order/line, but
        // leaves customer alone. With no argument, Clear removes everything.
        assertEquals(true, eval("Clear(\"%%order%%\")"));
        assertEquals(false, eval("Exists(%%order/line%%)"));
        assertEquals(true, eval("Exists(%%customer%%)"));
        eval("Clear()");
        assertEquals(false, eval("Exists(%%customer%%)"));
    }

    @Test
    void dataModelArgumentMustBeALiteralTag() {
        // The argument must be a %%...%% tag written directly. A bare word and a function call are
        // each rejected with IllegalArgumentException.
        assertEquals("argment 1 must be a tag", assertThrows(IllegalArgumentException.class, () -> eval("Insert(order)")).getMessage());
        assertEquals("argment 1 must be literal", assertThrows(IllegalArgumentException.class, () -> eval("Exists(Null())")).getMessage());
    }

    @Test
    void xmlToMessageTag() {
        // The XML becomes a tree of message fields stored in tag m. ReplaceTags prints it as the
        // root name followed by its children in braces.
        assertEquals(true, eval("XMLToMessageTag(m, \"<note><to>a</to><from>b</from></note>\")"));
        assertEquals("note{to=a, from=b}", eval("ReplaceTags(\"%%m%%\")"));
        // Unclosed XML fails with a ParseException.
        assertTrue(assertThrows(ParseException.class, () -> eval("XMLToMessageTag(m, \"<note>\")")).getMessage().startsWith("Failed to turn string into a message"));
    }
}
