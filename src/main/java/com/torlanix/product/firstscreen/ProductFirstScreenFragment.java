/*
 * Builds the product page's first screen as one RecyclerView: it reads sale page data from its
 * arguments and fills a FirstScreenAdapter with typed items in a fixed order: header pager,
 * optional SKU row, optional activity list, notice, optional ads and features, then a pull-up
 * hint. Binders and adapter listeners turn item events into dialogs, navigation and analytics
 * events. pagerIndex is the header's page; the page listener and the picture viewer's result
 * update it, and onResume posts it back to the header. Scroll changes drive a pager parallax and
 * the host's ProductScrollCallback. getScrollProgress maps scroll to 0..1 over two thirds of the
 * pager height.
 */
package com.torlanix.product.firstscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.ad.AppNavigator;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.enums.SalePageStatus;
import com.torlanix.data.model.salepage.SalePageRealTimeDatum;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.MenuItemController;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.views.FavoritePopBox;
import com.torlanix.module.base.views.adapter.ItemBinder;
import com.torlanix.module.base.util.YoutubeUrlParser;
import com.torlanix.product.LargePicturePagerActivity;
import com.torlanix.product.ProductItem;
import com.torlanix.product.ProductItemDecoration;
import com.torlanix.product.ProductRecyclerView;
import com.torlanix.product.ProductScrollCallback;
import com.torlanix.product.SkuSelectionCallback;
import com.torlanix.product.activity.ApplicableActivityView.OnActivityClickListener;
import com.torlanix.product.activity.ApplicableActivityDialog;
import com.torlanix.product.delivery.DeliveryDialog;
import com.torlanix.product.firstscreen.PagerListeners.ImageClickListener;
import com.torlanix.product.firstscreen.PagerListeners.PageSelectedListener;
import com.torlanix.product.firstscreen.model.ActivityLabel;
import com.torlanix.product.firstscreen.model.ActivityListLimit;
import com.torlanix.product.firstscreen.model.ProductApplicableActivityDetailModel;
import com.torlanix.product.firstscreen.model.ProductApplicableActivityDetailModel.ActivityType;
import com.torlanix.product.firstscreen.model.ProductFirstScreenInfo;
import com.torlanix.product.firstscreen.model.ProductNoticeInfo;
import com.torlanix.product.firstscreen.model.ProductSelection;
import com.torlanix.product.firstscreen.model.ProductSoldQty;
import com.torlanix.product.firstscreen.model.ProductToggle;
import com.torlanix.product.firstscreen.viewholder.ApplicableActivityTotalViewHolder;
import com.torlanix.product.firstscreen.viewholder.ApplicableActivityViewHolder;
import com.torlanix.product.firstscreen.viewholder.DeliveryViewHolder;
import com.torlanix.product.firstscreen.viewholder.PleasePullUpViewHolder;
import com.torlanix.product.firstscreen.viewholder.SalePageHeaderViewHolder;
import com.torlanix.product.firstscreen.viewholder.SalePageHeaderViewHolder.ProductActionListener;
import com.torlanix.product.firstscreen.viewholder.SkuTitleViewHolder;
import com.torlanix.product.firstscreen.viewholder.SpacerViewHolder;
import com.torlanix.product.firstscreen.viewholder.TextViewHolder;
import com.torlanix.product.item.NonNullTextItem;
import com.torlanix.product.item.TextItem;
import com.torlanix.product.viewholder.DottedTextViewHolder;
import com.torlanix.product.viewholder.SimpleHeaderViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductFirstScreenFragment extends BaseFragment implements OnActivityClickListener {

    private static final String TAG6 = ProductFirstScreenFragment.class.getSimpleName();

    /**
     * Every key starts with the class's simple name, which keeps these entries apart from other
     * keys in the same Bundle.
     */
    private static final String KEY_SALE_PAGE_ID = TAG6 + ".sale.page.id";
    private static final String KEY_SALE_PAGE = TAG6 + ".sale.page";
    private static final String KEY_REAL_TIME = TAG6 + ".real.time";
    private static final String KEY_ACTIVITIES = TAG6 + ".activities";
    private static final String KEY_TAGS = TAG6 + ".tags";
    private static final String KEY_DESCRIPTIONS = TAG6 + ".descriptions";
    private static final String KEY_ADS = TAG6 + ".ads";
    /**
     * The last two keys are for saved instance state, not for the arguments newInstance writes.
     */
    private static final String KEY_SCROLL_Y = TAG6 + ".scrollY";
    private static final String KEY_VIEWPAGER_HEIGHT = TAG6 + ".viewpager.height";

    /**
     * Packs all inputs into the arguments Bundle that onCreateView reads back. onCreateView
     * dereferences salePageWrapper and rtDatum without a null check, so callers must pass both;
     * tags, description and ad may be null.
     */
    public static ProductFirstScreenFragment newInstance(int pageId,
            SalePageWrapper salePageWrapper,
            SalePageRealTimeDatum rtDatum,
            @NonNull ArrayList<ProductApplicableActivityDetailModel> activities,
            @Nullable ArrayList<String> tags,
            String[] description,
            String[] ad) {
        Bundle args = new Bundle();
        args.putInt(KEY_SALE_PAGE_ID, pageId);
        args.putParcelable(KEY_SALE_PAGE, salePageWrapper);
        args.putParcelable(KEY_REAL_TIME, rtDatum);
        args.putParcelableArrayList(KEY_ACTIVITIES, activities);
        args.putStringArrayList(KEY_TAGS, tags);
        args.putStringArray(KEY_DESCRIPTIONS, description);
        args.putStringArray(KEY_ADS, ad);

        ProductFirstScreenFragment productFirstScreenFragment = new ProductFirstScreenFragment();
        productFirstScreenFragment.setArguments(args);
        return productFirstScreenFragment;
    }

    private ProductRecyclerView recyclerView;
    private FirstScreenAdapter adapter;

    private int pageId;
    private SalePageWrapper salePageWrapper;
    private SalePageRealTimeDatum realTimeDatum;
    /**
     * Set from the real-time status string; only SalePageStatus.Normal lets the SKU row start
     * enabled.
     */
    private @NonNull SalePageStatus statusDef;
    private @NonNull ArrayList<ProductApplicableActivityDetailModel> applicableActivities;
    private @Nullable ArrayList<String> tags;
    private String[] descriptions;
    private @Nullable String[] ads;

    private @Nullable Dialog salePageDialog;
    private @Nullable Dialog applicableActivityDialog;

    /**
     * Stays null when the sale page has no SKU; otherwise it is the same instance added to the
     * adapter, so updateSkuSelection can find its row by reference.
     */
    private @Nullable ProductToggle skuModel;

    /**
     * When true the SKU row starts disabled, and only updateSkuSelection enables it.
     */
    private boolean isShareToBuy = false;

    private ProductScrollCallback scrollCallback;

    /**
     * Last header page known to the fragment, written by the page listener and the picture viewer
     * result and posted back to the header in onResume.
     */
    private int pagerIndex;

    private SkuSelectionCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_product_first_screen, container, false);

        // Setup Bundle Data
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Basic Data
            pageId = bundle.getInt(KEY_SALE_PAGE_ID);
            salePageWrapper = bundle.getParcelable(KEY_SALE_PAGE);
            realTimeDatum = bundle.getParcelable(KEY_REAL_TIME);
            // valueOf throws if the status string has no SalePageStatus constant, and realTimeDatum
            // must be non-null.
            statusDef = SalePageStatus.valueOf(realTimeDatum.getStatusDef());
            isShareToBuy = salePageWrapper.isShareToBuy();

            // Optional Data
            ArrayList<ProductApplicableActivityDetailModel> activityList = bundle.getParcelableArrayList(KEY_ACTIVITIES);
            // A missing list becomes an empty one, so later size checks and the activity dialog
            // never get null.
            if (activityList != null) {
                applicableActivities = activityList;
            } else {
                applicableActivities = new ArrayList<>();
            }

            tags = bundle.getStringArrayList(KEY_TAGS);
            descriptions = bundle.getStringArray(KEY_DESCRIPTIONS);
            ads = bundle.getStringArray(KEY_ADS);
        }


        recyclerView = (ProductRecyclerView) view.findViewById(R.id.fragment_product_first_screen_recyclerview);

        // Register view holders and binders for each item type.
        adapter = new FirstScreenAdapter();
        adapter.registerViewHolder(ProductFirstScreenInfo.class, SalePageHeaderViewHolder.class, R.layout.viewholder_product_pager, null);
        adapter.registerViewHolder(ProductToggle.class, SkuTitleViewHolder.class, R.layout.viewholder_product_sku, new ItemBinder<ProductToggle>() {
            @Override
            public void bind(ProductToggle data, int position) {
                // A disabled row (status not Normal, or share-to-buy) does nothing and logs no
                // event.
                if (data.isEnabled()) {
                    String category = getContext().getString(R.string.ga_category_product_page);
                    String action = getContext().getString(R.string.ga_action_product_page_click_sku);
                    String label = getContext().getString(R.string.ga_label_product_page_sku);

                    AnalyticsFacade.trackPageEvent(category, action, label);
                    openSkuSelection();
                }
            }
        });

        adapter.registerViewHolder(ActivityListLimit.class, ApplicableActivityTotalViewHolder.class, R.layout.viewholder_product_applicable_activity_header, new ItemBinder<ActivityListLimit>() {
            @Override
            public void bind(ActivityListLimit data, int position) {
                // Only when the count is over the inline limit does the header open the full list
                // in a dialog.
                if (data.isOverLimit()) {
                    showApplicableActivityDialog();
                }
            }
        });
        adapter.registerViewHolder(ProductApplicableActivityDetailModel.class, ApplicableActivityViewHolder.class, R.layout.viewholder_product_applicable_activity_detail,
                new ItemBinder<ProductApplicableActivityDetailModel>() {
                    @Override
                    public void bind(ProductApplicableActivityDetailModel data, int position) {
                        // Uses the same path as taps inside the activity dialog, which also gets
                        // this fragment as its listener.
                        onActivityClick(data);
                    }
                });

        adapter.registerViewHolder(ProductNoticeInfo.class, DeliveryViewHolder.class, R.layout.viewholder_product_delivery, new ItemBinder<ProductNoticeInfo>() {
            @Override
            public void bind(ProductNoticeInfo data, int position) {
                showDeliveryDialog();

                String category = getContext().getString(R.string.ga_category_product_page);
                String action = getContext().getString(R.string.ga_action_product_page_click_delivery);
                AnalyticsFacade.trackCustomEvent(category, action);
            }
        });

        adapter.registerViewHolder(ActivityLabel.class, TextViewHolder.class, R.layout.viewholder_product_ad, null);
        adapter.registerViewHolder(TextItem.class, SimpleHeaderViewHolder.class, R.layout.viewholder_product_simple_header, null);
        adapter.registerViewHolder(NonNullTextItem.class, DottedTextViewHolder.class, R.layout.viewholder_product_dotted_textview, null);

        // Without a host scroll callback the tap does nothing, and no event is logged either.
        adapter.registerViewHolder(ProductSelection.class, PleasePullUpViewHolder.class, R.layout.viewholder_product_please_pull_up, new ItemBinder<ProductSelection>() {
            @Override
            public void bind(ProductSelection data, int position) {
                if (scrollCallback != null) {
                    scrollCallback.goToNextScreen();

                    String category = getContext().getString(R.string.ga_category_product_page);
                    String action = getContext().getString(R.string.ga_action_product_page_page_change);
                    String label = getContext().getString(R.string.ga_label_product_page_page_change_click_to_second);

                    AnalyticsFacade.trackPageEvent(category, action, label);
                }
            }
        });

        // ProductSoldQty items act as blank spacers in this list, each made with a height in
        // pixels.
        adapter.registerViewHolder(ProductSoldQty.class, SpacerViewHolder.class, R.layout.viewholder_product_empty, null);

        // Basic information
        ProductFirstScreenInfo firstScreenInfo = ProductFirstScreenInfo.create(pageId, salePageWrapper, realTimeDatum, tags);

        int largeSpace = DimensionUtils.getDimensionPixelSizeRes(R.dimen.slarge_space);

        // 8 dp turned into pixels with the app's display metrics, for example 16 px at a density
        // of 2.
        int itemSpace = DimensionUtils.dpToPx(8, TorlaNixApp.getAppResources().getDisplayMetrics());
        // The header must stay first: notifyPagerChanged and the parallax listener both reach it
        // through position 0.
        adapter.addItem(firstScreenInfo, 0, 0, 0);

        // SKU
        if (salePageWrapper.hasSKU()) {
            // Example: status Normal with share-to-buy set gives a disabled row until
            // updateSkuSelection runs.
            boolean isStatusNormal = statusDef == SalePageStatus.Normal;
            boolean isEnable = isStatusNormal && isShareToBuy == false;
            skuModel = new ProductToggle(isEnable);
            adapter.addItem(skuModel, 0, itemSpace, 0);
        }

        // Applicable Activities
        if (hasApplicableActivities(applicableActivities)) {

            // The limit model is built from the total count; limitList then picks the rows shown
            // inline, and the header decides from that count whether the full list dialog opens.
            ActivityListLimit limit = new ActivityListLimit(applicableActivities.size());
            adapter.addItem(limit, 0, itemSpace, 0);

            List<ProductApplicableActivityDetailModel> detailModels = limit.limitList(applicableActivities);
            adapter.addItems(detailModels, 0, 0, 0);

            adapter.addItem(new ProductSoldQty(itemSpace), 0, 0, 0);
        }

        // Notice
        List<String> payTagList = salePageWrapper.getPayProfileTypeDefList();
        String freeShippingTag = salePageWrapper.getFreeShippingTag();
        ProductNoticeInfo noticeInfo = new ProductNoticeInfo(payTagList, freeShippingTag);
        adapter.addItem(noticeInfo, 0, itemSpace, 0);

        // Ads and product features
        if (isArrayEmpty(ads) == false || isArrayEmpty(descriptions) == false) {

            int marginTop = DimensionUtils.getDimensionPixelSizeRes(R.dimen.middle_margin_top);
            int marginBottom = DimensionUtils.getDimensionPixelSizeRes(R.dimen.middle_margin_bottom);

            ProductSoldQty marginTopModel = new ProductSoldQty(marginTop);
            adapter.addItem(marginTopModel, 0, itemSpace, 0);

            if (isArrayEmpty(ads) == false) {
                // Ads are joined into one label, one per line; ["A", "B"] gives "A\nB\n", and the
                // last newline is then removed to leave "A\nB".
                StringBuilder adBuilder = new StringBuilder();
                for (String ad : ads) {
                    adBuilder.append(ad);
                    adBuilder.append("\n");
                }
                // The array is not empty here, so a trailing newline is always there to remove.
                adBuilder.deleteCharAt(adBuilder.length() - 1);

                adapter.addItem(new ActivityLabel(adBuilder.toString()), 0, 0, 0);

                adapter.addItem(new ProductSoldQty(largeSpace), 0, 0, 0);
            }


            if (isArrayEmpty(descriptions) == false) {
                String productFeatures = getString(R.string.product_features);
                adapter.addItem(new TextItem(productFeatures), 0, 0, 0);
                // Each description becomes its own dotted row under the features heading.
                for (String description : descriptions) {
                    adapter.addItem(new NonNullTextItem(description), 0, 0, 0);
                }
            }

            ProductSoldQty marginBottomModel = new ProductSoldQty(marginBottom);
            adapter.addItem(marginBottomModel, 0, 0, 0);
        }

        // Drag Hint
        ProductSelection productSelection = new ProductSelection(true);
        adapter.addItem(productSelection, 0, 0, 0);

        adapter.setPictureListener(new ImageClickListener() {
            @Override
            public void onImageClick(ArrayList<String> imageUrls, int index, LargePicturePagerActivity.PictureDescription pictureDescription) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, LargePicturePagerActivity.class);
                    intent.putExtra("com.torlanix.product.extra.imageUrls", imageUrls);
                    intent.putExtra("com.torlanix.product.extra.imageIndex", index);
                    intent.putExtra("com.torlanix.product.extra.pictureDescription", pictureDescription);
                    // Request code 1 is matched in onActivityResult to read back the page the
                    // viewer ended on.
                    startActivityForResult(intent, 1);
                }
            }
        });

        // The buyer list opens its URL as a web page, while the video link is first cut down to
        // its video id by openYoutube.
        adapter.setYoutubeListener(new ProductActionListener() {
            @Override
            public void onBuyerListClick(String uri) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    AppNavigator.startWebPageByUrl(activity, uri);
                }
            }

            @Override
            public void onYoutubeClick(@NonNull String uri) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    AnalyticsFacade.trackCustomEvent(getString(R.string.ga_category_product_page),
                            getString(R.string.ga_action_product_page_click_youtube));
                    openYoutube(activity, uri);
                }
            }
        });

        adapter.setPageChangeListener(new PageSelectedListener() {
            @Override
            public void onPageSelected(int index) {
                // Only records the page; nothing is rebound, so the index is ready for onResume
                // and for the next picture viewer launch.
                pagerIndex = index;
            }
        });
        adapter.setContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.getMenuInflater().inflate(R.menu.salepage_share_type, menu);
                }
            }
        });

        adapter.setFavoriteListener(new FavoritePopBox.OnFavoriteClickListener() {
            @Override
            public void onFavoriteClick(View v, boolean isFavorite) {
                // Only a click reported with isFavorite false is tracked as a wishlist add.
                if (isFavorite == false) {
                    FragmentActivity activity = getActivity();
                    if (salePageWrapper != null && activity != null) {
                        AnalyticsFacade.trackWishlistAdd(activity, salePageWrapper, getString(R.string.ga_category_product_page));
                    }
                }
            }
        });

        // Setup Adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundColor(ThemeColors.getGlobalBodyBackgroundColor());
        // Parallax and host notification are two separate listeners, both fed the same computed
        // scroll Y.
        recyclerView.addOnScrollYChangedListener(new ProductRecyclerView.OnScrollYChangedListener() {
            @Override
            public void onScrollYChanged(RecyclerView recyclerView, int y) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // The pager is always the first item; move it at a third of the scroll speed.
                    View view = ((LinearLayoutManager) layoutManager).findViewByPosition(0);
                    if (view != null) {
                        // Position 0 is the header item, so its pager child is moved; once the
                        // header is off screen and has no view, nothing moves.
                        View pager = view.findViewById(R.id.viewholder_product_pager_pager);
                        pager.setTranslationY(y / 3.0F);
                    }
                }
            }
        });
        recyclerView.addOnScrollYChangedListener(new ProductRecyclerView.OnScrollYChangedListener() {
            @Override
            public void onScrollYChanged(RecyclerView recyclerView, int y) {
                if (scrollCallback != null) {
                    // The host gets every scroll Y, and skipping the call when no host is attached
                    // avoids a null dereference.
                    scrollCallback.onScrolled(y);
                }
            }
        });

        // A single refresh once every item is in, so the list first draws with its full contents.
        adapter.notifyDataSetChanged();
        recyclerView.addItemDecoration(new ProductItemDecoration());

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both host interfaces are optional; a host without them leaves the field null, and each
        // use checks for that.
        if (context instanceof ProductScrollCallback) {
            scrollCallback = (ProductScrollCallback) context;
        }

        if (context instanceof SkuSelectionCallback) {
            callback = (SkuSelectionCallback) context;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the picture viewer moves the header; a result without the
        // page extra falls back to page 0.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            pagerIndex = data.getIntExtra("resultExtraPageIndex", 0);
            adapter.notifyPagerChanged(pagerIndex);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no scroll or SKU calls reach an activity the fragment has left.
        scrollCallback = null;
        callback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the stored index on every resume, so the header shows the last known page,
        // including one chosen in the picture viewer.
        adapter.notifyPagerChanged(pagerIndex);
    }

    @Override
    protected ElevationLevel getActionBarLevel() {
        return ElevationLevel.DontChange;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the list's computed scroll Y and the cached pager height, so scroll progress can
        // be worked out after a restore before the pager is measured again.
        outState.putInt(KEY_SCROLL_Y, recyclerView.getComputedScrollY());
        outState.putInt(KEY_VIEWPAGER_HEIGHT, recyclerView.getViewPagerCacheHeight());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            recyclerView.setComputedScrollY(savedInstanceState.getInt(KEY_SCROLL_Y));
            recyclerView.setViewPagerCacheHeight(savedInstanceState.getInt(KEY_VIEWPAGER_HEIGHT));
        }
    }

    @Override
    public MenuItemController createMenu(Menu optionsMenu) {
        // Returning null means this fragment adds no options menu controller.
        return null;
    }

    private void openSkuSelection() {
        if (callback != null) {
            callback.showSkuSelection(salePageWrapper);
        }
    }

    private void showDeliveryDialog() {
        // The earlier dialog of the same kind is dismissed first, so each field holds at most one
        // dialog.
        dismissDialog(salePageDialog);
        salePageDialog = DeliveryDialog.create(getActivity(), salePageWrapper);
        salePageDialog.show();
    }

    private void showApplicableActivityDialog() {
        dismissDialog(applicableActivityDialog);
        applicableActivityDialog = ApplicableActivityDialog.show(getActivity(), applicableActivities, this);
        applicableActivityDialog.show();
    }

    /**
     * The false flag is passed as the isH5Url argument when starting the promotion screen.
     */
    private void openPromotion(int id, @NonNull Activity activity) {
        boolean isH5Url = false;
        AppNavigator.startPromoteActivity(activity, id, isH5Url);
    }

    private void openGift(int id, @NonNull Activity activity) {
        AppNavigator.startFreeGiftPage(activity, id);
    }

    private void openECoupon(int id, @NonNull Activity activity) {
        SchemeNavigator.navigateToCouponDetail(activity, id, "arg_from_other");
    }

    private void openYoutube(@NonNull Activity activity, @NonNull String ytUrl) {
        String code = new YoutubeUrlParser().getVideoId(ytUrl);
        AppNavigator.startWebPage(activity, code);
    }

    private void dismissDialog(@Nullable Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Null and zero-length arrays count the same.
     */
    private boolean isArrayEmpty(@Nullable String[] strings) {
        if (strings == null || strings.length == 0) {
            return true;
        } else {
            return false;
        }
    }

    private boolean hasApplicableActivities(List<ProductApplicableActivityDetailModel> applicableActivities) {
        if (applicableActivities != null && applicableActivities.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void scrollToTop() {
        // Smooth scroll to the top instead of jumping there
        View standPointView = recyclerView.getLayoutManager().findViewByPosition(0);
        if (standPointView != null) {
            int distanceToTop = standPointView.getTop();
            recyclerView.smoothScrollBy(0, distanceToTop);
        } else {
            recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, 0);
        }
    }

    private int getScrollY() {
        return recyclerView.getComputedScrollY();
    }

    /**
     * Does nothing unless a SKU row exists and share-to-buy is set; then it enables that row and
     * rebinds only the row holding the same model instance.
     */
    public void updateSkuSelection() {
        if (skuModel != null && isShareToBuy) {
            skuModel.setEnabled(true);
        } else {
            return;
        }

        List<ProductItem> models = adapter.getItems();
        for (int i = 0; i < models.size(); i++) {
            ProductItem model = models.get(i);
            if (model == skuModel) {
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onActivityClick(ProductApplicableActivityDetailModel applicableActivityDetailModel) {
        FragmentActivity activity = getActivity();

        // Without an attached activity there is neither navigation nor tracking.
        if (activity != null) {
            ActivityType type = applicableActivityDetailModel.getType();
            int id = applicableActivityDetailModel.getId();

            // Navigate by type
            switch (type) {
                case Promotion:
                    openPromotion(id, activity);
                    break;
                case Gift:
                    openGift(id, activity);
                    break;
                case ECoupon:
                    openECoupon(id, activity);
                    break;
                // Other types navigate nowhere but are still tracked below.
                default:
                    break;
            }

            // GA track
            String category = getContext().getString(R.string.ga_category_product_page);
            String action = getContext().getString(R.string.ga_action_product_page_applicable_activity);
            String label = applicableActivityDetailModel.getTitle();
            AnalyticsFacade.trackPageEvent(category, action, label);
        }
    }


    /**
     * Progress is scroll Y divided by the pager range, clamped to 0..1: with a range of 600,
     * scrollY 300 gives 0.5, scrollY 800 gives 1, and a negative value gives 0; a range of 0
     * leaves it at 0.
     */
    public float getScrollProgress() {
        float progress = 0;

        int range = getPagerHeight();

        // Guard > 0, because divide by zero !! Never EVER do it.
        if (range > 0) {
            int scrollY = getScrollY();

            progress = ((float) scrollY / (float) range);

            // Guard
            if (progress < 0) {
                progress = 0;
            } else if (progress >= 1) {
                progress = 1;
            }
        }

        return progress;
    }

    /**
     * Returns the scroll range for getScrollProgress; it is 0 until the pager has been measured at
     * least once.
     */
    private int getPagerHeight() {

        int position = adapter.getPositionOf(ProductFirstScreenInfo.class);
        int height = 0;

        // Two thirds of the pager height; the measured height is cached for when the pager is off screen.
        View pagerView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (pagerView != null) {
            View targetView = pagerView.findViewById(R.id.viewholder_product_pager_pager);
            if (targetView != null) {
                // Each measurement while visible refreshes the cache used once the header scrolls
                // away.
                recyclerView.setViewPagerCacheHeight(targetView.getMeasuredHeight());
                // Integer math: 900 * 2 / 3 = 600, and 100 gives 66.
                height = Math.max((targetView.getMeasuredHeight() * 2 / 3), 0);
            }
        } else {
            int viewPagerCacheHeight = recyclerView.getViewPagerCacheHeight();
            if (viewPagerCacheHeight > 0) {
                height = Math.max((viewPagerCacheHeight * 2 / 3), 0);
            }
        }

        return height;
    }

    /**
     * The flag is set on the model every time; the hint text is changed directly only when the row
     * is laid out, since an off-screen row has no view to change.
     */
    public void showPullUpHint() {
        int position = adapter.getPositionOf(ProductSelection.class);
        ProductSelection selection = (ProductSelection) adapter.getItem(position);
        selection.setSelected(true);

        View view = recyclerView.getLayoutManager().findViewByPosition(position);

        if (view != null) {
            View hintText = view.findViewById(R.id.viewholder_product_please_pull_up_textview);
            hintText.setVisibility(View.VISIBLE);
        }
    }

    public void hidePullUpHint() {
        int position = adapter.getPositionOf(ProductSelection.class);
        ProductSelection selection = (ProductSelection) adapter.getItem(position);
        selection.setSelected(false);

        View view = recyclerView.getLayoutManager().findViewByPosition(position);

        if (view != null) {
            View hintText = view.findViewById(R.id.viewholder_product_please_pull_up_textview);
            // INVISIBLE keeps the text's space, so the row's height stays the same when the hint
            // hides.
            hintText.setVisibility(View.INVISIBLE);
        }
    }
}
