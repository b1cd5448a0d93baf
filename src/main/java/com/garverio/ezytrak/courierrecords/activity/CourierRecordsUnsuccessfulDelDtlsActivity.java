/*
 * Shows one courier delivery record whose items arrive as a serialized list in the launching
 * intent, with the first item supplying almost every field. onCreate calls initComponents, which
 * binds the views, fills courier ID, route and date from the stored login data and styles the top
 * bar. It then asks MasterDataTaskHelper for the status reasons that match the first item's scan
 * status. The reply comes back through dataReceived, which keeps the reasons list and then calls
 * setData to fill the record and add one CNA row per item. Network changes restyle the bar, and
 * tapping the title or the home item closes the screen.
 */
package com.garverio.ezytrak.courierrecords.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterStatusReasons;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * Activity for displaying the details of an unsuccessful delivery record
 */
public class CourierRecordsUnsuccessfulDelDtlsActivity extends BaseActivity implements DataReceivedListener {

    /**
     * Log tag used by the debug calls in retrieveMasterReasons and dataReceived.
     */
    private final String TAG = CourierRecordsUnsuccessfulDelDtlsActivity.class.getSimpleName();
    /**
     * Items read from the "bundle_data" extra; element 0 fills the record fields, and every
     * element gets its own CNA row.
     */
    private ArrayList<PayloadDrsItems> mPayloadDrsItemsList;
    private TextView mTitleTv;
    private TextView mAddressTv;
    private TextView mDayDateTextView;
    private TextView mRouteIdTv;
    private TextView mItemNoTv;
    private TextView mTvRecipientNameVal;
    private TextView mTrackingNoValTv;
    private TextView mTimetv;
    private TextView mItemCountTv;
    private TextView mAmountCollectedValTv;
    private TextView mPaymentTypeValTv;
    private TextView mRasonValTv;
    private TextView mRemarksValTv;
    private TextView mCourierUseridTV;

    private TextView mPhotoTv;

    private TextView mPhotoDiv;
    /**
     * Parent of the route row, tinted by updateTopNavBar; it stays null when no login model is
     * stored, and the tint is then skipped.
     */
    private LinearLayout mCourierRouteTplayout;
    private LinearLayout mCnaNumbersLl;
    /**
     * Holds only the row inflated last; each row stays reachable through mCnaNumbersLl once added.
     */
    private View mSiblingItemsView;
    private LinearLayout mRouteLL;

    private ImageView mMapIv;
    private ImageView mPhotoIv;
    private ImageView mTickCrossIv;
    
    /**
     * Null until a reasons result reaches dataReceived; setData reads it to turn the first item's
     * reason code into text.
     */
    private ArrayList<MasterStatusReasons> mMasterReasonsList; 

