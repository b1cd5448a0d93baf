/*
 * Runs the screen where a courier builds a dispatch manifest by scanning bags and items, then
 * submits it. Entries come from a camera scan activity (onActivityResult), from a Bluetooth
 * scanner typing into a text field, or from a manual entry dialog that feeds that same field. The
 * first accepted entry triggers a manifest-number request, and the reply fills the manifest
 * number, next location and address shown on screen. Later scans append to mItemBagAL, which the
 * list adapter displays. Submit hands the list and manifest number to BarcodeHelper. dataReceived
 * then either resets the screen, offers a printable report, or flags conflicted entries, which
 * block the next submit until they are removed.
 */
package com.garverio.ezytrak.dispatchtopo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.dispatchtopo.adapter.ItemBagListAdapter;
import com.garverio.ezytrak.dispatchtopo.barcodehelper.BarcodeHelper;
import com.garverio.ezytrak.dispatchtopo.barcodescanner.BarcodeScanActivity;
import com.garverio.ezytrak.dispatchtopo.taskhelper.DispatchToPOTaskHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.DispatchToPoGenerateManifestNoResponseModel;
import com.garverio.ezytrak.model.DispatchToPoUpdateManifestDetailsResponseModel;
import com.garverio.ezytrak.model.FileDownloadModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterPostOffice;
import com.garverio.ezytrak.model.MismatchOrConflictBag;
import com.garverio.ezytrak.model.MismatchOrConflictItem;
import com.garverio.ezytrak.model.ScannedItemBagModel;
import com.garverio.ezytrak.requestmodels.DispatchToPoGenerateManifestNoRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements DataReceivedListener so the task helpers built with this activity report results to
 * dataReceived. Implements NetworkStateChangeListener so onNetworkChange can recolor the header
 * for online or offline state.
 */
