package com.torlanix.shoppingcart.v4;

import com.torlanix.data.model.shoppingcart.v4.ShopShipping;

/**
 * 如果 要指定運送方式的話, 就可以使用此 Interface
 */
public interface ShippingCallback {

    /**
     * 運送方式被選取時
     *
     * @param shopShipping shopShipping 物件
     */
    void onShippingSelected(ShopShipping shopShipping);
}
