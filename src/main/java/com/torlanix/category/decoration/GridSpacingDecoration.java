/*
 * Sets per-item insets for a RecyclerView of sale page cards, with the rule chosen by layoutMode.
 * Mode 1 places items in two columns that share a half gap between them; every other mode gives
 * each item the same side insets. getItemOffsets reads the shared fields on every call, so the
 * setters must run before layout. hasHeader makes position 0 a full-width header and shifts column
 * parity by one, and headerOffset adds room above the first row.
 */
package com.torlanix.category.decoration;

import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel gap set by setSpacingRes. Inner column edges get half of it by integer division, so a
     * spacing of 15 gives 7 on each inner side.
     */
    private int spacing;
    private int layoutMode;
    private boolean hasHeader = false;
    private int headerOffset = 0;

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {

        // Two-column mode: two neighbouring inner halves add up to one full gap. For example,
        // spacing 10 gives the left card 10 and 5, and the right card 5 and 10.
        if (layoutMode == 1) {

            if (hasHeader) {
                // The header spans the row, so it gets no side or bottom inset, only headerOffset
                // above it.
                if (parent.getChildPosition(view) == 0) {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.bottom = 0;
                    outRect.top = headerOffset;
                } else if (parent.getChildPosition(view) == 1 || parent.getChildPosition(view) == 2) {
                    if (parent.getChildPosition(view) % 2 == 0) {
                        outRect.left = spacing / 2;
                        outRect.right = spacing;
                        outRect.bottom = spacing;
                        outRect.top = spacing;
                    } else {
                        outRect.left = spacing;
                        outRect.right = spacing / 2;
                        outRect.bottom = spacing;
                        outRect.top = spacing;
                    }

                } else {
                    if (parent.getChildPosition(view) % 2 == 0) {
                        outRect.left = spacing / 2;
                        outRect.right = spacing;
                        outRect.bottom = spacing;
                        outRect.top = 0;
                    } else {
                        outRect.left = spacing;
                        outRect.right = spacing / 2;
                        outRect.bottom = spacing;
                        outRect.top = 0;
                    }
                }

            } else {
                // add header offset
                if (parent.getChildPosition(view) == 0 || parent.getChildPosition(view) == 1) {
                    outRect.top = headerOffset + spacing;
                }
                // Without a header, parity flips: even positions form the left column.
                if (parent.getChildPosition(view) % 2 == 0) {
                    outRect.left = spacing;
                    outRect.right = spacing / 2;
                    outRect.bottom = spacing;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                    outRect.bottom = spacing;
                }
            }

        } else {

            // Single-column modes: only the first item gets extra top room, and when it is the
            // header it takes headerOffset alone.
            if (parent.getChildPosition(view) == 0) {
                if (hasHeader) {
                    outRect.top = headerOffset;
                } else {
                    outRect.top = headerOffset + spacing;
                }

            }
            // Modes 0 and 2 take their side margins from dimension resources, except for the
            // header, which stays edge to edge; other modes use spacing on both sides.
            if (layoutMode == 0 || layoutMode == 2) {

                if (parent.getChildPosition(view) == 0 && hasHeader) {
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    outRect.left = TorlaNixApp.getAppResources().getDimensionPixelSize(AppResources.Dimens.small_margin_left);
                    outRect.right = TorlaNixApp.getAppResources().getDimensionPixelSize(AppResources.Dimens.small_margin_right);
                }

            } else {
                outRect.left = spacing;
                outRect.right = spacing;

            }
            outRect.bottom = spacing;
        }
    }


    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setSpacingRes(@DimenRes int resID) {
        // getDimension returns float pixels and the cast truncates them, so 10.75 becomes 10.
        this.spacing = (int) TorlaNixApp.getAppResources().getDimension((resID));
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setHeaderOffset(int headerOffset) {
        this.headerOffset = headerOffset;
    }
}
