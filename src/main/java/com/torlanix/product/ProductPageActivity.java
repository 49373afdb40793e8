/*
 * Shows one sale page as two stacked screens that the user drags between: a first screen with the
 * summary, labels and applicable activities, and a second screen with descriptions, HTML content
 * and related items. onCreate wires the views, bottom button and toolbar. onResume starts the load
 * unless a first-screen fragment was restored, and onSalePageDataLoaded turns the loaded data into
 * arguments for both fragments and adds them. The toolbar's alpha and elevation follow the first
 * screen's scroll progress and which screen is selected. Page data, HTML content, thumbnail URL
 * and the share and analytics flags are saved and restored across recreation, and each onStart
 * adds the id to a browse history kept in shared preferences.
 */
package com.torlanix.product;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torlanix.AppResources;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.AppRater;
import com.torlanix.ad.AppUtils;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.enums.SalePageStatus;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.salepage.SalePageGift;
import com.torlanix.data.model.salepage.SalePageHotList;
import com.torlanix.data.model.salepage.SalePageImage;
import com.torlanix.data.model.salepage.SalePageRealTimeDatum;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.ecoupon.promotion.PromotionActivityBuilder;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.dialog.ConfirmDialogFragment;
import com.torlanix.module.base.dialog.QuestionDialogFragment;
import com.torlanix.module.base.empty.EmptyHolder;
import com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.p.menu.NullButtonProductPlusPlusMenu;
import com.torlanix.p.menu.ProductPlusPlusMenu;
import com.torlanix.p.menu.ProductPlusPlusMenuImpl;
import com.torlanix.product.firstscreen.ProductFirstScreenFragment;
import com.torlanix.product.firstscreen.model.ProductApplicableActivityDetailModel;
import com.torlanix.product.secondscreen.ProductSecondScreenFragment;
import com.torlanix.product.sku.SkuDialog;
import com.torlanix.share.SalePageShareLauncher;
import com.torlanix.shoppingcart.v4.ShoppingCartAddShoppingCartBtn;
import com.torlanix.shoppingcart.v4.ShoppingCartJsonManager;
import com.torlanix.ui.AddShoppingCartButton;
import com.torlanix.ui.ProductBottomButton;

import de.greenrobot.event.EventBus;
import debug.DebugTracer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 商品頁Activity
 *
 */
