/*
 * Shows the pending and ended bulk-pickup jobs for one pickup zip code, taken from the launching
 * intent, in two tabs, with a scan bar and an end-all button in the action bar. Loading is a chain
 * that runs through dataReceived: master reasons come first, then pending jobs, then ended jobs,
 * and each step is started from the previous result. End-all checks that every pending address has
 * a photo, groups job IDs and Base64 photos by address, and sends one end-job request. A
 * successful result reloads the lists. Preference flags set by other screens, together with
 * mRefreshed, decide whether returning to this screen reloads it.
 */
package com.garverio.ezytrak.bulkpickup.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkpickup.adapter.JLEndedAdapter;
import com.garverio.ezytrak.bulkpickup.adapter.JLPendingAdapter;
import com.garverio.ezytrak.bulkpickup.barcode.BulkPickupScanActivity;
import com.garverio.ezytrak.bulkpickup.listener.OnIntentReceived;
import com.garverio.ezytrak.bulkpickup.taskHelper.EndJobTaskHelper;
import com.garverio.ezytrak.bulkpickup.taskHelper.JLEndedTaskHelper;
import com.garverio.ezytrak.bulkpickup.taskHelper.JLPendingTaskHelper;
import com.garverio.ezytrak.bulkpickup.taskHelper.PickupItemTaskHelper;
import com.garverio.ezytrak.bulkpickup.taskHelper.ReasonsTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.AttemptPhotoImage;
import com.garverio.ezytrak.model.BulkPickupModel;
import com.garverio.ezytrak.model.BulkPickupReasons;
import com.garverio.ezytrak.model.CompletedPickupModel;
import com.garverio.ezytrak.model.InProgressPickupModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.NotStartedPickupModel;
import com.garverio.ezytrak.model.UnitListingEndedModel;
import com.garverio.ezytrak.model.UnitListingPendingModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class to display pending and ended tabs with respective listview and button
 * on top navigation bar.
 *
 */

public class JobListingActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {

	private TabHost tabHost;
	private TabHost.TabSpec tabPending;
	private TabHost.TabSpec tabEnded;
	private final String TAG = JobListingActivity.class.getSimpleName();

	/**
	 * Tab indexes match the order in which initComponents adds the tabs, pending first and ended
	 * second.
	 */
	private final int PENDING_TAB = 0;
	private final int ENDED_TAB = 1;

	private Context mContext;
	private ProgressBar spinner;
	private ProgressBar pendingProgress;
	private TextView mDayDateTextView;
	private TextView mTitleTv;
	private TextView mCourierUseridTV;
	private TextView mRoute_idTV;
	private LinearLayout mRoute_LL;
	private LinearLayout mCourier_route_toplayout;
	/**
	 * Filled once by the master reasons result and handed to each new pending adapter and to the
	 * scanner.
	 */
	private ArrayList<BulkPickupReasons> mReasonsList = new ArrayList<>();
	/**
	 * Holds only reasons whose screen code is "7". They are appended, never cleared, on each
	 * master reasons result and passed to EndJobTaskHelper.
	 */
	private ArrayList<BulkPickupReasons> mEndJobReasonsList = new ArrayList<>();
	/**
	 * Replaced on each pending result. The click handler, EndPickupJobs and openScanner all read
	 * it, so they see the latest loaded list.
	 */
	private ArrayList<UnitListingPendingModel> mPendingList = new ArrayList<>();
	private ArrayList<UnitListingEndedModel> mEndedList = new ArrayList<>();
	private ListView mPendingListView;
	private ListView mEndedListView;
	private LinearLayout mBtnScan;
	private LinearLayout mLLScan;
	private JLPendingAdapter mULPendingAdapter;
	private JLEndedAdapter mULEndedAdapter;
	private LinearLayout mEndAllBtn;
	private String mAddress;
	/**
	 * Zip code from the intent extra "PickupAddressZip". While it is null, no job list is loaded
	 * and end-all sends nothing.
	 */
	private String mAddressZip;
	private TextView mTitleImg;
	private TextView mScanTitleTv;
	private LoginModel mLoginModel;
	private EzyTrakSharedPreferences preferences = null;
	/**
	 * Points at the current pending adapter. Each pending reload replaces it, so camera results
	 * and image deletes go to the adapter on screen.
	 */
	private OnIntentReceived mIntentListener;
	private TextView addTitleTv;
	private int pickupType;
	/** Whether the pending list was reloaded for the update flags as they stand. */
	private boolean mRefreshed;

	/**
	 * Request code whose results onActivityResult forwards to the pending adapter. The scanner
	 * uses code 4, which is not forwarded.
	 */
	public static final int CAMERA_ACTIVITY = 3;

