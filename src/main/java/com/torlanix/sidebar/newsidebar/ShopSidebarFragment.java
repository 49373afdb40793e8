/*
 * Builds and runs the shop side menu. onCreate puts together a fixed list of rows and inserts the
 * sections named in AppConfig.featuredModules; network replies later add category, activity and
 * badge data to that list. The same items list is handed to PositionFinder, which finds rows by
 * kind or title, and to SidebarAdapter, which draws it; each change made after the view exists is
 * followed by notifyDataSetChanged. Taps come back through the adapter listeners and are routed to
 * fragments, activities, dialogs or web pages, and most routes then close the host drawer. Loaded
 * flags make onResume ask for each remote section again until a reply has been handled, and
 * EventBus messages received between onStart and onStop refresh badges when the menu opens.
 */
package com.torlanix.sidebar.newsidebar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torlanix.AppConfig;
import com.torlanix.AppInstallInfo;
import com.torlanix.AppResources;
import com.torlanix.FeatureFlags;
import com.torlanix.TorlaNixApp;
import com.torlanix.SidebarHost;
import com.torlanix.activity.ActivityDetailActivity;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.categorytree.SidebarItemCache;
import com.torlanix.category.SalePageHistoryFragment;
import com.torlanix.coupon.CouponChecker;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.activity.ActivityList;
import com.torlanix.data.model.category.Category;
import com.torlanix.data.model.category.ShopCategoryList;
import com.torlanix.data.model.ecoupon.ECouponDetail;
import com.torlanix.data.model.php.PhpCouponItem;
import com.torlanix.data.model.php.PhpCouponList;
import com.torlanix.data.model.referee.LocationRefereeSetting;
import com.torlanix.data.model.shopinfo.ShopIntroduction;
import com.torlanix.data.model.sidebar.SideBarActivity;
import com.torlanix.data.type.AdParams;
import com.torlanix.data.type.InfoModuleType;
import com.torlanix.ecoupon.promotion.ECouponUtils;
import com.torlanix.event.SideBarMemberZoneBadgeEvent;
import com.torlanix.fanpage.FanPageFragment;
import com.torlanix.favorite.TraceListFragment;
import com.torlanix.locationwizard.LocationWizardPairFragment;
import com.torlanix.locator.UriNavigator;
import com.torlanix.memberzone.BarcodeHelper;
import com.torlanix.memberzone.v2.MemberZoneFragment;
import com.torlanix.module.base.MallType;
import com.torlanix.module.base.fragment.ActionBarHelper;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.coupon.service.CouponRepository;
import com.torlanix.module.coupon.service.ECouponPreferences;
import com.torlanix.module.coupon.ui.list.CouponListFragment;
import com.torlanix.module.hotsale.HotSaleRankingFragment;
import com.torlanix.module.login.util.AlertDialogHelper;
import com.torlanix.notify.NotifyFragment;
import com.torlanix.notifysetting.SettingsFragment;
import com.torlanix.referee.RefereeFragment;
import com.torlanix.o2oshop.location.LocationListFragment;
import com.torlanix.preferences.NotifyPreferences;
import com.torlanix.preferences.ShopInfoPreferences;
import com.torlanix.promote.PromotionBadgeHelper;
import com.torlanix.promote.discount.PromotionDiscountFragment;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.rewardpoint.RewardPointListFragment;
import com.torlanix.ad.AppNavigator;
import com.torlanix.session.UserSessionManager;
import com.torlanix.shopapp.ShopMainFragment;
import com.torlanix.share.ShareAppDialog;
import com.torlanix.shopintroduction.ShopInformationFragment;
import com.torlanix.sidebar.item.AddLineItem;
import com.torlanix.sidebar.item.CategoryItem;
import com.torlanix.sidebar.item.CopiedSideBarItem;
import com.torlanix.sidebar.item.GaEvent;
import com.torlanix.sidebar.item.InfoModuleItem;
import com.torlanix.sidebar.item.LoginItem;
import com.torlanix.sidebar.item.NotifyItem;
import com.torlanix.sidebar.item.RefereeItem;
import com.torlanix.sidebar.item.SideBarActionItem;
import com.torlanix.sidebar.item.SideBarEntry;
import com.torlanix.sidebar.item.SideBarGroup;
import com.torlanix.sidebar.item.SideBarItem;
import com.torlanix.sidebar.item.IconSideBarItem;
import com.torlanix.sidebar.item.SideBarNavItem;
import com.torlanix.sidebar.item.SimpleSideBarItem;
import com.torlanix.sidebar.item.TitleOnlyItem;
import com.torlanix.sidebar.member.MemberPreferenceStore;
import com.torlanix.web.ArgumentWebFragment;
import com.torlanix.web.WebViewContentActivity;

import de.greenrobot.event.EventBus;
import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

public class ShopSidebarFragment extends DisposableActivity
{

    /**
     * The view showing the sidebar item list.
     */
    private RecyclerView recyclerView;

    /**
     * The item-adapter to control the item view's layout and behavior.
     */
    private SidebarAdapter adapter;

    /**
     * The data set for show items.
     */
    private List<SideBarItem> items;

    /**
     * The helper to find index of specific item by name.
     */
    private PositionFinder positionFinder;

    /**
     * Position in items where the category group and its category rows go once they load.
     * addConfiguredSections sets it when it reaches the Category section, and it moves up by one
     * when the activity row is inserted. If featuredModules has no Category entry it stays 0, so
     * the categories go to the top of the list.
     */
    private int categoryIndex;

