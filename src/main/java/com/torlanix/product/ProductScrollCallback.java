/*
 * Two one-way calls from the first screen to its host: a scroll position update and a request to
 * switch screens.
 */
package com.torlanix.product;

/**
 * Implemented by the product page host: the first screen reports its scroll position and asks to
 * move on to the second screen.
 */
public interface ProductScrollCallback {

    void goToNextScreen();

    void onScrolled(int scrollY);
}
