/*
 * Drives a toolbar toggle item that slides a panel, and the view below it, up out of sight or back
 * down. inflateView builds the item, tints the arrow checkbox and badge backgrounds and routes
 * clicks to togglePanel. setPanel, setBottomView and setTouchLayout must be called before any
 * toggle, because togglePanel and the listeners use those views without null checks.
 * applyPanelState opens the panel the first time and otherwise hides it by translating it by its
 * height after layout. While a slide runs, the checkbox and item are disabled, and the animation
 * end listener enables them again.
 */
package com.torlanix.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.views.TouchDetectRelativeLayout;
import com.torlanix.theme.ViewTintUtils;

public class SlidingPanelController {

    private LayoutInflater inflater;

    private View itemView;
    private CheckBox toggleBox;
    private View panel;
    private View bottomView;
    private TouchDetectRelativeLayout touchLayout;
    private TextView badgeView;
    private TextView freeGiftBadgeView;
    /**
     * Caller-set flags; setBadgeVisibility applies the requested visibility only to a badge whose
     * flag is true.
     */
    private boolean freeGiftBadgeVisible = false;
    private boolean badgeVisible = false;

    /**
     * Drops every view reference but keeps both badge flags; afterwards isInflated is false and
     * pending animation end listeners find null and skip their work.
     */
    public void reset() {
        this.panel = null;
        this.touchLayout = null;
        this.inflater = null;
        this.bottomView = null;
        this.toggleBox = null;
        this.itemView = null;
        this.badgeView = null;
        this.freeGiftBadgeView = null;
    }