    /**
     * Created at the end of onCreate. The badge checks read it to learn whether the first-download
     * e-coupon or coupon has already been picked.
     */
    private ECouponPreferences couponService;
    /**
     * Asked when the menu opens whether an unread message exists, which decides whether the list
     * is redrawn.
     */
    private NotifyPreferences shopDataHelper;
    private ShareAppDialog shareHelper;
    private BarcodeHelper barCodeGenerator;
    /**
     * Source of the stored member barcode value and type shown in the barcode dialog.
     */
    private MemberPreferenceStore barCodeProvider;
    /**
     * Holds the referee store, the referee name and the require-login flag. A non-null store name
     * is taken to mean a referee is already set.
     */
    private com.torlanix.notifysetting.NotifyPreferences refereeSettingStore;

    /**
     * Badge text put on the e-coupon row or the coupon row when an unclaimed first-download offer
     * is found.
     */
    private final String newBadgeText = "NEW";

    /**
     * Loaded with promotions from the shop introduction and then asked to badge each category row.
     * The flatMap chain in onResume makes sure the introduction is handled before the categories
     * arrive.
     */
    private PromotionBadgeHelper promoteManager;
    /**
     * Set only inside the matching reply handlers. While a flag is false, onResume sends that
     * request again, so a request that failed is retried on the next resume.
     */
    private boolean categoryLoaded = false;
    private boolean introLoaded = false;
    private boolean couponLoaded = false;
    private boolean activityLoaded = false;

    /**
     * The top padding travels in the arguments and is applied to the list's top edge in
     * onCreateView; the other paddings are kept. A fragment made without this key keeps the
     * padding from the layout.
     */
    public static final Fragment newInstance(int topPadding) {
        Bundle b = new Bundle();
        b.putInt("bundle.key.top.padding", topPadding);
        Fragment f = new ShopSidebarFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refereeSettingStore = new com.torlanix.notifysetting.NotifyPreferences(getContext());
        shopDataHelper = new NotifyPreferences(this.getActivity());
        promoteManager = new PromotionBadgeHelper();
        // positionFinder is given this same list object, so its lookups see rows inserted or
        // removed later.
        items = new ArrayList<>();
        barCodeProvider = new MemberPreferenceStore(getActivity());
        positionFinder = new PositionFinder(items);
        shareHelper = new ShareAppDialog(getActivity());
        barCodeGenerator = new BarcodeHelper();

        // Row order matters: login card first, then the fixed shop rows, then the configured
        // sections, then the about section. categoryIndex and the section title positions captured
        // later are list sizes taken within this order.
        items.add(new LoginItem());

        items.add(new IconSideBarItem(
                getString(AppResources.StringRes.sidebar_shop_home),
                AppResources.DrawableRes2.sidebar_home,
                ShopMainFragment.class.getName(), new Bundle(),
                new GaEvent(getString(AppResources.StringRes.ga_sidebar_action_shophome))));
        items.add(new NotifyItem(getString(AppResources.StringRes.sidebar_notify_announce)));
        items.add(new SideBarNavItem(
                getString(AppResources.StringRes.sidebar_ecoupon_and_keyin_number),
                AppResources.DrawableRes2.sidebar_ecoupon,
                CouponListFragment.class.getName(), new Bundle(),
                new GaEvent(getString(AppResources.StringRes.ga_sidebar_action_ecoupon))));
        items.add(new SideBarActionItem(
                getString(AppResources.StringRes.sidebar_promotion_discount),
                AppResources.DrawableRes2.sidebar_promote,
                PromotionDiscountFragment.class.getName(), new Bundle(),
                new GaEvent(getString(AppResources.StringRes.ga_sidebar_action_promotion))));
        items.add(new IconSideBarItem(
                getString(AppResources.StringRes.sidebar_history),
                AppResources.DrawableRes2.sidebar_records,
                SalePageHistoryFragment.class.getName(), createHistoryArguments(),
                new GaEvent(getString(AppResources.StringRes.ga_sidebar_action_history))));

        // Must run after the six fixed rows above. With Category as the first configured section,
        // categoryIndex becomes 6.
        addConfiguredSections();

        items.add(new TitleOnlyItem(getString(AppResources.StringRes.sidebar_aboutus)));
        // "ShareDialog" is not a class name. navigate treats it as a marker and opens the share
        // dialog instead of a page.
        items.add(new IconSideBarItem(getString(AppResources.StringRes.share_app_sidebar_title),
                "ShareDialog",
                new Bundle(),
                new GaEvent(getString(AppResources.StringRes.ga_sidebar_action_about),
                        getString(AppResources.StringRes.ga_sidebar_label_shareapp))));
        items.add(new IconSideBarItem(
                getString(AppResources.StringRes.sidebar_intro),
                ShopInformationFragment.class.getName(),
                new Bundle(),
                new GaEvent(getString(AppResources.StringRes.ga_sidebar_action_about),
                        getString(AppResources.StringRes.ga_sidebar_label_shopintro))));
        items.add(new AddLineItem(
                new GaEvent(
                        getString(AppResources.StringRes.ga_sidebar_action_about),
                        getString(AppResources.StringRes.ga_sidebar_label_add_to_line)))
        );
        // The referee row is present only when the feature flag is on, so positions after it
        // differ between builds.
        if (FeatureFlags.hasReferee()) {
            items.add(new RefereeItem(
                    new GaEvent(
                            getString(AppResources.StringRes.ga_sidebar_action_about),
                            getString(AppResources.StringRes.ga_sidebar_label_referee))));
        }
        items.add(new IconSideBarItem(
                getString(AppResources.StringRes.sidebar_setting),
                SettingsFragment.class.getName(),
                new Bundle(),
                new GaEvent(getString(AppResources.StringRes.ga_sidebar_action_about),
                        getString(AppResources.StringRes.ga_sidebar_label_setting))));
        couponService = new ECouponPreferences(TorlaNixApp.getAppContext());
        // Starts the traced sale page count request. The reply writes the count as the badge of
        // the row that positionFinder reports for traced sale pages.
        loadSalepageCount();
    }

