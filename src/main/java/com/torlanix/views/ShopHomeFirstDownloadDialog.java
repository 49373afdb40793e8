/*
 * Wraps a custom-view alert dialog: the constructor inflates the content layout, setTitle and
 * setSubTitle fill its two text views and return this for chaining, and show passes the view to
 * AlertDialogHelper with right and left buttons labelled from string resources. Each button
 * forwards to the matching method of DownloadDialogListener.
 */
package com.torlanix.views;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.module.base.dialog.AlertDialogHelper;

public class ShopHomeFirstDownloadDialog {

    private TextView titleView, subTitleView;
    private View contentView;
    private Activity activity;
    private DownloadDialogListener listener;

    public ShopHomeFirstDownloadDialog(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        // Inflated with no parent because the dialog attaches the view later, so the layout root's
        // parameters are not applied here.
        contentView = LayoutInflater.from(getActivity()).inflate(
                AppResources.LayoutRes.shop_home_first_download_view,
                null);

        titleView = (TextView) contentView.findViewById(AppResources.IdRes2.shop_home_dialog_title);
        subTitleView = (TextView) contentView.findViewById(AppResources.IdRes2.shop_home_dialog_sub_title);
    }

    public ShopHomeFirstDownloadDialog setTitle(CharSequence titleRes) {
        titleView.setText(titleRes);
        return this;
    }

    public ShopHomeFirstDownloadDialog setSubTitle(String subTitile) {
        subTitleView.setText(subTitile);
        return this;
    }

    public void setListener(DownloadDialogListener listener) {
        this.listener = listener;
    }

    /**
     * A listener must be set before either button is pressed, because both click handlers call it
     * directly.
     */
    public void show() {
        AlertDialogHelper.showViewDialog(getActivity(), contentView, getActivity().getResources().getString(AppResources.StringRes2.shop_home_dialog_right_btn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first button, labelled by the right-button string, calls
                        // onRightClick; the second, labelled by the left-button string, calls
                        // onLeftClick.
                        listener.onRightClick();
                    }
                }, getActivity().getResources().getString(AppResources.StringRes2.shop_home_dialog_left_btn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLeftClick();
                    }
                });
    }

    public Activity getActivity() {
        return activity;
    }

    public interface DownloadDialogListener {
        void onLeftClick();

        void onRightClick();
    }

}
