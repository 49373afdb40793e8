/*
 * Defines the three row holders the reward point adapter creates: a period header, a numbered
 * circular gift cell and a bottom text row. Each subclass binds its own item type through the
 * typed bind method. The gift cell turns an item's available and redeemed flags into one of four
 * color schemes on its circle background and runs the item's action on tap. The bottom row shows
 * the member's point total only above 50.
 */
package com.torlanix.rewardpoint.view;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.rewardpoint.model.BottomTextItem;
import com.torlanix.rewardpoint.model.PeriodItem;
import com.torlanix.rewardpoint.model.RewardGiftItem;
import com.torlanix.rewardpoint.model.RewardGiftStatus;
import com.torlanix.textstyle.BoldSpanDecorator;
import com.torlanix.textstyle.ColoredText;
import com.torlanix.textstyle.ConcatText;
import com.torlanix.textstyle.PlainText;
import com.torlanix.textstyle.SizedText;

public abstract class RewardPointViewHolder<T extends RewardGiftStatus> extends RecyclerView.ViewHolder {

    public abstract void bind(T item, int position);

    public RewardPointViewHolder(View v) {
        super(v);
    }

    /**
     * Stroke is 3dp. Each holder styles its own mutated copy of the view background.
     */
    private static void applyCircleStyle(GradientDrawable circleDrawable, int strokeColor, int backgroundColor){
        circleDrawable.setColor(backgroundColor);
        circleDrawable.setStroke(DimensionUtils.dpToPx(3.0f, TorlaNixApp.getAppResources().getDisplayMetrics()), strokeColor);
    }

    /**
     * Shows the activity and exchange date ranges in two text views.
     */
    public static class PeriodViewHolder extends RewardPointViewHolder<PeriodItem> {

        TextView activityTime;
        TextView exchangeTime;

        public PeriodViewHolder(View v) {
            super(v);
            activityTime = (TextView) v.findViewById(AppResources.IdRes2.activity_time);
            exchangeTime = (TextView) v.findViewById(AppResources.IdRes2.exchange_time);
        }

        @Override public void bind(PeriodItem item, int position) {
            activityTime.setText(item.getActivityTime());
            exchangeTime.setText(item.getExchangeTime());
        }
    }

    /**
     * Shows one point number in a circle whose colors follow the item's flags. It keeps the bound
     * item so a tap can run that item's action.
     */
    public static class GiftViewHolder extends RewardPointViewHolder<RewardGiftItem> implements View.OnClickListener {

        TextView numberText;
        /**
         * A copy of the background for this holder only, so restyling one cell leaves other cells
         * that use the same background resource unchanged.
         */
        GradientDrawable circleBackground;
        RewardGiftItem item;

        public GiftViewHolder(View v) {
            super(v);
            numberText = (TextView) v.findViewById(AppResources.IdRes2.rewardpoint_number);
            // mutate() detaches this drawable's state from other views using the same resource,
            // and getCurrent() picks the drawable in use when the background is a container; the
            // cast expects a GradientDrawable.
            circleBackground = (GradientDrawable) numberText.getBackground().mutate().getCurrent();

            // Fixes the circle at 44dp square, converted to pixels with this view's display
            // metrics.
            int argDimens = DimensionUtils.dpToPx(44.0f, v.getContext().getResources().getDisplayMetrics());
            circleBackground .setSize(argDimens, argDimens);
        }

