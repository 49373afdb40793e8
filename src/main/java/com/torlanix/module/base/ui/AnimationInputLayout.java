/*
 * Wraps an inflated EditText and eye icon in a RelativeLayout that works as an input field with an
 * error look. Construction inflates the layout and reads the hint, single-line, max-length and
 * icon attributes. It also installs one internal TextWatcher that resets the error look on
 * insertions or when the text empties, then forwards every callback to watchers added through
 * addTextWatcher. showErrorAnimation paints the field red, shakes the whole layout, and, when the
 * eye icon is visible, sets mErrorShown and unmasks a password type; refreshErrorState later
 * restores the password type and clears the flag. A Handler posts the keyboard-show task with a
 * delay, and hideKeyboard cancels it.
 */
package com.torlanix.module.base.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.torlanix.module.base.AppResources;

public class AnimationInputLayout extends RelativeLayout {

    private Context mContext;
    private EditText mEditText;
    private ImageView mEyeIcon;
    /**
     * Set only by showErrorAnimation while the eye icon is visible, and cleared by
     * refreshErrorState once it has applied the password type.
     */
    private boolean mErrorShown;
    /**
     * Last type passed to applyInputType; it starts at 0, which matches none of the InputTypes
     * values, so isPasswordInputType is false until showPassword, showPlainText or
     * hidePasswordNumeric runs.
     */
    private int mInputType;

    private Handler handler;
    private ShowKeyboardTask showKeyboardTask;

    private InputTypes inputTypes = new InputTypes();
    /**
     * Fixed flag combinations compared against mInputType; both password combinations count as
     * password types in isPasswordInputType.
     */
    class InputTypes {
        public final int passwordType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        public final int textType = InputType.TYPE_CLASS_TEXT;
        public final int phonePasswordType = InputType.TYPE_CLASS_PHONE | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        public final int phoneType = InputType.TYPE_CLASS_PHONE;
    }

    public AnimationInputLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AnimationInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AnimationInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public AnimationInputLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        // defStyleRes reaches only the superclass; the attributes in init are resolved with
        // defStyle and a style resource of 0.
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;

        // Passing this as root attaches the inflated children to this layout, so both lookups
        // below search the new children.
        View v = inflate(context, AppResources.LayoutRes.login_input_cutom_layout, this);
        mEditText = (EditText) v.findViewById(AppResources.IdRes2.id_et_input);
        mEyeIcon = (ImageView) v.findViewById(AppResources.IdRes2.id_img_eye);

