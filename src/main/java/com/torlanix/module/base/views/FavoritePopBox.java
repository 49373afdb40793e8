/*
 * Shows one sale page's favourite state as a tinted heart and toggles it on tap. bindFavoriteState
 * records the sale page id and reads its state from the FavoriteStore. onClick then flips the
 * cached state, updates the store, redraws and tells the listener. The selected state drives a
 * tint list, so the two colours swap without changing the image. The pop is a short scale-up and
 * scale-back that plays only when a favourite is shown with animation in MODE_POP.
 */
package com.torlanix.module.base.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.torlanix.module.base.AppResources;
import com.torlanix.module.base.FavoriteStore;

/**
 * Heart toggle for one sale page. Its state is the sale page's membership in the
 * {@link FavoriteStore}; a tap adds or removes the sale page there, shows the new state (with a
 * short pop when added, in {@link #MODE_POP}) and then tells the click listener.
 */
public class FavoritePopBox extends AppCompatImageView implements View.OnClickListener {

    /**
     * Adding a favourite plays the pop; any other mode only switches the icon.
     */
    public static final int MODE_POP = 0;

    private static final float POP_SCALE = 1.3f;
    private static final long POP_HALF_MILLIS = 120L;

    public interface OnFavoriteClickListener {
        /**
         * isFavorite is the state before the click.
         */
        void onFavoriteClick(View v, boolean isFavorite);
    }

    private final FavoriteStore store;
    /**
     * New boxes pop by default.
     */
    private int mode = MODE_POP;
    /**
     * Taps act on this id, so bindFavoriteState must run before the first tap.
     */
    private int salePageId;
    /**
     * Cached copy of the store's answer from the last bind or tap; a tap toggles this value
     * instead of asking the store again.
     */
    private boolean favorite;
    private OnFavoriteClickListener listener;

    public FavoritePopBox(Context context) {
        this(context, null);
    }

    public FavoritePopBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoritePopBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each box opens its own FavoriteStore on the view's context.
        store = new FavoriteStore(context);
        setImageResource(AppResources.DrawableRes2.ic_item_fav);
        setIconColors(getResources().getColor(AppResources.ColorRes.btn_item_fav_selected),
                getResources().getColor(AppResources.ColorRes.btn_item_fav));
        setOnClickListener(this);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The icon takes selectedColor while the sale page is a favourite and normalColor otherwise.
     */
    public void setIconColors(int selectedColor, int normalColor) {
        // The selected state comes first because the empty state set matches any state, so the
        // order decides which colour wins.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
        ImageViewCompat.setImageTintList(this, new ColorStateList(states, new int[]{selectedColor, normalColor}));
    }

    public void setOnFavoriteClickListener(OnFavoriteClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows whether the sale page is a favourite; animate plays the pop when it is.
     */
    public void bindFavoriteState(int salePageId, boolean animate) {
        this.salePageId = salePageId;
        showFavorite(store.contains(salePageId), animate);
    }

    @Override
    public void onClick(View v) {
        boolean wasFavorite = favorite;
        if (wasFavorite) {
            store.remove(salePageId);
        } else {
            store.add(salePageId);
        }
        // A tap always asks for the animation, so adding plays the pop in MODE_POP while removing
        // only switches the icon.
        showFavorite(!wasFavorite, true);

        if (listener != null) {
            // The listener gets the state before the tap: true means the sale page was just
            // removed.
            listener.onFavoriteClick(v, wasFavorite);
        }
    }

    private void showFavorite(boolean favorite, boolean animate) {
        this.favorite = favorite;
        // The selected state picks the colour from the tint list set in setIconColors.
        setSelected(favorite);
        if (favorite && animate && mode == MODE_POP) {
            pop();
        }
    }

    private void pop() {
        // Cancelling and resetting the scale makes a quick second pop start again from normal size
        // instead of mid-animation.
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        // Grows to 1.3 times over 120 ms, then shrinks back over another 120 ms, 240 ms in all.
        animate().scaleX(POP_SCALE).scaleY(POP_SCALE).setDuration(POP_HALF_MILLIS).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().scaleX(1f).scaleY(1f).setDuration(POP_HALF_MILLIS);
            }
        });
    }
}
