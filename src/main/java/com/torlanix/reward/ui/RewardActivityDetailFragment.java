/*
 * Shows one reward activity's details taken from the fragment arguments: its name, description,
 * activity and exchange period texts, a note, and a bulleted list of store location names.
 * onCreateView inflates the layout and caches the six text views. onActivityCreated then reads the
 * arguments and fills those views, so the views must exist before the values are applied. The
 * options menu uses a cart/search menu controller, with both visibility flags passed as false.
 */
package com.torlanix.reward.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.AppResources.IdRes2;
import com.torlanix.AppResources.StringRes2;
import com.torlanix.data.model.reward.RewardPointStoreList;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;

import java.util.ArrayList;

public class RewardActivityDetailFragment extends BaseFragment {

    private TextView activityNameView;
    private TextView activityDetailView;
    private TextView activityTimeView;
    private TextView exchangeTimeView;
    private TextView rewardNoteView;
    private TextView storeListView;

    private String activityName;
    private String activityDetail;
    private String activityTime;
    private String exchangeTime;
    private String rewardNote;
    private ArrayList<RewardPointStoreList> storeList;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup,
                             Bundle savedInstanceState) {

        // Inflates with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        View view = layoutInflater.inflate(AppResources.LayoutRes.reward_activity_detail_layout,
                viewGroup,
                false);

        activityNameView = (TextView) view.findViewById(IdRes2.activity_name);
        activityDetailView = (TextView) view.findViewById(IdRes2.activity_detail);

        activityTimeView = (TextView) view.findViewById(IdRes2.activity_time_text);
        exchangeTimeView = (TextView) view.findViewById(IdRes2.exchange_time_text);
        rewardNoteView = (TextView) view.findViewById(IdRes2.reward_note_text);
        storeListView = (TextView) view.findViewById(IdRes2.reward_store_list);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the custom title from a resource here, while onStart separately sets the action bar
        // title on every start.
        this.setCustomTitleRes(StringRes2.reward_gift_detail_top_text);
        loadArguments();

        activityNameView.setText(activityName);
        activityDetailView.setText(activityDetail);

        activityTimeView.setText(activityTime);
        exchangeTimeView.setText(exchangeTime);
        rewardNoteView.setText(rewardNote);

        // Builds one line per store, each starting with a bullet, with a newline between entries
        // but none after the last. For stores A and B the text is "• A\nB" with a bullet before B
        // as well. An empty list yields an empty string.
        StringBuilder storeSb = new StringBuilder();
        for (int i = 0 ; i < storeList.size() ; i++) {
            storeSb.append("\u2022 ");
            storeSb.append(storeList.get(i).getLocationName());
            if (i != storeList.size() - 1) {
                storeSb.append("\n");
            }
        }
        storeListView.setText(storeSb.toString());
    }

    /**
     * Reads every value under a fixed key, so these keys must match the ones used to build the
     * arguments. getArguments() must be non-null, and "reward.store.list" must be present because
     * onActivityCreated calls size() on the list.
     */
    private void loadArguments() {
        Bundle arguments = getArguments();
        activityName = arguments.getString("reward.activity.name");
        activityDetail = arguments.getString("reward.activity.detail");
        activityTime = arguments.getString("reward.activity.date");
        exchangeTime = arguments.getString("reward.exchange.date");
        storeList = arguments.getParcelableArrayList("reward.store.list");
        rewardNote = arguments.getString("reward.activity.note");
    }

    @Override
    public void onStart() {
        super.onStart();
        this.setActionBarTitle(getString(StringRes2.ga_screen_name_reward_detail));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Runs after super so that both menu items end up hidden on this screen.
        menuHelper.setItemsVisible(false, false);
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        // Supplies the controller that builds this fragment's options menu.
        return new CartSearchMenuController(menu);
    }

}
