/*
 * Gson target for one entry of RewardPointRoot's activity list; the three dates are TorlanixDate
 * values parsed from their keys.
 */
package com.torlanix.data.model.reward;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.gson.TorlanixDate;

/**
 * One reward point activity in the list: name, picture and its activity and exchange periods.
 */
public class RewardPointList {

    /**
     * Primitives stay 0 and references stay null when their keys are absent.
     */
    @SerializedName("Id")
    @Expose
    private int id;

    @SerializedName("Name")
    @Expose
    private String name;

    /** Scheme-relative URL ("//host/path"). */
    @SerializedName("ImageUrl")
    @Expose
    private String imageUrl;

    @SerializedName("StartDate")
    @Expose
    private TorlanixDate startDate;

    @SerializedName("EndDate")
    @Expose
    private TorlanixDate endDate;

    /**
     * Only the end of the exchange period is held here; RewardPointDetailDatum holds both its
     * start and its end.
     */
    @SerializedName("ExchangeEndDate")
    @Expose
    private TorlanixDate exchangeEndDate;

    public RewardPointList() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public TorlanixDate getStartDate() {
        return startDate;
    }

    public TorlanixDate getEndDate() {
        return endDate;
    }

    public TorlanixDate getExchangeEndDate() {
        return exchangeEndDate;
    }
}
