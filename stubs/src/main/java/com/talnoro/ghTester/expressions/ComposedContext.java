// Stand-in for the host's API: a context that hands out its parts by type.
package com.talnoro.ghTester.expressions;

public interface ComposedContext {

    Object get(Class<?> type);
}
