/*
 * An EditText that can show a masked version of text given to setText while keeping the unmasked
 * value in realText, which getRealText returns. Once the field has gained focus, edits also flow
 * into realText through onTextChanged. The view registers itself as its own focus listener and
 * forwards focus events to the listener given to setFocusListener, because the normal
 * setOnFocusChangeListener is disabled. A tap released over the right compound drawable notifies a
 * CancelClickListener.
 */
package com.torlanix.memberzone.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class MaskEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Holds the text before masking. It starts empty and is replaced by every setText call and,
     * after the first focus, by each edit.
     */
    private CharSequence realText = "";
    private boolean isMask = false;
    /**
     * This flag is set on the first focus and never cleared, so from then on every text change,
     * programmatic ones included, overwrites realText.
     */
    private boolean focused = false;

    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right-hand drawable. The hit test compares the
        // raw touch x with the view's right edge minus that drawable's width. The event still goes
        // to super, so normal cursor handling continues.
        if (event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[2] != null) {
            if (event.getRawX() >= (getRight() - getCompoundDrawables()[2].getBounds()
                    .width())) {
                if (cancelClickListener != null) {
                    cancelClickListener.onCancelClick();
                }
            }
        }

        return super.onTouchEvent(event);
    }

    private CancelClickListener cancelClickListener;

    public void setOnCancelClickListener(CancelClickListener l) {
        cancelClickListener = l;
    }

    public interface CancelClickListener {
        void onCancelClick();
    }

    public MaskEditText(Context context) {
        super(context);
        addListeners();

    }

    public MaskEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addListeners();
    }

    public MaskEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addListeners();
    }

    private void addListeners() {
        addTextChangedListener(this);
        // This goes through super because the overridden setOnFocusChangeListener discards its
        // argument.
        super.setOnFocusChangeListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            realText = s;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        Log.d("Milo", "settext " + text);
        realText = text;
        // Masking needs more than 7 characters and replaces positions 4 to 7, so "1234567890" is
        // shown as "1234****90". Null or shorter text is shown unchanged.
        if (isMask && text != null && text.length() > 7) {
            StringBuilder str = new StringBuilder(text);
            for (int i = 4; i <= 7; i++) {
                str.setCharAt(i, '*');
            }
            super.setText(str.toString(), type);
            // realText is assigned again because super.setText fires onTextChanged with the masked
            // string, which overwrites realText once the field has been focused.
            realText = text;
        } else {
            super.setText(text, type);
        }

    }

    public void setIsMask(boolean isMask) {
        this.isMask = isMask;
    }

    public CharSequence getRealText() {
        return realText;
    }

    private OnFocusChangeListener listener;

    public void setFocusListener(OnFocusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // A listener passed here is ignored and only a stack trace is printed, so callers must use
        // setFocusListener instead.
        try {
            throw new Exception("should not use this");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            focused = true;
        }

        if (listener != null) {
            listener.onFocusChange(v, hasFocus);
        }
    }
}
