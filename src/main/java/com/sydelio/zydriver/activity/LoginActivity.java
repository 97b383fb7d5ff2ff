/*
 * Login screen using a phone number and an SMS code. getMessageCode checks the phone, starts a
 * 60-second countdown on the get-code view and asks the server to send a code. login checks both
 * inputs and hands off to checkVerifyCode, which posts them and, on success, stores the returned
 * mobile and opens MainActivity. mPhoneStr and mCodeStr are fields refreshed from the inputs on
 * each click, so checkVerifyCode depends on login having filled them first. readDeal opens the
 * agreement text screen.
 */
package com.sydelio.zydriver.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydelio.zydriver.MainActivity;
import com.sydelio.zydriver.R;
import com.sydelio.zydriver.base.MyActivity;
import com.sydelio.zydriver.data.MsgStatus;
import com.sydelio.zydriver.data.User;
import com.sydelio.zydriver.request.UserRequest;

import gao.ghqlibrary.helpers.ActionBarHelper;
import gao.ghqlibrary.helpers.ActivityHelper;
import gao.ghqlibrary.helpers.AppGlobalHelper;
import gao.ghqlibrary.helpers.CountDownHelper;
import gao.ghqlibrary.helpers.DialogHelper;
import gao.ghqlibrary.helpers.InputCheckHelper;
import gao.ghqlibrary.helpers.TextHelper;
import gao.ghqlibrary.helpers.ToastHelper;
import gao.ghqlibrary.network.IGsonResponse;
import gao.ghqlibrary.widget.NormalEditText;

import java.util.ArrayList;

public class LoginActivity extends MyActivity implements View.OnClickListener{

    AppCompatCheckBox mCheckBox;
    TextView mDealView;
    /**
     * A new helper is created for each valid code request; it stays null until then, which is why
     * onDestroy checks it before cancelling.
     */
    CountDownHelper mCountDownHelper;

    String mPhoneStr;
    String mCodeStr;

    ActionBarHelper mActionBarHelper;
    Button mLoginBtn;
    TextView mGetCodeView;
    NormalEditText mPhoneEditView, mCodeEditView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mActionBarHelper = new ActionBarHelper(this, findViewById(R.id.default_action_bar));
        mActionBarHelper.setCenterNameView("登录", R.color.white);
        mActionBarHelper.mBackImage.setVisibility(View.GONE);

        mPhoneEditView = (NormalEditText) findViewById(R.id.edit_phone);
        mCodeEditView = (NormalEditText) findViewById(R.id.message_code);

        mGetCodeView = (TextView) findViewById(R.id.get_code);
        mLoginBtn = (Button) findViewById(R.id.btnLogin);
        mCheckBox = (AppCompatCheckBox) findViewById(R.id.checkbox);
        mDealView = (TextView) findViewById(R.id.readDeal);

        mDealView.setText(TextHelper.getNeedSpanned("我已经阅读并同意"+ TextHelper.getNeedColorString("#0f1321b","《智运物流平台服务协议》")));

        mLoginBtn.setOnClickListener(this);
        mGetCodeView.setOnClickListener(this);
        mDealView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_code:
                getMessageCode();
                break;
            case R.id.btnLogin:
                login();
                break;
            case R.id.readDeal:
                readDeal();
                break;
            default:
                break;
        }
    }

    public void readDeal(){
        Bundle bundle = new Bundle();
        // The title is passed in the bundle under KEY_TITLE for the description screen.
        bundle.putString(CommonDescriptionActivity.KEY_TITLE, "智运平台服务协议");
        ActivityHelper.changeActivity(this, bundle, CommonDescriptionActivity.class);
    }

    public void getMessageCode(){

        mPhoneStr = mPhoneEditView.getText();

        // An invalid number neither starts the countdown nor sends a request.
        if(InputCheckHelper.isRightPhoneInput(mPhoneStr)) {

            // 60000 ms in 1000 ms ticks gives a 60-second lockout updated once per second.
            mCountDownHelper = new CountDownHelper(this, 60000, 1000, mGetCodeView, R.color.text_gray_normal, R.color.black);
            mCountDownHelper.start();

            UserRequest.sendMsg(mPhoneStr, new IGsonResponse<MsgStatus>() {
                @Override
                public void onSuccess(MsgStatus model, ArrayList<MsgStatus> list, String originData) {
                    ToastHelper.showToast("短信校验码已经发送成功，请注意查收");
                }

                @Override
                public void onError(String errorMsg) {
                    // onFinish is called before cancel so the helper's end-of-countdown handling
                    // runs now rather than after 60 seconds, letting the user ask for a new code
                    // straight away.
                    mCountDownHelper.onFinish();
                    mCountDownHelper.cancel();
                    ToastHelper.showToast(errorMsg);
                }
            });

        }
    }

    public void login(){
        mPhoneStr = mPhoneEditView.getText();
        mCodeStr = mCodeEditView.getText();

        // The phone is checked before the code, so checkVerifyCode only runs once both inputs have
        // passed.
        if(InputCheckHelper.isRightPhoneInput(mPhoneStr)) {
            if(InputCheckHelper.isRightVerifyCodeInput(mCodeStr)) {
                checkVerifyCode();
            }
        }
    }

    public void checkVerifyCode(){

        final ProgressDialog progressDialog = DialogHelper.showProgressDialog(this, "登录中，请稍后...");
        progressDialog.show();

        // The code is passed first and the phone second.
        UserRequest.login(mCodeStr, mPhoneStr, new IGsonResponse<User>() {
            @Override
            public void onSuccess(User model, ArrayList<User> list, String originData) {
                AppGlobalHelper.getInstance().saveUserPhone(model.getData().getMobile());
                AppGlobalHelper.getInstance().saveUserId(model.getData().getId());
                finish();
                ActivityHelper.changeActivity(LoginActivity.this, null, MainActivity.class);
                progressDialog.dismiss();
            }

            @Override
            public void onError(String errorMsg) {
                ToastHelper.showToast(errorMsg);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from reaching the view once the activity is gone.
        if(mCountDownHelper != null){
            mCountDownHelper.cancel();
        }
    }

}
