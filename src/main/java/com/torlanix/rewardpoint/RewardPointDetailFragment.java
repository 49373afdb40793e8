/*
 * Shows one reward activity as a tabbed screen. It reads the activity id from the arguments and
 * fetches the activity detail once, when the view is created. It fetches the member's point
 * balance on every resume and on every refresh() call. Each successful response sets its own
 * loaded flag and calls dispatchDataToChildren. That method passes both datums to the child
 * fragments only once both flags are set, so it does not matter which response arrives first. A
 * failed detail response shows a dialog that cannot be cancelled; its OK button opens the main
 * activity.
 */
package com.torlanix.rewardpoint;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.reward.MemberRewardPointDatum;
import com.torlanix.data.model.reward.MemberRewardPointRoot;
import com.torlanix.data.model.reward.RewardPointDetailDatum;
import com.torlanix.data.model.reward.RewardPointDetailRoot;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.retrofit.TabLayoutFragment;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.reward.ui.RewardGiftListFragment;
import com.torlanix.rewardpoint.view.RefreshableParent;
import com.torlanix.rewardpoint.view.RewardPointFragment;
import com.torlanix.ad.AppNavigator;

import java.util.List;

public class RewardPointDetailFragment extends TabLayoutFragment implements RefreshableParent {

    /**
     * Read from the "rewardpoint.activity.id" argument and sent with both fetches; a missing key
     * gives 0, which is Bundle.getInt's default.
     */
    private int activityId;
    /**
     * Set only by a successful response, and tested together with memberLoaded before any data
     * goes to the children.
     */
    private boolean detailLoaded;
    private boolean memberLoaded;
    /**
     * Holds the latest response even when it failed; dispatchDataToChildren reads the datums from
     * this field and memberRoot.
     */
    private RewardPointDetailRoot detailRoot;
    private MemberRewardPointRoot memberRoot;

    /**
     * Reloads only the member balance; the detail already fetched is kept, so the children receive
     * both datums again once the reload succeeds.
     */
    @Override
    public void refresh() {
        loadMemberPoint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Has to run before the fetch below, because the request uses activityId.
        readArguments();
        // Clears both flags, so a recreated view waits for fresh responses before it dispatches.
        resetLoadState();

        addDisposable(TorlaNixApiClient.fetchRewardPointDetail(activityId).subscribeWith(new SafeSubscriber() {
            @Override
            public void onNext(Object o) {
                onDetailRootLoaded((RewardPointDetailRoot) o);
            }

            public void onDetailRootLoaded(RewardPointDetailRoot response) {
                detailRoot = response;
                // Counts as success only when the return code equals API0001 and the datum is
                // non-null; if either check fails, the message dialog is shown instead.
                if (ApiCode.API0001.toString().equals(detailRoot.getReturnCode())
                        && detailRoot.getDatum() != null) {
                    detailLoaded = true;
                    setCustomTitle(detailRoot.getDatum().getName());
                    // Dispatches at once if the member balance is already here; if not, the member
                    // callback dispatches when it arrives.
                    dispatchDataToChildren();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setMessage(detailRoot.getMessage());
                    alertDialog.setPositiveButton(AppResources.StringRes2.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppNavigator.startMainActivity(getActivity());
                        }
                    });
                    // With cancelling turned off, the OK button is the only way out of the dialog,
                    // and it leads to the main activity.
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            }
        }));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupTabs();
        // Called with the first page right after the tabs exist.
        onPageSelected(0);
    }

    private void readArguments() {
        Bundle args = getArguments();
        activityId = args.getInt("rewardpoint.activity.id");
    }

    public void setupTabs() {
        // Add 2 tabs, specifying the tab's name and Fragment class.
        addTab(getString(AppResources.StringRes2.reward_mypoint), RewardPointFragment.class, null);
        addTab(getString(AppResources.StringRes2.reward_giftdetail), RewardGiftListFragment.class, null);
        // Runs once, after both tabs have been added.
        refreshTabs();
    }

    private void resetLoadState() {
        detailLoaded = false;
        memberLoaded = false;
    }

    // Children get the data only once both the detail and the member point have loaded
    private void dispatchDataToChildren() {
        // Child fragments are looked up at dispatch time, so only those attached at that moment
        // receive the data.
        if (detailLoaded && memberLoaded) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof DetailDataListener) {
                    ((DetailDataListener) fragment).onDataReady(memberRoot.getDatum(), detailRoot.getDatum());
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the balance again on every resume, so the children get current points each time
        // the screen comes back.
        loadMemberPoint();
    }

    private void loadMemberPoint() {
        // Clearing the flag first stops the detail callback from dispatching the old memberRoot
        // while this reload is in flight.
        memberLoaded = false;
        addDisposable(TorlaNixApiClient.fetchMemberRewardPoint(activityId).subscribeWith(new SafeSubscriber() {
            @Override
            public void onNext(Object o) {
                onMemberRootLoaded((MemberRewardPointRoot) o);
            }

            public void onMemberRootLoaded(MemberRewardPointRoot response) {
                memberRoot = response;
                // A failure here is silent: the flag stays false and nothing is dispatched until a
                // later load succeeds.
                if (ApiCode.API0001.toString().equals(memberRoot.getReturnCode())
                        && memberRoot.getDatum() != null) {
                    memberLoaded = true;
                    dispatchDataToChildren();
                }
            }
        }));
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Calls setItemsVisible with both arguments false after the base class has built the menu.
        menuHelper.setItemsVisible(false, false);
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * May be called more than once, once for each successful member-balance load after the detail
     * has loaded.
     */
    public interface DetailDataListener {
        void onDataReady(MemberRewardPointDatum memberData, RewardPointDetailDatum detailData);
    }
}
