// Stand-in for the Baidu trace SDK (a server), which is not served here: see README.
package com.baidu.trace;

import android.content.Context;

/**
 * One trace: the service it belongs to and the entity (here the waybill number) it records.
 */
public class Trace {
    private final long serviceId;
    private final String entityName;
    private final int traceType;

    public Trace(Context context, long serviceId, String entityName, int traceType) {
        this.serviceId = serviceId;
        this.entityName = entityName;
        this.traceType = traceType;
    }

    public String getEntityName() {
        return entityName;
    }

    @Override
    public String toString() {
        return "service " + serviceId + ", entity " + entityName + ", type " + traceType;
    }
}
