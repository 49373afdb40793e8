/*
 * Immutable holder of one failure message, set once in the constructor and only read afterwards.
 */
package com.torlanix.event;

/**
 * Posted when a barcode could not be drawn; carries the failure's message.
 */
public class ErrorHandle {
    private final String message;

    public ErrorHandle(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
