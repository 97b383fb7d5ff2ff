/*
 * Generic callback: success receives a model, a list of models and the raw text, and errors arrive
 * through either onNetError or onOtherError.
 */
package gao.ghqlibrary.network;

import java.util.ArrayList;

/**
 * 网络请求 / 回调
 */
public interface OnResponseListener<T> {

    void onSuccess(T model, ArrayList<T> list, String originData);

    void onNetError(String errorMsg);

    void onOtherError(String errorMsg);

}
