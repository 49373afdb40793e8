/*
 * Shows a member's reward points as a five-column grid of numbered cells, with a period header
 * above and a bottom text row below, plus a bottom button that opens the gift list. Data arrives
 * through onDataReady. It stores both data objects, formats the date ranges, rebuilds the row list
 * and restyles the button, in that order, because each later step reads what an earlier one set.
 * Tapping a cell that has gifts opens the chooser filtered to that point. Pull-to-refresh asks the
 * parent fragment to reload, and the next onDataReady stops the spinner.
 */
package com.torlanix.rewardpoint.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.reward.MemberRewardPointDatum;
import com.torlanix.data.model.reward.RewardPointDetailDatum;
import com.torlanix.data.model.reward.RewardPointGiftList;
import com.torlanix.module.base.fragment.BaseSwipeRefreshFragment;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.utils.CollectionUtils;
import com.torlanix.rewardpoint.RewardPointDetailFragment;
import com.torlanix.reward.util.DateFormatHelper;
import com.torlanix.rewardpoint.model.BottomTextItem;
import com.torlanix.rewardpoint.model.PeriodItem;
import com.torlanix.rewardpoint.model.RewardGiftItem;
import com.torlanix.rewardpoint.model.RewardGiftStatus;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.AppUtils;

import java.util.ArrayList;
import java.util.Date;

