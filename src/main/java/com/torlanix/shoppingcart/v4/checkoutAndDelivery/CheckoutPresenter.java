/*
 * Drives the checkout-and-delivery screen. On resume it decides whether to redraw the stored cart
 * or recalculate it. It turns the cart's pay and shipping type lists into checked selection rows
 * for the view. Each click changes the selection through the interactor, redraws that list from
 * the cart and then asks for a recalculation. The fields count pay and shipping selections made
 * since onStart, and these counts go to the view with checkout warnings and checkout errors.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery;

import com.torlanix.data.ApiCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.shoppingcart.v4.DisplayPayTypeList;
import com.torlanix.data.model.shoppingcart.v4.DisplayShippingTypeList;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.data.model.shoppingcart.v4.StatisticsTypeDef;
import com.torlanix.shoppingcart.v4.ShoppingCartJsonManager;
import com.torlanix.shoppingcart.v4.ShoppingCartView;
import com.torlanix.ad.ToStringMatcher;

import java.util.ArrayList;
import java.util.List;

public class CheckoutPresenter implements CheckoutDeliveryContract.Presenter {

    private final CheckoutDeliveryContract.View2 view;
    private final CheckoutInteractor interactor;

    /**
     * Counts pay type clicks since the last onStart; the shipping field below does the same for
     * shipping clicks.
     */
    private int payTypeSelectCount = 0;
    private int shippingTypeSelectCount = 0;

    public CheckoutPresenter(CheckoutDeliveryContract.View2 view, CheckoutInteractor interactor) {

        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void onStop() {

        interactor.dispose();
    }


    /**
     * Resets both click counters, so each visible session reports only its own selections.
     */
    @Override
    public void onStart() {

        payTypeSelectCount = 0;
        shippingTypeSelectCount = 0;
    }

    /**
     * The cart is fetched before the selection is applied. The shipping list is then redrawn from
     * it, and a recalculation follows.
     */
    @Override
    public void onShippingItemClick(int position) {

        shippingTypeSelectCount++;
        ShoppingCartV4 cart = getCart();
        selectShippingType(position);
        renderShippingTypes(cart);
        refreshCart();
    }

    private void selectPayType(int position) {

        interactor.selectPayType(position);
    }

    /**
     * Gives the interactor the cart view it recalculates through; this must happen before
     * refreshCart or onStop.
     */
    @Override
    public void onCartItemClick(ShoppingCartView cart) {

        interactor.setCart(cart);
    }

    @Override
    public void onItemClick(int position) {

        payTypeSelectCount++;
        ShoppingCartV4 cart = getCart();
        selectPayType(position);
        renderPayTypes(cart);
        refreshCart();
    }

    /**
     * Progress is hidden as soon as the recalculated cart arrives, before its return code is
     * checked, so an unmatched code just clears the progress. API5011 redraws the whole cart.
     * API5012 shows an alert and API5019 shows an error leading home, each with the cart's
     * message.
     */
    public void refreshCart() {
        view.showProgress(true);
        interactor.subscribeCart(new CheckoutInteractor.CartListener() {
            @Override
            public void onCartLoaded(ShoppingCartV4 cart) {
                view.showProgress(false);
                ApiCode actionEnum = ToStringMatcher.findIgnoreCase(cart.getReturnCode(), ApiCode.values());
                if (actionEnum == null) {
                    return;
                }
                switch (actionEnum) {
                    case API5011:
                        showCartTracking(cart);
                        break;
                    case API5012:
                        view.showAlert(cart.getMessage());
                        break;
                    case API5019:
                        view.showErrorWithHome(cart.getMessage());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * GetShoppingCart shows an empty notice, and FromJson redraws the current cart without a
     * request. Calculate first switches the source to FromJson and then recalculates, so a later
     * resume does not recalculate again.
     */
    @Override
    public void onResume() {

        ShoppingCartJsonManager.DataSource checkoutAction = interactor.getCheckoutAction();

        switch (checkoutAction) {
            case GetShoppingCart:
                view.showNotice("");
                break;

            case FromJson:
                loadCheckout();
                break;
            case Calculate:
                interactor.requestCheckoutData();
                refreshCart();
                break;
        }
    }

    @Override
    public void onDestroy() {

        view.showCartTracking(getCart());
    }

    private ShoppingCartV4 getCart() {

        return interactor.getCart();
    }

    private void loadCheckout() {

        showCartTracking(getCart());
    }

    /**
     * Full redraw in order: display message, pay types, shipping types, then the cart data itself.
     */
    private void showCartTracking(ShoppingCartV4 cart) {

        view.showDisplayMessage(cart.getShoppingCartData().getCheckoutType().getDisplayMessage());
        renderPayTypes(cart);
        renderShippingTypes(cart);
        view.showShoppingCart(cart.getShoppingCartData());
    }

    /**
     * Only pay types accepted by isSupportedPayType become rows. Each row is checked when
     * isSamePayType matches it against the cart's selected pay type group.
     */
    private void renderPayTypes(ShoppingCartV4 cart) {

        List<PayTypeSelection> payTypeSelections = new ArrayList<>();

        List<DisplayPayTypeList> payTypeLists = cart.getShoppingCartData().getCheckoutType().getDisplayPayTypeList();
        DisplayPayTypeList selectedPayTypes = cart.getShoppingCartData().getSelectedCheckoutPayTypeGroup();

        for (DisplayPayTypeList item : payTypeLists) {
            if (isSupportedPayType(item)) {
                PayTypeSelection payTypeSelection = new PayTypeSelection(item);

                if (isSamePayType(selectedPayTypes, item)) {
                    payTypeSelection.setChecked(true);
                } else {
                    payTypeSelection.setChecked(false);
                }

                payTypeSelections.add(payTypeSelection);
            }
        }

        view.showCheckoutItems(payTypeSelections);
    }

    /**
     * Same filtering and checking as renderPayTypes, here comparing shipping profile types against
     * the selected shipping group.
     */
    private void renderShippingTypes(ShoppingCartV4 cart) {

        List<ShippingTypeSelection> shippingTypeSelections = new ArrayList<>();

        List<DisplayShippingTypeList> shippingTypeLists = cart.getShoppingCartData().getCheckoutType().getDisplayShippingTypeList();
        DisplayShippingTypeList selectedShippingTypes = cart.getShoppingCartData().getSelectedCheckoutShippingTypeGroup();
        for (DisplayShippingTypeList item : shippingTypeLists) {
            if (isSupportedShippingType(item)) {
                ShippingTypeSelection shippingTypeSelection = new ShippingTypeSelection(item);
                if (isSameShippingType(selectedShippingTypes, item)) {
                    shippingTypeSelection.setChecked(true);
                } else {
                    shippingTypeSelection.setChecked(false);
                }

                shippingTypeSelections.add(shippingTypeSelection);
            }
        }

        view.showShippingOptions(shippingTypeSelections);
    }

    private boolean isSupportedShippingType(DisplayShippingTypeList item) {

        // An unmatched profile type gives null, which equals none of the listed options, so that
        // item is left out of the list.
        ShippingOption shippingOption = ToStringMatcher.findIgnoreCase(item.getShippingProfileTypeDef(), ShippingOption.values());

        return shippingOption == ShippingOption.Family ||
            shippingOption == ShippingOption.SevenEleven ||
            shippingOption == ShippingOption.Home ||
            shippingOption == ShippingOption.LocationPickup ||
            shippingOption == ShippingOption.FamilyPickup ||
            shippingOption == ShippingOption.SevenElevenPickup ||
            shippingOption == ShippingOption.CashOnDelivery;
    }

    private boolean isSameShippingType(DisplayShippingTypeList selectedType, DisplayShippingTypeList templateType) {

        // Compares the raw profile strings exactly, while the support check above ignores case.
        return selectedType.getShippingProfileTypeDef().equals(templateType.getShippingProfileTypeDef());
    }

    private boolean isSupportedPayType(DisplayPayTypeList item) {

        // Five pay types are accepted; a name matching no StatisticsTypeDef gives null and is
        // filtered out.
        StatisticsTypeDef payType = ToStringMatcher.findIgnoreCase(item.getStatisticsTypeDef(), StatisticsTypeDef.values());

        return payType == StatisticsTypeDef.StorePay ||
            payType == StatisticsTypeDef.CreditCardInstallment ||
            payType == StatisticsTypeDef.CreditCardOnce ||
            payType == StatisticsTypeDef.ATM ||
            payType == StatisticsTypeDef.CashOnDelivery;
    }

    // Installment pay types only match when their installment ids match too
    private boolean isSamePayType(DisplayPayTypeList selectedPayType, DisplayPayTypeList templatePayType) {

        String payType = selectedPayType.getStatisticsTypeDef();

        // Example: two CreditCardInstallment entries with installment ids 3 and 6 give false,
        // while two ATM entries give true without reading installment ids. The installment rule
        // applies only when the name equals CreditCardInstallment exactly.
        return selectedPayType.getStatisticsTypeDef().equals(templatePayType.getStatisticsTypeDef()) && (!payType.equals(StatisticsTypeDef.CreditCardInstallment.name()) || selectedPayType.getInstallmentType().getId() == templatePayType.getInstallmentType().getId());
    }

    private void selectShippingType(int position) {

        interactor.selectShippingType(position);
    }


    /**
     * Warnings and checkout errors reach the view with the message key and both click counters. An
     * empty cart shows an empty notice, and any other error passes the return code to
     * showResultMessage.
     */
    @Override
    public void onCheckout() {

        interactor.fetchCheckout(new CheckoutInteractor.CheckoutCallback() {
            @Override
            public void onWarning(ReturnCode returnCode, String warningMessageKey) {

                view.showCheckoutResult(
                    returnCode,
                    warningMessageKey,
                    payTypeSelectCount,
                    shippingTypeSelectCount);
            }

            @Override
            public void onCartEmpty() {

                view.showNotice("");
            }

            @Override
            public void onCheckoutError(ReturnCode returnCode, String warningMessageKey) {

                view.showCheckoutError(returnCode,
                    warningMessageKey, payTypeSelectCount,
                    shippingTypeSelectCount);
            }

            @Override
            public void onError(ReturnCode returnCode) {

                view.showResultMessage(returnCode);
            }
        });
    }
}
