/*
 * Builds the check-in screen where a courier collects item and bag barcodes into one list, shown
 * through CheckInAdapter under a header with the input field and item/bag counts. Codes arrive
 * three ways: a Bluetooth scanner typing into the header field and caught by
 * itemBagScanTextWatcher, the manual entry dialog, or CheckInScanActivity returning a batch. For
 * typed or entered codes, CheckInBarcodeHelper validates them and fetches details, whose response
 * comes back through dataReceived (operation 1002), and it reports accepted entries through
 * onValidItemBagScanned. Submit marks missing entries and sends the list; the reply (operation
 * 1003) either flags mismatch or conflict entries, shows a server error, or clears the screen. The
 * helper's isAlertShown flag is shared state: while it is true, scanner input is thrown away, so
 * every path that starts a lookup or opens a dialog sets or clears it.
 */
package com.garverio.ezytrak.checkin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.checkin.adapter.CheckInAdapter;
import com.garverio.ezytrak.checkin.barcode.CheckInScanActivity;
import com.garverio.ezytrak.checkin.barcodehelper.CheckInBarcodeHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.CheckInItemBagResponseModel;
import com.garverio.ezytrak.model.CheckInItemOrBagModel;
import com.garverio.ezytrak.model.CheckInUpdateDetailsResponse;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, network and data listener, and as the helper's callback target for
 * accepted scans and for mismatch or conflict numbers.
 */
