/*
 * Gson target for a member record: four nested objects, a member code and two lists of rows.
 * Everything is read through getters except the two lists, which are public fields. The whole tree
 * can also be parceled: writeToParcel emits the four nested objects with writeParcelable, then the
 * code string, then the two lists with writeTypedList, and the Parcel constructor reads them back
 * in exactly that order. Each nested static class follows the same pattern for its own string
 * fields, so any change to a field list has to be made in both its write method and its Parcel
 * constructor.
 */
package com.torlanix.data.model.memberzone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One member's VIP record: status, personal info, shop member card, trade sums and the
 * extra consume rows (custom rules and channels) shown in the member zone.
 */
public class VipMemberData implements Parcelable {

    /**
     * Each nested object is private and has only a getter, so it is set only by Gson or by the
     * Parcel constructor.
     */
    @SerializedName("VipMember")
    @Expose
    private VipMember vipMember;

    @SerializedName("VipMemberInfo")
    @Expose
    private VipMemberInfo vipMemberInfo;

    @SerializedName("VipShopMemberCard")
    @Expose
    private VipShopMemberCard vipShopMemberCard;

    /**
     * TradesInfo here is the separate top-level class, parceled through its own CREATOR.
     */
    @SerializedName("TradesInfo")
    @Expose
    private TradesInfo tradesInfo;

    @SerializedName("MemberCode")
    @Expose
    private String memberCode;

    /**
     * The two lists are public, so callers can read and replace them directly; each is null when
     * the JSON lacks its key.
     */
    @SerializedName("VipMemberCustomRuleList")
    @Expose
    public List<VipMemberCustomRule> mVipMemberCustomRuleList;

    @SerializedName("VipMemberChannelList")
    @Expose
    public List<VipMemberChannel> mVipMemberChannelList;

    public VipMemberData() {
    }

    public VipMember getVipMember() {
        return vipMember;
    }

    public VipMemberInfo getVipMemberInfo() {
        return vipMemberInfo;
    }

    public VipShopMemberCard getVipShopMemberCard() {
        return vipShopMemberCard;
    }

    public TradesInfo getTradesInfo() {
        return tradesInfo;
    }

    public String getMemberCode() {
        return memberCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each object's class name first, so null nested objects are
        // allowed and are read back as null.
        dest.writeParcelable(this.vipMember, flags);
        dest.writeParcelable(this.vipMemberInfo, flags);
        dest.writeParcelable(this.vipShopMemberCard, flags);
        dest.writeParcelable(this.tradesInfo, flags);
        dest.writeString(this.memberCode);
        // writeTypedList writes a length and then each element without its class name, so the
        // reader must supply the matching CREATOR. A null list is written as a length of -1 and
        // rebuilt as null.
        dest.writeTypedList(this.mVipMemberCustomRuleList);
        dest.writeTypedList(this.mVipMemberChannelList);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected VipMemberData(Parcel in) {
        // Each readParcelable is given its own class's loader so the platform can locate that
        // class's CREATOR.
        this.vipMember = in.readParcelable(VipMember.class.getClassLoader());
        this.vipMemberInfo = in.readParcelable(VipMemberInfo.class.getClassLoader());
        this.vipShopMemberCard = in.readParcelable(VipShopMemberCard.class.getClassLoader());
        this.tradesInfo = in.readParcelable(TradesInfo.class.getClassLoader());
        this.memberCode = in.readString();
        // The CREATORs passed here must match the list element types written above; otherwise the
        // element fields would be read with the wrong layout.
        this.mVipMemberCustomRuleList = in.createTypedArrayList(VipMemberCustomRule.CREATOR);
        this.mVipMemberChannelList = in.createTypedArrayList(VipMemberChannel.CREATOR);
    }

    public static final Parcelable.Creator<VipMemberData> CREATOR = new Parcelable.Creator<VipMemberData>() {
        @Override
        public VipMemberData createFromParcel(Parcel source) {
            return new VipMemberData(source);
        }

        @Override
        public VipMemberData[] newArray(int size) {
            return new VipMemberData[size];
        }
    };

    /**
     * Membership status; StatusTypeDef is the member level label (see MemberLevel).
     */
    public static class VipMember implements Parcelable {

        /**
         * StatusTypeDef is kept as a plain string; nothing in this class maps it to a level.
         */
        @SerializedName("StatusTypeDef")
        @Expose
        private String statusTypeDef;

        public VipMember() {
        }

        public String getStatusTypeDef() {
            return statusTypeDef;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This single string is the whole Parcel layout of this class.
            dest.writeString(this.statusTypeDef);
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected VipMember(Parcel in) {
            this.statusTypeDef = in.readString();
        }

        public static final Parcelable.Creator<VipMember> CREATOR = new Parcelable.Creator<VipMember>() {
            @Override
            public VipMember createFromParcel(Parcel source) {
                return new VipMember(source);
            }

            @Override
            public VipMember[] newArray(int size) {
                return new VipMember[size];
            }
        };
    }

    /**
     * A shop-defined consume row: title and display value.
     */
    public static class VipMemberCustomRule implements Parcelable {

        /**
         * Both values are strings, so RuleValue is shown as the server formats it; nothing here
         * parses it as a number.
         */
        @SerializedName("RuleTitle")
        @Expose
        private String ruleTitle;

        @SerializedName("RuleValue")
        @Expose
        private String ruleValue;

        public VipMemberCustomRule() {
        }

        public String getRuleTitle() {
            return ruleTitle;
        }

        public String getRuleValue() {
            return ruleValue;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The title is written before the value and read back in that order.
            dest.writeString(this.ruleTitle);
            dest.writeString(this.ruleValue);
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected VipMemberCustomRule(Parcel in) {
            this.ruleTitle = in.readString();
            this.ruleValue = in.readString();
        }

        public static final Parcelable.Creator<VipMemberCustomRule> CREATOR = new Parcelable.Creator<VipMemberCustomRule>() {
            @Override
            public VipMemberCustomRule createFromParcel(Parcel source) {
                return new VipMemberCustomRule(source);
            }

            @Override
            public VipMemberCustomRule[] newArray(int size) {
                return new VipMemberCustomRule[size];
            }
        };
    }

    /**
     * Consume total of one sales channel; ChannelType "location" marks the stores.
     */
    public static class VipMemberChannel implements Parcelable {

        @SerializedName("ChannelName")
        @Expose
        private String channelName;

        @SerializedName("ChannelValue")
        @Expose
        private String channelValue;

        /**
         * ChannelType is a plain string with no check against known values here; a missing key
         * leaves it null.
         */
        @SerializedName("ChannelType")
        @Expose
        private String channelType;

        public VipMemberChannel() {
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelValue() {
            return channelValue;
        }

        public String getChannelType() {
            return channelType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The three strings go out in name, value, type order, and the constructor must read
            // them the same way. Swapped strings would not fail; they would only show the wrong
            // text.
            dest.writeString(this.channelName);
            dest.writeString(this.channelValue);
            dest.writeString(this.channelType);
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected VipMemberChannel(Parcel in) {
            this.channelName = in.readString();
            this.channelValue = in.readString();
            this.channelType = in.readString();
        }

        public static final Parcelable.Creator<VipMemberChannel> CREATOR = new Parcelable.Creator<VipMemberChannel>() {
            @Override
            public VipMemberChannel createFromParcel(Parcel source) {
                return new VipMemberChannel(source);
            }

            @Override
            public VipMemberChannel[] newArray(int size) {
                return new VipMemberChannel[size];
            }
        };
    }
}
