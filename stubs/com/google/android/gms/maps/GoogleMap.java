package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Google Maps' GoogleMap (play-services-maps is not usable with this build's support
 * library). It keeps the markers, camera position, settings and listeners it is given and draws
 * them on a plain placeholder view: a blank background with each visible marker as a dot and its
 * title, placed around the camera target at a flat scale of 256 * 2^zoom pixels per 360 degrees.
 * Camera moves are not animated. A tap on a marker's dot goes to the marker click listener and,
 * unless it returns true, opens the marker's info window and centres the camera on it; a tap on an
 * open info window's marker goes to the info window click listener; a tap elsewhere closes the
 * open info window.
 */
public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    private static final float MAX_ZOOM = 21f;

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final PlaceholderView view;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0f, 0f, 0f);
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnInfoWindowCloseListener onInfoWindowCloseListener;
    private int nextMarkerId;

    GoogleMap(Context context) {
        this.view = new PlaceholderView(context);
    }

    View getView() {
        return view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, markers, view);
        synchronized (markers) {
            markers.add(marker);
        }
        view.postInvalidate();
        return marker;
    }

    /** The markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        synchronized (markers) {
            return new ArrayList<>(markers);
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.position != null) {
            // The zoom is taken as given here, unlike Google Maps, which clamps it to the map's
            // minimum and maximum zoom.
            cameraPosition = update.position;
        } else {
            cameraPosition = new CameraPosition(update.bounds.getCenter(), zoomToFit(update.bounds, update.padding),
                    cameraPosition.tilt, cameraPosition.bearing);
        }
        view.postInvalidate();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.onInfoWindowClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        this.onInfoWindowCloseListener = listener;
    }

    /** Handles a tap at x, y on the placeholder view. */
    private void onTap(float x, float y, float radius) {
        Marker open = null;
        Marker hit = null;
        for (Marker marker : getMarkers()) {
            if (marker.isInfoWindowShown()) {
                open = marker;
            }
            float[] point = view.toScreen(marker.getPosition());
            if (marker.isVisible() && point != null && Math.hypot(point[0] - x, point[1] - y) <= radius) {
                hit = marker;
            }
        }
        if (hit != null && hit == open) {
            if (onInfoWindowClickListener != null) {
                onInfoWindowClickListener.onInfoWindowClick(hit);
            }
        } else if (hit != null) {
            if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(hit)) {
                if (open != null) {
                    closeInfoWindow(open);
                }
                hit.showInfoWindow();
                moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(hit.getPosition(),
                        cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing)));
            }
        } else if (open != null) {
            closeInfoWindow(open);
        }
    }

    private void closeInfoWindow(Marker marker) {
        marker.hideInfoWindow();
        if (onInfoWindowCloseListener != null) {
            onInfoWindowCloseListener.onInfoWindowClose(marker);
        }
    }

    /** The largest zoom at which the bounds fit the view; the current zoom while it has no size. */
    private float zoomToFit(LatLngBounds bounds, int padding) {
        int width = view.getWidth() - 2 * padding;
        int height = view.getHeight() - 2 * padding;
        // A view with no size keeps the current zoom here, unlike Google Maps, which throws
        // IllegalStateException when newLatLngBounds with padding is applied before the map is
        // laid out.
        if (width <= 0 || height <= 0) {
            return cameraPosition.zoom;
        }
        double spanLng = bounds.northeast.longitude - bounds.southwest.longitude;
        double spanLat = bounds.northeast.latitude - bounds.southwest.latitude;
        double zoom = MAX_ZOOM;
        if (spanLng > 0) {
            zoom = Math.min(zoom, log2(width * 360.0 / (256.0 * spanLng)));
        }
        if (spanLat > 0) {
            zoom = Math.min(zoom, log2(height * 360.0 / (256.0 * spanLat)));
        }
        return (float) Math.max(0, zoom);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    /** The plain view the map draws itself on. */
    private final class PlaceholderView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PlaceholderView(Context context) {
            super(context);
            paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
        }

        /** Where a point falls on the view at the current camera, or null for no point. */
        float[] toScreen(LatLng point) {
            if (point == null) {
                return null;
            }
            CameraPosition camera = cameraPosition;
            // Tilt and bearing are kept but ignored in drawing, and latitude is spaced evenly,
            // unlike the Mercator projection Google Maps uses, where spacing grows toward the
            // poles.
            double scale = 256.0 * Math.pow(2, camera.zoom) / 360.0;
            return new float[] {
                    (float) (getWidth() / 2f + (point.longitude - camera.target.longitude) * scale),
                    (float) (getHeight() / 2f - (point.latitude - camera.target.latitude) * scale)};
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onTap(event.getX(), event.getY(), paint.getTextSize() * 1.5f);
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(0xE8, 0xE6, 0xDF));
            CameraPosition camera = cameraPosition;
            float textSize = paint.getTextSize();
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.format(Locale.US, "%.5f, %.5f  zoom %.1f",
                    camera.target.latitude, camera.target.longitude, camera.zoom), textSize / 2, textSize * 1.5f, paint);
            for (Marker marker : getMarkers()) {
                float[] point = toScreen(marker.getPosition());
                if (!marker.isVisible() || point == null) {
                    continue;
                }
                paint.setColor(Color.rgb(0xC6, 0x28, 0x28));
                // Every visible marker is a dot here whatever its icon, unlike Google Maps, which
                // draws the marker's BitmapDescriptor.
                canvas.drawCircle(point[0], point[1], textSize / 2, paint);
                paint.setColor(Color.BLACK);
                String label = marker.getTitle() != null ? marker.getTitle() : "";
                if (marker.isInfoWindowShown() && marker.getSnippet() != null) {
                    label = label + " - " + marker.getSnippet();
                }
                canvas.drawText(label, point[0] + textSize, point[1] + textSize / 3, paint);
            }
        }
    }
}
