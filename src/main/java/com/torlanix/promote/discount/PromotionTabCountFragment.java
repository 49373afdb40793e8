/*
 * Tab host whose layout adds a text view for the item count of the current tab; subclasses call
 * setCount to update it, and the action bar elevation is left unchanged.
 */
package com.torlanix.promote.discount;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.module.base.toolbartab.SlidingTabLayout;
import com.torlanix.module.base.ui.ElevationLevel;

public class PromotionTabCountFragment extends PromotionTabBaseFragment {

    private TextView countView;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.promote_tab_pager, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) v.findViewById(R.id.promote_slidingtab);
        countView = (TextView) v.findViewById(R.id.count);
        return v;
    }

    public void setCount(int count){
        // Calls made before createContentView, or when the layout has no count view, are ignored;
        // otherwise the count fills the discount_item format string, for example 12 in place of
        // its argument.
        if(countView != null){
            countView.setText(countView.getContext().getString(R.string.discount_item, count));
        }
    }

    @Override
    protected ElevationLevel getActionBarLevel() {
        return ElevationLevel.DontChange;
    }
}
