/*
 * A Robolectric shadow of GoogleApiAvailability that reports Play Services as present. A test
 * turns it on with @Config(shadows = ...), and while it is active every availability check answers
 * SUCCESS.
 */
package com.torlanix.gcm;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A device with Google Play Services, for the push tests: Robolectric's device has none, so the
 * app's check (AppUtils.checkPlayServices) would skip the token registration. Push itself comes
 * through the GCM and Instance ID stand-ins.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServices {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // The context is ignored: the answer is the same for every caller.
        return ConnectionResult.SUCCESS;
    }
}
