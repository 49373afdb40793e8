/*
 * A custom layout that shows a single heading whose text comes from an XML attribute. Each
 * constructor reads the attribute and then inflates the head layout into this view, so the text is
 * applied once at construction.
 */
package com.torlanix.servicedescription;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;

public class ServiceDescriptionHeadView extends RelativeLayout {

    private String headText;

    public ServiceDescriptionHeadView(Context context) {
        super(context);
        // Without attributes, the heading text is null and the view shows an empty heading.
        readAttributes(null, 0);
    }

    public ServiceDescriptionHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public ServiceDescriptionHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(attrs, defStyle);
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, AppResources.StyleableRes.ServiceDescriptionHeadView, defStyle, 0);

        headText = typedArray.getString(
                AppResources.StyleableRes.ServiceDescriptionHeadView_HeadString);

        // The typed array is recycled before inflation. The string has already been copied into
        // headText, so nothing reads the array afterwards.
        typedArray.recycle();

        inflateView();
    }

    private void inflateView() {
        View rootView = LayoutInflater.from(getContext()).inflate(
                AppResources.LayoutRes.service_description_head_view, this, true);
        TextView headView = (TextView) rootView.findViewById(AppResources.IdRes2.service_description_head);
        headView.setText(headText);
    }
}
