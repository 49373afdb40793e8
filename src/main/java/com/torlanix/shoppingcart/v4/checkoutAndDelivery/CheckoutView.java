/*
 * Builds a vertical list of payment options. setupData clears the view, adds a bold title row,
 * then inflates a card container and adds one item view for each selection, picking the item type
 * from the pay type's statistics code. Rows for the five recognised pay types send their clicks
 * through one shared relay to the listener set by setOnCheckoutViewItemClickListener. Any other
 * pay type gets a blank row whose bind does nothing. Each row is bound with its index in the list,
 * so callbacks report positions in the list that was passed to setupData.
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
import com.torlanix.data.model.shoppingcart.v4.DisplayPayTypeList;
import com.torlanix.data.model.shoppingcart.v4.StatisticsTypeDef;
import com.torlanix.module.base.ui.ViewElevation;

import java.util.List;

public class CheckoutView extends LinearLayout {

    /**
     * May be null. The relay reads it when a click happens, so setting it after setupData still
     * takes effect for rows already built.
     */
    private CheckoutViewItemClickListener listener;

    /**
     * Every PayTypeItemView created here shares this relay. Item clicks are forwarded only while
     * an outer listener is set.
     */
    private PayTypeItemView.PayTypeItemClickListener payTypeItemListener = new PayTypeItemView.PayTypeItemClickListener() {
        @Override
        public void onItemClick(int position, PayTypeSelection checkoutTypeCheckedGroup) {
            if (listener != null) {
                listener.onItemClick(position, checkoutTypeCheckedGroup);
            }
        }

        @Override
        public void onBanksClick(int position, PayTypeSelection payTypeSelection) {
            // Forwards bank-list clicks to the outer listener with the same position and selection
            // the row reported.
            listener.onBanksClick(position, payTypeSelection);
        }
    };

    public CheckoutView(Context context) {
        super(context);
        init();
    }

    public CheckoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so the title and the card stack from top to bottom.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Inflating with attachToRoot false gives the title this layout's params without adding it;
     * the addView at the end then appends it once.
     */
    private void addTitleView() {
        View title = LayoutInflater.from(getContext())
                .inflate(AppResources.LayoutRes.shoppingcart_delivery_title, this, false);
        TextView deliveryTitleView = (TextView) title.findViewById(AppResources.IdRes2.delivery_title);
        deliveryTitleView.setTypeface(deliveryTitleView.getTypeface(), Typeface.BOLD);
        deliveryTitleView.setText(AppResources.StringRes2.shoppingcart_checkout_method);
        addView(title);
    }

    /**
     * Rows are added to the inner delivery_radio_group layout, not to this view. The card
     * container itself is attached only after all rows are bound.
     */
    private void addPayTypeViews(List<PayTypeSelection> payTypeSelection) {
        View container = LayoutInflater.from(getContext())
                .inflate(AppResources.LayoutRes.shoppingcart_delivery_data, this, false);
        LinearLayout deliveryData = (LinearLayout) container.findViewById(AppResources.IdRes2.delivery_radio_group);
        ViewElevation.applyCardElevation(deliveryData);

        for (int i = 0; i < payTypeSelection.size(); i++) {
            CheckoutItemView checkoutItemView = createPayTypeView(payTypeSelection.get(i).getPayType());
            // bind runs before the row is attached. The index i it receives (for example 2 for the
            // third selection) is what that row's callbacks report later.
            checkoutItemView.bind(i, payTypeSelection.get(i));
            deliveryData.addView(checkoutItemView);
        }
        addView(container);
    }

    /**
     * Can be called again with new data. removeAllViews drops the old title and card first, so
     * rows never pile up. An empty list gives a title above an empty card.
     */
    public void setupData(List<PayTypeSelection> payTypeSelection) {
        removeAllViews();
        addTitleView();
        addPayTypeViews(payTypeSelection);
    }

    // Pay types without a dedicated item view get an empty placeholder item.
    private CheckoutItemView createPayTypeView(DisplayPayTypeList displayPayTypeList) {
        // Compares the statistics code string with the enum constant names using case-sensitive
        // equals. For example, a code equal to ATM's name gets a full PayTypeItemView.
        if (displayPayTypeList.getStatisticsTypeDef().equals(StatisticsTypeDef.StorePay.name()) ||
                displayPayTypeList.getStatisticsTypeDef().equals(StatisticsTypeDef.CreditCardInstallment.name()) ||
                displayPayTypeList.getStatisticsTypeDef().equals(StatisticsTypeDef.CreditCardOnce.name()) ||
                displayPayTypeList.getStatisticsTypeDef().equals(StatisticsTypeDef.ATM.name()) ||
                displayPayTypeList.getStatisticsTypeDef().equals(StatisticsTypeDef.CashOnDelivery.name())) {
            return new PayTypeItemView(getContext(), payTypeItemListener);
        } else {
            return new CheckoutItemView(getContext()) {
                @Override
                public void bind(int position, PayTypeSelection checkoutTypeCheckedGroup) {

                }
            };
        }
    }

    public void setOnCheckoutViewItemClickListener(CheckoutViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen that hosts this view. position is the row's index in the list
     * given to setupData.
     */
    public interface CheckoutViewItemClickListener {
        void onItemClick(int position, PayTypeSelection checkoutTypeCheckedGroup);

        void onBanksClick(int position, PayTypeSelection payTypeSelection);
    }


}
