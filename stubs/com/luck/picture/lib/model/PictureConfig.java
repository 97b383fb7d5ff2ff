// Stand-in for the picture picker (PictureSelector), which is not served here: see README.
package com.luck.picture.lib.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the images in the phone's shared Pictures folder in a plain list dialog. The one chosen
 * comes back as a LocalMedia; with compress set, a JPEG copy of it in the app's cache is its
 * compress path.
 */
public class PictureConfig {
    private static PictureConfig sPictureConfig = new PictureConfig();
    private FunctionConfig mConfig = new FunctionConfig();

    public interface OnSelectResultCallback {
        void onSelectSuccess(List<LocalMedia> resultList);
    }

    public static void init(FunctionConfig config) {
        sPictureConfig.mConfig = config;
    }

    public static PictureConfig getPictureConfig() {
        return sPictureConfig;
    }

    public void openPhoto(final Activity activity, final OnSelectResultCallback callback) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Only files lying directly in Pictures with these extensions are listed, never subfolders
        // or other albums; the real picker reads every album through the media store and offers
        // its own grid screen instead of a dialog.
        File[] found = folder.listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(jpe?g|png|webp|gif|bmp)"));
        final List<File> images = found == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(found));
        Collections.sort(images);
        String[] names = new String[images.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = images.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(images.isEmpty() ? "相册中没有图片" : "选择图片")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File image = images.get(which);
                        String compressPath = mConfig.compress ? compress(activity, image) : "";
                        callback.onSelectSuccess(Collections.singletonList(new LocalMedia(image.getPath(), compressPath)));
                    }
                })
                .show();
    }

    private static String compress(Activity activity, File image) {
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
        if (bitmap == null) {
            return "";
        }
        File out = new File(activity.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getPath();
        } catch (IOException e) {
            return "";
        }
    }
}
