/*
 * Shows one coupon that can still be taken as a fixed-height card and switches it between a take
 * state, a loading state and a taken state. updateCoupon binds the coupon through onCouponLoaded
 * and then picks one of those states. playTakeAnimation moves from take to taken with a fly-out
 * and an entrance run by CouponAnimationHelper. While a countdown is shown, the view registers its
 * weak self reference with the shared CountdownManager, which then calls updateCountdown; the view
 * unregisters once the end time has passed. setCountdownManager, setPresenter and
 * setCouponAnalytics must be called before a countdown state is shown or the take button is
 * pressed, since those paths use the fields without null checks.
 */
package com.torlanix.module.coupon.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.module.base.utils.DateUtils2;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.countdown.CountdownListener;
import com.torlanix.module.base.ui.countdown.CountdownManager;
import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.service.CouponEventListener;
import com.torlanix.module.coupon.ui.util.CountdownFormatter;
import com.torlanix.module.coupon.ui.util.DateFormatter;
import com.torlanix.module.coupon.ui.list.CouponListContract;

import java.lang.ref.WeakReference;
import java.util.Date;

public class AvailableCouponView extends CardView implements CountdownListener,CouponTicketItem {

    //==== views
    TextView                      titleText;
    TextView                      priceText;
    TextView                      ruleText;
    TextView                      endTimeText;
    TextView                      countdownTitleText;
    TextView                      countdownText;
    TextView                      takenText;
    Button                        takeButton;
    ImageView                     loadingView;
    LinearLayout                  useTagLayout;


    //==== animation helper
    CouponAnimationHelper animator;

    //==== property
    private Coupon                coupon;
    /**
     * Used by the take button and the login dialog to check login and to hand over the take; set
     * through setPresenter.
     */
    CouponListContract.Presenter presenter;
    /**
     * Receives one UI-action event for each take press by a logged-in user.
     */
    CouponEventListener           analytics;

    /**
     * Shared ticker supplied from outside; it stays null until setCountdownManager is called, so
     * the countdown paths fail if they run first.
     */
    private CountdownManager countdownManager;
    /**
     * Created once in initViews, so register and unregister always hand the manager the same
     * reference object; being weak, it lets the manager refer to this view without keeping it
     * reachable.
     */
    private WeakReference<CountdownListener> selfRef;

    /**
     * Sets a 137 dp height and 5 dp corner radius, inflates the available-ticket layout into this
     * card and caches its child views; every later method relies on these fields being filled.
     */
    private void initViews(Context pContext) {
        //==== config view height
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(137.0F, getResources().getDisplayMetrics()));
        setLayoutParams(params);
        float radius = DimensionUtils.dpToPx(5.0F, getResources().getDisplayMetrics());
        setRadius(radius);
        setBackgroundColor(ContextCompat.getColor(pContext, android.R.color.transparent));
        //==== inflate
        inflate(pContext, CouponResources.Layout2.coupon_ticket_available, this);
        //==== get views
        titleText = (TextView) findViewById(CouponResources.Id.coupon_list_item_title);
        priceText = (TextView) findViewById(CouponResources.Id.coupon_list_item_price);
        ruleText = (TextView) findViewById(CouponResources.Id.coupon_list_item_rule);
        endTimeText = (TextView) findViewById(CouponResources.Id.coupon_list_item_end_time);
        countdownTitleText = (TextView) findViewById(CouponResources.Id.coupon_list_item_countdown_title);
        countdownText = (TextView) findViewById(CouponResources.Id.coupon_list_item_countdown);
        takeButton = (Button) findViewById(CouponResources.Id.coupon_list_item_take_button);
        takenText = (TextView) findViewById(CouponResources.Id.coupon_list_item_countdown_taken);
        loadingView = (ImageView) findViewById(CouponResources.Id.coupon_list_item_loading);
        useTagLayout = (LinearLayout) findViewById(CouponResources.Id.coupon_list_item_use_tag_offline_layout);
        //==== init animator
        animator = new CouponAnimationHelper();

