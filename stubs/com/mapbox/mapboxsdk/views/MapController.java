// Stand-in for the old Mapbox Android SDK (0.x) com.mapbox.mapboxsdk.views.MapController: moves
// and zooms its MapView, at once or animated (a nineoldandroids ValueAnimator, as in the real SDK).
// A new animation, or a direct move of the map, cancels a running one.
package com.mapbox.mapboxsdk.views;

import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

public class MapController {

    static final long ANIMATION_DURATION_MS = 500L;

    private final MapView mapView;
    private ValueAnimator currentAnimator;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(ILatLng latLng) {
        mapView.setCenter(latLng);
    }

    /**
     * Zooms about the given point: that point keeps its place on screen, the centre moves.
     */
    public void setZoom(float zoomLevel, ILatLng aboutLatLng, boolean userAction) {
        stopAnimation();
        float zoom = mapView.clampZoom(zoomLevel);
        mapView.applyCamera(centerAfterZoomAbout(aboutLatLng, zoom), zoom, userAction);
    }

    public void setZoomAnimated(float zoomLevel, ILatLng latLng, boolean move, boolean userAction,
            Animator.AnimatorListener listener) {
        float zoom = mapView.clampZoom(zoomLevel);
        LatLng target = move ? new LatLng(latLng.getLatitude(), latLng.getLongitude()) : centerAfterZoomAbout(latLng, zoom);
        animateTo(target, zoom, userAction, listener);
    }

    void zoomIn() {
        setZoomAnimated(mapView.getZoomLevel() + 1, mapView.getCenter(), true, false, null);
    }

    void zoomOut() {
        setZoomAnimated(mapView.getZoomLevel() - 1, mapView.getCenter(), true, false, null);
    }

    private LatLng centerAfterZoomAbout(ILatLng about, float newZoom) {
        LatLng c = mapView.getCenter();
        double factor = Math.pow(2.0, mapView.getZoomLevel() - newZoom);
        return new LatLng(about.getLatitude() + (c.getLatitude() - about.getLatitude()) * factor,
                about.getLongitude() + (c.getLongitude() - about.getLongitude()) * factor);
    }

    void animateTo(final LatLng target, final float zoom, final boolean userAction, Animator.AnimatorListener listener) {
        stopAnimation();
        final LatLng from = mapView.getCenter();
        final float fromZoom = mapView.getZoomLevel();
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                LatLng c = new LatLng(from.getLatitude() + (target.getLatitude() - from.getLatitude()) * f,
                        from.getLongitude() + (target.getLongitude() - from.getLongitude()) * f);
                mapView.moveWithoutEvents(c, fromZoom + (zoom - fromZoom) * f);
            }
        });
        // Added before the caller's listener, so the map is at its final place (and the map's own
        // listeners told) before the caller hears of the end.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (currentAnimator == animator) {
                    currentAnimator = null;
                    mapView.applyCamera(target, zoom, userAction);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (currentAnimator == animator) {
                    currentAnimator = null;
                }
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        currentAnimator = animator;
        animator.start();
    }

    void stopAnimation() {
        ValueAnimator running = currentAnimator;
        if (running != null) {
            currentAnimator = null;
            running.cancel();
        }
    }
}
