/*
 * RecyclerView adapter for the list of reward activities. Each row shows the activity's name, its
 * start and end dates joined with "~", the gift exchange deadline inserted into a string resource,
 * and an image. The whole row is clickable and passes its activity to RewardPointClickListener.
 * Dates are formatted on every bind into fields of the holder and used right away.
 */
package com.torlanix.rewardpoint;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.reward.RewardPointList;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.reward.util.DateFormatHelper;
import com.torlanix.ad.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RewardPointListAdapter extends RecyclerView.Adapter<RewardPointListAdapter.RewardPointViewHolder> {

    /**
     * Holds the reference it is given; setRewardPoints swaps it without notifying.
     */
    private List<RewardPointList> rewardPoints;
    private RewardPointClickListener listener;

    public RewardPointListAdapter(List<RewardPointList> rewardPoints, RewardPointClickListener listener) {
        this.rewardPoints = rewardPoints;
        this.listener = listener;
    }

    /**
     * The caller has to call notifyDataSetChanged afterwards, as RewardPointListFragment does.
     */
    public void setRewardPoints(ArrayList<RewardPointList> rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    public interface RewardPointClickListener {
        void onRewardPointClick(RewardPointList rewardPoint);
    }

    @Override
    public RewardPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.rewardpoint_list_item,
                parent,
                false);
        return new RewardPointViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RewardPointViewHolder holder, int position) {
        // The listener may be null; the click handler checks for that before calling it.
        holder.bind(rewardPoints.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return rewardPoints.size();
    }


    public static class RewardPointViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView activityName;
        private TextView activityDate;
        private TextView giftDate;
        /**
         * Scratch values that formatDates writes and bind reads straight away; each bind
         * overwrites them.
         */
        private String startDate;
        private String endDate;
        private String exchangeEndDate;
        private View rootView;

        public RewardPointViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            image = (ImageView) itemView.findViewById(AppResources.IdRes2.rewardpoint_img);
            activityName = (TextView) itemView.findViewById(AppResources.IdRes2.reward_activity_name);
            activityDate = (TextView) itemView.findViewById(AppResources.IdRes2.reward_activity_date);
            giftDate = (TextView) itemView.findViewById(AppResources.IdRes2.reward_activity_giftdate);
        }

        public void bind(final RewardPointList rewardPoint, final RewardPointClickListener listener) {
            activityName.setText(rewardPoint.getName());
            formatDates(rewardPoint);
            // The dates use the year-month-day pattern, joined as start~end.
            activityDate.setText(startDate + "~" + endDate);
            // The exchange deadline, in month-day form, is the format argument of the
            // rewardpoint_gift_date string.
            giftDate.setText(TorlaNixApp.getAppContext().getString(AppResources.StringRes2.rewardpoint_gift_date,
                    exchangeEndDate));
            ImageLoader.getInstance(itemView.getContext())
                    .load("https:" + rewardPoint.getImageUrl(), this.image);

            // Set again on every bind so that a recycled row reports the activity it now shows.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRewardPointClick(rewardPoint);
                    }
                }
            });
        }

        /**
         * Each getTimeLong value goes to Date(long), which takes milliseconds since the epoch;
         * start and end use the Ymd pattern and the exchange end uses the Md pattern.
         */
        private void formatDates(RewardPointList rewardPoint) {
            startDate = AppUtils.formatDateWithPattern(new Date(rewardPoint.getStartDate().getTimeLong()),
                    DateFormatHelper.getYmdFormat());
            endDate = AppUtils.formatDateWithPattern(new Date(rewardPoint.getEndDate().getTimeLong()),
                    DateFormatHelper.getYmdFormat());
            exchangeEndDate = AppUtils
                    .formatDateWithPattern(new Date(rewardPoint.getExchangeEndDate().getTimeLong()),
                            DateFormatHelper.getMdFormat());
        }
    }

}
