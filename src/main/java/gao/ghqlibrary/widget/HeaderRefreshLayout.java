/*
 * Header for SwipeToLoadLayout's pull-to-refresh gesture. While the user drags it shows an image
 * and pull text, it swaps to a progress bar when refreshing starts, and it shows a success text
 * when refreshing completes. The library drives it through the SwipeTrigger and
 * SwipeRefreshTrigger callbacks: onMove flips the text at mTriggerOffset, and onPrepare restores
 * the idle views. The child views are looked up only in onFinishInflate, so the header must be
 * inflated from a layout containing refresh_img, refresh_bar and refresh_text.
 */
package gao.ghqlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

import gao.ghqlibrary.R;
import gao.ghqlibrary.helpers.MeasureHelper;

/**
 * 下拉刷新头
 * <p>
 * 下拉：下拉刷新
 * 释放：释放刷新
 * 刷新中：正在刷新
 * 完成：刷新成功
 */

public class HeaderRefreshLayout extends RelativeLayout implements SwipeTrigger, SwipeRefreshTrigger {

    private ImageView mRefreshImage;
    private ProgressBar mProgressBar;
    private TextView mTextView;

    /**
     * Pull distance, from MeasureHelper.dip2px(60), beyond which releasing is offered.
     */
    private int mTriggerOffset = MeasureHelper.dip2px(60);

    public HeaderRefreshLayout(Context context) {
        super(context);
    }

    public HeaderRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRefreshImage = (ImageView) findViewById(R.id.refresh_img);
        mProgressBar = (ProgressBar) findViewById(R.id.refresh_bar);
        mTextView = (TextView) findViewById(R.id.refresh_text);
    }

    @Override
    public void onRefresh() {
        mTextView.setText("正在刷新...");
        mRefreshImage.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onPrepare() {
        mTextView.setText("下拉刷新...");
        mRefreshImage.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
    }

    @Override
    public void onMove(int offset, boolean isComplete, boolean automatic) {
        // Moves reported as complete leave the text unchanged, so the text set by onComplete
        // stays.
        if (!isComplete) {
            // Downward pulls arrive as positive offsets. With a threshold of 120, offset 150 shows
            // the release text and offset 90 keeps the pull text.
            if (offset > mTriggerOffset) {
                mTextView.setText("释放刷新...");
            } else {
                mTextView.setText("下拉刷新...");
            }
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        mTextView.setText("刷新成功...");
    }

    @Override
    public void onReset() {

    }
}
