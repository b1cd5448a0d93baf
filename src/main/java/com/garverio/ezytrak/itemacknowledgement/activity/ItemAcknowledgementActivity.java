/*
 * Runs a two-step acknowledgement screen: the user first identifies a bag, then scans items into
 * mItemAckList, which a ListView shows under a header that holds all the input widgets. A bag
 * label can come from a Bluetooth-fed edit text, the camera scan screen or a manual dialog; it is
 * validated through ItemAckBarcodeHelper, and the bag details arrive through onNewIntent. Master
 * data loads as a chain, in which each dataReceived branch requests the next table, and feeds
 * mItemAckIntentModel and the barcode helper. mItemAckState and mIsBluetoothScanning decide what
 * updateVisibility shows. Submitting checks the count, conflicts and destination countries,
 * converts descriptions to codes, posts JSON, and dataReceived either clears the screen or marks
 * conflicted items.
 */
package com.garverio.ezytrak.itemacknowledgement.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.view.ActionMode;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.itemacknowledgement.adapter.ItemAckAdapter;
import com.garverio.ezytrak.itemacknowledgement.adapter.onDataChangedListener;
import com.garverio.ezytrak.itemacknowledgement.barcodehelper.ItemAckBarcodeHelper;
import com.garverio.ezytrak.itemacknowledgement.barcodescanner.ItemAckScanActivity;
import com.garverio.ezytrak.itemacknowledgement.taskhelper.ItemAckTaskHelper;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.InboundBagModel;
import com.garverio.ezytrak.model.InboundItemModel;
import com.garverio.ezytrak.model.ItemAckConfirmResponseModel;
import com.garverio.ezytrak.model.ItemAckIntentModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterCountry;
import com.garverio.ezytrak.model.MasterCurrencyRate;
import com.garverio.ezytrak.model.MasterDocType;
import com.garverio.ezytrak.model.MasterItemCategory;
import com.garverio.ezytrak.model.MasterItemType;
import com.garverio.ezytrak.model.MismatchOrConflictItem;
import com.garverio.ezytrak.model.ValidateItemAckBagResponseModel;
import com.garverio.ezytrak.requestmodels.ItemAckConfirmRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This Class is to display the InboundItemModel records after scanning.
 * 
 */
