// Stand-in for the host's API: the kinds of tag.
package com.talnoro.tags;

public enum TagType {
    USER, SYSTEM
}
