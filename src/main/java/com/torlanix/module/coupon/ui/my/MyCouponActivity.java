/*
 * Builds the my-coupon screen by taking shared services from the CouponComponent singleton and
 * adding a coupon key-in view and then a MyCouponView to a LinearLayout container. The two parts
 * get separate disposable holders: the key-in presenter's is cleared in onStop, while the list
 * presenter's is cleared only in onDestroy. Each resume records a page view and reloads the list,
 * so coming back to the screen shows fresh data.
 */
package com.torlanix.module.coupon.ui.my;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import com.torlanix.module.base.callback.Reloadable;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.actionbar.BackActionBarActivity;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.elevation.ViewStylerProxy;
import com.torlanix.module.coupon.CouponComponent;
import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.service.CouponEventListener;
import com.torlanix.module.coupon.service.CouponMessageManager;
import com.torlanix.module.coupon.service.CouponRepository;
import com.torlanix.module.coupon.service.PendingCouponPrefs;
import com.torlanix.module.coupon.ui.keyin.CouponKeyinPresenter;
import com.torlanix.module.coupon.ui.keyin.CouponKeyinView;

import io.reactivex.disposables.CompositeDisposable;

public class MyCouponActivity extends BackActionBarActivity {

    private MyCouponPresenter presenter;
    private MyCouponView view;
    private final DisposableContainer disposables =
        new DisposableContainer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each dependency is read once here and handed to the views and presenters built below.
        final CouponComponent component = CouponComponent.getInstance();
        final CouponRepository couponService = component.getCouponService();
        final CouponMessageManager msgManager = component.getCache();
        final Reloadable reloadable = component.getBaseContext();
        final CouponEventListener couponAnalytics = component.getRepository();
        final PendingCouponPrefs preferences = component.getDatabase();

        // setContentView must run before initToolbar and the findViewById calls, which look up
        // views in this layout.
        setContentView(CouponResources.Layout2.my_coupon_layout);
        initToolbar();

        LinearLayout container = (LinearLayout) findViewById(CouponResources.Id.my_coupon_layout_container);

        CouponKeyinView keyinView = new CouponKeyinView(this);
        keyinView.setMsgManager(msgManager);
        // The key-in presenter shares the activity's DisposableContainer, so its work is cleared
        // in onStop.
        CouponKeyinPresenter keyinPresenter =
            new CouponKeyinPresenter(couponService, reloadable, keyinView, disposables, false,
                preferences);
        keyinView.setPresenter(keyinPresenter);

        view = new MyCouponView(this);
        // The list presenter gets its own CompositeDisposable, which survives onStop, so
        // repository update events keep triggering loads until onDestroy.
        presenter = new MyCouponPresenter(couponService, view, new CompositeDisposable());
        view.setPresenter(presenter);
        // Analytics must be set here because onResume, which runs after onCreate, calls
        // trackPageView.
        view.setCouponAnalytics(couponAnalytics);

        container.addView(keyinView);
        // The list view fills the container's width and wraps its own height.
        container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(CouponResources.Id.activity_main_toolbar);

        // A layout without this toolbar skips all toolbar setup.
        if (toolbar == null) {
            return;
        }

        setSupportActionBar(toolbar);
        setActionBarTitle(getString(CouponResources.String.my_coupon_title));
        setupToolbar(toolbar);
        // The back icon is tinted with the global navigation icon color.
        toolbar.setNavigationIcon(
            ViewStylerProxy.getInstance().tintDrawable(getResources().getDrawable(CouponResources.Drawable2.btn_navi_back),
                ThemeColors.getGlobalNaviIconColor(), ThemeColors.getGlobalNaviIconColor()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.trackPageView();
        // Reloads each time the activity returns to the foreground, including the first start.
        presenter.refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        disposables.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's composite, which ends its repository update subscription and any
        // load still running.
        presenter.dispose();
    }

}
