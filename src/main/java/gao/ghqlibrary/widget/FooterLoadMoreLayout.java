/*
 * Footer for SwipeToLoadLayout's load-more gesture. While the user drags it shows an image and
 * pull text, it switches to a progress bar once loading starts, and it shows a success text when
 * loading is done. The library drives it through the SwipeTrigger and SwipeLoadMoreTrigger
 * callbacks: onMove switches the text at mTriggerOffset, and onPrepare restores the idle views.
 * The child views are looked up only in onFinishInflate, so the footer must be inflated from a
 * layout that contains load_img, load_bar and load_text.
 */
package gao.ghqlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

import gao.ghqlibrary.R;
import gao.ghqlibrary.helpers.MeasureHelper;

/**
 * 上拉加载更多
 * 上拉：上拉加载
 * 释放：释放加载
 * 加载中：加载中
 * 加载完成：加载成功
 */

public class FooterLoadMoreLayout extends RelativeLayout implements SwipeTrigger, SwipeLoadMoreTrigger {

    private ImageView mLoadImage;
    private ProgressBar mProgressBar;
    private TextView mTextView;

    /**
     * Pull distance, from MeasureHelper.dip2px(40), beyond which the text asks the user to
     * release.
     */
    private int mTriggerOffset = MeasureHelper.dip2px(40);

    public FooterLoadMoreLayout(Context context) {
        this(context, null);
    }

    public FooterLoadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLoadImage = (ImageView) findViewById(R.id.load_img);
        mProgressBar = (ProgressBar) findViewById(R.id.load_bar);
        mTextView = (TextView) findViewById(R.id.load_text);
    }

    @Override
    public void onLoadMore() {
        mTextView.setText("加载中...");
        mLoadImage.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onPrepare() {
        mTextView.setText("上拉加载...");
        mLoadImage.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
    }

    @Override
    public void onMove(int offset, boolean isComplete, boolean autoRefreshed) {
        // Moves reported as complete leave the text alone, so the success text set by onComplete
        // is not overwritten.
        if (!isComplete) {
            // Upward pulls arrive as negative offsets, hence the negation. With a threshold of 80,
            // offset -100 gives 100 > 80 and the release text, while offset -50 keeps the pull
            // text.
            if (-offset > mTriggerOffset) {
                mTextView.setText("释放加载...");
            } else {
                mTextView.setText("上拉加载...");
            }
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        mTextView.setText("加载成功...");
    }

    @Override
    public void onReset() {

    }
}
