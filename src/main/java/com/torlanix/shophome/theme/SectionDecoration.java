/*
 * Works out white section backgrounds and edge gaps for two groups of theme items: one of view
 * types 1005 and 1006, the other of 1007 and 1008. setItems scans the list once and stores a
 * marker per adapter position in spacingByPosition. getItemOffsets reads those markers during
 * layout. onDraw separately measures the visible children of each group and paints a background
 * behind them. Markers from earlier setItems calls stay until clear() is called.
 */
package com.torlanix.shophome.theme;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.shopapp.theme.model.ThemeItem;
import com.torlanix.theme.CodeMapper;

import java.util.ArrayList;

public class SectionDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    /**
     * Maps an adapter position to a marker: 1 asks for a top gap near a group's start, 99 for a
     * bottom gap near its end. A position with no entry gets no offset.
     */
    private SparseIntArray spacingByPosition;

    public SectionDecoration() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        spacingByPosition = new SparseIntArray();
    }

    public void setItems(ArrayList<ThemeItem> items) {
        computeSections(items);
    }

    private void computeSections(ArrayList<ThemeItem> items) {
        // For each group, the first span records the index and view type of the group's first
        // item, and the second span records those of its last item. Here end holds the index and
        // start holds the view type.
        SectionBounds firstSection = new SectionBounds();
        SectionBounds secondSection = new SectionBounds();
        for (int i = 0; i < items.size(); i++) {
            ThemeItem event = items.get(i);
            int viewType = event.getViewType();
            switch (viewType) {
                case 1005:
                case 1006: {
                    // Only the first matching item fills the first span, since after that both
                    // fields are set and isValid is true. The second span is overwritten on every
                    // match, so it ends at the last one. For example, types [1001, 1005, 1006,
                    // 1006] give first (end 1, start 1005) and second (end 3, start 1006).
                    if (!firstSection.getFirst().isValid()) {
                        firstSection.getFirst().end = i;
                        firstSection.getFirst().start = viewType;
                    }
                    firstSection.getSecond().end = i;
                    firstSection.getSecond().start = viewType;
                    break;
                }
                case 1007:
                case 1008: {
                    if (!secondSection.getFirst().isValid()) {
                        secondSection.getFirst().end = i;
                        secondSection.getFirst().start = viewType;
                    }
                    secondSection.getSecond().end = i;
                    secondSection.getSecond().start = viewType;
                    break;
                }
                default: break;
            }
        }
        applySection(firstSection);
        applySection(secondSection);
    }

    private void applySection(SectionBounds section) {
        SectionBounds.SectionSpan firstSpan = section.getFirst();
        // Marks CodeMapper.mapCode(viewType) positions with 1, going forward from the group's
        // first index. With first index 1 and a count of 2, positions 1 and 2 are marked.
        for (int i = 0; i < CodeMapper.mapCode(firstSpan.start); i++) {
            spacingByPosition.put(firstSpan.end + i, 1);
        }
        SectionBounds.SectionSpan secondSpan = section.getSecond();
        // Marks positions with 99, going backward from the last index. This runs after the forward
        // loop, so a position reached by both ends up as 99.
        for (int i = 0; i < CodeMapper.mapCode(secondSpan.start); i++) {
            spacingByPosition.put(secondSpan.end - i, 99);
        }
    }

    @Override
    public void getItemOffsets(
            Rect outRect,
            View view,
            RecyclerView parent,
            RecyclerView.State state) {


        int type = parent.getChildViewHolder(view).getItemViewType();
        int position = parent.getChildAdapterPosition(view);

        // -1 is the default for a position with no marker.
        int spacing = spacingByPosition.get(position, -1);
        switch (spacing) {
            case -1: break;
            case 1: {
                // A start marker gives a top gap only to type 1005 (12dp) or 1007 (15dp). Any
                // other type under this marker keeps a zero offset.
                switch (type) {
                    case 1005: {
                        outRect.set(0, DimensionUtils.dpToPx(12.0F, TorlaNixApp.getAppResources().getDisplayMetrics()), 0, 0);
                        break;
                    }
                    case 1007: {
                        outRect.set(0, DimensionUtils.dpToPx(15.0F, TorlaNixApp.getAppResources().getDisplayMetrics()), 0, 0);
                        break;
                    }
                }
                break;
            }
            case 99: {
                // An end marker adds a 10dp bottom gap whatever the item's type.
                outRect.set(0, 0, 0, DimensionUtils.dpToPx(10.0F, TorlaNixApp.getAppResources().getDisplayMetrics()));
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();

        int firstTop = -1;
        int firstBottom = -1;

        int secondTop = -1;
        int secondBottom = -1;

        // Only attached children are scanned, so each background covers the on-screen part of its
        // group. It runs from the top of the first matching child in child order to the bottom of
        // the last.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int type = parent.getChildViewHolder(child).getItemViewType();
            switch (type) {
                case 1005:
                case 1006: {
                    if (firstTop == -1) {
                        firstTop = child.getTop();
                    }
                    firstBottom = child.getBottom();
                    break;
                }
                case 1007:
                case 1008: {
                    if (secondTop == -1) {
                        secondTop = child.getTop();
                    }
                    secondBottom = child.getBottom();
                    break;
                }
            }
        }

        drawSectionBackground(canvas, parent, firstTop, firstBottom);
        drawSectionBackground(canvas, parent, secondTop, secondBottom);

    }

    private void drawSectionBackground(
            Canvas canvas,
            RecyclerView parent,
            int top,
            int bottom) {

        // -1 here means the group had no visible child, so nothing is drawn for it.
        if (top == -1 || bottom == -1) return;

        int dp10 = DimensionUtils.dpToPx(10.0F, TorlaNixApp.getAppResources().getDisplayMetrics());

        // The rectangle reaches 10dp past the group's top and bottom and spans from
        // parent.getLeft() to parent.getRight().
        canvas.drawRect(
                parent.getLeft(),
                top - dp10,
                parent.getRight(),
                bottom + dp10,
                paint
        );
    }

    public void clear() {
        // setItems only adds and overwrites markers, so call this before recomputing for a changed
        // list.
        spacingByPosition.clear();
    }

    private class SectionBounds {

        SectionSpan first;
        SectionSpan second;

        SectionBounds() {
            first = new SectionSpan();
            second = new SectionSpan();
        }

        SectionSpan getFirst() {
            return first;
        }

        SectionSpan getSecond() {
            return second;
        }

        class SectionSpan {
            int start = -1;
            int end = -1;

            boolean isValid() {
                // Both fields are set together in computeSections, so this tells whether the span
                // has been filled yet.
                return start != -1 && end != -1;
            }
        }
    }
}
