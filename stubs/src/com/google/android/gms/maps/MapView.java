// Stand-in for the map renderer (Google Maps Android API's MapView): no tiles; it keeps the markers
// it is given and draws each as its icon's colour in a dot, with its title, where the camera puts it.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * A plain View that draws no tiles, unlike the real MapView, a FrameLayout that shows map tiles
 * and needs the activity's lifecycle calls passed on to it.
 */
public class MapView extends View {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD0));
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public GoogleMap getMap() {
        return map;
    }

    public List<Marker> getMarkers() {
        return map.markers;
    }

    /** Where the camera puts a place on this view; null before the camera was moved. */
    public Point toScreen(LatLng latLng) {
        CameraUpdate c = map.camera;
        if (c == null) return null;
        // Scale is linear in degrees on both axes, not the real map's Mercator projection.
        double pxPerDegree = c.bounds == null ? 256 * Math.pow(2, c.zoom) / 360 : Math.min(
                (c.width - 2.0 * c.padding) / Math.max(1e-6, c.bounds.northeast.longitude - c.bounds.southwest.longitude),
                (c.height - 2.0 * c.padding) / Math.max(1e-6, c.bounds.northeast.latitude - c.bounds.southwest.latitude));
        return new Point((int) (getWidth() / 2 + (latLng.longitude - c.target.longitude) * pxPerDegree),
                (int) (getHeight() / 2 - (latLng.latitude - c.target.latitude) * pxPerDegree));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int r = (int) (10 * getResources().getDisplayMetrics().density);
        for (Marker marker : map.markers) {
            Point p = toScreen(marker.getPosition());
            if (p == null) return;
            Drawable icon = marker.getIcon() == null ? null : getResources().getDrawable(marker.getIcon().resId);
            if (icon != null) {
                icon.setBounds(p.x - r, p.y - r, p.x + r, p.y + r);
                icon.draw(canvas);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(p.x, p.y, r, paint);
            }
            paint.setColor(Color.BLACK);
            if (marker.getTitle() != null) canvas.drawText(marker.getTitle(), p.x + r + 4, p.y + r / 2, paint);
        }
    }
}
