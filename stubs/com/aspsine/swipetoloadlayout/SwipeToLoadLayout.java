// Stand-in for SwipeToLoadLayout, which is not served here: see README.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout of a header (the child that is a SwipeRefreshTrigger), the target and a
 * footer (the child that is a SwipeLoadMoreTrigger). The header shows while refreshing and the
 * footer while loading more; a pull down at the top of the target, past the header's height,
 * refreshes.
 */
public class SwipeToLoadLayout extends LinearLayout {
    private View mHeader, mTarget, mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing, mLoadingMore;
    private float mDownY;
    private final int mTouchSlop;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are told apart here by which trigger interface they implement, any other being
        // the target, whereas the library picks them by the ids swipe_refresh_header, swipe_target
        // and swipe_load_more_footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshTrigger) {
                mHeader = child;
            } else if (child instanceof SwipeLoadMoreTrigger) {
                mFooter = child;
            } else {
                mTarget = child;
            }
        }
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing == mRefreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            start(mHeader);
            ((SwipeRefreshTrigger) mHeader).onRefresh();
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        } else {
            finish(mHeader);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == mLoadingMore) {
            return;
        }
        mLoadingMore = loadingMore;
        if (loadingMore) {
            start(mFooter);
            ((SwipeLoadMoreTrigger) mFooter).onLoadMore();
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        } else {
            finish(mFooter);
        }
    }

    private void start(View trigger) {
        trigger.setVisibility(VISIBLE);
        ((SwipeTrigger) trigger).onPrepare();
        ((SwipeTrigger) trigger).onRelease();
    }

    private void finish(View trigger) {
        ((SwipeTrigger) trigger).onComplete();
        ((SwipeTrigger) trigger).onReset();
        trigger.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        }
        // Only a pull down at the top is caught; unlike the library, a pull up at the target's
        // bottom never loads more, which comes only from setLoadingMore(true).
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing
                && ev.getY() - mDownY > mTouchSlop && !mTarget.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int offset = (int) (ev.getY() - mDownY);
        SwipeTrigger header = (SwipeTrigger) mHeader;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mHeader.getVisibility() != VISIBLE) {
                    mHeader.setVisibility(VISIBLE);
                    header.onPrepare();
                }
                header.onMove(offset, false, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset > mHeader.getLayoutParams().height) {
                    setRefreshing(true);
                } else {
                    header.onReset();
                    mHeader.setVisibility(GONE);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
