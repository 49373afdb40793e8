/*
 * Slides a content panel down from above the top edge over a full-size dimming overlay, and slides
 * it back up when dismissed. The panel is the child with id dropdown_content. After inflation it
 * is told about this container if it is a DropdownContent, and it gets show and dismiss calls if
 * it is a SearchViewActions. toggle drives both directions, the animating and expanded flags
 * decide whether a request runs, and an optional ToggleListener hears the progress.
 */
package com.torlanix.searchview.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.torlanix.R;
import com.torlanix.searchview.DropdownContent;
import com.torlanix.searchview.SearchDropdown;
import com.torlanix.searchview.SearchViewActions;

public class DropdownLayout extends RelativeLayout implements SearchDropdown {

    private View overlay;
    private View content;
    /**
     * Captured in onLayout and used as the slide distance on expansion.
     */
    private int contentHeight;

    private ToggleListener toggleListener;
    /**
     * Set and cleared by the overlay fade callbacks; while it is true, toggle and dismiss ignore
     * calls.
     */
    private boolean animating = false;
    private boolean expanded = false;

    public DropdownLayout(Context context) {
        super(context);
        initView();
    }

    public DropdownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DropdownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DropdownLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setVisibility(View.INVISIBLE);
        overlay = new View(getContext());
        overlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });
        // Added during construction, so children inflated from XML come after it and draw above
        // the overlay.
        addView(overlay);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If no child has this id, content stays null and toggle never acts.
        content = findViewById(R.id.dropdown_content);

        if(content instanceof DropdownContent) {
            ((DropdownContent) content).setISearchDropdownView(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            // Example: a panel measured at 400 px with a top padding of 100 is laid out from -300
            // to 100, ending where the padded area begins. Translating it by 400 on expansion
            // moves it to 100..500.
            if (child.getId() == R.id.dropdown_content) {
                // the content is placed above the visible area and slides in when expanded
                contentHeight = childHeight;
                child.layout(0, (contentHeight * -1) + getPaddingTop(), r - l, getPaddingTop());
            } else {
                child.layout(0, getPaddingTop(), r - l, b - t + getPaddingTop());
            }
        }
    }

    public void setOffset(int offset) {
        // setPadding triggers a new layout, and in that pass onLayout shifts both the panel and
        // the overlay by this amount.
        setPadding(0, offset, 0, 0);
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void collapse() {
        // Flips the state through toggle; the overlay that calls it can only be tapped while the
        // container is visible.
        toggle(null);
    }

    public void toggle(final DismissListener dismissListener) {
        // If an animation is running or there is no panel, the call is dropped and the
        // DismissListener is never called.
        boolean expanding = !this.expanded;
        if (!animating && content != null) {
            if (expanding) {
                // Flipped before the animation starts, so isExpanded already reports the new state
                // during the slide.
                expanded = true;
                setVisibility(View.VISIBLE);
                setClickable(true);
                content.setClickable(true);
                overlay.setBackgroundColor(Color.parseColor("#99000000"));
                if (content instanceof SearchViewActions) {
                    ((SearchViewActions) content).show();
                }

                Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                // The overlay fade, not the panel slide, sets the animating flag and fires
                // onShowing and onShown.
                fadeIn.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        if (toggleListener != null) {
                            toggleListener.onShowing();
                        }
                        animating = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {

                        animating = false;
                        if (toggleListener != null) {
                            toggleListener.onShown();
                        }
                    }
                });

                Animation enterTop = AnimationUtils.loadAnimation(getContext(), R.anim.search_enter_top);
                enterTop.setFillAfter(true);
                enterTop.setFillEnabled(true);

                // Moving the panel down by its measured height over 300 ms brings it from above
                // the edge into view.
                content.animate().setDuration(300).translationY(contentHeight).setInterpolator(new DecelerateInterpolator()).start();
                overlay.startAnimation(fadeIn);

            } else {
                expanded = false;
                Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        animating = false;
                        // Cleanup waits for the fade-out to end. GONE and non-clickable stop the
                        // container from catching touches, and then the DismissListener, the
                        // panel's dismiss and onHidden run in that order.
                        setVisibility(View.GONE);
                        setClickable(false);
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                        if (content instanceof SearchViewActions) {
                            ((SearchViewActions) content).dismiss();
                        }
                        if (toggleListener != null) {
                            toggleListener.onHidden();
                        }
                    }
                });
                // The dim clears at once, and the panel returns to its laid-out spot in 200 ms
                // while the overlay fades.
                overlay.setBackgroundColor(Color.TRANSPARENT);

                content.animate().setDuration(200).translationY(0).start();
                overlay.startAnimation(fadeOut);
            }
        }
    }

    public void dismiss(DismissListener listener) {
        // Calls made while animating are dropped, listener included; if the dropdown is already
        // collapsed, the listener runs at once.
        if (!animating) {
            if (expanded) {
                toggle(listener);
            } else if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    public interface ToggleListener {
        void onShown();
        void onShowing();
        void onHidden();
    }

    public interface DismissListener {
        void onDismiss();
    }

    @Override
    public void hide() {
        dismiss(null);
    }

    public View getContent() {
        return content;
    }

    public void setToggleListener(ToggleListener listener) {
        this.toggleListener = listener;
    }

}
