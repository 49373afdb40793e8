package com.torlanix.data.model.openapp;

/**
 * Reply of the app settings call. No caller reads its content yet, so it declares no fields.
 */
public class AppProfile {
}
