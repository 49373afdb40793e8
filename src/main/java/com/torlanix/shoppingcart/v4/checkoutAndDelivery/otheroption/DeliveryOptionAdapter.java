/*
 * Shows delivery options in a RecyclerView as a mix of temperature header rows, option rows and
 * spacers, each described by a DeliveryItem. getItemViewType turns each item's temperature string
 * into a view type. createDeliveryViewHolder inflates the matching layout and holder. Binding
 * passes the item and its adapter position to the holder's bind. Option rows receive the click
 * listener and the showDetail flag when they are created.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery.otheroption;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.R;
import com.torlanix.data.model.shoppingcart.v4.TemperatureTypeDef;

import java.util.ArrayList;
import java.util.List;

public class DeliveryOptionAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference; getItems returns this same list, so callers that change it must notify
     * the adapter themselves.
     */
    private List<DeliveryItem> items;
    private OnItemClickListener listener;
    private final boolean showDetail;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDeliveryViewHolder(parent, viewType);
    }

    /**
     * The cast holds because every holder made by createDeliveryViewHolder is a
     * DeliveryViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDeliveryViewHolder((DeliveryViewHolder) holder, position);
    }

    public DeliveryOptionAdapter(ArrayList<DeliveryItem> items, boolean showDetail) {
        this.items = items;
        this.showDetail = showDetail;
    }

    public List<DeliveryItem> getItems() {
        return items;
    }

    // Temperature items map to 0-2, their header rows to 3-5, spacer to 7, anything else to 6
    @Override
    public int getItemViewType(int position) {
        String temperatureType = items.get(position).getTemperatureType();
        if (temperatureType.equals(TemperatureTypeDef.Normal.name())) {
            return 0;
        }
        if (temperatureType.equals(TemperatureTypeDef.Freezer.name())) {
            return 1;
        }
        if (temperatureType.equals(TemperatureTypeDef.Refrigerator.name())) {
            return 2;
        }
        if (temperatureType.equals("NORMAL_HEAD")) {
            return 3;
        }
        if (temperatureType.equals("FREEZER_HEAD")) {
            return 4;
        }
        if (temperatureType.equals("REFRIGERATOR_HEAD")) {
            return 5;
        }
        if (temperatureType.equals("SPACE")) {
            return 7;
        }
        return 6;
    }

    public interface OnItemClickListener {
        void onItemClick(DeliveryItem item);
    }

    /**
     * Each option holder captures the listener when it is created. Set it before rows are created;
     * holders made earlier keep the previous listener.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The three temperature types share one option layout and OtherOptionViewHolder, while headers
     * and the spacer use EmptyViewHolder. Option layouts are inflated with no parent, and
     * OtherOptionViewHolder sets their layout parameters itself. View type 6 gets a bare
     * TextureView whose bind does nothing.
     */
    public DeliveryViewHolder createDeliveryViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        DeliveryViewHolder holder = null;
        if (viewType == 3) {
            View normalHeadView = inflater.inflate(R.layout.shoppingcart_delivery_other_option_normal_head_item, parent, false);
            holder = new EmptyViewHolder(normalHeadView);
        } else if (viewType == 0) {
            View item = inflater.inflate(R.layout.shoppingcart_delivery_other_option_item, null);
            holder = new OtherOptionViewHolder(item, showDetail, listener);
        } else if (viewType == 4) {
            View freezerHead = inflater.inflate(R.layout.shoppingcart_delivery_other_option_freezer_head_item, parent, false);
            holder = new EmptyViewHolder(freezerHead);
        } else if (viewType == 1) {
            View item = inflater.inflate(R.layout.shoppingcart_delivery_other_option_item, null);
            holder = new OtherOptionViewHolder(item, showDetail, listener);
        } else if (viewType == 5) {
            View refrigeratorHead = inflater.inflate(R.layout.shoppingcart_delivery_other_option_refrigerator_head_item, parent, false);
            holder = new EmptyViewHolder(refrigeratorHead);
        } else if (viewType == 2) {
            View item = inflater.inflate(R.layout.shoppingcart_delivery_other_option_item, null);
            holder = new OtherOptionViewHolder(item, showDetail, listener);
        } else if (viewType == 7) {
            View item = inflater.inflate(R.layout.shopping_cart_other_option_space, null);
            holder = new EmptyViewHolder(item);
        } else {
            holder = new DeliveryViewHolder(new TextureView(parent.getContext())) {
                @Override
                public void bind(int index, DeliveryItem deliveryItem) {

                }
            };
        }
        return holder;
    }

    public void bindDeliveryViewHolder(DeliveryViewHolder baseViewHolder, int position) {
        baseViewHolder.bind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
