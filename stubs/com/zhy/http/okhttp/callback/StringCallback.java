// Stand-in for OkHttpUtils (com.zhy:okhttputils), which is not served here: see README.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * A request's result as text, on the main thread.
 */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
