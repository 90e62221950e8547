/*
 * Checks the comparison and logic functions by evaluating expression text in a fresh HostContext.
 * Comparisons are numeric only when both operands are numbers, and And and Or stop at the operand
 * that decides the result.
 */
package com.talnoro.functions.ghtester;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talnoro.ghTester.HostContext;
import com.talnoro.ghTester.expressions.Expression;

import org.junit.jupiter.api.Test;

class AssertionTest {

    /**
     * Each call builds a new context, so nothing stored by one assertion is seen by the next.
     */
    private static Object eval(String text) {
        return new Expression(text).evaluate(new HostContext(System.out));
    }

    @Test
    void comparisons() {
        assertEquals(true, eval("GreaterThan(10, 9)"));
        assertEquals(true, eval("GreaterThanEqual(2, 2.0)"));
        assertEquals(false, eval("LessThan(2, 2)"));
        assertEquals(true, eval("LessThanEqual(b, c)"));
        assertEquals(true, eval("Equal(10, 10.0)"));
        assertEquals(false, eval("NotEqual(\"a\", a)"));
    }

    @Test
    void comparisonIsNumericOnlyWhenBothSidesAreNumbers() {
        assertEquals(true, eval("LessThan(9, 10)"));
        // 10x is not a number, so 9 and 10x are compared as text, and "9" sorts after "10x".
        assertEquals(false, eval("LessThan(9, 10x)"));
        assertEquals(true, eval("LessThan(Null(), -5)"));
        assertEquals(true, eval("Equal(Null(), Null())"));
    }

    @Test
    void logic() {
        assertEquals(false, eval("And(true, Equal(1, 2))"));
        assertEquals(true, eval("Or(false, TRUE)"));
        assertEquals(true, eval("Not(no)"));
        assertEquals(true, eval("And()"));
        assertEquals(false, eval("Or()"));
    }

    @Test
    void logicStopsAtTheDecidingOperand() {
        // Round(abc) throws when it is evaluated, so these assertions pass only if evaluation
        // stops at the first operand that decides the result.
        assertEquals(false, eval("And(false, Round(abc))"));
        assertEquals(true, eval("Or(\"true\", Round(abc))"));
    }
}
