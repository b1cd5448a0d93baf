/*
 * Collects item numbers on one screen and sends them to a server as one JSON request. Numbers
 * arrive from the text field (scanner or Bluetooth input), a manual entry dialog, or a camera
 * scanner activity. Typed and manual numbers pass through handleScanScenarios, which validates
 * them, rejects repeats found in mExistingBarcodeList and adds accepted ones to
 * mAllBarcodeResults; callers then rebuild mScannedItemsList from that set and attach a new
 * adapter. Submitting is refused while mMisMatchConflictItemsList holds server-flagged numbers.
 * dataReceived either clears everything on success or refills that conflict list through a popup.
 * When the intent turns multi-scan off, the first accepted scan is returned to the caller and the
 * screen finishes.
 */
package com.garverio.ezytrak.gstpayable.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.gstpayable.adapter.GSTPayableAdapter;
import com.garverio.ezytrak.gstpayable.barcodeScanner.GSTBarcodeScannerActivity;
import com.garverio.ezytrak.gstpayable.bean.GSTPayableScannedItem;
import com.garverio.ezytrak.gstpayable.taskhelper.UpdateGstPayableTaskHelper;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MismatchOrConflictItem;
import com.garverio.ezytrak.model.UpdateInboundScreeningGstPayableResponse;
import com.garverio.ezytrak.requestmodels.GSTItem;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.UpdateInboundScreeningForGstPayableRequest;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Handles every button and the title view through onClick, and takes server replies through
 * dataReceived.
 */
public class GSTPayableActivity extends BaseActivity implements OnClickListener, DataReceivedListener {