        mEditText.setSingleLine();
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);

        mEditText.requestFocus();
        handler = new Handler();
        showKeyboardTask = new ShowKeyboardTask();

        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        TypedArray a = null;
        try {

            a = context.obtainStyledAttributes(
                    attrs,
                    AppResources.Styleable.AnimationInputLayout,
                    defStyle,
                    0);

            String hint = a.getString(AppResources.Styleable.AnimationInputLayout_inputHint);
            boolean singleLine = a.getBoolean(AppResources.Styleable.AnimationInputLayout_inputSingleline, true);
            // When the attributes are absent, single line is on and the maximum length is 20
            // characters.
            int maxSize = a.getInt(AppResources.Styleable.AnimationInputLayout_inputMaxLength, 20);
            Drawable iconDrawable = a.getDrawable(AppResources.Styleable.AnimationInputLayout_inputIcon);
            Log.d(getClass().getName(), "---> hint : " + hint);
            mEditText.setHint(hint);
            mEditText.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            // Only true triggers a call here, so a false value leaves the single-line setting
            // applied earlier in place.
            if (singleLine) {
                mEditText.setSingleLine();
            }
            // setFilters replaces any filters the EditText already had with this single length
            // cap.
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxSize);
            mEditText.setFilters(filterArray);
        } finally {
            // Recycling in finally releases the TypedArray even if a lookup throws.
            if (a != null)
                a.recycle();
        }

        // textWatchers is set by a field initializer, so the list already exists when this
        // listener is registered during construction.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                for (TextWatcher w : textWatchers) {
                    w.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d(getClass().getName(),
                        " ---> onTextChanged: length: " + s.length() + " ,start: " + start + " , before: " + before + " , count: " + count);
                // Example: typing one character gives before 0 and count 1, an insertion, so the
                // error look resets; deleting one character from "ab" gives before 1 and count 0
                // and keeps it; deleting the last character empties the text and resets it. The
                // reset runs before forwarding, so outside watchers see the restored look.
                if (s.length() != 0) {
                    if(isInserting(before, count)){
                        refreshErrorState();
                    }
                } else {
                    refreshErrorState();
                }
                for (TextWatcher w : textWatchers) {
                    w.onTextChanged(s, start, before, count);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                for (TextWatcher w : textWatchers) {
                    w.afterTextChanged(s);
                }
            }
        });
        // Starts in the normal look; mErrorShown is false here, so only the background and text
        // colour change.
        refreshErrorState();
    }

    private boolean isInserting(int before, int count) {
        return before < count;
    }

    /**
     * The red background and text stay until refreshErrorState runs, which the text watcher
     * triggers on the next insertion or when the text is cleared.
     */
    public void showErrorAnimation(Animator.AnimatorListener l) {
        mEditText.setBackgroundResource(AppResources.DrawableRes2.bg_login_input_phone_error_et);
        mEditText.setTextColor(Color.RED);

        // if eye icon visible but password not visible
        if(mEyeIcon.getVisibility() == VISIBLE) {
            mErrorShown = true;
            // Switches to plain text only from a password type; mErrorShown is set either way, so
            // refreshErrorState can later apply the password type.
            if (isPasswordInputType()) {
                showPlainText();
            }
        }

        // Ten evenly spaced keyframes over 500 ms give nine steps of about 55 ms each, moving the
        // layout right and left by shrinking pixel offsets and ending at 0 so it comes to rest in
        // place.
        ObjectAnimator anim = ObjectAnimator.ofFloat(
                AnimationInputLayout.this, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        anim.addListener(l);
        anim.setDuration(500);
        anim.start();
    }

    public void refreshErrorState() {
        resetBackground();
        if(mEyeIcon.getVisibility() == VISIBLE) {
            // Example: after showErrorAnimation the type is text and mErrorShown is true, so this
            // calls showPassword and clears the flag; a second call then only resets the look.
            if(!isPasswordInputType() && mErrorShown) {
                showPassword();
                mErrorShown = false;
            }
        }
    }

    public void resetBackground() {
        mEditText.setBackgroundResource(AppResources.DrawableRes2.bg_login_input_phone_et);
        mEditText.setTextColor(Color.BLACK);
    }

    // public methods for EditText functions
    public void setOnEditListener(TextView.OnEditorActionListener l) {
        mEditText.setOnEditorActionListener(l);
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    public void requestInputFocus() {
        mEditText.requestFocus();
    }

    public void clearInputFocus() {
        mEditText.clearFocus();
    }

    /**
     * The eye icon becomes visible only here, and that visibility is what enables the unmasking in
     * showErrorAnimation and refreshErrorState.
     */
    public void setEyeClickListener(OnClickListener l) {
        mEyeIcon.setVisibility(VISIBLE);
        mEyeIcon.setOnClickListener(l);
    }

    public void hideKeyboard() {
        // Cancels every pending delayed show, so a keyboard requested just before this call does
        // not open afterwards.
        handler.removeCallbacks(showKeyboardTask);
        InputMethodManager imm = (InputMethodManager)
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    public void showKeyboardDelayed() {
        // Posts on the Handler created during construction, on that thread's looper; repeated
        // calls queue repeated runs unless hideKeyboard removes them.
        handler.postDelayed(showKeyboardTask, 100);
    }

    private class ShowKeyboardTask implements Runnable {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager)
                    mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public void showPassword() {
        setInputTypeEyeOn(inputTypes.passwordType);
    }

    public void showPlainText() {
        setInputTypeEyeOff(inputTypes.textType);
    }

    public void hidePasswordNumeric() {
        setInputTypeEyeOff(inputTypes.phoneType);
    }

    public boolean isPasswordInputType() {
        return getInputType() == inputTypes.passwordType
                || getInputType() == inputTypes.phonePasswordType;
    }

    /**
     * Unlike addTextWatcher, this attaches straight to the EditText after the internal watcher, so
     * for each event it runs after the error reset and after the watchers in textWatchers.
     */
    public void setTextChangedListener(TextWatcher textWatcher){
        mEditText.addTextChangedListener(textWatcher);
    }


    /**
     * Receives every callback forwarded by the internal watcher, in order of addition; a watcher
     * added twice is called twice.
     */
    private List<TextWatcher> textWatchers = new ArrayList<>();
    public void addTextWatcher(TextWatcher textWatcher) {
        textWatchers.add(textWatcher);
    }

    private void setInputTypeEyeOn(int type) {
        applyInputType(type, true);
    }

    private void setInputTypeEyeOff(int type) {
        applyInputType(type, false);
    }

    private void applyInputType(int type, boolean eyeOn) {
        mInputType = type;
        mEditText.setInputType(type);
        // Places the cursor after the last character once the type has changed.
        mEditText.setSelection(mEditText.getText().length());

        // The icon follows the flag, not the type: showPassword uses btn_login_eye, while
        // showPlainText and hidePasswordNumeric use btn_login_eyeclose.
        if(eyeOn) {
            mEyeIcon.setImageResource(AppResources.DrawableRes2.btn_login_eye);
        } else {
            mEyeIcon.setImageResource(AppResources.DrawableRes2.btn_login_eyeclose);
        }
    }

    private int getInputType() {
        return mInputType;
    }

}
