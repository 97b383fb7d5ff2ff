/*
 * Leaves pages at negative positions in place and slides the rest left by width × position.
 */
package gao.ghqlibrary.helpers.transformer;

import android.view.View;

public class StackTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // With a width of 1080 and position 0.5, translationX becomes -540.
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
