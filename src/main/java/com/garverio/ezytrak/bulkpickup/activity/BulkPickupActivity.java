/*
 * Shows the bulk pickup jobs in three tabs (not started, in progress, completed), loads each list
 * from the local database, and launches the scanners, manual job entry and job listing screens.
 * Loading runs as a chain. Each task helper is given this activity as its listener. Each reply
 * reaches dataReceived, which fills its list, refreshes the tab count and adapter, then requests
 * the next status. After the completed list arrives, the last tab and scroll position saved in
 * shared preferences are restored. Preference flags written elsewhere are checked in onRestart to
 * decide whether the whole chain is run again.
 */
package com.garverio.ezytrak.bulkpickup.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkpickup.adapter.CompletedAdapter;
import com.garverio.ezytrak.bulkpickup.adapter.InProgressAdapter;
import com.garverio.ezytrak.bulkpickup.adapter.NotStartedAdapter;
import com.garverio.ezytrak.bulkpickup.barcode.BulkPickupScanActivity;
import com.garverio.ezytrak.bulkpickup.barcode.MultiScanActivity;
import com.garverio.ezytrak.bulkpickup.taskHelper.CompletedTaskHelper;
import com.garverio.ezytrak.bulkpickup.taskHelper.InProgressTaskHelper;
import com.garverio.ezytrak.bulkpickup.taskHelper.NotStartedTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.CompletedPickupModel;
import com.garverio.ezytrak.model.InProgressPickupModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.NotStartedPickupModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Set;

/**
 *	the BulkPickupActivity class is to show all the jobs related to The Bulk Pickup
 *	and to Handle all the ListView UI of all jobs.
 * 
 */
public class BulkPickupActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener{

	/**
	 * Application context, not this activity; updateTabStyle uses it to resolve tab text styles
	 * and colours.
	 */
	private Context mContext;
	private TextView mCourierUseridTV,mRoute_idTV,mTitleTv,mDayDateTextView ;
	private ListView mNotStartedListView,mInProgressListView,mCompletedListView;
	private LoginModel mLoginModel;
	private NotStartedAdapter mNotStartedAdapter;
	private InProgressAdapter mInProgressAdapter;
	private CompletedAdapter mCompletedAdapter;
	/**
	 * Log tag; onResume also uses it as the key under which this instance is stored in the base
	 * class map.
	 */
	private final String TAG = BulkPickupActivity.class.getSimpleName();
	private TabHost tabHost;
	private TabHost.TabSpec tabNotStarted,tabInProgress,tabCompleted;
	private View tabNotStartedView,tabInProgressView,tabCompletedView;
	private LinearLayout llBtnAddJobs,llBtnScan,llAddJobsHeader,llSpinnerScan;
	private LinearLayout mRoute_LL,mCourier_route_toplayout;
	private Spinner scanSpinner;
	private ProgressBar spinner;
	private TextView tvNotStarted,tvInProgress,tvCompleted;
	/**
	 * Spinner positions of the scan menu: position 1 opens the single scanner, position 2 the
	 * multi scanner, and position 0 matches neither.
	 */
	private final int SINGLE = 1;
	private final int MATRIX = 2;
	/**
	 * Each list starts empty so that initComponents can show a count of 0 before the database
	 * replies; dataReceived replaces the list with whatever the reply holds, which may be null.
	 */
	private ArrayList<NotStartedPickupModel> mNotStartedPickupModels = new ArrayList<NotStartedPickupModel>();
	private ArrayList<InProgressPickupModel> mInProgressPickupModels = new ArrayList<InProgressPickupModel>();
	private ArrayList<CompletedPickupModel> mCompletedPickupModels = new ArrayList<CompletedPickupModel>();

    /**
     * Outstanding parcel total, computed as quantity minus collected; the not-started and
     * in-progress results are added to it, never assigned.
     */
    private int mParcelsToCollect = 0;

	/**
	 * Set in onCreate before initComponents runs, which needs it for the auto-accept set and the
	 * saved tab and position.
	 */
	private EzyTrakSharedPreferences preferences = null;

