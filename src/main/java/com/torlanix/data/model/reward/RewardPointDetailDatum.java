/*
 * Gson target for the Data object of the activity detail response, which RewardPointDetailRoot
 * wraps. It holds the activity's texts, two date ranges as TorlanixDate values, and two lists of
 * Parcelable elements. The class itself is not Parcelable, so only the list elements can go into a
 * Parcel.
 */
package com.torlanix.data.model.reward;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.gson.TorlanixDate;

import java.util.ArrayList;

/**
 * A reward point activity: its texts, periods, the gifts to exchange (by points) and the stores
 * taking part.
 */
public class RewardPointDetailDatum {

    @SerializedName("Id")
    @Expose
    private int id;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("Description")
    @Expose
    private String description;

    @SerializedName("Note")
    @Expose
    private String note;

    /**
     * Two separate date ranges are kept, the activity's own period and the exchange period, and
     * nothing here checks how they relate to each other.
     */
    @SerializedName("StartDate")
    @Expose
    private TorlanixDate startDate;

    @SerializedName("EndDate")
    @Expose
    private TorlanixDate endDate;

    @SerializedName("ExchangeStartDate")
    @Expose
    private TorlanixDate exchangeStartDate;

    @SerializedName("ExchangeEndDate")
    @Expose
    private TorlanixDate exchangeEndDate;

    /**
     * Neither list has an initializer, so each is null, not empty, when its key is absent. The
     * getters return the live lists.
     */
    @SerializedName("RewardPointGiftList")
    @Expose
    private ArrayList<RewardPointGiftList> rewardPointGiftLists;

    @SerializedName("RewardPointStoreList")
    @Expose
    private ArrayList<RewardPointStoreList> rewardPointStoreLists;

    public RewardPointDetailDatum() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getNote() {
        return note;
    }

    public TorlanixDate getStartDate() {
        return startDate;
    }

    public TorlanixDate getEndDate() {
        return endDate;
    }

    public TorlanixDate getExchangeStartDate() {
        return exchangeStartDate;
    }

    public TorlanixDate getExchangeEndDate() {
        return exchangeEndDate;
    }

    public ArrayList<RewardPointGiftList> getRewardPointGiftLists() {
        return rewardPointGiftLists;
    }

    public ArrayList<RewardPointStoreList> getRewardPointStoreLists() {
        return rewardPointStoreLists;
    }
}
