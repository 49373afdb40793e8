/*
 * Shows one payment-option row. The constructor inflates a radio layout into a 70 dp tall row and
 * caches its child views; bind then fills them from a PayTypeSelection. The radio button cannot be
 * clicked on its own: a click on the whole row reports the position and selection to the listener.
 * For installment pay types with a bank list, a banks label reports a separate bank click. The
 * checked flag sets the radio state, the row's selected state and whether the display name is
 * bold.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.shoppingcart.v4.DisplayPayTypeList;
import com.torlanix.data.model.shoppingcart.v4.StatisticsTypeDef;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.textstyle.BoldSpanDecorator;
import com.torlanix.textstyle.PlainText;

public class PayTypeItemView extends CheckoutItemView {

    private RadioButton radioButton;
    private TextView displayNameText;
    private TextView installmentPriceText;
    private TextView banksText;
    private PayTypeItemClickListener listener;
    /**
     * Last index given to bind. The click handlers read this field rather than a captured copy, so
     * rebinding the row changes the position they report.
     */
    private int position;

    public PayTypeItemView(Context context, PayTypeItemClickListener listener) {
        super(context);
        initView();
        this.listener = listener;
    }

    private void initView() {
        // Fixed row height of 70 dp, converted to pixels with this display's metrics and applied
        // as match-parent width.
        float heightInDp = 70.0F;
        int heightInPx = DimensionUtils.dpToPx(heightInDp, getContext().getResources().getDisplayMetrics());
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, heightInPx));
        // With attachToRoot true, the layout's children become children of this row, and the
        // returned view is this row itself.
        View view = LayoutInflater.from(getContext())
                .inflate(AppResources.LayoutRes.checkout_radio_layout, this, true);
        radioButton = (RadioButton) view.findViewById(AppResources.IdRes2.checkout_radio_btn);
        displayNameText = (TextView) view.findViewById(AppResources.IdRes2.checkout_radio_displayname);
        installmentPriceText = (TextView) view.findViewById(AppResources.IdRes2.checkout_radio_each_installmentprice);
        banksText = (TextView) view.findViewById(AppResources.IdRes2.checkout_radio_banks);
    }

    @Override
    public void bind(int position, final PayTypeSelection checkoutTypeCheckedGroup) {
        this.position = position;
        DisplayPayTypeList payTypeList = checkoutTypeCheckedGroup.getPayType();

        // Turning off the radio's own clicks lets the row's listener receive the tap. The checked
        // state therefore changes only when the row is bound again with new data.
        radioButton.setClickable(false);
        radioButton.setChecked(checkoutTypeCheckedGroup.isChecked());

        // setOnClickListener replaces any earlier handler, so repeated binds do not stack row
        // click handlers.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(PayTypeItemView.this.position, checkoutTypeCheckedGroup);
                }
            }
        });

        // Installment rows show the price of each installment. When a bank list exists they also
        // show its size in a clickable banks label, e.g. three banks formatted into the banks
        // string.
        if (payTypeList.getStatisticsTypeDef().equals(StatisticsTypeDef.CreditCardInstallment.name())) {
            installmentPriceText.setText(String.format(getContext().getString(AppResources.StringRes2.shoppingcart_every_installment_price), payTypeList.getInstallmentType().getEachInstallmentPrice()));
            if (payTypeList.getInstallmentType().getBankList() != null) {
                banksText.setText(String.format(getContext().getString(AppResources.StringRes2.shoppingcart_checkout_radio_banks), payTypeList.getInstallmentType().getBankList().size()));
                banksText.setOnClickListener(new
                         OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 listener.onBanksClick(PayTypeItemView.this.position, checkoutTypeCheckedGroup);
                             }
                         }
                );
            }
            installmentPriceText.setVisibility(VISIBLE);
            banksText.setVisibility(VISIBLE);
        } else if (payTypeList.getStatisticsTypeDef().equals(StatisticsTypeDef.ATM.name())) {
            installmentPriceText.setText(getContext().getString(AppResources.StringRes2.shoppingcart_atm_note));
            installmentPriceText.setTextColor(getResources().getColor(AppResources.ColorRes.shoppingcart_checkout_displayname));
            installmentPriceText.setVisibility(VISIBLE);
        }

        // Checked rows get a bold name built through the span decorators and setSelected(true),
        // which state-list backgrounds can react to. Unchecked rows get plain text and are
        // deselected.
        if (checkoutTypeCheckedGroup.isChecked()) {
            this.setSelected(true);
            PlainText plainText = new PlainText(payTypeList.getDisplayName());
            BoldSpanDecorator boldSpanDecorator = new BoldSpanDecorator(plainText);
            displayNameText.setText(boldSpanDecorator.build());
        } else {
            this.setSelected(false);
            displayNameText.setText(payTypeList.getDisplayName());
        }

    }

    /**
     * The position is the row's last bound index. The selection is the same object passed to bind.
     */
    public interface PayTypeItemClickListener {
        void onItemClick(int position, PayTypeSelection checkedDeliveryTypeGroup);

        void onBanksClick(int position, PayTypeSelection checkoutTypeCheckedGroup);
    }
}
