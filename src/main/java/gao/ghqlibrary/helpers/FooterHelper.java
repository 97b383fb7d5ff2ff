/*
 * Slides a load-more footer, found once by id inside the given view, up into place or down out of
 * sight with 300 ms eased animations; build is the only way to create one.
 */
package gao.ghqlibrary.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import gao.ghqlibrary.R;

/**
 * 脚 辅助
 */
public class FooterHelper {

    private RelativeLayout mFooterLayout;
    private View mView;

    private FooterHelper(View view) {
        mView = view;
        mFooterLayout = (RelativeLayout) view.findViewById(R.id.footer_load_more);
    }

    public static FooterHelper build(View view) {
        return new FooterHelper(view);
    }

    public void showLoadMore() {
        mFooterLayout.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Visibility is set as the animation starts, so a hidden footer appears
                        // just as it slides in.
                        mFooterLayout.setVisibility(View.VISIBLE);
                    }
                }).start();
    }

    public void hideLoadMore() {
        // Moves the footer down by its own height without making it invisible; before layout its
        // height is 0, so it does not move.
        mFooterLayout.animate().translationY(mFooterLayout.getHeight()).setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }


}
