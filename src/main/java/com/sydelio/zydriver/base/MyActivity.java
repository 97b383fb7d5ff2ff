package com.sydelio.zydriver.base;

import gao.ghqlibrary.base.BaseActivity;

/**
 * The app's activity base.
 */
public class MyActivity extends BaseActivity {
}
