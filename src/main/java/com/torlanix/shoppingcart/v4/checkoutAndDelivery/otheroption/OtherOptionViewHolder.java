/*
 * Binds one selectable delivery option row. The name is bold when selected, and the rounded
 * background follows the item's position code. The fee description and fee column come from
 * DeliveryFeeFormatter, and a radio button shows the selection. A click reports the item to the
 * adapter's listener. Selection is read from the DeliveryItem on each bind, and every visual
 * property is set in both branches, so a recycled row does not keep an earlier item's look.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery.otheroption;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.data.model.shoppingcart.v4.DeliveryTypeList;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.textstyle.BoldSpanDecorator;
import com.torlanix.textstyle.PlainText;

public class OtherOptionViewHolder extends DeliveryViewHolder {

    /**
     * Set from the showDescription argument; when true, the description leaves out the temperature
     * label.
     */
    private boolean compactDescription = false;
    private final RadioButton radioButton;
    private final TextView nameView;
    private final TextView descriptionView;
    private final TextView feeView;
    private DeliveryFeeFormatter feeFormatter;
    private DeliveryOptionAdapter.OnItemClickListener listener;

    public OtherOptionViewHolder(View itemView, boolean showDescription, DeliveryOptionAdapter.OnItemClickListener listener) {
        super(itemView);
        this.compactDescription = showDescription;
        // Gives the row full width and a fixed 70dp height. The adapter inflates this layout
        // without a parent, so the row would otherwise get no layout parameters from the list.
        final int dp70 = DimensionUtils.dpToPx(70.0F, itemView.getContext().getResources().getDisplayMetrics());
        this.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp70));
        feeFormatter = new DeliveryFeeFormatter();
        this.listener = listener;

        this.radioButton = itemView.findViewById(R.id.other_option_radiobtn);
        this.nameView = itemView.findViewById(R.id.other_option_displayname);
        this.descriptionView = itemView.findViewById(R.id.other_option_description);
        this.feeView = itemView.findViewById(R.id.other_option_fee);
    }

    @Override
    public void bind(int index, final DeliveryItem orderItem) {
        // The selected state comes from the wrapped DeliveryTypeList each time it is read.
        itemView.setSelected(orderItem.isSelected());
        DeliveryTypeList item = orderItem.getDeliveryType();
        if (orderItem.isSelected()) {
            PlainText titleText = new PlainText(item.getTypeName());
            CharSequence boldTitle = new BoldSpanDecorator(titleText).build();
            nameView.setText(boldTitle);
        } else {
            nameView.setText(item.getTypeName());
        }

        // Position code picks the rounded background: 3 single, 0 top, 2 bottom, else middle
        if (orderItem.getPosition() == 3) {
            itemView.setBackgroundResource(R.drawable.bg_shoppingcart_other_single);
        } else if (orderItem.getPosition() == 0) {
            itemView.setBackgroundResource(R.drawable.bg_shoppingcart_other_top);
        } else if (orderItem.getPosition() == 2) {
            itemView.setBackgroundResource(R.drawable.bg_shoppingcart_other_bottom);
        } else {
            itemView.setBackgroundResource(R.drawable.bg_shoppingcart_other_middle);
        }
        // Elevation is applied on every bind, after the background resource has been replaced.
        ViewElevation.applyCardElevation(itemView);
        if (compactDescription) {
            descriptionView.setText(feeFormatter.formatFeeWithTemperature(item, false));
        } else {
            descriptionView.setText(feeFormatter.formatFeeWithTemperature(item, true));
        }
        feeView.setText(feeFormatter.formatFee(item));
        if (orderItem.isSelected()) {
            radioButton.setChecked(true);
            feeView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            radioButton.setChecked(false);
            feeView.setTypeface(Typeface.DEFAULT);
        }
        // The click handler is replaced on each bind so a recycled row reports the item it now
        // shows; the adapter's listener must be set before any click.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(orderItem);
            }
        });
    }
}
