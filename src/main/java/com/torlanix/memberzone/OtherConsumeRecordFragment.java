/*
 * Reads a consume list from its arguments in onCreate, builds a RecyclerView on the same layout as
 * the custom consume screen in onCreateView, and attaches a MemberConsumeAdapter over that list in
 * onActivityCreated, after both have run.
 */
package com.torlanix.memberzone;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.memberzone.models.MemberConsumeInfo;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;

import java.util.List;

/**
 * Lists the consume records passed in through the arguments.
 */
public class OtherConsumeRecordFragment extends BaseFragment {

    private List<MemberConsumeInfo> consumeList;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @SuppressWarnings("unchecked")
    private void readArguments() {
        Bundle arguments = getArguments();
        // The list arrives as a Serializable and is cast unchecked to List; a missing key yields
        // null, which goes straight to the adapter.
        consumeList = (List<MemberConsumeInfo>) arguments.getSerializable("memberzone.other.comsume.data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This screen has its own page title; the layout and list setup otherwise match
        // CustomConsumeRecordFragment.
        setCustomTitleRes(AppResources.StringRes.memberzone_consume_point_pagetitle);

        MemberConsumeAdapter adapter = new MemberConsumeAdapter(consumeList);
        recyclerView.setAdapter(adapter);
    }


    private View createView(LayoutInflater inflater, ViewGroup container) {
        View settingView = inflater.inflate(AppResources.LayoutRes.memberzone_cosume_record_layout, container, false);
        recyclerView = (RecyclerView) settingView.findViewById(AppResources.IdRes.member_custom_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return settingView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Both flags of the inherited menuHelper are set false, as on the custom consume screen.
        this.menuHelper.setItemsVisible(false, false);
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        return new CartSearchMenuController(menu);
    }
}
