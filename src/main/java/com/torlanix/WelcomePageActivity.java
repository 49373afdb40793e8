/*
 * With a connection, fetches the contract setting for shop 24096, stores the CRM flag and then
 * redirects. It redirects on success and on failure alike, so a backend error never stops the
 * launch. Without a connection it shows WelcomeOfflineView, whose buttons call back into this
 * class. redirect() forwards every launch extra to the target and always finishes this activity.
 */
package com.torlanix;

import android.app.Dialog;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torlanix.ad.RedirectIntentBuilder;
import com.torlanix.data.model.memberzone.CrmMemberTierData;
import com.torlanix.data.model.shopapp.ShopContractSetting;
import com.torlanix.main.WelcomeOfflineView;
import com.torlanix.memberzone.v2.MemberZoneDataStore;
import com.torlanix.module.base.utils.NetworkUtils;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.shopapp.CrmSettings;
import com.torlanix.sidebar.member.MemberPreferenceStore;
import com.torlanix.ui.MemberCardView;

import io.reactivex.functions.Consumer;

/**
 * The launcher. It reads the shop's contract settings (whether the shop has the member-tier CRM),
 * then passes its intent on to the screen the redirect extras name (a push tap, see
 * RedirectIntentBuilder) or to MainActivity, and shows the offline view while there is no
 * connection.
 */
public class WelcomePageActivity extends AppCompatActivity implements WelcomeOfflineView.OfflineActionListener {

    private WelcomeOfflineView offlineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set on the online path, so the screen stays blank until redirect
        // starts the next activity.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadShopSettings();
        } else {
            offlineView = new WelcomeOfflineView(this);
            offlineView.setOnOffineClickListener(this);
            setContentView(offlineView);
        }
    }

    private void loadShopSettings() {
        // On failure the stored CRM flag keeps whatever value it had before, and the launch still
        // continues.
        TorlaNixApiClient.fetchShopContractSetting(24096).subscribe(new Consumer<ShopContractSetting>() {
            @Override
            public void accept(ShopContractSetting setting) {
                CrmSettings.saveCrmEnabled(setting.Data);
                redirect();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                redirect();
            }
        });
    }

    private void redirect() {
        Bundle extras = getIntent().getExtras();
        Class<?> target = MainActivity.class;
        // Only an intent that carries the redirect key goes elsewhere; a plain launch goes to
        // MainActivity.
        if (extras != null && extras.containsKey(RedirectIntentBuilder.REDIRECT_ACTIVITY_KEY)) {
            target = RedirectIntentBuilder.getRedirectActivity(getIntent());
        }
        Intent intent = new Intent(this, target);
        // Extras are forwarded unchanged so the target can read the same redirect arguments.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // extras cannot be null here, because target differs from MainActivity only after the key
        // was found in extras. When the parent flag is set, MainActivity is stacked under the
        // target, so back from the target lands on the main screen instead of leaving the app.
        if (target != MainActivity.class && extras.getBoolean(RedirectIntentBuilder.REDIRECT_HAS_PARENT_KEY)) {
            TaskStackBuilder.create(this)
                    .addNextIntent(new Intent(this, MainActivity.class))
                    .addNextIntent(intent)
                    .startActivities();
        } else {
            startActivity(intent);
        }
        // Finishing in both branches keeps the launcher off the back stack.
        finish();
    }

    @Override
    public void onReconnectClick() {
        // offlineView is always set when this runs, because the listener is registered only on the
        // offline path. If the device is still offline, only the progress indicator is hidden, and
        // the next tap tries again.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadShopSettings();
        } else {
            offlineView.hideProgress();
        }
    }

    /**
     * Shows the stored member card with its barcode; offline, the card view falls back to the card
     * image it cached.
     */
    @Override
    public void onShowMemberCardClick() {
        MemberCardView cardView = new MemberCardView(this);
        CrmMemberTierData tier = new MemberZoneDataStore().getMemberTier();
        // Without stored tier data the card has no front image but still receives the barcode.
        if (tier != null && tier.Data != null) {
            cardView.setFrontImg(tier.Data.MemberCardImagePath);
        }
        MemberPreferenceStore member = new MemberPreferenceStore(this);
        // The barcode and its type come from the member store, so no request is needed to show the
        // card.
        cardView.loadBarcode(member.getBarcode(), member.getBarcodeType(), 0);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(cardView);
        dialog.show();
    }
}
