/*
 * Shows each bitmap in a list of captured photos as one ViewPager page, with a delete button on
 * each page that calls deleteImage on the hosting MultiPickupSuccessfulActivity, passing that
 * page's index. The list is held by reference, so changes to it appear only after
 * notifyDataSetChanged. getItemPosition then has every page rebuilt, so each button's captured
 * index matches the list again.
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
import com.garverio.ezytrak.pickup.activity.MultiPickupSuccessfulActivity;

import java.util.ArrayList;

/**
 * Adapter class used in MultiPickupSuccessfulActivity Activity to handle ViewPager
 */
public class MultiPickupSuccessfulViewPagerAdapter extends PagerAdapter {
    private final String TAG = MultiPickupSuccessfulViewPagerAdapter.class.getSimpleName();

    /**
     * This must be a MultiPickupSuccessfulActivity, because the delete listener casts it; any
     * other Activity throws ClassCastException on the first click.
     */
    private Activity mActivity;
    private ArrayList<Bitmap> mBitmapImgPathList;
    private LayoutInflater inflater;
    /**
     * Both public view fields are overwritten on every instantiateItem call, so they point at the
     * most recently built page. The ViewPager also builds neighbouring pages, so that may not be
     * the page on screen.
     */
    public ImageView mPhotoIv;
    public Button mDeletePhotoBtn;

    /**
     * Constructor to initialize the Member variable
     *
     * @param activity
     */
    public MultiPickupSuccessfulViewPagerAdapter(Activity activity, ArrayList<Bitmap> mBitmapImgPathList) {
        this.mActivity = activity;
        this.mBitmapImgPathList = mBitmapImgPathList;
    }

    /**
     * instantiateItem returns the inflated page itself as its key, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false, so the page takes its layout params from the container but is not
        // attached yet; it is added exactly once by addView below.
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.multi_capture_photos, container, false);

        mPhotoIv = (ImageView) relativeLayout.findViewById(R.id.photoIv);
        mDeletePhotoBtn = (Button) relativeLayout.findViewById(R.id.deletePhotoBtn);

        mPhotoIv.setImageBitmap(mBitmapImgPathList.get(position));
        mDeletePhotoBtn.setVisibility(View.VISIBLE);

        // position is captured when the page is built, and it stays correct after a delete only
        // because getItemPosition forces the pages to be rebuilt.
        mDeletePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MultiPickupSuccessfulActivity) mActivity).deleteImage(position);

            }
        });

        (container).addView(relativeLayout);

        return relativeLayout;
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and re-create every page. For example,
     * after page 1 of 3 is deleted, the old page 2 is rebuilt as page 1 with a listener for index
     * 1.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * This removes only the page view; the bitmap stays in the list.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        (container).removeView((View) object);

    }

    @Override
    public int getCount() {
        return mBitmapImgPathList.size();
    }
}
