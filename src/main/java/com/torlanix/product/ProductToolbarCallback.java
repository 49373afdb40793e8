/*
 * Contract for reacting to a toolbar title change and to a request to navigate back.
 */
package com.torlanix.product;

public interface ProductToolbarCallback {

    void onTitleChanged();

    void onNavigationBack();
}
