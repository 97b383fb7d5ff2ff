// Stand-in for SwipeToLoadLayout, which is not served here: see README.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
