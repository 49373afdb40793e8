/*
 * Full-width list of applicable activities with thin dividers between rows. The constructor
 * inflates a layout holding a RecyclerView and adds a divider decoration. setActivities then
 * installs a fresh adapter that binds ActivityViewHolder rows and registers this view as the
 * adapter's ItemBinder. This view's bind forwards the item it receives to the click listener,
 * which ApplicableActivityDialog sets.
 */
package com.torlanix.product.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.views.adapter.BaseRecyclerAdapter;
import com.torlanix.module.base.views.adapter.ItemBinder;
import com.torlanix.product.firstscreen.model.ProductApplicableActivityDetailModel;

import java.util.List;

public class ApplicableActivityView extends FrameLayout implements ItemBinder<ProductApplicableActivityDetailModel> {

    private RecyclerView recyclerView;

    @Nullable
    private OnActivityClickListener listener;

    public ApplicableActivityView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.layout_product_activity, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.layout_product_activity_recyclerview);
        // The decoration reserves dividerHeight above every item, the first one included. onDraw
        // paints a strip below each visible child except the last, so the strip below child i
        // fills the top offset reserved for child i+1.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // ARGB color of the divider strips.
            private Drawable divider = new ColorDrawable(0xfff0f0f0);
            int dividerHeight = DimensionUtils
                    .dpToPx(1, TorlaNixApp.getAppResources().getDisplayMetrics());

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // The strips span the content width, leaving out the RecyclerView's left and right
                // padding.
                final int left = parent.getPaddingLeft();
                final int right = parent.getWidth() - parent.getPaddingRight();

                final int childCount = parent.getChildCount();
                // Stopping at childCount - 1 skips the last visible child; for example, 3 children
                // get 2 strips (i = 0 and 1).
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);

                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // Each strip starts just past the child's bottom margin and is dividerHeight
                    // tall.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + dividerHeight;

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, dividerHeight, 0, 0);
            }
        });

    }

    /**
     * Each call builds a new layout manager and adapter, so it replaces any list shown earlier.
     */
    public void setActivities(@NonNull List<ProductApplicableActivityDetailModel> activities) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        final BaseRecyclerAdapter baseRecyclerAdapter = new BaseRecyclerAdapter();
        baseRecyclerAdapter.registerViewHolder(ProductApplicableActivityDetailModel.class, ActivityViewHolder.class, R.layout.viewholer_product_activity, this);
        baseRecyclerAdapter.setItems(activities);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(baseRecyclerAdapter);
    }

    /**
     * Called through the ItemBinder registration. It passes the item to the listener and does
     * nothing while no listener is set.
     */
    @Override
    public void bind(ProductApplicableActivityDetailModel item, int position) {
        if (listener != null) {
            listener.onActivityClick(item);
        }
    }

    public void setOnActivityClickListener(@NonNull OnActivityClickListener listener) {
        this.listener = listener;
    }

    public interface OnActivityClickListener {
        void onActivityClick(ProductApplicableActivityDetailModel model);
    }
}
