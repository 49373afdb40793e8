/*
 * Hosts a promotion page. It reads the promotion id and the cart flag from the intent, fetches the
 * promotion detail, and picks the fragment for content_frame from the promotion's type and
 * subtype. A v2 or CRM discount opens PromoteDetailFragment, a v1 discount opens
 * PromotionDetailFragment, and any other type shows an update dialog instead. As
 * PromoteToolbarHost it lets the fragment change toolbar colour, app bar elevation and background,
 * and the fade as the page scrolls. The cart badge on the menu is refreshed on resume and on
 * EmptyHolder events received while the activity is started. A back press is offered to a
 * Checkable fragment before the activity handles it.
 */
package com.torlanix.promote.v2;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.torlanix.AppResources;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.AppUtils;
import com.torlanix.ad.TorlaNixAppLauncher;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.promotion.v2.PromotionV2Detail;
import com.torlanix.module.base.dialog.AlertDialogHelper;
import com.torlanix.module.base.empty.EmptyHolder;
import com.torlanix.module.base.fragment.ActionBarHelper;
import com.torlanix.module.base.menu.BasicMenuInflater;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.retrofit.actionbar.BackActionBarActivity;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.utils.Checkable;
import com.torlanix.module.base.utils.ColorUtils;
import com.torlanix.promote.PromotionDetailFragment;
import com.torlanix.promote.util.PromotionTypeHelper;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.ui.NYAppBarLayout;

import de.greenrobot.event.EventBus;

