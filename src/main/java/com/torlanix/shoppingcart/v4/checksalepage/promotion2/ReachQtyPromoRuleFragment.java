/*
 * Shows the rules of a reach-quantity promotion on its own page. onCreateView inflates the layout
 * and reads the PromotionDetail passed in the fragment arguments. It fills the title, date range
 * and detail text, calls addRuleView to add one rule TextView into ruleLayout, then sets an HTML
 * description string. The options menu is built through createMenu, its items are hidden in
 * onCreateOptionsMenu, and the toolbar title is set once the activity is created. The view fields
 * are assigned only in onCreateView, so they must not be used before it runs.
 */
package com.torlanix.shoppingcart.v4.checksalepage.promotion2;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.textstyle.ColoredText;
import com.torlanix.textstyle.PlainText;
import com.torlanix.ad.AppUtils;

public class ReachQtyPromoRuleFragment extends BaseFragment {

    private TextView titleView;

    private TextView dateView;

    private TextView detailView;

    private LinearLayout ruleLayout;

    private TextView descriptionView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the layout root's layout params are not resolved against
        // the container.
        View view = inflater.inflate(AppResources.LayoutRes2.shoppingcart_reachqty_promoterule, null);

        Bundle bundle = getArguments();
        // The arguments bundle must be present and hold a PromotionDetail under this key; a
        // missing bundle throws here, and a missing entry fails on the first field access below.
        PromotionDetail detail = bundle.getParcelable("com.torlanix.shoppingcart.reachqty.promote.rule");

        titleView = (TextView) view.findViewById(AppResources.IdRes2.shoppingcart_reachqty_promoterule_title);
        titleView.setTextColor(ThemeColors.getShoppingCartCountBackgroundColor());
        dateView = (TextView) view.findViewById(AppResources.IdRes2.shoppingcart_reachqty_promoterule_date);
        detailView = (TextView) view.findViewById(AppResources.IdRes2.shoppingcart_reachqty_promoterule_detail);
        ruleLayout = (LinearLayout) view.findViewById(AppResources.IdRes2.shoppingcart_reachqty_promoterule_rule);
        descriptionView = (TextView) view.findViewById(AppResources.IdRes2.shoppingcart_reachqty_promoterule_description);

        titleView.setText(detail.PromotionDetail.Title);
        // Start and end are each formatted with their own time zone, then fill the two slots of
        // the date format string, start first.
        String start = AppUtils.formatFullDateTime(detail.PromotionDetail.StartTime.getTime(), detail.PromotionDetail
                .StartTime.getTimezone());
        String end = AppUtils.formatFullDateTime(detail.PromotionDetail.EndTime.getTime(), detail.PromotionDetail
                .EndTime.getTimezone());
        dateView.setText(String.format(getString(AppResources.StringRes2.shoppingcart_date_format), start, end));
        detailView.setText(detail.PromotionDetail.Detail);
        // Must run after ruleLayout is found above, since the rule view is added into that layout.
        addRuleView(inflater, detail);
        descriptionView.setText(Html.fromHtml(getString(AppResources.StringRes2.select_coupon_caculate_description)));

        return view;
    }

    /**
     * Builds a single TextView holding every rule as a dotted line in a fixed color, followed by
     * one uncolored dotted line with the circular-added text. Inflating with attachToRoot false
     * and then calling addView attaches it exactly once; each call appends another view rather
     * than replacing one.
     */
    private void addRuleView(LayoutInflater inflater, PromotionDetail detail) {
        TextView ruleTextView = (TextView) inflater.inflate(AppResources.LayoutRes2
                .shoppingcart_reachqty_promoterule_rule_layout, ruleLayout, false);

        StringBuilder sb = new StringBuilder();

        // One dotted line per rule
        for (String s : detail.PromotionDetail.Rules) {
            // Only the first rule gets no leading line break, so rules A and B become dot(A),
            // nextline, dot(B). With no rules the builder stays empty and only the trailing plain
            // line appears, still starting with a break.
            if (sb.length() == 0) {
                sb.append(getString(AppResources.StringRes2.product_salepage_startwith_dot, s));
            } else {
                sb.append(getContext().getString(AppResources.StringRes2.nextline));
                sb.append(getString(AppResources.StringRes2.product_salepage_startwith_dot, s));
            }
        }

        PlainText plainRule = new PlainText(sb.toString());
        ColoredText ruleText = new ColoredText(plainRule, Color.parseColor("#FF5353"));

        // Starts with its own line break so this line sits below the last rule.
        PlainText plainStart = new PlainText(getString(AppResources.StringRes2.nextline) + getString(AppResources.StringRes2
                .product_salepage_startwith_dot, getString(AppResources.StringRes2.shoppingcart_circular_added)));

        // Concatenating the separately built parts keeps the color on the rule text only.
        ruleTextView.setText(TextUtils.concat(ruleText.build(), plainStart.build()));
        ruleLayout.addView(ruleTextView);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Both flags are false, so after the inherited setup the items handled by menuHelper are
        // hidden on this page.
        this.menuHelper.setItemsVisible(false, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCustomTitle(getString(AppResources.StringRes2.shoppingcart_reachqty_rule_title));
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        return new CartSearchMenuController(menu);
    }
}
