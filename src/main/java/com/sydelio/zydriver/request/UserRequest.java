package com.sydelio.zydriver.request;

import com.google.gson.Gson;
import com.sydelio.zydriver.base.AppConfig;
import com.sydelio.zydriver.data.Common;
import com.sydelio.zydriver.data.MsgStatus;
import com.sydelio.zydriver.data.User;

import gao.ghqlibrary.helpers.AppGlobalHelper;
import gao.ghqlibrary.network.IGsonResponse;
import gao.ghqlibrary.network.IModelResponse;
import gao.ghqlibrary.network.NetVolley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static wrappers around the user endpoints: SMS code, login and logout.
 */
public class UserRequest {
    static String urlSendMsg = AppConfig.getHost() + "v1/userRest/sendMsg";
    static String urlLogin = AppConfig.getHost() + "v1/userRest/login";
    static String urlLogout = AppConfig.getHost() + "v1/userRest/logout";

    public static void sendMsg(String phone, IGsonResponse<MsgStatus> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        post(urlSendMsg, params, MsgStatus.class, false, gsonResponse);
    }

    public static void login(String code, String phone, IGsonResponse<User> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("mobile", phone);
        post(urlLogin, params, User.class, false, gsonResponse);
    }

    /**
     * Every reply reaches onSuccess: the caller tells code 200 from a refusal.
     */
    public static void logout(IGsonResponse<Common> gsonResponse) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppGlobalHelper.getInstance().getUserId());
        post(urlLogout, params, Common.class, true, gsonResponse);
    }

    /**
     * Posts the params as JSON and parses the reply with Gson. A reply with a code other than 200
     * goes to onError with the server's info text, unless anyCode hands every reply to onSuccess;
     * a network failure always goes to onError with AppConfig.ERROR_NETWORK.
     */
    static <T extends Common> void post(String url, Map<String, String> params, final Class<T> clazz,
                                        final boolean anyCode, final IGsonResponse<T> gsonResponse) {
        NetVolley.getInstance().request(url, new JSONObject(params), new IModelResponse() {
            @Override
            public void onSuccess(String response) {
                T model = new Gson().fromJson(response, clazz);
                if (anyCode || model.getCode() == 200) {
                    gsonResponse.onSuccess(model, null, response);
                } else {
                    gsonResponse.onError(model.getInfo());
                }
            }

            @Override
            public void onError(String error) {
                gsonResponse.onError(AppConfig.ERROR_NETWORK);
            }
        });
    }
}
