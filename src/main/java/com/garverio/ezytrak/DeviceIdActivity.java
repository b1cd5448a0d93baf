package com.garverio.ezytrak;

import android.os.Bundle;
import android.widget.TextView;

import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakUtils;

/**
 * Shows the id of this device, the one the app sends with its requests (from the home menu).
 */
public class DeviceIdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_id);
		((TextView) findViewById(R.id.deviceIdTV)).setText(EzyTrakUtils.getDeviceID());
	}

	@Override
	public void processNotification(int actionId, NotificationPayloadRequestModel notificationPayload) {
	}
}
