/*
 * Binds rows of the store list. StoreViewHolder fills a row from a LocationListDataList: a title
 * with the city or an other-countries label, the address, a tappable phone number, a distance from
 * the given location, the store image, and a click passed to the adapter's StoreClickListener.
 * EmptyViewHolder leaves its view as inflated. linkifyPhone underlines the whole number and dials
 * it when tapped.
 */
package com.torlanix.o2oshop.location;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.newo2o.LocationListDataList;
import com.torlanix.locator.PhoneDialer;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.location.LocationTracker;
import com.torlanix.module.base.utils.StringUtils;

public abstract class LocationViewHolder<T extends LocationListDataList> extends RecyclerView.ViewHolder {

    public LocationViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The adapter calls this for each position. A false showDistance blanks the distance whatever
     * was computed.
     */
    public abstract void bind(Context context, LocationListDataList item, final StoreListAdapter.StoreClickListener listener,
                              Location location, boolean showDistance);

    public static class StoreViewHolder extends LocationViewHolder<LocationListDataList> {

        private ImageView pictureView;
        private TextView titleView;
        private TextView addressView;
        private TextView telView;
        private TextView distanceView;

        private LocationTracker locationHelper;

        public StoreViewHolder(View itemView) {
            super(itemView);

            this.pictureView = (ImageView) itemView.findViewById(AppResources.IdRes.o2o_newstore_list_item_pic);
            this.titleView = (TextView) itemView.findViewById(AppResources.IdRes.o2o_newstore_list_item_title);
            this.addressView = (TextView) itemView.findViewById(AppResources.IdRes.o2o_newstore_list_item_addr);
            this.telView = (TextView) itemView.findViewById(AppResources.IdRes.o2o_newstore_list_item_tel);
            this.distanceView = (TextView) itemView.findViewById(AppResources.IdRes.o2o_newstore_list_item_dis);
        }

        @Override
        public void bind(final Context context, final LocationListDataList item, final StoreListAdapter.StoreClickListener listener,
                         Location location, boolean showDistance) {
            this.locationHelper = LocationTracker.getInstance();

            // A getDomestic of 0 puts the other-countries label before the name instead of the
            // city.
            if (item.getDomestic() == 0) {
                this.titleView.setText(context.getString(AppResources.StringRes.o2o_shop_other_countries) + "/" + item.getName());
            } else {
                this.titleView.setText(item.getCityName() + "/" + item.getName());
            }

            this.addressView.setText(item.getAddress());

            String telText = "";
            // Tel wins over mobile, and both blank hides the line. With prepend "02" and tel
            // "1234" the text is "(02)1234".
            if (StringUtils.isBlank(item.getTel()) && StringUtils.isBlank(item.getMobile())) {
                this.telView.setVisibility(View.GONE);
            } else {
                if (!StringUtils.isBlank(item.getTel())) {
                    if (!StringUtils.isBlank(item.getTelPrepend())) {
                        telText = "(" + item.getTelPrepend() + ")" + item.getTel();
                    } else {
                        telText = item.getTel();
                    }
                } else if (!StringUtils.isBlank(item.getMobile())) {
                    telText = item.getMobile();
                }

                this.telView.setText(linkifyPhone(telText));
                this.telView.setSingleLine(true);
                this.telView.setVisibility(View.VISIBLE);
                // LinkMovementMethod is what lets the ClickableSpan from linkifyPhone receive
                // taps.
                this.telView.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // A distance needs a non-blank city, an enabled tracker and a non-null location;
            // otherwise the field stays empty. It is cleared first because holders are reused.
            if(!StringUtils.isBlank(item.getCityName())) {
                this.distanceView.setText("");
                if(this.locationHelper.isLocationEnabled() && location != null) {
                    double distance = 0;
                    if(item.getDistance() != null) {
                        // A distance string from the server is scaled by 100000: "0.5" becomes
                        // 50000, which formatDistance shows as 50 in the km unit.
                        distance = Double.parseDouble(item.getDistance()) * 100000;
                    } else {
                        // Otherwise the straight-line distance in meters is computed locally.
                        float[] distanceList = this.computeDistances(item, location);

                        distance = distanceList[0];
                    }

                    String distanceValue = this.formatDistance(distance, context);
                    if(!StringUtils.isBlank(distanceValue) && !StringUtils.isBlank(item.getCityName())) {
                        this.distanceView.setText(distanceValue);
                    }
                }
            } else {
                this.distanceView.setText("");
            }

            // Applied after the computation, so a false flag always wins.
            if (!showDistance) {
                this.distanceView.setText("");
            }

            ImageLoader.getInstance(context).load(item.getImageUrl(), this.pictureView);

            // The listener may be null, in which case taps do nothing.
            this.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onStoreClick(item);
                    }
                }
            });
        }

        /**
         * Values above 1000 use the km unit: floor(d/1000) + (d%1000)/1000 equals d/1000, so 2500
         * gives 2.5. Exactly 1000 is not above the threshold, so it prints as 1000 with the m
         * unit, rounded to a whole number by the "#" pattern.
         */
        private String formatDistance(double distance, Context context) {
            if (distance / 1000 > 1) {
                distance = Math.floor(distance / 1000) + (distance % 1000) / 1000;
                return StringUtils.formatDecimal(distance) + context.getString(AppResources.StringRes.o2o_shop_map_distance_unit_km);
            } else {
                return StringUtils.formatWithPattern(distance, "#") + context.getString(AppResources.StringRes.o2o_shop_map_distance_unit_m);
            }
        }

        /**
         * Store coordinates arrive as strings and are parsed. Location.distanceBetween writes the
         * meters into element 0, and a one-element array receives no bearings.
         */
        private float[] computeDistances(LocationListDataList result, Location location) {
            Double dLat1 = Double.parseDouble(result.getLatitude());
            Double dLng1 = Double.parseDouble(result.getLongitude());
            Double dLat2 = location.getLatitude();
            Double dLng2 = location.getLongitude();
            float[] distance = new float[1];
            Location.distanceBetween(dLat1, dLng1, dLat2, dLng2, distance);
            return distance;
        }
    }

    public static class EmptyViewHolder extends LocationViewHolder<LocationListDataList> {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Context context, LocationListDataList item, StoreListAdapter.StoreClickListener listener,
                         Location location, boolean showDistance) {

        }
    }

    /**
     * The underline and the ClickableSpan both cover the whole text. On tap the span dials the
     * TextView's text at that moment.
     */
    private static SpannableString linkifyPhone (String phone) {
        SpannableString ss = new SpannableString(phone);
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (widget instanceof TextView) {
                    PhoneDialer phoneDialer = new PhoneDialer(((TextView)widget).getText());
                    phoneDialer.dial(widget.getContext());
                }
            }
        }, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
