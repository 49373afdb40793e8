/*
 * Wraps the push switches to be saved; the list stays null until a caller assigns it.
 */
package com.torlanix.data.model.notify;

import java.util.ArrayList;

/**
 * Request body that saves the push switches.
 */
public class NotifyProfileInputData {

    public ArrayList<NotifyProfile> appPushProfileDataEntites;

    public NotifyProfileInputData() {
    }
}