        selfRef = new WeakReference<>(this);
    }

    public void setPresenter(CouponListContract.Presenter pPresenter) {
        presenter = pPresenter;
    }

    public void setCouponAnalytics(CouponEventListener pCouponListener){
        analytics = pCouponListener;
    }

    /**
     * Binds pCoupon first so that this.coupon and the take-button listener are current, then
     * chooses exactly one state. Loading wins over pShowTicket, so updateCoupon(c, true, true)
     * shows the spinner, not the taken state.
     */
    public void updateCoupon(Coupon pCoupon, boolean pIsLoading, boolean pShowTicket) {
        onCouponLoaded(pCoupon);
        if (pIsLoading) {
            animator.startLoading(takeButton, loadingView);
        } else if (pShowTicket) {
            updateTakenState(isUseWindowOpen(coupon));
        } else {
            showTakeState(this.coupon);
        }
    }

    /**
     * Fills the title, used tag, price and rule from the coupon and hides the loading image; it
     * does not touch the countdown, which the state chosen by updateCoupon sets up. Each call
     * replaces the take button's click listener.
     */
    @Override
    public void onCouponLoaded(Coupon pCoupon) {
        this.coupon = pCoupon;

        if (coupon.isGift()){
            titleText.setText(CouponResources.String.coupon_list_item_title_first_download);
        }else{
            titleText.setText(CouponResources.String.coupon_list_item_title);
        }


        if (coupon.isUsed()){
            useTagLayout.setVisibility(VISIBLE);
        }else{
            useTagLayout.setVisibility(GONE);
        }

        priceText.setText(getContext().getString(CouponResources.String.taiwan_price_format, coupon.getDiscount()));
        // Free coupons show their own rate in the rule text; all others show a fixed 1.0 rate.
        if (pCoupon.isFree()){
            ruleText.setText(getResources().getString(CouponResources.String.coupon_list_item_rule, pCoupon.getRate()));
        }else{
            ruleText.setText(getResources().getString(CouponResources.String.coupon_list_item_rule, 1.0f));
        }
        loadingView.setVisibility(View.GONE);
        takeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the coupon field at click time, so a later rebind changes
                // which coupon is sent. Logged-out users get the dialog instead of the analytics
                // event.
                if (!presenter.isLoggedIn()) {
                    showLoginDialog();
                } else {
                    analytics.onCouponDetails(
                            getContext().getString(CouponResources.String.ga_category_ui_action),
                            getContext().getString(CouponResources.String.ga_action_btn_press),
                            getContext().getString(CouponResources.String.ga_label_get_drawout));
                    presenter.onCouponClick(coupon);
                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch and has only an OK button. That
     * button calls presenter.onCouponClick with the current coupon and sends no analytics event.
     */
    private void showLoginDialog() {
        //==== need login
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(CouponResources.String.coupon_login_dialog_title);
        dialog.setPositiveButton(CouponResources.String.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.onCouponClick(coupon);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Ends the loading state, then flies out the countdown, date and button views. Only after that
     * animation ends is the taken state laid out and the entrance played, so the entrance starts
     * from views that already carry the new text and visibility.
     */
    public void playTakeAnimation() {
        animator.stopLoading();
        animator.playFlyOut(getContext(), countdownText, countdownTitleText, endTimeText, takeButton, loadingView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The window check is made when the animation ends, so it reflects the time at
                // which the taken state is actually shown.
                boolean isUseWindowOpen = isUseWindowOpen(coupon);
                updateTakenState(isUseWindowOpen);
                //==== play entrance
                animator.playEntrance(countdownText, countdownTitleText, endTimeText, takenText, isUseWindowOpen);
            }
        });
    }

    /**
     * Hides the take button, shows the taken label, then shows either a live countdown to the use
     * start date or a formatted date. Translation and alpha are reset first because the fly-out
     * may have left those views moved or faded.
     */
    private void updateTakenState(boolean pIsUseWindowOpen) {
        takeButton.setVisibility(View.GONE);
        takenText.setVisibility(View.VISIBLE);

        if (pIsUseWindowOpen) {
            //==== use window opened
            //==== reset arributes
            countdownTitleText.setTranslationX(0.0F);
            countdownText.setTranslationX(0.0F);
            countdownTitleText.setAlpha(1.0F);
            countdownText.setAlpha(1.0F);
            //==== update counter
            countdownEnd = coupon.getUseStartDate().getTimeLong();

            // Unregistering before registering refreshes the subscription whether or not this view
            // was already registered, for example by showTakeState.
            countdownManager.unregister(selfRef);
            countdownManager.register(selfRef);

            // Writes the first value at once so the text is correct before the manager's next
            // tick.
            String countdown = new CountdownFormatter().format(countdownEnd, System.currentTimeMillis());
            countdownText.setText(countdown);
            countdownTitleText.setText(CouponResources.String.coupon_list_item_use_countdown);
            countdownTitleText.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.VISIBLE);
            endTimeText.setVisibility(View.GONE);
        } else {
            //==== use window not opened
            //==== reset arributes
            endTimeText.setTranslationX(0.0F);
            endTimeText.setAlpha(1.0F);
            //==== update end date
            String useEndTime = DateFormatter.formatDate(getContext(), new Date(coupon.getUseStartDate().getTimeLong()));
            String formatUseEndTime = getContext().getString(CouponResources.String.coupon_list_item_use_end_time, useEndTime);
            endTimeText.setText(formatUseEndTime);
            countdownTitleText.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            endTimeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores every animated view to full opacity and zero offset, since a previous take
     * animation may have left them moved or faded. It then shows the take button with either a
     * countdown to the coupon's end date or that end date as text.
     */
    private void showTakeState(Coupon pCoupon) {
        //==== reset arributes
        takeButton.setTranslationX(0.0F);
        takenText.setTranslationX(0.0F);
        countdownTitleText.setTranslationX(0.0F);
        countdownText.setTranslationX(0.0F);
        endTimeText.setTranslationX(0.0F);
        takeButton.setAlpha(1.0F);
        takenText.setAlpha(1.0F);
        countdownTitleText.setAlpha(1.0F);
        countdownText.setAlpha(1.0F);
        endTimeText.setAlpha(1.0F);

        takeButton.setVisibility(View.VISIBLE);
        takenText.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        takeButton.setText(CouponResources.String.coupon_list_item_take);
        //==== update time
        if (isTakeWindowOpen(pCoupon)) {
            //==== taken window opened
            countdownEnd = pCoupon.getEndDate().getTimeLong();

            // Registers without unregistering first; updateCountdown unregisters once countdownEnd
            // has passed.
            countdownManager.register(selfRef);

            String countdown = new CountdownFormatter().format(countdownEnd, System.currentTimeMillis());
            countdownText.setText(countdown);
            countdownTitleText.setText(CouponResources.String.coupon_list_item_take_countdown);
            countdownTitleText.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.VISIBLE);
            endTimeText.setVisibility(View.GONE);
        } else {
            //==== taken window not opened
            String endTime = DateFormatter.formatDate(getContext(), new Date(pCoupon.getEndDate().getTimeLong()));
            String formatEndTime = getContext().getString(CouponResources.String.coupon_list_item_take_end_time, endTime);
            endTimeText.setText(formatEndTime);
            countdownTitleText.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            endTimeText.setVisibility(View.VISIBLE);
        }
    }

    public AvailableCouponView(Context pContext) {
        super(pContext);
        initViews(pContext);
    }

    /**
     * Clicks on the whole card, not the take button, pass the currently bound coupon to the
     * listener.
     */
    public void setOnClickCouponListener(final CouponModelListener pCouponListener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pCouponListener.onCouponLoaded(coupon);
            }
        });
    }

    public void setCountdownManager(CountdownManager pCountdownManager) {
        countdownManager = pCountdownManager;
    }

    /**
     * Epoch milliseconds the shown countdown runs to: the end date in the take state and the use
     * start date in the taken state. updateCountdown reads it on every tick.
     */
    long countdownEnd;

    /**
     * Both window checks pass the relevant date and 1 to DateUtils2.isBeforeDaysFromNow; the
     * result decides between a countdown and a plain date.
     */
    private boolean isUseWindowOpen(Coupon pCoupon) {
        return DateUtils2.isBeforeDaysFromNow(pCoupon.getUseStartDate().getTimeLong(), 1);
    }

    private boolean isTakeWindowOpen(Coupon pCoupon) {
        return DateUtils2.isBeforeDaysFromNow(pCoupon.getEndDate().getTimeLong(), 1);
    }

    /**
     * Called by the CountdownManager with its current time. Once countdownEnd is behind that time,
     * the formatter yields 00 : 00 : 00 and the view unregisters, so the zero text stays in place.
     */
    @Override
    public void updateCountdown(long pCurrentTime) {
        String countdown = new CountdownFormatter().format(countdownEnd, pCurrentTime);
        countdownText.setText(countdown);

        if (countdownEnd < pCurrentTime){
            countdownManager.unregister(selfRef);
        }

    }

    /**
     * Only hides the button; the taken label and countdown are left as they are.
     */
    public void hideTakeButton() {
        takeButton.setVisibility(View.GONE);
    }

}
