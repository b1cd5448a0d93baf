/*
 * Records a successful pickup that covers several pickup jobs of the same customer, and posts it
 * to the server. The pickup job passed in the intent starts a chain of callbacks through
 * dataReceived: first the jobs sharing its account number and pickup ZIP, then the master payment
 * modes, then for country "CP" possibly the RACA ID types, and finally setData fills the screen.
 * The courier then scans barcodes, signs, rates and takes one to three photos. Submit validates
 * the form, posts a JSON request and, after a success code, saves the jobs locally before
 * navigating away. Scanned items that match no job become ad hoc items, which must be accepted or
 * removed before submitting.
 */
package com.garverio.ezytrak.pickup.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.adhocpickup.activity.AdhocPickupActivity;
import com.garverio.ezytrak.common.camera.ImageScaler;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.common.signature.SignatureRatingActivity;
import com.garverio.ezytrak.common.textwatcher.NumTextWatcher;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.eta.RunSheetActivity;
import com.garverio.ezytrak.eta.requestmodels.UnAttemptedOrder;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterPaymentModes;
import com.garverio.ezytrak.model.MasterRACAIDTypes;
import com.garverio.ezytrak.model.MismatchOrConflictItem;
import com.garverio.ezytrak.model.MultiPickUpResponseModel;
import com.garverio.ezytrak.model.PickupItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.adapter.MultiPickupSuccessfulViewPagerAdapter;
import com.garverio.ezytrak.pickup.barcode.SuccessfulPickupScanActivity;
import com.garverio.ezytrak.pickup.bluetoothscanner.SuccessfulPickupBluetoothScanner;
import com.garverio.ezytrak.pickup.taskhelper.PickUpTaskHelper;
import com.garverio.ezytrak.pickup.taskhelper.SuccessfulPickupTaskHelper;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.MultiPickUpRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.PickupJobStatus;
import com.garverio.ezytrak.requestmodels.PickupJobsArray;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MultiPickupSuccessfulActivity extends BaseActivity implements DataReceivedListener,
		NetworkStateChangeListener {
	/**
	 * Besides tagging log lines, this is the key under which onResume registers the activity in
	 * getmContextRef and under which onDestroy removes it.
	 */
	public final String TAG = MultiPickupSuccessfulActivity.class.getSimpleName();
	// Label
	private TextView mDayDateTextView, mItemCountTV, mAddressTV, mTimeDateFromTV, mTimeDateToTV;
	/**
	 * Holds the hint text until a date is picked; validateCustomerIdInformation treats either
	 * expiry hint string as "no date chosen".
	 */
	private TextView mCustIdExpiryDateValueTV;
	/**
	 * Parent of the route row; it is assigned only when a login model exists, so updateNavBar
	 * checks it for null before recolouring it.
	 */
	private LinearLayout mCourier_route_toplayout;
	private TextView mService_type_valueTV, mItem_type_valueTV, mActual_qty_valueTV, mTotal_amount_collect_valueTV,
			mCourierUseridTV, mRoute_idTV, mItem_divider, item_typeTV, item_value_divider;
	private TextView mAmnt_collected_divider, mTranx_divider, mTerminal_divider, mMop_divider;
	private EditText mTransaction_number_valueET, mTerminal_id_valueET, mCustomerIdnumberET;
	private EditText mCustomerIssuingAuthorityET, mCustomerSecondaryIdNumberET, mCustomerSecondaryIdTypeET;
	private TextView mTerminal_idTV, mTransaction_numberTV, mItemNoTV, mDollerIV, mMode_paymentTV;
	private TextView mPickup_job_noTV, mPickupSpecialInstructionTV;
	private ImageView mSignatureIv, imgPrevIv, imgNextIv;
	/**
	 * Disabled as soon as submit is tapped and enabled again by showToastMessage, the failure
	 * alerts and checkResponseData, so one tap cannot post twice.
	 */
	Button mSuccess_pickup_submit_Btn;
	private TextView mTotal_amount_collectedTV;
	private EditText mTotal_amount_collected_valueET;
	private Spinner mMode_of_paymentSP;
	private Spinner mCustomerIdTypeSP;
	private Button capturePhotoBtn;
	private LoginModel mLoginModel;
	private LinearLayout imgCountLl, mSuccess_pickup_itemsLL, mPayment_infoLL, mCustomerIdLayout, mAdhocItemLL;
	private RelativeLayout mAdhoc_optionRL, mScroll_RL;
	private LinearLayout mAdhoc_option_buttonLL, mPickupSpecialInstructionLL;
	private LinearLayout mMultiPickupAdhocItemRowLL;
	private TextView imgCountTv;
	private PickupModel mPickupModel;
	/**
	 * Barcodes from the latest scanner result only. onActivityResult appends and deduplicates
	 * them, and inflateSuccessItemsLayout copies them into previousScannedBarcodes and then clears
	 * this list.
	 */
	private ArrayList<String> mScannedBarcodeList = new ArrayList<String>();
	/**
	 * Pending ad hoc items: scanned barcodes that match no job item and contain no "--". The
	 * accept action moves them to mFinalAdhockPickupItems and the remove action drops them.
	 */
	private ArrayList<PickupItems> mAdhockPickupItems = new ArrayList<PickupItems>();
	/**
	 * Accepted ad hoc items. Later scans of these numbers are not added again, updateUI shows the
	 * ad hoc option panel when this list is non-empty, and setAdhocPickupDetails hands it to the
	 * ad hoc pickup screen.
	 */
	private ArrayList<PickupItems> mFinalAdhockPickupItems = new ArrayList<PickupItems>();
	/**
	 * Amount format: either 0 or a number without a leading zero, optionally followed by a point
	 * and up to two decimals. "12.5", "0.99" and "100." match; "012", "1.234", ".5" and "-1" do
	 * not.
	 */
	private static final String NUMBER_DECIMAL_REGEX = "^([1-9]\\d*|0)(\\.\\d{0,2})?$";
	private ViewPager capturePhotoVp;
	/**
	 * Request code for both scanner activities; onActivityResult tests the literal 2, which equals
	 * this value.
	 */
	private static final int PICKUP_BARCODE_ACTIVITY = 2;
	public static final int CAMERA_ACTIVITY = 3;
	/**
	 * Number of scanned items across all jobs. It is recounted from zero on every
	 * inflateSuccessItemsLayout run and decides whether the item count box turns green.
	 */
	int mActualPickupQty = 0;
	/**
	 * Zero means no rating yet; the signature screen receives a rating only when it is non-zero.
	 */
	private int mRating = 0;
	/**
	 * Output file handed to the camera. The camera result is read back from this path, because the
	 * full image is written there and not returned in the intent.
	 */
	private File mPhotoImageFile;
	/**
	 * When true, the expiry picker hides its day field and the chosen expiry becomes the last day
	 * of the chosen month.
	 */
	private boolean mIsCreditCardSelected = false;
	/**
	 * Jobs of the same customer. dataReceived replaces the entry equal to mPickupModel with
	 * mPickupModel itself, so the opened job and its list entry are one object. The scanned and
	 * invalid flags of each item live in this list.
	 */
	private ArrayList<PickupModel> mSameCustomerPickupModelList = new ArrayList<PickupModel>();
	/**
	 * mSignaturePath stays null until the signature screen returns one; every validation branch
	 * that reaches submission asks for a signature while it is null or empty.
	 */
	private String mSignaturePath, mImgPath, acknowledgmentAccptanceTimeStamp = null;
	/**
	 * Jobs with at least one scanned item, rebuilt by validateEnteredData. The request builder,
	 * the local save and removeItemsFromUnAttemptedList all read it, so they depend on
	 * validateEnteredData having run first.
	 */
	private ArrayList<PickupModel> mScannedPickupModels;
	/**
	 * isInvalidItemsAvailable is recomputed by every row rebuild and blocks submit while true.
	 * isNotPartOfMultiItem is set by a "--" scan and is not cleared in this class; its alert
	 * finishes the activity.
	 */
	private boolean isInvalidItemsAvailable, isNotPartOfMultiItem = false;
	/**
	 * Set when a scan repeats an ad hoc number; it is cleared only after its alert has been shown.
	 */
	private boolean isPresentInAdhoc = false;
	private String mNotPartOfMultiItemNumber;
	/**
	 * Barcodes handed to the scanner as "scanned_barcodes". It grows on each row rebuild, both
	 * from the latest batch and from every scanned item, so it can hold the same number more than
	 * once. Removing ad hoc items deletes one occurrence per item.
	 */
	private ArrayList<String> previousScannedBarcodes = new ArrayList<String>();
	/**
	 * The spinner adapter is built from this list in the same order, so a spinner position is also
	 * an index into it.
	 */
	private ArrayList<MasterPaymentModes> mMasterPaymentModes;
	/**
	 * ID of the payment mode selected in the spinner; setPostData copies it onto mPickupModel.
	 */
	protected String mMasterPaymnetModeId;

	/**
	 * Target size for the preview bitmap that ImageScaler produces for the photo pager.
	 */
	private final int PICTURE_AWIDTH = 280;
	private final int PICTURE_AHEIGHT = 400;
	/**
	 * mImgPathList, mResizeImgPathList and mBitmapImgPathList run in parallel: entry i of each is
	 * the original path, the resized path and the preview of the same photo. The size of the
	 * resized list is the photo count used by the limit checks and the upload.
	 */
	private ArrayList<String> mImgPathList = new ArrayList<String>();
	private ArrayList<Bitmap> mBitmapImgPathList = new ArrayList<Bitmap>();
	private ArrayList<String> mResizeImgPathList = new ArrayList<String>();
	private PagerAdapter viewPagerAdapter;
	/**
	 * Page shown in the photo counter, counted from 1. defaultImgPosition 0 is used when there are
	 * no photos.
	 */
	private int currentImgPosition = 1;
	private int defaultImgPosition = 0;
	/**
	 * Built by dateSetListener as two-digit day, two-digit month and year, followed by "
	 * 00:00:00". Day 5 of month index 2 gives the prefix "0503", then the year. It is sent in the
	 * request and stored on the model.
	 */
	String mExpiryDate = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_pickup);
		// Binds the views and, when the intent carries a pickup model, starts the same-customer
		// lookup whose result begins the dataReceived chain.
		initComponents();
	}

	@Override
	public void dataReceived(ResultDTO dto) {
		// One callback serves both database and server results, dispatched by operation code.
		// Results that arrive while the activity is finishing are dropped, so views are not
		// touched after the user leaves.
		if (dto != null && !isFinishing()) {
			switch (dto.getRequestOperationCode()) {
				// Multi pickup data updated in DB
				case DBConstants.DB_UPDATE_PICKUP:
					updateUI();
					EzyTrakLogger.debug(TAG, "Successfully update multi pickup data to DB");
					break;
				// Pickup jobs of the same customer retrieved
				case DBConstants.DB_RETRIEVE_SAME_CUSTOMER_PICKUP:
					if (dto.getBundle() != null) {
						Bundle bundle = dto.getBundle();
						mSameCustomerPickupModelList = (ArrayList<PickupModel>) bundle.getSerializable("result_data");

						if (mSameCustomerPickupModelList != null) {
							// indexOf relies on PickupModel.equals. Storing mPickupModel in that
							// slot means scan flags and posted data are kept on one shared object.
							int index = mSameCustomerPickupModelList.indexOf(mPickupModel);
							if (index > -1 && index < mSameCustomerPickupModelList.size()) {
								mSameCustomerPickupModelList.set(index, mPickupModel);
							}
							EzyTrakLogger.debug(TAG,
									"Same Customer Pickup count :" + mSameCustomerPickupModelList.size() + " : "
											+ mSameCustomerPickupModelList.indexOf(mPickupModel));
							// Payment modes are requested only when a list came back; with a null
							// list the chain stops and setData never fills the screen.
							retreiveMasterModeOfPayments();
						}
					}
					break;
				// Master payment modes retrieved
				case DBConstants.DB_RETRIVE_MASTER_PAYMENT_MODES:
					stopOnGoingProgressBar();
					if (dto.getBundle() != null) {
						processMasterPaymentModes(dto);
					} else
						EzyTrakLogger.debug(TAG, "else DB_RETRIVE_MASTER_PAYMENT_MODESs");

					break;

				// RACA id types retrieved
				case DBConstants.DB_RETRIVE_MASTER_RACA_ID_TYPE:
				stopOnGoingProgressBar();
				EzyTrakLogger.debug(TAG, "data recived for RACA type from given id");
				// checkMasterData only logs. setData runs whatever that result was.
				checkMasterData(dto);
				setData(mPickupModel);
				break;

				// Server response to the multi pickup update
				case 12000:
					// handleResponseData reads the server result code and the response model from
					// the bundle.
					handleResponseData(dto);
					break;


			}

		}

	}

	/**
	 * Only logs: on result code 0 it reports the first RACA ID type's description or an empty
	 * list. No field or view is changed.
	 */
	private void checkMasterData(ResultDTO dto) {
		Bundle bundle = dto.getBundle();
		if(dto.getResultCode()== 0) {
			ArrayList<MasterRACAIDTypes> masterEventTypesArrayList = (ArrayList<MasterRACAIDTypes>) bundle.getSerializable("result_data");
			if(masterEventTypesArrayList != null && masterEventTypesArrayList.size()>0){
				EzyTrakLogger.debug(TAG,"data recived for RACA type GOT description : " +masterEventTypesArrayList.get(0).getDescription());
			}else
			{
				EzyTrakLogger.debug(TAG,"data recived for RACA type GOT list size zero");
			}
		}
	}

	private void handleResponseData(ResultDTO dto) {
		// Starts with an empty model, but the bundle's value replaces it and may be null;
		// checkResponseData handles null by showing the generic failure alert.
		MultiPickUpResponseModel multiPickUpResponseModel = new MultiPickUpResponseModel();
		Bundle bundle = dto.getBundle();
		if(bundle !=null) {
			multiPickUpResponseModel = (MultiPickUpResponseModel) bundle.getSerializable("result_data");

		}
		switch (dto.getResultCode())
		{
			case 0:
				// On success the progress indicator is left running; updateUI stops it once the
				// local save reports back under DB_UPDATE_PICKUP.
				updatePickJobsInDB();
				EzyTrakLogger.information(TAG, "Successfully updated pick up data to server");
				break;
			// Invalid pickup, job id or item
			case ServerResponseCodes.PICK_UP_FAILED:
			case ServerResponseCodes.ITEM_NOT_AVAILABLE:
			case ServerResponseCodes.ITEM_NOT_DCN:
				stopProgressBar();
				// These codes mean the server rejected some items. checkResponseData flags them
				// invalid so the courier can remove them and submit again.
				checkResponseData(multiPickUpResponseModel);
				break;
			case ServerResponseCodes.LOGI_NEXT_PICKUP_FAILURE:
				stopProgressBar();
				showAlertMessage(getString(R.string.empty),getString(R.string.logi_next_pickup_error),getString(R.string.ok_btn_txt));
				break;
			default:
				stopProgressBar();
				showAlertMessage(getString(R.string.empty),getString(R.string.error_msg_pick_failed),getString(R.string.ok_btn_txt));
				break;
		}

	}

	/**
	 * With a null or empty list it only logs, so setData is not reached and the screen stays
	 * unfilled. Otherwise country "CP" goes through fetchRACAIdTypesList, which calls setData
	 * directly or after the ID types arrive, and any other country goes straight to setData.
	 */
	private void processMasterPaymentModes(ResultDTO dto) {
		Bundle bundle = dto.getBundle();
		mMasterPaymentModes = (ArrayList<MasterPaymentModes>) bundle.getSerializable("result_data");
		if (mMasterPaymentModes != null && mMasterPaymentModes.size() > 0) {
			for (MasterPaymentModes masterPaymentModes : mMasterPaymentModes)
				EzyTrakLogger.debug(TAG, "Master Payment Modes :" + masterPaymentModes.getMasterPaymentModesPaymentModeID());

			if (EzyTrakUtils.getCountryCode().equalsIgnoreCase("CP")) {
				fetchRACAIdTypesList();
			} else {
				setData(mPickupModel);
			}
		} else
			EzyTrakLogger.debug(TAG, "Master Payment Mode not available");
	}

	/**
	 * Reads the saved login model, binds every view and attaches the shared click listener. The
	 * order matters in places: imgCountTv must be bound before the first updateImgCount, and
	 * mCourier_route_toplayout must be set before updateNavBar colours it.
	 */
	private void initComponents() {
		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(MultiPickupSuccessfulActivity.this)
				.getValue("Login_Model_Prefs");
		mCourierUseridTV = (TextView) findViewById(R.id.courier_useridTV);
		mRoute_idTV = (TextView) findViewById(R.id.route_idTV);
		LinearLayout mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
		if (mLoginModel != null) {
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
			// The route row's parent is the strip that updateNavBar recolours for online and
			// offline states.
			mCourier_route_toplayout=(LinearLayout)mRoute_LL.getParent();

		}

		mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(MultiPickupSuccessfulActivity.this));

		mScroll_RL = (RelativeLayout) findViewById(R.id.scroll_RL);

		mItemCountTV = (TextView) findViewById(R.id.itemCountTV);
		mItemNoTV = (TextView) findViewById(R.id.itemNoTV);

		mDollerIV = (TextView) findViewById(R.id.dollerIV);
		mDollerIV.setText(EzyTrakUtils.getCountrySpecificCurrency());
		mDollerIV.setOnClickListener(mOnClickListener);

		mAddressTV = (TextView) findViewById(R.id.addressTV);
		mTimeDateFromTV = (TextView) findViewById(R.id.timeDateFromTV);
		mTimeDateToTV = (TextView) findViewById(R.id.timeDateToTV);

		mSuccess_pickup_itemsLL = (LinearLayout) findViewById(R.id.success_pickup_itemsLL);
		Button mScan_button = (Button) findViewById(R.id.scanBtnIV);
		mScan_button.setOnClickListener(mOnClickListener);

		mService_type_valueTV = (TextView) findViewById(R.id.service_type_valueTV);
		mItem_type_valueTV = (TextView) findViewById(R.id.item_type_valueTV);
		item_typeTV = (TextView) findViewById(R.id.item_typeTV);
		mItem_divider = (TextView) findViewById(R.id.item_divider);
		item_value_divider = (TextView) findViewById(R.id.item_value_divider);

		mActual_qty_valueTV = (TextView) findViewById(R.id.actual_qty_valueTV);

		mPayment_infoLL = (LinearLayout) findViewById(R.id.payment_infoLL);
		mTotal_amount_collect_valueTV = (TextView) findViewById(R.id.total_amount_collect_valueTV);
		mTotal_amount_collectedTV = (TextView) findViewById(R.id.total_amount_collectedTV);
		mTotal_amount_collected_valueET = (EditText) findViewById(R.id.total_amount_collected_valueET);
		// Collected amounts may therefore hold grouping characters; validateEnteredData and the
		// request builder pass the text through replaceCommas before parsing it.
		mTotal_amount_collected_valueET.addTextChangedListener(new NumTextWatcher(mTotal_amount_collected_valueET));
		mMode_paymentTV = (TextView) findViewById(R.id.mode_paymentTV);
		mMode_of_paymentSP = (Spinner) findViewById(R.id.mode_of_paymentSP);
		mTerminal_idTV = (TextView) findViewById(R.id.terminal_idTV);
		mTerminal_id_valueET = (EditText) findViewById(R.id.terminal_id_valueET);

		mTransaction_numberTV = (TextView) findViewById(R.id.transaction_numberTV);
		mTransaction_number_valueET = (EditText) findViewById(R.id.transaction_number_valueET);

		mSignatureIv = (ImageView) findViewById(R.id.signatureIv);
		mSignatureIv.setOnClickListener(mOnClickListener);

		Button mSuccess_pickup_cancel_Btn = (Button) findViewById(R.id.success_pickup_cancel_Btn);
		mSuccess_pickup_cancel_Btn.setOnClickListener(mOnClickListener);

		mSuccess_pickup_submit_Btn = (Button) findViewById(R.id.success_pickup_submit_Btn);

		mSuccess_pickup_submit_Btn.setOnClickListener(mOnClickListener);
		LinearLayout mScanBtnLL = (LinearLayout) findViewById(R.id.scanBtnLL);
		mScanBtnLL.setOnClickListener(mOnClickListener);

		mMop_divider = (TextView) findViewById(R.id.mop_divider);
		mTerminal_divider = (TextView) findViewById(R.id.terminal_divider);
		mTranx_divider = (TextView) findViewById(R.id.tranx_divider);
		mAmnt_collected_divider = (TextView) findViewById(R.id.amnt_collected_divider);

		mAdhoc_optionRL = (RelativeLayout) findViewById(R.id.adhoc_optionRL);
		mPickup_job_noTV = (TextView) findViewById(R.id.pickup_job_noTV);
		mAdhoc_option_buttonLL = (LinearLayout) findViewById(R.id.adhoc_option_buttonLL);
		Button mAdhoc_pickupBtn = (Button) findViewById(R.id.adhoc_pickupBtn);
		mAdhoc_pickupBtn.setOnClickListener(mOnClickListener);

		Button mPickup_listingBtn = (Button) findViewById(R.id.pickup_listingBtn);
		mPickup_listingBtn.setOnClickListener(mOnClickListener);

		// Initialising views.
		imgPrevIv = (ImageView) findViewById(R.id.imgPrevIv);
		imgNextIv = (ImageView) findViewById(R.id.imgNextIv);
		capturePhotoBtn = (Button) findViewById(R.id.capturePhotoBtn);
		imgCountLl = (LinearLayout) findViewById(R.id.imgCountLl);
		imgCountTv = (TextView) findViewById(R.id.imgCountTv);
		capturePhotoBtn.setOnClickListener(mOnClickListener);
		capturePhotoVp = (ViewPager) findViewById(R.id.capturePhotoVp);
		// Shows the counter with position 0 and a total of 0 before any photo exists.
		updateImgCount(mResizeImgPathList, defaultImgPosition);

		if (getIntent() != null) {
			Intent intent = getIntent();
			// The opened job arrives under "result_data"; its job ID is shown and is compared with
			// incoming notifications.
			mPickupModel = (PickupModel) intent.getSerializableExtra("result_data");


			if (mPickupModel != null) {
				// Jobs are grouped by the customer account number and the pickup ZIP of the opened
				// job.
				getSameCustomerPickupJobs(mPickupModel);

			} else
				EzyTrakLogger.debug(TAG, "PickupModel null");
		} else
			EzyTrakLogger.debug(TAG, "getIntent null");

		final boolean isOnline = isDeviceOnline(MultiPickupSuccessfulActivity.this);
		// Styles the action bar for the current connection; onNetworkChange calls updateNavBar
		// again when the connection changes.
		updateNavBar(isOnline);

		mCustomerIdTypeSP = (Spinner) findViewById(R.id.customer_id_typeSP);
		mCustomerIdLayout = (LinearLayout) findViewById(R.id.customer_infoLL);
		mCustIdExpiryDateValueTV = (TextView) findViewById(R.id.customer_expirydate_valueTV);
		mCustomerIdnumberET = (EditText) findViewById(R.id.customer_id_number_valueET);
		mCustomerIssuingAuthorityET = (EditText) findViewById(R.id.customer_id_issusing_authority_valueET);
		mCustomerSecondaryIdNumberET = (EditText) findViewById(R.id.customer_secondary_id_number_4valueET);
		mCustomerSecondaryIdTypeET = (EditText) findViewById(R.id.customer_secondary_id_number_valueET);

		// A tap on the expiry value opens the date picker; the chosen date lands in mExpiryDate
		// and in this view.
		mCustIdExpiryDateValueTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openCalender();
			}
		});
		mPickupSpecialInstructionLL = (LinearLayout) findViewById(R.id.pickup_notification_special_instructionsLL);
		mPickupSpecialInstructionTV = (TextView) findViewById(R.id.pickup_notification_special_instructionTV);

		// Adhoc Items
		mAdhocItemLL = (LinearLayout) findViewById(R.id.adhoc_itemLL);
		TextView mAdhock_acceptTV = (TextView) findViewById(R.id.adhock_acceptTV);
		mAdhock_acceptTV.setOnClickListener(mOnClickListener);
		TextView mAdhock_removeTV = (TextView) findViewById(R.id.adhock_removeTV);
		mAdhock_removeTV.setOnClickListener(mOnClickListener);
		mMultiPickupAdhocItemRowLL = (LinearLayout) findViewById(R.id.multi_pickup_adhoc_item_rowLL);

	}

	/**
	 * Rebuilds the custom title view on every call and attaches the shared listener to it, so a
	 * tap on the title finishes the activity. Online uses the blue background and light blue route
	 * strip; offline uses the offline header drawable and a grey strip.
	 */
	private void updateNavBar(boolean status) {

		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// Show custom view and home as up
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);



		TextView mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title_tv);
		mTitleTv.setText(getResources().getString(R.string.success_pickup_nav_heaader));
		mTitleTv.setOnClickListener(mOnClickListener);

		TextView mCountTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv);
		mCountTv.setVisibility(View.VISIBLE);


		if (status) {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if(mCourier_route_toplayout!=null)
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
		} else {

			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if(mCourier_route_toplayout!=null)
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));

		}

	}

	/**
	 * Lists the mode descriptions in the same order as mMasterPaymentModes, which lets
	 * onItemSelected map a spinner position straight to a mode ID. It needs mMasterPaymentModes to
	 * be loaded, which processMasterPaymentModes checks before setData can run.
	 */
	private Adapter setDataToSpinner() {
		ArrayList<String> masterPaymentModeNames = new ArrayList<>();
		for (int i = 0; i < mMasterPaymentModes.size(); i++) {
			masterPaymentModeNames.add(mMasterPaymentModes.get(i).getMasterPaymentModesDescription());
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
		adapter.addAll(masterPaymentModeNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		return adapter;
	}

	/**
	 * Fills the header, job details and payment section from the given model, then rebuilds the
	 * item rows. The route amount total is parsed as a double: for a total of "0" the payment rows
	 * are hidden, and for "1234.5" they are shown with the due amount formatted as the currency
	 * prefix followed by "1,234.50".
	 */
	private void setData(PickupModel mPickupModel) {
		EzyTrakLogger.debug(TAG, "setData");
		double amount=0.0;
		if(mPickupModel.getSelectRoutePickupAmount()!=null)
		{
			amount=Double.valueOf(mPickupModel.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
		}
		// Both the item count and the actual quantity start at the planned quantity;
		// inflateSuccessItemsLayout overwrites the actual quantity only once an item is scanned.
		mItemCountTV.setText(mPickupModel.getPickupQuantity());
		mItemNoTV.setText(mPickupModel.getPickupJobId());

		if (mPickupModel.getSelectRoutePickupAmount() != null && amount> 0) {
			mDollerIV.setVisibility(View.VISIBLE);
			mPayment_infoLL.setVisibility(View.VISIBLE);
		} else {
			mDollerIV.setVisibility(View.GONE);
			mPayment_infoLL.setVisibility(View.GONE);
		}

		mAddressTV.setText(mPickupModel.getPickupAddress());

		if (mPickupModel.getPickupFromDatetime() != null)
			mTimeDateFromTV.setText(EzyTrakUtils.getLocalDateTime(mPickupModel.getPickupFromDatetime()));

		if (mPickupModel.getPickupToDatetime() != null)
			mTimeDateToTV.setText(EzyTrakUtils.getLocalDateTime(mPickupModel.getPickupToDatetime()));
		mService_type_valueTV.setText(mPickupModel.getPickupServiceTypeId());

		if (mPickupModel.getPickupItems() != null && mPickupModel.getPickupItems().size() > 0) {
			mItem_type_valueTV.setText(mPickupModel.getPickupItems().get(0).getPickupItemType());
			mItem_type_valueTV.setVisibility(View.VISIBLE);
			item_typeTV.setVisibility(View.VISIBLE);
			mItem_divider.setVisibility(View.VISIBLE);
			item_value_divider.setVisibility(View.VISIBLE);
		} else {
			mItem_type_valueTV.setVisibility(View.GONE);
			item_typeTV.setVisibility(View.GONE);
			item_value_divider.setVisibility(View.GONE);
			mItem_divider.setVisibility(View.GONE);
		}

		mActual_qty_valueTV.setText(mPickupModel.getPickupQuantity());

		// Android normally reports the spinner's initial selection through onItemSelected, which
		// is how mMasterPaymnetModeId gets the first mode's ID without any user action.
		mMode_of_paymentSP.setAdapter((SpinnerAdapter) setDataToSpinner());
		mMode_of_paymentSP.setOnItemSelectedListener(mItemSelectedListener);

		// Field enabling uses getPickUpAmount, while the visibility above uses the route amount
		// total; enableTransactionRefNo then reads the spinner's current item.
		enableAmountDetails();
		enableTransactionRefNo();

		if (mPickupModel.getSelectRoutePickupAmount() != null) {
			// The English locale fixes a comma for grouping and a point for decimals, whatever the
			// device language is.
			mTotal_amount_collect_valueTV.setText(EzyTrakUtils.getCountrySpecificCurrency() + String.format(Locale.ENGLISH, "%1$,.2f", amount));

			if (amount > 0) {
				mTotal_amount_collectedTV.setVisibility(View.VISIBLE);
				mTotal_amount_collected_valueET.setVisibility(View.VISIBLE);
				mMode_paymentTV.setVisibility(View.VISIBLE);
				mMode_of_paymentSP.setVisibility(View.VISIBLE);
				mTerminal_idTV.setVisibility(View.VISIBLE);
				mTerminal_id_valueET.setVisibility(View.VISIBLE);
				mTransaction_numberTV.setVisibility(View.VISIBLE);
				mTransaction_number_valueET.setVisibility(View.VISIBLE);

				mMop_divider.setVisibility(View.VISIBLE);
				mTerminal_divider.setVisibility(View.VISIBLE);
				mTranx_divider.setVisibility(View.VISIBLE);
				mAmnt_collected_divider.setVisibility(View.VISIBLE);
			}
			else
			{
				mTotal_amount_collectedTV.setVisibility(View.GONE);
				mTotal_amount_collected_valueET.setVisibility(View.GONE);
				mMode_paymentTV.setVisibility(View.GONE);
				mMode_of_paymentSP.setVisibility(View.GONE);
				mTerminal_idTV.setVisibility(View.GONE);
				mTerminal_id_valueET.setVisibility(View.GONE);
				mTransaction_numberTV.setVisibility(View.GONE);
				mTransaction_number_valueET.setVisibility(View.GONE);

				mMop_divider.setVisibility(View.GONE);
				mTerminal_divider.setVisibility(View.GONE);
				mTranx_divider.setVisibility(View.GONE);
				mAmnt_collected_divider.setVisibility(View.GONE);
			}





		}

		// Hidden unconditionally, and nothing in this class makes it visible again, so the ID
		// checks in validateCustomerIdInformation, which require it to be visible, are skipped and
		// only the photo checks apply.
		mCustomerIdLayout.setVisibility(View.GONE);
		if (mPickupModel.getPickupNotifyMsg() != null && mPickupModel.getPickupNotifyMsg().trim().length() != 0) {

			mPickupSpecialInstructionLL.setVisibility(View.VISIBLE);
			mPickupSpecialInstructionTV.setText(mPickupModel.getPickupNotifyMsg());
		} else
			mPickupSpecialInstructionLL.setVisibility(View.GONE);

		mMode_of_paymentSP.setOnItemSelectedListener(mItemSelectedListener);
		inflateSuccessItemsLayout(mSameCustomerPickupModelList);
	}

	/**
	 * Editing of payment fields is allowed only when the model has an amount above zero. The
	 * terminal ID field is left to enableTransactionRefNo and the spinner listener.
	 */
	private void enableAmountDetails() {
		if (mPickupModel != null && mPickupModel.getPickUpAmount() > 0.0) {
			mTransaction_number_valueET.setEnabled(true);
			mTotal_amount_collected_valueET.setEnabled(true);
			mMode_of_paymentSP.setEnabled(true);
		} else {
			mTransaction_number_valueET.setEnabled(false);
			mMode_of_paymentSP.setEnabled(false);
			mTotal_amount_collected_valueET.setEnabled(false);
		}
	}

	/**
	 * Acts only while the spinner is enabled. It compares the selected description, ignoring case,
	 * with the localised cash and credit card strings: cash disables both fields, credit card
	 * enables both, and any other mode enables only the transaction reference.
	 */
	private void enableTransactionRefNo() {
		if (mMode_of_paymentSP.isEnabled()) {
			if (mMode_of_paymentSP.getSelectedItem().toString()
					.equalsIgnoreCase(getResources().getString(R.string.cash))) {
				mTransaction_number_valueET.setEnabled(false);
				mTerminal_id_valueET.setEnabled(false);
			} else if (mMode_of_paymentSP.getSelectedItem().toString()
					.equalsIgnoreCase(getResources().getString(R.string.credit_card))) {
				mTerminal_id_valueET.setEnabled(true);
				mTransaction_number_valueET.setEnabled(true);
			} else {
				mTransaction_number_valueET.setEnabled(true);
			}
		}
	}

	/**
	 * Rebuilds every job row from scratch. It resets the per-job "at least one scanned" flags,
	 * isInvalidItemsAvailable and the scanned count, and derives them again from the item flags.
	 * It then moves the latest scan batch into previousScannedBarcodes and shows any pending ad
	 * hoc items. setData, scan results, item removal and the conflict popup all end here.
	 */
	private void inflateSuccessItemsLayout(ArrayList<PickupModel> mSameCustomerPickupModelList) {
		mSuccess_pickup_itemsLL.removeAllViews();
		EzyTrakLogger.debug(TAG, "inflateSuccessItemsLayout :" + mSameCustomerPickupModelList.size());
		// The latest batch, including ad hoc barcodes, is recorded so the scanner receives it next
		// time; this is why removing ad hoc items deletes their numbers from
		// previousScannedBarcodes.
		previousScannedBarcodes.addAll(mScannedBarcodeList);
		EzyTrakLogger.debug(TAG, "Previous Scanned Size :" + previousScannedBarcodes.size());

		View mMultiPickupJobsRow, mMultiPickupJobsItemsRow;
		LinearLayout mPickupJobItemsLL;
		TextView mPickupJobNoTV, barcodeTV;
		Button removeBtn;
		int actualQty;
		mActualPickupQty = 0;
		isInvalidItemsAvailable = false;
		for (int i = 0; i < mSameCustomerPickupModelList.size(); i++) {
			// Reset before the items are checked, so a job whose scanned items were removed stops
			// counting toward submission.
			mSameCustomerPickupModelList.get(i).setAtLeastOneItemScanned(false);
			if (mSameCustomerPickupModelList.get(i).getPickupItems() != null
					&& mSameCustomerPickupModelList.get(i).getPickupItems().size() > 0) {
				mMultiPickupJobsRow = getLayoutInflater().inflate(
						R.layout.multi_pickup_job_row, null);
				mPickupJobItemsLL = (LinearLayout) mMultiPickupJobsRow.findViewById(R.id.pickup_job_itemsLL);
				mPickupJobNoTV = (TextView) mMultiPickupJobsRow.findViewById(R.id.pickup_job_noTV);

				// The colour alternates by list index, and jobs skipped for having no items still
				// advance the index.
				if (i % 2 == 0)
					mMultiPickupJobsRow.setBackgroundColor(getResources().getColor(R.color.list_white));
				else
					mMultiPickupJobsRow.setBackgroundColor(getResources().getColor(R.color.list_grey));

				mPickupJobNoTV.setText(mSameCustomerPickupModelList.get(i).getPickupJobId());
				ArrayList<PickupItems> pickupItemsList = mSameCustomerPickupModelList.get(i).getPickupItems();
				if (mPickupJobItemsLL != null)
					mPickupJobItemsLL.removeAllViews();

				for (PickupItems pickupItems : pickupItemsList) {
					mMultiPickupJobsItemsRow = getLayoutInflater().inflate(
							R.layout.multi_pickup_job_items_row, null);
					barcodeTV = (TextView) mMultiPickupJobsItemsRow.findViewById(R.id.barcodeTV);
					removeBtn = (Button) mMultiPickupJobsItemsRow.findViewById(R.id.removeBtn);
					// The tag "jobId:itemNumber" is split on ":" by the remove handler, which uses
					// the first two parts as job ID and item number.
					String removeTag = mSameCustomerPickupModelList.get(i).getPickupJobId() + ":"
							+ pickupItems.getPickupItemNumber();
					removeBtn.setTag(removeTag);
					removeBtn.setOnClickListener(mOnClickListener);
					// The invalid flag comes from checkResponseData. Only invalid items get a
					// visible remove button; INVISIBLE keeps the row spacing the same for the
					// others.
					if (pickupItems.isInvalid()) {
						removeBtn.setVisibility(View.VISIBLE);
						isInvalidItemsAvailable = true;
						barcodeTV.setTextColor(getResources().getColor(R.color.color_red));
					} else
						removeBtn.setVisibility(View.INVISIBLE);

					barcodeTV.setText(pickupItems.getPickupItemNumber());
					if (pickupItems.isScanned()) {
						mSameCustomerPickupModelList.get(i).setAtLeastOneItemScanned(true);
						barcodeTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_green_list, 0, 0, 0);
						previousScannedBarcodes.add(pickupItems.getPickupItemNumber());
						EzyTrakLogger.debug(TAG, "Previous Scanned Size :" + previousScannedBarcodes.size());
						// actualQty mirrors the running count, so the label ends up showing the
						// total of scanned items across all jobs.
						actualQty = ++mActualPickupQty;
						mActual_qty_valueTV.setText(String.valueOf(actualQty));
					} else
						barcodeTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cross_red, 0, 0, 0);

					if (mPickupJobItemsLL != null)
						mPickupJobItemsLL.addView(mMultiPickupJobsItemsRow);
				}

				mSuccess_pickup_itemsLL.addView(mMultiPickupJobsRow);
			} else {
				EzyTrakLogger.debug(TAG,
						"No items present for Job ID :" + mSameCustomerPickupModelList.get(i).getPickupJobId());
			}

		}

		if (mActualPickupQty > 0)
			mItemCountTV.setBackgroundResource(R.drawable.green_box);
		else
			mItemCountTV.setBackgroundResource(R.drawable.box_grey);

		// Clearing after the copy keeps a batch from being recorded twice; the next scanner result
		// starts from an empty list.
		if (mScannedBarcodeList != null)
			mScannedBarcodeList.clear();

		if (mAdhockPickupItems != null && mAdhockPickupItems.size() > 0)
			inflateAdhocPickupItemsLayout(mAdhockPickupItems);
	}

	/**
	 * Draws one row per pending ad hoc barcode and shows the ad hoc section; the submit handler
	 * looks at that section's visibility to demand an accept or remove first.
	 */
	private void inflateAdhocPickupItemsLayout(ArrayList<PickupItems> adhockPickupItems) {
		EzyTrakLogger.debug(TAG, "inflateAdhocPickupItemsLayout :");
		mMultiPickupAdhocItemRowLL.removeAllViews();
		View mAdhocItemRow;
		TextView adhocItemTV;

		for (PickupItems adPickupItems : adhockPickupItems) {

			mAdhocItemRow = getLayoutInflater().inflate(R.layout.adhoc_item_row,
					null);
			adhocItemTV = (TextView) mAdhocItemRow.findViewById(R.id.adhoc_item_trackingTV);
			adhocItemTV.setText(adPickupItems.getPickupItemNumber());

			mMultiPickupAdhocItemRowLL.addView(mAdhocItemRow);
		}

		mAdhocItemLL.setVisibility(View.VISIBLE);
		mMultiPickupAdhocItemRowLL.setVisibility(View.VISIBLE);
	}

	/**
	 * One listener serves every clickable view and dispatches on the view ID; the intent variable
	 * is reused for the scanner and signature screens.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent signatureIntent = null;
			switch (v.getId()) {
				case R.id.title_tv:
					MultiPickupSuccessfulActivity.this.finish();
					break;
				case R.id.scanBtnIV:
				case R.id.scanBtnLL:
					// With Bluetooth on, the Bluetooth scanner screen is used, otherwise the
					// camera scanner. Both receive the already scanned barcodes and both return
					// under PICKUP_BARCODE_ACTIVITY.
					if (EzyTrakUtils.getBluetoothStatus()) {
						signatureIntent = new Intent(MultiPickupSuccessfulActivity.this,
								SuccessfulPickupBluetoothScanner.class);
						signatureIntent.putExtra("bluetooth_device", false);
						signatureIntent.putStringArrayListExtra("scanned_barcodes", previousScannedBarcodes);
						startActivityForResult(signatureIntent, PICKUP_BARCODE_ACTIVITY);

					} else {
						signatureIntent = new Intent(MultiPickupSuccessfulActivity.this,
								SuccessfulPickupScanActivity.class);
						signatureIntent.putExtra("intent_multi_scan", true);
						signatureIntent.putStringArrayListExtra("scanned_barcodes", previousScannedBarcodes);
						startActivityForResult(signatureIntent, PICKUP_BARCODE_ACTIVITY);
					}
					break;
				case R.id.signatureIv:
					signatureIntent = new Intent(MultiPickupSuccessfulActivity.this, SignatureRatingActivity.class);

					// An existing signature and a non-zero rating are passed on so the signature
					// screen can show them; its result comes back under request code 1.
					if (mSignaturePath != null)
						signatureIntent.putExtra("result_data", mSignaturePath);
					if (mRating != 0)
						signatureIntent.putExtra("rating", mRating);

					signatureIntent.putExtra("ePOD_required", false);
					startActivityForResult(signatureIntent, 1);
					break;
				case R.id.success_pickup_cancel_Btn:
					EzyTrakLogger.debug(TAG, "Cancel Clicked");
					// The last argument false means Yes only clears the entered data, including
					// photo files, and keeps the screen open.
					showAlertMessage(R.string.empty, R.string.cancel_confirm_message, R.string.yes, R.string.no, false);
					break;
				case R.id.success_pickup_submit_Btn:
					// Disable the button while the submission is being handled
					disableSuccessfulSubmitButton();

					// Checks run in order: network, at least one scanned item, no invalid items,
					// no unresolved ad hoc items, then the field validation. Each failing branch
					// enables the button again, the offline one through showToastMessage.
					if (!EzyTrakUtils.isNetworkConnectionAvailable(MultiPickupSuccessfulActivity.this)) {
						showToastMessage(getResources().getString(R.string.offline_mode));

					} else if (!isAtLeastOneItemScanned()) {
						enableSuccessfulSubmitButton();
						showAlertMessage(getResources().getString(R.string.empty), getString(R.string.error_msg_scan_item),
								getResources().getString(R.string.ok));
					} else if (isInvalidItemsAvailable) {
						enableSuccessfulSubmitButton();
						showAlertMessage(getResources().getString(R.string.empty), getString(R.string.error_msg_invalid_items),
								getResources().getString(R.string.ok));

					} else if (mAdhockPickupItems != null && mAdhockPickupItems.size() > 0) {
						if (mAdhocItemLL.getVisibility() == View.GONE) {
							// The field validation runs only while the ad hoc section is hidden; a
							// visible section means the pending items still need an accept or a
							// remove.
							validateEnteredData();
						} else {
							enableSuccessfulSubmitButton();
							showAlertMessage(getResources().getString(R.string.empty), getString(R.string.msg_adhoc_action),
									getResources().getString(R.string.ok));
						}
					} else
						validateEnteredData();
					break;
				case R.id.removeBtn:
					// For the tag "J1:I9" a probe job with ID "J1" and a probe item numbered "I9"
					// are built, and the list's equals-based lookup and removal find the real
					// entries. A job left with no items is dropped; if no job remains, the screen
					// goes back to the listing.
					EzyTrakLogger.debug(TAG, "Remove Clicked :" + v.getTag().toString());
					String []pickupJobItemId=v.getTag().toString().split(":");
					PickupModel pickupModel=new PickupModel();
					pickupModel.setPickupJobId(pickupJobItemId[0]);
					PickupItems pickupItems=new PickupItems();
					pickupItems.setPickupItemNumber(pickupJobItemId[1]);
					mSameCustomerPickupModelList.get(mSameCustomerPickupModelList.indexOf(pickupModel))
							.getPickupItems().remove(pickupItems);
					ArrayList<PickupItems> pickupItemList=mSameCustomerPickupModelList.get(
							mSameCustomerPickupModelList.indexOf(pickupModel)).getPickupItems();

					if(pickupItemList.size()==0)
						mSameCustomerPickupModelList.remove(pickupModel);
					if (mSameCustomerPickupModelList.size() > 0)
						inflateSuccessItemsLayout(mSameCustomerPickupModelList);
					else
						startPickUpActivity(false);
					break;
				case R.id.capturePhotoBtn:

					EzyTrakLogger.debug(TAG, "Inside Capture Button");
					// The camera opens only while fewer than three resized photos exist;
					// validateCustomerIdInformation also rejects zero photos and more than three.
					if (mResizeImgPathList.size() < 3) {
						if (EzyTrakUtils.isCameraAvailable()) {
							try {
								// The file lives in the "POA" directory; keeping it in a field
								// lets the camera result find the image written there.
								mPhotoImageFile = new File(EzyTrakUtils.getDirPath("POA"),
										EzyTrakUtils.getImageName());
								EzyTrakLogger.debug(TAG, "Get Photo Image: " + mPhotoImageFile);
								Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

								captureIntent.putExtra("outputX", 1024);
								captureIntent.putExtra("outputY", 768);
								captureIntent.putExtra("aspectX", 1);
								captureIntent.putExtra("aspectY", 1);
								captureIntent.putExtra("scale", true);
								// EXTRA_OUTPUT makes the camera app write the full image to
								// mPhotoImageFile, which onActivityResult reads back.
								captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoImageFile));
								startActivityForResult(captureIntent, CAMERA_ACTIVITY);

							} catch (Exception e) {
								EzyTrakLogger.error(TAG, e.toString());
							}
						}
					} else {
						showToastMessage(getResources().getString(R.string.maximum_photo_allow_exceed));
					}

					break;
				case R.id.adhock_removeTV:
					// Removal also deletes these barcodes from previousScannedBarcodes, so the
					// scanner treats them as new on the next scan.
					mAdhocItemLL.setVisibility(View.GONE);
					mMultiPickupAdhocItemRowLL.removeAllViews();
					for (PickupItems adhockPickupItem : mAdhockPickupItems)
						previousScannedBarcodes.remove(adhockPickupItem.getPickupItemNumber());

					mAdhockPickupItems.clear();
					break;
				case R.id.adhock_acceptTV:

					// Accepting moves the pending items to the final list; those numbers are no
					// longer turned into ad hoc items on later scans, and updateUI offers the ad
					// hoc pickup option after success.
					mMultiPickupAdhocItemRowLL.removeAllViews();
					mAdhocItemLL.setVisibility(View.GONE);
					mFinalAdhockPickupItems.addAll(mAdhockPickupItems);
					mAdhockPickupItems.clear();
					showToastMessage(getString(R.string.msg_adhoc));
					break;
				case R.id.dollerIV:
					Toast.makeText(MultiPickupSuccessfulActivity.this, getResources().getString(R.string.doller_hint),
							Toast.LENGTH_SHORT).show();
					break;
				case R.id.adhoc_pickupBtn:
					// The ad hoc pickup needs a connection; the dialog asks whether to copy this
					// job's details into it.
					if (EzyTrakUtils.isNetworkConnectionAvailable(MultiPickupSuccessfulActivity.this))
						showAdhocPickupAlert(getResources().getString(R.string.empty),
								getResources().getString(R.string.do_you_want_copy_information),
								getResources().getString(R.string.yes), getResources().getString(R.string.no));
					else
						showToastMessage(getResources().getString(R.string.offline_mode));
					break;
				case R.id.pickup_listingBtn:
					startPickUpActivity(false);
					break;
				default:
					break;

			}
		}


	};

	/**
	 * Deletes the direct children of a directory, without recursion; a path that is not a
	 * directory is ignored.
	 */
	public void deleteFiles(String path) {
		File dir = new File(path);
		EzyTrakLogger.debug(TAG, "Get Path: " + dir);

		if (dir.isDirectory()) {
			String[] children = dir.list();

			if (children.length > 0) {
				for (int i = 0; i < children.length; i++)
					new File(dir, children[i]).delete();
			} else
				EzyTrakLogger.debug(TAG, "No file to delete");
		}
	}

	/**
	 * Reads the per-job flags set by the last inflateSuccessItemsLayout run, so it is only current
	 * after a rebuild.
	 */
	private boolean isAtLeastOneItemScanned() {
		for (PickupModel pickupModel : mSameCustomerPickupModelList)
			if (pickupModel.isAtLeastOneItemScanned())
				return true;

		return false;
	}

	/**
	 * Matches the chosen description against the localised cash and credit card strings, ignoring
	 * case. Cash disables and clears both fields; credit card enables both and marks the terminal
	 * ID as mandatory; any other mode enables the reference and clears the terminal ID. The
	 * position then gives the mode ID, since the spinner follows the list order.
	 */
	AdapterView.OnItemSelectedListener mItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (parent.getItemAtPosition(position).toString()
					.equalsIgnoreCase(getResources().getString(R.string.cash))) {
				mTransaction_number_valueET.setEnabled(false);
				mTransaction_number_valueET.setText(getResources().getString(R.string.empty));

				mTerminal_id_valueET.setEnabled(false);
				mTerminal_id_valueET.setText(getResources().getString(R.string.empty));
				mTransaction_numberTV.setText(getResources().getString(R.string.tran_reference_no_star));
				mTerminal_idTV.setText(getResources().getString(R.string.terminal_id));
			} else if (parent.getItemAtPosition(position).toString()
					.equalsIgnoreCase(getResources().getString(R.string.credit_card))) {
				mTransaction_number_valueET.setEnabled(true);
				mTransaction_numberTV.setText(getResources().getString(R.string.tran_reference_no));
				mTerminal_id_valueET.setEnabled(true);
				mTerminal_idTV.setText(getResources().getString(R.string.terminal_id_mandate));

			} else {
				mTransaction_number_valueET.setEnabled(true);

				mTransaction_numberTV.setText(getResources().getString(R.string.tran_reference_no));
				mTerminal_id_valueET.setEnabled(false);
				mTerminal_id_valueET.setText(getResources().getString(R.string.empty));
				mTerminal_idTV.setText(getResources().getString(R.string.terminal_id));
			}

			mMasterPaymnetModeId = mMasterPaymentModes.get(position).getMasterPaymentModesPaymentModeID();
			EzyTrakLogger.debug(TAG, "Paymnet Mode Id :" + mMasterPaymnetModeId);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Resets the payment fields, signature, rating and customer ID fields, and deletes the
	 * captured photos. Scanned item flags and ad hoc lists are left as they are.
	 */
	protected void clearAllEnteredData() {
		mTotal_amount_collected_valueET.setText(getResources().getString(R.string.empty));
		mTransaction_number_valueET.setText(getResources().getString(R.string.empty));
		mTerminal_id_valueET.setText(getResources().getString(R.string.empty));
		// Returning the spinner to its first entry lets the selection listener reset the field
		// states and the mode ID for that entry.
		mMode_of_paymentSP.setSelection(0);
		mSignatureIv.setImageResource(R.drawable.sig_box);
		mSignaturePath = null;
		mRating = 0;

		// Reset all customer ID fields to default
		mCustomerIdnumberET.setText(getResources().getString(R.string.empty));
		mCustomerIssuingAuthorityET.setText(getResources().getString(R.string.empty));
		mCustomerSecondaryIdNumberET.setText(getResources().getString(R.string.empty));
		mCustomerSecondaryIdTypeET.setText(getResources().getString(R.string.empty));
		mCustomerIdTypeSP.setSelection(0);
		mCustIdExpiryDateValueTV.setText(getResources().getString(R.string.customer_id_expiry_date_hint));

		// Deletes all captured images
		if (mResizeImgPathList != null && mResizeImgPathList.size() > 0) {
			deleteImagesFromSDCard();
		}
	}

	/**
	 * Collects the jobs with scanned items into mScannedPickupModels, then checks the amount,
	 * payment details, signature and customer ID and photos, and calls makeAPICall only if all
	 * pass. With a route amount and 50 to collect, "49.99" gives the "amount is less" toast and
	 * clears the field; "50" with cash needs only the signature, ID and photo checks.
	 */
	protected void validateEnteredData() {
		if (mScannedPickupModels != null)
			mScannedPickupModels.clear();
		else
			mScannedPickupModels = new ArrayList<PickupModel>();

		for (PickupModel pickupModel : mSameCustomerPickupModelList)
			if (pickupModel.isAtLeastOneItemScanned())
				mScannedPickupModels.add(pickupModel);

		EzyTrakLogger.debug(TAG, "validateEnteredData()");
		String amountCollected = EzyTrakUtils.replaceCommas(mTotal_amount_collected_valueET.getText().toString().trim());
		// An empty amount becomes "0.00", which matches the amount pattern, so leaving the field
		// blank is valid when nothing is due.
		if (amountCollected != null && (amountCollected.length() == 0 || amountCollected.equals("")))
			amountCollected = "0.00";

		String transactionRefNumber = mTransaction_number_valueET.getText().toString().trim();
		String paymentTerminalId = mTerminal_id_valueET.getText().toString().trim();
		Double amountCollectedInt = 0.0;
		Double amountToCollect = 0.0;

		if (mPickupModel != null && mPickupModel.getPickUpAmount() > 0.0)
			amountToCollect = mPickupModel.getPickUpAmount();

		// A malformed entry such as "1.234" or "012" stops here with a toast, before any payment
		// check.
		if (amountCollected == null || !amountCollected.matches(NUMBER_DECIMAL_REGEX)) {
			showToastMessage(getString(R.string.error_valid_amount));

		} else {
			if (amountCollected.length() > 0)
				amountCollectedInt = Double.valueOf(amountCollected);

			hideKeyboard(mTotal_amount_collected_valueET);

			// Nothing to collect: only the signature and the customer ID and photo checks apply.
			// amountToCollect comes from getPickUpAmount, not from the route amount total used in
			// setData.
			if (mPickupModel.getSelectRoutePickupAmount() == null || amountToCollect == 0.0) {
				if (mSignaturePath != null && mSignaturePath.length() > 0) {
					if (validateCustomerIdInformation())
						makeAPICall();
				} else
					showToastMessage(getResources().getString(R.string.plz_sign));

			} else if (mPickupModel.getSelectRoutePickupAmount() != null && amountToCollect > 0.0) {
				if (amountCollected.length() == 0) {
					showToastMessage(getResources().getString(R.string.enter_total_amt_collected));
				} else if (amountCollectedInt >= amountToCollect) {
					// Amount masked and selected mode of payment is cash
					if (mMode_of_paymentSP != null
							&& mMode_of_paymentSP.getSelectedItem().toString()
							.equals(getResources().getString(R.string.cash))) {

						if (mSignaturePath != null && mSignaturePath.length() > 0) {
							if (validateCustomerIdInformation())
								makeAPICall();
						} else
							showToastMessage(getResources().getString(R.string.plz_sign));

					} else if (mMode_of_paymentSP != null
							&& !mMode_of_paymentSP.getSelectedItem().toString()
							.equals(getResources().getString(R.string.cash))) {
						if (mMode_of_paymentSP != null
								&& mMode_of_paymentSP.getSelectedItem().toString()
								.equals(getResources().getString(R.string.credit_card))) {

							// Credit card needs a terminal ID, a transaction reference without
							// special characters and a signature, checked in that order.
							if (paymentTerminalId.length() > 0) {
								if (transactionRefNumber.length() > 0) {
									if (!EzyTrakUtils.containsSpecialCharacter(transactionRefNumber)) {

										if (mSignaturePath != null && mSignaturePath.length() > 0) {
											if (validateCustomerIdInformation())
												makeAPICall();
										} else
											showToastMessage(getResources().getString(R.string.plz_sign));
									} else
										showToastMessage(getResources().getString(
												R.string.contains_special_character));

								} else
									showToastMessage(getResources().getString(R.string.enter_transaction_ref_no));
							} else {
								// Terminal ID Blank show Toast
								showToastMessage(getResources().getString(R.string.enter_terminal_id));
							}
						} else if (transactionRefNumber.length() > 0) {
							if (!EzyTrakUtils.containsSpecialCharacter(transactionRefNumber)) {
								if (mSignaturePath != null && mSignaturePath.length() > 0) {
									if (validateCustomerIdInformation())
										makeAPICall();
								} else
									showToastMessage(getResources().getString(R.string.plz_sign));
							} else
								showToastMessage(getResources().getString(R.string.contains_special_character));

						} else
							showToastMessage(getResources().getString(R.string.enter_transaction_ref_no));
					} else
						showToastMessage(getResources().getString(R.string.select_mode_of_payment));
				} else {
					showToastMessage(getResources().getString(R.string.amount_is_less));
					mTotal_amount_collected_valueET.setText("");
				}
			}

		}

	}

	private void makeAPICall() {

		MultiPickUpRequestModel multiPickUpRequestModel = getMultiPickUpRequestModel();

		List<NameValuePair> params = new LinkedList<NameValuePair>();
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
		// Index 0 is safe because getMultiPickUpRequestModel always adds exactly one status entry.
		String signatureImage = multiPickUpRequestModel.getPickupJobStatus().get(0).getSignatureImage();
		multiPickUpRequestModel.getPickupJobStatus().get(0).setSignatureImage(null);
		String printString = gson.toJson(multiPickUpRequestModel);
		params.add(new BasicNameValuePair("print", printString));
		multiPickUpRequestModel.getPickupJobStatus().get(0).setSignatureImage(signatureImage);
		String requestString = gson.toJson(multiPickUpRequestModel);

		params.add(new BasicNameValuePair("post", requestString));

		PickUpTaskHelper pickupTaskHelper = new PickUpTaskHelper(this);
		if (getIntent().hasExtra("is_eta_flow")) {
			pickupTaskHelper.makePickUpCall(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.ETA_MULTI_PICKUP_UPDATE),
					params);
		} else {
			pickupTaskHelper.makePickUpCall(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.MULTI_PICKUP_UPDATE), params);
		}

	}

	/**
	 * Builds a single status entry that covers every job with scanned items. Location comes from
	 * shared preferences and defaults to "0". The amount and payment mode are included only when
	 * the first same-customer job has a positive route total, the entered amount parses above zero
	 * and mPickupModel has a route amount.
	 */
	private MultiPickUpRequestModel getMultiPickUpRequestModel() {

		MultiPickUpRequestModel multiPickUpRequest = new MultiPickUpRequestModel();
		String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
		String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
		LocationModel location = new LocationModel();
		location.setLocationLatitude(latitude);
		location.setLocationLongitude(longitude);


		multiPickUpRequest.setTripReferenceId(EzyTrakUtils.getTripReferenceId());
		multiPickUpRequest.setLocation(location);
		multiPickUpRequest.setLoginID(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
		multiPickUpRequest.setTokenID(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
		multiPickUpRequest.setCountryCode(EzyTrakUtils.getCountryCode());
		multiPickUpRequest.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());

		ArrayList<PickupJobStatus> pickupJobStatusArrayList = new ArrayList<PickupJobStatus>();
		PickupJobStatus pickupJobStatus = new PickupJobStatus();

		// A rating of zero, meaning none given, is sent as "0".
		pickupJobStatus.setCustomerRating(String.valueOf(mRating));

		if (mSignaturePath != null)
			pickupJobStatus.setSignatureImage(EzyTrakUtils.getBase64Data(mSignaturePath));

		pickupJobStatus.setExpiryDate(mExpiryDate);
		pickupJobStatus.setPaymentTerminalID(mTerminal_id_valueET.getText().toString().trim());
		Double amount=0.0;
		if(mSameCustomerPickupModelList.get(0).getSelectRoutePickupAmount()!=null &&
				mSameCustomerPickupModelList.get(0).getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal()!=null) {
			if (Double.valueOf(mSameCustomerPickupModelList.get(0).getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal())
					> 0) {
				String collected = EzyTrakUtils.replaceCommas(mTotal_amount_collected_valueET.getText().toString().trim());
				if (collected != null && collected.length() > 0)
					amount = Double.valueOf(collected);
			}
		}
		if (mPickupModel.getSelectRoutePickupAmount() != null && amount > 0) {
			// The payment mode is sent as the spinner's description text; the mode ID goes only
			// onto the stored model in setPostData.
			pickupJobStatus.setPaymentMode(mMode_of_paymentSP.getSelectedItem().toString());
			pickupJobStatus.setAmount(String.valueOf(amount));
		}

		// A blank reference is sent as an explicit null because the serializer keeps nulls.
		if (mTransaction_number_valueET.getText() != null
				&& mTransaction_number_valueET.getText().toString().trim().length() > 0)
			pickupJobStatus.setTxnReference(mTransaction_number_valueET.getText().toString());
		else
			pickupJobStatus.setTxnReference(null);

		if (acknowledgmentAccptanceTimeStamp != null)
			pickupJobStatus.setDeclarationAcceptanceDatetime(acknowledgmentAccptanceTimeStamp);

		// setPostData copies the resized photo paths onto mPickupModel, which lets the check below
		// find photos. It runs on every submit so the stored list matches the current photos.
		setPostData();

		// Each photo path that setPostData copied onto the model is converted to Base64 for
		// upload.
		if (mPickupModel.getAttemptPhotoImageList() != null && mPickupModel.getAttemptPhotoImageList().size() > 0) {

			ArrayList<String> pickupAttemptPhotoImages = new ArrayList<String>();

			EzyTrakLogger.debug(TAG, "Get Pickup Attempt Photo Image List: " + mPickupModel.getAttemptPhotoImageList());
			for (int position = 0; position < mPickupModel.getAttemptPhotoImageList().size(); position++) {
				pickupAttemptPhotoImages.add(EzyTrakUtils.getBase64Data(mPickupModel.getAttemptPhotoImageList()
						.get(position)));
			}
			EzyTrakLogger.debug(TAG, "Pickup Convert Base64 Image Size: " + pickupAttemptPhotoImages);
			pickupJobStatus.setAttemptPhotoImageList(pickupAttemptPhotoImages);
		}

		List<PickupJobsArray> pickupJobsArray = new ArrayList<>();
		// Each job with at least one scanned item becomes one entry listing only its scanned item
		// numbers; for a job with items A, B and C where only B was scanned, the entry carries
		// ["B"].
		for (PickupModel pickupModel : mScannedPickupModels) {
			PickupJobsArray pickupJob = new PickupJobsArray();
			pickupJob.setPickupJobID(pickupModel.getPickupJobId());
			pickupJob.setOrderReferenceId(pickupModel.getOrderReferenceId());
			ArrayList<PickupItems> pickupItems = pickupModel.getPickupItems();
			List<String> itemsList = new ArrayList<>();

			for (PickupItems item : pickupItems)
				if (item.isScanned())
					itemsList.add(item.getPickupItemNumber());

			pickupJob.setItems(itemsList);
			pickupJobsArray.add(pickupJob);
		}

		// The quantity is the label text, which inflateSuccessItemsLayout set to the scanned
		// count.
		pickupJobStatus.setQty(mActual_qty_valueTV.getText().toString().trim());

		pickupJobStatus.setStatusID("LPO");
		pickupJobStatus.setStatusTimestamp(EzyTrakUtils.getDateTimeInUtc());
		pickupJobStatus.setPickupJobsArray(pickupJobsArray);
		pickupJobStatusArrayList.add(pickupJobStatus);

		// Setting List Of JobStatus To Model here
		multiPickUpRequest.setPickupJobStatus(pickupJobStatusArrayList);

		return multiPickUpRequest;
	}

	/**
	 * Copies the form state onto mPickupModel. It runs while the request is built and again in
	 * updatePickJobsInDB after the server accepts, so the locally saved job carries a fresh
	 * attempt time. The photo list on the model is replaced only when at least one photo exists;
	 * otherwise the earlier list stays.
	 */
	private void setPostData() {
		String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
		String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
		mPickupModel.setPickupJobStatus("LPO");
		mPickupModel.setPickupLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser()
				.getLoginPayloadUserCourierId());
		mPickupModel.setPickUpQtyCollected(mActual_qty_valueTV.getText().toString());
		mPickupModel.setPickAmountCollected(EzyTrakUtils.replaceCommas(mTotal_amount_collected_valueET.getText().toString().trim()));
		mPickupModel.setPickupPaymentMode(mMode_of_paymentSP.getSelectedItem().toString());
		mPickupModel.setPickUpPaymentModeId(mMasterPaymnetModeId);
		if (mTransaction_number_valueET.getText() != null
				&& mTransaction_number_valueET.getText().toString().trim().length() > 0)
			mPickupModel.setPickupTrxRefernce(mTransaction_number_valueET.getText().toString());
		else
			mPickupModel.setPickupTrxRefernce(null);

		if (mTerminal_id_valueET.getText() != null && mTerminal_id_valueET.getText().toString().trim().length() > 0)
			mPickupModel.setPickUpTermialId(mTerminal_id_valueET.getText().toString());
		else
			mPickupModel.setPickUpTermialId(null);

		// Copies into a new list, so later photo deletions do not change the list stored on the
		// model.
		if (mResizeImgPathList != null && mResizeImgPathList.size() > 0) {
			ArrayList<String> capturePhotos = new ArrayList<String>();

			for (String pickupPhoto : mResizeImgPathList) {
				capturePhotos.add(pickupPhoto);
			}
			if (capturePhotos.size() > 0)
				mPickupModel.setAttemptPhotoImageList(capturePhotos);
		}
		mPickupModel.setPickUpSignature(mSignaturePath);
		mPickupModel.setPickupCustomerRating(String.valueOf(mRating));
		mPickupModel.setPickUpAttemptDateTime(EzyTrakUtils.getDateTimeInUtc());
		mPickupModel.setPickupLatitude(latitude);
		mPickupModel.setPickupLongitude(longitude);
		mPickupModel.setExpiryDate(mExpiryDate);
		if (acknowledgmentAccptanceTimeStamp != null)
			mPickupModel.setDeclarationAcceptanceDatetime(acknowledgmentAccptanceTimeStamp);

		EzyTrakLogger.debug(TAG, "Get Capture Photo in Pickup Model: " + mPickupModel);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The saved language is applied again because the returning camera, scanner or signature
		// screen may have changed it.
		super.onActivityResult(requestCode, resultCode, data);
		EzyTrakLogger.debug(TAG, "onActivityResult");
		String langPref = EzyTrakUtils.loadLocale("Locale");
		EzyTrakUtils.changeLang(langPref);

		switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					// The signature path and the rating, which defaults to 0, are read from the
					// extras. back_pressed decides whether a confirmation toast is shown before
					// the signature preview is drawn.
					if (data.getExtras() != null) {
						Bundle bundle = data.getExtras();
						if (bundle.get("") != null) {
							String signaturePath = bundle.get("").toString();
							int rating = bundle.getInt("rating", 0);
							boolean isBackPressed = bundle.getBoolean("back_pressed");

							mSignaturePath = signaturePath;
							mRating = rating;
							EzyTrakLogger.debug(TAG, "Customer rating :" + mRating);

							if (mSignaturePath != null) {
								if (isBackPressed)
									Toast.makeText(MultiPickupSuccessfulActivity.this,
											getResources().getString(R.string.signature_success), Toast.LENGTH_SHORT).show();

								EzyTrakUtils.displayImageFromPath(signaturePath, mSignatureIv);
							}
						}
					}
				}
				break;

			case 2:
				if (resultCode == RESULT_OK) {
					ArrayList<String> barcodeList = data.getStringArrayListExtra("scan_Success");
					if (barcodeList != null && barcodeList.size() > 0 && requestCode == 2 && mScannedBarcodeList != null) {

						for (String barcodeResult : barcodeList)
							mScannedBarcodeList.add(barcodeResult);

						LinkedHashSet<String> nonDuplicateSet = new LinkedHashSet<String>();
						nonDuplicateSet.addAll(mScannedBarcodeList);
						mScannedBarcodeList.clear();
						mScannedBarcodeList.addAll(nonDuplicateSet);
						// Handle UI for items Here
						if (mSameCustomerPickupModelList != null && mSameCustomerPickupModelList.size() > 0)
							handleScannedBarcodeItemsUI(mScannedBarcodeList);
						else
							EzyTrakLogger.debug(TAG, "There no pickup jobs available to updated!");
					}
				}
				break;
			case CAMERA_ACTIVITY:
				// The image path is recorded whether or not the result carries extras; extras are
				// just logged.
				if (resultCode == RESULT_OK) {
					// The image path is added to mImgPathList before resizing; the worker uses
					// that list's size to choose the slot in the other two lists.
					if (data != null && data.getExtras() != null) {
						Bundle extras = data.getExtras();
						EzyTrakLogger.information(TAG, extras.toString());
					}
					if (mPhotoImageFile != null && mPhotoImageFile.getAbsolutePath() != null) {
						// Photo was written to the output file passed to the camera
						mImgPath = mPhotoImageFile.getAbsolutePath();
						mImgPathList.add(mImgPath);
						reSizeImageInThread(mImgPath);

					}
				}
				break;

		}
	}

	/**
	 * The resize and scaling run on the worker thread; the list and pager updates are posted to
	 * the main thread.
	 */
	private void reSizeImageInThread(final String imgPath) {

		Thread t = new Thread(new Runnable() {
			public void run() {
				// Orientation is read from the original file so the scaled preview can be turned
				// the right way.
				int mOrientation = ImageScaler.getExifInterfaceOrientation(imgPath);
				String resizedImagePath = EzyTrakUtils.getReSizeSDCardImage(imgPath, "POA");
				final File resizedImageFile = new File(resizedImagePath);
				Bitmap scaled = null;
				try {
					ImageScaler imgScaler = new ImageScaler(resizedImageFile, PICTURE_AWIDTH,
							PICTURE_AHEIGHT, mOrientation);
					scaled = imgScaler.getScaled();
				} catch (IOException e) {
					EzyTrakLogger.warning(TAG, e.toString());
				}
				final Bitmap bmpObj = scaled;
				runOnUiThread(new Runnable() {
					public void run() {
						// The slot is the index of the newest original path; with two photos
						// captured it is 1. A failed scale removes that original path, so the
						// three lists stay the same length.
						int currentIndex = 0;
						if (mImgPathList != null && mImgPathList.size() > 0) {
							currentIndex = mImgPathList.size() - 1;
						}
						if (bmpObj != null) {
							mResizeImgPathList.add(currentIndex, resizedImageFile.getAbsolutePath());
							mBitmapImgPathList.add(currentIndex, bmpObj);
							initViewPager();
						} else
							mImgPathList.remove(currentIndex);
					}
				});
			}
		});
		t.start();

	}

	/**
	 * Rebuilds the adapter over the bitmap list on each new photo, which resets the pager to the
	 * first page. The counter and arrows are set for page 1, and the page listener turns the
	 * 0-based page index into the 1-based position.
	 */
	private void initViewPager() {
		try {
			EzyTrakLogger.debug(TAG, "Get Image Path List: " + mImgPathList);
			EzyTrakLogger.debug(TAG, "Get Resize Image Path List: " + mResizeImgPathList);
			EzyTrakLogger.debug(TAG, "Get Bitmap Image Path List: " + mBitmapImgPathList);

			viewPagerAdapter = new MultiPickupSuccessfulViewPagerAdapter(MultiPickupSuccessfulActivity.this,
					mBitmapImgPathList);
			capturePhotoVp.setAdapter(viewPagerAdapter);

			currentImgPosition = 1;

			showArrowIndicator(currentImgPosition);

			if (mResizeImgPathList != null && mResizeImgPathList.size() > 0)
				updateImgCount(mResizeImgPathList, currentImgPosition);
			else
				imgCountTv.setText(getResources().getString(R.string.empty));

			capturePhotoVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// update image count here.
					currentImgPosition = position + 1;
					updateImgCount(mResizeImgPathList, currentImgPosition);
					showArrowIndicator(currentImgPosition);

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});

		} catch (Exception e) {
			EzyTrakLogger.debug(TAG, "View Pager Error: " + e);
		}
	}

	/**
	 * With fewer than two photos both arrows are hidden. With n photos, page 1 shows only "next",
	 * page n only "previous" and pages in between show both; for three photos page 2 shows both.
	 */
	private void showArrowIndicator(int position) {
		EzyTrakLogger.debug(TAG, "Current Scrolled Position: " + position);
		if (mResizeImgPathList.size() >= 2) { // list size more than 1

			if (position == 1) { // selected 1st position
				imgPrevIv.setVisibility(View.GONE);
				imgNextIv.setVisibility(View.VISIBLE);
			} else if (position != 1 && position != mResizeImgPathList.size()) {
				imgPrevIv.setVisibility(View.VISIBLE);
				imgNextIv.setVisibility(View.VISIBLE);
			} else if (position == mResizeImgPathList.size()) {
				imgPrevIv.setVisibility(View.VISIBLE);
				imgNextIv.setVisibility(View.GONE);
			} else {
				imgPrevIv.setVisibility(View.GONE);
				imgNextIv.setVisibility(View.GONE);
			}

		} else {
			imgPrevIv.setVisibility(View.GONE);
			imgNextIv.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes a 0-based index and removes the resized file and the same entry from all three lists.
	 * The shown position is then clamped to the new count: with three photos, on page 3, deleting
	 * index 2 leaves two photos and position 2. Deleting the only photo leaves position 0 of 0.
	 */
	public void deleteImage(int selectedPosition) {
		EzyTrakLogger.debug(TAG, "Get Selected Position: " + selectedPosition);
		EzyTrakUtils.deleteFile(mResizeImgPathList.get(selectedPosition));
		mImgPathList.remove(selectedPosition);
		mResizeImgPathList.remove(selectedPosition);
		mBitmapImgPathList.remove(selectedPosition);
		if (currentImgPosition > mResizeImgPathList.size())
			currentImgPosition = mResizeImgPathList.size();

		showArrowIndicator(currentImgPosition);

		EzyTrakLogger.debug(TAG, "Update Original Photo List: " + mImgPathList);
		EzyTrakLogger.debug(TAG, "Update Resize Photo List: " + mResizeImgPathList);
		EzyTrakLogger.debug(TAG, "Update Bitmap Photo List: " + mBitmapImgPathList);

		updateImgCount(mResizeImgPathList, currentImgPosition);
		capturePhotoVp.getAdapter().notifyDataSetChanged();

	}

	/**
	 * Deletes only the resized files, then empties the three lists and resets the counter and
	 * arrows to position 0.
	 */
	private void deleteImagesFromSDCard() {
		EzyTrakLogger.debug(TAG, "deleteImagesFromSDCard start");
		for (String path : mResizeImgPathList)
			EzyTrakUtils.deleteFile(path);
		mImgPathList.clear();
		mResizeImgPathList.clear();
		mBitmapImgPathList.clear();
		updateImgCount(mResizeImgPathList, defaultImgPosition);
		showArrowIndicator(defaultImgPosition);
		capturePhotoVp.getAdapter().notifyDataSetChanged();

		EzyTrakLogger.debug(TAG, "deleteImagesFromSDCard end");
	}

	/**
	 * The 1-based position and the total go into the pagination format string.
	 */
	private void updateImgCount(ArrayList<String> resizeImgPathList, int count) {
		final String paginationText = String.format(getResources().getString(R.string.image_pagination),
				count, resizeImgPathList.size());
		imgCountTv.setText(paginationText);
	}

	/**
	 * Each barcode is first looked up by item number in the jobs' items, and the first job holding
	 * it has the item flagged scanned and existing. A barcode that matches no job is handled as
	 * follows: one containing "--" raises the not-part-of-multi-item flag; one already accepted as
	 * ad hoc raises the "already present" flag; any other is added to the pending ad hoc list
	 * unless it is already there. One alert is then chosen in that priority and the rows are
	 * rebuilt.
	 */
	private void handleScannedBarcodeItemsUI(ArrayList<String> scannedBarcodeList) {
		EzyTrakLogger.debug(TAG, "Size :" + scannedBarcodeList.toString());
		PickupItems scannedItem;
		boolean isItemInList, isAdhockAlert = false;
		PickupItems adhockPickupItems;
		int adhocListSize;
		boolean isPresentInPreviousAdhoc = false;
		for (int i = 0; i < scannedBarcodeList.size(); i++) {
			isItemInList = false;
			scannedItem = new PickupItems();
			scannedItem.setPickupItemNumber(scannedBarcodeList.get(i));
			for (PickupModel pickupModel : mSameCustomerPickupModelList) {
				// The probe item carries only the number, so contains and indexOf depend on
				// PickupItems.equals matching by number.
				if (pickupModel.getPickupItems().contains(scannedItem)) {
					EzyTrakLogger.debug(TAG, "Job ID :" + pickupModel.getPickupJobId() + " has scanned item "
							+ scannedItem.getPickupItemNumber());
					pickupModel.getPickupItems().get(pickupModel.getPickupItems().indexOf(scannedItem)).setScanned(true);
					pickupModel.getPickupItems().get(pickupModel.getPickupItems().indexOf(scannedItem)).setExists(true);
					isItemInList = true;
					break;
				}
			}
			if (!isItemInList) {
				if (!scannedBarcodeList.get(i).contains("--")) {
					isPresentInPreviousAdhoc = false;
					if (mFinalAdhockPickupItems != null && mFinalAdhockPickupItems.size() > 0) {
						for (PickupItems items : mFinalAdhockPickupItems) {
							if (items.getPickupItemNumber().equalsIgnoreCase(scannedBarcodeList.get(i))) {
								isPresentInPreviousAdhoc = true;
								isPresentInAdhoc = true;
								// A repeat of an accepted item clears the new-item alert flag, so
								// in a batch holding a new number followed by an accepted number
								// only the "already present" alert is shown.
								isAdhockAlert = false;
								break;
							}
						}
					}
					if (!isPresentInPreviousAdhoc) {
						// With an empty pending list the item is added at once. Otherwise the loop
						// adds it at the last index if nothing matched: pending [X] and scan Y
						// checks j = 0, finds no match, j is the last index, and Y is added.
						if (mAdhockPickupItems != null && mAdhockPickupItems.size() == 0) {
							adhockPickupItems = new PickupItems();
							adhockPickupItems.setAdhock(true);
							adhockPickupItems.setPickupItemNumber(scannedBarcodeList.get(i));
							mAdhockPickupItems.add(adhockPickupItems);
							isAdhockAlert = true;
						} else if (mAdhockPickupItems != null) {
							adhocListSize = mAdhockPickupItems.size();
							for (int j = 0; j < adhocListSize; j++) {
								if (mAdhockPickupItems.get(j).getPickupItemNumber()
										.equals(scannedBarcodeList.get(i))) {
									isPresentInAdhoc = true;
									isAdhockAlert = false;
									break;
								} else if (j == adhocListSize - 1) {
									adhockPickupItems = new PickupItems();
									adhockPickupItems.setAdhock(true);
									adhockPickupItems.setPickupItemNumber(scannedBarcodeList.get(i));
									mAdhockPickupItems.add(adhockPickupItems);
									isAdhockAlert = true;
								}
							}
						}
					}
				} else if (scannedBarcodeList.get(i).contains("--")) {
					isNotPartOfMultiItem = true;
					mNotPartOfMultiItemNumber = scannedBarcodeList.get(i);

				}
			}
		}
		if (isAdhockAlert && !isNotPartOfMultiItem) {
			showAlertMessage(getResources().getString(R.string.empty),
					getResources().getString(R.string.adhock_item_message), getResources().getString(R.string.ok));
		} else if (isNotPartOfMultiItem) {
			showMultiItemAlertMessage(getResources().getString(R.string.not_part_of_multiitem_title), getResources()
					.getString(R.string.the_item) + mNotPartOfMultiItemNumber + getResources().getString(R.string.not_part_of_multiitem_msg),
					getResources().getString(R.string.ok));

		} else if (isPresentInAdhoc) {
			isPresentInAdhoc = false;
			showAlertMessage(getResources().getString(R.string.empty),
					getResources().getString(R.string.items_present_adhoc), getResources().getString(R.string.ok));
		}

		inflateSuccessItemsLayout(mSameCustomerPickupModelList);
	}

	/**
	 * Not cancelable, and OK also finishes the activity, so a scan from outside this customer's
	 * items ends the screen without submitting.
	 */
	public void showMultiItemAlertMessage(String title, String message, String buttonText) {
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false).setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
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
	 * Every validation toast enables the submit button again, so the courier can correct the form
	 * and retry.
	 */
	private void showToastMessage(String toastText) {
		enableSuccessfulSubmitButton();
		Toast.makeText(MultiPickupSuccessfulActivity.this, toastText, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Copies the customer and pickup details from the opened job into a new model whose items are
	 * the accepted ad hoc items, with their count as the collected quantity, and opens the ad hoc
	 * pickup screen flagged as coming from a multi pickup.
	 */
	private void setAdhocPickupDetails() {
		PickupModel mAdhocPickupDetailsModel = new PickupModel();
		mAdhocPickupDetailsModel.setCallerName(mPickupModel.getCallerName());
		mAdhocPickupDetailsModel.setCallerPhone(mPickupModel.getCallerPhone());
		mAdhocPickupDetailsModel.setCustomerAccountNumber(mPickupModel.getCustomerAccountNumber());
		mAdhocPickupDetailsModel.setCustomerCostCenter(mPickupModel.getCustomerCostCenter());
		mAdhocPickupDetailsModel.setCustomerName(mPickupModel.getCustomerName());
		mAdhocPickupDetailsModel.setDeliveryAddress(mPickupModel.getDeliveryAddress());
		mAdhocPickupDetailsModel.setDeliveryAddressUnitNo(mPickupModel.getDeliveryAddressUnitNo());
		mAdhocPickupDetailsModel.setDeliveryAddressZip(mPickupModel.getDeliveryAddressZip());
		mAdhocPickupDetailsModel.setDeliveryCompany(mPickupModel.getDeliveryCompany());
		mAdhocPickupDetailsModel.setDeliveryContactNumber(mPickupModel.getDeliveryContactNumber());
		mAdhocPickupDetailsModel.setDeliveryName(mPickupModel.getDeliveryName());
		mAdhocPickupDetailsModel.setPickAmountCollected(mPickupModel.getPickAmountCollected());
		mAdhocPickupDetailsModel.setPickupAddress(mPickupModel.getPickupAddress());
		mAdhocPickupDetailsModel.setPickupAddressUnitNo(mPickupModel.getPickupAddressUnitNo());
		mAdhocPickupDetailsModel.setPickupAddressZip(mPickupModel.getPickupAddressZip());
		mAdhocPickupDetailsModel.setPickUpAttemptDateTime(mPickupModel.getPickUpAttemptDateTime());
		mAdhocPickupDetailsModel.setPickupItems(mFinalAdhockPickupItems);
		mAdhocPickupDetailsModel.setPickupCompanyName(mPickupModel.getPickupCompanyName());
		mAdhocPickupDetailsModel.setPickupContactNumber(mPickupModel.getPickupContactNumber());
		mAdhocPickupDetailsModel.setPickupContactPersonName(mPickupModel.getPickupContactPersonName());
		mAdhocPickupDetailsModel.setPickupCustomerRating(mPickupModel.getPickupCustomerRating());
		mAdhocPickupDetailsModel.setPickupDocketNumber(mPickupModel.getPickupDocketNumber());
		mAdhocPickupDetailsModel.setPickupFromDatetime(mPickupModel.getPickupFromDatetime());
		mAdhocPickupDetailsModel.setPickUpQtyCollected(String.valueOf(mFinalAdhockPickupItems.size()));
		mAdhocPickupDetailsModel.setPickupServiceTypeId(mPickupModel.getPickupServiceTypeId());

		Intent adhocIntent = new Intent(MultiPickupSuccessfulActivity.this, AdhocPickupActivity.class);
		adhocIntent.putExtra("result_data", mAdhocPickupDetailsModel);
		adhocIntent.putExtra("is_from_multi_pickup", true);
		startActivity(adhocIntent);
	}

	/**
	 * Yes opens the ad hoc screen with details copied from this job; No opens it empty. Both check
	 * the connection again at tap time and finish this activity.
	 */
	public void showAdhocPickupAlert(String title, String message, String positiveBt, String negativeBt) {
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false).setPositiveButton(positiveBt, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					if (EzyTrakUtils.isNetworkConnectionAvailable(MultiPickupSuccessfulActivity.this)) {
						dialog.dismiss();
						setAdhocPickupDetails();
						finish();
					} else
						showToastMessage(getResources().getString(R.string.offline_mode));
				}
			}).setNegativeButton(negativeBt, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {

					if (EzyTrakUtils.isNetworkConnectionAvailable(MultiPickupSuccessfulActivity.this)) {
						dialog.dismiss();
						Intent adhocIntent = new Intent(MultiPickupSuccessfulActivity.this, AdhocPickupActivity.class);
						startActivity(adhocIntent);
						finish();
					} else
						showToastMessage(getResources().getString(R.string.offline_mode));
				}
			}).setMessage(message).setTitle(title);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

	private void retreiveMasterModeOfPayments() {
		MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
		masterDataTaskHelper.retreiveMasterModeOfPayments();
	}

	@Override
	public void processNotification(int type, NotificationPayloadRequestModel payloadRequestModel) {
		// Pickup and cancel pickup notifications
		if (type == 140 || type == 150) {
			for (int i = 0; i < payloadRequestModel.getNotificationPayloadItems().size(); i++) {
				if (mPickupModel.getPickupJobId().equals(
						payloadRequestModel.getNotificationPayloadItems().get(i).getNotificationPayloadItemsNumber())) {
					EzyTrakLogger.debug(TAG, "Process Notification :"
							+ payloadRequestModel.getNotificationPayloadItems().get(i)
							.getNotificationPayloadItemsNumber());
					startPickUpActivity(true);
				}
			}
		}
	}

	@Override
	public void onNetworkChange(boolean status) {
		super.onNetworkChange(status);
		updateNavBar(status);

	}

	@Override
	protected void onResume() {
		// Registered before super.onResume so that the entry under TAG points to this live
		// instance.
		getmContextRef().put(TAG, this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		getmContextRef().remove(TAG);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		EzyTrakLogger.debug(TAG, "onBackPressed()");
		// The true flag makes Yes clear the entered data and finish; No keeps the screen.
		showAlertMessage(R.string.empty, R.string.back_confirm_message, R.string.yes, R.string.no, true);
	}

	/**
	 * Yes always clears the entered data, which deletes captured photos. Only a back-press dialog
	 * also resets PickupActivity.isOnNewIntent and finishes.
	 */
	public void showAlertMessage(int title, int message, int buttonPositive, int buttonNegative, boolean isBackPress){
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
			.setPositiveButton(getString(buttonPositive), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// Yes
					clearAllEnteredData();
					if(isBackPress) {
						PickupActivity.isOnNewIntent = false;
						finish();
					}
					dialog.dismiss();
				}
			}).setNegativeButton(getString(buttonNegative), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// No
					dialog.dismiss();
				}
			}).setMessage(getString(message)).setTitle(getString(title));
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();

		}
	}

	/**
	 * Past dates cannot be picked. For a card, the picker's day field is looked up through the
	 * system "day" identifier and hidden, leaving month and year.
	 */
	private void openCalender() {
		Calendar mCurrentCal = Calendar.getInstance();
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog pickerDialog = new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		pickerDialog.getDatePicker().setMinDate(mCurrentCal.getTimeInMillis());
		// For CreditCard Type
		if (mIsCreditCardSelected) {
			pickerDialog
					.getDatePicker()
					.findViewById(
							Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);

		}
		pickerDialog.show();
	}

	/**
	 * mDay and mMonth are fields of this anonymous listener and are overwritten on each pick.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		public String mDay = null, mMonth = null;

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			// Card Type
			if (mIsCreditCardSelected) {

				// A card expires on the last day of the chosen month: month index 1 in a non-leap
				// year gives day 28 and month "02". The view shows only month and year.
				Calendar mCal = Calendar.getInstance();
				mCal.set(Calendar.MONTH, monthOfYear);
				mCal.set(Calendar.YEAR, year);
				mCal.set(Calendar.DATE, mCal.getActualMaximum(Calendar.DATE));

				if ((monthOfYear + 1) >= 10)
					mMonth = monthOfYear + 1 + "";
				else
					mMonth = "0" + (monthOfYear + 1);

				mDay = mCal.get(Calendar.DAY_OF_MONTH) + "";

				mExpiryDate = mDay + mMonth + year + " 00:00:00";
				mCustIdExpiryDateValueTV.setText(mMonth + "/" + year);
			} else {

				// Day and month are padded to two digits; day 7 of month index 8 gives "07/09/"
				// followed by the year.
				if (dayOfMonth >= 10)
					mDay = dayOfMonth + "";
				else
					mDay = "0" + (dayOfMonth);

				if ((monthOfYear + 1) >= 10)
					mMonth = monthOfYear + 1 + "";
				else
					mMonth = "0" + (monthOfYear + 1);

				mCustIdExpiryDateValueTV.setText(mDay + "/" + mMonth + "/" + year);

				mExpiryDate = mDay + mMonth + year + " 00:00:00";
			}
		}

	};

	/**
	 * The ID checks run only for shipper type 1 with the ID section visible: a primary ID of at
	 * least four trimmed characters, an issuing authority, a picked expiry date, and a secondary
	 * ID type and a number of at least four characters when the chosen ID type needs them. The
	 * photo count must then be between one and three. Each failure shows a toast and returns
	 * false.
	 */
	public boolean validateCustomerIdInformation() {
		if (mPickupModel.getShipperType() == 1 && mCustomerIdLayout.getVisibility() == View.VISIBLE) {
			if (mCustomerIdnumberET.getText() == null
					|| mCustomerIdnumberET.getText().toString().trim().length() == 0
					|| mCustomerIdnumberET.getText().toString().trim().length() < 4) {
				showToastMessage(getResources().getString(R.string.plz_enter_primary_id_number));
				return false;
			} else if (mCustomerIssuingAuthorityET.getText() == null
					|| mCustomerIssuingAuthorityET.getText().toString().trim().length() == 0) {
				showToastMessage(getResources().getString(R.string.plz_enter_issuing_authority));
				return false;
			} else if (mCustIdExpiryDateValueTV.getText().toString()
					.equals(getResources().getString(R.string.customer_id_expiry_date_hint))
					|| mCustIdExpiryDateValueTV
					.getText()
					.toString()
					.equals(getResources().getString(R.string.customer_creditcard_expiry_date_hint))) {
				showToastMessage(getResources().getString(R.string.plz_enter_expiry_date));
				return false;
			}

			if (((MasterRACAIDTypes) mCustomerIdTypeSP.getSelectedItem()).isSecondaryIDRequeired()) {
				if (mCustomerSecondaryIdTypeET.getText() == null
						|| mCustomerSecondaryIdTypeET.getText().toString().trim().length() == 0) {
					showToastMessage(getResources().getString(R.string.plz_enter_secondary_id_type));
					return false;
				} else if (mCustomerSecondaryIdNumberET.getText() == null
						|| mCustomerSecondaryIdNumberET.getText().toString().trim().length() == 0
						|| mCustomerSecondaryIdNumberET.getText().toString().trim().length() < 4) {
					showToastMessage(getResources().getString(R.string.plz_enter_secondary_number_type));
					return false;
				}
			}
		}
		if (mResizeImgPathList == null || mResizeImgPathList.isEmpty()) {
			showToastMessage(getResources().getString(R.string.pickup_successful_capture_photo));
			return false;
		} else if (mResizeImgPathList != null && mResizeImgPathList.size() > 3) {
			showToastMessage(getResources().getString(R.string.maximum_photo_allow_exceed));
			return false;
		}
		return true;
	}

	/**
	 * For shipper type 1 the RACA ID types are requested first, and their result handler calls
	 * setData; other shipper types go to setData at once, so each path fills the screen once.
	 */
	public void fetchRACAIdTypesList() {
		if (mPickupModel.getShipperType() == 1) {
			MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
			masterDataTaskHelper.retrieveAllRACAIdType();
		} else
			setData(mPickupModel);
	}


	private void stopOnGoingProgressBar() {
		// A new helper instance is created only to stop the running progress indicator.
		MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
		masterDataTaskHelper.stopRunningProgress();
	}

	private void getSameCustomerPickupJobs(PickupModel pickupModel) {
		String customerAccNo = pickupModel.getCustomerAccountNumber();
		String pickupAddZip = pickupModel.getPickupAddressZip();
		EzyTrakLogger.debug(TAG, "Customer Acc :" + customerAccNo + " : Sender ZIP :" + pickupAddZip);
		SuccessfulPickupTaskHelper successfulPickupTaskHelper = new SuccessfulPickupTaskHelper(this);
		successfulPickupTaskHelper.retrieveSameCustomerPickupJobs(customerAccNo, pickupAddZip);
	}

	/**
	 * Enables submit again. Items whose number matches a conflict entry, ignoring case, get the
	 * invalid flag. Dismissing the error popup rebuilds the rows, so those items turn red with
	 * remove buttons and submit stays blocked until they are removed. Without conflict details the
	 * generic failure alert is shown.
	 */
	private void checkResponseData(MultiPickUpResponseModel multiPickUpResponseModel) {
		enableSuccessfulSubmitButton();

		if (multiPickUpResponseModel != null && multiPickUpResponseModel.isMismatchOrConflictItemExist()) {
			List<MismatchOrConflictItem> conflictItem = multiPickUpResponseModel.getMismatchOrConflictItem();

			for (MismatchOrConflictItem mismatchOrConflictItem : conflictItem) {
				boolean breakLoop = false;
				for (int i = 0; i < mSameCustomerPickupModelList.size(); i++) {
					ArrayList<PickupItems> pickupItemsList = mSameCustomerPickupModelList.get(i).getPickupItems();
					for (PickupItems pickupItems : pickupItemsList) {
						if (mismatchOrConflictItem.getMismatchOrConflictItemItemNumber().equalsIgnoreCase(
								pickupItems.getPickupItemNumber())) {
							pickupItems.setInvalid(true);
							breakLoop = true;

						}
						if (breakLoop) {
							break;
						}

					}
				}
			}

			Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
			EzyTrakUtils.showErrorPopup(dialog, this, conflictItem, getString(R.string.title_pickup_failed),
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
							inflateSuccessItemsLayout(mSameCustomerPickupModelList);
						}
					});
		} else {
			showAlertMessage(getString(R.string.empty), getString(R.string.error_msg_pick_failed),
					getString(R.string.ok_btn_txt));
		}
	}

	public void stopProgressBar() {
		PickUpTaskHelper pickUpTaskHelper = new PickUpTaskHelper(this);
		pickUpTaskHelper.stopRunningProgress();
	}

	public void updatePickJobsInDB() {
		// setPostData runs again so the saved job carries this moment's attempt time and form
		// values; the save result returns under DB_UPDATE_PICKUP and leads to updateUI.
		setPostData();
		final PickUpTaskHelper pickUpTaskHelper = new PickUpTaskHelper(this);
		pickUpTaskHelper.updatePickUpInDB(mPickupModel, mScannedPickupModels);
		EzyTrakLogger.information(TAG, mPickupModel.toString() + "item list" + mScannedPickupModels.toString());
	}

	/**
	 * Runs after the local save. With accepted ad hoc items, the form is hidden and the ad hoc
	 * option panel shows the job ID with a success message. Otherwise the planned orders just
	 * completed are removed from the unattempted list and the screen navigates with getTrip true.
	 */
	private void updateUI() {
		stopProgressBar();
		EzyTrakLogger.information(TAG, "Successfully updated pickup data to DB");
		showToastMessage(getString(R.string.pickup_successful_toast));

		if (mFinalAdhockPickupItems != null && mFinalAdhockPickupItems.size() > 0) {
			mScroll_RL.setVisibility(View.GONE);
			mAdhoc_optionRL.setVisibility(View.VISIBLE);
			mPickup_job_noTV.setText(mPickupModel.getPickupJobId()
					+ getResources().getString(R.string.pikcup_successful));
		} else {
			removeItemsFromUnAttemptedList();
			startPickUpActivity(true);
		}
	}

	/**
	 * In the ETA flow it returns to the run sheet with CLEAR_TOP, adding the completion extras
	 * when getTrip is true; otherwise it opens the pickup listing. This activity always finishes.
	 */
	private void startPickUpActivity(boolean getTrip) {
		Intent showMyWorkIntent;
		if (getIntent().hasExtra("is_eta_flow")) {
			showMyWorkIntent = new Intent(MultiPickupSuccessfulActivity.this, RunSheetActivity.class);
			showMyWorkIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			if(getTrip) {
				showMyWorkIntent.putExtra("order_completed", true);
				showMyWorkIntent.putExtra("is_pickup_flow", true);
			}

		} else {
			showMyWorkIntent = new Intent(MultiPickupSuccessfulActivity.this, PickupActivity.class);
		}

		startActivity(showMyWorkIntent);
		finish();
	}
	/**
	 * Only scanned jobs with planned status 1 and an order reference are collected, with their ETA
	 * coordinates parsed as doubles; nothing is sent when none qualify.
	 */
	private void removeItemsFromUnAttemptedList(){
		ArrayList<UnAttemptedOrder> list = new ArrayList<>();
		for (PickupModel model : mScannedPickupModels) {
			if(model.getPlannedStatus() == 1 && model.getOrderReferenceId()!=null){
				UnAttemptedOrder order = new UnAttemptedOrder();
				order.setOrderReferenceId(model.getOrderReferenceId());
				order.setLatitude(Double.valueOf(model.getEtaLatitude()));
				order.setLongitude(Double.valueOf(model.getEtaLongitude()));
				list.add(order);
			}

		}
		if (list.size()>0){
			EzyTrakUtils.removeAttemptedItemsFromList(list);
		}
	}

	/**
	 * Used by showToastMessage, the validation failures and checkResponseData, so the courier can
	 * retry after any rejected submit.
	 */
	public void enableSuccessfulSubmitButton() {
		mSuccess_pickup_submit_Btn.setEnabled(true);
	}

	public void disableSuccessfulSubmitButton() {
		mSuccess_pickup_submit_Btn.setEnabled(false);
	}
}
