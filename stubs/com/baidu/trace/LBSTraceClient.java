// Stand-in for the Baidu trace SDK (a server), which is not served here: see README.
package com.baidu.trace;

import android.content.Context;

/**
 * Answers start and stop at once for the trace's entity; it records nothing.
 */
public class LBSTraceClient {
    private int gatherInterval, packInterval, protocolType;
    private LocationMode locationMode;

    public LBSTraceClient(Context context) {
    }

    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setProtocolType(int type) {
        protocolType = type;
    }

    public void startTrace(Trace trace, OnStartTraceListener listener) {
        listener.onTraceCallback(0, "trace started for " + trace.getEntityName() + ", every " + gatherInterval
                + " s, sent every " + packInterval + " s");
    }

    public void stopTrace(Trace trace, OnStopTraceListener listener) {
        listener.onStopTraceSuccess();
    }
}
