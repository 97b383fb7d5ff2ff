/*
 * Shows and hides overlay views for no network, a pending request and result handling, all found
 * by id inside the root view given to the constructor. Each view is looked up on first use and
 * cached, so the layout must contain those ids. Hide methods do nothing for views never looked up.
 */
package gao.ghqlibrary.helpers;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import gao.ghqlibrary.R;

/**
 * 遮罩view 辅助
 */
public class MaskViewHelper {

    private View mView;

    private View mLoadingRequestView = null, mLoadingHandleView = null, mNoNetworkView = null;
    private TextView mLoadingTextView = null;
    private Button mRefreshBtn = null;

    public MaskViewHelper(View view) {
        mView = view;
    }

    /************************* 网络请求无网络 start ************************/
    public void showNoNetworkView() {
        if (mNoNetworkView == null) mNoNetworkView = mView.findViewById(R.id.default_no_network);
        // Hides the request spinner so it does not cover the no-network view.
        if (mLoadingRequestView != null) mLoadingRequestView.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.VISIBLE);
    }

    public void hideNoNetworkView() {
        if (mNoNetworkView != null) mNoNetworkView.setVisibility(View.GONE);
    }

    /**
     * Works before showNoNetworkView, since it looks up the same no-network view if needed and
     * finds the button inside it.
     */
    public void clickRefreshBtn(View.OnClickListener clickListener) {
        if (mRefreshBtn == null) {
            if (mNoNetworkView == null)
                mNoNetworkView = mView.findViewById(R.id.default_no_network);
            mRefreshBtn = (Button) mNoNetworkView.findViewById(R.id.default_no_network_btn);
        }
        mRefreshBtn.setOnClickListener(clickListener);
    }

    /**
     * ******************* 网络请求数据中 start ************************
     */

    public void showRequestLoading() {
        showRequestLoading(null);
    }

    public void showRequestLoading(String text) {
        if (mLoadingRequestView == null) {
            mLoadingRequestView = mView.findViewById(R.id.default_loading_request);
        }
        if (mLoadingTextView == null) {
            mLoadingTextView = (TextView) mLoadingRequestView.findViewById(R.id.loadingText);
        }
        // Null or empty text keeps the label's current text, including text from an earlier call.
        if (!TextUtils.isEmpty(text)) {
            mLoadingTextView.setText(text);
        }
        mLoadingRequestView.setVisibility(View.VISIBLE);
    }

    public void hideRequestLoading() {
        if (mLoadingRequestView != null) {
            mLoadingRequestView.setVisibility(View.GONE);
        }
    }

    /**
     * ******************* 网络请求结果处理中 start ************************
     */

    public void showHandleLoading() {
        if (mLoadingHandleView == null) {
            mLoadingHandleView = mView.findViewById(R.id.default_loading_handle);
        }
        // Setting even a null listener makes the view clickable, so the overlay takes taps instead
        // of letting them reach views beneath it.
        mLoadingHandleView.setOnClickListener(null);
        mLoadingHandleView.setVisibility(View.VISIBLE);
    }

    public void hideHandleLoading() {
        if (mLoadingHandleView != null) {
            mLoadingHandleView.setVisibility(View.GONE);
        }
    }
}
