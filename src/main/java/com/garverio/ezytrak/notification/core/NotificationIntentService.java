/*
 * Processes notifications on the IntentService worker thread, one intent at a time. An intent with
 * a "result_data" string ("from_pull" or "from_xmpp") makes it load stored notifications through
 * NotificationTaskHelper and acknowledge each one. Each notification that is acknowledged, or
 * whose action ID is 110, is then dispatched by action ID when it is addressed to the logged-in
 * user with role COU or COU_BULK. It is then marked processed, and the loop sleeps before the
 * next. An intent carrying a NotificationPayloadRequestModel in "request_data" instead dispatches
 * the codes 10000 to 50000 to other helper methods. The static notificationDelay is set while
 * notifications are processed and read by getNotificationDelayTime.
 */
package com.garverio.ezytrak.notification.core;

import android.app.IntentService;
import android.content.Intent;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.NotificationDelay;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;

public class NotificationIntentService extends IntentService {

  private NotificationTaskHelper mNotificationTaskHelper;
  private static final String TAG = NotificationIntentService.class.getSimpleName();
  /**
   * Static and public, so a value set for one notification or intent carries over until it is set
   * again. When it is null the delay defaults to 500 ms.
   */
  public static NotificationDelay notificationDelay;

  public NotificationIntentService() {
    super(TAG);
  }

