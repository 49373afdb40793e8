/*
 * Pairs a map marker with the shop record it was created for, so a marker found by its id can be
 * traced back to its shop.
 */
package com.torlanix.o2oshop.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.torlanix.data.model.newo2o.LocationListDataList;

/**
 * Marker object + ShopDetail
 */
public class ShopMarker {

	private Marker marker;
	private LocationListDataList shop;

	public ShopMarker(Marker marker, LocationListDataList shop) {
		this.marker = marker;
		this.shop = shop;
	}

	public Marker getMarker() {
		return marker;
	}

	public LocationListDataList getShop() {
		return shop;
	}

	/**
	 * Builds a new LatLng from the marker's current position.
	 */
	public LatLng getLatLng() {
		return new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
	}
}
