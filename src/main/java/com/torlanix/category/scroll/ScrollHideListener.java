/*
 * Shared helpers for scroll listeners that slide views by translationY: clamped movement, the
 * on-screen bottom, cancelling running animations and a check that the list's last item is fully
 * shown. Subclasses supply getScrollRange and reset.
 */
package com.torlanix.category.scroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;

import com.torlanix.module.base.utils.DeviceUtils2;

public abstract class ScrollHideListener extends RecyclerView.OnScrollListener {

    protected void moveTranslation(View view, int dy, int maxDy) {
        // A positive dy moves the view up and the result is clamped to the range maxDy to 0. For
        // example, translation -20, dy 50 and maxDy -60 give -60.
        float newTranslation = view.getTranslationY() - dy;

        // Clamp the translation between maxDy and 0
        if (newTranslation < maxDy) {
            newTranslation = maxDy;
        } else if (newTranslation > 0) {
            newTranslation = 0f;
        }

        view.setTranslationY(newTranslation);
    }

    protected float getTranslatedBottom(View view) {
        return view.getBottom() + view.getTranslationY();
    }

    protected void cancelAnimations(View view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
        view.clearAnimation();

        // DeviceUtils2 decides whether ViewPropertyAnimator is cancelled; the older Animation is
        // cancelled either way.
        if (DeviceUtils2.isViewAnimatorSupported()) {
            view.animate().cancel();
        }
    }

    protected boolean isLastItemVisible(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        // Checks the last attached child: it must hold the last adapter item, and its decorated
        // bottom must sit inside the bottom padding.
        View lastChild = recyclerView.getChildAt(layoutManager.getChildCount() - 1);
        int lastItemPosition = recyclerView.getChildPosition(lastChild);

        return (lastItemPosition == adapter.getItemCount() - 1)
                && (lastItemPosition != RecyclerView.NO_POSITION)
                && (layoutManager.getDecoratedBottom(lastChild) <= recyclerView.getBottom() - recyclerView.getPaddingBottom());
    }

    public abstract int getScrollRange();

    public abstract void reset();
}
