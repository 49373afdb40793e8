/*
 * Shows one reward program as a list: a header row with the activity's name, description, periods,
 * note and stores, followed by one row per gift. Data arrives through onDataReady, which stores
 * the member's points and the detail, formats the two period strings, then builds the rows and
 * hands them to the adapter. formatDates must run before buildItems because the header row and its
 * click action use the period texts. Each row carries a Runnable that logs an analytics event and
 * then navigates: the header opens the activity detail screen, and a gift row opens the gift
 * location screen with its barcode.
 */
package com.torlanix.reward.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources.IdRes2;
import com.torlanix.AppResources.LayoutRes;
import com.torlanix.AppResources.StringRes2;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.AppUtils;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.reward.MemberRewardPointDatum;
import com.torlanix.data.model.reward.RewardPointDetailDatum;
import com.torlanix.data.model.reward.RewardPointGiftList;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.rewardpoint.RewardPointDetailFragment;
import com.torlanix.rewardpoint.model.RewardListItem;
import com.torlanix.rewardpoint.model.StoreRewardItem;
import com.torlanix.rewardpoint.model.TimeRangeItem;
import com.torlanix.reward.util.DateFormatHelper;

import java.util.ArrayList;
import java.util.Date;

public class RewardGiftListFragment extends DisposableActivity implements RewardPointDetailFragment.DetailDataListener {

    private RecyclerView recyclerView;
    /**
     * Created with the fragment so onCreateView can attach it to the RecyclerView before any data
     * arrives.
     */
    private RewardGiftAdapter adapter = new RewardGiftAdapter();
    private RewardPointDetailDatum rewardDetail;
    private MemberRewardPointDatum memberRewardPoint;
    private String startDateText;
    private String endDateText;
    private String exchangeStartText;
    private String exchangeEndText;

    private String activityPeriodText;
    private String exchangePeriodText;

    private ArrayList<RewardListItem> items;

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup,
                             Bundle savedInstanceState) {

        View view = layoutInflater.inflate(LayoutRes.reward_gift_list_recycleview_layout,
                viewGroup,
                false);
        recyclerView = (RecyclerView) view.findViewById(IdRes2.reward_detail_recyclerview);
        // A LinearLayoutManager with default settings gives a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.setActionBarTitle(getString(StringRes2.ga_screen_name_reward_gift_detail));
    }

    @Override
    public void onDataReady(MemberRewardPointDatum memberRewardPointDatum, RewardPointDetailDatum detailDatum) {
        this.rewardDetail = detailDatum;
        this.memberRewardPoint = memberRewardPointDatum;
        formatDates();
        buildItems();
        adapter.notifyDataSetChanged();
    }

    private void buildItems() {
        // Declared final so the per-row click Runnables can still read the gift at their index
        // when a row is clicked.
        final ArrayList<RewardPointGiftList> giftLists = rewardDetail.getRewardPointGiftLists();

        items = new ArrayList<>();

        int startIndex;
        startIndex = 0;
        // The header row goes at position 0. Its action reads the rewardDetail and period fields
        // at click time, so it uses whatever onDataReady last stored.
        items.add(startIndex,
                new StoreRewardItem(rewardDetail.getName(),
                        rewardDetail.getDescription(),
                        activityPeriodText,
                        exchangePeriodText,
                        rewardDetail.getNote(),
                        rewardDetail.getRewardPointStoreLists(),
                        new Runnable() {
                                    @Override
                                    public void run() {
                                        AnalyticsFacade.trackPageEvent(
                                                getString(StringRes2.ga_category_reward_point),
                                                getString(StringRes2.ga_action_btn_press),
                                                getString(StringRes2.ga_label_reward_detail));
                                        AppNavigator.startRewardActivity(getActivity(),
                                                rewardDetail.getName(),
                                                rewardDetail.getDescription(),
                                                activityPeriodText,
                                                exchangePeriodText,
                                                rewardDetail.getRewardPointStoreLists(),
                                                rewardDetail.getNote());
                                    }
                        }));

        // Gift entries follow the header entry, so the gift index is offset by the header count
        startIndex = items.size();
        // With one header, startIndex is 1, and i runs from 1 to giftLists.size() inclusive, so
        // index runs from 0 to size-1. For example, 3 gifts fill positions 1, 2 and 3 with gifts
        // 0, 1 and 2. An empty gift list adds no rows.
        for (int i = startIndex ; i <= giftLists.size() ; i++) {
            // Copied into a final local so each Runnable keeps its own gift index.
            final int index = i - startIndex;

            items.add(i, new TimeRangeItem(giftLists.get(index).getName(),
                    giftLists.get(index).getImageUrl(),
                    giftLists.get(index).getPoint(),
                    memberRewardPoint.getMemberRewardPoint() >= giftLists.get(index).getPoint(),
                    new Runnable() {
                        @Override
                        public void run() {
                            AnalyticsFacade.trackPageEvent(
                                    getString(StringRes2.ga_category_reward_point),
                                    getString(StringRes2.ga_action_btn_press),
                                    getString(StringRes2.ga_label_reward_gift_detail));
                            AppNavigator.startRewardLocation(getActivity(),
                                    giftLists.get(index).getName(),
                                    giftLists.get(index).getImageUrl(),
                                    giftLists.get(index).getBarCode(),
                                    giftLists.get(index).getBarCodeTypeDef(),
                                    rewardDetail.getId());
                        }
                    },
                    giftLists.get(index).getBarCode(),
                    giftLists.get(index).getBarCodeTypeDef()));
        }

        // setItems copies the list without notifying, so the notify call that follows is what
        // redraws the rows.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    private void formatDates() {
        // Each date's millisecond value from getTimeLong is wrapped in a Date and formatted with
        // the year-month-day pattern read from string resources.
        startDateText = AppUtils.formatDateWithPattern(
                new Date(rewardDetail.getStartDate().getTimeLong()), DateFormatHelper.getYmdFormat());
        endDateText = AppUtils.formatDateWithPattern(
                new Date(rewardDetail.getEndDate().getTimeLong()), DateFormatHelper.getYmdFormat());
        exchangeStartText = AppUtils.formatDateWithPattern(
                new Date(rewardDetail.getExchangeStartDate().getTimeLong()), DateFormatHelper.getYmdFormat());
        exchangeEndText = AppUtils.formatDateWithPattern(
                new Date(rewardDetail.getExchangeEndDate().getTimeLong()), DateFormatHelper.getYmdFormat());

        // Joins each start and end with "~", giving "start~end" in that pattern.
        activityPeriodText = startDateText + "~" + endDateText;
        exchangePeriodText = exchangeStartText + "~" + exchangeEndText;
    }
}
