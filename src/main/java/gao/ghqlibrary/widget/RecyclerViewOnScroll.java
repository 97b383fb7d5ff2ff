package gao.ghqlibrary.widget;

import gao.ghqlibrary.interfaces.RecyclerViewScrollListener;

/**
 * LoadMoreRecyclerView's scroll listener: at the bottom it starts one load at a time, while the
 * list has more.
 */
public class RecyclerViewOnScroll extends RecyclerViewScrollListener {

    private LoadMoreRecyclerView mLoadMoreRecyclerView;

    public RecyclerViewOnScroll(LoadMoreRecyclerView loadMoreRecyclerView) {
        mLoadMoreRecyclerView = loadMoreRecyclerView;
    }

    @Override
    public void onBottom() {
        if (!mLoadMoreRecyclerView.isLoadMore() && mLoadMoreRecyclerView.isPushLoadEnable()
                && mLoadMoreRecyclerView.isHasMore()) {
            mLoadMoreRecyclerView.setIsLoadMore(true);
            mLoadMoreRecyclerView.loadMore();
        }
    }
}
