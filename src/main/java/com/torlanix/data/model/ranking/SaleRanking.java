/*
 * The public data list has no initializer, so it is null until filled.
 */
package com.torlanix.data.model.ranking;

import java.util.ArrayList;

/**
 * The shop's hot sale ranking, best seller first.
 */
public class SaleRanking {

    public ArrayList<SaleRankingData> data;
}
