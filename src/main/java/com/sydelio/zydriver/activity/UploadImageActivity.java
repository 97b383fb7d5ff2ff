/*
 * Lets the user attach up to three voucher images to a waybill, or view images already attached.
 * The launching intent's KEY_BUNDLE supplies the waybill id, user id and isUpload flag; in view
 * mode the picking controls are hidden and the stored images are loaded from a bar-separated list.
 * In upload mode each select view opens the picker for one slot, uploads the compressed file at
 * once and keeps the returned server path in mUrl1, mUrl2 or mUrl3. The upload button later joins
 * those paths and submits them with the waybill and user ids. Picking again for a slot replaces
 * that slot's path and preview.
 */
package com.sydelio.zydriver.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.sydelio.zydriver.R;
import com.sydelio.zydriver.base.AppConfig;
import com.sydelio.zydriver.base.MyActivity;
import com.sydelio.zydriver.data.UploadImage;
import com.sydelio.zydriver.request.UploadImageRequest;
import com.yalantis.ucrop.entity.LocalMedia;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import gao.ghqlibrary.helpers.ActionBarHelper;
import gao.ghqlibrary.helpers.ActivityHelper;
import gao.ghqlibrary.helpers.ListHelper;
import gao.ghqlibrary.helpers.ToastHelper;
import gao.ghqlibrary.network.IGsonResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UploadImageActivity extends MyActivity implements View.OnClickListener{

    TextView mSelectView1, mSelectView2, mSelectView3;
    SimpleDraweeView mImageView1, mImageView2, mImageView3;
    /**
     * mUrl1 to mUrl3 hold the server path for each slot and stay null until that slot's upload
     * succeeds; mImageUrl and mImageHeadUrl are only read in view mode.
     */
    String mWaybillId, mUrl1, mUrl2, mUrl3, mImageUrl, mImageHeadUrl, mUserID;
    Button mUploadBtn;
    boolean isUpload;

    FunctionConfig mConfig = new FunctionConfig();
    ActionBarHelper mActionBarHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);

        // getBundleExtra is used without a null check, so this screen must be started with a
        // KEY_BUNDLE extra.
        mWaybillId = getIntent().getBundleExtra(ActivityHelper.KEY_BUNDLE).getString("waybillId");
        mUserID = getIntent().getBundleExtra(ActivityHelper.KEY_BUNDLE).getString("userId");
        isUpload = getIntent().getBundleExtra(ActivityHelper.KEY_BUNDLE).getBoolean("isUpload");

        mActionBarHelper = new ActionBarHelper(this, findViewById(R.id.default_action_bar));
        mActionBarHelper.setCenterNameView("凭证", -1);

        // 单选图片，支持拍照和压缩
        mConfig.setType(1);
        // One file per tap; uploadImage only reads the first result anyway.
        mConfig.setMaxSelectNum(1);
        mConfig.setSelectMode(2);
        mConfig.setShowCamera(true);
        mConfig.setCompress(true);
        // The config must be applied here before any openPhoto call in uploadImage.
        PictureConfig.init(mConfig);

        mSelectView1 = (TextView) findViewById(R.id.select1);
        mSelectView2 = (TextView) findViewById(R.id.select2);
        mSelectView3 = (TextView) findViewById(R.id.select3);

        mImageView1 = (SimpleDraweeView) findViewById(R.id.image1);
        mImageView2 = (SimpleDraweeView) findViewById(R.id.image2);
        mImageView3 = (SimpleDraweeView) findViewById(R.id.image3);

        mSelectView1.setOnClickListener(this);
        mSelectView2.setOnClickListener(this);
        mSelectView3.setOnClickListener(this);

        mUploadBtn = (Button) findViewById(R.id.upload);
        mUploadBtn.setOnClickListener(this);

        if(!isUpload){

            mSelectView1.setVisibility(View.GONE);
            mSelectView2.setVisibility(View.GONE);
            mSelectView3.setVisibility(View.GONE);
            mUploadBtn.setVisibility(View.GONE);

            mImageUrl = getIntent().getBundleExtra(ActivityHelper.KEY_BUNDLE).getString("imageUrl");
            mImageHeadUrl = getIntent().getBundleExtra(ActivityHelper.KEY_BUNDLE).getString("imageHeadUrl");

            // split takes a regular expression, so the bar is escaped. For "a.jpg|b.jpg" this
            // gives two entries, and slots 1 and 2 load mImageHeadUrl plus each name; entries past
            // the third are ignored. A waybill without images leaves every slot empty.
            String[] imageArray = TextUtils.isEmpty(mImageUrl) ? new String[0] : mImageUrl.split("\\|");
            for(int i = 0; i < imageArray.length; i ++){
                if(i == 0){
                    mImageView1.setImageURI(Uri.parse(mImageHeadUrl + imageArray[0]));
                }else if(i == 1){
                    mImageView2.setImageURI(Uri.parse(mImageHeadUrl + imageArray[1]));
                }else if(i == 2){
                    mImageView3.setImageURI(Uri.parse(mImageHeadUrl + imageArray[2]));
                }
            }

        }

    }

    public void uploadImage(final int position){
        PictureConfig.getPictureConfig().openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                // Only the first selection is used, and only when a compressed path exists;
                // without one nothing is uploaded and nothing is shown to the user.
                if(ListHelper.isValidList(resultList)){
                    LocalMedia localMedia = resultList.get(0);
                    if(!TextUtils.isEmpty(localMedia.getCompressPath())){
                        final File file = new File(localMedia.getCompressPath());
                        // The file is posted as the multipart field "image" with a fixed file
                        // name; the slot changes only after the server replies.
                        OkHttpUtils.post()
                                .addFile("image","image.jpg", file)
                                .url(UploadImageRequest.upload)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastHelper.showToast(AppConfig.ERROR_NETWORK);
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {

                                        // The raw response body is parsed here; on code 200 its
                                        // data string becomes the stored path for the slot.
                                        UploadImage imageData = new Gson().fromJson(response, UploadImage.class);

                                        if(imageData.getCode() == 200){
                                            // position is 1 to 3, as passed from onClick; the
                                            // preview shows the local file rather than the server
                                            // copy.
                                            if(position == 1){
                                                mImageView1.setImageURI(Uri.fromFile(file));
                                                mUrl1 = imageData.getData();
                                            }else if(position == 2){
                                                mImageView2.setImageURI(Uri.fromFile(file));
                                                mUrl2 = imageData.getData();
                                            }else if(position == 3){
                                                mImageView3.setImageURI(Uri.fromFile(file));
                                                mUrl3 = imageData.getData();
                                            }
                                        }else{
                                            ToastHelper.showToast(imageData.getInfo());
                                        }

                                    }
                                });
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select1:
                uploadImage(1);
                break;
            case R.id.select2:
                uploadImage(2);
                break;
            case R.id.select3:
                uploadImage(3);
                break;
            case R.id.upload:
                upload();
                break;
            default:
                break;
        }
    }

    public void upload(){
        // Joins the non-empty slot paths with bars: paths A and C give "A|" and then "A|C", and
        // only A gives "A|", trimmed below to "A". Empty slots are skipped, so gaps close up, and
        // with no uploads the result is an empty string.
        String urls="";
        if(!TextUtils.isEmpty(mUrl1)){
            urls = mUrl1 + "|";
        }
        if(!TextUtils.isEmpty(mUrl2)){
            urls+= mUrl2 + "|";
        }
        if(!TextUtils.isEmpty(mUrl3)){
            urls+= mUrl3;
        }
        if(urls.endsWith("|")){
            urls = urls.substring(0, urls.length()-1);
        }

        // Every backslash character is removed from the joined string, so a path returned as
        // "img\/a.jpg" becomes "img/a.jpg".
        urls = urls.replace("\\", "");

        // The screen closes only when the body's code is 200; otherwise the server's info text is
        // shown and the slot paths stay as they are for another try.
        UploadImageRequest.uploadVoucher(mWaybillId, urls, mUserID, new IGsonResponse<UploadImage>() {
            @Override
            public void onSuccess(UploadImage model, ArrayList<UploadImage> list, String originData) {
                if(model.getCode() == 200){
                    ToastHelper.showToast("上传凭证成功");
                    finish();
                }else{
                    ToastHelper.showToast(model.getInfo());
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastHelper.showToast(errorMsg);
            }
        });
    }

}
