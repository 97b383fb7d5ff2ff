/*
 * Tilts the page in its own plane about its bottom centre, by an angle that grows in proportion to
 * position.
 */
package gao.ghqlibrary.helpers.transformer;

import android.view.View;

public class RotateDownTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float height = view.getHeight();
        // -15 × -1.25 makes the factor +18.75, so position 1 tilts 18.75° clockwise, position -1
        // tilts 18.75° the other way, and 0 leaves the page upright.
        final float rotation = ROT_MOD * position * -1.25f;

        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

}
