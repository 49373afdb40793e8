/*
 * Input field with a title above and an error message below, wrapping a MaskEditText. Init
 * inflates the layout and applies defaults, which XML attributes may then override for text,
 * colours, icons and backgrounds. showError and hideError switch between two states. The error
 * state shows the message, the error background and an icon whose tap clears the input; the normal
 * state uses the normal background and icon. Any edit while an error is shown returns the field to
 * normal.
 */
package com.torlanix.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.memberzone.ui.MaskEditText;

public class TorlaNixInputView extends LinearLayout {

    private TextView     titleView;
    private TextView     errorTextView;
    private MaskEditText inputView;
    private int normalIcon;
    private int errorIcon;
    private int normalBackground;
    private int errorBackground;
    private View.OnFocusChangeListener inputFocusListener;
    /**
     * Set by showError and cleared by hideError, so the text watcher calls hideError only while an
     * error is shown.
     */
    private boolean errorShown = false;

    public TorlaNixInputView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public TorlaNixInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public TorlaNixInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public TorlaNixInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * defStyleAttr and defStyleRes take effect only when attrs is non-null, so the code-only
     * constructor keeps the defaults set first.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        View view = inflate(getContext(), AppResources.LayoutRes.torlanix_input_layout, this);
        titleView = (TextView) view.findViewById(AppResources.IdRes.torlanix_input_title);
        errorTextView = (TextView) view.findViewById(AppResources.IdRes.torlanix_input_error);
        inputView = (MaskEditText) view.findViewById(AppResources.IdRes.torlanix_input_edittext);

        //default
        normalBackground = AppResources.DrawableRes.torlanix_input_selector;
        errorBackground = AppResources.DrawableRes.bg_torlanix_input_line_error;
        normalIcon = 0;
        errorIcon = AppResources.DrawableRes.icon_common_clear;

        errorTextView.setText(getResources().getString(AppResources.StringRes.torlanix_input_view_error_msg));
        titleView.setTextColor(Color.parseColor("#666666"));
        errorTextView.setTextColor(Color.parseColor("#ff5533"));
        // Applied here and again after the attributes are read, so the field has its normal
        // background with or without XML.
        inputView.setBackgroundResource(normalBackground);

