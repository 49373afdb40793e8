/*
 * Sets grid span sizes for theme items: 1007 and 1011 take 3 spans, 1006 takes 2, and every other
 * type fills a 6-span row. The adapter is read only for its item count and view types.
 */
package com.torlanix.shophome.theme;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Layout 網格大小配置表，
 * 在此指定各 ViewType 的 Cell 數量。
 */
public class ThemeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private RecyclerView.Adapter adapter;

    public ThemeSpanSizeLookup() {
    }

    // Supports 2, 3 and 6 span
    @Override
    public int getSpanSize(int position) {
        // Before setAdapter is called, or while the list is empty, every position gets 1 span.
        if (adapter == null || adapter.getItemCount() == 0) {
            return 1;
        }
        int viewType = adapter.getItemViewType(position);
        switch (viewType) {
            // 3 Span
            case 1007:
            case 1011:
                return 3;
            // 2 Span
            case 1006:
                return 2;
            // 6 Span
            default:
                return 6;
        }

    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }
}
