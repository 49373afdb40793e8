/*
 * Builds a Facebook link share through chained with* setters that all fill one
 * ShareLinkContent.Builder. share() then builds the content and shows the SDK share dialog when
 * the dialog can show link content. Otherwise it posts directly through ShareApi, but only when a
 * profile exists and the current token has publish_actions. The callback only logs errors, and it
 * is passed only on the ShareApi path.
 */
package com.torlanix.facebook;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class FacebookShareHelper {

    private ShareDialog shareDialog;
    /**
     * The builder is reused across share() calls, so values set for one share carry into the next
     * unless they are overwritten.
     */
    private ShareLinkContent.Builder shareLinkBuilder;

    FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            onShareSuccess(result);
        }

        public void onShareSuccess(Sharer.Result result) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
            if (error != null) {
                // Errors are logged under the "MARLOW" tag; success and cancel are ignored.
                Log.d("MARLOW", error.getMessage());
            }
        }
    };

    public FacebookShareHelper(Activity activity) {
        shareDialog = new ShareDialog(activity);
        shareLinkBuilder = new ShareLinkContent.Builder();
    }

    public void share() {
        Profile profile = Profile.getCurrentProfile();

        ShareLinkContent content = shareLinkBuilder.build();
        // The dialog is preferred. If it cannot show and the ShareApi conditions fail, share()
        // does nothing and reports nothing.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            shareDialog.show(content);
        } else if (profile != null && hasPublishPermission()) {
            ShareApi.share(content, shareCallback);
        }
    }

    public FacebookShareHelper withTitle(String title) {
        shareLinkBuilder.setContentTitle(title);
        return this;
    }

    public FacebookShareHelper withDescription(String description) {
        shareLinkBuilder.setContentDescription(description);
        return this;
    }

    public FacebookShareHelper withUrl(String uri) {
        // Uri.parse does not validate, so a malformed string still becomes a Uri.
        shareLinkBuilder.setContentUrl(Uri.parse(uri));
        return this;
    }

    public FacebookShareHelper withImageUrl(String imageUrl) {
        shareLinkBuilder.setImageUrl(Uri.parse(imageUrl));
        return this;
    }

    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Requires publish_actions among the granted permissions. FacebookLogin's readPermissions
        // do not request it.
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

}