	/**
	 * Called when the activity is first created.
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		EzyTrakLogger.debug(TAG,"onCreate()");
		EzyTrakLogger.debug(TAG,"Low Device Memory["+EzyTrakUtils.isAppInLowMemory(getApplicationContext())+"]");

		// Any exception during setup is logged only, so the screen may be left partly wired; later
		// methods do not re-check the views for null.
		try{
			mContext = EzyTrakApplication.getContext();
			preferences = EzyTrakSharedPreferences.getSharedPreferencesWrapper(BulkPickupActivity.this);
			setContentView(R.layout.activity_bulkpickup);

			initComponents();
		}catch(Exception ex){
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
	}

    /**
     * Called when an activity you launched exits, giving you the requestCode you started it with,
     * the resultCode it returned, and any additional data from it.
     *
     * @param requestCode The integer request code originally supplied to startActivityForResult(),
     * 					  allowing you to identify who this result came from.
     * @param resultCode The integer result code returned by the child activity through its setResult().
     * @param data An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 4 is the single scanner started by openSingleScanner and 8 is the multi
		// scanner; manual add (7) and job listing (5) results are ignored here.
		super.onActivityResult(requestCode, resultCode, data);

		// Re-enable the scan button once a scanner returns
		if(requestCode == 4 || requestCode == 8){
			// The tap handler disables the scan button before opening the single scanner, so this
			// is one of the two places, with onRestart, that enable it again.
			llBtnScan.setEnabled(true);
		}
	}

	/**
	 * This will be the receiver of Server response Notification message.
	 * Based on the response Notification from the server, Process the data accordingly.
	 * 
	 *@param requestID received from Server
	 *@param mPayloadRequestModel received from Server
	 */

	@Override
	public void processNotification(int requestID,NotificationPayloadRequestModel mPayloadRequestModel) {
		EzyTrakLogger.debug(TAG,"processNotification():"+mPayloadRequestModel);
		// Only request ID 130 is acted on; it restarts the full load chain from the not-started
		// list, and every other notification is only logged.
		if(requestID == 130){
			try {
				retrieveNotStartedPickups();
			} catch (Exception e) {
				EzyTrakLogger.error(TAG, e.getMessage());
			}
		}
	}
	
	//handling the listView data from DB Retrieved
	@Override
	public void dataReceived(ResultDTO dto) {

		EzyTrakLogger.debug(TAG,"dataReceived()");
		try {

			// Replies that arrive while the activity is finishing are dropped, so no adapter is
			// set on a screen being torn down.
			if(dto != null  && !isFinishing()){
				Bundle bundle = dto.getBundle();
				EzyTrakLogger.debug(TAG,"dataReceived(): "+dto.getRequestOperationCode());
				// The three cases form a chain: not started requests in progress, in progress
				// requests completed, and completed ends with restoring the saved tab and
				// position. An error in one step stops the chain, because everything after it in
				// the same case is skipped.
				switch (dto.getRequestOperationCode()) {
				
				case  DBConstants.DB_RETRIEVE_NOT_STARTED_PICKUP:
					EzyTrakLogger.debug(TAG,"dataReceived(): DB_RETRIEVE_NOT_STARTED_PICKUP");
					mNotStartedPickupModels = new ArrayList<NotStartedPickupModel>();
					// The unchecked cast assumes the helper put an ArrayList of this model type
					// under "result_data"; a missing key leaves the list null, which setData
					// checks for.
					mNotStartedPickupModels =(ArrayList<NotStartedPickupModel>)bundle.getSerializable("result_data");
					
					mParcelsToCollect += processNotStartedPickup();
					setData(dto.getRequestOperationCode());
					retrieveInProgressPickups();
					break;

				case  DBConstants.DB_RETRIEVE_IN_PROGRESS_PICKUP:
					EzyTrakLogger.debug(TAG,"dataReceived(): DB_RETRIEVE_IN_PROGRESS_PICKUP");
					mInProgressPickupModels = new ArrayList<InProgressPickupModel>();
					// If this list is null, processInProgressPickup throws inside its own try and
					// returns 0, leaving the tab label unchanged; setData then skips the adapter.
					mInProgressPickupModels =(ArrayList<InProgressPickupModel>)bundle.getSerializable("result_data");
					EzyTrakLogger.debug(TAG,"dataReceived(DB_RETRIEVE_IN_PROGRESS_PICKUP): "+mInProgressPickupModels);
					
					mParcelsToCollect += processInProgressPickup();
					setData(dto.getRequestOperationCode());
					retrieveCompletedPickups();
					break;				
					
				case  DBConstants.DB_RETRIEVE_COMPLETED_PICKUP:
					EzyTrakLogger.debug(TAG,"dataReceived(): DB_RETRIEVE_COMPLETED_PICKUP");
					mCompletedPickupModels = new ArrayList<CompletedPickupModel>();
					mCompletedPickupModels =(ArrayList<CompletedPickupModel>)bundle.getSerializable("result_data");
					
					// Besides updating the label, this clears the four reload flags, so onRestart
					// will not reload again until some screen sets one of them.
					processCompletedPickup();
					setData(dto.getRequestOperationCode());
					setPosition();
					break;

				default:							
					break;

				}

			}
		}catch(Exception ex){
			EzyTrakLogger.error(TAG, ex.getMessage());
		}

	}

