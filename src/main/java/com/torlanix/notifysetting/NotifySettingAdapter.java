/*
 * Shows a list of SettingItem rows in a RecyclerView. getItemViewType returns each item's
 * getType(), createItemViewHolder maps that number to a layout and holder class, and bindItem
 * hands the item at that position to the holder's bind. Holders that react to taps receive the
 * ActionListener when they are created. setActionListener must therefore be called before the list
 * is first laid out, because holders made earlier keep a null listener. setItems swaps the list
 * but does not notify the adapter, so the caller must trigger a refresh.
 */
package com.torlanix.notifysetting;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.setting.SettingListAdapter;
import com.torlanix.settingitems.SettingItem;
import com.torlanix.setting.viewholder.ActionItemViewHolder;
import com.torlanix.setting.viewholder.CheckableItemViewHolder;
import com.torlanix.setting.viewholder.ClickableItemViewHolder;
import com.torlanix.setting.viewholder.SimpleItemViewHolder;
import com.torlanix.setting.viewholder.SwitchItemViewHolder;
import com.torlanix.setting.viewholder.TitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NotifySettingAdapter extends SettingListAdapter {
    private ActionListener listener;
    private List<SettingItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemViewHolder, which declares and returns a
        // BaseViewHolder, so the cast holds.
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public void setItems(List<SettingItem> items) {
        // Clears the current list object, then replaces the reference. The new list is used as
        // given, not copied, so later changes by the caller show up in the adapter.
        this.items.clear();
        this.items = items;
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        // viewType is the value of SettingItem.getType()
        switch (viewType) {
            // Types 0, 6 and 11 become section title rows.
            case 0:
            case 6:
            case 11:
                view = inflater.inflate(AppResources.LayoutRes.setting_item_section, parent, false);
                holder = new TitleViewHolder<>(view);
                break;

            // Types 1 to 5 use the checkbox-preference layout with a switch holder; types 7 to 9
            // reuse the same layout with a checkable holder.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                view = inflater.inflate(AppResources.LayoutRes.setting_item_checkbox_preference, parent, false);
                holder = new SwitchItemViewHolder<>(view, listener);
                break;

            case 7:
            case 8:
            case 9:
                view = inflater.inflate(AppResources.LayoutRes.setting_item_checkbox_preference, parent, false);
                holder = new CheckableItemViewHolder<>(view, listener);
                break;

            case 13:
            case 15:
                view = inflater.inflate(AppResources.LayoutRes.setting_item_function_two_line, parent, false);
                holder = new ClickableItemViewHolder<>(view, listener);
                break;

            // Types 12 and 14 use the same two-line layout as 13 and 15, but their holders are
            // built with a null listener.
            case 12:
            case 14:
                view = inflater.inflate(AppResources.LayoutRes.setting_item_function_two_line, parent, false);
                holder = new ClickableItemViewHolder<>(view, null);
                break;

            case 16:
            case 17:
            case 18:
            case 19:
                view = inflater.inflate(AppResources.LayoutRes.setting_item_function_single_line, parent, false);
                holder = new ActionItemViewHolder<>(view, listener);
                break;
            // Type 10 and any unmapped type fall back to a divider, so an unknown type still gets
            // a holder instead of failing.
            case 10:
            default:
                view = inflater.inflate(AppResources.LayoutRes.setting_item_divider, parent, false);
                holder = new SimpleItemViewHolder(view);
        }

        return holder;
    }

    public void bindItem(BaseViewHolder holder, int position) {
        SettingItem item = items.get(position);
        holder.bind(item);
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Callback set handed to the switch, checkable, clickable and action holders built in
     * createItemViewHolder.
     */
    public interface ActionListener {
        void onQaPushClick();
        void onPromotionPushClick();
        void onPriceDropPushClick();
        void onTradesOrderPushClick();
        void onECouponPushClick();

        void onEmailPromotionClick();
        void onEmailPriceDropClick();
        void onEmailTradesOrderClick();

        void onRatingClick();


        void onRefereeClick();
        void onPrivacyClick();

        void onServiceClick();
        void onClearCacheClick();
        void onOpenSourceClick();
    }
}
