/*
 * Runs the screen where a courier builds a list of detained items and submits it with an RC seal
 * number. Item numbers come from three paths: a keyboard-style scanner typing into a text field, a
 * manual-entry dialog, or a camera scan activity. All three feed onTrackingNoScanned, which merges
 * them into mScannedItemsList without duplicates and rebuilds the helper's mExistingBarcodeList,
 * which the adapter and the scan screen share. Submitting serializes the list with login, location
 * and UTC timestamps and posts it through DetainedItemTaskHelper. dataReceived then resets the
 * screen, shows an alert, or flags conflicting items as invalid, and any invalid item blocks the
 * next submit.
 */
package com.garverio.ezytrak.detaineditems.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.detaineditems.adapter.DetainedItemAdapter;
import com.garverio.ezytrak.detaineditems.barcode.DetainedItemScanActivity;
import com.garverio.ezytrak.detaineditems.barcodehelper.DetainedItemsBarcodeHelper;
import com.garverio.ezytrak.detaineditems.taskhelper.DetainedItemTaskHelper;
import com.garverio.ezytrak.framework.barcode.BarcodeScannerActivity;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.DetainedItemsMismatchOrConflictItems;
import com.garverio.ezytrak.model.DetainedsItemResponseModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.DetainItems;
import com.garverio.ezytrak.requestmodels.DetainedItemRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own click listener for every button and layout on the screen, and as the listener
 * for data results and network changes. The Bluetooth state decides whether input is typed by a
 * scanner into the text fields or captured through a camera scan activity.
 */
public class DetainedItemActivity extends BaseActivity implements DataReceivedListener, OnClickListener, NetworkStateChangeListener {

	private TextView mTitleTv, mCourierUseridTV, mDayDateTextView;
	private Button mSubmitBtn, mCancelBtn, mRcNumberScanBtn;
	private CheckBox mGstCb;
	private final String TAG = DetainedItemActivity.class.getSimpleName();
	private LinearLayout mCourierRouteTplayout, mRouteLL, mScannedCountLl, mSubmitBtnLl, mCancelLl;
	private EditText mTrackingNoEt, mRcNumberEt;
	private Button mTrackingNoScanBtn;
	/**
	 * Request codes that tell onActivityResult which scan screen is returning. The item scanner
	 * returns DetainItems objects and the seal scanner returns plain strings.
	 */
	private final int DETAINED_ITEM_BARCODE_ACTIVITY = 100;
	private final int RC_SEALNUMBER_BARCODE_ACTIVITY = 101;
	private int mItemScannedCount = 0;
	private TextView mItemScannedCountTv;
	/**
	 * Items waiting to be submitted, kept in scan order with duplicates removed. It is cleared in
	 * place by resetAllData and changed in place by submit and by the conflict popup.
	 */
	private ArrayList<DetainItems> mScannedItemsList;
	private DetainedItemAdapter mDetainedItemAdapter;
	/**
	 * Holds the last seal number taken from a scan or the manual dialog. Submit reads the text
	 * field instead, so a seal number the user typed directly also counts.
	 */
	private String mRcNumber;
	private DetainedItemsBarcodeHelper mDetainedItemBarcodeHelper;
	private ListView mItemNumbersLv;
	private LoginModel mLoginModel;
	/**
	 * Holds the most recent server reply for operation 11101. It is overwritten on each reply.
	 */
	private DetainedsItemResponseModel mDetainedsItemResponseModel;
	private ImageView mRcNumberManualBtn, mTrackingNoManualBtn;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EzyTrakLogger.debug(TAG, "onCreate called");
		setContentView(R.layout.activity_detained_items);
		// Registers the activity under its TAG; onDestroy removes the same key.
		addRef(TAG, DetainedItemActivity.this);


