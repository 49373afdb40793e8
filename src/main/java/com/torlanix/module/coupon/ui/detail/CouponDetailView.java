/*
 * Renders the coupon detail screen as a passive view that a presenter drives. The presenter calls
 * the contract methods to switch between progress, empty, error and content states, and each of
 * these makes one direct child of this layout visible. showCoupon stores the coupon and rebuilds
 * the content list: a card chosen by the coupon's state goes on top, followed by title/content
 * rows. share and the offline-use dialog later read that stored coupon. The single action button
 * reflects the CouponAction held in buttonState, and clicks pass that state back to the presenter.
 * Collaborators arrive through setters and setPresenter and must be set before the methods that
 * use them run.
 */
package com.torlanix.module.coupon.ui.detail;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.countdown.CountdownManager;
import com.torlanix.module.coupon.R;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.service.CouponEventListener;
import com.torlanix.module.coupon.service.CouponMessageManager;
import com.torlanix.module.coupon.service.CouponTracker;
import com.torlanix.module.coupon.ui.animation.AvailableCouponView;
import com.torlanix.module.coupon.ui.animation.CollectedCouponView;
import com.torlanix.module.coupon.ui.animation.InvalidCouponView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponDetailView
        extends RelativeLayout
        implements CouponDetailContract.DetailView {

    /**
     * Views looked up once in initViews from the inflated layout; contentInner is the container
     * whose children are rebuilt on every showCoupon.
     */
    View contentView;
    LinearLayout contentInner;
    View shadowView;
    View buttonContainer;
    TextView actionText;
    View actionLoading;
    View emptyView;
    View progressView;
    View errorView;
    Button commonActionButton;

    /**
     * Built once in initViews and reused; it is shown only when the user taps COLLECT while logged
     * out.
     */
    AlertDialog loginDialog;

    /**
     * Spins the loading indicator while a collect request runs; showCollecting starts it and
     * showActionWithReason cancels it.
     */
    private ObjectAnimator spinAnimator;
    /**
     * Captured from the layout before any state is applied, so showActionWithReason can undo the
     * disabled look that NONE sets.
     */
    private Drawable actionDefaultBackground;
    private ColorStateList actionDefaultTextColor;
    /**
     * Formats every period row as year/month/day and 24-hour time, using the device's default time
     * zone and locale, because SimpleDateFormat is built without either.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * Posted with a delay by showEndTime and removed by cancelRetry; each run asks the presenter
     * to reload the detail.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.loadDetail();
        }
    };

    /**
     * Last coupon passed to showCoupon. share, the offline-use dialog and the row builders read
     * it, so they need showCoupon to have run first.
     */
    private Coupon coupon;

    private CouponDetailContract.Presenter presenter;

    /**
     * Current action of the button, set only in showActionWithReason and passed back to the
     * presenter on each click or login-dialog confirm.
     */
    private CouponDetailContract.CouponAction buttonState;

    private CouponTracker shareHelper;
    private CouponDetailContract.ShareVisibilityListener menuDelegate;
    private CouponMessageManager msgManager;
    private CouponEventListener couponAnalytics;

    public CouponDetailView(@NonNull Context context) {
        super(context);

        initViews();
    }

    /**
     * Inflates the layout into this view, then wires the click handlers, the spinner animation and
     * the login dialog. The handlers read presenter and buttonState only when clicked, so
     * setPresenter can come after construction.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.detail, this);

        this.setBackgroundColor(
                ContextCompat.getColor(getContext(), R.color.bg_coupon_detail)
        );

        contentView = findViewById(R.id.content);
        contentInner = (LinearLayout) findViewById(R.id.content_inner);

        shadowView = findViewById(R.id.shadow);
        buttonContainer = findViewById(R.id.detail_button_container);

        actionText = (TextView)findViewById(R.id.detail_action);
        // Read before any state styling is applied, so these hold the layout's own background and
        // text colors.
        actionDefaultBackground = actionText.getBackground();
        actionDefaultTextColor = actionText.getTextColors();
        actionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A COLLECT tap while logged out shows the login dialog instead of reaching the
                // presenter. Every other action, and COLLECT while logged in, goes straight to
                // onActionClick.
                if (buttonState == CouponDetailContract.CouponAction.COLLECT && !presenter.isLoggedIn()) {
                    loginDialog.show();
                    return;
                }

                presenter.onActionClick(buttonState);
            }
        });
        actionLoading = findViewById(R.id.detail_action_loading);

        emptyView = findViewById(R.id.empty_view);
        progressView = findViewById(R.id.progress);
        errorView = findViewById(R.id.coupon_detail_error);
        commonActionButton = (Button) findViewById(R.id.coupon_common_action_button);
        commonActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadDetail();
            }
        });

        // Animates the rotation property to 720 degrees, two full turns per cycle.
        spinAnimator = ObjectAnimator.ofFloat(actionLoading, ROTATION, 2 * 360);
        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Each 600 ms cycle restarts from zero and repeats until cancelled. The decelerate
        // interpolator with factor 1.3 makes each pair of turns slow down toward its end.
        spinAnimator.setDuration(600);
        spinAnimator.setInterpolator(new DecelerateInterpolator(1.3f));

        loginDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.coupon_login_dialog_title)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming passes whatever buttonState holds at click time to the
                        // presenter, not the value at the moment the dialog was shown.
                        presenter.onActionClick(buttonState);
                    }
                })
                .create();
    }

    /* ---------- Dependencies -------------------------------------------------------------------*/

    public void setShareHelper(CouponTracker shareHelper) {
        this.shareHelper = shareHelper;
    }

    public void setMenuDelegate(CouponDetailContract.ShareVisibilityListener menuDelegate) {
        this.menuDelegate = menuDelegate;
    }

    public void setMsgManager(CouponMessageManager msgManager) {
        this.msgManager = msgManager;
    }

    public void setCouponAnalytics(CouponEventListener couponAnalytics) {
        this.couponAnalytics = couponAnalytics;
    }

    /* ---------- View Contract ------------------------------------------------------------------*/

    @Override
    public void setPresenter(CouponDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Inform screen is shown to user.
     */
    public void onPageShown() {
        // Starts the detail load and then reports the page view. couponAnalytics must already be
        // set through setCouponAnalytics, or this line throws.
        presenter.loadDetail();
        couponAnalytics.onCouponCode(getContext().getString(R.string.ga_ecoupon_detail));
    }

    /**
     * Cancel revalidation of UI.
     */
    public void cancelRetry() {
        // Removes any pending delayed reload posted by showEndTime; it does nothing if none is
        // queued.
        removeCallbacks(retryRunnable);
    }

    @Override
    public void showProgress() {
        showOnlyChild(progressView);
    }

    @Override
    public void showCoupon(Coupon coupon) {
        this.coupon = coupon;

        // Row order here is the on-screen order. Rebuilding from an empty container keeps repeated
        // showCoupon calls from stacking duplicate rows.
        clearItems();
        addDetailCard();
        addPeriodRow();
        addLimitationRow();
        addUsablePlaceRow();
        // The code row appears only for promotion coupons. Non-promotion coupons have no code row.
        if (coupon.isPromotion()) {
            addCodeRow();
        }
        addNameRow();
        addDescriptionRow();
        addNoticeRow();

        showOnlyChild(contentView);
    }

    private void clearItems() {
        contentInner.removeAllViews();
    }

    public boolean share(Activity activity, int buttonId) {

        // Returns true when buttonId matches one of the four share ids, letting the caller tell
        // handled from unhandled menu items. Any other id returns false with no call made.
        boolean handled = true;

        if (buttonId == R.id.share_fb) {
            // Each branch forwards the stored coupon's count, detail and discount to shareHelper;
            // this branch also passes the title.
            shareHelper.trackCollectWithCode(activity, coupon.getCount(),
                    coupon.getTitle(), coupon.getDetail(), coupon.getDiscount());
        } else if (buttonId == R.id.share_line) {
            shareHelper.trackCollect(activity, coupon.getCount(),
                    coupon.getDetail(), coupon.getDiscount());
        } else if (buttonId == R.id.share_sms) {
            shareHelper.trackUse(activity, coupon.getCount(),
                    coupon.getDetail(), coupon.getDiscount());
        } else if (buttonId == R.id.share_mail) {
            shareHelper.trackView(activity, coupon.getCount(),
                    coupon.getDetail(), coupon.getDiscount());
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void showShareButton(boolean show) {
        menuDelegate.setShareVisible(show);
    }

    @Override
    public void showCollecting() {
        // Replaces the label with the spinner and blocks taps so a second collect cannot start.
        // showActionWithReason later restores text, visibility and clickability.
        spinAnimator.start();
        actionText.setText("");
        actionText.setClickable(false);
        actionLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCollectSuccess() {
        msgManager.showMessage(getContext(), getContext().getString(R.string.coupon_detail_collect_success));
    }

    @Override
    public void showCollectError(int titleId, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(titleId));

        // A null or empty message leaves only the title in the dialog.
        if (message != null && !message.isEmpty()) {
            builder.setMessage(message);
        }

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.loadDetail();
            }
        });

        // The dialog cannot be dismissed without OK, so the detail is always reloaded after a
        // collect error.
        builder.setCancelable(false);

        builder.show();
    }

    @Override
    public void showEmpty() {
        showOnlyChild(emptyView);
    }

    @Override
    public void showLoadError() {
        showOnlyChild(errorView);
    }

    private void showOnlyChild(View childShown) {
        // Works only on direct children of this layout, hiding every one except childShown. Views
        // nested deeper are untouched, and a view that is not a direct child leaves all children
        // hidden.
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            // Identity comparison: only the same view instance is shown.
            if (child == childShown) {
                child.setVisibility(VISIBLE);
            } else {
                child.setVisibility(GONE);
            }
        }
    }

    @Override
    public void showTitle(int titleId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(titleId));

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    @Override
    public void showUnknownState() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.coupon_detail_error));

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The context is cast to Activity here, so this view must be created with an
                // Activity context or the tap throws ClassCastException.
                dialog.dismiss();
                ((Activity) getContext()).finish();
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void promptLogin() {
        SchemeNavigator.navigateToLoginWithFlag(getContext(), null, new Bundle(), false);
    }

    @Override
    public void onUseOnline() {
        SchemeNavigator.navigateToHomepage(getContext());
    }

    @Override
    public void onUseOffline() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.coupon_offline_dialog_confirm_use_title));
        builder.setMessage(getContext().getString(R.string.coupon_offline_dialog_confirm_use_msg));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the coupon stored by showCoupon at the moment OK is tapped.
                SchemeNavigator.navigateToOfflineCoupon(getContext(), coupon.getCount());
            }
        });
        // A null listener means Cancel only closes the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /* ---------- Show detail item ---------------------------------------------------------------*/

    private void addDetailCard() {
        View card = createDetailCard();
        // States outside the listed groups yield no card, so the content then starts directly with
        // the rows.
        if (card != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final DisplayMetrics dm = getResources().getDisplayMetrics();
            final int padding = DimensionUtils.dpToPx(10, dm);
            lp.topMargin = padding;
            lp.rightMargin = padding;
            lp.leftMargin = padding;
            // Inserted at index 0 with 10 dp margins on top, left and right, keeping the card
            // above every row.
            contentInner.addView(card, 0, lp);
        }
    }

    private View createDetailCard() {
        View card;
        // Collected and not-yet-usable coupons share one card, available and not-yet-collectable
        // coupons share another, and the used, ineligible, exhausted and expired states share the
        // invalid card.
        switch (coupon.getState()) {
            case BEFORE_USE_TIME:
            case COLLECTED: {
                CollectedCouponView couponView = new CollectedCouponView(getContext());
                // Each new card gets its own CountdownManager, so a rebuild does not share timers
                // with an earlier card.
                couponView.setCountdownManager(new CountdownManager());
                couponView.onCouponLoaded(coupon);
                card = couponView;
                break;
            }
            case BEFORE_COLLECT_TIME:
            case AVAILABLE: {
                AvailableCouponView couponView = new AvailableCouponView(getContext());
                couponView.setCountdownManager(new CountdownManager());
                // The take button is hidden because the screen's own action button handles
                // collecting.
                couponView.updateCoupon(coupon, false, false);
                couponView.hideTakeButton();
                card = couponView;
                break;
            }
            case USED:
            case FIRST_DOWNLOAD_NOT_QUALIFIED:
            case FIRST_DOWNLOAD_COLLECTED:
            case NO_MORE_COUPONS:
            case AFTER_COLLECT_TIME:
            case AFTER_USE_TIME: {
                InvalidCouponView couponView = new InvalidCouponView(getContext());
                couponView.onCouponLoaded(coupon);
                couponView.hideStatus();
                card = couponView;
                break;
            }
            default:
                card = null;
        }
        return card;
    }

    private void addPeriodRow() {
        // Collected, not-yet-usable, used and use-expired coupons show the use period; every other
        // state shows the collect period.
        switch (coupon.getState()) {
            case BEFORE_USE_TIME:
            case COLLECTED:
            case USED:
            case AFTER_USE_TIME: {
                addUsePeriodRow();
                break;
            }
            default: {
                addTakePeriodRow();
                break;
            }
        }
    }


    private void addTakePeriodRow() {
        // The row is skipped unless both dates are present; each date's millisecond value is
        // formatted and joined with " - ".
        if (coupon.getStartDate() == null || coupon.getEndDate() == null) {
            return;
        }

        String takePeriod = getContext().getString(R.string.detail_item_title_take_period);
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(dateFormat.format(new Date(coupon.getStartDate().getTimeLong())));
        timeBuilder.append(" - ");
        timeBuilder.append(dateFormat.format(new Date(coupon.getEndDate().getTimeLong())));
        addRow(takePeriod, timeBuilder.toString());
    }

    private void addUsePeriodRow() {
        if (coupon.getUseEndDate() == null || coupon.getUseStartDate() == null) {
            return;
        }

        String usePeriod = getContext().getString(R.string.detail_item_title_use_period);
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(dateFormat.format(new Date(coupon.getUseEndDate().getTimeLong())));
        timeBuilder.append(" - ");
        timeBuilder.append(dateFormat.format(new Date(coupon.getUseStartDate().getTimeLong())));
        addRow(usePeriod, timeBuilder.toString());
    }

    private void addLimitationRow() {
        String limitation;
        // The amount is multiplied by 100 for display, so 0.15 becomes 15.0. Non-free coupons pass
        // a fixed 1 as the first format argument instead of the rate.
        if (coupon.isFree()) {
            limitation = getContext().getString(
                    R.string.detail_item_content_limitation,
                    coupon.getRate(), coupon.getAmount() * 100.0);
        } else {
            limitation = getContext().getString(
                    R.string.detail_item_content_limitation,
                    1f, coupon.getAmount() * 100.0);
        }

        addRow(getContext().getString(R.string.detail_item_title_limitation), limitation);
    }

    private void addUsablePlaceRow() {
        StringBuilder builder = new StringBuilder();

        // Both labels are joined with "/" when both flags hold. When neither holds, the row is
        // still added with empty content.
        if (coupon.isCollected()) {
            builder.append(getContext().getString(R.string.detail_online_use));
        }
        if (coupon.isUsed()) {
            if (builder.length() > 0) {
                builder.append("/");
            }
            builder.append(getContext().getString(R.string.detail_offline_use));
        }

        addRow(getContext().getString(R.string.detail_item_title_usable_place), builder.toString());
    }

    private void addCodeRow() {
        String codeContent = coupon.isPromotion() ? coupon.getExtra() : coupon.getCouponId();
        addRow(getContext().getString(R.string.detail_item_title_code), codeContent);
    }

    private void addNameRow() {
        // Skipped when the value is null or only whitespace; the untrimmed value is shown
        // otherwise.
        if (coupon.getImageUrl() == null || coupon.getImageUrl().trim().length() == 0)
            return;

        String couponContent = coupon.getImageUrl();
        addRow(getContext().getString(R.string.detail_item_title_name), couponContent);
    }

    private void addDescriptionRow() {
        // Same rule as the row above: null or blank descriptions add no row, and the original
        // untrimmed text is shown.
        if (coupon.getDescription() == null || coupon.getDescription().trim().length() == 0)
            return;

        String couponContent = coupon.getDescription();
        addRow(getContext().getString(R.string.detail_item_title_description), couponContent);
    }

    private void addNoticeRow() {
        final double percentage = coupon.getAmount() * 100.0;

        Spanned couponContent;
        // Gift coupons use a different notice string. Html.fromHtml turns its markup into styled
        // text, which addRow accepts as a CharSequence.
        if (coupon.isGift()) {
            couponContent = Html.fromHtml(String.format(
                    getContext().getString(R.string.detail_notice_firstdownload)));
        } else {
            couponContent = Html.fromHtml(String.format(
                    getContext().getString(R.string.detail_notice)));
        }

        addRow(getContext().getString(R.string.detail_item_title_notice), couponContent);
    }

    private void addRow(String title, CharSequence content) {
        // Every row uses full width. The first row gets a 10 dp top margin and later rows 8 dp, so
        // the first row lines up with the card's 10 dp margin.
        CouponDetailItemView itemView = new CouponDetailItemView(getContext());
        itemView.setItem(title, content);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        if (isFirstRow()) {
            final int padding = DimensionUtils.dpToPx(10, dm);
            lp.topMargin = padding;
        } else {
            final int padding = DimensionUtils.dpToPx(8, dm);
            lp.topMargin = padding;
        }
        contentInner.addView(itemView, lp);
    }

    private boolean isFirstRow() {
        // Scans the whole container for a CouponDetailItemView. The card is not one, so the first
        // row added after the card still counts as first.
        for (int i = 0, count = contentInner.getChildCount(); i < count; i++) {
            View view = contentInner.getChildAt(i);
            if (view instanceof CouponDetailItemView) {
                return false;
            }
        }
        return true;
    }

    /* ---------- View Contract: Actions ---------------------------------------------------------*/

    @Override
    public void showAction(CouponDetailContract.CouponAction action) {
        // Passes -1 as the reason, which is read only when the action is NONE.
        showActionWithReason(action, -1);
    }

    @Override
    public void showActionWithReason(CouponDetailContract.CouponAction action, int noneActionReason) {
        // Stored before styling so the click handlers see the new action.
        buttonState = action;

        // Restored on every call so that moving away from NONE drops the disabled background and
        // color.
        actionText.setBackground(actionDefaultBackground);
        actionText.setTextColor(actionDefaultTextColor);

        switch (buttonState) {
            case COLLECT:
                actionText.setText(getContext().getString(R.string.detail_action_collect));
                break;
            case USE_OFFLINE:
                actionText.setText(getContext().getString(R.string.detail_action_use_at_store));
                break;
            case USE_ONLINE:
                actionText.setText(getContext().getString(R.string.detail_action_back_to_home));
                break;
            case NONE:
                // The default background and text color are restored before the switch, so a
                // later action does not keep the disabled look.
                actionText.setBackground(
                        ContextCompat.getDrawable(getContext(), R.drawable.btn_coupon_detail_action_none)
                );
                actionText.setTextColor(
                        ContextCompat.getColor(getContext(), R.color.btn_coupon_detail_action_text_disable)
                );
                actionText.setText(noneActionReason);
                break;
            default:
                break;
        }

        // Undoes showCollecting: the spinner is hidden and stopped, and the label becomes visible
        // again.
        actionLoading.setVisibility(GONE);
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        actionText.setVisibility(VISIBLE);

        // Only NONE leaves the button unclickable; any other action re-enables clicks, including
        // after showCollecting disabled them.
        if (buttonState == CouponDetailContract.CouponAction.NONE) {
            actionText.setClickable(false);
        } else {
            actionText.setClickable(true);
        }
    }

    @Override
    public void hideAction() {
        // Hides both the button area and its shadow; no method here shows them again.
        shadowView.setVisibility(GONE);
        buttonContainer.setVisibility(GONE);
    }

    @Override
    public void showEndTime(long endMillis) {
        // Schedule next check
        final long defer = endMillis - System.currentTimeMillis();
        // A reload is scheduled only for a future end time. For example, an endMillis 5000 ms
        // ahead posts retryRunnable after 5 seconds, while a past or current endMillis posts
        // nothing.
        if (defer > 0) {
            postDelayed(retryRunnable, defer);
        }
    }

    @Override
    public void showActionButton(int titleId, int actionId, int actionButtonId) {
        // Resolves the three string resources and reports them to analytics; the button itself is
        // not changed here.
        couponAnalytics.onCouponDetails(
                getContext().getString(titleId),
                getContext().getString(actionId),
                getContext().getString(actionButtonId)
        );
    }
}
