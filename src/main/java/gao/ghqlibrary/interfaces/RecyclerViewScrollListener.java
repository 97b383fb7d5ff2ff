package gao.ghqlibrary.interfaces;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onBottom when a scroll down leaves the list unable to scroll down any further.
 */
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener implements OnBottomListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onBottom();
        }
    }

    @Override
    public void onBottom() {
    }
}
