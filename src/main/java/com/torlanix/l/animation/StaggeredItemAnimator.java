/*
 * Plays a one-time fade-and-slide-up entrance for RecyclerView items, keyed by adapter position.
 * animateIn runs the animation only for positions not yet in animatedPositions, and resetItem
 * restores alpha and translation once per position. The start delay grows with the distance from
 * firstPosition and shrinks by the time elapsed since the first animation, so items bound later
 * catch up with the wave. Position 0 is pre-marked in both sets, so it is never animated or reset.
 */
package com.torlanix.l.animation;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 交错進入item動畫
 */
public class StaggeredItemAnimator {

    private RecyclerView recyclerView;

    /**
     * Positions that have already run the entrance; each position animates at most once for the
     * life of this object.
     */
    private Set<Integer> animatedPositions = Collections.synchronizedSet(new HashSet<>());
    /**
     * Positions already reset, so a rebind of the same position leaves the view alone.
     */
    private Set<Integer> resetPositions = Collections.synchronizedSet(new HashSet<>());

    private int baseDelay = 150;
    private int itemDelay = 100;
    private int duration = 500;

    /**
     * Uptime in ms of the first entrance animation, or -1 until one runs; it is never cleared
     * afterwards.
     */
    private long startTime;

    /**
     * Reference position for the stagger; it is only overwritten while it holds -1.
     */
    private int firstPosition;

    public StaggeredItemAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        this.startTime = -1;

        animatedPositions.add(0);
        resetPositions.add(0);
    }

    /**
     * Adding the position after starting the animation means a second bind of the same position is
     * a no-op.
     */
    public void animateIn(int position, @NonNull View item) {

        if (!animatedPositions.contains(position)) {
            if (this.firstPosition == - 1) {
                this.firstPosition = position;
            }

            runEntranceAnimation(position, item);
            animatedPositions.add(position);
        }
    }

    /**
     * 重置View的動畫狀態，每個位置只重置一次
     */
    public void resetItem(int position, @NonNull View item) {
        // -1 is skipped, as RecyclerView uses it for a position that is not available.
        if (position == -1) return;

        if (resetPositions.contains(position)) return;

        // Cancelling first stops a pending entrance animation from pulling alpha and translation
        // back away from the values set next.
        item.animate().cancel();
        item.setAlpha(1);
        item.setTranslationY(0);

        resetPositions.add(position);
    }

    private void runEntranceAnimation(int position, @NonNull View item) {
        if (startTime == -1) {
            startTime = SystemClock.uptimeMillis();
        }

        item.setAlpha(0f);
        // Starts half the list height below its resting place; a 1000px list gives 500px.
        item.setTranslationY(recyclerView.getHeight() >> 1);

        item.animate()
                .alpha(1)
                .translationY(0)
                .setDuration(duration)
                .setStartDelay(computeStartDelay(position))
                .start();
    }

    /**
     * 計算動畫延遲時间
     * @param position index
     * @return 延遲時间
     */
    private int computeStartDelay(int position) {

        int delay;
        // Example: childCount 5, firstPosition 0, position 8 gives 6 < 7, so the fixed 100ms delay
        // is used.
        if (recyclerView.getChildCount() + 1 < position - 1 - firstPosition) {
            // 距離第一個項目太遠時，使用固定延遲
            delay = itemDelay;
        } else {
            // Example: firstPosition 0, position 3, 200ms elapsed gives 150 + 300 - 200 = 250ms.
            int difference = position - firstPosition;
            int offsetDelay = itemDelay * difference;

            // 從第一個動畫開始已經過去的時間
            long delta = SystemClock.uptimeMillis() - startTime;

            // 基線延遲加偏移延遲，減去已經過去的時間
            delay = (int) (baseDelay + offsetDelay - delta);
            // Items whose slot in the wave has already passed start at once instead of getting a
            // negative delay.
            delay = Math.max(0, delay);
        }

        return delay;
    }
}
