// Stand-in for com.google.android.gms.maps.MapView (Google Maps Android API): the real library
// can't be had here, so this plain stand-in is compiled into the app instead.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain map view: a grey area on which the markers of its GoogleMap are drawn as dots with
 * their titles, placed around the camera target by their distance from it. Tapping a dot is a
 * marker click. It loads no tiles.
 */
public class MapView extends FrameLayout {

    private static final float DOT_RADIUS_DP = 8f;

    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean created;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(229, 227, 223));
        dotPaint.setColor(Color.rgb(219, 68, 55));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        deliver();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        waiting.clear();
        map.clear();
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Hands the map to the callback on the main thread, once onCreate has run.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback must not be null.");
        }
        waiting.add(callback);
        deliver();
    }

    private void deliver() {
        if (!created || waiting.isEmpty()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                List<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
                waiting.clear();
                for (OnMapReadyCallback callback : callbacks) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    /** Screen position of a marker: degrees from the camera target scaled by 2^zoom. */
    private float[] place(Marker marker) {
        CameraPosition camera = map.getCameraPosition();
        double scale = 256.0 * Math.pow(2, camera.zoom) / 360.0 * getResources().getDisplayMetrics().density;
        float x = (float) (getWidth() / 2.0 + (marker.getPosition().longitude - camera.target.longitude) * scale);
        float y = (float) (getHeight() / 2.0 - (marker.getPosition().latitude - camera.target.latitude) * scale);
        return new float[]{x, y};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = DOT_RADIUS_DP * getResources().getDisplayMetrics().density;
        for (Marker marker : map.getMarkers()) {
            if (!marker.isVisible()) {
                continue;
            }
            float[] p = place(marker);
            canvas.drawCircle(p[0], p[1], radius, dotPaint);
            if (marker.getTitle() != null && marker.isInfoWindowShown()) {
                canvas.drawText(marker.getTitle(), p[0] + radius * 1.5f, p[1], textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float radius = DOT_RADIUS_DP * 2 * getResources().getDisplayMetrics().density;
            for (Marker marker : map.getMarkers()) {
                float[] p = place(marker);
                if (marker.isVisible() && Math.hypot(event.getX() - p[0], event.getY() - p[1]) <= radius) {
                    return map.onMarkerTapped(marker);
                }
            }
        }
        return true;
    }
}