public class ItemAcknowledgementActivity extends BaseActivity implements
		DataReceivedListener, NetworkStateChangeListener, onDataChangedListener {
	private final String TAG = ItemAcknowledgementActivity.class.getSimpleName();
	TextView mNoOfItemsTV;
	/**
	 * One list object shared by the adapter, the barcode helper's scan handling and the outgoing
	 * confirm request, so it is always changed in place (addAll, remove, clear) and never
	 * reassigned; reassigning it would leave the adapter showing a stale list.
	 */
	public ArrayList<InboundItemModel> mItemAckList = new ArrayList<InboundItemModel>();
	ListView mItemACkListView;
	ItemAckAdapter mItemAckAdapter;
	Button mBagScanButton, mItemScanButton, mSaveButton;
	EditText mTrackingNumberET,mBagLabelET;
	CheckBox mDamageCB;
	ImageButton mItemManualEntryBtn;
	ImageButton mBagManualEntryBtn;
	LinearLayout mItemScanLL;
	LinearLayout mBagInfoLayout;
	/**
	 * Carries master lists to other screens under the extra key "Master Data  lists"; that key has
	 * two spaces, and every sender and receiver must spell it exactly that way. onNewIntent
	 * replaces the whole object with the one the bag details intent carries.
	 */
	ItemAckIntentModel mItemAckIntentModel;
	LinearLayout mBagInfoLL;
	ImageView mEditBagButton;
	TextView mActionBarTitle;
	//item Ack master data
	public ArrayList<MasterCurrencyRate> mMasterCurrencyRateList;
	/**
	 * The full item category table from the master data chain, sent to the scan screen as
	 * "master_cat_list"; the per-bag category list in mItemAckIntentModel is a separate, filtered
	 * list.
	 */
	public ArrayList<MasterItemCategory> mMasterItemCategoryList;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the three child screens
	 * apart only by these values.
	 */
	final int SCAN_ITEMS_INTENT = 12;
	final int SCAN_BAG_LABEL = 13;
	final int ITEM_DETAILS = 14;
	/**
	 * Screen states read by updateVisibility. mItemAckState starts at INITIAL_STATE, becomes
	 * AFTER_BAG_SAVE in onNewIntent and AFTER_ITEM_SCANNING when scanned items return, and
	 * clearData sets it back to INITIAL_STATE.
	 */
	private final int INITIAL_STATE = -1;
	private final int AFTER_BAG_SAVE = 1;
	private final int AFTER_ITEM_SCANNING = 2;
	private int mItemAckState = INITIAL_STATE;
	/**
	 * When true, bag labels and item numbers are typed into the edit texts and picked up by the
	 * text watchers; when false, the camera scan buttons are shown instead. It is refreshed in
	 * componentInit, onResume and processBluetoothConnectivity.
	 */
	private boolean mIsBluetoothScanning = false;
	/**
	 * Created in componentInit and used for the rest of the screen's life; this class reads and
	 * writes its public fields directly (the service mapping map, isCheckDigitEnabled,
	 * mIsAlertshown).
	 */
	ItemAckBarcodeHelper mBarcodeHelper;
	View mListHeaderView;
	/**
	 * Null until onNewIntent delivers a bag. clearData puts a new empty model here rather than
	 * null, so later null checks pass after a clear.
	 */
	InboundBagModel mBagDetails = null;
	LinearLayout mRoute_LL;
	TextView mCourierUserIdTV;
	TextView mRouteIdTV;
    LinearLayout mTopBarLayout;
    LinearLayout mItemAckButtonLL;

	/**
	 * Action ids for the positive button of showAlertMessage. Their values overlap with the state
	 * constants above, but the two sets are only ever compared within their own switch.
	 */
	private final int BACK_PRESSED = 1;
	private final int ITEMS_NOT_TALLY = 2;
	private final int CLEAR_BUTTON_CLICKED= 3;
	private final int NO_DATA_TO_CLEAR = 4;
	 

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garverio.ezytrak.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// addRef registers this screen under TAG and onDestroy removes it with removeRef.
		// componentInit must run after setContentView because it looks up views in this layout.
		super.onCreate(savedInstanceState);
		EzyTrakLogger.debug(TAG, "oncreate");
		setContentView(R.layout.activity_item_ack);
		addRef(TAG, this);
		componentInit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		EzyTrakLogger.debug(TAG, "onResume");
		IntentFilter bluetoothConnectionEventFilter = new IntentFilter();
		bluetoothConnectionEventFilter
				.addAction("Bluetooth_Connected");
		// Re-read on every resume so the layout follows a scanner that connected or dropped while
		// another screen was in front.
		mIsBluetoothScanning = EzyTrakUtils.getBluetoothStatus();	
		updateVisibility();
	}

	/**
	 * This is used for initialize the manual widges(Buttons, EeditText, etc)
	 */
	public void componentInit() {
		// Header widgets are looked up in mListHeaderView, not in the activity, because they live
		// inside the list header. The adapter is created before updateVisibility runs, because
		// INITIAL_STATE can call notifyDataSetInvalidated on it, and fetchMasterData comes last to
		// start the master data chain.
		EzyTrakLogger.debug(TAG, "componentInit");
		mItemAckIntentModel = new ItemAckIntentModel();
		mItemACkListView = (ListView) findViewById(R.id.item_ack_listView);
		mListHeaderView = getLayoutInflater().inflate(R.layout.item_ack_list_header_layout, null,
				true);
		// The header is added before setAdapter below, an order that older ListView versions
		// require.
		mItemACkListView.addHeaderView(mListHeaderView);
		mItemScanButton = (Button) mListHeaderView.findViewById(R.id.tracking_number_scan_button);
		mBagScanButton = (Button) mListHeaderView.findViewById(R.id.bag_scan_button);
		mDamageCB = (CheckBox) mListHeaderView.findViewById(R.id.damage_checkbox);
		mBagLabelET = (EditText) mListHeaderView.findViewById(R.id.item_ack_bag_label);
		mTrackingNumberET = (EditText) mListHeaderView.findViewById(R.id.tracking_number_edit_text);
		mItemScanLL = (LinearLayout) mListHeaderView.findViewById(R.id.item_scanLL);
		mBagInfoLL = (LinearLayout) mListHeaderView.findViewById(R.id.item_ack_bag_infoLL);
		mEditBagButton = (ImageView)mListHeaderView.findViewById(R.id.bag_details_button);
		mBagManualEntryBtn = (ImageButton) mListHeaderView.findViewById(R.id.edit_bag_numberButton);
		mItemManualEntryBtn = (ImageButton)mListHeaderView.findViewById(R.id.edit_tracking_numberButton);
		mNoOfItemsTV = (TextView) mListHeaderView.findViewById(R.id.item_scanned_countTV);
        mBagInfoLayout = (LinearLayout)findViewById(R.id.bag_labelLL);
		mBagScanButton.setOnClickListener(mClickListener);
		mItemScanButton.setOnClickListener(mClickListener);
		mBagManualEntryBtn.setOnClickListener(mClickListener);
		mItemManualEntryBtn.setOnClickListener(mClickListener);
		mItemAckButtonLL = (LinearLayout)findViewById(R.id.item_ack_buttonLL);
		mSaveButton = (Button) findViewById(R.id.submit_button);
		mSaveButton.setOnClickListener(mClickListener);
		mItemScanLL.setVisibility(View.VISIBLE);
		mBagLabelET.addTextChangedListener(BagLabelScanTextWatcher);
		mTrackingNumberET.addTextChangedListener(itemScanTextWatcher);
		// The adapter wraps the same mItemAckList object, so changing the list in place and then
		// calling notifyDataSetChanged is enough to refresh rows.
		mItemAckAdapter = new ItemAckAdapter(ItemAcknowledgementActivity.this,mItemAckList);
		mItemACkListView.setAdapter(mItemAckAdapter);
		updateTopNavBar(isDeviceOnline(this));
		TextView mDayDateTextView = (TextView) findViewById(R.id.day_date);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		mBarcodeHelper = new ItemAckBarcodeHelper(ItemAcknowledgementActivity.this);
		Button cancelButton = (Button)findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(mClickListener);	
		
		mItemACkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				// position 0 is the list header
				InboundItemModel selectedItem = (position > 0 && position <= mItemAckList.size())
						? mItemAckList.get(position-1) : null;
				// A tap on the header gives null and is ignored; a tap on row 3 opens mItemAckList
				// index 2. Edits come back under ITEM_DETAILS in onActivityResult.
				if(mItemAckList.size()> 0 && selectedItem != null) {
					EzyTrakLogger.debug(TAG,"setOnItemClickListener item clicked: "+selectedItem.getItemNumber());
					Intent intent = new Intent(ItemAcknowledgementActivity.this, ItemAckItemDetailsActivity.class);
					intent.putExtra("Item Details", selectedItem);
					intent.putExtra("Master Data  lists",mItemAckIntentModel);
					startActivityForResult(intent,ITEM_DETAILS);
				}
			}
		});
		mIsBluetoothScanning = EzyTrakUtils.getBluetoothStatus();
		updateVisibility();
		// Starts the chain VN list, doc types, countries, service mail mapping, item categories,
		// currency rates. dataReceived sends each next request even when the previous table came
		// back empty, so the chain always runs to its end.
		fetchMasterData(DBConstants.DB_RETRIVE_MASTER_VN_LIST);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * This Handles for onClick Data for Buttons(Save, Clear and ActionBArTitle).
	 **/
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			EzyTrakLogger.debug(TAG,"OnCLick ");
			// One listener serves the action bar title, the header buttons, save and cancel; the
			// view id picks the action.
			switch (v.getId()) {
				case R.id.action_bar_title:
					EzyTrakLogger.debug(TAG,"OnCLick Action bar title");
					finish();
					break;
				case R.id.tracking_number_scan_button:
					EzyTrakLogger.debug(TAG,"OnCLick Item Scan");
					Intent intent = new Intent(ItemAcknowledgementActivity.this,
							ItemAckScanActivity.class);
					// Item scanning is multi-scan in tracking-number mode and gets the service
					// mapping, the bag, the master lists and the current item list under "existing
					// barcode list". Scanned items come back as "ScannedItemsList" under
					// SCAN_ITEMS_INTENT.
					intent.putExtra("intent_multi_scan", true);
					intent.putExtra("is_tracking_no", true);
					intent.putExtra("ITEM_TYPE_CATEGORY_DETAILS",mBarcodeHelper.mMasterServiceTyepHashMap);
					intent.putExtra("BagDetails",mBagDetails);
					intent.putExtra("Master Data  lists",mItemAckIntentModel);
					intent.putExtra("existing barcode list",mItemAckList);
					intent.putExtra("master_cat_list",mMasterItemCategoryList);
					startActivityForResult(intent, SCAN_ITEMS_INTENT);
					break;
				case R.id.bag_scan_button:
					EzyTrakLogger.debug(TAG,"OnCLick BAG Scan");
					intent = new Intent(ItemAcknowledgementActivity.this,
							ItemAckScanActivity.class);
					// A single bag scan; its SCAN_BAG_LABEL result is only logged in
					// onActivityResult.
					intent.putExtra("intent_multi_scan", false);
					intent.putExtra("is_tracking_no", false);
					intent.putExtra("Master Data  lists",mItemAckIntentModel);
					startActivityForResult(intent, SCAN_BAG_LABEL);
					break;
				case R.id.submit_button:
					EzyTrakLogger.debug(TAG,"OnCLick Submit");

					// The request goes straight out only when the list is non-empty, its size
					// equals the bag's declared count, no item is flagged as conflicted and every
					// A or M item has a destination. Otherwise the checks below report the first
					// problem, in this order: conflicts, no bag, empty list, missing country,
					// count. Example: the bag declares 10, 8 are scanned and nothing else is
					// wrong, so the last else is reached.
					if(mItemAckList != null && mItemAckList.size()>0 && mItemAckList.size() == mBagDetails.getNoOfItems() && !isMismatchItemsArePresent() && isDestinationCountrySelectedForAorM())
					{
						sendItemAckConfirmCall();
					}
					else
					{

						if(mItemAckList != null && mItemAckList.size()>0 && isMismatchItemsArePresent()) {
							EzyTrakLogger.debug(TAG,"OnCLick Submit remove mismatch conflict");
							mBarcodeHelper.showAlertMessage(null, getResources().getString(
									R.string.gst_remove_mismatch_items), getResources().getString(R.string.ok));
						}
						else if(mBagDetails == null) {
							EzyTrakLogger.debug(TAG,"OnCLick Submit no bag or item scanned");
							Toast.makeText(ItemAcknowledgementActivity.this,
									getResources().getString(R.string.scan_bag_error_message),
									Toast.LENGTH_SHORT).show();
						}
						else if(mItemAckList != null && mItemAckList.size()== 0) {
							EzyTrakLogger.debug(TAG,"OnCLick Submit no items scanned");
							Toast.makeText(ItemAcknowledgementActivity.this,
									getResources().getString(R.string.plz_scan_before_procedding),
									Toast.LENGTH_SHORT).show();
						}
						else if(!(isDestinationCountrySelectedForAorM())) {
							EzyTrakLogger.debug(TAG,"OnCLick Submit select destination country for A or M item category");
							mBarcodeHelper.showAlertMessage(null, getResources().getString(
									R.string.destination_country_not_selected), getResources().getString(R.string.ok));
						}else {
							EzyTrakLogger.debug(TAG,"OnCLick Submit no of items does not tally");

							// Yes triggers ITEMS_NOT_TALLY, which sets vn to "Y", sets the bag
							// count to the scanned count (8 in the 10-versus-8 example) and sends;
							// No only closes the dialog.
							showAlertMessage(
									getResources().getString(R.string.no_of_items_not_tally_error_title),
									getResources().getString(R.string.no_of_items_not_tally_error_msg),
									getResources().getString(R.string.yes),
									getResources().getString(R.string.no),ITEMS_NOT_TALLY);
						}
					}
					break;		
                // Reopens the bag details screen. This listener is attached only in
                // showBagDetailsLayout and removed again in INITIAL_STATE, so it fires only while
                // a bag is shown.
                case R.id.item_ack_bag_infoLL:
                    EzyTrakLogger.debug(TAG,"OnCLick Bag Details");
					// Character 12 of the label becomes transportMode and characters 13 to 14
					// become categoryId, which is the same split as in the bag validation reply; a
					// label shorter than 15 characters throws here. Both values pick the item type
					// and category lists out of the service mapping.
					String categoryId = mBagDetails.getBagLabel().substring(13, 15);
					String transportMode = String.valueOf(mBagDetails.getBagLabel().charAt(12));
					ArrayList<MasterItemType> itemTypeList =
							mBarcodeHelper.getItemTypeForNormalBags(mBarcodeHelper.mMasterServiceTyepHashMap,categoryId, transportMode);
					mItemAckIntentModel.setMasterItemTypeList(itemTypeList);
					ArrayList<MasterItemCategory> itemCatList =
							mBarcodeHelper.getItemCategoryForNormalBags(mBarcodeHelper.mMasterServiceTyepHashMap,categoryId, transportMode);					
					mItemAckIntentModel.setMasterItemCategoryList(itemCatList);
					intent = new Intent(ItemAcknowledgementActivity.this, ItemAckBagDetailsActivity.class);
					// The bag gets the current item list so the details screen sees what has been
					// scanned so far.
					mBagDetails.setItemDetailsList(mItemAckList);
					intent.putExtra("Master Data  lists", mItemAckIntentModel);
					intent.putExtra("BagDetails", mBagDetails);
					startActivity(intent);

                    break;
				case R.id.cancel_button:
                    EzyTrakLogger.debug(TAG,"OnCLick cancel");
                    // Asks for confirmation only when a bag with a label is loaded; Yes runs
                    // clearData through CLEAR_BUTTON_CLICKED. Otherwise an OK-only notice appears
                    // and nothing changes.
                    if(mBagDetails != null && mBagDetails.getBagLabel() != null)
                    {
                        EzyTrakLogger.debug(TAG,"OnCLick cancel data present to clear");
						showAlertMessage(getResources().getString(R.string.empty),
								getResources().getString(R.string.cancel_confirm_message),
								getResources().getString(R.string.yes),
								getResources().getString(R.string.no), CLEAR_BUTTON_CLICKED);
                    }
                    else
                    {
                        EzyTrakLogger.debug(TAG,"OnCLick cancel noo data to clear");
						showAlertMessage(getResources().getString(R.string.empty),
								getResources().getString(R.string.no_data_to_clear),
								getResources().getString(R.string.ok),
								null, NO_DATA_TO_CLEAR);
                    }
                    break;
                case R.id.edit_tracking_numberButton:
                    EzyTrakLogger.debug(TAG,"OnCLick Item Scan");
                    // true selects tracking-number entry and false selects bag-label entry; the
                    // dialog writes its result into the matching edit text.
                    openManualInputDialog(true);
                    break;
                case R.id.edit_bag_numberButton:
                    EzyTrakLogger.debug(TAG,"OnCLick manual BAG entry");
                    openManualInputDialog(false);
					break;
			}
		}
	};

	public boolean getBluetoothStatus() { 		
		String bluetoothName = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getValue(
				"bluetooth_device_name", null);
		// && binds tighter than ||, so a match on the device model alone returns true. Otherwise
		// Bluetooth must be on and the saved device name must be non-blank and contain the given
		// text; a missing preference gives null, which makes that branch false.
		return EzyTrakUtils.getDeviceModel().contains("CN51")
				|| EzyTrakUtils.getBluetoothState()
						&& bluetoothName != null
						&& bluetoothName.trim().length() > 0
						&& bluetoothName.trim().contains(
								"CS3070");
	}

	private void updateTopNavBar(boolean nwStatus) {
		
		// Runs at init and on every network change. The custom title view gets mClickListener,
		// whose action_bar_title case finishes the screen.
		ActionBar abSetTitle = getSupportActionBar();
		
        abSetTitle.setDisplayShowTitleEnabled(true);
        abSetTitle.setCustomView(R.layout.nav_title_count);
        abSetTitle.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
        abSetTitle.setHomeButtonEnabled(true);
        abSetTitle
                .setDisplayHomeAsUpEnabled(false);
        mActionBarTitle = (TextView) abSetTitle.getCustomView().findViewById(
                R.id.action_bar_title);
		mActionBarTitle.setText(getResources().getString(R.string.item_ack_nav_header));
		mActionBarTitle.setOnClickListener(mClickListener);
		mCourierUserIdTV = (TextView) findViewById(R.id.courier_id_value);
		mRouteIdTV = (TextView) findViewById(R.id.route_id);
		mRoute_LL = (LinearLayout)findViewById(R.id.routeLL);
		// With a saved login, the courier id is shown and the route row is hidden as INVISIBLE,
		// which keeps its space. mTopBarLayout, the parent of that row, is assigned only here,
		// hence the null checks below.
		LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
		if(loginModel != null) {
			mCourierUserIdTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRoute_LL.setVisibility(View.INVISIBLE);
            mTopBarLayout = (LinearLayout)mRoute_LL.getParent();
		}
		
		// Online and offline differ only in the action bar background, the title selector and the
		// top bar colour.
		if (nwStatus) {
			abSetTitle.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mActionBarTitle.setBackgroundResource(R.drawable.generic_button_selector);
            if(mTopBarLayout != null)
 			   mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.light_blue)); 
		} else {
			abSetTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			mActionBarTitle.setBackgroundResource(R.drawable.offline_button_selector);
            if(mTopBarLayout != null)
			   mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		EzyTrakLogger.debug(TAG, "onActivityResult");
		// Results returned without an intent skip every branch, whatever the request code.
		if (data != null) {
			switch (requestCode) {
				case SCAN_ITEMS_INTENT:
					EzyTrakLogger.debug(TAG, "scanned onActivityResult Item Scanning");
					ArrayList<InboundItemModel> itemList =
							(ArrayList<InboundItemModel>) data.getSerializableExtra("ScannedItemsList");
					if(itemList != null) {
						EzyTrakLogger.debug(TAG, "Scanned Item List size:"+itemList.size());
						// updateItemDetails ignores the list when no bag is loaded, but the state
						// still moves to AFTER_ITEM_SCANNING and showItemList redraws the count.
						updateItemDetails(itemList);
						mItemAckState = AFTER_ITEM_SCANNING;
						updateVisibility();
					}
					break;
				case SCAN_BAG_LABEL:
					EzyTrakLogger.debug(TAG, "onActivityResult Bag Scanning");
					break;
				case ITEM_DETAILS:
					EzyTrakLogger.debug(TAG, "onActivityResult from Item Details Activity");
					// The edited item is matched to a list entry by item number, ignoring case,
					// and only the first match is updated. Only the seven fields below are copied,
					// so the conflict flag and the other fields keep their values.
					if(data != null && data.hasExtra("Item Details")) {
						InboundItemModel updatedInboundItemModel =
								(InboundItemModel)data.getSerializableExtra("Item Details");
						if(updatedInboundItemModel != null) {
							EzyTrakLogger.debug(TAG, "onActivityResult found updated Item Details");
							for(int i = 0;i<mItemAckList.size();i++) {
								if(mItemAckList.get(i).getItemNumber().equalsIgnoreCase(updatedInboundItemModel.getItemNumber())) {
									mItemAckList.get(i).setItemCategory(updatedInboundItemModel.getItemCategory());
									mItemAckList.get(i).setDestinationCountry(updatedInboundItemModel.getDestinationCountry());
									mItemAckList.get(i).setItemType(updatedInboundItemModel.getItemType());
									mItemAckList.get(i).setGSTPayableItem(updatedInboundItemModel.isGSTPayableItem());
									mItemAckList.get(i).setConvertedGSTValue(updatedInboundItemModel.getConvertedGSTValue());
									mItemAckList.get(i).setItemGSTValue(updatedInboundItemModel.getItemGSTValue());
									mItemAckList.get(i).setCurrencyType(updatedInboundItemModel.getCurrencyType());
									mItemAckAdapter.notifyDataSetChanged();
									EzyTrakLogger.debug(TAG, "data received from items details screen. and updated");
									break;
								}
							}
						}
						else {
							EzyTrakLogger.debug(TAG, "onActivityResult no updated Item Details");
						}
					}
					else {
						EzyTrakLogger.debug(TAG, "onActivityResult no data received from items details screen.");
					}
					break;
			}
		}
		else {
			EzyTrakLogger.debug(TAG, "onActivityResult null data received");
		}
	}

	@Override
	public void processNotification(int notificationID,
			NotificationPayloadRequestModel mPayloadRequestModel) {

	}

	@Override
	public void onSupportActionModeStarted(ActionMode mode) {
		super.onSupportActionModeStarted(mode);
	}

	@Override
	public void dataReceived(ResultDTO dto) {
		EzyTrakLogger.debug(TAG, "dataReceive ");
		// Replies are handled only while the activity is not finishing; the operation code picks
		// the branch.
		if (dto != null & isFinishing() == false) {
			int requestOperationCode = dto.getRequestOperationCode();
			Bundle responseBundle;
			switch (requestOperationCode) {
				case DBConstants.DB_RETRIVE_MASTER_COUNTRY:
					EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIVE_MASTER_COUNTRY");
					if (dto.getBundle() != null  && dto.getBundle().getSerializable("result_data") != null) {
						responseBundle = dto.getBundle();
						// The country list is stored in the intent model and handed to the helper;
						// the next request in the chain is the service mail mapping.
						mItemAckIntentModel.setMasterCountryList((ArrayList<MasterCountry>) responseBundle.getSerializable("result_data"));
						mBarcodeHelper.setMasterCountryList(mItemAckIntentModel.getMasterCountryList());
						EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIVE_MASTER_COUNTRY"+ mItemAckIntentModel.getMasterCountryList().size());
					}
					else {
						EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIVE_MASTER_COUNTRY recived null");

					}
					fetchMasterData(DBConstants.DB_RETRIEVE_MASTER_SERVICE_MAIL_MAPPING);
					break;
				case DBConstants.DB_RETRIVE_MASTER_ITEM_CATEGORY:
					EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIVE_MASTER_ITEM_CATEGORY");
					if (dto.getBundle() != null && dto.getBundle().getSerializable("result_data") != null) {
						// The full category table is kept in a field and handed to the helper;
						// next comes the currency rate table.
						mMasterItemCategoryList = (ArrayList<MasterItemCategory>) dto.getBundle().getSerializable("result_data");
						mBarcodeHelper.setmMasterItemCategoryList(mMasterItemCategoryList);
						}
						else {
							EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIVE_MASTER_ITEM_CATEGORY success");
						}
					fetchMasterData(DBConstants.DB_RETRIEVE_MASTER_CURRENCY_RATE);
					break;
				case DBConstants.DB_RETRIEVE_MASTER_SERVICE_MAIL_MAPPING:
					EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIVE_MASTER_ITEM_TYPE");
					if (dto.getBundle() != null  && dto.getBundle().getSerializable("result_data") != null) {
						responseBundle = dto.getBundle();
						// The map is stored straight into the helper's field. Later,
						// getItemTypeForNormalBags and getItemCategoryForNormalBags read it with a
						// bag's categoryId and transportMode. Next comes the item category table.
						mBarcodeHelper.mMasterServiceTyepHashMap =
								(HashMap) responseBundle.getSerializable("result_data");
						EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIVE_MASTER_ITEM_TYPE success"+mBarcodeHelper.mMasterServiceTyepHashMap.size());
						}
					else {
						EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIEVE_MASTER_SERVICE_MAIL_MAPPING success null data");
					}
					fetchMasterData(DBConstants.DB_RETRIVE_MASTER_ITEM_CATEGORY);
					break;
				case DBConstants.DB_RETRIVE_MASTER_DOC_TYPE:
					EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIVE_MASTER_DOC_TYPE");
					if (dto.getBundle() != null  && dto.getBundle().getSerializable("result_data") != null) {
						responseBundle = dto.getBundle();
						// The doc type list is stored in the intent model for
						// getDocTypeCodeByDesc; next comes the country table.
						mItemAckIntentModel.setMasterDocTypeList((ArrayList<MasterDocType>) responseBundle.getSerializable("result_data"));
						EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIVE_MASTER_DOC_TYPE success"+ mItemAckIntentModel.getMasterDocTypeList().size());
					}
					else {
						EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIVE_MASTER_DOC_TYPE success null data");
					}
					fetchMasterData(DBConstants.DB_RETRIVE_MASTER_COUNTRY);
					break;
				case DBConstants.DB_RETRIVE_MASTER_VN_LIST:
					EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIVE_MASTER_VN_LIST");
					if (dto.getBundle() != null && dto.getBundle().getSerializable("result_data") != null) {
						responseBundle = dto.getBundle();
						// VN data is the first table in the chain and is kept only in the intent
						// model; next comes the doc type table.
						mItemAckIntentModel.setMasterVNList((ArrayList) responseBundle.getSerializable("result_data"));
						EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIVE_MASTER_VN_LIST success"+ mItemAckIntentModel.getMasterVNList().size());
					}
					else  {
						EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIVE_MASTER_VN_LIST success with null data");
					}
					fetchMasterData(DBConstants.DB_RETRIVE_MASTER_DOC_TYPE);
					break;
				case DBConstants.DB_RETRIEVE_MASTER_CURRENCY_RATE:
					EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIEVE_MASTER_CURRENCY_RATE");
					if (dto.getBundle() != null  && dto.getBundle().getSerializable("result_data") != null) {
						// The currency rates are the last table, and no further request follows.
						// The field copy is what onNewIntent later hands to the helper.
						mMasterCurrencyRateList = (ArrayList<MasterCurrencyRate>) dto.getBundle().getSerializable("result_data");
						mItemAckIntentModel.setMasterCurrencyRateArrayList(mMasterCurrencyRateList);	
						if(mMasterCurrencyRateList != null)
							EzyTrakLogger.debug(TAG, "CurrencyRate size "+mMasterCurrencyRateList.size());
					}
					else
					{
						EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIEVE_MASTER_CURRENCY_RATE success");
					}
					break;
				case 2001:
					// Handles the bag validation reply, which carries a
					// ValidateItemAckBagResponseModel; a non-zero result code is only logged.
					EzyTrakLogger.debug(TAG, "dataReceive ITEM_ACK_VALIDATE_BAG_REQUEST");
					responseBundle = dto.getBundle();
					if(responseBundle != null) {
						ValidateItemAckBagResponseModel validateBagResponseModel =
								(ValidateItemAckBagResponseModel) responseBundle.getSerializable("result_data");
						if (dto.getResultCode() == 0) {
							if (validateBagResponseModel != null
									&& validateBagResponseModel.getBagValidateResponseStatus() != 0
									&& validateBagResponseModel.getBagDetails() == null
									&& validateBagResponseModel.getBagValidateResponseMessage() != null) {
								// A rejection needs a non-zero status, no bag details and a
								// message. The dialog text is looked up from the status code, not
								// taken from the server's message.
								mBarcodeHelper.showErrorMessageDialog(getResources().getString(R.string.invalid_bag), EzyTrakUtils.getErrorMessage(validateBagResponseModel.getBagValidateResponseStatus()),ItemAcknowledgementActivity.this);
								EzyTrakLogger.debug(TAG, "dataReceive ITEM_ACK_VALIDATE_BAG_REQUEST invalid bag");
							} else if (validateBagResponseModel != null && validateBagResponseModel.getBagDetails() != null) {
								// Once a bag is accepted, text typed into the bag field no longer
								// triggers scans; INITIAL_STATE in updateVisibility adds the
								// watcher back.
								mBagLabelET.removeTextChangedListener(BagLabelScanTextWatcher);
								EzyTrakLogger.debug(TAG, "dataReceive ITEM_ACK_VALIDATE_BAG_REQUEST bag details received ::" + validateBagResponseModel.getBagDetails().getBagLabel());
								String categoryId = null;
								String transportMode = null;
									categoryId = validateBagResponseModel.getBagDetails().getBagLabel().substring(13, 15);
									transportMode = String.valueOf(validateBagResponseModel.getBagDetails().getBagLabel().charAt(12));
								// The bag's country code is turned into a description only when
								// the country list has loaded; otherwise the destination is left
								// as the server sent it.
								if(mItemAckIntentModel.getMasterCountryList() != null) {
									String destinationCountry =  mBarcodeHelper.getDestinationCountryDescByCode(validateBagResponseModel.getBagDetails().getDestinationCountryCode(), mItemAckIntentModel.getMasterCountryList());
									validateBagResponseModel.getBagDetails().setDestinationCountry(destinationCountry);
								}
								ArrayList<MasterItemType> itemTypeList = mBarcodeHelper.getItemTypeForNormalBags(mBarcodeHelper.mMasterServiceTyepHashMap, categoryId,transportMode);
								ArrayList<MasterItemCategory> itemCatList = mBarcodeHelper.getItemCategoryForNormalBags(mBarcodeHelper.mMasterServiceTyepHashMap, categoryId,transportMode);
								// Both lists must be non-empty or the bag is reported as invalid.
								// When the mapping gives exactly one category, its code is preset
								// on the bag; with two or more, the details screen has to choose.
								if (itemCatList != null && itemCatList.size() > 0 && itemTypeList != null && itemTypeList.size() > 0) {
									if(itemCatList.size() == 1)
										validateBagResponseModel.getBagDetails().setItemCategory(itemCatList.get(0).getItemCategoryCode());
									mItemAckIntentModel.setMasterItemTypeList(itemTypeList);
									mItemAckIntentModel.setMasterItemCategoryList(itemCatList);
									Intent intent = new Intent(ItemAcknowledgementActivity.this, ItemAckBagDetailsActivity.class);
									intent.putExtra("Master Data  lists", mItemAckIntentModel);
									intent.putExtra("BagDetails", validateBagResponseModel.getBagDetails());
									startActivity(intent);
								} else {
									showAlertMessage(getResources().getString(R.string.empty),
											getResources().getString(R.string.invalid_bag),
											getResources().getString(R.string.ok_btn_txt));
								}
							}
						}
						else {
							EzyTrakLogger.debug(TAG, "dataReceive ITEM_ACK_VALIDATE_BAG_REQUEST  failed");
						}
					}
					else {
						EzyTrakLogger.debug(TAG, "dataReceive ITEM_ACK_VALIDATE_BAG_REQUEST  failed");
					}
					break;
				case 2002:
					EzyTrakLogger.debug(TAG, "dataReceive ITEM_ACK_CONFIRM_REQUEST");
					responseBundle = dto.getBundle();
					if(responseBundle != null) {
						ItemAckConfirmResponseModel responseModel = (ItemAckConfirmResponseModel)responseBundle.getSerializable("result_data");
						if(responseModel != null) {
							// Branches on the status of the confirm reply, which carries an
							// ItemAckConfirmResponseModel.
							switch (responseModel.getResponseStatus()) {
								case 0:
									// A successful acknowledgement resets the screen first, so the
									// empty initial layout is already behind the success dialog.
									clearData();
									showAlertMessage("",
											getResources().getString(R.string.item_ack_successful),
											getResources().getString(R.string.ok_btn_txt));
									EzyTrakLogger.debug(TAG, "dataReceive ITEM_ACK_CONFIRM_REQUEST success");
									break;
								case ServerResponseCodes.BAG_NOT_ACKNOWLEDGED:
								case ServerResponseCodes.ONLY_NORMAL_BAG_IN_ITEM_ACK:
								case ServerResponseCodes.MAIL_BAG_ERROR:
								case ServerResponseCodes.INVALID_BAG_STATUS:
								case ServerResponseCodes.ITEM_ALREADY_ACKNOWLEDGED:
								case ServerResponseCodes.ITEM_NOT_FOUND:
								case ServerResponseCodes.NO_ITEM_CATEGORY_RECORD:
								case ServerResponseCodes.INTERNAL_SERVER_ERROR_WHILE_LOADING_ITEM_TYPE:
								case ServerResponseCodes.NO_ITEM_TYPE_RECORD_FOUND:
								case ServerResponseCodes.NO_ITEM_DOC_TYPE_RECORD_FOUND:
								case ServerResponseCodes.INTERNAL_SERVER_WHILE_LOADING_DOC_TYPE_MASTER:
								case ServerResponseCodes.NO_COUNTRY_RECORD_FOUND:
								case ServerResponseCodes.INTERNAL_SERVER_ERROR_WHILE_LOADING_COUNTRY:
								case ServerResponseCodes.ITEM_ACK_FAILED_DUE_TO_CONFLICT:
								case ServerResponseCodes.ITEM_ACK_FAILED:
								case ServerResponseCodes.ITEM_ALREADY_EXISTS_IN_SYSTEM:
								case ServerResponseCodes.DUPLICATE_ITEM_FOUND:
								case ServerResponseCodes.ITEM_RETRIEVAL_REQUEST_OTHER_USER:
								case ServerResponseCodes.ITEM_RETRIEVAL_REQUEST_SUPERVISOR:
									// Known failure codes: if the reply lists mismatched or
									// conflicted items, each is shown with its reason and then
									// flagged in the list; otherwise a single message is looked up
									// from the status code.
									if (responseModel.getMismatchOrConflictItem() != null && responseModel.getMismatchOrConflictItem().size() > 0
											) {
										showMismatchConflictError(responseModel.getMismatchOrConflictItem());
										EzyTrakLogger.debug(TAG, "dataReceive ITEM_ACK_CONFIRM_REQUEST failed with mismatch conflict");
									}
									else {
										showAlertMessage("",
												EzyTrakUtils.getErrorMessage(responseModel.getResponseStatus()),
												getResources().getString(R.string.ok_btn_txt));
										EzyTrakLogger.debug(TAG, "dataReceive ITEM_ACK_CONFIRM_REQUEST failed");
									}
								break;
								default:
									// Any status not listed above gets the generic failure
									// message.
									showAlertMessage("",
											getResources().getString(R.string.item_ack_failed),
											getResources().getString(R.string.ok_btn_txt));
									EzyTrakLogger.debug(TAG, "dataReceive ITEM_ACK_CONFIRM_REQUEST failed default case ");
									break;
							}
						}
						else {
							EzyTrakLogger.debug(TAG, "dataReceive ITEM_ACK_CONFIRM_REQUEST null response received");
						}
					}
					break;
			}
		}
	}


	@Override
	public void onNetworkChange(boolean isOnline) {
		super.onNetworkChange(isOnline);
		// BaseActivity handles the change first; this override only recolours the top bar.
		updateTopNavBar(isOnline);
	}

	/**
	 * This is the method for display the list of items got scanned.
	 */
	public void showItemList() {
		EzyTrakLogger.debug(TAG, "showItemList");
		// A new adapter is built over the same list on every call, so mItemAckAdapter points at
		// the new adapter afterwards. Focus goes back to the tracking field so the next scan lands
		// there; an empty list shows the zero string instead.
		if (mItemAckList.size() > 0) {
			mNoOfItemsTV.setText( mItemAckList.size() +"");
			mItemAckAdapter = new ItemAckAdapter(ItemAcknowledgementActivity.this,mItemAckList);
			mItemACkListView.setAdapter(mItemAckAdapter);
			mItemACkListView.setFocusable(false);
			mTrackingNumberET.requestFocus();
		} else {
			mNoOfItemsTV.setText(getResources().getString(R.string.string_zero));
			EzyTrakLogger.debug(TAG, "showItemList list empty");
		}
	}

	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
	}

	@Override
	public void onSupportActionModeFinished(ActionMode mode) {
		super.onSupportActionModeFinished(mode);
	}
	
	public void showBagDetailsLayout()
	{
		EzyTrakLogger.debug(TAG, "showBagDetailsLayout");
		// Does nothing without a bag. The bag scan button is hidden, the first child of the bag
		// info row is collapsed to zero width, and the label field is widened and disabled to show
		// the label. mEditBagButton being VISIBLE is what INITIAL_STATE later checks to undo these
		// changes.
		if(mBagDetails != null)
		 {
		mBagScanButton.setVisibility(View.GONE);
		mBagInfoLL.setOnClickListener(mClickListener);
		ViewGroup.LayoutParams param = mBagInfoLL.getChildAt(0).getLayoutParams();
		param.width =0;
		mBagInfoLL.getChildAt(0).setLayoutParams(param);
		mEditBagButton.setVisibility(View.VISIBLE);
		mBagInfoLL.setOnClickListener(mClickListener);
		ViewGroup.LayoutParams editBagParam = mEditBagButton.getLayoutParams();
		editBagParam.width =0;
		mEditBagButton.setLayoutParams(editBagParam);
		ViewGroup.LayoutParams bagParams = mBagLabelET.getLayoutParams();
		bagParams.width =LinearLayout.LayoutParams.MATCH_PARENT;
		mBagLabelET.setLayoutParams(bagParams);
		mBagLabelET.setEnabled(false);
		mBagLabelET.setText(mBagDetails.getBagLabel());
		// In Bluetooth mode items go into the tracking field and its text watcher; otherwise the
		// camera scan button is the way in.
		if(mIsBluetoothScanning)
		{
			mItemScanButton.setVisibility(View.GONE);
			mItemScanLL.setVisibility(View.VISIBLE);
			mTrackingNumberET.requestFocus();	
		
		}	
		else
		{
			mItemScanButton.setVisibility(View.VISIBLE);
			mItemScanLL.setVisibility(View.GONE);
		}
		 }
	}

	/** Show any alert note
	 */
	public void showAlertMessage(String title,
								 String setMessageText, String Ok, String Cancel, final int actionId) {
		// No dialog is built once the activity is finishing. The positive button's action comes
		// from actionId; the negative button only closes the dialog.
		if (!isFinishing()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setCancelable(false)
					.setPositiveButton(Ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									switch (actionId) {
										case BACK_PRESSED:
											EzyTrakLogger.debug(TAG, "showAlertMessage ok clicked back pressed");
											finish();
											dialog.dismiss();
											break;
										case ITEMS_NOT_TALLY:
											EzyTrakLogger.debug(TAG, "showAlertMessage ok clicked items not tally");
											// Example: bag declared 10 and 8 scanned, so the bag
											// is sent with noOfItems 8 and vn "Y".
											mBagDetails.setVn("Y");
											mBagDetails.setNoOfItems(mItemAckList.size());
											dialog.dismiss();
											sendItemAckConfirmCall();
											break;
										case CLEAR_BUTTON_CLICKED:
											EzyTrakLogger.debug(TAG, "showAlertMessage ok clicked Clear button clicked");
											// Resets the list, the bag and the layout to
											// INITIAL_STATE.
											clearData();
											break;
										default:
											// NO_DATA_TO_CLEAR and any unknown id only close the
											// dialog.
											dialog.dismiss();
											break;
									}
								}
							});

                    alert.setNegativeButton(Cancel,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog,
                                        int whichButton)
                                {
                                    dialog.dismiss();
                                }
                            }).setMessage(setMessageText).setTitle(title);
            AlertDialog dialog = alert.create();
            dialog.setCancelable(false);
            // Returning true consumes Enter and left Shift key events, so those keys cannot act on
            // the dialog's buttons; the dialog also ignores back because it is not cancelable.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    return (keyCode == KeyEvent.KEYCODE_ENTER
                            || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) ? true : false;
                }
            });
            dialog.show();
        }
    }

	@Override
	public void onBackPressed() {
		EzyTrakLogger.debug(TAG, "onBackPressed");
		// Back never closes the screen directly; only Yes, through BACK_PRESSED, calls finish.
		showAlertMessage(getResources().getString(R.string.empty),
				getResources().getString(R.string.back_confirm_message),
				getResources().getString(R.string.yes),
				getResources().getString(R.string.no), BACK_PRESSED);

	}

	public void itemAdapterOnClick(View view) {
		EzyTrakLogger.debug(TAG, "itemAdapterOnClick remove button clicked");
		// The row's position is read from the view's tag and used directly as an index into
		// mItemAckList.
		int position = (int) view.getTag();
		showRemoveItemAlertMessageDialog(getResources().getString(R.string.confirm_remove),
				getResources().getString(R.string.confirm_remove_msg),
				getResources().getString(R.string.yes),
				getResources().getString(R.string.no), position);
	}


	/**
	 * Yes removes that index, refreshes the rows and recounts through showItemList; the screen
	 * state does not change. Removing flagged items is how the conflict check on submit is passed.
	 */
	public void showRemoveItemAlertMessageDialog(String title,
								 String setMessageText, String Ok, String Cancel, final int position) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setCancelable(false)
				.setPositiveButton(Ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

                                    EzyTrakLogger.debug(TAG, "removing item");
                                    mItemAckList.remove(position);
                                    mItemAckAdapter.notifyDataSetChanged();
                                    showItemList();
                                    dialog.dismiss();
                            }
                        });

                alert.setNegativeButton(Cancel,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                    int whichButton)
                            {
                                dialog.dismiss();
                            }
                        }).setMessage(setMessageText).setTitle(title);
        AlertDialog dialog = alert.create();
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                return (keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) ? true : false;
            }
        });
        dialog.show();
    }


    TextWatcher BagLabelScanTextWatcher = new TextWatcher()
    {
        public void beforeTextChanged(CharSequence s, int start,
                int count, int after)
        {
        }

        public void onTextChanged(CharSequence s, int start,
                int before, int count) {
			// Works only in Bluetooth mode. A scan is taken as complete when the text ends in a
			// newline or when more than one character arrives in one change. Example: typing "A"
			// gives count 1 and no trigger; a 13-character label inserted at once gives count 13
			// and triggers.
			if(mIsBluetoothScanning ) {
				EzyTrakLogger.debug(TAG, "bag label onTextChanged Count ::" + count + "start :: " + start + " before :: " + before);
				 if (s.length() > 0 && s.subSequence(s.length() - 1, s.length()).toString().equalsIgnoreCase("\n")
                            ||
                            count > 1
                            ) {
                        EzyTrakLogger
                                        .debug(TAG,
                                                "bag label Character : " + s.toString()
                                                        + " : Count : " + count);
					if (mBagLabelET.getText().toString() != null
							&& mBagLabelET.getText().toString().trim().length() > 0) {
						EzyTrakLogger
                                .debug(TAG,
                                        "bag label Scanned :"
                                                + mBagLabelET.getText().toString().trim());
						// The helper is called in non-item mode; the first entry of the returned
						// set is sent for validation, and validateBagRequest receives this
						// activity, whose bag validation branch in dataReceived handles the reply.
						Set<InboundItemModel> scannedItemsSet =
								mBarcodeHelper.handleScanScenarios(
								mBagLabelET.getText().toString().trim()
								,false,null,null,false);
						ArrayList<InboundItemModel> scannedItemList = new ArrayList<InboundItemModel>();
						if(scannedItemsSet != null && scannedItemsSet.size()>0)
						{
							scannedItemList.addAll(scannedItemsSet);
							EzyTrakLogger.debug(TAG, "bag label show bag details : "+scannedItemList.size());
							// Clearing the field inside onTextChanged runs this watcher again with
							// empty text, which meets neither trigger, so it stops there.
							mBagLabelET.setText(getResources().getString(R.string.empty));
							mBarcodeHelper.validateBagRequest(scannedItemList.get(0).getItemNumber(),ItemAcknowledgementActivity.this);
						}
						else{
							// An empty result clears the field and sends nothing.
							mBagLabelET.setText(getResources().getString(R.string.empty));
							EzyTrakLogger.debug(TAG, "Item scanned list is empty");
						}
						} else {
                           
							mBagLabelET.setText(getResources().getString(R.string.empty));
						}
					}
			}
        }

        public void afterTextChanged(Editable s)
        {

        }
    };


	/**
	 * mIsAlertshown is set before the dialog opens and reset by either button, which tells the
	 * barcode helper that a dialog is on screen.
	 */
	public void openManualInputDialog(final boolean isTrackingNumber) {
		EzyTrakLogger.debug(TAG, "openManualInputDialog");
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								EzyTrakUtils.hideKeyborad(userInput);
								EzyTrakLogger.debug(TAG, "Manual entry: ITEM_ENTERED:::" + userInput.getText().toString());
								mBarcodeHelper.mIsAlertshown = false;
								// Input is trimmed; blank input falls through to the invalid
								// barcode alert.
								String userInputText = userInput.getText().toString().trim();
								if(userInputText.length() > 0) {
									if (isTrackingNumber)
									{
											// With the check-digit flag on, the check-digit
											// validator is used; with it off, the plain validator
											// is used.
											if ((mBarcodeHelper.isCheckDigitEnabled && EzyTrakUtils
																	.isValidCheckDigitBarcode(userInputText))
																	|| (!mBarcodeHelper.isCheckDigitEnabled &&
															EzyTrakUtils.isValidBarcode(userInputText))) {
												// The field is cleared first and then given the
												// input plus "\n". The empty step meets no trigger,
												// and the trailing newline makes itemScanTextWatcher
												// treat the text as a finished scan.
												mTrackingNumberET.setText(getResources().getString(R.string.empty));
												mTrackingNumberET.setText(userInputText + "\n");
											}
											else {
												// Invalid input with check digits on asks whether to
												// turn the check off; with it off, a plain invalid
												// alert appears. Both cases vibrate.
												if (mBarcodeHelper.isCheckDigitEnabled)
												{													
													mBarcodeHelper.showAlertMessageForCheckDigit(getResources().getString(R.string.empty),
                                                        getResources()
                                                                .getString(
                                                                        R.string.do_you_want_to_disable_checkdigit_validation),
                                                        getResources()
                                                                .getString(R.string.yes),
                                                        getResources()
                                                                .getString(R.string.no));													
												}
												else
												{
													mBarcodeHelper.showBasicAlertMessage(
															getResources().getString(R.string.empty),
															getResources().getString(
																	R.string.invalid_barcode),
															getResources()
																	.getString(
																			R.string.ok));
												}
												EzyTrakUtils
														.vibrateAlert(ItemAcknowledgementActivity.this);
											}
										} else {
											// Bag input is not validated here; the newline hands
											// it to BagLabelScanTextWatcher, which acts only in
											// Bluetooth mode, the only mode in which the manual
											// bag button is shown.
											mBagLabelET.setText(getResources().getString(R.string.empty));
											mBagLabelET.setText(userInputText + "\n");
										}
									}else {
									mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),
                                            getResources().getString(
                                                    R.string.invalid_barcode), getResources()
                                                    .getString(R.string.ok));
									}
								// After any manual entry the flag is true again, so turning check
								// digits off affects only the next entry.
								if (mBarcodeHelper.isCheckDigitEnabled == false) {
									mBarcodeHelper.isCheckDigitEnabled = true;
								}
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								EzyTrakUtils.hideKeyborad(userInput);
								EzyTrakLogger.debug(TAG, "Manual entery dialog cancelled");
								mBarcodeHelper.mIsAlertshown = false;
								dialog.cancel();
							}
						});
		final AlertDialog alertDialog = alertDialogBuilder.create();
		// The soft keyboard opens with the dialog so entry can start at once.
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				return (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) ? true : false;
			}
		});
		mBarcodeHelper.mIsAlertshown = true;
		alertDialog.show();
	}

	@Override
	protected void onNewIntent(Intent bagDetailsIntent)
	{
		EzyTrakLogger.debug(TAG, "onNewIntent");
		super.onNewIntent(bagDetailsIntent);
		// Only intents carrying "BagDetails" are used. Both the bag and the whole master model are
		// replaced, so later lookups use whatever lists this model carries.
		if(bagDetailsIntent.hasExtra("BagDetails"))
        {
			mBagDetails = (InboundBagModel)bagDetailsIntent.getSerializableExtra("BagDetails");
			mItemAckIntentModel = (ItemAckIntentModel)bagDetailsIntent.getSerializableExtra("Master Data  lists");
			if(mBagDetails != null) {
				// The helper gets the bag, its type and category lists, and the currency rates
				// this screen loaded itself; it is null only before componentInit has run.
				if(mBarcodeHelper != null) {
					mBarcodeHelper.setBagDetails(mBagDetails);
					mBarcodeHelper.setMasterItemTypeList(mItemAckIntentModel.getMasterItemTypeList());
					mBarcodeHelper.setMasterItemCategoryList(mItemAckIntentModel.getMasterItemCategoryList());
					mBarcodeHelper.setMasterCurrencyRateList(mMasterCurrencyRateList);
				}
	        	EzyTrakLogger.debug(TAG, "onNewIntent found bag details list :  "+mBagDetails.toString() +" Item list::");
				// Moving to AFTER_BAG_SAVE makes updateVisibility show the bag and switch on item
				// entry.
				mItemAckState = AFTER_BAG_SAVE;
				updateVisibility();
			}
	        else
	        {
	        	EzyTrakLogger.debug(TAG, "onNewIntent no bag details found :  ");
	        }
        }
		EzyTrakLogger.debug(TAG, "OnNew Intent after bag scanning");
	}

	/**
	 * This method is used to hit the Confirmed services.
	 */
	public void sendItemAckConfirmCall() {
		EzyTrakLogger.debug(TAG, "sendItemAckConfirmCall start");
		// Offline, only a toast is shown; nothing is queued or retried.
		if (EzyTrakUtils.isNetworkConnectionAvailable(this)) {
			// Without a bag nothing is sent and no message is shown.
			if(mBagDetails != null) {
				EzyTrakLogger.debug(TAG, "sendItemAckConfirmCall " + mBagDetails.toString());
				ItemAckConfirmRequestModel itemAckConfirmRequestModel = new ItemAckConfirmRequestModel();
				itemAckConfirmRequestModel.setLoginId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"));
				itemAckConfirmRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
				itemAckConfirmRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
				// The token is read from the login model saved in preferences.
				itemAckConfirmRequestModel.setTokenId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Login_Model_Prefs").getLoginPaylod().getLoginpayloadTokenId());
				// An unknown location is sent as the string "0" for both coordinates.
				String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Location_Latitude", "0");
				String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Location_Longitude", "0");
				LocationModel locationModel = new LocationModel();
				locationModel.setLocationLatitude(latitude);
				locationModel.setLocationLongitude(longitude);
				itemAckConfirmRequestModel.setLocation(locationModel);
				// The item list is set on bagModelSend twice; the later call wins, and it passes
				// mBagDetails's list, which the line above made mItemAckList. So the request holds
				// the live item objects.
				mBagDetails.setItemDetailsList(mItemAckList);
				InboundBagModel bagModelSend = new InboundBagModel();
				bagModelSend.setNoOfItems(mBagDetails.getNoOfItems());
				bagModelSend.setBagLabel(mBagDetails.getBagLabel());
				bagModelSend.setCheckDigit(mBagDetails.getCheckDigit());
				bagModelSend.setItemDetailsList(mItemAckList);
				bagModelSend.setAckDate(mBagDetails.getAckDate());
				bagModelSend.setDispatchDate(mBagDetails.getDispatchDate());
				bagModelSend.setMailSubclass(mBagDetails.getMailSubclass());
				bagModelSend.setVn(mBagDetails.getVn());
				bagModelSend.setItemDetailsList(mBagDetails.getItemDetailsList());
                // Bag-level descriptions are turned into codes; a lookup that finds nothing sends
                // null for that field.
                String itemCategoryCode = getItemCategoryByDesc(mBagDetails.getItemCategory());
                bagModelSend.setItemCategory(itemCategoryCode);
				EzyTrakLogger.debug(TAG, "sendItemAckConfirmCall itemCategoryCode"+itemCategoryCode);
                String itemTypeCode = getItemTypeCodeByDesc(mBagDetails.getItemType());
                bagModelSend.setItemType(itemTypeCode);
				EzyTrakLogger.debug(TAG, "sendItemAckConfirmCall itemTypeCode"+itemTypeCode);
                String docType = getDocTypeCodeByDesc(mBagDetails.getDocType());
                bagModelSend.setDocType(docType);
				EzyTrakLogger.debug(TAG, "sendItemAckConfirmCall docType"+docType);
				String destinationCounty = getDestinationCountryCodeByDesc(mBagDetails.getDestinationCountry());
				bagModelSend.setDestinationCountry(destinationCounty);
				EzyTrakLogger.debug(TAG, "sendItemAckConfirmCall destinationCounty"+destinationCounty);
				// Each item's category and destination are rewritten in place, from descriptions
				// to codes, and restored once the request JSON is built. A lookup that finds
				// nothing sets that field to null.
				ArrayList<String[]> originalItemValues = new ArrayList<String[]>();
				if(bagModelSend.getItemDetailsList() != null) {
                    for (InboundItemModel itemModel : bagModelSend.getItemDetailsList()) {
                        originalItemValues.add(new String[]{itemModel.getItemCategory(), itemModel.getDestinationCountry()});
                        String itemCatCode = getItemCategoryByDesc(itemModel.getItemCategory());
                        itemModel.setItemCategory(itemCatCode);
						itemModel.setDestinationCountry(getDestinationCountryCodeByDesc(itemModel.getDestinationCountry()));
                    }
                }
                else {
					EzyTrakLogger.debug(TAG, "sendItemAckConfirmCall item list found null");
                }

				itemAckConfirmRequestModel.setBagModel(bagModelSend);
				// Only fields marked with @Expose are written, and null fields are written as JSON
				// null instead of being left out.
				Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
				String requestJson = gson.toJson(itemAckConfirmRequestModel);
				// The saved values are restored by index, which lines up because the list order
				// has not changed since they were saved.
				for (int i = 0; i < originalItemValues.size(); i++) {
					bagModelSend.getItemDetailsList().get(i).setItemCategory(originalItemValues.get(i)[0]);
					bagModelSend.getItemDetailsList().get(i).setDestinationCountry(originalItemValues.get(i)[1]);
				}
				List<NameValuePair> requestList = new LinkedList<NameValuePair>();
				// The whole request JSON goes as one form field named "post"; the task helper is
				// given this activity.
				BasicNameValuePair nameValuePair = new BasicNameValuePair("post", requestJson);
				requestList.add(nameValuePair);
				ItemAckTaskHelper taskHelper = new ItemAckTaskHelper(this);
				taskHelper.confirmCall(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.ITEM_ACK_CONFIRM_REQUEST), requestList);
			}
		} else {
			EzyTrakLogger.debug(TAG, "sendItemAckConfirmCall no itenternet connection");
			Toast.makeText(this,
					getResources().getString(R.string.nw_error),
					Toast.LENGTH_SHORT).show();
		}
		EzyTrakLogger.debug(TAG, "sendItemAckConfirmCall end");
	}

	/** This method will show the errors in a separate dialog
	 */
	public void showMismatchConflictError(final ArrayList<MismatchOrConflictItem> mismatchOrConflictItemArrayList) {
		// A title-less, non-cancelable dialog with one row per entry, showing the item number and
		// the reason text looked up from its code; each row's id is its index. OK closes the
		// dialog and then flags the items.
		final Dialog d = new Dialog(this, android.R.style.Theme_Dialog);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setCancelable(false);
		d.setCanceledOnTouchOutside(false);
		d.setContentView(R.layout.offload_scan_issue_popup);
		TextView dialogTitle = (TextView) d.findViewById(R.id.titleTV);
		dialogTitle.setText(getResources().getString(R.string.item_ack_unsuccessful));
		LinearLayout mismatchConfilctItemsLayout = (LinearLayout) d.findViewById(R.id.dynamicRowLL);
		mismatchConfilctItemsLayout.removeAllViews();
		for (int i = 0; i < mismatchOrConflictItemArrayList.size(); i++) {
			MismatchOrConflictItem item = mismatchOrConflictItemArrayList.get(i);
			View itemView = View.inflate(this, R.layout.offloading_scan_issue_row, null);
			TextView itemNo = (TextView) itemView.findViewById(R.id.item_noTV);
			itemNo.setText(item.getMismatchOrConflictItemItemNumber());
			TextView issueReason = (TextView) itemView
					.findViewById(R.id.item_issue_valueTV);
			issueReason.setText(EzyTrakUtils.getErrorMessage(item.getMismatchOrConflictItemReasonCode()));
			itemView.setId(i);
			mismatchConfilctItemsLayout.addView(itemView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		Button okBtn = (Button) d.findViewById(R.id.confirmBTN);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				d.dismiss();
				updateItemListForMismatchConflictedItems(mismatchOrConflictItemArrayList);
			}
		});

		d.show();
	}

	/*
 Purpose: This method is used to mark conflicted items on the item list
*/
	public void updateItemListForMismatchConflictedItems(ArrayList<MismatchOrConflictItem> conflictedItemsList) {
		// Every list item whose number matches an entry, ignoring case, is flagged, and entries
		// with no match are skipped. While any flag stays set, isMismatchItemsArePresent blocks
		// submit.
		for (MismatchOrConflictItem conflictItem : conflictedItemsList) {
			for (InboundItemModel itemModel : mItemAckList) {
				if (conflictItem.getMismatchOrConflictItemItemNumber().equalsIgnoreCase(itemModel.getItemNumber())) {
					itemModel.setIsConflictedItem(true);
				}
			}
		}
		mItemAckAdapter.notifyDataSetChanged();
	}

	public boolean searchForRetourItem() {

		// Returns true at the first item number ending in "SG" (case-sensitive); an empty list
		// gives false.
		for (InboundItemModel scannedItem : mItemAckList) {
			if (scannedItem.getItemNumber().endsWith("SG")) {
				return true;
			}
		}
		return false;

	}

	/** This method adds the scanned items to the item list of the bag.
	 */
	public void updateItemDetails(ArrayList<InboundItemModel> scannedItemList) {
		EzyTrakLogger.debug(TAG,"updateItemDetails start");
		// Scanned items are appended without any duplicate check and only when a bag is loaded;
		// the bag's item list then points at the same shared list.
		if(mBagDetails != null && mItemAckList != null) {
			mItemAckList.addAll(scannedItemList);
			EzyTrakLogger.debug(TAG,"updateItemDetails list updated : "+mItemAckList.size());
			mBagDetails.setItemDetailsList(mItemAckList);
		}
		else {
			EzyTrakLogger.debug(TAG,"Scanned item list is empty or user haven't scanned bag");
		}
	}

	public void fetchMasterData(int requestOpertionCode) {
		// A new task helper is built for each request with this activity; codes not listed here do
		// nothing.
		MasterDataTaskHelper taskHelper = new MasterDataTaskHelper(this);
		switch (requestOpertionCode) {
			case DBConstants.DB_RETRIVE_MASTER_COUNTRY:
				EzyTrakLogger.debug(TAG, "fetchMasterData DB_RETRIVE_MASTER_COUNTRY");
				taskHelper.retrieveMasterCountry();
				break;
			case DBConstants.DB_RETRIVE_MASTER_ITEM_CATEGORY:
				EzyTrakLogger.debug(TAG, "fetchMasterData DB_RETRIVE_MASTER_ITEM_CATEGORY");
				taskHelper.retrieveMasterItemCategoryData();
				break;
			case DBConstants.DB_RETRIEVE_MASTER_CURRENCY_RATE:
				EzyTrakLogger.debug(TAG, "fetchMasterData DB_RETRIVE_MASTER_CURRENCY_RATE");
				taskHelper.retrieveMasterCurrencyRate();
				break;
			case DBConstants.DB_RETRIEVE_MASTER_SERVICE_MAIL_MAPPING:
				EzyTrakLogger.debug(TAG, "fetchMasterData DB_RETRIVE_MASTER_ITEM_TYPE");
				taskHelper.retrieveMasterItemTypeCategory();
				break;
			case DBConstants.DB_RETRIVE_MASTER_DOC_TYPE:
				EzyTrakLogger.debug(TAG, "fetchMasterData DB_RETRIVE_MASTER_DOC_TYPE");
				taskHelper.retrieveMasterDocTypeData();
				break;
			case DBConstants.DB_RETRIVE_MASTER_VN_LIST:
				EzyTrakLogger.debug(TAG, "fetchMasterData DB_RETRIVE_MASTER_VN_LIST");
				taskHelper.retrieveMasterVNData();
				break;
		}
	}

	@Override
	public void processBluetoothConnectivity(boolean isBluetoothConnected) {
		super.processBluetoothConnectivity(isBluetoothConnected);
		// A connection change from BaseActivity switches the input mode and rebuilds the layout
		// for the current state.
		mIsBluetoothScanning = isBluetoothConnected;
		updateVisibility();
	}

	@Override
	protected void onDestroy() {
		EzyTrakLogger.debug(TAG, "onDestroy");
		// Undoes the addRef made in onCreate under the same TAG.
		removeRef(TAG);
		super.onDestroy();
	}

	/**
	 * This method is used to update the UI based on State of the Item Ack Activity
	 * INITIAL_STATE : Initial Screen
	 * AFTER_BAG_SAVE : After the bag details are saved
	 * AFTER_ITEM_SCANNING : After item scanning
	 */
	private void updateVisibility() {
		EzyTrakLogger.debug(TAG, "UpdateVisibility mIsBluetoothScanning:" + mIsBluetoothScanning);
		switch (mItemAckState) {
			case INITIAL_STATE:
				EzyTrakLogger.debug(TAG, "updateVisibility INITIAL_STATE");
				mItemScanButton.setVisibility(View.GONE);

				mBagLabelET.removeTextChangedListener(BagLabelScanTextWatcher);
				// A visible edit button means the bag layout was applied, so the bag row width,
				// the item count, the label text and the bag row's click listener are put back.
				if(mEditBagButton.getVisibility()== View.VISIBLE)
				{
				ViewGroup.LayoutParams param = mBagInfoLL.getChildAt(0).getLayoutParams();
				param.width =LinearLayout.LayoutParams.MATCH_PARENT;
				mBagInfoLL.getChildAt(0).setLayoutParams(param);
				mBagLabelET.addTextChangedListener(BagLabelScanTextWatcher);
				mEditBagButton.setVisibility(View.GONE);
				mNoOfItemsTV.setText(getResources().getString(R.string.string_zero));
				mBagLabelET.getText().clear();
				mItemAckAdapter.notifyDataSetInvalidated();
				mBagInfoLL.setOnClickListener(null);
				}
				// Removing and then adding guarantees exactly one registration whichever branch
				// ran, since adding a watcher that is already registered would make it fire twice.
				mBagLabelET.removeTextChangedListener(BagLabelScanTextWatcher);
				mBagLabelET.addTextChangedListener(BagLabelScanTextWatcher);
				// Bluetooth mode makes the label field editable and focused and shows the manual
				// entry button at weight 1.8; camera mode disables the field and shows the scan
				// button at weight 1.5. The item row is hidden in both.
				if(mIsBluetoothScanning) {
					mItemScanLL.setVisibility(View.GONE);
					mItemAckButtonLL.setVisibility(View.VISIBLE);
					mBagLabelET.setEnabled(true);
					mBagLabelET.requestFocus();
					LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.8f);
					mBagLabelET.setLayoutParams(newParams);
					mBagManualEntryBtn.setVisibility(View.VISIBLE);		
					mBagScanButton.setVisibility(View.GONE);
				}
				else {
					mItemScanLL.setVisibility(View.GONE);
					mItemAckButtonLL.setVisibility(View.VISIBLE);
					mBagLabelET.setEnabled(false);
					LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);
					mBagLabelET.setLayoutParams(newParams);
					mBagManualEntryBtn.setVisibility(View.GONE);	
					mBagScanButton.setVisibility(View.VISIBLE);
				}
				break;

			case AFTER_BAG_SAVE:
				EzyTrakLogger.debug(TAG, "updateVisibility AFTER_BAG_SAVE ");
				// The bag layout also decides whether items come in by text field or by camera
				// button.
				showBagDetailsLayout();
				break;
			case AFTER_ITEM_SCANNING:
				EzyTrakLogger.debug(TAG, "updateVisibility AFTER_ITEM_SCANNING");
				// Redraws the list and the count after scanned items were added.
				showItemList();
				break;
		}
	}



	public boolean isMismatchItemsArePresent(){
		EzyTrakLogger.debug(TAG, "isMismatchItemsArePresent start");
		for(InboundItemModel itemModel : mItemAckList)
		{
			// Any single flagged item is enough to return true.
			if(itemModel.isConflictedItem())
				return true;
		}
		EzyTrakLogger.debug(TAG, "isMismatchItemsArePresent no mismatch conflict end");
		return false;
	}

    public void clearData(){
        EzyTrakLogger.debug(TAG, "Clear data");
        // The list is cleared in place so the adapter sees the change; the reset to INITIAL_STATE
        // restores the bag entry layout.
        mBagDetails = new InboundBagModel();
        mItemAckList.clear();
        mItemAckState = INITIAL_STATE;
        updateVisibility();
    }

    /** This is the method use to compare the desc code with master item categories list and return code.
     * @param categoryDesc  :- desc of the item category
     * @return  code for the item category
     */
    public String getItemCategoryByDesc(String categoryDesc)
    {
        EzyTrakLogger.debug(TAG, "getItemCategoryByDesc for category desc: "+categoryDesc);
        // A description equal to "R", in any case, returns "R" without consulting the master list.
        // A null description matches nothing and returns null.
        if(categoryDesc != null && categoryDesc.toLowerCase().equalsIgnoreCase("R"))
        {
            return ("R");
        }
        else
        {
            // Searches the per-bag category list in the intent model by description, ignoring
            // case, and returns the first match's code; no list or no match gives null.
            if(mItemAckIntentModel != null && mItemAckIntentModel.getMasterItemCategoryList() != null) {
                for (MasterItemCategory itemCategory : mItemAckIntentModel.getMasterItemCategoryList()) {
                    if (itemCategory.getItemCategoryDesc().equalsIgnoreCase(categoryDesc)) {
						EzyTrakLogger.debug(TAG, "getItemCategoryByDesc itemcategory code found to be:" +itemCategory.getItemCategoryCode());
                        return itemCategory.getItemCategoryCode();
                    }
                }
				EzyTrakLogger.debug(TAG, "getItemCategoryByDesc master list does not conatin this desc");
            }
            else
            {
				EzyTrakLogger.debug(TAG, "getItemCategoryByDesc not found as either of master item category list or the intent model is null");
            }

        }
        return null;
    }

    /** This is the method use get item type code by desc.
     * @param ItemType  :- desc of the item type
     * @return  code for item type
     */
    public String getItemTypeCodeByDesc(String ItemType)
    {
        EzyTrakLogger.debug(TAG, "getItemTypeCodeByDesc for item type desc: "+ItemType);
        // Same lookup over the per-bag item type list; a null description matches nothing and
        // returns null.
        if(mItemAckIntentModel != null && mItemAckIntentModel.getMasterItemTypeList() != null)
        {
            for(MasterItemType itemCategory : mItemAckIntentModel.getMasterItemTypeList())
            {
                if(itemCategory.getItemTypeDesc().equalsIgnoreCase(ItemType))
                {
                    EzyTrakLogger.debug(TAG, "getItemTypeCodeByDesc item type code found to be:"+ itemCategory.getItemTypeCode());
                    return itemCategory.getItemTypeCode();
                }
            }
			EzyTrakLogger.debug(TAG, "getItemTypeCodeByDesc master list does not contains this desc");
        }
        else
        {
			EzyTrakLogger.debug(TAG, "getItemTypeCodeByDesc not found as either of master item type list or the intent model is null");
        }

        return null;
    }

    /** This is the method use get Doc type code by desc.
     * @param docTypeDesc  :- desc of the doc type
     * @return  code for doc type
     */
    public String getDocTypeCodeByDesc(String docTypeDesc)
    {
        EzyTrakLogger.debug(TAG, "getDocTypeCodeByDesc for item type desc: "+docTypeDesc);
        // Same lookup over the doc type list loaded in the master data chain.
        if(mItemAckIntentModel != null && mItemAckIntentModel.getMasterDocTypeList() != null) {
            for(MasterDocType docType : mItemAckIntentModel.getMasterDocTypeList())
            {
                if(docType.getDocTypeDesc().equalsIgnoreCase(docTypeDesc))
                {
                    EzyTrakLogger.debug(TAG, "getDocTypeCodeByDesc item doc type code found to be:" +docType.getDocTypeCode());
                    return docType.getDocTypeCode();
                }
            }
			EzyTrakLogger.debug(TAG, "getDocTypeCodeByDesc master list does not contains this desc");
        }
        else
        {
			EzyTrakLogger.debug(TAG, "getDocTypeCodeByDesc not found as either of master doc type list or the intent model is null");
        }
        return null;
    }

    /** This is the method use get destination country type code by desc.
     * @param masterCountryDesc  :- desc of the destination country
     * @return  code for destination country
     */
    public String getDestinationCountryCodeByDesc(String masterCountryDesc)
    {
        EzyTrakLogger.debug(TAG, "getDestinationCountryCodeByDesc for item type desc: "+masterCountryDesc);
        if(mItemAckIntentModel != null && mItemAckIntentModel.getMasterCountryList() != null) {
            for(MasterCountry masterCountry : mItemAckIntentModel.getMasterCountryList())
            {
                // A country matches by description or by code. Example: if the value is already a
                // country's code, that same code comes back, so converting a value twice is
                // harmless.
                if(masterCountry.getMasterCountryDescription().equalsIgnoreCase(masterCountryDesc) || (masterCountry.getMasterCountryCode()!= null && masterCountry.getMasterCountryCode().equalsIgnoreCase(masterCountryDesc)))
                {
                    EzyTrakLogger.debug(TAG, "getDestinationCountryCodeByDesc item type code found to be:" +masterCountry.getMasterCountryCode());
                    return masterCountry.getMasterCountryCode();
                }
            }
			EzyTrakLogger.debug(TAG, "getDestinationCountryCodeByDesc master list does not contains this desc");
        }
        else
        {
			EzyTrakLogger.debug(TAG, "getDestinationCountryCodeByDesc not found as either of master item type list or the intent model is null");
        }
        return null;
    }

	/** This is the method used to check where destination country is selected for category A or M.
	 */
	public boolean isDestinationCountrySelectedForAorM()
	{
		// Only the exact, case-sensitive categories "A" and "M" need a country, and a blank or
		// whitespace-only country counts as missing. An empty list or any other category gives
		// true.
		if(mItemAckList != null && mItemAckList.size() > 0) {
			for (InboundItemModel inboundItemModel : mItemAckList) {
				if (inboundItemModel.getItemCategory() != null && (inboundItemModel.getItemCategory().equals("A") || inboundItemModel.getItemCategory().equals("M")) && (inboundItemModel.getDestinationCountry() == null || inboundItemModel.getDestinationCountry().trim().length() == 0)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Called through onDataChangedListener with a set of items. The set is copied into a list,
	 * appended (only when a bag is loaded), the tracking field is cleared and the count is
	 * redrawn; an empty set only clears the field.
	 */
	public void onDataChanged(Set<InboundItemModel> itemsSet) {
		if (itemsSet != null && itemsSet.size() > 0) {
			EzyTrakLogger.debug(TAG, "inside onDataChanged ,itemList size:-" + itemsSet.size());
			ArrayList<InboundItemModel> scannedItemList = new ArrayList<InboundItemModel>();
			scannedItemList.addAll(itemsSet);
			updateItemDetails(scannedItemList);
			mTrackingNumberET.setText(getResources().getString(R.string.empty));
			showItemList();
		}
		else {
			EzyTrakLogger.debug(TAG, "Item scanned list is empty");
			mTrackingNumberET.setText(getResources().getString(R.string.empty));
		}
	}

    TextWatcher itemScanTextWatcher = new TextWatcher()
    {
        public void beforeTextChanged(CharSequence s, int start,
                int count, int after)
        {
        }

        public void onTextChanged(CharSequence s, int start,
                int before, int count) {
            EzyTrakLogger.debug(TAG, "Item  onTextChanged Count ::" + count + "start :: " + start + " before :: " + before);
 			// Unlike the bag watcher, this has no Bluetooth check. It uses the same trigger (a
 			// trailing newline or a multi-character insert), which manual entry meets by appending
 			// "\n".
 			if (s.length() > 0 && s.subSequence(s.length() - 1, s.length()).toString().equalsIgnoreCase("\n")
                            ||
                            count > 1) {
                        EzyTrakLogger
                                        .debug(TAG,
                                                "Item Character : " + s.toString()
                                                        + " : Count : " + count);
					if (mTrackingNumberET.getText().toString() != null
							&& mTrackingNumberET.getText().toString().trim().length() > 0) {
                  		Log.d(TAG,
                                        "Item Number Scanned :"
                                                + mTrackingNumberET.getText().toString().trim());
                  			// The value is read and the field cleared before the helper runs; the
                  			// re-entrant call with empty text meets no trigger. The helper gets
                  			// the live list and the damage checkbox.
                  			String scannedItem = mTrackingNumberET.getText().toString().trim();
                  	        mTrackingNumberET.setText(getResources().getString(R.string.empty));
							mBarcodeHelper.handleScanScenarios(scannedItem,true,mItemAckList,mDamageCB,false);
                         }
                        else
                        {
						mTrackingNumberET.setText(getResources().getString(R.string.empty));
                        }
                         // Check-digit validation is switched back on after every processed item
                         // entry.
                         if(mBarcodeHelper.isCheckDigitEnabled == false)
                         {
                         	mBarcodeHelper.isCheckDigitEnabled = true;
                       	 }
			}

        }

        public void afterTextChanged(Editable s)
        {

        }

    };
}
