/*
 * Settings screen with two actions, clearing the cache and logging out. The clear action only
 * shows a progress dialog for two seconds and then a completion toast; this code removes no data.
 * Logout calls UserRequest.logout and, only when the response body carries code 200, clears the
 * stored user id and phone, opens LoginActivity and finishes this screen.
 */
package com.sydelio.zydriver.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.sydelio.zydriver.R;
import com.sydelio.zydriver.base.AppConfig;
import com.sydelio.zydriver.base.MyActivity;
import com.sydelio.zydriver.data.Common;
import com.sydelio.zydriver.request.UserRequest;

import gao.ghqlibrary.helpers.ActionBarHelper;
import gao.ghqlibrary.helpers.ActivityHelper;
import gao.ghqlibrary.helpers.AppGlobalHelper;
import gao.ghqlibrary.helpers.DialogHelper;
import gao.ghqlibrary.helpers.ToastHelper;
import gao.ghqlibrary.network.IGsonResponse;

import java.util.ArrayList;

public class SettingActivity extends MyActivity implements View.OnClickListener{

    ActionBarHelper mActionBarHelper;
    TextView mClearView, mLogoutView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        mActionBarHelper = new ActionBarHelper(this, findViewById(R.id.default_action_bar));
        mActionBarHelper.setCenterNameView("设置", -1);

        mClearView = (TextView) findViewById(R.id.clear);
        mLogoutView = (TextView) findViewById(R.id.logout);

        mClearView.setOnClickListener(this);
        mLogoutView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear:
                final ProgressDialog progressDialogClear = DialogHelper.showProgressDialog(this, "正在清理缓存，请稍后...");
                progressDialogClear.show();

                // After 2000 ms the dialog is dismissed, and ToastHelper is initialised with this
                // activity before the toast is shown.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        progressDialogClear.dismiss();
                        ToastHelper.init(SettingActivity.this);
                        ToastHelper.showToast("清除完毕");
                    }
                }, 2000);

                break;
            case R.id.logout:

                final ProgressDialog progressDialogLogout = DialogHelper.showProgressDialog(this, "正在登出，请稍后...");
                progressDialogLogout.show();

                UserRequest.logout(new IGsonResponse<Common>() {
                    @Override
                    public void onSuccess(Common model, ArrayList<Common> list, String originData) {
                        progressDialogLogout.dismiss();
                        // A completed request is not enough: the body's code must be 200,
                        // otherwise the server's info text is shown and the stored user data is
                        // kept.
                        if(model.getCode() == 200){
                            // The stored id and phone are cleared before switching to the login
                            // screen.
                            AppGlobalHelper.getInstance().cleanUserId();
                            AppGlobalHelper.getInstance().clearUserPhone();
                            ActivityHelper.changeActivity(SettingActivity.this, null, LoginActivity.class);
                            finish();
                        }else{
                            ToastHelper.showToast(model.getInfo());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Network failures show the fixed AppConfig message instead of errorMsg,
                        // and the dialog is dismissed either way.
                        ToastHelper.showToast(AppConfig.ERROR_NETWORK);
                        progressDialogLogout.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

}
