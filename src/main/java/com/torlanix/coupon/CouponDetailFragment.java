/*
 * Shows one coupon's details and lets the user take it, or use it once taken. The coupon id comes
 * from the argument bundle. Each resume fetches the detail feed and passes its first item to
 * setCouponItem, which fills the views and then picks the bottom button state. If the take button
 * is pressed while no session is ready, shopTaking is set and a page is opened; the next load
 * after that, with a session ready, takes the coupon automatically unless it is already taken.
 * Take results update the cached item, the button and the first-download preference, or show an
 * error dialog that goes back. Using a coupon goes through a confirm dialog, then to a location
 * wizard or the using page, depending on origin type and a feature flag.
 */
package com.torlanix.coupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.InputFilter;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlanix.FeatureFlags;
import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.AppUtils;
import com.torlanix.data.model.php.PhpCouponItem;
import com.torlanix.data.model.php.PhpCouponList;
import com.torlanix.data.model.php.PhpCouponTakeStatus;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.dialog.ErrorDialogFragment;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.module.base.retrofit.DisposableFragment;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.coupon.service.ECouponPreferences;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.session.UserSessionManager;
import com.torlanix.share.CouponShareLauncher;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.ui.CouponDetailBottomButton;

import debug.DebugTracer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Build it through newInstance or createArguments so the argument bundle exists, because onCreate
 * reads the bundle without a null check.
 */
public class CouponDetailFragment extends DisposableFragment {

    /**
     * The cap is applied as a LengthFilter on the remark view in bindViews, so setText cuts remark
     * text to its first 300 characters.
     */
    private static final int MAX_LIMIT_COMMENT = 300;
    /**
     * Cap for the description view; description text longer than 100 characters is cut by the
     * filter when set.
     */
    private static final int MAX_LIMIT_DESCRIPTION = 100;

    /**
     * Read from the arguments in onCreate and used for the detail fetch, the take request and the
     * using page.
     */
    private int couponId;
    /**
     * Stored in onAttach; createConfirmDialog and the success toast use it instead of calling
     * getActivity.
     */
    private Context context;
    /**
     * Classifies the loaded coupon (kind, type, origin, remaining usage, first-download) for the
     * display and button decisions.
     */
    private CouponChecker rules;
    /**
     * Stays null until the first non-null item arrives, and is replaced on each later successful
     * load.
     */
    private PhpCouponItem couponItem;

    /**
     * Assigned in onCreateOptionsMenu and kept hidden until showCouponStatus decides, from the
     * coupon kind, whether sharing is offered.
     */
    private MenuItem shareMenuItem;

    // UI binding
    private ImageView couponImage;
    private TextView vipBadge;
    private TextView titleText;
    private TextView familyText;
    private TextView countText;
    private TextView descriptionText;
    private TextView expireText;
    private TextView storeText;
    private TextView commentText;

    private View commentContainer;
    private ProgressBar progressBar;
    private CouponDetailBottomButton bottomButton;
    /**
     * True when a take was requested while no session was ready. It can also be seeded from the
     * arguments, and it is cleared once onCouponLoaded acts on it.
     */
    private boolean shopTaking;

    public static Fragment newInstance(int couponId) {
        CouponDetailFragment fragment = new CouponDetailFragment();
        fragment.setArguments(createArguments(couponId));
        return fragment;
    }

