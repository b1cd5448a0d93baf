/*
 * Records the successful completion of one pickup job. The job arrives as a serialized PickupModel
 * in the intent. Payment modes are loaded first, and for country code CP ID types as well, before
 * setData fills the form and draws the item rows. Scans, photos, signature and payment fields all
 * write into the shared mPickupModel. Submit runs validateEnteredData,
 * validateCustomerIdInformation and setPostData before sendSuccessPickupData posts JSON. Result
 * code 0 leads to a local database update whose callback returns to the source list or offers an
 * adhoc pickup, while conflict codes mark items invalid and redraw them.
 */
package com.garverio.ezytrak.pickup.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.garverio.ezytrak.pickup.adapter.SuccessfulPickupViewPagerAdapter;
import com.garverio.ezytrak.pickup.barcode.SuccessfulPickupScanActivity;
import com.garverio.ezytrak.pickup.bluetoothscanner.SuccessfulPickupBluetoothScanner;
import com.garverio.ezytrak.pickup.taskhelper.PickUpTaskHelper;
import com.garverio.ezytrak.requestmodels.LoginLocationRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.PickupCompletedRequestModel;
import com.garverio.ezytrak.requestmodels.PickupJobStatusRequestModel;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Results delivered under DataReceivedListener all enter through dataReceived, and connectivity
 * changes reach onNetworkChange. Most state lives in instance fields shared by the click handlers,
 * the activity-result handler and those callbacks. All of them read and change the single
 * mPickupModel taken from the intent.
 */
