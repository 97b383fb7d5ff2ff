/*
 * Image view that, once setImageUrl has been given a listener, responds to a click by showing the
 * bg_now_loading drawable and then calling onRefresh, so the caller can reload the image.
 */
package gao.ghqlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import gao.ghqlibrary.R;

public class NetWorkConnectImageView extends ImageView
{
	public NetWorkConnectImageView(Context context)
	{
		super(context);
	}

	public NetWorkConnectImageView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
	}

	public NetWorkConnectImageView(Context context,AttributeSet attrs,int defStyleAttr)
	{
		super(context,attrs,defStyleAttr);
	}

	public void setImageUrl(final onRefreshImageListener listener)
	{
		// Replaces any click listener already set on this view.
		this.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				setImageResource(R.drawable.bg_now_loading);
				listener.onRefresh();
			}
		});
	}

	public interface onRefreshImageListener
	{
		void onRefresh();
	}
}
