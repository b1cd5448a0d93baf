/*
 * Feeds a grid of fixed menu cells from two parallel int arrays given by the home activity: string
 * resource ids for titles and drawable ids for icons, matched by position. Cells are inflated once
 * and then recycled through a holder kept in the view tag, so child views are looked up only on
 * first inflation.
 */
package com.garverio.ezytrak.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.home.activity.HomeActivity;

/**
 * Main Menu Grid Adapter
 *
 */

public class HomeGridAdapter extends BaseAdapter {

    private Context mContext;
    private int[] mGridItemTitle;
    private int[] mGridItemImageIds;

    /**
     * Both arrays are read at the same position, so the image array must be at least as long as
     * the title array, whose length sets the cell count.
     */
    public HomeGridAdapter(HomeActivity mainMenuActivity, int mMainMenuMTitle[], int mMainMenuImageIds[]) {
        mContext = mainMenuActivity;
        mGridItemTitle = mMainMenuMTitle;
        mGridItemImageIds = mMainMenuImageIds;
    }

    @Override
    public int getCount() {
        return mGridItemTitle.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The title's string resource id doubles as the item id.
        return mGridItemTitle[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View gridItemView = convertView;
        MainMenuHolder mainMenuHolder = null;
        if (gridItemView == null) {
            gridItemView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.home_item_grid, null, false);
            mainMenuHolder = new MainMenuHolder();
            // init title holder
            mainMenuHolder.gridTitle = (TextView) gridItemView.findViewById(R.id.mainMenuGridTextView);
            // init image holder
            mainMenuHolder.gridImage = (ImageView) gridItemView.findViewById(R.id.mainMenuGridImageView);
            // Each cell is at least a third of the height the home activity computed; for example,
            // 1800 gives 600 pixels, so three rows fill that space.
            gridItemView.setMinimumHeight(HomeActivity.mHeight / 3);
            gridItemView.setTag(mainMenuHolder);
        } else {
            // reuse
            mainMenuHolder = (MainMenuHolder) gridItemView.getTag();
        }

        // title and image
        String title = mContext.getResources().getString(mGridItemTitle[position]);
        int imgId = mGridItemImageIds[position];

        // set data to hold
        mainMenuHolder.gridTitle.setText(title);
        mainMenuHolder.gridImage.setImageResource(imgId);

        return gridItemView;
    }

    public class MainMenuHolder {
        public TextView gridTitle;
        public ImageView gridImage;
    }

}
