/*
 * Entry point of the notification module. invoke starts GarverioRemoteService, which logs in to
 * the XMPP server. handleNotification receives an XMPP Message and parses its JSON body with Gson
 * into a NotificationPayloadRequestModel. It stores that model through NotificationTaskHelper and
 * then starts NotificationIntentService with "from_xmpp". The intent service reads notifications
 * back from the DB, so the insert comes before the start.
 */
package com.garverio.ezytrak.notification.core;

import android.content.Intent;

import com.google.gson.Gson;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;

import org.jivesoftware.smack.packet.Message;

public class NotificationManager {

    private static final String TAG = NotificationManager.class.getSimpleName();


    // Intialise the Notification Module
    public static void invoke() {
        EzyTrakLogger.debug(TAG, "NotificationManager invoke() called");
        // Starts GarverioRemoteService, which logs in to the XMPP server on a background thread.
        EzyTrakApplication.getContext().startService(new Intent(EzyTrakApplication.getContext(), GarverioRemoteService.class));

    }


    public void handleNotification(Message message) {
        EzyTrakLogger.debug(TAG, "handleNotification called");
        beginNotificationService(message);

    }


    /**
     * Stores the received notification in the DB and starts
     * NotificationIntentService to process it.
     *
     * @param message
     */

    private void beginNotificationService(Message message) {
        EzyTrakLogger.debug(TAG, "beginNotificationService called");
        String mesageBody = message.getBody();
        // A message without a body stores nothing and starts no service.
        if (mesageBody != null) {

            Gson gson = new Gson();
            // Malformed JSON makes Gson throw here, before anything is stored.
            NotificationPayloadRequestModel notificationPayloadRequestModel = gson.fromJson(mesageBody, NotificationPayloadRequestModel.class);

            NotificationTaskHelper notificationTaskHelper = new NotificationTaskHelper(false);
            // The record must be in the DB before the intent service starts, because the service
            // only processes stored notifications.
            notificationTaskHelper.insertNotificationInDB(notificationPayloadRequestModel);

            Intent msgIntent = new Intent(EzyTrakApplication.getContext(), NotificationIntentService.class);
            // "from_xmpp" makes NotificationIntentService use the SMALL delay for every
            // notification it fully processes.
            msgIntent.putExtra("result_data", "from_xmpp");
            EzyTrakApplication.getContext().startService(msgIntent);


            EzyTrakLogger.debug(TAG, "beginNotificationService end");

        } else {
            EzyTrakLogger.debug(TAG, "No message body");
            EzyTrakLogger.debug(TAG, "beginNotificationService end");
        }

    }


}
