/*
 * Shows the cart's e-coupons so the member can choose one and writes the choice back to the cart
 * service. onCreate wires the views and adapter, shows the loading state, then registers an action
 * listener whose callback fills the list from the cart. Tapping a selectable row moves the
 * selection in the adapter and updates the submit label. Submit sends the chosen coupon's slave id
 * or 0, asks the cart to refresh, and closes. The cart service and coupon repository come from the
 * shared CouponComponent.
 */
package com.torlanix.module.coupon.ui.use.online;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.module.base.elevation.ViewStylerProxy;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.retrofit.actionbar.BackActionBarActivity;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.coupon.CouponComponent;
import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.model.CouponInfo;
import com.torlanix.module.coupon.service.CouponActionListener;
import com.torlanix.module.coupon.service.CouponCartService;
import com.torlanix.module.coupon.service.CouponRepository;

import java.util.List;

/**
 * Screen behind the coupon_online_use scheme, opened from the cart: lists the cart's e-coupons,
 * lets the member pick one (or none) and hands the choice back to the cart, which reloads when
 * it shows again.
 */
public class CouponOnlineUseActivity extends BackActionBarActivity implements OnOnlineCouponItemClickListener {

    private CouponCartService cartService;
    private CouponRepository couponRepository;
    private CouponOnlineUseAdapter adapter;

    private View progressBar;
    private View emptyView;
    private RecyclerView recyclerView;
    private View submitLayout;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CouponComponent component = CouponComponent.getInstance();
        cartService = component.getCallback();
        couponRepository = component.getCouponService();

        // The content view must be set before the findViewById lookups below, or they return null.
        setContentView(CouponResources.Layout2.coupon_online_use_layout);
        initToolbar();

        progressBar = findViewById(CouponResources.Id.coupon_online_use_progressbar);
        emptyView = findViewById(CouponResources.Id.coupon_online_use_empty_layout);
        recyclerView = (RecyclerView) findViewById(CouponResources.Id.coupon_online_use_recyclerview);
        submitLayout = findViewById(CouponResources.Id.coupon_online_use_submit_layout);
        submitButton = (Button) findViewById(CouponResources.Id.coupon_online_use_submit_button);

        // The activity serves as both context and item listener, so row taps reach onItemClick and
        // onDetailClick.
        adapter = new CouponOnlineUseAdapter(this, this, component.getTracker());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // The list, empty view and submit bar stay hidden until the cart service calls back.
        showLoading();
        // Loads the cart afresh, then lists the coupons it offers.
        cartService.setActionListener(new CouponActionListener() {
            @Override
            public void onAction() {
                showCoupons();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(CouponResources.Id.activity_main_toolbar);
        // A layout without this toolbar keeps the default action bar untouched.
        if (toolbar == null) {
            return;
        }

        setSupportActionBar(toolbar);
        setActionBarTitle(getString(CouponResources.String.coupon_online_use_title));
        setupToolbar(toolbar);
        // Both colour arguments are the same global navigation icon colour.
        toolbar.setNavigationIcon(
            ViewStylerProxy.getInstance().tintDrawable(getResources().getDrawable(CouponResources.Drawable2.btn_navi_back),
                ThemeColors.getGlobalNaviIconColor(), ThemeColors.getGlobalNaviIconColor()));
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        submitLayout.setVisibility(View.GONE);
    }

    private void showCoupons() {
        progressBar.setVisibility(View.GONE);
        ShoppingCartData cartData = cartService.getCart();
        List<CouponInfo> coupons = couponRepository.toCartCoupons(cartData);
        // With no coupons only the empty view shows; the list and submit bar stay hidden from
        // showLoading.
        if (coupons.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // A cart with no chosen e-coupon (null) is passed as 0, which leaves the adapter's "don't
        // use" row selected unless a usable coupon's slave id is 0.
        Integer selectedSlaveId = cartData.getSelectedECouponSlaveId();
        adapter.setCoupons(coupons, selectedSlaveId == null ? 0 : selectedSlaveId);
        recyclerView.setVisibility(View.VISIBLE);
        submitLayout.setVisibility(View.VISIBLE);
        updateSubmitText();
    }

    private void updateSubmitText() {
        // The label tells whether submitting applies a coupon or none, and it is refreshed after
        // each selection.
        if (adapter.getSelectedCoupon() == null) {
            submitButton.setText(CouponResources.String.coupon_online_use_submit_no_use);
        } else {
            submitButton.setText(CouponResources.String.coupon_online_use_submit);
        }
    }

    /**
     * Sends the chosen coupon's slave id to the cart (0 for no coupon) and marks the cart for
     * recalculation, then closes.
     */
    private void submit() {
        CouponInfo selected = adapter.getSelectedCoupon();
        // getCount is the same value setCoupons compares with the cart's selected slave id when it
        // builds the rows.
        cartService.onCouponSelected(selected == null ? 0 : selected.getCount());
        cartService.onRefresh();
        finish();
    }

    @Override
    public void onItemClick(View v, CouponInfo couponInfo, int index) {
        // select ignores positions that are neither a usable coupon nor the "don't use" row, which
        // leaves the label as it was.
        adapter.select(index);
        updateSubmitText();
    }

    /**
     * Opens the coupon detail screen for the tapped coupon and passes the arg_from_other origin
     * flag.
     */
    @Override
    public void onDetailClick(CouponInfo couponInfo) {
        // The e-coupon id of a cart coupon is kept as its limit.
        SchemeNavigator.navigateToCouponDetail(this, couponInfo.getLimit(), "arg_from_other");
    }
}
