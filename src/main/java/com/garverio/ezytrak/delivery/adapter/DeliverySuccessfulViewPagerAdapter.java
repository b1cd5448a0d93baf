/*
 * Shows captured photos as ViewPager pages, each with a delete button that asks
 * DeliverySuccessfulActivity to delete the image at that page's position. The bitmap list is held
 * by reference, so changes the activity makes to it appear after notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, every page is then destroyed and rebuilt, which keeps the
 * position captured by each delete listener current.
 */
package com.garverio.ezytrak.delivery.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.delivery.activity.DeliverySuccessfulActivity;

import java.util.ArrayList;

/**
 * 
 * Custom PagerAdapter for ViewPager
 */
public class DeliverySuccessfulViewPagerAdapter extends PagerAdapter {

	private final String TAG = DeliverySuccessfulViewPagerAdapter.class.getSimpleName();
	private ArrayList<Bitmap> mBitmapImgPathList;
	private Activity mActivity;
	private LayoutInflater inflater;

	/**
	 * These public fields point at the views of the most recently instantiated page only, since
	 * each instantiateItem call overwrites them.
	 */
	public ImageView mPhotoIv;
	public Button mDeletePhotoBtn;

	public DeliverySuccessfulViewPagerAdapter(final Activity activity,
			ArrayList<Bitmap> bitmapImgPathList) {

		mActivity = activity;
		mBitmapImgPathList = bitmapImgPathList;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The inflated page view itself is the key object returned by instantiateItem.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		
		inflater = (LayoutInflater) container.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View vi = (RelativeLayout) inflater.inflate(
				R.layout.multi_capture_photos, container, false);
		mPhotoIv = (ImageView) vi.findViewById(R.id.photoIv);
		mDeletePhotoBtn = (Button) vi.findViewById(R.id.deletePhotoBtn);
		mPhotoIv.setImageBitmap(null);
		mPhotoIv.setImageBitmap(mBitmapImgPathList.get(position));
		
		mDeletePhotoBtn.setVisibility(View.VISIBLE);

		mDeletePhotoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	((DeliverySuccessfulActivity) mActivity).deleteImage(position);
            }
        });

		// The page is added to the container here and removed again in destroyItem.
		container.addView(vi);
		
		return vi;
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes the pager treat every page as stale, so after a deletion no page keeps an old
		// bitmap or index.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}
	
	/**
	 * Override method to get the number of ViewPager items
	 * @return ViewPager item count
	 */
	@Override
	public int getCount() {
		return mBitmapImgPathList.size();
	}
}
