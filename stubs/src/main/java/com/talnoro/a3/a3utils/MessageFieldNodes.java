// Stand-in for the host's API: creates message fields.
package com.talnoro.a3.a3utils;

public final class MessageFieldNodes {

    private MessageFieldNodes() {
    }

    public static MessageFieldNode create() {
        return new MessageFieldNode("message", null);
    }
}
