// Stand-in for the host's API: a context that opens test data sets.
package com.talnoro.ghTester.expressions;

import com.talnoro.ghTester.datasource.Cursor;

public interface CursorProvider {

    Cursor getCursor(String path);
}
