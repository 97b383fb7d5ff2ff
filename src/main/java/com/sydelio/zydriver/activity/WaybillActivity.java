/*
 * Shows one waybill's details to a driver and lets them start transport or move on to the
 * proof-image screen. onCreate reads the order number from the launching intent's "KEY_BUNDLE"
 * bundle, binds the views and builds one progress dialog. onStart calls refresh each time the
 * screen becomes visible, so returning from the image screen reloads the data. refresh fetches the
 * waybill by order number, fills the text views and stores the id, user id and image URLs that the
 * click handlers later pass on. It also sets the bottom button and the action bar's first menu
 * title from delFlag, start time, end time and image URL, and onClick dispatches on which of the
 * two was tapped.
 */
package com.sydelio.zydriver.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydelio.zydriver.R;
import com.sydelio.zydriver.base.MyActivity;
import com.sydelio.zydriver.data.Waybill;
import com.sydelio.zydriver.data.WaybillStatus;
import com.sydelio.zydriver.request.WaybillRequest;

import gao.ghqlibrary.helpers.ActionBarHelper;
import gao.ghqlibrary.helpers.ActivityHelper;
import gao.ghqlibrary.helpers.AppGlobalHelper;
import gao.ghqlibrary.helpers.DialogHelper;
import gao.ghqlibrary.helpers.ToastHelper;
import gao.ghqlibrary.network.IGsonResponse;

import java.util.ArrayList;

public class WaybillActivity extends MyActivity implements View.OnClickListener {

    private static final String TAG = "WaybillActivity";

    /**
     * Bundle keys that WaybillAdapter fills and onCreate reads back from inside the "KEY_BUNDLE"
     * extra, so both sides must use these same constants.
     */
    public static String KEY_ORDER_NUM = "KEY_ORDER_NUM";
    public static String KEY_WAYBILL_STATUS = "KEY_WAYBILL_STATUS";

    TextView mOrderNumView;

    TextView mSendNameView;

    TextView mSendPhoneView;

    TextView mSendAddressView;

    TextView mReceiveNameView;

    TextView mReceivePhoneView;

    TextView mReceiveAddressView;

    TextView mCargoTypeView;

    TextView mCargoWeightView;

    TextView mCargoVolumeView;

    TextView mCargoDescriptionView;

    Button mOrderBtn;

    Button mUploadBtn;

    Button mWatchBtn;

    /**
     * These labels double as state: onClick compares the menu title's current text against them to
     * choose upload or view mode, so changing either text also changes the dispatch.
     */
    String TAG_UPLOAD = "上传凭证";
    String TAG_WATCH = "查看凭证";

    ActionBarHelper mActionBarHelper;

    String mOrderNumStr;
    String mTransStatusStr = "";

    ProgressDialog mProgressDialog;

    /**
     * Last waybill loaded by refresh. It stays null until the first successful load with at least
     * one entry, which is why shipment checks it before starting transport.
     */
    Waybill.DataEntity.ListEntity mWaybillData;
    String mWaybillId;
    String mUserID;
    /**
     * Both default to empty, are overwritten on each successful load and are forwarded by
     * changeToUploadImageActivity.
     */
    String mImageHeadUrl = "";
    String mImageUrl = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Any failure reading the bundle, such as a missing "KEY_BUNDLE" extra, is swallowed. That
        // leaves mOrderNumStr null and mTransStatusStr at its empty default.
        try {
            mOrderNumStr = getIntent().getBundleExtra(ActivityHelper.KEY_BUNDLE).getString(KEY_ORDER_NUM);
            mTransStatusStr = getIntent().getBundleExtra(ActivityHelper.KEY_BUNDLE).getString(KEY_WAYBILL_STATUS,"");
        } catch (Exception e) {

        }
        mActionBarHelper = new ActionBarHelper(this, findViewById(R.id.default_action_bar));
        mActionBarHelper.setCenterNameView("运单详情", Color.WHITE);

