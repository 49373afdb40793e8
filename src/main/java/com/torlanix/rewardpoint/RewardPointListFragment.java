/*
 * Lists reward point activities. onCreateView inflates the view and starts the list fetch, and
 * onActivityCreated sets the title and attaches an adapter over a list that starts out empty. When
 * the response arrives, the server list is passed to the adapter, or the empty view is shown; a
 * non-success code also shows a dialog with the server message. Tapping a row opens the detail
 * screen for that activity, through the navigator when the session is ready and through a page
 * route otherwise.
 */
package com.torlanix.rewardpoint;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.reward.RewardPointList;
import com.torlanix.data.model.reward.RewardPointRoot;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.session.UserSessionManager;
import com.torlanix.ad.AppNavigator;

import java.util.ArrayList;

public class RewardPointListFragment extends DisposableActivity implements RewardPointListAdapter.RewardPointClickListener {

	private RecyclerView recyclerView;
	/**
	 * Starts empty so the adapter can be built before the response arrives.
	 */
	private ArrayList<RewardPointList> rewardPoints = new ArrayList<>();

	private View emptyView;
	private RewardPointListAdapter adapter;
	/**
	 * Holds the latest list response, whatever its code.
	 */
	private RewardPointRoot mRewardPointRoot;

	public RewardPointListFragment() {
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(AppResources.LayoutRes.reward_list_recycleview_layout, container, false);
		recyclerView = (RecyclerView)view.findViewById(AppResources.IdRes2.reward_recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// Shown or hidden by the list response; hidden when a non-empty list arrives.
		emptyView = view.findViewById(AppResources.IdRes2.rewardpointlistfragment_emptyview);

		// The fetch starts as soon as the view exists.
		addDisposable(TorlaNixApiClient.fetchRewardPointList(24096).subscribeWith(new SafeSubscriber() {
			@Override
			public void onNext(Object o) {
				onRewardPointsLoaded((RewardPointRoot) o);
			}

			public void onRewardPointsLoaded(RewardPointRoot response) {
				mRewardPointRoot = response;
				// There are three outcomes: success with a non-empty list shows the list; success
				// with a null or empty list shows the empty view only; any other code shows the
				// empty view and a dialog.
				if (ApiCode.API0001.toString().equals(mRewardPointRoot.getReturnCode())){
					if (mRewardPointRoot.getRewardPointListDatum().getRewardPointLists() != null && mRewardPointRoot.getRewardPointListDatum().getRewardPointLists().size() > 0) {
						// The field and the adapter both get the server's list.
						rewardPoints = mRewardPointRoot.getRewardPointListDatum().getRewardPointLists();
						adapter.setRewardPoints(rewardPoints);
						adapter.notifyDataSetChanged();
						emptyView.setVisibility(View.GONE);
					} else {
						emptyView.setVisibility(View.VISIBLE);
					}

				} else {
					emptyView.setVisibility(View.VISIBLE);

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
					alertDialog.setMessage(mRewardPointRoot.getMessage());
					alertDialog.setPositiveButton(AppResources.StringRes2.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					// With cancelling turned off, OK is the only way to close the dialog, and it
					// only dismisses it, so this screen stays open.
					alertDialog.setCancelable(false);
					alertDialog.show();
				}
			}
		}));



		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setCustomTitleRes(AppResources.StringRes2.memberzone_reward_point_title);

		// Built over the list the field holds at this moment.
		adapter = new RewardPointListAdapter(rewardPoints, this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		setActionBarTitle(getString(AppResources.StringRes2.ga_screen_name_reward_point));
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
	public MenuItemController createMenu(Menu menu) {
		// The controller created here holds the menu items that onCreateOptionsMenu then hides.
		return new CartSearchMenuController(menu);
	}

	@Override
	public void onRewardPointClick(RewardPointList rewardPoint) {
		// Both branches open the detail screen with the same activity id and tab 0; only the route
		// differs.
		if (UserSessionManager.getInstance(getActivity()).isReady()) {
			AppNavigator.startRewardPointFragment(getActivity(), rewardPoint.getId(), 0);
		} else {
			Bundle args = new Bundle();
			args.putInt("rewardpointFragment.tab.key", 0);
			// Same key that RewardPointDetailFragment.readArguments reads; that method does not
			// read the tab key.
			args.putInt("rewardpoint.activity.id", rewardPoint.getId());
			AppNavigator.buildPageRoute(RewardPointDetailFragment.class.getName(), args, false).navigate(getActivity());
		}
	}
}
