/*
 * Lists the gifts of one reward activity, with all of its data supplied through the arguments:
 * title, gift list, starting point balance and activity id. The adapter is built in
 * onActivityCreated, after the arguments are read. onResume fetches the balance again and binds
 * every row anew, so each gift's affordability follows the current points. The title works as a
 * mode switch: when it equals the all-choose-gift title string, a different analytics screen name
 * and click label are used. Tapping an affordable gift logs the event and then opens the reward
 * location screen.
 */
package com.torlanix.rewardpoint;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.reward.MemberRewardPointRoot;
import com.torlanix.data.model.reward.RewardPointGiftList;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.ad.AppNavigator;

import java.util.ArrayList;

public class RewardPointGiftListFragment extends DisposableActivity implements RewardPointGiftAdapter.GiftClickListener {

    /**
     * Besides being the screen title, it picks the analytics screen name and event label by
     * comparing it with the all-choose-gift title string.
     */
    private String title;
    private ArrayList<RewardPointGiftList> giftList;
    /**
     * Only the starting balance; the balance fetched in onResume replaces it inside the adapter.
     */
    private int myPoint;
    private int activityId;

    private RecyclerView recyclerView;
    private RewardPointGiftAdapter adapter;

    public RewardPointGiftListFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The adapter is attached later, in onActivityCreated, after the arguments have been read.
        View view = inflater.inflate(AppResources.LayoutRes.reward_giftlayout_recycleview_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(AppResources.IdRes2.reward_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        title = arguments.getString("reward.point.gift.list.title");
        // Read as a parcelable ArrayList and passed straight to the adapter.
        giftList = arguments.getParcelableArrayList("reward.point.gift.list.data");
        myPoint = arguments.getInt("reward.point.gift.list.mypoint");
        activityId = arguments.getInt("reward.point.activity.id");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Has to come before the title and adapter setup, because both use the values read here.
        readArguments();

        setCustomTitle(title);

        adapter = new RewardPointGiftAdapter(giftList, myPoint, this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The call is made on the resource string, so a null title falls into the else branch
        // here.
        if (getString(AppResources.StringRes2.reward_all_choose_gift_title_text)
                .equals(title)) {
            // Passes the analytics screen name string for the all-choose-gift mode.
            setActionBarTitle(getString(AppResources.StringRes2.ga_screen_name_reward_all_choose_gift));
        } else {
            setActionBarTitle(getString(
                    AppResources.StringRes2.ga_screen_name_single_point_reward_free_gift));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menuHelper.setItemsVisible(false, false);
    }

    @Override
    public void onGiftClick(RewardPointGiftList gift) {
        // The same title test as in onStart picks which exchange label is logged.
        if (title
                .equals(TorlaNixApp.getAppResources()
                        .getString(
                                AppResources.StringRes2.reward_all_choose_gift_title_text))) {
            AnalyticsFacade.trackPageEvent(
                    getString(AppResources.StringRes2.ga_category_reward_point),
                    getString(AppResources.StringRes2.ga_action_btn_press),
                    getString(
                            AppResources.StringRes2.ga_label_select_exchange_reward_free_gift));

        } else {
            AnalyticsFacade.trackPageEvent(
                    getString(AppResources.StringRes2.ga_category_reward_point),
                    getString(AppResources.StringRes2.ga_action_btn_press),
                    getString(AppResources.StringRes2.ga_label_single_exchange_reward_free_gift));
        }
        // Runs after either tracking branch and passes the gift's name, image URL, barcode,
        // barcode type and this activity id.
        AppNavigator.startRewardLocation(getActivity(),
                gift.getName(),
                gift.getImageUrl(),
                gift.getBarCode(),
                gift.getBarCodeTypeDef(),
                activityId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and uses the adapter that onActivityCreated built.
        addDisposable(TorlaNixApiClient.fetchMemberRewardPoint(activityId).subscribeWith(
                new SafeSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onMemberRewardPointLoaded((MemberRewardPointRoot) o);
                    }

                    public void onMemberRewardPointLoaded(MemberRewardPointRoot response) {
                        if (ApiCode.API0001.toString().equals(response.getReturnCode())
                                && response.getDatum() != null) {
                            // On failure the previous balance stays in the adapter.
                            adapter.setMemberPoint(response.getDatum().getMemberRewardPoint());
                            // Every row is bound again, because a new balance can change whether
                            // each gift is affordable.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));
    }
}
