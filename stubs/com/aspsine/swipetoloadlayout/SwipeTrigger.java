// Stand-in for SwipeToLoadLayout, which is not served here: see README.
package com.aspsine.swipetoloadlayout;

/**
 * What a header or footer is told as the layout drives it.
 */
public interface SwipeTrigger {
    void onPrepare();

    void onMove(int offset, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
