package gao.ghqlibrary.helpers;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 尺寸辅助: the screen's display metrics, which need no context.
 */
public class MeasureHelper {

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(int dip) {
        return (int) (dip * getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * The screen width times the factor, e.g. 0.9f for nine tenths of it.
     */
    public static int getSpecifiedDistance(float factor) {
        return (int) (getScreenWidth() * factor);
    }
}