        mOrderNumView = (TextView) findViewById(R.id.orderNumber);
        mSendNameView = (TextView) findViewById(R.id.sendName);
        mSendPhoneView = (TextView) findViewById(R.id.sendPhone);
        mSendAddressView = (TextView) findViewById(R.id.sendAddress);
        mReceiveNameView = (TextView) findViewById(R.id.receiveName);
        mReceivePhoneView = (TextView) findViewById(R.id.receivePhone);
        mReceiveAddressView = (TextView) findViewById(R.id.receiveAddress);
        mCargoTypeView = (TextView) findViewById(R.id.cargoType);
        mCargoWeightView = (TextView) findViewById(R.id.cargoWeight);
        mCargoVolumeView = (TextView) findViewById(R.id.cargoVolume);
        mCargoDescriptionView = (TextView) findViewById(R.id.cargoDescription);
        mOrderBtn = (Button) findViewById(R.id.btn);

        // With a null order number this shows "null" after the prefix, because Java string
        // concatenation renders null that way.
        mOrderNumView.setText("运单号：" + mOrderNumStr);

        // Created once and reused by every refresh, which only calls show and dismiss on it.
        mProgressDialog = DialogHelper.showProgressDialog(this, true, null, "页面刷新中...");
        mOrderBtn.setOnClickListener(this);
        mActionBarHelper.mMenuTitle1View.setOnClickListener(this);
        mActionBarHelper.mMenuTitle1View.setTextColor(Color.WHITE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so the details and button state reload after
        // returning from the image screen or the background.
        refresh();
    }

