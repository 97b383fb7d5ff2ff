package gao.ghqlibrary.helpers.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers: each page is reset before onTransform moves it.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        page.setRotation(0f);
        page.setRotationX(0f);
        page.setRotationY(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setPivotX(0f);
        page.setPivotY(0f);
        page.setTranslationY(0f);
        // Without paging the pages stay in place and onTransform alone moves them.
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }

    /**
     * Whether the pages slide as in a plain ViewPager.
     */
    protected boolean isPagingEnabled() {
        return false;
    }
}
