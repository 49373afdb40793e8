/*
 * Hosts the offline coupon screen. onCreate builds a CouponOfflineView and wires it to a
 * CouponOfflinePresenter for the coupon id in the intent extras. This activity serves the view
 * both as the screen to finish and as its brightness controller. onResume and onPause forward to
 * the view, which loads the coupon and maximizes brightness and later restores it; onStop clears
 * any pending requests. Brightness is changed by writing the global system settings, after first
 * saving the previous mode and level so that restoreBrightness can write them back.
 */
package com.torlanix.module.coupon.ui.use.offline;

import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torlanix.module.base.navigator.argument.provider.CouponOfflineUseArgumentProvider;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.actionbar.BackActionBarActivity;
import com.torlanix.module.coupon.CouponComponent;
import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.service.CouponRepository;

/**
 * 離線優惠券據點使用頁一進來要最亮
 */
public class CouponOfflineUseActivity extends BackActionBarActivity implements BrightnessController {

    private CouponOfflinePresenter presenter;

    private CouponOfflineView offlineView;

    private DisposableContainer disposables = new DisposableContainer();

    /**
     * -1 means nothing has been saved yet; restoreBrightness does nothing until maximizeBrightness
     * has stored both values.
     */
    private int savedBrightness = -1;

    private int savedBrightnessMode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CouponRepository couponRepository = CouponComponent.getInstance().getCouponService();

        // The content view must be set before the findViewById calls below.
        this.setContentView(CouponResources.Layout2.coupon_offline_layout);

        Button backBtn = (Button) findViewById(CouponResources.Id.coupon_offline_use_back_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout container = (LinearLayout) findViewById(CouponResources.Id.coupon_offline_use_layout_container);

        this.offlineView = new CouponOfflineView(this);
        final CouponOfflineUseArgumentProvider argumentProvider = new CouponOfflineUseArgumentProvider(this.getIntent().getExtras());
        // The presenter gets the activity's disposable container, so onStop cancels the
        // presenter's requests.
        this.presenter = new CouponOfflinePresenter(this.offlineView, couponRepository, this.disposables, argumentProvider.getCouponId());

        this.offlineView.setPresenter(this.presenter);
        this.offlineView.setActivity(this);
        // Must be wired before onResume, because the view's resume calls both the presenter and
        // this controller.
        this.offlineView.setBrightnessManager(this);

        container.addView(this.offlineView, new LinearLayout.LayoutParams(
                -1, -1
        ));
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.offlineView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.offlineView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposes requests still in flight so their results are not delivered after the screen
        // stops.
        this.disposables.clear();
    }

    @Override
    public void maximizeBrightness() {

        // save brightness mode and level
        this.savedBrightness = readBrightness();
        this.savedBrightnessMode = readBrightnessMode();

        // set to max
        Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // Manual mode is written first so that automatic adjustment does not override the fixed
        // level; 255 is the top of the setting's 0–255 range.
        Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    @Override
    public void restoreBrightness() {
        // Example: the user had automatic mode (1) at level 120. Maximize saves 1 and 120 and
        // writes manual and 255; this method then writes back mode 1 and level 120.
        if (this.savedBrightness != -1 && this.savedBrightnessMode != -1) {
            Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, this.savedBrightnessMode);
            Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, this.savedBrightness);
        }
    }

    /**
     * Falls back to automatic mode when the setting is missing, so a later restore sets the device
     * to automatic.
     */
    public int readBrightnessMode() {
        try {
            return Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException exception) {
            return Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        }
    }

    /**
     * On any exception it prints the stack trace and returns 0, which maximizeBrightness then
     * saves as the level to restore.
     */
    public int readBrightness() {
        try {
            return Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
