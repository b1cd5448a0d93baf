/*
 * Runs the allocation screen, where a courier loads delivery items, scans them and confirms the
 * allocation with the server. Database and network work is handed to AllocationTaskHelper or
 * DeliveryTaskHelper, and each result comes back through dataReceived, whose operation code picks
 * the next step. Most flows are therefore callback chains: a local load, then the taken-over
 * count, then a list refresh; or an offline-request check, then allocation, then database writes,
 * then closing the screen. State shared across those callbacks lives in fields: the downloaded
 * manifest, the locally loaded delivery model, the scanned barcode list, several counters and the
 * create-DRS flag on the barcode helper. Some counters and flags are also written to shared
 * preferences so later loads can restore them.
 */
package com.garverio.ezytrak.allocation.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.allocation.adapter.AllocationAdapter;
import com.garverio.ezytrak.allocation.barcode.AllocationScanActivity;
import com.garverio.ezytrak.allocation.barcodehelper.AllocationBarcodeHelper;
import com.garverio.ezytrak.allocation.bluetoothscanner.AllocationBluetoothScanner;
import com.garverio.ezytrak.allocation.taskhelper.AllocationTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.delivery.taskHelper.DeliveryTaskHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.AllocateCreateDRSModel;
import com.garverio.ezytrak.model.ConfirmDRSDownloadModel;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.DownloadDeliveryManifestModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MismatchOrConflictItem;
import com.garverio.ezytrak.model.OfflineRequests;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.notification.core.NotificationIntentService;
import com.garverio.ezytrak.requestmodels.AllocateRequestModel;
import com.garverio.ezytrak.requestmodels.ConfirmDRSRequestModel;
import com.garverio.ezytrak.requestmodels.GetDeliveryByItemsRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.LoginLocationRequestModel;
import com.garverio.ezytrak.requestmodels.ManualDRSRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.syncdata.service.SyncDataService;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This activity class is responsible to display the items present in the
 * DRS(delivery manifest). It supports downloading a DRS, creating a new DRS
 * from scanned items, manual DRS and offload scanning of the DRS items.
 */