    /**
     * Fetches the activity list. A success code with at least one activity adds a single
     * expandable row that holds all activities, then redraws the list.
     */
    private void loadActivities() {
        addDisposable(TorlaNixApiClient.fetchActivityList(24096).subscribeWith(new SafeSubscriber() {
            @Override
            public void onNext(Object o) {
                handleActivityList((ActivityList) o);
            }

            public void handleActivityList(ActivityList result) {
                // Set before the return code is checked, so a reply with an error code or an empty
                // list is not requested again on later resumes.
                activityLoaded = true;
                if (ApiCode.API0001.toString().equals(result.getReturnCode())) {
                    if (result.getActivityListData().size() > 0) {
                        addActivityItems(result);
                        // Moves the category insertion point by one to match the single
                        // SideBarActivity row just added to items. The activities themselves go
                        // into that row's nested list, not into items.
                        categoryIndex++;
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }));
    }

    private void loadSalepageCount() {
        addDisposable(TorlaNixApiClient.fetchTraceSalePageCount(24096).subscribeWith(new SafeSubscriber() {
            @Override
            public void onNext(Object o) {
                handleTraceCount((Integer) o);
            }

            public void handleTraceCount(Integer result) {
                int count = result;
                Log.i("ShopApp", "ShopSidebarFragment/ trace salepage count: " + count);
                int index = positionFinder.findTraceSalePagePosition();
                Log.d("Robin", "findPositionByName  " + index);
                // A negative index means the row is absent, so nothing changes. A count of 3 shows
                // the badge "3".
                if (index >= 0) {
                    items.get(index).setBadge(String.valueOf(count));
                    adapter.notifyDataSetChanged();
                }
            }

        }));
    }

    /**
     * Arguments that open SalePageHistoryFragment in history mode for the Shop mall type with the
     * History list mode.
     */
    private Bundle createHistoryArguments() {
        Bundle b = new Bundle();
        b.putBoolean("com.torlanix.extra.historyMode", true);
        b.putSerializable("com.torlanix.extra.categoryType", MallType.Shop);
        b.putSerializable("com.torlanix.extra.listMode", AdParams.History);
        return b;
    }

    /**
     * According to needs, we add different item in the item list to show.
     */
    private void addConfiguredSections() {
        // We have configured where category items should be.
        for (String sectionName : AppConfig.featuredModules) {
            // Sections are handled in featuredModules order, each adding to the current end of the
            // list. Unknown names are ignored, and a repeated Category entry moves categoryIndex
            // to the later position.
            if (sectionName.equals(SidebarItemType.Category.name())) {
                // Category items are inserted at this position once loaded.
                categoryIndex = items.size();
            } else if (sectionName.equals(SidebarItemType.InfoModule.name())) {
                addInfoModuleItems();
            } else if (sectionName.equals(SidebarItemType.RetailStore.name())) {
                addRetailStoreItems();
            }
        }
    }

    private void addRetailStoreItems() {
        // Captured before any rows are added, so the store title can later be inserted in front of
        // the rows added below.
        int where = items.size();

        boolean needAddStore = false;

        if (FeatureFlags.hasRewardPoint()) {
            Bundle b = new Bundle();
            b.putInt("rewardpointFragment.tab.key", 0);
            items.add(new IconSideBarItem(
                    getString(AppResources.StringRes.sidebar_rewardpoint),
                    RewardPointListFragment.class.getName(), b,
                    new GaEvent(getString(AppResources.StringRes.ga_sidebar_action_store),
                            getString(AppResources.StringRes.ga_sidebar_label_rewardpoint))));
            needAddStore = true;
        }

        if (FeatureFlags.hasLbs()) {
            items.add(new IconSideBarItem(
                    getString(AppResources.StringRes.sidebar_coupon_list),
                    com.torlanix.coupon.CouponListFragment.class.getName(),
                    new Bundle(),
                    new GaEvent(getString(AppResources.StringRes.ga_sidebar_action_store),
                            getString(AppResources.StringRes.ga_sidebar_label_coupon))));
            items.add(new IconSideBarItem(
                    getString(AppResources.StringRes.sidebar_physicalstore_info),
                    LocationListFragment.class.getName(),
                    new Bundle(),
                    new GaEvent(getString(AppResources.StringRes.ga_sidebar_action_store),
                            getString(AppResources.StringRes.ga_sidebar_label_location))));

            needAddStore = true;
        }

        // Checks the same flag as the reward point row, so turning reward points on adds both the
        // reward point row and the CRM coupon row.
        if (FeatureFlags.hasRewardPoint()) {
            items.add(new IconSideBarItem(
                    getString(AppResources.StringRes.sidebar_crm_coupon),
                    LocationWizardPairFragment.class.getName(),
                    new Bundle(),
                    new GaEvent(getString(AppResources.StringRes.ga_sidebar_action_store),
                            getString(AppResources.StringRes.ga_sidebar_label_locationwizard))));
            needAddStore = true;
        }

        // Added no matter which flags are on, and it does not set needAddStore. With neither
        // reward points nor LBS on, the barcode row appears with no store title.
        items.add(new SimpleSideBarItem(getString(AppResources.StringRes.sidebar_member_barcode),
                "BarcodeDialog",
                new Bundle(),
                new GaEvent(getString(AppResources.StringRes.ga_sidebar_action_store),
                        getString(AppResources.StringRes.ga_sidebar_label_member_barcode))));

        // Worked case: start size 10, reward points on, LBS off. Rows 10 reward points, 11 CRM
        // coupon, 12 barcode are added; the title is inserted at 10 and pushes them to 11 through
        // 13.
        if (needAddStore) {
            items.add(where, new TitleOnlyItem(getString(AppResources.StringRes.sidebar_store)));
        }
    }

    private void addInfoModuleItems() {
        // Same pattern as the store section: the position is captured first, and the
        // recommendation title is inserted there afterwards.
        int where = items.size();
        boolean needAddRecommend = false;
        if (FeatureFlags.hasArticle()) {
            items.add(new InfoModuleItem(InfoModuleType.Article,
                    new GaEvent(getString(AppResources.StringRes.ga_sidebar_action_infomodule),
                            getString(AppResources.StringRes.ga_sidebar_label_article))));
            needAddRecommend = true;
        }

        if (FeatureFlags.hasAlbum()) {
            items.add(new InfoModuleItem(InfoModuleType.Album,
                    new GaEvent(getString(AppResources.StringRes.ga_sidebar_action_infomodule),
                            getString(AppResources.StringRes.ga_sidebar_label_album))));
            needAddRecommend = true;
        }

        if (FeatureFlags.hasVideo()) {
            items.add(new InfoModuleItem(InfoModuleType.Video,
                    new GaEvent(getString(AppResources.StringRes.ga_sidebar_action_infomodule),
                            getString(AppResources.StringRes.ga_sidebar_label_video))));
            needAddRecommend = true;
        }

        if (FeatureFlags.hasFacebookPage()) {
            items.add(
                    new IconSideBarItem(
                            getString(AppResources.StringRes.sidebar_fanpage),
                            FanPageFragment.class.getName(),
                            createTitleArguments(),
                            new GaEvent(getString(AppResources.StringRes.ga_sidebar_action_infomodule),
                                    getString(AppResources.StringRes.ga_sidebar_label_fanpage))));
            needAddRecommend = true;
        }

        // The title is inserted only when at least one of the article, album, video or fan page
        // rows was added; otherwise this section adds nothing.
        if (needAddRecommend) {
            items.add(where, new TitleOnlyItem(getString(AppResources.StringRes.sidebar_recommendation)));
        }
    }

    /**
     * Create a Bundle for a fragment to have modifiable title.
     *
     * @return a bundle which passed to indicate it can modify itself's title.
     */
    public Bundle createTitleArguments() {
        // Passed as the arguments of the fan page row.
        Bundle b = new Bundle();
        b.putBoolean("bundle.ismodifytitle", true);
        return b;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new adapter is made each time the view is created, while items is built once in
        // onCreate. A recreated view therefore shows the rows added by earlier replies.
        adapter = new SidebarAdapter();
        View v = inflater.inflate(AppResources.LayoutRes.newsidebar_layout, container, false);

        recyclerView = (RecyclerView) v.findViewById(AppResources.IdRes2.sidebarview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setBackgroundColor(Color.parseColor("#fafafa"));
        recyclerView.setAdapter(adapter);

        if (getArguments() != null && getArguments().containsKey("bundle.key.top.padding")) {
            int paddingTop = getArguments().getInt("bundle.key.top.padding", 0);
            recyclerView.setPadding(
                    recyclerView.getPaddingLeft(),
                    paddingTop,
                    recyclerView.getPaddingRight(),
                    recyclerView.getPaddingBottom());
        }

        adapter.setItems(items);

        adapter.setExpandListener(new SidebarAdapter.ExpandListener() {

            @Override
            public void expandChildren(int position, List<? extends SideBarItem> item, RecyclerView.ViewHolder viewHolder) {
                // Scrolls the tapped parent to the top, marks it expanded and selected, then
                // inserts a copy of each child right after it, in order. Expanding row 5 with
                // three children puts them at 6, 7 and 8.
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                mLayoutManager.scrollToPositionWithOffset(position, 0);
                items.get(position).setExpend(true);
                adapter.setSelectedPosition(position);

                // View type 10 is a parent item that also navigates when expanded.
                if (viewHolder.getItemViewType() == 10) {
                    navigateTo(items.get(position).getNavigateName(), items.get(position).getBundle());
                }
                int subPosition = position + 1;
                for (int i = 0; i < item.size(); i++) {
                    if (viewHolder.getItemViewType() == 10) {
                        // Children of a parent that also navigates are copied with the extra 0
                        // argument; other children use the one-argument copy.
                        items.add(subPosition + i, new CopiedSideBarItem(item.get(i), 0));
                    } else {
                        items.add(subPosition + i, new CopiedSideBarItem(item.get(i)));
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void collapseChildren(int position, int size) {
                // Removes size rows right after the parent by deleting index position + 1 again
                // and again. size must match the number of rows inserted on expand: collapse(5, 3)
                // deletes what were rows 6, 7 and 8.
                adapter.setSelectedPosition(position);

                items.get(position).setExpend(false);
                for (int i = 0; i < size; i++) {
                    items.remove(position + 1);
                }
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setItemListeners(new SidebarAdapter.ItemListener() {
            @Override
            public void navigate(String fragName, Bundle bundle, int position) {
                adapter.setSelectedPosition(position);
                if (fragName.equals(ActivityDetailActivity.class.getName())) {
                    Intent activityIntent = new Intent(getActivity(), ActivityDetailActivity.class);
                    activityIntent.putExtras(bundle);
                    startActivity(activityIntent);
                } else if (fragName.equals("ShareDialog")) {
                    shareHelper.showShareDialog();
                } else if (fragName.equals("BarcodeDialog")) {
                    showBarCodeDialog();
                } else if (fragName.equals(WebViewContentActivity.class.getName())) {
                    Intent webIntent = new Intent(getActivity(), WebViewContentActivity.class);
                    webIntent.putExtras(bundle);
                    startActivity(webIntent);
                } else if (fragName.equals(LocationWizardPairFragment.class.getName())) {
                    UserSessionManager userManager = UserSessionManager.getInstance(getActivity());
                    // When the session reports ready, the fragment opens directly. Otherwise
                    // AppNavigator.openPage gets the same target and bundle.
                    if (userManager.isReady()) {
                        navigateTo(fragName, bundle);
                        closeParentMenu();
                    } else {
                        AppNavigator.openPage(getActivity(), fragName, bundle, false);
                        closeParentMenu();
                    }
                } else if (fragName.equals("sidebaraddLine")) {
                    // An outside link is opened only when the online CRM code is stored; it is
                    // built from a fixed prefix plus that code. Without the code nothing opens,
                    // but the drawer still closes.
                    SharedPreferences preferences = getActivity().getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);
                    if (preferences.contains("com.torlanix.shop.onlineCRMCode")) {
                        String url = "http://line.naver.jp/ti/p/" + preferences.getString("com.torlanix.shop.onlineCRMCode", "");
                        new UriNavigator(url).navigate(getActivity());
                    }
                    closeParentMenu();
                } else if (fragName.equals("SideBarGoToMall")) {
                    AppNavigator.startTargetWebPage(getActivity());
                    closeParentMenu();
                } else if (fragName.equals(RefereeFragment.class.getName())) {
                    String refereeStoreName = refereeSettingStore.getNewRefereeStore();
                    String refereeStoreBranch = refereeSettingStore.getNewRefereeName();
                    // With a stored store name, the store name and branch are shown in a dialog
                    // whose button has an empty handler. Otherwise the referee settings are
                    // fetched and a worker page is opened from them.
                    boolean hasRefereeStore = (refereeStoreName != null);
                    if (hasRefereeStore) {
                        AlertDialogHelper.showAlertDialog(getActivity()
                                , getString(AppResources.StringRes.referee)
                                , String.format(getString(AppResources.StringRes.setting_referee_msg2), refereeStoreName, refereeStoreBranch)
                                , null
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }
                                , null, null, null);

                    } else {
                        loadRefereeSetting();
                    }

                    closeParentMenu();
                } else if (fragName.equals(PromotionDiscountFragment.class.getName())) {
                    navigateTo(fragName, bundle);
                    closeParentMenu();
                } else {
                    navigateTo(fragName, bundle);
                    closeParentMenu();
                }
            }

            @Override
            public void trackGa(GaEvent ga) {
                // An empty label sends a custom event with category and action; any other label
                // sends a page event that includes the label. getLabel must not return null.
                if (ga.getLabel().isEmpty()) {
                    AnalyticsFacade.trackCustomEvent(ga.getCategory(), ga.getAction());
                } else {
                    AnalyticsFacade.trackPageEvent(ga.getCategory(), ga.getAction(),
                            ga.getLabel());
                }

            }

        }, new SidebarMemberCardView.LoginViewListener() {
            @Override
            public void onLoginClick() {
                AnalyticsFacade.trackCustomEvent(
                        getString(AppResources.StringRes.ga_sidebar_category),
                        getString(AppResources.StringRes.ga_sidebar_action_login));
                SchemeNavigator.navigateToLogin(getActivity(), null, null);
                closeParentMenu();
            }

            @Override
            public void onMemberZoneClick() {
                AnalyticsFacade.trackCustomEvent(
                        getString(AppResources.StringRes.ga_sidebar_category),
                        getString(AppResources.StringRes.ga_action_memberzone));
                UserSessionManager userManager = UserSessionManager.getInstance(getActivity());
                if (userManager.isReady()) {
                    navigateTo(MemberZoneFragment.class.getName(), new Bundle());
                    closeParentMenu();
                } else {
                    AppNavigator.openPage(getActivity(), MemberZoneFragment.class.getName(), null, false);
                    closeParentMenu();
                }
            }

            @Override
            public void onTradesOrderClick() {
                AnalyticsFacade.trackCustomEvent(
                        getString(AppResources.StringRes.ga_sidebar_category),
                        getString(AppResources.StringRes.ga_action_trades_order));
                UserSessionManager userManager = UserSessionManager.getInstance(TorlaNixApp.getAppContext());
                // When the session is not ready, it routes to ArgumentWebFragment through
                // buildPageRoute with no arguments; when it is ready, it opens the trade order
                // page. The drawer closes either way.
                if (!userManager.isReady()) {
                    AppNavigator.buildPageRoute(ArgumentWebFragment.class.getName(), null, false)
                            .navigate(getActivity());
                } else {
                    AppNavigator.startTradesOrderPage(getActivity());
                }
                closeParentMenu();
            }

            @Override
            public void onSalePageClick() {
                AnalyticsFacade.trackCustomEvent(
                        getString(AppResources.StringRes.ga_sidebar_category),
                        getString(AppResources.StringRes.ga_action_trace_salepage));
                navigateTo(TraceListFragment.class.getName(), new Bundle());
                closeParentMenu();
            }

            @Override
            public void onNotifyClick() {
                AnalyticsFacade.trackCustomEvent(
                        getString(AppResources.StringRes.ga_sidebar_category),
                        getString(AppResources.StringRes.ga_action_notify_announcement));
                navigateTo(NotifyFragment.class.getName(), new Bundle());
                closeParentMenu();
            }

            @Override
            public void onCardImageClick() {
                // Tracked and routed in the same way as onMemberZoneClick.
                AnalyticsFacade.trackCustomEvent(
                        getString(AppResources.StringRes.ga_sidebar_category),
                        getString(AppResources.StringRes.ga_action_memberzone));
                UserSessionManager userManager = UserSessionManager.getInstance(getActivity());
                if (userManager.isReady()) {
                    navigateTo(MemberZoneFragment.class.getName(), new Bundle());
                    closeParentMenu();
                } else {
                    AppNavigator.openPage(getActivity(), MemberZoneFragment.class.getName(), null, false);
                    closeParentMenu();
                }
            }
        });

        return v;
    }

    private void showBarCodeDialog() {
        final Dialog myDialog = new Dialog(getContext());
        View v = getActivity().getLayoutInflater().inflate(AppResources.LayoutRes.dialog_member_bar_code, null);

        final ImageView barCodeImage = (ImageView) v.findViewById(AppResources.IdRes2.bar_code_image);
        final ProgressBar progressbar = (ProgressBar) v.findViewById(AppResources.IdRes2.progressbar);
        TextView barCodeValue = (TextView) v.findViewById(AppResources.IdRes2.bar_code_value);

        // The text value shows at once, while the barcode image is drawn later by the listener
        // below.
        barCodeValue.setText(barCodeProvider.getBarcode());

        myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Window features must be requested before setContentView, so this order cannot be
        // swapped.
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(v);
        myDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before the barcode is made, so the progress bar is visible while
        // createBarcodeDp works.
        myDialog.show();

        BarcodeHelper.BarcodeListener listener = new BarcodeHelper.BarcodeListener() {
            @Override
            public void onSuccess(Bitmap bitmap, String barCodeType, int index) {
                if (barCodeImage != null && progressbar != null) {
                    barCodeImage.setImageBitmap(bitmap);
                    progressbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                // On failure the dialog is closed and an error toast is shown, so no empty barcode
                // dialog stays on screen.
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                Toast.makeText(getContext(), getContext().getString(AppResources.StringRes.memberzone_code_error), Toast.LENGTH_LONG).show();
            }
        };

        // Asks for a 300 by 80 barcode built from the stored value and type. The result comes back
        // through the listener.
        barCodeGenerator.createBarcodeDp(listener, 300, 80, barCodeProvider.getBarcode(), barCodeProvider.getBarcodeType(), 1);
    }

    private void loadRefereeSetting() {
        addDisposable(TorlaNixApiClient.fetchRefereeSetting(24096)
                .subscribeWith(new SafeSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleRefereeSetting((LocationRefereeSetting) o);
                    }

                    public void handleRefereeSetting(LocationRefereeSetting result) {
                        // Only a success code leads to any action. The require-login flag is saved
                        // first, then the special or the regular worker page is opened, passing
                        // the employee column setting.
                        if (ApiCode.API0001.toString().equals(result.getReturnCode())) {
                            boolean isRequireLogin = result.getIsRequireLogin();
                            saveRequireLogin(isRequireLogin);
                            boolean isShowEmployee = result.getIsEmployeeColumnVisible();
                            // getActivity returns null if the fragment was detached before the
                            // reply arrived; in that case no page is opened.
                            if (getActivity() != null) {
                                if (isRequireLogin) {
                                    AppNavigator.startSpecialWorkerPage(getActivity(), isShowEmployee);
                                } else {
                                    AppNavigator.startWorkerPage(getActivity(), isShowEmployee);
                                }
                            }
                        }
                    }
                }));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the onEventMainThread methods receive events
        // only while the fragment is started. EventBus calls them on the main thread because of
        // their names.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs while either the introduction or the categories are still missing. The introduction
        // request always goes out, and flatMap then chains the category request only if the
        // categories are still needed.
        if (!introLoaded || !categoryLoaded) {
            addDisposable((io.reactivex.disposables.Disposable) TorlaNixApiClient.fetchShopIntroduction(24096)
                    .flatMap(new Function()
                    {
                        @Override
                        public Object apply(@NonNull Object o) throws Exception {
                            return processIntroduction((ShopIntroduction) o);
                        }

                        public Publisher<ShopCategoryList> processIntroduction(@NonNull ShopIntroduction result) throws Exception {
                            // On a retry after the introduction was already handled, its side
                            // effects are skipped and only the category request follows.
                            if (!introLoaded) {
                                introLoaded = true;
                                ShopInfoPreferences shopInfoPreferences = new ShopInfoPreferences(getActivity());
                                if (result.ShopIntroduceEntity_2 != null) {
                                    shopInfoPreferences.setShopKey(result.ShopIntroduceEntity_2.ShopName);
                                }

                                markNewEcoupon(result);
                                // Promotions must be loaded here, before handleCategoryList calls
                                // applyBadges on each category.
                                promoteManager.loadPromotions(result);
                            }

                            if (!categoryLoaded) {
                                return TorlaNixApiClient.fetchShopCategoryList(24096);
                            } else {
                                // Flowable.empty completes without items, so handleCategoryList is
                                // not called.
                                return Flowable.empty();
                            }
                        }
                    }).subscribeWith(new SafeSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleCategoryList((ShopCategoryList) o);

                }

                public void handleCategoryList(ShopCategoryList result) {
                    if (!categoryLoaded) {
                        categoryLoaded = true;

                        // The shared cache is cleared before it is filled again, so categories
                        // from an earlier load are not added twice.
                        SidebarItemCache categoryTree = SidebarItemCache.getInstance();
                        categoryTree.reset();
                        for (Category node : result.List) {
                            CategoryItem item = new CategoryItem(node);
                            promoteManager.applyBadges(item);

                            categoryTree.add(item);
                        }

                        // Inserts the group header at categoryIndex and the category rows right
                        // after it. With categoryIndex 6 and four categories, the group is at 6,
                        // the categories at 7 to 10, and every later row moves down by five.
                        items.add(categoryIndex,
                                new SideBarGroup(
                                        getString(AppResources.StringRes.sidebar_shop_category),
                                        buildHotTagItems(categoryTree.getCategories())));
                        items.addAll(categoryIndex + 1, categoryTree.getCategories());
                        adapter.notifyDataSetChanged();
                    }
                }

            }));

        }

        if (!couponLoaded) {
            addDisposable(TorlaNixApiClient.fetchCouponList(24096).subscribeWith(new SafeSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleCouponList((PhpCouponList) o);
                }

                public void handleCouponList(PhpCouponList phpCouponList) {
                    ArrayList<PhpCouponItem> couponList = phpCouponList.feed;
                    // Set for any delivered reply, so once a coupon list has been handled it is
                    // not requested again.
                    couponLoaded = true;
                    markNewCoupon(couponList);
                }

            }));
    }

        if (!activityLoaded) {
            loadActivities();
        }
    }

    /**
     * Returns one or two entries. The first, if found, is a shortcut that reuses the target and
     * arguments of the first category titled as all goods; the hot sale ranking entry always
     * follows.
     */
    private ArrayList<SideBarEntry> buildHotTagItems(ArrayList<CategoryItem> categories) {
        ArrayList<SideBarEntry> result = new ArrayList<>();
        for (CategoryItem item : categories) {
            if (getString(AppResources.StringRes.sidebar_category_all_goods).equals(item.getSideBarTitle())) {
                result.add(new SideBarEntry(getString(AppResources.StringRes.sidebar_hottag_all_goods),
                        item.getNavigateName(), item.getBundle(), new GaEvent("全站商品tag")));
                break;
            }
        }
        result.add(new SideBarEntry(getString(AppResources.StringRes.sidebar_hottag_hotsale),
                HotSaleRankingFragment.class.getName(), new Bundle(), new GaEvent("熱銷排行tag")));
        return result;
    }

    /**
     * Once the first-download e-coupon has been picked, removes the badge from the e-coupon row. A
     * missing row is skipped.
     */
    private void clearSalepageBadge() {
        if (couponService.isFirstDownloadPicked()) {
            int index = positionFinder.findEcouponPosition();
            if (index >= 0) {
                if (items.get(index).getBadge() != null) {
                    items.get(index).setBadge(null);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void clearCouponBadge() {
        // Once the first-download coupon has been picked, removes the coupon row's badge. The list
        // is redrawn even when that row is absent.
        if (couponService.isCouponFirstDownloadPicked()) {
            int index = positionFinder.findPositionByName(
                    getString(AppResources.StringRes.sidebar_coupon_list));
            if (index >= 0) {
                items.get(index).setBadge(null);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must mirror the register in onStart. Leaving it out would keep this fragment subscribed
        // after it stops.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected ElevationLevel getActionBarLevel() {
        return ElevationLevel.DontChange;
    }

    private void saveRequireLogin(boolean isRequireLogin) {
        refereeSettingStore.setNewRefereeLogin(isRequireLogin);

    }

    private void addActivityItems(ActivityList result) {
        // Inserts one SideBarActivity row after the row positionFinder reports as the activity
        // anchor. Its own child list, not items, then gets one entry per activity, and each entry
        // opens ActivityDetailActivity with its activity id. If the finder returns -1, the row
        // goes in at 0 and, because of the index > 0 check, gets no children.
        int index = positionFinder.findActivityPosition() + 1;
        items.add(index, new SideBarActivity());
        List<SideBarItem> secondList = ((SideBarActivity) items.get(index)).getNextList();
        if (index > 0) {
            for (int i = 0; i < result.getActivityListData().size(); i++) {
                Bundle b = new Bundle();
                b.putInt("activityId", Integer.valueOf(result.getActivityListData().get(i).getActivityId()));
                String activityName = result.getActivityListData().get(i).getActivityName();
                secondList.add(new IconSideBarItem(
                        activityName,
                        0,
                        ActivityDetailActivity.class.getName(),
                        b,
                        new GaEvent(getString(AppResources.StringRes.ga_sidebar_action_activity),
                                activityName)));
            }
        }
    }

    /**
     * Check ecoupon exists or not.
     * Mark indicator tag on it if exists.
     */
    private void markNewEcoupon(ShopIntroduction introduction) {
        if (hasNewEcoupon(introduction)) {
            int index = positionFinder.findEcouponPosition();
            if (index >= 0) {
                items.get(index).setBadge(newBadgeText);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * True only when all of these hold: the first-download e-coupon has not been picked, the
     * introduction lists a first-download e-coupon with CouponTotalCount above zero, and the app's
     * install register date falls within that coupon's period.
     */
    private boolean hasNewEcoupon(ShopIntroduction introduction) {
        boolean result = false;
        if (!couponService.isFirstDownloadPicked()) {
            ECouponDetail data = findEcouponForShop(introduction);
            if (data != null && data.CouponTotalCount > 0) {
                // first app download coupon.
                result = ECouponUtils.isInPeriod(AppInstallInfo.getInstance().getRegisterDate(), data);
            }
        }
        return result;
    }

    /**
     * Redraws whenever a new coupon is found, even if the coupon row is not in the list.
     */
    private void markNewCoupon(ArrayList<PhpCouponItem> couponList) {
        if (hasNewCoupon(couponList)) {
            int index = positionFinder.findPositionByName(getString(AppResources.StringRes.sidebar_coupon_list));
            if (index >= 0) {
                items.get(index).setBadge(newBadgeText);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the first entry whose TypeDef is a first-download type. Returns null when the
     * introduction body or its list is missing, or when no entry matches.
     */
    private ECouponDetail findEcouponForShop(ShopIntroduction introduction) {
        if (introduction.ShopIntroduceEntity_2 == null) {
            return null;
        }
        ArrayList<ECouponDetail> ecouponList = introduction.ShopIntroduceEntity_2.ECouponList;
        if (ecouponList != null) {
            for (ECouponDetail data : ecouponList) {
                if (CouponRepository.isFirstDownloadType(data.TypeDef)) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * The nested checks come down to five conditions: not yet picked, a first-download coupon
     * exists, it is available, its count_limit is above zero, and it is within its valid period.
     * An enabled coupon with count_limit 100, usage_limit 40 and a current period gives true.
     */
    private boolean hasNewCoupon(ArrayList<PhpCouponItem> couponList) {
        boolean hasNewCoupon = false;
        if (!couponService.isCouponFirstDownloadPicked()) {
            CouponChecker couponChecker = new CouponChecker();
            PhpCouponItem firstDownloadCoupon = couponChecker.findFirstAppFirstDownloadCoupon(couponList);
            if (firstDownloadCoupon == null || isCouponAvailable(firstDownloadCoupon)) {
                if (firstDownloadCoupon != null && firstDownloadCoupon.coupon.count_limit > 0) {
                    hasNewCoupon = couponChecker.isWithinValidPeriod(firstDownloadCoupon);
                }
            }
        }
        return hasNewCoupon;
    }

    private boolean isCouponAvailable(PhpCouponItem couponItem) {
        // The coupon must be enabled and its count_limit must be strictly above its usage_limit;
        // equal values count as unavailable.
        return couponItem.coupon.isEnabled
                && couponItem.coupon.count_limit > couponItem.coupon.usage_limit;
    }

    /**
     * Only a host that implements SidebarHost is asked to close its drawer; any other host is left
     * as it is.
     */
    private void closeParentMenu() {
        if (getActivity() instanceof SidebarHost) {
            ((SidebarHost) getActivity()).closeDrawerIfOpen();
        }
    }

    /**
     * Forwards 4, the one value onBadgeTypeChanged acts on, so each member zone badge event
     * redraws the list.
     */
    public void onEventMainThread(SideBarMemberZoneBadgeEvent event) {
        onBadgeTypeChanged(4);
    }

    /**
     * Any value other than 4 is ignored.
     */
    public void onBadgeTypeChanged(int mallType) {
        if (mallType == 4) {
            adapter.notifyDataSetChanged();
        }
    }

    private void navigateTo(String target, Bundle args) {
        // Pops the whole back stack first, so the chosen page replaces anything opened earlier
        // instead of stacking on top of it. The fragment must be attached, since getActivity is
        // used directly.
        getActivity().getSupportFragmentManager().popBackStackImmediate(
                null, FragmentManager.POP_BACK_STACK_INCLUSIVE);


        // Both cases build the fragment from the class name and arguments, mark it to show as
        // home, and load it into content_frame with slide animations.
        boolean isFirstFragment = target.equals(ShopMainFragment.class.getName());

        if (isFirstFragment) {
            // first fragment
            Fragment fragment = Fragment.instantiate(getActivity(), target, args);
            ActionBarHelper.putShowAsHome(fragment);
            FragmentNavigator.create()
                    .setFragment(fragment)
                    .setContainerId(AppResources.IdRes2.content_frame)
                    .setAnimations(
                            AppResources.Anims.enter_right,
                            AppResources.Anims.leave_left,
                            AppResources.Anims.enter_left,
                            AppResources.Anims.leave_right)
                    .navigate(getActivity());
        } else {
            Fragment fragment = Fragment.instantiate(getActivity(), target, args);
            ActionBarHelper.putShowAsHome(fragment);
            FragmentNavigator.create()
                    .setFragment(fragment)
                    .setContainerId(AppResources.IdRes2.content_frame)
                    .setAnimations(
                            AppResources.Anims.enter_right,
                            AppResources.Anims.leave_left,
                            AppResources.Anims.enter_left,
                            AppResources.Anims.leave_right)
                    .navigate(getActivity());
        }
    }

    public void onEventMainThread(String message) {
        Log.d("ShopApp", "ShopSidebarFragment/ onEventMainThread(): " + message);
        // Handles three messages; any other message is only logged.
        if (message.equals("onSlidingMenuOpened")) {
            // clear ecoupon and coupon mark when the sliding menu opens.
            clearSalepageBadge();
            clearCouponBadge();
            // update trace salepage count when the sliding menu opens.
            loadSalepageCount();
            // Redraws only when an unread notice exists, so its badge shows.
            refreshBadgeIfVisible();
            refreshOrderBadge();
        } else if (message.equals("onOnlineCRMCodeAvailable")) {
            // A redraw is enough here, because the add-line branch in navigate reads the CRM code
            // from shared preferences at the moment of the tap.
            adapter.notifyDataSetChanged();
        } else if (message.equals("onTraceItemAddOrRemoveSuccess")) {
            loadSalepageCount();
        }
    }

    /**
     * Changes no data; it redraws when the order row exists so that its badge is bound again.
     */
    private void refreshOrderBadge() {
        if (positionFinder.findOrderPosition() >= 0) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Check notify item exists or not.
     * Refresh the list if there is un-read message.
     */
    private void refreshBadgeIfVisible() {
        // Requires both the notify row and an unread message; otherwise there is no redraw.
        if (positionFinder.findNotifyPosition() >= 0) {
            if (shopDataHelper.hasNewMessage()) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
