/*
 * Shows the custom consume list from its arguments through ConsumeRecordAdapter and hands over the
 * other list so store rows can open it. Arguments are read in onCreate, the RecyclerView is built
 * in onCreateView, and the adapter is attached in onActivityCreated, which relies on both having
 * run.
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

import java.util.ArrayList;

public class CustomConsumeRecordFragment extends BaseFragment {

    private ArrayList<MemberConsumeInfo> customList;
    private ArrayList<MemberConsumeInfo> otherList;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    /**
     * Both lists are read as parcelable array lists under fixed keys; a missing key leaves its
     * field null.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        customList = arguments.getParcelableArrayList("memberzone.cosumerecord.custommember.data");
        otherList = arguments.getParcelableArrayList("memberzone.cosumerecord.othermember.data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //get memberzone title to show
        setCustomTitleRes(AppResources.StringRes.memberzone_buydetail_actionbartitle);
       
        // getActivity is the context the holders later use to start the other-consume page.
        ConsumeRecordAdapter adapter = new ConsumeRecordAdapter(customList, getActivity(), otherList);
        recyclerView.setAdapter(adapter);
    }

    private View createView(LayoutInflater inflater, ViewGroup container) {
        View setting_view = inflater.inflate(AppResources.LayoutRes.memberzone_cosume_record_layout, container, false);
        recyclerView = (RecyclerView) setting_view.findViewById(AppResources.IdRes.member_custom_recyclerview);
        // Vertical LinearLayoutManager, set here before any adapter is attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return setting_view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // menuHelper is inherited from BaseFragment; both flags are set false on this screen, as
        // in OtherConsumeRecordFragment.
        this.menuHelper.setItemsVisible(false, false);
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        return new CartSearchMenuController(menu);
    }
}
