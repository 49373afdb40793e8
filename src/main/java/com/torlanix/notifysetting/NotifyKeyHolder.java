/*
 * Holds one non-null string key; only code in this package can create it, and it offers a getter
 * only.
 */
package com.torlanix.notifysetting;

import android.support.annotation.NonNull;

public class NotifyKeyHolder {
    @NonNull
    private String value;

    NotifyKeyHolder(@NonNull String key) {
        this.value = key;
    }

    @NonNull
    public String getValue() {
        return value;
    }
}