public class AllocationActivity extends BaseActivity implements
		DataReceivedListener ,NetworkStateChangeListener{
	/**
	 * Used both as the log tag and as the key under which this instance is registered in the
	 * shared context map in onResume and removed in onDestroy.
	 */
	private final String TAG = AllocationActivity.class.getSimpleName();

	/**
	 * Request code passed to startActivityForResult for both the camera and the Bluetooth scanner;
	 * onActivityResult processes only results that carry it.
	 */
	private static final int ALLOCATION_BARCODE_ACTIVITY = 2;

	private Button mDownloadDRSBtn;
	private Button mConfirmBtn;
	/**
	 * When set, the next onResume clears it and reloads records from the database. Being static,
	 * it is shared by every instance and can be set before this activity resumes;
	 * updateItemScanStatus also clears it.
	 */
	public static boolean isDRS_DownloadRequired = false;

	private TextView mCourierUseridTV, mDayDateTextView, mTitleTv;

	private ListView mAllocationListView;

	private LinearLayout mCourier_route_toplayout;
	private LinearLayout mManualDRSLL;
	/**
	 * Manifest returned by the download request (result code 4001). While it holds details,
	 * handleOffloadScan, checkAllItemsScanned and both scanner launchers read items from it rather
	 * than from mDeliveryModel.
	 */
	private DownloadDeliveryManifestModel mDRSModel;
	/**
	 * Items from the last local load (DB_RETRIEVE_DELIVERY) or from the item-number lookup (code
	 * 4005); each of those results replaces the whole object.
	 */
	private DeliveryModel mDeliveryModel;
	/**
	 * Read once in componentInit. Several request builders dereference it without a null check, so
	 * those paths assume a stored login.
	 */
	private LoginModel mLoginModel;

	/**
	 * Last allocate response (code 4014). Later database callbacks and getOrderReferenceList read
	 * its conflict list and items, so it must stay set until that chain of callbacks has finished.
	 */
	private AllocateCreateDRSModel mAllocateDRSModel;
	/**
	 * Becomes true when a loaded item has a confirmed-type status or an allocation succeeds; this
	 * class only ever sets it to true. It is written to ALLOCATION_CONFIRMED after each local load
	 * and decides whether the update callbacks close the screen or reload.
	 */
	private boolean isDRSConfirmed = false;
	private Button mScanBtn;
	private TextView mRemovedItemCountTV;
	private LinearLayout mRouteLL;
	private LinearLayout mBottomBtnOption;
	private AllocationAdapter mAllocationAdapter;
	/**
	 * Barcodes gathered in this session. onActivityResult keeps it free of duplicates, and in
	 * create mode it is rebuilt from the local items; allocateNewDRS sends this list when creating
	 * a new DRS.
	 */
	private ArrayList<String> mScannedBarcodeList;
	private TextView mValidatedItemCountTV;
	private LinearLayout mTopValidRemoveItemInfoLL;

	public static final String INTENT_CHECK_POPSTATION_ITEM = "intent_check_popStation_item";
	/**
	 * Size of the taken-over item list from the last DB_RETRIEVE_TAKEN_OVER_ITEMS result;
	 * getActualDRSItemCount adds it to the header count.
	 */
	private int mTakenOverItemsCount = 0;
	/**
	 * Recomputed by setData from mDeliveryModel; checkAllItemsScanned compares the scanned count
	 * against it before allowing allocation.
	 */
	private int mValidateItemsCount = 0;
	/**
	 * Reset and recounted by each getActualDRSItemCount call, which runs inside updateTopNavBar;
	 * checkAllItemsScanned uses it in its total check.
	 */
	private int mCancelItemCount = 0;
	/**
	 * Number of items removed after an invalid-status allocation response; once positive, the
	 * removed label shows the stored REMOVED_COUNT instead of the taken-over count.
	 */
	private int mInvalidateItemsCount = 0;
	/**
	 * Set by processNotification so that, if the following local load finds no items, the screen
	 * records that every item was taken over.
	 */
	private boolean isProcessNotification = false;
	/**
	 * Allocate response items whose numbers already exist locally; built in
	 * DB_ALLOCATE_UPDATE_INSERT_HANDLING and applied once the insert of the new items reports
	 * back.
	 */
	private ArrayList<PayloadDrsItems> mAllocateUpdateItemList = null;
	/**
	 * Its public isCreateDRS flag marks create-new-DRS mode; this class reads and writes that flag
	 * from many callbacks and also passes it to the scanner.
	 */
	public AllocationBarcodeHelper mBarcodeHelper = null;
	/**
	 * Returned by the scanner under INTENT_CHECK_POPSTATION_ITEM and sent back on the next launch,
	 * so the choice carries over between scans.
	 */
	private boolean mIsPopStationItemChecked;
	private boolean isLogiNextAllocationError = false;
	private LinearLayout mScanBtnLinearLayout;
	private LinearLayout mConfirmLL;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 * 
	 * Description :-This is called at the time of activity creation
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// componentInit must run before retrieveNewRecords, because the load callback writes into
		// the views and reads the barcode helper that componentInit creates.
		super.onCreate(savedInstanceState);
		EzyTrakLogger.debug(TAG, "onCreate()");
		setContentView(R.layout.activity_allocation);
		componentInit();
		retrieveNewRecords(true);
	}

	private void componentInit() {
		// Login model stored under Login_Model_Prefs. Without it the courier and route labels stay
		// empty and mCourier_route_toplayout stays null, which updateTopNavBar checks before
		// tinting.
		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				AllocationActivity.this).getValue("Login_Model_Prefs");

		mCourierUseridTV = (TextView) findViewById(R.id.courierID_TVId);
		TextView mRoute_id = (TextView) findViewById(R.id.routeID_TVId);
		mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
		if (mLoginModel != null) {
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod()
					.getLoginPayloadUser().getLoginPayloadUserCourierId());
			mRoute_id.setText(mLoginModel.getLoginPaylod()
					.getLoginPayloadRouteId());
			// The parent of the route row is the strip that updateTopNavBar tints blue when online
			// and grey when offline.
			mCourier_route_toplayout = (LinearLayout) mRouteLL.getParent();
		}

		mDayDateTextView = (TextView) findViewById(R.id.dayDateTxt);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

		mAllocationListView = (ListView) findViewById(R.id.allocationLV);
		
		// The scan button and its enclosing layout share one listener, so tapping either one opens
		// the scanner; the confirm button and its layout are wired the same way below.
		mScanBtn = (Button) findViewById(R.id.scanBtn);
		mScanBtn.setOnClickListener(mClickListener);
		
		mConfirmBtn = (Button) findViewById(R.id.confirmBtn);
		mConfirmBtn.setOnClickListener(mClickListener);
		
		mScanBtnLinearLayout= (LinearLayout) findViewById(R.id.scanBtnLinearLayout);
		mScanBtnLinearLayout.setOnClickListener(mClickListener);
		
		mConfirmLL = (LinearLayout)findViewById(R.id.confirmLL);
		mConfirmLL.setOnClickListener(mClickListener);
		mManualDRSLL = (LinearLayout) findViewById(R.id.manualDRSLL);

		// No listener is attached here; enableManualDrsUI attaches one and createNewDRS and
		// enableAutomaticDrsUI remove it, so downloading is possible only while the manual panel
		// is shown.
		mDownloadDRSBtn = (Button) findViewById(R.id.downloadDRSBtn);

		mBottomBtnOption = (LinearLayout) findViewById(R.id.bottomOptionLL);

		mScannedBarcodeList = new ArrayList<String>();

		mValidatedItemCountTV = (TextView) findViewById(R.id.validItemCountTv);
		mRemovedItemCountTV = (TextView) findViewById(R.id.removedItemCountTv);

		mTopValidRemoveItemInfoLL = (LinearLayout) findViewById(R.id.topValidRemoveItemInfoLL);
		// Hidden until setData or one of the stored-count paths in dataReceived shows it.
		mTopValidRemoveItemInfoLL.setVisibility(View.GONE);

		// The helper must exist before updateTopNavBar, which reads its isCreateDRS flag.
		mBarcodeHelper = new AllocationBarcodeHelper(this);
		updateTopNavBar(isDeviceOnline(this));
		enableConfirmButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		EzyTrakLogger.information(TAG, "onResume called");
		// Registers this instance in the shared context map under TAG; onDestroy removes the
		// entry.
		getmContextRef().put(TAG, this);
		if (isDRS_DownloadRequired) {
			EzyTrakLogger.debug(TAG, "Inside onResume DB call");
			// Cleared before reloading so a later resume does not trigger the same reload again.
			isDRS_DownloadRequired = false;
			retrieveNewRecords(true);
		}
		// Recolors the header on every resume, since the network state may have changed while the
		// screen was in the background.
		updateTopNavBar(isDeviceOnline(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Rebuilds the custom action bar view on each call, which also refreshes mTitleTv, then sets
	 * the item count and the online or offline colors. It is called after most loads, so it also
	 * refreshes mCancelItemCount through getActualDRSItemCount.
	 */
	private void updateTopNavBar(boolean nwStatus) {
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// DISPLAY_SHOW_CUSTOM | DISPLAY_HOME_AS_UP
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		mTitleTv = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.titleTv);
		mTitleTv.setText(getResources().getString(R.string.allocation_nav_header));
		mTitleTv.setOnClickListener(mClickListener);

		// getActualDRSItemCount recomputes mCancelItemCount as a side effect, which
		// checkAllItemsScanned relies on later.
		int itemCount = getActualDRSItemCount();
		EzyTrakLogger.debug(TAG, "Count: " + itemCount);
		// A positive count is shown aligned to the right edge of the custom view; a count of zero
		// is written as "0" and the view made invisible.
		if (itemCount > 0) {
			((TextView) getSupportActionBar().getCustomView().findViewById(
					R.id.countTv)).setText("" + itemCount);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((TextView) getSupportActionBar()
					.getCustomView().findViewById(R.id.countTv)).getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			((TextView) getSupportActionBar().getCustomView().findViewById(
					R.id.countTv)).setLayoutParams(params);

		} else if(itemCount == 0){
			((TextView) getSupportActionBar().getCustomView().findViewById(
					R.id.countTv)).setText("0");
			((TextView) getSupportActionBar().getCustomView().findViewById(
					R.id.countTv)).setVisibility(View.INVISIBLE);
		}
		// In create mode the valid and removed counters are hidden, since they describe a
		// downloaded or stored DRS.
		if(mBarcodeHelper.isCreateDRS){
			mTopValidRemoveItemInfoLL.setVisibility(View.GONE);
		}
		// Online uses the blue bar and button selector; offline switches to the off header
		// drawable, the offline selector and the grey strip.
		if (nwStatus) {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			
			if(mCourier_route_toplayout != null)
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
		} else {
			getSupportActionBar().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if(mCourier_route_toplayout != null)
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
		}
	}

	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.scanBtn:
			case R.id.scanBtnLinearLayout:
				// Bluetooth status picks the Bluetooth scanner, otherwise the camera scan
				// activity; both send their results back to onActivityResult with
				// ALLOCATION_BARCODE_ACTIVITY.
				if (EzyTrakUtils.getBluetoothStatus()) {
					openAllocationBluetoothActivity();
				} else {
					openAllocationScanActivity();
				}
				break;
			case R.id.confirmBtn:
			case R.id.confirmLL:
				// Confirmation needs the network. The buttons are disabled before the
				// offline-request check so a second tap cannot start a parallel confirmation; the
				// dialogs and failure branches that follow call enableConfirmButton.
				if (EzyTrakUtils.isNetworkConnectionAvailable(AllocationActivity.this))
				{
					disableConfirmButton();
					isOfflineRequestPending();
				}
				else {
					Toast.makeText(AllocationActivity.this, getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
				}
				break;
			// This case is reached only while the manual panel has attached the listener. Create
			// mode is left first so that the DB_INSERT_DRS callback of the downloaded manifest
			// goes on to confirm the download.
			case R.id.downloadDRSBtn:
				if (EzyTrakUtils.isNetworkConnectionAvailable(AllocationActivity.this))
				{
					if (mBarcodeHelper != null) {
						if (mBarcodeHelper.isCreateDRS) {
							mBarcodeHelper.isCreateDRS = false;
						}
					}
					downloadDRS();
				}else{
					Toast.makeText(AllocationActivity.this, getResources().getString(R.string.offline_mode), Toast.LENGTH_SHORT).show();
				}
				break;
			// Tapping the title in the action bar closes the screen.
			case R.id.titleTv:
				finish();
				break;
			default:
			}
		}
	};

	/**
	 * Starts an asynchronous lookup of stored offline requests; the answer arrives in dataReceived
	 * under code 8001, which decides whether confirmation may go on.
	 */
	private void isOfflineRequestPending() {
		AllocationTaskHelper helper = new AllocationTaskHelper(this);
		helper.retrieveOfflineRequest();

	}
	private ArrayList<PayloadDrsItems> getActualDRSItems(){
		ArrayList<PayloadDrsItems> drsItems = null;
		if (mDRSModel != null
				&& mDRSModel.getDownloadDeliveryManifestPayload() != null
				&& mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails() != null
				&& mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails().getPayloadDrsItems() != null) {
			if (mDeliveryModel != null
					&& mDeliveryModel.getGetDeliveryPayload() != null
					&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null
					&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems() != null) {
				if (mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails().getPayloadDrsItems().size() <
						mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size()) {
					drsItems = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
				} else {
					drsItems = mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails().getPayloadDrsItems();
				}
			} else {
				drsItems = mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails().getPayloadDrsItems();
			}
		} else {
			if (mDeliveryModel != null
					&& mDeliveryModel.getGetDeliveryPayload() != null
					&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null
					&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems() != null) {
				drsItems = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
			}

		}
		return drsItems;
	}
	/**
	 * Counts the items shown in the header. When both the manifest and the local list exist, the
	 * local list is used only if it is strictly larger, and a tie uses the manifest; when neither
	 * exists, the scanned barcode list is counted instead, and its items are not checked for
	 * cancellation.
	 */
	private int getActualDRSItemCount() {
		ArrayList<PayloadDrsItems> drsItems = null;
		int count = 0;
		mCancelItemCount = 0;
		if (mDRSModel != null
				&& mDRSModel.getDownloadDeliveryManifestPayload() != null
				&& mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails() != null
				&& mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails().getPayloadDrsItems() != null) {
			if (mDeliveryModel != null
					&& mDeliveryModel.getGetDeliveryPayload() != null
					&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null
					&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems() != null) {
				if (mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails().getPayloadDrsItems().size() <
						mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size()) {
					drsItems = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
					count = drsItems.size();
				} else {
					drsItems = mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails().getPayloadDrsItems();
					count = drsItems.size();
				}
			} else {
				drsItems = mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails().getPayloadDrsItems();
				count = drsItems.size();
			}
		} else {
			if (mDeliveryModel != null
					&& mDeliveryModel.getGetDeliveryPayload() != null
					&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null
					&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems() != null) {
				drsItems = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
				count = drsItems.size();
			} else {
				if (mScannedBarcodeList != null) {
					count = mScannedBarcodeList.size();
				}
			}
		}
		if(drsItems != null){
			for (PayloadDrsItems item : drsItems) {
				// Items marked cancel_job are counted so they can be subtracted here and added
				// back into the total check in checkAllItemsScanned.
				if (item.getPayloadItemsScanStatus().equalsIgnoreCase("cancel_job")) {
					mCancelItemCount = mCancelItemCount + 1;
					EzyTrakLogger.debug(TAG, "CanceledItem:"
							+ item.getPayloadDrsItemsItemNumber());
				}
			}
		}
		// Example: 10 listed items, 2 of them cancel_job, and 3 taken-over items give 3 + 10 - 2 =
		// 11.
		return mTakenOverItemsCount+count - mCancelItemCount;
	}

	/**
	 * Requests the manifest from the server; the answer arrives as code 4001. The JSON body is
	 * sent as the single form field "post", and the location falls back to "0" for each coordinate
	 * that was never stored.
	 */
	private void downloadDRS() {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		ManualDRSRequestModel requestModel = new ManualDRSRequestModel();
		// Set country Code
		requestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		// Set Date Time Stamp
		requestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());

		// Without a login model, the login, route and token fields stay unset and the request is
		// still sent.
		if (mLoginModel != null) {
			requestModel.setLoginId(mLoginModel.getLoginPaylod()
					.getLoginPayloadUser().getLoginPayloadUserCourierId());
			requestModel.setRouteId(mLoginModel.getLoginPaylod()
					.getLoginPayloadRouteId());
			requestModel.setTokenId(mLoginModel.getLoginPaylod()
					.getLoginpayloadTokenId());
		}

		String latitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(AllocationActivity.this).getValue(
						"Location_Latitude", "0");
		String longitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(AllocationActivity.this).getValue(
						"Location_Longitude", "0");

		LoginLocationRequestModel locationModel = new LoginLocationRequestModel();

		locationModel.setLocationLatitude(latitude);
		locationModel.setLocationLongitude(longitude);

		requestModel.setLocation(locationModel);

		try {

			// A plain Gson instance serialises every non-null field, unlike the other builders
			// here, which emit only @Expose fields and write nulls explicitly.
			Gson gson = new Gson();
			String requestString = gson.toJson(requestModel);
			params.add(new BasicNameValuePair("post", requestString));

			AllocationTaskHelper helper = new AllocationTaskHelper(this);
			helper.downloadDRS(
					EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.DOWNLOAD_DRS),
					params);

		} catch (Exception exception) {
			// A failure in serialising or sending is only logged; the user sees no message.
			EzyTrakLogger.error(TAG, exception.toString());
		}
	}

	/**
	 * Send Confirm status of DownloadDRS
	 */
	public void confirmDrsDownload() {

		// Tells the server that the downloaded manifest was stored; the answer arrives as code
		// 4002. It is called from DB_INSERT_DRS only outside create mode, and the DRS id comes
		// from preferences under drs_id, defaulting to an empty string when it was never saved.
		List<NameValuePair> params = new LinkedList<NameValuePair>();

		ConfirmDRSRequestModel requestModel = new ConfirmDRSRequestModel();
		// Set country Code
		requestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		// Set Date Time Stamp
		requestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		// The login model is dereferenced here without a check, so this method needs a stored
		// login.
		requestModel
				.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser()
						.getLoginPayloadUserCourierId());

		String drsId = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getValue("drs_id", "");

		requestModel.setDrsId(drsId);
		requestModel.setTokenId(mLoginModel.getLoginPaylod()
				.getLoginpayloadTokenId());

		String latitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(AllocationActivity.this).getValue(
						"Location_Latitude", "0");
		String longitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(AllocationActivity.this).getValue(
						"Location_Longitude", "0");

		LoginLocationRequestModel locationModel = new LoginLocationRequestModel();

		locationModel.setLocationLatitude(latitude);
		locationModel.setLocationLongitude(longitude);

		requestModel.setLocation(locationModel);

		try {

			// Only fields marked @Expose are written, and serializeNulls makes unset exposed
			// fields appear as JSON null rather than being dropped.
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.serializeNulls().create();

			String requestString = gson.toJson(requestModel);
			params.add(new BasicNameValuePair("post", requestString));

			AllocationTaskHelper helper = new AllocationTaskHelper(this);
			helper.confirmDRSDownload(EzyTrakUtils
					.getEzyDesktopUrl(EzyDesktopAPI.CONFIRM_DOWNLOAD_DRS),
					params);

		} catch (Exception exception) {
			EzyTrakLogger.error(TAG, exception.toString());
		}

	}

	private void allocateNewDRS(ArrayList<String> itemSet) {

		// Sends item numbers to the allocate endpoint; the answer arrives as code 4014. A null or
		// empty list sends nothing and only logs, so no 4014 result follows in that case.
		EzyTrakLogger.debug(TAG, "allocateNewDRS Entered");
		List<NameValuePair> params = new LinkedList<NameValuePair>();

		AllocateRequestModel requestModel = new AllocateRequestModel();
		// Set country Code
		requestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		// Set Date Time Stamp
		requestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		requestModel
				.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser()
						.getLoginPayloadUserCourierId());

		// The DRS id is set to null explicitly; with serializeNulls it is sent as a JSON null
		// field.
		requestModel.setDrsId(null);
		requestModel.setTokenId(mLoginModel.getLoginPaylod()
				.getLoginpayloadTokenId());
		requestModel.setRouteId(mLoginModel.getLoginPaylod()
				.getLoginPayloadRouteId());

		String latitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(AllocationActivity.this).getValue(
						"Location_Latitude", "0");
		String longitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(AllocationActivity.this).getValue(
						"Location_Longitude", "0");

		LoginLocationRequestModel locationModel = new LoginLocationRequestModel();

		locationModel.setLocationLatitude(latitude);
		locationModel.setLocationLongitude(longitude);

		requestModel.setLocation(locationModel);
		

		try {
			if (itemSet != null && itemSet.size() > 0) {
				ArrayList<String> itemList = new ArrayList<String>();

				// Each number is trimmed and kept in its original position, so " 123 " is sent as
				// "123".
				for (int index = 0; index < itemSet.size(); index++) {

					itemList.add(index, itemSet.get(index).trim());
				}

				requestModel.setDrsItems(itemList);
				Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
						.serializeNulls().create();

				String requestString = gson.toJson(requestModel);
				params.add(new BasicNameValuePair("post", requestString));

				AllocationTaskHelper helper = new AllocationTaskHelper(this);
				helper.allocateDRS(
						EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.ALLOCATE),
						params);

			} else {

				EzyTrakLogger.debug(TAG, "allocateNewDRS Exit");
			}

		} catch (Exception exception) {
			EzyTrakLogger.error(TAG, exception.toString());
		}

	}
	
 public void getDeliveryByItemNo() {
	 // Looks up the scanned item numbers on the server; the answer arrives as code 4005. Login id
	 // and token are read from preferences rather than from mLoginModel, and nothing is sent when
	 // no barcodes have been scanned.
	 EzyTrakLogger.debug(TAG, "getDeliveryByItemNo() called");
	 List<NameValuePair> params = new LinkedList<NameValuePair>();
	 GetDeliveryByItemsRequestModel deliveryRequestModel = new GetDeliveryByItemsRequestModel();
	 
	 deliveryRequestModel.setLoginId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"));
	 deliveryRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
	 deliveryRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
	 deliveryRequestModel.setTokenId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Login_Model_Prefs").getLoginPaylod().getLoginpayloadTokenId());
	 
	 String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
	 String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
	 
	 LocationModel locationModel = new LocationModel();
	 
	 locationModel.setLocationLatitude(latitude);
	 locationModel.setLocationLongitude(longitude);
	 deliveryRequestModel.setLocation(locationModel);
	 
	 try{
		 if(mScannedBarcodeList != null && mScannedBarcodeList.size() > 0){
			 ArrayList<String> itemArr = new ArrayList<String>();
			 // Trims each scanned number while keeping the scan order, as allocateNewDRS does.
			 for(int index = 0; index < mScannedBarcodeList.size(); index++){
				 itemArr.add(mScannedBarcodeList.get(index).trim());
			 }
			 deliveryRequestModel.setItemNumber(itemArr);
			 
			 Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
			 String getDeliveryDtlsByItemsRequest = gson.toJson(deliveryRequestModel);
			 params.add(new BasicNameValuePair("post", getDeliveryDtlsByItemsRequest));
			 AllocationTaskHelper allocationHelper = new AllocationTaskHelper(this);
			 allocationHelper.getDeliveryByItemNo(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.GET_DELIVERY_BY_ITEM_NO), params, false);
		 }
		 
	 } catch(Exception exception) {
		 EzyTrakLogger.error(TAG,exception.toString());
	 }
}

	/**
	 * Retrieve new DRS record from DB
	 */
	private void retrieveNewRecords(boolean newProgress) {
		// Loads the delivery items from the local database; the result comes back as
		// DB_RETRIEVE_DELIVERY, whose handler also requests the taken-over items. onCreate and
		// onResume pass true, while the callbacks in dataReceived pass false.
		EzyTrakLogger.debug(TAG, "retrieveNewRecords()");
		DeliveryTaskHelper helper = new DeliveryTaskHelper(this);
		helper.retrieveDeliveryDataFromDB(newProgress);
	}

	/**
	 * call delivery module to get taken over records
	 */
	private void retrieveTakenOverRecords(boolean newProgress) {
		// The result comes back as DB_RETRIEVE_TAKEN_OVER_ITEMS and sets mTakenOverItemsCount.
		EzyTrakLogger.debug(TAG, "retrieveTakenOverRecords()");
		DeliveryTaskHelper helper = new DeliveryTaskHelper(this);
		helper.retrieveTakeOverItems(newProgress);
	}

	private void manualDRS() {
		enableManualDrsUI();
	}

	private void createNewDRS() {
		// The flag is set before the scanner starts so the launch intent carries request_data
		// true. Removing the download listener keeps the manual download from starting while a new
		// DRS is being scanned.
		mBarcodeHelper.isCreateDRS = true;
		mAllocationListView.setVisibility(View.GONE);
		mManualDRSLL.setVisibility(View.GONE);
		mDownloadDRSBtn.setOnClickListener(null);
		mBottomBtnOption.setVisibility(View.VISIBLE);
		if (EzyTrakUtils.getBluetoothStatus()) {
			openAllocationBluetoothActivity();
		} else {
			openAllocationScanActivity();
		}
	}

	/**
	 * @param scannedBarcodeList
	 *            : accepts multiple bar code items (List) for insertion in DB
	 *            to support create new drs option
	 */
	private void insertScannedItemInDB(ArrayList<String> scannedBarcodeList) {
		// The result comes back as DB_INSERT_DRS; in create mode that handler skips the download
		// confirmation and only reloads.
		AllocationTaskHelper helper = new AllocationTaskHelper(this);
		helper.insertItemNoInDB(scannedBarcodeList);
	}

	/**
	 * @param drsItemsScanned
	 *            : contains all drs item which is scanned
	 * 
	 *            If any item is scanned update its status in DB else retrieve
	 *            drs item from DB
	 */
	private void updateItemScanStatus(ArrayList<PayloadDrsItems> drsItemsScanned) {
		EzyTrakLogger.debug(TAG, "updateItemScanStatus()");
		// Cleared so a pending onResume does not reload again on top of the reload that follows.
		isDRS_DownloadRequired = false;
		// A non-empty list is written to the database and its DB_UPDATE_DRS_SCAN_STATUS callback
		// reloads; an empty list reloads at once so the screen still refreshes after a scan that
		// matched nothing.
		if (drsItemsScanned.size() > 0) {

			EzyTrakLogger.debug(TAG,
					"one or more items are scanned, updating status to scanned in db.");
			AllocationTaskHelper helper = new AllocationTaskHelper(this);
			helper.updateScanStatus(drsItemsScanned);

		} else {
			retrieveNewRecords(false);
		}

	}

	/**
	 * Manual DRS is enabled UI changes take place in this method
	 */
	private void enableManualDrsUI() {
		// Hides the list and bottom buttons, shows the manual panel, wires the download button and
		// resets both counters to zero.
		mAllocationListView.setVisibility(View.GONE);
		mBottomBtnOption.setVisibility(View.GONE);
		mManualDRSLL.setVisibility(View.VISIBLE);
		mDownloadDRSBtn.setOnClickListener(mClickListener);
		mValidatedItemCountTV.setText("0");
		mRemovedItemCountTV.setText("0");
		mTopValidRemoveItemInfoLL.setVisibility(View.GONE);
	}

	/**
	 * Automatic DRS is enabled UI changes take place in this method
	 */
	private void enableAutomaticDrsUI() {
		// The reverse of enableManualDrsUI: the list and bottom buttons are shown and the download
		// button is unwired.
		mAllocationListView.setVisibility(View.VISIBLE);
		mBottomBtnOption.setVisibility(View.VISIBLE);
		mManualDRSLL.setVisibility(View.GONE);
		mDownloadDRSBtn.setOnClickListener(null);
	}

	@Override
	public void dataReceived(final ResultDTO dto) {

		EzyTrakLogger.debug(TAG, "dataReceived called");
		// Results that arrive with no data or after finish() are ignored, so late callbacks never
		// touch views of a closing screen.
		if (dto != null && !isFinishing()) {
			int requestCode = dto.getRequestOperationCode();

			switch (requestCode) {
			// After a downloaded manifest is stored outside create mode, the run sheet call is
			// made when a trip reference exists and the download is confirmed to the server; both
			// modes then reload from the database.
			case DBConstants.DB_INSERT_DRS:
				EzyTrakLogger.debug(TAG, "DB_INSERT_DRS completed");
				// DB Records are now inserted
				// get the records from the DB by calling retrieveNewRecords
				if (!mBarcodeHelper.isCreateDRS) {
					if (EzyTrakUtils.getTripReferenceId() != null) {
						EzyTrakUtils.makeRunSheetAPICall();
					}
					confirmDrsDownload();
				}
				retrieveNewRecords(false);
				break;
			case DBConstants.DB_UPDATE_DRS_SCAN_STATUS:
				EzyTrakLogger.debug(TAG, "DB_UPDATE_DRS_SCAN_STATUS completed");
				retrieveNewRecords(false);
				break;

			case DBConstants.DB_RETRIEVE_DELIVERY:
				EzyTrakLogger.debug(TAG, "DB_RETRIEVE_DELIVERY completed");
				// Stops the progress started by the caller and asks for the taken-over items
				// before the loaded model replaces mDeliveryModel.
				stopOnGoingProgressBar();
				retrieveTakenOverRecords(false);
				Bundle deliveryBundle = dto.getBundle();
				mDeliveryModel = (DeliveryModel) deliveryBundle
						.getSerializable("result_data");

				if (mDeliveryModel != null
						&& mDeliveryModel.getGetDeliveryPayload() != null
						&& mDeliveryModel.getGetDeliveryPayload()
								.getGetDeliveryItems() != null
						&& mDeliveryModel.getGetDeliveryPayload()
								.getGetDeliveryItems().getPayloadDrsItems() != null
						&& mDeliveryModel.getGetDeliveryPayload()
								.getGetDeliveryItems().getPayloadDrsItems()
								.size() > 0) {
					// In create mode the scanned list is rebuilt from the stored items, so it
					// matches the database even if earlier scans were lost, such as when the
					// activity was recreated.
					if (mBarcodeHelper.isCreateDRS) {
						mScannedBarcodeList = new ArrayList<String>();
						for (PayloadDrsItems item : mDeliveryModel
								.getGetDeliveryPayload().getGetDeliveryItems()
								.getPayloadDrsItems()) {
							mScannedBarcodeList.add(item
									.getPayloadDrsItemsItemNumber());
						}
					}
					for (PayloadDrsItems item : mDeliveryModel
							.getGetDeliveryPayload().getGetDeliveryItems()
							.getPayloadDrsItems()) {
						// contains("DA") matches any status that includes those two letters, while
						// the others must match whole, ignoring case. A single item with one of
						// these statuses marks the whole DRS as confirmed.
						if (item.getPayloadItemsScanStatus().contains("DA")
								|| item.getPayloadItemsScanStatus()
										.equalsIgnoreCase("DBC")
								|| item.getPayloadItemsScanStatus()
										.equalsIgnoreCase("otherdestination")
								|| item.getPayloadItemsScanStatus()
										.equalsIgnoreCase("unsuccessful")) {
							isDRSConfirmed = true;
						}
						// Any item stored as create_drs_item puts the screen back into create
						// mode.
						if (item.getItem_kind() != null
								&& item.getItem_kind().equalsIgnoreCase(
										"create_drs_item")) {
							mBarcodeHelper.isCreateDRS = true;
						}
					}
					enableAutomaticDrsUI();
					setData(mDeliveryModel.getGetDeliveryPayload()
							.getGetDeliveryItems().getPayloadDrsItems());

				} else {
					EzyTrakSharedPreferences prefer = EzyTrakSharedPreferences
							.getSharedPreferencesWrapper(this);
					// After a notification, an empty local list means every item was taken over:
					// the counts are stored as validated 0 and removed equal to
					// mTakenOverItemsCount, and the flag IS_ALL_ITEM_TAKEN_OVER is set.
					if (isProcessNotification) {
						isProcessNotification = false;
						mValidatedItemCountTV.setText("0");
						mAllocationListView.setVisibility(View.GONE);
						prefer.putToSharedPreferences("VALIDATED_COUNT", 0);
						prefer.putToSharedPreferences("REMOVED_COUNT", mTakenOverItemsCount);
						prefer.putToSharedPreferences("IS_ALL_ITEM_TAKEN_OVER", true);

					} else if (prefer.getValue("IS_ALL_ITEM_TAKEN_OVER", false)) {
						mTopValidRemoveItemInfoLL.setVisibility(View.VISIBLE);
						mValidatedItemCountTV.setText("" + prefer.getValue("VALIDATED_COUNT", 0));
						mRemovedItemCountTV.setText("" + prefer.getValue("REMOVED_COUNT", 0));
						mAllocationListView.setVisibility(View.GONE);
					} else {
						manualDRS();
						updateTopNavBar(isDeviceOnline(this));
					}
				}
				EzyTrakSharedPreferences sharedpref = EzyTrakSharedPreferences
						.getSharedPreferencesWrapper(this);
				// Written after every local load. A confirmed DRS forces the screen out of create
				// mode, since confirmed items are not re-allocated as a new DRS.
				sharedpref.putToSharedPreferences("ALLOCATION_CONFIRMED", isDRSConfirmed);
				if(isDRSConfirmed){
					mBarcodeHelper.isCreateDRS = false;
				}
				break;
			case DBConstants.DB_DELETE_INVALID_DRS_ITEM:
				EzyTrakLogger.debug(TAG,
						"DB_DRS_INVAILD_ITEM completed");
				EzyTrakSharedPreferences invalidItemPref = EzyTrakSharedPreferences
						.getSharedPreferencesWrapper(this);
				// Runs after the invalid items named in the allocate response are deleted; the
				// list reloads and the removed label takes the count stored when that response
				// arrived.
				retrieveNewRecords(false);
				mRemovedItemCountTV.setText("" + invalidItemPref.getValue("REMOVED_COUNT", 0));
				break;
			case DBConstants.DB_RETRIEVE_TAKEN_OVER_ITEMS:
				EzyTrakLogger
						.debug(TAG, "DB_RETRIEVE_TAKEN_OVER_ITEMS completed");
				stopOnGoingProgressBar();
				Bundle bundle = dto.getBundle();
				DeliveryModel takenOverDeliveryItems = (DeliveryModel) bundle
						.getSerializable("result_data");
				// When any level of the taken-over model is missing, the count and labels keep
				// their previous values.
				if(takenOverDeliveryItems != null && takenOverDeliveryItems.getGetDeliveryPayload() != null
						&& takenOverDeliveryItems.getGetDeliveryPayload().getGetDeliveryItems() != null
						&& takenOverDeliveryItems.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems() != null){
					mTakenOverItemsCount=takenOverDeliveryItems.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size();
					
					EzyTrakLogger.debug(TAG, "Taken Over Item Count:" +mTakenOverItemsCount);
					
					if(mTakenOverItemsCount >= 0){
						mRemovedItemCountTV.setText(""+ mTakenOverItemsCount);
					}else{
					mRemovedItemCountTV.setText("0");
					}
					// Once invalid items have been removed, the label shows the stored removed
					// count instead of the taken-over count.
					if (mInvalidateItemsCount > 0) {
						EzyTrakSharedPreferences prefer = EzyTrakSharedPreferences
								.getSharedPreferencesWrapper(this);
						mRemovedItemCountTV.setText(""
								+ prefer.getValue("REMOVED_COUNT", 0));
					}
					// The header count includes mTakenOverItemsCount, so it is refreshed after the
					// new value is known.
					updateTopNavBar(isDeviceOnline(this));
				}
				break;

			// Result of the item-number lookup. On status 0 the returned DRS id is saved, and each
			// item is stamped with the courier id, that DRS id and the kind drs_item before being
			// written to the database.
			case 4005:
				EzyTrakLogger.debug(TAG, "GET_DELIVERY_BY_ITEM_NO_REQUEST completed");
				Bundle getDeliveryItemNoBundle = dto.getBundle();
				mDeliveryModel = (DeliveryModel) getDeliveryItemNoBundle.getSerializable("result_data");
				if(mDeliveryModel!=null){
					switch(mDeliveryModel.getGetDeliveryStatus()){
					case 0:
						if (mDeliveryModel.getGetDeliveryPayload() != null
								&& mDeliveryModel.getGetDeliveryPayload()
										.getGetDeliveryItems() != null
								&& mDeliveryModel.getGetDeliveryPayload()
										.getGetDeliveryItems()
										.getPayloadDrsItems() != null) {
							EzyTrakSharedPreferences prefer = EzyTrakSharedPreferences
									.getSharedPreferencesWrapper(this);
							prefer.putToSharedPreferences(
									"drs_id",
									mDeliveryModel.getGetDeliveryPayload()
											.getGetDeliveryItems()
											.getGetDeliveryId());
							
							for (PayloadDrsItems item : mDeliveryModel
									.getGetDeliveryPayload()
									.getGetDeliveryItems()
									.getPayloadDrsItems()) {
								item.setDeliveryLoginID(mLoginModel.getLoginPaylod().getLoginPayloadUser()
										.getLoginPayloadUserCourierId());
								item.setPayloadDrsItemsDrsId(mDeliveryModel.getGetDeliveryPayload()
										.getGetDeliveryItems().getGetDeliveryId());
								item.setItem_kind("drs_item");
								// Outside create mode the items become SCN; in create mode they
								// become DA and the DRS counts as confirmed.
								if (!mBarcodeHelper.isCreateDRS) {
									item.setPayloadItemsScanStatus("SCN");
								} else {
									item.setPayloadItemsScanStatus("DA");
									isDRSConfirmed=true;
								}
							}
							AllocationTaskHelper helper = new AllocationTaskHelper(
									this);
							helper.updateItemDetails(mDeliveryModel
									.getGetDeliveryPayload()
									.getGetDeliveryItems()
									.getPayloadDrsItems());
							// In create mode the screen closes without waiting for the update
							// callback. Because dataReceived ignores results once finishing, the
							// DB_UPDATE_DELIVERY result of this write is dropped.
							if(isDRSConfirmed){
								isDRSConfirmed=true;
								mBarcodeHelper.isCreateDRS = false;
								startTimerForPlanAssign();
								finish();
								Toast.makeText(
										this,
										getResources()
												.getString(
														R.string.offload_scan_confirm),
										Toast.LENGTH_SHORT).show();
							}
						}
						break;
					// Each known failure code shows its own message; any other status shows the
					// generic server error.
					case ServerResponseCodes.GET_DELIVERY_BY_ITEM_NO_FAILED__INVALID_ITEM_NO:
						showAlertMessage(getResources().getString(R.string.empty), getResources()
								.getString(R.string.get_delivery_by_item_no_failed_invalid_item_no),
								getResources().getString(R.string.ok));
						
						break;
					case ServerResponseCodes.GET_DELIVERY_BY_ITEM_NO_FAILED_GENERAL:
						showAlertMessage(getResources().getString(R.string.empty),
								getResources().getString(R.string.get_delivery_by_item_no_failed_general),
								getResources().getString(R.string.ok));
						break;
					default:
						showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.server_error),
								getResources().getString(R.string.ok));
						break;
					}
				}
				break;
			// Result of the manifest download. Status 0 with items switches to the automatic list;
			// status 0 without items offers to create a new DRS instead.
			case 4001:
				Bundle downloadDRSbundle = dto.getBundle();
				mDRSModel = (DownloadDeliveryManifestModel) downloadDRSbundle
						.getSerializable("result_data");

				if (mDRSModel != null) {
					switch (mDRSModel.getDownloadDeliveryManifestStatus()) {
					case 0:
						if (this.mDRSModel != null
								&& this.mDRSModel
										.getDownloadDeliveryManifestPayload() != null
								&& this.mDRSModel
										.getDownloadDeliveryManifestPayload()
										.getDrsDetails() != null
								&& this.mDRSModel
										.getDownloadDeliveryManifestPayload()
										.getDrsDetails().getPayloadDrsItems() != null
								&& this.mDRSModel
										.getDownloadDeliveryManifestPayload()
										.getDrsDetails().getPayloadDrsItems()
										.size() > 0) {

							enableAutomaticDrsUI();
							setData(mDRSModel
									.getDownloadDeliveryManifestPayload()
									.getDrsDetails().getPayloadDrsItems());
						} else {

							// The dialog cannot be cancelled, and its only button starts
							// createNewDRS.
							showCreateDRSAlertMessage(
									getResources().getString(R.string.empty),
									getResources().getString(
											R.string.create_drs_hint),
									getResources().getString(
											R.string.createDRS));
						}
						break;
					// Each failure re-enables the confirm buttons before showing its message; a
					// null model is handled the same way with the generic error.
					case ServerResponseCodes.DOWNLOAD_DRS_FAILED_GENERAL:
						enableConfirmButton();
						showAlertMessage(getResources()
								.getString(R.string.empty),
								getResources().getString(
										R.string.download_drs_failed_general),
								getResources().getString(R.string.ok));
						break;
					case ServerResponseCodes.DOWNLOAD_DRS_FAILED_INVALID_ROUTE:
						enableConfirmButton();
						showAlertMessage(getResources()
								.getString(R.string.empty), getResources()
								.getString(R.string.download_drs_failed_invalid_route), getResources()
								.getString(R.string.ok));
						break;

					default:
						enableConfirmButton();
						showAlertMessage(getResources().getString(
								R.string.empty), getResources().getString(
								R.string.server_error), getResources()
								.getString(R.string.ok));
						break;
					}
				} else {
					enableConfirmButton();
					showAlertMessage(getResources().getString(R.string.empty),
							getResources().getString(R.string.server_error),
							getResources().getString(R.string.ok));
				}
				break;
			// Result of the download confirmation; success only logs, and each failure shows its
			// own message.
			case 4002:

				Bundle confirmDRSbundle = dto.getBundle();
				ConfirmDRSDownloadModel confirmDRSModel = (ConfirmDRSDownloadModel) confirmDRSbundle
						.getSerializable("result_data");
				stopOnGoingProgressBar();
				if (confirmDRSModel != null) {
					switch (confirmDRSModel.getDownloadDeliveryManifestStatus()) {
					case 0:
						EzyTrakLogger.information(TAG,
								"CONFIRM_DOWNLOAD_DRS_REQUEST Success");
						break;
					case ServerResponseCodes.CONFIRM_DRS_DOWNLOAD_FAILED_INVALID_DRS_ID:
						showAlertMessage(getResources().getString(R.string.empty),
								getResources().getString(R.string.confirm_download_drs_failed_invalid_drs_id),
								getResources().getString(R.string.ok));
						break;
					case ServerResponseCodes.CONFIRM_DRS_DOWNLOAD_FAILED_GENERAL:
						showAlertMessage(getResources().getString(R.string.empty),
								getResources().getString(R.string.confirm_download_drs_failed_general),
								getResources().getString(R.string.ok));
						break;
					default:
						showAlertMessage(getResources().getString(R.string.empty),
								getResources().getString(R.string.server_error),
								getResources().getString(R.string.ok));
						break;
					}
				}
				break;
			// Result of the allocate request. The confirm buttons are re-enabled whenever a
			// payload is present, before the status picks the outcome.
			case 4014:
				EzyTrakLogger.debug(TAG, "NEW_DRS_ALLOCATE_REQUEST completed");
				Bundle newDRSbundle = dto.getBundle();
				mAllocateDRSModel = (AllocateCreateDRSModel) newDRSbundle.getSerializable("result_data");

				if (mAllocateDRSModel != null
						&& mAllocateDRSModel.getAllocateDRSPayload() != null) {
					enableConfirmButton();
					switch (mAllocateDRSModel.getAllocateDRSStatus()) {
					// For an invalid-status response, the conflicting items are deleted locally
					// (reported back as DB_DELETE_INVALID_DRS_ITEM), their count is stored as
					// REMOVED_COUNT and shown, and only items with reason code 4106 are listed in
					// the dialog.
					case ServerResponseCodes.INVALID_ITEM_STATUS_FOR_ALLOCATION:
						stopOnGoingProgressBar();
						StringBuilder invalidItems = new StringBuilder();
						if (mAllocateDRSModel.getAllocateDRSPayload()
								.getMismatchOrConflictItem() != null
								&& mAllocateDRSModel.getAllocateDRSPayload()
										.getMismatchOrConflictItem().size() > 0) {
							ArrayList<MismatchOrConflictItem> items = mAllocateDRSModel
									.getAllocateDRSPayload()
									.getMismatchOrConflictItem();
							AllocationTaskHelper helper = new AllocationTaskHelper(
									this);
							helper.deleteInvalidItemRecords(items);
							EzyTrakSharedPreferences prefer = EzyTrakSharedPreferences
									.getSharedPreferencesWrapper(this);
							prefer.putToSharedPreferences(
									"REMOVED_COUNT",
									items.size());
							mRemovedItemCountTV.setText("" + items.size());
							mInvalidateItemsCount = items.size();

							// Each listed number is appended with ", ", so two items give "A1, B2,
							// "; the dialog call below trims this to "A1, B2," and cuts the last
							// character, giving "A1, B2". With no matches the length becomes
							// Math.max(0, -1) = 0 and the text is empty.
							for (int i = 0; i < items.size(); i++) {
								if (items
										.get(i)
										.getMismatchOrConflictItemReasonCode() == 4106)
									invalidItems
											.append(items
													.get(i)
													.getMismatchOrConflictItemItemNumber()
													+ ", ");
							}
						}
						// drop the trailing comma of the item list
						showAlertMessageForInvalidItem(getResources()
								.getString(R.string.invalid_item_statuscode),
								invalidItems.toString().trim()
										.substring(
												0,
												Math.max(0, invalidItems.toString().trim()
														.length() - 1)),
								getResources().getString(R.string.ok));
						break;
					// This and the following failure cases share one pattern: a popup listing each
					// conflict when the response names any, otherwise a single message.
					case ServerResponseCodes.SUPERVISOR_ALLOCATION_MISSING_MULTI_ITEM:
						stopOnGoingProgressBar();
						if (mAllocateDRSModel.getAllocateDRSPayload()
								.getMismatchOrConflictItem() != null
								&& mAllocateDRSModel.getAllocateDRSPayload()
										.getMismatchOrConflictItem().size() > 0) {
							showAllocateIssuePopup(mAllocateDRSModel);
						} else {
							showAlertMessage(getResources().getString(R.string.empty),
									getResources().getString(R.string.allocation_missing_multiitem),
									getResources().getString(R.string.ok));
						}
						break;
					// A toast is always shown here, and the conflict popup is added only when the
					// response lists conflicts.
					case ServerResponseCodes.ALLOCATE_DRS_FAILED_GENERAL:
						stopOnGoingProgressBar();
						Toast.makeText(
								this,
								getResources().getString(
										R.string.drs_creation_unsuccessful),
								Toast.LENGTH_SHORT).show();
						if (mAllocateDRSModel.getAllocateDRSPayload()
								.getMismatchOrConflictItem() != null
								&& mAllocateDRSModel.getAllocateDRSPayload()
										.getMismatchOrConflictItem().size() > 0) {
							showAllocateIssuePopup(mAllocateDRSModel);
						}
						break;
					case ServerResponseCodes.ALLOCATION_INVALID_ITEM_STATUS:
						stopOnGoingProgressBar();
						if (mAllocateDRSModel.getAllocateDRSPayload()
								.getMismatchOrConflictItem() != null
								&& mAllocateDRSModel.getAllocateDRSPayload()
										.getMismatchOrConflictItem().size() > 0) {
							showAllocateIssuePopup(mAllocateDRSModel);
						} else {
							showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.return_item_cannot_allocate),
									getResources().getString(R.string.ok));
						}
						break;
					// Without conflicts, the returned items are written to the database, and the
					// DB_UPDATE_DELIVERY callback finishes the flow.
					case 4101:
						stopOnGoingProgressBar();
						if (mAllocateDRSModel.getAllocateDRSPayload()
								.getMismatchOrConflictItem() != null
								&& mAllocateDRSModel.getAllocateDRSPayload()
										.getMismatchOrConflictItem().size() > 0) {
							showAllocateIssuePopup(mAllocateDRSModel);
						} else {
							AllocationTaskHelper helper = new AllocationTaskHelper(
									this);
							helper.updateItemDetails(mAllocateDRSModel
									.getAllocateDRSPayload()
									.getPayloadDrsItems());
						}
						break;
					// After the user acknowledges the error dialog, processAllocationResponse
					// still runs, so the allocation is applied despite this status.
					case ServerResponseCodes.LOGI_NEXT_ALLOCATION_FAILURE:
						isLogiNextAllocationError=true;
						EzyTrakUtils.showAlertDialog(this, getString(R.string.error_msg_allocation), getResources().getString(R.string.ok),
								new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														processAllocationResponse();
														dialog.dismiss();
													}
												});
						break;
					case 0:
						// Success: the DRS id and items in the response are stored through
						// processAllocationResponse.
						processAllocationResponse();
						break;
					default:
						stopOnGoingProgressBar();
						if (mAllocateDRSModel.getAllocateDRSPayload()
								.getMismatchOrConflictItem() != null
								&& mAllocateDRSModel.getAllocateDRSPayload()
										.getMismatchOrConflictItem().size() > 0) {
							showAllocateIssuePopup(mAllocateDRSModel);
						} else {
							showAlertMessage(getResources().getString(R.string.empty),
									getResources().getString(R.string.server_error),
									getResources().getString(R.string.ok));
						}
						break;
					}
				} else {
					// A response without a payload counts as failed creation.
					enableConfirmButton();
					stopOnGoingProgressBar();
					Toast.makeText(this, getResources().getString(R.string.drs_creation_unsuccessful), Toast.LENGTH_SHORT).show();
				}
				break;
			// After records are removed locally, the list is reloaded to match the database.
			case DBConstants.DB_REMOVE_INVALID_RECORDS:
			case DBConstants.DB_REMOVE_SELF_ALLOCATED_RECORDS:
				EzyTrakLogger
						.debug(TAG,"DB_REMOVE_INVALID || SELF_ALLOCATED_RECORDS completed");
				retrieveNewRecords(false);
				break;

			case DBConstants.DB_UPDATE_DELIVERY:
				EzyTrakLogger.debug(TAG, "DB_UPDATE_DELIVERY completed");
				// Conflicts left from the last allocate response show the takeover popup.
				// Otherwise the allocation is marked confirmed in preferences, and the screen
				// closes if the DRS is confirmed or reloads if not.
				if (mAllocateDRSModel != null
						&& mAllocateDRSModel.getAllocateDRSPayload() != null
						&& mAllocateDRSModel.getAllocateDRSPayload()
								.getMismatchOrConflictItem() != null
						&& mAllocateDRSModel.getAllocateDRSPayload()
								.getMismatchOrConflictItem().size() > 0) {
					showAllocateTakeoverIssuePopup(mAllocateDRSModel);
				} else {
					EzyTrakSharedPreferences prefer = EzyTrakSharedPreferences
							.getSharedPreferencesWrapper(this);
					prefer.putToSharedPreferences("ALLOCATION_CONFIRMED", true);
					if (isDRSConfirmed) {
						startTimerForPlanAssign();
						stopOnGoingProgressBar();
						finish();
						Toast.makeText(
								this,
								getResources().getString(
										R.string.offload_scan_confirm),
								Toast.LENGTH_SHORT).show();
					} else {
						retrieveNewRecords(false);
					}
				}
				break;

			case DBConstants.DB_TAKEOVER_RECORDS:
				// After take-over records are written, the list reloads so the counts include
				// them.
				EzyTrakLogger.debug(TAG, "DB_TAKEOVER_RECORDS completed");
				retrieveNewRecords(false);
				break;

			case DBConstants.DB_ALLOCATE_INSERT_NEW_ITEM:
				EzyTrakLogger.debug(TAG, "DB_ALLOCATE_INSERT_NEW_ITEM completed");
				// The new items have been inserted; the existing ones collected earlier are now
				// updated, and that update reports back as DB_UPDATE_DELIVERY.
				if (mAllocateUpdateItemList != null
						&& mAllocateUpdateItemList.size() > 0) {
					AllocationTaskHelper helper = new AllocationTaskHelper(this);
					EzyTrakLogger.debug(TAG, "Final update list: "
							+ mAllocateUpdateItemList.toString());
					helper.updateItemDetails(mAllocateUpdateItemList);

					EzyTrakLogger.debug(TAG, "Update task completed");
				} else {
					EzyTrakLogger.debug(TAG, "No items present to update");
					// With nothing to update, this case does the closing work itself: the conflict
					// popup, or closing a confirmed DRS.
					if (mAllocateDRSModel != null
							&& mAllocateDRSModel.getAllocateDRSPayload() != null
							&& mAllocateDRSModel.getAllocateDRSPayload()
									.getMismatchOrConflictItem() != null
							&& mAllocateDRSModel.getAllocateDRSPayload()
									.getMismatchOrConflictItem().size() > 0) {
						showAllocateTakeoverIssuePopup(mAllocateDRSModel);
					} else {
						if (isDRSConfirmed) {
							stopOnGoingProgressBar();
							startTimerForPlanAssign();
							finish();
							Toast.makeText(
									this,
									getResources().getString(
											R.string.offload_scan_confirm),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;

			case DBConstants.DB_ALLOCATE_UPDATE_INSERT_HANDLING:
				// Splits the allocate response items by whether their number already exists
				// locally. Example: database {A, B} and response {B, C} give the update list [B]
				// and the insert list [C]. Inserting runs first, and its
				// DB_ALLOCATE_INSERT_NEW_ITEM callback applies the updates.
				Bundle paybundle = dto.getBundle();
				DeliveryModel dbDRS = (DeliveryModel) paybundle
						.getSerializable("result_data");
				if (dbDRS != null && dbDRS.getGetDeliveryPayload() != null
						&& dbDRS.getGetDeliveryPayload().getGetDeliveryItems() != null) {
					ArrayList<PayloadDrsItems> dbItems = dbDRS
							.getGetDeliveryPayload().getGetDeliveryItems()
							.getPayloadDrsItems();
					ArrayList<PayloadDrsItems> allocateItems = mAllocateDRSModel
							.getAllocateDRSPayload().getPayloadDrsItems();
					mAllocateUpdateItemList = new ArrayList<PayloadDrsItems>();
					ArrayList<PayloadDrsItems> insertItemList = new ArrayList<PayloadDrsItems>();

					EzyTrakLogger.debug(TAG, "generating update and insert item list");
					if (allocateItems != null) {
						for (int allocateItemindex = 0; allocateItemindex < allocateItems
								.size(); allocateItemindex++) {
							boolean itemFoundInDb = false;
							// Matching stops at the first equal number, so each response item goes
							// into exactly one of the two lists.
							for (int dbItemIndex = 0; dbItemIndex < dbItems.size(); dbItemIndex++) {
								if (dbItems.get(dbItemIndex)
										.getPayloadDrsItemsItemNumber()
										.equals(allocateItems
												.get(allocateItemindex)
												.getPayloadDrsItemsItemNumber())) {
									mAllocateUpdateItemList.add(allocateItems
											.get(allocateItemindex));
									EzyTrakLogger
											.debug(TAG,
													"Item to be updated: in update list: "
															+ allocateItems
																	.get(allocateItemindex)
																	.getPayloadDrsItemsItemNumber());
									itemFoundInDb = true;
									break;
								}
							}
							if (!itemFoundInDb) {
								insertItemList.add(allocateItems
										.get(allocateItemindex));
								EzyTrakLogger
										.debug(TAG,
												"Item to be added: in insert list: "
														+ allocateItems
																.get(allocateItemindex)
																.getPayloadDrsItemsItemNumber());
							}
						}
					} else {
						EzyTrakLogger.debug(TAG, "getPayloadDrsItems is null");
					}
					AllocationTaskHelper helper = new AllocationTaskHelper(this);
					// Called even when the insert list is empty; the update step that follows
					// depends on this call's callback.
					helper.insertNewAllocateItems(insertItemList, true);

					EzyTrakLogger.debug(TAG, "Insert task completed");
				} else {
					// When the local model is absent, every response item is passed straight to
					// the update without splitting.
					AllocationTaskHelper helper = new AllocationTaskHelper(this);
					helper.updateItemDetails(mAllocateDRSModel.getAllocateDRSPayload()
							.getPayloadDrsItems());
				}
				break;

			// Result of the offline-request check. Zero records, or an empty list, lets
			// confirmation go on. Pending requests re-enable the confirm buttons, tell the user,
			// and start SyncDataService so the requests can be sent first.
			case 8001:
				if (dto.getResultCode() == DBConstants.DB_ZERO_RECORDS) {
					confirmDRS();
				} else if (dto.getResultCode() == 0) {
					Bundle offlineRequestsBundle = dto.getBundle();
					OfflineRequests offlineRequests =  (OfflineRequests) offlineRequestsBundle
							.getSerializable("result_data");
					if (offlineRequests != null
							&& offlineRequests
									.getOfflineRequests() != null
							&& offlineRequests
									.getOfflineRequests().size() > 0) {
						EzyTrakLogger.debug(TAG,
								"offline requests are pending");
						enableConfirmButton();
						showAlertMessage(
								"",
								getResources()
										.getString(
												R.string.offline_request_pending),
								getResources().getString(
										R.string.ok_btn_txt));
	                    Intent syncIntent = new Intent(this,SyncDataService.class);
	                    startService(syncIntent);
					} else {
						confirmDRS();
					}
				}
				break;
			default:
			}
		}

	}

	/**
	 * confirm DRS
	 */
	private void confirmDRS() {

		// In create mode the scanned barcodes are allocated, rebuilt from the stored items when
		// the list is empty, and a scan-issue message is shown when no items exist at all.
		// Otherwise every listed item must first pass checkAllItemsScanned.
		if (mBarcodeHelper.isCreateDRS) {
			if (mScannedBarcodeList != null && mScannedBarcodeList.size() > 0) {
				allocateNewDRS(mScannedBarcodeList);
			}
			else{
				if (mDeliveryModel != null) {
					if (mDeliveryModel.getGetDeliveryPayload() != null
							&& mDeliveryModel.getGetDeliveryPayload()
							.getGetDeliveryItems() != null
							&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems()
							.getPayloadDrsItems() != null
							&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems()
							.getPayloadDrsItems().size() > 0) {
						mScannedBarcodeList = new ArrayList<String>();
						for (PayloadDrsItems item : mDeliveryModel.getGetDeliveryPayload()
								.getGetDeliveryItems().getPayloadDrsItems()) {
							mScannedBarcodeList.add(item.getPayloadDrsItemsItemNumber());
						}
						allocateNewDRS(mScannedBarcodeList);
					}
					else{
						showAlertMessage(getResources().getString(R.string.empty),
								getResources().getString(R.string.confirm_new_drs_scan_issue),
								getResources().getString(R.string.ok));
					}
					
				}
				else{
					showAlertMessage(getResources().getString(R.string.empty),
							getResources().getString(R.string.confirm_new_drs_scan_issue),
							getResources().getString(R.string.ok));
					
				}
				
				
			}

		} else {
			checkAllItemsScanned();
		}

	}

	/**
	 * update all item status to Confirmed.
	 * 
	 * @param drsItems
	 */
	private void updateItemStatusToScanConfirm(
			ArrayList<PayloadDrsItems> drsItems) {

		if (drsItems != null && drsItems.size() > 0) {

			for (PayloadDrsItems item : drsItems) {
				if (item.getPayloadItemsScanStatus().equalsIgnoreCase(
						"DBG")
						|| item.getPayloadItemsScanStatus().equalsIgnoreCase(
								"SCN")) {
					item.setPayloadItemsScanStatus("DA");
				}
			}

			EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(this)
					.putToSharedPreferences(
							"ALLOCATION_CONFIRMED", true);

			AllocationTaskHelper helper = new AllocationTaskHelper(this);
			helper.updateScanStatus(drsItems);
		}
	}

	/**
	 * Delete selfallocated item from DB and from the scanned item list
	 * 
	 * @param removedItem
	 *            : item to be deleted
	 */
	public void deleteSelfAllocatedItem(PayloadDrsItems removedItem) {

		// Removes the item's record from the database, which reports back as
		// DB_REMOVE_SELF_ALLOCATED_RECORDS and reloads, then drops the first matching number from
		// the scanned list.
		if (removedItem != null) {
			AllocationTaskHelper helper = new AllocationTaskHelper(
					AllocationActivity.this);
			helper.removeSelfAllocatedItemRecord(removedItem);
			if (mScannedBarcodeList != null && mScannedBarcodeList.size() > 0) {
				for (String item : mScannedBarcodeList) {
					if (item.equals(removedItem.getPayloadDrsItemsItemNumber())) {
						// Breaking right after the removal stops the for-each from stepping over
						// the changed list, which would throw ConcurrentModificationException.
						mScannedBarcodeList.remove(item);
						EzyTrakLogger.debug(TAG, "Deleted Item number :" + item);
						// Removing the last scanned barcode leaves create mode, since nothing is
						// left to allocate.
						if (mScannedBarcodeList.size() == 0) {
							if (mBarcodeHelper != null) {
								if (mBarcodeHelper.isCreateDRS) {
									mBarcodeHelper.isCreateDRS = false;
								}
							}
						}
						break;
					}
				}
			}
		}

	}

	/*
	 * Set delivery items to list adapter
	 */
	private void setData(final ArrayList<PayloadDrsItems> payloadDrsItems) {

		// The header is refreshed first, so the cancel count and the total reflect the current
		// models before the list is rebuilt.
		updateTopNavBar(isDeviceOnline(this));
		for (PayloadDrsItems items : payloadDrsItems) {
			// Sort orders above 1 are reduced to "1", so the sort only separates items by whether
			// their order is at most 1; for example "5" and "2" both become "1". Values of 1 or
			// less stay unchanged.
			if (items.getSortOrder() != null) {
				if (Integer.parseInt(items.getSortOrder()) > 1) {
					items.setSortOrder("1");
				}
			}
		}

		// The comparators are inner classes created through the first element, so the list must
		// not be empty; every caller checks this. Sorting happens in place, so the model's own
		// list is reordered.
		Collections.sort(payloadDrsItems, payloadDrsItems.get(0).new DeliveryItemsComparator(
				payloadDrsItems.get(0).new DeliveryModelStatusComparator(), payloadDrsItems.get(0).new DeliveryModelPostalCodeComparator()));

		mAllocationAdapter = new AllocationAdapter(this, payloadDrsItems);
		mAllocationListView.setAdapter(mAllocationAdapter);
		// The valid and removed counters are shown whenever a list is displayed.
		mTopValidRemoveItemInfoLL.setVisibility(View.VISIBLE);

		// The validated count is always taken from mDeliveryModel, even when the list just shown
		// came from the downloaded manifest; with no local items it is 0.
		if (mDeliveryModel != null
				&& mDeliveryModel.getGetDeliveryPayload() != null
				&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null
				&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems() != null
				&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size() > 0) {
			mValidateItemsCount = 0;
			for (PayloadDrsItems items : mDeliveryModel.getGetDeliveryPayload()
					.getGetDeliveryItems().getPayloadDrsItems()) {

				// Counts each item whose status is one of the accepted scanned or processed codes,
				// or whose status code is unsuccessful and whose status is not takeover_scan.
				// Example: 3 SCN, 1 cancel_job and 1 takeover_scan item with no status code give
				// 3.
				if (items.getPayloadItemsScanStatus().equalsIgnoreCase(
						"SCN")
						|| items.getPayloadItemsScanStatus().contains("DA")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DBC")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("unsuccessful")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("otherdestination")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DB0")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DBH")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DBM")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DBR")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DBT")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DYC")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DYI")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DZC")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DZI")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("RRO")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("RRH")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("RRR")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("RRC")
						|| (items.getPayloadItemsScanStatusCode() != null
								&& !items.getPayloadItemsScanStatus().equalsIgnoreCase(
										"takeover_scan")
								&& items.getPayloadItemsScanStatusCode()
										.equalsIgnoreCase("unsuccessful"))
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("RBN") 
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("RWI")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("RWN")
						|| items.getPayloadItemsScanStatus()
								.equalsIgnoreCase("RZI")) {
					mValidateItemsCount = mValidateItemsCount + 1;
				}

			}
			mValidatedItemCountTV.setText("" + mValidateItemsCount);

		} else {
			mValidatedItemCountTV.setText("0");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		EzyTrakLogger.debug(TAG, "onActivityResult()");
		// Only scanner results are handled; results with other request codes are ignored.
		if (requestCode == ALLOCATION_BARCODE_ACTIVITY) {
			if (resultCode == RESULT_OK) {

				// The pop station choice is kept so the next scanner launch receives it again.
				mIsPopStationItemChecked = data.getBooleanExtra(INTENT_CHECK_POPSTATION_ITEM, false);

				ArrayList<String> scannedBarcodes = data.getStringArrayListExtra("scan_Success");
				if (scannedBarcodes != null && scannedBarcodes.size() > 0 && requestCode == ALLOCATION_BARCODE_ACTIVITY) {

					startProgress();
					if (mScannedBarcodeList != null) {
						// Merges the new batch and removes duplicates while keeping the order of
						// first occurrence: [A, B] plus [B, C] becomes [A, B, B, C] and then [A,
						// B, C].
						mScannedBarcodeList.addAll(scannedBarcodes);
						LinkedHashSet<String> nonDuplicateSet = new LinkedHashSet<>();
						nonDuplicateSet.addAll(mScannedBarcodeList);
						mScannedBarcodeList.clear();
						mScannedBarcodeList.addAll(nonDuplicateSet);

					} else {
						stopOnGoingProgressBar();
						manualDRS();
					}
					// Create mode stores only the new batch in the database and stops the progress
					// at once; offload mode matches the batch against the listed items and leaves
					// stopping the progress to the reload that follows.
					if (mBarcodeHelper.isCreateDRS) {
						stopOnGoingProgressBar();
						insertScannedItemInDB(scannedBarcodes);

					} else {
						handleOffloadScan(scannedBarcodes);
					}
				} else {
					// No barcodes came back. In create mode, create mode is kept only if stored
					// items exist; otherwise the screen returns to the manual panel.
					if (mBarcodeHelper.isCreateDRS) {
						if (mDeliveryModel != null) {
							if (mDeliveryModel.getGetDeliveryPayload() != null
									&& mDeliveryModel.getGetDeliveryPayload()
											.getGetDeliveryItems() != null
									&& mDeliveryModel.getGetDeliveryPayload()
											.getGetDeliveryItems()
											.getPayloadDrsItems() != null
									&& mDeliveryModel.getGetDeliveryPayload()
											.getGetDeliveryItems()
											.getPayloadDrsItems().size() > 0) {
								EzyTrakLogger.debug(TAG,"Item present in local data");
							} else {
								mBarcodeHelper.isCreateDRS = false;
								manualDRS();
							}
						} else {
							mBarcodeHelper.isCreateDRS = false;
							manualDRS();
						}
					}
				}
			} else {
				// A cancelled scan uses the same rule: create mode survives only when stored items
				// exist.
				if (mBarcodeHelper.isCreateDRS) {
					if (mDeliveryModel != null) {
						if (mDeliveryModel.getGetDeliveryPayload() != null
								&& mDeliveryModel.getGetDeliveryPayload()
										.getGetDeliveryItems() != null
								&& mDeliveryModel.getGetDeliveryPayload()
										.getGetDeliveryItems()
										.getPayloadDrsItems() != null
								&& mDeliveryModel.getGetDeliveryPayload()
										.getGetDeliveryItems()
										.getPayloadDrsItems().size() > 0) {
							EzyTrakLogger.debug(TAG,"Item present in local data");
						} else {
							mBarcodeHelper.isCreateDRS = false;
							manualDRS();
						}
					} else {
						mBarcodeHelper.isCreateDRS = false;
						manualDRS();
					}
				}

			}
		}

	}

	private void handleOffloadScan(ArrayList<String> scannedBarcodeList) {
		// Marks the listed items matching the scanned barcodes as SCN and saves them. The
		// downloaded manifest is preferred over the local list, and each barcode marks at most the
		// first eligible item with its number.
		EzyTrakLogger.debug(TAG, "handleOffloadScan");
		ArrayList<PayloadDrsItems> drsItems = null;

		if (mDRSModel != null
				&& mDRSModel.getDownloadDeliveryManifestPayload() != null
				&& mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails() != null) {
			drsItems = mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails().getPayloadDrsItems();
		} else {
			if (mDeliveryModel != null
					&& mDeliveryModel.getGetDeliveryPayload() != null
					&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null) {
				drsItems = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
			}
		}

		ArrayList<PayloadDrsItems> drsItemsScanned = new ArrayList<PayloadDrsItems>();
		
		if(drsItems!=null){
		

			for (String barcode : scannedBarcodeList) {
				for (PayloadDrsItems payloadDrsItems : drsItems) {
					// An item qualifies only if it is not cancelled, not taken over, not already
					// confirmed (any status containing DA, DBC or otherdestination), and has
					// either no status code or the status code unsuccessful, which allows those
					// items to be scanned again.
					if (barcode.equals(payloadDrsItems.getPayloadDrsItemsItemNumber())
							&& !payloadDrsItems.getPayloadItemsScanStatus()
							.equalsIgnoreCase("cancel_job")
						&&	!payloadDrsItems.getPayloadItemsScanStatus()
							.equalsIgnoreCase("takeover_scan")
							&& !payloadDrsItems.getPayloadItemsScanStatus()
									.contains("DA")
							&& !payloadDrsItems.getPayloadItemsScanStatus()
									.equalsIgnoreCase("DBC")
							&& !payloadDrsItems.getPayloadItemsScanStatus()
									.equalsIgnoreCase("otherdestination")
							&& (payloadDrsItems.getPayloadItemsScanStatusCode() == null || payloadDrsItems
									.getPayloadItemsScanStatusCode()
									.equalsIgnoreCase("unsuccessful"))) {
						payloadDrsItems.setPayloadItemsScanStatus("SCN");
						drsItemsScanned.add(payloadDrsItems);
						break;
					}
				}
			}

			// Saving triggers a reload through the scan-status callback; the header and list are
			// refreshed now so the new SCN marks show right away.
			updateItemScanStatus(drsItemsScanned);
			updateTopNavBar(isDeviceOnline(this));
			mAllocationListView.setVisibility(View.VISIBLE);

			// An existing adapter is only notified of the changes; otherwise a new one is built
			// from the items, provided there are any.
			if (((BaseAdapter) mAllocationListView.getAdapter()) != null) {
				((BaseAdapter) mAllocationListView.getAdapter())
						.notifyDataSetChanged();
			} else {

				if (drsItems != null && drsItems.size() > 0) {
					setData(drsItems);
				}
			}
		}
	

	}

	/*
	 * Verify all items are scanned.
	 */
	private void checkAllItemsScanned() {
		// Allocation goes ahead only when the scanned count equals mValidateItemsCount from
		// setData and the item total equals that count plus mCancelItemCount from
		// getActualDRSItemCount. Example: 10 items, 2 cancelled and 8 scanned, with
		// mValidateItemsCount 8, sends those 8 numbers; 7 scanned shows the scan-issue message.
		ArrayList<PayloadDrsItems> drsItems = null;
		int scannedItemCount = 0;

		ArrayList<String> scannedItems = new ArrayList<String>();

		if (mDRSModel != null
				&& mDRSModel.getDownloadDeliveryManifestPayload() != null
				&& mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails() != null) {
			drsItems = mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails().getPayloadDrsItems();
		} else {
			if (mDeliveryModel != null
					&& mDeliveryModel.getGetDeliveryPayload() != null
					&& mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null) {
				drsItems = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
			}
		}

		if (drsItems != null && drsItems.size() > 0) {

			EzyTrakLogger.debug(TAG, "Items Present");
			boolean isInvalidItemInDRS = false;
			for (PayloadDrsItems payloadDrsItems : drsItems) {
				// The null check guards only the first group of statuses; the other accepted codes
				// and the unsuccessful status code are tested outside that group.
				if (payloadDrsItems.getPayloadItemsScanStatus() != null
						&& (payloadDrsItems.getPayloadItemsScanStatus()
								.equalsIgnoreCase("SCN")
								|| payloadDrsItems.getPayloadItemsScanStatus()
										.contains("DA")
								|| payloadDrsItems.getPayloadItemsScanStatus()
										.equalsIgnoreCase("DBC")
								|| payloadDrsItems.getPayloadItemsScanStatus()
										.equalsIgnoreCase("unsuccessful") || payloadDrsItems
								.getPayloadItemsScanStatus()
								.equalsIgnoreCase("otherdestination"))
						|| payloadDrsItems.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DB0")
						|| payloadDrsItems.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DBH")
						|| payloadDrsItems.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DBM")
						|| payloadDrsItems.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DBR")
						|| payloadDrsItems.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DBT")
						|| payloadDrsItems.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DYC")
						|| payloadDrsItems.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DYI")
						|| payloadDrsItems.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DZC")
						|| payloadDrsItems.getPayloadItemsScanStatus()
								.equalsIgnoreCase("DZI")
						|| payloadDrsItems.getPayloadItemsScanStatus()
								.equalsIgnoreCase("RRO")
						|| payloadDrsItems.getPayloadItemsScanStatus()
								.equalsIgnoreCase("RRH")
						|| payloadDrsItems.getPayloadItemsScanStatus()
								.equalsIgnoreCase("RRR")
						|| payloadDrsItems.getPayloadItemsScanStatus()
								.equalsIgnoreCase("RRC")
						|| (payloadDrsItems.getPayloadItemsScanStatusCode() != null && payloadDrsItems
								.getPayloadItemsScanStatusCode()
								.equalsIgnoreCase("unsuccessful"))
							|| payloadDrsItems.getPayloadItemsScanStatus()
							.equalsIgnoreCase("RBN") 
							|| payloadDrsItems.getPayloadItemsScanStatus()
							.equalsIgnoreCase("RWI")
							|| payloadDrsItems.getPayloadItemsScanStatus()
							.equalsIgnoreCase("RWN")
							|| payloadDrsItems.getPayloadItemsScanStatus()
							.equalsIgnoreCase("RZI")) {
					scannedItemCount = scannedItemCount + 1;

					scannedItems.add(payloadDrsItems
							.getPayloadDrsItemsItemNumber());
				}

				// A single item of kind invalid_item blocks confirmation until it is removed.
				if (payloadDrsItems.getItem_kind() != null
						&& payloadDrsItems.getItem_kind().equalsIgnoreCase(
						"invalid_item")) {
					isInvalidItemInDRS = true;
					EzyTrakLogger.debug(TAG, "Invalid item is not present");
				}

			}

			EzyTrakLogger.debug(TAG, "scannedItemCount :" + scannedItemCount);
			// The checks run in a fixed order: too few scans first, then an invalid item, and only
			// then the exact totals.
			if (scannedItemCount < mValidateItemsCount) {
				showDRSIssueAlertMessage(
						getResources().getString(R.string.empty),
						getResources().getString(R.string.confirm_drs_scan_issue),
						getResources().getString(R.string.ok));
			
			} else if (isInvalidItemInDRS) {
				showDRSIssueAlertMessage(
						getResources().getString(R.string.empty),
						getResources().getString(R.string.invalid_item_in_drs),
						getResources().getString(R.string.ok));
			
			} else {
				if (scannedItemCount == mValidateItemsCount
						&& drsItems.size() == (mValidateItemsCount+mCancelItemCount)) {
					EzyTrakLogger.debug(TAG, "Entering in allocate new DRS");
					allocateNewDRS(scannedItems);
				} else {
					showDRSIssueAlertMessage(
							getResources().getString(R.string.empty),
							getResources().getString(
									R.string.confirm_drs_scan_issue),
							getResources().getString(R.string.ok));
				}
			}

		} else {

			EzyTrakLogger.debug(TAG, "Items Not present :");
		}

	}

	/**
	 * AlertMessageDialog offering to create a new DRS
	 * 
	 * @param title
	 * @param message
	 * @param buttonText
	 */
	public void showCreateDRSAlertMessage(String title, String message,
			String buttonText) {

		EzyTrakLogger.debug(TAG, "showCreateDRSAlertMessage");
		// Dialogs are shown only while the activity is not finishing, since showing one on a
		// closing window fails.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
					.setPositiveButton(buttonText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {
									dialog.dismiss();
									createNewDRS();
								}
							}).setMessage(message).setTitle(title);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

	/**
	 * AlertMessageDialog USed to display DRS issue
	 * 
	 * @param title
	 * @param message
	 * @param buttonText
	 */
	public void showDRSIssueAlertMessage(String title, String message,
			String buttonText) {

		if (!isFinishing()) {
			// Re-enables the confirm buttons so the user can fix the scans and try again after
			// closing the message.
			enableConfirmButton();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
					.setPositiveButton(buttonText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {
									dialog.dismiss();
								}
							}).setMessage(message).setTitle(title);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

	@Override
	protected void onDestroy() {
		// The scanned list is emptied and the instance unregistered before the base class tears
		// down.
		if (mScannedBarcodeList != null) {
			mScannedBarcodeList.clear();
		}
		getmContextRef().remove(TAG);
		super.onDestroy();
	}

	/*
	 * Return Item Number list to activity
	 */
	private ArrayList<String> getItemNumbersList(
			ArrayList<PayloadDrsItems> payloadDrsItems) {

		// Collects every item number in list order, whatever its status.
		ArrayList<String> itemList = new ArrayList<String>();

		for (PayloadDrsItems item : payloadDrsItems) {
			itemList.add(item.getPayloadDrsItemsItemNumber());
		}

		return itemList;

	}

	/**
	 * AlertMessageDialog
	 * 
	 * @param title
	 * @param message
	 * @param buttonText
	 */
	private void showNormalAlertMessage(String title, String message,
			String buttonText) {
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
					.setPositiveButton(buttonText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {
									isDRSConfirmed = true;
									mBarcodeHelper.isCreateDRS = false;
									dialog.dismiss();
									finish();
								}
							}).setMessage(message).setTitle(title);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

	/**
	 * Stop progress bar
	 */
	private void stopOnGoingProgressBar() {
		DeliveryTaskHelper helper = new DeliveryTaskHelper(this);
		helper.stopRunningProgress();
	}

	private void startProgress() {
		AllocationTaskHelper helper = new AllocationTaskHelper(this);
		EzyTrakLogger.debug(TAG, "startProgress");
		helper.startProgress();
	}

	@Override
	public void processNotification(int notifiatiCode, NotificationPayloadRequestModel mPayloadRequestModel) {
		EzyTrakLogger.debug(TAG, "processNotification");
		// Only these three notification codes trigger a reload, and the flag makes an empty result
		// count as every item taken over.
		if (notifiatiCode == 160
				|| notifiatiCode == 190
				|| notifiatiCode == 210) {
			EzyTrakLogger.debug(TAG, "processNotification called");
			isProcessNotification = true;
			retrieveNewRecords(false);
		}
	}
	@Override
	public void onNetworkChange(boolean nwStatus) {
		// Recolors the header for the new network state after the base class handles the change.
		super.onNetworkChange(nwStatus);
		updateTopNavBar(nwStatus);
	}

	/**
	 * Show Allocate Issues
	 */
	private void showAllocateIssuePopup(AllocateCreateDRSModel allocateCreateDRSModel) {
		// Shows a dialog that cannot be cancelled and lists each conflict; its OK button decides
		// the action from the response status through takeActionOnAllocateIssue.
		final Dialog offloadScanDialog = new Dialog(this, android.R.style.Theme_Dialog);
		offloadScanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		offloadScanDialog.setCancelable(false);
		offloadScanDialog.setCanceledOnTouchOutside(false);

		final AllocateCreateDRSModel mOffloadScanModel = allocateCreateDRSModel;
		offloadScanDialog.setContentView(R.layout.offload_scan_issue_popup);

		createAllocateDynamicUI(allocateCreateDRSModel, offloadScanDialog);

		Button okBtn = (Button) offloadScanDialog.findViewById(R.id.okbtn);
		okBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				takeActionOnAllocateIssue(mOffloadScanModel);
				offloadScanDialog.dismiss();
				
			}
			
		});
		
		offloadScanDialog.show();
	}

	/**
	 * Show Allocate Issues
	 */
	private void showAllocateTakeoverIssuePopup(AllocateCreateDRSModel allocateCreateDRSModel) {
		// Same dialog, but on OK the action depends on the reason code of the first conflict item,
		// through takeActionOnAllocateTakeoverIssue.
		final Dialog offloadScanDialog = new Dialog(this, android.R.style.Theme_Dialog);
		offloadScanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		offloadScanDialog.setCancelable(false);
		offloadScanDialog.setCanceledOnTouchOutside(false);

		final AllocateCreateDRSModel mOffloadScanModel = allocateCreateDRSModel;
		offloadScanDialog.setContentView(R.layout.offload_scan_issue_popup);

		createAllocateDynamicUI(allocateCreateDRSModel, offloadScanDialog);

		Button okBtn = (Button) offloadScanDialog.findViewById(R.id.okbtn);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				takeActionOnAllocateTakeoverIssue(mOffloadScanModel);
				offloadScanDialog.dismiss();
			}

		});

		offloadScanDialog.show();
	}

	private void createAllocateDynamicUI(
			AllocateCreateDRSModel allocateCreateDRSModel,
			Dialog offloadScanDialog) {

		// Inflates one row per conflict with its item number and the message EzyTrakUtils gives
		// for its reason code. Row ids run 0, 1, 2 and so on, and old rows are cleared first.
		ArrayList<MismatchOrConflictItem> conflictItemsArr = allocateCreateDRSModel.getAllocateDRSPayload().getMismatchOrConflictItem();
		LinearLayout offloadIssueDynamicLL = (LinearLayout) offloadScanDialog
				.findViewById(R.id.dynamicRowLL);
		offloadIssueDynamicLL.removeAllViews();
		int index = 0;
		for (MismatchOrConflictItem item : conflictItemsArr) {
			final View itemView = View.inflate(this, R.layout.offloading_scan_issue_row, null);

			TextView itemNo = (TextView) itemView.findViewById(R.id.item_noTV);
			itemNo.setText(item.getMismatchOrConflictItemItemNumber());

			TextView issueReason = (TextView) itemView.findViewById(R.id.item_issue_valueTV);
			issueReason.setText(EzyTrakUtils.getErrorMessage(item.getMismatchOrConflictItemReasonCode()));

			itemView.setId(index);
			offloadIssueDynamicLL.addView(itemView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			index = index + 1;

		}

	}

	protected void takeActionOnAllocateIssue(AllocateCreateDRSModel offloadScanModel) {
		
		// Only COURIER_ALLOCATION_TAKEOVER_ALREADY removes the conflicting records locally; every
		// other status just closes the dialog.
		switch (offloadScanModel.getAllocateDRSStatus()) {
		case ServerResponseCodes.COURIER_ALLOCATION_TAKEOVER_ALREADY:
			AllocationTaskHelper helper = new AllocationTaskHelper(this);
			helper.removeItemRecords(offloadScanModel.getAllocateDRSPayload().getMismatchOrConflictItem());
			
			break;

		default:
			
			break;
		}
	}

	protected void takeActionOnAllocateTakeoverIssue(
			AllocateCreateDRSModel offloadScanModel) {

		// Reads the first conflict item, so the list must not be empty; both callers check this.
		// Only reason code 4102 removes the listed records.
		switch (offloadScanModel.getAllocateDRSPayload()
				.getMismatchOrConflictItem().get(0)
				.getMismatchOrConflictItemReasonCode()) {
		case 4102:
			AllocationTaskHelper helper = new AllocationTaskHelper(this);
			helper.removeItemRecords(offloadScanModel.getAllocateDRSPayload()
					.getMismatchOrConflictItem());

			break;

		default:

			break;
		}

	}

	private void openAllocationScanActivity() {
		// Both scanner launchers send the same extras: all item numbers, the numbers already
		// marked SCN, and the DRS id. They use the manifest first, then the local items, and
		// finally only the scanned barcodes, which come without a DRS id. Keep the two launchers'
		// keys in step.
		Intent scanIntent = new Intent(this, AllocationScanActivity.class);
		scanIntent.putExtra("intent_multi_scan", true);
		scanIntent.putExtra(INTENT_CHECK_POPSTATION_ITEM, mIsPopStationItemChecked);

		if (mDRSModel != null
				&& mDRSModel.getDownloadDeliveryManifestPayload() != null
				&& mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails() != null
				&& mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails().getPayloadDrsItems() != null
				&& mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails().getPayloadDrsItems().size() > 0) {
			scanIntent.putStringArrayListExtra("itemList",
					getItemNumbersList(mDRSModel.getDownloadDeliveryManifestPayload()
							.getDrsDetails().getPayloadDrsItems()));
			scanIntent.putStringArrayListExtra("ScannedItemsList",
					getScannedItemNumbersList(mDRSModel.getDownloadDeliveryManifestPayload()
							.getDrsDetails().getPayloadDrsItems()));
			scanIntent.putExtra(
					"drs_id",
					mDRSModel.getDownloadDeliveryManifestPayload()
							.getDrsDetails().getDrsHeaderDetailsId());
		} else {
			if (mDeliveryModel != null
					&& mDeliveryModel.getGetDeliveryPayload() != null
					&& mDeliveryModel.getGetDeliveryPayload()
							.getGetDeliveryItems() != null
					&& mDeliveryModel.getGetDeliveryPayload()
							.getGetDeliveryItems().getPayloadDrsItems() != null
					&& mDeliveryModel.getGetDeliveryPayload()
							.getGetDeliveryItems().getPayloadDrsItems().size() > 0) {
				scanIntent.putStringArrayListExtra("itemList",
						getItemNumbersList(mDeliveryModel
								.getGetDeliveryPayload().getGetDeliveryItems()
								.getPayloadDrsItems()));
				scanIntent.putStringArrayListExtra("ScannedItemsList",
						getScannedItemNumbersList(mDeliveryModel
								.getGetDeliveryPayload().getGetDeliveryItems()
								.getPayloadDrsItems()));
				scanIntent.putExtra(
						"drs_id",
						mDeliveryModel.getGetDeliveryPayload()
								.getGetDeliveryItems().getGetDeliveryId());
			} else {
				if (mScannedBarcodeList != null
						&& mScannedBarcodeList.size() > 0) {

					scanIntent.putStringArrayListExtra("itemList",
							mScannedBarcodeList);
				}

			}

		}
		// Tells the scanner whether it is scanning for a new DRS.
		scanIntent.putExtra("request_data",
				mBarcodeHelper.isCreateDRS);
		startActivityForResult(scanIntent, ALLOCATION_BARCODE_ACTIVITY);
	}

	private void openAllocationBluetoothActivity() {
		// Same extras and fallbacks as openAllocationScanActivity, but it starts the Bluetooth
		// scanner.
		Intent scanIntent = new Intent(this, AllocationBluetoothScanner.class);
		scanIntent.putExtra("intent_multi_scan", true);
		scanIntent.putExtra(INTENT_CHECK_POPSTATION_ITEM, mIsPopStationItemChecked);

		if (mDRSModel != null
				&& mDRSModel.getDownloadDeliveryManifestPayload() != null
				&& mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails() != null
				&& mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails().getPayloadDrsItems() != null
				&& mDRSModel.getDownloadDeliveryManifestPayload().getDrsDetails().getPayloadDrsItems().size() > 0) {
			scanIntent.putStringArrayListExtra("itemList",
					getItemNumbersList(mDRSModel.getDownloadDeliveryManifestPayload()
							.getDrsDetails().getPayloadDrsItems()));
			scanIntent.putStringArrayListExtra("ScannedItemsList",
					getScannedItemNumbersList(mDRSModel.getDownloadDeliveryManifestPayload()
							.getDrsDetails().getPayloadDrsItems()));
			scanIntent.putExtra(
					"drs_id",
					mDRSModel.getDownloadDeliveryManifestPayload()
							.getDrsDetails().getDrsHeaderDetailsId());
		} else {
			if (mDeliveryModel != null
					&& mDeliveryModel.getGetDeliveryPayload() != null
					&& mDeliveryModel.getGetDeliveryPayload()
							.getGetDeliveryItems() != null
					&& mDeliveryModel.getGetDeliveryPayload()
							.getGetDeliveryItems().getPayloadDrsItems() != null
					&& mDeliveryModel.getGetDeliveryPayload()
							.getGetDeliveryItems().getPayloadDrsItems().size() > 0) {
				scanIntent.putStringArrayListExtra("itemList",
						getItemNumbersList(mDeliveryModel
								.getGetDeliveryPayload().getGetDeliveryItems()
								.getPayloadDrsItems()));
				scanIntent.putStringArrayListExtra("ScannedItemsList",
						getScannedItemNumbersList(mDeliveryModel
								.getGetDeliveryPayload().getGetDeliveryItems()
								.getPayloadDrsItems()));
				scanIntent.putExtra(
						"drs_id",
						mDeliveryModel.getGetDeliveryPayload()
								.getGetDeliveryItems().getGetDeliveryId());
			} else {
				if (mScannedBarcodeList != null
						&& mScannedBarcodeList.size() > 0) {

					scanIntent.putStringArrayListExtra("itemList",
							mScannedBarcodeList);
				}

			}

		}
		scanIntent.putExtra("request_data",
				mBarcodeHelper.isCreateDRS);
		startActivityForResult(scanIntent, ALLOCATION_BARCODE_ACTIVITY);
	}

	private ArrayList<String> getScannedItemNumbersList(
			ArrayList<PayloadDrsItems> payloadDrsItems) {
		// Only items whose status is SCN, ignoring case, are included; confirmed statuses such as
		// DA are left out.
		ArrayList<String> itemList = new ArrayList<String>();

		for (PayloadDrsItems item : payloadDrsItems) {
			if (item.getPayloadItemsScanStatus().equalsIgnoreCase(
					"SCN")) {
				itemList.add(item.getPayloadDrsItemsItemNumber());
			}

		}

		return itemList;
	}

	// will return order reference of Items
	private ArrayList<String> getOrderReferenceList() {
		// Builds a new list on each call from the last allocate response, skipping items without
		// an order reference; with no response it returns an empty list.
		ArrayList<String> orderReferenceList = new ArrayList<String>();
		if (mAllocateDRSModel != null
				&& mAllocateDRSModel.getAllocateDRSPayload() != null
				&& mAllocateDRSModel.getAllocateDRSPayload()
						.getPayloadDrsItems() != null) {
			for (PayloadDrsItems payloadDrsItems : mAllocateDRSModel
					.getAllocateDRSPayload().getPayloadDrsItems()) {
				if (payloadDrsItems.getOrderReferenceId() != null) {
					orderReferenceList.add(payloadDrsItems
							.getOrderReferenceId());
				}
			}
		}

		return orderReferenceList;
	}

	/**
	 * When allocated items carry order references, sends a plan assign
	 * notification request after a delay if the ETA module is available
	 */
	private void startTimerForPlanAssign() {
		// Runs when the allocated items carry order references. The send_all_pickup_items flag is
		// set even without the ETA module, while the notification request needs the module.
		EzyTrakLogger.debug(TAG, "inside startTimerForPlanAssign "
				+ getOrderReferenceList().size());
		if (getOrderReferenceList().size() > 0) {

			EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(
							AllocationActivity.this)
					.putToSharedPreferences(
							"send_all_pickup_items", true);
			if (EzyTrakUtils.isETAModuleAvailable()) {
				EzyTrakLogger.debug(TAG,
						"inside startTimerForPlanAssign(), ETA module available");
				EzyTrakUtils.putOrderReferenceIDListToSharedPref(getOrderReferenceList());
				// The delay is 20000 ms, as postDelayed takes milliseconds. The request uses the
				// application context because the callers finish this activity right after
				// scheduling it.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						EzyTrakLogger.debug(TAG, "inside run()");
						NotificationPayloadRequestModel payloadRequestModel = new NotificationPayloadRequestModel();
						payloadRequestModel.setNotificationPayloadActionID(40000);
						Intent msgIntent = new Intent(EzyTrakApplication.getContext(), NotificationIntentService.class);
						msgIntent.putExtra("request_data",
								payloadRequestModel);
						EzyTrakApplication.getContext().startService(msgIntent);
					}
				}, 20000);
			
			} else{
				EzyTrakLogger.debug(TAG,
						"inside startTimerForPlanAssign(), ETA module not available");
			}
		}

	}
	
	public void processAllocationResponse(){
		
		// Success needs a DRS id in the response. The id is saved under drs_id, and each item is
		// stamped with the courier id, the DRS id of the loaded delivery model and the kind
		// drs_item.
		if (mAllocateDRSModel.getAllocateDRSPayload().getAllocateDRSID() != null) {
			EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(AllocationActivity.this)
					.putToSharedPreferences(
							"drs_id",
							mAllocateDRSModel.getAllocateDRSPayload()
									.getAllocateDRSID());
			for (PayloadDrsItems items : mAllocateDRSModel
					.getAllocateDRSPayload().getPayloadDrsItems()) {
				items.setDeliveryLoginID(mLoginModel.getLoginPaylod()
						.getLoginPayloadUser().getLoginPayloadUserCourierId());
				items.setPayloadDrsItemsDrsId(mDeliveryModel
						.getGetDeliveryPayload().getGetDeliveryItems()
						.getGetDeliveryId());
				items.setItem_kind("drs_item");
			}

			EzyTrakLogger.debug(TAG, "Allocate work start:");
			isDRSConfirmed = true;
			// Outside create mode the pending DRS is loaded first; in create mode the items are
			// written directly, and the DB_UPDATE_DELIVERY callback closes the screen because
			// isDRSConfirmed is now true.
			if (!mBarcodeHelper.isCreateDRS) {
				DeliveryTaskHelper helper = new DeliveryTaskHelper(AllocationActivity.this);
				helper.retrievePendingDRS(true);
			} else {
				AllocationTaskHelper helper = new AllocationTaskHelper(
						AllocationActivity.this);
				helper.updateItemDetails(mAllocateDRSModel.getAllocateDRSPayload()
						.getPayloadDrsItems());
			}
			EzyTrakLogger.debug(TAG, "Allocate work done:");

		} else {
			// Without a DRS id the progress stops and creation is reported as failed.
			stopOnGoingProgressBar();
			Toast.makeText(this, getResources().getString(R.string.drs_creation_unsuccessful),
					Toast.LENGTH_SHORT).show();
		}
		
		
		
	}
	
	/**
	 * After OK, a second dialog tells the user the invalid items were removed, so the two messages
	 * appear one after the other.
	 */
	public void showAlertMessageForInvalidItem(String title, String message, String buttonText) {
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
					.setPositiveButton(buttonText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {
									showAlertMessage("Removed",
											"Invalid items are removed from DRS. Proceed to Confirm your DRS",
											getResources().getString(R.string.ok));
									dialog.dismiss();
									
									
									
								}
							}).setMessage(message);
			if(title!=null){
				builder.setTitle(title);
			}
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}
	public void enableConfirmButton()
	{
		// Both the button and its layout trigger confirmation, so both are enabled together.
		mConfirmBtn.setEnabled(true);
		mConfirmLL.setEnabled(true);
		
	}
	public void disableConfirmButton()
	{
		// Both confirm targets are disabled together, so neither can start a second confirmation.
		mConfirmBtn.setEnabled(false);
		mConfirmLL.setEnabled(false);
		
	}

}
