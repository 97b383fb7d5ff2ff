// Stand-in for the Baidu map SDK (a renderer), which is not served here: see README.
package com.baidu.mapapi.map;

/**
 * An icon for the map, named by its drawable resource.
 */
public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
