/*
 * Shows the job detail screen for one pickup address, with the address's jobs split into a
 * collected tab and a rejected tab, each filled by a database query. initComponents reads the
 * address, reasons, photo paths and expected parcel count from the launching intent, builds both
 * tabs, then starts the collected query. dataReceived handles every query result and starts the
 * rejected query only after the collected result arrives, so the two lists reload as a pair. Once
 * the rejected list is in, the scan row and end button are shown only if some job still has status
 * LPA. The end button joins the quoted ids of those LPA jobs into one comma-separated string and
 * hands it, with the captured photo paths, to EndJobTaskHelper.
 */
package com.garverio.ezytrak.bulkpickup.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkpickup.adapter.JDCollectedAdapter;
import com.garverio.ezytrak.bulkpickup.adapter.JDInvalidAdapter;
import com.garverio.ezytrak.bulkpickup.adapter.JDRejectedAdapter;
import com.garverio.ezytrak.bulkpickup.barcode.BulkPickupScanActivity;
import com.garverio.ezytrak.bulkpickup.taskHelper.EndJobTaskHelper;
import com.garverio.ezytrak.bulkpickup.taskHelper.JDCollectedTaskHelper;
import com.garverio.ezytrak.bulkpickup.taskHelper.JDRejectedTaskHelper;
import com.garverio.ezytrak.bulkpickup.taskHelper.PickupItemTaskHelper;
import com.garverio.ezytrak.bulkpickup.taskHelper.ReasonsTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.BulkPickupModel;
import com.garverio.ezytrak.model.BulkPickupReasons;
import com.garverio.ezytrak.model.JobDetailCollectedModel;
import com.garverio.ezytrak.model.JobDetailInvalidModel;
import com.garverio.ezytrak.model.JobDetailRejectedModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class JobDetailActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {

    private final String TAG = JobDetailActivity.class.getSimpleName();

    private TextView mTitleTv;

    private ListView collectedListView, rejectedListView;

    private TabHost tabHost;

    private TabHost.TabSpec tabCollected, tabRejected;

    /**
     * Tab indexes follow the order initComponents adds the tabs; setCurrentTab and
     * getChildTabViewAt depend on that order.
     */
    private static final int COLLECTED_TAB = 0, REJECTED_TAB = 1;

    private View tabCollectedView, tabRejectedView;

    /**
     * mEndButton is looked up in the action bar's custom view rather than the content layout;
     * mLLScan and mEndButton are shown or hidden together by showHideEndScan.
     */
    private LinearLayout mRoute_LL, mCourier_route_toplayout, mEndButton, mBtnScan, mLLScan;

    private Context mContext;

    private TextView mDayDateTextView, mCourierUseridTV, mRoute_idTV, tvCollected, tvRejected, tvTotalParcel;

    /**
     * Both come from intent extras, and both must be non-null for either retrieve method to run
     * its query.
     */
    private String mAddress, mAddressZip;

    /**
     * initComponents replaces both lists with intent extras. The rejected reasons are handed to
     * JDCollectedAdapter, and the end-job reasons are handed to EndJobTaskHelper.
     */
    private ArrayList<BulkPickupReasons> mEndJobReasonsList, mRejectedReasonList = new ArrayList<BulkPickupReasons>();

    private LoginModel mLoginModel;

    private ArrayList<BulkPickupModel> mPickup = new ArrayList<BulkPickupModel>();

    /**
     * dataReceived replaces this list with each collected query result and swaps a null result for
     * an empty list. Its size feeds the tab title and the scanner extras, and its LPA items feed
     * the end button.
     */
    private ArrayList<JobDetailCollectedModel> mCollectedList = new ArrayList<JobDetailCollectedModel>();

    private JDCollectedAdapter mCollectedAdapter = null;

    /**
     * This list is refreshed the same way as mCollectedList, but from the rejected query that
     * follows each collected query.
     */
    private ArrayList<JobDetailRejectedModel> mRejectedList = new ArrayList<JobDetailRejectedModel>();

    private JDRejectedAdapter mRejectedAdapter = null;

    private ArrayList<JobDetailInvalidModel> mInvalidList = new ArrayList<JobDetailInvalidModel>();

    private JDInvalidAdapter mInvalidAdapter = null;

    /**
     * Parsed from the PickupQuantity extra. It is shown as the total and passed to the scanner as
     * QuantityToCollect.
     */
    private int totalParcel = 0;

    /**
     * Obtained in onCreate before initComponents runs. It holds the JOB_DETAIL_UPDATE and
     * PICKUP_SCAN_UPDATE flags, the JobDetailPosition value and the login model.
     */
    private EzyTrakSharedPreferences preferences = null;

    private ImageView mParcelsForCollectionIv;

    /**
     * Photo paths taken from the ATTEMPT_PHOTO_IMAGE_LIST extra. The end button refuses to end
     * jobs while this list is empty.
     */
    private ArrayList<String> mResizeImgPathList = new ArrayList<>();

    /**
     * Called when an activity started for a result returns. Reloading the lists after a scan
     * happens in onRestart, not here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        EzyTrakLogger.debug(TAG, "onActivityResult(" + requestCode + "):" + resultCode);
        // re-apply the saved locale
        EzyTrakUtils.changeLang(EzyTrakUtils.loadLocale("Locale"));
        // 4: request code used when opening the scanner
        if (requestCode == 4) {
            try {
                preferences.getValue("PICKUP_SCAN_UPDATE", false);
            } catch (Exception ae) {
                EzyTrakLogger.error(TAG, ae.getMessage());
            }
        }
    }

    /**
     * Only logs the notification; it changes nothing on this screen.
     */
    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {
        EzyTrakLogger.debug(TAG, "processNotification()");
    }

    /**
     * Shows the scan row and end button only while at least one collected or rejected job has
     * status LPA, compared ignoring case. For example, collected statuses [X, lpa] give visible,
     * and two empty lists give hidden.
     */
    private void showHideEndScan() {
        boolean lpaStatusFound = false;
        for (JobDetailCollectedModel collItem : mCollectedList) {
            if (collItem.getPickupJobStatus().equalsIgnoreCase("LPA")) {
                lpaStatusFound = true;
                break;
            }
        }
        for (JobDetailRejectedModel rejItem : mRejectedList) {
            if (rejItem.getPickupJobStatus().equalsIgnoreCase("LPA")) {
                lpaStatusFound = true;
                break;
            }
        }
        mLLScan.setVisibility(lpaStatusFound ? View.VISIBLE : View.GONE);
        mEndButton.setVisibility(lpaStatusFound ? View.VISIBLE : View.GONE);
    }

    /**
     * Callback for the task helpers' results, dispatched on the request operation code. Results
     * that arrive while the activity is finishing are dropped. Any exception is logged and
     * swallowed.
     */
    @Override
    public void dataReceived(ResultDTO dto) {
        EzyTrakLogger.debug(TAG, "dataReceived()");
        if (dto == null) return;
        try {
            if (isFinishing()) return;
            String tabTitleCollected = getResources().getString(R.string.job_detail_collected);
            String tabTitleRejected = getResources().getString(R.string.job_detail_rejected);
            String tabTitleInvalid = getResources().getString(R.string.job_detail_invalid);
            Bundle bundle = dto.getBundle();
            // True only after an item update has succeeded since onCreate reset the flag. It
            // decides whether a saved scroll position is restored.
            boolean isJobDtlUpdated = preferences.getValue("JOB_DETAIL_UPDATE", false);
            int updatedPos = bundle.getInt("PickupPosition", 0);
            EzyTrakLogger.debug(TAG, "dataReceived(): " + dto.getRequestOperationCode());
            switch (dto.getRequestOperationCode()) {

                case DBConstants.DB_RETRIEVE_COLLECTED_PICKUP:
                    EzyTrakLogger.debug(TAG, "dataReceived(): DB_RETRIEVE_COLLECTED_PICKUP");
                    mCollectedList = new ArrayList<JobDetailCollectedModel>();
                    mCollectedList = (ArrayList<JobDetailCollectedModel>) bundle.getSerializable("result_data");
                    // A missing result becomes an empty list, so the size-based code here and
                    // later never sees null.
                    if (mCollectedList == null) mCollectedList = new ArrayList<JobDetailCollectedModel>();
                    EzyTrakLogger.debug(TAG, "dataReceived(DB_RETRIEVE_COLLECTED_PICKUP): " + mCollectedList.size());
                    // The tab title carries the count, for example the collected title followed by
                    // "(3)".
                    tvCollected.setText(tabTitleCollected + "(" + String.valueOf(mCollectedList.size()) + ")");
                    if (mCollectedList != null) {
                        mCollectedAdapter = new JDCollectedAdapter(this, mCollectedList, mRejectedReasonList);
                        collectedListView.setAdapter(mCollectedAdapter);
                        // After an update, a bundle position of 0 falls back to the saved
                        // JobDetailPosition value. For example, bundle 0 and saved 5 scroll to row
                        // 5, while bundle 2 scrolls to row 2 whatever is saved.
                        if (isJobDtlUpdated) {
                            if (updatedPos == 0) {
                                updatedPos = preferences.getValue("JobDetailPosition", 0);
                            }
                        }
                        collectedListView.setSelection(updatedPos);
                    }
                    // Chains the rejected query here so both lists are fresh before
                    // showHideEndScan runs.
                    retrieveRejectedJobDetail();
                    break;

                case DBConstants.DB_RETRIEVE_REJECTED_PICKUP:
                    EzyTrakLogger.debug(TAG, "dataReceived(): DB_RETRIEVE_REJECTED_PICKUP");
                    mRejectedList = new ArrayList<JobDetailRejectedModel>();
                    mRejectedList = (ArrayList<JobDetailRejectedModel>) bundle.getSerializable("result_data");
                    if (mRejectedList == null) mRejectedList = new ArrayList<JobDetailRejectedModel>();
                    tvRejected.setText(tabTitleRejected + "(" + String.valueOf(mRejectedList.size()) + ")");
                    if (mRejectedList != null) {
                        mRejectedAdapter = new JDRejectedAdapter(this, mRejectedList);
                        rejectedListView.setAdapter(mRejectedAdapter);
                        // Jumps to the rejected tab only when nothing is collected but something
                        // is rejected; otherwise the current tab is kept.
                        if (mCollectedList.size() == 0 && mRejectedList.size() > 0) {
                            tabHost.setCurrentTab(REJECTED_TAB);
                        }
                    }
                    // Visibility is decided here because this is the last step of the
                    // collected-then-rejected chain.
                    showHideEndScan();
                    break;

                case DBConstants.DB_RETRIEVE_INVALID_PICKUP:
                    EzyTrakLogger.debug(TAG, "dataReceived(): DB_RETRIEVE_INVALID_PICKUP");
                    break;

                case DBConstants.DB_UPDATE_PICKUP:
                    EzyTrakLogger.debug(TAG, "dataReceived(DB_UPDATE_PICKUP):" + dto.getResultCode());
                    ArrayList<BulkPickupModel> updatedPkupData = (ArrayList<BulkPickupModel>) dto.getBundle().getSerializable("request_data");
                    // Only a result code of 0 passes the updated pickup data and position on to
                    // the item-level update; any other code stops here.
                    if (dto.getResultCode() == 0) {
                        PickupItemTaskHelper pickupItemTaskHelper = new PickupItemTaskHelper(this, false);
                        pickupItemTaskHelper.updatePickupItemsDB(updatedPkupData, updatedPos, true);
                    }
                    break;

                case DBConstants.DB_UPDATE_PICKUP_ITEM:
                case DBConstants.DB_UPDATE_PICKUP_ITEMS:
                    EzyTrakLogger.debug(TAG, "dataReceived(DB_UPDATE_PICKUP):" + dto.getResultCode());
                    // On success, sets JOB_DETAIL_UPDATE so the reload restores the scroll
                    // position, then restarts the collected-then-rejected reload.
                    if (dto.getResultCode() == 0) {
                        preferences.putToSharedPreferences("JOB_DETAIL_UPDATE", true);
                        retrieveCollectedJobDetail();
                    }
                    break;
                // Only logs how many jobs the result holds; the lists on screen are not refreshed
                // here.
                case 6006:
                    ArrayList<BulkPickupModel> endJobData = (ArrayList<BulkPickupModel>) bundle.getSerializable("result_data");
                    EzyTrakLogger.debug(TAG, "dataReceived(DB_END_PICKUP):" + endJobData.size());
                    break;
            }
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The memory log is the only step that runs outside the try block.
        super.onCreate(savedInstanceState);
        EzyTrakLogger.debug(TAG, "Low Device Memory[" + EzyTrakUtils.isAppInLowMemory(getApplicationContext()) + "]");
        try {
            preferences = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this);
            // Resetting the flag means a saved position is restored only after an update made
            // during this instance.
            preferences.putToSharedPreferences("JOB_DETAIL_UPDATE", false);
            // mContext must be set before initComponents, which uses it for colors and text
            // appearances.
            mContext = EzyTrakApplication.getContext();
            setContentView(R.layout.activity_jobdetail);
            initComponents();
        } catch (Exception e) {
            EzyTrakLogger.error(TAG, e.getMessage());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reloads both lists only if PICKUP_SCAN_UPDATE is true on restart. openScanner clears this
     * flag before launching the scanner, so a restart with the flag still false skips the reload.
     */
    @Override
    protected void onRestart() {
        EzyTrakLogger.debug(TAG, "onRestart()");
        super.onRestart();
        try {
            boolean isScan = preferences.getValue("PICKUP_SCAN_UPDATE", false);
            if (isScan) {
                retrieveCollectedJobDetail();
            }
        } catch (Exception ae) {
            EzyTrakLogger.error(TAG, ae.getMessage());
        }
    }

    /**
     * Builds an EndJobTaskHelper from the end-job reasons and the mAddress field, then ends the
     * jobs in selJob, a string of quoted, comma-separated ids, together with the captured photo
     * paths.
     */
    private void EndPickupJobs(String selJob, int position, String address) {
        EzyTrakLogger.debug(TAG, "Inside EndPickupJobs()");
        try {
            EzyTrakLogger.debug(TAG, "retrievePickupJobs()");
            EzyTrakLogger.debug(TAG, "img path-->" + mResizeImgPathList);
            EndJobTaskHelper endJobTaskHelper = new EndJobTaskHelper(this, mEndJobReasonsList, mAddress);
            endJobTaskHelper.endPickupJob(selJob, position, mResizeImgPathList, null, false);
        } catch (Exception e) {
            EzyTrakLogger.error(TAG, e.getMessage());
        }
    }

    /**
     * Order matters here: intent extras and the login model come first, then the tabs, then the
     * action bar. The end button can only be found after updateTopNavBar has installed the custom
     * view. The collected query starts last, once every view its result touches exists.
     */
    private void initComponents() {
        try {
            mAddress = getIntent().getStringExtra("PickupAddress");
            mAddressZip = getIntent().getStringExtra("PickupAddressZip");
            EzyTrakLogger.debug(TAG, "initComponents(): " + mAddress.concat(", " + mAddressZip));
            mRejectedReasonList = (ArrayList<BulkPickupReasons>) getIntent().getSerializableExtra("REJECTED_REASONS");
            mEndJobReasonsList = (ArrayList<BulkPickupReasons>) getIntent().getSerializableExtra("END_JOB_REASONS");
            mLoginModel = preferences.getValue("Login_Model_Prefs");
            mCourierUseridTV = (TextView) findViewById(R.id.user_idTV);
            mRoute_idTV = (TextView) findViewById(R.id.route_idTV);
            mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
            mLLScan = (LinearLayout) findViewById(R.id.llScan);
            // Courier and route ids are filled only when a login model is stored in preferences.
            if (null != mLoginModel) {
                mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
                mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
                mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
            }

            mDayDateTextView = (TextView) findViewById(R.id.daydate_TV);
            mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
            tabHost = (TabHost) findViewById(android.R.id.tabhost);
            // TabHost.setup must run before addTab when the host is found by id rather than hosted
            // by a TabActivity.
            tabHost.setup();
            String tabTitleCollected = getResources().getString(R.string.job_detail_collected);
            tabCollected = tabHost.newTabSpec(tabTitleCollected);
            tabCollected.setContent(R.id.tabCollected);
            tabCollected.setIndicator(tabTitleCollected);
            tabHost.addTab(tabCollected);
            String tabTitleRejected = getResources().getString(R.string.job_detail_rejected);
            tabRejected = tabHost.newTabSpec(tabTitleRejected);
            tabRejected.setContent(R.id.tabRejected);
            tabRejected.setIndicator(tabTitleRejected);
            tabHost.addTab(tabRejected);
            tabHost.setCurrentTab(COLLECTED_TAB);
            // Styles the tabs once now; from here on the tab-change listener keeps the styling in
            // sync.
            updateTabStyle();
            tabHost.setOnTabChangedListener(mOnTabChangeListener);
            collectedListView = (ListView) findViewById(R.id.collected_listview);
            rejectedListView = (ListView) findViewById(R.id.rejected_listview);
            // Must run before mEndButton is looked up below, because it installs the action bar
            // view that contains llBtnEnd.
            updateTopNavBar(isDeviceOnline(this));
            // The list is replaced only when the extra is present; otherwise it stays empty, and
            // the end button just shows a toast.
            if (null != getIntent().getStringArrayListExtra("ATTEMPT_PHOTO_IMAGE_LIST")) {
                mResizeImgPathList = getIntent().getStringArrayListExtra("ATTEMPT_PHOTO_IMAGE_LIST");
            }
            EzyTrakLogger.debug(TAG, "initComponents img list(): " + mResizeImgPathList);
            mParcelsForCollectionIv = (ImageView) findViewById(R.id.parcelsforCollectionIv);
            mParcelsForCollectionIv.setColorFilter(mContext.getResources().getColor(R.color.white));
            mBtnScan = (LinearLayout) findViewById(R.id.llBtnScan);
            mBtnScan.setOnClickListener(mOnClickListener);
            tvTotalParcel = (TextView) findViewById(R.id.tvTotalParcel);
            tabCollectedView = tabHost.getTabWidget().getChildTabViewAt(COLLECTED_TAB);
            tabRejectedView = tabHost.getTabWidget().getChildTabViewAt(REJECTED_TAB);
            tvCollected = (TextView) tabCollectedView.findViewById(android.R.id.title);
            // Both lists are still empty at this point, so the titles read "(0)" until
            // dataReceived updates them.
            tvCollected.setText(tabTitleCollected + "(" + String.valueOf(mCollectedList.size()) + ")");
            tvRejected = (TextView) tabRejectedView.findViewById(android.R.id.title);
            tvRejected.setText(tabTitleRejected + "(" + String.valueOf(mRejectedList.size()) + ")");
            mEndButton = (LinearLayout) getSupportActionBar().getCustomView().findViewById(R.id.llBtnEnd);
            mEndButton.setOnClickListener(mOnClickListener);
            String totalPickups = getIntent().getStringExtra("PickupQuantity");
            // A null or non-numeric PickupQuantity throws NumberFormatException. The catch below
            // then skips the rest, so the collected query never starts.
            totalParcel = Integer.parseInt(totalPickups);
            tvTotalParcel.setText(String.valueOf(totalParcel));
            // Starts the collected-then-rejected chain that ends in showHideEndScan.
            retrieveCollectedJobDetail();
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }

    /**
     * Returns without querying if either the zip or the address is null. The result comes back to
     * dataReceived as DB_RETRIEVE_COLLECTED_PICKUP.
     */
    private void retrieveCollectedJobDetail() {
        try {
            if (mAddressZip == null | mAddress == null) return;
            EzyTrakLogger.debug(TAG, "retrieveCollectedJobDetail()");
            JDCollectedTaskHelper collectedTaskHelper = new JDCollectedTaskHelper(this);
            collectedTaskHelper.retrievePickUpJobsDB(mAddressZip, mAddress);
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }

    /**
     * Called only from dataReceived after collected results arrive. The result comes back as
     * DB_RETRIEVE_REJECTED_PICKUP.
     */
    private void retrieveRejectedJobDetail() {
        try {
            if (mAddressZip == null | mAddress == null) return;
            EzyTrakLogger.debug(TAG, "retrieveRejectedJobDetail()");
            JDRejectedTaskHelper rejectedTaskHelper = new JDRejectedTaskHelper(this);
            rejectedTaskHelper.retrievePickUpJobsDB(mAddressZip, mAddress);
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }

    private void retrieveInvalidJobDetail() {

    }

    /**
     * Asks ReasonsTaskHelper for the master reasons, with this activity passed as the context.
     */
    private void retrieveMasterReasons() {
        try {
            EzyTrakLogger.debug(TAG, "retrieveMasterReasons()");
            ReasonsTaskHelper reasonsTaskHelper = new ReasonsTaskHelper(this, false);
            reasonsTaskHelper.retrieveMasterReasonsDB(true);
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }

    /**
     * Walks every tab. The current one gets the selected style and blue background, and the others
     * get the unselected style and grey background.
     */
    private void updateTabStyle() {
        try {
            TextView tv;
            View tab;
            int aCurrentTabIndex = tabHost.getCurrentTab();
            for (int index = 0; index < tabHost.getTabWidget().getTabCount(); index++) {
                tab = tabHost.getTabWidget().getChildTabViewAt(index);
                tv = (TextView) tab.findViewById(android.R.id.title);
                if (aCurrentTabIndex == index) {
                    tv.setTextAppearance(mContext, R.style.Selected_Job_Tab);
                    tab.setBackgroundColor(mContext.getResources().getColor(R.color.generic_blue_color));
                } else {
                    tv.setTextAppearance(mContext, R.style.NotSelected_Job_Tab);
                    tab.setBackgroundColor(mContext.getResources().getColor(R.color.pickup_grey_color));
                }
                // Runs after setTextAppearance, because a text appearance can turn all-caps back
                // on.
                tv.setAllCaps(false);
            }
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }

    /**
     * Restyles on every tab change, including the programmatic switch to the rejected tab in
     * dataReceived.
     */
    private TabHost.OnTabChangeListener mOnTabChangeListener = new TabHost.OnTabChangeListener() {

        public void onTabChanged(String tabId) {
            EzyTrakLogger.debug(TAG, "tabHost() : " + tabId);
            updateTabStyle();
        }
    };

    /**
     * Installs the custom action bar layout that holds the title and the end button, and wires the
     * title to the shared click listener. Returns the PickupJobID extra, which is null when that
     * extra is absent.
     */
    private String updateTopNavBar(boolean connect) {
        String pickupJobID = "";
        try {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setCustomView(R.layout.nav_title_jobdetail);
            // DISPLAY_SHOW_CUSTOM | DISPLAY_HOME_AS_UP
            getSupportActionBar().setDisplayOptions(20);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleTv);
            mTitleTv.setOnClickListener(mOnClickListener);
            mTitleTv.setText(getResources().getString(R.string.job_detail_nav_header));
            pickupJobID = getIntent().getStringExtra("PickupJobID");
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
        return pickupJobID;
    }

    /**
     * One listener serves the end button, the scan views and the title, dispatched on the view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.llBtnEnd:
                        EzyTrakLogger.debug(TAG, "Inside Button End Job");
                        // Jobs can be ended only after at least one attempt photo has been
                        // captured.
                        if (mResizeImgPathList == null || mResizeImgPathList.isEmpty()) {
                            showToastMessage(JobDetailActivity.this, getResources().getString(R.string.please_capture_image_before_endjob));
                        } else {
                            StringBuilder selectedJobs = new StringBuilder();
                            if (mCollectedList != null && mCollectedList.size() > 0) {
                                int size = mCollectedList.size();
                                int maxSplitSize = mCollectedList.size() - 1;
                                // Every LPA id in the collected list is wrapped in single quotes
                                // and followed by a comma.
                                for (int i = 0; i < size; i++) {
                                    JobDetailCollectedModel collectedpModel = mCollectedList.get(i);
                                    if (collectedpModel.getPickupJobStatus().equalsIgnoreCase("LPA")) {
                                        selectedJobs.append("'" + collectedpModel.getPickupJobId().concat("'") + ",");
                                    }
                                }
                            }
                            if (mRejectedList != null && mRejectedList.size() > 0) {
                                int size = mRejectedList.size();
                                int maxSplitSize = mRejectedList.size() - 1;
                                for (int i = 0; i < size; i++) {
                                    JobDetailRejectedModel rejectedpModel = mRejectedList.get(i);
                                    if (rejectedpModel.getPickupJobStatus().equalsIgnoreCase("LPA")) {
                                        // In the rejected list, the comma is left off only when
                                        // the job is the last element of the list. For example,
                                        // collected [A LPA] and rejected [C LPA, D LPA] build
                                        // "'A','C','D'".
                                        selectedJobs.append("'" + rejectedpModel.getPickupJobId().concat("'") + (i < maxSplitSize ? "," : ""));
                                    }
                                }
                            }

                            // With no LPA job in either list, the string is empty and nothing is
                            // sent.
                            if (selectedJobs.toString().length() > 0) {
                                String endJobs = selectedJobs.toString();
                                // Strips the trailing comma left when the last appended id was not
                                // the rejected list's last element. For example, rejected [C LPA,
                                // D not LPA] builds "'A','C'," and is trimmed to "'A','C'".
                                if (selectedJobs.toString().endsWith(",")) {
                                    endJobs = selectedJobs.toString().substring(0, selectedJobs.toString().length() - 1);
                                }
                                EzyTrakLogger.debug(TAG, "endJob:" + endJobs);
                                EndPickupJobs(endJobs, 0, mAddress);
                            }
                        }
                        break;
                    case R.id.titleImg:
                    case R.id.llBtnScan:
                    case R.id.scanTitleTv:
                        // All three scan views open the same scanner; the view id is only logged.
                        openScanner(v.getId());
                        break;
                    case R.id.titleTv:
                        finish();
                        break;
                }
            } catch (Exception ex) {
                EzyTrakLogger.error(TAG, ex.getMessage());
            }
        }
    };

    /**
     * Clears PICKUP_SCAN_UPDATE and the stored PICKUP_JOB_ID set before launching, so only a scan
     * made in this session triggers the reload in onRestart. The MasterStatusReason extra carries
     * mRejectedList, the rejected job models.
     */
    private void openScanner(int scannerID) {
        try {
            EzyTrakLogger.debug(TAG, "openScanner() : " + scannerID);
            preferences.putToSharedPreferences("PICKUP_SCAN_UPDATE", false);
            preferences.putStringSet("PICKUP_JOB_ID", new HashSet<String>());
            Intent intent = new Intent(this, BulkPickupScanActivity.class);
            intent.putExtra("tab_clicked", "JobDetailPosition");
            intent.putExtra("QuantityToCollect", totalParcel);
            intent.putExtra("QuantityCollected", mCollectedList.size());
            intent.putExtra("QuantityRejected", mRejectedList.size());
            intent.putExtra("MasterStatusReason", mRejectedList);
            intent.putExtra("PickupAddress", mAddress);
            intent.putExtra("PickupAddressZip", mAddressZip);
            // Request code 4 matches the check in onActivityResult.
            startActivityForResult(intent, 4);
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }

    @SuppressWarnings("deprecation")
    public void showBasicAlertMessage(String aTitle, String aMessage, String aButtonName) {
        try {
            // Build the dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(JobDetailActivity.this);
            builder.setCancelable(false)
                    .setPositiveButton(aButtonName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setMessage(aMessage).setTitle(aTitle);
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.getMessage());
        }
    }
}