    public View inflateView(int resId, int checkBoxId, int buttonStateId) {
        inflater = LayoutInflater.from(TorlaNixApp.getAppContext());
        // A null parent means the root's XML layout params are not applied to itemView.
        itemView = inflater.inflate(resId, null);

        // Cast expects the checkBoxId view to be a CheckBox; if the id is missing, toggleBox is
        // null and the tint call below throws NullPointerException.
        toggleBox = (CheckBox) itemView.findViewById(checkBoxId);
        Drawable newDrawable = ViewTintUtils.tintDrawableById(
                toggleBox.getContext(),
                AppResources.DrawableRes2.icon_header_navi_arrow_state,
                ThemeColors.getGlobalNaviIconColor(),
                ThemeColors.getGlobalNaviIconColor());
        toggleBox.setButtonDrawable(newDrawable);
        // A tap on the checkbox already flips its checked state, so only togglePanel runs here.
        toggleBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel();
            }
        });

        badgeView = ((TextView) itemView.findViewById(AppResources.IdRes2.actionbar_item_badge));

        // Badge views are optional in the layout; their backgrounds are prepared only when
        // present.
        if (badgeView != null) {
            // Casts expect a layer list whose border and side layers are shapes; the border turns
            // white and the side gets the fixed accent color.
            LayerDrawable backgroundDrawable =
                    (LayerDrawable) itemView.getResources().getDrawable(
                            AppResources.DrawableRes2.bg_toolbar_badge);

            GradientDrawable borderDrawable =
                    (GradientDrawable) backgroundDrawable.findDrawableByLayerId(
                            AppResources.IdRes2.bg_toolbar_badge_border);
            GradientDrawable sideDrawable =
                    (GradientDrawable) backgroundDrawable.findDrawableByLayerId(
                            AppResources.IdRes2.bg_toolbar_badge_side_badge);

            borderDrawable.setColor(Color.WHITE);
            sideDrawable.setColor(ThemeColors.getFixedColorFF2750());

            badgeView.setBackgroundDrawable(backgroundDrawable);
        }

        freeGiftBadgeView = ((TextView) itemView.findViewById(AppResources.IdRes2.actionbar_item_badge_freegift));

        // The free-gift badge gets only a white border; its other layers keep their resource
        // colors.
        if (freeGiftBadgeView != null) {
            LayerDrawable backgroundDrawable =
                    (LayerDrawable) itemView.getResources().getDrawable(
                            AppResources.DrawableRes2.bg_toolbar_badge_freegift);

            GradientDrawable borderDrawable =
                    (GradientDrawable) backgroundDrawable.findDrawableByLayerId(
                            AppResources.IdRes2.bg_toolbar_badge_freegift_border);

            borderDrawable.setColor(Color.WHITE);

            freeGiftBadgeView.setBackgroundDrawable(backgroundDrawable);
        }

        // Taps elsewhere on the item flip the checkbox first, so its checked state stays in step
        // with the panel.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBox.toggle();
                togglePanel();
            }
        });

        // With no panel set yet, isPanelVisible is false, so the box starts checked.
        updateCheckBoxState();

        return itemView;
    }

    /**
     * Checked is the inverse of panel visibility: a visible panel gives unchecked, and a hidden or
     * unset panel gives checked.
     */
    private void updateCheckBoxState() {
        if (toggleBox != null) {
            if (isPanelVisible()) {
                toggleBox.setChecked(false);
            } else {
                toggleBox.setChecked(true);
            }
        }
    }

    private boolean isPanelVisible() {
        return (panel != null && panel.getVisibility() == View.VISIBLE);
    }

    public boolean isInflated() {
        // True from inflateView until reset, judged only by the checkbox reference.
        return (toggleBox != null);
    }

    public void setCheckBoxVisibility(int visibility) {
        // Throws NullPointerException if called before inflateView or after reset.
        toggleBox.setVisibility(visibility);
    }

    public void setBadgeVisibility(int visibility) {
        // A cleared flag forces GONE whatever is passed; both badge views must exist, since
        // neither is checked for null.
        if (badgeVisible) {
            badgeView.setVisibility(visibility);
        } else {
            badgeView.setVisibility(View.GONE);
        }

        if (freeGiftBadgeVisible) {
            freeGiftBadgeView.setVisibility(visibility);
        } else {
            freeGiftBadgeView.setVisibility(View.GONE);
        }
    }

    public void setFreeGiftBadgeVisible(boolean visible) {
        freeGiftBadgeVisible = visible;
    }

    public void setBadgeVisible(boolean visible) {
        badgeVisible = visible;
    }

    public int getCheckBoxVisibility() {
        return toggleBox.getVisibility();
    }

    private void togglePanel() {
        // Tracked on every toggle attempt, even when the checkbox is hidden and nothing slides.
        AnalyticsFacade.trackPageEvent(
            TorlaNixApp.getAppContext().getString(AppResources.StringRes2.ga_category_ui_action),
            TorlaNixApp.getAppContext().getString(AppResources.StringRes2.ga_action_branding),
            TorlaNixApp.getAppContext().getString(AppResources.StringRes2.ga_label_branding_switch)
        );

        // Toggling acts only while the checkbox is visible; hiding the checkbox holds the panel
        // where it is.
        if (getCheckBoxVisibility() == View.VISIBLE) {
            // Disabling both controls blocks a second toggle during the slide; the end listener in
            // slidePanelOut or slidePanelIn enables them again.
            toggleBox.setEnabled(false);
            itemView.setEnabled(false);
            if (panel.getVisibility() == View.VISIBLE) {
                slidePanelOut();
                // Closing: the touch layer turns invisible and stops handling touches.
                touchLayout.setVisibility(View.INVISIBLE);
                touchLayout.setIsHandle(false);

            } else {
                slidePanelIn();
                // Opening: the touch layer becomes visible and handles touches, so a touch on it
                // closes the panel through the listener set in setTouchLayout.
                touchLayout.setVisibility(View.VISIBLE);
                touchLayout.setIsHandle(true);
            }
        }
    }

    public void setPanel(View panel) {
        this.panel = panel;
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    public void setTouchLayout(TouchDetectRelativeLayout layout) {
        this.touchLayout = layout;

        // Consumes every touch; while the panel is open and handling is on, one touch closes it,
        // and turning handling off stops later events of the same gesture from closing it again.
        this.touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (panel.getVisibility() == View.VISIBLE && touchLayout.getIsHandle()) {
                    toggleBox.toggle();
                    touchLayout.setIsHandle(false);
                    slidePanelOut();
                    touchLayout.setVisibility(View.GONE);
                }

                return true;
            }
        });
    }

    /**
     * The first call, while the holder is not yet shown, leaves the panel open and records that;
     * later calls start with it hidden. The checkbox is synced in both cases.
     */
    public void applyPanelState(PanelState panelState) {
        if (!panelState.isShown()) {
            this.panel.setVisibility(View.VISIBLE);
            touchLayout.setVisibility(View.VISIBLE);
            panelState.setShown(true);
        } else {
            panel.setVisibility(View.INVISIBLE);
            // Height is 0 before layout, so the translation waits for the next layout pass.
            panel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Runs once after layout: moves the panel and the view below it up by the panel's height
                    panel.removeOnLayoutChangeListener(this);

                    panel.setTranslationY(-1f * panel.getHeight());
                    bottomView.setTranslationY(-1f * panel.getHeight());

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
                    // Bottom margin is set to minus the panel height, e.g. a 120 px panel gives
                    // translationY -120 and bottomMargin -120, the same state slidePanelOut leaves
                    // behind.
                    lp.bottomMargin = (int)(-1f *  panel.getHeight());
                    bottomView.setLayoutParams(lp);
                }
            });
            touchLayout.setVisibility(View.GONE);
        }
        updateCheckBoxState();
    }

    public void slidePanelOut() {
        // Slides from 0 to minus the panel height, e.g. a 120 px panel ends at -120; the bottom
        // view takes 395 ms against the panel's 400.
        ObjectAnimator panelAni = ObjectAnimator.ofFloat(panel, "translationY", 0, -1f * panel.getHeight());
        panelAni.setDuration(400);

        ObjectAnimator bottomAni = ObjectAnimator.ofFloat(bottomView, "translationY", 0, -1f * panel.getHeight());
        bottomAni.setDuration(395);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(panelAni, bottomAni);
        set.start();

        // Added after start: the end callback still arrives because the set runs on later frames,
        // but the start callback may already have passed.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (panel != null) {
                    // Leaves the panel invisible and the bottom view with the negative margin that
                    // applyPanelState also uses for a hidden panel.
                    panel.setVisibility(View.INVISIBLE);

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
                    lp.bottomMargin = (int)(-1f *  panel.getHeight());
                    bottomView.setLayoutParams(lp);

                    toggleBox.setEnabled(true);
                    itemView.setEnabled(true);
                }
            }
        });
    }

    public void slidePanelIn() {
        // Made visible before animating, so it is drawn while it slides from minus its height down
        // to 0.
        panel.setVisibility(View.VISIBLE);
        ObjectAnimator panelAni = ObjectAnimator.ofFloat(panel, "translationY", -1f * panel.getHeight(), 0);
        panelAni.setDuration(395);
        ObjectAnimator bottomAni = ObjectAnimator.ofFloat(bottomView, "translationY", -1f * panel.getHeight(), 0);
        bottomAni.setDuration(400);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(panelAni, bottomAni);
        set.start();

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (bottomView != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
                    // Margin returns to 0 once the panel is fully open.
                    lp.bottomMargin = 0;
                    bottomView.setLayoutParams(lp);
                }
                // Null checks skip re-enabling if reset ran during the animation.
                if (toggleBox != null && itemView != null) {
                    toggleBox.setEnabled(true);
                    itemView.setEnabled(true);
                }
            }
        });
    }
}
