/*
 * Checks the text functions, each by evaluating expression text in a fresh HostContext. Arguments
 * may be bare words or quoted strings, and quoting lets an argument contain commas and
 * parentheses. Results include plain strings, booleans for whole-text regular expression matches,
 * and error strings for SettlementDate's bad input rather than exceptions. The file-based cases
 * write their holiday files into a JUnit temporary folder.
 */
package com.talnoro.functions.ghtester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.ghTester.HostContext;
import com.talnoro.ghTester.expressions.Expression;
import com.talnoro.ghTester.expressions.ParseException;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StringTest {

    private static Object eval(String text) {
        return new Expression(text).evaluate(new HostContext(System.out));
    }

    @Test
    void nullIgnoresItsArguments() {
        assertNull(eval("Null(1, 2)"));
    }

    @Test
    void join() {
        assertEquals("a,b", eval("Join(\",\", a, b)"));
        // The quoted argument keeps its comma and parentheses as text, while the bare - is the
        // separator.
        assertEquals("x(1, 2)-b", eval("Join(-, \"x(1, 2)\", b)"));
        // With no items to join, the result is the empty string.
        assertEquals("", eval("Join(\",\")"));
    }

    @Test
    void split() {
        // Each later argument is split on the second argument and rejoined with the first, and the
        // results are joined with nothing between them. So a-b and c-d give a-bc-d.
        assertEquals("a-bc-d", eval("Split(\"-\", \",\", \"a,b\", \"c,d\")"));
        // ";," acts as a set of delimiter characters and empty pieces are dropped, so a;,b,,c
        // yields a, b and c.
        assertEquals("a+b+c", eval("Split(+, \";,\", \"a;,b,,c\")"));
    }

    @Test
    void getToken() {
        // The index is zero-based and empty tokens are skipped by default, so index 1 of a,,b is
        // b. Passing true keeps the empty token between the two commas.
        assertEquals("b", eval("GetToken(\",\", 1, \"a,,b\")"));
        assertEquals("", eval("GetToken(\",\", 1, \"a,,b\", true)"));
        // An index past the last token gives the empty string, while a non-numeric index throws.
        assertEquals("", eval("GetToken(\",\", 5, \"a,b\")"));
        assertThrows(ParseException.class, () -> eval("GetToken(\",\", x, \"a,b\")"));
    }

    @Test
    void createText() {
        assertEquals("ababa", eval("CreateText(10, ab)"));
        // With no pattern argument, the text still has the requested length.
        assertEquals(1, ((String) eval("CreateText(1)")).length());
        // A non-numeric length gives null.
        assertNull(eval("CreateText(x)"));
    }

    @Test
    void formatDateUTC() {
        // The date is parsed with the pattern and returned, quoted, as epoch milliseconds. One day
        // after the epoch in UTC is 86400000.
        assertEquals("\"86400000\"", eval("FormatDateUTC(\"1970-01-02 UTC\", \"yyyy-MM-dd z\")"));
        // Text that does not match the pattern gives empty quoted text rather than an error.
        assertEquals("\"\"", eval("FormatDateUTC(\"not a date\", \"yyyy-MM-dd z\")"));
    }

    @Test
    void generateGUID() {
        Object guid = eval("GenerateGUID()");
        // The pattern requires a time-based version-1 UUID in upper-case hex, with variant bits
        // 10.
        assertTrue(guid.toString().matches("[0-9A-F]{8}-[0-9A-F]{4}-1[0-9A-F]{3}-[89][0-9A-F]{3}-[0-9A-F]{12}"), guid.toString());
        assertNotEquals(guid, eval("GenerateGUID()"));
    }

    @Test
    void regularExpression() {
        // The third argument picks the match (counting from 1) and the fourth picks the capture
        // group. Group 1 of the first match here is 123.
        assertEquals("123", eval("RegularExpression(\"abc123\", \"[a-z]+([0-9]+)\", 1, 1)"));
        assertEquals("b2", eval("RegularExpression(\"a1 b2\", \"[a-z][0-9]\", 2)"));
        // Asking for a match that does not exist gives the empty string.
        assertEquals("", eval("RegularExpression(\"a1\", \"[a-z][0-9]\", 2)"));
        // With only text and pattern, the result says whether the whole text matches. abcd fails
        // because d is outside [a-c].
        assertEquals(true, eval("RegularExpression(\"abc\", \"[a-c]+\")"));
        assertEquals(false, eval("RegularExpression(\"abcd\", \"[a-c]+\")"));
    }

    @Test
    void regularExpressionErrors() {
        assertThrows(ParseException.class, () -> eval("RegularExpression(abc, \"(\")"));
        assertTrue(assertThrows(ParseException.class, () -> eval("RegularExpression(abc, b, x)")).getMessage().contains("instance"));
        assertTrue(assertThrows(ParseException.class, () -> eval("RegularExpression(abc, b, 1, x)")).getMessage().contains("group"));
    }

    @Test
    void regularExpressionLiteral() {
        // Each regex metacharacter is escaped with a backslash, so the result then matches its own
        // source text exactly.
        assertEquals("a\\.b\\*\\(c\\)", eval("RegularExpressionLiteral(\"a.b*(c)\")"));
        assertEquals(true, eval("RegularExpression(\"a.b*(c)\", RegularExpressionLiteral(\"a.b*(c)\"))"));
    }

    @Test
    void settlementDate(@TempDir Path dir) throws Exception {
        // The file holds one holiday per line in the default yyyyMMdd form, and the trailing blank
        // line is tolerated.
        Path holidays = Files.write(dir.resolve("holidays.txt"), "20240108\n\n".getBytes());
        // Counting one business day from the Friday skips the weekend and the Monday holiday,
        // landing on Tuesday. Counting back one day from that Tuesday returns the Friday.
        assertEquals("20240109", eval("SettlementDate(20240105, 1, \"" + holidays + "\")"));
        assertEquals("20240105", eval("SettlementDate(20240109, -1, \"" + holidays + "\")"));
        Path dashed = Files.write(dir.resolve("dashed.txt"), "2024-01-09".getBytes());
        // A fourth argument sets the date pattern for the input, the holiday file and the result.
        // Two business days from the Friday count the Monday, skip the Tuesday holiday, and land
        // on Wednesday.
        assertEquals("2024-01-10", eval("SettlementDate(\"2024-01-05\", 2, \"" + dashed + "\", \"yyyy-MM-dd\")"));
    }

    @Test
    void settlementDateErrors(@TempDir Path dir) throws Exception {
        Path holidays = Files.write(dir.resolve("holidays.txt"), new byte[0]);
        // These failures come back as result strings, not as exceptions.
        assertEquals("days 'x' is invalid", eval("SettlementDate(20240105, x, \"" + holidays + "\")"));
        assertTrue(eval("SettlementDate(20240105, 1, \"" + dir.resolve("none") + "\")").toString().startsWith("Unable to find file"));
        assertTrue(eval("SettlementDate(2024-01-05, 1, \"" + holidays + "\")").toString().startsWith("Error, "));
    }
}
