// Stand-in for the Baidu trace SDK (a server), which is not served here: see README.
package com.baidu.trace;

public interface OnStopTraceListener {
    void onStopTraceSuccess();

    void onStopTraceFailed(int status, String message);
}
