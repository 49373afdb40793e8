/*
 * Wraps one private SharedPreferences file that holds four values. Each getter reads live and
 * returns a fixed default when its key is missing. Each setter writes with apply(), which saves to
 * disk asynchronously, but the next read in the same process already sees the value. The
 * has-methods test for emptiness, so a stored empty string reads as unset.
 */
package com.torlanix;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.ad.InstallationId;

/**
 * The app's own stored values: the device GUID the backend hands out at push registration (read
 * back as the app's title), the push token, and the logged-in member's card id and member code.
 */
public class AppPreferences implements com.torlanix.module.base.callback.TextProvider {

    private static final String PREFS_NAME = "com.torlanix.AppPreferences";
    private static final String KEY_GUID = "com.torlanix.app.guid";
    private static final String KEY_GCM_TOKEN = "com.torlanix.app.gcmToken";
    private static final String KEY_CARD_ID = "com.torlanix.app.cardId";
    private static final String KEY_MEMBER_CODE = "com.torlanix.app.memberCode";

    private final SharedPreferences prefs;

    public AppPreferences() {
        // The file is opened by name, so separate instances share one underlying store and see
        // each other's writes.
        prefs = TorlaNixApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The device GUID, "" before the backend has handed one out.
     */
    public String getTitle() {
        return prefs.getString(KEY_GUID, "");
    }

    public boolean hasGuid() {
        return !getTitle().isEmpty();
    }

    public void setGuid(String guid) {
        prefs.edit().putString(KEY_GUID, guid).apply();
    }

    public String getGcmToken() {
        return prefs.getString(KEY_GCM_TOKEN, "");
    }

    public boolean hasGcmToken() {
        return !getGcmToken().isEmpty();
    }

    public void setGcmToken(String token) {
        prefs.edit().putString(KEY_GCM_TOKEN, token).apply();
    }

    /**
     * The member card id, -1 when no member is logged in.
     */
    public long getCardId() {
        // -1 is the sentinel for no card, so a stored id of -1 would read as logged out.
        return prefs.getLong(KEY_CARD_ID, -1L);
    }

    public void setCardId(long cardId) {
        prefs.edit().putLong(KEY_CARD_ID, cardId).apply();
    }

    public void clearCardId() {
        // Both member keys are removed in one edit, so the card id and the member code return to
        // their defaults together.
        prefs.edit().remove(KEY_CARD_ID).remove(KEY_MEMBER_CODE).apply();
    }

    /**
     * The member code, "" when no member is logged in.
     */
    public String getMemberCode() {
        return prefs.getString(KEY_MEMBER_CODE, "");
    }

    public void setMemberCode(String memberCode) {
        prefs.edit().putString(KEY_MEMBER_CODE, memberCode).apply();
    }

    /**
     * The analytics client id: this installation's id.
     */
    public String getClientId() {
        // This value is not stored in this file; it is read from InstallationId on every call.
        return InstallationId.getInstallationId(TorlaNixApp.getAppContext());
    }
}
