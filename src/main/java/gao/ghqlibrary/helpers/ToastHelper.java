/*
 * Shows short toasts and dismissible snackbars; toasts use the context stored by init, so init
 * must run before showToast.
 */
package gao.ghqlibrary.helpers;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

/**
 * 提示 辅助
 */
public class ToastHelper {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    private static Toast sToast;

    /**
     * toast提示
     */
    public static void showToast(String content) {
        // One toast is created and reused, so a new message replaces the current text instead of
        // queuing another toast.
        if (sToast == null) {
            sToast = Toast.makeText(mContext, content, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(content);
        }
        sToast.show();
    }

    /**
     * snack提示
     */
    public static void showSnack(View view, String content) {
        final Snackbar snackbar = Snackbar.make(view, content, Snackbar.LENGTH_SHORT);
        // The action button lets the user dismiss the snackbar early.
        snackbar.setAction("划掉", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

}
