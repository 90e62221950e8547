// Stand-in for the host's API: a tag name that the store does not hold.
package com.talnoro.tags;

public class TagNotFoundException extends Exception {

    public TagNotFoundException(String name) {
        super("Tag not found: " + name);
    }
}