  @Override
  protected void onHandleIntent(Intent workIntent) {
    EzyTrakLogger.debug(TAG, "onHandleIntent called");
    // Gets data from the incoming Intent

    ArrayList<NotificationPayloadRequestModel> notificationList = new ArrayList<>(), localNotificationList = null;
    if (workIntent != null) {
      // The "result_data" path takes precedence; "request_data" is only examined when this extra
      // is absent.
      if (workIntent.getStringExtra("result_data") != null) {
        String flowFrom = workIntent.getStringExtra("result_data");
        mNotificationTaskHelper = new NotificationTaskHelper();
        // A null or empty list skips to the "PullNotification List Empty" log.
        localNotificationList = mNotificationTaskHelper.retrieveNotificationRecords(true);
        // flowFrom only changes logging here and, later, the choice of delay.
        if (flowFrom.equals("from_pull")) {
          EzyTrakLogger.debug(TAG, "from_pull");
          EzyTrakLogger.debug(TAG, "Notification Size: " + (localNotificationList != null? localNotificationList.size() :"No items present"));
        }
        else if (flowFrom.equals("from_xmpp")) {
          EzyTrakLogger.debug(TAG, "from_xmpp");
        }
        if (localNotificationList != null && localNotificationList.size() > 0) {
          for (int i = 0; i < localNotificationList.size(); i++) {
            // Each notification has its own try, so an exception is logged and the loop moves to
            // the next notification.
            try {
              NotificationPayloadRequestModel requestModelobject = localNotificationList.get(i);
              // The login model is read again from preferences for every notification.
              LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
              // The acknowledgement is sent before any processing. Its result, together with
              // action ID 110, decides whether this notification is handled now.
              boolean ack = mNotificationTaskHelper.notificationAck(requestModelobject.getNotificationPayloadRequestId());
              int actionId = requestModelobject.getNotificationPayloadActionID();

              if ((ack) || actionId == 110) {
                /*
                 * Only notifications addressed to the logged-in courier user are fully processed
                 */
                if ((requestModelobject != null
                        && requestModelobject.getNotificationPayloadUserLoginId() != null)
                        && (loginModel != null && loginModel.getLoginPaylod() != null
                        && loginModel.getLoginPaylod().getLoginPayloadUser() != null
                        && ("COU".equalsIgnoreCase(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserRole())
                        | "COU_BULK".equalsIgnoreCase(loginModel.getLoginPaylod().getLoginPayloadUser()
                        .getLoginPayloadUserRole())))
                        &&
                        EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs")
                        .equalsIgnoreCase(requestModelobject.getNotificationPayloadUserLoginId())) {

                  // Pull-triggered 130 and 110 notifications get LONG (2000 ms); everything else
                  // gets SMALL (500 ms). For example, an XMPP-triggered 130 gets 500 ms.
                  if (flowFrom.equals("from_pull") && (actionId == 130 ||
                          actionId == 110))
                    notificationDelay = NotificationDelay.LONG;
                  else
                    notificationDelay = NotificationDelay.SMALL;

                  if (requestModelobject.getNotificationPayloadItems() != null) {
                    EzyTrakLogger.debug(TAG, "Inside:" + actionId + " Items :" + requestModelobject.getNotificationPayloadItems().toString());
                  } else {
                    EzyTrakLogger.debug(TAG, "Inside:" + actionId);
                  }

                  // Each case builds a fresh helper. 150 and 210 share cancelAssignedDeliveryJob,
                  // and 170 and 180 share processSendMessage. 120 only logs an error. An unknown
                  // ID does nothing here but is still marked processed below.
                  switch (actionId) {
                    case 160:
                      mNotificationTaskHelper = new NotificationTaskHelper();
                      mNotificationTaskHelper.processNewDRSItemNotification(requestModelobject);
                      break;

                    case 130:
                      mNotificationTaskHelper = new NotificationTaskHelper();
                      mNotificationTaskHelper.processNewPickupJobs(requestModelobject);
                      break;

                    case 150:
                      mNotificationTaskHelper = new NotificationTaskHelper();
                      mNotificationTaskHelper.cancelAssignedDeliveryJob(requestModelobject);
                      break;

                    case 200:
                      mNotificationTaskHelper = new NotificationTaskHelper();
                      mNotificationTaskHelper.updateDeliveryJob(requestModelobject);
                      break;

                    case 210:
                      mNotificationTaskHelper = new NotificationTaskHelper();
                      mNotificationTaskHelper.cancelAssignedDeliveryJob(requestModelobject);
                      break;

                    case 140:
                    {
                      mNotificationTaskHelper = new NotificationTaskHelper();
                      mNotificationTaskHelper.processChangeInPickupJob(requestModelobject);
                    }

                    break;

                    case 170:
                    case 180: {
                      mNotificationTaskHelper = new NotificationTaskHelper();
                      mNotificationTaskHelper.processSendMessage(requestModelobject);
                    }
                    break;

                    case 190: {
                      mNotificationTaskHelper = new NotificationTaskHelper();
                      mNotificationTaskHelper.processTakeOverScanNotification(requestModelobject);
                    }
                    break;
                    case 110: {
                      mNotificationTaskHelper = new NotificationTaskHelper();
                      mNotificationTaskHelper.processLogOffNotification(requestModelobject);
                    }
                    break;
                    case 120: {
                      EzyTrakLogger.error(TAG, "Master Data update notification is not available as we have moved to screen - master mapping approach.");

                    }
                    break;
                    case 240: {
                      mNotificationTaskHelper = new NotificationTaskHelper();
                      mNotificationTaskHelper.processGetSequenceNotification(requestModelobject);
                    }
                    break;
                    case 111: {
                      mNotificationTaskHelper = new NotificationTaskHelper();
                      mNotificationTaskHelper.processChangePWDNotification(requestModelobject);
                    }
                    break;
                    case 220: {
                      mNotificationTaskHelper = new NotificationTaskHelper();
                      mNotificationTaskHelper.processRetrievalRequestNotification(requestModelobject);
                    }
                    break;
                    case 230: {
                      mNotificationTaskHelper = new NotificationTaskHelper();
                      mNotificationTaskHelper.processATLInstructionNotification(requestModelobject);
                    }
                    break;
                    default: {
                      break;
                    }
                  }
                } else if (requestModelobject.getNotificationPayloadActionID() == 180) {
                  mNotificationTaskHelper = new NotificationTaskHelper();
                  mNotificationTaskHelper.processSendMessage(requestModelobject);
                  notificationDelay = NotificationDelay.SMALL;
                } else if (requestModelobject.getNotificationPayloadActionID() == 170
                        && "dummyuser".equalsIgnoreCase(requestModelobject.getNotificationPayloadUserLoginId())) {
                  mNotificationTaskHelper = new NotificationTaskHelper();
                  mNotificationTaskHelper.processSendMessage(requestModelobject);
                  notificationDelay = NotificationDelay.SMALL;
                } else if (actionId == 110) {
                    mNotificationTaskHelper = new NotificationTaskHelper();
                    mNotificationTaskHelper.processLogOffNotification(requestModelobject);
                  notificationDelay = NotificationDelay.LONG;
                }

                // The processed status is written for every notification that passed the
                // acknowledgement or 110 gate, whether or not any branch ran.
                mNotificationTaskHelper = new NotificationTaskHelper();
                boolean status = mNotificationTaskHelper.updateProcessedNotificationStatus(requestModelobject);
                if (status)
                  EzyTrakLogger.debug(TAG, "Successfully updated Notification processing state in DB RequestID :" + requestModelobject.getNotificationPayloadRequestId());
                else
                  EzyTrakLogger.debug(TAG, "Failed to update Notification processing state in DB RequestID :" + requestModelobject.getNotificationPayloadRequestId());

                // When no branch above set notificationDelay, the sleep uses whatever value an
                // earlier notification or intent left in the static field.
                Thread.sleep(getNotificationDelayTime());
              } else {
                // The record is neither processed nor marked, so a later pull or the next
                // notification picks it up again.
                EzyTrakLogger.debug(TAG, "Failed to send notification acknowledgement, will be retried on next interval or when next notification is received RequestID :" + requestModelobject.getNotificationPayloadRequestId());
              }
            } catch (Exception e) {
              EzyTrakLogger.error(TAG, e.toString());
            }
          }
        } else {
          EzyTrakLogger.debug(TAG, "PullNotification List Empty");
        }
      }
      else if(workIntent.getSerializableExtra("request_data") !=null) {
        //handle session expire notification and get updated data's from server call.
        NotificationPayloadRequestModel model = (NotificationPayloadRequestModel) workIntent.getSerializableExtra("request_data");
        if(model != null){
          EzyTrakLogger.debug(TAG, "Inside:" + model.getNotificationPayloadActionID());
          // Unknown codes are ignored without any processing.
          switch (model.getNotificationPayloadActionID()){
            case 10000:
              mNotificationTaskHelper = new NotificationTaskHelper();
              mNotificationTaskHelper.processSessionExpire(model);
              break;

            case 20000:
              mNotificationTaskHelper = new NotificationTaskHelper();
              mNotificationTaskHelper.processGetTripAPICall(model);
              break;

            case 40000:
              mNotificationTaskHelper = new NotificationTaskHelper();
              mNotificationTaskHelper.processPlanAssignAPINotification(model);
              break;

            case 30000:
              mNotificationTaskHelper = new NotificationTaskHelper();
              mNotificationTaskHelper.processGetRunSheetCall(model);
              break;

            case 50000:
              mNotificationTaskHelper = new NotificationTaskHelper();
              mNotificationTaskHelper.processGPSCheckNotification(model);
              break;

            default:
              break;
          }

        }
      }
    }
  }

  /**
   * Maps SMALL to 500 ms, MEDIUM to 1000 ms and LONG to 2000 ms. A null delay keeps the 500 ms
   * default.
   */
  public long getNotificationDelayTime() {
    long delay = 500l;
    if (notificationDelay != null) switch (notificationDelay) {
      case SMALL:
        delay = 500l;
        break;
      case MEDIUM:
        delay = 1000l;
        break;
      case LONG:
        delay = 2000l;
        break;
    }
    return delay;
  }
}
