/*
 * Shows shops as markers on a map, with overlay buttons that frame the selected shop together with
 * the user and that start navigation to it. The shop list and a ShopType come from the arguments
 * in onCreate. On each onStart the fragment requests the map. Once the map is ready, it registers
 * a location callback, builds the overlay, wires the marker listeners, adds the markers and places
 * the user's marker. Marker clicks and both buttons share the selection state (selectedShop,
 * firstShop). onStop removes the overlay and releases the tracker.
 */
package com.torlanix.o2oshop.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torlanix.AppResources;
import com.torlanix.ad.AppUtils;
import com.torlanix.data.model.newo2o.LocationListDataList;
import com.torlanix.module.base.fragment.FragmentNavigator;
import com.torlanix.module.base.location.LocationTracker;
import com.torlanix.module.base.utils.PlayServicesUtils;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.o2oshop.BaseMapFragment;
import com.torlanix.theme.ViewTintUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StoreMapFragment extends BaseMapFragment {

	/**
	 * Shared tracker instance whose callback is replaced on every onMapReady.
	 */
	private LocationTracker locationProvider;
	/**
	 * Filled once in onCreate; the map is only set up when it holds at least one shop.
	 */
	private ArrayList<LocationListDataList> shopList = new ArrayList<>();
	/**
	 * Keyed by Marker id so the click listeners can map a clicked marker back to its shop; entries
	 * are never removed.
	 */
	private Map<String, ShopMarker> markerMap = new HashMap<>();
	/**
	 * Set once the camera has animated to firstShop, so later onMapReady passes do not refocus.
	 */
	private boolean focusedOnShop = false;
	/**
	 * Reset in onCreate so that only the first location fix in the fragment's life moves the
	 * camera.
	 */
	private boolean cameraCentered;
	private ShopType shopType;
	private Marker userMarker;
	/**
	 * The shop of the last marker clicked, or firstShop's shop once the locate button falls back
	 * to it; the navigate button targets it.
	 */
	private LocationListDataList selectedShop;
	private ViewGroup container;
	private FrameLayout overlay;
	private ImageView navButton;
	/**
	 * The first shop in list order that had coordinates; it is set only while still null, so it
	 * stays fixed once set.
	 */
	private ShopMarker firstShop;

	/**
	 * Info window clicks post the marker here, so the fragment transaction runs in a later
	 * message-loop pass rather than inside the map's click callback.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Marker marker = (Marker) msg.obj;
			openShopDetail(marker);
		}
	};

	private View.OnClickListener navigateListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The navigate button exists only when shopList is non-empty, so index 0 is present
			// here.
			if (selectedShop != null) {
				startActivity(createNavigationIntent(selectedShop));
			} else {
				startActivity(createNavigationIntent(shopList.get(0)));
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationProvider = LocationTracker.getInstance();
		readArguments(getArguments());
		setHasOptionsMenu(true);
		setStoreInfoTitle();
		cameraCentered = false;
	}

	private void readArguments(Bundle args) {
		// The "shopType" argument must hold a constant name such as "SHOP_TYPE_LIST", or valueOf
		// throws. The list argument must be non-null, or the loop throws.
		shopType = ShopType.valueOf(args.getString("shopType"));
		ArrayList<LocationListDataList> locationDataList = args.getParcelableArrayList("com.torlanix.o2oshop.shopList");
		for (LocationListDataList shop : locationDataList) {
			shopList.add(shop);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The overlay buttons are added to this parent, on top of the map view; when it is null no
		// buttons are built.
		this.container = container;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void addLocationButtons(GoogleMap googleMap) {
		if (container != null) {
			ImageView locationButton = createLocateButton(googleMap);
			LinearLayout ll = new LinearLayout(getContext());
			ll.setOrientation(LinearLayout.VERTICAL);

			// A full-size vertical layout with bottom-right gravity stacks the locate button above
			// the navigate button in the lower right corner.
			LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
					.MATCH_PARENT);
			ll.setLayoutParams(param);
			ll.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

			LayoutParams layoutParamsLocateButton = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
					.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so these gaps vary with screen density.
			layoutParamsLocateButton.setMargins(0, 0, 16, 10);
			locationButton.setLayoutParams(layoutParamsLocateButton);

			navButton = createNavigateButton();
			LayoutParams layoutParamsNavButton = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParamsNavButton.setMargins(0, 0, 16, 16);
			navButton.setLayoutParams(layoutParamsNavButton);

			ll.addView(locationButton);
			ll.addView(navButton);

			overlay = new FrameLayout(getContext());
			overlay.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
					.MATCH_PARENT));
			overlay.addView(ll);

			container.addView(overlay);

			// INVISIBLE keeps the button's space, so the navigate button stays in place when
			// neither the GPS nor the network provider is enabled.
			if (!isLocationEnabled()) {
				locationButton.setVisibility(View.INVISIBLE);
			}

		}
	}

	/**
	 * The overlay is rebuilt in every onMapReady after onStart and removed in onStop, so buttons
	 * do not stack up across resumes.
	 */
	private void removeOverlay() {
		if (container != null) {
			container.removeView(overlay);
		}
	}

	private LocationManager getLocationManager() {
		return (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	private boolean isLocationEnabled() {
		return getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER) ||
				getLocationManager().isProviderEnabled(LocationManager.NETWORK_PROVIDER);

	}

	private ImageView createLocateButton(final GoogleMap googleMap) {
		Context context = this.getContext();
		ImageView locationButton = new ImageView(context);

		locationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, a selected shop plus a known user position gives bounds spanning
				// both points. Without a position, the bounds collapse to the shop's single point.
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				// Falls back to the first shop with a marker and stores it as the selection, which
				// also changes the navigate target.
				if (selectedShop == null) {
					if (firstShop == null) {
						return;
					}
					selectedShop = firstShop.getShop();
				}

				builder.include(new LatLng(Double.parseDouble(selectedShop.getLatitude()),
						Double.parseDouble(selectedShop.getLongitude())));
				Location currentLocation = getCurrentLocation();
				if (currentLocation != null) {
					builder.include(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
				}
				// The 50 is pixel padding kept between the bounds and the map edges.
				googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
			}
		});

		locationButton.setBackgroundResource(AppResources.DrawableRes2.bg_icon_location_position);
		ViewTintUtils.setBackgroundLayerColor(locationButton, AppResources.IdRes2.bg_location_position, ThemeColors
				.getGlobalSideMenuBackgroundColor());

		return locationButton;
	}

	private ImageView createNavigateButton() {
		ImageView locationButton = new ImageView(this.getContext());
		locationButton.setOnClickListener(navigateListener);
		locationButton.setBackgroundResource(AppResources.DrawableRes2.bg_icon_location_navigate);
		ViewTintUtils.setBackgroundLayerColor(locationButton, AppResources.IdRes2.bg_location_navigate, ThemeColors
				.getGlobalSideMenuBackgroundColor());

		return locationButton;
	}

	/**
	 * getMapAsync is requested on every start, so the callback, overlay, listeners and markers are
	 * set up again after each stop.
	 */
	public void onStart() {
		super.onStart();

		getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(final GoogleMap googleMap) {

				locationProvider.setCallback(new LocationTracker.LocationCallback() {
					@Override
					public void onConnected(Bundle connectionHint) {

					}

					@Override
					public void onConnectionFailure(ConnectionResult result) {

					}

					@Override
					public void onLocationFound(Location location) {
						AppUtils.logCaller("CustomMapFragment location is update");
						// Updates stop after the first fix, so each tracker start yields one user
						// marker update.
						locationProvider.stopLocationUpdates();
						updateUserMarker(location, googleMap);
						if (!cameraCentered) {
							onLocationReceived(location, googleMap);
							cameraCentered = true;
						}
					}
				});

				// With an empty list, only the location callback is registered.
				if(shopList.size() > 0){
					addLocationButtons(googleMap);
					setupMap(googleMap);
					updateUserMarker(getCurrentLocation(), googleMap);
					if (!focusedOnShop) {
						focusInitialShop(googleMap);
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		locationProvider.resume();
		// If Play Services are not available, the fragment leaves by popping the back stack.
		if (PlayServicesUtils.getAvailabilityCode(this.getActivity()) != ConnectionResult.SUCCESS) {
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Removing the overlay here keeps the next onMapReady from adding a second set of buttons.
		removeOverlay();
		locationProvider.release();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	private void setupMap(GoogleMap googleMap) {

		if (googleMap != null) {

			googleMap.getUiSettings().setZoomControlsEnabled(false);
			googleMap.getUiSettings().setMapToolbarEnabled(false);

			googleMap.setOnInfoWindowCloseListener(new GoogleMap.OnInfoWindowCloseListener() {
				@Override
				public void onInfoWindowClose(Marker marker) {
					// Closing the info window hides the navigate button but leaves selectedShop as
					// it was.
					navButton.setVisibility(View.INVISIBLE);
					navButton.setClickable(false);
				}
			});

			googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					// Clickable is set for any marker, but the button is made visible only for
					// shop markers, not for the user marker.
					navButton.setClickable(true);
					ShopMarker shopMarker = markerMap.get(marker.getId());
					if (shopMarker != null) {
						selectedShop = shopMarker.getShop();
						navButton.setVisibility(View.VISIBLE);
					}
					// Returning false lets the map run its default click behaviour, centering on
					// the marker and opening its info window.
					return false;
				}
			});

			googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick(Marker marker) {
					Message msg;
					// Only list mode opens a detail screen; in detail mode the tap does nothing.
					switch (shopType) {
						case SHOP_TYPE_LIST:
							msg = Message.obtain();
							msg.obj = marker;
							handler.sendMessage(msg);
							break;
						case SHOP_TYPE_DETAIL:

							break;
					}
				}
			});

			addMarkers(googleMap);
		}
	}

	private Location getCurrentLocation() {
		return locationProvider.getLocation();
	}

	private void openShopDetail(Marker marker) {
		// Looks the shop up by marker id and adds a StoreDetailFragment for it to content_frame on
		// the back stack, tagged with the shop type's label.
		ShopMarker shopMarker = markerMap.get(marker.getId());


		AppUtils.runFragmentTransaction((AppCompatActivity) getContext(), new FragmentNavigator(getActivity())
				.withFragment(StoreDetailFragment.newInstance(shopMarker.getShop())).withAddToBackStack
						(true).withTag(shopType.getLabel())
				.withContainer(AppResources.IdRes2.content_frame));

	}

	private void addMarkers(GoogleMap googleMap) {
		String lastIndex = "";
		for (LocationListDataList shop : shopList) {

			// Shops missing either coordinate get no marker; a coordinate that is not numeric
			// makes parseDouble throw.
			if (shop.getLatitude() != null && shop.getLongitude() != null) {
				LatLng latLng = new LatLng(Double.parseDouble(shop.getLatitude()), Double.parseDouble(shop
						.getLongitude()));
				Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng).title(shop.getName())
						.snippet
								(shop.getAddress()));
				ShopMarker shopMarker = new ShopMarker(marker, shop);
				markerMap.put(marker.getId(), shopMarker);
				// Ends as the id of the last marker added in this pass.
				lastIndex = marker.getId();
				if (firstShop == null) {
					firstShop = shopMarker;
				}
			}
		}

		// Detail mode opens the info window of the last placed shop and jumps the camera to it,
		// without animation, at zoom 15.
		if (shopType == ShopType.SHOP_TYPE_DETAIL) {
			ShopMarker shop = markerMap.get(lastIndex);
			if (shop != null) {
				shop.getMarker().showInfoWindow();
				moveCamera(googleMap, shop.getMarker().getPosition().latitude, shop.getMarker().getPosition().longitude,
						false, 15);
			}
		}
	}

	void updateUserMarker(Location location, GoogleMap googleMap) {
		// The previous user marker is always removed, so a null location leaves no user marker on
		// the map.
		if (userMarker != null) {
			userMarker.remove();
		}

		if (location != null) {
			LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
			userMarker = googleMap.addMarker(new MarkerOptions().position(latLng));
			userMarker.setVisible(true);
			userMarker.setIcon(BitmapDescriptorFactory.fromResource(AppResources.DrawableRes2
					.icon_cart_badge_small));
		}
	}

	private void moveCamera(GoogleMap googleMap, double lat, double lon, boolean smoothly, int zoomLevel) {
		// Only the target and zoom change; tilt and bearing are copied from the current camera.
		CameraPosition position = new CameraPosition(new LatLng(lat, lon),
				zoomLevel, //zoom
				googleMap.getCameraPosition().tilt, //tilt
				googleMap.getCameraPosition().bearing); //bearing
		if (smoothly) {
			googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
		} else {
			googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
		}
	}

	private void onLocationReceived(Location location, GoogleMap googleMap) {
		if (null == location) {
			location = new Location("gps");
			// fallback coordinates; not used further
			location.setLatitude(25.038141);
			location.setLongitude(121.550246);
		}
		// Only list mode reacts to the first fix; detail mode was already positioned in
		// addMarkers.
		switch (shopType) {
			case SHOP_TYPE_LIST:
				focusInitialShop(googleMap);
				break;
			case SHOP_TYPE_DETAIL:

				break;
		}
	}

	private void focusInitialShop(GoogleMap googleMap) {
		// Does nothing until a location is known. With a shop marker it animates to firstShop at
		// zoom 15 and opens its info window; otherwise it jumps to the user at zoom 15.
		if (getCurrentLocation() != null) {
			if (firstShop != null) {
				focusedOnShop = true;
				moveCamera(googleMap, firstShop.getLatLng().latitude,
						firstShop.getLatLng().longitude, true, 15);
				firstShop.getMarker().showInfoWindow();
			} else {
				moveCamera(googleMap, getCurrentLocation().getLatitude(),
						getCurrentLocation()
								.getLongitude(), false, 15);
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The base class has just created this controller, so it is non-null here; false is passed
		// for both item flags.
		this.menu.setItemsVisible(false, false);
	}

	private Intent createNavigationIntent(LocationListDataList shop) {
		// For example, latitude "1.5", longitude "2.5" and address "A B" give
		// "geo:1.5,2.5?q=A%20B".
		String navUri = "geo:" + shop.getLatitude() + "," + shop.getLongitude();
		Uri gmmIntentUri = Uri.parse(navUri + "?q=" + Uri.encode(shop.getAddress()));
		return new Intent(Intent.ACTION_VIEW, gmmIntentUri);
	}

	private void setStoreInfoTitle() {
		showTitle(AppResources.StringRes2.actionbar_title_physicalstore_info);
	}

	/**
	 * Each label equals its constant's name, so toString matches name() and the strings passed to
	 * valueOf in readArguments.
	 */
	public enum ShopType {
		SHOP_TYPE_LIST("SHOP_TYPE_LIST"),
		SHOP_TYPE_DETAIL("SHOP_TYPE_DETAIL");

		private String label;

		ShopType(String s) {
			label = s;
		}

		public String getLabel() {
			return this.label;
		}

		public String toString() {
			return this.getLabel();
		}
	}


}
