// Stand-in for the Baidu map SDK (a renderer), which is not served here: see README.
package com.baidu.mapapi.map;

/**
 * Something drawn over the map.
 */
public abstract class OverlayOptions {
}
