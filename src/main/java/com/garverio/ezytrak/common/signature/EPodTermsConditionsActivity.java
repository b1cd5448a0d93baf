/*
 * Shows the ePOD terms and conditions in a WebView, loading a URL stored in shared preferences
 * under "ePOD_Text_Signature". Above it sits a custom action bar title, and a strip shows the
 * courier id and route id from the stored login model, plus the current day and date.
 * updateTopNavBar runs once during initComponents with the current connectivity and again from
 * each onNetworkChange call. When online it paints the bar, the title and the courier/route strip
 * blue; when offline it uses the offline header and grey. The close button and the title text
 * share one listener, and both finish the activity.
 */
package com.garverio.ezytrak.common.signature;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

public class EPodTermsConditionsActivity extends BaseActivity {
    private final String TAG = EPodTermsConditionsActivity.class.getSimpleName();
    private TextView mCourierUseridTV, mRoute_idTV, mDayDateTextView, mTitleTv;
    private LinearLayout mRoute_LL, mCourier_route_toplayout;
    private Button mCloseBtn;
    private WebView mTermsConditionsWv;

    @Override
    public void onNetworkChange(boolean nwstatus) {
        // The superclass handler runs first, then the bar is repainted to match the new status.
        super.onNetworkChange(nwstatus);
        EzyTrakLogger.debug(TAG,"onNetworkChange"+nwstatus);
        updateTopNavBar(nwstatus);
    }

    @Override
    public void processNotification(int requestId, NotificationPayloadRequestModel payloadRequestModel) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epod_terms_conditions);
        initComponents();
    }

    private void initComponents() {
        // This runs before mCourier_route_toplayout is assigned, so on this first pass the strip
        // is null and is not colored; only later network-change calls can recolor it.
        updateTopNavBar(isDeviceOnline(this));
        LoginModel mLoginModel = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(this).getValue(
                        "Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courierUseridTV);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_Ll);
        mRoute_idTV = (TextView) findViewById(R.id.route_idTV);
        // Without a stored login model, the text views keep their layout values and the strip
        // reference stays null, so updateTopNavBar never colors it.
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod()
                    .getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRoute_idTV.setText(mLoginModel.getLoginPaylod()
                    .getLoginPayloadRouteId());
            // The route layout's parent is kept as the combined courier/route strip that
            // updateTopNavBar recolors.
            mCourier_route_toplayout = (LinearLayout) (mRoute_LL.getParent());
        }
        mDayDateTextView = (TextView) findViewById(R.id.dayTextview);
        // The date is set once when the screen is created and is not refreshed while it stays
        // open.
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        mCloseBtn = (Button) findViewById(R.id.closeBtn);
        mCloseBtn.setOnClickListener(buttonClickListener);
        mTermsConditionsWv = (WebView)findViewById(R.id.termsConditionsWv);
        String url = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(this)
                .getValue(
                        "ePOD_Text_Signature", "");
            // The stored value is passed to loadUrl unchanged.
            mTermsConditionsWv.loadUrl(url);
    }

    /**
     * Public and shared by the close button and the action bar title, so a tap on either one
     * finishes the screen.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.closeBtn:
                case R.id.titleText:
                    EPodTermsConditionsActivity.this.finish();
                    break;
            }
        }
    };

    private void updateTopNavBar(boolean status) {

        // Custom title view in the action bar
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The custom view is set again on every call, so the title TextView is looked up again
        // below and its text and listener are reattached each time.
        this.getSupportActionBar()
                .setCustomView(R.layout.nav_title_count);
        // DISPLAY_SHOW_CUSTOM | DISPLAY_HOME_AS_UP
        this.getSupportActionBar()
                .setDisplayOptions(20);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // To change the background of nav bar
        mTitleTv = (TextView) this.getSupportActionBar()
                .getCustomView()
                .findViewById(R.id.titleText);
        mTitleTv.setText(getResources().getString(
                R.string.epod_terms_conditions_header));
        // Tapping the title closes the screen through the same listener as the close button.
        mTitleTv.setOnClickListener(buttonClickListener);
        if (status) {
            this.getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(
                            R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            // The null check covers the first call from initComponents and the case where no login
            // model was stored.
            if (mCourier_route_toplayout != null)
                mCourier_route_toplayout.setBackgroundColor(getResources()
                        .getColor(R.color.light_blue));
        } else {
            // The offline state uses a header drawable instead of a flat color, and the grey strip
            // color follows in the lines below.
            this.getSupportActionBar().setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourier_route_toplayout != null)
                mCourier_route_toplayout.setBackgroundColor(getResources()
                        .getColor(R.color.Offline_grey));
        }
    }
}
