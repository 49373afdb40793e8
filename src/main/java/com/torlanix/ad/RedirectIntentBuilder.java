/*
 * Builds an intent that starts the welcome page in a fresh task and carries the activity to open
 * afterwards, plus optional extras. initWithContext must be called first, since every setter
 * writes to the intent it creates. getRedirectActivity reads the target class back on the
 * receiving side.
 */
package com.torlanix.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torlanix.WelcomePageActivity;

public class RedirectIntentBuilder {
    private Intent intent;

    public static String REDIRECT_ACTIVITY_KEY = "com.torlanix.redirect.activity";

    public static String REDIRECT_HAS_PARENT_KEY = "com.torlanix.redirect.hasparent";

    public static Class<?> getRedirectActivity(Intent intent) {
        // setRedirectActivity stores the class as a Serializable extra; get returns null if it is
        // absent.
        return (Class<?>) intent.getExtras().get(REDIRECT_ACTIVITY_KEY);
    }

    public RedirectIntentBuilder initWithContext(Context context) {
        this.intent = new Intent(context, WelcomePageActivity.class);
        this.intent.
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return this;
    }

    public RedirectIntentBuilder setRedirectActivity(Class<?> cls) {
        this.intent.putExtra(REDIRECT_ACTIVITY_KEY, cls);
        return this;
    }

    /**
     * 標記 redirect 後的 intent 需加入 parent stack。
     */
    public RedirectIntentBuilder setHasParent() {
        this.intent.putExtra(REDIRECT_HAS_PARENT_KEY, true);
        return this;
    }

    public RedirectIntentBuilder addExtras(Bundle bundle) {
        // Extras whose keys match earlier ones replace them.
        this.intent.putExtras(bundle);
        return this;
    }

    public Intent build() {
        // Returns the builder's own instance, so later setter calls still change it.
        return this.intent;
    }
}
