/*
 * Shows a section title whose colour depends on the template's display setting, and reports taps
 * on the whole row. bind colours and fills the title and keeps the template as the TextView's tag;
 * a tap logs an analytics label from the title and notifies the base holder.
 */
package com.torlanix.l.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.ab.display.LayoutTemplateItem;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.analytics2.MobileHomeLabels;
import com.torlanix.shophome.theme.ThemeAdapter;
import com.torlanix.shophome.theme.ThemeItemClickListener;
import com.torlanix.shopapp.theme.model.SaleViewModel;

public class HighlightTitleViewHolder extends ThemeAdapter.ThemeViewHolder<SaleViewModel> implements View.OnClickListener {

    private TextView titleText;

    public HighlightTitleViewHolder(View itemView, ThemeItemClickListener listener) {
        super(itemView, listener);

        // The whole row, not just the title, takes the click.
        itemView.setOnClickListener(this);

        this.titleText = this.itemView.findViewById(AppResources.IdRes2.sp_template_txt_title);
    }

    @Override
    public void bind(SaleViewModel data, int i) {
        super.bind(data, i);

        LayoutTemplateItem item = data.getItem();

        // Exact, case-sensitive match; any other value, including "highlight", gets the fixed
        // grey.
        if (item.getTemplate().DisplayDef.equals("HighLight")) {
            this.titleText.setTextColor(TorlaNixApp.getAppResources().getColor(AppResources.ColorRes.font_ad_highlight));
        } else {
            this.titleText.setTextColor(Color.parseColor("#4a4e5c"));
        }
        this.titleText.setText(item.getTitle());
        // Keeps the template on the view for code that later reads the tag.
        this.titleText.setTag(item.getTemplate());
    }

    @Override
    public void onClick(View v) {
        AnalyticsFacade.trackCategoryLayout(MobileHomeLabels.getGaLabel(item.getTitle()));
        notifyClick();
    }
}
