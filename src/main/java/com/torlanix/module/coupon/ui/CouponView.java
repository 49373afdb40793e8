/*
 * Generic view contract that lets a presenter be attached to its view.
 */
package com.torlanix.module.coupon.ui;

/**
 * Base of the coupon screens' view contracts: the view is handed the presenter that drives it.
 */
public interface CouponView<P> {

    void setPresenter(P presenter);
}
