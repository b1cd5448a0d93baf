/*
 * Ends the session on any broadcast it receives: it wipes shared preferences and the local
 * database, then opens ExitActivity.
 */
package com.garverio.ezytrak.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.account.activity.ExitActivity;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

public class UserSessionExpiryNetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		EzyTrakLogger.debug("UserSession",
				"Cleared DB in UserSessionExpiryNetworkReceiver in Background");
		EzyTrakSharedPreferences.getSharedPreferencesWrapper(context)
				.clearSharedPref();
		EzyTrakUtils.clearLocalDB();
		Intent exitAppIntent = new Intent(EzyTrakApplication.getContext(),
				ExitActivity.class);
		// NEW_TASK lets a receiver start an activity, and CLEAR_TASK with it replaces any existing
		// task. EXCLUDE_FROM_RECENTS and NO_ANIMATION keep the exit screen out of recents and show
		// it without a transition.
		exitAppIntent
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
						| Intent.FLAG_ACTIVITY_NO_ANIMATION
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(exitAppIntent);
	}
}
