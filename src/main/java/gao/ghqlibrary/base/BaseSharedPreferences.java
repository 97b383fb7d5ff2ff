/*
 * Holds the SharedPreferences file name and the key names that AppGlobalHelper reads and writes.
 * Each value equals its own constant name, which keeps the keys distinct within the one file.
 */
package gao.ghqlibrary.base;

public class BaseSharedPreferences {
    //SharedPreferences的表文件名
    public static final String SharedPreferencesGlobalTable = "SharedPreferencesGlobalTable";
    //用户的user_id
    public static final String SharedPreferencesUserIdKey = "SharedPreferencesUserIdKey";
    //用户的user_phone
    public static final String SharedPreferencesUserPhoneKey = "SharedPreferencesUserPhoneKey";
    //是否第一次打开App
    public static final String SharedPreferencesHasLaunchKey = "SharedPreferencesHasLaunchKey";
    //历史搜索记录的集合
    public static final String SharedPreferencesHistorySearchKey = "SharedPreferencesHistorySearchKey";
    /**
     * Key for the user name string.
     */
    public static final String SharedPreferencesUserNameKey = "SharedPreferencesUserNameKey";

}
