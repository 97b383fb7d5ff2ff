/*
 * Wraps a RecyclerView and a footer bar in one FrameLayout and runs a load-more cycle around them.
 * loadMore slides the footer into view and calls OnLoadMoreListener. The caller later ends the
 * cycle with setLoadMoreCompleted or setLoadMoreCompletedNow, which clear isLoadMore and slide the
 * footer down by its own height. While isLoadMore is true, touches on the list are consumed, and
 * hasMore decides whether loadMore does anything. One of the set...Layout methods must install a
 * layout manager before the list can lay out items.
 */
package gao.ghqlibrary.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gao.ghqlibrary.R;

public class LoadMoreRecyclerView extends FrameLayout{

    private Context mContext;
    private RecyclerView mRecyclerView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private RelativeLayout mFooterLayout;
    private TextView mFooterTextView;

    /**
     * Set to true only through setIsLoadMore, since loadMore does not set it; both completion
     * methods clear it.
     */
    private boolean isLoadMore = false; // 是否正在加载更多
    private boolean pushLoadEnable = true; // 是否开启上拉加载
    /**
     * When false, loadMore returns without showing the footer or calling the listener.
     */
    private boolean hasMore = true; //是否还有更多，如果没有了就不会再触发加载更多

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated with this view as parent, so the list and the footer become children of this
        // FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.load_more_recycler_view, this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.load_more_recyclerView);
        mRecyclerView.setVerticalScrollBarEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new RecyclerViewOnScroll(LoadMoreRecyclerView.this));
        // A touch is consumed whenever onTouchRecyclerView returns true, that is, while isLoadMore
        // is set.
        mRecyclerView.setOnTouchListener(new onTouchRecyclerView());

        mFooterLayout = (RelativeLayout) view.findViewById(R.id.load_more_footerView);
        mFooterTextView = (TextView) view.findViewById(R.id.load_more_footerView_text);
        // Stays hidden until the first loadMore makes it visible when its animation starts.
        mFooterLayout.setVisibility(GONE);
    }

    public void setLinearLayout() {
        // Each set...Layout method installs a new vertical layout manager, replacing any earlier
        // one.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public void setGridLayout(int spanCount) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    public void setStaggeredGridLayout(int spanCount) {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager
                .VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
    }

    // 获取RecyclerView的布局管理器
    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored, so the previous adapter stays in place.
        if (adapter != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    public boolean isPushLoadEnable() {
        return pushLoadEnable;
    }

    public void setPushLoadEnable(boolean pushLoadEnable) {
        this.pushLoadEnable = pushLoadEnable;
    }

    public RelativeLayout getFooterLayout() {
        return mFooterLayout;
    }

    public void setFooterLayoutBackgroundColor(int color) {
        // color is a color resource id that ContextCompat.getColor resolves, not an ARGB value.
        mFooterLayout.setBackgroundColor(ContextCompat.getColor(mContext, color));
    }

    public void setFooterTextViewTextAndColor(String text, int color) {
        mFooterTextView.setText(text);
        // Only positive values are resolved as color resource ids, so passing 0 changes the text
        // and keeps the current color.
        if (color > 0) {
            mFooterTextView.setTextColor(ContextCompat.getColor(mContext, color));
        }
    }

    public void loadMore() {
        // pushLoadEnable and isLoadMore are not checked here; a set listener and hasMore are the
        // only conditions for a load.
        if (mOnLoadMoreListener != null && hasMore) {

            // The footer is GONE until the animation starts, then it is made visible and slides
            // over 300 ms from its current offset to 0. After a completed load that offset is the
            // footer's height.
            mFooterLayout.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).setListener
                    (new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mFooterLayout.setVisibility(VISIBLE);
                }
            }).start();

            invalidate();

            // The listener is called right after the animation is started, without waiting for it
            // to end.
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public void setLoadMoreCompleted() {
        isLoadMore = false;
        // Slides the footer down by its measured height but leaves it VISIBLE, so the next
        // loadMore only animates translationY back to 0.
        mFooterLayout.animate().translationY(mFooterLayout.getHeight()).setDuration(300).setInterpolator(new
                AccelerateDecelerateInterpolator()).start();
    }

    // 短暂延迟后结束加载更多并隐藏底部布局
    public void setLoadMoreCompletedNow() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread; the reset then runs 100 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadMore = false;
                mFooterLayout.animate().translationY(mFooterLayout.getHeight()).setDuration(300).setInterpolator(new
                        AccelerateDecelerateInterpolator()).start();
            }
        }, 100);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    // 加载更多接口
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Declared as an inner class so it can read the wrapper's current isLoadMore on every touch.
     */
    public class onTouchRecyclerView implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 正在加载更多时拦截触摸事件
            return isLoadMore;
        }
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setIsLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
