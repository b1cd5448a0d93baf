/*
 * Sends a local queue of offline courier actions to the server, and also holds helpers for pickup
 * auto-accept and ETA GPS batches. syncData first calls triggerAutoAccept, then loads the queued
 * OfflineRequestModel rows and passes each one to processOfflineRequest, which picks a path by
 * action type: 0 and 1 send a delivery update, 2 a delivery to another destination, 3 and 4 a
 * pickup status, and 5 call records. Each path reads the job from the local database, builds a
 * Gson request model, posts it through an executor and maps the outcome to a Response.
 * processRequestExecutionStatus then deletes the queued row for Success or PermanentFailure, or
 * raises its retry count for RetryNeeded. The DB_ERROR field carries a database result code from
 * the loaders back to processOfflineRequest within one request, so it only means something between
 * the reset at the start of a request and the loader call that follows.
 */
package com.garverio.ezytrak.syncdata.taskHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkacceptnotification.executor.BulkAcceptRequestExecutor;
import com.garverio.ezytrak.bulkacceptnotification.model.BulkAcceptRequestModel;
import com.garverio.ezytrak.bulkacceptnotification.model.GetBulkAcceptStatusModel;
import com.garverio.ezytrak.bulkacceptnotification.model.PickupJobStatus;
import com.garverio.ezytrak.callrecord.CallRecordExecutor;
import com.garverio.ezytrak.callrecord.model.CallDetails;
import com.garverio.ezytrak.callrecord.model.CallRecordRequest;
import com.garverio.ezytrak.callrecord.model.CallRecordResponse;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.delivery.db.manager.DeliveryDBManager;
import com.garverio.ezytrak.delivery.executor.DeliveryExecutor;
import com.garverio.ezytrak.delivery.executor.DeliveryOtherDestinationExecutor;
import com.garverio.ezytrak.eta.executor.GeneralAPIExecutor;
import com.garverio.ezytrak.eta.requestmodels.ETALocationModel;
import com.garverio.ezytrak.eta.requestmodels.ETASendGPSRequestModel;
import com.garverio.ezytrak.eta.requestmodels.UnAttemptedItemsList;
import com.garverio.ezytrak.eta.requestmodels.UnAttemptedOrder;
import com.garverio.ezytrak.eta.responsemodels.GeneralResponseModel;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.taskHelper.ServiceBaseTaskHelper;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.DeliveryOtherDestinationModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.OfflineRequestModel;
import com.garverio.ezytrak.model.OfflineRequests;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.model.StatusOfCollectionModel;
import com.garverio.ezytrak.model.UpdateDeliveryModel;
import com.garverio.ezytrak.notification.core.NotificationIntentService;
import com.garverio.ezytrak.pickup.db.manager.PickUpDBManager;
import com.garverio.ezytrak.pickup.executor.SuccessfulPickupExecutor;
import com.garverio.ezytrak.requestmodels.ATLDetail;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.LoginLocationRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.PickupCompletedRequestModel;
import com.garverio.ezytrak.requestmodels.PickupJobStatusRequestModel;
import com.garverio.ezytrak.requestmodels.UpdateDeliveryAmountCollected;
import com.garverio.ezytrak.requestmodels.UpdateDeliveryAmountDetails;
import com.garverio.ezytrak.requestmodels.UpdateDeliveryItemsModel;
import com.garverio.ezytrak.requestmodels.UpdateDeliveryOtherDestinationRequestModel;
import com.garverio.ezytrak.requestmodels.UpdateDeliveryRequestModel;
import com.garverio.ezytrak.syncdata.db.manager.OfflineRequestsDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every executor and DB manager below is handed mResponseHandler, inherited from
 * ServiceBaseTaskHelper, but each result is read from the Bundle that the call returns rather than
 * through handleData.
 */
public class ServiceTaskHelper extends ServiceBaseTaskHelper {

	private final String TAG = ServiceTaskHelper.class.getSimpleName();
	/**
	 * The request builders use this context for shared-preference reads, and
	 * showRequestAlertMessage uses it for the dialog and the activity launch.
	 * sendCallRecordRequest, makeBulkAcceptApiCall, the GPS helpers and handleSessionExpire use
	 * EzyTrakApplication.getContext() instead, so those paths do not depend on this field.
	 */
	private Context mContext;
	/**
	 * Set to result code 8 by getDeliveryData and getPickupData, and cleared by
	 * processOfflineRequest before each request.
	 * processOfflineRequest reads it when no record was loaded, to choose RetryNeeded over
	 * PermanentFailure.
	 */
	public int DB_ERROR = 0;

	/**
	 * processRequestExecutionStatus uses this outcome to update the queue: Success and
	 * PermanentFailure both remove the row, and RetryNeeded keeps it and writes it back with a
	 * higher retry count.
	 */
	public enum Response {
		Success, PermanentFailure, RetryNeeded
	}

	/**
	 * The context must stay valid while this helper is in use, because the request builders and
	 * showRequestAlertMessage read it again later.
	 */
	public ServiceTaskHelper(Context context) {
		super();
		mContext = context;
	}

	/**
	 * Left empty because every request here reads its outcome straight from the Bundle returned by
	 * getResult or by the DB manager call.
	 */
	@Override
	public void handleData(ResultDTO res_data) {
	}

	/**
	 * Runs one queued request and returns its outcome without touching the queue table; the caller
	 * applies the result. Each path checks the action ID, loads the stored job, builds the request
	 * model and sends it, and a null from any of those steps maps to either a retry or a permanent
	 * failure as described in the branches below.
	 */
	private Response processOfflineRequest(OfflineRequestModel request) {
		EzyTrakLogger.information(TAG, "processOfflineRequest start");
		EzyTrakLogger.information(TAG,
				"Processing Request. ReqId:" + request.getId() + " ActionType:"
						+ EzyTrakUtils
						.getOfflineRequestActionTypeString(request
														   .getActionType())
						+ " ActionId:"
						+ request.getActionId()
						+ " LoginId:" + request.getLoginId()
						+ " Latitude:" + request.getLatitude()
						+ " Longitude:" + request.getLongitude()
						+ " RequestDateTime:"
						+ request.getRequestDateTime());
		// Starting at RetryNeeded means an unknown action type falls through the default branch
		// unchanged, so such a row stays queued and its retry count rises on every pass.
		Response requestExecutionStatus = Response.RetryNeeded;
		// The reset stops a code 8 left by an earlier request in the same syncData loop from
		// turning a missing record into a retry.
		DB_ERROR = 0;
		try {
			switch (request.getActionType()) {
			case 0:
			case 1:
				// Only null is rejected on this path; an empty action ID is not checked and goes
				// on to the database query, where it normally matches nothing and ends as
				// PermanentFailure.
				if (request.getActionId() != null) {
					DeliveryModel deliveryModel = getDeliveryData(
							request.getActionId(), request);
					if (deliveryModel != null) {
						// A null request model comes from a missing stored login model or from an
						// exception while building, such as a non-numeric stored amount, and both
						// are kept as RetryNeeded.
						UpdateDeliveryRequestModel requestModel = getUpdateDeliveryRequestData(
								deliveryModel, request);
						if (requestModel != null) {
							requestExecutionStatus = sendUpdateDeliveryRequest(
									requestModel, request);
							// Item 0 is the same item that getUpdateDeliveryRequestData converted,
							// so its photo list names exactly the files that were just uploaded.
							PayloadDrsItems sentItem = deliveryModel
									.getGetDeliveryPayload().getGetDeliveryItems()
									.getPayloadDrsItems().get(0);
							// Photo files are removed only once the server has accepted the
							// delivery, so a retried request can still find them.
							if (requestExecutionStatus == Response.Success
									&& sentItem.getAttemptPhotoImageList() != null) {
								deleteFiles(new ArrayList<String>(sentItem
										.getAttemptPhotoImageList()));
							}
						} else {
							requestExecutionStatus = Response.RetryNeeded;
						}
					} else {
						EzyTrakLogger.error(TAG,
								"Failed to fetch delivery details from DB for deliveryId:"
										+ request.getActionId());
						// Only result code 8 from the loader counts as transient. Example: the
						// query returns code 8, getDeliveryData sets DB_ERROR to 8 and returns
						// null, and the row is kept as RetryNeeded; a query that succeeds but
						// finds no items leaves DB_ERROR at 0, and the row is deleted as
						// PermanentFailure.
						if (DB_ERROR == 8) {
							EzyTrakLogger
									.error(TAG,
											"Failed to fetch delivery details from DB for deliveryId:"
													+ request.getActionId()
													+ "DB Error Occured, Retry start");
							requestExecutionStatus = Response.RetryNeeded;
						} else {
							requestExecutionStatus = Response.PermanentFailure;
						}
					}

				} else {
					requestExecutionStatus = Response.PermanentFailure;
					EzyTrakLogger.error(
							TAG,
							"blank delivery id in offline request. RequestId:"
									+ request.getId());
				}

				break;
			// Delivery to another destination uses the same lookup and DB_ERROR rule as the update
			// path, but it deletes no photo files afterwards and ignores the queued request's ETA
			// flag.
			case 2:
				if (request.getActionId() != null) {
					DeliveryModel deliveryModel = getDeliveryData(
							request.getActionId(), request);
					if (deliveryModel != null) {
						UpdateDeliveryOtherDestinationRequestModel deliveryOtherDestinationModel = getDeliveryOtherDestinationRequestData(
								deliveryModel, request);
						if (deliveryOtherDestinationModel != null) {
							requestExecutionStatus = sendDeliveryToOtherDestinationRequest(deliveryOtherDestinationModel);
						} else {
							requestExecutionStatus = Response.RetryNeeded;
						}
					} else {
						EzyTrakLogger.error(TAG,
								"Failed to fetch delivery details from DB for deliveryId:"
										+ request.getActionId());
						if (DB_ERROR == 8) {
							EzyTrakLogger
									.error(TAG,
											"Failed to fetch delivery details from DB for deliveryId:"
													+ request.getActionId()
													+ "DB Error Occured, Retry start");
							requestExecutionStatus = Response.RetryNeeded;
						} else {
							requestExecutionStatus = Response.PermanentFailure;
						}
					}

				} else {
					requestExecutionStatus = Response.PermanentFailure;
					EzyTrakLogger.error(
							TAG,
							"blank delivery id in offline request. RequestId:"
									+ request.getId());
				}
				break;
			case 3:
			case 4:
				if (request.getActionId() != null) {
					// getPickupData returns every matching row in its sort order; only the first
					// entry is sent, and an empty or null list is handled like a missing record.
					ArrayList<PickupModel> pickupList = getPickupData(
							request.getActionId(), request);
					if (pickupList != null && pickupList.size() > 0) {
						EzyTrakLogger
								.error(TAG,
										"Fetched Pickup pickup details from DB for PickupID:"
												+ request.getActionId());
						PickupCompletedRequestModel pickupCompletedRequestModel = getUpdatePickupRequestData(
								pickupList.get(0), request);
						if (pickupCompletedRequestModel != null) {
							requestExecutionStatus = sendUpdatePickupRequest(
									pickupCompletedRequestModel, request);
							if (requestExecutionStatus == Response.Success
									&& pickupList.get(0).getAttemptPhotoImageList() != null) {
								deleteFiles(new ArrayList<String>(pickupList.get(0)
										.getAttemptPhotoImageList()));
							}
						} else {
							requestExecutionStatus = Response.RetryNeeded;
						}
					} else {
						EzyTrakLogger.error(TAG,
								"Failed to fetch pickup details from DB for PickupID:"
										+ request.getActionId());
						if (DB_ERROR == 8) {
							EzyTrakLogger
									.error(TAG,
											"Failed to fetch delivery details from DB for deliveryId:"
													+ request.getActionId()
													+ "DB Error Occured, Retry start");
							requestExecutionStatus = Response.RetryNeeded;
						} else {
							requestExecutionStatus = Response.PermanentFailure;
						}
					}

				} else {
					requestExecutionStatus = Response.PermanentFailure;
					EzyTrakLogger
							.error(TAG,
									"blank PickupID id in offline request. RequestId:"
											+ request.getId());
				}
				break;
			// The action ID holds a tracking number here; unlike the other paths, an empty string
			// is also rejected as PermanentFailure.
			case 5:
				// trackingNo
				if (request.getActionId() != null
						&& !request.getActionId().equals("")) {
					// sendCallRecordRequest reads the login ID and token from shared preferences,
					// so the queued row's LoginId, location and time are not used on this path.
					requestExecutionStatus = sendCallRecordRequest(request
							.getActionId());
				} else {
					requestExecutionStatus = Response.PermanentFailure;
					EzyTrakLogger
							.error(TAG,
									"blank trackingNo in offline request. RequestId:"
											+ request.getId());
				}
				break;
			default:
				EzyTrakLogger
						.error(TAG,
								"No handler available for request of type : "
										+ request.getActionType());
				break;
			}
		} catch (Exception ex) {
			// Any exception that escapes a path lands here, such as one thrown by
			// sendCallRecordRequest before its own try block, and the row is then deleted as
			// PermanentFailure instead of being retried.
			EzyTrakLogger
					.error(TAG,
							"Exception occured while processing request offline data sync  ID:"
									+ request.getActionId() + " RequestType:"
									+ request.getActionType());
			EzyTrakLogger.error(TAG, ex.toString());
			requestExecutionStatus = Response.PermanentFailure;
		}
		EzyTrakLogger.information(TAG, "processOfflineRequest end");
		return requestExecutionStatus;
	}

