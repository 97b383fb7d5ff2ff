/*
 * Callback that receives a GaoScrollView together with x, y, oldx and oldy scroll values.
 */
package gao.ghqlibrary.interfaces;

import gao.ghqlibrary.widget.GaoScrollView;

public interface ScrollViewListener {
    void onScrollChanged(GaoScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
