package com.meltezo.commonutil.event;

/**
 * A bus message: subscribers switch on the tag; data is an optional payload.
 */
public class EventMessage {
    private final String tag;
    private final Object data;

    public EventMessage(String tag, Object data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }
}
