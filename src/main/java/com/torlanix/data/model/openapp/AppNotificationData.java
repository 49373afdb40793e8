/*
 * Holds the push service state as read from JSON, with no logic.
 */
package com.torlanix.data.model.openapp;

/**
 * The push notification service state; Status "online" means devices may register for pushes.
 */
public class AppNotificationData {

    public String Status;
}
