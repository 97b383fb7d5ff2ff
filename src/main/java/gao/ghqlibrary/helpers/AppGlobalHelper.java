/*
 * Eager singleton keeping the user id, phone, first-launch flag and search history in one private
 * SharedPreferences file named by BaseSharedPreferences. Each method reopens the file, and writes
 * use commit, which blocks until stored. Login state is derived from whether a user id is present.
 * The instance is created when the class loads, using BaseApplication.getContext(), so that
 * context must already exist.
 */
package gao.ghqlibrary.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import gao.ghqlibrary.base.BaseApplication;
import gao.ghqlibrary.base.BaseSharedPreferences;

public class AppGlobalHelper {

    /**
     * The context is captured once, at class initialisation.
     */
    private static AppGlobalHelper ourInstance = new AppGlobalHelper(BaseApplication.getContext());

    public static AppGlobalHelper getInstance() {
        return ourInstance;
    }

    private Context mContext;


    private AppGlobalHelper(Context context) {
        mContext = context;
    }

    /**
     * 获取保存的USERID
     *
     * @return
     */
    public String getUserId() {
        SharedPreferences prefs = mContext.getSharedPreferences(BaseSharedPreferences.SharedPreferencesGlobalTable, Context.MODE_PRIVATE);
        // Returns "" when no id is stored, which isLogin treats as logged out.
        String id = prefs.getString(BaseSharedPreferences.SharedPreferencesUserIdKey, "");
        return id;
    }

    public void saveUserId(String id) {
        SharedPreferences prefs = mContext.getSharedPreferences(BaseSharedPreferences.SharedPreferencesGlobalTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(BaseSharedPreferences.SharedPreferencesUserIdKey, id);
        // Synchronous write; the boolean that commit returns is ignored.
        editor.commit();
    }

    public void cleanUserId() {
        SharedPreferences prefs = mContext.getSharedPreferences(BaseSharedPreferences.SharedPreferencesGlobalTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(BaseSharedPreferences.SharedPreferencesUserIdKey);
        editor.commit();
    }

    /**
     * 判断是否已经登陆
     *
     * @return
     */
    public boolean isLogin() {
        // A null or empty id counts as not logged in.
        return !TextUtils.isEmpty(getUserId());
    }

    /**
     * 保存用户手机号
     *
     * @param phone
     */
    public void saveUserPhone(String phone) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(BaseSharedPreferences.SharedPreferencesGlobalTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(BaseSharedPreferences.SharedPreferencesUserPhoneKey, phone);
        editor.commit();
    }

    public void clearUserPhone() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(BaseSharedPreferences.SharedPreferencesGlobalTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(BaseSharedPreferences.SharedPreferencesUserPhoneKey);
        editor.commit();
    }

    /**
     * 获取用户手机号
     *
     * @return
     */
    public String getUserPhone() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(BaseSharedPreferences.SharedPreferencesGlobalTable, Context.MODE_PRIVATE);
        String name = sharedPreferences.getString(BaseSharedPreferences.SharedPreferencesUserPhoneKey, "");
        return name;
    }

    /**
     * 是否已经启动过App
     *
     * @return
     */
    public boolean isLaunched() {
        SharedPreferences preferences = mContext.getSharedPreferences(BaseSharedPreferences.SharedPreferencesGlobalTable, Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install reads as never launched.
        boolean isLaunched = preferences.getBoolean(BaseSharedPreferences.SharedPreferencesHasLaunchKey, false);
        return isLaunched;
    }

    /**
     * 保存第一次启动App的状态
     */
    public void saveLaunchStatus(boolean isLaunched) {
        SharedPreferences preferences = mContext.getSharedPreferences(BaseSharedPreferences.SharedPreferencesGlobalTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(BaseSharedPreferences.SharedPreferencesHasLaunchKey, isLaunched);
        editor.commit();
    }


    /**
     * 保存搜索历史记录
     *
     * @param searchKeyword
     */
    public void saveHistorySearch(String searchKeyword) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(BaseSharedPreferences.SharedPreferencesGlobalTable, Context.MODE_PRIVATE);
        // History is one comma-separated string, newest first, with every entry followed by a
        // comma.
        String historySearchString = mSharedPreferences.getString(BaseSharedPreferences.SharedPreferencesHistorySearchKey, "");
        //判断是否包含，包含就删除（按整条记录匹配）
        String wrappedHistory = "," + historySearchString;
        if (wrappedHistory.contains("," + searchKeyword + ",")) {
            historySearchString = wrappedHistory.replace("," + searchKeyword + ",", ",").substring(1);
        }
        StringBuffer stringBuffer = new StringBuffer(historySearchString);
        // The keyword goes to the front, so the "b," example becomes "a,b,". No length cap is
        // applied here.
        stringBuffer.insert(0, searchKeyword + ",");
        mSharedPreferences.edit().putString(BaseSharedPreferences.SharedPreferencesHistorySearchKey, stringBuffer.toString()).commit();
    }

    /**
     * 获取历史搜索记录
     *
     * @return
     */
    public String getHistorySearch() {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(BaseSharedPreferences.SharedPreferencesGlobalTable, Context.MODE_PRIVATE);
        // Raw string with its trailing comma, or "" when nothing is saved; callers split it
        // themselves.
        return mSharedPreferences.getString(BaseSharedPreferences.SharedPreferencesHistorySearchKey, "");
    }

    public void clearHistorySearch() {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(BaseSharedPreferences.SharedPreferencesGlobalTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(BaseSharedPreferences.SharedPreferencesHistorySearchKey);
        editor.commit();
    }
}
