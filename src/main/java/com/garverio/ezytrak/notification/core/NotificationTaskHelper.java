package com.garverio.ezytrak.notification.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.activity.ChangePasswordActivity;
import com.garverio.ezytrak.allocation.executor.GetDeliveryItemNoExecutor;
import com.garverio.ezytrak.common.location.LocationTrackingService;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.delivery.db.manager.DeliveryDBManager;
import com.garverio.ezytrak.eta.executor.GeneralAPIExecutor;
import com.garverio.ezytrak.eta.executor.GetTripAPIExecutor;
import com.garverio.ezytrak.eta.executor.RefreshRunSheetExecutor;
import com.garverio.ezytrak.eta.requestmodels.AssignTrip;
import com.garverio.ezytrak.eta.requestmodels.AssignTripRequestModel;
import com.garverio.ezytrak.eta.requestmodels.GetTripRequestModel;
import com.garverio.ezytrak.eta.requestmodels.Plan;
import com.garverio.ezytrak.eta.requestmodels.PlanRoutRequestModel;
import com.garverio.ezytrak.eta.requestmodels.RePlanRequestModel;
import com.garverio.ezytrak.eta.requestmodels.RefreshRunSheetRequestModel;
import com.garverio.ezytrak.eta.requestmodels.UnAttemptedOrder;
import com.garverio.ezytrak.eta.responsemodels.GeneralResponseModel;
import com.garverio.ezytrak.eta.responsemodels.GetTripResponseModel;
import com.garverio.ezytrak.eta.responsemodels.OrderDetail;
import com.garverio.ezytrak.eta.responsemodels.RefreshRunSheetResponseModel;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.taskHelper.ServiceBaseTaskHelper;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.logfileupload.service.UploadLogFileService;
import com.garverio.ezytrak.logout.executor.LogOutExecutor;
import com.garverio.ezytrak.logout.taskhelper.LogOutTaskHelper;
import com.garverio.ezytrak.masterdata.db.manager.MasterAdhocItemTypeDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterDLBDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterDeliveryStatusReasonsDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterLocationDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterPaymentModeDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterPickupStatusReasonsDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterRACAIDTypesDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterReasonsDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterRoutesDBManager;
import com.garverio.ezytrak.masterdata.db.manager.MasterServiceTypeDBManager;
import com.garverio.ezytrak.masterdata.executor.FetchMasterDataExecutor;
import com.garverio.ezytrak.messages.db.manager.MessageInboxDBManager;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.FetchMasterDataModel;
import com.garverio.ezytrak.model.GetCollectionJobsModel;
import com.garverio.ezytrak.model.JobStatusUpdateModel;
import com.garverio.ezytrak.model.LogOffModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MessagesResponseModel;
import com.garverio.ezytrak.model.NotificationAckModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.model.PickupItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.model.PullRequestModel;
import com.garverio.ezytrak.model.PullResponseModel;
import com.garverio.ezytrak.notification.executor.NotificationAckExecutor;
import com.garverio.ezytrak.notification.executor.NotificationPullUpdatesExecutor;
import com.garverio.ezytrak.pickup.db.manager.PickUpDBManager;
import com.garverio.ezytrak.pickup.executor.GetPickupJobExecutor;
import com.garverio.ezytrak.pickup.executor.NotificationPickupExecutor;
import com.garverio.ezytrak.requestmodels.GetDeliveryByItemsRequestModel;
import com.garverio.ezytrak.requestmodels.GetPickupJobsRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.LogOffRequestModel;
import com.garverio.ezytrak.requestmodels.LoginLocationRequestModel;
import com.garverio.ezytrak.requestmodels.MasterDataRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationAckRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationJobStatusRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadItemsModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPickupJobStatusRequestModel;
import com.garverio.ezytrak.syncdata.db.manager.NotificationDBManager;
import com.garverio.ezytrak.syncdata.service.SyncDataService;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every DB manager and executor created here receives the inherited mResponseHandler, but each
 * result is read from the Bundle that getResult or the named manager method returns. Each entry
 * point therefore runs as one straight sequence of calls on the calling thread.
 */
public class NotificationTaskHelper extends ServiceBaseTaskHelper {

	private final String TAG = NotificationTaskHelper.class.getSimpleName();

	private Timer mTimer;
	/**
	 * The notification being handled. Every entry point overwrites it. launchHandlingActivity and
	 * sendActionBroadCast attach it to their intents, and several helpers read its login ID or
	 * item list. Error branches change its action ID, for example to 5600, 1400 or 3100, so the
	 * handling activity receives that code instead of the original action.
	 */
	private NotificationPayloadRequestModel mPayloadRequestModel;
	/**
	 * The last pickup-job response from getPickupJobs or getUpdatePickupJobs. updatePickupJobsInDB
	 * and checkPickupJobIdPresent narrow its pickup list to the rows the database accepted.
	 * Nothing in this class resets it, so any later launchHandlingActivity call on the same
	 * instance still attaches it while it has a payload.
	 */
	private GetCollectionJobsModel mGetCollectionJobsModel;

	/**
	 * Set to true by any master-data insert that reports result code 0. No method here sets it
	 * back to false. Once one insert succeeds, every later insert method on the same instance
	 * returns true, whatever its own result.
	 */
	private boolean isMasterDataUpdated = false;

	/**
	 * The handler and runnable are static and shared by every instance. Both being null means no
	 * pickup reminder is scheduled. They are only read or changed while holding the
	 * NotificationTaskHelper class lock.
	 */
	private static Handler pickupNotificationReminderHandler;
	private static Runnable pickupNotificationReminderRunnable;

	/**
	 * Records which flow started the ETA update: 240 for the sequence notification, 20000 for get
	 * trip, 30000 for run sheet. updateETAPickupDetails reads it to choose between opening the
	 * handling activity and sending a broadcast with the same code.
	 */
	private int mAPIType;

	public NotificationTaskHelper() {
		super();
		EzyTrakLogger.debug(TAG, "NotificationTaskHelper() called");
	}

	public NotificationTaskHelper(boolean exeAsycn) {
		// Passes the async flag to ServiceBaseTaskHelper unchanged. The no-argument constructor
		// uses whatever default the base class sets.
		super(exeAsycn);
		EzyTrakLogger.debug(TAG, "NotificationTaskHelper() called");
	}

	/**
	 * Left empty. No code in this class waits for a callback here, because results are read
	 * directly from the Bundles the calls return.
	 */
	@Override
	public void handleData(ResultDTO result) {

	}

	/**
	 * Method for stopping all active services when triggered from push
	 */
	protected void stopActiveServices() {
		// All three stopService calls share one try block, so a SecurityException from the first
		// or second call skips the services after it.
		try {
			boolean pushStatus = EzyTrakApplication
					.getContext()
					.stopService(
							new Intent(EzyTrakApplication.getContext(),
									GarverioRemoteService.class));
			boolean locationStatus = EzyTrakApplication
					.getContext()
					.stopService(
							new Intent(EzyTrakApplication.getContext(),
									LocationTrackingService.class));
			boolean syncStatus = EzyTrakApplication.getContext().stopService(
					new Intent(EzyTrakApplication.getContext(),
							SyncDataService.class));

			// Context.stopService returns false when no matching service was running. "Issue"
			// therefore means the service was not running; it does not mean a stop attempt failed.
			if (pushStatus) {
				EzyTrakLogger.information(TAG, "Push Service Stopped");
			} else {
				EzyTrakLogger.information(TAG, "Push Service Issue");
			}

			if (locationStatus) {
				EzyTrakLogger.information(TAG, "Location Service Stopped");
			} else {
				EzyTrakLogger.information(TAG, "Location Service Issue");
			}

			if (syncStatus) {
				EzyTrakLogger.information(TAG, "Sync Service Stopped");
			} else {
				EzyTrakLogger.information(TAG, "Sync Service Issue");
			}
		} catch (SecurityException e1) {
			// Only SecurityException is caught. No other exception from stopService is handled
			// here.
			EzyTrakLogger.error(TAG, e1.toString());
		}
	}

	/**
	 * Method for processing logout trigger triggered from push
	 * 
	 * @param notificationPayload
	 */
	public void processLogOffNotification(
			NotificationPayloadRequestModel notificationPayloadRequestModel) {
		// The payload is stored first so that launchHandlingActivity, called after the data wipe,
		// still has it to pass to the activity.
		mPayloadRequestModel = notificationPayloadRequestModel;

		// Local user tables are cleared and the log upload is started before any UI opens. This
		// path makes no server log-off call.
		clearUserSpecificData();
		launchHandlingActivity();
	}

	public void processChangePWDNotification(
			NotificationPayloadRequestModel notificationPayloadRequestModel) {
		mPayloadRequestModel = notificationPayloadRequestModel;

		// The flag is written before the activity starts, so the is_password_changed preference is
		// already true when ChangePasswordActivity or other screens check it.
		EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.putToSharedPreferences("is_password_changed", true);

		Intent intent = new Intent(EzyTrakApplication.getContext(),
				ChangePasswordActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context,
		// which has no activity task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		EzyTrakApplication.getContext().startActivity(intent);
	}
	
	public void processTakeOverScanNotification(
			final NotificationPayloadRequestModel notificationPayloadRequestModel) {
		mPayloadRequestModel = notificationPayloadRequestModel;

		// get delivery records from DB
		DeliveryModel tempDeliveryModel = getDeliveryRecodsByItemNumber(notificationPayloadRequestModel
				.getNotificationPayloadItems());
		// A null local model means the item list was empty, the query failed or it threw. In that
		// case the takeover notification is dropped with no UI and no broadcast.
		if (tempDeliveryModel != null) {
			// The switch reads the status field of the model returned by the local query. Any code
			// other than the three listed does nothing.
			switch (tempDeliveryModel.getGetDeliveryStatus()) {
			case 0:
				// Status 0 marks eligible local items as takeover_scan. updateItemStatus then
				// broadcasts 190 or, if no item qualified, falls back to pickup cancellation.
				updateItemStatus(tempDeliveryModel, "takeover_scan");
				break;

			case ServerResponseCodes.GET_DELIVERY_BY_ITEM_NO_FAILED_GENERAL:
				// 5600 and 5601 replace the action ID, so NotificationHandlingActivity is opened
				// with an error action instead of the takeover action.
				mPayloadRequestModel.setNotificationPayloadActionID(5600);
				launchHandlingActivity();
				break;

			case ServerResponseCodes.GET_DELIVERY_BY_ITEM_NO_FAILED__INVALID_ITEM_NO:
				mPayloadRequestModel.setNotificationPayloadActionID(5601);
				launchHandlingActivity();
				break;
			}
		}
	}

	/**
	 * This method is used to insert Notification data in local DB
	 * 
	 * @param notificationPayloadModel
	 * @return
	 */
	public boolean insertNotificationInDB(
			NotificationPayloadRequestModel notificationPayloadModel) {
		// Returns true only when the notification manager reports result code 0. A null payload, a
		// null Bundle or a missing result_msg all give false without raising an error.
		boolean status = false;
		if (notificationPayloadModel != null) {
			EzyTrakLogger.debug(TAG, "insertNotificationInDB called");
			ResultDTO mResultDto = new ResultDTO();
			mResultDto.setDbOperationCode(DBConstants.INSERT);
			mResultDto.setRequestOperationCode(DBConstants.DB_NOTIFICATION_INSERT_REQUEST);
			mResultDto.getBundle().putSerializable("request_data",
					notificationPayloadModel);

			NotificationDBManager mDbManager = new NotificationDBManager(
					mResultDto);
			// The false argument matches every other call in this file: the Bundle is used
			// straight away, on the same thread.
			Bundle bundle = mDbManager.getResult(false);

			if (bundle != null && bundle.getSerializable("result_msg") != null) {

				ResultDTO resultDTO = (ResultDTO) bundle
						.getSerializable("result_msg");

				if (resultDTO.getResultCode() == 0) {
					status = true;
				}
			}
			EzyTrakLogger.debug(TAG, "insertNotificationInDB end");
		}
		return status;
	}

	/**
	 * This method retrieves notification records from local DB which are not
	 * processed yet, and those records are processed
	 * 
	 * @return
	 */
	public ArrayList<NotificationPayloadRequestModel> retrieveNotificationRecords(
			boolean isPullReq) {
		// Reads the current user's notifications whose status is "new". Pulled notifications are
		// ordered by row ID, which is insertion order. Pushed ones are ordered by their
		// dateTimeStamp text. The method returns null, not an empty list, when nothing is found or
		// a layer returns nothing, so callers must check for null.
		EzyTrakLogger.debug(TAG, "inside retrieveNotificationRecords");
		ResultDTO resultDto = new ResultDTO();
		resultDto.setDbOperationCode(DBConstants.RETRIEVE);
		resultDto.setRequestOperationCode(DBConstants.DB_NOTIFICATION_RETRIEVE_REQUEST);
		String[] columns = new String[] {
				"actionID",
				"dateTimeStamp",
				"deviceID",
				"items",
				"loginID",
				"message",
				"requestID",
				"status",
				"tokenID",
				"userLoginID" };
		// The login ID is bound to a LIKE placeholder. Any % or _ in the stored login ID would act
		// as a wildcard instead of a literal character.
		String selection = "userLoginID LIKE ? AND status =? ";
		// The login ID comes from the Login_Id_Prefs preference. The status literal "new" selects
		// rows that updateProcessedNotificationStatus has not yet changed.
		String[] selectionArgs = {
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getLoginId(
						"Login_Id_Prefs"),
				"new" };
		resultDto.setDbColumns(columns);
		resultDto.setDbSelection(selection);
		resultDto.setDbSelectionArgs(selectionArgs);

		// Order by row id or by timestamp
		if (isPullReq)
			resultDto.setDbOrderByClause("_id ASC");
		else
			resultDto.setDbOrderByClause("dateTimeStamp ASC");

		NotificationDBManager mNotificationDBManager = new NotificationDBManager(
				resultDto);
		Bundle bundle = mNotificationDBManager.getResult(false);

		if (bundle != null && bundle.getSerializable("result_msg") != null) {

			ResultDTO resultDTO = (ResultDTO) bundle
					.getSerializable("result_msg");

			Bundle msgBundle = resultDTO.getBundle();

			if (msgBundle != null
					&& msgBundle.getSerializable("result_data") != null) {

				@SuppressWarnings("unchecked")
				ArrayList<NotificationPayloadRequestModel> arrNotificationRecords = (ArrayList<NotificationPayloadRequestModel>) msgBundle
						.getSerializable("result_data");
				if (arrNotificationRecords != null) {
					// A list that is present but empty is returned as it is. Only the null cases
					// reach the final return null.
					return arrNotificationRecords;
				} else {
					EzyTrakLogger.debug(TAG, "No pull records present to process");
				}
			} else {
				EzyTrakLogger.debug(TAG, "Bundle message null");
			}
		} else {
			EzyTrakLogger.debug(TAG, "No retreive records");
		}

		EzyTrakLogger.debug(TAG, "retrieveNotificationRecords end");
		return null;
	}

	private void sendActionBroadCast(final int brodCastType) {
		EzyTrakLogger.debug(TAG, "sendActionBroadCast called");
		// Each broadcast carries an action code and the current payload. The codes used in this
		// file are 140, 150, 160, 170, 190, 200, 210, 220, 230, 20000 and 30000, and each code
		// tells receivers which kind of update was just stored.
		Intent mIntent = new Intent();
		mIntent.setAction("com.garverio.ezytrak.notification.intent.action.MESSAGE_PROCESSED");
		// setPackage limits delivery to receivers inside this app's own package.
		mIntent.setPackage(EzyTrakApplication.getContext().getPackageName());
		mIntent.putExtra("request_action", brodCastType);
		mIntent.putExtra("notification_data", mPayloadRequestModel);
		EzyTrakApplication.getContext().sendBroadcast(mIntent);
	}

	/**
	 * Method to launch handling activity
	 */
	protected void launchHandlingActivity() {
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
		// context. The payload is attached as it stands at the moment of the call, including any
		// action ID an error branch has just set.
		EzyTrakLogger.debug(TAG, "launchHandlingActivity Start :");
		Intent mIntent = new Intent(EzyTrakApplication.getContext(),
				NotificationHandlingActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtra("notification_data", mPayloadRequestModel);

		// Passing the objectModel in intent when pickup jobs are fetched
		if ((mGetCollectionJobsModel != null && mGetCollectionJobsModel.getGetCollectionJobsPayload()!=null)) {
			// Pickup details are attached only when the last pickup response has a payload. A
			// failed or empty pickup fetch therefore sends the activity only the notification.
			EzyTrakLogger.debug(TAG, "launchHandlingActivity with new pickup details");
			mIntent.putExtra("request_data", mGetCollectionJobsModel);
		}
		EzyTrakApplication.getContext().startActivity(mIntent);
	}

	/**
	 * This methods processes item update received through notification
	 */

	public void updateDeliveryJob(
			NotificationPayloadRequestModel notificationPayloadRequestModel) {
		// The server copy of the items is fetched before the local rows are read. Both lookups use
		// the same item numbers from the payload.
		mPayloadRequestModel = notificationPayloadRequestModel;
		DeliveryModel deliveryModel = createGetDeliveryByItemsRequest(notificationPayloadRequestModel
				.getNotificationPayloadItems());

		// get delivery records from DB
		DeliveryModel tempDeliveryModel = getDeliveryRecodsByItemNumber(notificationPayloadRequestModel
				.getNotificationPayloadItems());
		
		// The merge returns the local model, but that return value is not used here. The only
		// lasting effects are the database write and the activity launch inside
		// updateDeliveryDataDb.
		updateDeliveryData(deliveryModel, tempDeliveryModel);
	}

	/**
	 * This method update the data received from server into local DB
	 * 
	 * @param arrDrsItems
	 */
	public void updateDeliveryDataDb(ArrayList<PayloadDrsItems> arrDrsItems) {
		// The given list is written back as one update request. Only result code 0 leads to
		// broadcast 200 and the handling activity. Any other result code is ignored without a log
		// entry.
		EzyTrakLogger.debug(TAG, "updateDeliveryDataDb called");
		// update delivery records
		ResultDTO deliveryResultDto = new ResultDTO();
		deliveryResultDto.setRequestOperationCode(DBConstants.DB_UPDATE_DELIVERY);
		deliveryResultDto.setDbOperationCode(DBConstants.UPDATE);
		deliveryResultDto.getBundle().putSerializable(
				"request_data", arrDrsItems);
		DeliveryDBManager mDeliveryDBManager = new DeliveryDBManager(
				mResponseHandler, deliveryResultDto);
		Bundle deliveryBundle = mDeliveryDBManager
				.updateDelivery(false);
		ResultDTO drsResultDTO = (ResultDTO) deliveryBundle
				.getSerializable("result_msg");
		if (drsResultDTO != null) {
			// The broadcast goes out before the activity is started, so receivers that are already
			// running can refresh before the new screen opens.
			if (drsResultDTO.getResultCode() == 0) {
				EzyTrakLogger.debug(TAG, "Records updated successfully.");
				sendActionBroadCast(200);
				launchHandlingActivity();
			}
		} else {
			EzyTrakLogger
					.error(TAG,
							"Error occured while fetching delivery data from DB for deliveryId:");
		}
	}

	/**
	 * This method compares the server response and local data and updates
	 * records if any changes found
	 * 
	 * @param dmServer
	 * @param dmLocal
	 * @return
	 */
	private DeliveryModel updateDeliveryData(DeliveryModel dmServer,
			DeliveryModel dmLocal) {
		// Uses a nested loop: every server item is compared with every local item, so two lists of
		// 10 mean 100 comparisons. Server items with no local match are ignored. The local model
		// is changed in place and returned, whether or not anything was copied.
		EzyTrakLogger.debug(TAG, "updateDeliveryData called");
		boolean isUpdated = false;
		// If either model is null, both the merge and the database write are skipped, and dmLocal
		// (possibly null) is returned.
		if (dmServer != null && dmLocal != null) {
			for (PayloadDrsItems pdsServer : dmServer.getGetDeliveryPayload()
					.getGetDeliveryItems().getPayloadDrsItems()) {
				for (PayloadDrsItems pdsLocal : dmLocal
						.getGetDeliveryPayload().getGetDeliveryItems()
						.getPayloadDrsItems()) {

					// Items match on exact item number. A local item whose scan status is DBC,
					// otherdestination, unsuccessful or cancel_job, compared without regard to
					// case, is never overwritten. For example, local item A with status "DBC"
					// keeps its old address even when the server sends a new one.
					if (pdsServer.getPayloadDrsItemsItemNumber().equals(
							pdsLocal.getPayloadDrsItemsItemNumber())
							&& !(pdsLocal.getPayloadItemsScanStatus()
									.equalsIgnoreCase("DBC")
									|| pdsLocal
											.getPayloadItemsScanStatus()
											.equalsIgnoreCase("otherdestination")
									|| pdsLocal
											.getPayloadItemsScanStatus()
											.equalsIgnoreCase("unsuccessful") || pdsLocal
									.getPayloadItemsScanStatus()
									.equalsIgnoreCase("cancel_job"))) {
						// Only the address, name, NRIC number, verify-IC flag and amount are
						// copied from the server. The owning login is set to the payload's user
						// login ID, not the value stored in preferences.
						isUpdated = true;
						pdsLocal.setPayloadDrsItemsDeliveryAddress(pdsServer
								.getPayloadDrsItemsDeliveryAddress());
						pdsLocal.setPayloadDrsItemsDeliveryName(pdsServer
								.getPayloadDrsItemsDeliveryName());
						pdsLocal.setPayloadDrsItemsNRICNumber(pdsServer
								.getPayloadDrsItemsNRICNumber());
						pdsLocal.setPayloadDrsItemsVerifyIc(pdsServer
								.getPayloadDrsItemsVerifyIc());
						pdsLocal.setPayloadDrsItemsAmount(pdsServer
								.getPayloadDrsItemsAmount());
						pdsLocal.setDeliveryLoginID(mPayloadRequestModel
								.getNotificationPayloadUserLoginId());
					}
				}
			}

			// The database is written only if at least one item matched. When it is, the whole
			// local list is sent, including items that were not changed.
			if (isUpdated) {
				// local DB update
				updateDeliveryDataDb(dmLocal.getGetDeliveryPayload()
						.getGetDeliveryItems().getPayloadDrsItems());
			}
		}

		return dmLocal;
	}

	/**
	 * This methods creates the get delivery request model, for getting delivery
	 * details
	 * 
	 * @param arrPayloadItems
	 * @return
	 */
	public DeliveryModel createGetDeliveryByItemsRequest(
			ArrayList<NotificationPayloadItemsModel> arrPayloadItems) {
		// Builds a get-delivery-by-item request from stored preferences: the login ID, the token
		// from the saved login model, the country code, the current UTC time, and the last known
		// coordinates, which default to the string "0". It then calls the server at once and
		// returns that call's result, so this method performs a network request as well as
		// building the request.
		EzyTrakLogger.debug(TAG, "getDeliveryByItemNo() called");
		// The request body is sent as one form field named "post" that holds the JSON text.
		List<NameValuePair> data = new LinkedList<NameValuePair>();

		// get delivery by item number request model
		GetDeliveryByItemsRequestModel getDeliveryRequestModel = new GetDeliveryByItemsRequestModel();

		// set loginId
		getDeliveryRequestModel
				.setLoginId(EzyTrakSharedPreferences
						.getSharedPreferencesWrapper(
								EzyTrakApplication.getContext()).getLoginId(
								"Login_Id_Prefs"));

		// set country code
		getDeliveryRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());

		// set date time stamp
		getDeliveryRequestModel
				.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());

		// set token id
		getDeliveryRequestModel.setTokenId(EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getValue(
						"Login_Model_Prefs")
				.getLoginPaylod().getLoginpayloadTokenId());

		// get lat
		String loginLat = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getValue(
				"Location_Latitude", "0");

		// get long
		String loginLon = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getValue(
				"Location_Longitude", "0");

		LocationModel locationModel = new LocationModel();
		locationModel.setLocationLatitude(loginLat);
		locationModel.setLocationLongitude(loginLon);
		getDeliveryRequestModel.setLocation(locationModel);

		// Item numbers are copied in payload order without trimming.
		// processNewDRSItemNotification, by contrast, trims them and removes duplicates.
		ArrayList<String> arrItem_Nos = new ArrayList<String>();
		for (int cntr = 0; cntr < arrPayloadItems.size(); cntr++) {
			arrItem_Nos.add(arrPayloadItems.get(cntr)
					.getNotificationPayloadItemsNumber());
		}
		getDeliveryRequestModel.setItemNumber(arrItem_Nos);
		// The Gson instance writes only fields marked @Expose. Because of serializeNulls, a field
		// that is null is still written as null rather than left out.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.serializeNulls().create();
		String dataJsonObj = gson.toJson(getDeliveryRequestModel);
		data.add(new BasicNameValuePair("post",
				dataJsonObj));

		// The URL comes from the GET_DELIVERY_BY_ITEM_NO endpoint constant. Because the result is
		// returned directly, a failed call gives the caller null.
		return getDeliveryByItemNo(
				EzyTrakUtils
						.getEzyDesktopUrl(EzyDesktopAPI.GET_DELIVERY_BY_ITEM_NO),
				data, false);

	}

