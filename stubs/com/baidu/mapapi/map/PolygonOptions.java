// Stand-in for the Baidu map SDK (a renderer), which is not served here: see README.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * A polygon through the given points.
 */
public class PolygonOptions extends OverlayOptions {
    private List<LatLng> points;
    private Stroke stroke;
    private int fillColor;

    public PolygonOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    public String toString() {
        return "polygon of " + points.size() + " points, stroke " + stroke.strokeWidth + " #"
                + Integer.toHexString(stroke.color) + ", fill #" + Integer.toHexString(fillColor);
    }
}
