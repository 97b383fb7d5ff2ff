/*
 * Tilts the page in its own plane about its top centre by -15° per unit of position, so position 1
 * gives -15°.
 */
package gao.ghqlibrary.helpers.transformer;

import android.view.View;

public class RotateUpTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float rotation = ROT_MOD * position;
        view.setPivotX(width * 0.5f);
        view.setPivotY(0f);
        // Horizontal translation is cleared on every call, so no earlier horizontal offset stays
        // on the page while it rotates.
        view.setTranslationX(0f);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

}