	/**
	 * This methods fetch the delivery data from server for the services sent
	 * through notification
	 * 
	 * @param url
	 * @param data
	 * @param isProgress
	 * @return
	 */
	public DeliveryModel getDeliveryByItemNo(String url,
			List<NameValuePair> data, boolean isProgress) {
		// Sends the request with operation code 4005 and returns the DeliveryModel only when
		// result code is 0. Every other outcome returns null. The isProgress argument is not read
		// anywhere in the method.
		DeliveryModel tempDeliveryModel = null;

		ResultDTO resultDto = new ResultDTO();
		resultDto.setRequestOperationCode(4005);
		resultDto.setRequestUrl(url);
		resultDto.setNwParams(data);

		GetDeliveryItemNoExecutor getDeliveryByItemNoExecutor = new GetDeliveryItemNoExecutor(
				mResponseHandler, resultDto);
		Bundle bundleForDelivery = getDeliveryByItemNoExecutor
				.getResult(false);
		ResultDTO resultDTO = (ResultDTO) bundleForDelivery
				.getSerializable("result_msg");
		// A missing result_msg and a non-zero result code are handled the same way: both return
		// null with no log entry.
		if (resultDTO != null
				&& resultDTO.getResultCode() == 0) {
			tempDeliveryModel = (DeliveryModel) resultDTO.getBundle()
					.getSerializable("result_data");
			if (tempDeliveryModel != null) {
				return tempDeliveryModel;
			} else {
				EzyTrakLogger.debug(TAG, "Error in processing request");
				return tempDeliveryModel;
			}
		}
		return tempDeliveryModel;
	}

	/**
	 * This methods processes the services for job cancellation received from
	 * notification
	 * 
	 * @param notificationPayloadRequestModel
	 */
	public void cancelAssignedDeliveryJob(
			NotificationPayloadRequestModel notificationPayloadRequestModel) {
		// Looks for the items in the local delivery table first. If any delivery rows match, the
		// action becomes 210 and eligible items are marked cancel_job. If none match, the item
		// numbers are treated as pickup job IDs instead.
		mPayloadRequestModel = notificationPayloadRequestModel;

		DeliveryModel tempDeliveryModel = getDeliveryRecodsByItemNumber(notificationPayloadRequestModel
				.getNotificationPayloadItems());
		EzyTrakLogger.debug(TAG, "cancelAssignedDeliveryJob Items :"
				+ notificationPayloadRequestModel.getNotificationPayloadItems()
						.toString());
		// Reaching this branch does not guarantee a delivery cancellation. If updateItemStatus
		// finds no eligible item, it also falls back to processCancelPickupJob.
		if (tempDeliveryModel != null) {
			EzyTrakLogger.debug(TAG, "cancelAssignedDeliveryJob Items :"
					+ notificationPayloadRequestModel
							.getNotificationPayloadItems().toString());
			mPayloadRequestModel.setNotificationPayloadActionID(210);
			updateItemStatus(tempDeliveryModel, "cancel_job");

		} else {
			// processCancelPickupJob sets the action ID to 150 and cancels only pickup jobs that
			// are already stored locally for this user.
			processCancelPickupJob(notificationPayloadRequestModel);
		}
	}

