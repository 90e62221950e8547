// Stand-in for the host's API: replaces the tags written in a text.
package com.talnoro.tags;

public interface TagReplacer {

    Object processTaggedString(String text);
}