public class CheckInItemBagActivity extends BaseActivity implements
        View.OnClickListener, DataReceivedListener,
		NetworkStateChangeListener,
		CheckInBarcodeHelper.ValidBarCodeScannedListener,
		CheckInBarcodeHelper.MismatchConflictListener {

	/**
	 * Used as the log tag and as the key passed to addRef in onCreate and to removeRef in
	 * onDestroy.
	 */
	private String TAG = CheckInItemBagActivity.class.getSimpleName();

	private TextView mCourierUseridTV;
	private LinearLayout mRouteLL;
	private TextView mDayDateTextView;
	private ListView mScannedNumbersLv;
	private LinearLayout mSubmitBtnLL;
	private LinearLayout mCancelLL;
	private Button mCancelBtn;
	private Button mSubmitBtn;

	/**
	 * Inflated apart from the activity layout and added as the ListView header, so its views are
	 * found through this view rather than the activity.
	 */
	private View mHeaderView;
	public CheckInAdapter mCheckInAdapter;
	private ImageView mSummaryIV;
	private EditText mBagOrItemNoET;
	private Button mBagOrItemNoScanBtn;
	private TextView mTotalBagScannedCountTv;
	private TextView mTotalItemScannedCountTv;
	private ImageView mManualEnterBagOrItemNoIV;
	private TextView mTitleTv;
	/**
	 * Request code for the camera scan activity; onActivityResult only acts on results carrying
	 * this code.
	 */
	private final int CHECK_IN_SCAN_ITEM_BAG = 102;
	
	/**
	 * Recreated by resetAllView, so a reset also drops any isAlertShown value left from an earlier
	 * lookup.
	 */
	private CheckInBarcodeHelper mBarcodeHelper;
	/**
	 * The adapter is built with this instance and each change is followed only by
	 * notifyDataSetChanged, so the code edits it in place (clear, add, remove) rather than
	 * replacing it.
	 */
	private List<CheckInItemOrBagModel> mCheckInItemOrBagModelList;
	private LinearLayout mCourierRouteTplayout;
	private String mCheckInType;
	
	
	/**
	 * Request codes passed through showAlertMessage to onPositiveButtonClicked: CANCEL_CLICKED
	 * resets the screen and BACK_PRESSED closes it.
	 */
	private final int CANCEL_CLICKED = 1;
	private final int BACK_PRESSED = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EzyTrakLogger.debug(TAG, "inside onCreate()");
		addRef(TAG, this);
		// The layout must be set before initComponents, whose findViewById calls would otherwise
		// find nothing.
		setContentView(R.layout.activity_check_in);
		initComponents();
		
	}

	private void initComponents() {

		EzyTrakLogger.debug(TAG, "inside initComponents()");
		// The network state is read once here to colour the bar; later changes arrive through
		// onNetworkChange.
		boolean nwStatus = isDeviceOnline(this);
		updateTopNavBar(nwStatus);

		// When no login model is stored, the courier id text and the route parent reference are
		// left unset.
		LoginModel loginModel = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue(
						"Login_Model_Prefs");
		
		mCourierUseridTV = (TextView) findViewById(R.id.courierUseridTV);
		mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
		
		if(loginModel != null){
			mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
		}
		
		// The route row is hidden on this screen whether or not a login model was found.
		mRouteLL.setVisibility(View.INVISIBLE);
		mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		
		mScannedNumbersLv = (ListView) findViewById(R.id.scannedNumbersLv);
		mSubmitBtnLL = (LinearLayout) findViewById(R.id.submitBtnLL);
		mSubmitBtn = (Button) findViewById(R.id.submitBtn);
		mCancelLL = (LinearLayout) findViewById(R.id.cancelLL);
		mCancelBtn = (Button) findViewById(R.id.cancelBtn);
		
		mHeaderView = getLayoutInflater().inflate(R.layout.check_in_bag_item_scanning, null);		
		/*--------header component-------*/
		mBagOrItemNoET = (EditText) mHeaderView.findViewById(R.id.bagOrItemNoET);
		mBagOrItemNoScanBtn = (Button) mHeaderView.findViewById(R.id.bagOrItemNoScanBtn);
		mManualEnterBagOrItemNoIV = (ImageView) mHeaderView.findViewById(R.id.manualEnterBagOrItemNoIV);
		mTotalBagScannedCountTv = (TextView) mHeaderView.findViewById(R.id.totalBagCountTv);
		mTotalItemScannedCountTv = (TextView) mHeaderView.findViewById(R.id.totalItemCountTv);
		mSummaryIV = (ImageView) mHeaderView.findViewById(R.id.summaryIV);
		
		mManualEnterBagOrItemNoIV.setOnClickListener(this);
		mBagOrItemNoScanBtn.setOnClickListener(this);
		mSummaryIV.setOnClickListener(this);
		mSubmitBtnLL.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
		mCancelLL.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		
		// The header is added before setAdapter, which ListView on older platform versions
		// requires.
		mScannedNumbersLv.addHeaderView(mHeaderView);
		mCheckInItemOrBagModelList = new ArrayList<CheckInItemOrBagModel>();
		mCheckInAdapter = new CheckInAdapter(this, mCheckInItemOrBagModelList);
		mScannedNumbersLv.setAdapter(mCheckInAdapter);
		
        /*--------call UI reset method-------*/
		resetAllView();
		// Picks the input mode: the scanner field when Bluetooth is up, otherwise the camera scan
		// button.
		setBagItemScanVisibility();
	}
	
	private void resetAllView() {
		// Clears the list and counts and starts a fresh helper; called at start, after a confirmed
		// cancel and after a successful submit.
		EzyTrakLogger.debug(TAG, "inside resetAllView()");
		mCheckInItemOrBagModelList.clear();
		mCheckInAdapter.notifyDataSetChanged();
		mBarcodeHelper = new CheckInBarcodeHelper(this);
		mBagOrItemNoET.setText(getResources().getString(R.string.empty));
		mTotalBagScannedCountTv.setText(getResources().getString(R.string.string_zero));
		mTotalItemScannedCountTv.setText(getResources().getString(R.string.string_zero));
	}


	@Override
	public void processBluetoothConnectivity(boolean isBluetoothConnected) {

		super.processBluetoothConnectivity(isBluetoothConnected);
		EzyTrakLogger.debug(TAG, "inside processBluetoothConnectivity()");
		// Re-runs the input mode choice whenever the scanner connects or disconnects.
		setBagItemScanVisibility();
	}

	/*
	 * Adding title to navbar.
	 */
	private void updateTopNavBar(boolean nwStatus) {
		// Online the bar uses the blue colour and button selector; offline it uses the offline
		// header drawable and selector.
		EzyTrakLogger.debug(TAG, "inside updateTopNavBar()");
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// show custom view and home-as-up
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(
				R.id.topNavBarTitleTV);

		mTitleTv.setText(getResources().getString(R.string.check_in_bag_item_title));
		// Tapping the title finishes the activity directly, with no confirmation, unlike
		// onBackPressed.
		mTitleTv.setOnClickListener(this);
		if (nwStatus) {
			getSupportActionBar()
					.setBackgroundDrawable(
							new ColorDrawable(getResources().getColor(
									R.color.generic_blue_color)));
			
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
		} else {
			getSupportActionBar().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
		}
	}

	/**
	 * Notifications need no handling on this screen.
	 */
	@Override
	public void processNotification(int requestID,
			NotificationPayloadRequestModel mPayloadRequestModel) {

	}

	@Override
	public void onNetworkChange(boolean status) {
		super.onNetworkChange(status);
		EzyTrakLogger.debug(TAG, "inside onNetworkChange()");
		// Recolours the bar to match the new network state.
		updateTopNavBar(status);
	}

	@Override
	public void onClick(View v) {

		// The layout wrapper and the button inside it map to the same action, so either tap target
		// works.
		int id = v.getId();
		switch (id) {
		case R.id.cancelLL:
		case R.id.cancelBtn:
			onCancelClicked();
			break;
			
        case R.id.submitBtnLL:
		case R.id.submitBtn:
			onSubmitClicked();
            break;

		case R.id.summaryIV:
			showSummaryScreen();
			break;
			
		case R.id.bagOrItemNoScanBtn:
			onScanItemBagClicked();
			break;
			
			case R.id.topNavBarTitleTV:
				finish();
				break;
			case R.id.manualEnterBagOrItemNoIV:
				showManualEntryDialog();
				break;
			default:
				break;
		}		
	}

    
	private void onSubmitClicked() {
		// An empty list gets an alert, and a list the helper reports as holding mismatch or
		// conflict entries gets a toast. Otherwise the helper marks missing entries, the rows
		// refresh, and the list is sent; the CheckInUpdateDetailsResponse that comes back is
		// handled by the 1003 branch of dataReceived.
		EzyTrakLogger.debug(TAG, "inside onSubmitClicked()");
		
		if(mCheckInItemOrBagModelList != null && !mCheckInItemOrBagModelList.isEmpty()){
			if(!mBarcodeHelper.isMismatchConflictItemBagFound(mCheckInItemOrBagModelList)){
				
				/*--------set the missing item or bag status-------*/
				mBarcodeHelper.setMissingItemBag(mCheckInItemOrBagModelList);
				mCheckInAdapter.notifyDataSetChanged();
								
				/*--------update details to server-------*/
				mBarcodeHelper.UpdateCheckInDetails(mCheckInItemOrBagModelList);
			}else{
				Toast.makeText(this, getResources().getString(R.string.plz_take_action_to_proceed), Toast.LENGTH_LONG).show();
			}
		}else{
			/*--------if no items scanned and pressed on submit-------*/
			showAlertMessage(getResources().getString(R.string.empty), 
					getResources().getString(R.string.no_item_bag_scanned_msg), 
					getResources().getString(R.string.ok));
		}
		
	}
	
	
	private void showSummaryScreen(){
		// Passes the whole list to the summary screen under the bundle_data key; the Serializable
		// cast works because the list is an ArrayList.
		if(mCheckInItemOrBagModelList != null && !mCheckInItemOrBagModelList.isEmpty()){
			EzyTrakLogger.debug(TAG, "inside showSummaryScreen()");
			Intent intent = new Intent(this, CheckInSummaryActivity.class);
			Bundle bundle = new Bundle();  
			bundle.putSerializable("bundle_data", (Serializable) mCheckInItemOrBagModelList);
			intent.putExtra("check_in_screen_title", getString(R.string.check_in_bag_item_summary_title));
			intent.putExtras(bundle);
			startActivity(intent);
		}else{
			Toast.makeText(this, getString(R.string.no_summary_available), Toast.LENGTH_LONG).show();
		}
	}
	
	private void onScanItemBagClicked() {
		// Starts the camera scanner in multi-scan mode for items or bags and passes the current
		// list under bundle_data; the result comes back with CHECK_IN_SCAN_ITEM_BAG.
		EzyTrakLogger.debug(TAG, "inside onScanItemBagClicked()");
		Intent intent = new Intent(this, CheckInScanActivity.class);
		Bundle bundle = new Bundle();  
		intent.putExtra("intent_multi_scan", true);
		intent.putExtra("bag_or_item", true);
		bundle.putSerializable("bundle_data", (Serializable) mCheckInItemOrBagModelList);
		intent.putExtras(bundle);
		startActivityForResult(intent, CHECK_IN_SCAN_ITEM_BAG);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EzyTrakLogger.debug(TAG, "inside onActivityResult()");
        // Only a successful result for this request with data is used, and the extras are read
        // without a null check.
        if (requestCode == CHECK_IN_SCAN_ITEM_BAG && resultCode == RESULT_OK && data != null) {
    		List<CheckInItemOrBagModel> recentScannedList = (List<CheckInItemOrBagModel>) data.getExtras().getSerializable("bundle_data");
    		if(recentScannedList != null){
    			// Returned entries are appended after the current ones as they are; for example, 3
    			// rows plus 2 returned gives 5 rows, and then the counts are recomputed.
    			getUpdatedItemBagList(recentScannedList);
    			mCheckInAdapter.notifyDataSetChanged();
    			
    			EzyTrakLogger.debug(TAG, "onActivityResult CHECK_IN_SCAN_ITEM_BAG mCheckInItemOrBagModelList="+mCheckInItemOrBagModelList.toString());
    			
    			setScannedItemBagCount();
    		}
        }
    }
	
	private List<CheckInItemOrBagModel> getUpdatedItemBagList(List<CheckInItemOrBagModel> recentScannedItemBagList){
		// Appends each returned entry in order and returns the same shared list instance, not a
		// new one.
		EzyTrakLogger.debug(TAG, "inside getUpdatedItemBagList()");
		for(int i=0; i<recentScannedItemBagList.size(); i++){
			CheckInItemOrBagModel checkInItemOrBagModel = recentScannedItemBagList.get(i);
			mCheckInItemOrBagModelList.add(checkInItemOrBagModel);
		}
		return mCheckInItemOrBagModelList;
	}
	
	private void setBagItemScanVisibility(){
		// With a scanner connected, the field is enabled and focused to receive keystrokes, the
		// camera button is hidden, and manual entry is offered. The watcher is removed before
		// being added so repeated calls do not attach it twice, which would handle each scan
		// twice.
		EzyTrakLogger.debug(TAG, "inside setBagItemScanVisibility()");
		if(EzyTrakUtils.getBluetoothStatus()){
				mBagOrItemNoET.setEnabled(true);
				mBagOrItemNoET.requestFocus();
				mBagOrItemNoScanBtn.setVisibility(View.GONE);
				mManualEnterBagOrItemNoIV.setVisibility(View.VISIBLE);
				mBagOrItemNoET.removeTextChangedListener(itemBagScanTextWatcher);
				mBagOrItemNoET.addTextChangedListener(itemBagScanTextWatcher);
		}else{
				mBagOrItemNoET.setEnabled(false);
				mBagOrItemNoScanBtn.setVisibility(View.VISIBLE);
				mManualEnterBagOrItemNoIV.setVisibility(View.GONE);
				mBagOrItemNoET.removeTextChangedListener(itemBagScanTextWatcher);
		}
	}
	
	/*-----------for bluetooth scan--------*/
    public TextWatcher itemBagScanTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        	// Treats input as a finished code when Bluetooth is up and either the text ends in a
        	// newline or one change inserted more than one character. Since && binds tighter than
        	// ||, a scanner sending "ABC" then a newline key by key fires on the newline. A single
        	// change inserting "ABC" fires with count 3, and a lone typed "A" waits.
        	EzyTrakLogger.debug(TAG, "inside itemBagScanTextWatcher onTextChanged()");
        	EzyTrakLogger.debug(TAG, "itemOrBag scan " + " Count ::" + count + "start :: " + start + " before :: " + before);
        	if (EzyTrakUtils.getBluetoothStatus() && (s.length() > 0
                    && s.subSequence(s.length() - 1, s.length()).toString()
                            .equalsIgnoreCase("\n") || count > 1)) {
                EzyTrakLogger.debug(TAG, "itemOrBag scan Character : " + s.toString() + " : Count : " + count );
                
                // The trimmed text drops the scanner's trailing newline before validation.
                if (mBagOrItemNoET.getText().toString() != null
                        && mBagOrItemNoET.getText().toString().trim().length() > 0) 
                {
                    // While isAlertShown is true, meaning a lookup or dialog is pending, the
                    // scanned text is discarded and the field cleared.
                    if (!mBarcodeHelper.isAlertShown
                            && mBarcodeHelper.isValidItemOrBag(mBagOrItemNoET.getText().toString().trim()))
                    {
                        String barcodeID = mBagOrItemNoET.getText().toString().trim();
                        EzyTrakLogger.debug(TAG, "itemOrBag Scanned :"+ barcodeID);
                        
                        // A code already in the list is not fetched again; the field is simply
                        // cleared.
                        boolean alreadyScanned = mBarcodeHelper.isItemOrBagAlreadyScanned(barcodeID, mCheckInItemOrBagModelList);
                        if(!alreadyScanned){
                            // The flag is set before the lookup so further scans are ignored until
                            // onValidItemBagScanned clears it.
                            mBarcodeHelper.isAlertShown = true;
                            mBarcodeHelper.getBagOrItemDetails(barcodeID);
                        }
                        mBagOrItemNoET.setText(getResources().getString(R.string.empty));
                    } else {
                    	mBagOrItemNoET.setText(getResources().getString(R.string.empty));
                    }
                } else {
                	mBagOrItemNoET.setText(getResources().getString(R.string.empty));
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

	


	@Override
	public void dataReceived(ResultDTO dto) {

		// Results are ignored when the activity is finishing, so no dialog is opened on a closing
		// window.
		if (dto != null && !isFinishing()) {
			EzyTrakLogger.debug(TAG, "dataReceived called");
			switch (dto.getRequestOperationCode()) {
			// Operation 1002 carries item or bag details, which are handed to the helper for
			// validation.
			case 1002:
				Bundle itemBagBundle = dto.getBundle();
				CheckInItemBagResponseModel checkInItemBagResponseModel = null;
				if(itemBagBundle != null){
					checkInItemBagResponseModel = (CheckInItemBagResponseModel)itemBagBundle.getSerializable("result_data");
					if(checkInItemBagResponseModel != null){
						EzyTrakLogger.debug(TAG, "itemBag Response is "+checkInItemBagResponseModel.toString());
						mBarcodeHelper.isValidItemBag(checkInItemBagResponseModel);
					}else{
			        	// The flag stays set so scanner input is ignored while the failure alert
			        	// is shown.
			        	mBarcodeHelper.isAlertShown = true;
			        	mBarcodeHelper.showAlertMessage(getString(R.string.empty), 
								getString(R.string.failed_to_fetched_bag_item_details), 
								getString(R.string.ok_btn_txt));
						EzyTrakLogger.debug(TAG, "checkInItemBagResponseModel is null");
					}
				}else{
					// Only logged; no alert is shown and the helper's flag is left as it was.
					EzyTrakLogger.debug(TAG, "itemBagBundle is null");
				}
				
					break;
					
			// Operation 1003 carries the submit reply; a missing bundle or model is only logged.
			case 1003:
				Bundle updateResponseBundle = dto.getBundle();
				CheckInUpdateDetailsResponse checkInUpdateDetailsResponse = null;
				if(updateResponseBundle != null){
					checkInUpdateDetailsResponse = (CheckInUpdateDetailsResponse)updateResponseBundle.getSerializable("result_data");
					if(checkInUpdateDetailsResponse != null){
						EzyTrakLogger.debug(TAG, "update Response is "+checkInUpdateDetailsResponse.toString());
						onUpdateDetailsReceived(checkInUpdateDetailsResponse);
					}else{
						EzyTrakLogger.debug(TAG, "checkInUpdateDetailsResponse is null");
					}
				}else{
					EzyTrakLogger.debug(TAG, "updateResponseBundle is null");
				}
				
					break;

			}
		}

	}

	@SuppressWarnings("deprecation")
	private void onUpdateDetailsReceived(CheckInUpdateDetailsResponse checkInUpdateDetailsResponse) {
		// A nonzero status with any mismatch or conflict items or bags opens the helper's popup.
		// Any other nonzero status shows a server error, and status 0 shows success and resets.
		// For example, status 1 with no items and one bag opens the popup, and status 1 with both
		// lists null shows the error.
		EzyTrakLogger.debug(TAG, "inside onUpdateDetailsReceived()");
		if(checkInUpdateDetailsResponse != null){
		    if(checkInUpdateDetailsResponse.getStatus() != 0 && 
		    		((checkInUpdateDetailsResponse.getCheckInMismatchConflictItems() != null 
		    		&& checkInUpdateDetailsResponse.getCheckInMismatchConflictItems().size() > 0)
		    		|| (checkInUpdateDetailsResponse.getCheckInMismatchConflictBags() != null
		    		&& checkInUpdateDetailsResponse.getCheckInMismatchConflictBags().size() > 0))){
		    	
		    	/*-----get mismatch and conflict item bag------*/
		    	mBarcodeHelper.showCheckInMismatchConflictPopup(checkInUpdateDetailsResponse);
		    	
		    }else if(checkInUpdateDetailsResponse.getStatus() != 0){
		    	/*-----show error msg------*/
		    	showAlertMessage(getResources().getString(R.string.empty), 
		    			getResources().getString(R.string.server_error), 
		    			getResources().getString(R.string.ok));
		    	
		    }else{
		    	Toast.makeText(this, getResources().getString(R.string.check_in_submit_successful), Toast.LENGTH_SHORT).show();
		    	/*-----RESET UI------*/
		    	resetAllView();
		    }
		}
	}
	
	@Override
	public void onValidManifestAWBScanned() {
		//Do nothing
	}


	@Override
	public void onValidItemBagScanned(CheckInItemOrBagModel checkInItemOrBagModel) {
		// Adds the accepted entry, refreshes rows and counts, then clears isAlertShown so the
		// scanner watcher accepts the next code.
		EzyTrakLogger.debug(TAG, "inside onValidItemBagScanned()");
		mCheckInItemOrBagModelList.add(checkInItemOrBagModel);
		mCheckInAdapter.notifyDataSetChanged();
		setScannedItemBagCount();
		mBarcodeHelper.isAlertShown = false;
		
	}
	
	@Override
	public void onMismatchConflictItemBagReceived(
			List<String> mMisMatchConflictItemBagList) {
		// Each returned number flags the first list entry whose number matches exactly
		// (String.equals); later duplicates stay unflagged and unknown numbers are ignored. For
		// example, a list A, B, C given [B, X] flags only B. A null or empty list changes nothing.
		EzyTrakLogger.debug(TAG, "inside onMismatchConflictItemBagReceived()");
		if(mMisMatchConflictItemBagList != null && mMisMatchConflictItemBagList.size() > 0){
			for(String itemOrBagNumber : mMisMatchConflictItemBagList){
				for(CheckInItemOrBagModel checkInItemOrBagModel : mCheckInItemOrBagModelList){
					if(checkInItemOrBagModel.getItemOrBagNumber().equals(itemOrBagNumber)){
						checkInItemOrBagModel.setMismatchConflict(true);
						break;
					}
				}
			}
			mCheckInAdapter.notifyDataSetChanged();
		}
	}
	
	public void onItemBagRemoveClick(View view) {
		// The row position comes from the clicked view's tag, which must hold an Integer for this
		// cast.
		EzyTrakLogger.debug(TAG, "inside onItemBagRemoveClick()");
		final int position = (Integer) view.getTag();

		showItemRemoveAlertMessage(getResources().getString(
				R.string.empty), 
				getResources().getString(R.string.confirm_remove_msg), 
				getResources().getString(R.string.yes), 
				getResources().getString(R.string.no),
				position);
	}
	
	@SuppressWarnings("deprecation")
	public void showItemRemoveAlertMessage(String title, String message,
			String buttonPositive, String buttonNegative, final int position) {

		// Because position is an int, remove(int) deletes by index from the list. After that the
		// counts are recomputed, and the dialog cannot be dismissed without choosing.
		if (!isFinishing()) {
			EzyTrakLogger.debug(TAG, "inside showItemRemoveAlertMessage()");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
					.setPositiveButton(buttonPositive,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									mCheckInItemOrBagModelList.remove(position);
									mCheckInAdapter.notifyDataSetChanged();
									setScannedItemBagCount();
									dialog.dismiss();
								}
							})
					.setNegativeButton(buttonNegative,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							}).setMessage(message).setTitle(title);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}
	

	private void showManualEntryDialog() {
		// The flag is set just before the dialog shows, so scanner input is ignored while it is
		// open. OK clears it and then validates: a new valid code sets it again and fetches
		// details, and a valid duplicate leaves it clear with no message. An invalid code shows an
		// alert and vibrates with the flag set. Cancel clears it.
		EzyTrakLogger.debug(TAG, "inside showManualEntryDialog()");
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);
		// Capital letters are only requested from the keyboard; the text itself is not uppercased
		// before validation.
		userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton(
						getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								EzyTrakUtils.hideKeyborad(userInput);
								EzyTrakLogger.debug(TAG, "Manual entry: ITEM_ENTERED:::"
										+ userInput.getText().toString());
								mBarcodeHelper.isAlertShown = false;
								String text = userInput.getText().toString().trim();
								if (text.length() > 0 && mBarcodeHelper.isValidItemOrBag(text)) {
									boolean alreadyScanned = mBarcodeHelper.isItemOrBagAlreadyScanned(text, mCheckInItemOrBagModelList);
									if(!alreadyScanned){
											mBarcodeHelper.isAlertShown = true;
											mBarcodeHelper.getBagOrItemDetails(text);
									}
								} else {
									EzyTrakLogger.debug(TAG, "Entered barcode not valid.");
									dialog.dismiss();
									mBarcodeHelper.isAlertShown = true;
									mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),
											getResources().getString(R.string.invalid_barcode),
											getResources().getString(R.string.ok));
									EzyTrakUtils.vibrateAlert(CheckInItemBagActivity.this);
								}
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								EzyTrakLogger.debug(TAG, "Manual entery dialog cancelled");
								mBarcodeHelper.isAlertShown = false;
								dialog.cancel();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		// Opens the soft keyboard together with the dialog so typing can start at once.
		alertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		mBarcodeHelper.isAlertShown = true;
		alertDialog.show();

	}
	
	
	/**
	 * To handle cancel button clicked
	 */
	private void onCancelClicked() {
		// A non-empty list asks for confirmation and resets through CANCEL_CLICKED; an empty list
		// only shows a no-data message.
		EzyTrakLogger.debug(TAG, "inside onCancelClicked()");
		
		if (mCheckInItemOrBagModelList != null
				&& mCheckInItemOrBagModelList.size() > 0) {
			/*-----show alert message for confirmation-----*/
			showAlertMessage("", getResources()
					.getString(R.string.confirm_cancel),
					getResources().getString(R.string.yes), getResources()
							.getString(R.string.no), CANCEL_CLICKED);
		} else {
			/*-----show alert as no data to reset-----*/
			showAlertMessage("", getResources()
					.getString(R.string.no_data_to_clear), getResources()
					.getString(R.string.ok));
		}

	}

	@SuppressWarnings("deprecation")
	private void showAlertMessage(String title, String message,
			String buttonPositive, final String buttonNegative,
			final int requestCode) {
		// The positive button passes requestCode to onPositiveButtonClicked before dismissing. A
		// negative button is added only when its text is non-null and non-empty, and the dialog
		// cannot be dismissed by touching outside.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false).setPositiveButton(buttonPositive,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							onPositiveButtonClicked(requestCode);
							dialog.dismiss();
						}
					});
			if (buttonNegative != null)
				if (!buttonNegative.isEmpty())
					builder.setNegativeButton(buttonNegative,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});
			builder.setMessage(message).setTitle(title);

			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();

		}

	}
	
	/*
	 * To handle cancel and back button actions for positive button in alert message
	 */
	private void onPositiveButtonClicked(int requestCode) {
		EzyTrakLogger.debug(TAG, "inside onPositiveButtonClicked ()");
		EzyTrakLogger.debug(TAG, "requestCode =" + requestCode);
		// Any code other than CANCEL_CLICKED or BACK_PRESSED does nothing.
		switch (requestCode) {
		case CANCEL_CLICKED:
			resetAllView();
			break;
		case BACK_PRESSED:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	private void setScannedItemBagCount(){
		EzyTrakLogger.debug(TAG, "inside setScannedItemBagCount()");
		// The helper returns the counts as "items-bags"; for example "3-2" shows 3 items and 2
		// bags. The string needs at least one hyphen, or index 1 does not exist.
		String itemBagCount = mBarcodeHelper.getItemBagScannedCount(mCheckInItemOrBagModelList);
		String[] itemBagCountArr = itemBagCount.split("-");
		mTotalItemScannedCountTv.setText(itemBagCountArr[0]);
		mTotalBagScannedCountTv.setText(itemBagCountArr[1]);
	}

	@Override
	protected void onDestroy() {
		EzyTrakLogger.debug(TAG, "inside onDestroy()");
		// Undoes the addRef made in onCreate before the base class tears down.
		removeRef(TAG);
		super.onDestroy();
		
	}
	
    @Override
    public void onBackPressed() {
        EzyTrakLogger.debug(TAG, "inside onBackPressed()");
        // With entries in the list, leaving needs confirmation and closes through BACK_PRESSED;
        // with none it closes at once.
        if (mCheckInItemOrBagModelList != null
                && !mCheckInItemOrBagModelList.isEmpty()) {
            showAlertMessage(getResources().getString(
                    R.string.empty), getResources()
                    .getString(R.string.back_confirm_message), getResources()
                    .getString(R.string.yes), getResources()
                    .getString(R.string.no), BACK_PRESSED);
        } else {
            finish();
        }
    }
	

}
