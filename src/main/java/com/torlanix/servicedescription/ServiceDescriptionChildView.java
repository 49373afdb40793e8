/*
 * A custom layout that shows a heading, a description and a reference line, with their texts taken
 * from XML attributes. Each constructor reads the attributes and then inflates the child layout
 * into itself, so the texts are set once at construction. hideReference removes the reference line
 * from the layout.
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

public class ServiceDescriptionChildView extends RelativeLayout {

    private String headText;
    private String descriptionText;
    private String referenceText;
    private TextView referenceView;

    public ServiceDescriptionChildView(Context context) {
        super(context);
        // With no attributes and no default style, all three strings come back null and the text
        // views show nothing.
        readAttributes(null, 0);
    }

    public ServiceDescriptionChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public ServiceDescriptionChildView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    /**
     * Attributes are read from the ServiceDescriptionChildView styleable using defStyle. The typed
     * array is recycled before inflation and must not be used after that.
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, AppResources.StyleableRes.ServiceDescriptionChildView, defStyle, 0);
        headText = typedArray.getString(
                AppResources.StyleableRes.ServiceDescriptionChildView_childHeadString);
        descriptionText = typedArray.getString(
                AppResources.StyleableRes.ServiceDescriptionChildView_childDescripString);
        referenceText = typedArray.getString(
                AppResources.StyleableRes.ServiceDescriptionChildView_childRefString);

        typedArray.recycle();

        inflateViews();
    }

    /**
     * Inflated with attachToRoot set to true, so the child layout becomes this view's content.
     */
    private void inflateViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(
                AppResources.LayoutRes.service_description_child_view, this, true);
        TextView headView = (TextView) rootView.findViewById(AppResources.IdRes2.service_description_child_head);
        TextView descView = (TextView) rootView.findViewById(AppResources.IdRes2.service_description_child_des);
        referenceView = (TextView) rootView.findViewById(AppResources.IdRes2.service_description_child_ref);

        headView.setText(headText);
        descView.setText(descriptionText);
        referenceView.setText(referenceText);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the reference line also stops taking up space.
     */
    public void hideReference() {
        referenceView.setVisibility(GONE);
    }
}
