/*
 * A BaseActivity subclass whose processNotification override is empty, so notifications delivered
 * to it are ignored.
 */
package com.garverio.ezytrak.common.camera;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;

public class TakePhotoActivity extends BaseActivity {
    @Override
    public void processNotification(int businessType, NotificationPayloadRequestModel payloadRequestModel) {

    }
}
