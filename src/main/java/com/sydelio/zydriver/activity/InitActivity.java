/*
 * Startup screen that requires the location and external-storage permissions before letting the
 * user in. onCreate asks PermissionHelper whether any are still needed; if none are, accessApp
 * runs at once, otherwise the result arrives in onRequestPermissionsResult, which either asks
 * again or continues. accessApp waits one second, opens MainActivity or LoginActivity depending on
 * the stored login state, and finishes this screen.
 */
package com.sydelio.zydriver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sydelio.zydriver.MainActivity;
import com.sydelio.zydriver.R;
import com.sydelio.zydriver.base.MyActivity;

import gao.ghqlibrary.helpers.ActivityHelper;
import gao.ghqlibrary.helpers.AppGlobalHelper;
import gao.ghqlibrary.helpers.PermissionHelper;
import gao.ghqlibrary.helpers.ToastHelper;

import java.util.ArrayList;

public class InitActivity extends MyActivity{

    /**
     * One request code serves the first request and every repeat, so all results land in the same
     * case below.
     */
    final int PERMISSION_ACCESS_FINE_LOCATION = 100;
    ArrayList<String> mPermissionArrayList = new ArrayList<>();

    String[] mPermissionArray = {
            PermissionHelper.PERMISSION_ACCESS_FINE_LOCATION,
            PermissionHelper.PERMISSION_WRITE_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);

        getPermission();
    }

    @Override
    public void onBackPressed() {
        // 忽略返回键事件
    }

    public void accessApp(){
        // The runnable fires on this thread's looper after 1000 ms; finish() after the switch
        // keeps this screen out of the back stack.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if(AppGlobalHelper.getInstance().isLogin()){
                    ActivityHelper.changeActivity(InitActivity.this, null, MainActivity.class);
                }else{
                    ActivityHelper.changeActivity(InitActivity.this, null, LoginActivity.class);
                }

                finish();
            }
        }, 1000);
    }

    public void getPermission() {
        // When needPermission returns true, nothing more happens here and the flow continues in
        // onRequestPermissionsResult.
        if(!PermissionHelper.needPermission(this, mPermissionArray, PERMISSION_ACCESS_FINE_LOCATION)){
            accessApp(); // 权限已经打开
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case PERMISSION_ACCESS_FINE_LOCATION:

                // A refusal shows a toast and requests again, so with the back key ignored the
                // user cannot leave this screen until both permissions are granted.
                if (!PermissionHelper.isGrant(grantResults)) {
                    ToastHelper.showToast("我们需要这些权限，否则无法正确使用app");
                    PermissionHelper.needPermission(this, mPermissionArray, PERMISSION_ACCESS_FINE_LOCATION);
                }else{
                    accessApp();
                }

                break;
            default:
                break;
        }
    }

}