        @Override
        public void bind(RewardGiftItem item, int position) {
            // Kept so that onClick acts on the row shown now, not on a row from an earlier bind of
            // this reused holder.
            this.item = item;
            // Available and redeemed gives white text on the finished fill with a theme stroke and
            // a click listener. Available only gives a gray stroke on the cart fill, also
            // clickable. Redeemed only, and neither flag, get white text and a stroke in the app
            // background color on the finished or the cart fill, with no listener of their own.
            switch(getState(item)) {
                case STATE_REDEEM_GIFT:
                    numberText.setTextColor(TorlaNixApp.getAppContext().getResources().getColor(AppResources.ColorRes.white));
                    applyCircleStyle(circleBackground, ThemeColors.getToBeConfirmedZ() , itemView.getResources().getColor(AppResources.ColorRes.bg_point_finished));
                    numberText.setOnClickListener(this);
                    break;
                case STATE_AVAILABLE_GIFT:
                    numberText.setTextColor(TorlaNixApp.getAppContext().getResources().getColor(AppResources.ColorRes.reward_point_number));
                    applyCircleStyle(circleBackground, TorlaNixApp.getAppResources().getColor(AppResources.ColorRes.line_gray), TorlaNixApp.getAppResources().getColor(AppResources.ColorRes.cart_bg));
                    numberText.setOnClickListener(this);
                    break;
                // No listener is set in the last two states, but one left by an earlier bind stays
                // on the view. onClick then finds a null action for cells built without one and
                // does nothing.
                case STATE_REDEEMED_SINGLE:
                    numberText.setTextColor(TorlaNixApp.getAppContext().getResources().getColor(AppResources.ColorRes.white));
                    applyCircleStyle(circleBackground, TorlaNixApp.getAppResources().getColor(AppResources.ColorRes.torlanix_bg), itemView.getResources().getColor(AppResources.ColorRes.bg_point_finished));
                    break;
                case STATE_REDEEMED_MULTI:
                    numberText.setTextColor(TorlaNixApp.getAppContext().getResources().getColor(AppResources.ColorRes.white));
                    applyCircleStyle(circleBackground, TorlaNixApp.getAppResources().getColor(AppResources.ColorRes.torlanix_bg), TorlaNixApp.getAppResources().getColor(AppResources.ColorRes.cart_bg));
                    break;
            }
            // The number is set after the styling, in every state.
            numberText.setText(Integer.toString(item.getPointCount()));
        }

        @Override public void onClick(View v) {
            getPosition();
            // item is null only before the first bind, and action is null for cells built without
            // one.
            if (item != null) {
                Runnable action = item.getAction();
                if (action != null) {
                    action.run();
                }
            }
        }

        private static final int STATE_REDEEM_GIFT = 0;
        private static final int STATE_AVAILABLE_GIFT = 1;
        private static final int STATE_REDEEMED_SINGLE = 2;
        private static final int STATE_REDEEMED_MULTI = 3;

        /**
         * Picks one of four states from two flags: for example, available but not redeemed gives
         * STATE_AVAILABLE_GIFT, and neither flag gives STATE_REDEEMED_MULTI.
         */
        private int getState(RewardGiftStatus item) {
            if(item.isAvailable()) {
                return item.isRedeemed() ? STATE_REDEEM_GIFT : STATE_AVAILABLE_GIFT;
            } else {
                return item.isRedeemed() ? STATE_REDEEMED_SINGLE : STATE_REDEEMED_MULTI;
            }
        }
    }

    /**
     * Shows a sentence with the member's point total, or hides its layout when the total fits
     * within the grid.
     */
    public static class BottomTextViewHolder extends RewardPointViewHolder<BottomTextItem> {

        RelativeLayout bottomTextLayout;
        TextView activityTimeName;

        public BottomTextViewHolder(View v) {
            super(v);
            bottomTextLayout = (RelativeLayout) v.findViewById(AppResources.IdRes2.bottom_text_layout);
            activityTimeName = (TextView) v.findViewById(AppResources.IdRes2.activity_time_name);
        }

        @Override public void bind(BottomTextItem item, int position) {
            // 50 matches the grid's cap, so the total shows only when the grid cannot show every
            // point: a member at 73 sees it, one at 50 does not.
            if(item.getMemberPoint() <= 50) {
                bottomTextLayout.setVisibility(View.GONE);
            } else {
                bottomTextLayout.setVisibility(View.VISIBLE);
                activityTimeName.setText(buildBottomText(String.valueOf(item.getMemberPoint())));
            }
        }

        private CharSequence buildBottomText(String currentPoint) {
            // The number is red, bold and sized from 20sp converted to pixels and back to dp, and
            // it is placed after the lead-in string. TextUtils.concat then adds the trailing
            // string while keeping the spans of the first part.
            ColoredText nowPoint = new ColoredText(new PlainText(currentPoint),
                    TorlaNixApp.getAppContext().getResources().getColor(AppResources.ColorRes.product_red));
            SizedText sizedPoint = new SizedText(nowPoint, DimensionUtils.pxToDp(
                    DimensionUtils.spToPx(20.0f, TorlaNixApp.getAppResources().getDisplayMetrics()), TorlaNixApp.getAppResources().getDisplayMetrics()));
            BoldSpanDecorator boldText = new BoldSpanDecorator(sizedPoint);
            CharSequence bottomPoint = new ConcatText(
                    TorlaNixApp.getAppContext().getString(AppResources.StringRes2.rewardpoint_bottom_text), boldText).build();
            CharSequence bottomPointText = TorlaNixApp.getAppContext().getString(AppResources.StringRes2.rewardpoint_bottom_pointtext);

            return TextUtils.concat(bottomPoint, bottomPointText);
        }
    }
}
