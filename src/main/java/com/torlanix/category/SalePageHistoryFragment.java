/*
 * Shows the sale pages a user has browsed, read from a comma-separated id list in shared
 * preferences, and lets them switch layouts or clear the history. onCreate reads the preferences
 * and the starting layout mode, and onCreateView wires the mode banner, the clear dialog, the
 * adapter and the tab-bar scroll handling. onStart re-checks the banner button for the current
 * mode. Each onResume re-reads the stored ids, fetches their sale pages from the API and replaces
 * the adapter's contents.
 */
package com.torlanix.category;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.analytics.Callback;
import com.torlanix.analytics.OnceGate;
import com.torlanix.category.decoration.GridSpacingDecoration;
import com.torlanix.category.newcategory.RadioBanner;
import com.torlanix.category.newcategory.SalePageCategoryAdapter;
import com.torlanix.category.scroll.SingleViewScrollListener;
import com.torlanix.data.model.salepage.SalePageListByIds;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.data.type.AdParams;
import com.torlanix.module.base.MallType;
import com.torlanix.module.base.dialog.QuestionDialogFragment;
import com.torlanix.module.base.fragment.ScrollPauseListener;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.ecpage.EcPageType;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.ad.AppNavigator;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.ui.TripleLayoutRecyclerView;
import com.torlanix.views.TorlanixEmptyView;

import java.util.ArrayList;
import java.util.Collections;

