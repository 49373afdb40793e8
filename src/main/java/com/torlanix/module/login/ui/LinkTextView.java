/*
 * Compound view that inflates a fixed layout holding two text links and lets the host attach a
 * click listener to each. Every constructor runs the same inflation, so both link views are found
 * before any setter can be called.
 */
package com.torlanix.module.login.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.module.login.LoginResources;

/**
 * 會員條款連結
 */
public class LinkTextView extends LinearLayout {

    private TextView privacyText;
    private TextView memberRightText;

    public LinkTextView(Context context) {
        super(context);
        initView(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // that follow search only this view's subtree.
        View parentView = inflate(context, LoginResources.layout.login_link_text_layout, this);
        privacyText = (TextView) parentView.findViewById(LoginResources.id.id_tv_privacy);
        memberRightText = (TextView) parentView.findViewById(LoginResources.id.id_tv_memberright);
    }

    public void setPrivacyListener(OnClickListener listener) {
        privacyText.setOnClickListener(listener);
    }

    public void setMemberRightListener(OnClickListener listener) {
        memberRightText.setOnClickListener(listener);
    }
}
