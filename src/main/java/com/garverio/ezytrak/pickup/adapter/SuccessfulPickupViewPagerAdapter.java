/*
 * Shows captured photo bitmaps as pager pages, each with a delete button that calls
 * SuccessfulPickupActivity.deleteImage with that page's position. Because getItemPosition returns
 * POSITION_NONE, every notifyDataSetChanged makes the pager drop and rebuild all its pages. After
 * a deletion shrinks the list, the pages and the positions captured by the delete buttons
 * therefore match the new indices.
 */
package com.garverio.ezytrak.pickup.adapter;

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
import com.garverio.ezytrak.pickup.activity.SuccessfulPickupActivity;

import java.util.ArrayList;

public class SuccessfulPickupViewPagerAdapter extends PagerAdapter{

	private final String TAG = SuccessfulPickupViewPagerAdapter.class.getSimpleName();
	private Activity mActivity;
	private LayoutInflater inflater;
	/**
	 * Reassigned by every instantiateItem, so these fields hold the most recently built page,
	 * which is not necessarily the one on screen.
	 */
	public ImageView mPhotoIv;
	public Button mDeletePhotoBtn;
	/**
	 * The caller's list; getCount and instantiateItem index into it directly.
	 */
	private ArrayList<Bitmap> mBitmapImgPathList;
	
	public SuccessfulPickupViewPagerAdapter(Activity activity,
			ArrayList<Bitmap> mBitmapImgPathList) {
		this.mActivity = activity;
		this.mBitmapImgPathList = mBitmapImgPathList;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the page view itself, as returned from instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = (RelativeLayout) inflater.inflate(R.layout.multi_capture_photos, container, false);
		
		mPhotoIv = vi.findViewById(R.id.photoIv);
		mDeletePhotoBtn = vi.findViewById(R.id.deletePhotoBtn);

		mPhotoIv.setImageBitmap(mBitmapImgPathList.get(position));
		mDeletePhotoBtn.setVisibility(View.VISIBLE);
		mDeletePhotoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((SuccessfulPickupActivity) mActivity).deleteImage(position);
			}
		});
		
		// The view must be added to the container here, because the pager does not add it itself.
		container.addView(vi);
		return vi;
	}

	@Override
	public int getItemPosition(Object object) {
		// always recreate pages so deleted photos disappear
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	@Override
	public int getCount() {
		return mBitmapImgPathList.size();
	}
}
