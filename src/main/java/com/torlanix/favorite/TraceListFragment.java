/*
 * Shows the user's trace sale pages in a swipeable list. Each resume fetches the list from the
 * API, shows the progress bar until it arrives, fills the adapter and copies the data into
 * FavoriteStore. Removing a row, by a swipe toward the start edge or by the row's delete button,
 * drops it from the adapter at once and then asks the server to delete it; on success the
 * remaining rows are saved to FavoriteStore and an event is posted on EventBus. Tapping a row
 * opens its product page, and the cart button's callbacks show and dismiss a progress dialog.
 */
package com.torlanix.favorite;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torlanix.R;
import com.torlanix.ad.AppNavigator;
import com.torlanix.data.model.trace.TraceSalePage;
import com.torlanix.data.model.trace.TraceSalePageList;
import com.torlanix.module.base.FavoriteStore;
import com.torlanix.module.base.MallType;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.views.TorlanixEmptyView;

import java.util.List;

public class TraceListFragment extends DisposableActivity {
    private TraceSalePageAdapter adapter;
    private RecyclerView recyclerView;
    private TorlanixEmptyView emptyView;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;

    public TraceListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trace_salepage_list, container, false);

        // The dialog is created once per view and reused for every cart request.
        progressDialog = new ProgressDialog(getActivity());
        progressBar = (ProgressBar) view.findViewById(R.id.trace_salepage_progressbar);
        emptyView = (TorlanixEmptyView) view.findViewById(R.id.trace_salepage_empty_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.trace_recyclerview);

        // onItemClicked is reached from a row's delete button and removes the row, while
        // onItemDeleted is reached from a tap on the row and opens its product page; see
        // TraceSalePageAdapter.createTraceViewHolder.
        adapter = new TraceSalePageAdapter(new TraceSalePageAdapter.TraceActionListener() {
            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is read when the swipe completes, so it reflects any earlier
                // removals.
                int adapterPosition = viewHolder.getAdapterPosition();
                removeItem(adapterPosition);
            }

            @Override
            public void onItemClicked(TraceSalePage traceSalePage, int position) {
                removeItem(position);
            }

            @Override
            public void onCartRequested() {
                // The isShowing check keeps repeated loading callbacks from calling show again
                // while the dialog is already up.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.setTitle(R.string.add_cart_data_processing);
                    progressDialog.show();
                }
            }

            @Override
            public void onCartSuccess() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCartFailed() {
            }

            @Override
            public void onItemDeleted(TraceSalePage traceSalePage, int position) {
                AppNavigator.startProductPageWithType(getActivity(), traceSalePage.SalePageId, -1, MallType.Shop);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        TraceItemDecoration itemDecoration = new TraceItemDecoration();
        // Top padding on the list adds the space above the first row, since the decoration only
        // sets left, right and bottom offsets.
        recyclerView.setPadding(0, (int) getResources().getDimension(R.dimen.xsmall_space), 0, 0);
        recyclerView.addItemDecoration(itemDecoration);

        // The swipe callback forwards finished swipes to adapter.onItemSwiped, which ends in
        // onItemSwiped above.
        TraceSwipeCallback callback = new TraceSwipeCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        return view;
    }

    /**
     * Reads the row before removing it, because adapter.removeItem shifts later rows down: with
     * rows A, B, C and position 1, B is captured, the list becomes A, C, and the request deletes B
     * by its SalePageId and ShopId. The row leaves the screen before the server answers.
     */
    private void removeItem(int position) {
        TraceSalePage traceSalePage = adapter.getItem(position);
        adapter.removeItem(position);
        addDisposable(
                TorlaNixApiClient.deleteItem(traceSalePage.SalePageId, traceSalePage.ShopId)
                        .subscribeWith(new SafeSubscriber() {
                            @Override
                            public void onNext(Object t) {
                                // The response is cast to String; onItemRemoved does not use it.
                                onItemRemoved((String) t);
                            }

                            public void onItemRemoved(String message) {
                                // getItems returns the adapter's live list, which already lacks
                                // the removed row, so the store is overwritten with the remaining
                                // rows.
                                List<TraceSalePage> traceSalePageList = adapter.getItems();
                                new FavoriteStore(getActivity()).replaceAll(traceSalePageList);
                                if (traceSalePageList.isEmpty()) {
                                    emptyView.show();
                                }

                                // Posts the plain string as an event on the default EventBus after
                                // each confirmed removal.
                                de.greenrobot.event.EventBus.getDefault().post("onTraceItemAddOrRemoveSuccess");
                            }

                        })
        );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title is only set when there is no parent fragment.
        if (getParentFragment() == null) {
            setCustomTitleRes(R.string.actionbar_title_favgood);
            if (getArguments() != null
                    && getArguments().containsKey("com.torlanix.extra.loadHomeBtn")
                    && !getArguments().getBoolean("com.torlanix.extra.loadHomeBtn")) {
                setCustomTitleRes(R.string.actionbar_title_favgood);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(getString(R.string.ga_screen_name_my_fav));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so coming back to the screen shows the server's
        // current list.
        loadTraceList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Starts the fetch and then makes the progress bar visible; the bar is hidden again when the
     * response arrives in onTraceListLoaded.
     */
    private void loadTraceList() {
        addDisposable(TorlaNixApiClient.fetchTraceSalePageList(24096)
                .subscribeWith(new SafeSubscriber() {
                    @Override
                    public void onNext(Object t) {
                        onTraceListLoaded((TraceSalePageList) t);
                    }

                    public void onTraceListLoaded(TraceSalePageList response) {
                        progressBar.setVisibility(View.GONE);
                        if (response != null) {
                            showTraceList(response);
                        }

                        // The received list replaces the FavoriteStore contents after each load.
                        new FavoriteStore(getActivity()).replaceAll(response.data);
                    }
                })
        );

        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the empty view by list size and hands the response list itself to the adapter, which
     * keeps that same object and later edits it in place in removeItem. notifyDataSetChanged
     * redraws every row, as a full reload has no diff.
     */
    private void showTraceList(TraceSalePageList response) {
        if (response.data.size() > 0) {
            emptyView.hide();
        } else {
            emptyView.show();
        }

        adapter.setItems(response.data);
        adapter.notifyDataSetChanged();
    }
}
