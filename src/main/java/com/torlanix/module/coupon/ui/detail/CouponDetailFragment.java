/*
 * Hosts the coupon detail screen. onCreateView pulls services from the CouponComponent singleton,
 * builds a CouponDetailView, and wires a CouponDetailPresenter to it using the coupon id and
 * source string stored by newInstance. The share menu item is built in onCreateOptionsMenu, which
 * may run before or after setShareVisible. For that reason the requested visibility is cached in
 * shareVisible and applied by whichever of the two runs second. Lifecycle callbacks forward to the
 * view: resume reports the page as shown, and pause cancels retries.
 */
package com.torlanix.module.coupon.ui.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.torlanix.module.base.callback.Reloadable;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.coupon.CouponComponent;
import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.service.CouponEventListener;
import com.torlanix.module.coupon.service.CouponImageLoader;
import com.torlanix.module.coupon.service.CouponMessageManager;
import com.torlanix.module.coupon.service.CouponRepository;
import com.torlanix.module.coupon.service.CouponTracker;

public class CouponDetailFragment extends DisposableActivity implements CouponDetailContract.ShareVisibilityListener {

    /**
     * Arguments are stored under the same keys that onCreateView reads, so the two must change
     * together.
     */
    public static CouponDetailFragment newInstance(int couponId, String from) {
        CouponDetailFragment f = new CouponDetailFragment();
        Bundle args = new Bundle();
        args.putInt("coupon_id", couponId);
        args.putString("from", from);
        f.setArguments(args);
        return f;
    }

    /**
     * A boxed Boolean, so null can mean no visibility has been requested yet; in that case
     * onCreateOptionsMenu leaves the item hidden.
     */
    private Boolean shareVisible;
    private CouponDetailPresenter presenter;
    private CouponImageLoader shareButtonHelper;
    private CouponDetailView detailView;
    /**
     * Null until onCreateOptionsMenu runs, which is why setShareVisible checks it.
     */
    private MenuItem shareMenuItem;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.setCustomTitleRes(CouponResources.String.title_coupon_detail);

        // Each getter's result is taken by its declared type, not its name. For example,
        // getPreference supplies the CouponTracker and getTracker supplies the image loader used
        // for the share icon.
        CouponComponent component = CouponComponent.getInstance();
        CouponRepository couponRepository = component.getCouponService();
        CouponTracker tracker = component.getPreference();
        CouponMessageManager cache = component.getCache();
        Reloadable baseContext = component.getBaseContext();
        CouponEventListener repository = component.getRepository();
        shareButtonHelper = component.getTracker();

        detailView = new CouponDetailView(getActivity());
        detailView.setShareHelper(tracker);
        detailView.setMenuDelegate(this);
        detailView.setMsgManager(cache);
        detailView.setCouponAnalytics(repository);

        // Requires the arguments set by newInstance; Bundle.getInt yields 0 when the id key is
        // absent.
        int couponId = getArguments().getInt("coupon_id");
        String from = getArguments().getString("from");

        // The presenter gets its own fresh DisposableContainer and is then handed back to the
        // view, so view and presenter each hold the other.
        presenter = new CouponDetailPresenter(detailView, new DisposableContainer(), couponRepository, couponId, from, baseContext);
        detailView.setPresenter(presenter);
        return detailView;
    }

    @Override
    public void onResume() {
        super.onResume();
        detailView.onPageShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        detailView.cancelRetry();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(CouponResources.Menu2.coupon_detail_share_type, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only a visible fragment acts on the choice. Returning false lets other fragments that
        // receive the same context-menu callback handle it.
        if (!getUserVisibleHint()) {
            return false;
        }
        detailView.share(getActivity(), item.getItemId());
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Hidden through the inherited menuHelper before this screen's own menu is inflated.
        menuHelper.setItemsVisible(false, false);

        inflater.inflate(CouponResources.Menu2.coupon_detail_menu, menu);
        shareMenuItem = menu.findItem(CouponResources.Id.action_navi_share);
        // The share item's action view opens a context menu rather than firing the item.
        // Registering it handles long presses, and the click listener below makes a plain tap open
        // the menu too.
        registerForContextMenu(shareMenuItem.getActionView());

        shareMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.showContextMenu();
            }
        });
        // Stays hidden until setShareVisible asks for it, either earlier (cached) or later.
        shareMenuItem.setVisible(false);
        ImageButton shareButton = (ImageButton) shareMenuItem.getActionView().findViewById(CouponResources.Id.share_icon_imagebutton);

        // Tints the share icon with the global navigation icon color, passed for both of the
        // loader's color arguments.
        shareButtonHelper
                .loadImage(shareButton, ThemeColors.getGlobalNaviIconColor(),
                        ThemeColors.getGlobalNaviIconColor());

        // Applies a visibility requested before the menu existed.
        if (shareVisible != null) {
            shareMenuItem.setVisible(shareVisible);
        }
    }

    @Override
    public void setShareVisible(boolean b) {
        // Cached so that a later onCreateOptionsMenu can reapply it.
        shareVisible = b;
        if (shareMenuItem != null) {
            shareMenuItem.setVisible(b);
        }
    }
}