public class PromoteActivity extends BackActionBarActivity implements
    PromoteToolbarHost {
    private Toolbar toolbar;
    private NYAppBarLayout appBarLayout;
    /**
     * Passed on to whichever detail fragment is chosen.
     */
    private boolean fromShoppingCart;
    /**
     * Defaults to 0 when the extra is missing, and is fetched as-is.
     */
    private int promotionId;
    /**
     * Null until onCreateOptionsMenu runs, so every use checks it first.
     */
    private CartSearchMenuController menuController;

    /**
     * Holds the detail subscription so onDestroy can clear it.
     */
    private DisposableContainer disposableContainer = new DisposableContainer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.promote_activity);
        this.toolbar = findViewById(AppResources.IdRes.toolbar);
        this.toolbar.setTitle("");
        this.appBarLayout = findViewById(AppResources.IdRes.promote_toolbar_root);
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable drawable = this.getResources().getDrawable(AppResources.DrawableRes.btn_navi_back);
        drawable = ViewTintUtils.tintDrawable(drawable, ThemeColors.getGlobalNaviIconColor(), ThemeColors.getGlobalNaviIconColor());
        this.toolbar.setNavigationIcon(drawable);
        // The navigation icon goes through onBackPressed, so a Checkable fragment can handle the
        // press just as it does for the system back key.
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fromShoppingCart = getIntent().getBooleanExtra("promoteactivity.isshoppingcart", false);
        promotionId = getIntent().getIntExtra("promoteactivity.promotionid", 0);

        // The subscription is added to disposableContainer, which is cleared in onDestroy, so a
        // response that arrives after the activity is destroyed is never delivered.
        SafeSubscriber disposable = TorlaNixApiClient.fetchPromotionDetailV2(promotionId).subscribeWith(new SafeSubscriber() {
            @Override
            public void onNext(Object o) {
                // The emitted item is cast straight to PromotionV2Detail.
                onPromotionLoaded((PromotionV2Detail) o);
            }

            public void onPromotionLoaded(final PromotionV2Detail value) {
                // The constant comes first, so a null return code compares false rather than
                // throwing. Any code other than API0001 adds no fragment and shows no dialog.
                if (ApiCode.API0001.toString().equals(value.getReturnCode())) {

                    String promotionType = value.getData().getTypeDef();
                    String promotionSubType = value.getData().getDiscountTypeDef();
                    // The v2 or CRM check runs first, so a type and subtype that match both
                    // helpers gets PromoteDetailFragment.
                    if (PromotionTypeHelper.isV2OrCrmDiscount(promotionType, promotionSubType)) {
                        Bundle arguments = PromoteDetailFragment.newArguments(promotionId, fromShoppingCart);
                        ActionBarHelper.putShowAsBack(arguments);
                        Fragment fragment = Fragment.instantiate(PromoteActivity.this,
                            PromoteDetailFragment.class.getName(), arguments);

                        // The fragment is not added to the back stack, and back presses fall
                        // through to onBackPressed below.
                        FragmentNavigator.create()
                            .setFragment(fragment)
                            .setContainerId(AppResources.IdRes.content_frame)
                            .setAddToBackStack(false)
                            .navigate(PromoteActivity.this);

                    } else if (PromotionTypeHelper.isV1Discount(promotionType, promotionSubType)) {
                        Bundle arguments = PromotionDetailFragment.createArguments(promotionId, fromShoppingCart);
                        ActionBarHelper.putShowAsBack(arguments);
                        Fragment fragment = Fragment.instantiate(PromoteActivity.this,
                            PromotionDetailFragment.class.getName(), arguments);

                        FragmentNavigator.create()
                            .setFragment(fragment)
                            .setContainerId(AppResources.IdRes.content_frame)
                            .setAddToBackStack(false)
                            .navigate(PromoteActivity.this);
                    } else {
                        // For an unsupported type, one dialog button opens the main activity and
                        // the other opens the app's store listing.
                        DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppNavigator.startMainActivity(PromoteActivity.this);
                            }
                        };
                        DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TorlaNixAppLauncher.openInMarket(PromoteActivity.this, 24096);
                            }
                        };
                        AlertDialogHelper.showUpdateDialog(PromoteActivity.this, listener1, listener2);

                    }
                }
            }
        });
        // The subscription is registered after subscribeWith returns it, so clear() in onDestroy
        // covers it.
        this.disposableContainer.add(disposable);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        BasicMenuInflater.inflate(this, menu);
        this.menuController = new CartSearchMenuController(menu);

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means onEventMainThread runs only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run before the menu exists, so the badge refresh waits for menuController.
        if (this.menuController != null) {
            this.menuController.refreshBadge();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        this.disposableContainer.clear();
        super.onDestroy();
    }

    @Override
    public void setToolbarColor(@ColorInt int bgColor) {
        this.toolbar.setBackgroundColor(bgColor);
    }

    @Override
    public void setToolbarBlendColor(int alpha, @ColorInt int color) {
        // The 0–255 alpha is scaled to a fraction before blending, so 255 gives 1.0 and 128 gives
        // about 0.5.
        int blendColor = ColorUtils.applyAlpha(alpha / 255f, color);
        this.toolbar.setBackgroundColor(blendColor);
    }

    @Override
    public void setAppBarBackground(@DrawableRes int resid) {
        this.appBarLayout.setBackgroundResource(resid);
    }

    @Override
    public void setAppBarStyle(ElevationLevel elevationLevel) {
        ElevationLevel.applyViewElevation(this.appBarLayout, elevationLevel);
    }

    @Override
    public int getToolbarHeight() {
        return this.toolbar.getHeight();
    }

    /**
     * The scroll distance is turned into a fraction of the toolbar height and clamped to between 0
     * and 1. With a height of 100, an offset of 50 gives 0.5, 150 gives 1, and -20 gives 0. The
     * toolbar background and title then fade in together using that fraction.
     */
    @Override
    public void setScrollOffset(float offsetY) {
        float alpha;
        int color = ThemeColors.getGlobalHeaderLinkFontColor();
        int toolbarHeight = this.toolbar.getHeight();
        // Before layout the height is 0, and the fraction is set to 0 instead of dividing by zero.
        float portionThreshold = toolbarHeight == 0 ? 0 : offsetY / (toolbarHeight * 1f);
        if (portionThreshold > 1) {
            alpha = 1f;
        } else {
            if (portionThreshold < 0) {
                alpha = 0;
            } else {
                alpha = portionThreshold;
            }
        }
        // Elevation is raised only when the toolbar is fully opaque; any partial fade keeps it
        // flat.
        if (alpha >= 1f) {
            ElevationLevel.applyViewElevation(this.appBarLayout, ElevationLevel.LevelOne);
        } else {
            ElevationLevel.applyViewElevation(this.appBarLayout, ElevationLevel.LevelZero);
        }
        this.toolbar.setBackgroundColor(ColorUtils.applyAlpha(alpha, ThemeColors.getGlobalHeaderBackgroundColor()));
        this.toolbar.setTitleTextColor(ColorUtils.applyAlpha(alpha, color));
    }

    /**
     * EventBus calls this method on the main thread because of its name.
     */
    public void onEventMainThread(EmptyHolder event) {
        if (this.menuController != null) {
            this.menuController.refreshBadge();
        } else {
            AppUtils.logCaller("onEventMainThread mTorlanixMenuHelper is null");
        }

    }

    @Override
    public void onBackPressed() {
        android.support.v4.app.Fragment f = this
            .getSupportFragmentManager()
            .findFragmentById(AppResources.IdRes.content_frame);

        // When the fragment is Checkable and isChecked returns true, the press is considered
        // handled and the activity does nothing more.
        if (f == null || !(f instanceof Checkable)
            || !((Checkable) f).isChecked()) {

            super.onBackPressed();
        }
    }

    @Override
    protected ElevationLevel getLevel() {
        return ElevationLevel.DontChange;
    }
}
