/*
 * Forwards every scroll change to an optional ScrollViewListener, passing itself as the source and
 * both the new and old offsets. With no listener set it behaves as a plain ScrollView.
 */
package gao.ghqlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import gao.ghqlibrary.interfaces.ScrollViewListener;

/**
 * A ScrollView that tells its ScrollViewListener of each scroll change.
 */
public class GaoScrollView extends ScrollView {

    private ScrollViewListener mScrollViewListener;

    public GaoScrollView(Context context) {
        super(context);
    }

    public GaoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The super call comes first, so ScrollView finishes its own handling before the listener
        // sees the new x and y.
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