    /**
     * Only the id is stored, so the shopTaking key is absent and onCreate falls back to false.
     */
    public static Bundle createArguments(int couponId) {
        Bundle args = new Bundle();
        args.putInt("com.torlanix.coupon.couponId", couponId);
        return args;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for dialogs and toasts built while the fragment is attached.
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu runs, which is where shareMenuItem gets assigned.
        this.setHasOptionsMenu(true);

        Bundle arguments = getArguments();
        // The key must match the one written by createArguments; a missing key yields 0.
        couponId = arguments.getInt("com.torlanix.coupon.couponId");

        // The trace text is the serial label followed directly by the id, e.g. id 42 gives the
        // label with "42" appended.
        String code = getString(R.string.coupon_detail_serial) + couponId;
        DebugTracer.getInstance().log(getActivity(), code);

        shopTaking = arguments.getBoolean("com.torlanix.coupon.shopTaking", false);
        rules = new CouponChecker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.coupon_detail_item, container, false);
        bindViews(view);
        return view;
    }

    /**
     * The same title/content sub-layout is included five times, so each pair is looked up inside
     * its own include container; a lookup from root would return the first include's views every
     * time.
     */
    private void bindViews(View root) {
        progressBar = (ProgressBar) root.findViewById(R.id.coupon_progressbar);

        // banner
        couponImage = (ImageView) root.findViewById(R.id.id_img_coupon_pic);
        titleText = (TextView) root.findViewById(R.id.id_tv_coupon_detail_titlebar);
        vipBadge = (TextView) root.findViewById(R.id.id_tv_coupon_vip);
        countText = (TextView) root.findViewById(R.id.id_tv_coupon_count);

        // explain
        View inc_coupon_detail_item_explain = root.findViewById(R.id.id_inc_coupon_detail_item_explain);
        TextView id_tv_coupon_item_description_title = (TextView) inc_coupon_detail_item_explain
                .findViewById(R.id.id_tv_coupon_item_description_title);
        descriptionText = (TextView) inc_coupon_detail_item_explain
                .findViewById(R.id.id_tv_coupon_item_description_content);

        familyText = (TextView) inc_coupon_detail_item_explain
                .findViewById(R.id.id_tv_coupon_item_description_family);

        // coupon expire
        View inc_coupon_detail_item_expire = root.findViewById(R.id.id_inc_coupon_detail_item_expire);
        TextView expire_title = (TextView) inc_coupon_detail_item_expire
                .findViewById(R.id.id_tv_coupon_item_description_title);
        expireText = (TextView) inc_coupon_detail_item_expire
                .findViewById(R.id.id_tv_coupon_item_description_content);

        // coupon branch store
        View inc_coupon_detail_item_branch_store = root.findViewById(R.id.id_inc_coupon_detail_item_branch_store);
        TextView branch_store_title = (TextView) inc_coupon_detail_item_branch_store
                .findViewById(R.id.id_tv_coupon_item_description_title);
        storeText = (TextView) inc_coupon_detail_item_branch_store
                .findViewById(R.id.id_tv_coupon_item_description_content);

        // coupon comment
        commentContainer = root.findViewById(R.id.id_inc_coupon_detail_item_comment);
        TextView commentTitle = (TextView) commentContainer
                .findViewById(R.id.id_tv_coupon_item_description_title);
        commentText = (TextView) commentContainer
                .findViewById(R.id.id_tv_coupon_item_description_content);

        // coupon warning
        View inc_coupon_detail_item_attention = root.findViewById(R.id.id_inc_coupon_detail_item_attention);
        TextView attention_title = (TextView) inc_coupon_detail_item_attention
                .findViewById(R.id.id_tv_coupon_item_description_title);
        TextView attention_content = (TextView) inc_coupon_detail_item_attention
                .findViewById(R.id.id_tv_coupon_item_description_content);

        // coupon action button
        bottomButton = (CouponDetailBottomButton) root.findViewById(R.id.coupon_detail_status_btn);

        // set max length
        limitLength(descriptionText, MAX_LIMIT_DESCRIPTION);
        // Filters are set before any text arrives, so every later setText on these views is
        // truncated.
        limitLength(commentText, MAX_LIMIT_COMMENT);

        // Section titles and the warning body are static strings, set once here; only the content
        // views change per coupon.
        id_tv_coupon_item_description_title.setText(getString(R.string.coupon_explain));
        expire_title.setText(getString(R.string.coupon_expire));
        branch_store_title.setText(getString(R.string.coupon_branch_store));
        commentTitle.setText(getString(R.string.coupon_comment));
        attention_title.setText(getString(R.string.coupon_warning));
        attention_content.setText(getString(R.string.coupon_warning_content));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCustomTitleRes(R.string.coupon_detail_title);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final MenuInflater inflater = getActivity().getMenuInflater();

        // The share choices are built each time the context menu is opened on the action view
        // registered in onCreateOptionsMenu.
        inflater.inflate(R.menu.salepage_share_type, menu);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // Context menu selections are offered to every fragment in the activity; returning false
        // when not visible lets another fragment handle the item.
        if (!getUserVisibleHint()) {
            return false;
        }
        if (item == null){
            return false;
        }
        // The launcher is built from the coupon held at selection time, so it shares whatever was
        // last loaded.
        final CouponShareLauncher shareChannel = new CouponShareLauncher(this.couponItem);
        int itemId = item.getItemId();
        if (itemId == R.id.share_fb) {
            shareChannel.shareDefault(getActivity());
        } else if (itemId == R.id.share_line) {
            shareChannel.shareByLink(getActivity());
        } else if (itemId == R.id.share_sms) {
            shareChannel.shareBySms(getActivity());
        } else if (itemId == R.id.share_mail) {
            shareChannel.shareByEmail(getActivity());
        } else {
            // Unknown items go to the default handling, and its result is returned as is.
            return super.onContextItemSelected(item);
        }

        return true;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menuHelper.setItemsVisible(false, false);
        inflater.inflate(R.menu.action_share, menu);

        shareMenuItem = menu.findItem(R.id.action_navi_share);
        // The share entry uses a custom action view, so it is registered for a context menu and
        // the click listener below opens that menu.
        registerForContextMenu(shareMenuItem.getActionView());

        ViewTintUtils.tintImageView((ImageButton) shareMenuItem.getActionView().findViewById(R.id.share_icon_imagebutton), ThemeColors.getGlobalNaviIconColor(),ThemeColors.getGlobalNaviIconColor());
        // Hidden until a coupon is shown, so sharing is not offered before content exists.
        shareMenuItem.setVisible(false);
        shareMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A plain click on the share button opens the share type context menu instead of
                // needing a long press.
                v.showContextMenu();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        String gaScreenName = getString(R.string.ga_screen_name_coupon_detail);
        sendGaScreenName(gaScreenName);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The spinner stays visible until a response arrives in onNext.
        this.progressBar.setVisibility(View.VISIBLE);

        // Runs on every resume, so the detail is refreshed after returning from the login or using
        // pages; this reload is what lets onCouponLoaded finish a pending take.
        addDisposable(TorlaNixApiClient.fetchCouponDetail(couponId)
                .subscribeWith(new SafeSubscriber<PhpCouponList>() {

                    @Override
                    public void onNext(PhpCouponList couponList) {
                        progressBar.setVisibility(View.GONE);

                        // A null list, null feed or empty feed only hides the spinner; the views
                        // keep whatever was shown before.
                        if (couponList == null
                                || couponList.feed == null
                                || !(couponList.feed.size() > 0)) {
                            return;
                        }

                        // Only the first entry of the feed is used, even if it holds more.
                        PhpCouponItem couponItem = couponList.feed.get(0);

                        onCouponLoaded(couponItem);
                    }

                }));
    }

    /**
     * Fills the screen first, so couponItem is current before the pending-take check reads it.
     */
    public void onCouponLoaded(PhpCouponItem couponItem) {
        this.setCouponItem(couponItem);
        // a take request was made before login
        if (isLoggedIn() && shopTaking) {
            // Cleared before taking, so a later resume or reload does not send the take a second
            // time.
            shopTaking = false;

            // take coupon
            if (this.couponItem.coupon.user_take_status == false) {
                takeCoupon();
            }
        }
    }


    /**
     * Shows the spinner and sends the take request; onNext hides the spinner before handling the
     * status.
     */
    private void takeCoupon() {
        progressBar.setVisibility(View.VISIBLE);

        addDisposable(TorlaNixApiClient.takeCoupon(couponId)
                .subscribeWith(new SafeSubscriber<PhpCouponTakeStatus>() {

                    @Override
                    public void onNext(PhpCouponTakeStatus couponTakeStatus) {
                        progressBar.setVisibility(View.GONE);
                        onTakeCouponResult(couponTakeStatus);
                    }
                }));
    }

    /**
     * The couponItem can be null.
     *
     * @param item The response coupon item.
     */
    private void setCouponItem(PhpCouponItem item) {
        // A non-null item replaces the cached coupon and redraws everything. A null item keeps the
        // old cache and shows a dialog whose button goes back.
        if (item != null) {
            this.couponItem = item;
            showCouponDetail();
        } else {
            new ErrorDialogFragment.Builder2(getActivity())
                    .setTitle(R.string.coupon_taked_over_dialog_title)
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CouponDetailFragment.this.getActivity().onBackPressed();
                        }
                    })
                    .show();
        }
    }

    private void showCouponDetail() {

        this.titleText.setText(StringUtils.nullToEmpty(couponItem.content.title));
        // A null image id is passed on as an empty string.
        ImageLoader.getInstance(getActivity()).load(StringUtils.orDefault(couponItem.content.uuid,""),couponImage);

        // Status views are filled before the button because both depend on the same freshly cached
        // item.
        showCouponStatus();
        updateActionButton();
    }

    private void showCouponStatus() {
        // A supported kind gets the badge text and theme colours and has sharing hidden; every
        // other kind shows the share action.
        if (rules.isSupportedCouponKind(couponItem)) {
            vipBadge.setVisibility(View.VISIBLE);
            vipBadge.setText(R.string.coupon_vip_badge_text);

            ViewTintUtils.tintTextBackground(vipBadge, ThemeColors.getToBeConfirmedM(), ThemeColors.getToBeConfirmedM());
            ViewTintUtils.setTextColor(vipBadge, ThemeColors.getFixedColorFFFFFF());

            shareMenuItem.setVisible(false);
        } else {
            shareMenuItem.setVisible(true);
        }
        
        // Type-zero coupons hide the count row; its text is still set below but not shown.
        if (rules.isTypeZeroCoupon(couponItem)) {
            countText.setVisibility(View.GONE);
        }

        String originType = couponItem.coupon.serial_number_origin_type;
        // The family note is shown for either family origin type and is not hidden again here, so
        // it stays visible after a later reload.
        boolean familyVisible = (rules.isFamilyFamiportSource(originType)
                || rules.isFamilyCouponSource(originType));
        if (familyVisible) {
            familyText.setVisibility(View.VISIBLE);
        }

        // The count label comes from an HTML-formatted string resource filled with count_limit, so
        // markup in that resource is rendered.
        countText.setText(Html.fromHtml(TorlaNixApp.getAppResources().getString(
                R.string.coupon_total_count, couponItem.coupon.count_limit)));

        descriptionText.setText(StringUtils.nullToEmpty(couponItem.coupon.description));

        String useStartDate = formatDate(couponItem.coupon.use_start_date);
        String useEndDate = formatDate(couponItem.coupon.use_end_date);

        // Start and end are joined with " - ", each either reformatted or, if parsing failed,
        // shown unchanged.
        expireText.setText(String.format("%s - %s", useStartDate, useEndDate));

        storeText.setText(StringUtils.nullToEmpty(couponItem.coupon.store));

        // The remark section is hidden when the remark is null or empty, and nothing here shows it
        // again.
        if(couponItem.coupon.remark == null || couponItem.coupon.remark.equals("")) {
            commentContainer.setVisibility(View.GONE);
        } else {
            commentText.setText(StringUtils.nullToEmpty(couponItem.coupon.remark));
        }
    }

    /**
     * Parses the date and formats it again with the same resource pattern. When parsing throws
     * ParseException, the input string is returned unchanged.
     */
    private String formatDate(String date) {
        String formatDate = date;

        try {
            SimpleDateFormat parser = new SimpleDateFormat(
                    TorlaNixApp.getAppResources().getString(R.string.date_format_yyyy_mm_dd_1));

            Date useStart = parser.parse(date);
            parser = new SimpleDateFormat(
                    TorlaNixApp.getAppResources().getString(R.string.date_format_yyyy_mm_dd_1));

            formatDate = parser.format(useStart);

        } catch (ParseException ignore) {
        }
        return formatDate;
    }

    /**
     * Public entry that passes take results to the handler.
     */
    public void onTakeCouponResult(PhpCouponTakeStatus couponTakeStatus) {
        handleTakeStatus(couponTakeStatus);
    }

    private void handleTakeStatus(PhpCouponTakeStatus couponTakeStatus) {
        // A null status is ignored; the spinner was already hidden by the caller.
        if (couponTakeStatus == null) {
            return;
        }

        // Only the status text "success" counts as a successful take; anything else takes the
        // failure path.
        if (StringUtils.isEqual(couponTakeStatus.status, "success")) {
            if (couponItem != null && couponItem.coupon != null) {
                // Marks the cached coupon as taken locally, so isTaken and the buttons reflect it
                // without a refetch.
                couponItem.coupon.user_take_status = true;
            }
            // Replaces the take button with the use button, whose click opens the exchange confirm
            // dialog.
            bottomButton.setUseButton(couponItem, exchangeClickListener);

            AppUtils.showShortToast(context, getString(R.string.coupon_receive_success));

            // if app first download coupon -> record flag to true
            if (rules.isAppFirstDownloadCoupon(this.couponItem)) {
                ECouponPreferences thiz = new ECouponPreferences(getActivity());
                thiz.setCouponFirstDownloadPicked();
            }
        } else {

            // APIC2001 on a first-download coupon is treated as "already taken". The install flag
            // is recorded even though the take failed, and the qualification-denied state replaces
            // the take button.
            if (rules.isAppFirstDownloadCoupon(this.couponItem)) {
                // The code is compared ignoring case; any other return code leaves both the
                // preference and the button unchanged, and the error dialog below appears in every
                // failure case.
                if ("APIC2001".equalsIgnoreCase(couponTakeStatus.ReturnCode)) {
                    // record app download flag
                    ECouponPreferences thiz = new ECouponPreferences(getActivity());
                    thiz.setCouponFirstDownloadPicked();
                    // show the qualification-denied state
                    bottomButton.setQualificationDeniedButton();
                }
            }

            // Shows the server message; confirming the dialog goes back.
            new ErrorDialogFragment.Builder2(getActivity())
                    .setTitle(R.string.dialog_error_title)
                    .setMessage(couponTakeStatus.msg)
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CouponDetailFragment.this.getActivity().onBackPressed();
                        }
                    })
                    .show();
        }
    }

    private boolean isLoggedIn() {
        // A ready session is the login test for both the auto-take and the button choice.
        return UserSessionManager.getInstance(getActivity()).isReady();
    }

    /**
     * Returns false when no coupon or coupon body is cached.
     */
    private boolean isUsed() {
        return couponItem != null
                && couponItem.coupon != null
                ? couponItem.coupon.user_usage_status : false;
    }

    /**
     * Same null handling as isUsed: no cached coupon counts as not taken.
     */
    private boolean isTaken() {
        return couponItem != null
                && couponItem.coupon != null
                ? couponItem.coupon.user_take_status : false;
    }

    private void limitLength(TextView textView , int limit) {
        // Replaces any filters the view already had with this single length filter.
        textView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limit) });
    }

    /**
     * Builds a dialog that cannot be cancelled by back or an outside touch. Cancel is always
     * present and just dismisses; OK appears only when a listener is given.
     */
    protected Dialog createConfirmDialog(int titleRes, int messageRes,
                                         android.content.DialogInterface.OnClickListener confirmListener) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

        builder.setTitle(context.getString(titleRes));
        builder.setMessage(context.getString(messageRes));
        builder.setCancelable(false);

        builder.setNegativeButton(context.getString(R.string.cancel), null);
        if (confirmListener != null) {
            builder.setPositiveButton(context.getString(R.string.ok), confirmListener);
        }

        return builder.create();
    }

    /**
     * Confirming the exchange dialog starts the use flow in onUseCoupon.
     */
    private DialogInterface.OnClickListener useConfirmListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            CouponDetailFragment.this.onUseCoupon();
        }

    };

    /**
     * Used by both use-button branches; it asks for confirmation before using.
     */
    private View.OnClickListener exchangeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showExchangeDialog();
        }
    };

    /**
     * With a ready session it takes at once. Otherwise it remembers the request and opens a page,
     * and the reload in onResume finishes the take.
     */
    private View.OnClickListener takeOrLoginListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (isLoggedIn()) {
                takeCoupon();
            } else {
                // Set before navigating, so the next onCouponLoaded, once a session is ready,
                // sends the take.
                shopTaking = true;
                AppNavigator.openPage(getActivity(), null, null, false);
            }

        }
    };

    private void showExchangeDialog() {
        
        createConfirmDialog(R.string.coupon_exchange_dialog_title,
                R.string.coupon_exchange_dialog_desc, useConfirmListener)
                .show();
    }

    /**
     * The first matching branch wins. For example, a supported kind that is not used gets the use
     * button even when no session is ready; an unsupported kind that is taken but not used, with a
     * session ready, fails the second branch and gets the use button from the third; a taken and
     * used coupon gets the button that opens the using page for its user_coupon_id.
     */
    private void updateActionButton() {

        if (rules.isSupportedCouponKind(couponItem)
                && isUsed() == false) {
            bottomButton.setUseButton(couponItem, exchangeClickListener);
        } else if (isLoggedIn() && isTaken() && isUsed()) {
            bottomButton.setCouponButton(this.couponItem, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.startCouponUsingPage(getActivity(),
                            couponItem.getCoupon().user_coupon_id, true);
                }
            });
        } else if (isLoggedIn() && isTaken()) {
            bottomButton.setUseButton(couponItem, exchangeClickListener);
        } else if (rules.isTypeOneCoupon(couponItem)
                && rules.hasRemainingUsage(couponItem) == false) {
            bottomButton.setOutOfLimitButton();
        } else if (shouldShowLimitDialog()) {
            bottomButton.setQualificationDeniedButton();
        } else {
            bottomButton.setTakeButton(takeOrLoginListener);
        }
    }

    /**
     * True for a first-download coupon that this install already picked, or that is outside its
     * valid period. The take button is then replaced by the qualification-denied state.
     */
    private boolean shouldShowLimitDialog() {
        // Each call reads the stored flag again, so a pick recorded in handleTakeStatus affects
        // the next button update.
        CouponChecker checker = new CouponChecker();
        ECouponPreferences preferences = new ECouponPreferences(getActivity());

        if (rules.isAppFirstDownloadCoupon(this.couponItem)
                && (preferences.isCouponFirstDownloadPicked()
                || checker.isWithinValidPeriod(this.couponItem) == false)) {
            return true;
        }

        return false;
    }

    /**
     * The location wizard is used only for TorlaNix or single-code sources when the feature flag is
     * on. All other cases open the using page with the coupon id.
     */
    public void onUseCoupon() {
        // The origin type picks the flow: TorlaNix or single-code sources use the wizard when the
        // flag is on, and everything else opens the using page by couponId.
        CouponChecker checker = new CouponChecker();
        String originType = couponItem.coupon.serial_number_origin_type;
        boolean isTorlaNix = checker.isTorlaNixSource(originType);
        boolean isSingleCode = checker.isShopSingleCodeSource(originType);
        if (isTorlaNix || isSingleCode) {
            if (isFeatureEnabled()) {
                AppNavigator.startCouponLocationWizard(this.getActivity(), couponItem);
            } else {
                AppNavigator.startCouponUsingPage(getActivity(), couponId, false);
            }
        } else {
            AppNavigator.startCouponUsingPage(getActivity(), couponId, false);
        }
    }

    private boolean isFeatureEnabled() {
        // Read on each use, so a change to the flag applies to the next confirm.
        return FeatureFlags.hasLocationWizard();
    }
}