	/**
	 * Posts every call record stored for one tracking number and maps the reply to a Response.
	 * Unlike the delivery and pickup senders, all four transport failure codes 2, 3, 4 and 5 lead
	 * to a retry, and only a null result message is permanent. The login lookup and the CSV read
	 * run before the try block, so an exception there reaches processOfflineRequest.
	 */
	public Response sendCallRecordRequest(String trackingNo) {
		List<NameValuePair> nwParams = new LinkedList<NameValuePair>();
		CallRecordRequest callRequestModel = new CallRecordRequest();
		// If getValue returns null because no login model is stored, the token lookup below throws
		// outside the try block, and processOfflineRequest's catch turns that into
		// PermanentFailure.
		LoginModel loginModel = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getValue("Login_Model_Prefs");
		callRequestModel.setTokenID(loginModel.getLoginPaylod()
				.getLoginpayloadTokenId());
		callRequestModel.setLoginID(EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs"));
		callRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		// The time stamp is the current UTC time when the records are sent, not the time the
		// request was queued.
		callRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		callRequestModel.setTrackingNumber(trackingNo);
		// The list read from the CSV for this tracking number is sent as it is, even when it is
		// empty.
		List<CallDetails> callDetailsList = EzyTrakUtils
				.getAllCallRecordsAgainstTrackingNoFromCSV(trackingNo);
		callRequestModel.setCallDetails(callDetailsList);
		Response requestExecutionStatus = Response.RetryNeeded;
		try {
			Gson gson = new Gson();
			// Plain Gson writes every field and leaves out null fields, unlike the Expose-only,
			// null-keeping builders in the other senders, so this body's shape differs from
			// theirs.
			String strcallRecordRequest = gson.toJson(callRequestModel);
			nwParams.add(new BasicNameValuePair("post", strcallRecordRequest));
			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO
					.setRequestOperationCode(4021);
			mResultDTO.setRequestUrl(EzyTrakUtils
					.getEzyDesktopUrl(EzyDesktopAPI.CALL_RECORD));
			mResultDTO.setNwParams(nwParams);
			CallRecordExecutor requestExecutor = new CallRecordExecutor(
					mResponseHandler, mResultDTO);
			// getResult(false) returns a Bundle whose result_msg entry is a ResultDTO; its result
			// code tells whether the exchange succeeded, and only code 0 carries a parsed reply
			// under result_data.
			ResultDTO responseDTO = (ResultDTO) requestExecutor.getResult(false)
					.getSerializable("result_msg");
			if (responseDTO != null) {
				switch (responseDTO.getResultCode()) {
				case 0:
					CallRecordResponse serverResponse = (CallRecordResponse) responseDTO
							.getBundle().getSerializable("result_data");
					if (serverResponse != null) {
						switch (serverResponse.getStatus()) {
						case 0:
							EzyTrakLogger.information(TAG,
									"Successfully Sent Call Record data trackingId:"
											+ trackingNo);
							requestExecutionStatus = Response.Success;
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
							// Marks this tracking number's CSV rows with "1", the server status
							// and the local send time in the pattern yyyy-MM-dd HH:mm:ss; the
							// English locale keeps the formatted digits in ASCII.
							EzyTrakUtils.updateRecordInCSV(trackingNo, "1",
									String.valueOf(serverResponse.getStatus()),
									sdf.format(new Date()));
							break;
						case ServerResponseCodes.INVALID_TOKEN:
							EzyTrakLogger.error(TAG,
									"Call Record request failed trackingNo:"
											+ trackingNo + "Response:"
											+ serverResponse.getStatus()
											+ "Message:"
											+ serverResponse.getMessage());
							// An invalid token starts the session-expiry hand-off but still
							// returns RetryNeeded, so the row stays queued for a later sync.
							handleSessionExpire();
							requestExecutionStatus = Response.RetryNeeded;
							break;
						default:
							EzyTrakLogger.error(TAG,
									"Call Record request failed trackingNo:"
											+ trackingNo + "Response:"
											+ serverResponse.getStatus()
											+ "Message:"
											+ serverResponse.getMessage());
							requestExecutionStatus = Response.RetryNeeded;
							break;
						}
					} else {
						EzyTrakLogger.error(TAG,
								"Call Record request failed trackingNo:"
										+ trackingNo);
						requestExecutionStatus = Response.RetryNeeded;
					}
					break;
				case 4:
					EzyTrakLogger.error(TAG,
							"Call Record request failed trackingNo:"
									+ trackingNo);
					requestExecutionStatus = Response.RetryNeeded;
					break;
				case 3:
					EzyTrakLogger.error(TAG,
							"Call Record request failed trackingNo:"
									+ trackingNo);
					requestExecutionStatus = Response.RetryNeeded;
					break;
				case 5:
					EzyTrakLogger.error(TAG,
							"Call Record request failed trackingNo:"
									+ trackingNo);
					requestExecutionStatus = Response.RetryNeeded;
					break;
				case 2:
					EzyTrakLogger.error(TAG,
							"Call Record request failed trackingNo:"
									+ trackingNo);
					requestExecutionStatus = Response.RetryNeeded;
					break;
				// Any other result code leaves the status at its initial RetryNeeded.
				default:
					break;
				}
			} else {
				EzyTrakLogger.error(TAG,
						"Call Record request failed trackingNo:" + trackingNo);
				requestExecutionStatus = Response.PermanentFailure;
			}
		} catch (Exception ex) {
			// An exception here is only logged, and the method returns the status set so far,
			// which is RetryNeeded unless a branch had already changed it.
			EzyTrakLogger.error(TAG, ex.toString());
		}
		return requestExecutionStatus;
	}

	/**
	 * Loads the stored delivery for one item number and login from the local database. It returns
	 * null when the result message is missing, the result code is not 0, the items list is empty
	 * or anything throws. Only result code 8 is written to DB_ERROR, so every other failure reads
	 * as a permanent miss in processOfflineRequest.
	 */
	private DeliveryModel getDeliveryData(String deliveryId,
			OfflineRequestModel request) {
		EzyTrakLogger.information(TAG, "getDeliveryData start");
		DeliveryModel deliveryModel = null;
		try {
			ResultDTO resultDTO = new ResultDTO();
			resultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);
			resultDTO.setDbOperationCode(DBConstants.RETRIEVE);
			resultDTO
					.setDbSelection("ItemNumber=? and LoginID=?");
			resultDTO
					.setDbSelectionArgs(new String[] { deliveryId,
							request.getLoginId() });
			DeliveryDBManager dbManager = new DeliveryDBManager(
					mResponseHandler, resultDTO);
			Bundle bundle = dbManager.retrieveDeliveryRecords(false);
			ResultDTO responseDTO = (ResultDTO) bundle
					.getSerializable("result_msg");
			if (responseDTO != null) {
				if (responseDTO.getResultCode() == 0) {
					deliveryModel = (DeliveryModel) responseDTO.getBundle()
							.getSerializable("result_data");
					// A successful query can still return a delivery with no items; it is reported
					// as null because callers read item 0 directly.
					if (deliveryModel.getGetDeliveryPayload()
							.getGetDeliveryItems().getPayloadDrsItems().size() == 0) {
						EzyTrakLogger
								.error(TAG,
										"Error occured while fetching delivery data from DB for deliveryId:"
												+ deliveryId);
						deliveryModel = null;
					} else {
						EzyTrakLogger
								.information(
										TAG,
										"Successully fetched Delivery details from DB. DeliveryID:"
												+ deliveryId);
					}
				} else {
					EzyTrakLogger.error(TAG, "Error ("
							+ responseDTO.getResultCode()
							+ ") occured while fetching delivery data from DB for DeliveryID:"
							+ deliveryId);
					if (responseDTO.getResultCode() == 8) {
						DB_ERROR = responseDTO.getResultCode();
					}
				}
			} else {
				EzyTrakLogger
						.error(TAG,
								"Error occured while fetching delivery data from DB for deliveryId:"
										+ deliveryId);
			}
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG,
					"Exception occured while fetching delivery data");
			EzyTrakLogger.error(TAG, ex.toString());
		}
		EzyTrakLogger.information(TAG, "getDeliveryData end");
		return deliveryModel;
	}

	/**
	 * Same lookup as getDeliveryData, but for a pickup job ID and login. It does not check for an
	 * empty list and returns whatever the DB manager stored under result_data, which may be empty,
	 * so the caller checks the size. Result code 8 is copied to DB_ERROR.
	 */
	private ArrayList<PickupModel> getPickupData(String pickupID,
			OfflineRequestModel request) {
		EzyTrakLogger.information(TAG, "getPickupData start");
		ArrayList<PickupModel> pickupList = null;
		try {
			ResultDTO resultDTO = new ResultDTO();
			resultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_PICKUP);
			resultDTO.setDbOperationCode(DBConstants.RETRIEVE);
			resultDTO
					.setDbSelection("PickupJobID=? and LoginID=?");
			resultDTO.setDbSelectionArgs(new String[] { pickupID,
					request.getLoginId() });
			// The sort only decides which row comes first when several rows match, because
			// processOfflineRequest sends just the first one.
			resultDTO.setDbOrderByClause("PikcupSort ASC,PickupFromDatetime ASC, PickupToDatetime ASC, PickupAddressUnitNo ASC, PickupAddressZip ASC");
			PickUpDBManager dbManager = new PickUpDBManager(mResponseHandler,
					resultDTO);
			Bundle bundle = dbManager.retrievePickUpRecords(false);
			ResultDTO responseDTO = (ResultDTO) bundle
					.getSerializable("result_msg");
			if (responseDTO != null) {
				if (responseDTO.getResultCode() == 0) {
					// The cast is unchecked; if the stored object is not an ArrayList, it throws,
					// the catch logs it and the method returns null.
					pickupList = (ArrayList<PickupModel>) responseDTO
							.getBundle().getSerializable("result_data");
					EzyTrakLogger
							.information(
									TAG,
									"Successully fetched Pickup details from DB. PickupID:"
											+ pickupID);
				} else {
					EzyTrakLogger.error(TAG, "Error ("
							+ responseDTO.getResultCode()
							+ ") occured while fetching Pickup data from DB for PickupID:"
							+ pickupID);
					if (responseDTO.getResultCode() == 8) {
						DB_ERROR = responseDTO.getResultCode();
					}
				}
			} else {
				EzyTrakLogger.error(TAG,
						"Error occured while fetching Pickup data from DB for PickupID:"
								+ pickupID);
			}
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG,
					"Exception occured while fetching pickup data");
			EzyTrakLogger.error(TAG, ex.toString());
		}
		EzyTrakLogger.information(TAG, "getPickupData end");
		return pickupList;
	}

	/**
	 * Posts one delivery update and maps the outcome. Result code 0 with server status 0 is
	 * Success. INVALID_TOKEN calls handleSessionExpire and retries. Any other server status, a
	 * null reply, result code 2 or a null result message is permanent. Codes 3, 4 and 5 retry. An
	 * unlisted result code and the LOGI_NEXT_DELIVERY_FAILURE status both keep the initial
	 * RetryNeeded.
	 */
	private Response sendUpdateDeliveryRequest(
			UpdateDeliveryRequestModel updateDeliveryRequestModel,
			OfflineRequestModel request) {
		EzyTrakLogger.information(TAG, "sendUpdateDeliveryRequest start");
		Response requestExecutionStatus = Response.RetryNeeded;
		try {
			// This Gson writes only fields marked @Expose and keeps nulls as JSON null, so unset
			// optional fields still appear in the body with null values.
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.serializeNulls().create();
			String updateDeliveryRequestString = gson
					.toJson(updateDeliveryRequestModel);
			// The request body carries the session token, so only its size is logged
			EzyTrakLogger
					.information(TAG, "Post Request length : "
							+ updateDeliveryRequestString.length());
			// The request model is changed in place, so anything that reads it after this point
			// sees the signature, LOA and attempt photos as null.
			if (updateDeliveryRequestModel.updateDeliveryItemsModel != null
					&& updateDeliveryRequestModel.updateDeliveryItemsModel
							.size() > 0) {
				updateDeliveryRequestModel.updateDeliveryItemsModel.get(0).actualRecipientSignature = null;
				updateDeliveryRequestModel.updateDeliveryItemsModel.get(0).consigneeImageLoa = null;
				updateDeliveryRequestModel.updateDeliveryItemsModel.get(0).attemptPhotoImage = null;
			}

			// The "print" body is serialised after the clearing above, so it holds the same
			// request as "post" without the base64 image data.
			String printDeliveryrequestData = gson
					.toJson(updateDeliveryRequestModel);
			List<NameValuePair> nwParams = new LinkedList<NameValuePair>();
			nwParams.add(new BasicNameValuePair("post",
					updateDeliveryRequestString));
			nwParams.add(new BasicNameValuePair("print",
					printDeliveryrequestData));
			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO.setRequestOperationCode(4006);
			// An isETARequest value of 1 picks the ETA endpoint, and any other value uses the
			// plain update endpoint; both go through DeliveryExecutor with operation code 4006.
			if (request.isETARequest() == 1) {
				mResultDTO.setRequestUrl(EzyTrakUtils
						.getEzyDesktopUrl(EzyDesktopAPI.ETA_UPDATE_DELIVERY));
			} else {
				mResultDTO.setRequestUrl(EzyTrakUtils
						.getEzyDesktopUrl(EzyDesktopAPI.UPDATE_DELIVERY));
			}
			mResultDTO.setNwParams(nwParams);
			DeliveryExecutor requestExecutor = new DeliveryExecutor(
					mResponseHandler, mResultDTO);
			ResultDTO responseDTO = (ResultDTO) requestExecutor.getResult(false)
					.getSerializable("result_msg");
			if (responseDTO != null) {
				switch (responseDTO.getResultCode()) {
				case 0:
					UpdateDeliveryModel serverResponse = (UpdateDeliveryModel) responseDTO
							.getBundle().getSerializable("result_data");
					if (serverResponse != null) {
						switch (serverResponse.getUpdateDeliveryStatus()) {
						case 0:
							EzyTrakLogger
									.information(
											TAG,
											"Successfully Sent Delivery data DeliveryId:"
													+ updateDeliveryRequestModel.updateDeliveryItemsModel
															.get(0).itemNumber);
							requestExecutionStatus = Response.Success;
							break;
						// This status is only logged and leaves the initial RetryNeeded, so the
						// row stays queued and its retry count goes up.
						case ServerResponseCodes.LOGI_NEXT_DELIVERY_FAILURE:
							EzyTrakLogger
									.information(TAG,
											"Loginext failed, Use existing module for delivery DeliveryId:"
													+ updateDeliveryRequestModel.updateDeliveryItemsModel
															.get(0).itemNumber);

							break;
						// Example: result code 0 with an INVALID_TOKEN status starts the
						// session-expiry service and returns RetryNeeded, and
						// processRequestExecutionStatus then writes the row back with its retry
						// count plus one.
						case ServerResponseCodes.INVALID_TOKEN:
							EzyTrakLogger
									.error(TAG,
											"Update Delivery request failed DeliveryId:"
													+ updateDeliveryRequestModel.updateDeliveryItemsModel
															.get(0).itemNumber
													+ "Response:"
													+ serverResponse
															.getUpdateDeliveryStatus()
													+ "Message:"
													+ serverResponse
															.getUpdateDeliveryMessage());
							handleSessionExpire();
							requestExecutionStatus = Response.RetryNeeded;
							break;

						default:
							EzyTrakLogger.error(TAG,
									"Update Delivery request failed DeliveryId:"
											+ updateDeliveryRequestModel.updateDeliveryItemsModel
													.get(0).itemNumber
											+ "Response:"
											+ serverResponse
													.getUpdateDeliveryStatus()
											+ "Message:"
											+ serverResponse
													.getUpdateDeliveryMessage());
							requestExecutionStatus = Response.PermanentFailure;
							break;
						}
					} else {
						EzyTrakLogger
								.error(TAG,
										"Internal Error. RESULT_DATA is null. Update Delivery request failed DeliveryId:"
												+ updateDeliveryRequestModel.updateDeliveryItemsModel
														.get(0).itemNumber);
						requestExecutionStatus = Response.PermanentFailure;
					}
					break;
				case 4:
					EzyTrakLogger
							.error(TAG,
									"Parser error. Update Delivery request failed DeliveryId:"
											+ updateDeliveryRequestModel.updateDeliveryItemsModel
													.get(0).itemNumber);
					requestExecutionStatus = Response.RetryNeeded;
					break;
				case 3:
					EzyTrakLogger
							.information(
									TAG,
									"Network error. Update Delivery request failed. Will be retried again. DeliveryId:"
											+ updateDeliveryRequestModel.updateDeliveryItemsModel
													.get(0).itemNumber);
					requestExecutionStatus = Response.RetryNeeded;
					break;
				case 5:
					EzyTrakLogger
							.information(
									TAG,
									"Network not available. Update Delivery request failed. Will be retried again. DeliveryId:"
											+ updateDeliveryRequestModel.updateDeliveryItemsModel
													.get(0).itemNumber);
					requestExecutionStatus = Response.RetryNeeded;
					break;
				// An internal error is not retried: the row is deleted as PermanentFailure, unlike
				// parser and network errors, which keep it.
				case 2:
					EzyTrakLogger
							.error(TAG,
									"Internal Error. Update Delivery request failed DeliveryId:"
											+ updateDeliveryRequestModel.updateDeliveryItemsModel
													.get(0).itemNumber);
					requestExecutionStatus = Response.PermanentFailure;
					break;
				default:
					break;
				}
			} else {
				EzyTrakLogger
						.error(TAG,
								"Internal error, RESULT_MSG is null. Update Delivery request failed DeliveryId:"
										+ updateDeliveryRequestModel.updateDeliveryItemsModel
												.get(0).itemNumber);
				requestExecutionStatus = Response.PermanentFailure;
			}
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG,
					"Exception occured while send UpdateDelivery  request");
			EzyTrakLogger.error(TAG, ex.toString());
		}
		EzyTrakLogger.information(TAG, "sendUpdateDeliveryRequest end");
		return requestExecutionStatus;
	}

	/**
	 * Builds the server request from item 0 of the stored delivery together with the queued
	 * request's login, time and location. It returns null when no login model is stored or when
	 * any step throws, for example on a non-numeric total amount; processOfflineRequest treats
	 * that null as RetryNeeded.
	 */
	private UpdateDeliveryRequestModel getUpdateDeliveryRequestData(
			DeliveryModel deliveryModel, OfflineRequestModel request) {
		EzyTrakLogger.information(TAG, "getUpdateDeliveryRequestData start");
		UpdateDeliveryRequestModel updateDeliveryRequestModel = new UpdateDeliveryRequestModel();
		// This is set before the try block, so the trip reference is fetched even on paths that
		// later return null.
		updateDeliveryRequestModel.tripReferenceId = EzyTrakUtils
				.getTripReferenceId();
		try {
			List<NameValuePair> nwParams = new LinkedList<NameValuePair>();
			LoginModel logModel = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(mContext).getValue(
							"Login_Model_Prefs");
			if (logModel == null) {
				EzyTrakLogger.error(TAG, "Login info not available.");
				return null;
			}
			// Only item 0 is read; any further items in the stored payload are not sent by this
			// request.
			PayloadDrsItems deliveryItem = deliveryModel
					.getGetDeliveryPayload().getGetDeliveryItems()
					.getPayloadDrsItems().get(0);
			updateDeliveryRequestModel.loginID = request.getLoginId();
			updateDeliveryRequestModel.countryCode = EzyTrakUtils
					.getCountryCode();
			// The time stamp is the one recorded when the action was queued, not the send time, so
			// a delivery retried later still reports when it happened.
			updateDeliveryRequestModel.dateTimeStamp = request
					.getRequestDateTime();
			// The token comes from the currently stored login rather than from the queued row, so
			// a row queued before a new login is sent with the newer token.
			updateDeliveryRequestModel.tokenID = logModel.getLoginPaylod()
					.getLoginpayloadTokenId();
			updateDeliveryRequestModel.updateDeliveryItemsModel = new ArrayList<UpdateDeliveryItemsModel>();
			LocationModel locationModel = new LocationModel();
			locationModel.setLocationLatitude(request.getLatitude());
			locationModel.setLocationLongitude(request.getLongitude());
			updateDeliveryRequestModel.location = locationModel;
			UpdateDeliveryItemsModel updateDeliveryItemsModel = new UpdateDeliveryItemsModel();

			updateDeliveryItemsModel.actualRecipientName = deliveryItem
					.getActualRecipientName();
			updateDeliveryItemsModel.actualRecipientNricpin = deliveryItem
					.getActualRecipientNricPin();
			updateDeliveryItemsModel.actualRecipientNricDateOfIssue = deliveryItem
					.getActualRecipientNricDateOfIssue();
			updateDeliveryItemsModel.actualRecipientPostalCode = deliveryItem
					.getPayloadItemsDeliveryAddressPostalCode();
			updateDeliveryItemsModel.actualRecipientRelationship = deliveryItem
					.getActualRecipientRelationship();
			// The signature and the LOA image are converted only when the stored value is
			// non-blank; otherwise the field stays null and, because serializeNulls is on, is sent
			// as JSON null.
			if (deliveryItem.getActualRecipientSignature() != null
					&& deliveryItem.getActualRecipientSignature().trim()
							.length() > 0) {
				updateDeliveryItemsModel.actualRecipientSignature = EzyTrakUtils
						.getBase64Data(deliveryItem
								.getActualRecipientSignature());
			}
			updateDeliveryItemsModel.actualRecipientUnitNumber = deliveryItem
					.getPayloadItemsDeliveryAddressUnitNo();
			updateDeliveryItemsModel.cnaNumber = deliveryItem.getCnaNumber();
			if (deliveryItem.getConsigneeImageLoa() != null
					&& deliveryItem.getConsigneeImageLoa().trim().length() > 0) {
				updateDeliveryItemsModel.consigneeImageLoa = EzyTrakUtils
						.getBase64Data(deliveryItem.getConsigneeImageLoa());
			}

			updateDeliveryItemsModel.consigneeName = deliveryItem
					.getConsigneeName();
			updateDeliveryItemsModel.consigneeNricDateOfIssue = deliveryItem
					.getConsigneeNricDateOfIssue();
			updateDeliveryItemsModel.consigneeNricpin = deliveryItem
					.getConsigneeNricpin();
			updateDeliveryItemsModel.customerRating = deliveryItem
					.getCustomerRating();
			updateDeliveryItemsModel.destinationCode = deliveryItem
					.getDestinationCode();
			updateDeliveryItemsModel.itemNumber = deliveryItem
					.getPayloadDrsItemsItemNumber();
			updateDeliveryItemsModel.paymentTerminalID = deliveryItem
					.getPaymentTerminalID();

			// Each stored photo entry is passed through getBase64Data in order, so the list sent
			// matches the stored list position by position.
			if (deliveryItem.getAttemptPhotoImageList() != null
					&& deliveryItem.getAttemptPhotoImageList().size() > 0) {
				ArrayList<String> attemptPhotoImage = new ArrayList<String>();
				EzyTrakLogger.debug(TAG, "Get Delivery Attempt Photo Image List: "
							+ deliveryItem.getAttemptPhotoImageList());
				for(int position=0; position<deliveryItem.getAttemptPhotoImageList().size(); position++){
					attemptPhotoImage.add(EzyTrakUtils.getBase64Data(deliveryItem.getAttemptPhotoImageList().get(position)));
				}
				EzyTrakLogger.debug(TAG, "Get Delivery Convert Base64 Image Size: "
						+ attemptPhotoImage.size());
				updateDeliveryItemsModel.attemptPhotoImage = attemptPhotoImage;
			}

			// Quantity is always "1", matching the single item that this request carries.
			updateDeliveryItemsModel.quantity = "1";
			updateDeliveryItemsModel.reasonCode = deliveryItem.getReasonCode();
			updateDeliveryItemsModel.remarks = deliveryItem.getRemarks();
			updateDeliveryItemsModel.statusCode = deliveryItem
					.getPayloadItemsScanStatus();
			updateDeliveryItemsModel.transactionReferenceNumber = deliveryItem
					.getTransactionReferenceNumber();

			UpdateDeliveryAmountCollected updateDeliveryAmountCollected = new UpdateDeliveryAmountCollected();
			// A null or blank stored total counts as 0.00; a non-numeric one throws, and the whole
			// build returns null.
			if (deliveryItem.getTotalAmountCollected() != null
					&& deliveryItem.getTotalAmountCollected().toString().trim()
							.length() > 0) {
				updateDeliveryAmountCollected.amountTotal = Double
						.parseDouble(deliveryItem.getTotalAmountCollected());
			} else {
				updateDeliveryAmountCollected.amountTotal = 0.00;
			}
			ArrayList<UpdateDeliveryAmountDetails> updateDeliveryAmountDetails = new ArrayList<UpdateDeliveryAmountDetails>();

			updateDeliveryAmountCollected.updateDeliveryAmountDetails = updateDeliveryAmountDetails;
			// Only a positive total sends a payment mode and amount. Example: a stored total of
			// "10.126" is formatted with the pattern 0.00 to "10.13", parsed back to 10.13 and
			// sent as amountTotal 10.13 and totalAmount "10.13"; a total of "0" sends a null
			// payment mode.
			if (updateDeliveryAmountCollected.amountTotal > 0
					&& deliveryItem.getTotalAmountCollected() != null
					&& deliveryItem.getTotalAmountCollected().toString().trim()
							.length() > 0) {
				updateDeliveryItemsModel.updateDeliveryAmountCollected.paymentMode = deliveryItem
						.getPaymentMode();
				DecimalFormat decim = new DecimalFormat("0.00");
				double totalAmt = Double.parseDouble(decim.format(Double
						.parseDouble(deliveryItem.getTotalAmountCollected())));
				updateDeliveryItemsModel.updateDeliveryAmountCollected.amountTotal = totalAmt;
				updateDeliveryItemsModel.updateDeliveryAmountCollected.totalAmount = String
						.format("%1$.2f", totalAmt);
			} else {
				updateDeliveryItemsModel.updateDeliveryAmountCollected.paymentMode = null;
			}
			updateDeliveryItemsModel.ATLFlag = deliveryItem
					.getDeliveryATLFlag();
			updateDeliveryItemsModel.deliveryDLBNumber = deliveryItem
					.getDeliveryDLBNumber();
			updateDeliveryItemsModel.atlInstruction = deliveryItem
					.getAtlInstruction();
			// The ATL reason code is left out when the scan status is DBC in any letter case; a
			// null scan status throws here, and the whole build returns null.
			if (!(deliveryItem.getPayloadItemsScanStatus()
					.equalsIgnoreCase("DBC"))) {
				updateDeliveryItemsModel.atlReasonCode = deliveryItem
						.getAtlReasonCode();
			}
			updateDeliveryItemsModel.popStation = deliveryItem.getPopStation();
			updateDeliveryItemsModel.FLCode = deliveryItem.getFLCode();
			updateDeliveryItemsModel.orderReferenceId = deliveryItem
					.getOrderReferenceId();
			updateDeliveryItemsModel.isPlanned = deliveryItem
					.getPlannedStatus();

			updateDeliveryItemsModel.etaLatitude = deliveryItem
					.getEtaLatitude();
			updateDeliveryItemsModel.etaLongitude = deliveryItem
					.getEtaLongitude();

			// An ATL detail is always attached, built from the item's VAS code, VAS type and
			// fields, even when those values are null.
			ATLDetail atlDetail = new ATLDetail();
			atlDetail.setVASCode(deliveryItem.getVasCode());
			atlDetail.setVASType(deliveryItem.getVasType());
			atlDetail.setFields(deliveryItem.getFields());
			updateDeliveryItemsModel.aTLDetail = atlDetail;

			updateDeliveryRequestModel.updateDeliveryItemsModel
					.add(updateDeliveryItemsModel);
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG,
					"Exception occured while building UpdateDelivery request");
			EzyTrakLogger.error(TAG, ex.toString());
			updateDeliveryRequestModel = null;
		}
		EzyTrakLogger.information(TAG, "getUpdateDeliveryRequestData end");
		return updateDeliveryRequestModel;
	}

	/**
	 * Builds the redirect request for item 0 of the stored delivery. Unlike the delivery update,
	 * its time stamp is the current UTC time at build time, and only the destination code,
	 * remarks, location, token and the single item number are copied. It returns null when no
	 * login model is stored or when any step throws.
	 */
	public UpdateDeliveryOtherDestinationRequestModel getDeliveryOtherDestinationRequestData(
			DeliveryModel deliveryModel, OfflineRequestModel request) {
		EzyTrakLogger.debug(TAG,
				"getDeliveryOtherDestinationRequestData start");
		UpdateDeliveryOtherDestinationRequestModel updateDeliveryOtherDestinationRequestModel = new UpdateDeliveryOtherDestinationRequestModel();
		try {
			List<NameValuePair> nwParams = new LinkedList<NameValuePair>();
			LoginModel logModel = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(mContext).getValue(
							"Login_Model_Prefs");
			if (logModel == null) {
				EzyTrakLogger.error(TAG, "Login info not available.");
				return null;
			}
			PayloadDrsItems deliveryItem = deliveryModel
					.getGetDeliveryPayload().getGetDeliveryItems()
					.getPayloadDrsItems().get(0);

			// The login ID comes from the queued row, while the token comes from the currently
			// stored login model.
			updateDeliveryOtherDestinationRequestModel
					.setLoginId(request.getLoginId());
			updateDeliveryOtherDestinationRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
			updateDeliveryOtherDestinationRequestModel
					.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
			updateDeliveryOtherDestinationRequestModel
					.setDestinationCode(deliveryItem.getDestinationCode());
			updateDeliveryOtherDestinationRequestModel
					.setRemarks(deliveryItem.getRemarks());

			LoginLocationRequestModel locationModel = new LoginLocationRequestModel();
			locationModel.setLocationLatitude(request.getLatitude());
			locationModel.setLocationLongitude(request.getLongitude());
			updateDeliveryOtherDestinationRequestModel
					.setLocationRequestModel(locationModel);
			updateDeliveryOtherDestinationRequestModel.setTokenId(logModel
					.getLoginPaylod().getLoginpayloadTokenId());

			// The request takes a list of item numbers, but this builder always sends exactly one,
			// the item number of item 0.
			ArrayList<String> itemNumbers = new ArrayList<String>();
			itemNumbers.add(deliveryItem.getPayloadDrsItemsItemNumber());
			updateDeliveryOtherDestinationRequestModel
					.setItemNumbers(itemNumbers);
		} catch (Exception ex) {
			EzyTrakLogger
					.error(TAG,
							"Exception occured while building DeliverToOtherDestination request");
			EzyTrakLogger.error(TAG, ex.toString());
			updateDeliveryOtherDestinationRequestModel = null;
		}
		EzyTrakLogger.debug(TAG,
				"getDeliveryOtherDestinationRequestData end");
		return updateDeliveryOtherDestinationRequestModel;
	}

	/**
	 * Builds a pickup status request that holds one job status for the given pickup, using the
	 * queued request's time, login and location and the current login token. A blank reason code,
	 * transaction reference or terminal ID is sent as null. It returns null when no login model is
	 * stored or when any step throws, such as on a non-numeric amount.
	 */
	public PickupCompletedRequestModel getUpdatePickupRequestData(
			PickupModel pickupModel, OfflineRequestModel request) {
		EzyTrakLogger.information(TAG, "getUpdatePickupRequestData() start");
		PickupCompletedRequestModel pickupCompletedRequestModel = new PickupCompletedRequestModel();
		try {
			LoginModel logModel = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(mContext).getValue(
							"Login_Model_Prefs");
			if (logModel == null) {
				EzyTrakLogger.error(TAG, "Login info not available.");
				return null;
			}

			pickupCompletedRequestModel.setCountryCode(EzyTrakUtils
					.getCountryCode());
			pickupCompletedRequestModel.setDateTimeStamp(request
					.getRequestDateTime());
			pickupCompletedRequestModel.setLoginId(request.getLoginId());
			pickupCompletedRequestModel.setTokenId(logModel.getLoginPaylod()
					.getLoginpayloadTokenId());

			// Location
			LoginLocationRequestModel locationModel = new LoginLocationRequestModel();
			locationModel.setLocationLatitude(request.getLatitude());
			locationModel.setLocationLongitude(request.getLongitude());
			pickupCompletedRequestModel.setLocation(locationModel);

			// Pickup Job Status
			ArrayList<PickupJobStatusRequestModel> pickupJobStatusList = new ArrayList<PickupJobStatusRequestModel>();
			// One job status is filled in below and wrapped in a one-element list at the end, so
			// the request always carries a single job.
			PickupJobStatusRequestModel pickupJobStatus = new PickupJobStatusRequestModel();
			pickupJobStatus.setPickupJobId(pickupModel.getPickupJobId());
			pickupJobStatus.setPickupStatusId(pickupModel.getPickupJobStatus());

			pickupCompletedRequestModel.setTripReferenceId(EzyTrakUtils
					.getTripReferenceId());
			if (pickupModel.getPickupReasonCode() != null
					&& pickupModel.getPickupReasonCode().toString().trim()
							.length() > 0) {
				pickupJobStatus.setPickupReasonId(pickupModel
						.getPickupReasonCode());
			} else {
				pickupJobStatus.setPickupReasonId(null);
			}

			// The attempt time is the one stored on the pickup, separate from the request's own
			// dateTimeStamp, which is the queued time.
			pickupJobStatus.setPickupAttemptTimeStamp(pickupModel
					.getPickUpAttemptDateTime());
			pickupJobStatus.setPickupRemarks(pickupModel.getPickupRemarks());

			if (pickupModel.getPickUpSignature() != null
					&& pickupModel.getPickUpSignature().trim().length() > 0) {
				pickupJobStatus.setPickupSignatureImage(EzyTrakUtils
						.getBase64Data(pickupModel.getPickUpSignature()));
				EzyTrakLogger.debug(TAG, "Base 64image signature captured");
			}
			if (pickupModel.getPickupTrxRefernce() != null
					&& pickupModel.getPickupTrxRefernce().toString().trim()
							.length() > 0) {
				pickupJobStatus.setPickupTxnReference(pickupModel
						.getPickupTrxRefernce());
			} else {
				pickupJobStatus.setPickupTxnReference(null);
			}
			pickupJobStatus.setPickupPaymentMode(pickupModel
					.getPickUpPaymentModeId());
			if (pickupModel.getPickUpTermialId() != null
					&& pickupModel.getPickUpTermialId().toString().trim()
							.length() > 0) {
				pickupJobStatus.setPickupPaymentTerminalID(pickupModel
						.getPickUpTermialId());
			} else {
				pickupJobStatus.setPickupPaymentTerminalID(null);
			}

			// Amount rules: a blank value gives 0.0 and no total string, a null value also gives
			// 0.0, and a number is rounded to two places. Example: "25.5" becomes pickupAmount
			// 25.5 and totalAmount "25.50".
			if (pickupModel.getPickAmountCollected() != null
					&& pickupModel.getPickAmountCollected().trim().length() == 0) {
				pickupJobStatus.setPickupAmount(0.0);
			} else if (pickupModel.getPickAmountCollected() != null
					&& pickupModel.getPickAmountCollected().trim().length() != 0) {
				
				DecimalFormat decim = new DecimalFormat("0.00");
				double totalAmt = Double.parseDouble(decim.format(Double
						.parseDouble(pickupModel.getPickAmountCollected())));
				pickupJobStatus.setPickupAmount(totalAmt);
				pickupJobStatus.setPickupTotalAmount(String.format("%1$.2f", totalAmt));
			} else {
				pickupJobStatus.setPickupAmount(0.0);
			}
			pickupJobStatus.setPickupQty(pickupModel.getPickUpQtyCollected());
			pickupJobStatus.setPickupCustomerRating(pickupModel
					.getPickupCustomerRating());

			ArrayList<String> pickupItemNumbers = new ArrayList<String>();
			// A null collected-items list gives an empty list of item numbers, not null.
			if (pickupModel.getPickUpCollectedItems() != null) {
				for (int pickupItemPosition = 0; pickupItemPosition < pickupModel
						.getPickUpCollectedItems().size(); pickupItemPosition++) {
					pickupItemNumbers
							.add(pickupModel.getPickUpCollectedItems()
									.get(pickupItemPosition)
									.getPickupItemNumber());
				}
			}

			pickupJobStatus.setPickupItemNumbers(pickupItemNumbers);
			pickupJobStatus.setDeclarationAcceptanceDatetime(pickupModel
					.getDeclarationAcceptanceDatetime());
			pickupJobStatus.setShipperType(pickupModel
					.getShipperType());
			pickupJobStatus.setPrimaryIDType(pickupModel
					.getPrimaryTypeID());
			pickupJobStatus.setPrimaryIDNumber(pickupModel
					.getPrimaryIDNumber());
			pickupJobStatus.setIssuingAuthority(pickupModel
					.getIssuingAuthority());
			pickupJobStatus.setExpiryDate(pickupModel
					.getExpiryDate());
			pickupJobStatus.setSecondaryIDType(pickupModel
					.getSecondaryID());
			pickupJobStatus.setSecondaryIDNumber(pickupModel
					.getSecondaryIDNumber());
			pickupJobStatus.setOrderReferenceId(pickupModel
					.getOrderReferenceId());

			// As on the delivery path, photos are converted in stored order and attached only when
			// the list is non-empty; otherwise the field is left unset.
			if (pickupModel.getAttemptPhotoImageList() != null
					&& pickupModel.getAttemptPhotoImageList().size() > 0) {
				ArrayList<String> attemptPhotoImage = new ArrayList<String>();
				EzyTrakLogger.debug(TAG, "Get Pickup Attempt Photo Image List: "
							+ pickupModel.getAttemptPhotoImageList());
				for(int position=0; position<pickupModel.getAttemptPhotoImageList().size(); position++){
					attemptPhotoImage.add(EzyTrakUtils.getBase64Data(pickupModel.getAttemptPhotoImageList().get(position)));
				}
				EzyTrakLogger.debug(TAG, "Pickup Convert Base64 Image Size: "
						+ attemptPhotoImage);
				pickupJobStatus.setAttemptPhotoImageList(attemptPhotoImage);
			}
			pickupJobStatusList.add(pickupJobStatus);
			pickupCompletedRequestModel.setPickupJobStatus(pickupJobStatusList);
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG,
					"Exception occured while building Pickup\\NoPickup request");
			EzyTrakLogger.error(TAG, ex.toString());
			pickupCompletedRequestModel = null;
		}
		EzyTrakLogger.information(TAG, "getUpdatePickupRequestData() start");
		return pickupCompletedRequestModel;
	}

	/**
	 * Posts one redirect request under operation code 4008 with only a "post" parameter, so no
	 * image-free "print" copy is built. Status 0 succeeds and INVALID_TOKEN retries after the
	 * session hand-off. Any other status, result code 2 or a null result is permanent, and codes
	 * 3, 4 and 5 retry.
	 */
	private Response sendDeliveryToOtherDestinationRequest(
			UpdateDeliveryOtherDestinationRequestModel deliveryOtherDestinationModel) {
		EzyTrakLogger.information(TAG,
				"sendDeliveryToOtherDestinationRequest() start");
		Response requestExecutionStatus = Response.RetryNeeded;
		try {
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.serializeNulls().create();
			String deliveryToOtherDestinationRequestString = gson
					.toJson(deliveryOtherDestinationModel);
			List<NameValuePair> nwParams = new LinkedList<NameValuePair>();
			nwParams.add(new BasicNameValuePair("post",
					deliveryToOtherDestinationRequestString));
			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO
					.setRequestOperationCode(4008);
			mResultDTO.setRequestUrl(EzyTrakUtils
					.getEzyDesktopUrl(EzyDesktopAPI.DELIVERY_OTHER_DESTINATION));
			mResultDTO.setNwParams(nwParams);
			DeliveryOtherDestinationExecutor requestExecutor = new DeliveryOtherDestinationExecutor(
					mResponseHandler, mResultDTO);
			ResultDTO responseDTO = (ResultDTO) requestExecutor.getResult(false)
					.getSerializable("result_msg");
			if (responseDTO != null) {
				switch (responseDTO.getResultCode()) {
				case 0:
					DeliveryOtherDestinationModel serverResponse = (DeliveryOtherDestinationModel) responseDTO
							.getBundle().getSerializable("result_data");
					if (serverResponse != null) {
						switch (serverResponse
								.getDeliveryOtherDestinationStatus()) {
						case 0:
							EzyTrakLogger
									.information(
											TAG,
											"Successfully Sent Delivery to other destination data DeliveryID:"
													+ deliveryOtherDestinationModel
															.getItemNumbers()
															.get(0));
							requestExecutionStatus = Response.Success;
							break;
						case ServerResponseCodes.INVALID_TOKEN:
							EzyTrakLogger
									.error(TAG,
											"Delivery to other destination request failed. DeliveryID:"
													+ deliveryOtherDestinationModel
															.getItemNumbers()
															.get(0)
													+ " Response:"
													+ serverResponse
															.getDeliveryOtherDestinationStatus()
													+ "Message:"
													+ serverResponse
															.getDeliveryOtherDestinationMessage());
							handleSessionExpire();
							requestExecutionStatus = Response.RetryNeeded;
							break;
						default:
							EzyTrakLogger
									.error(TAG,
											"Delivery to other destination request failed. DeliveryID:"
													+ deliveryOtherDestinationModel
															.getItemNumbers()
															.get(0)
													+ " Response:"
													+ serverResponse
															.getDeliveryOtherDestinationStatus()
													+ "Message:"
													+ serverResponse
															.getDeliveryOtherDestinationMessage());
							requestExecutionStatus = Response.PermanentFailure;
							break;
						}

					} else {
						EzyTrakLogger
								.error(TAG,
										"Internal Error, RESULT_DATA is null. Delivery to other destination request failed. DeliveryID:"
												+ deliveryOtherDestinationModel
														.getItemNumbers().get(0));
						requestExecutionStatus = Response.PermanentFailure;
					}
					break;
				case 4:
					EzyTrakLogger
							.error(TAG,
									"Parser error. Delivery to other destination request failed. DeliveryID:"
											+ deliveryOtherDestinationModel
													.getItemNumbers().get(0));
					requestExecutionStatus = Response.RetryNeeded;
					break;
				case 3:
					EzyTrakLogger
							.information(
									TAG,
									"Network error. Delivery to other destination request failed. Will be retried again. DeliveryID:"
											+ deliveryOtherDestinationModel
													.getItemNumbers().get(0));
					requestExecutionStatus = Response.RetryNeeded;
					break;
				case 5:
					EzyTrakLogger
							.information(
									TAG,
									"Network not available. Delivery to other destination request failed. Will be retried again. DeliveryID:"
											+ deliveryOtherDestinationModel
													.getItemNumbers().get(0));
					requestExecutionStatus = Response.RetryNeeded;
					break;
				case 2:
					EzyTrakLogger
							.error(TAG,
									"Internal error. Delivery to other destination request failed. DeliveryID:"
											+ deliveryOtherDestinationModel
													.getItemNumbers().get(0));
					requestExecutionStatus = Response.PermanentFailure;
					break;
				default:
					break;
				}
			} else {
				EzyTrakLogger
						.error(TAG,
								"Internal Error, RESULT_MSG is null. Delivery to other destination request failed. DeliveryID:"
										+ deliveryOtherDestinationModel
												.getItemNumbers().get(0));
				requestExecutionStatus = Response.PermanentFailure;
			}
		} catch (Exception ex) {
			EzyTrakLogger
					.error(TAG,
							"Exception occured while sending Delivery to other destination request");
			EzyTrakLogger.error(TAG, ex.toString());
		}
		EzyTrakLogger.information(TAG,
				"sendDeliveryToOtherDestinationRequest() end");
		return requestExecutionStatus;
	}

	/**
	 * Uploads one pickup status. Status 0 is success, and the caller then deletes the photo files. 1001 is
	 * a retry after the session-expiry hand-off, and other statuses are permanent failures. The
	 * transport result codes map as in sendUpdateDeliveryRequest.
	 */
	private Response sendUpdatePickupRequest(
			PickupCompletedRequestModel pickupCompletedRequestModel,
			OfflineRequestModel request) {
		EzyTrakLogger.information(TAG, "sendUpdatePickupRequest() start");
		Response requestExecutionStatus = Response.RetryNeeded;
		try {
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.serializeNulls().create();
			String updatePickupRequestString = gson
					.toJson(pickupCompletedRequestModel);
			// The request body carries the session token, so only its size is logged
			EzyTrakLogger.information(TAG, "Post Request length : "
					+ updatePickupRequestString.length());

			if (pickupCompletedRequestModel.getPickupJobStatus() != null
					&& pickupCompletedRequestModel.getPickupJobStatus().size() > 0) {
				// Same order as the delivery path: the signature is cleared only after "post" is
				// built, so only the "print" copy lacks it. Attempt photos are not cleared here,
				// so both copies carry them.
				pickupCompletedRequestModel.getPickupJobStatus().get(0)
						.setPickupSignatureImage(null);
			}
			String printPickupRequestData = gson.toJson(pickupCompletedRequestModel);
			List<NameValuePair> nwParams = new LinkedList<NameValuePair>();
			nwParams.add(new BasicNameValuePair("post",
					updatePickupRequestString));
			nwParams.add(new BasicNameValuePair("print", printPickupRequestData));
			ResultDTO mResultDTO = new ResultDTO();
			mResultDTO.setRequestOperationCode(7000);
			// The ETA flag chooses the endpoint in the same way as the delivery sender; both
			// endpoints use operation code 7000 and SuccessfulPickupExecutor.
			if (request.isETARequest() == 1) {
				mResultDTO.setRequestUrl(EzyTrakUtils
						.getEzyDesktopUrl(EzyDesktopAPI.ETA_PICKUP_STATUS_OF_COLLECTION));
			} else {
				mResultDTO.setRequestUrl(EzyTrakUtils
						.getEzyDesktopUrl(EzyDesktopAPI.PICKUP_STATUS_OF_COLLECTION));
			}
			mResultDTO.setNwParams(nwParams);
			SuccessfulPickupExecutor requestExecutor = new SuccessfulPickupExecutor(
					mResponseHandler, mResultDTO);
			ResultDTO responseDTO = (ResultDTO) requestExecutor.getResult(false)
					.getSerializable("result_msg");
			if (responseDTO != null) {
				switch (responseDTO.getResultCode()) {
				case 0:
					StatusOfCollectionModel serverResponse = (StatusOfCollectionModel) responseDTO
							.getBundle().getSerializable("result_data");
					if (serverResponse != null) {
						switch (serverResponse.getStatusOfCollectionStatus()) {
						case 0:
							EzyTrakLogger
									.information(
											TAG,
											"Successfully Sent Update Pickup data PickupID:"
													+ pickupCompletedRequestModel
															.getPickupJobStatus()
															.get(0)
															.getPickupJobId());
							requestExecutionStatus = Response.Success;
							break;
						case ServerResponseCodes.INVALID_TOKEN:
							EzyTrakLogger
									.error(TAG,
											"Update Pickup request failed. PickupID:"
													+ pickupCompletedRequestModel
															.getPickupJobStatus()
															.get(0)
															.getPickupJobId()
													+ " Response:"
													+ serverResponse
															.getStatusOfCollectionStatus()
													+ "Message:"
													+ serverResponse
															.getStatusOfCollectionMessage());
							handleSessionExpire();
							requestExecutionStatus = Response.RetryNeeded;
							break;
						default:
							EzyTrakLogger
									.error(TAG,
											"Update Pickup request failed. PickupID:"
													+ pickupCompletedRequestModel
															.getPickupJobStatus()
															.get(0)
															.getPickupJobId()
													+ " Response:"
													+ serverResponse
															.getStatusOfCollectionStatus()
													+ "Message:"
													+ serverResponse
															.getStatusOfCollectionMessage());
							requestExecutionStatus = Response.PermanentFailure;
							break;
						}
					} else {
						EzyTrakLogger
								.error(TAG,
										"Internal Error, RESULT_DATA is null. Update Pickup request failed. PickupID:"
												+ pickupCompletedRequestModel
														.getPickupJobStatus()
														.get(0).getPickupJobId());
						requestExecutionStatus = Response.PermanentFailure;
					}
					break;
				case 4:
					EzyTrakLogger
							.error(TAG,
									"Parser error. Update Pickup request failed. PickupID:"
											+ pickupCompletedRequestModel
													.getPickupJobStatus().get(0)
													.getPickupJobId());
					requestExecutionStatus = Response.RetryNeeded;
					break;
				case 3:
					EzyTrakLogger
							.information(
									TAG,
									"Network error. Update Pickup request failed. Will be retried again. PickupID:"
											+ pickupCompletedRequestModel
													.getPickupJobStatus().get(0)
													.getPickupJobId());
					requestExecutionStatus = Response.RetryNeeded;
					break;
				case 5:
					EzyTrakLogger
							.information(
									TAG,
									"Network not available. Update Pickup request failed. Will be retried again. PickupID:"
											+ pickupCompletedRequestModel
													.getPickupJobStatus().get(0)
													.getPickupJobId());
					requestExecutionStatus = Response.RetryNeeded;
					break;
				case 2:
					EzyTrakLogger
							.error(TAG,
									"Internal Error. Update Pickup request failed. PickupID:"
											+ pickupCompletedRequestModel
													.getPickupJobStatus().get(0)
													.getPickupJobId());
					requestExecutionStatus = Response.PermanentFailure;
					break;
				// An unlisted result code keeps the initial RetryNeeded.
				default:
					break;
				}
			} else {
				EzyTrakLogger
						.error(TAG,
								"Internal Error, RESULT_MSG is null. Update Pickup request failed. PickupID:"
										+ pickupCompletedRequestModel
												.getPickupJobStatus().get(0)
												.getPickupJobId());
				requestExecutionStatus = Response.PermanentFailure;
			}
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG,
					"Exception occured while sending Pickup\\NoPickup request");
			EzyTrakLogger.error(TAG, ex.toString());
		}
		EzyTrakLogger.information(TAG, "sendUpdatePickupRequest() end");
		return requestExecutionStatus;
	}

	/**
	 * Fetch the pickup jobs pending for auto-accept in the stored zip codes.
	 *
	 * @return - List of jobs to be auto accepted.
	 */
	private List<String> getJobsPendingForAutoAccept() {
		Set<String> pendingAutoAcceptPinCodes = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(mContext).
						getStringSet("pickup_auto_accept_zipcodes");
		// An empty zip code set returns null, which makeBulkAcceptApiCall treats as nothing to
		// accept.
		if (pendingAutoAcceptPinCodes.size() == 0) {
			EzyTrakLogger.debug(TAG, "getJobsPendingFOrAutoAccept got " +
					"zero count from pref");
			return null;
		}
		EzyTrakLogger.debug(TAG, "getJobsPendingFOrAutoAccept got "
				+ pendingAutoAcceptPinCodes.size());
		PickUpDBManager pickUpDBManager = new PickUpDBManager(mResponseHandler,
				new ResultDTO());
		StringBuilder pincodesQuoted = new StringBuilder();
		boolean isFirst = true;
		// Each zip code is quoted with sqlEscapeString, which wraps it in single quotes and
		// doubles any inner quote, and the codes are joined with commas. Example: a set holding
		// 12345 and 67890 gives '12345','67890', in the set's iteration order.
		for (String zipcode : pendingAutoAcceptPinCodes) {
			if (!isFirst) {
				pincodesQuoted.append(",");
			}
			pincodesQuoted.append(DatabaseUtils.sqlEscapeString(zipcode));
			isFirst = false;
		}
		// An empty list of job IDs from here also stops the chain inside makeBulkAcceptApiCall.
		return pickUpDBManager.retrieveJobsToAutoAccept(pincodesQuoted
				.toString());
	}

	/**
	 * Asks the server to accept the given pickup jobs in one call and returns the IDs it reports
	 * as accepted. It returns null for a null or empty input, a null bundle or reply, an empty
	 * payload, or any exception inside the try block. The login token lookup runs before that
	 * block, so a failure there propagates to syncData.
	 */
	private List<String> makeBulkAcceptApiCall(List<String> pickupJobsToAccept) {
		if (pickupJobsToAccept == null || pickupJobsToAccept.size() == 0) {
			EzyTrakLogger.debug(TAG, "makeBulkAcceptApiCall called with zero");
			return null;
		}
		EzyTrakLogger.debug(TAG, "makeBulkAcceptApiCall on server with count: "
				+ pickupJobsToAccept.size());
		List<NameValuePair> nwParams = new LinkedList<NameValuePair>();
		// Latitude and longitude come from the last stored location, with the string "0" passed as
		// the fallback value for each.
		String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper
				(EzyTrakApplication.getContext()).getValue(
						"Location_Latitude", "0");
		String longitude = EzyTrakSharedPreferences.
				getSharedPreferencesWrapper
						(EzyTrakApplication.getContext()).getValue("Location_Longitude", "0");
		LocationModel locationModel = new LocationModel();
		locationModel.setLocationLatitude(latitude);
		locationModel.setLocationLongitude(longitude);

		BulkAcceptRequestModel bulkAcceptRequest = new BulkAcceptRequestModel();
		bulkAcceptRequest.setCountryCode
				(EzyTrakUtils.getCountryCode());
		bulkAcceptRequest.setDateTimeStamp
				(EzyTrakUtils.getDateTimeInUtc());
		bulkAcceptRequest.setLocation(locationModel);
		bulkAcceptRequest.setLoginID(EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs"));
		bulkAcceptRequest.setTokenID(EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getValue("Login_Model_Prefs")
				.getLoginPaylod().getLoginpayloadTokenId());

		ArrayList<PickupJobStatus> pickupJobStatuses = new ArrayList<PickupJobStatus>();
		// Every job gets the same status "LPA", one PickupJobStatus per ID, in input order.
		for (String pickupJob : pickupJobsToAccept) {
			pickupJobStatuses.add(new PickupJobStatus(pickupJob, "LPA"));
		}
		bulkAcceptRequest.setPickupJobStatus(pickupJobStatuses);

		try {
			Gson gson = new GsonBuilder().
					excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
			String bulkAcceptRequestJson = gson.toJson(bulkAcceptRequest);
			nwParams.add(new BasicNameValuePair("post", bulkAcceptRequestJson));
			ResultDTO resultDTO = new ResultDTO();
			// Operation code 9100 and the bulk-accept URL are paired with
			// BulkAcceptRequestExecutor.
			resultDTO.setRequestOperationCode(9100);
			resultDTO.setRequestUrl(EzyTrakUtils
					.getEzyDesktopUrl(EzyDesktopAPI.BULK_PICKUP_ACCEPT_JOBS));
			resultDTO.setNwParams(nwParams);

			BulkAcceptRequestExecutor getPickupExecutor = new
					BulkAcceptRequestExecutor(mResponseHandler, resultDTO);

			// The reply is read straight from result_data in the returned bundle, without the
			// result_msg check that the queue senders make.
			Bundle bundle = getPickupExecutor.getResult(false);
			if (bundle != null) {
				GetBulkAcceptStatusModel bulkAcceptResult =
						(GetBulkAcceptStatusModel) bundle.getSerializable
								("result_data");
				if (bulkAcceptResult != null) {
					// Only the first payload entry's success list is returned; later payload
					// entries are ignored.
					if (bulkAcceptResult.getPayload() != null && bulkAcceptResult.getPayload().size() > 0) {
						return bulkAcceptResult.getPayload().get(0)
								.getSuccess();
					}
				} else {
					EzyTrakLogger.error(TAG, "Failed to process auto accept jobs " +
							"bulkAcceptResult = null");
				}
			} else {
				EzyTrakLogger.error(TAG, "Failed to process auto accept jobs bundle " +
						"- null");
			}
		} catch (Exception e) {
			EzyTrakLogger.warning(TAG, e.toString());
		}
		return null;
	}

	/**
	 * Passes the job IDs that the server confirmed to PickUpDBManager.updateAcceptedJobsStatus,
	 * quoted with sqlEscapeString and joined with commas in the same way as the zip codes in
	 * getJobsPendingForAutoAccept. A null or empty input does nothing.
	 */
	private void updateAcceptedJobsStatus(List<String> acceptedJobs) {
		if (acceptedJobs == null || acceptedJobs.size() == 0) {
			EzyTrakLogger.debug(TAG, "updateAcceptedJobsStatus got zero " +
					"count");
			return;
		}
		EzyTrakLogger.debug(TAG, "updateAcceptedJobsStatus got count "
				+ acceptedJobs.size());
		StringBuilder pincodesStrQuoted = new StringBuilder();
		boolean isFirst = true;
		for (String jobId : acceptedJobs) {
			if (!isFirst) {
				pincodesStrQuoted.append(",");
			}
			pincodesStrQuoted.append(DatabaseUtils.sqlEscapeString(jobId));
			isFirst = false;
		}
		PickUpDBManager pickUpDBManager = new PickUpDBManager(mResponseHandler,
				new ResultDTO());
		pickUpDBManager.updateAcceptedJobsStatus(pincodesStrQuoted.toString());
	}

	/**
	 * Chains the three auto-accept steps. Each step returns early on null or empty input, so
	 * having no stored zip codes or no matching jobs ends the chain before any network call.
	 */
	private void triggerAutoAccept() {
		List<String> pickupJobsPendingForAutoAccept = getJobsPendingForAutoAccept();
		List<String> successfullyAcceptedJobs = makeBulkAcceptApiCall
				(pickupJobsPendingForAutoAccept);
		updateAcceptedJobsStatus(successfullyAcceptedJobs);
	}

	/**
	 * Public entry point for one sync pass. Rows are processed in the order the DB manager returns
	 * them, and each row is deleted or updated before the next one is sent. No row is retried
	 * within a pass; RetryNeeded rows wait for the next call.
	 */
	public void syncData() {
		EzyTrakLogger.information(TAG, "syncData() start");
		try {
		    // Auto-accept runs first, inside the same try block, so an exception from it skips the
		    // offline queue for this whole pass.
		    triggerAutoAccept();
			EzyTrakLogger.information(TAG, "Fetching offline requests queued");
			ResultDTO resultDTO = new ResultDTO();
			resultDTO.setRequestOperationCode(8001);
			resultDTO.setDbOperationCode(DBConstants.RETRIEVE);
			OfflineRequestsDBManager dbManager = new OfflineRequestsDBManager(
					mResponseHandler, resultDTO);
			Bundle bundle = dbManager.retrieveOfflineRequests();
			ResultDTO responseDTO = (ResultDTO) bundle
					.getSerializable("result_msg");
			if (responseDTO != null) {
				if (responseDTO.getResultCode() == 0) {
					OfflineRequests offlineRequests = (OfflineRequests) responseDTO
							.getBundle().getSerializable("result_data");
					// A null wrapper or an empty list is only logged as having nothing to sync.
					if (offlineRequests != null
							&& offlineRequests.getOfflineRequests().size() > 0) {

						Response requestExecutionStatus = Response.RetryNeeded;
						EzyTrakLogger.debug(TAG, "Check offline Request: "
									+ offlineRequests.getOfflineRequests());
						for (int requestCount = 0; requestCount < offlineRequests
								.getOfflineRequests().size(); requestCount++) {
							OfflineRequestModel offlineRequestModel = offlineRequests
									.getOfflineRequests().get(requestCount);
							// processOfflineRequest and processRequestExecutionStatus each catch
							// their own exceptions, so one failing row does not stop the loop.
							requestExecutionStatus = processOfflineRequest(offlineRequestModel);
							processRequestExecutionStatus(
									requestExecutionStatus,
									offlineRequestModel);
						}
					}else{
						EzyTrakLogger.information(TAG, "No offline requests availale to sync");
					}
				} else {
					EzyTrakLogger
							.error(TAG,
									"Error occured while getting offline requests Result Code: "
											+ responseDTO.getResultCode());
				}
			} else {
				EzyTrakLogger
						.error(TAG,
								"Error occured while getting offline requests Result is null");
			}
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG,
					"Exception occured while syncing offline data");
			EzyTrakLogger.error(TAG, ex.toString());
		}
		EzyTrakLogger.information(TAG, "syncData() end");
	}

	/**
	 * Applies one outcome to the queue table, matching the row by its _id. Success and
	 * PermanentFailure delete the row. RetryNeeded raises the retry count on the model, for
	 * example from 2 to 3, and writes the model back under the key offlineRequestModel. A failed
	 * or null DB result only skips the log line, and exceptions are only logged.
	 */
	private void processRequestExecutionStatus(Response requestExecutionStatus,
			OfflineRequestModel request) {
		EzyTrakLogger.information(TAG, "processRequestExecutionStatus start");
		try {
			switch (requestExecutionStatus) {
			case PermanentFailure:
			case Success:
				ResultDTO resultDTO = new ResultDTO();
				resultDTO
						.setRequestOperationCode(8002);
				resultDTO.setDbOperationCode(DBConstants.DELETE);
				resultDTO
						.setDbSelection("_id=?");
				resultDTO
						.setDbSelectionArgs(new String[] { request.getId() });
				OfflineRequestsDBManager dbManager = new OfflineRequestsDBManager(
						mResponseHandler, resultDTO);
				Bundle bundle = dbManager.deleteOfflineRequest();
				ResultDTO responseDTO = (ResultDTO) bundle
						.getSerializable("result_msg");
				if (responseDTO != null) {
					if (responseDTO.getResultCode() == 0) {
						EzyTrakLogger
								.information(
										TAG,
										"Request Deleted. Reason:"
												+ requestExecutionStatus
														.toString()
												+ " ID:" + request.getActionId()
												+ " RequestType:"
												+ request.getActionType()
												+ " RetryNo.:"
												+ request.getRetryCount());
					}
				}

				break;
			case RetryNeeded:
				resultDTO = new ResultDTO();
				resultDTO
						.setRequestOperationCode(DBConstants.DB_UPDATE_OFFLINE_REQUEST);
				resultDTO.setDbOperationCode(DBConstants.UPDATE);
				String dbDeliveryCondition = "_id=?";
				resultDTO.setDbSelection(dbDeliveryCondition);
				resultDTO
						.setDbSelectionArgs(new String[] { request.getId() });
				// The count is raised on the in-memory model before the update, so the value
				// written to the row is the new one.
				request.setRetryCount(request.getRetryCount() + 1);
				resultDTO.getBundle().putSerializable("offlineRequestModel", request);
				dbManager = new OfflineRequestsDBManager(mResponseHandler,
						resultDTO);
				bundle = dbManager.updateOfflineRequest();
				responseDTO = (ResultDTO) bundle
						.getSerializable("result_msg");
				if (responseDTO != null) {
					if (responseDTO.getResultCode() == 0) {
						EzyTrakLogger.information(TAG,
								"Request will be Retried again. ID:"
										+ request.getActionId()
										+ " RequestType:"
										+ request.getActionType()
										+ " RetryNo.:"
										+ request.getRetryCount());
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			EzyTrakLogger
					.error(TAG,
							"Exception occured while processing request execution status for offline data sync");
			EzyTrakLogger.error(TAG, ex.toString());
		}
		EzyTrakLogger.information(TAG, "processRequestExecutionStatus end");
	}

	/**
	 * Shows a modal dialog with one OK button. For request code 1001, OK clears all shared
	 * preferences, stops active services when the context is a BaseActivity, and starts
	 * HomeActivity with FLAG_ACTIVITY_CLEAR_TOP and relaunch_app set to true. For any other code,
	 * OK only dismisses the dialog.
	 */
	public void showRequestAlertMessage(String title, String message,
			boolean requestFinish, final int requestCode) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// Both the builder and the created dialog are made non-cancelable, so back presses and
		// outside taps do not close it; only OK does.
		builder.setCancelable(false)
				.setPositiveButton(mContext.getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int id) {
								dialog.dismiss();
								if (requestCode == 1001
										&& mContext != null) {
									EzyTrakSharedPreferences
											.getSharedPreferencesWrapper(
													mContext)
											.clearSharedPref();
									try {
										 // The cast is attempted only to stop services; a context
										 // that is not a BaseActivity logs a warning, and the
										 // relaunch still happens.
										 BaseActivity act = (BaseActivity)mContext;
										 act.stopActiveServices();
									} catch (ClassCastException e) {
										EzyTrakLogger.warning(TAG, e.toString());
									}
									
									 Intent loginIntent = new Intent(
									 mContext,
									 HomeActivity.class);
									 loginIntent
									 .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									 loginIntent.putExtra("relaunch_app", true);
									 mContext.startActivity(loginIntent);
								}
							}
						}).setMessage(message).setTitle(title);
		AlertDialog alert = builder.create();
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * Starts NotificationIntentService with a payload whose action ID is 10000, using the
	 * application context. Each of the four senders calls this on INVALID_TOKEN and then returns
	 * RetryNeeded.
	 */
	private void handleSessionExpire() {
		NotificationPayloadRequestModel sessionActionModel = new NotificationPayloadRequestModel();
		sessionActionModel
				.setNotificationPayloadActionID(10000);
		Intent msgIntent = new Intent(EzyTrakApplication.getContext(),
				NotificationIntentService.class);
		msgIntent.putExtra("request_data", sessionActionModel);
		EzyTrakApplication.getContext().startService(msgIntent);
	}

	/**
	 * Performs the same service hand-off as handleSessionExpire, but with action ID 20000.
	 */
	private void getUpdatedEtaDetails() {
		EzyTrakLogger.debug(TAG, "inside getUpdatedEtaDetails");
		NotificationPayloadRequestModel etaActionModel = new NotificationPayloadRequestModel();
		etaActionModel.setNotificationPayloadActionID(20000);
		Intent msgIntent = new Intent(EzyTrakApplication.getContext(),
				NotificationIntentService.class);
		msgIntent.putExtra("request_data", etaActionModel);
		EzyTrakApplication.getContext().startService(msgIntent);
	}

	/**
	 * Takes the next batch of at most 20 stored GPS points and stamps each one with
	 * EzyTrakUtils.getETATime(). When more than 20 are stored, the first 20 are taken, the rest
	 * are saved back as JSON and the first unattempted-orders entry is dropped. Otherwise every
	 * point is taken and the stored strings are emptied. Example: 25 stored points leave 5 in
	 * send_gps_location_array, and exactly 20 goes to the second branch.
	 */
	private void processSendGPSRequest(){
		EzyTrakLogger.debug(TAG, "inside processSendGPSRequest");
		if(EzyTrakUtils.getSendGPSRequest().size()>20){
			Gson detailsListGson = new Gson();
			EzyTrakLogger.debug(TAG, "inside processSendGPSRequest, item size is greater than 20");
			ArrayList<ETALocationModel> locationModelOrder = EzyTrakUtils.getSendGPSRequest();
			// The batch is copied out before subList(0, 20).clear() removes that range from the
			// list that is saved back; the copy is shallow, so the stamped points are the same
			// objects that were removed.
			ArrayList<ETALocationModel> locationModels = new ArrayList<ETALocationModel>(locationModelOrder.subList(0, 20));

			for(ETALocationModel etaLocationModel : locationModels){
				etaLocationModel.setCurrentTime(EzyTrakUtils.getETATime());
			}

			locationModelOrder.subList(0, 20).clear();
			String listString = detailsListGson.toJson(locationModelOrder);
			EzyTrakSharedPreferences.getSharedPreferencesWrapper(
					EzyTrakApplication.getContext()).putToSharedPreferences(
					"send_gps_location_array", listString);

			ArrayList<UnAttemptedItemsList> unAttemptedOrders = new ArrayList<UnAttemptedItemsList>();
			unAttemptedOrders = EzyTrakUtils.getSendGPSUnAttemptedOrdersList();
			// In the batched branch, the unattempted-orders list loses its first entry and the
			// rest is saved back, so it moves forward one entry per batch.
			if(unAttemptedOrders != null && unAttemptedOrders.size()>0){
				unAttemptedOrders.get(0).getmUnAttemptedOrders();
				unAttemptedOrders.remove(0);
				String unAttemptedList = detailsListGson.toJson(unAttemptedOrders);
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).putToSharedPreferences(
						"send_gps_un_attempted_order_list", unAttemptedList);
			}
		}
		else{
			EzyTrakLogger.debug(TAG, "inside processSendGPSRequest, item size is less than 20");
			ArrayList<ETALocationModel> locationModels = new ArrayList<ETALocationModel>(EzyTrakUtils.getSendGPSRequest());

			for(ETALocationModel etaLocationModel : locationModels){
				etaLocationModel.setCurrentTime(EzyTrakUtils.getETATime());
			}

			EzyTrakSharedPreferences.getSharedPreferencesWrapper(
					EzyTrakApplication.getContext()).putToSharedPreferences(
					"send_gps_location_array", "");

			ArrayList<UnAttemptedItemsList> unAttemptedOrders = EzyTrakUtils.getSendGPSUnAttemptedOrdersList();
			// The unattempted-orders string is emptied only when the list still holds entries; the
			// location string is emptied in every case.
			if(unAttemptedOrders != null && unAttemptedOrders.size()>0){
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).putToSharedPreferences(
						"send_gps_un_attempted_order_list", "");
			}
		}
	}

	/**
	 * Wraps a batch of points and unattempted orders with the courier ID from the stored login, or
	 * an empty string when no login or login payload is stored. Plain Gson is used, so null fields
	 * are left out of the JSON.
	 */
	private String getETARequestString(ArrayList<ETALocationModel> locationModels, ArrayList<UnAttemptedOrder> unAttemptedOrders) {
		ETASendGPSRequestModel sendGPSRequestModel = new ETASendGPSRequestModel();
		LoginModel logModel = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue(
						"Login_Model_Prefs");
		if(logModel != null && logModel.getLoginPaylod() != null){
			sendGPSRequestModel.setCourierID(logModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
		}else{
			sendGPSRequestModel.setCourierID("");
		}
		sendGPSRequestModel.setLocation(locationModels);
		sendGPSRequestModel.setUnAttemptedOrders(unAttemptedOrders);

		Gson gson = new Gson();
		String requestString = gson.toJson(sendGPSRequestModel);
		return requestString;
	}

	/**
	 * Posts one GPS batch under operation code 13006 and only logs the reply. Status 0 also sets
	 * is_first_point_after_login to false; every other status, a null reply or a null bundle
	 * leaves the stored state unchanged.
	 */
	private void callETASendGPSApi(String requestString){
		EzyTrakLogger
				.debug(TAG, "ETA Send GPS API started");
		List<NameValuePair> nwParams = new LinkedList<NameValuePair>();
		nwParams.add(new BasicNameValuePair(
				"post", requestString));
		ResultDTO resultDTO = new ResultDTO();
		resultDTO
				.setRequestOperationCode(13006);
		resultDTO.setRequestUrl(EzyTrakUtils
				.getEzyDesktopUrl(EzyDesktopAPI
						.ETA_SEND_GPS));

		resultDTO.setNwParams(nwParams);
		GeneralAPIExecutor requestExecutor = new GeneralAPIExecutor(mResponseHandler,resultDTO);
		Bundle bundle = requestExecutor.getResult(false);
		EzyTrakLogger
				.debug(TAG, "ETA Send GPS API comnpleted");
		if (bundle != null) {
			// The check for remaining points only logs; this method makes no further call.
			if(EzyTrakUtils.getSendGPSRequest() != null && EzyTrakUtils.getSendGPSRequest().size()>0){
				EzyTrakLogger
						.debug(TAG, "inside callETASendGPSApi, location models are available, call send gps again");
			}else{
				EzyTrakLogger
						.debug(TAG, "inside callETASendGPSApi, offline requests completed");
			}

			GeneralResponseModel modelResponse = (GeneralResponseModel) bundle
					.getSerializable("result_data");
			if(modelResponse != null){
				switch (modelResponse.getStatus()) {
					case 0:
						// Only a successful send clears the first-point flag, so after any failure
						// the next batch is still sent with the flag set to true.
						EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).putToSharedPreferences(
								"is_first_point_after_login", false);
						EzyTrakLogger
								.debug(TAG, "ETA Send GPS Success");
						break;
					case ServerResponseCodes.SEND_GPS_FAILURE:
						EzyTrakLogger
								.debug(TAG, "GPS notification failed,Contact ezyTrak support team");
						break;
					case ServerResponseCodes.SEND_GPS_AUTH_FAILED:
						EzyTrakLogger
								.debug(TAG, "Authentication failed");
						break;
					case ServerResponseCodes.SEND_GPS_AUTH_AND_SECRET_KEY_NOT_RECEIVED:
						EzyTrakLogger
								.debug(TAG, "WwwAuthenticate and clientSecretKey not received");
						break;
					case ServerResponseCodes.SEND_GPS_SOME_ISSUE_ON_SERVER:
						EzyTrakLogger
								.debug(TAG, "Some issue encountered in server");
						break;
					case ServerResponseCodes.SEND_GPS_COURIER_ID_MANDATORY:
						EzyTrakLogger
								.debug(TAG, "CourierID is mandatory");
						break;
					default:
						EzyTrakLogger
								.debug(TAG, modelResponse.getMessage());
						break;
				}
			}
			else{
				EzyTrakLogger
						.debug(TAG, "ETA Send GPS API , response is null");
			}
		}
	}

	/**
	 * Deletes the named files inside the relative directory POA. Nothing happens unless new
	 * File("POA") is an existing directory; each name is then resolved under it with new
	 * File(parent, child). The boolean returned by delete is ignored, so a file that cannot be
	 * removed is skipped without notice, and a null list throws at the size check.
	 */
	public void deleteFiles(ArrayList<String> FilePath){

		File f = new File("POA");
		EzyTrakLogger.debug(TAG, "Get Path: " + f);
		if (f.isDirectory()){
			if(FilePath.size()>0) {
				for (int i = 0; i < FilePath.size(); i++) {
					EzyTrakLogger.debug(TAG, "Delete File: " + FilePath.get(i));
					File file = new File(f, FilePath.get(i));
					file.delete();
				}
			}else{
				EzyTrakLogger.debug(TAG, "No file to delete");
			}
		}
	}
}
