/*
 * Lists the notification messages passed in by NotifyFragment, or shows an empty view when there
 * are none. The list comes from the arguments bundle and is shown through a BaseRecyclerAdapter
 * with a single view holder type. The item binder registered with that adapter records an
 * analytics event and then moves to whatever target ActivityNavigator returns for the message.
 */
package com.torlanix.notify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.views.adapter.BaseRecyclerAdapter;
import com.torlanix.module.base.views.adapter.ItemBinder;
import com.torlanix.navi.ActivityNavigator;
import com.torlanix.notify.adapter.NotifyMessageViewHolder;
import com.torlanix.views.TorlanixEmptyView;

import java.util.ArrayList;

public class NotifyListFragment extends DisposableActivity {

    private ArrayList<NotifyMessage> messages;
    private TorlanixEmptyView emptyView;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The key must match the one NotifyFragment writes. If the key is missing this gives null,
        // which the check further down treats the same as an empty list.
        this.messages = this.getArguments().getParcelableArrayList("com.torlanix.notify.bundle");

        View view = inflater.inflate(AppResources.LayoutRes.notify_layout, null);
        this.emptyView = (TorlanixEmptyView) view.findViewById(AppResources.IdRes.notify_empty_view);
        this.recyclerView = (RecyclerView) view.findViewById(AppResources.IdRes.notify_recyclerview);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // Each row gets the one-dp bottom gap from NotifyDividerDecoration.
        this.recyclerView.addItemDecoration(new NotifyDividerDecoration());
        this.adapter = new BaseRecyclerAdapter();
        // NotifyMessage items are bound with NotifyMessageViewHolder and the notify_list_item
        // layout. The binder's code below does no view work: it only tracks an event and
        // navigates.
        this.adapter.registerViewHolder(NotifyMessage.class, NotifyMessageViewHolder.class,
                AppResources.LayoutRes.notify_list_item, new ItemBinder<NotifyMessage>() {
                    @Override
                    public void bind(NotifyMessage item, int position) {
                        // The message's Content text is used as the event label, with the category
                        // and action taken from string resources.
                        AnalyticsFacade.trackPageEvent(
                                NotifyListFragment.this.getString(AppResources.StringRes.ga_category_gcm_msg),
                                NotifyListFragment.this.getString(AppResources.StringRes.ga_push_click),
                                item.Content);
                        // ActivityNavigator decides the target from the message itself. A null
                        // result means nothing happens after the event has been tracked.
                        Navigator navigator = ActivityNavigator.getInstance(NotifyListFragment.this.getActivity()).navigate(
                                item);
                        if (navigator != null) {
                            // Fragment targets are added to the back stack so that Back returns to
                            // this list. Both branches then navigate with the hosting activity.
                            if (navigator instanceof FragmentNavigator) {
                                ((FragmentNavigator) navigator).setAddToBackStack(true);
                                navigator.navigate(NotifyListFragment.this.getActivity());
                            } else {
                                navigator.navigate(NotifyListFragment.this.getActivity());
                            }
                        }
                    }
                });
        this.recyclerView.setAdapter(this.adapter);

        // Items are given to the adapter only when at least one message exists; otherwise the
        // empty view is shown and the adapter stays empty.
        if (this.messages != null && this.messages.size() > 0) {
            this.emptyView.hide();
            this.adapter.setItems(this.messages);
        } else {
            this.emptyView.show();
        }

        return view;
    }
}