    /**
     * Method to handle Click on the button which results in finish of current Activity
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the action bar title view is given this listener, so any other id falls through
            // and nothing happens.
            if (v.getId() == R.id.title_Tv) {
                finish();
            }
        }
    };

    /**
     * Method gets called on create
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_rec_delivery_unsuccess_dtls);
        initComponents();
    }

    /***
     *  initialize ,set click listener to the components
     ***/
    private void initComponents() {
        // When no login model is stored, courier ID and route keep their layout text and
        // mCourierRouteTplayout stays null.
        LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courieruseridTV);
        mRouteLL = (LinearLayout) findViewById(R.id.routeVal);
        mRouteIdTv = (TextView) findViewById(R.id.routeIdVal);
        if (loginModel != null) {
            mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRouteIdTv.setText(loginModel.getLoginPaylod().getLoginPayloadRouteId());
            mRouteLL = (LinearLayout) findViewById(R.id.routeVal);
            // The route row's parent must be a LinearLayout, or this cast throws a
            // ClassCastException.
            mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
        }
        // This runs after mCourierRouteTplayout is assigned, so the route bar is tinted now.
        updateTopNavBar(isDeviceOnline(this));
        mDayDateTextView = (TextView) findViewById(R.id.datetv);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        mTvRecipientNameVal = (TextView) findViewById(R.id.tvRecipientNameVal);
        mTrackingNoValTv = (TextView) findViewById(R.id.trackingNoValTv);
        mItemNoTv = (TextView) findViewById(R.id.itemNoTv);
        mTimetv = (TextView) findViewById(R.id.timetv);
        mItemCountTv = (TextView) findViewById(R.id.itemCountTv);
        mAmountCollectedValTv = (TextView) findViewById(R.id.amountCollectedValTv);
        mAmountCollectedValTv.setFilters(new InputFilter[]{
                new EzyTrakUtils.FliterDecimalsForDigits(10, 2)
        });
        mPaymentTypeValTv = (TextView) findViewById(R.id.paymentTypeValTv);
        mRasonValTv = (TextView) findViewById(R.id.rasonValTv);
        mRemarksValTv = (TextView) findViewById(R.id.remarksValTv);
        mPhotoIv = (ImageView) findViewById(R.id.photoIv);
        mTickCrossIv = (ImageView) findViewById(R.id.tickCrossIv);
        mPhotoTv = (TextView) findViewById(R.id.photoTv);
        mPhotoDiv = (TextView) findViewById(R.id.photoDiv);
        mCnaNumbersLl = (LinearLayout) findViewById(R.id.cnaNumbersLl);
        mAddressTv = (TextView) findViewById(R.id.addressTv);
        mMapIv = (ImageView) findViewById(R.id.mapIv);

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getSerializable("bundle_data") != null) {
                mPayloadDrsItemsList = (ArrayList<PayloadDrsItems>) getIntent().getExtras().getSerializable("bundle_data");
            }
            // With an absent or empty list no request is made, so no reasons result arrives to
            // trigger setData and the views keep their layout contents.
            if (mPayloadDrsItemsList != null && mPayloadDrsItemsList.size() > 0) {
            	retrieveMasterReasons();
            }
        }
    }

    /**
     * Methods sets layout based on sent arraylist
     */
    private void setData(ArrayList<PayloadDrsItems> payloadDrsItems) {

    	// Counts every item in the list, so three items show "3" even though only item 0 fills the
    	// fields below.
    	mItemCountTv.setText(String.valueOf(payloadDrsItems.size()));
    	
        // No recipient field is read from the item, so this always shows NA.
        mTvRecipientNameVal.setText(getResources().getString(R.string.na));


        // A "--" in the item number makes a multi-item number: "ABC--2" shows "ABC" in both views.
        // Without it, "ABC" shows as "ABC " in the item view and "ABC" as tracking number.
        if ((getMultiItemTrackingNo(payloadDrsItems.get(0).getPayloadDrsItemsItemNumber())) == null) {
            mItemNoTv.setText(payloadDrsItems.get(0).getPayloadDrsItemsItemNumber() + " ");
            mTrackingNoValTv.setText(payloadDrsItems.get(0).getPayloadDrsItemsItemNumber());
        } else {
            mItemNoTv.setText(getMultiItemTrackingNo(payloadDrsItems.get(0).getPayloadDrsItemsItemNumber()));
            mTrackingNoValTv.setText(getMultiItemTrackingNo(payloadDrsItems.get(0).getPayloadDrsItemsItemNumber()));
        }

        /** Icon selection based on the scan status **/
        if (payloadDrsItems.get(0).getPayloadItemsScanStatus().equalsIgnoreCase("unsuccessful")) {
            mTickCrossIv.setImageResource(R.drawable.cross_red);
        } else if (payloadDrsItems.get(0).getPayloadItemsScanStatus().equalsIgnoreCase("otherdestination")) {
        	// This status hides the photo row here, and nothing below makes it visible again, even
        	// when a photo path is present.
        	mTickCrossIv.setImageResource(R.drawable.arrow);
        	mPhotoIv.setVisibility(View.GONE);
            mPhotoTv.setVisibility(View.GONE);
            mPhotoDiv.setVisibility(View.GONE);
        	
        } else if (payloadDrsItems.get(0).getPayloadItemsScanStatus().equalsIgnoreCase("DYC")
        		|| payloadDrsItems.get(0).getPayloadItemsScanStatus().equalsIgnoreCase("DYI")
        		|| payloadDrsItems.get(0).getPayloadItemsScanStatus().equalsIgnoreCase("DZC")
        		|| payloadDrsItems.get(0).getPayloadItemsScanStatus().equalsIgnoreCase("DZI")
        		|| payloadDrsItems.get(0).getPayloadItemsScanStatus().equalsIgnoreCase("RZI")) {
        	mTickCrossIv.setImageResource(R.drawable.arrow);
        	
        }

        // Stays empty when there is no delivery address, so a postal code alone is never shown.
        String completeAddress = "";
        
        if (payloadDrsItems.get(0).getPayloadDrsItemsDeliveryAddress() != null) {
            if (payloadDrsItems.get(0).getPayloadItemsDeliveryAddressPostalCode() != null) {
                // Only the address is trimmed: "12 Main St " and "4000" give "12 Main St 4000".
                completeAddress = payloadDrsItems.get(0).getPayloadDrsItemsDeliveryAddress().trim() + " " + payloadDrsItems.get(0).getPayloadItemsDeliveryAddressPostalCode();
            } else {
                completeAddress = payloadDrsItems.get(0).getPayloadDrsItemsDeliveryAddress().trim();
            }
        }

        // A blank address hides both the text and the map icon; INVISIBLE keeps their space in the
        // layout.
        if (completeAddress.trim().length() > 0) {
            mAddressTv.setText(completeAddress);
        } else {
            mAddressTv.setVisibility(View.INVISIBLE);
            mMapIv.setVisibility(View.INVISIBLE);
        }

        // The helper receives the time view itself rather than returning text, and its return
        // value is not used.
        EzyTrakUtils.changeDateFormat(payloadDrsItems.get(0).getDeliveryDateTimeStamp(), mTimetv);
        mPaymentTypeValTv.setText(getResources().getString(R.string.na));

        // The lookup runs only when both a reason code and a non-empty reasons list exist;
        // otherwise the reason shows NA.
        if (payloadDrsItems.get(0).getReasonCode() != null && mMasterReasonsList != null &&
        		mMasterReasonsList.size()>0) {
        	
            mRasonValTv.setText(getReasonDescription(mMasterReasonsList,payloadDrsItems.get(0).getReasonCode()));
        } else {
            mRasonValTv.setText(getResources().getString(R.string.na));
        }

        // Remarks made only of spaces count as empty and show NA.
        if (payloadDrsItems.get(0).getRemarks() != null && payloadDrsItems.get(0).getRemarks().toString().trim().length() > 0) {
            mRemarksValTv.setText(payloadDrsItems.get(0).getRemarks());
        } else {
            mRemarksValTv.setText(getResources().getString(R.string.na));
        }

        // A photo path loads the image into the view; without one the photo, its label and divider
        // are removed with GONE, which frees their space.
        if (payloadDrsItems.get(0).getPhotoAsProofAttempt() != null) {
            EzyTrakUtils.displayImageFromPath(payloadDrsItems.get(0).getPhotoAsProofAttempt(),mPhotoIv);
            
        } else {
            mPhotoIv.setVisibility(View.GONE);
            mPhotoTv.setVisibility(View.GONE);
            mPhotoDiv.setVisibility(View.GONE);
        }

        if (payloadDrsItems != null && payloadDrsItems.size() > 0) {
            // Builds one row per item, including item 0.
            setCnaView(payloadDrsItems);
        }
    }

    /**
     * Notifications are ignored on this screen.
     */
    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    /**
     * updates theTop navigation bar based on network status
     */
    private void updateTopNavBar(boolean nwStatus) {
        /** Top Navigation Bar **/
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home-as-up
        getSupportActionBar().setDisplayOptions(20);
        // The options call above sets every flag at once to 20, which is the custom-view flag 16
        // plus home-as-up 4; the call after this one clears the 4 again, so the title view is the
        // way back.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // setCustomView inflates the title layout anew, so the title view is looked up and given
        // its listener again on every call, including each network change.
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title_Tv);

        mTitleTv.setText(getResources().getString(R.string.courierrecords_header));
        mTitleTv.setOnClickListener(mOnClickListener);

        // Online uses a blue bar and route strip, offline the offline header and a grey strip; the
        // route strip is tinted only when the login data let initComponents find it.
        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (mCourierRouteTplayout != null) {
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
            }
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourierRouteTplayout != null) {
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
            }
        }
    }

    @Override
    public void onNetworkChange(boolean status) {
        // The base class handles the change first, then the bar is restyled to match the new
        // status.
        super.onNetworkChange(status);
        updateTopNavBar(status);
    }

    public void showAlertMessage(String messageStr, String alertPositiveButtonText) {
        // No dialog is built while the activity is finishing, since its window may already be
        // closing.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog cannot be dismissed by back or an outside tap; its single button closes
            // the dialog and then the activity.
            builder.setCancelable(false).setPositiveButton(alertPositiveButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    finish();
                }
            }).setMessage(messageStr);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item closes the screen; returning true for every item marks all menu
        // selections as handled here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
        }
        return true;
    }

    /**
     * Rows are appended without clearing mCnaNumbersLl, so each call adds a further set in list
     * order.
     */
    private void setCnaView(ArrayList<PayloadDrsItems> payloadDrsItems) {
        if (payloadDrsItems != null && payloadDrsItems.size() > 0) {
            for (PayloadDrsItems drsItems : payloadDrsItems) {
                mSiblingItemsView = getLayoutInflater().inflate(R.layout.sibling_items_row, null);
                TextView mItemNumberCnaTv = (TextView) mSiblingItemsView.findViewById(R.id.siblingItemNosTv);
                // An item with a missing or empty CNA number still gets a row, showing NA, so the
                // row count always equals the list size.
                if (drsItems.getCnaNumber() != null &&
                        drsItems.getCnaNumber().toString().length() > 0) {
                    mItemNumberCnaTv.setText(drsItems.getCnaNumber());
                    mCnaNumbersLl.addView(mSiblingItemsView);
                } else {
                    mItemNumberCnaTv.setText(getResources().getString(R.string.na));
                    mCnaNumbersLl.addView(mSiblingItemsView);
                }
            }
        }
    }

    /**
     * Method gets Prefix Tracking No from the Itemnumber
     *
     * @param mItemNumberStr
     */
    private String getMultiItemTrackingNo(String mItemNumberStr) {
        // Takes the text before the first "--": "A--B--C" gives "A", "--X" gives an empty string,
        // and a number with no "--" gives null. A null item number throws here.
        String mPrifixBarcodeStr = null;
        int idx = mItemNumberStr.indexOf("--");
        if (idx != -1) {
            mPrifixBarcodeStr = mItemNumberStr.substring(0, idx);
        }
        return mPrifixBarcodeStr;
    }
    
    /**
     * Method get the description
     *
     * @param mReasonIDStr
     */
    private String getReasonDescription(ArrayList<MasterStatusReasons> mReasonModelList, String mReasonIDStr) {

        // Stays null when the list has entries but no ID matches the code.
        String reasonString = null;

        if (mReasonModelList != null && mReasonModelList.size() > 0) {
            for (MasterStatusReasons mReasonModel : mReasonModelList) {

                // IDs are compared without regard to case, and the loop does not stop at a match,
                // so with duplicate IDs the last entry's description wins.
                if (mReasonModel.getMasterStatusReasonsReasonID().equalsIgnoreCase(mReasonIDStr)) {
                    reasonString = mReasonModel.getMasterStatusReasonsDescription();
                }
            }
        } else {
            // Reached only for a null or empty list, which setData already rules out before
            // calling.
            reasonString = getResources().getString(R.string.na);
        }

        return reasonString;

    }
    private void retrieveMasterReasons() {

        EzyTrakLogger.debug(TAG, "retrieveMasterReasons()");
        // The helper is given this activity, which implements DataReceivedListener, and its answer
        // is handled in dataReceived.
        MasterDataTaskHelper mDatataskhelper = new MasterDataTaskHelper(this);
        // Needs a non-empty item list, because the first item's scan status selects which reasons
        // are fetched.
        mDatataskhelper.retrieveDeliveryMasterReasons("4",mPayloadDrsItemsList.get(0).getPayloadItemsScanStatus());

    }
    @Override
    public void dataReceived(ResultDTO resultDTO) {
        // A null result, or one arriving after finish, is dropped so no views are filled on a
        // closing screen.
        if (resultDTO == null || isFinishing()) {
            return;
        }

        EzyTrakLogger.debug(TAG, "dataReceived called in delivery unsuccessful records");
        // Only the master-reasons operation code is handled; other codes fall out of the switch
        // with no effect.
        switch (resultDTO.getRequestOperationCode()) {

        
            case DBConstants.DB_RETRIVE_MASTER_REASONS:
            	EzyTrakLogger.debug(TAG, "Inside DB_RETRIVE_MASTER_REASONS ");
            	 if (resultDTO.getBundle() != null) {
            		 EzyTrakLogger.debug(TAG, "Inside getbundle :");
                     Bundle mBundle = resultDTO.getBundle();
                     // A missing "result_data" entry leaves any earlier reasons list in place.
                     if (mBundle.getSerializable("result_data") != null) {
                         mMasterReasonsList = (ArrayList<MasterStatusReasons>) mBundle
                                 .getSerializable("result_data");

                     }
                 }
            	 // This is the only call to setData. It runs for every reasons result, so the
            	 // record fields are filled also when no reasons arrive; the reason then shows NA.
            	 setData(mPayloadDrsItemsList);
                break;
        }

    }

}
