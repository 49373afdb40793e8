/*
 * Row of five payment and delivery icons that reveals the icon for each recognised type name in a
 * given list. Every constructor inflates the same layout and caches the icons.
 * showAvailableDelivery matches each string against enum constant names and only ever makes icons
 * visible, never hides them, so icons shown by an earlier call stay shown.
 */
package com.torlanix.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlanix.AppResources;
import com.torlanix.data.type.DeliveryType;
import com.torlanix.data.type.StoreDeliveryType;

import java.util.ArrayList;

public class ProductDeliveryLayout extends LinearLayout{

    private ImageView creditPayIcon;
    private ImageView familyIcon;
    private ImageView sevenElevenIcon;
    private ImageView atmIcon;
    private ImageView cashOnDeliveryIcon;

    public ProductDeliveryLayout(Context context) {
        super(context);
        this.initViews(context);
    }

    public ProductDeliveryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public ProductDeliveryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    public ProductDeliveryLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initViews(context);
    }

    private void initViews(Context context) {
        // Inflates with this view as root, so the icons become children of this layout.
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.product_delivery_layout,this);
        creditPayIcon = (ImageView) findViewById(AppResources.IdRes.product_delivery_credit_pay);
        familyIcon = (ImageView) findViewById(AppResources.IdRes.product_delivery_family);
        sevenElevenIcon = (ImageView) findViewById(AppResources.IdRes.product_delivery_seven_eleven);
        atmIcon = (ImageView) findViewById(AppResources.IdRes.product_delivery_atm);
        cashOnDeliveryIcon = (ImageView) findViewById(AppResources.IdRes.product_delivery_cash_on_delivery);
    }

    public void showAvailableDelivery(ArrayList<String> shipWithIcon) {

        // A null or empty list leaves every icon as it was.
        if(shipWithIcon != null){
            int size = shipWithIcon.size();
            if(size > 0) {

                int count = 0;
                for (int i = 0; i < size; i++) {
                    // Checked before each entry, so at most four matches are counted: for Family,
                    // ATM, CashOnDelivery, CreditCardOnce, SevenEleven, only the first four icons
                    // appear. Unrecognised strings do not count, and a repeated name counts again.
                    if(count == 4) {
                        break;
                    }

                    String shipString = shipWithIcon.get(i);
                    if(shipString.equals(DeliveryType.Family.name())) {
                        familyIcon.setVisibility(View.VISIBLE);
                        count++;
                    } else if(shipString.equals(DeliveryType.CreditCardOnce.name())) {
                        creditPayIcon.setVisibility(View.VISIBLE);
                        count++;
                    } else if(shipString.equals(StoreDeliveryType.SevenEleven.name())) {
                        sevenElevenIcon.setVisibility(View.VISIBLE);
                        count++;
                    } else if(shipString.equals(DeliveryType.ATM.name())) {
                        atmIcon.setVisibility(View.VISIBLE);
                        count++;
                    } else if(shipString.equals(DeliveryType.CashOnDelivery.name())) {
                        cashOnDeliveryIcon.setVisibility(View.VISIBLE);
                        count++;
                    }
                }
            }
        }
    }
}