public class SuccessfulPickupActivity extends BaseActivity implements
		DataReceivedListener, NetworkStateChangeListener {

	/**
	 * Used as the log tag and also as the key under which onResume registers this instance in
	 * BaseActivity's context map and onDestroy removes it, so renaming the class changes that key.
	 */
	public final String TAG = SuccessfulPickupActivity.class.getSimpleName();

	/**
	 * Request code for the camera capture. The signature screen uses the literal 1 and the
	 * scanners use PICKUP_BARCODE_ACTIVITY (2); the three values must stay distinct because
	 * onActivityResult switches on them.
	 */
	public static final int CAMERA_ACTIVITY = 3;

	private Button mAdhoc_pickupBtn;
	private Button mPickup_listingBtn;
	/**
	 * Payment mode id of the current spinner choice, written by mItemSelectedListener from
	 * mMasterPaymentModes at the selected position and copied into the model by setPostData. It
	 * stays null until the spinner reports its first selection.
	 */
	protected String mMasterPaymnetModeId;
	private TextView mCourierUseridTV;
	private TextView mRoute_idTV;
	private TextView mTitleTv;
	private TextView mDayDateTextView;
	private RelativeLayout mScroll_RL;
	private TextView mItemCountTV;
	private TextView mItemNoTV;
	private TextView mDollerIV;
	private TextView mAddressTV;
	private TextView mTimeDateFromTV;
	private TextView mTimeDateToTV;
	private LinearLayout mSuccess_pickup_itemsLL;
	private LinearLayout mScanBtnLL;
	private TextView mService_type_valueTV;
	private TextView mItem_type_valueTV;
	private TextView item_typeTV;
	private TextView item_divider;
	private TextView item_value_divider;
	private TextView mActual_qty_valueTV;
	private EditText mTotal_amount_collected_valueET;
	private EditText mTerminal_id_valueET;
	private EditText mTransaction_number_valueET;
	private ImageView mSignatureIv;

	private LinearLayout mAdhoc_option_buttonLL;
	private Button mScan_button;
	/**
	 * Items the courier accepted as adhoc through a row's accept control; they are taken out of
	 * the planned list. A non-empty list makes the save callback show the adhoc option panel,
	 * setAdhocPickupDetails hands them to the adhoc screen, and handleScannedBarcodeItemsUI checks
	 * it so a rescan of an accepted item is reported rather than added again.
	 */
	private ArrayList<PickupItems> mAdhockPickupItems = new ArrayList<PickupItems>();

	private View mSuccessful_items_row;
	private LinearLayout mItem_idLL;
	private TextView mSuccess_pickup_item_idTV;
	private TextView mDividerTV;
	private LinearLayout mSuccess_adhock_itemLL;
	private Button mSuccess_pickup_cancel_Btn;
	private Button mSuccess_pickup_submit_Btn;
	private RelativeLayout mAdhoc_optionRL;
	private TextView mAdhock_acceptTV;
	/**
	 * Count of scanned rows, recomputed from zero on every redraw of the item list. Each scanned
	 * row also writes the running count into mActual_qty_valueTV, and setPostData reads the
	 * quantity from that text view, not from this field.
	 */
	int mActualPickupQty = 0;

	private TextView mTotal_amount_collectedTV;
	private TextView mTransaction_numberTV;
	private TextView mTerminal_idTV;
	private TextView mPickup_job_noTV;
	private TextView mMop_divider;
	private TextView mTerminal_divider;
	private TextView mTranx_divider;
	private TextView mAmnt_collected_divider;
	private TextView mAdhock_removeTV;
	private TextView mTotal_amount_collect_valueTV;
	private TextView mMode_paymentTV;
	private Spinner mMode_of_paymentSP;
	private LoginModel mLoginModel;
	/**
	 * Target file for the current camera capture, created in the POA directory before the camera
	 * starts and read back when CAMERA_ACTIVITY returns.
	 */
	private File mPhotoImageFile;
	/**
	 * Path of the signature image returned by the signature screen. Each branch of
	 * validateEnteredData that can reach setPostData first requires it to be non-empty, and
	 * sendSuccessPickupData base64-encodes the file it points to.
	 */
	private String mSignaturePath;
	/**
	 * Customer rating from the signature screen, where 0 means none; only a non-zero value is
	 * passed back when the signature screen is reopened. setPostData sends it as text, so a
	 * missing rating is sent as 0.
	 */
	private int mRating = 0;
	private LinearLayout mPayment_infoLL;
	/**
	 * Payment modes loaded from the master table. setDataToSpinner adds their descriptions in list
	 * order, so a spinner position is also an index into this list, which mItemSelectedListener
	 * relies on.
	 */
	private ArrayList<MasterPaymentModes> mMasterPaymentModes;
	private String mImgPath;
	private PickupModel mPickupModel;

	private LinearLayout mRoute_LL;
	private LinearLayout mCourier_route_toplayout;

	/**
	 * Set by handleScannedBarcodeItemsUI when a scanned barcode containing -- matches no planned
	 * item; together with mNotPartOfMultiItemNumber it drives the alert whose button finishes the
	 * screen.
	 */
	private boolean isNotPartOfMultiItem = false;
	private String mNotPartOfMultiItemNumber;
	/**
	 * isAdhockAlert marks that the latest scan added an unknown plain barcode as an adhoc row;
	 * isPresentInAdhoc marks a rescan of an item already accepted as adhoc. Both decide which
	 * alert handleScannedBarcodeItemsUI shows.
	 */
	private boolean isAdhockAlert = false;
	private boolean isPresentInAdhoc = false;
	/**
	 * Barcodes the scanner screens are told about through the scanned_barcodes extra. Both redraw
	 * methods append to it (scanned and adhoc rows, or every collected row). The adhoc accept and
	 * remove actions clear it so the next redraw rebuilds it from the remaining rows.
	 */
	private ArrayList<String> previousScannedBarcodes = new ArrayList<String>();
	private static final int PICKUP_BARCODE_ACTIVITY = 2;
	private TextView imgCountTv;
	private ViewPager capturePhotoVp;
	private ImageView imgPrevIv;
	private ImageView imgNextIv;
	private LinearLayout imgCountLl;
	private Button capturePhotoBtn;

	/**
	 * True while the chosen primary ID type is a credit card, as decided by
	 * updateVisiblityAccordingToPrimaryIdType. It hides the day field in openCalender and makes
	 * dateSetListener store the month's last day instead of the picked day.
	 */
	private boolean mIsCreditCardSelected = false;
	private TextView mCustIdExpiryDateValueTV;
	private LinearLayout mCustomerIdLayout;
	private Spinner mCustomerIdTypeSP;
	private EditText mCustomerIdnumberET;
	private EditText mCustomerIssuingAuthorityET;
	private EditText mCustomerSecondaryIdNumberET;
	private EditText mCustomerSecondaryIdTypeET;
	private LinearLayout mSecondaryIdInfoLL;
	private LinearLayout mCustomerIdIssuingAuthorityLL;
	private TextView mAcknowledgementHeaderLineTV;
	CheckBox mAcknowledgmentCB;
	/**
	 * UTC time at which the acknowledgement box was ticked, or null after it is unticked.
	 * setPostData copies it into the model only when non-null.
	 */
	private String acknowledgmentAccptanceTimeStamp = null;
	private LinearLayout mPickupSpecialInstructionLL;
	private TextView mPickupSpecialInstructionTV;

	/**
	 * Accepted collected amount: either 0 or digits without a leading zero, optionally followed by
	 * a dot and at most two decimals. For example 0.00, 12 and 12.5 match, while 012 and 1.234 do
	 * not; 12. also matches because zero decimals are allowed.
	 */
	private static final String NUMBER_DECIMAL_REGEX = "^([1-9]\\d*|0)(\\.\\d{0,2})?$";

	/**
	 * ID types loaded from the database. The ID type spinner adapter reads this same list, so a
	 * spinner position indexes it directly in mItemCustomerIdSelectedListener. It is replaced only
	 * when a query returns a non-empty result.
	 */
	private ArrayList<MasterRACAIDTypes> racaIdTypeList = new ArrayList<MasterRACAIDTypes>();

	/**
	 * Bounds in pixels handed to ImageScaler for the scaled copy of each photo.
	 */
	private final int PICTURE_AWIDTH = 280;
	private final int PICTURE_AHEIGHT = 400;
	/**
	 * Expiry text built by dateSetListener from day digits, a two-digit month and the year
	 * followed by 00:00:00, with no separators. setPostData copies it into the model for
	 * individual shippers, even while it is still null.
	 */
	String mExpiryDate = null;
	/**
	 * Original paths of the captured photos
	 */
	private ArrayList<String> mImgPathList = new ArrayList<String>();

	/**
	 * Scaled bitmaps shown by the photo pager. This list, mImgPathList and mResizeImgPathList are
	 * kept index-aligned: reSizeImageInThread inserts into them at the same index, deleteImage
	 * removes the same index from each, and deleteImagesFromSDCard clears all three.
	 */
	private ArrayList<Bitmap> mBitmapImgPathList = new ArrayList<Bitmap>();

	/**
	 * Paths of the scaled photo files. Its size is the photo count used for the three-photo limit
	 * and the counter, and setPostData uploads these copies rather than the originals.
	 */
	private ArrayList<String> mResizeImgPathList = new ArrayList<String>();

	private PagerAdapter viewPagerAdapter;

	/**
	 * One-based number of the photo on screen, as shown in the counter; the pager itself uses
	 * zero-based positions.
	 */
	private int currentImgPosition = 1;

	/**
	 * Position passed to the counter and arrow logic when no photo exists.
	 */
	private int defaultImgPosition = 0;
	/**
	 * True when the last redraw found a row flagged invalid by a server conflict. Submit refuses
	 * to continue while it is set, and it clears on the next redraw once the invalid rows are
	 * removed.
	 */
	private boolean isInvalidItemsAvailable;
	/**
	 * Accumulated, duplicate-free barcodes from scanner results. inflateSuccessItemsLayout copies
	 * them into previousScannedBarcodes and then empties the list, and handleNoPickupItemsUI
	 * empties it after use, so it only carries barcodes from a scan result to the next redraw.
	 */
	private ArrayList<String> mScannedBarcodeList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initComponents, which looks up every view by id and starts
		// loading the payment modes.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_successful_pickup);

		initComponents();
	}

	/**
	 * Entry point for results delivered under DataReceivedListener, dispatched on the request
	 * operation code. Results that arrive while the activity is finishing are dropped, so no
	 * dialog or navigation starts from a closing screen.
	 */
	@Override
	public void dataReceived(ResultDTO result) {
		if (result != null && !isFinishing()) {
			switch (result.getRequestOperationCode()) {
			// First step after initComponents. setData builds the payment spinner from
			// mMasterPaymentModes, so the form is filled only once this list is known to be
			// non-empty; an empty or missing list leaves the form unfilled.
			case DBConstants.DB_RETRIVE_MASTER_PAYMENT_MODES:
				if (result.getBundle() != null) {
					Bundle resultData = result.getBundle();
					mMasterPaymentModes = (ArrayList<MasterPaymentModes>) resultData
							.getSerializable("result_data");
					if (mMasterPaymentModes != null
							&& mMasterPaymentModes.size() > 0) {
						for (MasterPaymentModes masterPaymentMode : mMasterPaymentModes) {
							EzyTrakLogger.debug(TAG, "Master Payment Modes :"
									+ masterPaymentMode
											.getMasterPaymentModesPaymentModeID());
						}
						// For country code CP the form also waits for ID types.
						// fetchRACAIdTypesList queries them for individual shippers and calls
						// setData directly for others, so on either path setData runs once after
						// this result.
						if (EzyTrakUtils.getCountryCode().equalsIgnoreCase(
								"CP")) {
							fetchRACAIdTypesList();
						} else {
							setData(mPickupModel);
						}
					} else {
						EzyTrakLogger.debug(TAG,
								"Master Payment Mode not available");
					}
				} else {
					EzyTrakLogger.debug(TAG,
							"else DB_RETRIVE_MASTER_PAYMENT_MODESs");
				}
				break;
			// Handles the local update that follows server acceptance. Only result code 0 is acted
			// on: the progress bar stops and a toast confirms. With accepted adhoc items the form
			// is hidden and the adhoc option panel shows the job id. Otherwise the screen returns
			// to its source list.
			case DBConstants.DB_UPDATE_PICKUP:
				if (result.getResultCode() == 0) {
					stopProgressBar();
					EzyTrakLogger
							.information(TAG,
									"Successfully updated pickup data to DB");
					Toast.makeText(this, R.string.pickup_successful_toast,
							Toast.LENGTH_SHORT).show();
					if (mAdhockPickupItems != null
							&& mAdhockPickupItems.size() > 0) {
						mScroll_RL.setVisibility(View.GONE);
						mAdhoc_optionRL.setVisibility(View.VISIBLE);
						mPickup_job_noTV
								.setText(mPickupModel.getPickupJobId()
										+ getResources().getString(
												R.string.pikcup_successful));
					} else {
						// A job with planned status 1 is also removed from the list of unattempted
						// orders, identified by its order reference id and its ETA latitude and
						// longitude parsed from the model's strings.
						if (mPickupModel.getPlannedStatus() == 1) {
							UnAttemptedOrder unAttemptedOrder = new UnAttemptedOrder();
							unAttemptedOrder.setOrderReferenceId(mPickupModel
									.getOrderReferenceId());
							unAttemptedOrder.setLatitude(Double
									.valueOf(mPickupModel.getEtaLatitude()));
							unAttemptedOrder.setLongitude(Double
									.valueOf(mPickupModel.getEtaLongitude()));
							EzyTrakUtils.removeItemFromList(unAttemptedOrder);
						}
						startPickUpActivity(true);
					}
				}
				break;

			// The progress bar is stopped and setData runs whatever the result code. On a failed
			// or empty query the form still appears, with the ID type spinner built from whatever
			// racaIdTypeList already holds.
			case DBConstants.DB_RETRIVE_MASTER_RACA_ID_TYPE:
				stopOnGoingProgressBar();
				EzyTrakLogger
						.debug(TAG, "data recived for RACA type from given id");
				Bundle alldata = result.getBundle();
				int resultCode = result.getResultCode();
				if (resultCode == 0) {
					ArrayList<MasterRACAIDTypes> idTypes = (ArrayList<MasterRACAIDTypes>) alldata
							.getSerializable("result_data");
					if (idTypes != null && idTypes.size() > 0) {
						EzyTrakLogger
								.debug(TAG,
										"data recived for RACA type GOT description : "
												+ idTypes.get(0)
														.getDescription());
						racaIdTypeList = idTypes;
					} else {
						EzyTrakLogger
								.debug(TAG,
										"data recived for RACA type GOT list size zero");
					}
				}
				setData(mPickupModel);
				break;

			// For this operation code the bundle's result_data is read as a
			// MultiPickUpResponseModel; a freshly created empty model is used when there is no
			// bundle.
			case 12000:
				Bundle bundle = result.getBundle();
				MultiPickUpResponseModel multiPickUpResponseModel = new MultiPickUpResponseModel();
				if (bundle != null) {
					multiPickUpResponseModel = (MultiPickUpResponseModel) bundle
							.getSerializable("result_data");
				}
				switch (result.getResultCode()) {
				// These three failure codes stop the progress bar and let checkResponseData flag
				// the conflicting items and show them; submit is re-enabled there.
				case ServerResponseCodes.PICK_UP_FAILED:
				case ServerResponseCodes.ITEM_NOT_AVAILABLE:
				case ServerResponseCodes.ITEM_NOT_DCN:
					stopProgressBar();
					checkResponseData(multiPickUpResponseModel);
					break;
				// Code 0 moves on to the local database update and keeps the submit button
				// disabled; the progress bar stops in the DB_UPDATE_PICKUP case.
				case 0:
					updateSuccessPickupDataDB();
					EzyTrakLogger.information(TAG,
							"Successfully updated pick up data to server");
					break;
				// Any other code stops the progress bar and shows a generic failure toast;
				// showToastMessage also re-enables submit so the courier can retry.
				default:
					stopProgressBar();
					showToastMessage(getString(R.string.error_msg_pick_failed));
					break;
				}
				break;
			}
		}
	}

	/**
	 * Leaves this screen for the list it was opened from: the run sheet when the intent has
	 * is_eta_flow, otherwise PickupActivity. With callGetTrip set the run sheet also receives
	 * order_completed and is_pickup_flow. CLEAR_TOP clears any activities above an existing run
	 * sheet. The pickup list path ignores the flag. The activity finishes in both cases.
	 */
	private void startPickUpActivity(boolean callGetTrip) {
		if (getIntent().hasExtra("is_eta_flow")) {
			Intent etaIntent = new Intent(SuccessfulPickupActivity.this,
					RunSheetActivity.class);
			if (callGetTrip) {
				etaIntent.putExtra("order_completed", true);
				etaIntent.putExtra("is_pickup_flow", true);
			}
			etaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(etaIntent);
		} else {
			Intent i = new Intent(SuccessfulPickupActivity.this,
					PickupActivity.class);
			startActivity(i);
		}

		finish();
	}

	private void startRunSheetActivity(boolean callGetTrip) {

	}

	private void showErrorPopup(List<MismatchOrConflictItem> data) {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.offload_scan_issue_popup);
		TextView textTitle = (TextView) dialog.findViewById(R.id.titleTV);
		textTitle.setText(R.string.title_pickup_failed);
		createDynamicUI(data, dialog);
		Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (mPickupModel.getPickupItems() != null
						&& mPickupModel.getPickupItems().size() > 0) {
					inflateSuccessItemsLayout(mPickupModel);
				} else if (mPickupModel.getPickupItems() != null
						&& mPickupModel.getPickupItems().size() == 0) {
					inflateSuccessCollectedItemsLayout(mPickupModel);
				}
			}
		});
		dialog.show();
	}

	private void createDynamicUI(List<MismatchOrConflictItem> data,
			Dialog dialog) {
		LinearLayout parentLayout = (LinearLayout) dialog
				.findViewById(R.id.dynamicRowLL);
		parentLayout.removeAllViews();
		int index = 0;
		for (MismatchOrConflictItem item : data) {
			View offloadScanIssueRow = View.inflate(this,
					R.layout.offloading_scan_issue_row, null);
			TextView itemNoTV = (TextView) offloadScanIssueRow
					.findViewById(R.id.item_noTV);
			itemNoTV.setText(item.getMismatchOrConflictItemItemNumber());
			TextView itemValueTV = (TextView) offloadScanIssueRow
					.findViewById(R.id.item_issue_valueTV);
			itemValueTV.setText(EzyTrakUtils.getErrorMessage(item
					.getMismatchOrConflictItemReasonCode()));
			offloadScanIssueRow.setId(index);
			parentLayout.addView(offloadScanIssueRow, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			index++;
		}
	}

	/**
	 * Binds the views and wires the shared click listener. It then reads the logged-in user from
	 * preferences and the job from the intent, and starts the payment-mode load that leads to
	 * setData. The customer ID views are looked up and given listeners here, while setData decides
	 * their visibility later.
	 */
	private void initComponents() {

		/** Get Logged-In User Courier ID */
		mLoginModel = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue(
						"Login_Model_Prefs");
		mCourierUseridTV = (TextView) findViewById(R.id.courier_useridTV);
		mRoute_idTV = (TextView) findViewById(R.id.route_idTV);
		mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
		// Without a stored login model the courier and route texts keep their layout defaults and
		// mCourier_route_toplayout stays null; updateNavBar checks for that before recolouring.
		if (mLoginModel != null) {
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod()
					.getLoginPayloadUser().getLoginPayloadUserCourierId());

			mRoute_idTV.setText(mLoginModel.getLoginPaylod()
					.getLoginPayloadRouteId());

			// The parent of the route row is the top strip that updateNavBar recolours with the
			// network state.
			mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
		}

		mDayDateTextView = (TextView) findViewById(R.id.day_dateTV);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

		mScroll_RL = (RelativeLayout) findViewById(R.id.scroll_RL);
		mItemCountTV = (TextView) findViewById(R.id.itemCountTV);
		mItemNoTV = (TextView) findViewById(R.id.item_noTV);
		mDollerIV = (TextView) findViewById(R.id.dollerIV);
		mDollerIV.setText(EzyTrakUtils.getCountrySpecificCurrency());
		mDollerIV.setOnClickListener(mOnClickListener);
		mAddressTV = (TextView) findViewById(R.id.addressTV);
		mTimeDateFromTV = (TextView) findViewById(R.id.timeDateFromTV);
		mTimeDateToTV = (TextView) findViewById(R.id.timeDateToTV);
		mSuccess_pickup_itemsLL = (LinearLayout) findViewById(R.id.success_pickup_itemsLL);

		mScan_button = (Button) findViewById(R.id.scanButton);
		mScan_button.setOnClickListener(mOnClickListener);

		mService_type_valueTV = (TextView) findViewById(R.id.service_type_valueTV);
		mItem_type_valueTV = (TextView) findViewById(R.id.item_type_valueTV);
		item_typeTV = (TextView) findViewById(R.id.item_typeTV);
		item_divider = (TextView) findViewById(R.id.item_divider);
		item_value_divider = (TextView) findViewById(R.id.item_value_divider);
		mActual_qty_valueTV = (TextView) findViewById(R.id.actual_qty_valueTV);
		mPayment_infoLL = (LinearLayout) findViewById(R.id.payment_infoLL);
		mTotal_amount_collect_valueTV = (TextView) findViewById(R.id.total_amount_collect_valueTV);
		mTotal_amount_collectedTV = (TextView) findViewById(R.id.total_amount_collectedTV);
		mTotal_amount_collected_valueET = (EditText) findViewById(R.id.total_amount_collected_valueET);

		// The amount is later read through EzyTrakUtils.replaceCommas before the decimal check, so
		// commas in this field do not make that check fail.
		mTotal_amount_collected_valueET
				.addTextChangedListener(new NumTextWatcher(
						mTotal_amount_collected_valueET));
		mMode_paymentTV = (TextView) findViewById(R.id.mode_paymentTV);
		mMode_of_paymentSP = (Spinner) findViewById(R.id.mode_of_paymentSP);
		mTerminal_idTV = (TextView) findViewById(R.id.terminal_idTV);
		mTerminal_id_valueET = (EditText) findViewById(R.id.terminal_id_valueET);
		mTransaction_numberTV = (TextView) findViewById(R.id.transaction_numberTV);
		mTransaction_number_valueET = (EditText) findViewById(R.id.transaction_number_valueET);

		mSignatureIv = (ImageView) findViewById(R.id.signatureIv);
		mSignatureIv.setOnClickListener(mOnClickListener);

		mSuccess_pickup_cancel_Btn = (Button) findViewById(R.id.success_pickup_cancel_Btn);
		mSuccess_pickup_cancel_Btn.setOnClickListener(mOnClickListener);

		mSuccess_pickup_submit_Btn = (Button) findViewById(R.id.success_pickup_submit_Btn);
		mSuccess_pickup_submit_Btn.setOnClickListener(mOnClickListener);

		mScanBtnLL = (LinearLayout) findViewById(R.id.scanBtnLL);
		mScanBtnLL.setOnClickListener(mOnClickListener);

		mMop_divider = (TextView) findViewById(R.id.mop_divider);
		mTerminal_divider = (TextView) findViewById(R.id.terminal_divider);
		mTranx_divider = (TextView) findViewById(R.id.tranx_divider);
		mAmnt_collected_divider = (TextView) findViewById(R.id.amnt_collected_divider);

		mAdhoc_optionRL = (RelativeLayout) findViewById(R.id.adhoc_optionRL);
		mPickup_job_noTV = (TextView) findViewById(R.id.pickup_job_noTV);
		mAdhoc_option_buttonLL = (LinearLayout) findViewById(R.id.adhoc_option_buttonLL);
		mAdhoc_pickupBtn = (Button) findViewById(R.id.adhoc_pickupBtn);
		mAdhoc_pickupBtn.setOnClickListener(mOnClickListener);

		mPickup_listingBtn = (Button) findViewById(R.id.pickup_listingBtn);

		mPickup_listingBtn.setOnClickListener(mOnClickListener);

		/** Capture Photo Initialization. **/
		imgPrevIv = (ImageView) findViewById(R.id.imgPrevIv);
		imgNextIv = (ImageView) findViewById(R.id.imgNextIv);
		capturePhotoBtn = (Button) findViewById(R.id.capturePhotoBtn);
		imgCountLl = (LinearLayout) findViewById(R.id.imgCountLl);
		imgCountTv = (TextView) findViewById(R.id.imgCountTv);
		capturePhotoBtn.setOnClickListener(mOnClickListener);
		capturePhotoVp = (ViewPager) findViewById(R.id.capturePhotoVp);
		// Shows the counter for zero photos before any capture.
		updateImgCount(mResizeImgPathList, defaultImgPosition);

		if (getIntent() != null) {
			Intent i = getIntent();
			mPickupModel = (PickupModel) i.getSerializableExtra("result_data");
			// Without a PickupModel in result_data nothing is loaded, setData never runs and the
			// form keeps its layout defaults.
			if (mPickupModel != null) {
				retreiveMasterModeOfPayments();
			} else {
				EzyTrakLogger.debug(TAG, "PickupModel null");
			}

		} else {
			EzyTrakLogger.debug(TAG, "getIntent null");
		}
		// Sets the initial action bar look from the current connectivity; onNetworkChange repeats
		// this on each change.
		updateNavBar(isDeviceOnline(this));

		mCustomerIdTypeSP = (Spinner) findViewById(R.id.customer_id_typeSP);
		mSecondaryIdInfoLL = (LinearLayout) findViewById(R.id.customer_secondary_infoLL);
		mCustomerIdLayout = (LinearLayout) findViewById(R.id.customer_infoLL);
		mCustomerIdIssuingAuthorityLL = (LinearLayout) findViewById(R.id.customer_id_issuerLL);
		mCustIdExpiryDateValueTV = (TextView) findViewById(R.id.customer_expirydate_valueTV);
		mCustomerIdnumberET = (EditText) findViewById(R.id.customer_id_number_valueET);
		mCustomerIssuingAuthorityET = (EditText) findViewById(R.id.customer_id_issusing_authority_valueET);
		mCustomerSecondaryIdNumberET = (EditText) findViewById(R.id.customer_secondary_id_number_4valueET);
		mCustomerSecondaryIdTypeET = (EditText) findViewById(R.id.customer_secondary_id_number_valueET);
		mAcknowledgementHeaderLineTV = (TextView) findViewById(R.id.acknowledgement_header_lineTV);

		// The expiry text view acts as the button for the date picker. Its text also serves as
		// state, since validateCustomerIdInformation compares it with the hint strings.
		mCustIdExpiryDateValueTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openCalender();
			}
		});

		mAcknowledgmentCB = (CheckBox) findViewById(R.id.acknowledgement_raca_requirementCB);

		// Ticking records the acceptance time in UTC and unticking clears it, so the time sent is
		// that of the latest tick. clearAllEnteredData unticks the box, which also clears the
		// time.
		mAcknowledgmentCB
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							acknowledgmentAccptanceTimeStamp = EzyTrakUtils
									.getDateTimeInUtc();
						} else {
							acknowledgmentAccptanceTimeStamp = null;
						}

					}
				});

		/* Pickup Notification */
		mPickupSpecialInstructionLL = (LinearLayout) findViewById(R.id.pickup_notification_special_instructionsLL);
		mPickupSpecialInstructionTV = (TextView) findViewById(R.id.pickup_notification_special_instructionTV);
	}

	/**
	 * Rebuilds the custom action bar on each call. Online it uses a blue background and the normal
	 * button style; offline it uses the offline header drawable, the offline button style and a
	 * grey strip. The title view gets mOnClickListener, whose titleTV case finishes this screen,
	 * and the count view is made visible.
	 */
	private void updateNavBar(boolean status) {
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.generic_blue_color)));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM
						| ActionBar.DISPLAY_HOME_AS_UP);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mTitleTv = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.titleTV);
		mTitleTv.setText(getResources().getString(
				R.string.success_pickup_nav_heaader));
		mTitleTv.setOnClickListener(mOnClickListener);
		TextView mCountTV = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.countTv);
		mCountTV.setVisibility(View.VISIBLE);

		if (status) {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if (mCourier_route_toplayout != null) {
				mCourier_route_toplayout.setBackgroundColor(getResources()
						.getColor(R.color.light_blue));
			}
		} else {
			getSupportActionBar().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if (mCourier_route_toplayout != null) {
				mCourier_route_toplayout.setBackgroundColor(getResources()
						.getColor(R.color.Offline_grey));
			}
		}
	}

	/**
	 * Builds spinner entries from the payment mode descriptions in list order, which keeps spinner
	 * positions and mMasterPaymentModes indexes equal. mMasterPaymentModes must be loaded first;
	 * setData is reached only after a non-empty load.
	 */
	private Adapter setDataToSpinner() {
		ArrayList<String> spinnerArray = new ArrayList<String>();

		for (int i = 0; i < mMasterPaymentModes.size(); i++) {
			spinnerArray.add(mMasterPaymentModes.get(i)
					.getMasterPaymentModesDescription());
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.addAll(spinnerArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * Fills the header, job details and payment section from the model. It then configures the
	 * acknowledgement and customer ID section by country code and shipper type and shows any
	 * special instruction. The item rows are drawn last. The payment fields show only for a
	 * positive total; a total of 0 or a missing amount hides them.
	 */
	private void setData(PickupModel pickupModel) {
		EzyTrakLogger.debug(TAG, "setData");
		Double amount = 0.0;
		if (pickupModel.getSelectRoutePickupAmount() != null) {
			amount = Double.valueOf(pickupModel.getSelectRoutePickupAmount()
					.getPayloadDrsItemsAmountTotal());
		}
		mItemCountTV.setText(pickupModel.getPickupQuantity());
		mItemNoTV.setText(pickupModel.getPickupJobId());

		if (pickupModel.getSelectRoutePickupAmount() != null
				&& amount > 0.0) {
			mDollerIV.setVisibility(View.VISIBLE);
			mPayment_infoLL.setVisibility(View.VISIBLE);
		} else {
			mDollerIV.setVisibility(View.GONE);
			mPayment_infoLL.setVisibility(View.GONE);
		}

		mAddressTV.setText(pickupModel.getPickupAddress());
		if (pickupModel.getPickupFromDatetime() != null) {
			mTimeDateFromTV.setText(EzyTrakUtils.getLocalDateTime(pickupModel
					.getPickupFromDatetime()));
		}

		if (pickupModel.getPickupToDatetime() != null) {
			mTimeDateToTV.setText(EzyTrakUtils.getLocalDateTime(pickupModel
					.getPickupToDatetime()));
		}

		mService_type_valueTV.setText(pickupModel.getPickupServiceTypeId());

		if (pickupModel.getPickupItems() != null
				&& pickupModel.getPickupItems().size() > 0) {
			mItem_type_valueTV.setText(pickupModel.getPickupItems().get(0)
					.getPickupItemType());
			mItem_type_valueTV.setVisibility(View.VISIBLE);
			item_typeTV.setVisibility(View.VISIBLE);
			item_divider.setVisibility(View.VISIBLE);
			item_value_divider.setVisibility(View.VISIBLE);
		} else {
			mItem_type_valueTV.setVisibility(View.GONE);
			item_typeTV.setVisibility(View.GONE);
			item_value_divider.setVisibility(View.GONE);
			item_divider.setVisibility(View.GONE);
		}
		mActual_qty_valueTV.setText(pickupModel.getPickupQuantity());

		// ArrayAdapter implements SpinnerAdapter, so the cast on the returned Adapter holds.
		mMode_of_paymentSP.setAdapter((android.widget.SpinnerAdapter) setDataToSpinner());

		mMode_of_paymentSP.setOnItemSelectedListener(mItemSelectedListener);
		// enableAmountDetails runs first because enableTransactionRefNo acts only when the payment
		// spinner is enabled. Together they set the fields for the initial selection before the
		// listener reports it.
		enableAmountDetails();
		enableTransactionRefNo();

		if (pickupModel.getSelectRoutePickupAmount() != null) {
			// Locale.ENGLISH keeps comma grouping and a dot decimal separator on any device
			// language; a total of 1234.5 is shown as the currency followed by 1,234.50.
			mTotal_amount_collect_valueTV.setText(EzyTrakUtils.getCountrySpecificCurrency()
					+ String.format(Locale.ENGLISH, "%1$,.2f", amount));
			if (amount > 0.0) {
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
			} else {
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

		// * hide kyc customer information ui

		mCustomerIdLayout.setVisibility(View.GONE);

		// For country code CP the acknowledgement box shows by default. Shipper type 0 hides it
		// and its header. Type 1 shows the customer ID section with the secondary part hidden and
		// fills the ID type spinner. Other types keep only the box. For other countries both box
		// and header are hidden.
		if (EzyTrakUtils.getCountryCode().equalsIgnoreCase(
				"CP")) {
			mAcknowledgmentCB.setVisibility(View.VISIBLE);
			// * check shipmentType, raca require for individual shipment, NOT
			// * raca require for business shipment
			if (mPickupModel.getShipperType() == 0) {
				// * 0 = business shipment type
				mAcknowledgementHeaderLineTV.setVisibility(View.GONE);
				mAcknowledgmentCB.setVisibility(View.GONE);
			} else if (mPickupModel.getShipperType() == 1) {
				// * 1= individual shipment type
				// * for individual show offload kyc ui
				mSecondaryIdInfoLL.setVisibility(View.GONE);
				// Making the ID section visible switches on the ID checks, since
				// validateCustomerIdInformation checks the fields only while this layout is
				// visible.
				mCustomerIdLayout.setVisibility(View.VISIBLE);
				// Pickup enable kyc ui,fill spinner data
				mCustomerIdTypeSP
						.setAdapter((android.widget.SpinnerAdapter) setDataToIDTypeSpinner());
				mCustomerIdTypeSP
						.setOnItemSelectedListener(mItemCustomerIdSelectedListener);
			}
		} else {
			// * hide kyc customer information ui
			mAcknowledgmentCB.setVisibility(View.GONE);
			mAcknowledgementHeaderLineTV.setVisibility(View.GONE);
		}
		
		/* Pickup Notification */
		if (pickupModel.getPickupNotifyMsg() != null && pickupModel.getPickupNotifyMsg().trim().length() != 0) {
			// Whitespace-only messages count as empty, so the instruction block shows only for
			// visible text.
			mPickupSpecialInstructionLL.setVisibility(View.VISIBLE);
			mPickupSpecialInstructionTV.setText(pickupModel.getPickupNotifyMsg());			
		} else {
			mPickupSpecialInstructionLL.setVisibility(View.GONE);
		}

		mMode_of_paymentSP.setOnItemSelectedListener(mItemSelectedListener);
		// Rows are drawn from the planned items list. With no planned items nothing is drawn, and
		// since 0 scanned equals 0 items the count box turns green; such jobs get rows from
		// inflateSuccessCollectedItemsLayout after a scan.
		inflateSuccessItemsLayout(pickupModel);
	}

	/**
	 * Deletes the files directly inside the given directory, one level deep; a path that is not a
	 * directory is ignored. Subdirectories that still hold files stay, since File.delete removes
	 * only empty directories.
	 */
	public void deleteFiles(String path) {
		File file = new File(path);
		EzyTrakLogger.debug(TAG, "Get Path: " + file);
		if (file.isDirectory()) {
			String[] children = file.list();
			if (children.length > 0) {
				for (int i = 0; i < children.length; i++) {
					new File(file, children[i]).delete();
				}
			} else {
				EzyTrakLogger.debug(TAG, "No file to delete");
			}
		}
	}

	/**
	 * Enables the amount, transaction reference and payment spinner when the job's total is above
	 * zero and disables them otherwise. The terminal id field is not touched here, and when the
	 * model carries no total the fields keep their current state.
	 */
	private void enableAmountDetails() {
		if (mPickupModel != null) {
			if (mPickupModel.getSelectRoutePickupAmount() != null
					&& mPickupModel.getSelectRoutePickupAmount()
							.getPayloadDrsItemsAmountTotal() != null) {
				Double amountValue = Double.parseDouble(mPickupModel
						.getSelectRoutePickupAmount()
						.getPayloadDrsItemsAmountTotal());
				if (amountValue > 0.0) {
					mTransaction_number_valueET.setEnabled(true);
					mTotal_amount_collected_valueET.setEnabled(true);
					mMode_of_paymentSP.setEnabled(true);
				} else {
					mTransaction_number_valueET.setEnabled(false);
					mMode_of_paymentSP.setEnabled(false);
					mTotal_amount_collected_valueET.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Reacts to each payment mode choice by comparing its description with the cash and
	 * credit_card strings. Cash disables and clears both transaction reference and terminal id. A
	 * credit card enables both and switches the terminal label to terminal_id_mandate. Any other
	 * mode enables the reference and disables and clears the terminal id.
	 */
	OnItemSelectedListener mItemSelectedListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if (parent.getItemAtPosition(position).toString()
					.equalsIgnoreCase(getResources().getString(R.string.cash))) {
				mTransaction_number_valueET.setEnabled(false);
				mTransaction_number_valueET.setText(getResources().getString(
						R.string.empty));
				mTerminal_id_valueET.setEnabled(false);
				mTerminal_id_valueET.setText(getResources().getString(
						R.string.empty));
				mTransaction_numberTV.setText(getResources().getString(
						R.string.tran_reference_no_star));
				mTerminal_idTV.setText(getResources().getString(
						R.string.terminal_id));
			} else {
				if (parent.getItemAtPosition(position)
						.toString()
						.equalsIgnoreCase(
								getResources().getString(R.string.credit_card))) {
					mTransaction_number_valueET.setEnabled(true);
					mTransaction_numberTV.setText(getResources().getString(
							R.string.tran_reference_no));
					mTerminal_id_valueET.setEnabled(true);
					mTerminal_idTV.setText(getResources().getString(
							R.string.terminal_id_mandate));
				} else {
					mTransaction_number_valueET.setEnabled(true);
					mTransaction_numberTV.setText(getResources().getString(
							R.string.tran_reference_no));
					mTerminal_id_valueET.setEnabled(false);
					mTerminal_id_valueET.setText(getResources().getString(
							R.string.empty));
					mTerminal_idTV.setText(getResources().getString(
							R.string.terminal_id));
				}
			}
			// The selected position is also an index into mMasterPaymentModes because
			// setDataToSpinner added the descriptions in the same order.
			mMasterPaymnetModeId = mMasterPaymentModes.get(position)
					.getMasterPaymentModesPaymentModeID();
			EzyTrakLogger.debug(TAG, "Paymnet Mode Id :"
					+ mMasterPaymnetModeId);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * The spinner position indexes racaIdTypeList directly because the ID type adapter is built
	 * over that same list.
	 */
	OnItemSelectedListener mItemCustomerIdSelectedListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// update the view according to whether a secondary id is required
			updateVisiblityAccordingToPrimaryIdType(racaIdTypeList
					.get(position));

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Applies the same enable rules as mItemSelectedListener to the spinner's current selection,
	 * without clearing text or changing labels. The spinner has at least one entry here because
	 * setData runs only after a non-empty payment mode load.
	 */
	private void enableTransactionRefNo() {
		if (mMode_of_paymentSP.isEnabled()) {

			if (mMode_of_paymentSP.getSelectedItem().toString()
					.equalsIgnoreCase(getResources().getString(R.string.cash))) {
				mTransaction_number_valueET.setEnabled(false);
				mTerminal_id_valueET.setEnabled(false);
			} else {
				if (mMode_of_paymentSP
						.getSelectedItem()
						.toString()
						.equalsIgnoreCase(
								getResources().getString(R.string.credit_card))) {
					mTransaction_number_valueET.setEnabled(true);
					mTerminal_id_valueET.setEnabled(true);
				} else {
					mTransaction_number_valueET.setEnabled(true);
				}

			}
		}

	}

	/**
	 * Redraws one row per planned item and tags each control with its list index so
	 * mOnClickListener can find the item. Any change to the list must be followed by a redraw to
	 * keep tags and indexes equal. Rows show a tick when scanned, red text and a remove button
	 * when flagged invalid, and accept and remove controls when adhoc. It recounts scanned rows,
	 * recomputes isInvalidItemsAvailable and feeds scanned and adhoc numbers into
	 * previousScannedBarcodes.
	 */
	private void inflateSuccessItemsLayout(PickupModel pickupModel) {
		mSuccess_pickup_itemsLL.removeAllViews();
		EzyTrakLogger.debug(TAG, "inflateSuccessItemsLayout :"
				+ pickupModel.getPickupItems().size());
		// Barcodes from the latest scan result are merged here, before the list is cleared at the
		// end of the redraw.
		previousScannedBarcodes.addAll(mScannedBarcodeList);
		EzyTrakLogger.debug(TAG, "Previous Scanned Size :"
				+ previousScannedBarcodes.size());
		mActualPickupQty = 0;
		isInvalidItemsAvailable = false;

		for (int i = 0; i < pickupModel.getPickupItems().size(); i++) {
			mSuccessful_items_row = getLayoutInflater().inflate(
					R.layout.successfulpickup_item_row, null);
			mItem_idLL = (LinearLayout) mSuccessful_items_row
					.findViewById(R.id.item_idLL);
			mSuccess_pickup_item_idTV = (TextView) mSuccessful_items_row
					.findViewById(R.id.success_pickup_item_idTV);

			mSuccess_adhock_itemLL = (LinearLayout) mSuccessful_items_row
					.findViewById(R.id.success_adhock_itemLL);
			mAdhock_acceptTV = (TextView) mSuccessful_items_row
					.findViewById(R.id.adhock_acceptTV);
			mAdhock_acceptTV.setOnClickListener(mOnClickListener);

			mAdhock_removeTV = (TextView) mSuccessful_items_row
					.findViewById(R.id.adhock_removeTV);
			mAdhock_removeTV.setOnClickListener(mOnClickListener);

			mDividerTV = (TextView) mSuccessful_items_row
					.findViewById(R.id.dividerTV);

			Button removeBtn = (Button) mSuccessful_items_row
					.findViewById(R.id.removeBtn);

			removeBtn.setOnClickListener(mOnClickListener);

			removeBtn.setTag(i);
			
			mSuccessful_items_row.setTag(i);
			mSuccess_pickup_item_idTV.setTag(i);
			mSuccess_adhock_itemLL.setTag(i);
			mAdhock_acceptTV.setTag(i);
			mAdhock_removeTV.setTag(i);

			// Rows alternate colour by index: even rows white, odd rows grey.
			if (i % 2 == 0) {
				mSuccessful_items_row.setBackgroundColor(getResources()
						.getColor(R.color.list_white));
			} else {
				mSuccessful_items_row.setBackgroundColor(getResources()
						.getColor(R.color.list_grey));
			}
			// isInvalid is set by checkResponseData from the server's conflict list; such rows
			// block submit until removed with their button.
			if (pickupModel.getPickupItems().get(i).isInvalid()) {
				removeBtn.setVisibility(View.VISIBLE);
				isInvalidItemsAvailable = true;
				mSuccess_pickup_item_idTV.setTextColor(getResources()
						.getColor(R.color.color_red));
			}

			mSuccess_pickup_item_idTV
					.setText(pickupModel.getPickupItems().get(i)
							.getPickupItemNumber());
			// Each scanned row increments the count and writes it to the quantity view, so after
			// the loop the view shows the scanned total. When no row is scanned the view keeps the
			// text it already had.
			if (pickupModel.getPickupItems().get(i)
					.isScanned()) {
				mSuccess_pickup_item_idTV
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.tick_green_list, 0, 0, 0);
				mActual_qty_valueTV.setText(String
						.valueOf(++mActualPickupQty));
				previousScannedBarcodes
						.add(pickupModel.getPickupItems().get(i)
								.getPickupItemNumber());
				EzyTrakLogger.debug(TAG, "Previous Scanned Size :"
						+ previousScannedBarcodes.size());
			}
			// Adhoc rows come from unknown barcodes added by a scan; their numbers also go to
			// previousScannedBarcodes so the scanner knows them.
			if (pickupModel.getPickupItems().get(i).isAdhock()) {
				mSuccess_adhock_itemLL.setVisibility(View.VISIBLE);
				mSuccess_pickup_item_idTV
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ex_icon, 0, 0, 0);
				mDividerTV.setVisibility(View.VISIBLE);
				previousScannedBarcodes
						.add(pickupModel.getPickupItems().get(i)
								.getPickupItemNumber());
				EzyTrakLogger.debug(TAG, "Previous Scanned Size with Adhoc :"
						+ previousScannedBarcodes.size());
			} else {
				mSuccess_adhock_itemLL.setVisibility(View.GONE);
				mDividerTV.setVisibility(View.GONE);
			}
			mSuccess_pickup_itemsLL.addView(mSuccessful_items_row);

		}
		// The count box turns green only when every planned row is scanned: 3 of 3 gives green, 2
		// of 3 grey.
		if (mActualPickupQty == mPickupModel.getPickupItems().size()) {
			mItemCountTV.setBackgroundResource(R.drawable.green_box);
		} else {
			mItemCountTV.setBackgroundResource(R.drawable.box_grey);
		}
		if (mScannedBarcodeList != null) {
			mScannedBarcodeList.clear();
		}
	}

	/**
	 * One listener serves the buttons and row controls, dispatching on the view id. Row controls
	 * share ids across rows and are told apart by the index stored in their tag.
	 */
	OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dollerIV:
				Toast.makeText(SuccessfulPickupActivity.this,
						getResources().getString(R.string.doller_hint),
						Toast.LENGTH_SHORT).show();
				break;

			// The scan button and its surrounding layout behave identically. The Bluetooth status
			// picks either the Bluetooth scanner or the camera scanner screen; both receive the
			// barcodes already known and report back under request code 2.
			case R.id.scanButton:
				if (EzyTrakUtils.getBluetoothStatus()) {

					Intent i = new Intent(SuccessfulPickupActivity.this,
							SuccessfulPickupBluetoothScanner.class);
					i.putExtra("bluetooth_device", false);
					i.putStringArrayListExtra("scanned_barcodes",
							previousScannedBarcodes);
					startActivityForResult(i, PICKUP_BARCODE_ACTIVITY);

				} else {
					Intent i = new Intent(SuccessfulPickupActivity.this,
							SuccessfulPickupScanActivity.class);
					i.putExtra("intent_multi_scan", true);
					i.putStringArrayListExtra("scanned_barcodes",
							previousScannedBarcodes);
					startActivityForResult(i, PICKUP_BARCODE_ACTIVITY);
				}
				break;

			case R.id.scanBtnLL:
				if (EzyTrakUtils.getBluetoothStatus()) {

					Intent i = new Intent(SuccessfulPickupActivity.this,
							SuccessfulPickupBluetoothScanner.class);
					i.putExtra("bluetooth_device", false);
					i.putStringArrayListExtra("scanned_barcodes",
							previousScannedBarcodes);
					startActivityForResult(i, PICKUP_BARCODE_ACTIVITY);

				} else {
					Intent i = new Intent(SuccessfulPickupActivity.this,
							SuccessfulPickupScanActivity.class);
					i.putExtra("intent_multi_scan", true);
					i.putStringArrayListExtra("scanned_barcodes",
							previousScannedBarcodes);
					startActivityForResult(i, PICKUP_BARCODE_ACTIVITY);
				}
				break;

			// The network is checked here and again in the dialog's buttons before the adhoc
			// screen opens.
			case R.id.adhoc_pickupBtn:
				if (EzyTrakUtils.isNetworkConnectionAvailable(SuccessfulPickupActivity.this)) {					
					showAdhocPickupAlert(
							getResources().getString(R.string.empty),
							getResources().getString(
									R.string.do_you_want_copy_information),
							getResources().getString(R.string.yes),
							getResources().getString(R.string.no));
				} else {
					showToastMessage(getResources().getString(
							R.string.offline_mode));
				}

				break;

			case R.id.pickup_listingBtn:
				startPickUpActivity(false);
				break;

			// Moves the tapped adhoc row into mAdhockPickupItems and drops it from the planned
			// list. tagAdd is an int, so List.remove(int) removes by index, not by value. The
			// redraw is needed because later rows shift: removing index 1 from four rows turns old
			// index 2 into 1. Clearing previousScannedBarcodes lets the redraw rebuild it from the
			// rows that remain.
			case R.id.adhock_acceptTV:
				int tagAdd = (Integer) v.getTag();
				showToastMessage(mPickupModel.getPickupItems()
						.get(tagAdd).getPickupItemNumber()
						+ getResources().getString(R.string.item_added_adhoc));
				mAdhockPickupItems.add(mPickupModel.getPickupItems().get(tagAdd));
				mPickupModel.getPickupItems().remove(tagAdd);
				isAdhockAlert = false;
				if (previousScannedBarcodes != null) {
					previousScannedBarcodes.clear();
				}
				inflateSuccessItemsLayout(mPickupModel);
				break;

			// Drops the tapped adhoc row without keeping it, with the same index shift and rebuild
			// as the accept case.
			case R.id.adhock_removeTV:
				int tagRemove = (Integer) v.getTag();
				mPickupModel.getPickupItems().remove(tagRemove);
				isAdhockAlert = false;
				if (previousScannedBarcodes != null) {
					previousScannedBarcodes.clear();
				}
				inflateSuccessItemsLayout(mPickupModel);
				break;

			// At most three photos are allowed, counted by the scaled copies. The camera writes
			// the full image to a new file in the POA directory named by
			// EzyTrakUtils.getImageName. A failure to create the file or start the camera is
			// logged and nothing else happens.
			case R.id.capturePhotoBtn:
				EzyTrakLogger.debug(TAG, "Inside Capture Button");
				if (mResizeImgPathList.size() < 3) {
					if (EzyTrakUtils.isCameraAvailable()) {
						try {
							mPhotoImageFile = new File(
									EzyTrakUtils.getDirPath("POA"),
									EzyTrakUtils.getImageName());
							EzyTrakLogger.debug(TAG, "Get Photo Image: "
									+ String.valueOf(mPhotoImageFile));
							Intent cameraIntent = new Intent(
									"android.media.action.IMAGE_CAPTURE");
							cameraIntent.putExtra("outputX", 1024);
							cameraIntent.putExtra("outputY", 768);
							cameraIntent.putExtra("aspectX", 1);
							cameraIntent.putExtra("aspectY", 1);
							cameraIntent.putExtra("scale", true);
							cameraIntent.putExtra("output",
									Uri.fromFile(mPhotoImageFile));
							startActivityForResult(cameraIntent,
									CAMERA_ACTIVITY);
						} catch (Exception e) {
							EzyTrakLogger.error(TAG, e.toString());
						}
					}
				} else {
					showToastMessage(getResources().getString(
							R.string.maximum_photo_allow_exceed));
				}
				break;

			// Opens the signature screen under request code 1, passing the existing signature path
			// and any non-zero rating so they reappear; ePOD_required is sent as false.
			case R.id.signatureIv:
				Intent intent_signature_rating = new Intent(
						SuccessfulPickupActivity.this,
						SignatureRatingActivity.class);
				if (mSignaturePath != null) {
					intent_signature_rating.putExtra(
							"result_data", mSignaturePath);
				}
				if (mRating != 0) {
					intent_signature_rating.putExtra("rating",
							mRating);
				}
				intent_signature_rating.putExtra(
						"ePOD_required", false);				
				startActivityForResult(intent_signature_rating, 1);
				break;

			// Asks for confirmation. Yes clears all entered data, including deleting the captured
			// photos, but keeps the screen open because isBackPress is false.
			case R.id.success_pickup_cancel_Btn:
				EzyTrakLogger.debug(TAG, "Cancel Clicked");
				showAlertMessage(
						getResources().getString(R.string.empty),
						getResources()
								.getString(R.string.cancel_confirm_message),
						getResources().getString(R.string.yes),
						getResources().getString(R.string.no), false);
				break;

			// Submit is disabled first so a second tap cannot start a second post. Invalid rows
			// and adhoc rows block the submit with an alert, and a job with nothing scanned gets a
			// no-item alert. Only a job with scanned items and no adhoc rows goes on to
			// validation. Validation messages go through showToastMessage, which re-enables the
			// button, while a post that is sent keeps it disabled until the response.
			case R.id.success_pickup_submit_Btn:
				EzyTrakLogger.debug(TAG, "Submit Clicked");
				disableSuccessfulSubmitButton();
				if (EzyTrakUtils
						.isNetworkConnectionAvailable(SuccessfulPickupActivity.this)) {

					if (isInvalidItemsAvailable) {
						enableSuccessfulSubmitButton();
						showAlertMessage(getResources().getString(R.string.empty),
								getString(R.string.error_msg_invalid_items), getResources().getString(R.string.ok));
					} else if (isItemScanned() && !isAdhockItemPresent()) {
						validateEnteredData();
					} else if (isAdhockItemPresent()) {
						enableSuccessfulSubmitButton();
						showAlertMessage(getResources().getString(R.string.adhoc_item), getResources()
								.getString(R.string.order_contains_adhoc_item), getResources()
								.getString(R.string.ok));
					} else {
						enableSuccessfulSubmitButton();
						showAlertMessage(getResources().getString(R.string.empty), getResources()
								.getString(R.string.no_item_scanned), getResources().getString(R.string.ok));
					}

				} else {
					showToastMessage(getResources().getString(
							R.string.offline_mode));
				}

				break;

			// Tapping the title finishes the screen. When the adhoc option buttons are visible it
			// first opens the source list with CLEAR_TOP, which clears activities above an
			// existing instance of that list.
			case R.id.titleTV:
				if (mAdhoc_option_buttonLL.getVisibility() == View.VISIBLE) {
					Intent i;
					if (getIntent().hasExtra("is_eta_flow")) {
						i = new Intent(SuccessfulPickupActivity.this,
								RunSheetActivity.class);
					} else {
						i = new Intent(SuccessfulPickupActivity.this,
								PickupActivity.class);
					}
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
				SuccessfulPickupActivity.this.finish();
				break;
			// Removes a row flagged invalid. With planned items it removes the item at the tag
			// index and the same object from the collected list; without them it removes from the
			// collected list by index. It then redraws whichever list still has entries, or
			// returns to the source list when both are empty. Any exception, such as an index past
			// the list end, is logged and the screen finishes.
			case R.id.removeBtn:
				EzyTrakLogger.debug(TAG,
						"Remove Clicked :" + v.getTag().toString());
				try {
					int position = (Integer) v.getTag();
					if (mPickupModel.getPickupItems().size() > 0) {
						PickupItems pickupItems = mPickupModel
								.getPickupItems().get(position);
						mPickupModel.getPickupItems().remove(position);
						mPickupModel.getPickUpCollectedItems().remove(pickupItems);
					} else {
						mPickupModel.getPickUpCollectedItems().remove(position);
					}
					if (mPickupModel.getPickupItems().size() > 0) {
						inflateSuccessItemsLayout(mPickupModel);
					} else if (mPickupModel.getPickUpCollectedItems().size() > 0) {
						inflateSuccessCollectedItemsLayout(mPickupModel);
					} else {
						startPickUpActivity(false);
					}
				} catch (IndexOutOfBoundsException e) {
					EzyTrakLogger.error(TAG,
							"IndexOutOfBoundsException: "+e.getMessage());
					finish();
				} catch(Exception e1){
					EzyTrakLogger.error(TAG, "Exception: "+e1.getMessage());
					finish();
				}
			}
		}

	};

	/**
	 * Resets the inputs the courier entered: payment fields and spinner, signature and rating,
	 * customer ID fields, the expiry text back to its hint, and the acknowledgement box. It then
	 * deletes the captured photos. Scanned item state and the item rows are left as they are.
	 */
	protected void clearAllEnteredData() {
		mTotal_amount_collected_valueET.setText(getResources().getString(
				R.string.empty));
		mTransaction_number_valueET.setText(getResources().getString(
				R.string.empty));
		mTerminal_id_valueET.setText(getResources().getString(R.string.empty));
		mMode_of_paymentSP.setSelection(0);

		mSignatureIv.setImageResource(R.drawable.sig_box);
		if (mSignaturePath != null) {
			mSignaturePath = null;
		}
		if (mRating != 0) {
			mRating = 0;
		}
		// offload kyc
		mCustomerIdnumberET.setText(getResources().getString(R.string.empty));
		mCustomerIssuingAuthorityET.setText(getResources().getString(
				R.string.empty));
		mCustomerSecondaryIdNumberET
				.setText(getResources().getString(R.string.empty));
		mCustomerSecondaryIdTypeET
				.setText(getResources().getString(R.string.empty));
		mCustomerIdTypeSP.setSelection(0);
		mCustIdExpiryDateValueTV.setText(getResources().getString(
				R.string.customer_id_expiry_date_hint));
		mAcknowledgmentCB.setChecked(false);

		// Delete Image From SD Card
		if (mResizeImgPathList != null && mResizeImgPathList.size() > 0) {
			deleteImagesFromSDCard();
		}
	}

	/**
	 * Returns true when at least one planned item is both scanned and exists, the two flags
	 * handleScannedBarcodeItemsUI sets together on a match. It also returns true when there are no
	 * planned items but the collected list has entries. Three planned items with one matched give
	 * true; adhoc rows added by a scan are not marked scanned and so do not count.
	 */
	protected boolean isItemScanned() {
		int scannCount = 0;
		for (int j = 0; j < mPickupModel.getPickupItems().size(); j++) {
			if (mPickupModel.getPickupItems().get(j).isScanned()
					&& mPickupModel.getPickupItems().get(j).isExists()) {
				scannCount++;
			}
		}
		int actualQty = Integer.valueOf(mPickupModel.getPickupQuantity())
				.intValue();
		if (scannCount > 0) {
			return true;
		} else if ((mPickupModel.getPickupItems().size() == 0)
				&& (mPickupModel.getPickUpCollectedItems().size() > 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Submit is held back while any planned row is still adhoc; the courier must accept or remove
	 * each one first.
	 */
	protected boolean isAdhockItemPresent() {
		boolean hasAdhockItem = false;
		for (int j = 0; j < mPickupModel.getPickupItems().size(); j++) {
			if (mPickupModel.getPickupItems().get(j).isAdhock()) {
				hasAdhockItem = true;
				break;
			}

		}
		return hasAdhockItem;
	}

	/**
	 * HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
	 */
	@Override
	public void hideKeyboard(View view) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Checks the form in a fixed order and calls setPostData only when everything passes. The
	 * amount format comes first. For a positive due amount, the collected sum and the mode's
	 * required fields follow. The signature and validateCustomerIdInformation come last. With
	 * 100.00 due, 99.99 is rejected with amount_is_less and the field is cleared, 100 passes, and
	 * 1,000.50 becomes 1000.50 after replaceCommas and passes.
	 */
	protected void validateEnteredData() {
		EzyTrakLogger.debug(TAG, "validateEnteredData()");
		String collectAmountStr = EzyTrakUtils
				.replaceCommas(mTotal_amount_collected_valueET.getText()
						.toString().trim());
		// An empty field is treated as 0.00, which passes the format check; with a positive due
		// amount it then fails the comparison, and with nothing due it is accepted.
		if (collectAmountStr != null
				&& (collectAmountStr.length() == 0 || collectAmountStr
						.equals(""))) {
			collectAmountStr = "0.00";
		}

		String transactionRefNumber = mTransaction_number_valueET.getText()
				.toString().trim();
		String terminalId = mTerminal_id_valueET.getText().toString().trim();

		Double collectAmount = 0.0;
		Double actualAmount = 0.0;
		if (mPickupModel.getSelectRoutePickupAmount() != null) {
			actualAmount = Double.valueOf(mPickupModel
					.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
		}
		if (collectAmountStr != null
				&& collectAmountStr.matches(NUMBER_DECIMAL_REGEX)) {
			if (collectAmountStr != null && collectAmountStr.length() > 0) {
				collectAmount = Double.valueOf(collectAmountStr);
			}
			hideKeyboard(mTotal_amount_collected_valueET);
			if (mPickupModel.getSelectRoutePickupAmount() != null
					&& actualAmount > 0.0) {
				if (collectAmountStr != null
						&& collectAmountStr.length() > 0
						&& collectAmount >= actualAmount) {

					// Cash needs only the signature and the customer ID checks.
					if (mMode_of_paymentSP != null
							&& mMode_of_paymentSP
									.getSelectedItem()
									.toString()
									.equals(getResources().getString(
											R.string.cash))) {
						if (mSignaturePath != null
								&& mSignaturePath.length() > 0) {
							if(validateCustomerIdInformation()){
								setPostData();
							}
						} else {
							showToastMessage(getResources().getString(
									R.string.plz_sign));
						}
					} else if (mMode_of_paymentSP != null
							&& !mMode_of_paymentSP
									.getSelectedItem()
									.toString()
									.equals(getResources().getString(
											R.string.cash))) {
						// A credit card needs a terminal id, a transaction reference without
						// special characters and the signature, checked in that order.
						if (mMode_of_paymentSP != null
								&& mMode_of_paymentSP
										.getSelectedItem()
										.toString()
										.equals(getResources()
												.getString(
														R.string.credit_card))) {

							if (terminalId != null && terminalId.length() > 0) {

								if (transactionRefNumber != null
										&& transactionRefNumber.length() > 0) {
									if (transactionRefNumber != null
											&& !EzyTrakUtils
													.containsSpecialCharacter(transactionRefNumber
															.trim().toString())) {
										if (mSignaturePath != null
												&& mSignaturePath.length() > 0) {
											boolean valid = validateCustomerIdInformation();
											if (valid) {
												setPostData();
											}

										} else {
											showToastMessage(getResources()
													.getString(
															R.string.plz_sign));
										}
									} else {
										showToastMessage(getResources()
												.getString(
														R.string.contains_special_character));
									}
								} else {
									showToastMessage(getResources()
											.getString(
													R.string.enter_transaction_ref_no));
								}
							} else {
								showToastMessage(getResources().getString(
										R.string.enter_terminal_id));
							}
						} else {
							// Other non-cash modes need the transaction reference without special
							// characters and the signature, but no terminal id.
							if (transactionRefNumber != null
									&& transactionRefNumber.length() > 0) {
								if (transactionRefNumber != null
										&& !EzyTrakUtils
												.containsSpecialCharacter(transactionRefNumber
														.trim().toString())) {
									if (mSignaturePath != null
											&& mSignaturePath.length() > 0) {
										if (validateCustomerIdInformation()) {
											setPostData();
										}

									} else {
										showToastMessage(getResources()
												.getString(R.string.plz_sign));
									}
								} else {
									showToastMessage(getResources().getString(
											R.string.contains_special_character));
								}
							} else {
								showToastMessage(getResources().getString(
										R.string.enter_transaction_ref_no));
							}
						}
					} else {
						showToastMessage(getResources().getString(
								R.string.select_mode_of_payment));
					}
				} else if (collectAmountStr != null
						&& collectAmountStr.length() == 0) {
					// Please Enter Total Amount Collected
					showToastMessage(getResources().getString(
							R.string.enter_total_amt_collected));
				} else {
					// Collected amount is less than the actual amount
					showToastMessage(getResources().getString(
							R.string.amount_is_less));
					mTotal_amount_collected_valueET.setText("");
				}
			} else if (mPickupModel.getSelectRoutePickupAmount() == null
					|| actualAmount == 0.0) {
				// With nothing due the payment fields are ignored, and only the signature and
				// customer ID checks apply.
				if (mSignaturePath != null && mSignaturePath.length() > 0) {
					if (validateCustomerIdInformation()) {
						setPostData();
					}
				} else {
					showToastMessage(getResources().getString(R.string.plz_sign));
				}
			}
		} else {
			// Text that fails NUMBER_DECIMAL_REGEX, such as 1.234 or 012, stops here with a fixed
			// message.
			showToastMessage("Enter valid amount");
		}
	}

	/**
	 * Hands the current model to PickUpTaskHelper.insertOfflineRequests with the literal 3 and
	 * whether the intent marks the ETA flow.
	 */
	public void insertOfflineRequests() {
		PickUpTaskHelper pickUpTaskHelper = new PickUpTaskHelper(this);
		pickUpTaskHelper.insertOfflineRequests(
				3, mPickupModel,
				getIntent().hasExtra("is_eta_flow"));
	}

	/**
	 * Called only after the server answered with code 0, so the local record changes only once the
	 * server has accepted the pickup.
	 */
	private void updateSuccessPickupDataDB() {
		PickUpTaskHelper pickUpTaskHelper = new PickUpTaskHelper(this);
		pickUpTaskHelper.updatePickupStatusDB(mPickupModel);
	}

	/**
	 * Copies the form into mPickupModel and then sends it. The fields copied are status, courier
	 * id, collected quantity, amount and payment details, signature, rating, attempt time and
	 * location. Collected items, customer ID data, photo paths and the acknowledgement time
	 * follow. A primary or secondary ID number that does not parse as an int stops it with a toast
	 * before anything is sent, leaving the fields set so far in the model.
	 */
	private void setPostData() {

		// getting latitude and longitude from Shared pref
		String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				this).getValue("Location_Latitude", "0");
		// Latitude and longitude fall back to the text 0 when none is stored in preferences.
		String longitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue(
						"Location_Longitude", "0");

		// Status code sent as the job's pickup status id.
		mPickupModel.setPickupJobStatus("LPO");

		mPickupModel.setPickupLoginId(mLoginModel.getLoginPaylod()
				.getLoginPayloadUser().getLoginPayloadUserCourierId());
		// The quantity comes from the on-screen count that the redraw methods keep current.
		mPickupModel.setPickUpQtyCollected(mActual_qty_valueTV.getText()
				.toString());

		Double amount = 0d;
		if (mPickupModel.getSelectRoutePickupAmount() != null
				&& mPickupModel.getSelectRoutePickupAmount()
						.getPayloadDrsItemsAmountTotal() != null) {
			Double actualAmount = Double.valueOf(mPickupModel
					.getSelectRoutePickupAmount()
					.getPayloadDrsItemsAmountTotal());
			// The collected amount is read only when something is due; validateEnteredData has
			// already ensured it is at least the due amount, so it is positive here.
			if (actualAmount > 0.0) {
				amount = Double.valueOf(EzyTrakUtils
						.replaceCommas(mTotal_amount_collected_valueET
								.getText().toString().trim()));
			}
		}
		// The payment mode description and amount are stored only for a positive amount; with
		// nothing due they keep whatever the model held.
		if (mPickupModel.getSelectRoutePickupAmount() != null
				&& amount > 0.0) {
			mPickupModel.setPickupPaymentMode(mMode_of_paymentSP
					.getSelectedItem().toString());
			mPickupModel.setPickAmountCollected(String.valueOf(amount));
		}

		/**
		 * Setting Masters Payment Mode ID value, as per selected Payment Mode
		 * Description value
		 */
		mPickupModel.setPickUpPaymentModeId(mMasterPaymnetModeId);
		// Empty fields become null, and the serializer keeps nulls, so the request carries an
		// explicit null rather than an empty string.
		if (mTransaction_number_valueET.getText() != null
				&& mTransaction_number_valueET.getText().toString().trim()
						.length() > 0) {
			mPickupModel.setPickupTrxRefernce(mTransaction_number_valueET
					.getText().toString());
		} else {
			mPickupModel.setPickupTrxRefernce(null);
		}
		if (mTerminal_id_valueET.getText() != null
				&& mTerminal_id_valueET.getText().toString().trim().length() > 0) {
			mPickupModel.setPickUpTermialId(mTerminal_id_valueET.getText()
					.toString());
		} else {
			mPickupModel.setPickUpTermialId(null);
		}

		mPickupModel.setPickUpSignature(mSignaturePath);
		mPickupModel.setPickupCustomerRating(String.valueOf(mRating));
		mPickupModel.setPickUpAttemptDateTime(EzyTrakUtils.getDateTimeInUtc());
		/** Pass Latitude and Longitude value to request model to do post api call */
		mPickupModel.setPickupLatitude(latitude);
		mPickupModel.setPickupLongitude(longitude);

		// With planned items the collected list becomes the scanned planned items, but it is
		// replaced only when at least one is scanned. Without planned items the collected list
		// built from scans is kept as is.
		ArrayList<PickupItems> collectedItems = new ArrayList<PickupItems>();
		if (mPickupModel.getPickupItems().size() > 0) {
			for (PickupItems i : mPickupModel.getPickupItems()) {
				if (i.isScanned()) {
					collectedItems.add(i);
				}
			}
			if (collectedItems != null && collectedItems.size() > 0) {
				mPickupModel.setPickUpCollectedItems(collectedItems);
			}
		} else {
			collectedItems = mPickupModel.getPickUpCollectedItems();
			mPickupModel.setPickUpCollectedItems(collectedItems);
		}

		// kyc information
		if (mPickupModel.getShipperType() == 1) {
			mPickupModel
					.setPrimaryTypeID(((MasterRACAIDTypes) mCustomerIdTypeSP.getSelectedItem())
							.getIdType());
			if (mCustomerIdnumberET.getText() != null && mCustomerIdnumberET.getText().toString().trim().length() > 0) {
				// Integer.parseInt accepts only digits within int range. A longer number such as
				// 12345678901 throws NumberFormatException, which stops here with a message.
				try {
					mPickupModel.setPrimaryIDNumber(Integer.parseInt(mCustomerIdnumberET.getText().toString().trim()));
				} catch (NumberFormatException e) {
					showToastMessage(getResources().getString(R.string.plz_enter_primary_id_number));
					return;
				}
			}
			if (mCustomerIssuingAuthorityET.getText() != null) {
				mPickupModel.setIssuingAuthority(mCustomerIssuingAuthorityET.getText().toString().trim());
			}
			// Secondary ID fields are read only for ID types that require them; empty fields leave
			// the model's values unchanged.
			if (((MasterRACAIDTypes) mCustomerIdTypeSP.getSelectedItem())
					.isSecondaryIDRequeired()) {
				if (mCustomerSecondaryIdTypeET.getText() != null
						&& mCustomerSecondaryIdTypeET.getText().toString()
								.trim().length() > 0) {
					mPickupModel.setSecondaryID(mCustomerSecondaryIdTypeET
							.getText().toString().trim());
				}
				if (mCustomerSecondaryIdNumberET.getText() != null
						&& mCustomerSecondaryIdNumberET.getText().toString()
								.trim().length() > 0) {
					try {
						mPickupModel
								.setSecondaryIDNumber(Integer
										.parseInt(mCustomerSecondaryIdNumberET
												.getText().toString().trim()));
					} catch (NumberFormatException e) {
						showToastMessage(getResources().getString(R.string.plz_enter_secondary_number_type));
						return;
					}
				}
			}			
			// The expiry is copied even when no date was picked, in which case it is null.
			mPickupModel.setExpiryDate(mExpiryDate);
		}

		ArrayList<String> attempt_photo_list;
		/**
		 * Set Capture Photo in PickupModel for HTTP Request
		 */
		if (mResizeImgPathList != null && mResizeImgPathList.size() > 0) {
			attempt_photo_list = new ArrayList<String>();
			for (String path : mResizeImgPathList) {
				attempt_photo_list.add(path);
			}
			if (attempt_photo_list.size() > 0) {
				mPickupModel.setAttemptPhotoImageList(attempt_photo_list);
			}
		}
		// Only a ticked acknowledgement sets the declaration time.
		if(acknowledgmentAccptanceTimeStamp != null) {
			mPickupModel
					.setDeclarationAcceptanceDatetime(acknowledgmentAccptanceTimeStamp);
		}
		EzyTrakLogger.debug(TAG, "Get Capture Photo in Pickup Model: "
				+ mPickupModel);
		sendSuccessPickupData();
	}

	/**
	 * Builds a single-job completion request from mPickupModel and posts it. Any exception is
	 * logged and reported with a toast, which re-enables submit.
	 */
	protected void sendSuccessPickupData() {
		List<NameValuePair> params = new LinkedList<NameValuePair>();

		// The request holds a list with one job status built from the model that setPostData just
		// filled. Any exception while building or sending, including a missing collected list, is
		// caught below.
		try {
			PickupCompletedRequestModel pickupCompletedRequestModel = new PickupCompletedRequestModel();
			pickupCompletedRequestModel.setCountryCode(EzyTrakUtils
					.getCountryCode());
			pickupCompletedRequestModel.setDateTimeStamp(EzyTrakUtils
					.getDateTimeInUtc());
			pickupCompletedRequestModel
					.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser()
							.getLoginPayloadUserCourierId());
			pickupCompletedRequestModel.setTokenId(mLoginModel.getLoginPaylod()
					.getLoginpayloadTokenId());
			LoginLocationRequestModel locationRequestModel = new LoginLocationRequestModel();
			locationRequestModel.setLocationLatitude(mPickupModel
					.getPickupLatitude());
			locationRequestModel.setLocationLongitude(mPickupModel
					.getPickupLongitude());
			pickupCompletedRequestModel.setLocation(locationRequestModel);

			ArrayList<PickupJobStatusRequestModel> pickupJobStatusRequestModelList = new ArrayList<PickupJobStatusRequestModel>();

			PickupJobStatusRequestModel pickupJobStatusRequestModel = new PickupJobStatusRequestModel();
			pickupJobStatusRequestModel.setPickupJobId(mPickupModel
					.getPickupJobId());
			pickupJobStatusRequestModel.setPickupReasonId(mPickupModel
					.getPickupReasonCode());
			pickupJobStatusRequestModel.setPickupAttemptTimeStamp(mPickupModel
					.getPickUpAttemptDateTime());
			pickupJobStatusRequestModel.setPickupRemarks(mPickupModel
					.getPickupRemarks());
			// The signature file is sent as base64 text rather than as a path.
			if (mPickupModel.getPickUpSignature() != null) {
				pickupJobStatusRequestModel
						.setPickupSignatureImage(EzyTrakUtils
								.getBase64Data(mPickupModel
										.getPickUpSignature()));
			}
			pickupJobStatusRequestModel.setPickupTxnReference(mPickupModel
					.getPickupTrxRefernce());
			pickupJobStatusRequestModel.setPickupStatusId(mPickupModel
					.getPickupJobStatus());
			pickupJobStatusRequestModel.setPickupAttemptTimeStamp(mPickupModel
					.getPickUpAttemptDateTime());
			pickupJobStatusRequestModel.setPickupTotalAmount(mPickupModel
					.getPickAmountCollected());

			// The payment mode is sent as the master id from mMasterPaymnetModeId, not the
			// description.
			pickupJobStatusRequestModel.setPickupPaymentMode(mPickupModel
					.getPickUpPaymentModeId());

			pickupJobStatusRequestModel.setPickupPaymentTerminalID(mPickupModel
					.getPickUpTermialId());

			pickupJobStatusRequestModel.setPickupQty(mPickupModel
					.getPickUpQtyCollected());

			pickupJobStatusRequestModel.setPickupCustomerRating(mPickupModel
					.getPickupCustomerRating());

			// Item numbers come from the collected items list that setPostData set up, in list
			// order.
			ArrayList<String> itemNumberList = new ArrayList<String>();
			int size = mPickupModel.getPickUpCollectedItems().size();
			for (int i = 0; i < size; i++) {
				itemNumberList.add(mPickupModel
						.getPickUpCollectedItems().get(i).getPickupItemNumber());
			}

			/** Set Pickup Items with Scan Barcode */
			pickupJobStatusRequestModel.setPickupItemNumbers(itemNumberList);

			/** Capture Photo Request Model */
			if ((mPickupModel.getAttemptPhotoImageList() != null)
					&& (mPickupModel.getAttemptPhotoImageList().size() > 0)) {
				ArrayList<String> imgList = new ArrayList<String>();
				String tempImgPath = null;
				EzyTrakLogger.debug(TAG, "Get Pickup Attempt Photo Image List: "
						+ mPickupModel.getAttemptPhotoImageList());
				for (int i = 0; i < mPickupModel.getAttemptPhotoImageList()
						.size(); i++) {
					tempImgPath = EzyTrakUtils.getBase64Data(mPickupModel
							.getAttemptPhotoImageList().get(i));
					imgList.add(tempImgPath);
				}
				EzyTrakLogger.debug(TAG,
						"Pickup Convert Base64 Image Size: " + imgList);
				/** Using this SetField, we can set the Photo Image in string format */
				pickupJobStatusRequestModel.setAttemptPhotoImageList(imgList);
			}

			pickupJobStatusRequestModel.setOrderReferenceId(mPickupModel
					.getOrderReferenceId());

			pickupJobStatusRequestModelList.add(pickupJobStatusRequestModel);
			pickupCompletedRequestModel
					.setPickupJobStatus(pickupJobStatusRequestModelList);

			// * adding trip reference id for E-POD feature
			pickupCompletedRequestModel.setTripReferenceId(EzyTrakUtils
					.getTripReferenceId());

			// Only fields marked with @Expose are serialized, and null fields are written out. The
			// post body is serialized first, with the signature. The signature is then nulled and
			// the print copy serialized, so the print text omits the image while the posted JSON
			// keeps it. Swapping these steps would drop the signature from the post.
			Gson postGson = new GsonBuilder()
					.excludeFieldsWithoutExposeAnnotation().serializeNulls()
					.create();
			String json = postGson.toJson(pickupCompletedRequestModel);
			params.add(new BasicNameValuePair("post", json.toString()));
			pickupCompletedRequestModel
					.getPickupJobStatus().get(0).setPickupSignatureImage(null);
			String printJson = postGson.toJson(pickupCompletedRequestModel);
			params.add(new BasicNameValuePair("print", printJson.toString()));
			// Pickup from both RunSheet And Pickup
			PickUpTaskHelper pickUpTaskHelper = new PickUpTaskHelper(this);
			// The ETA flow and the plain pickup list post to different endpoints.
			if (getIntent().hasExtra("is_eta_flow")) {
				pickUpTaskHelper.makePickUpCall(EzyTrakUtils
						.getEzyDesktopUrl(EzyDesktopAPI.ETA_PICKUP_STATUS_OF_COLLECTION),
						params);
			} else {
				pickUpTaskHelper.makePickUpCall(
						EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.PICKUP_STATUS_OF_COLLECTION),
						params);
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			showToastMessage(getString(R.string.error_msg_pick_failed));
		}
	}

	/**
	 * Restores the saved app language before handling any result, then dispatches on the request
	 * code: 1 for the signature, 2 for the scanners and CAMERA_ACTIVITY for photos. Results other
	 * than RESULT_OK are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EzyTrakLogger.debug(TAG, "onActivityResult");
		EzyTrakUtils.changeLang(EzyTrakUtils.loadLocale("Locale"));

		switch (requestCode) {
		// A signature result is taken only when the bundle holds a value under the key the code
		// reads. The path and rating then replace the current ones, and a missing rating becomes
		// 0. The back_pressed flag decides whether a success toast appears, and the image is shown
		// in the signature box.
		case 1:
			if (resultCode == RESULT_OK && data.getExtras() != null) {

				Bundle bundle = data.getExtras();

				String filePath = null;
				int tempRating = 0;
			
				boolean isPressBack = false;					
				
				if (bundle.get("") != null) {
					filePath = bundle.get("").toString();
					tempRating = bundle.getInt("rating", 0);
					isPressBack = bundle.getBoolean("back_pressed");

					mSignaturePath = filePath;
					mRating = tempRating;
					EzyTrakLogger.debug(TAG, "Customer rating :" + mRating);
					if (mSignaturePath != null) {
						if (isPressBack) {
							Toast.makeText(
									this,
									getResources().getString(
											R.string.signature_success),
									Toast.LENGTH_SHORT).show();
						}
						EzyTrakUtils.displayImageFromPath(filePath, mSignatureIv);
					}
				}
			}
			break;

		// New barcodes from scan_Success are appended to mScannedBarcodeList and then deduplicated
		// through a LinkedHashSet that keeps first-seen order: existing A, B plus scanned B, C
		// gives A, B, B, C and then A, B, C. Jobs with planned items match against them; jobs
		// without planned items build the collected list.
		case 2:
			if ((resultCode == RESULT_OK)) {
				ArrayList<String> scannedBarcodeList_1 = data
						.getStringArrayListExtra("scan_Success");
				if ((scannedBarcodeList_1 != null)
						&& scannedBarcodeList_1.size() > 0
						&& requestCode == 1) {

				} else if (scannedBarcodeList_1 != null
						&& scannedBarcodeList_1.size() > 0
						&& requestCode == 2) {

					if (mScannedBarcodeList != null) {
						// STEP 1: Add Scanned result from Barcode to Array
						// List from Array String
						for (String barcode : scannedBarcodeList_1) {
							mScannedBarcodeList.add(barcode);
						}
						// STEP 2: Add all Array List to LinkedHashSet that
						// will remove duplicate items (LinkedHashSet maintain
						// the ordering of addition)
						LinkedHashSet<String> noDuplicatesSet = new LinkedHashSet<String>();
						noDuplicatesSet.addAll(mScannedBarcodeList);
						// STEP 3: Clear Array List List older values
						mScannedBarcodeList.clear();
						// STEP 4: Finally add LinkedHashSet (Set type data
						// structure) to ArrayList
						mScannedBarcodeList.addAll(noDuplicatesSet);

						if (mPickupModel.getPickupItems() != null
								&& mPickupModel.getPickupItems().size() > 0) {
							handleScannedBarcodeItemsUI(mScannedBarcodeList);
						} else if (mPickupModel.getPickupItems() != null
								&& mPickupModel.getPickupItems().size() == 0) {
							handleNoPickupItemsUI(mScannedBarcodeList);
						}
					}
				}
			}
			break;

		// The camera has written the full image to mPhotoImageFile through the output extra. Its
		// path is appended to mImgPathList now, and the thread started by reSizeImageInThread
		// fills the matching entries of the other two lists.
		case CAMERA_ACTIVITY:
			if (resultCode == RESULT_OK) {
				// A result that does carry extras has them logged and still adds the photo.
				if (data != null && data.getExtras() != null) {
					Bundle bundle = data.getExtras();
					EzyTrakLogger.information(TAG, bundle.toString());
				}
				if (mPhotoImageFile != null
						&& mPhotoImageFile.getAbsolutePath() != null) {
					mImgPath = mPhotoImageFile.getAbsolutePath();

					mImgPathList.add(mImgPath);

					// scale down image
					// the image will be displayed as thumbnail
					reSizeImageInThread(mImgPath);
				}
			}
			break;
		}

	}

	/**
	 * Off the main thread, reads the photo's EXIF orientation, builds the path of a scaled copy in
	 * the POA directory and asks ImageScaler for a bitmap within 280 by 400. Back on the UI
	 * thread, the path and bitmap are inserted at the last index of mImgPathList, keeping the
	 * three lists aligned; with three originals that index is 2. A failed scale removes that
	 * original entry instead, so the photo is not counted.
	 */
	private void reSizeImageInThread(final String imgPath) {
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {

				int orientation = ImageScaler
						.getExifInterfaceOrientation(imgPath);
				String resizePath = EzyTrakUtils.getReSizeSDCardImage(
						imgPath, "POA");
				final File resizeFile = new File(resizePath);
				Bitmap scaled = null;
				try {
					ImageScaler scaler = new ImageScaler(resizeFile,
							PICTURE_AWIDTH, PICTURE_AHEIGHT,
							orientation);
					scaled = scaler.getScaled();
				} catch (IOException e) {
					EzyTrakLogger.warning(TAG, e.toString());
				}
				final Bitmap bm = scaled;
				runOnUiThread(new Runnable() {
					public void run() {
						int imgSize = 0;
						if (mImgPathList != null && mImgPathList.size() > 0) {
							imgSize = mImgPathList.size() - 1;
						}
						if (bm != null) {
							mResizeImgPathList.add(imgSize,
									resizeFile.getAbsolutePath());
							mBitmapImgPathList.add(imgSize, bm);
							initViewPager();
						} else {
							mImgPathList.remove(imgSize);
						}
					}
				});
			}
		});
		mThread.start();
	}

	/**
	 * Creates a new pager adapter over the bitmap list for each new photo, so the pager shows the
	 * first photo again and the counter and arrows reset to position 1. Exceptions are logged and
	 * the previous pager state remains.
	 */
	private void initViewPager() {
		try {
			EzyTrakLogger.debug(TAG, "Get Image Path List: " + mImgPathList);
			EzyTrakLogger.debug(TAG, "Get Resize Image Path List: "
					+ mResizeImgPathList);
			EzyTrakLogger.debug(TAG, "Get Bitmap Image Path List: "
					+ mBitmapImgPathList);
			viewPagerAdapter = new SuccessfulPickupViewPagerAdapter(this, mBitmapImgPathList);

			capturePhotoVp.setAdapter(viewPagerAdapter);

			currentImgPosition = 1;
			showArrowIndicator(1);

			if (mResizeImgPathList != null && mResizeImgPathList.size() > 0) {
				updateImgCount(mResizeImgPathList, currentImgPosition);
			} else {
				imgCountTv.setText(getResources().getString(R.string.empty));
			}

			// adding on page change listener
			capturePhotoVp.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// The pager's zero-based position becomes the one-based number used by the
					// counter and arrows: page 0 is shown as 1.
					currentImgPosition = position + 1;
					updateImgCount(mResizeImgPathList, currentImgPosition);
					showArrowIndicator(currentImgPosition);
				}

				@Override
				public void onPageScrolled(int position,
						float positionOffset,
						int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

		} catch (Exception e) {
			EzyTrakLogger.debug(TAG, "View Pager Error: " + e);
		}
	}

	/**
	 * Shows the arrows for a one-based position. With three photos, position 1 shows only next, 2
	 * shows both and 3 shows only previous; with fewer than two photos neither arrow shows.
	 */
	private void showArrowIndicator(int position_) {

		EzyTrakLogger.debug(TAG, "Current Scrolled Position: " + position_);

		if (mResizeImgPathList.size() >= 2) {
			if (position_ == 1) {
				imgPrevIv.setVisibility(View.GONE);
				imgNextIv.setVisibility(View.VISIBLE);
			} else if (position_ != 1 && position_ != mResizeImgPathList.size()) {
				imgPrevIv.setVisibility(View.VISIBLE);
				imgNextIv.setVisibility(View.VISIBLE);
			} else if (position_ == mResizeImgPathList.size()) {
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
	 * Removes the photo at a zero-based index. The scaled file is deleted from storage, the same
	 * index is removed from all three lists, and the one-based current position is clamped to the
	 * new count. Viewing the third of three photos and deleting it moves the position to 2.
	 */
	public void deleteImage(int position) {
		EzyTrakLogger.debug(TAG, "Get Selected Position: " + position);
		EzyTrakUtils.deleteFile(mResizeImgPathList.get(position));

		mImgPathList.remove(position);
		mResizeImgPathList.remove(position);
		mBitmapImgPathList.remove(position);
		if (currentImgPosition > mResizeImgPathList.size()) {
			currentImgPosition = mResizeImgPathList.size();
		}
		showArrowIndicator(currentImgPosition);
		EzyTrakLogger.debug(TAG, "Update Original Photo List: " + mImgPathList);
		EzyTrakLogger.debug(TAG, "Update Resize Photo List: "
				+ mResizeImgPathList);
		EzyTrakLogger.debug(TAG, "Update Bitmap Photo List: "
				+ mBitmapImgPathList);
		updateImgCount(mResizeImgPathList, currentImgPosition);

		capturePhotoVp.getAdapter().notifyDataSetChanged();

	}

	/**
	 * Deletes each scaled photo file, empties the three lists and resets counter and arrows to
	 * zero photos. The pager adapter exists here because the only caller runs this when photos are
	 * present, and adding the first photo created the adapter.
	 */
	private void deleteImagesFromSDCard() {
		EzyTrakLogger.debug(TAG, "deleteImagesFromSDCard start");
		for (String path : mResizeImgPathList) {
			EzyTrakUtils.deleteFile(path);
		}
		mImgPathList.clear();
		mResizeImgPathList.clear();
		mBitmapImgPathList.clear();
		updateImgCount(mResizeImgPathList, defaultImgPosition);
		showArrowIndicator(defaultImgPosition);
		capturePhotoVp.getAdapter().notifyDataSetChanged();
		EzyTrakLogger.debug(TAG, "deleteImagesFromSDCard end");
	}

	/**
	 * Formats the image_pagination string with the current one-based position first and the photo
	 * count second.
	 */
	private void updateImgCount(ArrayList<String> photoPath_, int size_) {
		String desc = String.format(
				getResources().getString(R.string.image_pagination), size_,
				photoPath_.size());
		imgCountTv.setText(desc);
	}

	/**
	 * For jobs without planned items, turns each scanned barcode into a scanned collected item
	 * unless an item with that number already exists. With collected A and scans A, B: A matches
	 * at index 0 and is skipped, while B reaches the last index unmatched and is added, giving A,
	 * B. For an empty list the first barcode is added directly, and later ones take the comparison
	 * path.
	 */
	private void handleNoPickupItemsUI(ArrayList<String> mScannedBarcodeList) {
		for (int j = 0; j < mScannedBarcodeList.size(); j++) {
			if (mPickupModel.getPickUpCollectedItems() != null
					&& mPickupModel.getPickUpCollectedItems().size() == 0) {
				PickupItems items = new PickupItems();
				items.setPickupItemNumber(mScannedBarcodeList.get(j));
				items.setScanned(true);
				mPickupModel.getPickUpCollectedItems().add(items);
			} else if (mPickupModel.getPickUpCollectedItems().size() > 0) {
				for (int k = 0; k < mPickupModel.getPickUpCollectedItems()
						.size(); k++) {
					if (mPickupModel
							.getPickUpCollectedItems()
							.get(k)
							.getPickupItemNumber()
							.equals(mScannedBarcodeList.get(j))) {
						break;
					}
					if (k == mPickupModel.getPickUpCollectedItems().size() - 1) {
						PickupItems items = new PickupItems();
						items.setPickupItemNumber(mScannedBarcodeList.get(j));
						items.setScanned(true);
						mPickupModel.getPickUpCollectedItems().add(items);
						break;
					}
				}
			}
		}
		inflateSuccessCollectedItemsLayout(mPickupModel);
		mScannedBarcodeList.clear();
	}

	/**
	 * Redraws the rows for a job without planned items from the collected list, with the same
	 * tags, colours and markers as inflateSuccessItemsLayout. Each collected number goes into
	 * previousScannedBarcodes, scanned or not, and the count box turns green when every collected
	 * item is scanned.
	 */
	private void inflateSuccessCollectedItemsLayout(PickupModel pickupModel) {
		mSuccess_pickup_itemsLL.removeAllViews();
		EzyTrakLogger
				.debug(TAG,
						"inflateSuccessCollectedItemsLayout :"
								+ pickupModel.getPickUpCollectedItems().size());
		mActualPickupQty = 0;
		isInvalidItemsAvailable = false;

		for (int i = 0; i < pickupModel.getPickUpCollectedItems().size(); i++) {
			mSuccessful_items_row = getLayoutInflater().inflate(
					R.layout.successfulpickup_item_row, null);
			mItem_idLL = (LinearLayout) mSuccessful_items_row
					.findViewById(R.id.item_idLL);
			mSuccess_pickup_item_idTV = (TextView) mSuccessful_items_row
					.findViewById(R.id.success_pickup_item_idTV);

			mSuccess_adhock_itemLL = (LinearLayout) mSuccessful_items_row
					.findViewById(R.id.success_adhock_itemLL);
			mAdhock_acceptTV = (TextView) mSuccessful_items_row
					.findViewById(R.id.adhock_acceptTV);
			mAdhock_acceptTV.setOnClickListener(mOnClickListener);

			mAdhock_removeTV = (TextView) mSuccessful_items_row
					.findViewById(R.id.adhock_removeTV);
			mAdhock_removeTV.setOnClickListener(mOnClickListener);

			mDividerTV = (TextView) mSuccessful_items_row
					.findViewById(R.id.dividerTV);
			
			Button removeBtn = (Button) mSuccessful_items_row
					.findViewById(R.id.removeBtn);

			removeBtn.setOnClickListener(mOnClickListener);
			
			removeBtn.setTag(i);
			mSuccessful_items_row.setTag(i);
			mSuccess_pickup_item_idTV.setTag(i);
			mSuccess_adhock_itemLL.setTag(i);
			mAdhock_acceptTV.setTag(i);
			mAdhock_removeTV.setTag(i);

			if (i % 2 == 0) {
				mSuccessful_items_row.setBackgroundColor(getResources()
						.getColor(R.color.list_white));
			} else {
				mSuccessful_items_row.setBackgroundColor(getResources()
						.getColor(R.color.list_grey));
			}

			mSuccess_pickup_item_idTV.setText(pickupModel
					.getPickUpCollectedItems().get(i).getPickupItemNumber());
			previousScannedBarcodes.add(pickupModel
					.getPickUpCollectedItems().get(i).getPickupItemNumber());
			if (pickupModel.getPickUpCollectedItems().get(i)
					.isScanned()) {
				mSuccess_pickup_item_idTV
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.tick_green_list, 0, 0, 0);
				mActual_qty_valueTV.setText(String
						.valueOf(++mActualPickupQty));
			}
			if (pickupModel.getPickUpCollectedItems().get(i).isInvalid()) {
				removeBtn.setVisibility(View.VISIBLE);
				isInvalidItemsAvailable = true;
				mSuccess_pickup_item_idTV.setTextColor(getResources()
						.getColor(R.color.color_red));
			}
			if (pickupModel.getPickUpCollectedItems().get(i)
					.isAdhock()) {
				mSuccess_adhock_itemLL.setVisibility(View.VISIBLE);
				mSuccess_pickup_item_idTV
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ex_icon, 0, 0, 0);
				mDividerTV.setVisibility(View.VISIBLE);
			} else {
				mSuccess_adhock_itemLL.setVisibility(View.GONE);
				mDividerTV.setVisibility(View.GONE);
			}

			mSuccess_pickup_itemsLL.addView(mSuccessful_items_row);
		}
		if (mActualPickupQty == mPickupModel.getPickUpCollectedItems().size()) {
			mItemCountTV.setBackgroundResource(R.drawable.green_box);
		} else {
			mItemCountTV.setBackgroundResource(R.drawable.box_grey);
		}

	}

	/**
	 * Matches scanned barcodes against the planned items. A barcode containing -- is compared only
	 * with items containing --, and a plain barcode only with plain items. A match marks the item
	 * scanned and existing, unless a plain item is adhoc. A plain barcode that matches nothing
	 * becomes a new adhoc row unless it was already accepted as adhoc. An unmatched -- barcode is
	 * reported as not part of the multi-item job. One alert is chosen afterwards and the rows are
	 * redrawn.
	 */
	private void handleScannedBarcodeItemsUI(
			ArrayList<String> mScannedBarcodeList2) {
		EzyTrakLogger.debug(TAG, "Size :" + mScannedBarcodeList2.toString());
		isAdhockAlert = false;
		/** Scan Barcode Matches with Datastore Barcode */
		for (int j = 0; j < mScannedBarcodeList2.size(); j++) {
			for (int k = 0; k < mPickupModel.getPickupItems().size(); k++) {
				if (!mPickupModel.getPickupItems().get(k).getPickupItemNumber()
						.contains("--")
						&& !mScannedBarcodeList2.get(j).contains("--")) {
					if (mPickupModel.getPickupItems().get(k)
							.getPickupItemNumber()
							.equals(mScannedBarcodeList2.get(j))) {
						if (!mPickupModel.getPickupItems().get(k).isAdhock()) {
							mPickupModel.getPickupItems()
									.get(k).setScanned(true);
							mPickupModel.getPickupItems().get(k)
									.setExists(true);
						}
						break;
					}
				} else if (mPickupModel.getPickupItems().get(k)
						.getPickupItemNumber().contains("--")
						&& mScannedBarcodeList2.get(j).contains("--")) {
					if (mPickupModel.getPickupItems().get(k)
							.getPickupItemNumber()
							.equals(mScannedBarcodeList2.get(j))) {
						mPickupModel.getPickupItems().get(k)
								.setScanned(true);
						mPickupModel.getPickupItems().get(k)
								.setExists(true);
						break;
					}
				}

				// Reached only when no earlier item matched, since a match breaks out of the loop.
				// An item appended here becomes the next k. It matches the same barcode and, being
				// adhoc, ends the loop without being marked scanned.
				if (k == mPickupModel.getPickupItems().size() - 1) {

					if (!mScannedBarcodeList2.get(j).contains("--")) {
						if ((mAdhockPickupItems != null)
								&& (mAdhockPickupItems.size() == 0)) {
							PickupItems items = new PickupItems();
							items.setAdhock(true);
							items.setPickupItemNumber(mScannedBarcodeList2
									.get(j));
							mPickupModel.getPickupItems().add(items);
							isAdhockAlert = true;
						} else if (mAdhockPickupItems != null) {
							// The barcode is added only after the last accepted adhoc item has
							// also failed to match; a match flags isPresentInAdhoc instead.
							for (int i = 0; i < mAdhockPickupItems.size(); i++) {
								if (mAdhockPickupItems.get(i)
										.getPickupItemNumber()
										.equals(mScannedBarcodeList2.get(j))) {
									isPresentInAdhoc = true;
									isAdhockAlert = false;
									break;
								} else if (i == mAdhockPickupItems.size() - 1) {
									PickupItems items = new PickupItems();
									items.setAdhock(true);
									items.setPickupItemNumber(mScannedBarcodeList2
											.get(j));
									mPickupModel.getPickupItems().add(items);
									isAdhockAlert = true;
								}
							}
						}
					} else if (mScannedBarcodeList2.get(j).contains("--")) {
						// Compared with the last item only, which has already failed to match, so
						// any unmatched -- barcode sets the flag; the last such barcode is the one
						// named in the alert.
						if (!mPickupModel
								.getPickupItems()
								.get(k)
								.getPickupItemNumber()
								.equals(mScannedBarcodeList2.get(j))) {
							isNotPartOfMultiItem = true;
							mNotPartOfMultiItemNumber = mScannedBarcodeList2
									.get(j);

						}
					}
				}

			}
		}
		// One alert is shown, in this priority: a multi-item mismatch, then new adhoc rows, then a
		// rescan of an accepted adhoc item. The multi-item alert finishes the screen when
		// dismissed.
		if (isAdhockAlert && !isNotPartOfMultiItem) {
			showAlertMessage(getResources().getString(R.string.empty),
					getResources().getString(R.string.adhock_item_message),
					getResources().getString(R.string.ok));

		} else if (isNotPartOfMultiItem) {
			showMultiItemAlertMessage(
					getResources().getString(
							R.string.not_part_of_multiitem_title),
					getResources().getString(R.string.the_item)
							+ mNotPartOfMultiItemNumber
							+ getResources().getString(
									R.string.not_part_of_multiitem_msg),
					getResources().getString(R.string.ok));
		} else if (isPresentInAdhoc) {
			isPresentInAdhoc = false;
			showAlertMessage(getResources().getString(R.string.empty),
					getResources().getString(R.string.items_present_adhoc),
					getResources().getString(R.string.ok));
		}
		inflateSuccessItemsLayout(mPickupModel);

	}

	/**
	 * A non-cancellable alert whose single button finishes the screen, discarding what was
	 * entered.
	 */
	public void showMultiItemAlertMessage(String title, String msg,
			String buttonText) {
		if (!isFinishing()) {
			AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(
					this);
			mAlertDialogBuilder.setCancelable(false).setPositiveButton(
					buttonText, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}).setMessage(msg).setTitle(title);
			AlertDialog mAlertDialog = mAlertDialogBuilder.create();
			mAlertDialog.setCancelable(false);
			// to show alert
			mAlertDialog.show();
		}
	}

	/**
	 * Checking all items are scanned or not
	 */
	private boolean isAllItemsScanned() {

		int scannCount = 0;
		for (int j = 0; j < mPickupModel.getPickupItems().size(); j++) {
			if (mPickupModel.getPickupItems().get(j).isScanned()
					&& mPickupModel.getPickupItems().get(j).isExists()) {
				scannCount++;
			}
		}
		int actualQty = Integer.valueOf(mPickupModel.getPickupQuantity())
				.intValue();
		if (scannCount > 0 && scannCount == actualQty) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Each message shown through here also re-enables submit, so a failed validation leaves the
	 * button usable again.
	 */
	private void showToastMessage(String message) {
		enableSuccessfulSubmitButton();
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds a new job for the adhoc screen from this one. It copies the caller, customer,
	 * delivery and pickup address details, the amount, attempt time, rating, docket, service type
	 * and pickup start time. The accepted adhoc items become its items and their count its
	 * quantity. It is passed as result_data to AdhocPickupActivity.
	 */
	private void setAdhocPickupDetails() {
		PickupModel pickupModel = new PickupModel();
		pickupModel.setCallerName(mPickupModel.getCallerName());
		pickupModel.setCallerPhone(mPickupModel.getCallerPhone());
		pickupModel.setCustomerAccountNumber(mPickupModel
				.getCustomerAccountNumber());
		pickupModel.setCustomerCostCenter(mPickupModel.getCustomerCostCenter());
		pickupModel.setCustomerName(mPickupModel.getCustomerName());
		pickupModel.setDeliveryAddress(mPickupModel.getDeliveryAddress());
		pickupModel.setDeliveryAddressUnitNo(mPickupModel
				.getDeliveryAddressUnitNo());
		pickupModel.setDeliveryAddressZip(mPickupModel.getDeliveryAddressZip());
		pickupModel.setDeliveryCompany(mPickupModel.getDeliveryCompany());
		pickupModel.setDeliveryContactNumber(mPickupModel
				.getDeliveryContactNumber());
		pickupModel.setDeliveryName(mPickupModel.getDeliveryName());
		pickupModel.setPickAmountCollected(mPickupModel
				.getPickAmountCollected());
		pickupModel.setPickupAddress(mPickupModel.getPickupAddress());
		pickupModel.setPickupAddressUnitNo(mPickupModel
				.getPickupAddressUnitNo());
		pickupModel.setPickupAddressZip(mPickupModel.getPickupAddressZip());
		pickupModel.setPickUpAttemptDateTime(mPickupModel
				.getPickUpAttemptDateTime());
		pickupModel.setPickupItems(mAdhockPickupItems);
		pickupModel.setPickupCompanyName(mPickupModel.getPickupCompanyName());
		pickupModel.setPickupContactNumber(mPickupModel
				.getPickupContactNumber());
		pickupModel.setPickupContactPersonName(mPickupModel
				.getPickupContactPersonName());
		pickupModel.setPickupCustomerRating(mPickupModel
				.getPickupCustomerRating());
		pickupModel.setPickupDocketNumber(mPickupModel.getPickupDocketNumber());
		pickupModel.setPickupFromDatetime(mPickupModel.getPickupFromDatetime());
		pickupModel.setPickUpQtyCollected(String.valueOf(mAdhockPickupItems
				.size()));
		pickupModel.setPickupServiceTypeId(mPickupModel
				.getPickupServiceTypeId());
		
		Intent adhocintent = new Intent(SuccessfulPickupActivity.this, AdhocPickupActivity.class);
		adhocintent.putExtra("result_data", pickupModel);
		startActivity(adhocintent);

	}

	/**
	 * Asks whether to copy this job's details into the adhoc pickup. Yes opens AdhocPickupActivity
	 * with the copied job, No opens it without one, and both finish this screen. Each button
	 * checks the network again and shows the offline toast instead when there is none.
	 */
	public void showAdhocPickupAlert(String title, String msg,
			String buttonPositive, String buttonNegative) {
		if (!isFinishing()) {
			AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(
					this);
			mAlertDialogBuilder
					.setCancelable(false)
					.setPositiveButton(buttonPositive,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								
									if (EzyTrakUtils.isNetworkConnectionAvailable(SuccessfulPickupActivity.this)) {
										dialog.dismiss();
										setAdhocPickupDetails();
										finish();
									} else {
										showToastMessage(getResources().getString(
												R.string.offline_mode));
									}
								}
							})
					.setNegativeButton(buttonNegative,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (EzyTrakUtils.isNetworkConnectionAvailable(SuccessfulPickupActivity.this)) {
										dialog.dismiss();
										Intent adhocintent = new Intent(SuccessfulPickupActivity.this, AdhocPickupActivity.class);
										startActivity(adhocintent);
										
										finish();
									} else {
										showToastMessage(getResources().getString(
												R.string.offline_mode));
									}
									
								}
							}).setMessage(msg).setTitle(title);
			AlertDialog mAlertDialog = mAlertDialogBuilder.create();
			mAlertDialog.setCancelable(false);
			// to show alert
			mAlertDialog.show();
		}
	}

	/**
	 * Method use to fetch value from master payment modes table.
	 */
	private void retreiveMasterModeOfPayments() {
		MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
		masterDataTaskHelper.retreiveMasterModeOfPayments();
	}

	/**
	 * For notification types 140 and 150, a payload item whose number equals this job's id sends
	 * the screen back to its source list with callGetTrip set; other types are ignored.
	 */
	@Override
	public void processNotification(int notificationType,
			NotificationPayloadRequestModel mPayloadRequestModel) {

		switch (notificationType) {
		case 140:
		case 150:
			for (int i = 0; i < mPayloadRequestModel
					.getNotificationPayloadItems().size(); i++) {
				if (mPickupModel.getPickupJobId().equals(
						mPayloadRequestModel
								.getNotificationPayloadItems().get(i)
								.getNotificationPayloadItemsNumber())) {
					EzyTrakLogger
							.debug(TAG,
									"Process Notification :"
											+ mPayloadRequestModel
													.getNotificationPayloadItems()
													.get(i)
													.getNotificationPayloadItemsNumber());
					startPickUpActivity(true);
				}
			}
			break;
		default:
			break;
		}

	}
	/**
	 * Lets BaseActivity handle the change first, then recolours the action bar for the new state.
	 */
	@Override
	public void onNetworkChange(boolean isConnectedToNetwork) {
		super.onNetworkChange(isConnectedToNetwork);
		updateNavBar(isConnectedToNetwork);
	}
	
	/**
	 * Registers this instance under TAG in BaseActivity's context map before the base resume runs;
	 * the entry stays until onDestroy removes it.
	 */
	@Override
	protected void onResume() {
		BaseActivity.getmContextRef().put(TAG, SuccessfulPickupActivity.this);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		BaseActivity.getmContextRef().remove(TAG);
		super.onDestroy();
	}
	/**
	 * Back asks for confirmation instead of leaving at once. Yes clears entered data, deletes the
	 * photos, resets PickupActivity.isOnNewIntent and finishes.
	 */
	@Override
	public void onBackPressed() {
		EzyTrakLogger.debug(TAG, "onBackPressed()");
		showAlertMessage(
				getResources().getString(R.string.empty),
				getResources().getString(R.string.back_confirm_message),
				getResources().getString(R.string.yes),
				getResources().getString(R.string.no), true);
	}
	
	/**
	 * Confirmation dialog shared by back and cancel. Yes clears the entered data and finishes only
	 * when isBackPress is set; No only dismisses. The dialog is not cancellable, so one of the two
	 * buttons must be chosen.
	 */
	public void showAlertMessage(String title, String msg,
			String buttonPositive, String buttonNegative, final boolean isBackPress) {
		if (!isFinishing()) {
			AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(
					this);
			mAlertDialogBuilder
					.setCancelable(false)
					.setPositiveButton(buttonPositive,
							new DialogInterface.OnClickListener() {
		
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									clearAllEnteredData();
									if(isBackPress){
										PickupActivity.isOnNewIntent = false;
										finish();
									}
									dialog.dismiss();
								}
							})
					.setNegativeButton(buttonNegative,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).setMessage(msg).setTitle(title);
			AlertDialog mAlertDialog = mAlertDialogBuilder.create();
			mAlertDialog.setCancelable(false);
			// to show alert
			mAlertDialog.show();
		}
	}
	
	/**
	 * Wraps racaIdTypeList in the custom adapter so the spinner shows descriptions and returns
	 * MasterRACAIDTypes items.
	 */
	private Adapter setDataToIDTypeSpinner() {
		PrimaryTypeIdSpinnerAdapter adapter = new PrimaryTypeIdSpinnerAdapter(
				this, android.R.layout.simple_spinner_dropdown_item,
				racaIdTypeList);
		return adapter;
	}

	/**
	 * The superclass gets no data, so this adapter keeps its own list and overrides getItem,
	 * getCount and getView to read it. getSelectedItem therefore returns a MasterRACAIDTypes,
	 * which setPostData and validateCustomerIdInformation cast to. Each call inflates a fresh
	 * TextView from the given resource, and the drop-down uses the same view.
	 */
	public class PrimaryTypeIdSpinnerAdapter extends
			ArrayAdapter<MasterRACAIDTypes> {
		public PrimaryTypeIdSpinnerAdapter(Context context,
				int textViewResourceId, ArrayList<MasterRACAIDTypes> list) {
			super(context, textViewResourceId);
			this.textViewResourceId = textViewResourceId;
			this.context = context;
			this.list = list;
		}

		ArrayList<MasterRACAIDTypes> list;
		int textViewResourceId;
		Context context;

		@Override
		public MasterRACAIDTypes getItem(int position) {
			return list.get(position);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			TextView textView = (TextView) inflater.inflate(
					textViewResourceId, parent, false);
			MasterRACAIDTypes obj = list.get(position);
			textView.setText(obj.getDescription());
			return textView;
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	/**
	 * Opens a date picker starting at today, with today as the earliest selectable date, so past
	 * expiry dates cannot be picked.
	 */
	private void openCalender() {
		Calendar cal = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		long now1 = Calendar.getInstance().getTimeInMillis();
		dialog.getDatePicker().setMinDate(now1);

		// For credit cards the picker's day field, found by the platform id "day", is hidden when
		// the picker has one, so that only month and year are chosen.
		if (mIsCreditCardSelected) {
			int resId = Resources.getSystem().getIdentifier("day", "id",
					"android");
			View dayView = dialog.getDatePicker().findViewById(resId);
			if (dayView != null) {
				dayView.setVisibility(View.GONE);
			}
		}

		dialog.show();
	}

	/**
	 * Turns the picked date into the shown text and mExpiryDate. In credit-card mode the stored
	 * day is the last day of the chosen month, which is 28 to 31 and needs no padding. For month
	 * index 1 in a leap year that day is 29, so the stored text is 2902, then the year, then
	 * 00:00:00, shown as 02/year. Otherwise day 5 of month index 2 is shown as 05/03/year and
	 * stored as 0503, then the year, then 00:00:00.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			if (mIsCreditCardSelected) {
				Calendar calendar = Calendar.getInstance();
				// start from day 1 so the selected month does not roll over
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.DAY_OF_MONTH,
						calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				String date = calendar.get(Calendar.DAY_OF_MONTH) + "";

				/**
				 * Check If Selected Month in One Digit, then Month Add 0 Before
				 * Value
				 */
				String month = (monthOfYear + 1) + "";
				if ((monthOfYear + 1) < 10) {
					month = "0" + month;
				}
				
				String textdate = date + "" + month + "" + year + " 00:00:00";				

				mExpiryDate = textdate;

				mCustIdExpiryDateValueTV.setText(month + "/" + year);				
			} else {
				/**
				 * Check if selected day in one digit then add 0 before
				 */
				String mDay = dayOfMonth + "";
				if (dayOfMonth < 10) {
					mDay = "0" + dayOfMonth;
				}

				/**
				 * Check If Selected Month in One Digit, then Month Add 0 Before
				 * Value
				 */
				String month = (monthOfYear + 1) + "";
				if ((monthOfYear + 1) < 10) {
					month = "0" + month;
				}

				mCustIdExpiryDateValueTV.setText(mDay + "/" + month + "/"
						+ year);
				mExpiryDate = mDay + "" + month + "" + year + " 00:00:00";
			}
		}
	};

	/**
	 * Resets the ID section for a newly chosen ID type. The credit-card flag is cleared, the
	 * secondary part hidden, and the expiry text set from the model or to its hint. Types needing
	 * a secondary ID show that part. Otherwise a description containing both credit and card, in
	 * any case, turns on credit-card mode with its own hint. Any other type shows the issuing
	 * authority row; both of these last two branches clear the secondary fields.
	 */
	public void updateVisiblityAccordingToPrimaryIdType(
			MasterRACAIDTypes maRacaidTypes) {
		mIsCreditCardSelected = false;
		mSecondaryIdInfoLL.setVisibility(View.GONE);

		if (mPickupModel.getExpiryDate() != null) {
			setExpiryDate();
		} else {
			mCustIdExpiryDateValueTV.setText(getResources().getString(
					R.string.customer_id_expiry_date_hint));
		}
		if (maRacaidTypes.isSecondaryIDRequeired()) {
			mSecondaryIdInfoLL.setVisibility(View.VISIBLE);
		} else {
			if ((maRacaidTypes.getDescription().trim().toLowerCase()
					.contains("credit") && maRacaidTypes.getDescription()
					.trim().toLowerCase().contains("card"))) {
				/**
				 * Set Flag TRUE for Hide Date on Calendar for Credit Card
				 * Show then Month And Year Only
				 */
				mIsCreditCardSelected = true;
				mCustomerSecondaryIdNumberET.setText(getResources()
						.getString(R.string.empty));
				mCustomerSecondaryIdTypeET.setText(getResources()
						.getString(R.string.empty));
				mCustIdExpiryDateValueTV.setText(getResources().getString(
						R.string.customer_creditcard_expiry_date_hint));
			} else {
				mCustomerSecondaryIdNumberET.setText(getResources()
						.getString(R.string.empty));
				mCustomerSecondaryIdTypeET.setText(getResources()
						.getString(R.string.empty));
				mCustomerIdIssuingAuthorityLL.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Checks the customer ID fields only for individual shippers whose ID section is visible. It
	 * needs a primary number of at least four characters, an issuing authority and an expiry other
	 * than either hint. When the type needs it, a secondary type and a number of at least four
	 * characters are also required. It then requires a ticked acknowledgement when shown, and one
	 * to three photos. A primary number 123 is rejected and 1234 accepted.
	 */
	public boolean validateCustomerIdInformation() {
		if (mPickupModel.getShipperType() == 1 && 
				mCustomerIdLayout.getVisibility() == View.VISIBLE) {

			if (mCustomerIdnumberET.getText() == null || mCustomerIdnumberET.getText().toString().trim().length() == 0 || mCustomerIdnumberET.getText().toString().trim().length() < 4) {
				showToastMessage(getResources().getString(R.string.plz_enter_primary_id_number));
				return false;
			} else if (mCustomerIssuingAuthorityET.getText() == null || mCustomerIssuingAuthorityET.getText().toString().trim().length() == 0) {
				showToastMessage(getResources().getString(R.string.plz_enter_issuing_authority));
				return false;
			} else if (mCustIdExpiryDateValueTV.getText().toString().equals(getResources().getString(R.string.customer_id_expiry_date_hint))
					|| mCustIdExpiryDateValueTV.getText().toString().equals(getResources().getString(R.string.customer_creditcard_expiry_date_hint))) {
				showToastMessage(getResources().getString(R.string.plz_enter_expiry_date));
				return false;
			}

			else if (((MasterRACAIDTypes) mCustomerIdTypeSP.getSelectedItem()).isSecondaryIDRequeired()) {
				if (mCustomerSecondaryIdTypeET.getText() == null || mCustomerSecondaryIdTypeET.getText().toString().trim().length() == 0) {
					showToastMessage(getResources().getString(R.string.plz_enter_secondary_id_type));
					return false;
				} else if (mCustomerSecondaryIdNumberET.getText() == null || mCustomerSecondaryIdNumberET.getText().toString().trim().length() == 0 || mCustomerSecondaryIdNumberET.getText().toString().trim().length() < 4) {
					showToastMessage(getResources().getString(R.string.plz_enter_secondary_number_type));
					return false;
				}
			}
		}

		if ((mAcknowledgmentCB.getVisibility() == View.VISIBLE)
				&& (!mAcknowledgmentCB.isChecked())) {
			showToastMessage(getResources().getString(
					R.string.plz_accept_acknowledgement));
			return false;
		} else if (mResizeImgPathList != null && !mResizeImgPathList.isEmpty()) {
			if (mResizeImgPathList != null && mResizeImgPathList.size() > 3) {
				showToastMessage(getResources().getString(
						R.string.maximum_photo_allow_exceed));
				return false;
			} else {
				return true;
			}
		} else {

			showToastMessage(getResources().getString(
					R.string.pickup_successful_capture_photo));
			return false;
		}
	}

	/**
	 * Fetch all RACA id types from the DB for individual shippers; the result
	 * fills the id type spinner. Other shippers get their data set directly.
	 */
	public void fetchRACAIdTypesList() {
		if (mPickupModel.getShipperType() == 1) {
			MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(
					this);
			masterDataTaskHelper.retrieveAllRACAIdType();
		} else {
			// for business no need to fetch master racaid typer hence set data
			// directly.
			setData(mPickupModel);
		}
	}

	/**
	 * Stop running progressbar
	 */
	private void stopOnGoingProgressBar() {
		// Asks MasterDataTaskHelper to stop its running progress indicator when the ID type query
		// answers.
		MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(
				this);
		masterDataTaskHelper.stopRunningProgress();
	}

	/**
	 * Shows the model's stored expiry converted by EzyTrakUtils.convertDateToDisplaybleFormat;
	 * nothing changes when the model has none.
	 */
	public void setExpiryDate() {
		if (mPickupModel.getExpiryDate() != null) {

			mCustIdExpiryDateValueTV.setText(EzyTrakUtils.convertDateToDisplaybleFormat(mPickupModel.getExpiryDate()));
		}
	}

	public boolean isSecondaryIdInformationReqired(String primaryIdType) {
		for (MasterRACAIDTypes maRacaidTypes : racaIdTypeList) {
			if (maRacaidTypes.getIdType().equalsIgnoreCase(primaryIdType)) {
				return maRacaidTypes.isSecondaryIDRequeired();
			}
		}
		return false;
	}

	/**
	 * Handles a rejected pickup. Submit is re-enabled. Each conflicting item number is matched
	 * case-insensitively against the planned items, or against the collected items when there are
	 * none, and the first match is flagged invalid. The popup's OK redraws the rows so invalid
	 * ones turn red with a remove button, which blocks resubmission until they are removed.
	 * Without conflict data a generic failure alert is shown.
	 */
	private void checkResponseData(MultiPickUpResponseModel result) {
		enableSuccessfulSubmitButton();
		if (result != null && (result.isMismatchOrConflictItemExist())) {
			List<MismatchOrConflictItem> mismatchOrConflictItem = result
					.getMismatchOrConflictItem();
			ArrayList<PickupItems> pickupItems = new ArrayList<PickupItems>();
			if (mPickupModel.getPickupItems() != null
					&& mPickupModel.getPickupItems().size() > 0) {
				pickupItems = mPickupModel.getPickupItems();
			} else if (mPickupModel.getPickupItems() != null
					&& mPickupModel.getPickupItems().size() == 0) {
				pickupItems = mPickupModel.getPickUpCollectedItems();
			}

			for (MismatchOrConflictItem item : mismatchOrConflictItem) {
				for (PickupItems items : pickupItems) {
					if (item.getMismatchOrConflictItemItemNumber()
							.equalsIgnoreCase(items.getPickupItemNumber())) {
						items.setInvalid(true);
						break;
					}
				}
			}

			final Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
			EzyTrakUtils.showErrorPopup(dialog, this, mismatchOrConflictItem, getString(R.string.title_pickup_failed),
					new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if (mPickupModel.getPickupItems() != null
									&& mPickupModel.getPickupItems().size() > 0) {
								inflateSuccessItemsLayout(mPickupModel);
							} else if (mPickupModel.getPickupItems() != null
									&& mPickupModel.getPickupItems().size() == 0) {
								inflateSuccessCollectedItemsLayout(mPickupModel);
							}
							
						}
					});
		} else {
			showAlertMessage(getString(R.string.empty),
					getString(R.string.error_msg_pick_failed),
					getString(R.string.ok_btn_txt));
		}
	}
	
	/**
	 * Stops the progress indicator of PickUpTaskHelper, using a new helper created for the call.
	 */
	public void stopProgressBar() {
		PickUpTaskHelper mPickUpTaskHelper = new PickUpTaskHelper(this);
		mPickUpTaskHelper.stopRunningProgress();
	}
	
	public class DecimalDigitsInputFilter implements InputFilter{

	    Pattern mPattern;

	    public DecimalDigitsInputFilter(int digitsBeforeZero,int digitsAfterZero) {
	        mPattern=Pattern.compile("[0-9]{0," + (digitsBeforeZero-1) + "}+((\\.[0-9]{0," + (digitsAfterZero-1) + "})?)||(\\.)?");
	    }

	    @Override
	    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

	        Matcher matcher=mPattern.matcher(dest);
	        if(!matcher.matches())
	            return "";
	        return null;
	    }

	}
	
	/**
	 * Called by showToastMessage, checkResponseData and the submit checks after a rejection, so
	 * the courier can try again.
	 */
	public void enableSuccessfulSubmitButton() {
		mSuccess_pickup_submit_Btn.setEnabled(true);
	}
	/**
	 * Called at the start of submit so a second tap cannot post the same pickup twice while a
	 * request is in flight.
	 */
	public void disableSuccessfulSubmitButton() {
		mSuccess_pickup_submit_Btn.setEnabled(false);
	}

	
}