    public void refresh() {
        // Dismissed on both success and error, so each show here is paired with one dismiss.
        mProgressDialog.show();
        WaybillRequest.getThisWaybill(mOrderNumStr, new IGsonResponse<Waybill>() {

            @Override
            public void onSuccess(Waybill model, ArrayList<Waybill> arrayList, String originalResponse) {
                // A total below one means no waybill matched. Only a toast is shown, and the views
                // and mWaybillData keep whatever the previous load set.
                if (model.getData().getTotal() < 1) {
                    ToastHelper.showToast("暂无数据");
                } else {
                    // Only the first entry is used, and a positive total is trusted to mean the
                    // list is non-empty. The entry is kept for shipment.
                    Waybill.DataEntity.ListEntity data = model.getData().getList().get(0);
                    mWaybillData = data;

                    mSendNameView.setText("姓名：" + data.getTenderName());
                    mSendPhoneView.setText("电话：" + data.getTenderTel());
                    mSendAddressView.setText("起点：" + data.getOutProvince() + data.getOutCity() + data.getOutCounty() + data.getOutAddress());

                    mReceiveNameView.setText("姓名：" + data.getReceiveName());
                    mReceivePhoneView.setText("电话：" + data.getReceiveTel());
                    mReceiveAddressView.setText("终点：" + data.getReceiveProvince() + data.getReceiveCity() + data.getReceiveCounty() + data.getReceiveAddress());

                    mCargoTypeView.setText("货物类型：" + data.getGoodsType());
                    mCargoWeightView.setText("重量：" + data.getActualNum() + data.getSizeUnit());

                    // Falls back to the default unit when goodUnit is null or empty. For example,
                    // a size of "12" with no unit shows "体积：12方".
                    String volumeUnit = TextUtils.isEmpty(data.getGoodUnit()) ? "方" : data.getGoodUnit();
                    mCargoVolumeView.setText("体积：" + data.getGoodsSize() + volumeUnit);

                    mCargoDescriptionView.setText("描述：" + data.getRemarks());

                    mWaybillId = data.getId();
                    mUserID = data.getUserId();
                    mImageHeadUrl = data.getImageHeadUrl();
                    mImageUrl = data.getImageUrl();

                    // Hidden first, so only the branches below that set TAG_WATCH or TAG_UPLOAD
                    // bring it back. Every other state leaves the menu title gone.
                    mActionBarHelper.mMenuTitle1View.setVisibility(View.GONE);
                    // delFlag 1 shows the status text on a disabled button. delFlag 0 decides by
                    // timestamps and image URL: no start time offers the start action; start plus
                    // end hides the button and offers viewing; start without end shows the
                    // disabled status and offers view if an image URL exists, upload if not. Any
                    // other delFlag leaves the button as it was.
                    if (data.getDelFlag() == 1) {
                        mOrderBtn.setText(data.getTransStatus());
                        mOrderBtn.setEnabled(false);
                    } else if (data.getDelFlag() == 0) {
                        if (TextUtils.isEmpty(data.getStartTime())) {
                            // 尚未启运 显示启运按钮
                            mOrderBtn.setText("启运");
                        } else if (!TextUtils.isEmpty(data.getStartTime()) && !TextUtils.isEmpty(data.getEndTime())) {
                            /* 出发时间不为空 到达时间不为空 隐藏按钮 显示查看凭证 */
                            mOrderBtn.setVisibility(View.GONE);
                            // Once both times are set, only viewing stays available through the
                            // menu title.
                            mActionBarHelper.mMenuTitle1View.setText(TAG_WATCH);
                            mActionBarHelper.mMenuTitle1View.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(data.getStartTime()) && TextUtils.isEmpty(data.getEndTime()) && !TextUtils.isEmpty(data.getImageUrl())) {
                            /* 已开始 上传凭证完毕中 查看图片按钮 */
                            mOrderBtn.setText(data.getTransStatus());
                            mOrderBtn.setEnabled(false);
                            mActionBarHelper.mMenuTitle1View.setText(TAG_WATCH);
                            mActionBarHelper.mMenuTitle1View.setVisibility(View.VISIBLE);
                        } else if (!TextUtils.isEmpty(data.getStartTime()) && TextUtils.isEmpty(data.getEndTime()) && TextUtils.isEmpty(data.getImageUrl())) {
                            /* 已开始 上传凭证未完毕中 上传凭证按钮 */
                            mOrderBtn.setText(data.getTransStatus());
                            mOrderBtn.setEnabled(false);
                            // No image yet, so the menu title offers upload, and onClick opens the
                            // image screen with isUpload true.
                            mActionBarHelper.mMenuTitle1View.setText(TAG_UPLOAD);
                            mActionBarHelper.mMenuTitle1View.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Reached on both the empty and the filled path, so the dialog never stays up
                // after a successful response.
                mProgressDialog.dismiss();
            }

            @Override
            public void onError(String errorMessage) {
                mProgressDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The bottom button always calls shipment, which ignores the tap unless transport has not
        // started. The menu title's text decides the image screen's mode.
        switch (v.getId()) {
            case R.id.btn:
                shipment();
                break;
            case R.id.default_action_bar_menu_title_1:
                // Any text other than the two tags falls through and does nothing.
                if (mActionBarHelper.mMenuTitle1View.getText().equals(TAG_UPLOAD)) {
                    changeToUploadImageActivity(mWaybillId,mUserID,true);
                } else if (mActionBarHelper.mMenuTitle1View.getText().equals(TAG_WATCH)) {
                    changeToUploadImageActivity(mWaybillId,mUserID,false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the ids from the last refresh plus the current image URLs. Before any successful load
     * the ids are still null.
     */
    public void changeToUploadImageActivity(String waybillId, String userId, boolean isUpload) {
        Bundle bundle = new Bundle();
        bundle.putString("waybillId", waybillId);
        bundle.putString("userId", userId);
        bundle.putBoolean("isUpload", isUpload);
        bundle.putString("imageHeadUrl", mImageHeadUrl);
        bundle.putString("imageUrl", mImageUrl);
        ActivityHelper.changeActivity(this, bundle, UploadImageActivity.class);
    }

    /**
     * Starts transport only when the button is visible, a waybill has loaded and it has no start
     * time. Any other tap is silently ignored.
     */
    public void shipment() {
        if(mOrderBtn.getVisibility()!=View.GONE){
            if(mWaybillData!=null){
                if(TextUtils.isEmpty(mWaybillData.getStartTime())){
                    final ProgressDialog progressDialog = DialogHelper.showProgressDialog(this
                            , "正在装货，请稍后...");
                    // The request sends the waybill id, the fixed value "1" and the stored user
                    // phone. On success, refresh reloads the waybill so the button reflects the
                    // new state.
                    progressDialog.show();
                    //开启运单
                    WaybillRequest.startWaybill(mWaybillData.getId(), "1", AppGlobalHelper.getInstance().getUserPhone(), new IGsonResponse<WaybillStatus>() {

                        @Override
                        public void onSuccess(WaybillStatus model, ArrayList<WaybillStatus> arrayList, String originalResponse) {
                            progressDialog.dismiss();
                            refresh();
                        }

                        @Override
                        public void onError(String errorMessage) {
                            progressDialog.dismiss();
                            // On failure the message is toasted and nothing reloads, so the screen
                            // keeps its state and the tap can be retried.
                            ToastHelper.showToast(errorMessage);
                        }
                    });
                }
            }
        }
    }
}
