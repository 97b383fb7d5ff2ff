package gao.ghqlibrary.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * A PagerAdapter that loops: with more than one page it offers a very large count and maps each
 * position onto a real one. Pages taken out of the pager are kept and handed back to getView as
 * convertView.
 */
public abstract class BaseLoopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    public enum Gravity {
        RIGHT, CENTER
    }

    protected ViewPager mViewPager;
    private LinkedList<View> mRecycledViews = new LinkedList<>();

    public BaseLoopPagerAdapter(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public abstract int getPagerCount();

    public abstract Object getItem(int position);

    public abstract View getView(int position, View convertView, ViewGroup viewGroup);

    public abstract void onPageItemSelected(int position);

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Starts in the middle, on a multiple of the real count, so the user can swipe both ways.
        int count = getPagerCount();
        if (count > 1) {
            int middle = Integer.MAX_VALUE / 2;
            mViewPager.setCurrentItem(middle - middle % count, false);
        }
    }

    @Override
    public int getCount() {
        return getPagerCount() > 1 ? Integer.MAX_VALUE : getPagerCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position % getPagerCount(), mRecycledViews.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void onPageSelected(int position) {
        if (getPagerCount() > 0) {
            onPageItemSelected(position % getPagerCount());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
