// Stand-in for OkHttpUtils (com.zhy:okhttputils), which is not served here: see README.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Sends the call in the background and answers the callback on the main thread: the body of a
 * successful response, or the error.
 */
public class RequestCall {
    private final Call mCall;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public RequestCall(Call call) {
        mCall = call;
    }

    public void execute(final StringCallback callback) {
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code " + response.code());
                    }
                    final String body = response.body().string();
                    mMainHandler.post(() -> callback.onResponse(body, 0));
                } catch (IOException e) {
                    error(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void error(final StringCallback callback, final Call call, final Exception e) {
        mMainHandler.post(() -> callback.onError(call, e, 0));
    }
}
