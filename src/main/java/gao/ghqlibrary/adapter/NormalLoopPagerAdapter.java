/*
 * Loops a banner of image URL strings, drawing each page as a Fresco SimpleDraweeView and keeping
 * a row of dot ImageViews in step with the selected page. The constructor registers the adapter as
 * a page-change listener on the ViewPager, so page selections arrive in onPageItemSelected. That
 * method deactivates the dot at mLastPosition and activates the new one. setStringList replaces
 * the data, rebuilds the dots and notifies, while notifyDataSetChanged(List) only swaps the data.
 */
package gao.ghqlibrary.adapter;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import gao.ghqlibrary.R;
import gao.ghqlibrary.helpers.MeasureHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 普通的ViewPagerAdapter
 */

public class NormalLoopPagerAdapter extends BaseLoopPagerAdapter {
    /**
     * Owned list; callers' lists are copied in with clear and addAll rather than kept.
     */
    private List<String> mStringList;
    private LinearLayout mIndicatorsView;
    /**
     * Index of the dot now activated, which onPageItemSelected needs in order to switch it off.
     */
    private int mLastPosition;
    /**
     * The cast requires the indicator row to sit inside a RelativeLayout; addRule later changes
     * these same params in place.
     */
    private RelativeLayout.LayoutParams mGravityParams;
    private OnBannerItemClickListener mOnBannerItemClickListener;

    /**
     * Placement used by setStringList when it builds the dots.
     */
    private Gravity mGravity = Gravity.RIGHT;

    public NormalLoopPagerAdapter(ViewPager viewPager, LinearLayout indicatorsView) {
        super(viewPager);
        mIndicatorsView = indicatorsView;
        mGravityParams = (RelativeLayout.LayoutParams) mIndicatorsView.getLayoutParams();
        mStringList = new ArrayList<>();
        viewPager.addOnPageChangeListener(this);
    }

    public void setStringList(List<String> stringList) {
        mStringList.clear();
        mStringList.addAll(stringList);
        // Dots are 6dp square with 3dp on each side, converted to pixels before the call.
        setIndicatorsView(MeasureHelper.dip2px(6), MeasureHelper.dip2px(3), mGravity, R.drawable.indicatior_selector_primary);
        super.notifyDataSetChanged();
    }

    /**
     * Swaps the data and notifies, but leaves the dot row as it was.
     */
    public void notifyDataSetChanged(List<String> list) {
        mStringList.clear();
        mStringList.addAll(list);
        super.notifyDataSetChanged();
    }


    public void setIndicatorsView(int size, int space, Gravity gravity, int indicatorRes) {
        // Skips rebuilding when the dot count already equals the image count, or when there are 0
        // or 1 images. For example, 3 images with 3 dots returns at once.
        if (mIndicatorsView.getChildCount() == mStringList.size() || mStringList.size() <= 1) {
            return;
        }
        mIndicatorsView.removeAllViews();
        // The new dots start with none activated, so no old page index points past them.
        mLastPosition = 0;
        // A null gravity is treated as bottom-right. Rules are added to the existing params
        // without clearing any set earlier.
        if (gravity == Gravity.RIGHT || gravity == null) {
            mGravityParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mGravityParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (gravity == Gravity.CENTER) {
            mGravityParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mGravityParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        // One dot per page; with the setStringList values each dot takes 6dp plus 3dp of margin on
        // either side, 12dp across.
        for (int i = 0; i < getPagerCount(); i++) {
            ImageView indicatorView = new ImageView(mIndicatorsView.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.setMargins(space, 0, space, 0);
            indicatorView.setLayoutParams(layoutParams);
            indicatorView.setImageResource(indicatorRes);
            mIndicatorsView.addView(indicatorView);
        }
    }

    @Override
    public int getPagerCount() {
        return mStringList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStringList.get(position);
    }

    /**
     * Reuses inflated views through the ViewHolder tag. The click listener is set on every bind so
     * it reports the position now shown.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fresco_image, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mSimpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.item_fresco_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBannerItemClickListener != null) {
                    mOnBannerItemClickListener.onItemClick(position);
                }
            }
        });

        // Each entry is parsed as a Uri, so the list must hold URI text.
        viewHolder.mSimpleDraweeView.setImageURI(Uri.parse(mStringList.get(position)));
        return convertView;
    }

    /**
     * Order matters: the old dot is switched off before the new one is switched on. When the two
     * are the same index, it ends up activated.
     */
    @Override
    public void onPageItemSelected(int position) {
        mIndicatorsView.getChildAt(mLastPosition).setActivated(false);
        mIndicatorsView.getChildAt(position).setActivated(true);
        mLastPosition = position;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.mOnBannerItemClickListener = onBannerItemClickListener;
    }

    public class ViewHolder {
        SimpleDraweeView mSimpleDraweeView;
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