public class ProductPageActivity extends BaseProductActivity implements ProductScrollCallback,
        SkuSelectionCallback,
        ProductHtmlListener,
        ProductToolbarCallback,
        ShoppingCartAddShoppingCartBtn.OnSalePageUnavailableListener {
    /**
     * 保存FirstFragment的StateKey
     */
    private static final String SAVED_STATE_KEY_FIRST_FRAGMENT = "saved.state.key.first.fragment";
    /**
     * 保存SecondFragment的StateKey
     */
    private static final String SAVED_STATE_KEY_SECOND_FRAGMENT = "saved.state.key.second.fragment";
    /**
     * 保存商品資訊的StateKey
     */
    private static final String SAVED_STATE_KEY_SALEPAGE = "saved.state.key.salepage";

    /**
     * 保存商品即時資訊的StateKey
     */
    private static final String SAVED_STATE_KEY_SALEPAGE_REALTIME = "saved.state.key.salepage.realtime";
    /**
     * 保存商品ID的StateKey
     */
    private static final String SAVED_STATE_KEY_SALEPAGE_ID = "saved.state.key.salepage.id";
    /**
     * 保存是否已分享的StateKey
     */
    private static final String SAVED_STATE_KEY_SHARE_TO_FACEBOOK = "saved.state.key.share.to.facebook";
    /**
     * 保存是否已送出GA的StateKey
     */
    private static final String SAVED_STATE_KEY_SENT_GA = "saved.state.key.sent.ga";
    /**
     * 保存商品頁上html內容的StateKey
     */
    private static final String SAVED_STATE_KEY_HTML_CONTENT = "saved.state.key.html.content";
    /**
     * 保存圖片縮圖URL的StateKey
     */
    private static final String SAVED_STATE_KEY_THUMBNAIL_URL = "saved.state.key.url";

    /**
     * 商品ID
     */
    private int salePageId;

    /**
     * Null until the data loads or a fragment is restored; when it is set, onCreate hides the
     * progress UI and onResume skips reloading.
     */
    @Nullable
    private ProductFirstScreenFragment firstScreenFragment;

    /**
     * GA的SourceName
     */
    private String sourceName;

    /**
     * 商品第二層View
     */
    @Nullable
    private ProductSecondScreenFragment secondScreenFragment;

    /**
     * Built in onCreate and used afterwards by the menu, screen-selection and scroll callbacks to
     * set the toolbar's alpha and image.
     */
    @Nullable
    private ProductToolbarHelper toolbarController;

    /**
     * Null until onCreateOptionsMenu runs, so onResume and onEventMainThread check it before
     * refreshing the badge.
     */
    @Nullable
    private ProductPlusPlusMenu menuHelper;

    /**
     * Set to true once the user confirms the share-to-buy dialog; the next onResume passes it to
     * the bottom button and refreshes the first screen's SKU selection.
     */
    private boolean sharedToFacebook;

    /**
     * Holds at most one shown dialog, because showSkuSelection dismisses the previous one before
     * creating another.
     */
    private Dialog skuDialog;

    /**
     * 目前顯示的商品資料
     */
    private SalePageWrapper salePage = null;
    /**
     * Kept so it can be written to saved state; the loaded wrapper is synced with it before being
     * stored.
     */
    private SalePageRealTimeDatum realTimeData;
    @Nullable
    private ProductPageArgumentProvider pageArgs;
    /**
     * html內容
     */
    private String htmlContent = null;
    /**
     * Starts true so the first successful load tracks the screen exactly once; it is saved and
     * restored so recreation does not track it again.
     */
    private boolean sentGa = true;
    /**
     * Assigned only in onCreate; it picks the bottom button variant, the menu, the SKU dialog kind
     * and how links open, and in cart mode it hides activities, the category tree, hot sales and
     * HTML tabs.
     */
    private boolean useShoppingCart = false;
    /**
     * 縮圖URL
     */
    private String url = "";

    private ViewDragLayout viewDragLayout;
    private ProgressBar progressBar;
    private View maskView;
    private Toolbar toolbar;

    private ProductPageBottomButton bottomButton;
    /**
     * Created on the first load or on restore, so sharing from the context menu or the
     * share-to-buy dialog depends on data having loaded.
     */
    private SalePageShareLauncher shareHelper;

    /**
     * The order matters: pageArgs must exist before the cart mode is read, and inflateButton must
     * run before setButtonListeners, since listeners reach only the button whose stub was
     * inflated. The progress bar and mask stay visible until the data loads or a restored
     * first-screen fragment is found.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.product_plus_plus);
        AppRater.checkAndPromptRating(this);
        new ProductPageInitializer(this).init();

        pageArgs = new ProductPageArgumentProvider(getIntent().getExtras());

        View background = findViewById(AppResources.IdRes2.product_background);
        background.setBackgroundColor(ThemeColors.getGlobalBodyBackgroundColor());

        viewDragLayout = (ViewDragLayout) findViewById(AppResources.IdRes2.product_view_drag_layout);
        progressBar = (ProgressBar) findViewById(AppResources.IdRes2.product_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        maskView = findViewById(AppResources.IdRes2.product_maskview);
        maskView.setVisibility(View.VISIBLE);
        // 攔截點擊事件
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        bottomButton = (ProductPageBottomButton) findViewById(AppResources.IdRes2.product_product_page_bottom_button);

        // This is the only place the cart mode is set, so every later branch on it sees this
        // value.
        useShoppingCart = pageArgs.isShoppingCart(useShoppingCart);

        bottomButton.inflateButton(useShoppingCart);
        bottomButton.setButtonListeners(
            mButtonListener,
            new ShoppingCartAddShoppingCartBtn.OnAddShoppingCartListener() {
                @Override
                public void onAddToCart() {
                    ShoppingCartJsonManager.getInstance().setDataSource(ShoppingCartJsonManager.DataSource.GetShoppingCart);

                    AnalyticsFacade.trackPageEvent(getString(AppResources.StringRes2.ga_shoppingcart_category),
                        getString(AppResources.StringRes2.ga_btn_press),
                        getString(AppResources.StringRes2.ga_shoppingcart_productplus_add_shoppingcart));


                }
            }
        );

        toolbar = (Toolbar) findViewById(AppResources.IdRes2.product_toolbar);
        // The toolbar image is inflated without a parent and handed to the toolbar helper, which
        // manages it from then on.
        ImageView toolbarImage = (ImageView) LayoutInflater.from(this).inflate(AppResources.LayoutRes.product_customtoolbar, null);
        toolbarController = new ProductToolbarHelper(this, toolbar, toolbarImage,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        // The toolbar starts fully transparent to match the top-of-page state; updateAlpha(0f)
        // below applies the same starting point through the helper.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setTitleTextColor(Color.TRANSPARENT);
        // mutate() gives this drawable its own state, so changes made to it do not spread to other
        // drawables loaded from the same resource.
        final Drawable backIcon = getResources().getDrawable(AppResources.DrawableRes2.btn_product_plus_plus_navi_back).mutate();
        toolbar.setNavigationIcon(backIcon);
        toolbarController.updateAlpha(0f);

        salePageId = pageArgs.getSalePageId();
        DebugTracer.getInstance().showMessage(this, getString(AppResources.StringRes2.product_plus_serial) + salePageId);
        sourceName = pageArgs.getSearchText();

        // On first creation there is no saved state and both lookups return null; on recreation
        // the FragmentManager hands back the fragments stored in onSaveInstanceState.
        firstScreenFragment = findFirstScreenFragment(savedInstanceState);
        // 在restore的時候，會產生firstScreenFragment
        if (firstScreenFragment != null) {
            progressBar.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
        }

        secondScreenFragment = findSecondScreenFragment(savedInstanceState);

        // Index 0 is the first screen and 1 is the second; each switch resets toolbar alpha and
        // elevation and toggles the pull-up hint and the gap view.
        viewDragLayout.setOnScreenSelectedListener(new ViewDragLayout.OnScreenSelectedListener() {
            @Override
            public void onScreenSelected(int screenIndex) {
                switch (screenIndex) {
                case 0:
                    // Back on the first screen, the shadow and alpha are recomputed from how far
                    // the first screen has been scrolled, so they match the state before the drag.
                    float alpha = firstScreenFragment.getScrollProgress();
                    updateToolbarAlpha(alpha);
                    toolbarController.updateAlpha(alpha);
                    if (null != firstScreenFragment) {
                        firstScreenFragment.showPullUpHint();
                    }
                    if (null != secondScreenFragment) {
                        secondScreenFragment.hideGapView();
                    }
                    break;

                case 1:
                    // 有html頁：移除陰影
                    if (hasHtmlContent()) {
                        ElevationLevel.applyViewElevation(
                                toolbar, ElevationLevel.LevelZero);
                    }
                    // The second screen always gets a fully opaque toolbar; its elevation is set
                    // to zero only when HTML tabs are shown, and is otherwise left as it was.
                    toolbarController.updateAlpha(1f);
                    if (null != firstScreenFragment) {
                        firstScreenFragment.hidePullUpHint();
                    }
                    if (null != secondScreenFragment) {
                        secondScreenFragment.showGapView();
                    }
                    break;
                }
            }
        });
    }

    /**
     * Cart mode uses a menu object with no buttons and returns false, so no options menu appears;
     * otherwise the menu is inflated and shown. If the first screen already exists, for example
     * after restore, toolbar alpha and elevation are reapplied from the current screen and scroll
     * progress.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean showOverflowMenu;
        if (useShoppingCart) {
            menuHelper = new NullButtonProductPlusPlusMenu();
            showOverflowMenu = false;
        } else {
            this.getMenuInflater().inflate(AppResources.MenuRes.product_plus_menu, menu);
            menuHelper = new ProductPlusPlusMenuImpl(menu);
            showOverflowMenu = true;
        }
        toolbarController.setNavButtons(menuHelper);
        if (null != firstScreenFragment) {
            float alpha = firstScreenFragment.getScrollProgress();
            int currentScreen = viewDragLayout.getCurrentPageIndex();
            if (hasHtmlContent()) {
                if (currentScreen == 0) {
                    updateToolbarAlpha(alpha);
                } else {
                    ElevationLevel.applyViewElevation(
                            toolbar, ElevationLevel.LevelZero);
                }
            }
            toolbarController.updateAlpha(alpha);
        }
        return showOverflowMenu;
    }

    /**
     * Registering here and unregistering in onStop means onEventMainThread receives EmptyHolder
     * events only while the activity is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        saveBrowseRecord(salePageId);
    }

    /**
     * The load runs only while no first-screen fragment exists, and its result arrives in
     * onSalePageDataLoaded or onSalePageLoadFailed. Later resumes re-bind the button, status and
     * toolbar image from the stored fields.
     */
    @Override
    protected void onResume() {
        super.onResume();
        trackPageView();

        if (firstScreenFragment == null) {
            this.loadSalePage(24096, salePageId);
        }

        if (null != firstScreenFragment && sharedToFacebook) {
            firstScreenFragment.updateSkuSelection();
        }
        if (menuHelper != null) {
            menuHelper.refreshBadge();
        } else {
            AppUtils.logCaller(" onResume mMenuHelper is null");
        }
        bottomButton.setIsShared(sharedToFacebook);
        if (this.salePage != null) {
            bottomButton.bindSalePage(this.salePage, this);
        }
        if (this.salePage != null) {
            // On resume the status comes from the stored wrapper; on the first load it comes from
            // the real-time data instead.
            this.updateSaleStatus(SalePageStatus.valueOf(this.salePage.getStatusDef()));
        }
        // url stays empty until a load or restore sets it, so no image request is made before
        // then.
        if (!url.isEmpty()) {
            toolbarController.loadImage(ImageLoader.getInstance(this), url);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns false while no sale page is loaded, since shareHelper is created together with the
     * data; item ids that are not share options go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean isSaled = this.salePage != null;
        if (!(item != null && isSaled)) {
            return false;
        }

        int id = item.getItemId();
        // facebook分享
        if (id == AppResources.IdRes2.share_fb) {
            this.shareHelper.shareDefault(this);

            // line分享
        } else if (id == AppResources.IdRes2.share_line) {

            this.shareHelper.shareByLink(this);

            // sms分享
        } else if (id == AppResources.IdRes2.share_sms) {

            this.shareHelper.shareBySms(this);

            // Email分享
        } else if (id == AppResources.IdRes2.share_mail) {

            this.shareHelper.shareByEmail(this);

        } else {
            return super.onContextItemSelected(item);
        }

        return true;
    }

    /**
     * Does nothing when there is no selling start time. It first tries to open the calendar event
     * with ACTION_EDIT and falls back to ACTION_INSERT if that throws; a second failure is only
     * logged.
     */
    @TargetApi(14)
    private void addToCalendar(SalePageWrapper salePage) {

        if (salePage.getSellingStartDateTime() == null) {
            return;
        }

        String startTime = Long.toString(salePage.getSellingStartDateTime().getTimeLong());

        try {
            AppNavigator.addSalePageCalendarEvent(this, Intent.ACTION_EDIT, salePage, startTime);
        } catch (Exception e) {

            try {
                AppNavigator.addSalePageCalendarEvent(this, Intent.ACTION_INSERT, salePage, startTime);
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
    }

    @Override
    protected ElevationLevel getToolbarElevation() {
        return ElevationLevel.DontChange;
    }

    /**
     * Turns one load result into fragment arguments: it syncs the wrapper with real-time data,
     * updates the bottom button and status, strips list tags from the descriptions, collects
     * template titles and labels, then adds both fragments in one transaction. After that,
     * firstScreenFragment is non-null and later resumes do not reload.
     */
    @Override
    protected void onSalePageDataLoaded(
            final SalePageWrapper salePageWrapper,
            final ArrayList<LayoutTemplateData> templateList,
            final SalePageHotList hotList,
            final SalePageRealTimeDatum realTimeDatum) {
        // Cleared before tracking so later loads in this activity, or after a restore, never send
        // the screen event again.
        if (sentGa) {
            sentGa = false;
            AnalyticsFacade.trackScreen(
                    getString(AppResources.StringRes2.product_plus_ga_screen_detail),
                    String.valueOf(salePageId), salePageWrapper.getTitle());
        }
        progressBar.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        if (salePageWrapper != null) {
            // Syncing before the wrapper is stored means the bottom button and both fragments see
            // the real-time values.
            salePageWrapper.syncWithRealTimeData(realTimeDatum);
        }
        this.salePage = salePageWrapper;
        this.realTimeData = realTimeDatum;
        bottomButton.bindSalePage(this.salePage, this);

        // A helper already rebuilt in onRestoreInstanceState is kept and not replaced.
        if (this.shareHelper == null) {
            this.shareHelper = new SalePageShareLauncher(this.salePage);
        }

        if (salePageWrapper != null) {
            this.updateSaleStatus(SalePageStatus.valueOf(realTimeDatum.getStatusDef()));
        }

        // 將Html Tag過濾掉
        String[] shortDescriptionList = removeEmptyStrings(salePageWrapper.getShortDescription()
                                                       .replace("<ul>", "")
                                                       .replace("</ul>", "")
                                                       .replace("<li>", "")
                                                       .split("</li>"));

        // 賣場內容
        ArrayList<String> saleTemplateTitle = new ArrayList<>();
        // Only non-empty template titles are kept, in list order; a null or empty template list
        // leaves an empty array.
        if (templateList != null && templateList.size() > 0) {
            for (LayoutTemplateData template : templateList) {
                if (template.Title != null && template.Title.length() > 0) {
                    saleTemplateTitle.add(template.Title);
                }
            }
        }

        String[] shortDescriptionListSaleTemplateTitle = saleTemplateTitle.toArray(new String[] {});

        // 將Html Tag過濾掉
        String[] shortDescriptionListSubDescription = removeEmptyStrings(salePageWrapper.getSubDescript()
                                                                     .replace("<ul>", "")
                                                                     .replace("</ul>", "")
                                                                     .replace("<li>", "")
                                                                     .split("</li>"));

        String htmlContent = salePageWrapper.getSaleProductDescContent();
        // Null, empty, or HTML containing an empty body counts as no content. The field is only
        // ever set here, never cleared, and hasHtmlContent reads it to decide whether the second
        // screen shows tabs.
        boolean validHtmlContent = htmlContent != null && !TextUtils.isEmpty(htmlContent)
                && !htmlContent.contains("<body></body>");

        if (validHtmlContent) {
            this.htmlContent = htmlContent;
        }
        final ArrayList<ProductApplicableActivityDetailModel> applicableActivities =
            new PromotionActivityBuilder().buildApplicableActivities(this.salePage);

        List<SalePageGift> gifts = this.salePage.getGifts();
        ArrayList<String> labels = new ArrayList<>();
        // The gift label, when any gifts exist, comes before the free-shipping tag.
        if (gifts.size() > 0) {
            labels.add(getString(AppResources.StringRes2.salepage_gift));
        }
        if (this.salePage.getFreeShippingTag() != null) {
            labels.add(this.salePage.getFreeShippingTag());
        }

        if (this.useShoppingCart) {
            // Activities are built first and then emptied in cart mode, so the first screen
            // receives an empty list, not null.
            applicableActivities.clear(); // 不顯示任何活動
        }

        // The thumbnail URL uses the first image's PicUrl with "https:" in front and ".png" after
        // it; the image list must hold at least one entry or get(0) throws. The value is saved so
        // onResume can reload the image.
        url = "https:" + ((SalePageImage) this.salePage.getImageList().get(0)).PicUrl + ".png";
        toolbarController.loadImage(ImageLoader.getInstance(ProductPageActivity.this), url);

        firstScreenFragment = ProductFirstScreenFragment.newInstance(
                salePageId
                , this.salePage
                , realTimeDatum
                , applicableActivities
                , labels
                , shortDescriptionList
                , shortDescriptionListSaleTemplateTitle);

        final String youtubeUrl = this.salePage.getSecondScreenYoutubeURL();
        // Cart mode turns off the category tree and hot sales, and through hasHtmlContent also the
        // tab layout.
        final boolean showCategoryTree = !this.useShoppingCart;
        final boolean showTabLayout = hasHtmlContent();
        final boolean showHotSale = !this.useShoppingCart;
        secondScreenFragment = ProductSecondScreenFragment.newInstance(
                salePageId,
                youtubeUrl,
                hotList,
                shortDescriptionListSubDescription,
                this.htmlContent,
                salePageWrapper.getShopCategoryId(),
                salePageWrapper.getShopCategoryText(),
                this.salePage.getNotKeyPropertyList(),
                showCategoryTree,
                showTabLayout,
                showHotSale);

        // Both fragments go into their containers in one commit, so the two screens appear
        // together.
        getSupportFragmentManager().beginTransaction()
                .add(AppResources.IdRes2.product_first_screen_framelayout, firstScreenFragment)
                .add(AppResources.IdRes2.product_second_screen_framelayout, secondScreenFragment)
                .commit();

        AnalyticsFacade.trackContentView(this, this.salePage, sourceName);
    }

    @Override
    protected void onSalePageLoadFailed() {
        showNotAvailableDialog();
    }

    /**
     * A closed or unlisted page shows a dialog that finishes the activity; the bottom button is
     * updated for every status.
     */
    private void updateSaleStatus(SalePageStatus salePageStatus) {
        if (salePageStatus == SalePageStatus.IsClosed || salePageStatus == SalePageStatus.UnListing) {
            showNotAvailableDialog();
        }
        bottomButton.updateStatus(salePageStatus);
    }

    /**
     * The only action is OK, which finishes the activity, because an unavailable page leaves
     * nothing to show.
     */
    private void showNotAvailableDialog() {
        new ConfirmDialogFragment.Builder2(this).setMessage(AppResources.StringRes2.salepage_not_available)
                                                .setPositiveButton(AppResources.StringRes2.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                })
                                                .show();
    }

    /**
     * EventBus calls this on the main thread for each posted EmptyHolder while the activity is
     * registered, and the menu badge is refreshed in response.
     */
    public void onEventMainThread(EmptyHolder holder) {
        if (null != menuHelper) {
            menuHelper.refreshBadge();
        } else {
            AppUtils.logCaller("onEventMainThread mTorlanixMenuHelper is null");
        }
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when onCreate passes
     * it to the bottom button.
     */
    private ProductBottomButton.OnButtonClickListener mButtonListener = new ProductBottomButton.OnButtonClickListener() {

        // Confirming shares the page and sets the shared flag; its effect on the button and SKU
        // selection shows on the next onResume.
        @Override
        public void onShare2BuyClick(View v) {
            QuestionDialogFragment.Builder2 builder = new QuestionDialogFragment.Builder2(ProductPageActivity.this);
            builder.setTitle(AppResources.StringRes2.share_to_buy_dialog_title);
            builder.setMessage(AppResources.StringRes2.share_to_buy_dialog_message);

            builder.setPositiveButton(AppResources.StringRes2.share_to_buy_dialog_share, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ProductPageActivity.this.shareHelper.shareDefault(ProductPageActivity.this);
                    ProductPageActivity.this.sharedToFacebook = true;
                }
            });

            builder.setNegativeButton(AppResources.StringRes2.cancel, null);

            builder.show();
        }

        // The stored set is copied first, because a set returned by getStringSet must not be
        // changed in place. The analytics event fires only the first time an id is added, while
        // adding to the calendar is tried on every click.
        @Override
        public void onNotifyMeClick(View v) {

            SharedPreferences sp = ProductPageActivity.this.getSharedPreferences(
                    "com.torlanix.shared.preference", Context.MODE_PRIVATE);
            Set<String> calendaredSet = new HashSet<>(
                    sp.getStringSet("calendaredSalePageIds", new HashSet<String>()));

            if (!calendaredSet.contains(String.valueOf(salePage.getSalePageId()))) {
                calendaredSet.add(String.valueOf(salePage.getSalePageId()));
                sp.edit().putStringSet("calendaredSalePageIds", calendaredSet).apply();
                AnalyticsFacade.trackPageEvent(getString(AppResources.StringRes2.ga_category_ui_action),
                        getString(AppResources.StringRes2.ga_action_btn_press),
                        getString(AppResources.StringRes2.product_plus_ga_event_back_to_top));
            }
            addToCalendar(salePage);
        }
    };

    /**
     * 將商品ID記錄到SharedPreferences的KEY_BROWSE_RECORD中
     */
    private void saveBrowseRecord(int salePageId) {
        final String sharedPreferencesName = "com.torlanix.shared.preference";
        // The key "com.torlanix.browse.record" keeps the browse history as one comma-joined string.
        // An empty default means nothing has been browsed yet.
        SharedPreferences sp = getSharedPreferences(sharedPreferencesName, Context.MODE_MULTI_PROCESS);
        String oldBrowseRecord = sp.getString("com.torlanix.browse.record", "");
        String currentSalePageIdString = Integer.toString(salePageId);
        String newBrowseRecord;

        // Skips the rewrite when the id already sits at the end of the record, since that id is
        // the newest visit.
        if (oldBrowseRecord.equals(currentSalePageIdString) || oldBrowseRecord.endsWith("," + salePageId)) {
            return;
        }
        // Example: old "3,5,7" with id 5 gives {3, 5, 7}; 5 is removed and appended again, which
        // gives "3,7,5". The leading comma in the check above means "15" does not count as ending
        // with id 5.
        if (oldBrowseRecord.isEmpty()) {
            newBrowseRecord = currentSalePageIdString;
        } else {
            String[] existingIdArray = oldBrowseRecord.split(",");
            Set<String> newRecordSet = new LinkedHashSet<>();
            Collections.addAll(newRecordSet, existingIdArray);

            // A repeated id is moved to the end. A new id added to a record of 20 drops the oldest
            // one first, the head in insertion order, so the record stops growing at 20.
            if (newRecordSet.contains(currentSalePageIdString)) {
                newRecordSet.remove(currentSalePageIdString);
            } else if (newRecordSet.size() == 20) {
                newRecordSet.remove(newRecordSet.iterator().next());
            }

            newRecordSet.add(currentSalePageIdString);

            StringBuffer sb = new StringBuffer();
            Iterator<String> it = newRecordSet.iterator();
            while (it.hasNext()) {
                sb.append(it.next());
                if (it.hasNext()) {
                    sb.append(",");
                }
            }
            newBrowseRecord = sb.toString();
        }

        // apply() writes in the background, so this call does not block onStart.
        sp.edit().putString("com.torlanix.browse.record", newBrowseRecord).apply();
    }

    /**
     * Despite its name, this sets only the toolbar's shadow: it shows once the first screen has
     * scrolled fully (progress at least 1) and is removed below that.
     */
    private void updateToolbarAlpha(float alpha) {
        if (alpha >= 1f) {
            ElevationLevel.applyViewElevation(
                    toolbar, ElevationLevel.LevelOne);
        } else {
            ElevationLevel.applyViewElevation(
                    toolbar, ElevationLevel.LevelZero);
        }
    }

    /**
     * Cart mode never counts as having HTML, even when content was loaded.
     */
    private boolean hasHtmlContent() {
        return htmlContent != null && !useShoppingCart;
    }

    /**
     * Null entries are dropped along with empty ones, since TextUtils.isEmpty is true for both,
     * and the order of the rest is kept.
     */
    private String[] removeEmptyStrings(String[] strings) {
        List<String> result = new ArrayList<>();
        for (String string : strings) {
            if (!TextUtils.isEmpty(string)) {
                result.add(string);
            }
        }
        return result.toArray(new String[] {});
    }

    /**
     * Returns null without saved state, or when the fragment stored under the key is of a
     * different type.
     */
    @Nullable
    private ProductFirstScreenFragment findFirstScreenFragment(
            @Nullable Bundle savedInstanceState) {
        Fragment fragment = findFragment(savedInstanceState, SAVED_STATE_KEY_FIRST_FRAGMENT);
        if (fragment != null && fragment instanceof ProductFirstScreenFragment) {
            return (ProductFirstScreenFragment) fragment;
        } else {
            return null;
        }
    }

    @Nullable
    private ProductSecondScreenFragment findSecondScreenFragment(
            @Nullable Bundle savedInstanceState) {
        Fragment fragment = findFragment(savedInstanceState, SAVED_STATE_KEY_SECOND_FRAGMENT);
        if (fragment != null && fragment instanceof ProductSecondScreenFragment) {
            return (ProductSecondScreenFragment) fragment;
        } else {
            return null;
        }
    }

    /**
     * Both lookups share this method; the FragmentManager rebuilds the reference from the entry
     * that putFragment wrote in onSaveInstanceState.
     */
    private Fragment findFragment(@Nullable Bundle savedInstanceState, @NonNull String stateKey) {
        if (savedInstanceState != null) {
            return getSupportFragmentManager().getFragment(savedInstanceState, stateKey);
        } else {
            return null;
        }
    }

    /**
     * Fragments are stored as references through the FragmentManager, and the page data as
     * parcelables, so a recreated activity can skip the network load.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (firstScreenFragment != null) {
            getSupportFragmentManager().putFragment(outState, SAVED_STATE_KEY_FIRST_FRAGMENT,
                    firstScreenFragment);
        }
        if (secondScreenFragment != null) {
            getSupportFragmentManager().putFragment(outState,
                    SAVED_STATE_KEY_SECOND_FRAGMENT, secondScreenFragment);
        }
        outState.putBoolean(SAVED_STATE_KEY_SHARE_TO_FACEBOOK, sharedToFacebook);
        outState.putInt(SAVED_STATE_KEY_SALEPAGE_ID, salePageId);
        outState.putBoolean(SAVED_STATE_KEY_SENT_GA, sentGa);
        outState.putParcelable(SAVED_STATE_KEY_SALEPAGE, salePage);
        outState.putParcelable(SAVED_STATE_KEY_SALEPAGE_REALTIME, realTimeData);
        outState.putString(SAVED_STATE_KEY_HTML_CONTENT, htmlContent);
        outState.putString(SAVED_STATE_KEY_THUMBNAIL_URL, url);
    }

    /**
     * Android calls this after onStart and before onResume, so onResume sees the restored page and
     * URL. The intent's id, already used by onStart for the browse record, is replaced here by the
     * saved one.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            salePageId = savedInstanceState.getInt(SAVED_STATE_KEY_SALEPAGE_ID);
            sharedToFacebook = savedInstanceState.getBoolean(SAVED_STATE_KEY_SHARE_TO_FACEBOOK);
            sentGa = savedInstanceState.getBoolean(SAVED_STATE_KEY_SENT_GA);
            salePage = savedInstanceState.getParcelable(SAVED_STATE_KEY_SALEPAGE);
            realTimeData = savedInstanceState.getParcelable(SAVED_STATE_KEY_SALEPAGE_REALTIME);
            htmlContent = savedInstanceState.getString(SAVED_STATE_KEY_HTML_CONTENT);
            this.shareHelper = new SalePageShareLauncher(salePage);
            url = savedInstanceState.getString(SAVED_STATE_KEY_THUMBNAIL_URL);
        }
    }

    @Override
    public void onNavigationBack() {
        viewDragLayout.scrollToFirstScreen();
    }

    /**
     * 滑開第二層
     */
    @Override
    public void goToNextScreen() {
        viewDragLayout.scrollToSecondScreen();
    }

    @Override
    public void onTitleChanged() {
        if (firstScreenFragment != null) {
            firstScreenFragment.scrollToTop();
        }
    }

    /**
     * Alpha is recomputed from the first screen's scroll progress, not from scrollY, so this path
     * matches the one used in screen selection.
     */
    @Override
    public void onScrolled(int scrollY) {
        float alpha = firstScreenFragment.getScrollProgress();
        updateToolbarAlpha(alpha);
        toolbarController.updateAlpha(alpha);
    }

    /**
     * Cart mode opens links with startWebPageByUrl, and the normal mode with startHtmlPage.
     */
    @Override
    public void onUrlClick(@NonNull String url) {
        if (this.useShoppingCart) {
            AppNavigator.startWebPageByUrl(this, url);
        } else {
            AppNavigator.startHtmlPage(this, url);
        }
    }

    /**
     * 顯示商品規格選取dialog
     */
    @Override
    public void showSkuSelection(SalePageWrapper salepage) {
        if (skuDialog != null) {
            skuDialog.dismiss();
        }
        if (useShoppingCart) {
            skuDialog = SkuDialog.createWithProp(
                    this, salepage,
                    new AddShoppingCartButton.AddToCartTracking.ProductPlusShoppingCartTracking().getIntentAction(),
                    null
                );
        } else {
            skuDialog = SkuDialog.create(this, salepage, null);
        }
        skuDialog.show();
    }

    /**
     * Called back by the cart button after bindSalePage; confirming finishes the activity, as
     * showNotAvailableDialog does.
     */
    @Override
    public void onSalePageUnavailable() {
        new AlertDialog.Builder(this).setMessage(AppResources.StringRes2.salepage_not_available)
                                     .setPositiveButton(AppResources.StringRes2.ok, new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                             finish();
                                         }
                                     })
                                     .show();
    }
}