	/**
	 * This methods retrieves the delivery data from local DB for items sent
	 * through notification
	 * 
	 * @param arrlstPayloadItemsModels
	 * @return
	 */
	public DeliveryModel getDeliveryRecodsByItemNumber(
			ArrayList<NotificationPayloadItemsModel> arrlstPayloadItemsModels) {
		// Reads the current user's delivery rows for the given item numbers, requesting a wide
		// column list. It returns null for a null or empty list, for a non-zero result code, or
		// when any exception is thrown during the query.
		DeliveryModel tempDeliveryModel = null;
		ResultDTO resultDTO;
		if (arrlstPayloadItemsModels != null
				&& arrlstPayloadItemsModels.size() > 0) {
			EzyTrakLogger.debug(TAG, "getDeliveryRecodsByItemNumber :"
					+ arrlstPayloadItemsModels.toString());
			try {
				ResultDTO mResultDTO = new ResultDTO();
				mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
				mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);
				String[] columns = new String[] {
						"DeliveryId",
						"DeliveryAddress",
						"DeliveryCompany",
						"DeliveryName",
						"ItemNumber",
						"NRICNumber",
						"VerifyIC",
						"Total",
						"GroupItemNumber",
						"Amount_Detail",
						"ActualRecipientPostalCode",
						"ActualRecipientUnitNumber",
						"Status",
						"DateTimeDeliveryDrsConfirmation",
						"ATLFlag",
						"DeliveryOTP",
						"OTPDateTime",
						"ATLInstruction",
						"ATLReasonCode",
						"POPStation",
						"OrderReferenceId",
						"deliveryEtaLatitude",
						"deliveryEtaLongitude",
						"deliveryIsPlanned",
						"PaymentMode", "DLB_Number", "ActualRecipientName", "ActualRecipientNRICDateOfIssue",
						"ActualRecipientNRICPIN", "ActualRecipientRelationship", "ActualRecipientSignature",
						"CNANumber", "ConsigneeImageLOA", "ConsigneeName", "ConsigneeNRICDateOfIssue",
						"ConsigneeNRICPIN", "CustomerRating", "DestinationCode", "PaymentTerminalID",
						"AttemptPhotoImage", "Quantity", "ReasonCode", "Remarks", "StatusCode", "DeliveryStartDate",
						"DeliveryEndDate", "TransactionReferenceNumber", "DateTimeDeliveryAttempt", "item_kind",
						"TotalAmountCollected", "DeliverySort", "Retrieval_request", "NextLocation",
						"totalInvoiceAmount", "IsGstPrint", "GSTMarchantID", "PrintLabelData", "OTPAttemptCount",
						"ATLOption", "FederatedLocker", "PhoneNumber", "sequenceOrder",
						"deliveryCalculatedStartDate", "deliveryCalculatedEndDate", "startTimeWindow",
						"endTimeWindow", "deliveryLastAttemptInd", "deliveryATLOTP", "deliveryATLOTPExpiryDate",
						"deliveryVASCode", "deliveryVASType", "deliveryFields", "priorityIndicator"};
				// The IN clause gets one placeholder for each item, so the number of placeholders
				// always equals the number of item values bound to it.
				String selection = "LoginID=? AND ItemNumber IN (";
				// The array has one extra slot because position 0 holds the login ID for the first
				// placeholder.
				String[] args = new String[arrlstPayloadItemsModels.size() + 1];

				args[0] = EzyTrakSharedPreferences
						.getSharedPreferencesWrapper(
								EzyTrakApplication.getContext()).getLoginId(
								"Login_Id_Prefs");

				// Worked example with three items: the loop produces "LoginID=? AND ItemNumber IN
				// (?, ?, ?) " and the arguments [login, item1, item2, item3]. For each item, the
				// closing ") " is added only at the last one.
				int cntr = 1;
				for (; cntr <= arrlstPayloadItemsModels.size(); cntr++) {
					args[cntr] = arrlstPayloadItemsModels.get(cntr - 1)
							.getNotificationPayloadItemsNumber();
					if (cntr == arrlstPayloadItemsModels.size()) {
						selection += "?) ";
					} else {
						selection += "?, ";
					}
				}
				mResultDTO.setDbColumns(columns);
				mResultDTO.setDbSelectionArgs(args);
				mResultDTO.setDbSelection(selection);
				DeliveryDBManager mDbManager = new DeliveryDBManager(
						mResponseHandler, mResultDTO);

				// A null Bundle would throw here. The catch block below turns that into a logged
				// error and a null result.
				Bundle bundle = mDbManager.retrieveDeliveryRecords(false);
				resultDTO = (ResultDTO) bundle
						.getSerializable("result_msg");
				if (resultDTO != null) {
					if (resultDTO.getResultCode() == 0) {
						tempDeliveryModel = (DeliveryModel) resultDTO
								.getBundle().getSerializable(
										"result_data");
					}

				} else {
					EzyTrakLogger
							.error(TAG,
									"Error occured while fetching delivery data from DB for deliveryId:");
				}
			} catch (Exception e) {
				// Every exception is swallowed here, so callers cannot tell a query failure apart
				// from "no matching rows".
				EzyTrakLogger.error(TAG,
						"Exception occured while fetching delivery data");
				EzyTrakLogger.error(TAG, e.toString());
			}
		} else {
			EzyTrakLogger.debug(TAG, "getDeliveryRecodsByItemNumber Arraylist null");
		}
		return tempDeliveryModel;
	}

	/**
	 * This methods updates the status of local data received from server for
	 * items, sent through notification
	 * 
	 * @param drsItem
	 * @param statusCode
	 */
	public void updateItemStatus(DeliveryModel drsModel, String statusCode) {
		// Sets the given status on every eligible item and writes to the database after each one.
		// If any write succeeds, it opens the handling activity and sends a broadcast. If none
		// succeed, it falls back to cancelling pickup jobs with the same payload.
		EzyTrakLogger.debug(TAG, "checkForItemStatus()");
		boolean isUpdated = false;
		// The list is the one inside the model, so changing its items here also changes the
		// caller's model.
		ArrayList<PayloadDrsItems> arrPayloadDrsItems = drsModel
				.getGetDeliveryPayload().getGetDeliveryItems()
				.getPayloadDrsItems();
		for (PayloadDrsItems payloadDrsItems : arrPayloadDrsItems) {
			EzyTrakLogger.debug(TAG, "Item Status :"
					+ payloadDrsItems.getPayloadItemsScanStatusCode());
			// In Java, && binds tighter than ||, so this condition is true in any of three cases.
			// First: the status is none of DBC, unsuccessful, otherdestination or takeover_scan.
			// Second: the status is DB0, DBH, DBM, DBR or DBT. Third: the status code is non-null
			// and equals unsuccessful, and the status is not takeover_scan. For example, status
			// "unsuccessful" with code "unsuccessful" qualifies through the third case, while
			// status "DBC" with a null code does not qualify.
			if (!payloadDrsItems.getPayloadItemsScanStatus().equalsIgnoreCase("DBC")
					&& !payloadDrsItems
							.getPayloadItemsScanStatus()
							.equalsIgnoreCase("unsuccessful")
					&& !payloadDrsItems
							.getPayloadItemsScanStatus()
							.equalsIgnoreCase("otherdestination")
					&& !payloadDrsItems
							.getPayloadItemsScanStatus()
							.equalsIgnoreCase("takeover_scan")
					|| payloadDrsItems
							.getPayloadItemsScanStatus()
							.equalsIgnoreCase("DB0")
					|| payloadDrsItems
							.getPayloadItemsScanStatus()
							.equalsIgnoreCase("DBH")
					|| payloadDrsItems
							.getPayloadItemsScanStatus()
							.equalsIgnoreCase("DBM")
					|| payloadDrsItems
							.getPayloadItemsScanStatus()
							.equalsIgnoreCase("DBR")
					|| payloadDrsItems
							.getPayloadItemsScanStatus()
							.equalsIgnoreCase("DBT")
					|| payloadDrsItems.getPayloadItemsScanStatusCode() != null
					&& !payloadDrsItems
							.getPayloadItemsScanStatus()
							.equalsIgnoreCase("takeover_scan")
					&& payloadDrsItems
							.getPayloadItemsScanStatusCode().equalsIgnoreCase("unsuccessful")) {
				
				EzyTrakLogger.debug(TAG, "updateItemStatus Items :"
						+ payloadDrsItems.getPayloadDrsItemsItemNumber());
				// Both the status and the status code are set to the same value, so the third case
				// of the condition no longer holds for that item on a later call.
				payloadDrsItems.setPayloadItemsScanStatus(statusCode);
				payloadDrsItems.setPayloadItemsScanStatusCode(statusCode);

				// update scan status in DB
				ResultDTO mResultDTO = new ResultDTO();
				mResultDTO.setRequestOperationCode(DBConstants.DB_UPDATE_DRS_SCAN_STATUS);
				mResultDTO.setDbOperationCode(DBConstants.UPDATE_STATUS);
				EzyTrakLogger.debug(TAG, "updateItemStatus Items :"
						+ payloadDrsItems.getPayloadDrsItemsItemNumber());
				// The whole list, not just this item, is sent on every pass. With three eligible
				// items, the full list is written three times, and each write includes the changes
				// made so far.
				mResultDTO.getBundle().putSerializable(
						"request_data", arrPayloadDrsItems);
				DeliveryDBManager mDbManager = new DeliveryDBManager(
						mResponseHandler, mResultDTO);
				Bundle bundle = mDbManager.updateScanStatus(false);
				ResultDTO resultDTO = (ResultDTO) bundle
						.getSerializable("result_msg");
				if (resultDTO != null) {
					if (resultDTO.getResultCode() == 0) {
						EzyTrakLogger.debug(TAG, "Records updated successfully."
								+ payloadDrsItems.getPayloadDrsItemsItemNumber());
						isUpdated = true;
						// Remove planned item from the unattempted order list
						if (payloadDrsItems.getPlannedStatus()==1) {
							UnAttemptedOrder oderItem = new UnAttemptedOrder();
							oderItem.setOrderReferenceId(payloadDrsItems
									.getOrderReferenceId());
							oderItem.setLatitude(Double
									.valueOf(payloadDrsItems.getEtaLatitude()));
							oderItem.setLongitude(Double
									.valueOf(payloadDrsItems.getEtaLongitude()));
							EzyTrakUtils.removeItemFromList(oderItem);
						}
					}
				} else {
					EzyTrakLogger
							.error(TAG,
									"Error occured while fetching delivery data from DB for deliveryId:"
											+ payloadDrsItems
													.getPayloadDrsItemsItemNumber());
				}
			}
		}
		// The activity is opened before the broadcast. Only cancel_job (broadcast 210) and
		// takeover_scan (broadcast 190) send a broadcast; any other status code only opens the
		// activity.
		if (isUpdated) {
			launchHandlingActivity();
			if (statusCode.equalsIgnoreCase("cancel_job")) {
				EzyTrakLogger.debug(TAG, "sendActionBroadCast success cancel job");
				sendActionBroadCast(210);
			} else if (statusCode
					.equalsIgnoreCase("takeover_scan")) {
				EzyTrakLogger.debug(TAG, "sendActionBroadCast success takeover job");
				sendActionBroadCast(190);
			}
		} else {
			// When no write succeeded, the same payload is retried as a pickup cancellation. That
			// call changes the action ID to 150, even when this method was reached from the
			// takeover path.
			processCancelPickupJob(mPayloadRequestModel);
		}
	}

	/**
	 * This methods processes the LOGOFF opeartion triggered from notification
	 */
	private void logOffUser() {

		// Sends a log-off request to the server. The login ID comes from the payload's user login
		// ID and the token from the saved login model. Result 0 clears local data and opens the
		// handling activity. LOGOFF_FAILED sets action 1400 and opens it. Any other status does
		// nothing.
		final List<NameValuePair> data = new LinkedList<NameValuePair>();
		LogOffRequestModel logOffReqModel = new LogOffRequestModel();

		logOffReqModel.setCountryCode(EzyTrakUtils.getCountryCode());
		logOffReqModel
				.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		// The login ID comes from the payload, not from preferences, so the log-off is sent for
		// whichever user the notification names.
		logOffReqModel
				.setLoginId(mPayloadRequestModel
						.getNotificationPayloadUserLoginId());
		logOffReqModel.setTokenId(EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getValue(
						"Login_Model_Prefs")
				.getLoginPaylod().getLoginpayloadTokenId());

		// Get login lat long from shared Prefs. If null send 0, 0
		String lat = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getValue(
				"Location_Latitude", "0");
		String lon = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getValue(
				"Location_Longitude", "0");

		LoginLocationRequestModel locationModel = new LoginLocationRequestModel();
		locationModel.setLocationLatitude(lat);
		locationModel.setLocationLongitude(lon);
		logOffReqModel.setLocation(locationModel);

		try {
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.serializeNulls().create();
			String dataJsonObj = gson.toJson(logOffReqModel);
			data.add(new BasicNameValuePair(
					"post", dataJsonObj));

			ResultDTO resultDTO = new ResultDTO();
			// Operation code 4007 is the code this file uses for the log-off executor request.
			resultDTO.setRequestOperationCode(4007);
			resultDTO.setRequestUrl(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.LOG_OFF));
			resultDTO.setNwParams(data);
			final LogOutExecutor logOutExecutor = new LogOutExecutor(
					mResponseHandler, resultDTO);

			Bundle bundle = logOutExecutor.getResult(false);
			if (bundle != null) {
				final LogOffModel logOffModel = (LogOffModel) bundle
						.getSerializable("result_data");
				if (logOffModel != null) {
					// A null Bundle or a null LogOffModel is logged as a failure, but no UI is
					// shown in either case.
					switch (logOffModel.getLogOffStatus()) {
					case 0:
						clearUserSpecificData();
						launchHandlingActivity();
						break;
					case ServerResponseCodes.LOGOFF_FAILED:
						mPayloadRequestModel
								.setNotificationPayloadActionID(1400);
						launchHandlingActivity();
						break;
					}
				} else {
					EzyTrakLogger.error(
							TAG,
							EzyTrakApplication.getContext().getResources()
									.getString(R.string.logoff_failed));
				}
			} else {
				EzyTrakLogger.error(
						TAG,
						EzyTrakApplication.getContext().getResources()
								.getString(R.string.logoff_failed));
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
		}

	}

	/**
	 * This methods clears the user specific data
	 */
	private void clearUserSpecificData() {
		// First zips the log folder and log file and starts UploadLogFileService. Then it deletes,
		// in order, the delivery, pickup item, pickup, message and notification records through
		// LogOutTaskHelper. startService returns without waiting, so the upload runs separately
		// from these deletes.
		EzyTrakUtils.createZipFolder();
		EzyTrakUtils.createLogZipFile();

		// The upload service is started before the tables are cleared, but nothing here waits for
		// it to finish before the deletes run.
		Intent uploadFileIntent = new Intent(EzyTrakApplication.getContext(),
				UploadLogFileService.class);
		EzyTrakApplication.getContext().startService(uploadFileIntent);

		// clear DRS table
		LogOutTaskHelper logOutInfoModel = new LogOutTaskHelper();
		logOutInfoModel.deleteDeliveryRecords(false);
		EzyTrakLogger.debug(TAG, "DRS");

		// clear PKP table
		logOutInfoModel = new LogOutTaskHelper();
		logOutInfoModel.deletePickUpItemRecords(false);
		logOutInfoModel.deletePickUpRecords(false);
		EzyTrakLogger.debug(TAG, "PKP");

		// clear MSG table
		logOutInfoModel = new LogOutTaskHelper();
		logOutInfoModel.deleteMessageRecords(false);
		EzyTrakLogger.debug(TAG, "MSG");

		// clear NTF table
		logOutInfoModel = new LogOutTaskHelper();
		logOutInfoModel.deleteNotificationRecords(false);
		EzyTrakLogger.debug(TAG, "NTF");
	}

	/**
	 * This methods update the master data saved in local DB for service sent
	 * through notification
	 * 
	 * @param notificationPayload
	 */
	@Deprecated
	public void updateMasterData(
			NotificationPayloadRequestModel notificationPayloadRequestModel) {
		// Kept only as a thin entry point. It stores the payload and passes it to the deprecated
		// master-data refresh chain.
		mPayloadRequestModel = notificationPayloadRequestModel;
		refreshMasterData(notificationPayloadRequestModel);
	}

	/**
	 * This methods process the service for new PickUp jobs triggered from
	 * notification
	 * 
	 * @param notificationPayloadRequestModel
	 */
	public void processNewPickupJobs(
			NotificationPayloadRequestModel notificationPayloadRequestModel) {
		// The payload's item numbers are used as pickup job IDs in the server request.
		mPayloadRequestModel = notificationPayloadRequestModel;
		EzyTrakLogger.debug(TAG, "processNewPickupJobs :"
				+ notificationPayloadRequestModel.getNotificationPayloadItems()
						.toString());
		// getPickupJobs reads the item list from mPayloadRequestModel, which is why the payload
		// must be stored before this call.
		getPickupJobs();
	}

	/**
	 * This method get the details of new pickUp jobs from server
	 */
	private void getPickupJobs() {
		// Fetches the named pickup jobs from the server with operation code 9005. If any pickup
		// item in the response is missing locally, all returned jobs are inserted and offered back
		// to the server as LPS. If every item already exists, nothing is stored and no UI is
		// shown.
		EzyTrakLogger.debug(TAG, "getPickupJobs from server");
		List<NameValuePair> data = new LinkedList<NameValuePair>();
		String lat = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getValue(
				"Location_Latitude", "0");
		String lon = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getValue(
				"Location_Longitude", "0");
		LoginLocationRequestModel locationModel = new LoginLocationRequestModel();
		locationModel.setLocationLatitude(lat);
		locationModel.setLocationLongitude(lon);

		GetPickupJobsRequestModel getPickupJobsRequestModel = new GetPickupJobsRequestModel();
		getPickupJobsRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		getPickupJobsRequestModel
				.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		getPickupJobsRequestModel.setLocation(locationModel);
		getPickupJobsRequestModel.setLoginId(EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getLoginId(
						"Login_Id_Prefs"));
		getPickupJobsRequestModel.setTokenId(EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getValue(
						"Login_Model_Prefs")
				.getLoginPaylod().getLoginpayloadTokenId());

		// A null item list in the payload throws here. The exception is outside the try block, so
		// it reaches the caller.
		ArrayList<String> arrItem_Nos = new ArrayList<String>();
		for (int count = 0; count < mPayloadRequestModel
				.getNotificationPayloadItems().size(); count++) {
			arrItem_Nos.add(mPayloadRequestModel
					.getNotificationPayloadItems().get(count)
					.getNotificationPayloadItemsNumber());
			EzyTrakLogger.debug(TAG, " GetPickupJobs :"
					+ mPayloadRequestModel.getNotificationPayloadItems()
							.get(count).getNotificationPayloadItemsNumber());
		}
		getPickupJobsRequestModel.setPickupJobIds(arrItem_Nos);

		String dataJsonObj;
		try {
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.serializeNulls().create();
			dataJsonObj = gson.toJson(getPickupJobsRequestModel);
			data.add(new BasicNameValuePair(
					"post", dataJsonObj));
			ResultDTO resultDTO = new ResultDTO();
			// Operation code 9005 together with the GET_PICKUP_JOBS endpoint is the same pair that
			// getUpdatePickupJobs uses.
			resultDTO.setRequestOperationCode(9005);
			resultDTO.setRequestUrl(EzyTrakUtils
					.getEzyDesktopUrl(EzyDesktopAPI.GET_PICKUP_JOBS));
			resultDTO.setNwParams(data);// Add parameters
			GetPickupJobExecutor getPickupJobExecutor = new GetPickupJobExecutor(
					mResponseHandler, resultDTO);
			Bundle bundle = getPickupJobExecutor.getResult(false);
			if (bundle != null) {

				// The response is stored in the field, not a local variable, so
				// launchHandlingActivity can attach it later, both on this path and on later paths
				// using the same instance.
				mGetCollectionJobsModel = (GetCollectionJobsModel) bundle
						.getSerializable("result_data");
				if (mGetCollectionJobsModel != null) {
					switch (mGetCollectionJobsModel
							.getGetCollectionJobsStatus()) {

					// On status 0, every pickup item in every returned job is checked. The flag
					// only records whether at least one item is missing locally.
					case 0:
						EzyTrakLogger.debug(TAG, "sendOfferedStatus :");
						// Worked example: a job with items X (already stored) and Y (not stored)
						// sets the flag. The whole job list, including X's job, is then passed to
						// insertPickupJobsInDB.
						boolean isJobDoesntExist = false;
						for (PickupModel pickupModel : mGetCollectionJobsModel
								.getGetCollectionJobsPayload()
								.getGetCollectionJobsPickups()) {
							for (PickupItems pickupItems : pickupModel
									.getPickupItems()) {
								
								String pickUpItemNumber = pickupItems
										.getPickupItemNumber();
								EzyTrakLogger.debug(TAG,
										"pickup notification item number: "
												+ pickUpItemNumber);
								// One database request is made per item number, so a response with
								// 12 items causes 12 lookups.
								if (!isJobExistInDb(pickUpItemNumber)) {
									EzyTrakLogger.debug(TAG,
											pickUpItemNumber + " pickup item not exist in DB");
									isJobDoesntExist = true;
								}
								else
									EzyTrakLogger.debug(TAG,
											pickUpItemNumber + " pickup item exist in DB");

							}
						}
						// The insert result is not checked before the LPS status is sent. The
						// local update and the UI launch happen later, only if the server accepts
						// that status.
						if (isJobDoesntExist) {
							insertPickupJobsInDB(mGetCollectionJobsModel);
							sendOfferedStatusOfPickupJobs(
									mGetCollectionJobsModel, false);
						}
						break;
					// GET_PICKUP_JOB_FAILED switches the action to 3100 so the handling activity
					// shows the failure. Other status codes are dropped without logging.
					case ServerResponseCodes.GET_PICKUP_JOB_FAILED:
						EzyTrakLogger.error(TAG, mGetCollectionJobsModel.getGetCollectionJobsMessage());
						mPayloadRequestModel
								.setNotificationPayloadActionID(3100);
						launchHandlingActivity();
						break;
					}
				} else {
					EzyTrakLogger.error(
							TAG,
							EzyTrakApplication
									.getContext()
									.getResources()
									.getString(
											R.string.failed_to_fetch_pickup_jobs));
				}
			} else {
				EzyTrakLogger.error(
						TAG,
						EzyTrakApplication
								.getContext()
								.getResources()
								.getString(R.string.failed_to_fetch_pickup_jobs));
			}

		} catch (Exception e) {
			EzyTrakLogger.warning(TAG, e.toString());
		}

	}
	
	/***
	 * Checks whether the pickup item already exists in the local table before
	 * inserting
	 * @param pickupJobId
	 * @return
	 */
	public boolean isJobExistInDb(String pickupJobId) {
		// Asks the pickup manager, through an INSERT request flagged with ITEM_EXIST_CHECK,
		// whether the item number is stored. The answer defaults to true, so only an explicit
		// DB_PICKUP_NOT_EXIST code returns false. A null result counts as "exists" and so prevents
		// an insert.
		EzyTrakLogger.debug(TAG, "isJobExistInDb called");
		boolean isJobExist = true;
		ResultDTO mResultDto = new ResultDTO();
		mResultDto.setRequestOperationCode(DBConstants.DB_INSERT_PICKUP);
		mResultDto.setDbOperationCode(DBConstants.INSERT);
		// The item number and the check flag travel in the request Bundle, not as a selection
		// clause. The pickup manager decides from them whether to run a lookup instead of an
		// insert.
		mResultDto.getBundle().putString("PICKUP_ITEM_NUMBER",
				pickupJobId);
		mResultDto.getBundle().putString("ITEM_EXIST_CHECK",
				"ITEM_EXIST_CHECK");
		Bundle bundle;
		PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler,
				mResultDto);
		bundle = mDbManager.getResult(false);
		ResultDTO resultDTO = (ResultDTO) bundle
				.getSerializable("result_msg");
		if(resultDTO!=null){
			if(resultDTO.getResultCode()==DBConstants.DB_PICKUP_NOT_EXIST)
				isJobExist = false;
		}
		return isJobExist;
	}

	/**
	 * This methods insert the pickUp job details received from server, in local
	 * DB
	 * 
	 * @param getCollectionJobsModel
	 * @return
	 */
	private ArrayList<PickupModel> insertPickupJobsInDB(
			GetCollectionJobsModel getCollectionJobsModel) {
		// Sends all returned pickups in one insert request. It returns the list the manager puts
		// back under "request_data" when the result code is 0, and null otherwise. getPickupJobs
		// does not use this return value.
		ArrayList<PickupModel> arrPickupModels = null;
		ResultDTO mResultDto = new ResultDTO();
		mResultDto.setRequestOperationCode(DBConstants.DB_INSERT_PICKUP);
		mResultDto.setDbOperationCode(DBConstants.INSERT);
		mResultDto.getBundle().putSerializable(
				"request_data",
				getCollectionJobsModel.getGetCollectionJobsPayload()
						.getGetCollectionJobsPickups());
		Bundle bundle;
		PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler,
				mResultDto);
		bundle = mDbManager.getResult(false);
		ResultDTO resultDTO = (ResultDTO) bundle
				.getSerializable("result_msg");

		if (resultDTO != null
				&& resultDTO.getResultCode() == 0) {

			// The insert's output is read from the "request_data" key of the result DTO, not from
			// "result_data" as in the retrieve methods.
			arrPickupModels = (ArrayList<PickupModel>) resultDTO
					.getBundle().getSerializable(
							"request_data");

			if (arrPickupModels != null) {
				return arrPickupModels;
			} else {
				EzyTrakLogger.debug(TAG, "Error in processing request");
				return arrPickupModels;
			}
		}
		return arrPickupModels;
	}

	/**
	 * This methods sends the offered (LPS) status of new pickUp jobs to server
	 * 
	 * @param getCollectionJobsModel
	 * @param isSendRejectStatus
	 */
	private void sendOfferedStatusOfPickupJobs(
			GetCollectionJobsModel getCollectionJobsModel,
			final boolean isSendRejectStatus) {
		// Sets every returned job to status LPS in memory, then sends all jobs in one status
		// update with operation code 9004. Only a server status of 0 leads to the local update,
		// the broadcast, the reminder and the UI. The isSendRejectStatus argument is not read.
		List<NameValuePair> data = new LinkedList<NameValuePair>();

		String lat = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getValue(
				"Location_Latitude", "0");
		String lon = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getValue(
				"Location_Longitude", "0");
		try {
			LocationModel locationModel = new LocationModel();
			locationModel.setLocationLatitude(lat);
			locationModel.setLocationLongitude(lon);
			NotificationJobStatusRequestModel notificationJobStatusRequestModel = new NotificationJobStatusRequestModel();
			ArrayList<NotificationPickupJobStatusRequestModel> notificationPickupJobStatusRequestModelList = new ArrayList<NotificationPickupJobStatusRequestModel>();
			notificationJobStatusRequestModel
					.setCountryCode(EzyTrakUtils.getCountryCode());
			notificationJobStatusRequestModel.setLocation(locationModel);
			notificationJobStatusRequestModel
					.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
			// The login ID here is the courier ID from the saved login model, not the
			// Login_Id_Prefs value that the fetch request used.
			notificationJobStatusRequestModel.setLoginid(EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(
							EzyTrakApplication.getContext()).getValue(
							"Login_Model_Prefs")
					.getLoginPaylod().getLoginPayloadUser()
					.getLoginPayloadUserCourierId());
			notificationJobStatusRequestModel
					.setTokenId(EzyTrakSharedPreferences
							.getSharedPreferencesWrapper(
									EzyTrakApplication.getContext()).getValue(
									"Login_Model_Prefs")
							.getLoginPaylod().getLoginpayloadTokenId());

			String dataJsonObj;
			// The loop changes the jobs inside the model it was given, which is
			// mGetCollectionJobsModel when called from getPickupJobs. That model now carries LPS
			// before the server has replied.
			for (int count = 0; count < getCollectionJobsModel
					.getGetCollectionJobsPayload()
					.getGetCollectionJobsPickups().size(); count++) {

				getCollectionJobsModel.getGetCollectionJobsPayload()
						.getGetCollectionJobsPickups().get(count)
						.setPickupJobStatus("LPS");

				NotificationPickupJobStatusRequestModel notificationPickupJobStatusRequestModel = new NotificationPickupJobStatusRequestModel();
				notificationPickupJobStatusRequestModel
						.setPickupJobId(getCollectionJobsModel
								.getGetCollectionJobsPayload()
								.getGetCollectionJobsPickups().get(count)
								.getPickupJobId());
				EzyTrakLogger.debug(
						TAG,
						"Sending LPS Status :"
								+ getCollectionJobsModel
										.getGetCollectionJobsPayload()
										.getGetCollectionJobsPickups()
										.get(count).getPickupJobId());
				// Each status entry has an empty remark from a string resource, a null reason ID,
				// and its own UTC timestamp taken inside the loop.
				notificationPickupJobStatusRequestModel
						.setRemarks(EzyTrakApplication.getContext()
								.getResources().getString(R.string.empty));
				notificationPickupJobStatusRequestModel
						.setStatusId(getCollectionJobsModel
								.getGetCollectionJobsPayload()
								.getGetCollectionJobsPickups().get(count)
								.getPickupJobStatus());
				notificationPickupJobStatusRequestModel
						.setStatusTimeStamp(EzyTrakUtils.getDateTimeInUtc());
				notificationPickupJobStatusRequestModel.setReasonId(null);
				notificationPickupJobStatusRequestModelList
						.add(notificationPickupJobStatusRequestModel);

			}
			notificationJobStatusRequestModel
					.setPickupJobStatusList(notificationPickupJobStatusRequestModelList);
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.serializeNulls().create();
			// Because of serializeNulls, the null reason ID is written as null in the JSON instead
			// of being left out.
			dataJsonObj = gson.toJson(notificationJobStatusRequestModel);
			data.add(new BasicNameValuePair(
					"post",
					dataJsonObj.toString()));
			ResultDTO resultDTO = new ResultDTO();
			resultDTO.setRequestOperationCode(9004);
			resultDTO.setRequestUrl(EzyTrakUtils
					.getEzyDesktopUrl(EzyDesktopAPI.PICKUP_JOB_STATUS_UPDATE));
			resultDTO.setNwParams(data);// Add parameters
			NotificationPickupExecutor pickupJobStatusUpdateExecutor = new NotificationPickupExecutor(
					mResponseHandler, resultDTO);
			Bundle bundle = pickupJobStatusUpdateExecutor.getResult(false);
			if (bundle != null) {

				JobStatusUpdateModel jobStatusUpdateModel = (JobStatusUpdateModel) bundle
						.getSerializable("result_data");
				if (jobStatusUpdateModel != null) {
					switch (jobStatusUpdateModel.getJobStatusUpdateStatus()) {

					// Status 0 stores the LPS status locally for each job. The broadcast, the
					// reminder and the handling activity follow from inside updatePickupJobsInDB.
					case 0:
						EzyTrakLogger.debug(TAG, "sendOfferedStatus Success :");
						updatePickupJobsInDB(getCollectionJobsModel);
						break;
					// JOB_STATUS_FAILED is only logged. The jobs stay inserted locally with the
					// status they arrived with, and no UI is shown.
					case ServerResponseCodes.JOB_STATUS_FAILED:
						EzyTrakLogger
								.error(TAG,
										EzyTrakApplication
												.getContext()
												.getResources()
												.getString(
														R.string.falied_to_update_pickup_job_status));
						break;
					}
				}
			}

		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
		}

	}

	/**
	 * This methods process the add drs item trigger received from notification
	 * 
	 * @param notificationPayloadRequestModel
	 */
	public void processNewDRSItemNotification(
			NotificationPayloadRequestModel notificationPayloadRequestModel) {
		// Adds new run-sheet items named in the payload. It trims the item numbers, removes
		// duplicates, fetches the items from the server, and inserts them locally when the server
		// returns any.
		mPayloadRequestModel = notificationPayloadRequestModel;
		if (notificationPayloadRequestModel != null
				&& notificationPayloadRequestModel
						.getNotificationPayloadItems() != null
				&& notificationPayloadRequestModel
						.getNotificationPayloadItems().size() > 0) {
			// The preference value is read, but the next statement replaces it with false, so the
			// lookup below always runs.
			boolean isDRSConfirmed = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(
							EzyTrakApplication.getContext()).getValue(
							"ALLOCATION_CONFIRMED",
							false);
			isDRSConfirmed = false;
			if (!isDRSConfirmed) {
				// A HashSet removes duplicates after trimming. For example, " A1" and "A1 " become
				// a single request entry. The order of the set is not defined, so the request
				// order may differ from the payload order.
				Set<String> itemSet = new HashSet<String>();
				for (NotificationPayloadItemsModel itemsModel : notificationPayloadRequestModel
						.getNotificationPayloadItems()) {
					// trim item number and add to list
					itemSet.add(itemsModel
							.getNotificationPayloadItemsNumber().trim());
				}
				// This calls the Set overload, which builds its own request using the payload's
				// user login ID instead of Login_Id_Prefs.
				getDeliveryByItemNo(itemSet);
			} else {
				EzyTrakLogger
						.debug(TAG,
								EzyTrakApplication
										.getContext()
										.getResources()
										.getString(
												R.string.drs_confirmed_new_item_add));
			}
		}
	}

	/**
	 * This methods fetches the delivery details from sever and updates the
	 * local db for the item sent through notification
	 * 
	 * @param itemSet
	 */
	public void getDeliveryByItemNo(Set<String> itemSet) {
		// A null or empty set does nothing. Otherwise it sends a request with operation code 4005.
		// Status 0 with at least one item inserts the items. The two failure codes set action 5600
		// or 5601 and open the handling activity. Any other status is ignored.
		if (itemSet != null && itemSet.size() > 0) {
			EzyTrakLogger.debug(TAG, "getDeliveryByItemNo():"
					+ itemSet.toString());
			// Unlike createGetDeliveryByItemsRequest, the login ID here comes from
			// mPayloadRequestModel, so the payload must be stored before this call.
			List<NameValuePair> data = new LinkedList<NameValuePair>();

			// get delivery by item number request model
			GetDeliveryByItemsRequestModel getDeliveryRequestModel = new GetDeliveryByItemsRequestModel();

			// set loginId
			getDeliveryRequestModel
					.setLoginId(mPayloadRequestModel
							.getNotificationPayloadUserLoginId());

			// set country code
			getDeliveryRequestModel.setCountryCode(EzyTrakUtils
					.getCountryCode());

			// set date time stamp
			getDeliveryRequestModel.setDateTimeStamp(EzyTrakUtils
					.getDateTimeInUtc());

			// set token id
			getDeliveryRequestModel.setTokenId(EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(
							EzyTrakApplication.getContext()).getValue(
							"Login_Model_Prefs")
					.getLoginPaylod().getLoginpayloadTokenId());

			// get lat
			String loginLat = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
					.getValue(
							"Location_Latitude", "0");

			// get long
			String loginLon = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
					.getValue(
							"Location_Longitude", "0");

			LocationModel locationModel = new LocationModel();
			locationModel.setLocationLatitude(loginLat);
			locationModel.setLocationLongitude(loginLon);
			getDeliveryRequestModel.setLocation(locationModel);

			try {
				// The index counter keeps track of the position while the set is copied, so the
				// list ends up in the set's iteration order.
				ArrayList<String> arrItemNos = new ArrayList<String>();
				int index = 0;
				Iterator<String> itrItemSet = itemSet.iterator();
				while (itrItemSet.hasNext()) {
					String itemNo = itrItemSet.next();
					arrItemNos.add(index, itemNo);
					index++;

				}
				getDeliveryRequestModel.setItemNumber(arrItemNos);

				Gson gson = new GsonBuilder()
						.excludeFieldsWithoutExposeAnnotation()
						.serializeNulls().create();
				String dataJsonObj = gson.toJson(getDeliveryRequestModel);
				data.add(new BasicNameValuePair(
						"post", dataJsonObj));

				// call to server
				ResultDTO resultDto = new ResultDTO();
				resultDto.setRequestOperationCode(4005);
				resultDto
						.setRequestUrl(EzyTrakUtils
								.getEzyDesktopUrl(EzyDesktopAPI.GET_DELIVERY_BY_ITEM_NO));
				resultDto.setNwParams(data);

				GetDeliveryItemNoExecutor getDeliveryItemNoExecutor = new GetDeliveryItemNoExecutor(
						mResponseHandler, resultDto);
				// The executor Bundle is read directly under "result_data". The DeliveryModel
				// status is then checked instead of a ResultDTO result code.
				Bundle bundle = getDeliveryItemNoExecutor.getResult(false);

				if (bundle != null) {
					DeliveryModel getDeliveryModel = (DeliveryModel) bundle
							.getSerializable("result_data");

					if (getDeliveryModel != null) {
						switch (getDeliveryModel.getGetDeliveryStatus()) {

						case 0:
							// Each level of the payload is null-checked. An empty item list is
							// treated like a missing one and causes no insert.
							if (getDeliveryModel.getGetDeliveryPayload() != null
									&& getDeliveryModel.getGetDeliveryPayload()
											.getGetDeliveryItems() != null
									&& getDeliveryModel
											.getGetDeliveryPayload()
											.getGetDeliveryItems()
											.getPayloadDrsItems() != null
									&& getDeliveryModel.getGetDeliveryPayload()
											.getGetDeliveryItems()
											.getPayloadDrsItems().size() > 0) {
								insertItemInDRSDB(getDeliveryModel);
							}
							break;
						// The same error mapping as the takeover path: 5600 for a general failure,
						// 5601 for an invalid item number.
						case ServerResponseCodes.GET_DELIVERY_BY_ITEM_NO_FAILED_GENERAL:
							mPayloadRequestModel
									.setNotificationPayloadActionID(5600);
							launchHandlingActivity();
							break;
						case ServerResponseCodes.GET_DELIVERY_BY_ITEM_NO_FAILED__INVALID_ITEM_NO:
							mPayloadRequestModel
									.setNotificationPayloadActionID(5601);
							launchHandlingActivity();
							break;
						}
					}
				} else {
					EzyTrakLogger.error(
							TAG,
							EzyTrakApplication
									.getContext()
									.getResources()
									.getString(
											R.string.get_delivery_byitem_no_failed));
				}
			} catch (Exception e) {
				EzyTrakLogger.error(TAG, e.toString());
			}
		}
	}

	/**
	 * This methods inserts the local records received for new add item in DRS
	 * to DB
	 * 
	 * @param getDeliveryModel
	 */
	public void insertItemInDRSDB(DeliveryModel getDeliveryModel) {
		// To identify drs item
		for (PayloadDrsItems payloadDrsItems : getDeliveryModel
				.getGetDeliveryPayload().getGetDeliveryItems()
				.getPayloadDrsItems()) {

			// Every fetched item is tagged drs_item before insertion, which marks its kind in the
			// item_kind column.
			payloadDrsItems.setItem_kind("drs_item");
		}
		// All fetched items are inserted in one request using operation code DB_INSERT_DRS.
		ResultDTO mResultDTO = new ResultDTO();
		mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_DRS);
		mResultDTO.setDbOperationCode(DBConstants.INSERT);
		mResultDTO.getBundle().putSerializable(
				"request_data",
				getDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems()
						.getPayloadDrsItems());
		DeliveryDBManager mDbManager = new DeliveryDBManager(mResponseHandler,
				mResultDTO);
		Bundle bundle = mDbManager.getResult(false);
		ResultDTO resultDTO = (ResultDTO) bundle
				.getSerializable("result_msg");

		if (resultDTO != null) {
			// On success, the activity opens before broadcast 160 is sent. A non-zero code is
			// logged at debug level, and a null result is not logged at all.
			if (resultDTO.getResultCode() == 0) {
				launchHandlingActivity();
				sendActionBroadCast(160);
			} else {
				EzyTrakLogger.debug(TAG, EzyTrakApplication.getContext()
						.getResources()
						.getString(R.string.insert_delivery_byitem_no_failed));
			}
		}
	}

	/**
	 * This methods fetched the updated master data from server, triggered from
	 * notification
	 * 
	 * @param notificationPayloadRequestModel
	 */
	@Deprecated
	private void refreshMasterData(
			NotificationPayloadRequestModel notificationPayloadRequestModel) {

		// Each payload item number is sent as a separate master-data request. An empty or missing
		// item list sends one request.
		if (notificationPayloadRequestModel.getNotificationPayloadItems() != null
				&& notificationPayloadRequestModel
						.getNotificationPayloadItems().size() > 0) {
			for (NotificationPayloadItemsModel itemsModel : notificationPayloadRequestModel
					.getNotificationPayloadItems()) {
				// The item number is passed as masterData, but invokeMasterDataRequest does not
				// put it into the request. Every call therefore sends the same request body.
				invokeMasterDataRequest(
						itemsModel.getNotificationPayloadItemsNumber(), true);
			}
		} else {
			invokeMasterDataRequest(null, false);
		}
	}

	/**
	 * This methods make service call for getting new MasterData details from
	 * Sever, this method is used from notification triggers
	 * 
	 * @param masterData
	 */
	@Deprecated
	private void invokeMasterDataRequest(String masterData, boolean isMasterType) {

		// Builds one master-data request from preference values, with coordinates defaulting to
		// "0", and sends it to the FETCH_MASTER_DATA endpoint. The isMasterType flag is passed on
		// unchanged.
		List<NameValuePair> data = null;
		data = new LinkedList<NameValuePair>();

		// Get login lat long from shared Prefs. If null send 0, 0
		String lat = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getValue(
				"Location_Latitude", "0");
		String lon = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getValue(
				"Location_Longitude", "0");

		// create master data request model
		MasterDataRequestModel masterDataRequestModel = new MasterDataRequestModel();
		// set loginId
		masterDataRequestModel
				.setLoginId(EzyTrakSharedPreferences
						.getSharedPreferencesWrapper(
								EzyTrakApplication.getContext()).getLoginId(
								"Login_Id_Prefs"));
		// set token id
		masterDataRequestModel.setTokenId(EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getValue(
						"Login_Model_Prefs").getLoginPaylod()
				.getLoginpayloadTokenId());

		// set country code
		masterDataRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());

		// set date time stamp
		masterDataRequestModel.setDateTimeStamp(EzyTrakUtils
				.getDateTimeInUtc());
		// set location model
		LocationModel location = new LocationModel();
		location.setLocationLatitude(lat);
		location.setLocationLongitude(lon);

		masterDataRequestModel.setLocationModel(location);

		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.serializeNulls().create();
		String dataJsonObj = gson.toJson(masterDataRequestModel);
		data.add(new BasicNameValuePair("post",
				dataJsonObj));

		// masterDataRequest runs the fetch and, if the result code is 0, stores each category that
		// is not empty.
		masterDataRequest(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.FETCH_MASTER_DATA), data,
				isMasterType);
	}

	/**
	 * This methods fetch the MAster data from Server, and update the local DB
	 * 
	 * @param masterDataRequest
	 * @param data
	 * @param masterTypeSet
	 */
	public void masterDataRequest(String masterDataRequest,
			List<NameValuePair> data, boolean masterTypeSet) {

		// Operation code 9002 marks this as the master-data fetch request. The masterTypeSet
		// argument is not read inside the method.
		ResultDTO resultDto = new ResultDTO();
		resultDto.setRequestOperationCode(9002);
		resultDto.setRequestUrl(masterDataRequest);
		resultDto.setNwParams(data);

		FetchMasterDataExecutor fetchMasterDataExecutor = new FetchMasterDataExecutor(
				mResponseHandler, resultDto);
		Bundle bundleMasterData = fetchMasterDataExecutor.getResult(false);
		ResultDTO resultDTO = (ResultDTO) bundleMasterData
				.getSerializable("result_msg");
		// A non-zero result code or a missing result_msg ends the method without a log entry. Only
		// a null payload model is logged.
		if (resultDTO != null
				&& resultDTO.getResultCode() == 0) {
			FetchMasterDataModel fetchMasterDataModel = (FetchMasterDataModel) resultDTO
					.getBundle().getSerializable(
							"result_data");
			if (fetchMasterDataModel != null) {
				insertMasterDataToDB(fetchMasterDataModel);
			} else {
				EzyTrakLogger.debug(TAG, "Error in processing request");
			}

		}
	}

	/**
	 * This methods insert the MasterData details received from sever into local
	 * DB
	 * 
	 * @param masterDataModel
	 */
	private void insertMasterDataToDB(
			FetchMasterDataModel fetchMasterDataModel) {
		// Stores each master category only when its list is non-null and non-empty, or, for the
		// ePOD text, when the value is present. The steps are independent, so one failed category
		// does not stop the rest. A null payload would throw at the first check.
		EzyTrakLogger.debug(TAG, "handleMasterFlow start");
		// insert & update location data
		if (fetchMasterDataModel.getPayload().getMasterLocationList() != null
				&& fetchMasterDataModel.getPayload().getMasterLocationList()
						.size() > 0) {
			insertMasterLocationDB(fetchMasterDataModel);
			EzyTrakLogger.debug(TAG, "insertMasterLocationDB ");
		}

		// insert & update payment data
		if (fetchMasterDataModel.getPayload().getMasterPaymentModesList() != null
				&& fetchMasterDataModel.getPayload().getMasterPaymentModesList()
						.size() > 0) {
			insertMasterPaymentModesInDB(fetchMasterDataModel);
			EzyTrakLogger.debug(TAG, "insertMasterPaymentModesInDB ");
		}

		// insert & update route data
		if (fetchMasterDataModel.getPayload().getMasterRoutesList() != null
				&& fetchMasterDataModel.getPayload().getMasterRoutesList()
						.size() > 0) {
			insertMasterRoutesInDB(fetchMasterDataModel);
			EzyTrakLogger.debug(TAG, "insertMasterRoutesInDB ");
		}

		// insert & update service type data
		if (fetchMasterDataModel.getPayload().getMasterServiceTypeList() != null
				&& fetchMasterDataModel.getPayload().getMasterServiceTypeList()
						.size() > 0) {
			insertMasterServiceTypeInDB(fetchMasterDataModel);
			EzyTrakLogger.debug(TAG, "insertMasterServiceTypeInDB ");
		}

		// insert & update master reasons data
		if (fetchMasterDataModel.getPayload().getMasterReasonList() != null
				&& fetchMasterDataModel.getPayload().getMasterReasonList()
						.size() > 0) {
			insertMasterReasonsInDB(fetchMasterDataModel);
			EzyTrakLogger.debug(TAG, "insertMasterReasonsInDB ");
		}

		// insert & update master adhoc item type data
		if (fetchMasterDataModel.getPayload().getMasterAdhocItemTypeList() != null
				&& fetchMasterDataModel.getPayload()
						.getMasterAdhocItemTypeList().size() > 0) {
			insertAdhocItemTypeInDB(fetchMasterDataModel);
			EzyTrakLogger.debug(TAG, "insertAdhocItemTypeInDB ");
		}

		// insert & update Master Delivery status reasons
		if (fetchMasterDataModel.getPayload().getDEBDeliveryStatusReason() != null
				&& fetchMasterDataModel.getPayload()
						.getDEBDeliveryStatusReason().size() > 0) {
			insertMasterDeliveryStatusReasonsDB(fetchMasterDataModel);
			EzyTrakLogger.debug(TAG, "insertMasterDeliveryStatusReasonsDB ");
		}

		// insert & update Master Pickup status reasons
		if (fetchMasterDataModel.getPayload().getDEBPickupStatusReason() != null
				&& fetchMasterDataModel.getPayload()
						.getDEBPickupStatusReason().size() > 0) {
			insertMasterPickupStatusReasonsDB(fetchMasterDataModel);
			EzyTrakLogger.debug(TAG, "insertMasterPickupStatusReasonsDB ");
		}

		// insert & update Master RACA id types
		if (fetchMasterDataModel.getPayload().getMasterRACAIDTypeList() != null
				&& fetchMasterDataModel.getPayload().getMasterRACAIDTypeList()
						.size() > 0) {
			insertMasterRACAIdTypesInDB(fetchMasterDataModel);
			EzyTrakLogger.debug(TAG,
					"insertMasterRACAIdTypes to database");
		}

		// insert & update ePOD url
		if (fetchMasterDataModel.getPayload().getMasterSystemSettings() != null
				&& fetchMasterDataModel.getPayload().getMasterSystemSettings()
						.getePODTextForSignature() != null) {
			// Only the ePOD signature text from system settings is stored. No other system setting
			// is saved here.
			saveePODURLToSharedPreference(fetchMasterDataModel);
			EzyTrakLogger.debug(TAG,
					"Save updated ePOD url to Shared Prefernce");
		}

		// insert & update Master DLB data
		if (fetchMasterDataModel.getPayload().getMasterDLB() != null
				&& fetchMasterDataModel.getPayload().getMasterDLB().size() > 0) {
			// DLB is the only category whose result this method checks, and it only logs that
			// result.
			final boolean isMasterDLBDataUpdated = insertMasterDLBData(fetchMasterDataModel);
			if (isMasterDLBDataUpdated)
				EzyTrakLogger.debug(TAG, "Master DLB updated Successfully");
			else
				EzyTrakLogger.debug(TAG, "Failed to update Master DLB");

		}
	}

	/**
	 * This methods inserts the master routes data received from server for
	 * master update, into local DB
	 * 
	 * @param masterDataModel
	 * @return
	 */
	private boolean insertMasterRoutesInDB(FetchMasterDataModel fetchMasterDataModel) {
		// Writes the routes list in one insert request with operation code
		// DB_INSERT_MASTER_ROUTES. The return value is the shared isMasterDataUpdated flag, not
		// this call's own result.
		EzyTrakLogger.debug(TAG, "insertMasterRoutesInDB starts");
		if (fetchMasterDataModel.getPayload().getMasterRoutesList() != null) {
			// request for inserting master routes records to database
			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_ROUTES);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			mResultDTO.getBundle().putSerializable(
					"request_data",
					fetchMasterDataModel.getPayload().getMasterRoutesList());
			Bundle bundle;
			MasterRoutesDBManager mMasterRoutesDBManager = new MasterRoutesDBManager(
					mResponseHandler, mResultDTO);
			// insertMasterRoutesRecords(false) returns the result Bundle, which is used straight
			// away.
			bundle = mMasterRoutesDBManager.insertMasterRoutesRecords(false);
			ResultDTO resultDTO = (ResultDTO) bundle
					.getSerializable("result_msg");

			if (resultDTO != null) {
				if (resultDTO.getResultCode() == 0) {
					EzyTrakLogger.debug(TAG,
							"Master routes records updated successfully.");
					// Only result code 0 sets the shared flag. A non-zero code is ignored without
					// logging, while a null result is logged as an error.
					isMasterDataUpdated = true;

				}
			} else {
				EzyTrakLogger
						.error(TAG,
								"Error occured while updating master routes records to DB");
			}
		}
		// If an earlier insert on this instance succeeded, this returns true even when this write
		// failed.
		return isMasterDataUpdated;
	}

	/**
	 * This methods inserts the service type data received from server, into
	 * local DB
	 * 
	 * @param masterDataModel
	 * @return
	 */
	private boolean insertMasterServiceTypeInDB(FetchMasterDataModel fetchMasterDataModel) {
		// Writes the service-type list through insertMasterServiceTypesRecords with operation code
		// DB_INSERT_MASTER_SERVICE_TYPES. Results are handled as in the routes insert, and the
		// shared flag is returned.
		EzyTrakLogger.debug(TAG, "insertMasterServiceTypeInDB");
		if (fetchMasterDataModel.getPayload().getMasterServiceTypeList() != null) {
			// request for inserting master service type records to database
			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_SERVICE_TYPES);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			mResultDTO.getBundle().putSerializable(
					"request_data",
					fetchMasterDataModel.getPayload()
							.getMasterServiceTypeList());
			Bundle bundle;
			MasterServiceTypeDBManager mMasterServiceTypeDBManager = new MasterServiceTypeDBManager(
					mResponseHandler, mResultDTO);
			// A null Bundle would throw at the getSerializable call below. This insert has no try
			// block.
			bundle = mMasterServiceTypeDBManager
					.insertMasterServiceTypesRecords(false);
			ResultDTO resultDTO = (ResultDTO) bundle
					.getSerializable("result_msg");

			if (resultDTO != null) {
				if (resultDTO.getResultCode() == 0) {
					EzyTrakLogger
							.debug(TAG,
									"Master service type records updated successfully.");
					isMasterDataUpdated = true;
				}
			} else {
				EzyTrakLogger
						.error(TAG,
								"Error occured while updating master service type records to DB");
			}
		}
		return isMasterDataUpdated;
	}

	/**
	 * This methods inserts the master payment type data received from server
	 * into local DB
	 * 
	 * @param masterDataModel
	 * @return
	 */
	private boolean insertMasterPaymentModesInDB(FetchMasterDataModel fetchMasterDataModel) {
		// Writes the payment modes through insertMasterPaymentModeRecords with operation code
		// DB_INSERT_MASTER_PAYMENT_MODES. Result handling and the returned shared flag match the
		// other master inserts.
		EzyTrakLogger.debug(TAG, "insertMasterPaymentModesInDB");
		if (fetchMasterDataModel.getPayload().getMasterPaymentModesList() != null) {
			// request for inserting master payment modes records to database
			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_PAYMENT_MODES);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			mResultDTO.getBundle().putSerializable(
					"request_data",
					fetchMasterDataModel.getPayload()
							.getMasterPaymentModesList());
			Bundle bundle;
			MasterPaymentModeDBManager mMasterPaymentModeDBManager = new MasterPaymentModeDBManager(
					mResponseHandler, mResultDTO);
			// The call returns its Bundle, and result code 0 is the only success signal checked.
			bundle = mMasterPaymentModeDBManager
					.insertMasterPaymentModeRecords(false);
			ResultDTO resultDTO = (ResultDTO) bundle
					.getSerializable("result_msg");

			if (resultDTO != null) {
				if (resultDTO.getResultCode() == 0) {
					EzyTrakLogger
							.debug(TAG,
									"Master payment modes records updated successfully.");
					isMasterDataUpdated = true;
				}
			} else {
				EzyTrakLogger
						.error(TAG,
								"Error occured while updating master payment modes records to DB");
			}
		}
		return isMasterDataUpdated;
	}

	/**
	 * This methods inserts the master location data received from server into
	 * local DB
	 * 
	 * @param masterDataModel
	 * @return
	 */
	public boolean insertMasterLocationDB(FetchMasterDataModel fetchMasterDataModel) {
		// Public, unlike most of the other master inserts. It writes the location list through
		// insertMasterLocationRecords and returns the shared flag.
		EzyTrakLogger.debug(TAG, "insertMasterLocationDB");
		if (fetchMasterDataModel.getPayload().getMasterLocationList() != null) {
			// request for inserting master location records to database
			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_LOCATION);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			mResultDTO.getBundle().putSerializable(
					"request_data",
					fetchMasterDataModel.getPayload().getMasterLocationList());
			Bundle bundle;
			MasterLocationDBManager mMasterLocationDBManager = new MasterLocationDBManager(
					mResponseHandler, mResultDTO);
			// A non-zero result code leaves the flag unchanged and is not logged. Only a null
			// result is logged.
			bundle = mMasterLocationDBManager
					.insertMasterLocationRecords(false);
			ResultDTO resultDTO = (ResultDTO) bundle
					.getSerializable("result_msg");

			if (resultDTO != null) {
				if (resultDTO.getResultCode() == 0) {
					EzyTrakLogger.debug(TAG,
							"Master Location records updated successfully.");
					isMasterDataUpdated = true;
				}
			} else {
				EzyTrakLogger
						.error(TAG,
								"Error occured while updating master location records to DB");
			}
		}
		return isMasterDataUpdated;
	}

	/**
	 * This methods update the pickUp details in local DB, received from server
	 * 
	 * @param getCollectionJobsModel
	 */
	private void updatePickupJobsInDB(
			GetCollectionJobsModel getCollectionJobsModel) {
		// Writes each LPS-marked job back to the database with its own update request and keeps
		// the models the manager returns. If at least one write succeeds, the pickup field is
		// narrowed to those jobs, the home screen is told to refresh, the reminder starts, and the
		// handling activity opens.
		EzyTrakLogger.debug(TAG, "updatePickupJobsInDB :");
		ArrayList<PickupModel> arrPickupModels = new ArrayList<PickupModel>();
		// Each job is sent alone, so one failed update drops only that job from the list that is
		// broadcast.
		for (int count = 0; count < getCollectionJobsModel
				.getGetCollectionJobsPayload().getGetCollectionJobsPickups()
				.size(); count++) {
			// call to local DB
			ResultDTO mResultDto = new ResultDTO();
			mResultDto.setRequestOperationCode(DBConstants.DB_UPDATE_PICKUP);
			mResultDto.setDbOperationCode(DBConstants.UPDATE);
			// The cast to Serializable is needed because the list element type is not known to be
			// Serializable where the Bundle is filled.
			mResultDto.getBundle().putSerializable(
					"request_data",
					(Serializable) getCollectionJobsModel.getGetCollectionJobsPayload()
							.getGetCollectionJobsPickups().get(count));
			EzyTrakLogger.debug(TAG, "Update Job Status DB sent :"
					+ getCollectionJobsModel.getGetCollectionJobsPayload()
							.getGetCollectionJobsPickups().get(count));
			Bundle bundle;
			PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler,
					mResultDto);
			bundle = mDbManager.getResult(false);

			ResultDTO resultDTO = (ResultDTO) bundle
					.getSerializable("result_msg");

			// The updated model comes back under "request_data" in the result DTO. It is added to
			// the list only on result code 0.
			if (resultDTO != null
					&& resultDTO.getResultCode() == 0) {
				PickupModel pickupModel = (PickupModel) resultDTO
						.getBundle()
						.getSerializable(
								"request_data");
				EzyTrakLogger.debug(TAG, "updatePickupJobsInDB Success :"
						+ pickupModel.getPickupJobId() + " : Status : "
						+ pickupModel.getPickupJobStatus());
				arrPickupModels.add(pickupModel);

			}
		}
		if (arrPickupModels.size() > 0) {

			// The field is narrowed before launchHandlingActivity, so the activity receives only
			// jobs the database accepted. For example, three sent with one failing leaves two.
			mGetCollectionJobsModel.getGetCollectionJobsPayload()
					.setGetCollectionJobsPickups(arrPickupModels);

			// Broadcast to refresh Home screen UI
			EzyTrakLogger.debug("PickupJob",
					"Updated status to LPS in local DB for Pickup Jobs: "
							+ arrPickupModels.get(0).getPickupJobId());
			// The broadcast action "pickup_item_received" is sent only to this package and carries
			// the accepted jobs under "pickupJobList".
			Intent itemReceivedIntent = new Intent(
					"pickup_item_received");
			itemReceivedIntent.setPackage(EzyTrakApplication.getContext().getPackageName());
			itemReceivedIntent.putExtra("pickupJobList", arrPickupModels);
			EzyTrakLogger.debug("PickupJob", "Broadcast sent for Pickup Jobs: "
					+ arrPickupModels.get(0).getPickupJobId());
			EzyTrakApplication.getContext().sendBroadcast(itemReceivedIntent);
			// HomeActivity reads this static flag, which is set before the reminder and the
			// activity start.
			HomeActivity.isNotificationUpdated = true;
			// The reminder plays a tone immediately on every call, but it schedules the repeating
			// check only once until that check clears itself.
			startNotificationReminderAlert();
			launchHandlingActivity();

		} else {
			EzyTrakLogger.debug(TAG, "Error in processing request");
		}
	}

	/**
	 * Plays the alert tone now, then, if no reminder exists, posts a check to the main looper
	 * after 180000 ms (3 minutes). The check replays the tone and posts itself again while any LPN
	 * or LPS pickups remain. When none remain, it clears both static fields so the next call can
	 * schedule a new reminder.
	 */
	private void startNotificationReminderAlert() {
		// Alert tone for the new pickup jobs
		EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());

		// The class lock makes "are both null" and "create both" one step, so two instances cannot
		// schedule two reminder chains at once.
		synchronized (NotificationTaskHelper.class) {
		if (pickupNotificationReminderHandler == null
				&& pickupNotificationReminderRunnable == null) {
			EzyTrakLogger.debug("PickupJob",
					"Notification sound played and Reminder Alarm scheduled...");

			// The main looper is used so the reminder outlives this helper and the thread that
			// called it.
			pickupNotificationReminderHandler = new Handler(
					Looper.getMainLooper());
			// The runnable takes the same class lock, so its reschedule or teardown cannot overlap
			// with a new scheduling call.
			pickupNotificationReminderRunnable = new Runnable() {
				@Override
				public void run() {
					synchronized (NotificationTaskHelper.class) {
					// play alert tone and repeat every 3 mins until pickup
					// notification is accepted or rejected...
					if (getManageJobPickupCount() > 0) {
						// This branch runs when the pending count is above 0. A count of 0
						// includes the case where the count query failed, since
						// getManageJobPickupCount returns 0 on any exception.
						EzyTrakUtils.playAlertTone(EzyTrakApplication
								.getContext());
						// The runnable posts itself again after another 180000 ms. The chain stops
						// only when the count reaches 0.
						pickupNotificationReminderHandler
								.postDelayed(
										pickupNotificationReminderRunnable,
										180000L);
						EzyTrakLogger
								.debug("PickupJob",
										"Notification sound played but Notitification are pending so Alarm scheduled again...");
					} else {
						EzyTrakLogger
								.debug("PickupJob",
										"Pending Notifications are Accepted/Rejected so Alarm stopped...");
						// Removing the callbacks and clearing both fields lets
						// startNotificationReminderAlert create a fresh handler and runnable next
						// time.
						pickupNotificationReminderHandler
								.removeCallbacks(this);
						pickupNotificationReminderHandler = null;
						pickupNotificationReminderRunnable = null;
					}
					}
				}
			};
			// The first check runs 3 minutes after scheduling. The immediate tone at the top of
			// the method covers the moment the jobs arrive.
			pickupNotificationReminderHandler
					.postDelayed(
							pickupNotificationReminderRunnable,
							180000L);
		}
		}
	}

	/**
	 * Counts the current user's pickups with status LPN or LPS. Any exception, such as a null
	 * Bundle, a missing result DTO or a missing count, is logged and gives 0.
	 */
	private int getManageJobPickupCount() {
		ResultDTO mResultDTO = new ResultDTO();
		mResultDTO.setRequestOperationCode(DBConstants.TOTAL_JOBS_COUNT);

		String[] columnsToGet = new String[] { "PickupJobID" };
		// Only PickupJobID is requested, because only the number of matching rows is needed.
		String selection = "LoginID=? AND Status IN (?, ?)";

		String[] selectionArgs = {
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getLoginId(
						"Login_Id_Prefs"),
				"LPN",
				"LPS" };

		mResultDTO.setDbColumns(columnsToGet);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO.setDbOperationCode(DBConstants.DB_COUNT);

		// A null response handler is passed here. This is the only manager in the file created
		// without mResponseHandler.
		PickUpDBManager mDbManager = new PickUpDBManager(null, mResultDTO);
		Bundle bundle = mDbManager.getPickupCount(false);
		int mItemCount = 0;
		ResultDTO resultDTO;
		try {
			resultDTO = (ResultDTO) bundle
					.getSerializable("result_msg");
			// The count arrives as a Serializable Integer. Unboxing a null value throws, and the
			// catch below turns that into 0.
			mItemCount = (Integer) resultDTO.getBundle().getSerializable(
					"result_data");
			EzyTrakLogger.debug("PickupJob", "Pending Notification count = "
					+ mItemCount);

		} catch (Exception e) {
			EzyTrakLogger.debug("PickupJob", "Failed to get Pending Notiofocation count " + e.getMessage());
		}
		
		return mItemCount;
	}

	/**
	 * This methods process get pickUpjob details service for triggers received
	 * from notification
	 * 
	 * @param notificationPayloadRequestModel
	 */
	public void processChangeInPickupJob(
			NotificationPayloadRequestModel notificationPayloadRequestModel) {
		// The item list in the payload must be stored first, because getUpdatePickupJobs builds
		// its request from it.
		mPayloadRequestModel = notificationPayloadRequestModel;
		getUpdatePickupJobs();
	}

	/**
	 * This methods call the server service for getUpdateJob for job change
	 * notification
	 */
	private void getUpdatePickupJobs() {
		// Sends the same request as getPickupJobs: operation code 9005, the payload's item numbers
		// as job IDs, and preference location, login and token. On status 0 it updates only jobs
		// already stored with status LPA, LPN or LPS. Status 3400 sets that action and opens the
		// handling activity.
		List<NameValuePair> data = new LinkedList<NameValuePair>();
		String lat = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getValue(
				"Location_Latitude", "0");
		String lon = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getValue(
				"Location_Longitude", "0");
		LoginLocationRequestModel locationModel = new LoginLocationRequestModel();
		locationModel.setLocationLatitude(lat);
		locationModel.setLocationLongitude(lon);

		GetPickupJobsRequestModel getPickupJobsRequestModel = new GetPickupJobsRequestModel();
		getPickupJobsRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		getPickupJobsRequestModel
				.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		getPickupJobsRequestModel.setLocation(locationModel);
		getPickupJobsRequestModel.setLoginId(EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getLoginId(
						"Login_Id_Prefs"));
		getPickupJobsRequestModel.setTokenId(EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getValue(
						"Login_Model_Prefs")
				.getLoginPaylod().getLoginpayloadTokenId());

		// A null item list in the payload throws here, outside the try block, so the exception
		// reaches the caller.
		ArrayList<String> arrItem_Nos = new ArrayList<String>();
		for (int count = 0; count < mPayloadRequestModel
				.getNotificationPayloadItems().size(); count++) {
			arrItem_Nos.add(mPayloadRequestModel
					.getNotificationPayloadItems().get(count)
					.getNotificationPayloadItemsNumber());
		}
		getPickupJobsRequestModel.setPickupJobIds(arrItem_Nos);

		String dataJsonObj;
		try {
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.serializeNulls().create();
			dataJsonObj = gson.toJson(getPickupJobsRequestModel);
			data.add(new BasicNameValuePair(
					"post", dataJsonObj));
			ResultDTO resultDTO = new ResultDTO();
			resultDTO.setRequestOperationCode(9005);
			resultDTO.setRequestUrl(EzyTrakUtils
					.getEzyDesktopUrl(EzyDesktopAPI.GET_PICKUP_JOBS));
			resultDTO.setNwParams(data);// Add parameters

			GetPickupJobExecutor getPickupJobExecutor = new GetPickupJobExecutor(
					mResponseHandler, resultDTO);
			Bundle bundle = getPickupJobExecutor.getResult(false);
			if (bundle != null) {

				mGetCollectionJobsModel = (GetCollectionJobsModel) bundle
						.getSerializable("result_data");
				if (mGetCollectionJobsModel != null) {
					switch (mGetCollectionJobsModel
							.getGetCollectionJobsStatus()) {

					case 0:
						// The false argument selects the wider filter, LPA, LPN and LPS, so
						// accepted jobs can also be matched.
						ArrayList<PickupModel> arrPickupModels = retreivePickupJobs(false);
						if (arrPickupModels != null
								&& arrPickupModels.size() > 0) {
							checkPickupJobIdPresent(arrPickupModels);
						} else {
							EzyTrakLogger.debug(TAG, "No records found");
						}
						break;
					// Code 3400 is compared as a literal and is also used as the action ID, so the
					// handling activity receives the same code.
					case 3400:
						EzyTrakLogger.error(TAG, mGetCollectionJobsModel.getGetCollectionJobsMessage());
						mPayloadRequestModel
								.setNotificationPayloadActionID(3400);
						launchHandlingActivity();
						break;
					}
				} else {
					EzyTrakLogger.error(
							TAG,
							EzyTrakApplication
									.getContext()
									.getResources()
									.getString(
											R.string.failed_to_fetch_pickup_jobs));
				}
			} else {
				EzyTrakLogger.error(
						TAG,
						EzyTrakApplication
								.getContext()
								.getResources()
								.getString(R.string.failed_to_fetch_pickup_jobs));
			}

		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
		}

	}

	/**
	 * This methods retrieves pickUp jobs from local DB, will be used to match
	 * u[dated records from server
	 * 
	 * @param showProgressDialog
	 * @return
	 */
	public ArrayList<PickupModel> retreivePickupJobs(
			boolean showProgressDialog) {
		// Reads the current user's pickups with a fixed column list and sort order. The argument
		// only chooses the status filter: false gives LPA, LPN and LPS, and true gives LPN and
		// LPS. The result is read from the same ResultDTO after the call, so the manager must put
		// it under "result_data" there. Otherwise null is returned.
		ResultDTO mResultDto = new ResultDTO();
		mResultDto.setRequestOperationCode(DBConstants.DB_RETRIEVE_PICKUP);
		mResultDto.setDbOperationCode(DBConstants.RETRIEVE);
		EzyTrakLogger.debug(TAG, "retreivePickupJobs");
		String[] columnsToGet = new String[] {
				"PickupJobID",
				"Status",
				"CustomerName",
				"PickupAddress",
				"AmountCollected",
				"PickupQuantity",
				"AssignedItemNumbers",
				"PickupAttemptDateTime",
				"CallerName",
				"CallerPhone",
				"PickupContactNumber",
				"PickupAddressUnitNo",
				"PickupAddressZip",
				"DeliveryAddressUnitNo",
				"DeliveryAddressZip",
				"CollectedItems",
				"PickupCompanyName",
				"PickupContactPersonName",
				"CustomerAccountNumber",
				"CustomerCostCenter",
				"PickupDocketNumber",
				"PickupFromDatetime",
				"PickupItems", "PickupLegNumber",
				"QuantityCollected",
				"PickupRunNumber",
				"Signature", "TerminalID",
				"PickupToDatetime",
				"PickupType",
				"PickupUponDeliveryFlag",
				"DeliveryName",
				"Amount",
				"DeliveryAddress",
				"DeliveryCompany",
				"DeliveryContactNumber",
				"StatusCode",
				"ReasonCode",
				"Remarks",
				"Latitude",
				"Longitude",
				"CustomerRating",
				"LoginID",
				"PickupCreatedDateTime",
				"PaymentMode",
				"PaymentModeID",
				"DeliveryEndDate",
				"DeliveryStartDate",
				"CustomerIndicator",
				"OrderReferenceId",
				"pickUpIsPlanned",
				"pickupPriority",
				"pickUpEtaLatitude",
				"pickUPEtaLongitude" };

		// Despite its name, showProgressDialog only narrows the filter here. No dialog is shown in
		// this method.
		if (!showProgressDialog) {
			String selection = "LoginID=? AND Status IN (?, ?, ?)";

			String[] selectionArgs = {
					EzyTrakSharedPreferences.getSharedPreferencesWrapper(
							EzyTrakApplication.getContext()).getLoginId(
							"Login_Id_Prefs"),
					"LPA",
					"LPN",
					"LPS"
					};

			mResultDto.setDbSelection(selection);
			mResultDto.setDbSelectionArgs(selectionArgs);
		} else {
			String selection = "LoginID=? AND Status IN (?, ?)";

			String[] selectionArgs = {
					EzyTrakSharedPreferences.getSharedPreferencesWrapper(
							EzyTrakApplication.getContext()).getLoginId(
							"Login_Id_Prefs"),
					"LPN",
					"LPS"
					};

			mResultDto.setDbSelection(selection);
			mResultDto.setDbSelectionArgs(selectionArgs);
		}

		mResultDto.setDbColumns(columnsToGet);
		String orderByClause = "PikcupSort ASC,PickupFromDatetime ASC, PickupToDatetime ASC, PickupAddressUnitNo ASC, PickupAddressZip ASC";
		mResultDto.setDbOrderByClause(orderByClause);

		PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler,
				mResultDto);
		// The Bundle returned by the manager is not used. The list is read from the request DTO's
		// own Bundle on the next line.
		mDbManager.retrievePickUpRecords(false);

		return (ArrayList<PickupModel>) mResultDto.getBundle().getSerializable(
				"result_data");

	}

	/**
	 * This methods check if pickUpjobId is present in local DB or not
	 * 
	 * @param arrRetrievedJobList
	 */
	private void checkPickupJobIdPresent(
			ArrayList<PickupModel> arrRetrievedJobList) {
		// For each server job, searches the local list by exact job ID. Only jobs already stored
		// are updated, with from_notification set. Worked example: server A and B, local B and C,
		// gives one update for B, and the payload becomes [B]. If nothing is updated, no broadcast
		// or UI follows.
		ArrayList<PickupModel> arrPickupModels = new ArrayList<PickupModel>();
		EzyTrakLogger.debug(TAG, "checkPickupJobIdPresent");
		for (int count = 0; count < mGetCollectionJobsModel
				.getGetCollectionJobsPayload().getGetCollectionJobsPickups()
				.size(); count++) {
			boolean isInsert = false;
			// The inner loop stops at the first match, so duplicate local IDs still cause only one
			// update per server job.
			for (int index = 0; index < arrRetrievedJobList.size(); index++) {
				if (mGetCollectionJobsModel.getGetCollectionJobsPayload()
						.getGetCollectionJobsPickups().get(count)
						.getPickupJobId()
						.equals(arrRetrievedJobList.get(index).getPickupJobId())) {
					isInsert = true;
					break;
				}
			}

			if (isInsert) {
				// local DB update
				ResultDTO mResultDto = new ResultDTO();
				mResultDto.setRequestOperationCode(DBConstants.DB_UPDATE_PICKUP);
				mResultDto.setDbOperationCode(DBConstants.UPDATE);
				// from_notification is sent with each update so the pickup manager can tell these
				// writes apart from other updates.
				mResultDto
						.getBundle()
						.putBoolean("from_notification", true);
				mResultDto
						.getBundle()
						.putSerializable(
								"request_data",
								(Serializable) mGetCollectionJobsModel
										.getGetCollectionJobsPayload()
										.getGetCollectionJobsPickups()
										.get(count));

				PickUpDBManager mDbManager = new PickUpDBManager(
						mResponseHandler, mResultDto);
				Bundle bundle = mDbManager.getResult(false);
				ResultDTO resultDTO = (ResultDTO) bundle
						.getSerializable("result_msg");

				if (resultDTO != null
						&& resultDTO.getResultCode() == 0) {
					EzyTrakLogger.debug(TAG, "checkPickupJobIdPresent SUCCESS");
					PickupModel pickupModel = (PickupModel) resultDTO
							.getBundle()
							.getSerializable(
									"request_data");
					arrPickupModels.add(pickupModel);

				}
			}
		}
		// Broadcast 140 is sent before the activity opens, and the activity receives the narrowed
		// job list.
		if (arrPickupModels.size() > 0) {
			mGetCollectionJobsModel.getGetCollectionJobsPayload()
					.setGetCollectionJobsPickups(arrPickupModels);

			sendActionBroadCast(140);
			launchHandlingActivity();
		} else {
			EzyTrakLogger.debug(TAG, "Error in processing request");
		}
	}

	/**
	 * This methods process the session expire service, received from
	 * notification
	 * 
	 * @param notificationPayloadRequestModel
	 */
	public void processSessionExpire(
			NotificationPayloadRequestModel notificationPayloadRequestModel) {
		// No local data changes here. The handling activity opens with the payload and its
		// original action ID.
		mPayloadRequestModel = notificationPayloadRequestModel;
		launchHandlingActivity();
	}

	/**
	 * This methods process cancel PickUp job service, received from
	 * notification
	 * 
	 * @param notificationPayloadRequestModel
	 */
	public void processCancelPickupJob(
			NotificationPayloadRequestModel notificationPayloadRequestModel) {
		// The action ID is always set to 150, so a payload that reached here from a delivery
		// cancellation (210) or a takeover is reported as a pickup cancellation.
		mPayloadRequestModel = notificationPayloadRequestModel;
		mPayloadRequestModel.setNotificationPayloadActionID(150);
		EzyTrakLogger.debug(TAG, "processCancelPickupJob :"
				+ notificationPayloadRequestModel.getNotificationPayloadItems()
						.toString());
		// Only jobs already stored with status LPA, LPN or LPS are cancelled. IDs in the payload
		// that match no local job are ignored.
		updatePickupCancelStatus(mPayloadRequestModel
				.getNotificationPayloadItems());

	}

	/**
	 * This methods process send message service, received from notification,
	 * push alert to user
	 * 
	 * @param notificationPayloadRequestModel
	 */
	public void processSendMessage(
			NotificationPayloadRequestModel notificationPayloadRequestModel) {
		mPayloadRequestModel = notificationPayloadRequestModel;
		insertNewMessageToDB(mPayloadRequestModel);
	}

	/**
	 * This methods update the pickUp status, received from notification
	 * 
	 * @param arrCancelPickupList
	 */
	private void updatePickupCancelStatus(
			final ArrayList<NotificationPayloadItemsModel> arrCancelPickupList) {
		// Matches the payload IDs against local LPA, LPN and LPS jobs. It collects planned jobs so
		// they can be removed from the unattempted list, and sends one status update for all
		// matches. On result code 0 it removes the planned jobs, broadcasts 150 and opens the
		// handling activity. No matches, or no local jobs, means nothing happens.
		ArrayList<UnAttemptedOrder> cancelledJobs = new ArrayList<UnAttemptedOrder>();
		ArrayList<PickupModel> arrRetrievedJobList = retreivePickupJobs(false);
		ArrayList<String> arrPickupList = new ArrayList<String>();
		if (arrRetrievedJobList != null && arrRetrievedJobList.size() > 0) {
			for (int count = 0; count < arrRetrievedJobList.size(); count++) {
				// get the pickUp job id
				for (NotificationPayloadItemsModel itemsModel : arrCancelPickupList) {
					// For each local job, the payload is scanned for an exact ID match. The break
					// below ensures each local job is added at most once.
					if (itemsModel.getNotificationPayloadItemsNumber().equals(
							arrRetrievedJobList.get(count).getPickupJobId())) {
						// Only planned jobs (planned status 1) are queued for removal.
						// Double.valueOf needs numeric ETA strings and throws on null or
						// non-numeric text.
						if (arrRetrievedJobList.get(count).getPlannedStatus() == 1) {
							UnAttemptedOrder cancelledJob = new UnAttemptedOrder();
							cancelledJob.setOrderReferenceId(arrRetrievedJobList
									.get(count).getOrderReferenceId());
							cancelledJob
									.setLatitude(Double
											.valueOf(arrRetrievedJobList.get(
													count).getEtaLatitude()));
							cancelledJob.setLongitude(Double
									.valueOf(arrRetrievedJobList.get(count)
											.getEtaLongitude()));
							cancelledJobs.add(cancelledJob);
						}
						// The payload's item number, not the local model, is collected. This ID
						// list is what the UPDATE_STATUS request receives.
						arrPickupList.add(itemsModel
								.getNotificationPayloadItemsNumber());
						break;
					}
				}
			}
			if (arrPickupList.size() > 0) {
				ResultDTO mResultDto = new ResultDTO();
				mResultDto.setRequestOperationCode(DBConstants.DB_UPDATE_PICKUP);
				mResultDto.setDbOperationCode(DBConstants.UPDATE_STATUS);
				mResultDto.getBundle().putSerializable(
						"request_data", arrPickupList);
				Bundle bundle;
				PickUpDBManager mDbManager = new PickUpDBManager(
						mResponseHandler, mResultDto);
				bundle = mDbManager.getResult(false);
				ResultDTO resultDTO = (ResultDTO) bundle
						.getSerializable("result_msg");
				if (resultDTO != null) {
					// The unattempted list is trimmed only after the database accepts the
					// cancellation, so a failed write leaves both unchanged.
					if (resultDTO.getResultCode() == 0) {
						// Remove cancelled pickup jobs from the unattempted order list
						EzyTrakUtils.removeAttemptedItemsFromList(cancelledJobs);
						sendActionBroadCast(150);
						launchHandlingActivity();
					}
				} else {
					EzyTrakLogger.debug(TAG, "Error while processing");
				}
			}
		}
	}

	/**
	 * This methods insert a new message received from server in local DB
	 * 
	 * @param notificationPayload
	 */
	public void insertNewMessageToDB(
			NotificationPayloadRequestModel notificationPayloadRequestModel) {
		// Stores the message text as a new unread inbox entry, stamped with the device's current
		// UTC time rather than the notification's own timestamp. On success it opens the handling
		// activity and then broadcasts 170. A null payload or null message does nothing.
		if (notificationPayloadRequestModel != null
				&& notificationPayloadRequestModel
						.getNotificationPayloadMessage() != null) {
			EzyTrakLogger.debug(TAG, "insertNewMessageToDB called"
					+ notificationPayloadRequestModel
							.getNotificationPayloadMessage().toString());

			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_INBOX_RECORD);
			MessagesResponseModel messagesModel = new MessagesResponseModel();
			messagesModel
					.setMessageText(notificationPayloadRequestModel
							.getNotificationPayloadMessage());
			messagesModel.setMessageReceivedDateTime(EzyTrakUtils
					.getDateTimeInUtc());
			messagesModel
					.setMessageStatus("unread");
			mResultDTO.getBundle().putSerializable(
					"request_data", messagesModel);

			Bundle bundle;
			MessageInboxDBManager mDbManager = new MessageInboxDBManager(
					mResponseHandler, mResultDTO);
			bundle = mDbManager.getResult(false);
			if (bundle != null
					&& bundle.getSerializable("result_msg") != null) {
				ResultDTO resultDTO = (ResultDTO) bundle
						.getSerializable("result_msg");

				// resultDTO cannot be null here, because the condition above already checked that
				// result_msg is present.
				if (resultDTO.getResultCode() == 0) {
					EzyTrakLogger.debug(TAG,
							"insertNewMessageToDB successful");
					launchHandlingActivity();
					sendActionBroadCast(170);
				}
			}
			EzyTrakLogger.debug(TAG, "insertNewMessageToDB end");
		}

	}

	/**
	 * This methods send notification ack record received through notification
	 * 
	 * @param reqId
	 * @return
	 */
	public boolean notificationAck(String reqId) {

		// Sends an acknowledgement for one request ID using operation code 4016. It returns true
		// only when the server answers with ack status 0. A null Bundle, a null model, a non-zero
		// status or any exception gives false.
		boolean isNotfAck = false;
		List<NameValuePair> data = new LinkedList<NameValuePair>();

		NotificationAckRequestModel notfAckRequestModel = new NotificationAckRequestModel();
		notfAckRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		notfAckRequestModel.setDeviceId(EzyTrakUtils.getDeviceID());
		notfAckRequestModel.setRequestId(reqId);
		notfAckRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());

		LoginModel loginModel = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getValue(
						"Login_Model_Prefs");

		// Without a saved login model, the acknowledgement is still sent, with empty login and
		// token values.
		if (loginModel != null) {
			notfAckRequestModel.setLoginId(loginModel.getLoginPaylod()
					.getLoginPayloadUser().getLoginPayloadUserCourierId());
			notfAckRequestModel.setTokenId(loginModel.getLoginPaylod()
					.getLoginpayloadTokenId());
		} else {
			// Empty strings are sent instead of null, so the JSON has string values for these
			// fields rather than JSON null.
			notfAckRequestModel.setLoginId("");
			notfAckRequestModel.setTokenId("");
		}

		String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getValue(
				"Location_Latitude", "0");

		// get long
		String longitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getValue("Location_Longitude", "0");

		LoginLocationRequestModel locationModel = new LoginLocationRequestModel();
		locationModel.setLocationLatitude(latitude);
		locationModel.setLocationLongitude(longitude);
		notfAckRequestModel.setLocation(locationModel);

		String dataJsonObj;
		try {
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.serializeNulls().create();
			dataJsonObj = gson.toJson(notfAckRequestModel);

			data.add(new BasicNameValuePair(
					"post", dataJsonObj));

			ResultDTO resultDTO = new ResultDTO();
			resultDTO.setRequestOperationCode(4016);
			resultDTO.setRequestUrl(EzyTrakUtils
					.getEzyDesktopUrl(EzyDesktopAPI.NOTIFICATION_ACK));
			resultDTO.setNwParams(data);// Add parameters
			NotificationAckExecutor notfAckExecutor = new NotificationAckExecutor(
					mResponseHandler, resultDTO);
			Bundle bundle = notfAckExecutor.getResult(false);
			if (bundle != null) {
				NotificationAckModel ackModel = (NotificationAckModel) bundle
						.getSerializable("result_data");
				// The switch below only runs when the status is already 0, so it can only take
				// case 0.
				if (ackModel != null
						&& ackModel.getAckStatus() == 0) {
					switch (ackModel.getAckStatus()) {
					case 0:
						EzyTrakLogger.debug(TAG,
								"Notification Acknowleded Success for Request ID :"
										+ reqId);
						isNotfAck = true;
						break;
					}
				} else {
					isNotfAck = false;
					EzyTrakLogger
							.error(TAG,
									EzyTrakApplication
											.getContext()
											.getResources()
											.getString(R.string.notification_ack_failed));
				}

			} else {
				isNotfAck = false;
				EzyTrakLogger
						.error(TAG,
								EzyTrakApplication
										.getContext()
										.getResources()
										.getString(R.string.notification_ack_failed));
			}

		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
		}

		return isNotfAck;
	}

	/**
	 * This methods process pull updates request call
	 */
	public void getNotificationViaPull() {
		// Asks the server for pending notifications with operation code 4017. Each returned
		// notification is stored as a row with status "new". If the list is non-empty,
		// NotificationIntentService is started with the marker "from_pull". Any status other than
		// 0 is dropped without a log entry.
		List<NameValuePair> data = new LinkedList<NameValuePair>();

		// get lat
		String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getValue(
				"Location_Latitude", "0");

		// get long
		String longitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getValue("Location_Longitude", "0");

		LocationModel locationModel = new LocationModel();
		locationModel.setLocationLatitude(latitude);
		locationModel.setLocationLongitude(longitude);

		LoginModel loginModel = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getValue(
						"Login_Model_Prefs");

		PullRequestModel pullRequestModel = new PullRequestModel();
		pullRequestModel.setLocationModel(locationModel);
		pullRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		pullRequestModel.setDeviceId(EzyTrakUtils.getDeviceID());
		pullRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		// Without a saved login payload, login ID and token are left unset, and serializeNulls
		// sends them as null.
		if (loginModel != null && loginModel.getLoginPaylod() != null) {
			pullRequestModel
					.setLoginId(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			pullRequestModel.setTokenId(loginModel.getLoginPaylod()
					.getLoginpayloadTokenId());
		}
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.serializeNulls().create();
		String dataJsonObj = gson.toJson(pullRequestModel);

		data.add(new BasicNameValuePair("post",
				dataJsonObj));

		ResultDTO resultDTO = new ResultDTO();
		resultDTO.setRequestOperationCode(4017);
		resultDTO.setRequestUrl(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.PULL_GET_UPDATES));
		resultDTO.setNwParams(data);// Add parameters
		NotificationPullUpdatesExecutor pullUpdatesExecutor = new NotificationPullUpdatesExecutor(
				mResponseHandler, resultDTO);
		Bundle bundle = pullUpdatesExecutor.getResult(false);
		if (bundle != null) {

			PullResponseModel pullResponseModel = (PullResponseModel) bundle
					.getSerializable("result_data");
			if (pullResponseModel != null) {
				switch (pullResponseModel.getStatus()) {
				case 0:
					if (pullResponseModel.getPullResponsePayload() != null) {

						EzyTrakLogger.debug(
								TAG,
								"GetUpdates from Fallback :"
										+ (pullResponseModel
												.getPullResponsePayload()
												.getPushNotificationList() != null ? pullResponseModel
												.getPullResponsePayload()
												.getPushNotificationList()
												.size() : 0));
						if (pullResponseModel.getPullResponsePayload()
								.getPushNotificationList() != null &&
								pullResponseModel.getPullResponsePayload()
								.getPushNotificationList().size() > 0) {
							// Insert into DB
							for (int count = 0; count < pullResponseModel
									.getPullResponsePayload()
									.getPushNotificationList().size(); count++) {
								// A failed insert is logged and skipped. The loop continues, and
								// the service is still started afterwards.
								boolean isInserted = insertNotificationInDB(pullResponseModel
										.getPullResponsePayload()
										.getPushNotificationList().get(count));
								if (isInserted) {
									EzyTrakLogger
											.debug(TAG,
													"insertNotificationInDB status :"
															+ isInserted
															+ " : RequestId :"
															+ pullResponseModel
																	.getPullResponsePayload()
																	.getPushNotificationList()
																	.get(count)
																	.getNotificationPayloadRequestId());
								} else {
									EzyTrakLogger
											.debug(TAG,
													"insertNotificationInDB status :"
															+ isInserted
															+ " : RequestId :"
															+ pullResponseModel
																	.getPullResponsePayload()
																	.getPushNotificationList()
																	.get(count)
																	.getNotificationPayloadRequestId());
								}
							}
							// The service starts once, after all inserts, so it can read every
							// pulled row in one pass. The "from_pull" value tells it that the
							// source was a pull.
							Intent msgIntent = new Intent(
									EzyTrakApplication.getContext(),
									NotificationIntentService.class);
							msgIntent.putExtra(
									"result_data",
									"from_pull");
							EzyTrakApplication.getContext().startService(msgIntent);
						}
					} else {
						EzyTrakLogger
								.error(TAG,
										EzyTrakApplication
												.getContext()
												.getResources()
												.getString(
														R.string.notification_pull_empty));
					}
					break;
				}
			} else {
				EzyTrakLogger
						.error(TAG,
								EzyTrakApplication
										.getContext()
										.getResources()
										.getString(
												R.string.notification_pull_empty));
			}
		} else {
			EzyTrakLogger
					.error(TAG,
							EzyTrakApplication
									.getContext()
									.getResources()
									.getString(
											R.string.notification_pull_failed));
		}
	}

	/**
	 * This methods update the local DB for Master Reasons records sent by
	 * server
	 * 
	 * @param masterDataModel
	 * @return
	 */
	private boolean insertMasterReasonsInDB(FetchMasterDataModel fetchMasterDataModel) {
		// Writes the reason list through insertMasterReasons with operation code
		// DB_INSERT_MASTER_REASONS and returns the shared isMasterDataUpdated flag.
		EzyTrakLogger.debug(TAG, "insertMasterReasonsInDB");
		if (fetchMasterDataModel.getPayload().getMasterReasonList() != null) {
			// request for inserting master Reasons records to database
			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_REASONS);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			mResultDTO.getBundle().putSerializable(
					"request_data",
					fetchMasterDataModel.getPayload().getMasterReasonList());
			Bundle bundle;
			MasterReasonsDBManager mMasterReasonsDBManager = new MasterReasonsDBManager(
					mResponseHandler, mResultDTO);
			// As with the other master inserts, a null Bundle here would throw out of the method.
			bundle = mMasterReasonsDBManager.insertMasterReasons(false);
			ResultDTO resultDTO = (ResultDTO) bundle
					.getSerializable("result_msg");

			if (resultDTO != null) {
				if (resultDTO.getResultCode() == 0) {
					EzyTrakLogger.debug(TAG,
							"Master reasons records updated successfully.");
					isMasterDataUpdated = true;
				}
			} else {
				EzyTrakLogger
						.error(TAG,
								"Error occured while updating master reasons records to DB");
			}
		}
		return isMasterDataUpdated;
	}

	/**
	 * This methods update the local DB for AdhocType records sent by server
	 * 
	 * @param masterDataModel
	 * @return
	 */
	private boolean insertAdhocItemTypeInDB(FetchMasterDataModel fetchMasterDataModel) {
		// Writes the ad-hoc item types through insertMasterAdhocItemType. Result code 0 sets the
		// shared flag, which is what this method returns.
		EzyTrakLogger.debug(TAG, "insertAdhocItemTypeInDB");
		if (fetchMasterDataModel.getPayload().getMasterAdhocItemTypeList() != null) {
			// request for inserting master Adhoc item type records to database
			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_ADHOC_ITEM_TYPE);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			mResultDTO.getBundle().putSerializable(
					"request_data",
					fetchMasterDataModel.getPayload()
							.getMasterAdhocItemTypeList());
			Bundle bundle;
			MasterAdhocItemTypeDBManager mMasterAdhocItemTypeDBManager = new MasterAdhocItemTypeDBManager(
					mResponseHandler, mResultDTO);
			// The manager call returns the Bundle at once, and only result code 0 counts as
			// success.
			bundle = mMasterAdhocItemTypeDBManager
					.insertMasterAdhocItemType(false);
			ResultDTO resultDTO = (ResultDTO) bundle
					.getSerializable("result_msg");

			if (resultDTO != null) {
				if (resultDTO.getResultCode() == 0) {
					EzyTrakLogger
							.debug(TAG,
									"Master Adhoc item type records updated successfully.");
					isMasterDataUpdated = true;
				}
			} else {
				EzyTrakLogger
						.error(TAG,
								"Error occured while updating master Adhoc item type records to DB");
			}
		}
		return isMasterDataUpdated;
	}

	/**
	 * This methods update local DB after the notification processed
	 * 
	 * @param notificationPayloadModel
	 * @return
	 */
	public boolean updateProcessedNotificationStatus(
			NotificationPayloadRequestModel notificationPayloadModel) {
		// Changes the stored notification's processed status through
		// updateNotificationProcessedStatus. It returns true only on result code 0 and logs the
		// request ID for every outcome. A null payload throws at the first log line.
		boolean status = false;
		EzyTrakLogger.debug(TAG, "updateProcessedNotificationStatus() called");
		ResultDTO mResultDTO = new ResultDTO();
		mResultDTO.setRequestOperationCode(DBConstants.DB_NOTIFICATION_UPDATE_STATUS);
		mResultDTO.setDbOperationCode(DBConstants.UPDATE_STATUS);
		EzyTrakLogger.debug(TAG, "updateStatus RequestID :"
				+ notificationPayloadModel.getNotificationPayloadRequestId());
		mResultDTO.getBundle().putSerializable(
				"request_data", notificationPayloadModel);
		Bundle bundle;
		NotificationDBManager mDbManager = new NotificationDBManager(
				mResultDTO);
		// A null Bundle here would throw, because it is read without a null check.
		bundle = mDbManager.updateNotificationProcessedStatus(false);
		ResultDTO resultDTO = (ResultDTO) bundle
				.getSerializable("result_msg");
		if (resultDTO != null) {
			if (resultDTO.getResultCode() == 0) {
				EzyTrakLogger.debug(TAG,
						"Records updated successfully with RequestID :"
								+ notificationPayloadModel
										.getNotificationPayloadRequestId());
				status = true;
			} else {
				EzyTrakLogger
						.error(TAG,
								"Error occured while updating notification data in DB for RequestId :"
										+ notificationPayloadModel
												.getNotificationPayloadRequestId());
			}
		} else {
			EzyTrakLogger
					.error(TAG,
							"Error occured while resultDTO null for RequestId :"
									+ notificationPayloadModel
											.getNotificationPayloadRequestId());
		}
		return status;
	}

	/**
	 * This methods update the local DB for Delivery status reasons
	 * 
	 * @param masterDataModel
	 * @return
	 */
	public boolean insertMasterDeliveryStatusReasonsDB(FetchMasterDataModel fetchMasterDataModel) {
		// Public. Writes the delivery status reasons with operation code
		// DB_INSERT_MASTER_DEB_DELIVERY_STATUS_REASONS and returns the shared flag.
		EzyTrakLogger.debug(TAG, "insertMasterDeliveryStatusReasonsDB");
		if (fetchMasterDataModel.getPayload().getDEBDeliveryStatusReason() != null) {
			// request for inserting master Delivery Staus Reasons records to database
			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_DEB_DELIVERY_STATUS_REASONS);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			mResultDTO.getBundle().putSerializable(
					"request_data",
					fetchMasterDataModel.getPayload()
							.getDEBDeliveryStatusReason());
			Bundle bundle;
			MasterDeliveryStatusReasonsDBManager mMasterDeliveryStatusReasonsDBManager = new MasterDeliveryStatusReasonsDBManager(
					mResponseHandler, mResultDTO);
			// Result code 0 is the only success signal. A null result is logged, and a non-zero
			// code is not.
			bundle = mMasterDeliveryStatusReasonsDBManager
					.insertMasterDeliveryStatusReasons(false);
			ResultDTO resultDTO = (ResultDTO) bundle
					.getSerializable("result_msg");

			if (resultDTO != null) {
				if (resultDTO.getResultCode() == 0) {
					EzyTrakLogger
							.debug(TAG,
									"Master Delivery status reasons records updated successfully.");
					isMasterDataUpdated = true;
				}
			} else {
				EzyTrakLogger
						.error(TAG,
								"Error occured while updating Master Delivery status reasons records to DB");
			}
		}
		return isMasterDataUpdated;
	}

	/**
	 * This methods update the local DB for RACA Id types
	 * 
	 * @param masterDataModel
	 * @return
	 */
	private boolean insertMasterRACAIdTypesInDB(FetchMasterDataModel fetchMasterDataModel) {
		// Writes the RACA ID types through insertMasterRACAIds and returns the shared
		// isMasterDataUpdated flag.
		EzyTrakLogger.debug(TAG, "insertMasterRACAIdTypesInDB");
		if (fetchMasterDataModel.getPayload().getMasterRACAIDTypeList() != null) {
			// request for inserting master RACA ID Types records to database
			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_RACA_ID_TYPE);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			mResultDTO.getBundle().putSerializable(
					"request_data",
					fetchMasterDataModel.getPayload().getMasterRACAIDTypeList());
			Bundle bundle;
			MasterRACAIDTypesDBManager mMasterRACAIDTypesDBManager = new MasterRACAIDTypesDBManager(
					mResponseHandler, mResultDTO);
			// The false argument matches the other master inserts, except DLB, which passes true.
			bundle = mMasterRACAIDTypesDBManager.insertMasterRACAIds(false);
			ResultDTO resultDTO = (ResultDTO) bundle
					.getSerializable("result_msg");

			if (resultDTO != null) {
				if (resultDTO.getResultCode() == 0) {
					EzyTrakLogger.debug(TAG,
							"Master RACA id types records updated successfully.");
					isMasterDataUpdated = true;
				}
			} else {
				EzyTrakLogger
						.error(TAG,
								"Error occured while updating master RACA id types records to DB");
			}
		}
		return isMasterDataUpdated;
	}

	/**
	 * This methods update the local DB for Pickup status reasons
	 * 
	 * @param masterDataModel
	 * @return
	 */
	public boolean insertMasterPickupStatusReasonsDB(FetchMasterDataModel fetchMasterDataModel) {
		// Public. Writes the pickup status reasons with operation code
		// DB_INSERT_MASTER_DEB_PICKUP_STATUS_REASONS and returns the shared flag.
		EzyTrakLogger.debug(TAG, "insertMasterPickupStatusReasonsDB");
		if (fetchMasterDataModel.getPayload().getDEBPickupStatusReason() != null) {
			// request for inserting master Pickup Status Reasons records to database
			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_DEB_PICKUP_STATUS_REASONS);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			mResultDTO.getBundle().putSerializable(
					"request_data",
					fetchMasterDataModel.getPayload()
							.getDEBPickupStatusReason());
			Bundle bundle;
			MasterPickupStatusReasonsDBManager mMasterPickupStatusReasonsDBManager = new MasterPickupStatusReasonsDBManager(
					mResponseHandler, mResultDTO);
			// Result handling is the same as for delivery reasons: code 0 sets the flag, and a
			// null result is logged as an error.
			bundle = mMasterPickupStatusReasonsDBManager
					.insertMasterPickupStatusReasons(false);
			ResultDTO resultDTO = (ResultDTO) bundle
					.getSerializable("result_msg");

			if (resultDTO != null) {
				if (resultDTO.getResultCode() == 0) {
					EzyTrakLogger
							.debug(TAG,
									"Master Pickup status reasons records updated successfully.");
					isMasterDataUpdated = true;
				}
			} else {
				EzyTrakLogger
						.error(TAG,
								"Error occured while updating Master Pickup status reasons records to DB");
			}
		}
		return isMasterDataUpdated;
	}

	/**
	 * This method saves the ePOD signature to shared perference
	 * 
	 * @param masterDataModel
	 * @return
	 */
	private boolean saveePODURLToSharedPreference(FetchMasterDataModel fetchMasterDataModel) {
		// Overwrites the ePOD_Text_Signature preference with the value from system settings.
		// insertMasterDataToDB checks that the value is non-null before calling.
		EzyTrakLogger.debug(TAG, "saveePODURLToSharedPreference ");
		EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.putToSharedPreferences(
						"ePOD_Text_Signature",
						fetchMasterDataModel.getPayload().getMasterSystemSettings().getePODTextForSignature());
		// Saving to preferences does not change the flag. The returned value reflects only earlier
		// database inserts.
		return isMasterDataUpdated;
	}

	/**
	 * This methods updates the DLB data in local DB
	 * 
	 * @param masterDataModel
	 * @return
	 */
	public boolean insertMasterDLBData(FetchMasterDataModel fetchMasterDataModel) {
		// Checks again that the DLB list is non-empty, then writes it in one insert. It returns
		// the shared flag, which insertMasterDataToDB uses only for logging.
		EzyTrakLogger.debug(TAG, "insertMasterDLBData called");
		if (fetchMasterDataModel.getPayload().getMasterDLB() != null
				&& fetchMasterDataModel.getPayload().getMasterDLB().size() > 0) {
			EzyTrakLogger.debug(TAG, "getMasterDLB not null");
			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_MASTER_DLB);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			mResultDTO.getBundle().putSerializable(
					"request_data",
					fetchMasterDataModel.getPayload().getMasterDLB());
			Bundle bundle;
			MasterDLBDBManager mMasterDLBDBManager = new MasterDLBDBManager(
					mResponseHandler, mResultDTO);
			// This is the only master insert that passes true to its manager method. All the
			// others pass false.
			bundle = mMasterDLBDBManager.insertMasterDLB(true);
			ResultDTO resultDTO = (ResultDTO) bundle
					.getSerializable("result_msg");

			if (resultDTO != null) {
				if (resultDTO.getResultCode() == 0) {
					EzyTrakLogger.debug(TAG,
							"Master DLB records updated successfully.");
					isMasterDataUpdated = true;
				}

			} else {
				EzyTrakLogger
						.error(TAG,
								"Error occured while updating Master DLB records to DB");
			}
		}
		return isMasterDataUpdated;
	}

	public void processRetrievalRequestNotification(
			NotificationPayloadRequestModel model) {
		// Looks up the local delivery rows for the payload items. If none are found, nothing
		// happens: no status change, no broadcast and no UI.
		EzyTrakLogger.debug(TAG, "processRetrievalRequestNotification (NotificationPayloadRequestModel model)");
		mPayloadRequestModel = model;
		DeliveryModel tempDeliveryModel = null;
		tempDeliveryModel = getDeliveryRecodsByItemNumber(model.getNotificationPayloadItems());
		if (tempDeliveryModel != null) {
			updateRetrievalItemStatus(tempDeliveryModel, "retrieval");
		}
	}

	/**
	 * Method to update retrieval status
	 * 
	 * @param drsModel
	 * @param statusCode
	 */
	public void updateRetrievalItemStatus(DeliveryModel drsModel,
			String statusCode) {
		// Sets the retrieval-request value on every item, with no eligibility filter, and writes
		// after each one. If any write succeeds, it broadcasts 220 but does not open the handling
		// activity.
		EzyTrakLogger.debug(TAG, "updateRetrievalItemStatus()");
		boolean isUpdated = false;
		ArrayList<PayloadDrsItems> arrPayloadDrsItems = drsModel
				.getGetDeliveryPayload().getGetDeliveryItems()
				.getPayloadDrsItems();
		for (PayloadDrsItems payloadDrsItems : arrPayloadDrsItems) {
			// The value is set on items in the shared list, so every later write in this loop
			// includes the items already changed.
			payloadDrsItems.setRetrievalRequest(statusCode);
			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO.setRequestOperationCode(DBConstants.DB_UPDATE_RETRIEVAL_REQUEST);
			mResultDTO.setDbOperationCode(DBConstants.UPDATE_STATUS);
			EzyTrakLogger.debug(TAG, "updateItemStatus Items :"
					+ payloadDrsItems.getPayloadDrsItemsItemNumber());
			// The full list is sent on every pass. With four items, four updates each carry all
			// four rows.
			mResultDTO.getBundle().putSerializable("request_data", arrPayloadDrsItems);
			DeliveryDBManager mDbManager = new DeliveryDBManager(
					mResponseHandler, mResultDTO);
			Bundle bundle = mDbManager.updateScanStatus(false);
			ResultDTO resultDTO = (ResultDTO) bundle
					.getSerializable("result_msg");
			if (resultDTO != null) {
				if (resultDTO.getResultCode() == 0) {
					EzyTrakLogger.debug(TAG, "Records updated successfully." + payloadDrsItems.getPayloadDrsItemsItemNumber());
					isUpdated = true;
				}
			} else {
				EzyTrakLogger.error(TAG,
						"Error occured while updateRetrievalItemStatus deliveryId:"
								+ payloadDrsItems.getPayloadDrsItemsItemNumber());
			}
		}
		if (isUpdated) {
			EzyTrakLogger.debug(TAG, "sendActionBroadCast updateRetrievalItemStatus job");
			sendActionBroadCast(220);
		}
	}

	public void processATLInstructionNotification(
			NotificationPayloadRequestModel model) {
		EzyTrakLogger.debug(TAG, "processATLInstructionNotification ");
		mPayloadRequestModel = model;

		// A null payload or an empty item list is only logged. The ATL update needs at least one
		// item number to find a row.
		if (model != null && model.getNotificationPayloadItems() != null
				&& model.getNotificationPayloadItems().size() > 0) {
			updateATLInstructionForItemDeliveryInDB(model);
		} else {
			EzyTrakLogger.debug(TAG, "No items present to update ATL Instruction");
		}
	}

	/***
	 * updates the ATL Instruction for the ATL delivery item
	 * 
	 * @param notificationPayload
	 */
	private void updateATLInstructionForItemDeliveryInDB(
			NotificationPayloadRequestModel notificationPayload) {
		// get delivery records

		DeliveryModel deliveryModel = getDeliveryRecodsByItemNumber(notificationPayload
				.getNotificationPayloadItems());
		// Only the first local row returned is updated, even when the payload names several items.
		// The whole row list is still sent to the database.
		boolean isItemUpdated = false;
		// isPayloadDrsItemExists is checked before get(0), so an empty result never reaches the
		// index access.
		if (deliveryModel != null && deliveryModel.isPayloadDrsItemExists()) {
			ArrayList<PayloadDrsItems> payloadItemsUpdated = deliveryModel
					.getGetDeliveryPayload().getGetDeliveryItems()
					.getPayloadDrsItems();
			PayloadDrsItems payloadDrsItemsUpdate = payloadItemsUpdated.get(0);
			EzyTrakLogger.debug(TAG, "Updating ATL Instruction : "
					+ notificationPayload.getNotificationPayloadMessage()
					+ " : for Item : "
					+ payloadDrsItemsUpdate.getPayloadDrsItemsItemNumber());
			String aLTMessage = notificationPayload
					.getNotificationPayloadMessage();
			// The message must have the form option||instruction. Worked example: "A||Leave at
			// gate" gives option "A" and instruction "Leave at gate". Without "||", indexOf
			// returns -1, substring(0, -1) throws StringIndexOutOfBoundsException, and this method
			// does not catch it.
			if (aLTMessage != null && aLTMessage.isEmpty() == false) {
				// message format: <option>||<instruction>
				String atlOption = aLTMessage.substring(0,
						aLTMessage.indexOf("||"));
				EzyTrakLogger.debug(TAG, "ATLOption :" + atlOption);
				// Adding 2 skips both bar characters, so the instruction starts just after the
				// first "||".
				String atlInstruction = aLTMessage.substring(
						aLTMessage.indexOf("||") + 2, aLTMessage.length());
				EzyTrakLogger.debug(TAG, "ATLInstruction :" + atlInstruction);
				payloadDrsItemsUpdate.setAtlInstruction(atlInstruction);
				payloadDrsItemsUpdate.setAtlOption(atlOption);
				// The updated element is set back at index 0. This has no effect because it is the
				// same object, so the written list holds the new values either way.
				payloadItemsUpdated.set(0, payloadDrsItemsUpdate);
				ResultDTO mResultDTO = new ResultDTO();
				mResultDTO.setRequestOperationCode(DBConstants.DB_ATL_INSTRUCTION_UPDATE);
				mResultDTO.setDbOperationCode(DBConstants.UPDATE_STATUS);
				mResultDTO.getBundle().putSerializable(
						"request_data", payloadItemsUpdated);
				DeliveryDBManager mDbManager = new DeliveryDBManager(
						mResponseHandler, mResultDTO);
				Bundle bundle = mDbManager.updateScanStatus(false);
				ResultDTO resultDTO = (ResultDTO) bundle
						.getSerializable("result_msg");

				if (resultDTO != null) {
					if (resultDTO.getResultCode() == 0) {
						EzyTrakLogger.debug(TAG,
								"Records updated successfully."
										+ payloadDrsItemsUpdate
												.getPayloadDrsItemsItemNumber());
						isItemUpdated = true;
					}
				} else {
					EzyTrakLogger
							.error(TAG,
									"Error occured while updateATLInstruction deliveryId:"
											+ payloadDrsItemsUpdate
													.getPayloadDrsItemsItemNumber());
				}

			} else {
				EzyTrakLogger.debug(TAG, "ATL Instruction is empty");
			}

			// The activity opens before broadcast 230. Both happen only if the database write
			// reported result code 0.
			if (isItemUpdated) {
				launchHandlingActivity();
				EzyTrakLogger.debug(TAG, "sendActionBroadCast updateATLInstruction");
				sendActionBroadCast(230);
			}
		}
	}

	public void processGetSequenceNotification(
			NotificationPayloadRequestModel model) {
		// Reads the trip reference from the message, marks the API type as 240, and refreshes the
		// run sheet. A missing reference is only logged, and the refresh runs anyway with whatever
		// reference is already stored.
		EzyTrakLogger.debug(TAG, "processGetSequenceNotification ");
		mPayloadRequestModel = model;
		if (model != null
				&& model.getNotificationPayloadMessage() != null) {
			// Splits on "-" and uses the second part. Worked example: "SEQ-T123-X" stores "T123".
			// A message with no "-" gives a single part and is skipped.
			String[] arrayList = model.getNotificationPayloadMessage()
					.split("-");
			if (arrayList.length > 1) {
				EzyTrakUtils.putTripReferenceIdInSharedPref(arrayList[1]);
			} else {
				EzyTrakLogger.debug(TAG, "trip Reference Id not present");
			}
		} else {
			EzyTrakLogger.debug(TAG, "Web hook notification msg is null");
		}
		// mAPIType must be set before getItemSequence, because updateETAPickupDetails reads it at
		// the end of the chain to decide whether to open the activity.
		mAPIType = 240;
		getItemSequence();
	}

	private void getItemSequence() {
		// Refreshes the run sheet from the server with operation code 13002. It stores the trip
		// status and name, loads local pickups and deliveries, and applies the returned order
		// details to them. From there the chain continues into the database updates and the
		// unattempted order list.
		EzyTrakLogger.debug(TAG, "getItemSequence from server");

		// The is_notification_received flag is set before the request, so it is true even if the
		// refresh fails.
		EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.putToSharedPreferences(
						"is_notification_received", true);
		RefreshRunSheetRequestModel requestModel = new RefreshRunSheetRequestModel();
		requestModel.setTripReferenceId(EzyTrakUtils.getTripReferenceId());
		// The login model is dereferenced outside the try block, so a missing saved login model
		// throws out of this method and out of its caller.
		LoginModel loginModel = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getValue("Login_Model_Prefs");
		requestModel.setCourierReferenceId(loginModel.getLoginPaylod()
				.getLoginPayloadUser().getCourierReferenceID());
		requestModel.setTokenID(loginModel.getLoginPaylod()
				.getLoginpayloadTokenId());
		requestModel.setLoginId(EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs"));
		requestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		requestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getValue(
				"Location_Latitude", "0");
		String longitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getValue("Location_Longitude", "0");
		LoginLocationRequestModel locationModel = new LoginLocationRequestModel();
		locationModel.setLocationLatitude(String.valueOf(latitude));
		locationModel.setLocationLongitude(String.valueOf(longitude));
		requestModel.setLocation(locationModel);
		List<NameValuePair> data = new LinkedList<NameValuePair>();
		try {
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.serializeNulls().create();
			String requestString = gson.toJson(requestModel);
			data.add(new BasicNameValuePair(
					"post", requestString));
			ResultDTO resultDTO = new ResultDTO();
			// Operation code 13002 goes with the REFRESH_RUN_SHEET endpoint, the same pair used
			// for both the 240 and 30000 flows.
			resultDTO.setRequestOperationCode(13002);
			resultDTO.setRequestUrl(EzyTrakUtils
					.getEzyDesktopUrl(EzyDesktopAPI.REFRESH_RUN_SHEET));
			resultDTO.setNwParams(data);
			RefreshRunSheetExecutor requestExecutor = new RefreshRunSheetExecutor(
					mResponseHandler, resultDTO);
			Bundle bundle = requestExecutor.getResult(false);
			if (bundle != null) {
				RefreshRunSheetResponseModel refershRunSheetResponse = (RefreshRunSheetResponseModel) bundle
						.getSerializable("result_data");

				// A response without a payload is logged as a failure and leaves the local rows
				// unchanged.
				if (refershRunSheetResponse != null && refershRunSheetResponse.getPayload()!=null) {
					if(refershRunSheetResponse.getPayload()!=null && refershRunSheetResponse.getPayload().getTripStatus()!=null
							&& refershRunSheetResponse.getPayload().getTripStatus().equalsIgnoreCase("STARTED"))
					{
						// is_trip_started is only ever set to true here, and only for status
						// STARTED compared without regard to case. Other statuses leave the
						// earlier value unchanged.
						EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
						putToSharedPreferences("is_trip_started", true);
					}
					// The stored tripName is what processGetTripAPICall later reads and sends.
					EzyTrakSharedPreferences
							.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
							.putToSharedPreferences(
									"tripName",
									refershRunSheetResponse.getPayload().getmTripName());

					// Pickups are loaded before deliveries. Both lists are then changed in place
					// by updateETAItemStatus and written back.
					ArrayList<PickupModel> pickupModels = getPickupJobsFromDB();
					DeliveryModel deliveryItems = getDeliveryItemsFromDB();
					updateETAItemStatus(refershRunSheetResponse.getPayload()
							.getmOrderDetails(), deliveryItems, pickupModels);
				} else {
					EzyTrakLogger
							.error(TAG,
									EzyTrakApplication.getContext().getResources()
											.getString(R.string.error_msg_failed_get_item));
				}

			} else {
				EzyTrakLogger.error(TAG, EzyTrakApplication.getContext().getResources()
						.getString(R.string.error_msg_failed_get_item));
			}

		} catch (Exception e) {
			EzyTrakLogger.warning(TAG, e.toString());
		}
	}

	private DeliveryModel getDeliveryItemsFromDB() {
		// Loads the current user's delivery rows with the ETA-related columns, filtered by a fixed
		// set of statuses. It returns null on a non-zero result code, a null result or any
		// exception.
		EzyTrakLogger.debug(TAG, "inside getDeliveryItemsFromDB");
		ResultDTO resultDTO;
		DeliveryModel tempDeliveryModel = null;
		try {
			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
			mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);
			String[] columns = new String[] {
					"DeliveryId",
					"ItemNumber",
					"OrderReferenceId",
					"sequenceOrder",
					"startTimeWindow",
					"endTimeWindow",
					"deliveryEtaLatitude",
					"deliveryEtaLongitude",
					"deliveryCalculatedStartDate",
					"deliveryCalculatedEndDate",
					"deliveryIsPlanned",
					"ActualRecipientPostalCode",
					"PhoneNumber",
					"DeliveryName",
					"LoginID" };
			mResultDTO.setDbColumns(columns);
			// The IN list has 24 placeholders, matching the 24 status strings after the login ID.
			// "DA%" feeds the LIKE, which matches any status starting with DA. The final
			// "unsuccessful" feeds StatusCode=?, so 27 arguments in total fill 27 placeholders.
			String selection = "LoginID=? AND (Status IN (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
					+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
					+ "?, ?) OR Status LIKE ? OR StatusCode=?)";
			
			// The argument order must match the placeholder order: login ID first, then the IN
			// values, then the LIKE pattern, then the status code.
			String[] selectionArgs = {
					EzyTrakSharedPreferences.getSharedPreferencesWrapper(
							EzyTrakApplication.getContext()).getLoginId(
							"Login_Id_Prefs"),
					"DBC",
					"otherdestination",
					"unsuccessful",
					"cancel_job",
					"DBG",
					"SCN",
					"DBT",
					"DBM",
					"DBR",
					"DBH",
					"DB0",
					"DYC",
					"DYI",
					"DZC",
					"DZI",
					"RRO",
					"RRH",
					"RRR",
					"RRC",
					"RBN",
					"RWI",
					"RWN",
					"RZI",
					"DBH",
					"DA%",
					"unsuccessful"};
			mResultDTO.setDbSelectionArgs(selectionArgs);
			mResultDTO.setDbSelection(selection);
			DeliveryDBManager mDbManager = new DeliveryDBManager(
					mResponseHandler, mResultDTO);

			// A null Bundle would throw here. The catch below logs it and returns null.
			Bundle bundle = mDbManager.retrieveDeliveryRecords(false);
			resultDTO = (ResultDTO) bundle
					.getSerializable("result_msg");
			if (resultDTO != null) {
				if (resultDTO.getResultCode() == 0) {
					tempDeliveryModel = (DeliveryModel) resultDTO.getBundle()
							.getSerializable("result_data");
				}

			} else {
				EzyTrakLogger
						.error(TAG,
								"Error occured while fetching delivery data from DB for deliveryId:");
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG,
					"Exception occurred while fetching delivery data");
			EzyTrakLogger.error(TAG, e.toString());
		}

		return tempDeliveryModel;
	}

	/**
	 * retrieve pickup jobs from db
	 * 
	 * @return
	 */
	private ArrayList<PickupModel> getPickupJobsFromDB() {

		// Loads the current user's pickups with status LPA, LPQ or LPO, with the ETA columns,
		// sorted the same way as retreivePickupJobs. The list is read from the request DTO after
		// the manager call.
		ResultDTO mResultDto = new ResultDTO();
		mResultDto.setRequestOperationCode(DBConstants.DB_RETRIEVE_PICKUP);
		mResultDto.setDbOperationCode(DBConstants.RETRIEVE);
		EzyTrakLogger.debug(TAG, "inside getPickupJobsFromDB");
		String[] columnsToGet = new String[] {
				"PickupJobID",
				"Status",
				"PickupDocketNumber",
				"LoginID", "PickupItems",
				"OrderReferenceId",
				"SequenceOrder",
				"pickUpCalculatedStartDate",
				"pickUpCalculatedEndDate",
				"pickUpEtaLatitude",
				"pickUPEtaLongitude",
				"PickupAddressZip",
				"PickupContactNumber",
				"pickUpIsPlanned",
				"PickupContactPersonName",
				"startTimeWindow",
				"endTimeWindow"};

		// This filter differs from retreivePickupJobs, which uses LPA, LPN and LPS. Rows in LPN or
		// LPS do not get ETA updates here.
		String selection = "LoginID=? AND Status IN (?, ?, ?)";

		String[] selectionArgs = {
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getLoginId(
						"Login_Id_Prefs"),
				"LPA",
				"LPQ",
				"LPO" };
		mResultDto.setDbSelection(selection);
		mResultDto.setDbSelectionArgs(selectionArgs);
		mResultDto.setDbColumns(columnsToGet);
		String orderByClause = "PikcupSort ASC,PickupFromDatetime ASC, PickupToDatetime ASC, PickupAddressUnitNo ASC, PickupAddressZip ASC";
		mResultDto.setDbOrderByClause(orderByClause);

		PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler,
				mResultDto);
		mDbManager.retrievePickUpRecords(false);

		return (ArrayList<PickupModel>) mResultDto.getBundle()
				.getSerializable("result_data");
	}

	private void updateETAItemStatus(ArrayList<OrderDetail> orderDetailsList,
			DeliveryModel deliveryItems, ArrayList<PickupModel> pickupModels) {
		// Copies server order details onto local rows in place, then writes both lists. For each
		// order of type DELIVER or PICKUP, it sets planned status 1 or 0 on every local row of
		// that kind and fills ETA fields on the row whose ID matches. Worked example: orders A
		// (DELIVER) and P1 (PICKUP) with local deliveries A and B mark A as planned with its
		// sequence and ETA, B as unplanned, and P1 as planned.
		EzyTrakLogger.debug(TAG, "inside updateETAItemStatus");
		// A null or empty order list skips both the changes and the database writes.
		if (orderDetailsList != null && orderDetailsList.size() > 0) {

			ArrayList<PayloadDrsItems> payloadDrsItemsList = new ArrayList<PayloadDrsItems>();
			// deliveryItems is used without a null check. If getDeliveryItemsFromDB returned null,
			// this line throws, and the caller's catch logs it as a warning.
			if (deliveryItems.getGetDeliveryPayload().getGetDeliveryItems()
					.getPayloadDrsItems() != null
					&& deliveryItems.getGetDeliveryPayload()
							.getGetDeliveryItems().getPayloadDrsItems().size() > 0) {
				payloadDrsItemsList = deliveryItems.getGetDeliveryPayload()
						.getGetDeliveryItems().getPayloadDrsItems();
			}
			// Every order number goes into one list, whatever its type, so a pickup ID also counts
			// as "planned" if it happens to equal a delivery item number.
			ArrayList<String> plannedItemList=new ArrayList<String>();
			for(OrderDetail orderDetail:orderDetailsList)
			{
				plannedItemList.add(orderDetail.getOrderNo());
			}
			
			// Orders with a null type, or a type other than DELIVER or PICKUP, are skipped. If no
			// DELIVER order exists, the planned flags on delivery rows stay as they were, and the
			// same holds for pickups.
			for (OrderDetail orderDetail : orderDetailsList) {
				if (orderDetail.getShipmentOrderTypeCd() != null) {
					if (orderDetail.getShipmentOrderTypeCd().equalsIgnoreCase(
							"DELIVER")) {
						for (PayloadDrsItems payloadItem : payloadDrsItemsList) {
							// The planned flag is recomputed for every row on every DELIVER order.
							// It gets the same value each time, because the list does not change
							// inside the loop.
							if(plannedItemList.contains(payloadItem.getPayloadDrsItemsItemNumber()))
							{
								payloadItem.setPlannedStatus(1);
							}
							else
								payloadItem.setPlannedStatus(0);
							// Matching ignores case, while the planned-flag check above uses exact
							// contains, so they can disagree for IDs that differ only in case.
							if(orderDetail.getOrderNo().equalsIgnoreCase(payloadItem.getPayloadDrsItemsItemNumber()))
							{
								payloadItem.setDeliverySequenceOrder(orderDetail
										.getDeliverySequenceOrder());
	
								payloadItem
										.setEtaLatitude(String.valueOf(orderDetail
												.getLatitude()));
								payloadItem.setEtaLongitude(String
										.valueOf(orderDetail.getLongitude()));
								payloadItem.setCalculatedStartDate(orderDetail
										.getCalculatedStartDate());
								payloadItem.setCalculatedEndDate(orderDetail
										.getCalculatedEndDate());
								payloadItem.setOrderReferenceId(orderDetail
										.getOrderReferenceId());
								payloadItem.setPhoneNumber(orderDetail
										.getOrderPhoneNo());
								payloadItem
										.setPayloadDrsItemsDeliveryName(orderDetail
												.getOrderName());
								payloadItem.setStartTimeWindow(orderDetail
										.getStartTimeWindow());
								payloadItem.setEndTimeWindow(orderDetail
										.getEndTimeWindow());
								payloadItem
										.setPayloadItemsDeliveryAddressPostalCode(orderDetail
												.getOrderAddressZip());
							}
						}
	
					} else if (orderDetail.getShipmentOrderTypeCd()
							.equalsIgnoreCase("PICKUP")) {
						// The pickup branch reuses the order's delivery sequence number as the
						// pickup sequence, and takes the contact name and phone from the order.
						for (PickupModel pickupItem : pickupModels) {
							if(plannedItemList.contains(pickupItem.getPickupJobId()))
							{
								pickupItem.setPlannedStatus(1);
							}
							else
								pickupItem.setPlannedStatus(0);
							if(orderDetail.getOrderNo().equalsIgnoreCase(pickupItem.getPickupJobId()))
							{
								pickupItem.setPickupSequenceOrder(orderDetail
										.getDeliverySequenceOrder());
								pickupItem.setOrderReferenceId(orderDetail
										.getOrderReferenceId());
								pickupItem.setEtaLatitude(String
										.valueOf(orderDetail.getLatitude()));
								pickupItem.setEtaLongitude(String
										.valueOf(orderDetail.getLongitude()));
								pickupItem.setCalculatedStartDate(orderDetail
										.getCalculatedStartDate());
								pickupItem.setCalculatedEndDate(orderDetail
										.getCalculatedEndDate());
								pickupItem.setPickupContactPersonName(orderDetail
										.getOrderName());
								pickupItem.setPickupContactNumber(orderDetail
										.getOrderPhoneNo());
								pickupItem.setStartTimeWindow(orderDetail
										.getStartTimeWindow());
								pickupItem.setEndTimeWindow(orderDetail
										.getEndTimeWindow());
								pickupItem.setPickupAddressZip(orderDetail.getOrderAddressZip());
							}
						}
	
					}
				}
			}
			// Both lists are written even if no row matched an order, because the planned flags
			// may still have changed.
			updateETADeliveryDetailsInDB(deliveryItems, pickupModels);
		}
	}

	private void updateETADeliveryDetailsInDB(DeliveryModel deliveryItems,
			ArrayList<PickupModel> pickupModels) {
		// Writes the delivery ETA fields first. The pickup ETA write runs only if the delivery
		// write reports result code 0, so a failed delivery write also leaves pickups unchanged.
		EzyTrakLogger.debug(TAG, "updateETAItemsDetailsInDB called");

		ResultDTO deliveryResultDto = new ResultDTO();
		deliveryResultDto.setRequestOperationCode(DBConstants.DB_UPDATE_DELIVERY_ETA_DETAILS);
		deliveryResultDto.setDbOperationCode(DBConstants.UPDATE_ETA_DETAILS);
		deliveryResultDto
				.getBundle()
				.putSerializable(
						"request_data",
						deliveryItems.getGetDeliveryPayload()
								.getGetDeliveryItems().getPayloadDrsItems());
		DeliveryDBManager mDeliveryDBManager = new DeliveryDBManager(
				mResponseHandler, deliveryResultDto);
		Bundle deliveryBundle = mDeliveryDBManager
				.updateEtaDetails(false);
		ResultDTO drsResultDTO = (ResultDTO) deliveryBundle
				.getSerializable("result_msg");
		if (drsResultDTO != null) {
			if (drsResultDTO.getResultCode() == 0) {
				EzyTrakLogger
						.debug(TAG, "Delivery ETA Records updated successfully.");
				// Chaining the calls here keeps the order fixed: deliveries, then pickups, then
				// the flow-specific UI and the unattempted list.
				updateETAPickupDetails(pickupModels);
			}
		} else {
			EzyTrakLogger.error(TAG, "Error occurred while updating ETA delivery data");
		}

	}

	private void updateETAPickupDetails(ArrayList<PickupModel> pickupModels) {
		// Writes the pickup ETA fields. On result code 0 it performs the action for mAPIType and
		// then rebuilds the unattempted order list. Any other mAPIType value skips the UI step but
		// still rebuilds the list.
		EzyTrakLogger.debug(TAG, "updateETAPickupDetails called");

		ResultDTO resultDTO = new ResultDTO();
		resultDTO.setRequestOperationCode(DBConstants.DB_UPDATE_PICKUP_ETA_DETAILS);
		resultDTO.setDbOperationCode(DBConstants.UPDATE_ETA_DETAILS);
		resultDTO.getBundle().putSerializable(
				"request_data", pickupModels);
		PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler,
				resultDTO);
		Bundle bundle = mDbManager.updateEtaDetails(false);

		ResultDTO pickupResultDto = (ResultDTO) bundle
				.getSerializable("result_msg");
		if (pickupResultDto != null) {
			if (pickupResultDto.getResultCode() == 0) {
				EzyTrakLogger
						.debug(TAG,
								"Pickup ETA Records updated successfully. APIType="
										+ mAPIType);
				// 240 (sequence notification) opens the handling activity. 20000 and 30000 send a
				// broadcast with that same code and open no activity.
				switch (mAPIType) {
				case 240:
					launchHandlingActivity();
					break;
				case 20000:
					sendActionBroadCast(20000);
					break;
				case 30000:
					sendActionBroadCast(30000);
					break;
				}

				// Runs after every successful pickup write, whatever the API type, so the stored
				// unattempted list always reflects the rows just written.
				getUnAttemptedOrders();

			}
		} else {
			EzyTrakLogger.error(TAG, "Error occurred while updating ETA Pickup data");
		}

	}

	public void processGetTripAPICall(
			NotificationPayloadRequestModel notificationPayloadRequestModel) {
		// Sets mAPIType to 20000 before the request, so a successful chain ends with broadcast
		// 20000.
		mPayloadRequestModel = notificationPayloadRequestModel;
		mAPIType = 20000;
		EzyTrakLogger.debug(TAG, "inside processGetTripAPICall");
		GetTripRequestModel requestModel = new GetTripRequestModel();
		// tripName defaults to null when no run-sheet refresh has stored one yet. serializeNulls
		// then sends it as JSON null.
		String tripName = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getValue("tripName", null);
		requestModel.setTripName(tripName);
		requestModel.setTripReferenceId(EzyTrakUtils.getTripReferenceId());
		List<NameValuePair> data = new LinkedList<NameValuePair>();
		try {
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.serializeNulls().create();
			String requestString = gson.toJson(requestModel);
			data.add(new BasicNameValuePair(
					"post", requestString));
			ResultDTO resultDTO = new ResultDTO();
			// Operation code 13010 with the GET_TRIP endpoint. The request carries only the trip
			// name and reference, with no login, token or location.
			resultDTO.setRequestOperationCode(13010);
			resultDTO.setRequestUrl(EzyTrakUtils
					.getEzyDesktopUrl(EzyDesktopAPI.GET_TRIP));
			resultDTO.setNwParams(data);
			GetTripAPIExecutor requestExecutor = new GetTripAPIExecutor(
					mResponseHandler, resultDTO);
			Bundle bundle = requestExecutor.getResult(false);
			if (bundle != null) {
				GetTripResponseModel getTripResponseModel = (GetTripResponseModel) bundle
						.getSerializable("result_data");

				// Only status 0 applies the order details. A non-zero status and a null model both
				// log the same error.
				if (getTripResponseModel != null && getTripResponseModel.getStatus()==0) {

					ArrayList<PickupModel> pickupModels = getPickupJobsFromDB();
					DeliveryModel deliveryItems = getDeliveryItemsFromDB();

					updateETAItemStatus(getTripResponseModel.getPayload()
							.getOrderDetails(), deliveryItems, pickupModels);

				} else {
					EzyTrakLogger.error(TAG,
							"Error occurred while fetching Get trip data");
				}

			} else {
				EzyTrakLogger.error(TAG,
						"Error occurred while fetching Get trip data");
			}

		} catch (Exception e) {
			EzyTrakLogger.warning(TAG, e.toString());
		}

	}

	public void processGetRunSheetCall(
			NotificationPayloadRequestModel notificationPayloadRequestModel) {
		EzyTrakLogger.debug(TAG, "inside processGetRunSheetCall");
		// mAPIType 30000 makes the chain end with broadcast 30000 instead of opening the activity.
		// Unlike the 240 path, the stored trip reference is not changed.
		mAPIType = 30000;
		mPayloadRequestModel = notificationPayloadRequestModel;
		getItemSequence();
	}

	public void processPlanAssignAPINotification(
			NotificationPayloadRequestModel notificationPayloadRequestModel) {
		mPayloadRequestModel = notificationPayloadRequestModel;
		EzyTrakLogger.debug(TAG, "inside processPlanAssignAPINotification");
		// send_all_pickup_items acts as a one-time switch: it is cleared before use, so only the
		// first notification after it is set collects all pickup references.
		boolean isPickupItems = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getValue("send_all_pickup_items",
						false);
		if (isPickupItems) {
			EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
					.putToSharedPreferences(
							"send_all_pickup_items",
							false);
			// getAllPickupItems stores the collected pickup order references and then calls
			// handlePlanAssignApiFlow itself, so both branches end in the same flow.
			getAllPickupItems();
		} else {
			handlePlanAssignApiFlow();
		}
	}

	private void handlePlanAssignApiFlow() {
		// Chooses the next route call from preferences. With pending order references: assign if a
		// trip reference exists, otherwise plan. With no pending references: replan only if the
		// retry flag is set, clearing the flag first. Otherwise nothing is sent.
		EzyTrakLogger.debug(TAG, "inside handlePlanAssignApiFlow");
		if (EzyTrakUtils.getOrderReferenceIDList() != null && EzyTrakUtils.getOrderReferenceIDList().size() > 0) {
			// The retry flag is cleared whenever references are pending, so a pending replan retry
			// gives way to assigning or planning the new references.
			EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
					.putToSharedPreferences(
							"is_retry_for_replan",
							false);
			// A stored trip reference means a trip already exists, so new references are assigned
			// to it. Without one, a fresh plan is requested.
			if(EzyTrakUtils.getTripReferenceId()!=null)
			makeAssignRouteAPICall();
			else
			makePlanRouteAPICall();
		} else {
			// This flag is set only by makeRePlanRouteAPICall's retry branch, and it is cleared
			// before the replan call so one retry cannot set off another here.
			boolean isRetryForRePlan = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
					.getValue("is_retry_for_replan", false);
			if (isRetryForRePlan) {
				EzyTrakLogger.debug(TAG, "inside processPlanAssignAPINotification,retry for replan");
				EzyTrakSharedPreferences
						.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
						.putToSharedPreferences(
								"is_retry_for_replan",
								false);
				makeRePlanRouteAPICall();
			} else {
				EzyTrakLogger.debug(TAG, "OrderReferenceId list is null/size 0");
			}
		}
	}

	private void makePlanRouteAPICall() {
		// Requests a new route for all pending order references with operation code 13003. The
		// route name joins the network type, the courier ID and a timestamp from EzyTrakUtils.
		// Success clears the pending references and resets the retry counter. Retryable failures
		// increase the counter and start the notification timer, until the count would reach 10.
		EzyTrakLogger.debug(TAG, "inside makePlanRouteAPICall");
		PlanRoutRequestModel planRoutRequestModel = new PlanRoutRequestModel();
		LoginModel loginModel = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getValue("Login_Model_Prefs");
		// The saved login model is dereferenced before the try block, so a missing one throws out
		// of this method.
		String routeName = loginModel.getLoginPaylod().getUserNetworkType()
				+ loginModel.getLoginPaylod().getLoginPayloadUser()
						.getLoginPayloadUserCourierId()
				+ EzyTrakUtils.getCurrentDateTimeForPlanRoute();
		planRoutRequestModel.setRouteName(routeName);
		Plan plan = new Plan();
		plan.setDeliveryMediumReferenceId(loginModel.getLoginPaylod()
				.getLoginPayloadUser().getCourierReferenceID());
		// All pending references go into one plan entry. Plan requests are not split into batches,
		// unlike assign requests.
		plan.setOrderReferenceIds(EzyTrakUtils.getOrderReferenceIDList());
		ArrayList<Plan> planList = new ArrayList<Plan>();
		planList.add(plan);
		planRoutRequestModel.setPlan(planList);
		List<NameValuePair> data = new LinkedList<NameValuePair>();
		try {
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.serializeNulls().create();
			String requestString = gson.toJson(planRoutRequestModel);
			data.add(new BasicNameValuePair(
					"post", requestString));
			ResultDTO resultDTO = new ResultDTO();
			resultDTO.setRequestOperationCode(13003);
			resultDTO.setRequestUrl(EzyTrakUtils
					.getEzyDesktopUrl(EzyDesktopAPI.PLAN_TRIP));
			resultDTO.setNwParams(data);
			GeneralAPIExecutor requestExecutor = new GeneralAPIExecutor(
					mResponseHandler, resultDTO);
			Bundle bundle = requestExecutor.getResult(false);
			if (bundle != null) {
				GeneralResponseModel getTripResponseModel = (GeneralResponseModel) bundle
						.getSerializable("result_data");

				if (getTripResponseModel != null) {

					switch (getTripResponseModel.getStatus()) {
					case 0:
						// The pending references are cleared by storing the empty string resource,
						// not by removing the preference.
						EzyTrakUtils.putOrderReferenceIDToSharedPref(EzyTrakApplication.getContext().getString(R.string.empty));
						EzyTrakUtils.putPlanAssignApiCountToPref(0);
						EzyTrakLogger.debug(TAG, "Plan Route API success.");
						break;
					// Both codes are handled the same way as retryable failures.
					case ServerResponseCodes.PLAN_REPLAN_MAX_LIMIT_REACHED:
					case ServerResponseCodes.PLAN_REPLAN_PRECONDITION_REQUIRED:
						EzyTrakLogger.error(TAG, " Plan API error,Retry after 20 sec, retry count="+(EzyTrakUtils.getPlanAssignApiCount()+1));
						// Worked example: with the counter at 9, 9 + 1 equals 10, so the handling
						// activity opens and the counter stays at 9. The next retryable failure
						// therefore also opens the activity instead of scheduling another retry.
						if (EzyTrakUtils.getPlanAssignApiCount()+1==10) {
							launchHandlingActivity();
						} else {
							EzyTrakUtils.putPlanAssignApiCountToPref(EzyTrakUtils.getPlanAssignApiCount()+1);
							// startNotificationTimer schedules the next attempt. Its arguments
							// (false, null, null) are the same at every retry site in this file.
							EzyTrakUtils.startNotificationTimer(false, null, null);
						}
						break;
					// Any other status resets the counter and schedules no retry, and the pending
					// references are kept.
					default:
						EzyTrakUtils.putPlanAssignApiCountToPref(0);
						EzyTrakLogger.error(TAG, " inside switch ,Error occurred for Plan Route API");
						break;
					}
				}else
					EzyTrakLogger.error(TAG, "Error occurred for Plan Route API");
			} else {
				EzyTrakLogger.error(TAG, "Error occurred for Plan Route API");
			}

		} catch (Exception e) {
			EzyTrakLogger.warning(TAG, e.toString());
		}

	}

	private void makeAssignRouteAPICall() {
		// Assigns pending order references to the stored trip with operation code 13004, at most
		// 20 per request. Each success removes the sent batch and calls this method again. After
		// the last batch, it clears the pending references and requests a replan. Retryable
		// failures use the shared counter, just as planning does.
		EzyTrakLogger.debug(TAG, "inside makeAssignRouteAPICall");
		AssignTripRequestModel requestModel = new AssignTripRequestModel();
		AssignTrip trip = new AssignTrip();
		trip.setReferenceId(EzyTrakUtils.getTripReferenceId());
		requestModel.setTrip(trip);
		// The list returned here is changed later by subList(0, 20).clear(). The request was
		// already serialized before that, so the change does not affect what was sent.
		ArrayList<String> orderRefList = EzyTrakUtils.getOrderReferenceIDList();
		// assign at most 20 order references per request
		if(orderRefList.size()>20)
			requestModel.setOrderReferenceIds(new ArrayList<String>(orderRefList.subList(0, 20)));
		else
		requestModel.setOrderReferenceIds(orderRefList);
		// Worked example: 45 references are sent as 20, then 20, then 5. After each success the
		// remainder is saved, so an interrupted chain resumes from the first unsent reference.
		List<NameValuePair> requestParam = new LinkedList<NameValuePair>();
		try {
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.serializeNulls().create();
			String requestStr = gson.toJson(requestModel);
			requestParam.add(new BasicNameValuePair(
					"post", requestStr));
			ResultDTO resultDTO = new ResultDTO();
			resultDTO.setRequestOperationCode(13004);
			resultDTO.setRequestUrl(EzyTrakUtils
					.getEzyDesktopUrl(EzyDesktopAPI.ASSIGN_TRIP));
			resultDTO.setNwParams(requestParam);
			GeneralAPIExecutor requestExecutor = new GeneralAPIExecutor(
					mResponseHandler, resultDTO);
			Bundle bundle = requestExecutor.getResult(false);
			if (bundle != null) {
				GeneralResponseModel getTripResponseModel = (GeneralResponseModel) bundle
						.getSerializable("result_data");

				if (getTripResponseModel != null) {
					switch (getTripResponseModel.getStatus()) {
					case 0:
						EzyTrakLogger.debug(TAG, "Assign API success.");
						// The counter is reset on each successful batch, so failures on a later
						// batch start counting from 0.
						EzyTrakUtils.putPlanAssignApiCountToPref(0);
						// This uses the size before trimming. A list of exactly 20 goes to the
						// else branch and finishes in one request.
						if (orderRefList.size() > 20) {
							// Clearing a subList view removes those elements from orderRefList
							// itself, so the list saved next holds only the unsent references.
							orderRefList.subList(0, 20).clear();
							EzyTrakUtils.putOrderRefListInPref(orderRefList);
							makeAssignRouteAPICall();
						} else {
							// Replanning runs only after the final batch. The trip is recalculated
							// once, not after every batch.
							EzyTrakUtils.putOrderReferenceIDToSharedPref(EzyTrakApplication.getContext().getString(R.string.empty));
							makeRePlanRouteAPICall();
						}
						
						break;
					case ServerResponseCodes.PLAN_REPLAN_MAX_LIMIT_REACHED:
					case ServerResponseCodes.PLAN_REPLAN_PRECONDITION_REQUIRED:
						EzyTrakLogger.error(TAG, " Assign API error,Retry after 20 sec");
						EzyTrakLogger.error(TAG, " Assign API error,Retry after 20 sec");
						// The same limit of 10 as in planning applies. At the limit the handling
						// activity opens and the remaining references stay pending.
						if (EzyTrakUtils.getPlanAssignApiCount()+1==10) {
							launchHandlingActivity();
						} else {
							EzyTrakUtils.putPlanAssignApiCountToPref(EzyTrakUtils.getPlanAssignApiCount()+1);
							EzyTrakUtils.startNotificationTimer(false, null, null);
						}
						break;
					default:
						EzyTrakUtils.putPlanAssignApiCountToPref(0);
						EzyTrakLogger.error(TAG, " inside switch ,Error occurred for Assign API");
						break;
					}
				}else
					EzyTrakLogger.error(TAG, "Error occurred for Assign API");

			} else {
				EzyTrakLogger.error(TAG, "Error occurred for Assign API");
			}

		} catch (Exception e) {
			EzyTrakLogger.warning(TAG, e.toString());
		}

	}

	private void makeRePlanRouteAPICall() {
		// Asks the server to recompute the stored trip with operation code 13005. Success resets
		// the counter. Retryable failures set is_retry_for_replan and start the timer, so the next
		// plan-assign run replans again while no references are pending.
		EzyTrakLogger.debug(TAG, "inside makeRePlanRouteAPICall");
		RePlanRequestModel replanRequestModel = new RePlanRequestModel();
		ArrayList<String> tripReferenceId=new ArrayList<String>();
		// The request carries a one-element list. If no trip reference is stored, that element is
		// null and is sent as JSON null.
		tripReferenceId.add(EzyTrakUtils.getTripReferenceId());
		replanRequestModel.setTripReferenceId(tripReferenceId);
        List<NameValuePair> requestParam = new LinkedList<NameValuePair>();
        try {
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.serializeNulls().create();
			String startTripRequest = gson.toJson(replanRequestModel);
			requestParam.add(new BasicNameValuePair(
					"post", startTripRequest));
			ResultDTO resultDTO = new ResultDTO();
			resultDTO.setRequestOperationCode(13005);
			resultDTO.setRequestUrl(EzyTrakUtils
					.getEzyDesktopUrl(EzyDesktopAPI.RE_PLAN_TRIP));
			resultDTO.setNwParams(requestParam);
			GeneralAPIExecutor requestExecutor = new GeneralAPIExecutor(
					mResponseHandler, resultDTO);
			Bundle bundle = requestExecutor.getResult(false);
			if (bundle != null) {
				GeneralResponseModel getTripResponseModel = (GeneralResponseModel) bundle
						.getSerializable("result_data");
				if (getTripResponseModel != null) {
					switch (getTripResponseModel.getStatus()) {
					// Success only resets the counter. No UI or broadcast follows a successful
					// replan.
					case 0:
						EzyTrakUtils.putPlanAssignApiCountToPref(0);
						EzyTrakLogger.debug(TAG, "re plan API success.");
						break;
					case ServerResponseCodes.PLAN_REPLAN_MAX_LIMIT_REACHED:
					case ServerResponseCodes.PLAN_REPLAN_PRECONDITION_REQUIRED:
						EzyTrakLogger.debug(TAG, " re plan API error,Retry after 20 sec");
						// At the limit the retry flag is not set, so no further automatic replan
						// is attempted from handlePlanAssignApiFlow.
						if (EzyTrakUtils.getPlanAssignApiCount()+1==10) {
							EzyTrakLogger.error(TAG, " re plan API error,Retry after 20 sec");
							launchHandlingActivity();
						} else {
							EzyTrakLogger.error(TAG, " re plan API error,Retry after 20 sec,set flag true");
							// The flag must be set before the timer starts, because
							// handlePlanAssignApiFlow reads it to choose replan when it runs
							// again.
							EzyTrakSharedPreferences
									.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
									.putToSharedPreferences(
											"is_retry_for_replan",
											true);
							EzyTrakUtils.putPlanAssignApiCountToPref(EzyTrakUtils.getPlanAssignApiCount()+1);
							EzyTrakUtils.startNotificationTimer(false, null, null);
						}
						break;
					default:
						EzyTrakUtils.putPlanAssignApiCountToPref(0);
						EzyTrakLogger.error(TAG, " inside switch ,Error occurred for re plan API");
						break;
					}
				}else
				EzyTrakLogger.error(TAG, "Error occurred for Re plan API,response model null");
			} else {
				EzyTrakLogger.error(TAG, "Error occurred for Re plan API,bunlde null");
			}

		} catch (Exception e) {
			EzyTrakLogger.warning(TAG, e.toString());
		}
		
	}
	
	private void getUnAttemptedOrders() {
		// Rebuilds the stored unattempted order list from planned deliveries (status RRO or
		// starting with DA) and planned LPA pickups. It writes one entry per row, with the order
		// reference and ETA coordinates, and replaces the stored list completely.
		EzyTrakLogger.debug(TAG, "inside getUnAttemptedOrders,getting unattempted orders");
		ArrayList<PickupModel> unAttemptedPickupItems = getUnAttemptedPickupJobsFromDB();
		DeliveryModel unAttemptedDeliveryItems = getUnAttemptedDeliveryItemsFromDB();
		ArrayList<UnAttemptedOrder> unAttemptedOrders=new ArrayList<UnAttemptedOrder>();
		ArrayList<PayloadDrsItems> payloadDrsItemsList=new ArrayList<PayloadDrsItems>();
		// A null delivery result leaves the delivery list empty, so only pickups are added.
		if(unAttemptedDeliveryItems!=null && unAttemptedDeliveryItems.isPayloadDrsItemExists()){
			payloadDrsItemsList=unAttemptedDeliveryItems.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
			EzyTrakLogger.debug(TAG, "inside getUnAttemptedOrders,delivery Items="+unAttemptedDeliveryItems.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size());
		}
		for(PayloadDrsItems deliveryItem:payloadDrsItemsList){
			UnAttemptedOrder orderItem=new UnAttemptedOrder();
			orderItem.setOrderReferenceId(deliveryItem.getOrderReferenceId());
			// Double.valueOf needs numeric ETA text. A null or non-numeric value throws, and
			// nothing in the update chain catches it.
			orderItem.setLatitude(Double.valueOf(deliveryItem.getEtaLatitude()));
			orderItem.setLongitude(Double.valueOf(deliveryItem.getEtaLongitude()));
			unAttemptedOrders.add(orderItem);
		}
		// The pickup list is not null-checked. If the query put nothing under "result_data", this
		// loop throws.
		for(PickupModel pickupItem:unAttemptedPickupItems){
			UnAttemptedOrder orderItem=new UnAttemptedOrder();
			orderItem.setOrderReferenceId(pickupItem.getOrderReferenceId());
			orderItem.setLatitude(Double.valueOf(pickupItem.getEtaLatitude()));
			orderItem.setLongitude(Double.valueOf(pickupItem.getEtaLongitude()));
			unAttemptedOrders.add(orderItem);
		}
		EzyTrakLogger.debug(TAG, "inside getUnAttemptedOrders, unattempted orders size="+unAttemptedOrders.size());
		// The stored list is replaced, not merged, so orders that are no longer planned or
		// unattempted disappear from it.
		EzyTrakUtils.putUnAttemptedOrderListToSharedPref(unAttemptedOrders);
		
	}

	private DeliveryModel getUnAttemptedDeliveryItemsFromDB() {
		// Loads only the order reference and ETA columns for the current user's planned deliveries
		// (deliveryIsPlanned=1) that are in status RRO or any status starting with DA. It returns
		// null on failure or exception.
		EzyTrakLogger.debug(TAG, "inside getUnAttemptedDeliveryItemsFromDB");
		ResultDTO resultDTO;
		DeliveryModel tempDeliveryModel = null;
		try {
			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
			mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);
			String[] columns = new String[] {
					"OrderReferenceId",
					"deliveryEtaLatitude",
					"deliveryEtaLongitude"};
			mResultDTO.setDbColumns(columns);
			// The parentheses keep the OR inside the status test, so both the login and planned
			// conditions apply to either status.
			String selection = "LoginID=? AND (Status=? OR Status LIKE ? ) AND deliveryIsPlanned=?";
			String[] selectionArgs = {
					EzyTrakSharedPreferences.getSharedPreferencesWrapper(
							EzyTrakApplication.getContext()).getLoginId(
							"Login_Id_Prefs"),
					"RRO",
					"DA%",String.valueOf(1)};
			mResultDTO.setDbSelectionArgs(selectionArgs);
			mResultDTO.setDbSelection(selection);
			DeliveryDBManager mDbManager = new DeliveryDBManager(
					mResponseHandler, mResultDTO);

			Bundle bundle = mDbManager.retrieveDeliveryRecords(false);
			resultDTO = (ResultDTO) bundle
					.getSerializable("result_msg");
			if (resultDTO != null) {
				if (resultDTO.getResultCode() == 0) {
					tempDeliveryModel = (DeliveryModel) resultDTO.getBundle()
							.getSerializable("result_data");
				}

			} else {
				EzyTrakLogger
						.error(TAG,
								"Error occured while fetching delivery data from DB for deliveryId:");
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG,
					"Exception occurred while fetching delivery data");
			EzyTrakLogger.error(TAG, e.toString());
		}

		return tempDeliveryModel;
	}

	private ArrayList<PickupModel> getUnAttemptedPickupJobsFromDB() {
	
		// Loads only the ETA and order-reference columns for the current user's planned pickups in
		// status LPA. The list is read from the request DTO after the manager call.
		ResultDTO mResultDto = new ResultDTO();
		mResultDto.setRequestOperationCode(DBConstants.DB_RETRIEVE_PICKUP);
		mResultDto.setDbOperationCode(DBConstants.RETRIEVE);
		EzyTrakLogger.debug(TAG, "inside getUnAttemptedPickupJobsFromDB");
		String[] columnsToGet = new String[] {
				"LoginID",
				"pickUpEtaLatitude",
				"pickUPEtaLongitude","OrderReferenceId"
				};
		// pickUpIsPlanned is compared with the string "1", the same value updateETAItemStatus sets
		// through setPlannedStatus(1).
		String selection = "LoginID=? AND Status=? AND pickUpIsPlanned=?";
		String[] selectionArgs = {
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getLoginId(
						"Login_Id_Prefs"),
				"LPA",String.valueOf(1)};
		mResultDto.setDbSelection(selection);
		mResultDto.setDbSelectionArgs(selectionArgs);
		mResultDto.setDbColumns(columnsToGet);
		PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler,
				mResultDto);
		 mDbManager.retrievePickUpRecords(false);
		return (ArrayList<PickupModel>) mResultDto.getBundle()
				.getSerializable("result_data");
	 }
	
	private void getAllPickupItems() {
		// Collects the non-null order references of the current user's LPA, LPQ and LPO pickups
		// into the pending list. It stores them only when at least one exists, then always
		// continues into handlePlanAssignApiFlow.
		ResultDTO mResultDto = new ResultDTO();
		mResultDto.setRequestOperationCode(DBConstants.DB_RETRIEVE_PICKUP);
		mResultDto.setDbOperationCode(DBConstants.RETRIEVE);
		EzyTrakLogger.debug(TAG, "inside getAllPickupItems");
		String[] columnsToGet = new String[] { "OrderReferenceId" };
		// These are the same three statuses that get ETA updates, so the references stored here
		// match the pickups the planning flow covers.
		String selection = "LoginID=? AND Status IN (?, ?, ?)";

		String[] selectionArgs = {
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getLoginId(
						"Login_Id_Prefs"),
				"LPA",
				"LPQ",
				"LPO" };

		mResultDto.setDbColumns(columnsToGet);
		mResultDto.setDbSelection(selection);
		mResultDto.setDbSelectionArgs(selectionArgs);
		String orderByClause = "PikcupSort ASC,PickupFromDatetime ASC, PickupToDatetime ASC, PickupAddressUnitNo ASC, PickupAddressZip ASC";
		mResultDto.setDbOrderByClause(orderByClause);
		mResultDto.setDbOperationCode(DBConstants.RETRIEVE);
		PickUpDBManager mDbManager = new PickUpDBManager(
				mResponseHandler, mResultDto);
		 mDbManager.retrievePickUpRecords(false);
		 // The list is read from the request DTO's Bundle, where the manager places it.
		 ArrayList<PickupModel> pickupModels=(ArrayList<PickupModel>)mResultDto.getBundle().getSerializable("result_data");
		 if (pickupModels != null) {
			 EzyTrakLogger.debug(TAG, "inside getAllPickupItems,pickup size="
					 + pickupModels.size());
			 ArrayList<String> orderRefList = new ArrayList<String>();
			 for (PickupModel model : pickupModels) {
				 if (model.getOrderReferenceId() != null)
					 orderRefList.add(model.getOrderReferenceId());
			 }
			 EzyTrakLogger.debug(TAG, "inside getAllPickupItems,orderRefList size="
					 + orderRefList.size());
			 // An empty reference list leaves any existing pending references unchanged instead of
			 // clearing them.
			 if(orderRefList.size()>0)
				 EzyTrakUtils.putOrderReferenceIDListToSharedPref(orderRefList);
		 }
		 // This runs even when no pickups were found, so a pending replan retry or earlier
		 // references can still be handled.
		 handlePlanAssignApiFlow();

	}

	public void processGPSCheckNotification(
			NotificationPayloadRequestModel notificationPayloadRequestModel) {
		// No check runs here. The handling activity opens with the payload and its own action ID.
		EzyTrakLogger.debug(TAG, "inside processGPSCheckNotification");
		mPayloadRequestModel = notificationPayloadRequestModel;
		launchHandlingActivity();
	}

}
