/*
 * Displays one shop row made of a shop icon, a consumption text and an optional grey arrow. Every
 * constructor inflates the same layout into this view, so the setters can be called on any
 * instance right after construction.
 */
package com.torlanix.memberzone.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.ui.drawable.ArrowDrawable;

/**
 * This is the view that represents a shop data
 */
public class MemberzoneConsumeView extends RelativeLayout {

    private ImageView shopIcon;
    private TextView shopConsumeText;
    private ImageView arrowIcon;


    public MemberzoneConsumeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public MemberzoneConsumeView(Context context) {
        super(context);
        initViews();
    }

    public MemberzoneConsumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {

        // Because the layout is attached to this view, the returned view is this layout itself,
        // and the lookups below search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.memberzone_consume_view, this, true);

        shopIcon = (ImageView)view.findViewById(AppResources.IdRes2.memberzone_buydetail_shop);
        shopConsumeText = (TextView)view.findViewById(AppResources.IdRes2.memberzone_buydetail_shop_consume);
        arrowIcon = (ImageView)view.findViewById(AppResources.IdRes2.memberzone_buydetail_arrow);

        // The arrow is drawn in code with a fixed grey colour instead of being loaded from a
        // resource.
        ArrowDrawable arrowDrawable = new ArrowDrawable(Color.parseColor("#999999"));
        arrowIcon.setImageDrawable(arrowDrawable);

    }

    public void setIcon(int resId){
        // resId must name a drawable resource, because the resource lookup throws for an unknown
        // id.
        shopIcon.setImageDrawable(getContext().getResources().getDrawable(resId));
    }

    /**
     * GONE, unlike INVISIBLE, also frees the arrow's space so the text can use it.
     */
    public void setArrowShow(boolean show){
        if(show){
            arrowIcon.setVisibility(View.VISIBLE);
        }else{
            arrowIcon.setVisibility(View.GONE);
        }
    }

    public void setShopConsume(String consume){
        shopConsumeText.setText(consume);

    }
}
