/*
 * Builds a vertical list of shipping options the same way as the payment list: setupData clears
 * the view, adds a bold title row, then a card holding one ShippingOptionView per selection. Each
 * row is bound with its index, its selection and the shared ShopShipping. Each row also gets its
 * own callback, which turns a radio selection into onItemClick and an other-option click into
 * onItemDetailClick on the listener set here. Unlike the payment list, every entry gets the same
 * row type whatever its shipping type.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.shoppingcart.v4.DisplayShippingTypeList;
import com.torlanix.data.model.shoppingcart.v4.ShopShipping;
import com.torlanix.module.base.ui.ViewElevation;

import java.util.List;

public class ShippingView extends LinearLayout {

    /**
     * May be null. Each row callback checks it when a click happens, so it can be set before or
     * after setupData.
     */
    private ShippingViewItemClickListener listener;

    public ShippingView(Context context) {
        super(context);
        init();
    }

    public ShippingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShippingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShippingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so the title sits above the card.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    private void addTitleView() {
        View title = LayoutInflater.from(getContext())
                .inflate(AppResources.LayoutRes.shoppingcart_delivery_title, this, false);
        TextView deliveryTitleView = (TextView) title.findViewById(AppResources.IdRes2.delivery_title);
        deliveryTitleView.setTypeface(deliveryTitleView.getTypeface(), Typeface.BOLD);
        deliveryTitleView.setText(AppResources.StringRes2.checkout_delivery_shipping_method);
        addView(title);
    }

    /**
     * Rows go into the inner delivery_radio_group layout; the card container is added only after
     * the loop ends.
     */
    private void addShippingTypeViews(List<ShippingTypeSelection> displayShippingTypeList, ShopShipping shopShipping) {
        View container = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.shoppingcart_delivery_data, this, false);
        LinearLayout deliveryData = (LinearLayout) container.findViewById(AppResources.IdRes2.delivery_radio_group);
        ViewElevation.applyCardElevation(deliveryData);

        for (int i = 0; i < displayShippingTypeList.size(); i++) {
            ShippingOptionView shippingOptionView = createShippingTypeView(displayShippingTypeList.get(i).getShippingType());
            // Each row gets its list index, so the first selection reports position 0. All rows
            // share the same shopShipping object.
            shippingOptionView.bindData(i, displayShippingTypeList.get(i), shopShipping);
            deliveryData.addView(shippingOptionView);
        }
        addView(container);
    }

    /**
     * Rebuilds everything on each call. removeAllViews clears the previous title and rows first.
     */
    public void setupData(List<ShippingTypeSelection> displayShippingTypeList, ShopShipping shopShipping) {
        removeAllViews();
        addTitleView();
        addShippingTypeViews(displayShippingTypeList, shopShipping);
    }

    /**
     * Gives each row a new callback object that forwards to the outer listener only when one is
     * set.
     */
    private ShippingOptionView createShippingTypeView(DisplayShippingTypeList displayShippingTypeList) {
        ShippingOptionView shippingOptionView = new ShippingOptionView(getContext());
        shippingOptionView.setOnCheckRadioClickListener(new ShippingOptionView.OnCheckRadioClickListener() {

            @Override
            public void onItemSelected(int position, ShippingTypeSelection checkedShippingViewtypeGroup) {
                if (listener != null) {
                    listener.onItemClick(position, checkedShippingViewtypeGroup);
                }
            }

            @Override
            public void onOtherOptionClick(int position, ShippingTypeSelection checkedShippingViewtypeGroup) {
                if (listener != null) {
                    listener.onItemDetailClick(position, checkedShippingViewtypeGroup);
                }
            }
        });
        return shippingOptionView;
    }

    public void setOnShippingViewItemClickListener(ShippingViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the hosting screen. position is the row's index in the list given to
     * setupData.
     */
    public interface ShippingViewItemClickListener {
        void onItemClick(int position, ShippingTypeSelection checkedShippingViewtypeGroup);

        void onItemDetailClick(int position, ShippingTypeSelection checkedShippingViewtypeGroup);
    }
}
