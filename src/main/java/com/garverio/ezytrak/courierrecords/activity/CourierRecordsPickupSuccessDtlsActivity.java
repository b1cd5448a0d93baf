/*
 * Shows one completed pickup, made of a group of PayloadDrsItems handed in through the
 * "bundle_data" intent extra. initComponents fills the courier and route header from the saved
 * login model, paints the action bar for the current connectivity, binds the detail views, and
 * passes a non-empty list to setData. setData takes the recipient, tracking number, time, amount,
 * payment mode and signature from the first item and shows the list size as the item count. It
 * ends with setSiblingsView, which adds item-number rows to mSiblingItemsLl. onNetworkChange
 * repaints the bar and route strip when connectivity changes.
 */
package com.garverio.ezytrak.courierrecords.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * Activity class for the screen which displays details of completed pickup jobs.
 */
public class CourierRecordsPickupSuccessDtlsActivity extends BaseActivity {

    private final String TAG = CourierRecordsPickupSuccessDtlsActivity.class.getSimpleName();
    private TextView mTitleTv;
    private TextView mCourierUseridTV;
    private TextView mRouteIdTv;
    private TextView mDayDateTextView;
    private LinearLayout mCourierRouteTplayout;
    private LinearLayout mRouteLL;
    /**
     * The grouped items from the intent; index 0 supplies every single-value field on the screen.
     */
    private ArrayList<PayloadDrsItems> mPayloadDrsItemsList;
    private TextView mTvRecipientNameVal;
    private TextView mTimetv;
    private TextView mPaymentTypeValTv;
    private TextView mAmountCollectedValTv;
    private TextView mItemCountTv;
    private TextView mTrackingNoValTv;
    private ImageView mSignatureIv;
    private TextView mItemNoTv;
    /**
     * Container that receives the inflated sibling rows.
     */
    private LinearLayout mSiblingItemsLl;
    /**
     * These two fields are reused for each inflated row, so after setSiblingsView they hold only
     * the last row added.
     */
    private View mSiblingItemsView;
    private TextView mItemNumberCnaTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_rec_pickup_success_dtls);
        initComponents();
    }

    /**
     * method to initialize the components in the view
     */
    private void initComponents() {
        // When no login model is saved, the courier and route views keep their layout text and
        // mCourierRouteTplayout stays null, so updateTopNavBar leaves the route strip uncoloured.
        LoginModel mLoginModel = EzyTrakSharedPreferences
                .getSharedPreferencesWrapper(this)
                .getValue("Login_Model_Prefs");

        mCourierUseridTV = (TextView) findViewById(R.id.courierUseridTV);
        mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
        mRouteIdTv = (TextView) findViewById(R.id.routeIdTv);
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().
                    getLoginPayloadUser()
                    .getLoginPayloadUserCourierId());
            mRouteIdTv.setText(mLoginModel.getLoginPaylod()
                    .getLoginPayloadRouteId());
            mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
            mCourierRouteTplayout = (LinearLayout) mRouteLL
                    .getParent();
        }
        // Runs after mCourierRouteTplayout is set, so the route strip is tinted now.
        updateTopNavBar(isDeviceOnline(this));

        mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        mTvRecipientNameVal = (TextView) findViewById(R.id.tvRecipientNameVal);
        mTrackingNoValTv = (TextView) findViewById(R.id.trackingNoValTv);
        mItemNoTv = (TextView) findViewById(R.id.itemNoTv);
        mTimetv = (TextView) findViewById(R.id.timetv);
        mItemCountTv = (TextView) findViewById(R.id.itemCountTv);
        mAmountCollectedValTv = (TextView) findViewById(R.id.amountCollectedValTv);
        mPaymentTypeValTv = (TextView) findViewById(R.id.paymentTypeValTv);
        mSignatureIv = (ImageView) findViewById(R.id.signatureIv);
        mSiblingItemsLl = (LinearLayout) findViewById(R.id.siblingItemsLl);
        // The extra is read only when present and non-null. A missing or empty list skips setData,
        // leaving every detail view with its layout text.
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("bundle_data") != null) {
            // The cast checks only that the extra is an ArrayList. A list holding another element
            // type fails later, when get(0) is read as PayloadDrsItems.
            mPayloadDrsItemsList = (ArrayList<PayloadDrsItems>) getIntent().getExtras()
                    .getSerializable("bundle_data");
            if (mPayloadDrsItemsList != null && mPayloadDrsItemsList.size() > 0) {
                setData(mPayloadDrsItemsList);
            }
        }
    }

    /**
     * method to populate data into view
     */
    private void setData(ArrayList<PayloadDrsItems> payloadDrsItemsList) {
        EzyTrakLogger.debug(TAG, "setData start");
        // The count is the group size; for example, three items show "3".
        mItemCountTv.setText(String.valueOf(payloadDrsItemsList.size()));
        mTvRecipientNameVal.setText(payloadDrsItemsList.get(0).getConsigneeName());
        // Tracking number and item number both show the first item's item number, and the
        // item-number view adds a trailing space.
        mTrackingNoValTv.setText(payloadDrsItemsList.get(0).getPayloadDrsItemsItemNumber());
        mItemNoTv.setText(payloadDrsItemsList.get(0).getPayloadDrsItemsItemNumber() + " ");
        // Passes the first item's delivery timestamp, together with the time view to write into,
        // to EzyTrakUtils.changeDateFormat.
        EzyTrakUtils.changeDateFormat(payloadDrsItemsList.get(0).getDeliveryDateTimeStamp(), mTimetv);
        // A null total leaves both amount and payment type at their layout text. A non-numeric
        // total makes Double.parseDouble throw NumberFormatException.
        if (payloadDrsItemsList.get(0).getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal() != null) {
            if (Double.parseDouble(payloadDrsItemsList.get(0).getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal()) > 0) {
                // A positive total is shown with the country currency prefix, two decimals and
                // grouping; for example, "1234.5" formats as 1,234.50 under a locale that groups
                // with commas. A zero or negative total shows the "na" string for both amount and
                // payment type.
                mAmountCollectedValTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + String.format("%1$,.2f", Double.parseDouble(payloadDrsItemsList.get(0)
                        .getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal())));
                EzyTrakLogger.debug(TAG, "Amount : " + payloadDrsItemsList.get(0)
                        .getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
                mPaymentTypeValTv.setText(payloadDrsItemsList.get(0).getPayloadDrsItemsPaymentMode());
            } else {
                mAmountCollectedValTv.setText(getResources().getString(R.string.na));
                mPaymentTypeValTv.setText(getResources().getString(R.string.na));
            }
        }
        // The signature image is loaded from the stored path only when one is recorded; otherwise
        // the view keeps its layout image.
        if (payloadDrsItemsList.get(0).getActualRecipientSignature() != null) {
            EzyTrakUtils.displayImageFromPath(payloadDrsItemsList.get(0).getActualRecipientSignature(), mSignatureIv);
        }

        setSiblingsView(payloadDrsItemsList);
        EzyTrakLogger.debug(TAG, "setData end");
    }

    /**
     * Left empty, so notifications delivered to this screen change nothing.
     */
    @Override
    public void processNotification(int mNotificationCode,
                                    NotificationPayloadRequestModel mPayloadRequestModel) {
    }

    /**
     * method to update feature.specific navigation bar.
     */
    private void updateTopNavBar(boolean isDeviceOnline) {

        // Rebuilds the custom bar on each call. setDisplayOptions(20) below replaces all flags
        // with custom view (16) plus home as up (4), dropping the title bit (8) set here. The call
        // after it then clears home as up, leaving only the custom view.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home-as-up flags
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        View view = getSupportActionBar().getCustomView();
        mTitleTv = (TextView) view.findViewById(R.id.tvProductTitle);
        mTitleTv.setText(getResources().getString(R.string.courierrecords_header));
        mTitleTv.setOnClickListener(mOnClickListener);
        // Online uses the blue bar and light blue route strip; offline uses the off_header
        // drawable and grey strip.
        if (isDeviceOnline) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (mCourierRouteTplayout != null)
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourierRouteTplayout != null)
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
        }
    }

    /**
     * Method to call network change listener.
     */
    @Override
    public void onNetworkChange(boolean networkStatus) {
        // The base class reacts first, and the bar is then repainted for the new state.
        super.onNetworkChange(networkStatus);
        updateTopNavBar(networkStatus);
    }

    /**
     * click listener for the top navigation item.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                // Tapping the title acts as back and closes the screen.
                case R.id.tvProductTitle:
                    CourierRecordsPickupSuccessDtlsActivity.this.finish();
                    break;
            }
        }
    };

    public void showAlertMessage(String messageContent, String button) {
        // Shows a non-cancelable dialog only while the activity is not finishing; its single
        // button dismisses it and closes this screen.
        if (!isFinishing()) {

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CourierRecordsPickupSuccessDtlsActivity.this);
            dialogBuilder.setCancelable(false).setPositiveButton(button,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CourierRecordsPickupSuccessDtlsActivity.this.finish();
                        }
                    }).setMessage(messageContent);
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item calls onBackPressed and then finish. Every menu selection, home or not,
        // returns true and so is reported as handled.
        if (id == android.R.id.home) {
            onBackPressed();
            finish();
        }
        return true;
    }

    /**
     * method for inflating sibling items in linearlayout
     */
    private void setSiblingsView(ArrayList<PayloadDrsItems> payloadDrsItemsList) {
        EzyTrakLogger.debug(TAG, "setSiblingsView start");
        // The size check guards direct calls. A group of one shows a single "na" row instead of
        // repeating the item number already in the header.
        if (payloadDrsItemsList != null && payloadDrsItemsList.size() > 0) {
            if (payloadDrsItemsList.size() > 1) {
                // With two or more items, each item, including the first, gets its own row; for
                // example, three items add three rows in list order.
                for (PayloadDrsItems payloadDrsItems : payloadDrsItemsList) {
                    // Inflating with a null parent means the row's root layout attributes from XML
                    // are not applied, and the container supplies default layout params when the
                    // row is added.
                    mSiblingItemsView = getLayoutInflater().inflate(R.layout.sibling_items_row, null);
                    mItemNumberCnaTv = (TextView) mSiblingItemsView.findViewById(R.id.siblingItemNosTv);
                    mItemNumberCnaTv.setText(payloadDrsItems.getPayloadDrsItemsItemNumber());
                    mSiblingItemsLl.addView(mSiblingItemsView);
                }
            } else {
                mSiblingItemsView = getLayoutInflater().inflate(R.layout.sibling_items_row, null);
                mItemNumberCnaTv = (TextView) mSiblingItemsView.findViewById(R.id.siblingItemNosTv);
                mItemNumberCnaTv.setText(getResources().getString(R.string.na));
                mSiblingItemsLl.addView(mSiblingItemsView);
            }
        }
        EzyTrakLogger.debug(TAG, "setSiblingsView end");
    }
}
