/*
 * Immutable; subscribers compare getRequestId with their own id to tell whose registration failed.
 */
package com.torlanix.event;

/**
 * Posted (sticky) when push registration failed; requestId is the caller's callback id.
 */
public class GCMFailEvent {
    private final int requestId;

    public GCMFailEvent(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }
}
