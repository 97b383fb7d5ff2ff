/*
 * Shrinks the page in step with its distance from position 0, scaling toward its left edge's
 * midpoint for negative positions and its right edge's otherwise.
 */
package gao.ghqlibrary.helpers.transformer;

import android.view.View;

public class ScaleInOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? 0f : view.getWidth());
        view.setPivotY(view.getHeight() / 2.0f);
        // Scale equals 1 - |position|: position -0.25 gives 0.75, and position 0.4 gives 0.6.
        float scale = position < 0f ? position + 1f : 1f - position;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

}