	/**
	 * Sums quantity minus collected for every item with a non-null quantity; for example,
	 * quantities "10" and "5" with "4" and "0" collected give 6 + 5 = 11. A quantity or collected
	 * value that is not a number stops the loop, skips the label update and returns the partial
	 * sum.
	 */
	private int processNotStartedPickup() {
		EzyTrakLogger.debug(TAG,"processNotStartedPickup() called");
		int parcels2Collect = 0;

		try{
			String notStartedLabel = getResources().getString(R.string.bulkpickup_not_started_label);
      		if (mNotStartedPickupModels != null)
			{
				// A null collected value on an item with a quantity makes parseInt throw, which
				// ends the sum at that item.
				for(NotStartedPickupModel item:mNotStartedPickupModels) {
					if (item.getPickupQuantity() != null) {
						parcels2Collect += Integer.parseInt(item.getPickupQuantity());
						parcels2Collect -= Integer.parseInt(item.getPickupQuantityCollected());
					}
				}

				// Only this label has no line break before the count, unlike the in-progress and
				// completed labels.
				tvNotStarted.setText(notStartedLabel+"("+mNotStartedPickupModels.size()+")");
			}
		}catch(Exception ex){
			EzyTrakLogger.debug(TAG,"processNotStartedPickup():"+ex.getMessage());
		}
		EzyTrakLogger.debug(TAG,"processNotStartedPickup():"+parcels2Collect);
		return parcels2Collect;
	}

	/**
	 * Same calculation as processNotStartedPickup, but it has no null check on the list; a null
	 * list lands in the catch and yields 0.
	 */
	private int processInProgressPickup() {
		EzyTrakLogger.debug(TAG,"processInProgressPickup() called");
		int parcels2Collect = 0;

		try{
			String inProgressLabel = getResources().getString(R.string.bulkpickup_in_progress_label);

			for(InProgressPickupModel item:mInProgressPickupModels) {
				if (item.getPickupQuantity() != null) {
					parcels2Collect += Integer.parseInt(item.getPickupQuantity());
					parcels2Collect -= Integer.parseInt(item.getPickupQuantityCollected());
				}
			}

			tvInProgress.setText(inProgressLabel+"\n("+mInProgressPickupModels.size()+")");

		}catch(Exception ex){
			EzyTrakLogger.debug(TAG,"processInProgressPickup():"+ex.getMessage());
		}
		EzyTrakLogger.debug(TAG,"processInProgressPickup():"+parcels2Collect);
		return parcels2Collect;
	}

	/**
	 * Adds no parcels to the total. It only refreshes the completed count and resets the flags
	 * that onRestart reads.
	 */
	private void processCompletedPickup(){
    	EzyTrakLogger.debug(TAG,"processCompletedPickup() called");

		try{
			String completedLabel = getResources().getString(R.string.bulkpickup_completed_label);

			tvCompleted.setText(completedLabel+"\n("+mCompletedPickupModels.size()+")");

			// These four keys are the same ones onRestart reads; setting any of them to true
			// elsewhere triggers a reload the next time this screen restarts.
			preferences.putToSharedPreferences("ManualAddJob", false);
			preferences.putToSharedPreferences("PICKUP_END_JOB", false);
			preferences.putToSharedPreferences("JOB_DETAIL_UPDATE", false);
			preferences.putToSharedPreferences("PICKUP_SCAN_UPDATE", false);
		}catch(Exception ex){
			EzyTrakLogger.debug(TAG,"processCompletedPickup():"+ex.getMessage());
		}
	}

