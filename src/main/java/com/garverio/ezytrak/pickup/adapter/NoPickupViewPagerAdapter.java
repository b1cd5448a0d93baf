/*
 * Shows each bitmap in a list of captured photos as one ViewPager page. Each page has a delete
 * button that calls deleteImage on the hosting NoPickupActivity with that page's index. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page, so the indices
 * captured by the listeners are renewed after the list changes.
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
import com.garverio.ezytrak.pickup.activity.NoPickupActivity;

import java.util.ArrayList;

/**
 * Adapter class used in NoPickupActivity Activity to handle ViewPager
 */
public class NoPickupViewPagerAdapter extends PagerAdapter {
    private final String TAG = NoPickupViewPagerAdapter.class.getSimpleName();

    /**
     * This must be a NoPickupActivity, because the delete listener casts it and would otherwise
     * throw ClassCastException.
     */
    private Activity mActivity;
    private ArrayList<Bitmap> mBitmapImgPathList;
    private LayoutInflater inflater;
    /**
     * These fields are replaced on every instantiateItem call, so they refer to the last page
     * built, which may be an off-screen neighbour.
     */
    public ImageView mPhotoIv;
    public Button mDeletePhotoBtn;

    /**
     * Constructor to initialize the Member variable
     *
     * @param activity
     */
    public NoPickupViewPagerAdapter(Activity activity, ArrayList<Bitmap> mBitmapImgPathList) {
        mActivity = activity;
        this.mBitmapImgPathList = mBitmapImgPathList;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The page is inflated without being attached, so it gets the container's layout params,
        // and it is added once further down.
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.multi_capture_photos, container, false);

        mPhotoIv = (ImageView) relativeLayout.findViewById(R.id.photoIv);
        mDeletePhotoBtn = (Button) relativeLayout.findViewById(R.id.deletePhotoBtn);

        mPhotoIv.setImageBitmap(mBitmapImgPathList.get(position));
        mDeletePhotoBtn.setVisibility(View.VISIBLE);

        // The final position is fixed when the page is created; it stays valid only because pages
        // are rebuilt after each data change.
        mDeletePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NoPickupActivity) mActivity).deleteImage(position);
            }
        });

        (container).addView(relativeLayout);

        return relativeLayout;
    }

    /**
     * For example, deleting index 0 of 2 makes the old page 1 be re-created as page 0 with a
     * listener for 0.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * The removed object is the page view that instantiateItem returned; the bitmap list is left
     * unchanged.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mBitmapImgPathList.size();
    }
}