	/**
	 * Restyles every tab on each switch so only the current one shows the selected colours.
	 */
	private TabHost.OnTabChangeListener mOnTabChangeListener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
			EzyTrakLogger.debug(TAG, "tabHost() : " + tabId);
			updateTabStyle();
		}
	};

	/**
	 * Shared by the scan views, the end-all button and the nav header. The three scan views all
	 * open the same scanner, and the view ID is only logged.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
					case R.id.scanTitleTv:
					case R.id.llBtnScan:
					case R.id.titleImg:
						openScanner(v.getId());
						break;
					case R.id.llBtnEndAll:
						EzyTrakLogger.debug(TAG, "Inside Button End Job All click");
						// The button stays disabled while the tap is handled, so a second tap
						// cannot send a second end-all. Every early return below re-enables it. A
						// sent request leaves it disabled until the reloaded pending list sets it
						// again, or until a failed end-job (6050) result enables it.
						mEndAllBtn.setEnabled(false);
						try {
							if (mPendingList.size() == 0) {
								mEndAllBtn.setEnabled(true);
								showAlertMessage(mAddressZip, getResources().getString(R.string.no_pending_jobs), getResources().getString(R.string.ok));
								return;
							}

							// Every distinct pickup address needs at least one captured image
							boolean allAddressesHaveImages = true;
							// Example: jobs at "X" (two jobs, one with photos) and "Y" (one job,
							// no photos) give unique addresses {X, Y} and addresses with images
							// {X}. Y is missing, so the toast below is shown and nothing is sent.
							// Jobs with a null or blank address are left out of both sets.
							HashSet<String> addressesWithImages = new HashSet<>();
							HashSet<String> allUniqueAddresses = new HashSet<>();
							for (UnitListingPendingModel job : mPendingList) {
								if (job != null && job.getPickupAddress() != null && !job.getPickupAddress().trim().isEmpty()) {
									String currentAddress = job.getPickupAddress().trim();
									allUniqueAddresses.add(currentAddress);
									List<String> imagePaths = job.getCurrentItemResizedPaths();
									if (imagePaths != null && !imagePaths.isEmpty()) {
										addressesWithImages.add(currentAddress);
									}
								}
							}

							if (!allUniqueAddresses.isEmpty()) {
								for (String uniqueAddress : allUniqueAddresses) {
									if (!addressesWithImages.contains(uniqueAddress)) {
										allAddressesHaveImages = false;
										EzyTrakLogger.error(TAG, "Validation Failed: Address '" + uniqueAddress + "' has no captured images for any of its jobs.");
										break;
									}
								}
							} else {
								EzyTrakLogger.debug(TAG, "No unique addresses found in pending jobs, though list is not empty. Check data integrity.");
							}

							// When every job has a blank or null address, the set is empty and the
							// photo check is skipped, so sending goes ahead.
							if (!allAddressesHaveImages && !allUniqueAddresses.isEmpty()) {
								mEndAllBtn.setEnabled(true);
								showToastMessage(JobListingActivity.this, getResources().getString(R.string.capture_at_least_one_image_each_address));
								return;
							}

							if (mAddressZip != null) {
								// Runs before the request is built, so the zip code leaves the
								// auto-accept set even when EndPickupJobs later returns without
								// sending.
								turnOffAutoAcceptZipCode(mAddressZip);

								// Map of pickup address to its job IDs and image paths
								HashMap<String, AttemptPhotoImage> attemptDataMap = new HashMap<>();

								// Grouping uses the address exactly as stored, untrimmed. " X" and
								// "X" become two groups here, even though the photo check above
								// counted them as one address. Jobs with no address or no job ID
								// are logged but not grouped.
								for (int i = 0; i < mPendingList.size(); i++) {
									UnitListingPendingModel job = mPendingList.get(i);
									String currentAddress = job.getPickupAddress();
									String currentJobId = job.getPickupJobID();
									List<String> currentJobPhotoPaths = job.getCurrentItemResizedPaths();

									if (currentAddress != null && !currentAddress.isEmpty() && currentJobId != null && !currentJobId.isEmpty()) {
										AttemptPhotoImage dataForAddress = attemptDataMap.get(currentAddress);
										if (dataForAddress == null) {
											dataForAddress = new AttemptPhotoImage();
											attemptDataMap.put(currentAddress, dataForAddress);
										}

										dataForAddress.addJobId(currentJobId);

										if (currentJobPhotoPaths != null) {
											dataForAddress.addImagePaths(currentJobPhotoPaths);
										}
									}
									EzyTrakLogger.debug(TAG, "endAllJob(): Processing JobID " + currentJobId +
											" for Address " + currentAddress +
											" with paths: " + currentJobPhotoPaths);
								}

								for (Map.Entry<String, AttemptPhotoImage> entry : attemptDataMap.entrySet()) {
									EzyTrakLogger.debug(TAG, "endAllJob(): For Address: " + entry.getKey() +
											" | JobIDs: " + entry.getValue().getPickupJobIDList() +
											" | ImagePaths: " + entry.getValue().getAttemptPhotoImage());
								}

								// Position is always 0 from this call. EndPickupJobs passes it on
								// to the end-job request.
								EndPickupJobs(attemptDataMap, 0);
							}

						} catch (Exception ex) {
							EzyTrakLogger.debug(TAG, "End All exception --> " + ex.getMessage());
						}
						break;
					case R.id.top_nav_header:
						showAlertMessage(getResources().getString(R.string.empty),
								getResources().getString(R.string.back_confirm_message),
								getResources().getString(R.string.yes),
								getResources().getString(R.string.no),
								true);
						break;
				}
			} catch (Exception ex) {
				EzyTrakLogger.error(TAG, ex.getMessage());
			}
		}
	};

	/**
	 * Prepares, per pickup address, the cleaned job ID list and the captured
	 * photos converted to Base64 strings, then ends all pending jobs in one call.
	 * @param attemptDataMap Map where key is the pickup address, value is AttemptPhotoImage model
	 *                       (containing job IDs and local photo paths).
	 * @param position Position passed on to the end job request.
	 */
	private void EndPickupJobs(HashMap<String, AttemptPhotoImage> attemptDataMap, int position) {
		EzyTrakLogger.debug(TAG, "Inside EndPickupJobs()");
		try {
			// Each return without sending re-enables the end-all button, so the user can try
			// again.
			if (attemptDataMap == null || attemptDataMap.isEmpty()) {
				EzyTrakLogger.debug(TAG, "EndPickupJobs called with no address data mappings.");
				mEndAllBtn.setEnabled(true);
				return;
			}

			EzyTrakLogger.debug(TAG, "EndPickupJobs() processing map.");
			ArrayList<AttemptPhotoImage> jobsToEndByAddressForApi = new ArrayList<>();

			for (Map.Entry<String, AttemptPhotoImage> entry : attemptDataMap.entrySet()) {
				String address = entry.getKey();
				AttemptPhotoImage attemptData = entry.getValue();

				ArrayList<String> jobIdListForAddress = attemptData.getPickupJobIDList();
				ArrayList<String> localPhotoPathsForAddress = attemptData.getAttemptPhotoImage();

				// An address group with no job IDs is left out of the request entirely, photos
				// included.
				if (jobIdListForAddress != null && !jobIdListForAddress.isEmpty()) {
					// Entries may hold several comma separated, quoted job IDs
					ArrayList<String> jobIdListForApi = new ArrayList<>();
					for (String jobEntry : jobIdListForAddress) {
						if (jobEntry != null && !jobEntry.trim().isEmpty()) {
							// Example: the entry "'A1','B2'" splits into "'A1'" and "'B2'", and
							// quote removal plus trim gives "A1" and "B2". Blank pieces such as
							// the one after a trailing comma are dropped.
							String[] individualJobIds = jobEntry.split(",");
							for (String id : individualJobIds) {
								if (id != null && !id.trim().isEmpty()) {
									String cleanedJobId = id.replace("'", "").trim();
									if (!cleanedJobId.isEmpty()) {
										jobIdListForApi.add(cleanedJobId);
									}
								}
							}
						}
					}

					// Photos are read from their local paths and converted one at a time. A path
					// that fails or yields an empty string is skipped, so a group can be sent with
					// fewer photos than were captured, or with none.
					ArrayList<String> base64PhotoList = new ArrayList<>();
					if (localPhotoPathsForAddress != null) {
						for (String photoPath : localPhotoPathsForAddress) {
							if (photoPath == null || photoPath.isEmpty()) {
								continue;
							}
							try {
								String base64String = EzyTrakUtils.getBase64Data(photoPath);
								if (base64String != null && !base64String.isEmpty()) {
									base64PhotoList.add(base64String);
								} else {
									EzyTrakLogger.debug(TAG, "getBase64Data returned null or empty for path: " + photoPath);
								}
							} catch (Exception e) {
								// Skip this image and continue with the others
								EzyTrakLogger.debug(TAG, "Error converting image to Base64 for path: " + photoPath + " - " + e.getMessage());
							}
						}
					}

					AttemptPhotoImage jobEntryForApi = new AttemptPhotoImage();
					jobEntryForApi.setPickupJobIDList(jobIdListForApi);
					jobEntryForApi.setAttemptPhotoImage(base64PhotoList);
					jobsToEndByAddressForApi.add(jobEntryForApi);
					EzyTrakLogger.debug(TAG, "Prepared data for address: " + address +
							" | JobIDs: " + jobIdListForApi +
							" | ImagePaths: " + base64PhotoList.size());
				} else {
					EzyTrakLogger.debug(TAG, "No job IDs found for address: " + address);
				}
			}

			// Reached when every address group had no job IDs after cleaning.
			if (jobsToEndByAddressForApi.isEmpty()) {
				EzyTrakLogger.debug(TAG, "No data to send after processing addresses.");
				mEndAllBtn.setEnabled(true);
				return;
			}

			String commaSeparatedJobIds = "";
			String pickupAddress = "";

			// This ID string is built from the raw job IDs of the whole pending list, not from the
			// cleaned per-address lists. Example: jobs "A", "B", "C" give "A,B,C". pickupAddress
			// ends up as the last job's address.
			for(int k=0; k< mPendingList.size(); k++){
				UnitListingPendingModel item = mPendingList.get(k);
				commaSeparatedJobIds += item.getPickupJobID();
				if (k < mPendingList.size() - 1) {
					commaSeparatedJobIds += ",";
				}
				pickupAddress = item.getPickupAddress();
			}


			// The request carries the job ID string, the per-address groups and the end-job
			// reasons. Its result comes back through dataReceived, which re-enables the button
			// only on failure.
			EndJobTaskHelper endJobTaskHelper = new EndJobTaskHelper(JobListingActivity.this, mEndJobReasonsList, pickupAddress);
			endJobTaskHelper.endPickupJob(commaSeparatedJobIds, position, null, jobsToEndByAddressForApi, true);

			EzyTrakLogger.debug(TAG, "Attempting to end all jobs in a single batch API call with " + jobsToEndByAddressForApi.size() + " address groups.");

		} catch (Exception ex) {
			EzyTrakLogger.debug(TAG, "Exception in EndPickupJobs (batch processing with specific paths): " + ex.getMessage());
			ex.printStackTrace();
			mEndAllBtn.setEnabled(true);
		}
	}

	/**
	 * Turn off Auto Accept Pickups for this zipcode
	 */
	private void turnOffAutoAcceptZipCode(String zipcode) {
		try {
			EzyTrakLogger.debug(TAG, "turnOffAutoAcceptZipCode: " + zipcode);

			// Copies into a new HashSet so the set read from the wrapper is not edited in place.
			// Removing a zip code that is not in the set leaves it unchanged.
			Set<String> mPickupAutoAcceptSharedPreferences = new HashSet<String>(preferences.getStringSet("pickup_auto_accept_zipcodes"));
			mPickupAutoAcceptSharedPreferences.remove(zipcode);

			preferences.putStringSet("pickup_auto_accept_zipcodes", mPickupAutoAcceptSharedPreferences);
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
	}

	/**
	 * Receives data from Service (Wrapper class for DataReceivedListener)
	 *
	 * @param mResultDTO
	 */
	@Override
	public void dataReceived(ResultDTO mResultDTO) {
		EzyTrakLogger.debug(TAG, "dataReceived()");
		try {
			// The tab title views are looked up before the null and finishing checks. Any failure
			// here falls into the outer catch and the result is ignored.
			TabWidget tabWidget = tabHost.getTabWidget();
			View v0 = tabWidget.getChildTabViewAt(0);
			View v1 = tabWidget.getChildTabViewAt(1);
			TextView title0 = (TextView) v0.findViewById(android.R.id.title);
			TextView title1 = (TextView) v1.findViewById(android.R.id.title);
			String pendingStr = getResources().getString(R.string.job_listing_pending);
			String endedStr = getResources().getString(R.string.job_listing_ended);

			if ((mResultDTO != null) && !isFinishing()) {
				Bundle mBundle = mResultDTO.getBundle();
				// Defaults to 0 when the result bundle carries no "PickupPosition". It is passed
				// on to the pickup update and to the pending reload.
				int position = mBundle.getInt("PickupPosition", 0);
				EzyTrakLogger.debug(TAG, "dataReceived(): " + mResultDTO.getRequestOperationCode());

				switch (mResultDTO.getRequestOperationCode()) {
					case DBConstants.DB_RETRIVE_MASTER_REASONS: // master reasons
						EzyTrakLogger.debug(TAG, "dataReceived(): DB_RETRIVE_MASTER_REASONS");
						// After the reasons, the screen loads the pending jobs. With no reasons
						// returned, an empty list is used and loading still continues.
						mReasonsList = (ArrayList<BulkPickupReasons>) mBundle.getSerializable("result_data");
						if( mReasonsList != null) {
							for(int i=0; i<mReasonsList.size(); i++){
								BulkPickupReasons model = mReasonsList.get(i);
								if( model.getMasterReasonsScreenCode().equals("7")) {
									mEndJobReasonsList.add(model);
								}
							}
						}else{
							mReasonsList = new ArrayList<BulkPickupReasons>();
						}

						retrievePendingUnitListing(false, 0);
						break;
					case DBConstants.DB_UNITLISTING_PENDING: // pending jobs
						// A non-null list rebuilds the adapter and sets the tab title, for example
						// pendingStr + "(3)" for three jobs. The scan bar and end-all button are
						// shown and enabled only when the list is non-empty. For a null list, only
						// the scan bar is hidden.
						mPendingList = (ArrayList<UnitListingPendingModel>) mBundle.getSerializable("result_data");
						if (mPendingList != null) {
							EzyTrakLogger.debug(TAG, "dataReceived(): DB_UNITLISTING_PENDING:" + mPendingList.size());
							title0.setText(pendingStr + "(" + mPendingList.size() + ")");

							mULPendingAdapter = new JLPendingAdapter(this, mPendingList, mReasonsList, mPendingListView);
							mPendingListView.setAdapter(mULPendingAdapter);
							mIntentListener = mULPendingAdapter;

							mPendingListView.setVisibility(View.VISIBLE);
							mLLScan.setVisibility(mPendingList.size() == 0 ? View.GONE : View.VISIBLE);
							mEndAllBtn.setVisibility(mPendingList.size() == 0 ? View.GONE : View.VISIBLE);
							mEndAllBtn.setEnabled(mPendingList.size() > 0 ? true : false);
						} else {
							mLLScan.setVisibility(View.GONE);
						}

						pendingProgress.setVisibility(View.GONE);

						// Ended jobs are always loaded after the pending result, so every pending
						// reload also refreshes the ended tab.
						retrieveEndedUnitListing();

						break;
					case DBConstants.DB_UNITLISTING_ENDED: // ended jobs
						mEndedList = (ArrayList<UnitListingEndedModel>) mBundle.getSerializable("result_data");
						if (mEndedList != null) {
							EzyTrakLogger.debug(TAG, "dataReceived(DB_UNITLISTING_ENDED):" + mEndedList.size());
							title1.setText(endedStr + "(" + mEndedList.size() + ")");

							mULEndedAdapter = new JLEndedAdapter(this, mEndedList);
							mEndedListView.setAdapter(mULEndedAdapter);

							// If there's no Pending jobs. Default to Ended tab
							if (mPendingList.size() == 0 && (mEndedList.size() > 0)) {
								tabHost.setCurrentTab(ENDED_TAB);
							}
						}
						// The ended list view and spinner change whether or not the ended result
						// carried a list.
						spinner.setVisibility(View.GONE);
						mEndedListView.setVisibility(View.VISIBLE);

						break;
					case 6006: // end pickup
						ArrayList<BulkPickupModel> mEndJobList = (ArrayList<BulkPickupModel>) mBundle.getSerializable("result_data");
						EzyTrakLogger.debug(TAG, "dataReceived(DB_END_PICKUP):" + mEndJobList.size());
						break;
					case DBConstants.DB_UPDATE_PICKUP: // update pickup
						EzyTrakLogger.debug(TAG, "dataReceived(DB_UPDATE_PICKUP):" + mResultDTO.getResultCode());
						// Reads the items that were sent, under "request_data", not the result
						// data. Only on result code 0 are they written locally through
						// PickupItemTaskHelper.
						ArrayList<BulkPickupModel> mEndScannedList = (ArrayList<BulkPickupModel>) mResultDTO.getBundle().getSerializable("request_data");

						if (mResultDTO.getResultCode() == 0) {
							PickupItemTaskHelper task = new PickupItemTaskHelper(this, false);
							task.updatePickupItemsDB(mEndScannedList, position, true);
						}

						break;
					case DBConstants.DB_SUCCESSFUL_PICKUP: // successful pickup
						EzyTrakLogger.debug(TAG, "dataReceived(): DB_SUCCESSFUL_PICKUP");
						break;
					case DBConstants.DB_UPDATE_PICKUP_ITEMS: // end job
						EzyTrakLogger.debug(TAG, "dataReceived(DB_UPDATE_PICKUP):" + mResultDTO.getResultCode());

						// Success records PICKUP_END_JOB and reloads the pending list, which also
						// reloads the ended list and sets the end-all button again. Any other code
						// only re-enables the button so the user can retry.
						if (mResultDTO.getResultCode() == 0) {
							preferences.putToSharedPreferences("PICKUP_END_JOB", true);
							retrievePendingUnitListing(false, position);
						} else {
							mEndAllBtn.setEnabled(true);
						}
						break;
				}
			}
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
	}

	@Override
	public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {
		EzyTrakLogger.debug(TAG, "processNotification(response):" + mPayloadRequestModel);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EzyTrakLogger.debug(TAG, "Low Device Memory[" + EzyTrakUtils.isAppInLowMemory(getApplicationContext()) + "]");
		preferences = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this);
		// Clears the three update flags so values left by earlier screens cannot trigger a reload
		// when this screen restarts.
		preferences.putToSharedPreferences("PICKUP_SCAN_UPDATE", false);
		preferences.putToSharedPreferences("JOB_DETAIL_UPDATE", false);
		preferences.putToSharedPreferences("PICKUP_END_JOB", false);
		// Application context used by updateTabStyle for text styles and colours.
		mContext = EzyTrakApplication.getContext();
		setContentView(R.layout.activity_joblisting);
		initComponents();
	}

	/**
	 * Initialize views, tabs and the top navigation bar
	 */
	private void initComponents() {
		// Both extras come from the screen that started this one. They are not checked here, and a
		// missing zip code stops all list loading.
		mAddress = getIntent().getStringExtra("PickupAddress");
		mAddressZip = getIntent().getStringExtra("PickupAddressZip");

		EzyTrakLogger.debug(TAG, "initComponents(): " + mAddressZip);

		String pendingStr = getResources().getString(R.string.job_listing_pending);
		String endedStr = getResources().getString(R.string.job_listing_ended);

		mLoginModel = preferences.getValue("Login_Model_Prefs");
		spinner = (ProgressBar) findViewById(R.id.progressBar1);
		pendingProgress = (ProgressBar) findViewById(R.id.pendingProgress);
		mCourierUseridTV = (TextView) findViewById(R.id.courierUserIdTV);
		mRoute_idTV = (TextView) findViewById(R.id.routeNoTV);
		mRoute_LL = (LinearLayout) findViewById(R.id.routeNoLL);
		// Courier and route IDs are shown only when a login model is stored in preferences.
		if (null != mLoginModel) {
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
			mCourier_route_toplayout = (LinearLayout)mRoute_LL.getParent();
		}

		mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabPending = tabHost.newTabSpec(pendingStr);
		tabPending.setContent(R.id.tabPending);
		// Indicators start with the counts of the still-empty lists, that is 0. dataReceived
		// rewrites the titles once data arrives.
		tabPending.setIndicator(pendingStr + "(" + mPendingList.size() + ")");
		tabHost.addTab(tabPending);
		tabEnded = tabHost.newTabSpec(endedStr);
		tabEnded.setContent(R.id.tabEnded);
		tabEnded.setIndicator(endedStr + "(" + mEndedList.size() + ")");
		tabHost.addTab(tabEnded);
		tabHost.setCurrentTab(PENDING_TAB);
		// Styled before the listener is attached, so the first tab shows as selected without a tab
		// change.
		updateTabStyle();
		tabHost.setOnTabChangedListener(mOnTabChangeListener);

		mPendingListView = (ListView) findViewById(R.id.pending_listview);
		mEndedListView = (ListView) findViewById(R.id.ended_listview);
		// Must run before the first result arrives, because it creates mEndAllBtn, which the click
		// handler and dataReceived use. Its return value is not used here.
		updateTopNavBar(isDeviceOnline(this));

		mBtnScan = (LinearLayout) findViewById(R.id.llBtnScan);
		mBtnScan.setOnClickListener(mOnClickListener);

		mTitleImg = (TextView) findViewById(R.id.titleImg);
		mScanTitleTv = (TextView)findViewById(R.id.scanTitleTv);
		mTitleImg.setOnClickListener(mOnClickListener);
		mScanTitleTv.setOnClickListener(mOnClickListener);

		mLLScan = (LinearLayout) findViewById(R.id.llScan);
		pickupType = getIntent().getIntExtra("PickupType", 0);

		mLLScan.setVisibility(View.GONE);

		// Starts the load chain. Everything after it happens in dataReceived callbacks.
		retrieveMasterReasons();
	}

	// Master reasons are loaded once, then the pending job list
	private void retrieveMasterReasons(){
		// Skips the reasons query when reasons are already held and goes straight to the pending
		// jobs.
		if(mReasonsList != null && mReasonsList.size() != 0){
			EzyTrakLogger.debug(TAG, "retrievePendingUnitListing(startProgressBar)");
			retrievePendingUnitListing(false, 0);
		}else {
			EzyTrakLogger.debug(TAG, "retrieveMasterReasons()");
			ReasonsTaskHelper helper = new ReasonsTaskHelper(JobListingActivity.this, false);
			helper.retrieveMasterReasonsDB(false);
		}
	}

	/**
	 * Retrieve Pending Job List
	 */
	private void retrievePendingUnitListing(boolean startProgressBar, int position) {
		// With no zip code, the pending result never arrives, so neither does the ended load.
		if (mAddressZip == null) {
			return;
		}

		EzyTrakLogger.debug(TAG, "retrievePendingUnitListing(" + startProgressBar + ")");
		JLPendingTaskHelper jlPendingTaskHelper = new JLPendingTaskHelper(JobListingActivity.this, startProgressBar);
		jlPendingTaskHelper.retrievePickUpJobsDB(mAddressZip, position);
	}

	/**
	 * Retrieve Ended Job List
	 */
	private void retrieveEndedUnitListing() {
		if (mAddressZip == null) {
			return;
		}

		EzyTrakLogger.debug(TAG, "retrieveEndedUnitListing()");
		JLEndedTaskHelper jlEndedTaskHelper = new JLEndedTaskHelper(JobListingActivity.this);
		jlEndedTaskHelper.retrievePickUpJobsDB(mAddressZip);
	}

	/**
	 * Update tabs style according to status
	 */
	private void updateTabStyle() {
		try {
			// Selected tab gets the blue background and selected text style, all others grey. Caps
			// are turned off on every title.
			int index = tabHost.getCurrentTab();
			for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {

				View view = tabHost.getTabWidget().getChildTabViewAt(i);
				TextView title = (TextView) view.findViewById(android.R.id.title);

				if (index == i) {
					title.setTextAppearance(mContext, R.style.Selected_Job_Tab);
					view.setBackgroundColor(mContext.getResources().getColor(R.color.generic_blue_color));
				} else {
					title.setTextAppearance(mContext, R.style.NotSelected_Job_Tab);
					view.setBackgroundColor(mContext.getResources().getColor(R.color.pickup_grey_color));
				}
				title.setAllCaps(false);
			}
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
	}

	/**
	 * Top navigation bar
	 */
	private String updateTopNavBar(boolean isDeviceOnline) {
		String mJobsListID = "";
		try {
			// setDisplayOptions replaces all display flags at once, so its value decides what
			// shows. The title enabled just above is cleared by it. The later call then clears
			// home-as-up again, which leaves the custom view and the enabled home button.
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setCustomView(R.layout.nav_title_joblisting);
			// show custom view | home as up
			getSupportActionBar().setDisplayOptions(20);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.top_nav_header);
			mTitleTv.setOnClickListener(mOnClickListener);
			mTitleTv.setText(getResources().getString(R.string.job_listing_nav_header));

			addTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.addTitleTv);
			String endAllTitle = getResources().getString(R.string.end_all_label);
			addTitleTv.setText(endAllTitle);
			mEndAllBtn = (LinearLayout) getSupportActionBar().getCustomView().findViewById(R.id.llBtnEndAll);
			mEndAllBtn.setVisibility(View.GONE);
			mEndAllBtn.setOnClickListener(mOnClickListener);

			// Returns the job ID of the "PickupItem" extra, cast to the model type that matches
			// PickupType 0, 1 or 2. Any other type returns "". A failed cast or missing extra is
			// logged and also returns "".
			int pickupType = getIntent().getIntExtra("PickupType", 0);
			switch (pickupType) {
				case 0: // not started
					NotStartedPickupModel mPickupItemNotStart = (NotStartedPickupModel) getIntent().getSerializableExtra("PickupItem");
					mJobsListID = mPickupItemNotStart.getPickupJobID();
					break;
				case 1: // in progress
					InProgressPickupModel mPickupItemInProgress = (InProgressPickupModel) getIntent().getSerializableExtra("PickupItem");
					mJobsListID = mPickupItemInProgress.getPickupJobID();
					break;
				case 2: // completed
					CompletedPickupModel mPickupItemCompleted = (CompletedPickupModel) getIntent().getSerializableExtra("PickupItem");
					mJobsListID = mPickupItemCompleted.getPickupJobID();
					break;
			}
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
		return mJobsListID;
	}

	/**
	 * Scanner initialization
	 */
	private void openScanner(int Id) {
		EzyTrakLogger.debug(TAG, "openScanner() : " + Id);
		try {
			// Clears the scan flag and the stored job ID set before launch, so only what the
			// scanner writes this time is seen when this screen restarts.
			preferences.putToSharedPreferences("PICKUP_SCAN_UPDATE", false);
			preferences.putStringSet("PICKUP_JOB_ID", new HashSet<>());
			int mQuantityAssigned = 0;
			int mQuantityCollected = 0;
			int mQuantityRejected = 0;

			// Totals over all pending jobs are passed to the scanner. Example: quantities "5" and
			// "3" give QuantityToCollect 8. A non-numeric value throws and is logged, and then the
			// scanner does not open.
			for(UnitListingPendingModel model : mPendingList){
				mQuantityAssigned += Integer.parseInt(model.getPickupQuantity());
				mQuantityCollected += Integer.parseInt(model.getQuantityCollected());
				mQuantityRejected += Integer.parseInt(model.getPickupQtyRejected());
			}

			Intent mIntent = new Intent(this, BulkPickupScanActivity.class);
			mIntent.putExtra("QuantityToCollect", mQuantityAssigned);
			mIntent.putExtra("QuantityCollected", mQuantityCollected);
			mIntent.putExtra("QuantityRejected", mQuantityRejected);
			mIntent.putExtra("MasterStatusReason", mReasonsList);
			mIntent.putExtra("tab_clicked", "JobListingPosition");
			mIntent.putExtra("PickupAddress", mAddress);
			mIntent.putExtra("PickupAddressZip", mAddressZip);
			startActivityForResult(mIntent, 4);
		} catch(Exception ex) {
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
	}

	/** Only the app's own screens set the update flags; the camera or a call leaves them as refreshed for. */
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		// Launches with an explicit component clear mRefreshed, so the next restart may reload
		// again. Implicit intents, with no component, leave it as it was. The two-argument form
		// used by openScanner also ends up here.
		mRefreshed &= intent.getComponent() == null;
		super.startActivityForResult(intent, requestCode, options);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EzyTrakLogger.debug(TAG, "onResume()");
	}

	/**
	 * Showing the progress during loading
	 */
	private void showLoadingProgress() {
		mLLScan.setVisibility(View.GONE);
		spinner.setVisibility(View.VISIBLE);
		pendingProgress.setVisibility(View.VISIBLE);
		mPendingListView.setVisibility(View.GONE);
		mEndedListView.setVisibility(View.GONE);
	}

	/**
	 * Restart the activity for refreshing the job listing data
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			// The scanner and job detail screens are expected to set these flags. Only
			// PICKUP_SCAN_UPDATE is cleared again here, by openScanner.
			boolean isJsonUpdated = preferences.getValue("PICKUP_SCAN_UPDATE", false);
			boolean isJobDetailUpdated = preferences.getValue("JOB_DETAIL_UPDATE", false);

			// Either flag alone triggers a reload, once for each update.
			if ((isJsonUpdated | isJobDetailUpdated) && !mRefreshed) {
				mRefreshed = true;
				EzyTrakLogger.debug(TAG, "onRestart():" + isJsonUpdated);
				// Hides both lists and shows both spinners. The pending and ended results hide
				// them again as they arrive.
				showLoadingProgress();
				retrievePendingUnitListing(false, 0);
			}
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
	}

	/**
	 * On Intent Result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only camera results go to the pending adapter. Results from the scanner (code 4) are
		// picked up through onRestart and the preference flags instead.
		if (requestCode == CAMERA_ACTIVITY) {
			if (mIntentListener != null)
				mIntentListener.onIntent(data, resultCode, requestCode);
		}
	}

	/**
	 * Called with a row position and an image page position. Does nothing until the first pending
	 * list has loaded and set the listener.
	 */
	public void  deleteImage(int listViewItemPosition, int viewPagerItemPosition) {
		if (mIntentListener != null)
			mIntentListener.deleteImage(listViewItemPosition, viewPagerItemPosition);
	}

	@Override
	public void onBackPressed() {
		// Back does not close the screen directly. It asks first, using the same dialog as a tap
		// on the nav header.
		EzyTrakLogger.debug(TAG, "onBackPressed()");
		showAlertMessage(getResources().getString(R.string.empty),
				getResources().getString(R.string.back_confirm_message),
				getResources().getString(R.string.yes),
				getResources().getString(R.string.no),
				true);
	}

	/**
	 * Show alert dialog
	 *
	 * @param title
	 * @param message
	 * @param buttonPositive
	 * @param buttonNegative
	 */
	public void showAlertMessage(String title, String message, String buttonPositive, String buttonNegative, final boolean isBackPress) {
		// Not shown while the activity is finishing. The dialog cannot be cancelled by tapping
		// outside or pressing back, so a button must be chosen.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false).setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Yes clears what was entered in the pending adapter, then finishes
							// the screen when isBackPress is true. Both callers pass true.
							if (mIntentListener != null)
								mIntentListener.clearEnteredData();

							if (isBackPress) {
								finish();
							}
							dialog.dismiss();
						}
					})
					.setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setMessage(message)
					.setTitle(title);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}
}
