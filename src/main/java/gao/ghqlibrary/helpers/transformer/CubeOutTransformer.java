/*
 * Turns the page about the Y axis through its vertical centre, hinged on its right edge for
 * negative positions and its left edge otherwise; position -1 gives -90°.
 */
package gao.ghqlibrary.helpers.transformer;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}
