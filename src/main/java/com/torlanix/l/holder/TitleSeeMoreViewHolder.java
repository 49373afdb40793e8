/*
 * Shows a section header title and, when the section has one, a "see more" link. bind sets the
 * background, title and link visibility from the item's component, and makes the whole row
 * clickable only when see-more exists. A tap notifies the base holder with no analytics call.
 */
package com.torlanix.l.holder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.shophome.theme.ThemeAdapter;
import com.torlanix.shophome.theme.ThemeItemClickListener;
import com.torlanix.shopapp.theme.model.SectionHeaderViewModel;
import com.torlanix.theme.ViewTintUtils;

public class TitleSeeMoreViewHolder extends ThemeAdapter.ThemeViewHolder<SectionHeaderViewModel> implements View.OnClickListener {

    private TextView titleText;
    private TextView seeMoreText;

    /**
     * Holds the title from the latest bind.
     */
    private String currentTitle;

    public TitleSeeMoreViewHolder(View itemView, ThemeItemClickListener listener) {
        super(itemView, listener);
        itemView.setOnClickListener(this);

        this.titleText = itemView.findViewById(AppResources.IdRes2.title);
        this.seeMoreText = itemView.findViewById(AppResources.IdRes2.see_more);

        // The same colour is given for both states, so the link looks the same when pressed.
        ViewTintUtils.setTextColorPair(this.seeMoreText, ThemeColors.getGlobalSectionHeaderLinkFontColor(),
                ThemeColors.getGlobalSectionHeaderLinkFontColor());
    }

    @Override
    public void bind(SectionHeaderViewModel item, int i) {
        super.bind(item, i);
        // The background colour comes from each bound component, so recycled headers take the new
        // section's colour.
        this.itemView.setBackgroundColor(item.getComponent().getBackgroundColor());
        this.currentTitle = item.getComponent().getTitle();
        this.titleText.setText(this.currentTitle);
        if (item.getComponent().hasSeeMore()) {
            // Clickability is set on every bind: setOnClickListener made the row clickable, and
            // only headers with see-more should keep that.
            this.itemView.setClickable(true);
            this.seeMoreText.setVisibility(View.VISIBLE);
        } else {
            // A non-clickable row does not fire onClick on tap, so headers without see-more cannot
            // notify the listener.
            this.itemView.setClickable(false);
            this.seeMoreText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        notifyClick();
    }
}
