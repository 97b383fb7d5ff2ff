// Stand-in for OkHttpUtils (com.zhy:okhttputils), which is not served here: see README.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Builds requests that the real okhttp3 sends.
 */
public class OkHttpUtils {
    private static final OkHttpClient sClient = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder(sClient);
    }
}