public class DispatchToPOCreateActivity extends BaseActivity implements
		DataReceivedListener, NetworkStateChangeListener {

	/**
	 * Used as the log tag, as the key for addRef/removeRef, and as the first argument to
	 * BarcodeHelper.updateManifestDetails.
	 */
	private final String TAG = DispatchToPOCreateActivity.class
			.getSimpleName();

	private LinearLayout mTopBarLayout;

	private ListView mListView;

	private Button mCancelButton;

	private Button mSubmitButton;

	/**
	 * Backing list for the adapter built in componentInit. It is only cleared, appended to or
	 * removed from, and each change is followed by notifyDataSetChanged, usually through
	 * updateList, so the list view and the counters stay in step.
	 */
	private ArrayList<ScannedItemBagModel> mItemBagAL;

	private ItemBagListAdapter mItemBagListAdapter;
	
	private EditText mItemBagNumberET;

	private Button mScanButton;

	private ImageButton mManualEntryIB;

	private LinearLayout mRoute_LL;

	private TextView mRouteIdTV;

	private TextView mCourierUserIdTV;

	private LinearLayout mFromLocationInfoLL;

	private TextView mFromLocationTV;

	private LinearLayout mNextLocationInfoLL;

	private TextView mNextLocationTV;

	private TextView mNextLocationAddressTV;

	private TextView mManifestNumberTV;

	/**
	 * Number of scanned items and bags at bottom
	 */
	private TextView mTotalBagCountTV;

	private TextView mTotalItemCountTV;

	/**
	 * Custom Action Bar
	 */
	private TextView mActionBarTitle;

	/**
	 * Request code used when no manifest exists yet; the single scan that comes back starts a
	 * manifest-number request.
	 */
	private final int FETCH_NEXT_LOCATION = 2;

	/**
	 * Request code used once a manifest number is held; every entry returned in multi-scan mode is
	 * appended.
	 */
	private final int ADD_ITEM_BAG = 3;

	/**
	 * This is for the case when the scan is over blue tooth, in placce of a
	 * scanner.
	 */
	private boolean mIsBluetoothScanning = false;

	/**
	 * Action IDs for the positive button of the five-argument showAlertMessage.
	 * CLEAR_BUTTON_CLICKED has the same value as FETCH_NEXT_LOCATION, but the two are read by
	 * different switches, so they never meet.
	 */
	private final int BACK_PRESSED = 1;

	private final int CLEAR_BUTTON_CLICKED = 2;

	private final int NO_DATA_TO_CLEAR = 3;

	/**
	 * This field and the two below stay null until a manifest-number reply arrives. They are set
	 * back to null by resetData and by a successful submit. A null mManifestNumber makes the next
	 * scan request a new manifest.
	 */
	private String mNextLocationNumber;

	private String mNextLocationAddress;

	private String mManifestNumber;

	private BarcodeHelper mBarcodeHelper;

	private View mListViewHeader;

	/**
	 * Starts empty and is replaced by the post-office master data in dataReceived. It is read only
	 * by getNextLocationDescription to turn a location code into a name.
	 */
	private ArrayList<MasterPostOffice> mNextLocationAL = new ArrayList<MasterPostOffice>();

	/**
	 * One listener serves the manual-entry button, the action bar title, cancel, scan and submit,
	 * and branches on the view id.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			EzyTrakLogger.debug(TAG, "mClickListener");
			switch (v.getId()) {
			case R.id.edit_tracking_numberButton:
				EzyTrakLogger.debug(TAG, "mClickListener manual entry");
				openManualInputDialog();
				break;

			case R.id.action_title:
				// Tapping the title closes the screen at once, without the confirmation that
				// onBackPressed asks for.
				finish();
				break;

			case R.id.cancel_button:
				EzyTrakLogger.debug(TAG, "cancel clicked");
				// Nothing counts as data when both next-location fields are null and the list is
				// empty, so the user gets an OK-only notice. Any scanned entry, or any received
				// next location, leads to a yes/no confirm instead, whose yes runs resetData.
				if (mNextLocationNumber == null
						&& mNextLocationAddress == null
						&& mItemBagAL.size() <= 0) {
					EzyTrakLogger
							.debug(TAG, "OnCLick cancel noo data to clear");
					showAlertMessage(
							getResources().getString(R.string.empty),
							getResources().getString(R.string.no_data_to_clear),
							getResources().getString(R.string.ok), null,
							NO_DATA_TO_CLEAR);
				} else {
					showAlertMessage(
							getResources().getString(R.string.empty),
							getResources().getString(
									R.string.cancel_confirm_message),
							getResources().getString(R.string.yes),
							getResources().getString(R.string.no),
							CLEAR_BUTTON_CLICKED);
				}
				break;

			case R.id.scan_button:
				Intent barcodeIntent = new Intent(DispatchToPOCreateActivity.this,
						BarcodeScanActivity.class);
				barcodeIntent.putExtra("is_tracking_no", true);
				// Passes the current entries to the scan activity under the "existing barcode
				// list" extra, together with the "is_tracking_no" flag.
				barcodeIntent.putExtra("existing barcode list", mItemBagAL);

				// Without a manifest the scanner returns a single entry, which must go through
				// manifest generation first. With a manifest it runs in multi-scan mode and its
				// results are simply appended.
				if (mManifestNumber == null) {
					barcodeIntent.putExtra("intent_multi_scan", false);
					startActivityForResult(barcodeIntent,
							FETCH_NEXT_LOCATION);
				} else {
					barcodeIntent.putExtra("intent_multi_scan", true);
					startActivityForResult(barcodeIntent,
							ADD_ITEM_BAG);
				}
				break;

			case R.id.submit_button:
				// Submit needs at least one entry and no conflicted entry. Conflict flags come
				// from a failed submit through updateItemListForMismatchConflictedItems, and
				// removing those rows clears the block. The reply is handled in dataReceived under
				// the manifest-details case.
				if (mItemBagAL.size() > 0 && !isMismatchItemsArePresent()) {
					mBarcodeHelper.updateManifestDetails(TAG, mManifestNumber,
							mItemBagAL, mNextLocationNumber);
				} else {
					// Splits the rejected cases: conflicted entries present gets an alert, an
					// empty list gets a toast.
					if (mItemBagAL.size() > 0 && isMismatchItemsArePresent()) {
						EzyTrakLogger.debug(TAG,
								"OnCLick Submit remove mismatch conflict");
						mBarcodeHelper.showAlertMessage(
								null,
								getResources().getString(
										R.string.gst_remove_mismatch_items),
								getResources().getString(R.string.ok));
					} else {
						EzyTrakLogger.debug(TAG,
								"OnCLick Submit plz scan items before");
						showToastMessage(getResources().getString(
								R.string.plz_scan_items_or_items_before_proceeding));
					}
				}

				break;

			default:
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dispatch_to_po_create);
		EzyTrakLogger.debug(TAG, "onCreate");
		// Registered under TAG and paired with removeRef(TAG) in onDestroy.
		addRef(TAG, this);
		componentInit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		EzyTrakLogger.debug(TAG, "onResume");
		// Update the scanning view based on scanner connectivity lost or found
		mIsBluetoothScanning = EzyTrakUtils.getBluetoothStatus();
		updateScanButton();
	}

	/**
	 * Called only from onNetworkChange. It sets up the custom action bar title, shows the date and
	 * courier id, and colors the action bar, title and top bar blue when online or grey when
	 * offline.
	 */
	private void updateNavBar(boolean nwStatus) {
		EzyTrakLogger.debug(TAG, "updateNavBar");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// Show custom view and home-as-up
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mActionBarTitle = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.action_title);
		mActionBarTitle.setText(getResources().getString(
				R.string.dispatch_to_po_title));
		mActionBarTitle.setOnClickListener(mClickListener);

		// These header views are looked up here rather than in componentInit, so they are set only
		// after onNetworkChange has run.
		mCourierUserIdTV = (TextView) findViewById(R.id.courier_id_valueTV);
		mRouteIdTV = (TextView) findViewById(R.id.route_id_valueTV);
		mRoute_LL = (LinearLayout) findViewById(R.id.route_id_labelLL);
		/** Showing the Current Date in the view **/
		TextView mDayDateTextView = (TextView) findViewById(R.id.date_day_title);
		mDayDateTextView.setText(EzyTrakUtils
				.getCurrentDateAndDay(DispatchToPOCreateActivity.this));

		LoginModel loginModel = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue(
						"Login_Model_Prefs");
		// The route row is made INVISIBLE, which keeps its space. Its parent becomes mTopBarLayout
		// for recoloring. Without a stored login model, mTopBarLayout stays null and the top bar
		// keeps its layout color.
		if (loginModel != null) {
			mCourierUserIdTV.setText(loginModel.getLoginPaylod()
					.getLoginPayloadUser().getLoginPayloadUserCourierId());

			mRoute_LL.setVisibility(View.INVISIBLE);
			mTopBarLayout = (LinearLayout) mRoute_LL.getParent();
		}
		if (nwStatus) {
			getSupportActionBar()
					.setBackgroundDrawable(
							new ColorDrawable(getResources().getColor(
									R.color.generic_blue_color)));
			mActionBarTitle
					.setBackgroundResource(R.drawable.generic_button_selector);
			if (mTopBarLayout != null) {
				mTopBarLayout.setBackgroundColor(getResources().getColor(
						R.color.light_blue));
			}
		} else {
			getSupportActionBar().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.off_header));
			mActionBarTitle
					.setBackgroundResource(R.drawable.offline_button_selector);
			if (mTopBarLayout != null) {
				mTopBarLayout.setBackgroundColor(getResources().getColor(
						R.color.Offline_grey));
			}
		}

	}

	/**
	 * Wires up the views, the list, the adapter, the click listener, the BarcodeHelper and the
	 * scanner text watcher, then starts loading post-office data. It must run before any scan,
	 * since the watcher and the submit path use mItemBagAL and mBarcodeHelper.
	 */
	void componentInit() {
		EzyTrakLogger.debug(TAG, "componentInit called");
		/**
		 * INITIALIZE THE COMPONENT
		 */
		mListView = (ListView) findViewById(R.id.listView);
		mCancelButton = (Button) findViewById(R.id.cancel_button);
		mSubmitButton = (Button) findViewById(R.id.submit_button);

		/**
		 * Init list
		 */
		mItemBagAL = new ArrayList<ScannedItemBagModel>();
		mItemBagListAdapter = new ItemBagListAdapter(this,
				mItemBagAL);
		mListViewHeader = getLayoutInflater().inflate(
				R.layout.dispatch_to_po_create_list_header_layout, null, true);
		// The header is added before setAdapter, an order that older ListView versions require.
		mListView.addHeaderView(mListViewHeader);
		mListView.setAdapter(mItemBagListAdapter);

		mFromLocationInfoLL = (LinearLayout) findViewById(R.id.from_location_infoLL);
		mFromLocationTV = (TextView) findViewById(R.id.from_location_valueTV);

		mNextLocationInfoLL = (LinearLayout) findViewById(R.id.next_location_infoLL);
		mNextLocationTV = (TextView) findViewById(R.id.next_location_valueTV);
		mManifestNumberTV = (TextView) findViewById(R.id.manifest_number_valueTV);
		mNextLocationAddressTV = (TextView) findViewById(R.id.next_location_address_valueTV);

		mItemBagNumberET = (EditText) findViewById(R.id.tracking_number_edit_text);
		mScanButton = (Button) findViewById(R.id.scan_button);
		mManualEntryIB = (ImageButton) findViewById(R.id.edit_tracking_numberButton);

		mTotalBagCountTV = (TextView) findViewById(R.id.bag_scanned_countTV);
		mTotalItemCountTV = (TextView) findViewById(R.id.item_scanned_countTV);
		/**
		 * COMPONENT EVENT'S REGISTRATION
		 */
		mManualEntryIB.setOnClickListener(mClickListener);
		mScanButton.setOnClickListener(mClickListener);
		mCancelButton.setOnClickListener(mClickListener);
		mSubmitButton.setOnClickListener(mClickListener);

		mBarcodeHelper = new BarcodeHelper(
				DispatchToPOCreateActivity.this);
		// With a Bluetooth scanner, characters arrive in mItemBagNumberET. An entry counts as
		// complete when the text ends in a newline, or when more than one character is inserted at
		// once. For example, if "AB123\n" arrives, the trailing newline triggers processing of the
		// trimmed "AB123".
		mItemBagNumberET.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (mIsBluetoothScanning) {
					// Detect the "\n" character at the end, or several
					// characters arriving at once
					if ((s.length() > 0 && (s.subSequence(s.length() - 1,
							s.length()).toString()
							.equalsIgnoreCase("\n")))
							|| (count > 1))
					{
						EzyTrakLogger.debug(TAG, "bag label Character : "
								+ s.toString() + " : Count : " + count);
						// Blank text, such as a lone newline, is simply cleared.
						if (mItemBagNumberET.getText().toString() != null
								&& mItemBagNumberET.getText().toString().trim().length() > 0) {
							Log.d(TAG,
									"Item Number Scanned :"
											+ mItemBagNumberET.getText()
													.toString().trim());
							// The value is read before the field is cleared. The clearing
							// re-enters onTextChanged with empty text and a count of 0, so neither
							// trigger fires again.
							String trackingNumber = mItemBagNumberET.getText().toString().trim();
							mItemBagNumberET.setText(getResources().getString(
									R.string.empty));
							// A null or empty set from the helper means nothing new is added to
							// the list. Only the returned entries are added.
							Set<ScannedItemBagModel> scannedItemList = mBarcodeHelper
									.handleScanScenarios(
											trackingNumber,
											true, mItemBagAL);
							if (scannedItemList != null
									&& scannedItemList.size() > 0) {
								ArrayList<ScannedItemBagModel> list = new ArrayList<ScannedItemBagModel>(
										scannedItemList);
								// The first accepted entry starts the manifest request. It is
								// added to the list before the reply arrives, and the reply's
								// failure branches clear the list again.
								if (mManifestNumber == null) {
									generateManifestNumber(list.get(0));
								}
								mItemBagAL.addAll(list);
								mItemBagNumberET.setText(getResources()
										.getString(R.string.empty));
								updateList();
							} else {
								EzyTrakLogger.debug(TAG,
										"Item scanned list is empty");
								mItemBagNumberET.setText(getResources()
										.getString(R.string.empty));
							}
						} else {
							mItemBagNumberET.setText(getResources()
									.getString(R.string.empty));
						}
					}
				} else {
					EzyTrakLogger.debug(TAG,
							"OntextChage nbluetooth not connected");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		/**
		 * LOGIC
		 */
		// Request to get the list of destination of next location.
		fetchNextLocationData();
	}
	

	/**
	 * Handles the replies for file download, manifest generation, manifest update and post-office
	 * data. It does nothing for a null result or while the activity is finishing, so no dialog is
	 * shown on a closing screen.
	 */
	@Override
	public void dataReceived(ResultDTO resultData) {
		EzyTrakLogger.debug(TAG, "dataReceived called");
		if (resultData != null && !isFinishing()) {
			Bundle resultBundle;
			switch (resultData.getRequestOperationCode()) {
			case 2005: // DOWNLOAD_FILE_REQUEST
				EzyTrakLogger.debug(TAG,
						"dataReceived called DOWNLOAD_FILE_REQUEST");
				resultBundle = resultData.getBundle();
				if (resultBundle != null) {
					FileDownloadModel fileDownloadModel = (FileDownloadModel) resultBundle
							.getSerializable("result_data");
					switch (resultData.getResultCode()) {
					// Result code 0 means the report file was fetched, and it is opened for
					// printing when a model came back.
					case 0:
						EzyTrakLogger.debug(TAG,
								"dataReceived called DOWNLOAD_FILE_REQUEST success ");
						if (fileDownloadModel != null) {
							EzyTrakUtils
									.openPDFFileForPrinting(fileDownloadModel);
						}
						break;
					// Both download failures offer a retry using the report path of the failed download.
					case ResultDTO.FAILED_TO_CREATE_FILE:
					case ResultDTO.FAILED_TO_DOWNLOAD_FILE:
						EzyTrakLogger.debug(TAG,
								"dataReceived called DOWNLOAD_FILE_REQUEST failed");
						mBarcodeHelper.showPrintAlertMessage(
								"",
								getResources()
										.getString(
												R.string.file_download_failed),
								getResources().getString(R.string.retry),
								getResources().getString(
										R.string.cancel_btn_txt),
								fileDownloadModel.getReportPath());
						break;
					}

				}
				break;
			case 3002: // GENERATE_MANIFEST_NO_REQUEST
				EzyTrakLogger.debug(TAG,
						"dataReceived called GENERATE_MANIFEST_NO_REQUEST");
				resultBundle = resultData.getBundle();
				if (resultBundle != null) {
					DispatchToPoGenerateManifestNoResponseModel generateManifestNoResponseModel = (DispatchToPoGenerateManifestNoResponseModel) resultBundle
							.getSerializable("result_data");
					// This failure branch needs a non-zero status, no manifest number and a
					// message. The error text comes from the status code, not from the message. A
					// reply with a non-zero status and a null message falls to the final else and
					// gets the generic failure text.
					if (generateManifestNoResponseModel != null
							&& generateManifestNoResponseModel.getStatus() != 0
							&& generateManifestNoResponseModel
									.getManifestNumber() == null
							&& generateManifestNoResponseModel.getMessage() != null) {
						EzyTrakLogger
								.debug(TAG,
										"dataReceived called GENERATE_MANIFEST_NO_REQUEST failed");
						showAlertMessage(
								getResources().getString(
										R.string.failed_to_fetch_manifest_number),
								EzyTrakUtils
										.getErrorMessage(generateManifestNoResponseModel
												.getStatus()),
								getResources().getString(R.string.ok_btn_txt));
						// Clears the entry that started the request, so the next scan tries
						// manifest generation again.
						mItemBagAL.clear();
						updateList();
					} else if (generateManifestNoResponseModel != null
							&& generateManifestNoResponseModel
									.getManifestNumber() != null) {
						EzyTrakLogger
								.debug(TAG,
										"dataReceived called GENERATE_MANIFEST_NO_REQUEST ManifestNumber received ::"
												+ generateManifestNoResponseModel
														.getManifestNumber());
						// Once mManifestNumber is set, the scan button switches to multi-scan
						// (ADD_ITEM_BAG) and the text watcher stops requesting manifests.
						mManifestNumber = generateManifestNoResponseModel
								.getManifestNumber();
						mNextLocationAddress = generateManifestNoResponseModel
								.getNextLocationAddress();
						mNextLocationNumber = generateManifestNoResponseModel
								.getNextLocation();
						showNextLocationInfo();
					} else {
						showAlertMessage(
								"",
								getResources()
										.getString(
												R.string.failed_to_fetch_manifest_number),
								getResources().getString(R.string.ok_btn_txt));
						EzyTrakLogger
								.debug(TAG,
										"dataReceived called GENERATE_MANIFEST_NO_REQUEST FAILED ELSE response model null");
						mItemBagAL.clear();
						updateList();
					}
				}
				break;
			case 3003: // UPDATE_MANIFEST_DETAILS_REQUEST
				EzyTrakLogger
						.debug(TAG,
								"dataReceived called UPDATE_MANIFEST_DETAILS_REQUEST");
				resultBundle = resultData.getBundle();
				if (resultBundle != null) {
					DispatchToPoUpdateManifestDetailsResponseModel updateManifestResponseModel = (DispatchToPoUpdateManifestDetailsResponseModel) resultBundle
							.getSerializable("result_data");
					if (updateManifestResponseModel != null) {
						switch (updateManifestResponseModel.getStatus()) {
						// On success the manifest state is reset, so the next scan requests a new
						// manifest number. As in resetData, this branch makes the
						// from-location panel visible again.
						case 0:
							EzyTrakLogger
									.debug(TAG,
											"dataReceived called UPDATE_MANIFEST_DETAILS_REQUEST success");
							mFromLocationInfoLL.setVisibility(View.VISIBLE);
							mNextLocationInfoLL.setVisibility(View.GONE);
							mManifestNumber = null;
							mNextLocationAddress = null;
							mNextLocationNumber = null;
							mItemBagAL.clear();
							updateList();
							// A report path from the server turns the success notice into a print
							// offer; without one, a plain success alert is shown.
							if (updateManifestResponseModel.getReportPath() != null) {
								mBarcodeHelper
										.showPrintAlertMessage(
												"",
												getResources()
														.getString(
																R.string.dispatch_to_po_successful),
												getResources()
														.getString(
																R.string.ok_btn_txt),
												null,
												updateManifestResponseModel
														.getReportPath());
							} else {
								showAlertMessage(
										"",
										getResources()
												.getString(
														R.string.dispatch_to_po_success),
										getResources().getString(
																R.string.ok_btn_txt));
							}
							break;
						// Known failure codes
						case ServerResponseCodes.DUPLICATE_BAGS_FOUND:
						case ServerResponseCodes.DISPATCH_DUPLICATE_ITEM_FOUND:
						case ServerResponseCodes.MANIFEST_ALREADY_CONFIRMED:
						case ServerResponseCodes.BAG_ALREADY_IN_ANOTHER_MANIFEST:
						case ServerResponseCodes.INVALID_ITEM_NUMBER_DISPATCH_TO_PO:
						case ServerResponseCodes.ITEM_STATUS_NOT_ELIGIBLE_FOR_DISPATCH:
						case ServerResponseCodes.ITEM_NOT_BELONG_TO_DISPATCH_LOCATION:
						case ServerResponseCodes.ITEM_NOT_ELIGIBLE_FOR_DISPATCH:
						case ServerResponseCodes.BAG_STATUS_NOT_ELIGIBLE_FOR_DISPATCH:
						case ServerResponseCodes.BAG_NOT_BELONG_TO_DISPATCH_LOCATION:
						case ServerResponseCodes.BAG_NOT_ELIGIBLE_FOR_DISPATCH:
						case ServerResponseCodes.ITEM_ALREADY_IN_ANOTHER_MANIFEST:
						case ServerResponseCodes.INVALID_BAG_NUMBER_DISPATCH_TO_PO:
						case ServerResponseCodes.INVALID_LOCATION_CODE:
							// If either conflict list is present, the per-entry dialog is shown,
							// and its OK flags the matching rows. Otherwise the status code alone
							// is turned into a message. In both cases the list and manifest are
							// kept, so the user can fix the problem and submit again.
							if (updateManifestResponseModel
									.getMismatchOrConflictItem() != null
									|| updateManifestResponseModel
											.getMismatchOrConflictBag() != null) {
								EzyTrakLogger
										.debug(TAG,
												"dataReceived called UPDATE_MANIFEST_DETAILS_REQUEST failed with mismatch conflicted items");
								showMismatchConflictError(
										updateManifestResponseModel
												.getMismatchOrConflictItem(),
										updateManifestResponseModel
												.getMismatchOrConflictBag());
							} else {
								EzyTrakLogger
										.debug(TAG,
												"dataReceived called UPDATE_MANIFEST_DETAILS_REQUEST no mismatch conflict failed");
								showAlertMessage(
										"",
										EzyTrakUtils
												.getErrorMessage(updateManifestResponseModel
														.getStatus()),
										getResources().getString(
																R.string.ok_btn_txt));
							}
							break;
						// An unrecognized status gets a generic failure alert and leaves all
						// screen state unchanged.
						default:
							EzyTrakLogger
									.debug(TAG,
											"dataReceived called UPDATE_MANIFEST_DETAILS_REQUEST default failed unknown error code:"
													+ updateManifestResponseModel
															.getStatus());
							showAlertMessage(
									"",
									getResources().getString(
											R.string.dispatch_to_po_failed),
									getResources().getString(
											R.string.ok_btn_txt));
							break;
						}

					} else {
						EzyTrakLogger
								.debug(TAG,
										"dataReceived called GENERATE_MANIFEST_NO_REQUEST response null");
					}
				}
				break;
			case DBConstants.DB_RETRIVE_MASTER_POST_OFFICE: // DB_RETRIVE_MASTER_POST_OFFICE
				EzyTrakLogger
						.debug(TAG,
								"dataReceive DBConstants.DB_RETRIVE_MASTER_POST_OFFICE");
				resultBundle = resultData.getBundle();
				// The stored list is replaced only when the bundle carries data. Otherwise the
				// previous list, empty at first, stays in use for name lookup.
				if (resultBundle != null
						&& resultBundle.getSerializable("result_data") != null) {
					mNextLocationAL = (ArrayList<MasterPostOffice>) resultBundle
							.getSerializable("result_data");
					EzyTrakLogger
							.debug(TAG,
									"dataReceive DBConstants.DB_RETRIVE_MASTER_POST_OFFICE data Received"
											+ mNextLocationAL.size());
					EzyTrakLogger.debug(TAG,
							"setDataToSpinner setAdapter to Item Type SP");
				} else {
					EzyTrakLogger
							.debug(TAG,
									"dataReceive DBConstants.DB_RETRIVE_MASTER_POST_OFFICE no data Received");
				}
				break;
			}
		}
	}



	/**
	 * Show a long toast with the given message
	 * 
	 * @param messageString
	 */
	private void showToastMessage(String messageString) {
		Toast toast = Toast.makeText(this, messageString, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Notifications are not acted on by this screen.
	 */
	@Override
	public void processNotification(int notificationID,
			NotificationPayloadRequestModel notificationPayloadRequestModel) {

	}

	@Override
	public void onNetworkChange(boolean status) {
		EzyTrakLogger.debug(TAG, "onNetworkChange");
		super.onNetworkChange(status);
		updateNavBar(status);
	}

	/**
	 * The single refresh to call after any change to mItemBagAL. It redraws the rows and recounts
	 * the totals.
	 */
	public void updateList() {
		EzyTrakLogger.debug(TAG, "updateList");
		mItemBagListAdapter.notifyDataSetChanged();
		updateBagItemCount();
	}

	/**
	 * Splits entries by isBagScanned. For example, 2 bags and 3 items set the item counter to "3"
	 * and the bag counter to "2".
	 */
	public void updateBagItemCount() {
		EzyTrakLogger.debug(TAG, "updateBagItemCount");
		int bagCount = 0;
		int itemCount = 0;
		for (ScannedItemBagModel itemBagModel : mItemBagAL) {
			if (itemBagModel.isBagScanned()) {
				bagCount++;
			} else {
				itemCount++;
			}
		}
		mTotalItemCountTV.setText(String.valueOf(itemCount));
		mTotalBagCountTV.setText(String.valueOf(bagCount));
	}

	@Override
	public void onBackPressed() {
		// Back does not close the screen directly. Only the yes button of this BACK_PRESSED alert
		// calls finish.
		showAlertMessage(getResources().getString(R.string.empty),
				getResources().getString(R.string.back_confirm_message),
				getResources().getString(R.string.yes), getResources()
						.getString(R.string.no), BACK_PRESSED);

	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EzyTrakLogger.debug(TAG, "onActivityResult");
		// Only the presence of result data is checked here. Both request codes read the entries
		// from the "ScannedItemsList" extra.
		if (data != null) {
			switch (requestCode) {
			case FETCH_NEXT_LOCATION:
				EzyTrakLogger.debug(TAG, "onActivityResult FETCH_NEXT_LOCATION ");
				ArrayList<ScannedItemBagModel> itemList = (ArrayList<ScannedItemBagModel>) data
						.getSerializableExtra("ScannedItemsList");
				if (itemList != null && itemList.size() > 0) {
					EzyTrakLogger
							.debug(TAG,
									"onActivityResult FETCH_NEXT_LOCATION Scanned item or bag :: "
											+ itemList.get(0).getTrackingNumber()
											+ itemList
													.get(0).isBagScanned());
					// Only the first returned entry is used in this mode. It is shown at once and
					// then sent for manifest generation.
					mItemBagAL.add(itemList.get(0));
					updateList();
					generateManifestNumber(itemList.get(0));
				}
				break;

			case ADD_ITEM_BAG:
				EzyTrakLogger.debug(TAG, "onActivityResult ADD_ITEM_BAG ");
				ArrayList<ScannedItemBagModel> scannedItemList = (ArrayList<ScannedItemBagModel>) data
						.getSerializableExtra("ScannedItemsList");
				if (scannedItemList != null && scannedItemList.size() > 0) {
					EzyTrakLogger
							.debug(TAG,
									"onActivityResult ADD_ITEM_BAG list size:: "
											+ scannedItemList.size());

					mItemBagAL.addAll(scannedItemList);
					updateList();
				}
				break;
			}
		} else {
			EzyTrakLogger.debug(TAG, "onActivityResult intent data null");
		}
	}

	/**
	 * Builds the manifest-number request from stored preferences: login id, country code, UTC
	 * timestamp, and the token from the stored login model. Latitude and longitude are sent as "0"
	 * when no location is stored. Either the bag number or the item number is set, depending on
	 * the entry kind.
	 */
	public void generateManifestNumber(
			ScannedItemBagModel scannedItemBagModel) {
		EzyTrakLogger.debug(TAG, "API call to generateManifestNumber");

		DispatchToPoGenerateManifestNoRequestModel requestModel = new DispatchToPoGenerateManifestNoRequestModel();
		requestModel
				.setLoginId(EzyTrakSharedPreferences
						.getSharedPreferencesWrapper(
								EzyTrakApplication.getContext())
						.getLoginId("Login_Id_Prefs"));
		requestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		requestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		requestModel.setTokenId(EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getValue("Login_Model_Prefs")
				.getLoginPaylod().getLoginpayloadTokenId());

		String latitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getValue("Location_Latitude", "0");
		String longitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getValue("Location_Longitude", "0");
		LocationModel locationModel = new LocationModel();
		locationModel.setLocationLatitude(latitude);
		locationModel.setLocationLongitude(longitude);
		requestModel.setLocation(locationModel);
		if (scannedItemBagModel.isBagScanned()) {
			requestModel.setBagNumber(scannedItemBagModel.getTrackingNumber());
		} else {
			requestModel.setItemNumber(scannedItemBagModel.getTrackingNumber());
		}
		// Only @Expose-annotated fields are written, and nulls are kept, so the unused bag or item
		// number goes out as an explicit null. The JSON travels as the single form field "post",
		// and the reply comes back through dataReceived.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.serializeNulls().create();
		String RequestString = gson.toJson(requestModel);

		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("post", RequestString));

		DispatchToPOTaskHelper taskHelper = new DispatchToPOTaskHelper(
				DispatchToPOCreateActivity.this);
		taskHelper.generateManifestNumberRequest(EzyTrakUtils
				.getEzyDesktopUrl(EzyDesktopAPI.GENERATE_MANIFEST_NO), params);
	}

	/**
	 * Swaps the from-location panel for the next-location panel. Each text view is updated only
	 * for a non-null value, so an absent field keeps its previous text.
	 */
	public void showNextLocationInfo() {
		EzyTrakLogger.debug(TAG, "Show next location info");
		mFromLocationInfoLL.setVisibility(View.GONE);
		mNextLocationInfoLL.setVisibility(View.VISIBLE);
		if (mNextLocationNumber != null) {
			// The code is shown as a location name when the post-office data has a match;
			// otherwise the code itself is shown.
			String nextLocationDescription = getNextLocationDescription(mNextLocationNumber);
			mNextLocationTV.setText(nextLocationDescription);
		}
		if (mNextLocationAddress != null) {
			mNextLocationAddressTV.setText(mNextLocationAddress);
		}
		if (mManifestNumber != null) {
			mManifestNumberTV.setText(mManifestNumber);
		}
	}

	/**
	 * Expects the clicked view's tag to be an Integer index into mItemBagAL. That index is the one
	 * removed if the user confirms.
	 */
	public void itemAdapterOnClick(View view) {
		final int position = (Integer) view.getTag();
		showErrorMessageDialog(getResources().getString(
				R.string.confirm_remove), getResources().getString(
				R.string.confirm_remove_msg), getResources().getString(
				R.string.yes), getResources().getString(R.string.no), position);

	}

	/**
	 * Despite its name, this is the remove-entry confirmation. Yes removes the entry at position
	 * and refreshes the rows and counts; no only closes the dialog. Because position is captured
	 * when the dialog opens, the list must not change while the dialog is open.
	 */
	public void showErrorMessageDialog(String title, String message,
			String buttonPositive, String buttonNegative, final int position) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false)
				.setPositiveButton(buttonPositive,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mItemBagAL.remove(position);
								mItemBagListAdapter.notifyDataSetChanged();
								updateBagItemCount();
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
						}).setMessage(message).setTitle(title);
		AlertDialog alert = builder.create();
		alert.setCancelable(false);
		// Consumes Enter and left-Shift key events, so an Enter from a hardware keyboard or
		// scanner cannot press the focused button.
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(final DialogInterface dialog,
					final int keyCode, final KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						|| keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
					return true;
				}
				return false;
			}

		});
		alert.show();
	}

	/**
	 * Marks each scanned entry whose number matches, ignoring case, a conflict entry of the same
	 * kind: bags against the bag list, items against the item list. Flags are only ever set here,
	 * never cleared. A flagged entry therefore blocks submit until it is removed or the screen is
	 * reset.
	 */
	public void updateItemListForMismatchConflictedItems(
			ArrayList<MismatchOrConflictItem> mismatchOrConflictItemArrayList,
			ArrayList<MismatchOrConflictBag> mismatchOrConflictBagArrayList) {
		EzyTrakLogger
				.debug(TAG, "updateItemListForMismatchConflictedItems");
		for (ScannedItemBagModel itemModel : mItemBagAL) {
			if (itemModel.isBagScanned() && mismatchOrConflictBagArrayList != null) {
				for (MismatchOrConflictBag conflictItem : mismatchOrConflictBagArrayList) {
					if (conflictItem
							.getMismatchOrConflictItemBagNumber()
							.equalsIgnoreCase(itemModel.getTrackingNumber())) {
						itemModel.setIsConflicted(true);
					}
				}
			} else if(!itemModel.isBagScanned() && mismatchOrConflictItemArrayList != null){
				for (MismatchOrConflictItem conflictItem : mismatchOrConflictItemArrayList) {
					if (conflictItem
							.getMismatchOrConflictItemItemNumber()
							.equalsIgnoreCase(itemModel.getTrackingNumber())) {
						itemModel.setIsConflicted(true);
					}
				}
			}
		}
		mItemBagListAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds a non-cancelable dialog with one row per conflicting bag, then one per conflicting
	 * item. Each row shows a label, the number and a reason text from its code. Rows are flagged
	 * in the list only when OK is pressed, so the user reads the reasons first.
	 */
	public void showMismatchConflictError(
			final ArrayList<MismatchOrConflictItem> mismatchOrConflictItemArrayList,
			final ArrayList<MismatchOrConflictBag> mismatchOrConflictBagArrayList) {
		final Dialog mismatchConflictDialog = new Dialog(
				DispatchToPOCreateActivity.this, android.R.style.Theme_Dialog);
		mismatchConflictDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mismatchConflictDialog.setCancelable(false);
		mismatchConflictDialog.setCanceledOnTouchOutside(false);
		mismatchConflictDialog
				.setContentView(R.layout.offload_scan_issue_popup);
		TextView dialogTitle = (TextView) mismatchConflictDialog
				.findViewById(R.id.titleTV);
		dialogTitle.setText(getResources().getString(
				R.string.dispatch_to_po_failed));

		LinearLayout mismatchConfilctItemsLayout = (LinearLayout) mismatchConflictDialog
				.findViewById(R.id.dynamicRowLL);
		// To remove all previously added rows
		mismatchConfilctItemsLayout.removeAllViews();
		// Get the bag from array list and display bag no and issue

		if (mismatchOrConflictBagArrayList != null) {
			for (int i = 0; i < mismatchOrConflictBagArrayList.size(); i++) {
				MismatchOrConflictBag item = mismatchOrConflictBagArrayList
						.get(i);
				// Set the label Name and Bag Number
				View itemView = View.inflate(this,
						R.layout.offloading_scan_issue_row, null);
				TextView bagLabel = (TextView) itemView
						.findViewById(R.id.itemTV);
				bagLabel.setText(getResources().getString(R.string.bag_text));
				// Item No
				TextView itemNo = (TextView) itemView
						.findViewById(R.id.item_noTV);
				itemNo.setText(item.getMismatchOrConflictItemBagNumber());
				// Issue
				TextView issueReason = (TextView) itemView
						.findViewById(R.id.item_issue_valueTV);
				issueReason.setText(EzyTrakUtils.getErrorMessage(item
						.getMismatchOrConflictItemReasonCode()));
				// The row ids restart at 0 for the item rows, so they are unique only within each
				// group.
				itemView.setId(i); // Saving the index value
				mismatchConfilctItemsLayout.addView(itemView,
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		// Get the item from array list and display item no and issue
		if (mismatchOrConflictItemArrayList != null) {
			for (int i = 0; i < mismatchOrConflictItemArrayList.size(); i++) {
				MismatchOrConflictItem item = mismatchOrConflictItemArrayList
						.get(i);
				// Set the label Name and Item Number
				View itemView = View.inflate(this,
						R.layout.offloading_scan_issue_row, null);
				TextView bagLabel = (TextView) itemView
						.findViewById(R.id.itemTV);
				bagLabel.setText(getResources().getString(R.string.offload_scan_issue_item));
				// Item No
				TextView itemNo = (TextView) itemView
						.findViewById(R.id.item_noTV);
				itemNo.setText(item.getMismatchOrConflictItemItemNumber());
				// Issue
				TextView issueReason = (TextView) itemView
						.findViewById(R.id.item_issue_valueTV);
				issueReason.setText(EzyTrakUtils.getErrorMessage(item
						.getMismatchOrConflictItemReasonCode()));
				itemView.setId(i); // Saving the index value
				mismatchConfilctItemsLayout.addView(itemView,
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}

		Button okBtn = (Button) mismatchConflictDialog.findViewById(R.id.okBT);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mismatchConflictDialog.dismiss();
				updateItemListForMismatchConflictedItems(
						mismatchOrConflictItemArrayList,
						mismatchOrConflictBagArrayList);
			}
		});
		mismatchConflictDialog.show();
	}

	/**
	 * With a Bluetooth scanner, the text field is enabled and widened (weight 1.8), the camera
	 * button is hidden and manual entry is offered. Without one, the field is disabled (weight
	 * 1.6) and the camera scan button returns. Manual entry is offered only with a scanner because
	 * it feeds the text watcher, which acts only while mIsBluetoothScanning is true.
	 */
	public void updateScanButton() {
		if (mIsBluetoothScanning) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 1.8);
			mItemBagNumberET.setLayoutParams(param);
			mItemBagNumberET.setEnabled(true);
			mScanButton.setVisibility(View.GONE);
			mManualEntryIB.setVisibility(View.VISIBLE);
		} else {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 1.6);
			mItemBagNumberET.setLayoutParams(param);
			mItemBagNumberET.setEnabled(false);
			mScanButton.setVisibility(View.VISIBLE);
			mManualEntryIB.setVisibility(View.GONE);
		}
	}


	@Override
	public void processBluetoothConnectivity(boolean isBluetoothConnected) {
		super.processBluetoothConnectivity(isBluetoothConnected);
		// Keeps the input mode in line with live connect and disconnect events, in addition to the
		// check in onResume.
		mIsBluetoothScanning = isBluetoothConnected;
		updateScanButton();
	}

	@Override
	protected void onDestroy() {
		removeRef(TAG);
		super.onDestroy();
	}

	/**
	 * 
	 * Reseting the activity for clear button clicked.
	 */
	public void resetData() {

		EzyTrakLogger.debug(TAG, "reset data");
		mFromLocationInfoLL.setVisibility(View.VISIBLE);
		mNextLocationInfoLL.setVisibility(View.GONE);
		mItemBagAL.clear();
		mManifestNumber = null;
		mNextLocationAddress = null;
		mNextLocationNumber = null;

		updateList();
	}

	/**
	 * Returns on the first flagged entry; an empty list gives false.
	 */
	public boolean isMismatchItemsArePresent() {
		EzyTrakLogger
				.debug(TAG, "isMismatchItemsArePresent start");
		for (ScannedItemBagModel itemModel : mItemBagAL) {
			if (itemModel.isConflicted()) {
				return true;
			}
		}
		EzyTrakLogger
				.debug(TAG, "isMismatchItemsArePresent no mismatch conflict end");
		return false;
	}
	
	/**
	 * Asks for a code in capital letters. On OK, non-empty text is written into mItemBagNumberET
	 * with a trailing newline, so the Bluetooth text watcher processes it. Empty text shows an
	 * invalid-barcode alert instead.
	 */
	public void openManualInputDialog() {
		EzyTrakLogger.debug(TAG, "openManualInputDialog");

		LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
		View promptsView = layoutInflaterAndroid.inflate(
				R.layout.barcode_manual_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);
		userInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		alertDialogBuilder.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								EzyTrakUtils.hideKeyborad(userInput);
								EzyTrakLogger
										.debug(TAG,
												"Manual entry: ITEM_ENTERED:::"
														+ userInput.getText()
																.toString());
								// mIsAlertShown is set to true just before this dialog is shown
								// and is reset to false by either button.
								mBarcodeHelper.mIsAlertShown = false;
								String userInputText = userInput.getText()
										.toString().trim();
								if (userInputText.length() > 0) {
									mItemBagNumberET.setText(getResources()
											.getString(R.string.empty));
									// The trailing "\n" lets the text watcher process the entry
									mItemBagNumberET.setText(userInputText
											+ "\n");
								} else {
									mBarcodeHelper.showBasicAlertMessage(
											getResources().getString(
													R.string.empty),
											getResources().getString(
													R.string.invalid_barcode),
											getResources().getString(
													R.string.ok));
								}
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								EzyTrakUtils.hideKeyborad(userInput);
								EzyTrakLogger.debug(TAG,
										"Manual entery dialog cancelled");
								mBarcodeHelper.mIsAlertShown = false;
								dialog.cancel();
							}
						});
		final AlertDialog alertDialog = alertDialogBuilder.create();

		// Opens the soft keyboard together with the dialog, so typing can start at once.
		alertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(final DialogInterface dialog,
					final int keyCode, final KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						|| keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
					return true;
				}
				return false;
			}

		});
		mBarcodeHelper.mIsAlertShown = true;
		alertDialog.show();
	}

	/**
	 * Shows a non-cancelable alert whose positive button acts on actionID:
	 * going back, clearing the data, or just closing the dialog.
	 * 
	 * @param title
	 * @param message
	 * @param yesButtonText
	 * @param noButtonText
	 * @param actionID
	 */
	public void showAlertMessage(String title, String message,
			String yesButtonText, String noButtonText, final int actionID) {

		// The isFinishing check keeps the dialog from being shown on a closing activity. The
		// negative button only closes the dialog; all actions hang on the positive button and
		// actionID.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
					.setPositiveButton(yesButtonText,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (actionID) {
									case BACK_PRESSED:
										EzyTrakLogger.debug(TAG,
												"showAlertMessage ok clicked back pressed");
										dialog.dismiss();
										finish();
										break;

									case CLEAR_BUTTON_CLICKED:
										EzyTrakLogger.debug(TAG,
												"showAlertMessage ok clicked clear data");
										// resetData runs before dismissing, so the cleared list is
										// already drawn when the dialog disappears.
										resetData();
										dialog.dismiss();
										break;

									case NO_DATA_TO_CLEAR:
										dialog.dismiss();
										break;

									default:
										dialog.dismiss();
									}
								}
							})
					.setNegativeButton(noButtonText,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).setMessage(message).setTitle(title);

			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(final DialogInterface dialog,
						final int keyCode, final KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_ENTER
							|| keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
						return true;
					}
					return false;
				}

			});
			alert.show();

		}
	}

	/**
	 * Asks MasterDataTaskHelper for post-office master data. The DB_RETRIVE_MASTER_POST_OFFICE
	 * case of dataReceived then stores it in mNextLocationAL.
	 */
	public void fetchNextLocationData() {
		EzyTrakLogger.debug(TAG, "fetchNextLocationData");
		MasterDataTaskHelper taskHelper = new MasterDataTaskHelper(
				DispatchToPOCreateActivity.this);
		taskHelper.retrieveMasterPostOfficeData();
	}
	
	/**
	 * A linear search with exact, case-sensitive code matching that returns the first matching
	 * name, or the code itself when there is no match. This lookup runs only when a manifest reply
	 * arrives, so if the master list is still empty then, the raw code stays on screen.
	 */
	private String getNextLocationDescription(String nextLocationCode){
		EzyTrakLogger.debug(TAG,"getNextLocationDescription for next location code: "+nextLocationCode);
		String nextLocationDesc = nextLocationCode;
		
		if(mNextLocationAL != null)
		{
			for(MasterPostOffice masterPostOffice: mNextLocationAL){
				if(masterPostOffice.getLocationCode().equals(nextLocationCode)){
					EzyTrakLogger.debug(TAG,"getNextLocationDescription got decription : "+masterPostOffice.getLocationName());
					return masterPostOffice.getLocationName();
				}
			}
			EzyTrakLogger.debug(TAG,"getNextLocationDescription next location master not null but description not found not found");
		}
		else{
			EzyTrakLogger.debug(TAG,"getNextLocationDescription next location master null");
		}
		return nextLocationDesc;
	}

}
