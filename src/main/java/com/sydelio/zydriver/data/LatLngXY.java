package com.sydelio.zydriver.data;

/**
 * One route point: x the longitude, y the latitude.
 */
public class LatLngXY {

    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
