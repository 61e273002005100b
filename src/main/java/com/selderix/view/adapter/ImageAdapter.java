/*
 * Supplies a ViewPager with image pages drawn from a fixed array of four drawables.
 * instantiateItem builds a new ImageView for each page and returns it as the page key.
 * isViewFromObject then matches that key by identity, and destroyItem removes it.
 */
package com.selderix.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iwomi.mosa.R;

public class ImageAdapter extends PagerAdapter {
	Context mContext;
	/**
	 * getCount returns this array's length, so pages and entries stay in step; the first drawable
	 * appears at both the first and last position.
	 */
	private int[] sliderImageId = { R.drawable.africa1,R.drawable.africa2,R.drawable.africa3,R.drawable.africa1 };
    public ImageAdapter(Context mContext){
		this.mContext=mContext;
    }
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == (ImageView) arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView mImageView = new ImageView(mContext);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// position indexes straight into sliderImageId, which holds because the pager asks only
		// for positions below getCount.
		mImageView.setImageResource(sliderImageId[position]);
		((ViewPager) container).addView(mImageView, 0);
		return mImageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((ImageView) object);
	}

	@Override
	public int getCount() {
		return sliderImageId.length;
	}

}