	private final String TAG = GSTPayableActivity.class.getSimpleName();
	private TextView mDayDateTextView,mCountTV, mCourierUseridTV, mRoute_idTV;
	private Button mScanButton;
	private ImageView mScanCN51ImageView;
	private EditText mTrackingNumberEditText;
	private ListView mGstItemsListView;
	/**
	 * Rows shown in the list and submitted. A typed or manual scan rebuilds it from
	 * mAllBarcodeResults, while camera results are appended and then deduplicated.
	 */
	private ArrayList<GSTPayableScannedItem> mScannedItemsList = new ArrayList<GSTPayableScannedItem>();
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int GST_PAYABLE_SCAN_BARCODE_ACTIVITY = 11;
	private GSTPayableAdapter mGstItemsAdapter;
	/**
	 * Non-null while a basic alert is open. showBasicAlertMessage does nothing while it is set, so
	 * a second message is dropped until the first alert's button resets it.
	 */
	private Builder mBuilder = null;
	/**
	 * Holds the set that handleScanScenarios returns, or mAllBarcodeResults after a camera scan.
	 * After any scan it is the same object as mAllBarcodeResults, so clearing one clears the
	 * other.
	 */
	protected Set<String> mItemNumberBarcodeList;
	/**
	 * Every accepted number. It is a HashSet, so lists built from it have no fixed order, and the
	 * item count shown after typed scans is its size.
	 */
	public Set<String> mAllBarcodeResults;
	/**
	 * Numbers treated as already scanned. It starts with any numbers the caller passed in, and
	 * each typed or manual number is added once it is accepted.
	 */
	private List<String> mExistingBarcodeList = new ArrayList<String>();
	/**
	 * Defaults to true. Only an explicit false in the intent switches to single-scan mode, where
	 * doneScanning runs after the first accepted scan.
	 */
	private boolean mIsMultiScan = true;
	/**
	 * Item numbers the server flagged. The adapter gets this same list object, so changes made to
	 * it in place show up after notifyDataSetChanged.
	 */
	private ArrayList<String> mMisMatchConflictItemsList;
	private LinearLayout mCourier_route_toplayout, mRoute_LL;
	private LoginModel mLoginModel;
	/**
	 * True while the manual entry dialog or a basic alert is open. The text watcher ignores input
	 * while it is set.
	 */
	private boolean isAlertShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gst_payable);
		// Registration paired with removeRef in onDestroy.
		addRef(TAG, this);
		initializeUiComponents();
	}

	private void initializeUiComponents() {
		// Runs before mCourier_route_toplayout is set, so this first call leaves that layout's
		// background alone; later calls from onNetworkChange colour it.
		updateTopNavBar(isDeviceOnline(GSTPayableActivity.this));
		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
				.getValue("Login_Model_Prefs");

		mCourierUseridTV = (TextView) findViewById(R.id.courierUser_id);
		mRoute_idTV = (TextView) findViewById(R.id.routeId);
		mRoute_LL = (LinearLayout) findViewById(R.id.routellockup);

		// Without a stored login model, the courier id stays blank and the top layout stays null,
		// so later colour changes skip it.
		if (mLoginModel != null) {
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
		}
		// The route row is hidden whether or not a login model exists.
		mRoute_LL.setVisibility(View.INVISIBLE);
		mDayDateTextView = (TextView) findViewById(R.id.tvDayAndDate);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

		mTrackingNumberEditText = (EditText) findViewById(R.id.etGstTrackingNo);
		mScanButton = (Button) findViewById(R.id.buttonGstScan);
		mScanButton.setOnClickListener(this);

		mScanCN51ImageView = (ImageView) findViewById(R.id.buttonGstScanCN51);
		mScanCN51ImageView.setOnClickListener(this);

		Button submitButton = (Button) findViewById(R.id.buttonGstSubmit);
		submitButton.setOnClickListener(this);

		Button cancelButton = (Button) findViewById(R.id.buttonGstCancel);
		cancelButton.setOnClickListener(this);

		mGstItemsListView = (ListView) findViewById(R.id.gstPayableItemsListView);
		mScannedItemsList = new ArrayList<GSTPayableScannedItem>();
		mCountTV = (TextView) findViewById(R.id.tvGstItemCount);
		mCountTV.setText(getString(R.string.total_items) + "0");

		// When the extra is missing, the field keeps its empty ArrayList, so the duplicate check
		// starts with nothing.
		if (getIntent().hasExtra("intent_existing_barcode_list")) {
			mExistingBarcodeList = (ArrayList<String>) getIntent().getSerializableExtra("intent_existing_barcode_list");
		}
		// Keeps the soft keyboard down so input into the tracking field comes from the scanner.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mTrackingNumberEditText.getWindowToken(), 0);
		// Sets which input controls are enabled before the watcher is attached.
		setFieldsAccordingToDeviceModel();
		mTrackingNumberEditText.addTextChangedListener(mTrackingNoTextWatcher);

		mAllBarcodeResults = new HashSet<String>();
		mMisMatchConflictItemsList = new ArrayList<String>();

		if (!getIntent().getBooleanExtra("intent_is_multi_scan", true)) {
			mIsMultiScan = false;
		}

	}

	/**
	 * When Bluetooth status is true, the text field is enabled and the manual entry icon replaces
	 * the camera scan button. Otherwise the field is disabled and only the camera button shows.
	 * processBluetoothConnectivity calls this again whenever connectivity changes.
	 */
	private void setFieldsAccordingToDeviceModel() {

		if (EzyTrakUtils.getBluetoothStatus()) {
			mTrackingNumberEditText.setEnabled(true);
			mScanCN51ImageView.setVisibility(View.VISIBLE);
			mScanButton.setVisibility(View.GONE);
		} else {
			mTrackingNumberEditText.setEnabled(false);
			mScanCN51ImageView.setVisibility(View.GONE);
			mScanButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the custom action bar each time it is called. The title view doubles as a close
	 * control handled in onClick. Online state gives a blue bar, offline state gives the offline
	 * header and grey.
	 */
	private void updateTopNavBar(boolean status) {
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		View view = getSupportActionBar().getCustomView();
		TextView titleTv = (TextView) view.findViewById(R.id.barcodeCountTV);
		String barcodeTitle = getResources().getString(R.string.gst_payable);
		titleTv.setText(barcodeTitle);
		titleTv.setOnClickListener(this);
		if (status) {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			titleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if (mCourier_route_toplayout != null) {
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
			}
		} else {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			titleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if (mCourier_route_toplayout != null) {
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
			}
		}
	}

	@Override
	public void processNotification(int notifocationReceived, NotificationPayloadRequestModel messagePayload) {
		// Server push notifications are not handled on this screen
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The title closes the screen at once, with no confirmation, unlike onBackPressed.
		case R.id.barcodeCountTV:
			finish();
			break;

		case R.id.buttonGstScan:
			EzyTrakLogger.debug(TAG, "Scan button clicked...");
			scanGstPayable();
			break;

		case R.id.buttonGstScanCN51: // usage when Bluetooth connected
			EzyTrakLogger.debug(TAG, "Scan button clicked for CN51 or Bluetooth connected...");
			enterTrackingNumberByManual();
			break;

		// Checks run in this order: at least one item, then a network connection, then no flagged
		// items. So with an empty list the scan-first message appears even when offline.
		case R.id.buttonGstSubmit:
			EzyTrakLogger.debug(TAG, "Tracking Number: " + mTrackingNumberEditText.getText());

			if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
				if (EzyTrakUtils.isNetworkConnectionAvailable(this)) {
					if (mMisMatchConflictItemsList.size() > 0) {
						showAlertMessage(null, getResources().getString(R.string.gst_remove_mismatch_items), getResources().getString(R.string.ok));
					} else {
					gstPayableItemsRequest();
				}
				} else {
					showToastMessage(GSTPayableActivity.this, getResources().getString(R.string.nw_error));
				}
			} else {
				showAlertMessage(null, getResources().getString(R.string.plz_scan_before_procedding), getResources().getString(R.string.ok));
			}
			break;

		// Confirmation is asked only when there is something to clear.
		case R.id.buttonGstCancel:
			if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
				showCancelAlertMessage(getResources().getString(R.string.confirm_cancel), getResources().getString(R.string.yes),
						getResources().getString(R.string.no));
			} else {
				showAlertMessage(null, getResources().getString(R.string.no_data_to_clear), getResources().getString(R.string.ok));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a non-cancellable dialog for typing a number, with capital letters forced. OK sends
	 * the text through the same path as the text watcher, and Cancel only resets the alert flag.
	 */
	private void enterTrackingNumberByManual() {
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		alertDialogBuilder.setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				EzyTrakUtils.hideKeyborad(userInput);
				String itemNumber = userInput.getText().toString();
				// Reset first, then set again for empty input, so the watcher stays suppressed
				// while the invalid-barcode alert is open.
				isAlertShown = false;
				if (itemNumber == null || itemNumber.trim().length() <= 0) {
					isAlertShown = true;
					showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
				} else {
				// The new set is replaced at once by the shared set that handleScanScenarios
				// returns.
				mItemNumberBarcodeList = new HashSet<String>();
				mItemNumberBarcodeList = handleScanScenarios(itemNumber);

				if (null != mItemNumberBarcodeList && mItemNumberBarcodeList.size() > 0) {
					ArrayList<String> barcodeList = new ArrayList<String>(mItemNumberBarcodeList);
					// Every row is rebuilt from all accepted numbers, so each row gets the current
					// time rather than its original scan time.
					mScannedItemsList.clear();

					for (int i = 0; i < barcodeList.size(); i++) {
						String tempString = barcodeList.get(i);

						EzyTrakLogger.information(TAG, "Most recent scanned time: " + EzyTrakUtils.getCurrentTimeStamp());
						GSTPayableScannedItem gstPayableScannedItem = new GSTPayableScannedItem(tempString,
								EzyTrakUtils.convertTimeStampToDate(EzyTrakUtils.getCurrentTimeStamp()));
						mScannedItemsList.add(gstPayableScannedItem);
					}

					// A new adapter is attached each time instead of notifying the old one.
					mGstItemsAdapter = new GSTPayableAdapter(GSTPayableActivity.this, mScannedItemsList, mMisMatchConflictItemsList);
					mGstItemsListView.setAdapter(mGstItemsAdapter);
					if (!mIsMultiScan) {
						doneScanning();
					}
				}
				}
			}
		}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				isAlertShown = false;
				dialog.cancel();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// Opens the keyboard with the dialog, because the main text field keeps it hidden.
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Set before showing, so scanner input reaching the text field meanwhile is ignored.
		isAlertShown = true;
		// show it
		alertDialog.show();
	}

	/**
	 * Starts the camera scanner with the current rows so it can see what is already listed.
	 * Results come back in onActivityResult under request code 11.
	 */
	private void scanGstPayable() {
		Intent intent = new Intent(GSTPayableActivity.this, GSTBarcodeScannerActivity.class);
		intent.putExtra("intent_multi_scan", true);
		intent.putExtra("existing barcode list", mScannedItemsList);
		intent.putExtra("is_tracking_no", true);
		startActivityForResult(intent, GST_PAYABLE_SCAN_BARCODE_ACTIVITY);
	}

	private TextWatcher mTrackingNoTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// handle the input once it ends with a newline or several characters arrive at once (scanner input)
			if (s.length() > 0 && s.subSequence(s.length() - 1, s.length()).toString().equalsIgnoreCase("\n") || count > 1) {
				EzyTrakLogger.debug(TAG, "Character : " + s.toString() + " : Count : " + count);
				// While an alert is open, or when the text is blank, the field is just emptied in
				// the else branch below.
				if (mTrackingNumberEditText.getText().toString() != null && mTrackingNumberEditText.getText().toString().trim().length() > 0 && !isAlertShown) {
					Log.d(TAG, "Item Number Scanned :" + mTrackingNumberEditText.getText().toString().trim());
					mItemNumberBarcodeList = new HashSet<String>();
					mItemNumberBarcodeList = handleScanScenarios(mTrackingNumberEditText.getText().toString().trim());

					if (null != mItemNumberBarcodeList && mItemNumberBarcodeList.size() > 0) {
						ArrayList<String> barcodeList = new ArrayList<String>(mItemNumberBarcodeList);
						mScannedItemsList.clear();

						for (int i = 0; i < barcodeList.size(); i++) {
							String tempString = barcodeList.get(i);
							EzyTrakLogger.information(TAG, "Most recent scanned time: " + EzyTrakUtils.getCurrentTimeStamp());

							GSTPayableScannedItem gstPayableScannedItem = new GSTPayableScannedItem(tempString,
									EzyTrakUtils.convertTimeStampToDate(EzyTrakUtils.getCurrentTimeStamp()));
							mScannedItemsList.add(gstPayableScannedItem);
						}

						mGstItemsAdapter = new GSTPayableAdapter(GSTPayableActivity.this, mScannedItemsList, mMisMatchConflictItemsList);
						mGstItemsListView.setAdapter(mGstItemsAdapter);

						// Emptying the field fires onTextChanged again with length 0 and count 0.
						// Neither part of the condition holds, so this does not recurse.
						mTrackingNumberEditText.setText(getResources().getString(R.string.empty));

						if (!mIsMultiScan) {
							doneScanning();
						}
					} else {
						EzyTrakLogger.debug(TAG, "Item scanned list is empty");
						mTrackingNumberEditText.setText(getResources().getString(R.string.empty));
					}
				} else {
					mTrackingNumberEditText.setText(getResources().getString(R.string.empty));
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	/**
	 * Returns mAllBarcodeResults in every case, including blank, invalid or repeated input.
	 * Callers therefore still rebuild the list whenever earlier numbers exist. Only a valid,
	 * unseen number changes the set and the count.
	 */
	private Set<String> handleScanScenarios(String itemNumber) {
		if (itemNumber.trim().length() > 0) {
			EzyTrakLogger.debug(TAG, "handleScanScenarios itemNumber: " + itemNumber);
			if (EzyTrakUtils.isValidBarcode(itemNumber)) {
				// verify if the item has already been scanned
				if (isItemAlreadyScanned(itemNumber)) {
					EzyTrakLogger.debug(TAG, "handleScanScenarios item already scanned : " + itemNumber);
					isAlertShown = true;
					showBasicAlertMessage(getResources().getString(R.string.empty),
							getResources().getString(R.string.barcode_repeat), getResources().getString(R.string.ok_btn_txt));
				}
				// if the item is not already scanned then add it to the list

				else {
					EzyTrakLogger.debug(TAG, "handleScanScenarios is a tracking number");
					// add item no to the list of string
					if (mAllBarcodeResults != null) {
						mAllBarcodeResults.add(itemNumber);
					} else {
						HashSet<String> list = new HashSet<String>();
						list.add(itemNumber);
						mAllBarcodeResults = list;
					}
					// Recorded here so the same number typed later is reported as a repeat.
					mExistingBarcodeList.add(itemNumber);

					if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
						mCountTV.setText(getString(R.string.total_items) + mAllBarcodeResults.size());
					}

				}
				// Logged after both branches, so a repeated valid number logs this too.
				EzyTrakLogger.debug(TAG, "handleScanScenarios  is a tracking number VALID");
			}
			// item number is not valid
			else {
				isAlertShown = true;
				showBasicAlertMessage(getResources().getString(R.string.empty),
						getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
				// Vibrates only for invalid numbers, not for repeats.
				EzyTrakUtils.vibrateAlert(this);
			}
		}
		return mAllBarcodeResults;
	}

	/**
	 * Returns every accepted number as an ArrayList under "scan_Success" with RESULT_OK and
	 * finishes. With no numbers it only logs and the screen stays open.
	 */
	public void doneScanning() {
		// returning the result back to the calling activity
		if (mItemNumberBarcodeList != null && mItemNumberBarcodeList.size() > 0) {
			Intent returnIntent = new Intent();
			ArrayList<String> barcodeList = new ArrayList<String>(mItemNumberBarcodeList);
			returnIntent.putExtra("scan_Success", barcodeList);
			setResult(RESULT_OK, returnIntent);
			finish();
		} else {
			EzyTrakLogger.debug(TAG, "No item has been scanned.");

		}
	}

	/**
	 * Linear search using equals, so "ab1" and "AB1" count as different numbers.
	 */
	public boolean isItemAlreadyScanned(String itemNumber) {
		EzyTrakLogger.debug(TAG, "isItemAlreadyScanned ");
		for (String item : mExistingBarcodeList) {
			if (item.equals(itemNumber)) {
				return true;
			}
		}

		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == GST_PAYABLE_SCAN_BARCODE_ACTIVITY) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// Camera results are appended to the current list and their numbers to
					// mAllBarcodeResults, but they are not added to mExistingBarcodeList.
					ArrayList<GSTPayableScannedItem> scannedItems = (ArrayList<GSTPayableScannedItem>) data
							.getSerializableExtra("ScannedItemsList");
					if (null != scannedItems && scannedItems.size() > 0) {
						// New camera items are appended after the existing rows.
						mScannedItemsList.addAll(scannedItems);
						for (GSTPayableScannedItem scannedItem : scannedItems) {
							mAllBarcodeResults.add(scannedItem.getScannedItemNumber());
						}
						// From here on, the returned set and the shared set are the same object.
						mItemNumberBarcodeList = mAllBarcodeResults;
					}
					if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
						// Removes rows that are equal under GSTPayableScannedItem's equals and
						// hashCode. The LinkedHashSet keeps the first of each in its original
						// order.
						LinkedHashSet<GSTPayableScannedItem> mHashSet = new LinkedHashSet<GSTPayableScannedItem>();
						mHashSet.addAll(mScannedItemsList);
						mScannedItemsList.clear();
						mScannedItemsList.addAll(mHashSet);

						mGstItemsAdapter = new GSTPayableAdapter(GSTPayableActivity.this, mScannedItemsList, mMisMatchConflictItemsList);
						mGstItemsListView.setAdapter(mGstItemsAdapter);
						// The count here is the row count, while typed scans show the size of the
						// number set.
						updateItemCounter(mScannedItemsList.size());
						if (!mIsMultiScan) {
							doneScanning();
						}
					}
				}

			} else {
				EzyTrakLogger.debug(TAG, "onActivityResult ");
			}
		}
	}

	/**
	 * Shows at most one alert at a time, guarded by mBuilder. The alert cannot be cancelled by
	 * touch or back. Only its button clears mBuilder and isAlertShown.
	 */
	public void showBasicAlertMessage(String title, String msg, String btnLabel) {
		if (!isFinishing()) {
			if (mBuilder == null) {
				mBuilder = new AlertDialog.Builder(this);
				mBuilder.setCancelable(false).setPositiveButton(btnLabel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mBuilder = null;
						isAlertShown = false;
						EzyTrakLogger.debug(TAG, "Alert Dismiss");
						dialog.dismiss();

					}
				}).setMessage(msg).setTitle(title);
				AlertDialog alert = mBuilder.create();
				alert.setCancelable(false);
				alert.setCanceledOnTouchOutside(false);
				alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Consumes Enter and left-Shift key events, so scanner keystrokes cannot
						// act on the open alert.
						if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
							return true;
						} else {
							return false;
						}
					}
				});
				if (!alert.isShowing()) {
					alert.show();
				}
			}
		}
	}

	/**
	 * Builds the update request from stored location (defaulting to "0"), the logged-in courier id
	 * and token, the UTC time and the listed item numbers. It serialises the request with Gson and
	 * posts it as one form field.
	 */
	private void gstPayableItemsRequest() {
		EzyTrakLogger.debug(TAG, "Inside gstPayableItemsRequest ");
		List<NameValuePair> params = new LinkedList<NameValuePair>();

		String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
		String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
		UpdateInboundScreeningForGstPayableRequest updateGstPayableRequestModel = new UpdateInboundScreeningForGstPayableRequest();
		updateGstPayableRequestModel.setLoginID(
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(GSTPayableActivity.this).getValue("Login_Model_Prefs").getLoginPaylod()
						.getLoginPayloadUser().getLoginPayloadUserCourierId());
		updateGstPayableRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		updateGstPayableRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		updateGstPayableRequestModel.setDeviceType("M");
		LocationModel location = new LocationModel();
		location.setLocationLatitude(latitude);
		location.setLocationLongitude(longitude);
		updateGstPayableRequestModel.setLocation(location);

		updateGstPayableRequestModel.setTokenID(
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(GSTPayableActivity.this).getValue("Login_Model_Prefs").getLoginPaylod()
						.getLoginpayloadTokenId());
		ArrayList<GSTItem> itemNumbers = new ArrayList<GSTItem>();
		// Each row contributes only its item number, in list order.
		for (int index = 0; index < mScannedItemsList.size(); index++) {
			GSTItem gstItem = new GSTItem();

			gstItem.setItemNumber(mScannedItemsList.get(index).getScannedItemNumber());
			itemNumbers.add(gstItem);
		}
		updateGstPayableRequestModel.setItems(itemNumbers);

		// Only fields marked @Expose are written, and null fields are written explicitly instead
		// of being left out.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
		String itemNumbersList = gson.toJson(updateGstPayableRequestModel);

		// The whole JSON body goes in a single parameter named "post".
		params.add(new BasicNameValuePair("post", itemNumbersList));

		UpdateGstPayableTaskHelper helper = new UpdateGstPayableTaskHelper(GSTPayableActivity.this);
		// dataReceived handles the reply tagged with operation code 4018.
		helper.submitGstPayableItemData(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.UPDATE_GST_PAYABLE), params);
	}

	/**
	 * Asks for confirmation before clearing. Yes runs clearItemsList, and No just closes the
	 * dialog.
	 */
	public void showCancelAlertMessage(String msg, String positiveButton, String negativeButton) {
		if (!isFinishing()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false).setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					clearItemsList();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setMessage(msg);

			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();

		}
	}

	/**
	 * Empties the rows, the scanned set, the existing-number list (including numbers the caller
	 * passed in) and the flagged list. Because the scanned set is the same object as
	 * mAllBarcodeResults after any scan, the accepted-number set is emptied as well.
	 */
	private void clearItemsList() {
		if (mScannedItemsList != null) {
			mScannedItemsList.clear();
		}
		if (mItemNumberBarcodeList != null) {
			mItemNumberBarcodeList.clear();
		}
		if (mExistingBarcodeList != null) {
			mExistingBarcodeList.clear();
		}
		mMisMatchConflictItemsList.clear();

		// The adapter holds the same row list, so notifying it shows the empty list.
		mGstItemsAdapter.notifyDataSetChanged();
		if (mScannedItemsList != null) {
			updateItemCounter(mScannedItemsList.size());
		} else {
			updateItemCounter(0);
		}
	}

	/**
	 * Looks up the count view again if it has not been found yet, then writes the label plus the
	 * count.
	 */
	public void updateItemCounter(int count) {

		if (mCountTV == null)
			mCountTV = (TextView) findViewById(R.id.tvGstItemCount);

		mCountTV.setText(getString(R.string.total_items) + count);
	}

	@Override
	public void dataReceived(ResultDTO resultDTO) {

		EzyTrakLogger.information(TAG, "inside dataReceived. dto: " + resultDTO);

		// Ignores missing results and replies that arrive while the screen is finishing.
		if (resultDTO == null || isFinishing()) {
			return;
		}

		EzyTrakLogger.debug(TAG, "dataReceived called");

		// 4018: update GST payable request
		if (resultDTO.getRequestOperationCode() == 4018) {
			EzyTrakLogger.debug(TAG, "Inside UPDATE_GST_PAYABLE_REQUEST response ");

			Bundle responseData = resultDTO.getBundle();
			if (responseData != null) {
				EzyTrakLogger.debug(TAG, "gstBundle != null");
				UpdateInboundScreeningGstPayableResponse gstPayableResponse = (UpdateInboundScreeningGstPayableResponse) responseData
						.getSerializable("result_data");

				if (gstPayableResponse != null) {
					// Status 0 clears the screen after showing the success alert. The two listed
					// codes show the per-item popup when the server names items, otherwise the
					// message for that code. Any other status shows a generic failure.
					switch (gstPayableResponse.getStatus()) {
					case 0:
						showBasicAlertMessage("", getString(R.string.gst_item_submit_successful), getString(R.string.ok_btn_txt));
						clearItemsList();
						break;

					case 5015001:
					case 5015002:
						if (gstPayableResponse.getStatus() != 0 && gstPayableResponse.getMismatchOrConflictItems() != null
								&& gstPayableResponse.getMismatchOrConflictItems().size() > 0) {
							EzyTrakLogger.debug(TAG, "Inside UPDATE_GST_PAYABLE_REQUEST failed with conflict ");
							showGSTMismatchItemIssuePopup(gstPayableResponse);
						} else {
							showBasicAlertMessage("", EzyTrakUtils.getErrorMessage(gstPayableResponse.getStatus()), getString(R.string.ok_btn_txt));
						}
						break;

					default:
						showBasicAlertMessage("", getString(R.string.gst_item_submit_failed), getString(R.string.ok_btn_txt));
						break;
					}
				} else {
					EzyTrakLogger.debug(TAG, "Inside UPDATE_GST_PAYABLE_REQUEST response model is null");
				}
			}
		}
	}

	/**
	 * Removes one row and its number from every collection. The row list uses the item's equals.
	 * The existing-number list uses an exact string match. The flagged list and the accepted set
	 * ignore case.
	 */
	public void removeScannedItemFromScannedItems(GSTPayableScannedItem item) {

		if (mScannedItemsList != null) {
			mScannedItemsList.remove(item);
		}

		if (mExistingBarcodeList != null) {
			mExistingBarcodeList.remove(item.getScannedItemNumber());
		}

		if (mMisMatchConflictItemsList != null) {
			for (int i = 0; i < mMisMatchConflictItemsList.size(); i++) {
				if (mMisMatchConflictItemsList.get(i).equalsIgnoreCase(item.getScannedItemNumber())) {
					mMisMatchConflictItemsList.remove(mMisMatchConflictItemsList.get(i));
					// Steps back after a removal so the element that shifted into slot i is also
					// checked. Example: with ["A","A"], removing index 0 moves the second "A" to
					// 0, and i-- then i++ rechecks index 0.
					i--;
				}
			}
		}

		// Removal goes through the iterator; removing from the set directly while iterating it
		// would throw ConcurrentModificationException.
		Iterator<String> barcodeIterator = mAllBarcodeResults.iterator();
		while (barcodeIterator.hasNext()) {
			if (barcodeIterator.next().equalsIgnoreCase(item.getScannedItemNumber())) {
				barcodeIterator.remove();
			}
		}
	}

	/**
	 * Confirmation dialog for leaving the screen. Yes finishes the activity, and No only closes
	 * the dialog.
	 */
	public void showBackAlertMessage(String title, String msg, String positiveButton, String negativeButton) {
		if (!isFinishing()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
					.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							GSTPayableActivity.this.finish();
							dialog.dismiss();

						}
					}).setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setMessage(msg).setTitle(title);

			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();

		}
	}

	/**
	 * Non-cancellable popup listing each flagged item with its reason. OK refreshes the adapter so
	 * rows can reflect the refilled flagged list, which submit then blocks on until those items
	 * are removed.
	 */
	private void showGSTMismatchItemIssuePopup(final UpdateInboundScreeningGstPayableResponse updateGstPayableResponse) {
		final Dialog gstItemMismatchDialog = new Dialog(this, android.R.style.Theme_Dialog);
		gstItemMismatchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		gstItemMismatchDialog.setCancelable(false);
		gstItemMismatchDialog.setCanceledOnTouchOutside(false);
		gstItemMismatchDialog.setContentView(R.layout.offload_scan_issue_popup);
		TextView dialogTitle = (TextView) gstItemMismatchDialog.findViewById(R.id.titleTV);
		dialogTitle.setText(getResources().getString(R.string.gst_mismatch_title));

		createGSTMismatchDynamicUI(updateGstPayableResponse, gstItemMismatchDialog);

		Button okBtn = (Button) gstItemMismatchDialog.findViewById(R.id.dialcodeOkbutton);

		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gstItemMismatchDialog.dismiss();
				mGstItemsAdapter.notifyDataSetChanged();
			}
		});
		gstItemMismatchDialog.show();
	}

	// lists the mismatched or conflicting items in the dialog and remembers their numbers
	private void createGSTMismatchDynamicUI(UpdateInboundScreeningGstPayableResponse updateGstPayableResponse, Dialog gstItemsMismatchDialog) {
		final List<MismatchOrConflictItem> conflictItemsArr = updateGstPayableResponse.getMismatchOrConflictItems();
		LinearLayout offloadIssueDynamicLL = (LinearLayout) gstItemsMismatchDialog.findViewById(R.id.dynamicRowLL);
		// Clears rows left from an earlier popup before adding this response's rows.
		offloadIssueDynamicLL.removeAllViews();
		int index = 0;
		// Emptied in place rather than replaced, so the adapter keeps seeing the same list and the
		// flags reflect only this response.
		mMisMatchConflictItemsList.clear();
		for (MismatchOrConflictItem item : conflictItemsArr) {
			View view = View.inflate(this, R.layout.offloading_scan_issue_row, null);

			TextView item_noTV = (TextView) view.findViewById(R.id.item_noTV);
			item_noTV.setText(item.getMismatchOrConflictItemItemNumber());
			mMisMatchConflictItemsList.add(item.getMismatchOrConflictItemItemNumber());
			TextView item_issue_valueTV = (TextView) view.findViewById(R.id.item_issue_valueTV);
			item_issue_valueTV.setText(EzyTrakUtils.getErrorMessage(item.getMismatchOrConflictItemReasonCode()));

			// Each row's id is its position, 0 to n-1.
			view.setId(index);
			offloadIssueDynamicLL.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			index += 1;

		}

	}

	/**
	 * Asks before leaving, unlike the title view, which closes at once.
	 */
	@Override
	public void onBackPressed() {

		EzyTrakLogger.debug(TAG, "inside onBackPressed...");
		GSTPayableActivity.this.showBackAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.back_confirm_message),
				getResources().getString(R.string.yes), getResources().getString(R.string.no));
	}

	/**
	 * Recolours the action bar and top layout for the new online state.
	 */
	@Override
	public void onNetworkChange(boolean isNetworkConnected) {
		super.onNetworkChange(isNetworkConnected);

		updateTopNavBar(isDeviceOnline(GSTPayableActivity.this));

	}

	/**
	 * Switches between the text field with the manual entry icon and the camera button when
	 * Bluetooth connectivity changes.
	 */
	@Override
	public void processBluetoothConnectivity(boolean bluetoothConnectionStatus) {
		setFieldsAccordingToDeviceModel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addRef made in onCreate.
		removeRef(TAG);
	}
}
