/*
 * Hosts the buy-extra section: a title and a horizontal RecyclerView of sale page cards. Its
 * layout manager reports the last visible row to BuyExtraManager after every horizontal scroll,
 * and bindData replaces the adapter with one built from the given data.
 */
package com.torlanix.shoppingcart.v4.checksalepage.buyextra;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.shoppingcart.buyextra.BuyExtraData;

public class BuyExtraView extends LinearLayout {

    private Context context;
    private BuyExtraManager component;
    private TextView titleView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BuyExtraAdapter adapter;

    public BuyExtraView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        // Skips inflation in the layout editor preview, leaving the child views null there.
        if (!isInEditMode()) {
            inflate(context, AppResources.LayoutRes.shoppingcart_buy_extra, this);
            titleView = (TextView) findViewById(AppResources.IdRes2.buy_extra_title);
            recyclerView = (RecyclerView) findViewById(AppResources.IdRes2.buy_extra_sale_page_list);
            // Fixed size lets the list skip re-measuring itself when its items change.
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
                    // Scrolls first so the last visible position reflects the new offset;
                    // component must be set before the user scrolls, which createView does right
                    // after construction.
                    int result = super.scrollHorizontallyBy(dx, recycler, state);
                    int position = findLastVisibleItemPosition();
                    component.updateLastVisiblePosition(position);
                    return result;
                }
            };
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.addItemDecoration(new SpacingItemDecoration(context));
        }
    }

    public void setBuyExtraComponent(BuyExtraManager component) {
        this.component = component;
    }

    public void bindData(BuyExtraData data) {
        titleView.setText(data.getTitle());

        // A new adapter on each call replaces any previous list and shares the manager set before
        // binding.
        adapter = new BuyExtraAdapter(component, data.getSalePageList());
        recyclerView.setAdapter(adapter);

    }
}
