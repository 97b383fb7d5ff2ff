/*
 * Scales the page about its centre according to its distance from position 0, and makes it fully
 * transparent once position leaves -1 to 1.
 */
package gao.ghqlibrary.helpers.transformer;

import android.view.View;

public class ZoomInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // Position -0.5 gives scale 0.5, position 1.5 gives |1 - 1.5| = 0.5, and position 2 gives
        // 1.
        final float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }

}
