/*
 * Shows a member-level progress card with a title, the dollars still needed to reach the upgrade
 * threshold, the threshold itself, and a bar filled in proportion to the amount spent. The layout
 * is inflated into this RelativeLayout during construction. updateProgress is the single entry
 * point that refreshes both texts and the bar from the same two dollar values, and setTitle works
 * independently of it.
 */
package com.torlanix.memberzone.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.textstyle.CharStyle;
import com.torlanix.textstyle.ColoredText;
import com.torlanix.textstyle.PlainText;
import com.torlanix.textstyle.SizedText;

/**
 * This is level progress view for member center
 */
public class MemberProgressView extends RelativeLayout{

    private TextView titleText;
    private TextView currentConditionText;
    private ProgressBar progressBar;
    private TextView upgradeConditionText;

    public MemberProgressView(Context context) {
        super(context);
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.member_progress_layout, this);

        View layout = findViewById(AppResources.IdRes2.memberzone_progressbar_layout);
        layout.setBackgroundResource(AppResources.DrawableRes2.bg_member_progress);

        // setElevation exists only from API 21, so older devices get the background without a
        // shadow.
        if(DeviceUtils2.isLollipopOrAbove()){
            layout.setElevation(10);
        }

        titleText = (TextView)findViewById(AppResources.IdRes2.memberzone_progressbar_title);
        currentConditionText = (TextView)findViewById(AppResources.IdRes2.memberzone_progressbar_current_condition);
        progressBar = (ProgressBar)findViewById(AppResources.IdRes2.memberzzone_progressbar_progress);
        upgradeConditionText = (TextView)findViewById(AppResources.IdRes2.memberzone_progressbar_upgrade_condition);

    }

    public void setTitle(String s){
        this.titleText.setText(s);
    }

    public void updateProgress(double amountUSD, double upgradeConditionUSD){

        setCurrentCondition(amountUSD,upgradeConditionUSD);
        setUpgradeCondition(upgradeConditionUSD);

        setProgressBar(amountUSD, upgradeConditionUSD);
    }

    private void setCurrentCondition(double amountUSD, double upgradeConditionUSD){

        // The remaining amount is the threshold minus the amount, floored at zero: an amount of 30
        // against a threshold of 100 gives 70, and an amount of 120 gives 0. The dollar-sign
        // string is prepended to the price format before formatting.
        String content = String.format(
                getContext().getString(AppResources.StringRes2.dollar_sign)+ getContext().getString(AppResources.StringRes2.price_format),
                Math.max(0, upgradeConditionUSD - amountUSD));

        // The formatted number is wrapped first in an orange colour and then in size 20. getText
        // returns the styled text, and concat keeps it between the two plain strings.
        CharStyle dollarSign = new ColoredText(new PlainText(content), Color.parseColor("#ff9933"));
        dollarSign = new SizedText(dollarSign, 20);

        currentConditionText.setText(TextUtils.concat(
                getContext().getString(AppResources.StringRes2.less_dollar),
                dollarSign.getText(),
                getContext().getString(AppResources.StringRes2.dollar)));

    }

    private void setUpgradeCondition(double upgradeConditionUSD){

        String num = String.format(
                getContext().getString(AppResources.StringRes2.price_format),
                upgradeConditionUSD);

        upgradeConditionText.setText(TextUtils.concat(
                getContext().getString(AppResources.StringRes2.fullfill_dollar),
                num,
                getContext().getString(AppResources.StringRes2.fullfill_dollar_to_upgrade)));

    }


    private void setProgressBar(double amountUSD, double upgradeUSD){

        int progress = 0;
        // A zero threshold leaves progress at 0. Dividing by zero here would give infinity, which
        // casts to Integer.MAX_VALUE.
        if(upgradeUSD!=0){
            // The percentage is truncated toward zero, so 30 of 100 gives 30 and 45.5 of 70 gives
            // 65. An amount above the threshold yields more than 100.
            progress = (int)(100*amountUSD/upgradeUSD);
        }

        progressBar.setProgress(progress);

    }
}
