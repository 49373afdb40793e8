/*
 * Extends Robolectric's Instrumentation shadow so that stacked starts made for a user go into the
 * same started-activity record that tests read with getNextStartedActivity. The per-user entry
 * point forwards its arguments to the inherited execStartActivities and drops the user id.
 */
package com.torlanix.gcm;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Robolectric records activities started one by one or through Activity.startActivities, but not
 * the ones android.app.TaskStackBuilder starts (through execStartActivitiesAsUser), as the launcher
 * does for a push whose screen opens over the home. Here those are recorded the same way, in order.
 */
@Implements(Instrumentation.class)
public class ShadowTaskStackStarts extends ShadowInstrumentation {

    @Implementation
    protected int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token, Activity target,
            Intent[] intents, Bundle options, int userId) {
        // The user id is not passed on, so every intent is recorded in array order as if the same
        // caller had started it.
        execStartActivities(who, contextThread, token, target, intents, options);
        // Always answers 0, whatever was recorded.
        return 0;
    }
}
