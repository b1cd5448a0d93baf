/*
 * Pages through one list row's captured bitmaps, one page per image, and gives each page a delete
 * button. Deleting calls back into the hosting JobListingActivity with the row position given at
 * construction and the page index. The activity must therefore be a JobListingActivity, or the
 * cast in the click handler fails. Because getItemPosition reports every page as gone, a data-set
 * change rebuilds all pages from the current bitmap list.
 */
package com.garverio.ezytrak.bulkpickup.adapter;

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
import com.garverio.ezytrak.bulkpickup.activity.JobListingActivity;

import java.util.ArrayList;

public class BulkPickupViewPagerAdapter extends PagerAdapter {
    private final String TAG = BulkPickupViewPagerAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Activity mActivity;
    private ArrayList<Bitmap> mBitmapImgPathList;
    private int mListViewItemPosition;

    //for viewpager
    public ImageView mPhotoIv;
    /**
     * Together with mPhotoIv, holds the views of the most recently built page only; each
     * instantiateItem call overwrites both.
     */
    public Button mDeletePhotoBtn;

    public BulkPickupViewPagerAdapter(Activity activity,ArrayList<Bitmap> bitmapImgPathList,int listViewItemPosition) {
        mActivity = activity;
        mBitmapImgPathList= bitmapImgPathList;
        mListViewItemPosition = listViewItemPosition;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity comparison
        // is enough.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int viewPagerPosition) {
        final RelativeLayout viewLayout;
        inflater = (LayoutInflater)container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewLayout = (RelativeLayout) inflater.inflate(R.layout.multi_capture_photos, container, false);

        mPhotoIv = (ImageView) viewLayout.findViewById(R.id.photoIv);
        mDeletePhotoBtn = (Button)viewLayout.findViewById(R.id.deletePhotoBtn);
        mPhotoIv.setImageBitmap(mBitmapImgPathList.get(viewPagerPosition));
        mDeletePhotoBtn.setVisibility(View.VISIBLE);
        mDeletePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((JobListingActivity)mActivity).deleteImage(mListViewItemPosition,viewPagerPosition);
            }
        });
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // the page indexes captured by the delete listeners match the list after an image is
        // removed.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return mBitmapImgPathList.size() ;
    }
}
