// Stand-in for the Baidu trace SDK (a server), which is not served here: see README.
package com.baidu.trace;

public interface OnStartTraceListener {
    void onTraceCallback(int status, String message);

    void onTracePushCallback(byte type, String message);
}
