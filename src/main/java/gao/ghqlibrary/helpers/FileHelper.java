package gao.ghqlibrary.helpers;

import android.os.Environment;

import gao.ghqlibrary.base.BaseApplication;

/**
 * 文件辅助
 */
public class FileHelper {

    /**
     * 判断是否有sd卡
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取文件基本路径
     */
    public static String getBasePath() {
        String path = "";
        if (hasSdcard()) {
            // The external storage root is used only when its state is exactly MEDIA_MOUNTED.
            path = Environment.getExternalStorageDirectory().getPath() + "/ghq1003/";
        } else {
            // Without mounted storage the path falls back to a folder in the app's own files.
            path = BaseApplication.getContext().getFilesDir().getPath() + "/ghq1003/";
        }
        return path;
    }

}
