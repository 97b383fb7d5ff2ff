/*
 * Turns the page about the Y axis, hinged at the top of its left edge for positive positions and
 * of its right edge otherwise; position 0.5 gives -45°.
 */
package gao.ghqlibrary.helpers.transformer;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        view.setRotationY(-90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}
