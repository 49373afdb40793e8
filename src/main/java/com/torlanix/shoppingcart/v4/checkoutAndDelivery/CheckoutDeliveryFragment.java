/*
 * Runs the checkout-and-delivery step of the shopping cart. onCreate builds a presenter with a
 * CheckoutInteractor. onCreateView wires the payment list, the shipping list and the bottom
 * next-step button to presenter calls, and the fragment renders whatever the presenter pushes back
 * through View2. Lifecycle order matters: onAttach takes shipping details from a
 * ShoppingCartActivity host, and onActivityCreated hands the host to the presenter and caches it
 * as an ItemChangeCallback before calling presenter.onStart. A completed checkout is tracked in
 * analytics, then opens a web fragment at the URL carried in the result.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.ad.AppNavigator;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.shoppingcart.v4.ShopShipping;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.dialog.AlertDialogHelper;
import com.torlanix.module.base.fragment.BaseFragment;
import com.torlanix.module.base.menu.MenuItemController;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.p.menu.NoOpProductPlusPlusMenu;
import com.torlanix.shoppingcart.v4.ItemChangeCallback;
import com.torlanix.shoppingcart.v4.ShoppingCartActivity;
import com.torlanix.shoppingcart.v4.ShoppingCartJsonManager;
import com.torlanix.shoppingcart.v4.ShoppingCartView;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.views.ProgressBarView;
import com.torlanix.web.ShoppingCartWebFragment;

import java.util.List;

public class CheckoutDeliveryFragment extends BaseFragment implements CheckoutDeliveryContract.View2 {

    private ProgressBarView progressBar;
    private CheckoutView checkoutView;
    private ShippingView shippingView;
    private SummaryLayout summaryLayout;
    private TextView displayMessageText;
    private Button bottomButton;

    /**
     * Stays null unless the host activity implements ItemChangeCallback; showNotice then does
     * nothing.
     */
    private ItemChangeCallback itemChangeCallback;

    /**
     * Passed to every shipping row. It stays null when the host is not a ShoppingCartActivity, and
     * the rows then find no promo details.
     */
    private ShopShipping shopShipping;

    /**
     * Created in onCreate, before any click listener or lifecycle forward can run, so those calls
     * can use it without a null check.
     */
    private CheckoutDeliveryContract.Presenter presenter;
    public static CheckoutDeliveryFragment newInstance(ShoppingCartV4 cart) {
        CheckoutDeliveryFragment fragment = new CheckoutDeliveryFragment();

        Bundle arguments = new Bundle();
        // Whatever reads this argument back must use this exact key.
        arguments.putParcelable("com.torlanix.shoppingcart.model", cart);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a ShoppingCartActivity supplies shipping details; any other host leaves
        // shopShipping null.
        if (activity instanceof ShoppingCartActivity) {
            this.shopShipping = ((ShoppingCartActivity) activity).getShipping();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app helper builds the presenter around this fragment as its view and a
        // CheckoutInteractor over the shared ShoppingCartJsonManager instance.
        this.presenter = TorlaNixApp.getInstance().createHelper().createCheckout(this, new CheckoutInteractor(ShoppingCartJsonManager.getInstance()));
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shoppingcart_checkout_delivery, container, false);
        progressBar = view.findViewById(R.id.shoppingcart_checkout_and_delivery_progressbar);
        checkoutView = view.findViewById(R.id.shoppingcart_checkout_view);
        shippingView = view.findViewById(R.id.shoppingcart_shipping_view);
        summaryLayout = view.findViewById(R.id.shoppingcart_shipping_summary);
        displayMessageText = view.findViewById(R.id.shoppingcart_display_message);
        bottomButton = view.findViewById(R.id.shoppingcart_shipping_bottom);
        // Tints the rounded submit background with the next-step colour, passed for both colour
        // arguments.
        Drawable d = ViewTintUtils.tintDrawableResource(
                R.drawable.bg_round_corner_submit_btn,
                TorlaNixApp.getAppResources().getColor(R.color.shoppingcart_use_next_step),
                TorlaNixApp.getAppResources().getColor(R.color.shoppingcart_use_next_step));

        // setBackground exists only from API 16 (JELLY_BEAN); older devices need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bottomButton.setBackground(d);
        } else {
            bottomButton.setBackgroundDrawable(d);
        }
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onCheckout();
            }
        });
        checkoutView.setOnCheckoutViewItemClickListener(new CheckoutView.CheckoutViewItemClickListener() {
            @Override
            public void onItemClick(int pos, PayTypeSelection item) {
                presenter.onItemClick(pos);
            }

            @Override
            public void onBanksClick(int pos, PayTypeSelection item) {
                // The banks link skips the presenter and opens the installment list for the tapped
                // pay type's installment type.
                AppNavigator.startInstallmentList(getActivity(), item.getPayType().getInstallmentType());
            }
        });
        shippingView.setOnShippingViewItemClickListener(new ShippingView.ShippingViewItemClickListener() {
            @Override
            public void onItemClick(int position, ShippingTypeSelection item) {
                presenter.onShippingItemClick(position);
            }

            @Override
            public void onItemDetailClick(int position, ShippingTypeSelection item) {
                AnalyticsFacade.trackPageEvent(getString(R.string.ga_shoppingcart_checkout_and_delivery),
                        getString(R.string.ga_btn_press),
                        getString(R.string.ga_shoppingcart_other_option));
                // The detail link records an analytics event, then opens the delivery option
                // screen with the tapped row position.
                AppNavigator.startCheckoutDeliveryOption(getActivity(), position);
            }
        });

        return view;
    }

    @Override
    public void showCheckoutResult(ReturnCode result, String paymentId, int times, int deliveryTime) {
        // Analytics run first. The result's Data field is then used as the URL for a
        // ShoppingCartWebFragment in the cart content frame. Adding it to the back stack lets Back
        // return to this step, and the four animations cover enter, exit, pop-enter and pop-exit.
        trackCheckoutClicks(paymentId, times, deliveryTime);
        Bundle args = new Bundle();
        args.putString("com.torlanix.extra.url", result.Data);
        Fragment fragment = Fragment.instantiate(getActivity(), ShoppingCartWebFragment.class.getName(), args);
        FragmentNavigator.create()
                .setAddToBackStack(true)
                .setFragment(fragment)
                .setAnimations(R.anim.enter_right, R.anim.leave_left, R.anim.enter_left, R.anim.leave_right)
                .setContainerId(R.id.shoppingcart_content_frame)
                .navigate(getActivity());
    }

    @Override
    public void showNotice(String message) {
        // Forwards the message as a removal notice only when the host registered as an
        // ItemChangeCallback.
        if (itemChangeCallback != null) {
            itemChangeCallback.onItemRemoved(message);
        }
    }

    @Override
    public void showCheckoutError(ReturnCode result, String paymentId, int times, int deliveryTime) {
        // The error is shown with a Continue button, and tapping it runs the normal result path
        // with the same arguments. The web page therefore still opens after the message.
        showContinueDialog(result.Message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showCheckoutResult(result, paymentId, times, deliveryTime);
            }
        });
    }

    @Override
    public void showResultMessage(ReturnCode result) {
        // OK sends an empty notice through showNotice, so the host's onItemRemoved receives "".
        showDialog(result.Message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showNotice("");
            }
        });
    }

    @Override
    public void showCheckoutItems(List<PayTypeSelection> payTypeSelects) {
        checkoutView.setupData(payTypeSelects);
    }

    @Override
    public void showProgress(boolean shouldShow) {
        if (shouldShow) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Each count is formatted into its own label. For example, times 3 and deliveryTime 1 produce
     * the pay-click label filled with 3 and the delivery-click label filled with 1, followed by
     * the next-step event.
     */
    private void trackCheckoutClicks(String paymentId, int times, int deliveryTime) {
        AnalyticsFacade.trackPaymentInfo(getActivity(), paymentId);
        AnalyticsFacade.trackPageEvent(getString(R.string.ga_shoppingcart_payment_and_delivery_category),
                getString(R.string.ga_btn_press),
                String.format(getString(R.string.ga_shoppingcart_pay_click_times), times));
        AnalyticsFacade.trackPageEvent(getString(R.string.ga_shoppingcart_payment_and_delivery_category),
                getString(R.string.ga_btn_press),
                String.format(getString(R.string.ga_shoppingcart_delivery_click_times), deliveryTime));
        AnalyticsFacade.trackPageEvent(getString(R.string.ga_shoppingcart_checkout_and_delivery),
                getString(R.string.ga_btn_press),
                getString(R.string.ga_shoppingcart_checkout_and_delivery_nextstep));
    }

    @Override
    public void onStart() {
        super.onStart();
        setCustomTitleRes(R.string.shoppingcart_checkout_and_delivery);
        AnalyticsFacade.trackScreenName(getString(R.string.ga_shoppingcart_checkout_and_delivery_page));
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.presenter.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The host must already exist here so it can be checked for both interfaces before the
        // presenter starts.
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof ShoppingCartView) {
            // The host goes to the presenter before onStart, so the presenter has it when it
            // begins loading.
            this.presenter.onCartItemClick((ShoppingCartView) activity);
        }
        if (activity instanceof ItemChangeCallback) {
            itemChangeCallback = (ItemChangeCallback) activity;
        }
        // Starts the presenter only after the callback is cached, so notices raised while starting
        // can reach the host.
        this.presenter.onStart();
    }

    /**
     * Plain one-button dialog with no title and an OK label.
     */
    private void showDialog(String message, DialogInterface.OnClickListener onOkClickListener) {
        AlertDialogHelper.showDialog(getActivity(),
                null,
                message,
                getString(R.string.ok),
                onOkClickListener,
                null,
                null,
                null);
    }

    /**
     * Same layout as showDialog, but the single button reads Continue.
     */
    private void showContinueDialog(String message, DialogInterface.OnClickListener onOkClickListener) {
        AlertDialogHelper.showDialog(getActivity(),
                null,
                message,
                getString(R.string.shoppingcart_continue),
                onOkClickListener,
                null,
                null,
                null);
    }

    /**
     * Adds a second, go-home button beside OK.
     */
    private void showDialogWithHome(String message, DialogInterface.OnClickListener onOkClickListener, DialogInterface.OnClickListener onGoHomeClickListener) {
        AlertDialogHelper.showDialog(getActivity(),
                null,
                message,
                getString(R.string.ok),
                onOkClickListener,
                getString(R.string.shoppingcart_go_home),
                onGoHomeClickListener,
                null);
    }

    @Override
    public void showDisplayMessage(String displayMessage) {
        // A null or empty message hides the banner entirely instead of showing blank space.
        if (displayMessage == null || displayMessage.isEmpty()) {
            displayMessageText.setVisibility(View.GONE);
        } else {
            displayMessageText.setText(displayMessage);
            displayMessageText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showShippingOptions(List<ShippingTypeSelection> shippingTypeSelections) {
        this.shippingView.setupData(shippingTypeSelections, shopShipping);
    }

    @Override
    public void showAlert(String message) {
        // The OK listener does nothing beyond the dialog's own handling.
        showDialog(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void showErrorWithHome(String message) {
        // OK behaves like showResultMessage and sends an empty notice; the second button opens the
        // main activity.
        showDialogWithHome(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showNotice("");
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppNavigator.startMainActivity(getActivity());
            }
        });
    }

    @Override
    public void showShoppingCart(ShoppingCartData shoppingCart) {
        this.summaryLayout.setup(shoppingCart);
    }

    @Override
    public void showCartTracking(ShoppingCartV4 shoppingCartV4) {
        AnalyticsFacade.trackCartUpdated(shoppingCartV4);
    }

    @Override
    public MenuItemController createMenu(Menu menu) {
        return new NoOpProductPlusPlusMenu();
    }
}
