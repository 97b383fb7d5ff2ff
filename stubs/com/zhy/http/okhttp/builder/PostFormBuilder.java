// Stand-in for OkHttpUtils (com.zhy:okhttputils), which is not served here: see README.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A multipart POST of files.
 */
public class PostFormBuilder {
    private final OkHttpClient mClient;
    private final MultipartBody.Builder mBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private String mUrl;

    public PostFormBuilder(OkHttpClient client) {
        mClient = client;
    }

    public PostFormBuilder addFile(String name, String fileName, File file) {
        // Every file is sent as application/octet-stream; the real library guesses each part's
        // type from the file name.
        mBody.addFormDataPart(name, fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return this;
    }

    public PostFormBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(mClient.newCall(new Request.Builder().url(mUrl).post(mBody.build()).build()));
    }
}
