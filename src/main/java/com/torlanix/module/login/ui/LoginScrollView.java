/*
 * Scroll view that forwards each change of scroll position to one optional listener, which can be
 * set through the setter or the public field.
 */
package com.torlanix.module.login.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class LoginScrollView extends ScrollView {

    public interface ScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    public ScrollListener scrollListener;

    public LoginScrollView(Context context) {
        super(context);
    }

    public LoginScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoginScrollView(Context context, AttributeSet attrs, int defStyle1, int defStyle2) {
        super(context, attrs, defStyle1, defStyle2);
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass call runs first, so the view's own scroll handling is done before the
        // listener sees the new and old offsets; with no listener set, the change is simply not
        // forwarded.
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollListener != null) {
            this.scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

}
