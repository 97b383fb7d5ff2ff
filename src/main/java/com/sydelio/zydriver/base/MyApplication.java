package com.sydelio.zydriver.base;

import com.facebook.drawee.backends.pipeline.Fresco;

import gao.ghqlibrary.base.BaseApplication;

/**
 * The app's Application: the library's helpers, then Fresco for SimpleDraweeView.
 */
public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