public class SalePageHistoryFragment extends DisposableActivity {
    private TripleLayoutRecyclerView recyclerView;
    private SalePageCategoryAdapter adapter;
    private ProgressBar progressBar;
    private RadioBanner radioBanner;
    private SharedPreferences preferences;
    private TorlanixEmptyView emptyView;
    private LinearLayout tabBar;
    private GridSpacingDecoration itemDecoration;
    private SingleViewScrollListener tabBarHelper;
    /**
     * Current layout mode; starts from the fragment arguments and is updated on every mode
     * selection, so onStart can restore it after the fragment stops.
     */
    private AdParams listMode;
    /**
     * Shared across all bind callbacks; whether a bound item reaches its onAccepted callback is
     * decided by this gate.
     */
    private OnceGate<SalePageShort> salePageClickHandler = new OnceGate<>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.preferences = this.getActivity().getSharedPreferences("com.torlanix.shared.preference", 4);
        this.listMode = (AdParams)this.getArguments().getSerializable("com.torlanix.extra.listMode");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.salepage_list_history, container, false);
        this.emptyView = view.findViewById(AppResources.IdRes.history_empty_view);
        this.tabBar = view.findViewById(AppResources.IdRes.salepage_list_history_tabbar);
        this.radioBanner = view.findViewById(AppResources.IdRes.salepage_list_radiogroup);
        ImageView clearIcon = view.findViewById(AppResources.IdRes.history_delete_icon);
        ViewTintUtils.tintImageView(clearIcon, ThemeColors.getGlobalSideMenuBackgroundColor(), ThemeColors.getGlobalSideMenuBackgroundColor());
        this.radioBanner.setRadioBannerOnClickListener(new RadioBanner.OnModeChangeListener() {
            public void onModeSelected(int mode) {
                // The previous decoration is removed before a new one is added; otherwise the
                // spacing of each earlier mode would stack on the new one.
                SalePageHistoryFragment.this.recyclerView.removeItemDecoration(SalePageHistoryFragment.this.itemDecoration);
                SalePageHistoryFragment.this.recyclerView.invalidateItemDecorations();
                // Mode 0 is the one-span list, mode 1 the two-span grid, and any other value falls
                // through to the large list with view type 2.
                if (mode == 0) {
                    SalePageHistoryFragment.this.recyclerView.addItemDecoration(SalePageHistoryFragment.this.createItemDecoration(mode));
                    SalePageHistoryFragment.this.recyclerView.setViewSpan(1);
                    SalePageHistoryFragment.this.adapter.setDefaultViewType(0);
                    SalePageHistoryFragment.this.listMode = AdParams.List;
                } else if (mode == 1) {
                    SalePageHistoryFragment.this.recyclerView.addItemDecoration(SalePageHistoryFragment.this.createItemDecoration(mode));
                    SalePageHistoryFragment.this.recyclerView.setViewSpan(2);
                    SalePageHistoryFragment.this.adapter.setDefaultViewType(1);
                    SalePageHistoryFragment.this.listMode = AdParams.Grid;
                } else {
                    SalePageHistoryFragment.this.recyclerView.addItemDecoration(SalePageHistoryFragment.this.createItemDecoration(mode));
                    SalePageHistoryFragment.this.recyclerView.setViewSpan(1);
                    SalePageHistoryFragment.this.adapter.setDefaultViewType(2);
                    SalePageHistoryFragment.this.listMode = AdParams.LargeList;
                }

                // The whole data set is rebound because every item's view type changed.
                SalePageHistoryFragment.this.adapter.notifyDataSetChanged();
            }

            public void onModeClicked(int mode) {
            }
        });
        View clearLayout = view.findViewById(AppResources.IdRes.salepage_list_history_clear_layout);
        clearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                QuestionDialogFragment.Builder2 builder = new QuestionDialogFragment.Builder2(SalePageHistoryFragment.this.getActivity());
                builder.setTitle(AppResources.StringRes.history_dialog_clear_title);
                builder.setMessage(AppResources.StringRes.history_dialog_clear_message);
                builder.setPositiveButton(AppResources.StringRes.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences preference = SalePageHistoryFragment.this.getActivity().getSharedPreferences("com.torlanix.shared.preference", 4);
                        // Writing an empty string rather than removing the key means
                        // getBrowseRecordIds later splits "" into one blank entry, skips it and
                        // returns an empty list, so the empty view stays shown on the next resume.
                        preference.edit().putString("com.torlanix.browse.record", "").commit();
                        SalePageHistoryFragment.this.adapter.clear();
                        SalePageHistoryFragment.this.emptyView.show();
                    }
                });
                builder.setNegativeButton(AppResources.StringRes.cancel, (DialogInterface.OnClickListener)null);
                builder.show();
            }
        });
        TextView clearTxt = view.findViewById(AppResources.IdRes.salepage_list_history_clear_button_txt);
        clearTxt.setTextColor(ThemeColors.getShoppingCartCountBackgroundColor());
        this.progressBar = view.findViewById(AppResources.IdRes.progressbar);
        this.recyclerView = view.findViewById(AppResources.IdRes.recyclerview);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), 2));
        this.adapter = new SalePageCategoryAdapter();
        this.adapter.setItemClickListener(new SalePageCategoryAdapter.OnSalePageClickListener() {
            public void onSalePageClick(SalePageShort salePageShort, int position) {
                // The click is tracked before navigation, with the history page type as the screen
                // dimension.
                AnalyticsFacade.trackEventWithDimension(
                        String.valueOf(salePageShort.SalePageId),
                        salePageShort.Title,
                        position,
                        EcPageType.History.format(SalePageHistoryFragment.this.getActivity())
                );
                AppNavigator.startProductPageWithType(SalePageHistoryFragment.this.getActivity(), salePageShort.SalePageId, -1, MallType.Shop);
            }
        });
        this.adapter.setBindCallback(new Callback<SalePageShort>() {
            @Override
            public void accept(SalePageShort o, int position) {
                // Bind events pass through the gate, and only its onAccepted callback sends the
                // index event for the item and position.
                salePageClickHandler.acceptOnce(o, position, new OnceGate.Callback<SalePageShort>() {
                    @Override
                    public void onAccepted(SalePageShort salePageShort, int position) {
                        AnalyticsFacade.trackEventWithIndex(
                                String.valueOf(salePageShort.SalePageId),
                                salePageShort.Title,
                                position,
                                EcPageType.History.format(SalePageHistoryFragment.this.getActivity())
                        );
                    }
                });
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        SwipeRefreshLayout ptrLayout = view.findViewById(AppResources.IdRes.ptr_layout);
        // Pull-to-refresh is turned off; the list is reloaded in onResume instead.
        ptrLayout.setEnabled(false);
        // The tab bar's scroll handling is built from its height dimension and a 3dp value, and
        // createItemDecoration later reads its scroll range, so this must run before any mode is
        // selected.
        this.tabBarHelper = new SingleViewScrollListener(this.tabBar, DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.hostory_list_tabbar_height), DimensionUtils.dpToPx(3.0F, this.getResources().getDisplayMetrics()));
        // Wrapping in ScrollPauseListener routes list scroll events to the tab-bar helper.
        this.recyclerView.setOnScrollListener(new ScrollPauseListener(this.tabBarHelper));
        return view;
    }

    /**
     * Stores the new decoration in itemDecoration so the next mode change can remove exactly this
     * instance; its header offset equals the tab bar's scroll range so the first row starts below
     * the tab bar.
     */
    private GridSpacingDecoration createItemDecoration(int mode) {
        this.itemDecoration = new GridSpacingDecoration();
        this.itemDecoration.setLayoutMode(mode);
        this.itemDecoration.setSpacingRes(AppResources.Dimens.xsmall_space);
        this.itemDecoration.setHeaderOffset(this.tabBarHelper.getScrollRange());
        return this.itemDecoration;
    }

    public void onStart() {
        super.onStart();
        this.setActionBarTitle(this.getString(AppResources.StringRes.ga_screen_name_salepage_history));
        // The banner child index is the AdParams ordinal, so the banner's children must be in the
        // same order as the AdParams constants.
        this.radioBanner.check(this.radioBanner.getChildAt(this.listMode.ordinal()).getId());
    }

    public void onStop() {
        super.onStop();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets a custom title resource once the host activity exists, separate from the action-bar
        // title set in onStart.
        this.setCustomTitleRes(AppResources.StringRes.main_history);
    }

    public void onResume() {
        super.onResume();
        // Read on every resume so ids browsed elsewhere, or a cleared history, show up when the
        // user returns.
        ArrayList<Integer> salePageIds = this.getBrowseRecordIds();
        if (salePageIds != null && salePageIds.size() > 0) {
            this.progressBar.setVisibility(View.VISIBLE);
            TorlaNixApiClient.fetchSalePagesByIds(salePageIds)
                .subscribeWith(new SafeSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        this.bindSalePages((SalePageListByIds) o);
                    }

                    public void bindSalePages(SalePageListByIds salePageListByIds) {
                        progressBar.setVisibility(View.GONE);
                        ArrayList<SalePageShort> salePages = salePageListByIds.SalepageList;
                        adapter.clear();
                        adapter.appendItems(salePages);
                    }
                });

            // The empty view is hidden as soon as ids exist, before the fetch has returned.
            this.emptyView.hide();
        } else {
            // Reached both when the key is absent (null) and when it holds no usable ids.
            this.emptyView.show();
        }

        // Runs whether or not a fetch was started, so the adapter refreshes with its current
        // items.
        adapter.refresh();
        ElevationLevel.applyViewElevation(this.tabBar, ElevationLevel.LevelOne);
    }

    @Override
    protected ElevationLevel getActionBarLevel() {
        // The action bar stays flat while the tab bar below it gets LevelOne elevation in
        // onResume.
        return ElevationLevel.LevelZero;
    }

    /**
     * Returns null when the preference key is missing and an empty list when it holds only blank
     * entries; callers treat both as no history.
     */
    private ArrayList<Integer> getBrowseRecordIds() {
        ArrayList<Integer> salePageIds = null;
        String browseSequence = this.preferences.getString("com.torlanix.browse.record", (String)null);
        if (browseSequence != null) {
            String[] split = browseSequence.split(",");
            salePageIds = new ArrayList<>();

            for(int i = 0; i < split.length; ++i) {
                // Blank entries, such as those around a leading, trailing or doubled comma, are
                // skipped instead of parsed.
                if(!"".equals(split[i].trim())){
                    salePageIds.add(Integer.parseInt(split[i]));
                }
            }

            // Most recently browsed first
            Collections.reverse(salePageIds);
        }

        return salePageIds;
    }
}
