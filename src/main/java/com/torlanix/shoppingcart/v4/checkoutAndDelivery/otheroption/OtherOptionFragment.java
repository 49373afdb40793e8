/*
 * Shows the delivery types of one shipping option from the cart, grouped by temperature layer, and
 * lets the user keep one selection per layer before sending the choice back. onCreateView reads
 * the cart from ShoppingCartJsonManager and the shipping-option index from the fragment arguments.
 * setupList then turns that option's DeliveryTypeList entries into DeliveryItem rows for
 * DeliveryOptionAdapter. Row clicks go through updateSelection, which changes the adapter's items
 * in place, and the confirm button reads those same items into a map of id to selected flag. It
 * sends that map to ShoppingCartJsonManager with the index and closes the activity, so
 * mShoppingCart and currentShippingTypePosition must be set before setupList and onActivityCreated
 * use them.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery.otheroption;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.ToStringMatcher;
import com.torlanix.data.model.shoppingcart.v4.DeliveryTypeList;
import com.torlanix.data.model.shoppingcart.v4.DisplayShippingTypeList;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.data.model.shoppingcart.v4.TemperatureTypeDef;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.menu.MenuItemController;
import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.shoppingcart.v4.ShoppingCartJsonManager;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.ShippingOption;
import com.torlanix.theme.ViewTintUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * v4 購物車運送方式的其他選項頁面
 *
 * 每個溫層(TemperatureTypeDef)下只能選擇一種物流類型。
 */
