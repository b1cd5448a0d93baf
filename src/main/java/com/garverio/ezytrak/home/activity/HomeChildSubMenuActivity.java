package com.garverio.ezytrak.home.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.home.adapter.HomeGridsAdapter;
import com.garverio.ezytrak.home.model.MenuItems;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * Shows a sub menu of the home screen in grid format
 */
public class HomeChildSubMenuActivity extends BaseActivity implements NetworkStateChangeListener, View.OnClickListener {
    private final String TAG = HomeChildSubMenuActivity.class.getSimpleName();
    public static int mHeight;
    protected int mActionBarHeight;
    public int mTopLayoutHeight;
    private LoginModel mLoginModel;
    private Point mGridPoint;
    private int mWidth;
    private GridView mSubMenuGridView;
    private String subMenuTitle;
    private ArrayList<MenuItems> subMenuItemsArrayList;
    private HomeGridsAdapter mHomeGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_child_sub_menu);
        //to initialise all UI component
        componentInitilization();
        //Getting value from parent activity using intent
        Intent intent = getIntent();
        String screenTitle = intent.getStringExtra("ScreenTitle");
        //Capitalizing initial character of Screen Title
        String firstLetterCapitalized = screenTitle.substring(0, 1).toUpperCase()
                + screenTitle.substring(1);
        subMenuTitle = firstLetterCapitalized;
        subMenuItemsArrayList = (ArrayList<MenuItems>) getIntent().getExtras().getSerializable("SubMenuArrayList");
        //Getting value from Shared preference
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
                this).getValue("Login_Model_Prefs");
        //Checking for not null value
        if (mLoginModel != null) {
            //Initialising Grid view values
            renderGridView(mLoginModel);
        }
    }

    /**
     * To render Menu in Grid format
     *
     * @param model
     */
    private void renderGridView(LoginModel model) {
        //To get device width and height
        mGridPoint = EzyTrakUtils.getDisplayDimensions(HomeChildSubMenuActivity.this);
        mWidth = mGridPoint.x;
        //To get height after changing action bar with image
        mHeight = mGridPoint.y - mActionBarHeight - mTopLayoutHeight;
        int touchSlopFactor = ViewConfiguration.get(EzyTrakApplication.getContext()).getScaledTouchSlop();
        mHeight = mHeight + touchSlopFactor;
        //Setting grid view column width
        mSubMenuGridView.setColumnWidth(mWidth / 2);
        //Invoke the adapter only when the login payload is not null
        if (model.getLoginPaylod() != null) {
            mHomeGridAdapter = new HomeGridsAdapter(HomeChildSubMenuActivity.this, subMenuItemsArrayList);
            mSubMenuGridView.setAdapter(mHomeGridAdapter);
        }
    }

    /**
     * To initialise the UI components
     */
    private void componentInitilization() {
        // GridView
        mSubMenuGridView = (GridView) findViewById(R.id.mainChildSubMenuGridView);
    }

    @Override
    public void processNotification(int calledApi, NotificationPayloadRequestModel requestModel) {
    }

    @Override
    public void onNetworkChange(boolean status) {
        super.onNetworkChange(status);
        updateNavBar(status);
    }

    private void updateNavBar(boolean nwStatus) {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        //Setting custom view in action bar
        getSupportActionBar().setCustomView(com.garverio.ezytrak.R.layout.nav_title_count);
        //ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM
        getSupportActionBar().setDisplayOptions(20);
        //To enable logo in action bar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        final TextView title = (TextView) getSupportActionBar().getCustomView()
                .findViewById(com.garverio.ezytrak.R.id.nav_title_textView);
        title.setText(subMenuTitle);
        title.setOnClickListener(this);
        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            title.setBackgroundResource(R.drawable.generic_button_selector);

        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            title.setBackgroundResource(R.drawable.offline_button_selector);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.nav_title_textView) {
            HomeChildSubMenuActivity.this.finish();
        }
    }
}
