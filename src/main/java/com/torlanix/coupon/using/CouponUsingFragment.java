/*
 * onCreate reads the coupon id and the used flag from the arguments. onResume then either starts a
 * request or redraws a code it already holds, and loadCode chooses between using the coupon and
 * fetching its serial number. A successful result sets couponCode, so later resumes skip the
 * network; a failed status opens an error dialog that finishes the activity. isLoading is set
 * around the request, and handleBackPressed reports it.
 */
package com.torlanix.coupon.using;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlanix.R;
import com.torlanix.data.model.php.PhpCouponUseStatus;
import com.torlanix.module.base.dialog.ErrorDialogFragment;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;

/**
 * Uses a store coupon and shows the exchange code to hand to the staff. A coupon that is already
 * used only has its code fetched again.
 */
public class CouponUsingFragment extends DisposableActivity {

    private int couponId;
    /**
     * Starts from the argument value and becomes true once a use request has been sent.
     */
    private boolean isAlreadyUsed;
    /**
     * The code once the server returned it; null until then.
     */
    private String couponCode;
    /**
     * True only between sending a request and receiving its result or error.
     */
    private boolean isLoading;

    private ProgressBar progressBar;
    private TextView codeText;
    private TextView hintText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // No default is given, so a missing id reads as 0.
        couponId = arguments.getInt("com.torlanix.coupon.couponId");
        isAlreadyUsed = arguments.getBoolean("com.torlanix.coupon.using.is.already.used", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coupon_using, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.coupon_using_progressbar);
        codeText = (TextView) view.findViewById(R.id.coupon_using_code);
        hintText = (TextView) view.findViewById(R.id.coupon_using_hint);
        Button doneButton = (Button) view.findViewById(R.id.coupon_using_done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done leaves through the activity's normal back path rather than finishing the
                // activity directly.
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCustomTitleRes(R.string.coupon_using_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A code already held is shown again without a request, so returning to the page does not
        // contact the server again.
        if (couponCode == null) {
            loadCode();
        } else {
            showCode(couponCode);
        }
    }

    /**
     * The first request of a coupon not yet used uses it; every later one (after the screen was
     * stopped mid-request, or for a used coupon) only fetches its code.
     */
    private void loadCode() {
        Flowable<PhpCouponUseStatus> request;
        if (isAlreadyUsed) {
            request = TorlaNixApiClient.fetchCouponSerialNumber(couponId);
        } else {
            request = TorlaNixApiClient.useCoupon(couponId, null, null);
            // The flag is set before the request completes, so after a failed or interrupted use
            // the next attempt fetches the code instead of using the coupon a second time.
            isAlreadyUsed = true;
        }

        isLoading = true;
        progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the space of the code and hint views, so the layout
        // does not shift when they appear.
        codeText.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        addDisposable(request.subscribeWith(new SafeSubscriber<PhpCouponUseStatus>() {
            @Override
            public void onNext(PhpCouponUseStatus status) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                // Success needs both the "success" status and a non-blank code. A success without
                // a code is shown as an error, using the server's msg.
                if (StringUtils.isEqual(status.status, "success") && !StringUtils.isBlank(status.code)) {
                    couponCode = status.code;
                    showCode(couponCode);
                } else {
                    showError(status.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                // Error handling beyond resetting the loading state is left to SafeSubscriber.
                super.onError(e);
            }
        }));
    }

    private void showCode(String code) {
        // Also hides the progress bar here, because the resume path skips loadCode and calls this
        // directly.
        progressBar.setVisibility(View.GONE);
        codeText.setText(code);
        codeText.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
    }

    /**
     * Confirming the error leaves the page.
     */
    private void showError(String message) {
        // nullToEmpty keeps a missing server message from reaching the dialog as null.
        new ErrorDialogFragment.Builder2(getActivity())
                .setTitle(R.string.dialog_error_title)
                .setMessage(StringUtils.nullToEmpty(message))
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CouponUsingFragment.this.getActivity().finish();
                    }
                })
                .show();
    }

    /**
     * Back is held while the coupon is being used, so the page is not left before the code
     * arrives.
     */
    public boolean handleBackPressed() {
        return isLoading;
    }
}
