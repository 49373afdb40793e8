/*
 * Immutable result of a successful push registration. Because the event is sticky, subscribers
 * should check that requestId is theirs before using the token.
 */
package com.torlanix.event;

/**
 * Posted (sticky) with the push token once registration succeeded; requestId is the caller's
 * callback id.
 */
public class GCMRegEvent {
    private final String token;
    private final int requestId;

    public GCMRegEvent(String token, int requestId) {
        this.token = token;
        this.requestId = requestId;
    }

    public String getToken() {
        return token;
    }

    public int getRequestId() {
        return requestId;
    }
}
