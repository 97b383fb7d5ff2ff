package gao.ghqlibrary.network;

import java.util.ArrayList;

/**
 * 网络请求 / 回调
 */
public interface OnResponseListener<T> {

    /**
     * Failures are split into network errors and other errors, each carrying text.
     */
    void onSuccess(T top, ArrayList<T> data, String msg);

    void onNetError(String result);

    void onOtherError(String msg);

}
