// Stand-in for the host's API: a context that stores tag values.
package com.talnoro.ghTester.expressions;

public interface TagStorer {

    boolean setTagValue(String name, Object value);
}