public class RewardPointFragment
        extends BaseSwipeRefreshFragment
        implements View.OnClickListener, RewardPointDetailFragment.DetailDataListener {

    // data
    private RewardPointDetailDatum detailDatum;
    /**
     * Both data fields stay null until the first onDataReady, so the button logic and click
     * handlers expect that call to have run first.
     */
    private MemberRewardPointDatum memberDatum;
    /**
     * Highest point shown in the grid; updateMaxPoint sets it on each rebuild and the gift cell
     * loop uses it as its bound.
     */
    private int maxPoint = 0;

    /**
     * Rebuilt on each data load. The span lookup reads this list while the adapter holds its own
     * copy of the same rows; the two agree because buildItems hands this list to setItems right
     * after filling it.
     */
    private ArrayList<RewardGiftStatus> items;

    // view
    private RecyclerView recyclerView;
    /**
     * Created with the fragment, so it exists before onCreateView attaches it and before any data
     * arrives.
     */
    private RewardPointAdapter adapter = new RewardPointAdapter();
    private RewardPointItemDecoration itemDecoration;

    private TextView bottomText;
    private RelativeLayout bottomButtonLayout;
    /**
     * Overwritten by every addGiftItem call, so it holds only the count for the cell added most
     * recently.
     */
    private int matchCount;

    /**
     * Set when the user pulls to refresh, so onDataReady knows to stop the spinner.
     */
    private boolean refreshRequested = false;

    private String startDate;
    private String endDate;
    private String exchangeStartDate;
    private String exchangeEndDate;
    private String periodText;
    private String exchangePeriodText;

    public RewardPointFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.LayoutRes.mypoint_recycleview_layout, container, false);

        recyclerView = (RecyclerView) v.findViewById(AppResources.IdRes2.mypoint_recyclerview);

        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 5);
        // Gift cells (view type 1) take one of the five columns and every other row takes all
        // five, so the header and the bottom text span the grid. Positions past the end of items,
        // including every position before the first load, get 1.
        linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                if(items != null && items.size() > position) {
                    return items.get(position).getViewType() == 1 ? 1 : 5;
                } else {
                    return 1;
                }
            }
        });

        itemDecoration = new RewardPointItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        bottomText = (TextView) v.findViewById(AppResources.IdRes2.bottom_text);
        bottomButtonLayout = (RelativeLayout) v.findViewById(AppResources.IdRes2.reward_bottom_button_layout);
        bottomButtonLayout.setBackgroundColor(ThemeColors.getRelatedSalesColor());

        SwipeRefreshLayout ptrLayout = (SwipeRefreshLayout) v.findViewById(AppResources.IdRes2.ptr_layout);
        setSwipeRefreshLayout(ptrLayout);
        setupSwipeRefresh();
        return v;
    }

    /**
     * Formats the activity and exchange start and end timestamps as year-month-day strings, then
     * joins each pair with a tilde into the two texts the period header shows.
     */
    private void updateDates(RewardPointDetailDatum data) {
        startDate = AppUtils.formatDateWithPattern(new Date(data.getStartDate().getTimeLong()), DateFormatHelper.getYmdFormat());
        endDate = AppUtils.formatDateWithPattern(new Date(data.getEndDate().getTimeLong()), DateFormatHelper.getYmdFormat());
        exchangeStartDate = AppUtils.formatDateWithPattern(new Date(data.getExchangeStartDate().getTimeLong()), DateFormatHelper.getYmdFormat());
        exchangeEndDate = AppUtils.formatDateWithPattern(new Date(data.getExchangeEndDate().getTimeLong()), DateFormatHelper.getYmdFormat());
        periodText = startDate + "~" + endDate;
        exchangePeriodText = exchangeStartDate + "~" + exchangeEndDate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void updateBottomButton() {
        // Android's setOnClickListener makes the view clickable, so the setClickable(false) in the
        // shortfall branch has to come after it to leave the button inert.
        bottomButtonLayout.setOnClickListener(this);
        if (isPointsEnough()) {
            bottomText.setText(AppResources.StringRes2.reward_bottom_text);
            bottomButtonLayout.setClickable(true);
            bottomButtonLayout.setBackgroundColor(ThemeColors.getRelatedSalesColor());
            bottomText.setTextColor(Color.WHITE);
        } else {
            // Shortfall to the first gift in the list: with a first gift at 10 points and a member
            // at 4, the button text gets 6.
            int point = detailDatum.getRewardPointGiftLists().get(0).getPoint() - memberDatum.getMemberRewardPoint();
            String buttontext = TorlaNixApp.getAppContext().getString(AppResources.StringRes2.reward_bottom_text_notenough, point);
            bottomText.setText(buttontext);
            bottomButtonLayout.setBackgroundColor(getResources().getColor(AppResources.ColorRes.reward_bottom_background));
            bottomText.setTextColor(getResources().getColor(AppResources.ColorRes.reward_bottom_text));
            bottomButtonLayout.setClickable(false);
        }
    }

    private boolean isPointsEnough() {
        // Only the first entry of the gift list serves as the threshold. Equal points count as
        // enough, and an empty list makes get(0) throw.
        return memberDatum.getMemberRewardPoint() >= detailDatum.getRewardPointGiftLists().get(0).getPoint();
    }

    @Override public void onStart() {
        super.onStart();
        setActionBarTitle(getString(AppResources.StringRes2.ga_screen_name_reward_my_point));
    }

    @Override public void onDataReady(MemberRewardPointDatum memberDatum, RewardPointDetailDatum detailDatum) {
        SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
        this.detailDatum = detailDatum;
        this.memberDatum = memberDatum;
        updateDates(detailDatum);
        buildItems(memberDatum);
        updateBottomButton();
        // Stops the spinner only for a refresh this fragment started. If the layout is not set
        // yet, the flag stays on for the next load.
        if (refreshRequested && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            refreshRequested = false;
        }
    }

    private void buildItems(MemberRewardPointDatum memberDatum) {
        // A fresh list on each call, so rows from an earlier load never carry over.
        items = new ArrayList<>();
        items.add(0, new PeriodItem(periodText, exchangePeriodText));
        // maxPoint has to be set here, before the loop below reads it as its bound.
        updateMaxPoint(memberDatum.getMemberRewardPoint(), detailDatum.getRewardPointGiftLists());
        // one grid cell per point, from 1 up to maxPoint
        for(int i = items.size(); i <= maxPoint; i++) {
            // The loop starts at items.size(), which is 1 after the header, so the cell for point
            // i sits at adapter position i; the item decoration relies on this.
            addGiftItem(i, memberDatum.getMemberRewardPoint(), detailDatum.getRewardPointGiftLists());
        }
        // With maxPoint 30 the list ends up as the header at 0, cells 1 to 30, and this row at 31.
        items.add(items.size(), new BottomTextItem(memberDatum.getMemberRewardPoint()));
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    // the grid shows at most 50 points
    private void updateMaxPoint(int memberPoint, ArrayList<RewardPointGiftList> giftList) {
        // Compares against the last gift's point only. A member at 12 with a last gift at 30 gets
        // 30, and a member at 35 with a last gift at 20 gets 35. A member at 60, or a last gift at
        // 50, gets 50.
        if(memberPoint < 50 && giftList.get(giftList.size() - 1).getPoint() < 50) {
            if(memberPoint >= giftList.get(giftList.size() - 1).getPoint()) {
                maxPoint = memberPoint;
            } else {
                maxPoint = giftList.get(giftList.size() - 1).getPoint();
            }
        } else {
            maxPoint = 50;
        }
    }

    /**
     * Adds one cell for gift_point. redeemed means the member has reached this point, and
     * available means one or more gifts exist at this exact point.
     */
    private void addGiftItem(final int gift_point, int memberPoint, ArrayList<RewardPointGiftList> giftList) {
        // Counts gifts whose point equals this cell exactly. The cell keeps the full list;
        // filtering for the chooser happens later in showGiftChooser.
        matchCount= CollectionUtils.countIf(giftList, new CollectionUtils.Predicate<RewardPointGiftList>() {
            @Override public boolean test(RewardPointGiftList rewardPointGiftList) {
                return rewardPointGiftList.getPoint() == gift_point;
            }
        });
        // With gifts at 5 and 10 and a member at 7, cell 5 is redeemed and available, cell 7 is
        // redeemed with no action, cell 8 is neither, and cell 10 is available but not redeemed.
        if(matchCount == 0) {
            if(gift_point <= memberPoint) {
                items.add(new RewardGiftItem(gift_point, true, false, null, null));
            } else {
                items.add(new RewardGiftItem(gift_point, false, false, null, null));
            }
        } else {
            if (gift_point <= memberPoint) {
                // The action captures gift_point, so each cell opens the chooser for its own
                // point, whether or not the member has reached it.
                items.add(new RewardGiftItem(gift_point, true, true, new Runnable() {
                    @Override public void run() {
                        showGiftChooser(gift_point);
                    }
                }, giftList));
            } else {
                items.add(new RewardGiftItem(gift_point, false, true, new Runnable() {
                    @Override public void run() {
                        showGiftChooser(gift_point);
                    }
                }, giftList));
            }
        }
    }

    private void showGiftChooser(final int point) {
        // ga
        AnalyticsFacade.trackPageEvent(getString(AppResources.StringRes2.ga_category_reward_point), getString(AppResources.StringRes2.ga_action_btn_press),
                getString(AppResources.StringRes2.ga_label_click_has_free_gift_circle));
        // Filters a copy, so the list held by detailDatum keeps every gift for the other cells and
        // for the bottom button.
        ArrayList<RewardPointGiftList> filtered = new ArrayList<>();
        filtered.addAll(detailDatum.getRewardPointGiftLists());
        CollectionUtils.retainIf(filtered, new CollectionUtils.Predicate<RewardPointGiftList>() {
            @Override public boolean test(RewardPointGiftList rewardPointGiftList) {
                return rewardPointGiftList.getPoint() == point;
            }
        });
        // The title string is formatted with the point, and the member's points and the detail id
        // go along to the gift list screen.
        AppNavigator.startRewardGiftList(getActivity(), memberDatum.getMemberRewardPoint(), filtered, getString(AppResources.StringRes2.reward_choose_gift_title_text, point), detailDatum.getId());
    }

    /**
     * The only view given this listener here is the bottom button, so each call opens the full,
     * unfiltered gift list.
     */
    @Override public void onClick(View v) {
        // ga
        AnalyticsFacade.trackPageEvent(getString(AppResources.StringRes2.ga_category_reward_point), getString(AppResources.StringRes2.ga_action_btn_press),
                getString(AppResources.StringRes2.ga_label_location_reward_free_gift));
        AppNavigator.startRewardGiftList(getActivity(), memberDatum.getMemberRewardPoint(), detailDatum.getRewardPointGiftLists(), getString(AppResources.StringRes2.reward_all_choose_gift_title_text), detailDatum.getId());
    }

    @Override public void onRefresh() {
        // The flag is set before asking the parent, so a reload that finishes at once still finds
        // it. With no RefreshableParent nothing reloads and the flag stays set.
        refreshRequested = true;
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof RefreshableParent) {
            ((RefreshableParent) parentFragment).refresh();
        }
    }
}