        if (null != attrs) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs,
                    AppResources.StyleableRes.TorlaNixInputView,
                    defStyleAttr,
                    defStyleRes);

            String title = typeArray.getString(AppResources.StyleableRes.TorlaNixInputView_inputTitle);
            // Missing colour and resource attributes fall back to the same values as the defaults
            // above.
            int inputTextColor = typeArray.getColor(AppResources.StyleableRes.TorlaNixInputView_inputTextColor, Color.parseColor("#666666"));
            String errorMsg = typeArray.getString(AppResources.StyleableRes.TorlaNixInputView_errorMsg);
            int errorMsgColor = typeArray.getColor(AppResources.StyleableRes.TorlaNixInputView_errorMsgColor, Color.parseColor("#ff5533"));
            normalIcon = typeArray.getResourceId(AppResources.StyleableRes.TorlaNixInputView_normalIcon, 0);
            errorIcon = typeArray.getResourceId(AppResources.StyleableRes.TorlaNixInputView_errorIcon, AppResources.DrawableRes.icon_common_clear);
            normalBackground = typeArray.getResourceId(AppResources.StyleableRes.TorlaNixInputView_normalBackground, AppResources.DrawableRes.torlanix_input_selector);
            errorBackground = typeArray.getResourceId(AppResources.StyleableRes.TorlaNixInputView_errorBackground, AppResources.DrawableRes.bg_torlanix_input_line_error);

            // A missing title or error message leaves the existing text in place.
            if (null != title) {
                titleView.setText(title);
            }

            // The inputTextColor attribute is applied to the title view; the edit text's colour is
            // not changed here.
            titleView.setTextColor(inputTextColor);

            if (null != errorMsg) {
                errorTextView.setText(errorMsg);
            }

            errorTextView.setTextColor(errorMsgColor);
            inputView.setBackgroundResource(normalBackground);

            // Recycled after the last read; the array must not be used past this point.
            typeArray.recycle();
        }

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change, including setText and the clear done by the error icon, removes
                // a shown error.
                if (errorShown)
                    hideError();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 監聽輸入框的 focus change 事件，callback 收到的 View 為此元件本身
     */
    public void setInputFocusListener(View.OnFocusChangeListener listener) {
        // The wrapper reads the field on every focus change, so a later call with null keeps the
        // wrapper installed but forwards nothing.
        this.inputFocusListener = listener;
        this.inputView.setFocusListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (TorlaNixInputView.this.inputFocusListener != null)
                    TorlaNixInputView.this.inputFocusListener.onFocusChange(TorlaNixInputView.this, hasFocus);
            }
        });
    }

    public TextView getTitleView() {
        return titleView;
    }

    public MaskEditText getInputView() {
        return inputView;
    }

    public TextView getErrorTextView() {
        return errorTextView;
    }

    public void setTitle(String str) {
        if (hasTitle()) {
            titleView.setText(str);
        }
    }

    public void setTitle(CharSequence str) {
        if (hasTitle()) {
            titleView.setText(str);
        }
    }

    public void setTitleColor(int color) {
        if (hasTitle()) {
            titleView.setTextColor(color);
        }
    }

    public void setText(String str) {
        if (hasInput()) {
            inputView.setText(str);
        }
    }

    public void setText(CharSequence str) {
        if (hasInput()) {
            inputView.setText(str);
        }
    }

    public void setTextColor(int color) {
        if (hasInput()) {
            inputView.setTextColor(color);
        }
    }

    public void setHint(String str) {
        if (hasInput()) {
            inputView.setHint(str);
        }
    }

    public void setErrorMsg(String str) {
        if (hasError()) {
            errorTextView.setText(str);
        }
    }

    /**
     * A new cancel handler is set on each call. It clears the text, which also fires the watcher's
     * hideError, then calls hideError itself.
     */
    public void showError() {
        errorTextView.setVisibility(View.VISIBLE);
        inputView.setBackgroundResource(errorBackground);
        inputView.setCompoundDrawablesWithIntrinsicBounds(0, 0, errorIcon, 0);
        inputView.setOnCancelClickListener(new MaskEditText.CancelClickListener() {
            @Override
            public void onCancelClick() {
                inputView.setText("");
                hideError();
            }
        });
        errorShown = true;
    }

    public void hideError() {
        errorTextView.setVisibility(View.GONE);
        inputView.setBackgroundResource(normalBackground);
        inputView.setCompoundDrawablesWithIntrinsicBounds(0, 0, normalIcon, 0);
        //需要確認設定Null會不會沒有執行到listener
        inputView.setOnCancelClickListener(null);
        errorShown = false;
    }

    /**
     * Applied at once even while an error is shown, replacing the error icon until the next
     * showError or hideError.
     */
    public void setIcon(int resId) {
        normalIcon = resId;
        updateIcon();
    }

    public void setErrorIcon(int resId) {
        // Only stored; it appears on the next showError call.
        errorIcon = resId;
    }

    /**
     * Adds rather than replaces, so each call stacks another watcher beside the internal one.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        if (hasInput()) {
            inputView.addTextChangedListener(textWatcher);
        }
    }

    private void updateIcon() {
        if (hasInput())
            inputView.setCompoundDrawablesWithIntrinsicBounds(0, 0, normalIcon, 0);
    }

    /**
     * These checks guard against a layout without the child, since findViewById returns null for a
     * missing id.
     */
    private boolean hasTitle() {
        return (null != titleView);
    }

    private boolean hasInput() {
        return (null != inputView);
    }

    private boolean hasError() {
        return (null != errorTextView);
    }
}
