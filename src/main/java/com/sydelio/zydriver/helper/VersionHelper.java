/*
 * checkVersion posts an empty JSON body to the newest-version endpoint and compares the reply's
 * data.versionCode with the installed one. It then either opens the update dialog or reports
 * through OnCheckVersionListener. At most one listener callback follows each check: accepting the
 * update opens the download URL instead of calling one.
 */
package com.sydelio.zydriver.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sydelio.zydriver.base.AppConfig;

import gao.ghqlibrary.helpers.AppConfigHelper;
import gao.ghqlibrary.helpers.DialogHelper;
import gao.ghqlibrary.network.IModelResponse;
import gao.ghqlibrary.network.NetVolley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compares the backend's newest version with the app's versionCode and offers the download.
 */
public class VersionHelper {
    /**
     * Built once when the class loads, so the zydriver.host property must be set before this class
     * is first used.
     */
    static String urlVersion = AppConfig.getHost() + "v1/versionRest/newest";

    Activity mActivity;

    public VersionHelper(Activity activity) {
        mActivity = activity;
    }

    public interface OnCheckVersionListener {
        void isNewest();

        void isDataError();

        void isNetError();

        void isCancel();
    }

    /**
     * @param showProgress whether a progress dialog shows while the backend is asked
     */
    public void checkVersion(final OnCheckVersionListener listener, boolean showProgress) {
        // The dialog is dismissed on both outcomes, whether or not showProgress showed it.
        final ProgressDialog progressDialog = DialogHelper.showProgressDialog(mActivity, "正在检查更新...");
        if (showProgress) {
            progressDialog.show();
        }
        NetVolley.getInstance().request(urlVersion, new JSONObject(), new IModelResponse() {
            @Override
            public void onSuccess(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    // Only a strictly greater code offers the update: a server code of 2 against
                    // an installed 2 reports isNewest. A reply that is not JSON, or that lacks
                    // data, versionCode, versionName or downloadUrl, throws JSONException and ends
                    // in isDataError.
                    if (data.getInt("versionCode") > AppConfigHelper.getVersionCode()) {
                        showUpdateDialog(data.getString("versionName"), data.getString("downloadUrl"), listener);
                    } else {
                        listener.isNewest();
                    }
                } catch (JSONException e) {
                    listener.isDataError();
                }
            }

            @Override
            public void onError(String error) {
                progressDialog.dismiss();
                // The library's error text is dropped, so the listener only learns that the
                // network failed.
                listener.isNetError();
            }
        });
    }

    private void showUpdateDialog(String versionName, final String downloadUrl, final OnCheckVersionListener listener) {
        DialogHelper.showDialog(mActivity, "发现新版本 " + versionName, "是否下载并安装新版本？", "更新",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes downloadUrl unchanged to whichever app handles ACTION_VIEW.
                        // Nothing is installed here.
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.isCancel();
                    }
                });
    }
}
