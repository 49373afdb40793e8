/*
 * Immutable holder of the scan status string; as a plain string it passes any other value through
 * unchecked.
 */
package com.torlanix.event;

/**
 * Posted (sticky) when the beacon scan window ends; the status is "bluetoothIsConnect" or
 * "bluetoothIsDisconnect".
 */
public class LocationWizardConnectEvent {
    private final String currentStatus;

    public LocationWizardConnectEvent(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }
}
