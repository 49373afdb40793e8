/*
 * Builds an offline screen from an inflated layout, colors its texts and backgrounds from
 * ThemeColors, and forwards clicks on its two buttons to an OfflineActionListener that the host
 * sets. The member card button is shown only when MemberZoneDataStore reports all member data at
 * construction time. A reconnect click shows the progress bar and then calls the listener, and
 * only hideProgress hides the bar again. Every constructor runs initView, so the view is fully
 * built whichever constructor inflation uses.
 */
package com.torlanix.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.memberzone.v2.MemberZoneDataStore;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.views.foreground.ForegroundRelativeLayout;

public class WelcomeOfflineView extends ForegroundRelativeLayout {

	private ProgressBar progressBar;
	private TextView showMemberCardButton;
	/**
	 * Stays null until setOnOffineClickListener is called; both click handlers check it and ignore
	 * clicks while it is null.
	 */
	private OfflineActionListener offlineClickListener;
	private TextView reconnectButton;

	public interface OfflineActionListener {
		void onShowMemberCardClick();
		void onReconnectClick();
	}

	public WelcomeOfflineView(Context context) {
        super(context);
        initView();
	}

	public WelcomeOfflineView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initView();
	}

	public WelcomeOfflineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initView();
	}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public WelcomeOfflineView(Context context, AttributeSet attrs, int
        defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
        initView();
	}

	/**
	 * Replaces any earlier listener; passing null makes both buttons do nothing on click.
	 */
	public void setOnOffineClickListener(OfflineActionListener onOffineClick){
		offlineClickListener = onOffineClick;
	}

	private void initView() {
		MemberZoneDataStore memberZoneDataStore = new MemberZoneDataStore();
		// Inflates with attachToRoot true, so the layout becomes a child of this view and the
		// returned view is this view itself, which the findViewById calls below search.
		View view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.offline_view, this, true);

        TextView not_connect = (TextView) view.findViewById(AppResources.IdRes.welcome_not_connect);
        TextView check_wifi = (TextView) view.findViewById(AppResources.IdRes.welcome_check_wifi);
        View header = view.findViewById(AppResources.IdRes.welcome_top);

        View footer = view.findViewById(AppResources.IdRes.welcome_bottom_gradient);
        progressBar = (ProgressBar) view.findViewById(AppResources.IdRes.welcome_progressbar);
		showMemberCardButton = (TextView) view.findViewById(AppResources.IdRes.welcome_show_membercard);

		// Decided once here; nothing in this class rechecks it if the member data changes later.
		if (memberZoneDataStore.hasAllMemberData()) {
			showMemberCardButton.setVisibility(View.VISIBLE);
		} else {
			showMemberCardButton.setVisibility(View.GONE);
		}

		showMemberCardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(offlineClickListener != null){
					offlineClickListener.onShowMemberCardClick();
				}
			}
		});

		reconnectButton = (TextView) view.findViewById(AppResources.IdRes.welcome_reconnect);
		reconnectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(offlineClickListener != null){
					// The progress bar appears only when a listener exists to handle the
					// reconnect, so a click without one leaves the screen unchanged.
					progressBar.setVisibility(View.VISIBLE);
					offlineClickListener.onReconnectClick();
				}
			}
		});

        not_connect.setTextColor(ThemeColors.getGlobalBrightFontColor());
        check_wifi.setTextColor(ThemeColors.getGlobalBrightFontColor());

        header.setBackgroundColor(ThemeColors.getPrimaryColor());

		showMemberCardButton.setTextColor(ThemeColors.getGlobalBrightColor());
		reconnectButton.setTextColor(ThemeColors.getGlobalFullFontColor());

        // setBackground needs API 16, so older devices take the deprecated setBackgroundDrawable
        // with the same drawables.
        if (DeviceUtils2.isJellyBeanOrAbove()) {
            footer.setBackground(getGradientDrawable());
			showMemberCardButton.setBackground(getShowMemberCardDrawable());
			reconnectButton.setBackground(getReconnectDrawable());

        } else {
            footer.setBackgroundDrawable(getGradientDrawable());
			showMemberCardButton.setBackgroundDrawable(getShowMemberCardDrawable());
			reconnectButton.setBackgroundDrawable(getReconnectDrawable());
        }
	}

	public void hideProgress(){
		// INVISIBLE rather than GONE keeps the bar's space in the layout, so hiding it does not
		// shift the other views.
		progressBar.setVisibility(INVISIBLE);
	}

	/**
	 * Rounded, outlined shape with a transparent fill; the stroke width comes from
	 * DimensionUtils.pxToDp applied to 4, and a fresh drawable is built on each call so no
	 * instance is shared between views.
	 */
	private GradientDrawable getShowMemberCardDrawable(){
		GradientDrawable shape = new GradientDrawable();
		shape.setStroke(DimensionUtils.pxToDp(4, getContext().getResources().getDisplayMetrics()), ThemeColors.getGlobalBrightColor());
		shape.setColor(Color.TRANSPARENT);
		shape.setCornerRadius(90);

		return shape;
	}

    /**
     * Vertical gradient from the primary color at the top to the supplementary color at the
     * bottom, used for the footer.
     */
    private GradientDrawable getGradientDrawable(){
        int[] colors = {ThemeColors.getPrimaryColor(),ThemeColors.getSupplementaryColor()};
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);

        return shape;
    }

	/**
	 * Same stroke and corner radius as the member card shape, but filled with the stroke color, so
	 * the button shows as a solid rounded block.
	 */
	public GradientDrawable getReconnectDrawable(){
		GradientDrawable shape = new GradientDrawable();
		shape.setStroke(DimensionUtils.pxToDp(4, getContext().getResources().getDisplayMetrics()), ThemeColors.getGlobalBrightColor());
		shape.setColor(ThemeColors.getGlobalBrightColor());
		shape.setCornerRadius(90);

		return shape;
	}
}
