// Stand-in for the host's API: a context that restores tags to their defaults.
package com.talnoro.ghTester.expressions;

import com.talnoro.tags.TagNotFoundException;

public interface TagDefaults {

    void resetValue(String name) throws TagNotFoundException;
}