public class OtherOptionFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private DeliveryOptionAdapter mAdapter;
    private ShoppingCartV4 mShoppingCart;
    /**
     * Index into the checkout type's display shipping type list; it is read from the arguments and
     * reused for the title, the list and the confirm request.
     */
    private int currentShippingTypePosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.otheroption_layout, null);

        // set recycler view
        this.mRecyclerView = (RecyclerView) view.findViewById(AppResources.IdRes2.shoppingcart_other_options_recyclerview);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        ViewElevation.applyCardElevation(this.mRecyclerView);

        View bottomConfirm = view.findViewById(AppResources.IdRes2.shoppingcart_other_options_bottom_confirm);
        Drawable nextStepDrawable = ViewTintUtils.tintDrawableResource(
                AppResources.DrawableRes2.bg_round_corner_submit_btn,
                TorlaNixApp.getAppResources().getColor(AppResources.ColorRes.shoppingcart_use_next_step),
                TorlaNixApp.getAppResources().getColor(AppResources.ColorRes.shoppingcart_use_next_step));
        // setBackground exists only from API 16 (Jelly Bean); older devices need
        // setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bottomConfirm.setBackground(nextStepDrawable);
        } else {
            bottomConfirm.setBackgroundDrawable(nextStepDrawable);
        }

        bottomConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // key 為運送類型的 id，value 為是否選取
                HashMap<String, Boolean> requestSelectedParam = new HashMap<>();

                // Rows with a null delivery type are skipped, so the map holds only real delivery
                // rows keyed by id, each with the selected flag updateSelection last left on it.
                for (DeliveryItem item : mAdapter.getItems()) {
                    if (item.getDeliveryType() != null)
                    requestSelectedParam.put(item.getDeliveryType().getId().toString(), item.isSelected());
                }

                // The index sent back is the one this screen was opened with, so the selection
                // applies to that shipping option; the data source is switched after the selection
                // and the activity is then closed.
                ShoppingCartJsonManager.getInstance().selectShippingType(currentShippingTypePosition, requestSelectedParam);
                ShoppingCartJsonManager.getInstance().setDataSource(ShoppingCartJsonManager.DataSource.Calculate);

                getActivity().finish();
            }
        });

        this.mShoppingCart = ShoppingCartJsonManager.getInstance().getCart();
        // Must be read before setupList below, which indexes the display shipping type list with
        // it; a missing key gives 0 from Bundle.getInt.
        this.currentShippingTypePosition = this.getArguments().getInt("shoppingcart.delivery.other.option.selected.position");

        this.setupList();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mShoppingCart and the index are already set here.
        DisplayShippingTypeList shippingType = this.mShoppingCart.getShoppingCartData().getCheckoutType().getDisplayShippingTypeList().get(this.currentShippingTypePosition);
        ShippingOption shippingOptionEnumType = ToStringMatcher.findIgnoreCase(shippingType.getShippingProfileTypeDef(), ShippingOption.values());

        // When no ShippingOption matches the profile type, the title is left unchanged.
        if (shippingOptionEnumType != null) {
            this.setCustomTitle(shippingOptionEnumType.getDisplayName());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menuHelper.setItemsVisible(false, false);
    }

    private void setupList() {

        List<DeliveryTypeList> currentSelectionDeliveryTypeList = this.mShoppingCart
                .getShoppingCartData().getCheckoutType().getDisplayShippingTypeList()
                .get(this.currentShippingTypePosition)
                .getDeliveryTypeLists();

        ArrayList<DeliveryItem> tempList = new ArrayList<>();
        ArrayList<DeliveryItem> normalTemList = new ArrayList<>();
        ArrayList<DeliveryItem> refrigeratorTempList = new ArrayList<>();
        ArrayList<DeliveryItem> freezerTempList = new ArrayList<>();

        // 將同溫層分類存入三種List中
        for (DeliveryTypeList item : currentSelectionDeliveryTypeList) {
            // Each row keeps the server-side isSelected flag; an entry whose temperature type is
            // none of the three names is put in no list and never shown.
            DeliveryItem deliveryItem = new DeliveryItem(item);
            if (item.getIsSelected()) {
                deliveryItem.setSelected(true);
            }

            if (item.getTemperatureTypeDef().equals(TemperatureTypeDef.Normal.name())) {
                normalTemList.add(deliveryItem);
            } else if (item.getTemperatureTypeDef().equals(TemperatureTypeDef.Freezer.name())) {
                freezerTempList.add(deliveryItem);
            } else if (item.getTemperatureTypeDef().equals(TemperatureTypeDef.Refrigerator.name())) {
                refrigeratorTempList.add(deliveryItem);
            }
        }

        // Positions are assigned before header and SPACE rows are inserted, so they count only
        // real delivery rows: three items get 0, 1, 2 and a single item gets 3.
        this.setItemPositions(normalTemList);
        this.setItemPositions(freezerTempList);
        this.setItemPositions(refrigeratorTempList);

        boolean isOnlyNormalTemp = true;

        // Headers and trailing spacers are added only when the rows are not purely normal
        // temperature, and an empty section gets neither; with all three lists empty the flag is
        // still false but nothing is added.
        if (!isOnlyNormalItems(normalTemList, freezerTempList, refrigeratorTempList)) {
            isOnlyNormalTemp = false;

            if (normalTemList.size() > 0) {
                normalTemList.add(0, new DeliveryItem("NORMAL_HEAD"));
                normalTemList.add(normalTemList.size(), new DeliveryItem("SPACE"));
            }

            if (freezerTempList.size() > 0) {
                freezerTempList.add(0, new DeliveryItem("FREEZER_HEAD"));
                freezerTempList.add(freezerTempList.size(), new DeliveryItem("SPACE"));
            }

            if (refrigeratorTempList.size() > 0) {
                refrigeratorTempList.add(0, new DeliveryItem("REFRIGERATOR_HEAD"));
                refrigeratorTempList.add(refrigeratorTempList.size(), new DeliveryItem("SPACE"));
            }
        }

        // Final order is one leading SPACE, then the normal, refrigerator and freezer sections;
        // e.g. one normal and two freezer rows give SPACE, NORMAL_HEAD, normal, SPACE,
        // FREEZER_HEAD, freezer, freezer, SPACE.
        tempList.add(new DeliveryItem("SPACE"));
        tempList.addAll(normalTemList);
        tempList.addAll(refrigeratorTempList);
        tempList.addAll(freezerTempList);
        this.mAdapter = new DeliveryOptionAdapter(tempList, isOnlyNormalTemp);

        this.mAdapter.setListener(new DeliveryOptionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DeliveryItem clickItem) {
                // Each branch passes the clicked row's own temperature type, so a row of any other
                // type changes nothing.
                if (clickItem.getTemperatureType().equals(TemperatureTypeDef.Normal.name())) {
                    updateSelection(clickItem, TemperatureTypeDef.Normal.name());
                } else if (clickItem.getTemperatureType().equals(TemperatureTypeDef.Freezer.name())) {
                    updateSelection(clickItem, TemperatureTypeDef.Freezer.name());
                } else if (clickItem.getTemperatureType().equals(TemperatureTypeDef.Refrigerator.name())) {
                    updateSelection(clickItem, TemperatureTypeDef.Refrigerator.name());
                }
            }
        });

        this.mRecyclerView.setAdapter(this.mAdapter);

    }

    /**
     * 設定List中 item 的排列位置，以方便在 Adapter中做畫線的功能
     * (3: 只有一筆, 0: 第一筆, 2: 最後一筆, 1: 中間)
     */
    private void setItemPositions(ArrayList<DeliveryItem> list) {
        for (int i = 0; i < list.size(); i++) {
            // The size check comes first so that a lone item gets 3 rather than 0.
            if (list.size() == 1) {
                list.get(i).setPosition(3);
            } else if (i == 0) {
                list.get(i).setPosition(0);
            } else if (i == (list.size() - 1)) {
                list.get(i).setPosition(2);
            } else {
                list.get(i).setPosition(1);
            }
        }
    }

    /**
     * 判斷資料是否只有「常溫」類
     *
     * @param normalTemList         常溫型態的list
     * @param freezerTempList       冷凍型態的list
     * @param refrigeratorTempList  冷藏型態的list
     *
     * @return  boolean 是否只有「常溫」的運送方式
     */
    private boolean isOnlyNormalItems(ArrayList<DeliveryItem> normalTemList,
                                      ArrayList<DeliveryItem> freezerTempList,
                                      ArrayList<DeliveryItem> refrigeratorTempList) {
        // True only with at least one normal row and no freezer or refrigerator rows; three empty
        // lists give false.
        return normalTemList.size() > 0 && freezerTempList.size() == 0 && refrigeratorTempList.size() == 0;
    }

    /**
     * Keeps one selection per temperature layer: among rows of tempType, the one whose delivery
     * type id equals the clicked one is selected and the rest are cleared, while other layers keep
     * their state. Example: clicking freezer B while freezer A was selected leaves A false and B
     * true, and a selected normal row stays selected.
     */
    private void updateSelection(DeliveryItem clickItem, String tempType) {
        for (DeliveryItem item : this.mAdapter.getItems()) {
            if (item.getTemperatureType().equals(tempType)) {
                if (item.getDeliveryType().getId().equals(clickItem.getDeliveryType().getId())) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        }

        // The whole list is redrawn because any row of the layer may have changed.
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        return new CartSearchMenuController(menu);
    }

}