	/**
	 * Restores the tab and scroll position saved by the item click handler, reDirectToJobList or
	 * openSingleScanner, and defaults to tab 0 at position 0. It runs only after the completed
	 * list arrives, so all three adapters are set by then.
	 */
	private void setPosition() {
		int position = preferences.getValue("PostalListingPosition", 0);
		int tab = preferences.getValue("PostalListingTab", 0);
		EzyTrakLogger.debug(TAG,"setPosition:[Tab:"+tab+"][Position:"+position+"]");
		// Switching tabs fires mOnTabChangeListener, which restyles the tabs and shows or hides
		// the add-jobs header to match.
		tabHost.setCurrentTab(tab);

		// The position is applied only to the saved tab, and only when that tab's list has at
		// least one item.
		switch(tab) {
			case 0:
				if(mNotStartedPickupModels != null && mNotStartedPickupModels.size() > 0)
					mNotStartedListView.setSelection(position);
				break;

			case 1:
				if(mInProgressPickupModels != null && mInProgressPickupModels.size() > 0)
					mInProgressListView.setSelection(position);
				break;

			case 2:
				if(mCompletedPickupModels != null && mCompletedPickupModels.size() > 0)
					mCompletedListView.setSelection(position);
				break;

			default:
				break;
		}
	}

	/*
	 * Initialize all the basic UI components for this Activity.
	 */
	private void initComponents() {		

		EzyTrakLogger.debug(TAG,"initComponents()");
		try{

            // The auto-accept postal codes are only logged here; an exception from this loop skips
            // all remaining setup in this method.
            Set<String> autoAcceptPref = preferences.getStringSet("pickup_auto_accept_zipcodes");
            for(String zipcode:autoAcceptPref) {
                EzyTrakLogger.debug(TAG, "AutoAccept:" + zipcode);
            }

			spinner = (ProgressBar)findViewById(R.id.progressBar1);

			llAddJobsHeader = (LinearLayout)findViewById(R.id.llAddJobsHeader);
			llBtnAddJobs = (LinearLayout)findViewById(R.id.llBtnAddJobs);
			llBtnScan = (LinearLayout)findViewById(R.id.llBtnScan);
			llSpinnerScan = (LinearLayout)findViewById(R.id.llSpinnerScan);
			
			mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");

			mCourierUseridTV = (TextView)findViewById(R.id.userid_tv);		
			mRoute_idTV = (TextView)findViewById(R.id.route_id_tv);
			mRoute_LL = (LinearLayout)findViewById(R.id.route_ll);

			// The route layout is kept only when a login model exists; updateTopNavBar colours it
			// only if it is non-null.
			if(mLoginModel!=null){
				mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
				mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
				// The parent of the route row holds both courier and route, and updateTopNavBar
				// tints it by online state.
				mCourier_route_toplayout =  (LinearLayout)mRoute_LL.getParent();
			}

			mDayDateTextView = (TextView) findViewById(R.id.day_date_tv);
			mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));			

			// Runs after the route layout lookup above so that the online or offline tint can
			// reach it.
			updateTopNavBar(isDeviceOnline(this));

			tabHost = (TabHost)findViewById(android.R.id.tabhost);
			tabHost.setup();

			String notStartedLabel = getResources().getString(R.string.bulkpickup_not_started_label);
			// Tab specs use the label text as their tag, so onTabChanged logs the label rather
			// than an index.
			tabNotStarted = tabHost.newTabSpec(getResources().getString(R.string.bulkpickup_not_started_label));
			tabNotStarted.setContent(R.id.tabNotStarted);
			tabNotStarted.setIndicator(getResources().getString(R.string.bulkpickup_not_started_label));
			tabHost.addTab(tabNotStarted);

			String inProgressLabel = getResources().getString(R.string.bulkpickup_in_progress_label);
			tabInProgress = tabHost.newTabSpec(inProgressLabel);
			tabInProgress.setContent(R.id.tabInProgress);
			tabInProgress.setIndicator(inProgressLabel);
			tabHost.addTab(tabInProgress);

			String completedLabel = getResources().getString(R.string.bulkpickup_completed_label);
			tabCompleted = tabHost.newTabSpec(completedLabel);
			tabCompleted.setContent(R.id.tabCompleted);
			tabCompleted.setIndicator(completedLabel);
			tabHost.addTab(tabCompleted);

			// Styles the initial tab (index 0), because the change listener is attached only on
			// the next line.
			updateTabStyle();

			tabHost.setOnTabChangedListener(mOnTabChangeListener);

			// The load starts before the list views and tab titles below are looked up.
			// dataReceived and the process methods need those fields, so the reply must arrive
			// after this method returns.
			loadPickupJobsData();
			
