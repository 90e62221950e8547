/*
 * Checks the arithmetic functions, both through parsed expression text and by building Add
 * directly from Constant parameters. Results are Double, except Round with no decimal places,
 * which gives Long. A non-numeric operand gives null rather than an error, while Round rejects bad
 * arguments with a ParseException that names the argument.
 */
package com.talnoro.functions.ghtester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.functions.ghtester.maths.Add;
import com.talnoro.ghTester.HostContext;
import com.talnoro.ghTester.expressions.Constant;
import com.talnoro.ghTester.expressions.Expression;
import com.talnoro.ghTester.expressions.Function;
import com.talnoro.ghTester.expressions.ParseException;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class MathsTest {

    private static Object eval(String text) {
        return new Expression(text).evaluate(new HostContext(System.out));
    }

    @Test
    void arithmetic() {
        assertEquals(2.5, eval("Add(1, 2, -0.5)"));
        assertEquals(3.0, eval("Subtract(5, 2)"));
        assertEquals(6.0, eval("Multiply(2, 3)"));
        assertEquals(Double.POSITIVE_INFINITY, eval("Divide(1, 0)"));
        // As with Java's % operator, the result keeps the dividend's sign, so -7 mod 3 is -1.0
        // rather than 2.
        assertEquals(-1.0, eval("Mod(-7, 3)"));
        assertEquals(2.5, eval("Abs(-2.5)"));
        assertEquals(-0.0, eval("Ceil(-0.5)"));
        assertEquals(-2.0, eval("Floor(-1.5)"));
    }

    @Test
    void nonNumericOperandGivesNull() {
        assertNull(eval("Add(1, x)"));
        assertNull(eval("Divide(Null(), 2)"));
        assertNull(eval("Abs(\"1\")"));
    }

    @Test
    void addFlattensOneLevelOfLists() {
        Vector<Function> params = new Vector<Function>(Arrays.asList(
                new Constant(Arrays.asList("1", "2.5")), new Constant("3")));
        // A list constant is spread into its elements, so the sum is 1 + 2.5 + 3 = 6.5.
        assertEquals(6.5, new Add().create(params.size(), params).evaluate(null));
        params.set(0, new Constant(Arrays.asList(Arrays.asList("1"))));
        // A list inside a list is not spread further and counts as a non-number, so the sum is
        // null.
        assertNull(new Add().create(params.size(), params).evaluate(null));
    }

    @Test
    void round() {
        // The double nearest to 2.675 lies just below it, so rounding to 2 places gives 2.67.
        assertEquals(2.67, eval("Round(2.675, 2)"));
        // Halves round toward positive infinity, as Math.round does: 2.5 gives 3 and -2.5 gives
        // -2.
        assertEquals(3L, eval("Round(2.5)"));
        assertEquals(-2L, eval("Round(-2.5)"));
        assertTrue(assertThrows(ParseException.class, () -> eval("Round(abc)")).getMessage().contains("'expr'"));
        assertTrue(assertThrows(ParseException.class, () -> eval("Round(1, 1.5)")).getMessage().contains("'decimal places'"));
    }
}
