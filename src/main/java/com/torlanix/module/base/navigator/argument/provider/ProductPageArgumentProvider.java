/*
 * Builds and reads the sale page's navigation arguments: a sale page id, search text and a
 * shopping cart flag, kept in a Bundle under class-qualified keys. The builder can also merge an
 * existing Bundle, and the provider reads values back with per-key defaults.
 */
package com.torlanix.module.base.navigator.argument.provider;

import android.os.Bundle;

public class ProductPageArgumentProvider {

    private Bundle bundle;

    public ProductPageArgumentProvider(final Bundle bundle) {
        this.bundle = bundle;
    }

    public int getSalePageId() {
        // 0 when the id is absent.
        return bundle.getInt("com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider.SalePageId");
    }

    public String getSearchText() {
        return bundle.getString("com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider.SearchText");
    }

    public boolean isShoppingCart(final boolean inCaseEmpty) {
        // inCaseEmpty is returned only when the key is missing; a stored false still comes back
        // false.
        return bundle.getBoolean("com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider.IsShoppingCart", inCaseEmpty);
    }

    public static class ProductPageBuilder {

        private Bundle bundle;

        public ProductPageBuilder() {
            bundle = new Bundle();
        }

        public ProductPageBuilder putAll(final Bundle bundle) {
            // The parameter shadows the field, hence this.bundle. Every entry is copied and the
            // last write wins, so calling putAll after setSalePageId can replace the id with one
            // from the merged Bundle.
            this.bundle.putAll(bundle);
            return this;
        }

        public ProductPageBuilder setSalePageId(final int salePageId) {
            bundle.putInt("com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider.SalePageId", salePageId);
            return this;
        }

        public ProductPageBuilder setSearchText(final String searchText) {
            bundle.putString("com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider.SearchText", searchText);
            return this;
        }

        public ProductPageBuilder setShoppingCart(final boolean isShoppingCart) {
            bundle.putBoolean("com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider.IsShoppingCart", isShoppingCart);
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