			mNotStartedListView = (ListView)findViewById(R.id.notstarted_listview);
			mInProgressListView = (ListView)findViewById(R.id.inprogress_listview);
			mCompletedListView = (ListView)findViewById(R.id.completed_listview);

			mNotStartedListView.setOnItemClickListener(mOnItemClickListener);
			mInProgressListView.setOnItemClickListener(mOnItemClickListener);
			mCompletedListView.setOnItemClickListener(mOnItemClickListener);

			// Tab views are taken by index 0, 1 and 2 in the order the tabs were added above;
			// onItemClick and setPosition rely on the same numbering.
			tabNotStartedView = tabHost.getTabWidget().getChildTabViewAt(0);
			tabInProgressView = tabHost.getTabWidget().getChildTabViewAt(1);
			tabCompletedView = tabHost.getTabWidget().getChildTabViewAt(2);

			tvNotStarted = (TextView)tabNotStartedView.findViewById(android.R.id.title);
			tvNotStarted.setText(notStartedLabel+"("+String.valueOf(mNotStartedPickupModels.size())+")");

			tvInProgress = (TextView)tabInProgressView.findViewById(android.R.id.title);
			tvInProgress.setText(inProgressLabel+"("+String.valueOf(mInProgressPickupModels.size())+")");

			tvCompleted = (TextView)tabCompletedView.findViewById(android.R.id.title);
			tvCompleted.setText(completedLabel+"("+String.valueOf(mCompletedPickupModels.size())+")");
	
