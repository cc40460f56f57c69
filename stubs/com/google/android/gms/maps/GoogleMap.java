// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (not served as a jar).
// Keeps the camera, markers and route lines of a stand-in MapView. Camera moves behave as in the
// real library: moveCamera is at once, animateCamera ends after its duration (onFinish, then the
// camera listener with the final position), and a new move cancels a running animation (onCancel).
// Zoom stays within 2..21.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final int DEFAULT_ANIMATION_MS = 300;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<Polyline>();
    private int idCounter;

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private OnCameraChangeListener cameraChangeListener;
    private Runnable runningAnimation;
    private CancelableCallback runningCallback;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    private CameraPosition target(CameraUpdate update) {
        CameraPosition p = update.apply(camera, getProjection());
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, p.zoom));
        return new CameraPosition(p.target, zoom);
    }

    private void cancelRunningAnimation() {
        if (runningAnimation != null) {
            handler.removeCallbacks(runningAnimation);
            runningAnimation = null;
            CancelableCallback callback = runningCallback;
            runningCallback = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(position);
        }
    }

    public void moveCamera(CameraUpdate update) {
        cancelRunningAnimation();
        final CameraPosition position = target(update);
        camera = position;
        // The real map reports the new position once it has been drawn, not inside this call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setCamera(position);
            }
        });
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, DEFAULT_ANIMATION_MS, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        cancelRunningAnimation();
        final CameraPosition position = target(update);
        runningCallback = callback;
        // The camera jumps to the target when the delay ends; the real map moves it step by step,
        // so getCameraPosition during an animation gives in-between positions there but the start
        // position here.
        runningAnimation = new Runnable() {
            @Override
            public void run() {
                runningAnimation = null;
                runningCallback = null;
                camera = position;
                if (callback != null) {
                    callback.onFinish();
                }
                setCamera(position);
            }
        };
        // Clamps a negative duration to zero; the real animateCamera throws
        // IllegalArgumentException unless the duration is strictly positive.
        handler.postDelayed(runningAnimation, Math.max(0, durationMs));
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + (idCounter++), options, markers);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline("pl" + (idCounter++), options, polylines);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }
}