		// componentInit must run first: checkConnectedDevice shows, hides and enables views that
		// are only looked up inside componentInit.
		componentInit();
		checkConnectedDevice();
		addRef(TAG, DetainedItemActivity.this);
	}

	/**
	 * Binds the views, reads the saved login, and builds the scan row. The scan row is inflated
	 * separately and added as the list's header, so the item-number field, seal field, GST box and
	 * count scroll together with the scanned items.
	 */
	private void componentInit() {
		// This runs before mCourierRouteTplayout is assigned below, so on this first call the
		// route background is left uncoloured. Later network changes do colour it.
		updateTopNavBar(isDeviceOnline(DetainedItemActivity.this));

		// Reads the login stored at sign-in. If it is null, the courier id stays blank here, but
		// submitDetainedItemsRequest still reads the login to build the request.
		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(DetainedItemActivity.this).getValue("Login_Model_Prefs");

		mCourierUseridTV = (TextView) findViewById(R.id.courierIdTv);
		mRouteLL = (LinearLayout) findViewById(R.id.routeLayout);

		if (mLoginModel != null) {
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			// The parent of the route layout is kept so updateTopNavBar can switch its background
			// between the online and offline colours.
			mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
		}

		mDayDateTextView = (TextView) findViewById(R.id.dateTv);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(DetainedItemActivity.this));

		mRouteLL = (LinearLayout) findViewById(R.id.routeLayout);
		mRouteLL.setVisibility(View.INVISIBLE);

		mDetainedItemBarcodeHelper = new DetainedItemsBarcodeHelper(DetainedItemActivity.this);

		// The row is inflated without a parent; ListView.addHeaderView later attaches it and
		// supplies its layout params.
		RelativeLayout detainedItemRowLL = (RelativeLayout) ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.detained_item_scan_row, null, false);
		mTrackingNoEt = (EditText) detainedItemRowLL.findViewById(R.id.trackingNoEt);
		mTrackingNoScanBtn = (Button) detainedItemRowLL.findViewById(R.id.trackingNoScanBtn);
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mTrackingNoEt.getWindowToken(), 0);
		// Handles keyboard-wedge scanners, which type the whole barcode into the field at once.
		// mGstCb is looked up further down, but the watcher only reads it when the text changes,
		// which happens after componentInit has finished.
		mTrackingNoEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

				// Clearing the field with setText calls this method again with an empty sequence.
				// This length guard makes that second call do nothing.
				if (s.length() > 0) {
					// Processing starts when the last character is a newline or when more than one
					// character arrived in one change. For example, a scanner sending "ABC123\n"
					// triggers on the newline, and the trimmed text "ABC123" is used as the item
					// number. Typing single characters by hand never triggers it.
					if (s.subSequence(s.length() - 1, s.length()).toString().equalsIgnoreCase("\n") || count > 1) {
						EzyTrakLogger.debug(TAG, "Character : " + s.toString() + " : Count : " + count);
						// While the helper's alert is up (isAlertShown is true), any scanned text
						// goes to the else branch and is wiped, so nothing is added behind a
						// visible alert.
						if (mTrackingNoEt.getText().toString() != null && mTrackingNoEt.getText().toString().trim().length() > 0
								&& !mDetainedItemBarcodeHelper.isAlertShown) {
							if (EzyTrakUtils.isValidBarcode(mTrackingNoEt.getText().toString().trim())) {
								Log.d(TAG, "Item Number Scanned :" + mTrackingNoEt.getText().toString().trim());

								final DetainItems barcodeResult = new DetainItems();
								barcodeResult.setmItemNumber(mTrackingNoEt.getText().toString().trim());

								final Date scannedDate = new Date();

								// The GST checkbox applies to this one item only. It is unchecked
								// after a successful add, so the next scan starts out as non-GST.
								if (mGstCb.isChecked()) {
									barcodeResult.setmGST(true);
								}

								else {
									barcodeResult.setmGST(false);
								}

								// The timestamp is stored in local time here.
								// submitDetainedItemsRequest converts it to UTC only for the
								// request body.
								barcodeResult.setmTimestamp(EzyTrakUtils.convertTimeStampToDate(scannedDate.getTime()));

								// A repeat scan raises the barcode_repeat alert and sets
								// isAlertShown, which blocks further wedge input until the flag is
								// cleared.
								if (mDetainedItemBarcodeHelper.isItemAlreadyScanned(mTrackingNoEt.getText().toString().trim())) {
									mDetainedItemBarcodeHelper.isAlertShown = true;
									EzyTrakLogger.debug(TAG, "onTextChanged barcode already scanned");
									mDetainedItemBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources()
											.getString(R.string.barcode_repeat), getResources().getString(R.string.ok));

									mTrackingNoEt.setText(getResources().getString(R.string.empty));
								}

								else {
									final ArrayList<DetainItems> itemArrayList = new ArrayList<DetainItems>();

									itemArrayList.add(barcodeResult);

									mGstCb.setChecked(false);
									// A single item is wrapped in a list so that wedge, manual and
									// camera input all go through the same merge in
									// onTrackingNoScanned.
									onTrackingNoScanned(itemArrayList);
									mTrackingNoEt.setText(getResources().getString(R.string.empty));

								}
							}

							else {
								mDetainedItemBarcodeHelper.isAlertShown = true;
								mDetainedItemBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources()
										.getString(R.string.invalid_barcode), getResources().getString(R.string.ok_btn_txt));
								EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
								EzyTrakLogger.debug(TAG, "Invalid Barcode");
								mTrackingNoEt.setText(getResources().getString(R.string.empty));

							}
						}

						else {
							mTrackingNoEt.setText(getResources().getString(R.string.empty));
						}

					}
				}
			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

			}

			@Override
			public void afterTextChanged(final Editable s) {

			}
		});
		mScannedCountLl = (LinearLayout) detainedItemRowLL.findViewById(R.id.scannedCountLl);
		mRcNumberEt = (EditText) detainedItemRowLL.findViewById(R.id.rcNumberEt);
		mRcNumberScanBtn = (Button) detainedItemRowLL.findViewById(R.id.rcNumberScanBtn);
		mGstCb = (CheckBox) detainedItemRowLL.findViewById(R.id.gstCb);
		mItemScannedCountTv = (TextView) detainedItemRowLL.findViewById(R.id.itemScannedCountTv);
		mSubmitBtnLl = (LinearLayout) findViewById(R.id.submitBtnLl);
		mSubmitBtn = (Button) findViewById(R.id.btnSubmit);
		mSubmitBtn.setOnClickListener(this);
		mCancelLl = (LinearLayout) findViewById(R.id.cancelLl);
		mCancelBtn = (Button) findViewById(R.id.cancelBtn);
		mCancelBtn.setOnClickListener(this);
		mItemNumbersLv = (ListView) findViewById(R.id.itemNumbersLv);
		mRcNumberManualBtn = (ImageView) detainedItemRowLL.findViewById(R.id.rcNumberManualBtn);
		mRcNumberManualBtn.setOnClickListener(this);
		mTrackingNoManualBtn = (ImageView) detainedItemRowLL.findViewById(R.id.trackingNoManualBtn);
		mTrackingNoManualBtn.setOnClickListener(this);

		mTrackingNoScanBtn.setOnClickListener(this);
		mRcNumberScanBtn.setOnClickListener(this);
		mSubmitBtnLl.setOnClickListener(this);
		mCancelLl.setOnClickListener(this);

		mScannedItemsList = new ArrayList<DetainItems>();

		mItemNumbersLv.addHeaderView(detainedItemRowLL);

		mDetainedItemAdapter = new DetainedItemAdapter(DetainedItemActivity.this, mScannedItemsList, mDetainedItemBarcodeHelper.mExistingBarcodeList);
		mItemNumbersLv.setAdapter(mDetainedItemAdapter);
	}

	/**
	 * Rebuilds the custom title bar and colours it for online or offline mode. The title TextView
	 * doubles as a button that finishes the activity.
	 */
	private void updateTopNavBar(final boolean status) {
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// show custom view and home-as-up
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleTv);
		mTitleTv.setText(getResources().getString(R.string.detained_item));
		mTitleTv.setOnClickListener(this);

		// Online uses the blue bar with the light-blue route strip. Offline uses the off_header
		// drawable with the grey strip. The strip is only recoloured once it has been assigned.
		if (status) {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if ((mCourierRouteTplayout != null)) {
				mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
			}

		} else {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if ((mCourierRouteTplayout != null)) {
				mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
			}
		}
	}

	/**
	 * The submit and cancel actions respond both to their buttons and to the layouts that wrap
	 * them, so a tap anywhere on the wrapper works the same way.
	 */
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			case R.id.btnSubmit:
			case R.id.submitBtnLl:
				// The seal number is read straight from the field, so it covers both scanned and
				// typed values.
				final String rcSealNumber = mRcNumberEt.getText().toString();

				if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
					// Submit needs at least one item, a seal number made only of letters and
					// digits with a trimmed length of exactly 8, and no item flagged invalid by an
					// earlier server reply. For example, "AB12CD34" passes, while "AB12CD3" fails
					// and shows the please_enter_seal_number toast.
					if (EzyTrakUtils.isAlphaNumeric(rcSealNumber) && (rcSealNumber.trim().length() == 8)) {
						if (!isInvalidItemInScannedList()) {
							submitDetainedItemsRequest();
						}
						else {
							showToastMessage(getResources().getString(R.string.remove_invalid_items));
						}
					}

					else {
						showToastMessage(getResources().getString(R.string.please_enter_seal_number));
					}
				}

				else {
					showToastMessage(getResources().getString(R.string.plz_scan_before_procedding));
				}

				break;

			case R.id.cancelBtn:
			case R.id.cancelLl:
				hideKeyboard();
				// Confirmation is only asked when something would be lost: scanned items or a
				// typed seal number. The four-argument showAlertMessage clears everything when the
				// user answers Yes.
				if ((mScannedItemsList != null && mScannedItemsList.size() > 0) || (mRcNumberEt.getText().toString().trim().length() > 0)) {
					showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.cancel_confirm_message), getResources()
							.getString(R.string.yes), getResources().getString(R.string.no));
				}

				else {
					showToastMessage(getResources().getString(R.string.no_items_to_clear));
				}
				break;

			case R.id.rcNumberManualBtn:
				openManualEntryAlertForRCNumber();
				break;

			case R.id.rcNumberScanBtn:
				openScanActivity(true);
				break;

			// Tapping the title finishes at once, unlike the back key, which asks for confirmation
			// first.
			case R.id.titleTv:
				finish();
				break;

			case R.id.trackingNoManualBtn:
				openManualEntryAlertForTrackingNumber();
				break;

			case R.id.trackingNoScanBtn:
				openScanActivity(false);
		}
	}

	/**
	 * The seal number uses the generic scanner in single-scan mode. Item numbers use the
	 * detained-item scanner in multi-scan mode and receive the current barcode list, so the
	 * scanner has the numbers already collected. Both return their results under "scan_Success".
	 */
	public void openScanActivity(final boolean isRCNumber) {
		EzyTrakLogger.debug(TAG, "openScanActivity called");
		Intent scanIntent;

		if (isRCNumber) {
			scanIntent = new Intent(DetainedItemActivity.this, BarcodeScannerActivity.class);
			scanIntent.putExtra("intent_multi_scan", false);
			scanIntent.putExtra("IS_RC_SEAL_NUMBER", isRCNumber);
			startActivityForResult(scanIntent, RC_SEALNUMBER_BARCODE_ACTIVITY);
		}

		else {
			scanIntent = new Intent(DetainedItemActivity.this, DetainedItemScanActivity.class);
			scanIntent.putExtra("intent_existing_barcode_list", mDetainedItemBarcodeHelper.mExistingBarcodeList);
			scanIntent.putExtra("intent_multi_scan", true);
			scanIntent.putExtra("IS_RC_SEAL_NUMBER", isRCNumber);
			startActivityForResult(scanIntent, DETAINED_ITEM_BARCODE_ACTIVITY);
		}

	}

	/**
	 * The result code is not checked. Any returned Intent is processed, and a null Intent is
	 * skipped. The item branch casts the extra to a DetainItems list; the seal branch reads a
	 * string list.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int responseCode, final Intent data) {
		super.onActivityResult(requestCode, responseCode, data);

		switch (requestCode) {
			case DETAINED_ITEM_BARCODE_ACTIVITY:
				if (data != null) {
					final Bundle bundle = data.getExtras();
					final ArrayList<DetainItems> barcodeList = (ArrayList<DetainItems>) bundle.getSerializable("scan_Success");
					onTrackingNoScanned(barcodeList);
				}

				break;

			case RC_SEALNUMBER_BARCODE_ACTIVITY:
				if (data != null) {
					final ArrayList<String> barcodeList = data.getStringArrayListExtra("scan_Success");
					onRcNumberScanned(barcodeList);
				}
				break;

		}

	}

	/**
	 * Only the first returned string is used. For example, ["AB12CD34", "ZX99YY00"] fills the
	 * field with "AB12CD34". An empty or null list leaves the current seal number unchanged.
	 */
	private void onRcNumberScanned(final ArrayList<String> rcNumberList) {

		if (rcNumberList != null && rcNumberList.size() > 0) {
			mRcNumber = rcNumberList.get(0);
			mRcNumberEt.setText(mRcNumber);
		}
	}

	/**
	 * Appends the new items, then rebuilds the list through a LinkedHashSet. That keeps the first
	 * occurrence of each item and the original order, with equality coming from DetainItems'
	 * equals and hashCode. For example, with the existing list [A, B] and new items [B, C], the
	 * list becomes [A, B, C] and the count shows 3.
	 */
	private void onTrackingNoScanned(final ArrayList<DetainItems> detainedItemList) {

		if (detainedItemList != null && detainedItemList.size() > 0) {

			for (final DetainItems detainItems : detainedItemList) {

				if (mScannedItemsList != null) {
					mScannedItemsList.add(detainItems);
				}
			}

			// for eliminating the duplicate entries from list
			final LinkedHashSet<DetainItems> nonDuplicateSet = new LinkedHashSet<DetainItems>();
			nonDuplicateSet.addAll(mScannedItemsList);
			if (mScannedItemsList != null) {
				mScannedItemsList.clear();
				mScannedItemsList.addAll(nonDuplicateSet);
				mItemScannedCountTv.setText("" + mScannedItemsList.size());
			}

			else {
				mItemScannedCountTv.setText("0");
			}

			// mExistingBarcodeList is rebuilt from the merged list so it holds exactly the current
			// item numbers. It is then passed to the next camera scan and to the new adapter.
			if ((mScannedItemsList != null) && (mScannedItemsList.size() > 0)) {
				mDetainedItemBarcodeHelper.mExistingBarcodeList.clear();

				for (final DetainItems detainItems : mScannedItemsList) {
					if (mDetainedItemBarcodeHelper.mExistingBarcodeList != null) {
						mDetainedItemBarcodeHelper.mExistingBarcodeList.add(detainItems.getmItemNumber());
					}
				}
			}

			// A new adapter is created and set after each merge, instead of notifying the old one.
			mDetainedItemAdapter = new DetainedItemAdapter(DetainedItemActivity.this, mScannedItemsList, mDetainedItemBarcodeHelper.mExistingBarcodeList);
			mItemNumbersLv.setAdapter(mDetainedItemAdapter);
		}

	}

	/**
	 * When Bluetooth is on, input is expected from an external scanner that types into the fields;
	 * otherwise input goes through the on-screen scan buttons. processBluetoothConnectivity
	 * re-runs this whenever the Bluetooth state changes.
	 */
	private void checkConnectedDevice() {

		if (EzyTrakUtils.getBluetoothStatus()) {
			setupScaningUI(true);
		} else {
			setupScaningUI(false);
		}

	}

	/**
	 * The two modes swap exactly the same set of views. The true branch enables typing and manual
	 * entry and hides the camera scan buttons. The false branch disables both text fields and
	 * hides the GST checkbox and manual buttons, so items then arrive only through scan
	 * activities, which set GST themselves.
	 */
	private void setupScaningUI(final boolean isRuggedDevice) {

		if (isRuggedDevice) {

			mGstCb.setVisibility(View.VISIBLE);
			mTrackingNoEt.setEnabled(true);
			mRcNumberEt.setEnabled(true);
			mTrackingNoManualBtn.setVisibility(View.VISIBLE);
			mRcNumberManualBtn.setVisibility(View.VISIBLE);
			mRcNumberScanBtn.setVisibility(View.GONE);
			mTrackingNoScanBtn.setVisibility(View.GONE);
		}

		else {
			mGstCb.setVisibility(View.GONE);
			mTrackingNoEt.setEnabled(false);
			mRcNumberEt.setEnabled(false);
			mTrackingNoManualBtn.setVisibility(View.GONE);
			mRcNumberManualBtn.setVisibility(View.GONE);
			mRcNumberScanBtn.setVisibility(View.VISIBLE);
			mTrackingNoScanBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void processNotification(final int requestID, final NotificationPayloadRequestModel mPayloadRequestModel) {

	}

	/**
	 * Ignores results for other operation codes and results that arrive after the activity has
	 * started finishing. Status 0 shows the success alert and clears the screen. Status 5015001 or
	 * 5015002 shows the per-item conflict popup when the reply lists items, and otherwise the
	 * message for that status code. Any other status shows the generic server_error alert.
	 */
	@Override
	public void dataReceived(final ResultDTO dto) {

		if (dto != null && !isFinishing() && dto.getRequestOperationCode() == 11101) {

			if (dto.getBundle() != null) {
				final Bundle bundle = dto.getBundle();
				mDetainedsItemResponseModel = (DetainedsItemResponseModel) bundle.getSerializable("result_data");

				if (mDetainedsItemResponseModel != null) {

					switch (mDetainedsItemResponseModel.getmStatus()) {

						case 0:
							// This three-argument showAlertMessage is not the four-argument
							// overload below, so the screen is cleared by the explicit
							// resetAllData call that follows.
							showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.detained_item_successful),
									getResources().getString(R.string.ok_btn_txt));
							resetAllData();
							break;

						case 5015001:
						case 5015002:
							if (mDetainedsItemResponseModel.getmCustomsMismatchOrConflictItems() != null
									&& mDetainedsItemResponseModel.getmCustomsMismatchOrConflictItems().size() > 0) {
								showDetainedItemIssuePopup(mDetainedsItemResponseModel);
							}

							else {
								showAlertMessage(getResources().getString(R.string.detained_item_unsuccessful),
										EzyTrakUtils.getErrorMessage(mDetainedsItemResponseModel.getmStatus()), getResources().getString(R.string.ok_btn_txt));
							}
							break;

						default:
							showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.server_error),
									getResources().getString(R.string.ok_btn_txt));
							break;
					}
				}

			}
		}

	}

	/**
	 * Recolours the title bar whenever connectivity changes, after the base class has handled the
	 * change.
	 */
	@Override
	public void onNetworkChange(final boolean status) {
		super.onNetworkChange(status);

		updateTopNavBar(status);
	}

	/**
	 * Builds a dialog that mirrors the wedge-scanner path: the same validation, the same duplicate
	 * check, the same GST handling and the same merge. isAlertShown is set just before the dialog
	 * is shown, so wedge input is wiped while the dialog is open.
	 */
	private void openManualEntryAlertForTrackingNumber() {
		final LayoutInflater li = LayoutInflater.from(this);
		final View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);

		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

		alertDialogBuilder.setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				EzyTrakUtils.hideKeyborad(userInput);
				// The flag is cleared before validating. It is then set again only if an
				// invalid-barcode or repeat alert is raised.
				mDetainedItemBarcodeHelper.isAlertShown = false;

				if (EzyTrakUtils.isValidBarcode(userInput.getText().toString().trim())) {
					Log.d(TAG, "Item Number Scanned :" + userInput.getText().toString().trim());

					final DetainItems barcodeResult = new DetainItems();
					barcodeResult.setmItemNumber(userInput.getText().toString().trim());

					final Date scannedDate = new Date();


					if (mGstCb.isChecked()) {
						barcodeResult.setmGST(true);
					}

					else {
						barcodeResult.setmGST(false);
					}

					barcodeResult.setmTimestamp(EzyTrakUtils.convertTimeStampToDate(scannedDate.getTime()));

					// The duplicate check uses the trimmed text. For example, " ABC123 " counts as
					// a repeat if "ABC123" is already in the list.
					if (mDetainedItemBarcodeHelper.isItemAlreadyScanned(userInput.getText().toString().trim())) {
						mDetainedItemBarcodeHelper.isAlertShown = true;
						EzyTrakLogger.debug(TAG, "onTextChanged barcode already scanned");
						mDetainedItemBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.barcode_repeat),
								getResources().getString(R.string.ok));

						userInput.setText(getResources().getString(R.string.empty));
					}

					else {
						final ArrayList<DetainItems> itemArrayList = new ArrayList<DetainItems>();

						itemArrayList.add(barcodeResult);

						mGstCb.setChecked(false);
						onTrackingNoScanned(itemArrayList);
						userInput.setText(getResources().getString(R.string.empty));

					}
				}

				else {
					mDetainedItemBarcodeHelper.isAlertShown = true;
					mDetainedItemBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode),
							getResources().getString(R.string.ok_btn_txt));
					EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
					EzyTrakLogger.debug(TAG, "Invalid Barcode");
					userInput.setText(getResources().getString(R.string.empty));

				}

			}
		}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				mDetainedItemBarcodeHelper.isAlertShown = false;
				dialog.cancel();
			}
		});

		final AlertDialog alertDialog = alertDialogBuilder.create();
		// Asks for the soft keyboard as soon as the dialog appears, so the user can start typing
		// immediately.
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		final OnKeyListener keylistener = new OnKeyListener() {
			@Override
			public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
				// Enter and Left Shift are consumed by returning true, so those key events go no
				// further than this listener. The same listener appears on every dialog in this
				// class.
				if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
					return true;
				}
				return false;
			}
		};
		alertDialog.setOnKeyListener(keylistener);

		mDetainedItemBarcodeHelper.isAlertShown = true;
		alertDialog.show();

	}

	/**
	 * Builds the request from the login token and courier id, the stored location (each coordinate
	 * defaults to "0"), the country code, a UTC timestamp, the device type "M", and every scanned
	 * item. It then posts the JSON under the form field "post". The login must be non-null here,
	 * because its payload is read without a check.
	 */
	public void submitDetainedItemsRequest() {
		final List<NameValuePair> params = new LinkedList<NameValuePair>();
		final String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(DetainedItemActivity.this).getValue("Location_Latitude", "0");
		final String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(DetainedItemActivity.this).getValue("Location_Longitude", "0");

		final LocationModel locationModel = new LocationModel();
		locationModel.setLocationLatitude(latitude);
		locationModel.setLocationLongitude(longitude);

		final DetainedItemRequestModel detainedItemRequestModel = new DetainedItemRequestModel();
		detainedItemRequestModel.setLoginLocationRequestModel(locationModel);
		detainedItemRequestModel.setmCountryCode(EzyTrakUtils.getCountryCode());
		detainedItemRequestModel.setmDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		detainedItemRequestModel.setmLoginID(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
		detainedItemRequestModel.setmTokenID(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());

		// Changes the scanned items in place. Each one gets the typed seal number, and its local
		// timestamp is replaced with UTC for the request and restored once it is serialized.
		final ArrayList<String> localTimestamps = new ArrayList<String>();
		if (mScannedItemsList != null) {
			for (int i = 0; i < mScannedItemsList.size(); i++) {
				// Every item gets the same seal number, taken from the field at the moment of
				// submission.
				mScannedItemsList.get(i).setmRCSealNumber(mRcNumberEt.getText().toString());
				localTimestamps.add(mScannedItemsList.get(i).getmTimestamp());
				mScannedItemsList.get(i).setmTimestamp(EzyTrakUtils.convertLocalTimeToUTC(mScannedItemsList.get(i).getmTimestamp()));
			}
		}

		detainedItemRequestModel.setmDetainItem(mScannedItemsList);
		detainedItemRequestModel.setDeviceType("M");

		// Only fields annotated with @Expose are written. serializeNulls keeps unset exposed
		// fields in the JSON as explicit nulls instead of dropping them.
		final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
		final String detainedItemsRequestString = gson.toJson(detainedItemRequestModel);
		// The restore loop matches by index. That only works because the list is not reordered or
		// resized between the conversion loop and this point.
		for (int i = 0; i < localTimestamps.size(); i++) {
			mScannedItemsList.get(i).setmTimestamp(localTimestamps.get(i));
		}
		params.add(new BasicNameValuePair("post", detainedItemsRequestString));

		// The task helper is given this activity, a DataReceivedListener, and dataReceived
		// processes results that carry operation code 11101.
		final DetainedItemTaskHelper detainedItemTaskHelper = new DetainedItemTaskHelper(DetainedItemActivity.this);
		detainedItemTaskHelper.submitDetainedItemsRequest(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.DETAINED_ITEM_REQUEST), params);
	}

	private void showToastMessage(final String message) {
		Toast.makeText(DetainedItemActivity.this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Confirmation dialog used by cancel. The positive button clears the scanned items, the
	 * barcode list and the seal field; the negative button only closes the dialog. Nothing is
	 * shown while the activity is finishing, to avoid showing a dialog on a closing window.
	 */
	public void showAlertMessage(final String title, final String message, final String buttonPositive, final String buttonNegative) {
		if (!isFinishing()) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(DetainedItemActivity.this);
			builder.setCancelable(false).setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					resetAllData();
					dialog.dismiss();
				}

			}).setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
				}
			}).setMessage(message).setTitle(title);
			final AlertDialog alert = builder.create();
			alert.setCancelable(false);
			final OnKeyListener keylistener = new OnKeyListener() {
				@Override
				public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
						return true;
					}
					return false;
				}
			};
			alert.setOnKeyListener(keylistener);
			alert.show();
		}
	}

	/**
	 * Clears both lists in place and refreshes the current adapter, setting the count back to "0".
	 * It does not clear the GST checkbox or mRcNumber.
	 */
	private void resetAllData() {
		mScannedItemsList.clear();
		mDetainedItemBarcodeHelper.mExistingBarcodeList.clear();
		mItemScannedCountTv.setText("" + mScannedItemsList.size());
		mRcNumberEt.setText(getResources().getString(R.string.empty));
		mDetainedItemAdapter.notifyDataSetChanged();
	}

	/**
	 * Manual seal-number entry. The only check here is that the text is not empty; the
	 * alphanumeric check and the 8-character length are enforced later, at submit. Accepted text
	 * goes through onRcNumberScanned, just as a scanned value does.
	 */
	private void openManualEntryAlertForRCNumber() {
		final LayoutInflater li = LayoutInflater.from(this);
		final View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);

		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

		alertDialogBuilder.setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				EzyTrakUtils.hideKeyborad(userInput);
				mDetainedItemBarcodeHelper.isAlertShown = false;

				if (userInput.getText().toString().trim().length() > 0) {

					Log.d(TAG, "Item Number Scanned :" + userInput.getText().toString().trim());
					final String barcodeString = userInput.getText().toString().trim();

					final ArrayList<String> rcNumberList = new ArrayList<String>();

					rcNumberList.add(barcodeString);
					onRcNumberScanned(rcNumberList);
					userInput.setText(getResources().getString(R.string.empty));

				}

				else {
					mDetainedItemBarcodeHelper.isAlertShown = true;
					mDetainedItemBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources()
							.getString(R.string.invalid_rc_seal_number),
							getResources().getString(R.string.ok_btn_txt));
					EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
					EzyTrakLogger.debug(TAG, "Invalid Barcode");
					userInput.setText(getResources().getString(R.string.empty));

				}

			}
		}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				mDetainedItemBarcodeHelper.isAlertShown = false;
				dialog.cancel();
			}
		});

		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		final OnKeyListener keylistener = new OnKeyListener() {
			@Override
			public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
					return true;
				}
				return false;
			}
		};
		alertDialog.setOnKeyListener(keylistener);

		mDetainedItemBarcodeHelper.isAlertShown = true;
		alertDialog.show();

	}

	/**
	 * Shows a modal popup listing each conflicting item and its reason; it cannot be cancelled or
	 * closed by touching outside. Pressing OK marks matching scanned items invalid, and
	 * isInvalidItemInScannedList then blocks submit while any such item stays in the list.
	 */
	private void showDetainedItemIssuePopup(final DetainedsItemResponseModel detainedsItemResponseModel) {
		final Dialog detainedItemDialog = new Dialog(DetainedItemActivity.this, android.R.style.Theme_Dialog);
		detainedItemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		detainedItemDialog.setCancelable(false);
		detainedItemDialog.setCanceledOnTouchOutside(false);
		detainedItemDialog.setContentView(R.layout.offload_scan_issue_popup);
		final TextView alertTitleTV = (TextView) detainedItemDialog.findViewById(R.id.titleTV);
		alertTitleTV.setText(getResources().getString(R.string.detained_item_unsuccessful));

		createDetainedItemDynamicUI(detainedsItemResponseModel, detainedItemDialog);
		final Button okBtn = (Button) detainedItemDialog.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				detainedItemDialog.dismiss();
				if (detainedsItemResponseModel.getmCustomsMismatchOrConflictItems() != null
						&& detainedsItemResponseModel.getmCustomsMismatchOrConflictItems().size() > 0) {

					// Each conflict is compared against every scanned item by its exact item
					// number. For example, conflicts [X2] with scanned items [X1, X2] flag only
					// X2. The adapter is recreated so the flags show up in the list.
					for (int i = 0; i < detainedsItemResponseModel.getmCustomsMismatchOrConflictItems().size(); i++) {

						for (int j = 0; j < mScannedItemsList.size(); j++) {
							if (mScannedItemsList.get(j).getmItemNumber().equals(detainedsItemResponseModel.getmCustomsMismatchOrConflictItems().get(i).getmItemNumber())) {
								mScannedItemsList.get(j).setIsInvalid(true);

							}
						}

					}

					mDetainedItemAdapter = new DetainedItemAdapter(DetainedItemActivity.this, mScannedItemsList, mDetainedItemBarcodeHelper.mExistingBarcodeList);
					mItemNumbersLv.setAdapter(mDetainedItemAdapter);

				}
			}
		});

		detainedItemDialog.show();

	}

	/**
	 * Fills the popup with one inflated row per conflict item. Each row shows the bag label, the
	 * item number, and the message for its reason code. Old rows are removed first, so the popup
	 * only ever shows the current reply. The caller only gets here with a non-empty conflict list.
	 */
	private void createDetainedItemDynamicUI(final DetainedsItemResponseModel detainedsItemResponseModel, final Dialog detainedItemDialog) {

		final ArrayList<DetainedItemsMismatchOrConflictItems> conflictItemsArr = detainedsItemResponseModel.getmCustomsMismatchOrConflictItems();

		final LinearLayout detainedItemsIssueDynamicLL = (LinearLayout) detainedItemDialog.findViewById(R.id.dynamicRowLL);
		detainedItemsIssueDynamicLL.removeAllViews();

		int index = 0;
		View itemView = null;

		for (final Iterator<DetainedItemsMismatchOrConflictItems> iterator = conflictItemsArr.iterator(); iterator.hasNext(); index++) {
			final DetainedItemsMismatchOrConflictItems item = iterator.next();
			itemView = View.inflate(DetainedItemActivity.this, R.layout.offloading_scan_issue_row, null);

			final TextView itemTV = (TextView) itemView.findViewById(R.id.itemTV);
			itemTV.setText(getResources().getString(R.string.bag));

			final TextView itemNo = (TextView) itemView.findViewById(R.id.item_noTV);
			itemNo.setText(item.getmItemNumber());

			final TextView issueReason = (TextView) itemView.findViewById(R.id.item_issue_valueTV);
			issueReason.setText(EzyTrakUtils.getErrorMessage(item.getmReasonCode()));

			// Each row's id is its position in the conflict list, starting from 0.
			itemView.setId(index);
			detainedItemsIssueDynamicLL.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

	}

	/**
	 * Stops at the first flagged item. An empty list returns false, but submit has already
	 * rejected an empty list before calling this.
	 */
	private boolean isInvalidItemInScannedList() {
		boolean isInvalidItem = false;

		for (int i = 0; i < mScannedItemsList.size(); i++) {

			if (mScannedItemsList.get(i).isInvalid()) {
				isInvalidItem = true;
				break;
			}

		}

		return isInvalidItem;
	}

	/**
	 * The back key always asks before leaving, even when nothing has been scanned, because losing
	 * a half-built list cannot be undone.
	 */
	@Override
	public void onBackPressed() {
		showBackAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.back_confirm_message), getResources().getString(R.string.yes),
				getResources().getString(R.string.no));
	}

	/**
	 * Same dialog setup as showAlertMessage, except that Yes finishes the activity instead of
	 * clearing the data.
	 */
	public void showBackAlertMessage(final String title, final String message, final String buttonPositive, final String buttonNegative) {
		if (!isFinishing()) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(DetainedItemActivity.this);
			builder.setCancelable(false).setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					finish();
					dialog.dismiss();
				}

			}).setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
				}
			}).setMessage(message).setTitle(title);
			final AlertDialog alert = builder.create();
			alert.setCancelable(false);
			final OnKeyListener keylistener = new OnKeyListener() {
				@Override
				public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
						return true;
					}
					return false;
				}
			};
			alert.setOnKeyListener(keylistener);
			alert.show();
		}
	}

	@Override
	public void processBluetoothConnectivity(boolean isBluetoothConnected) {
		checkConnectedDevice();
	}

	/**
	 * Removes the reference added in onCreate under the same TAG key.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeRef(TAG);
	}
}
