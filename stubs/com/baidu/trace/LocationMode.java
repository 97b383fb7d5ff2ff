// Stand-in for the Baidu trace SDK (a server), which is not served here: see README.
package com.baidu.trace;

public enum LocationMode {
    High_Accuracy
}
