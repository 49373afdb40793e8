/*
 * Binds one discount promotion row. The row gets its name, an ending-soon or newest tag, a
 * member-tier line for CRM member tier promotions, the date range, and a strip of fixed-size
 * thumbnails that is rebuilt on each bind. Taps on the navigation area and on the image strip are
 * passed to the adapter's click listener together with the bound item.
 */
package com.torlanix.promote.discount.adapter;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.salepagev2info.SalePageList;
import com.torlanix.data.model.promotion.helper.PromotionDiscountUtils;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.promote.PromotionTargetType;
import com.torlanix.promote.discount.PromotionDiscountAdapter;
import com.torlanix.promote.discount.PromotionDiscountBaseViewHolder;
import com.torlanix.promote.discount.model.PromotionDiscountListItem;

public class PromotionDiscountViewHolder extends PromotionDiscountBaseViewHolder<PromotionDiscountListItem> {
    private PromotionDiscountAdapter.OnItemClickListener clickListener;
    private TextView titleText;
    private TextView tagText;
    private TextView timeText;
    private LinearLayout imageLayout;
    private RelativeLayout navigateLayout;
    private TextView memberLevelText;
    /**
     * Read once in the constructor and used for the dp-to-pixel conversion of each thumbnail.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Captured when the holder is created, not when it binds; recycled holders judge both 24-hour
     * windows against this moment, so a long-lived holder compares against an older time.
     */
    private long creationTime = System.currentTimeMillis();

    public PromotionDiscountViewHolder(View itemView, PromotionDiscountAdapter.OnItemClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        titleText = itemView.findViewById(AppResources.id.promotion_discount_item_title);
        tagText = itemView.findViewById(AppResources.id.promotion_discount_item_tag);
        timeText = itemView.findViewById(AppResources.id.promotion_discount_item_start_end_time);
        imageLayout = itemView.findViewById(AppResources.id.promotion_discount_img_layout);
        navigateLayout = itemView.findViewById(AppResources.id.promotion_discount_navigate_layout);
        memberLevelText = itemView.findViewById(AppResources.id.member_level);
        displayMetrics = itemView.getContext().getResources().getDisplayMetrics();
    }

    @Override
    public void bind(final PromotionDiscountListItem item) {
        super.bind(item);
        // Clears the thumbnails of the previous bind; without this a recycled holder would keep
        // its old images in front of the new ones.
        imageLayout.removeAllViews();
        titleText.setText(item.getName());

        // The ending-soon check runs first, so a promotion that both starts and ends within 24
        // hours shows only the ending tag.
        if (isEndingWithin24h(item.getEndTime())) {
            tagText.setText(itemView.getContext().getString(AppResources.string.promotion_discount_coming_to_end_tag));
            tagText.setVisibility(View.VISIBLE);
        } else if (isStartingWithin24h(item.getStartTime())) {
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(itemView.getContext().getString(AppResources.string.promotion_discount_newest_tag));
        } else {
            tagText.setVisibility(View.GONE);
        }

        // The member-tier line is shown only for CrmMemberTierTotalPrice promotions, because
        // getMemberLevelText reads the promotion's first member tier.
        if (PromotionTargetType.CrmMemberTierTotalPrice.name().equals(item.getType())) {
            memberLevelText.setVisibility(View.VISIBLE);
            memberLevelText.setText(itemView.getContext()
                    .getString(AppResources.string.promotion_member_loyalty, item.getMemberLevelText(itemView.getContext())));
        } else {
            memberLevelText.setVisibility(View.GONE);
        }

        // Both sides come from the list item's formatted date text, joined by a tilde.
        String timeTextString = item.getStartDateText() + "~" + item.getEndDateText();
        timeText.setText(timeTextString);

        // Get images
        int imageNumber = item.getSalePageList().size();
        // An empty sale page list hides the whole strip; the list itself must not be null, since
        // size() is called on it.
        if (imageNumber == 0) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            // Exactly four images are cut to three; every other count is shown in full, so five
            // images show all five.
            if (imageNumber == 4) {
                // if have 4 images don't show 4th, only 3 images
                imageNumber = 3;
            }
            for (int i = 0; i < imageNumber; i++) {
                ImageView imageView = new ImageView(itemView.getContext());
                // Each thumbnail is 94 by 94 dp with a 7 dp right margin, converted to pixels with
                // the holder's display metrics.
                int widthPx = DimensionUtils.dpToPx(94f, displayMetrics);
                int heightPx = DimensionUtils.dpToPx(94f, displayMetrics);
                int marginPx = DimensionUtils.dpToPx(7f, displayMetrics);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPx, heightPx);
                params.rightMargin = marginPx;
                // The stored image URL is prefixed with "https:", so it must arrive without a
                // scheme.
                ImageLoader.getInstance(itemView.getContext())
                        .load("https:" + item.getSalePageList().get(i).getSalePageImageUrl(), imageView);
                imageLayout.addView(imageView, params);
            }
        }

        // Listeners are replaced on every bind so that each tap reports the item bound now and not
        // an earlier one.
        navigateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(item);
            }
        });

        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemPictureClick(item);
            }
        });
    }

    /**
     * Both window checks delegate to PromotionDiscountUtils and use creationTime as the reference
     * instant.
     */
    private boolean isStartingWithin24h(long startTime) {
        return PromotionDiscountUtils.isStartTimeLessThan24hours(creationTime, startTime);
    }

    private boolean isEndingWithin24h(long endTime) {
        return PromotionDiscountUtils.isEndTimeLessThan24hours(creationTime, endTime);
    }
}