			llBtnAddJobs.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BulkPickupActivity.this,ManualAddJobActivity.class);
					// Request code 7; onActivityResult does nothing for it, and any reload happens
					// through the ManualAddJob flag checked in onRestart.
					startActivityForResult(intent, 7);
				}
			});
			
			llBtnScan.setOnClickListener(new  View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Disabling the button stops a second tap from launching another scanner
					// before this one returns; onActivityResult (code 4) or onRestart enables it
					// again.
					v.setEnabled(false);
					openSingleScanner();
				}
			});

            // Long press opens the multi-item scanner
			llBtnScan.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                	Intent intent = new Intent(BulkPickupActivity.this, MultiScanActivity.class);
                    startActivityForResult(intent, 8);
                    return true;
                }
            });

			scanSpinner = (Spinner)findViewById(R.id.spMode);
			// The cast works because setDataToSpinner builds an ArrayAdapter, which is a
			// SpinnerAdapter.
			scanSpinner.setAdapter((SpinnerAdapter) setDataToSpinner());

            scanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					EzyTrakLogger.debug(TAG,"spinner():"+position);

					// Enlarge the text of the shown item
					((TextView) parent.getChildAt(0)).setTextSize(20);
					
					// Position 0 has no case, so the spinner's first selection and the reset to 0
					// in onRestart open nothing. This also lets the user pick the same scanner
					// again after returning.
					switch(position){
					case SINGLE:
						openSingleScanner();
						break;
					case MATRIX:
						Intent intent2 = new Intent(BulkPickupActivity.this,MultiScanActivity.class);
						startActivityForResult(intent2, 8);
						break;						
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}

            });

		} catch(Exception ex){
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
	}

	/*
	* Open Scanner Activity for Bulk Pickup
	*/
	private void openSingleScanner() {
		EzyTrakLogger.debug(TAG,"openScanner()");
		try{
			preferences.putToSharedPreferences("PostalListingTab",0);
			Intent intent = new Intent(BulkPickupActivity.this,BulkPickupScanActivity.class);

			intent.putExtra("QuantityToCollect", 0);
			intent.putExtra("QuantityCollected", 0);
			intent.putExtra("QuantityRejected", 0);
			intent.putExtra("PickupAddress", "");
			intent.putExtra("PickupAddressZip", "");

			startActivityForResult(intent, 4);
		}catch(Exception ex){
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
	}

	/**
	 * Show the UI  for given data
	 * @param processCode: the process code to detect the UI to be set
	 */

	private void setData(int processCode) {
		
		EzyTrakLogger.debug(TAG, "setData(): "+processCode);
		//Need to check online or offline for UI
		updateTopNavBar(isDeviceOnline(this));

		try{

			// Each case builds a new adapter over the list just received, replacing any earlier
			// one. Only the completed case hides the progress bar and shows its list, so the
			// spinner stays visible until the last step of the chain.
			switch(processCode) {
				case DBConstants.DB_RETRIEVE_NOT_STARTED_PICKUP:
					if (mNotStartedPickupModels != null) {
						EzyTrakLogger.debug(TAG, "NotStarted(): " + mNotStartedPickupModels.size());
						mNotStartedAdapter = new NotStartedAdapter(this, mNotStartedPickupModels);
						mNotStartedListView.setAdapter(mNotStartedAdapter);
					}
					break;

				case DBConstants.DB_RETRIEVE_IN_PROGRESS_PICKUP:
					if (mInProgressPickupModels != null) {
						EzyTrakLogger.debug(TAG, "InProgress(): " + mInProgressPickupModels.size());
						mInProgressAdapter = new InProgressAdapter(this, mInProgressPickupModels);
						mInProgressListView.setAdapter(mInProgressAdapter);
					}
					break;

				case DBConstants.DB_RETRIEVE_COMPLETED_PICKUP:
					if (mCompletedPickupModels != null) {
						EzyTrakLogger.debug(TAG, "InProgress(): " + mCompletedPickupModels.size());
						mCompletedAdapter = new CompletedAdapter(this, mCompletedPickupModels);
						mCompletedListView.setAdapter(mCompletedAdapter);
					}
					spinner.setVisibility(View.GONE);
					mCompletedListView.setVisibility(View.VISIBLE);
					break;

				default:
					break;
			}
		} catch(Exception ex){
			EzyTrakLogger.debug(TAG,"setData("+processCode+") : "+ex.getMessage());
		}
	}

	/**
	 * On Tab change update the tab style for selected tab
	 */
	private void updateTabStyle(){

		try{
			// The add-jobs header is shown only while the not-started tab (index 0) is selected.
			int currentTab = tabHost.getCurrentTab();
			llAddJobsHeader.setVisibility((currentTab == 0)?View.VISIBLE:View.GONE);		

			for(int i=0;i<tabHost.getTabWidget().getTabCount();i++)
			{			
				View tab = tabHost.getTabWidget().getChildTabViewAt(i);
				TextView t =(TextView) tab.findViewById(android.R.id.title);

				if(currentTab == i){
					// The selected tab gets the strong blue background; every other tab gets the
					// faded blue.
					t.setTextAppearance(mContext,R.style.Selected_Tab_Text);
					tab.setBackgroundColor(mContext.getResources().getColor(R.color.generic_blue_color));					
				} else {
					t.setTextAppearance(mContext,R.style.NotSelected_Tab_Text);
					tab.setBackgroundColor(mContext.getResources().getColor(R.color.fade_blue));
				}

				t.setAllCaps(false);
				// White is applied after setTextAppearance, so any colour in the two styles is
				// overridden and every tab title ends up white.
				t.setTextColor(mContext.getResources().getColor(R.color.white));

			}
		}catch(Exception ex){
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
	}

	/**
	 * update nevigation bar for online and offline status.
	 * 
	 * @param status
	 */
	private void updateTopNavBar(boolean status){

		try {			

			// The whole bar, including the custom title view and its click listener, is rebuilt on
			// every call; then the background and tint are set by the status flag.
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));

			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setCustomView(R.layout.nav_title_count);
			// show custom view and home-as-up
			getSupportActionBar().setDisplayOptions(20);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);

			// The title view is looked up fresh because setCustomView above inflates a new layout
			// on each call.
			mTitleTv = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.job_listing_tv);
			mTitleTv.setText(getResources().getString(R.string.postalcode_nav_header));
			
			mTitleTv.setOnClickListener(mOnClickListener);

			// Online uses the blue header, blue title button and light blue courier row; offline
			// uses the off_header drawable, the offline button and grey.
			if(status){

				getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
				mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
				
				if(mCourier_route_toplayout != null)
					mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));

			} else {

				getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
				mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
				
				if(mCourier_route_toplayout != null)
					mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
			}

		} catch (Exception ex){
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
	}

	/**
	 * to detect the online and offline 
	 * @param context
	 * @return true if online otherwise false
	 */
	@Override
	protected boolean isDeviceOnline(Context context){
		
		// Returns true only when there is an active network that reports connected; a missing
		// service, no active network or any exception gives false.
		try{
			ConnectivityManager connectivityManager = 
					(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (null != networkInfo && networkInfo.isConnected()) {
				return true;
			}

		}catch (Exception ex){
			EzyTrakLogger.error(TAG, ex.getMessage());
		}

		return false;
	}

	/**
	 * OnItemClickListener for all ListView to handle the item click
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			try{
				Intent intent = new Intent(BulkPickupActivity.this, JobListingActivity.class);
				// The tab index 0, 1 or 2 is passed as the pickup type, matching the order in
				// which the tabs were added.
				intent.putExtra("PickupType", tabHost.getCurrentTab());
				preferences.putToSharedPreferences("PostalListingPosition", position);
				switch (tabHost.getCurrentTab()) {
				case 0:
					preferences.putToSharedPreferences("PostalListingTab", 0);
					// The position indexes the list of the current tab; an out-of-range position
					// throws and is logged, and the listing is not opened.
					NotStartedPickupModel notstarted = mNotStartedPickupModels.get(position);
					intent.putExtra("PickupAddressZip", notstarted.getPickupAddressZip());
					intent.putExtra("PickupAddress", notstarted.getPickupAddress());
					intent.putExtra("PickupItem", notstarted);
					EzyTrakLogger.debug(TAG,"onItemClick(NOT_STARTED):"+notstarted.getPickupAddressZip());
					break;
				case 1:
					preferences.putToSharedPreferences("PostalListingTab", 1);
					InProgressPickupModel inprogress = mInProgressPickupModels.get(position);
					intent.putExtra("PickupAddressZip", inprogress.getPickupAddressZip());
					intent.putExtra("PickupAddress", inprogress.getPickupAddress());
					intent.putExtra("PickupItem", inprogress);
                    EzyTrakLogger.debug(TAG,"onItemClick(IN_PROGRESS):"+inprogress.getPickupAddressZip());
					break;
				case 2:
					preferences.putToSharedPreferences("PostalListingTab", 2);
					CompletedPickupModel completed = mCompletedPickupModels.get(position);
					intent.putExtra("PickupAddressZip", completed.getPickupAddressZip());
					intent.putExtra("PickupAddress", completed.getPickupAddress());
					intent.putExtra("PickupItem", completed);
                    EzyTrakLogger.debug(TAG,"onItemClick(COMPLETED):"+completed.getPickupAddressZip());
					break;
				default:
					break;
				}
			
				startActivityForResult(intent, 5);
				
			}catch(Exception ex){
				EzyTrakLogger.error(TAG, ex.getMessage());
			}
		}
	};

	/**
	* OnClickListener for the navigation bar title; closes this screen
	*/
	private View.OnClickListener mOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {

			try {
				switch(v.getId()){
					case R.id.job_listing_tv:
						// Tapping the title closes this screen; the default branch is reached only
						// if this listener is attached to another view.
						finish();
						break;

					default:
						EzyTrakLogger.debug(TAG, "No Pickup Timeslot");
						break;
				}
			} catch(Exception ex){
				EzyTrakLogger.error(TAG, ex.getMessage());
			}
		}
	};

	/**
	 * OnTabChangeListener to update the tab style
	 */
	private TabHost.OnTabChangeListener mOnTabChangeListener = new TabHost.OnTabChangeListener(){		
		
		@Override
		public void onTabChanged(String tabId) {
			EzyTrakLogger.debug(TAG,"tabHost() : "+tabId);				
			// Both the tab colours and the add-jobs header visibility follow the newly selected
			// tab.
			updateTabStyle();
		}
	};

	@Override
	protected void onResume() {
		EzyTrakLogger.debug(TAG,"onResume");
		// Stores this instance under TAG in the map returned by getmContextRef before the base
		// resume runs.
		getmContextRef().put(TAG, this);

		super.onResume();
	}

	/**
	* On returning to this screen reset the scan selection and reload the jobs if anything changed
	*/
	@Override
	protected void onRestart(){

		// Resets the scan mode to position 0, which matches no case in the spinner listener, so
		// returning here does not open a scanner again.
		scanSpinner.setSelection(0);

		boolean addJob = preferences.getValue("ManualAddJob",false);
		boolean jobList = preferences.getValue("PICKUP_END_JOB",false);
		boolean jobDetail = preferences.getValue("JOB_DETAIL_UPDATE",false);
		boolean scanned = preferences.getValue("PICKUP_SCAN_UPDATE",false);

		// The non-short-circuit OR reads all four flags; if any is true, the full chain reloads,
		// and processCompletedPickup clears them all at the end.
		if(addJob|jobList|jobDetail|scanned) {
			retrieveNotStartedPickups();
		}

		// Guarded because initComponents may have failed before the button was found.
		if(llBtnScan != null)
			llBtnScan.setEnabled(true);

		super.onRestart();
	}

	/**
	 * Start loading the pickup jobs from DB
	 */
	private void loadPickupJobsData() {
		EzyTrakLogger.debug(TAG,"loadPickupJobsData() called");

		retrieveNotStartedPickups();
	}

	// NotStartedJobs DTO call
	/**
	 * Request the not started pickups from DB
	 */
	private void retrieveNotStartedPickups() {
		
		EzyTrakLogger.debug(TAG,"retrieveNotStartedJobs()");
		
		try{
			// A new helper is made for each request and given this activity, whose dataReceived
			// handles DB_RETRIEVE_NOT_STARTED_PICKUP.
			NotStartedTaskHelper notStartedTaskHelper = new NotStartedTaskHelper(this);
			notStartedTaskHelper.retrievePickUpJobsDB();
		}catch(Exception ex){
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
	}

	// InProgressJobs DTO call
	/**
	 * Request the in progress pickups from DB
	 */
	private void retrieveInProgressPickups(){
		EzyTrakLogger.debug(TAG,"retrieveInProgressJobs()");
		
		try{
			// Called only from dataReceived after the not-started reply, so the in-progress reply
			// always follows it.
			InProgressTaskHelper inProgressTaskHelper = new InProgressTaskHelper(this);
			inProgressTaskHelper.retrievePickUpJobsDB();
		}catch(Exception ex){
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
	}

	// CompletedJobs DTO call
	/**
	 * Request the completed pickups from DB
	 */
	private void retrieveCompletedPickups(){		
		EzyTrakLogger.debug(TAG,"retrieveCompletedJobs()");
		
		try{
			// Called only after the in-progress reply; its result finishes the chain with setData
			// and setPosition.
			CompletedTaskHelper completedTaskHelper = new CompletedTaskHelper(this);
			completedTaskHelper.retrievePickUpJobsDB();
		}catch(Exception ex){
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
	}

	/**
	* Providing the Spinner data here
	*/
	private Adapter setDataToSpinner(){

		// The items come from the scan_menu array, and their order must match position 0 (no
		// action), SINGLE (1) and MATRIX (2).
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(BulkPickupActivity.this,R.layout.blue_spinner_item);
		try{
			dataAdapter.addAll(getResources().getStringArray(R.array.scan_menu));
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}catch(Exception ex){
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
		return dataAdapter;
	}

	/**
	 * Open the job listing for the item at the given position of the current tab.
	 */
	public void reDirectToJobList(int position) {
		try {
			Intent intent = new Intent(BulkPickupActivity.this, JobListingActivity.class);
			intent.putExtra("PickupType", tabHost.getCurrentTab());
			preferences.putToSharedPreferences("PostalListingPosition", position);
			switch (tabHost.getCurrentTab()) {
				case 0:
					preferences.putToSharedPreferences("PostalListingTab", 0);
					NotStartedPickupModel notstarted = mNotStartedPickupModels.get(position);
					intent.putExtra("PickupAddressZip", notstarted.getPickupAddressZip());
					intent.putExtra("PickupAddress", notstarted.getPickupAddress());
					intent.putExtra("PickupItem", notstarted);
					EzyTrakLogger.debug(TAG,"onItemClick(NOT_STARTED):"+notstarted.getPickupAddressZip());
					break;
				case 1:
					preferences.putToSharedPreferences("PostalListingTab", 1);
					InProgressPickupModel inprogress = mInProgressPickupModels.get(position);
					intent.putExtra("PickupAddressZip", inprogress.getPickupAddressZip());
					intent.putExtra("PickupAddress", inprogress.getPickupAddress());
					intent.putExtra("PickupItem", inprogress);
					EzyTrakLogger.debug(TAG,"onItemClick(IN_PROGRESS):"+inprogress.getPickupAddressZip());
					break;
				case 2:
					preferences.putToSharedPreferences("PostalListingTab", 2);
					CompletedPickupModel completed = mCompletedPickupModels.get(position);
					intent.putExtra("PickupAddressZip", completed.getPickupAddressZip());
					intent.putExtra("PickupAddress", completed.getPickupAddress());
					intent.putExtra("PickupItem", completed);
					EzyTrakLogger.debug(TAG,"onItemClick(COMPLETED):"+completed.getPickupAddressZip());
					break;
				default:
					break;
			}

			startActivityForResult(intent, 5);

		}catch(Exception ex){
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
	}

}
