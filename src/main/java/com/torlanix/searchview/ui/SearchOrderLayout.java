/*
 * A dropdown panel that lists sort options as radio buttons. populate rebuilds the list from one
 * of two enum sets, and each button carries its enum value. A click passes that value to the
 * OnItemSelectListener and then hides the dropdown, and checkOrder marks the button whose option
 * title matches a key.
 */
package com.torlanix.searchview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.torlanix.R;
import com.torlanix.category.CategorySortType;
import com.torlanix.category.OnItemSelectListener;
import com.torlanix.category.SearchOrder;
import com.torlanix.category.TextItem;
import com.torlanix.searchview.DropdownContent;
import com.torlanix.searchview.SearchDropdown;
import com.torlanix.searchview.SearchViewActions;

public class SearchOrderLayout extends LinearLayout implements SearchViewActions, DropdownContent {
    private RadioGroup radioGroup;
    private SearchDropdown dropdown;

    private OnItemSelectListener orderListener;
    
    public SearchOrderLayout(Context context) {
        super(context);
        init();
    }

    public SearchOrderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchOrderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SearchOrderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        View self = LayoutInflater.from(getContext()).inflate(R.layout.search_order_layout, this, true);
        radioGroup = (RadioGroup) self.findViewById(R.id.radio_group);
    }

    public void populate(Context context, int type, boolean allSortEnable) {
        // Clearing first means repeated calls replace the buttons rather than add more.
        radioGroup.removeAllViews();

        // Type 0 lists CategorySortType and type 1 lists SearchOrder; any other value leaves the
        // group empty.
        if (type == 0) {
            CategorySortType[] types = CategorySortType.values();
            for(CategorySortType sortType : types) {
                // this sort option is only listed when all sort types are enabled
                if (!CategorySortType.OPTIONAL.getTitle().equals(sortType.getTitle()) || allSortEnable) {
                    radioGroup.addView(createButton(context, sortType));
                }
            }
        } else if (type == 1) {
            SearchOrder[] types = SearchOrder.values();
            for(SearchOrder sortType : types) {
                radioGroup.addView(createButton(context, sortType));
            }
        }
    }

    private OrderRadioButton createButton(Context context, TextItem type) {
        // Each button holds its enum value as a TextItem and shows its subtitle, while checkOrder
        // later matches on the title.
        OrderRadioButton button = new OrderRadioButton(context, null, R.style.OrderRadioButtonStyle);
        button.setData(type);
        button.setButtonText(type.getSubtitle());
        button.setOnClickListener(itemClickListener);
        return button;
    }

    @Override
    public void setISearchDropdownView(SearchDropdown dropdown) {
        this.dropdown = dropdown;
    }

    @Override
    public void show() {

    }

    @Override
    public void dismiss() {

    }

    public void setOrderListItemClickListener(OnItemSelectListener listener) {
        this.orderListener = listener;
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The selection is reported before the dropdown hides, and each step is skipped when
            // its target is not set.
            if (orderListener != null) {
                OrderRadioButton button = (OrderRadioButton) v;
                orderListener.onItemSelected(button.getData());
            }

            if (dropdown != null) {
                dropdown.hide();
            }
        }
    };

    /**
     * Checks the radio button whose sort option matches the given key.
     * 
     * @param orderKey
     *            currently selected sorting type
     */
    public void checkOrder(String orderKey, int adapterType) {
        // Every child is cast to OrderRadioButton, as populate creates them. The loop stops at the
        // first title match, and checking that button lets the RadioGroup uncheck the others. A
        // key with no match leaves the current check unchanged.
        for(int i = 0; i < radioGroup.getChildCount() ; i++) {
            OrderRadioButton testItem = (OrderRadioButton)radioGroup.getChildAt(i);
            if (testItem.getData().getTitle().equals(orderKey)) {
                testItem.setChecked(true);
                break;
            }
        }
    }
}
