/*
 * Radio group that inflates three mode buttons, tints their drawables with theme colors and
 * reports to a single OnModeChangeListener. A checked change calls onModeSelected and arms
 * ignoreCallback. The buttons' shared click listener calls onModeClicked only while that flag is
 * armed, then disarms it, so a click that does not change the selection reports nothing. Both
 * callbacks pass the view's position among this group's children.
 */
package com.torlanix.category.newcategory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torlanix.AppResources;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.theme.ViewTintUtils;

public class RadioBanner extends RadioGroup {

    /**
     * Set true by each checked change and reset by the click that reports it.
     */
    private boolean ignoreCallback = false;
    private OnModeChangeListener listener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = RadioBanner.this.indexOfChild(v);
            // A RadioButton updates its checked state before it runs its click listener. So when a
            // click changes the selection, onCheckedChanged has already armed the flag by the time
            // this runs.
            if (listener != null && ignoreCallback) {
                ignoreCallback = false;
                listener.onModeClicked(index);
            }
        }
    };

    public RadioBanner(Context context) {
        super(context);
        initViews();
    }

    public RadioBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Attaching to this group makes the returned root this view, so the lookups below search
        // the group's own tree.
        View RadioGroupLayout = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.radiobanner_layout, this, true);
        RadioButton largeMode = (RadioButton) RadioGroupLayout.findViewById(AppResources.IdRes2.listmode_large);
        RadioButton gridMode = (RadioButton) RadioGroupLayout.findViewById(AppResources.IdRes2.listmode_middle);
        RadioButton listMode = (RadioButton) RadioGroupLayout.findViewById(AppResources.IdRes2.listmode_small);

        ViewTintUtils.tintButtonDrawable(largeMode,
                AppResources.DrawableRes2.btn_item_large,
                ThemeColors.getGlobalSideMenuBackgroundColor(),
                ThemeColors.getFixedColorB4B4B4());
        ViewTintUtils.tintButtonDrawable(gridMode,
                AppResources.DrawableRes2.btn_item_grid,
                ThemeColors.getGlobalSideMenuBackgroundColor(),
                ThemeColors.getFixedColorB4B4B4());
        ViewTintUtils.tintButtonDrawable(listMode,
                AppResources.DrawableRes2.btn_item_list,
                ThemeColors.getGlobalSideMenuBackgroundColor(),
                ThemeColors.getFixedColorB4B4B4());

        // Set OnCheckedChangeListener for responding to checked changes
        this.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The index comes from the checked button's child position, not from checkedId, so
                // it matches the index reported for clicks.
                View checkedView = group.findViewById(group.getCheckedRadioButtonId());
                int index = group.indexOfChild(checkedView);
                if (listener != null) {
                    ignoreCallback = true;
                    listener.onModeSelected(index);
                }
            }
        });

        // Set OnClickListener for responding when a user clicks on a button
        largeMode.setOnClickListener(clickListener);
        gridMode.setOnClickListener(clickListener);
        listMode.setOnClickListener(clickListener);
    }

    public void setRadioBannerOnClickListener(OnModeChangeListener listener) {
        this.listener = listener;
    }

    public interface OnModeChangeListener {
        void onModeSelected(int index);

        void onModeClicked(int index);
    }

}
