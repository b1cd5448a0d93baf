/*
 * Binds a list of MenuItems to grid cells and, on a tap, launches the activity whose class name
 * the item carries, passing on its title and sub menu list. Each cell shows the item's screen name
 * and a drawable looked up by its icon name at run time. Before launching, the click handler
 * checks connectivity: while offline, screen codes in the getMember list are refused with a toast,
 * and every other code, or any code while online, goes through executeNextScreen. The extras it
 * writes, "ScreenTitle" and "SubMenuArrayList", are the keys the sub menu activities read back in
 * onCreate.
 */
package com.garverio.ezytrak.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.home.model.MenuItems;
import com.garverio.ezytrak.pickup.activity.PickupActivity;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders menu items in grid format and opens the screen of the tapped item
 *
 */

public class HomeGridsAdapter extends BaseAdapter {
    private final String TAG = HomeGridsAdapter.class.getSimpleName();
    private List<MenuItems> menuItemsArrayList;
    private Context mContext;
    /**
     * Shared list that getMember returns; callers receive this same instance, not a copy.
     */
    private List<Integer> subScreenCode = new ArrayList<>();

    public HomeGridsAdapter(Context mContext, List<MenuItems> menuItemsList) {
        this.mContext = mContext;
        menuItemsArrayList = menuItemsList;
    }

    @Override
    public int getCount() {
        return menuItemsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItemsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View gridItemView = convertView;
        GridMenuHolder mainMenuHolder = null;
        if (gridItemView == null) {
            gridItemView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.home_item_grid, null, false);
            mainMenuHolder = new GridMenuHolder();
            // init title holder
            mainMenuHolder.gridTitle = (TextView) gridItemView.findViewById(R.id.mainMenuGridTextView);
            // init image holder
            mainMenuHolder.gridImage = (ImageView) gridItemView.findViewById(R.id.mainMenuGridImageView);
            // The minimum height is a third of the height HomeActivity computed, the same rule the
            // other home grid adapter uses.
            gridItemView.setMinimumHeight(HomeActivity.mHeight / 3);
            gridItemView.setTag(mainMenuHolder);
        } else {
            // reuse
            mainMenuHolder = (GridMenuHolder) gridItemView.getTag();
        }
        // title and image
        if (null != menuItemsArrayList) {
            String title = menuItemsArrayList.get(position).getScreenName();
            mainMenuHolder.gridTitle.setText(title);
            String imageName = menuItemsArrayList.get(position).getScreenIcon();
            // getIdentifier resolves the drawable by name within this package and returns 0 when
            // no drawable has that name.
            int imgId = mContext.getResources().getIdentifier(imageName, "drawable", mContext.
                    getPackageName());
            mainMenuHolder.gridImage.setImageResource(imgId);
        }
        // A new listener is attached on each bind and replaces the one from the cell's previous
        // position, so a recycled cell opens the item it currently shows.
        gridItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuItems menuItems = menuItemsArrayList.get(position);
                EzyTrakLogger.error("MenuItems",menuItems.toString());
                ArrayList<MenuItems> subMenuArrayList = menuItems.getSubMenuItems();
                String activityName = menuItems.getActivityName();
                String screenTitle = menuItems.getScreenName();
                int screenCode = menuItems.getScreenCode();
                List<Integer> screenCodeArrayList = getMember();
                // Left null here; executeNextScreen builds its own intent from the class name.
                Intent intent = null;
                Bundle bundle = new Bundle();
                // Screens that need the network are blocked while offline
                if (!EzyTrakUtils.isNetworkConnectionAvailable(mContext)) {
                    if (screenCodeArrayList.contains(screenCode)) {
                        showToastMessage(mContext.getResources().getString(R.string.offline_mode));
                    } else {
                        executeNextScreen(subMenuArrayList, activityName, screenTitle, intent, bundle);
                    }
                } else {
                    executeNextScreen(subMenuArrayList, activityName, screenTitle, intent, bundle);
                }


            }
        });
        return gridItemView;
    }

    private void executeNextScreen(ArrayList<MenuItems> subMenuArrayList, String activityName, String screenTitle, Intent intent, Bundle bundle) {
        try {
            // activityName must be a fully qualified class name; if the lookup fails, the error is
            // logged and intent stays null, which ends the method below without launching
            // anything.
            intent = new Intent(mContext, Class.forName(activityName));
        } catch (ClassNotFoundException e) {
            EzyTrakLogger.error(TAG, "Exception :" + e.getMessage());
        }
        // The flag on PickupActivity is set by a case-insensitive match on its full class name.
        if (activityName.equalsIgnoreCase("com.garverio.ezytrak.pickup.activity.PickupActivity")) {
            PickupActivity.isOnNewIntent = true;
            EzyTrakLogger.debug(TAG, "Reference Activity Name :" + activityName);
        }
        if (intent == null) {
            return;
        }
        intent.putExtra("ScreenTitle", screenTitle);
        // The tapped item's whole sub menu list travels as one Serializable extra, so the next
        // screen can build its own grid from it.
        bundle.putSerializable("SubMenuArrayList", subMenuArrayList);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public class GridMenuHolder {
        public TextView gridTitle;
        public ImageView gridImage;
    }


    /**
     * Shows a toast message with information
     *
     * @param message
     */
    private void showToastMessage(final String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Screen codes that cannot be opened while offline
     */
    public List getMember() {
        // Clearing first keeps the list from filling with duplicates when several taps each call
        // this method.
        subScreenCode.clear();
        subScreenCode.add(6);
        subScreenCode.add(7);
        subScreenCode.add(8);
        subScreenCode.add(9);
        subScreenCode.add(10);
        subScreenCode.add(11);
        subScreenCode.add(12);
        subScreenCode.add(13);
        subScreenCode.add(2007);
        subScreenCode.add(2005);
        subScreenCode.add(2012);
        subScreenCode.add(2013);
        subScreenCode.add(2014);
        subScreenCode.add(2015);
        subScreenCode.add(2016);
        subScreenCode.add(2017);
        subScreenCode.add(2018);
        subScreenCode.add(2021);
        return subScreenCode;
    }
}
