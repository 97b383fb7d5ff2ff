/*
 * Handles Umeng push messages: logs the raw body and parses it into a UMessage, printing and
 * otherwise ignoring a JSON error.
 */
package com.sydelio.zydriver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushServer extends UmengMessageService
{
    String TAG = "MyPushServer";

    // 运单号
    String mWaybillNum;

    // 推送信道
    String mChannel;

    @Override
    public void onMessage(Context context, Intent intent)
    {
        String body = intent.getStringExtra("body");

        Log.i(TAG, "onMessage: " + body);

        try
        {
            // A body that is not a JSON object makes JSONObject throw JSONException, which the
            // catch below only prints.
            JSONObject jsonObject = new JSONObject(body);
            UMessage message = new UMessage(jsonObject);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }
}
