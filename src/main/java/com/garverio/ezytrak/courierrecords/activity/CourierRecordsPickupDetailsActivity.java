/*
 * Shows the read-only details of one pickup job, which is passed in the launching intent under
 * "bundle_data". The details fill a fixed layout of text views, a signature image and inflated
 * rows for tracking and sibling item numbers. Depending on the job status, initComponents either
 * renders at once through setData or first starts asynchronous lookups through
 * MasterDataTaskHelper. Their results return to dataReceived, which chains the reasons lookup to
 * the ID type lookup and ends in setData. setData reads mPickupModel, mMasterReasonsList and
 * mRacaidType, so it must run only after those callbacks have filled them, and only once, since
 * rows are appended and never cleared.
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
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterRACAIDTypes;
import com.garverio.ezytrak.model.MasterStatusReasons;
import com.garverio.ezytrak.model.PickupItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The activity passes itself to each MasterDataTaskHelper it creates, so lookup results come back
 * through dataReceived on this instance.
 */
public class CourierRecordsPickupDetailsActivity extends BaseActivity implements DataReceivedListener{

	private TextView mTitleTv,mCourierUseridTV;
	private TextView mDayDateTextView;
	private TextView mTvRecipientNameVal,mTimetv;
	private ImageView mSignatureIv;
	private TextView mItemNoTv,mItemCountTv,mAmountCollectedValTv,mPaymentTypeValTv;
	private ImageView mTickCrossIv;
	private LinearLayout mTrackingNoValLl;
	private View mTrackingNoView;
	private LinearLayout mSiblingItemsLl;
	private View mSiblingItemsView;

	private LinearLayout mRouteLL;
	private TextView mRouteIdTv;
	private LinearLayout mCourierRouteTplayout;
	private TextView mReasonValTv,mRemarksValTv,mSignatureTV;
	private LinearLayout mReasonRemarksLl;
	private TextView mDeliveryDtlsHeaderTv,mCustomerSignatureTv,mSignSeparatorTv;
	/**
	 * Filled by the master reasons callback. It stays null when that result has no bundle or no
	 * "result_data", and getReasonDescription then yields the "na" string.
	 */
	private ArrayList<MasterStatusReasons> mMasterReasonsList;
	private final String TAG = CourierRecordsPickupDetailsActivity.class.getSimpleName();

