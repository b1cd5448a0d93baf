/*
 * When its alarm fires, asks NotificationTaskHelper for the remaining pickup jobs. If there are
 * any, it reuses the received intent to open NotificationHandlingActivity. The jobs go in wrapped
 * as a GetCollectionJobsModel, together with a payload carrying action ID 130. A null or empty
 * list starts nothing.
 */
package com.garverio.ezytrak.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.GetCollectionJobsModel;
import com.garverio.ezytrak.model.GetCollectionJobsPayload;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.notification.core.NotificationTaskHelper;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;

import java.util.ArrayList;

/**
 * 
 * Receiver class For Notification
 *
 */
public class NotificationAlarmManagerReceiver extends BroadcastReceiver {
	private final String TAG = NotificationAlarmManagerReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent i) {
		EzyTrakLogger.debug(TAG, "notificationAlarmManagerReceiver");
		NotificationTaskHelper notificationTaskHelper = new NotificationTaskHelper();
		/**
		 * Getting the Remaining PickUp Jobs
		 */
		ArrayList<PickupModel> remainingPickupJobsList = notificationTaskHelper.retreivePickupJobs(true);
		if (remainingPickupJobsList != null && remainingPickupJobsList.size() > 0) {
			// The incoming intent is retargeted to the activity by explicit class name, so any
			// extras it already carried travel with it.
			i.setClassName("com.garverio.ezytrak", "com.garverio.ezytrak.notification.core.NotificationHandlingActivity");
			// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity and
			// has no task of its own.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The jobs list is nested payload-inside-model, and the activity receives it as the
			// "request_data" extra.
			GetCollectionJobsModel getCollectionJobsModel = new GetCollectionJobsModel();
			GetCollectionJobsPayload getcollectionJobsPayload = new GetCollectionJobsPayload();
			getcollectionJobsPayload.setGetCollectionJobsPickups(remainingPickupJobsList);
			getCollectionJobsModel.setGetCollectionJobsPayload(getcollectionJobsPayload);
			NotificationPayloadRequestModel notificationPayload = new NotificationPayloadRequestModel();
			notificationPayload.setNotificationPayloadActionID(130);
			if (getCollectionJobsModel.getGetCollectionJobsPayload() != null) {
				i.putExtra("request_data", getCollectionJobsModel);
				i.putExtra("notification_data", notificationPayload);
			}
			context.startActivity(i);

		}

	}
}
