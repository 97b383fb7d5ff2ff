/*
 * Gson model whose data holds a waybill's route as LatLngXY points.
 */
package com.sydelio.zydriver.data;

import java.util.List;

/**
 * A waybill's route points.
 */
public class EntityPoints extends Common {

    private List<LatLngXY> data;

    public List<LatLngXY> getData() {
        return data;
    }
}
