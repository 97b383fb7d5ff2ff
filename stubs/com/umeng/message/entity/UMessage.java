// Stand-in for the Umeng push SDK (a push service), which is not served here: see README.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One push message: its id, display type and the body's title, text and custom content.
 */
public class UMessage {
    public final String msg_id;
    public final String display_type;
    public final String title;
    public final String text;
    public final String custom;

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type");
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        title = body.optString("title");
        text = body.optString("text");
        custom = body.optString("custom");
    }
}
