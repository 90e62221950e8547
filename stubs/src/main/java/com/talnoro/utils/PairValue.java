// Stand-in for the host's API: a pair of values.
package com.talnoro.utils;

public class PairValue<A, B> {

    private final A m_first;
    private final B m_second;

    private PairValue(A first, B second) {
        m_first = first;
        m_second = second;
    }

    public static <A, B> PairValue<A, B> of(A first, B second) {
        return new PairValue<A, B>(first, second);
    }

    public A getFirst() {
        return m_first;
    }

    public B getSecond() {
        return m_second;
    }
}
