/*
 * Finds the default action bar's views under a root view by fixed ids, once in the constructor,
 * then offers setters for the title, two image menus, a badge count and the background. The back
 * image calls an optional listener, or finishes the activity when none is set. The root must
 * contain every one of these ids for the fields to be non-null.
 */
package gao.ghqlibrary.helpers;

import android.app.Activity;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gao.ghqlibrary.R;
import gao.ghqlibrary.interfaces.OnClickButtonListener;

public class ActionBarHelper {
    public Activity mActivity;
    public ImageView mBackImage;
    public TextView mCenterNameView;

    public RelativeLayout mOutLayout;
    public ImageView mMenu1;
    public ImageView mMenu2;
    public TextView mMenu2TipView;
    public TextView mMenuTitle1View;
    /**
     * While null, the back image finishes the activity.
     */
    public OnClickButtonListener mOnClickButtonListener = null;


    public ActionBarHelper(Activity activity, View root) {
        mActivity = activity;
        mBackImage = (ImageView) root.findViewById(R.id.default_action_bar_back);
        mCenterNameView = (TextView) root.findViewById(R.id.default_action_bar_center_name);
        mOutLayout = (RelativeLayout) root.findViewById(R.id.default_action_bar);
        mMenu1 = (ImageView) root.findViewById(R.id.default_action_bar_menu_1);
        mMenu2 = (ImageView) root.findViewById(R.id.default_action_bar_menu_2);
        mMenu2TipView = (TextView) root.findViewById(R.id.default_action_bar_menu_2_tip);
        mMenuTitle1View = (TextView) root.findViewById(R.id.default_action_bar_menu_title_1);
        // The listener field is read at click time, so setOnClickButtonListener takes effect
        // whenever it is called.
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickButtonListener != null) {
                    mOnClickButtonListener.onClickButton();
                } else {
                    mActivity.finish();
                }
            }
        });
    }

    /**
     * 设置menu2上角标数字
     *
     * @param count
     */
    public void setMenu2TipView(int count) {
        // Zero or negative hides the badge; a positive count is formatted by
        // TextHelper.getTipCount before it is shown.
        if (count <= 0) {
            mMenu2TipView.setVisibility(View.GONE);
        } else {
            mMenu2TipView.setText(TextHelper.getTipCount(count));
            mMenu2TipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置menu1
     *
     * @param menu1Res
     */
    public void setMenu1(@DrawableRes int menu1Res, View.OnClickListener listener) {
        mMenu1.setImageResource(menu1Res);
        mMenu1.setVisibility(View.VISIBLE);
        // A null listener keeps whatever click listener the menu had before.
        if (listener != null){
            mMenu1.setOnClickListener(listener);
        }
    }

    public ImageView getMenu2() {
        return mMenu2;
    }

    /**
     * 设置菜单2
     *
     * @param menu2Res
     */
    public void setMenu2(@DrawableRes int menu2Res, View.OnClickListener listener) {
        mMenu2.setImageResource(menu2Res);
        mMenu2.setVisibility(View.VISIBLE);
        // As with menu 1, passing null does not clear an existing listener.
        if (listener != null){
            mMenu2.setOnClickListener(listener);
        }
    }

    /**
     * 设置按钮监听事件
     *
     * @param onClickButtonListener
     */
    public void setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.mOnClickButtonListener = onClickButtonListener;
    }

    /**
     * 设置后退键
     *
     * @param res
     */
    public ImageView setBackImage(@DrawableRes int res) {
        // The view is returned so the caller can change it further.
        mBackImage.setImageResource(res);
        return mBackImage;
    }

    public ImageView getBackImage() {
        return mBackImage;
    }

    public TextView getCenterNameView() {
        return mCenterNameView;
    }

    public void setCenterNameView(String title,@ColorRes int colorId) {
        mCenterNameView.setText(title);
        mCenterNameView.setVisibility(View.VISIBLE);
        // An id of 0 or below leaves the current text colour. A positive id is resolved against
        // the activity through ContextCompat.
        if (colorId > 0) {
            mCenterNameView.setTextColor(ContextCompat.getColor(mActivity, colorId));
        }
    }

    public RelativeLayout getOutLayout() {
        return mOutLayout;
    }

    /**
     * Passed to setBackgroundResource, which takes any colour or drawable resource id.
     */
    public void setOutLayoutBackground(@ColorRes int id) {
        mOutLayout.setBackgroundResource(id);
    }
}