	//ID information
	private LinearLayout mCustomerIDInformationLL,mCustomerSecondaryIDInformationLL;
	private TextView mCustomerSecondaryIdValueTV,mCustomerPrimaryIdTypeTV,mCustomerPrimaryIdNumberTV,mCustomerIssuingAuthorityTV,mCustomerExpiryDate,mCustomerSecondaryIDDigitsTV;
	/**
	 * Job shown on this screen, read once from the intent. The ID type callback overwrites its
	 * primary type field with the looked-up description before setData runs.
	 */
	private PickupModel mPickupModel;
	/**
	 * First row of the ID type lookup. It stays null when the lookup was skipped or returned
	 * nothing, and a null value keeps the secondary ID section hidden.
	 */
	private MasterRACAIDTypes mRacaidType;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courier_rec_pickup_success_dtls);
		initComponents();
	}// End of onCreate method

	/**
	 * Initializing the components
	 */
	private void initComponents() 
	{
		// Login data may be absent. In that case the courier and route views keep their layout
		// text and mCourierRouteTplayout stays null, so updateTopNavBar skips recolouring the
		// route strip.
		LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");

		mCourierUseridTV = (TextView)findViewById(R.id.courieruseridTV);
		mRouteLL = (LinearLayout)findViewById(R.id.courierRouteLL);
		mRouteIdTv = (TextView)findViewById(R.id.routeIdTv);
		if(loginModel != null)
		{
			mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			mRouteIdTv.setText(loginModel.getLoginPaylod().getLoginPayloadRouteId());
			mRouteLL = (LinearLayout)findViewById(R.id.courierRouteLL);
			// The parent of the route row is kept so updateTopNavBar can colour the whole strip
			// rather than only the inner row.
			mCourierRouteTplayout = (LinearLayout)mRouteLL.getParent();
		}
		// This runs after mCourierRouteTplayout is assigned, so the first call recolours the
		// route row too.
		updateTopNavBar(isDeviceOnline(this));

		mDayDateTextView = (TextView)findViewById(R.id.wednesdayDateTv);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

		mTvRecipientNameVal = (TextView)findViewById(R.id.tvRecipientNameVal);
		mTrackingNoValLl = (LinearLayout)findViewById(R.id.trackingNoLl);
		mItemNoTv = (TextView)findViewById(R.id.itemNoTv);
		mTimetv = (TextView)findViewById(R.id.timetv);
		mTickCrossIv = (ImageView)findViewById(R.id.tickCrossIv);
		mReasonRemarksLl = (LinearLayout)findViewById(R.id.reasonRemarksLl);
		mDeliveryDtlsHeaderTv = (TextView)findViewById(R.id.deliveryDtlsHeaderTv);
		mDeliveryDtlsHeaderTv.setText(getResources().getString(R.string.pickup_details_nav_header));
		mItemCountTv = (TextView)findViewById(R.id.itemCountTv);
		mAmountCollectedValTv = (TextView)findViewById(R.id.amountCollectedValTv);
		mPaymentTypeValTv = (TextView)findViewById(R.id.paymentTypeValTv);
		mSignatureIv = (ImageView)findViewById(R.id.signatureIv);
		mSignatureTV = (TextView)findViewById(R.id.signatureTV);
		mReasonValTv = (TextView)findViewById(R.id.reasonValTv);
		mRemarksValTv = (TextView)findViewById(R.id.remarksValTv);
		mCustomerSignatureTv = (TextView)findViewById(R.id.customerSignatureTv);
		mSignSeparatorTv = (TextView)findViewById(R.id.signSeparatorTv);
		mSiblingItemsLl = (LinearLayout)findViewById(R.id.siblingItemsLl);

		//Initialisation of ID information customer copy
		mCustomerIDInformationLL=(LinearLayout)findViewById(R.id.aus_customer_infoLL);
		mCustomerSecondaryIdValueTV=(TextView)findViewById(R.id.aus_customer_secondary_id_valueTV);
		mCustomerPrimaryIdTypeTV=(TextView)findViewById(R.id.aus_customer_id_type_valueTV);
		mCustomerPrimaryIdNumberTV=(TextView)findViewById(R.id.aus_customer_id_last_digits_valueTV);
		mCustomerIssuingAuthorityTV=(TextView)findViewById(R.id.aus_customer_issusing_authority_valueTV);
		mCustomerExpiryDate=(TextView)findViewById(R.id.aus_customer_id_expiry_date_valueTV);
		mCustomerSecondaryIDInformationLL=(LinearLayout)findViewById(R.id.aus_customer_secondary_id_layout);
		mCustomerSecondaryIDDigitsTV=(TextView)findViewById(R.id.aus_customer_sec_id_last_digits_valueTV);

		// Without a "bundle_data" extra nothing is rendered, and the job-specific views keep their
		// layout contents.
		if(getIntent().getExtras() != null && getIntent().getExtras().getSerializable("bundle_data") != null)
		{
			mPickupModel = (PickupModel)getIntent().getExtras().getSerializable("bundle_data");		
			if(mPickupModel!=null){
				// There are three paths. "LPQ" (any case) waits for reason descriptions, then goes
				// through the ID type step. Exact "LPO" in country "CP" with a primary ID type
				// goes straight to the ID type step. Anything else renders immediately.
				if(mPickupModel.getPickupJobStatus().equalsIgnoreCase("LPQ")){
					//retrieve reason master list
					retrieveMasterReasons();
				}else if(mPickupModel.getPickupJobStatus().equals("LPO")&& (EzyTrakUtils.getCountryCode().equalsIgnoreCase("CP"))&&mPickupModel.getPrimaryTypeID()!=null) {
					//retrieve RACA id type name from DB.
					fetchPrimaryIDTypeDescriptionFromDB();	
				}else{
					//set data
					setData(mPickupModel);
				}
			}
		}
	}

	/**
	 * setData
	 */
	private void setData(PickupModel mPickupModelTmp) {
		EzyTrakLogger.debug(TAG, "setData start");
		// For "LPO" the item count is the size of the collected items. Other statuses count the
		// pickup items, and the count view is left untouched when that list is null.
		if(mPickupModelTmp.getPickupJobStatus().equalsIgnoreCase("LPO")){
			if(mPickupModelTmp.getCustomerName()!=null && mPickupModelTmp.getCustomerName().trim().length() > 0){
				mTvRecipientNameVal.setText(mPickupModelTmp.getCustomerName());
			}else{
				mTvRecipientNameVal.setText(getResources().getString(R.string.na)); 
			}
			mItemCountTv.setText(String.valueOf(mPickupModelTmp.getPickUpCollectedItems().size()));
		}else{
			mTvRecipientNameVal.setText(getResources().getString(R.string.na));
			if(mPickupModelTmp.getPickupItems()!= null){
				mItemCountTv.setText(String.valueOf((mPickupModelTmp.getPickupItems().size())));
			}
		}

		setTrackingsNumbersUI(mPickupModelTmp);
		mItemNoTv.setText(mPickupModelTmp.getPickupJobId());

		// Attempt time is used for "LPO" and "LPQ", and created time otherwise. Later branches for
		// those two statuses write the attempt time into the same view again, so the last write
		// wins.
		if(mPickupModelTmp.getPickupJobStatus().equalsIgnoreCase("LPO")|| mPickupModelTmp.getPickupJobStatus().equalsIgnoreCase("LPQ")){
			EzyTrakUtils.changeDateFormat(mPickupModelTmp.getPickUpAttemptDateTime(), mTimetv);
		}else{
			EzyTrakUtils.changeDateFormat(mPickupModelTmp.getPickUpCreatedDateTime(), mTimetv);
		}
		// Amount and payment mode are filled only for "LPO" with a non-null route total. A total
		// of "0" or "0.00" shows "na" in both views. A collected amount of "1234.5" becomes the
		// currency prefix plus "1,234.50", formatted with Locale.ENGLISH so separators do not
		// follow the device locale. A null collected amount leaves that view as laid out, while
		// the payment mode is still set.
		if(mPickupModelTmp.getSelectRoutePickupAmount()!=null&&mPickupModelTmp.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal()!=null&&mPickupModelTmp.getPickupJobStatus().equalsIgnoreCase("LPO")){
			if(mPickupModelTmp.getSelectRoutePickupAmount()!=null&&mPickupModelTmp.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal()!=null&&Double.parseDouble(mPickupModelTmp.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal())>0){

				if(mPickupModelTmp.getPickAmountCollected()!=null){
					mAmountCollectedValTv.setText( EzyTrakUtils.getCountrySpecificCurrency()
							+ (String.format(Locale.ENGLISH,
									"%1$,.2f", Double.parseDouble(mPickupModelTmp.getPickAmountCollected()))));
				}
				mPaymentTypeValTv.setText(mPickupModelTmp.getPickupPaymentMode());
			}else{
				mAmountCollectedValTv.setText(getResources().getString(R.string.na));
				mPaymentTypeValTv.setText(getResources().getString(R.string.na));
			}

			EzyTrakUtils.changeDateFormat(mPickupModelTmp.getPickUpAttemptDateTime(), mTimetv);
		}else{
			mAmountCollectedValTv.setText(getResources().getString(R.string.na));
			mPaymentTypeValTv.setText(getResources().getString(R.string.na));
		}
		// A signature path shows the image. Without one, the "na" text is visible only for "LPQ",
		// and every other status hides both the image and the text.
		if(mPickupModelTmp.getPickUpSignature()!=null){
			EzyTrakUtils.displayImageFromPath(mPickupModelTmp.getPickUpSignature(), mSignatureIv);
			mSignatureTV.setVisibility(View.GONE);
			mSignatureIv.setVisibility(View.VISIBLE);
		}else{
			if(mPickupModelTmp.getPickupJobStatus().equalsIgnoreCase("LPQ")){
				mSignatureTV.setVisibility(View.VISIBLE);
				mSignatureTV.setText(getResources().getString(R.string.na));
				mSignatureIv.setVisibility(View.GONE);
			}else{
				mSignatureTV.setVisibility(View.GONE);
				mSignatureTV.setText(getResources().getString(R.string.na));
				mSignatureIv.setVisibility(View.GONE);
			}
		}
		// Status icon rules: "LPO" jobs whose id does not start with "EZM" get the green tick,
		// "LPO" ids starting with "EZM" get adhoc_listing, and "LPQ" gets the red cross plus the
		// reason and remarks block. Any other status hides the icon, the customer signature
		// heading and its separator.
		if(mPickupModelTmp.getPickupJobStatus().equalsIgnoreCase("LPO")&& !mPickupModelTmp.getPickupJobId().startsWith("EZM")){
			mTickCrossIv.setImageResource(R.drawable.tick_green_list);
		}else if(mPickupModelTmp.getPickupJobStatus().equalsIgnoreCase("LPQ")){
			mTickCrossIv.setImageResource(R.drawable.cross_red);
			mReasonRemarksLl.setVisibility(View.VISIBLE);
			if(mPickupModelTmp.getPickupRemarks()!=null && mPickupModelTmp.getPickupRemarks().trim().length()>0){
				mRemarksValTv.setText(mPickupModelTmp.getPickupRemarks());	
			}else{
				mRemarksValTv.setText(getResources().getString(R.string.na));
			}
			// The reason line reads "code - description", so code "R1" with description "Closed"
			// shows "R1 - Closed". An empty or null list gives the "na" string as the description.
			// A filled list with no matching id gives null, which falls to the plain "na" text.
			String reasonString = getReasonDescription(mMasterReasonsList, mPickupModelTmp.getPickupReasonCode());
			if(reasonString!=null&&mPickupModelTmp.getPickupReasonCode() != null){
				mReasonValTv.setText(mPickupModelTmp.getPickupReasonCode() + " - " + reasonString);
			}else{
				mReasonValTv.setText(getResources().getString(R.string.na));
			}
			mTvRecipientNameVal.setText(getResources().getString(R.string.na));
			EzyTrakUtils.changeDateFormat(mPickupModelTmp.getPickUpAttemptDateTime(), mTimetv);


		}else if(mPickupModelTmp.getPickupJobStatus().equalsIgnoreCase("LPO")&& mPickupModelTmp.getPickupJobId().startsWith("EZM")){
			mTickCrossIv.setImageResource(R.drawable.adhoc_listing);
		}else{
			mTickCrossIv.setVisibility(View.GONE);
			mCustomerSignatureTv.setVisibility(View.GONE);
			mSignSeparatorTv.setVisibility(View.GONE);
		}
		// Sibling rows follow the tracking rows added earlier. Neither method clears its container
		// first.
		setSiblingsView(mPickupModelTmp);

		//show the customer ID information
		if((mPickupModelTmp.getPickupJobStatus().equals("LPO")&&mPickupModel.getPrimaryTypeID()!=null&&EzyTrakUtils.getCountryCode().equalsIgnoreCase("CP")
				)&& mPickupModelTmp.getShipperType() == 1){
			// The ID section needs exact "LPO", a primary ID type, country "CP" and shipper type
			// 1. The type view shows the description written back by the ID type callback, or the
			// raw ID when that lookup produced no row.
			mCustomerIDInformationLL.setVisibility(View.VISIBLE);
			if(mPickupModel.getPrimaryTypeID()!=null){
				mCustomerPrimaryIdTypeTV.setText(mPickupModel.getPrimaryTypeID());
				if(mRacaidType!=null && mRacaidType.isSecondaryIDRequeired()){
					mCustomerSecondaryIDInformationLL.setVisibility(View.VISIBLE);
					if(mPickupModel.getSecondaryID()!=null){
						mCustomerSecondaryIdValueTV.setText(mPickupModel.getSecondaryID());
					}
					// Concatenating with "" turns the secondary ID number into display text
					// whatever its declared type.
					mCustomerSecondaryIDDigitsTV.setText(""+mPickupModel.getSecondaryIDNumber());


				}else{
					mCustomerSecondaryIDInformationLL.setVisibility(View.GONE);


				}
			}
			mCustomerPrimaryIdNumberTV.setText(""+mPickupModel.getPrimaryIDNumber());

			if(mPickupModelTmp.getIssuingAuthority()!=null){
				mCustomerIssuingAuthorityTV.setText(mPickupModelTmp.getIssuingAuthority());	
			}
			if(mPickupModelTmp.getExpiryDate()!=null){
				mCustomerExpiryDate.setText(EzyTrakUtils.convertDateToDisplaybleFormat(mPickupModelTmp.getExpiryDate()));
			}
		}else{
			mCustomerIDInformationLL.setVisibility(View.GONE);
		}
		EzyTrakLogger.debug(TAG, "setData end");
	}
	@Override
	public void processNotification(int operationStatus,
			NotificationPayloadRequestModel payloadRequestModel) {

	}

	/**
	 * Update top navigation bar.
	 * @param nwStatus the n wstatus
	 */
	private void updateTopNavBar(boolean nwStatus) {
		// The custom title view is re-inflated on every call, so mTitleTv is re-read and its click
		// listener re-attached each time. The online or offline colours are then applied to the
		// bar, the title and the route strip.
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// show custom view | home as up
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mTitleTv =(TextView) getSupportActionBar().getCustomView().findViewById(R.id.nav_header_tv);
		mTitleTv.setText(getResources().getString(R.string.courierrecords_header));
		// Tapping the title closes the screen through mOnClickListener.
		mTitleTv.setOnClickListener(mOnClickListener);
		if(nwStatus)
		{
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if(mCourierRouteTplayout!=null){
				mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
			}
		}
		else
		{
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if(mCourierRouteTplayout!=null){
				mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
			}

		}
	}

	/**
	 * Reacts only to the title view's id, so any other view given this listener does nothing on
	 * click.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.nav_header_tv) {

				finish();
			}
		}
	};

	/**
	 * Change in network.
	 * @param status the status
	 * method overriden to get network connectivity status
	 */
	@Override
	public void onNetworkChange(boolean status) {
		// Each connectivity change redraws the action bar, so the colours track the current
		// network state.
		super.onNetworkChange(status);
		updateTopNavBar(status);
	}

	public void showAlertMessage(String message, String buttonPositive) {
		// No dialog is built once the activity is finishing. The single, non-cancelable button
		// dismisses the dialog and then closes this screen.
		if(!isFinishing()){
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CourierRecordsPickupDetailsActivity.this);
			alertDialogBuilder.setCancelable(false).setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
				public void onClick(android.content.DialogInterface dialog, int which) {
					dialog.dismiss();
					CourierRecordsPickupDetailsActivity.this.finish();
				}
			})
					.setMessage(message);

			AlertDialog alert = alertDialogBuilder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item triggers back handling and then finish. True is returned for every item,
		// so other menu items count as handled without any action.
		if(item.getItemId() == android.R.id.home){
			onBackPressed();
			finish();
		}
		return true;
	}

	/**
	 * For exact "LPO" with collected items, each item number containing "--" becomes one row in
	 * the sibling list. Items "A1--1", "A1--2" and "B7" give rows "A1--1" and "A1--2". "B7" alone
	 * gives a single "na" row. An empty or missing list, or any other status, also gives one "na"
	 * row, and a null model adds nothing.
	 */
	private void setSiblingsView(PickupModel mPickupModelTmp) {
		EzyTrakLogger.debug(TAG, "setSiblingsView start");
		boolean isSibling=false;
		if(mPickupModelTmp!=null){
			if(mPickupModelTmp.getPickupJobStatus().equals("LPO")){
				if(mPickupModelTmp.getPickUpCollectedItems()!=null&&mPickupModelTmp.getPickUpCollectedItems().size()>0){
					for(int i=0;i<mPickupModelTmp.getPickUpCollectedItems().size();i++){
						if(mPickupModelTmp.getPickUpCollectedItems().get(i).getPickupItemNumber().contains("--")){
							mSiblingItemsView = getLayoutInflater().inflate(R.layout.sibling_items_row, null);
							TextView mItemNumberCnaTv = (TextView)mSiblingItemsView.findViewById(R.id.siblingItemNosTv);
							mItemNumberCnaTv.setText(mPickupModelTmp.getPickUpCollectedItems().get(i).getPickupItemNumber());
							mSiblingItemsLl.addView(mSiblingItemsView);
							isSibling=true;
						}
						// The last-index check together with isSibling adds the "na" row at most
						// once, and only after the whole list was scanned without a "--" match.
						if(!isSibling&&i==mPickupModelTmp.getPickUpCollectedItems().size()-1){
							mSiblingItemsView = getLayoutInflater().inflate(R.layout.sibling_items_row, null);
							TextView mItemNumberCnaTv = (TextView)mSiblingItemsView.findViewById(R.id.siblingItemNosTv);
							mItemNumberCnaTv.setText(getResources().getString(R.string.na));
							mSiblingItemsLl.addView(mSiblingItemsView);
						}
					}
				}else{
					mSiblingItemsView = getLayoutInflater().inflate(R.layout.sibling_items_row, null);
					TextView mItemNumberCnaTv = (TextView)mSiblingItemsView.findViewById(R.id.siblingItemNosTv);
					mItemNumberCnaTv.setText(getResources().getString(R.string.na));
					mSiblingItemsLl.addView(mSiblingItemsView);
				}
			}else{
				mSiblingItemsView = getLayoutInflater().inflate(R.layout.sibling_items_row, null);
				TextView mItemNumberCnaTv = (TextView)mSiblingItemsView.findViewById(R.id.siblingItemNosTv);
				mItemNumberCnaTv.setText(getResources().getString(R.string.na));
				mSiblingItemsLl.addView(mSiblingItemsView);
			}
		}
		EzyTrakLogger.debug(TAG, "setSiblingsView end");
	}

	/**
	 * 
	 * @param arrayList arrayList
	 * @param code code
	 * @return string
	 */
	private String getReasonDescription(ArrayList<MasterStatusReasons> arrayList,String code) {
		// Scans linearly, comparing reason ids without regard to case, and the last matching row
		// wins when several match. A null or empty list returns the "na" string, while a filled
		// list with no match returns null.
		EzyTrakLogger.debug(TAG, "getReasonDescription start");
		String reasonString  = null;
		if(arrayList!=null&&arrayList.size()>0){
			for (MasterStatusReasons model : arrayList) {
				if(model.getMasterStatusReasonsReasonID().equalsIgnoreCase(code)){
					reasonString = model.getMasterStatusReasonsDescription();
				}
			}
		}else{
			reasonString = getResources().getString(R.string.na);
		}
		EzyTrakLogger.debug(TAG, "getReasonDescription end");
		return reasonString;
	}

	/**
	 * setTrackingsNumbersUI
	 * @param mPickupModelTmp mPickupModelTmp
	 */
	private void setTrackingsNumbersUI(PickupModel mPickupModelTmp) {
		// Item numbers without "--" each become a tracking row. Items with "--" add only the text
		// before the first "--", and only for the first such item. Items "A1--1", "A1--2" and "B7"
		// give rows "A1" and "B7". An empty list or a status other than exact "LPO" gives one "na"
		// row.
		EzyTrakLogger.debug(TAG, "setTrackingsNumbersUI start");
		boolean isTrackingNoDisplayed = false;
		if(mPickupModelTmp!=null){
			if(mPickupModelTmp.getPickupJobStatus().equals("LPO")){
				if(mPickupModelTmp.getPickUpCollectedItems()!=null&&mPickupModelTmp.getPickUpCollectedItems().size()>0){
					for (PickupItems model : mPickupModelTmp.getPickUpCollectedItems()) {
						if(!model.getPickupItemNumber().contains("--")){
							mTrackingNoView = getLayoutInflater().inflate(R.layout.sibling_items_row, null);
							TextView mItemNumberCnaTv = (TextView)mTrackingNoView.findViewById(R.id.siblingItemNosTv);
							mItemNumberCnaTv.setText(model.getPickupItemNumber());
							mTrackingNoValLl.addView(mTrackingNoView);

						}else{
							mTrackingNoView = getLayoutInflater().inflate(R.layout.sibling_items_row, null);
							TextView mItemNumberCnaTv = (TextView)mTrackingNoView.findViewById(R.id.siblingItemNosTv);
							int pos =-1;
							pos = model.getPickupItemNumber().indexOf("--");
							// The flag limits prefix rows to one, so items "A1--1" and "C2--1"
							// produce only "A1". Later "--" items inflate a row but never add it.
							if(pos!=-1&&!isTrackingNoDisplayed){
								mItemNumberCnaTv.setText(model.getPickupItemNumber().substring(0, pos));
								mTrackingNoValLl.addView(mTrackingNoView);
								isTrackingNoDisplayed=true;
							}

						}
					}
				}else{
					mTrackingNoView = getLayoutInflater().inflate(R.layout.sibling_items_row, null);
					TextView mItemNumberCnaTv = (TextView)mTrackingNoView.findViewById(R.id.siblingItemNosTv);
					mItemNumberCnaTv.setText(getResources().getString(R.string.na));
					mTrackingNoValLl.addView(mTrackingNoView);
				}
			}else{
				mTrackingNoView = getLayoutInflater().inflate(R.layout.sibling_items_row, null);
				TextView mItemNumberCnaTv = (TextView)mTrackingNoView.findViewById(R.id.siblingItemNosTv);
				mItemNumberCnaTv.setText(getResources().getString(R.string.na));
				mTrackingNoValLl.addView(mTrackingNoView);
			}

		}
		EzyTrakLogger.debug(TAG, "setTrackingsNumbersUI end");
	}


	/**
	 * retrieve master reasons from DB
	 */
	private void retrieveMasterReasons() {
		EzyTrakLogger.debug( TAG,"retrieveMasterReasons()");
		MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
		// The result arrives asynchronously in dataReceived under DB_RETRIVE_MASTER_REASONS, which
		// continues with the ID type step.
		masterDataTaskHelper.retrieveMasterReasons("1");
	}

	@Override
	public void dataReceived( ResultDTO resultDTO) {
		// Results that arrive after the activity began finishing are dropped, so no views are
		// filled on a closing screen.
		if(resultDTO != null && !isFinishing())
		{
			switch (resultDTO.getRequestOperationCode()) {
			// Master reasons result. Every result moves on to the ID type step, which in turn leads
			// to setData; setData also copes with an empty or missing reasons list.
			case DBConstants.DB_RETRIVE_MASTER_REASONS:
				EzyTrakLogger.debug( TAG,"Inside DB_RETRIVE_MASTER_REASONS ");
				if(resultDTO.getBundle()!=null){
					EzyTrakLogger.debug( TAG,"Inside getbundle :");
					Bundle bundle = resultDTO.getBundle();
					if(bundle.getSerializable("result_data")!=null){
						EzyTrakLogger.debug( TAG,"RESULT_DATA not null");
						mMasterReasonsList=(ArrayList<MasterStatusReasons>)bundle.getSerializable("result_data");
						if( mMasterReasonsList!=null&&mMasterReasonsList.size()>0){
							EzyTrakLogger.debug( TAG,"mMasterReasonsList not null");
						}
					}
				}
				fetchPrimaryIDTypeDescriptionFromDB();
				break;
			// ID type lookup result. The progress indicator is stopped first, the ID type is taken
			// only when the result code is 0, and the screen is filled either way.
			case DBConstants.DB_RETRIVE_MASTER_RACA_ID_TYPE:
				stopOnGoingProgressBar();
				EzyTrakLogger.debug( TAG,"data recived for RACA type from given id");
				if(resultDTO.getResultCode() == 0){

					if(resultDTO.getBundle() != null)
					{
						Bundle bundle = resultDTO.getBundle();
						ArrayList<MasterRACAIDTypes> mPrimaryIdTypeList = (ArrayList<MasterRACAIDTypes>) bundle.getSerializable("result_data");
						if(mPrimaryIdTypeList!=null&&mPrimaryIdTypeList.size()>0){
							EzyTrakLogger.debug( TAG,"data recived for RACA type GOT description : "+mPrimaryIdTypeList.get(0).getDescription());
							// The stored ID is replaced by its description, so setData shows
							// readable text in the primary ID type view. On a non-zero result code
							// or an empty list, the raw ID stays and mRacaidType remains null.
							mPickupModel.setPrimaryTypeID(mPrimaryIdTypeList.get(0).getDescription());
							mRacaidType=mPrimaryIdTypeList.get(0);
						}else{
							EzyTrakLogger.debug( TAG,"data recived for RACA type GOT list size zero");
						}

					}
				}
				setData(mPickupModel);

				break;	


			default:
				break;
			}
		}		
	}

	/**
	 * Reads mPickupModel, so it must be called only after that field has been set from the intent.
	 * Unlike the branch in initComponents, this also checks shipper type, so an "LPO"/"CP" job
	 * with a shipper type other than 1 renders here without a lookup. Lookup results arrive under
	 * DB_RETRIVE_MASTER_RACA_ID_TYPE.
	 */
	public void fetchPrimaryIDTypeDescriptionFromDB(){
		// Only shipper type 1 with a primary ID type needs the ID type lookup. Everything else
		// renders straight away.
		if(mPickupModel.getShipperType()==1&&mPickupModel.getPrimaryTypeID()!=null){
			MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
			EzyTrakLogger.debug(TAG, "fetchPrimaryIDTypeDescriptionFromDB "+mPickupModel.getPrimaryTypeID());
			masterDataTaskHelper.retrieveRACAIdTypeFromIDGiven(mPickupModel.getPrimaryTypeID());		
		}else{
			setData(mPickupModel);
		}
	}
	/**
	 * Called first in the ID type callback, so the progress indicator is stopped before setData
	 * fills the screen.
	 */
	private void stopOnGoingProgressBar() {
		MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
		masterDataTaskHelper.stopRunningProgress();	
	}

}
