/*
 * Screen with no layout of its own that drives the signature step for ending a set of bulk pickup
 * jobs. onCreate reads the jobs and the reason from the intent and opens the signature screen
 * once. onActivityResult stamps each job with the signature path and rating, then asks
 * EndJobTaskHelper to end them. Results come back through dataReceived in two steps: the pickup
 * update leads to the item update, and only a successful item update sets the flags, returns
 * RESULT_OK and closes the screen.
 */
package com.garverio.ezytrak.bulkpickup.activity;

import android.content.Intent;
import android.os.Bundle;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.bulkpickup.taskHelper.EndJobTaskHelper;
import com.garverio.ezytrak.bulkpickup.taskHelper.PickupItemTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.common.signature.SignatureRatingActivity;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.model.BulkPickupModel;
import com.garverio.ezytrak.model.BulkPickupReasons;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Ends the jobs of one address with a reason that needs the customer's signature: takes the
 * signature and rating, sends the end-job request, then stores the ended jobs and their items.
 */
public class EndJobActivity extends BaseActivity implements DataReceivedListener {

	private final String TAG = EndJobActivity.class.getSimpleName();
	private static final int SIGNATURE_ACTIVITY = 1;
	private ArrayList<BulkPickupModel> mPickup;
	private BulkPickupReasons mReason;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPickup = (ArrayList<BulkPickupModel>) getIntent().getSerializableExtra("Pickup");
		mReason = (BulkPickupReasons) getIntent().getSerializableExtra("ReasonCode");
		// The end-job load that led here left the shared progress bar running.
		new EndJobTaskHelper(this, null, null).stopRunningProgress();
		// Only on first creation, so a recreated screen does not open a second signature screen.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(this, SignatureRatingActivity.class), SIGNATURE_ACTIVITY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result, a result for another request or one without a signature closes the
		// screen without ending any job.
		if (requestCode != SIGNATURE_ACTIVITY || resultCode != RESULT_OK || data == null || data.getExtras() == null
				|| data.getExtras().get("") == null) {
			finish();
			return;
		}
		String signaturePath = data.getExtras().get("").toString();
		// The rating defaults to 0 when absent.
		int rating = data.getIntExtra("rating", 0);
		EzyTrakLogger.debug(TAG, "onActivityResult(signature):" + signaturePath);
		for (BulkPickupModel model : mPickup) {
			model.setPickUpSignature(signaturePath);
			model.setPickupCustomerRating(String.valueOf(rating));
		}
		EndJobTaskHelper taskHelper = new EndJobTaskHelper(this, new ArrayList<BulkPickupReasons>(Collections.singletonList(mReason)),
				getIntent().getStringExtra("PickupAddress"));
		// Needs the reason passed in the intent; the helper also gets it as a one-item list.
		taskHelper.endPickupJobs(mPickup, mReason.getMasterStatusReasonsReasonID());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dataReceived(ResultDTO resultDTO) {
		// Results that arrive after the screen started finishing are ignored.
		if (resultDTO == null || isFinishing()) {
			return;
		}
		switch (resultDTO.getRequestOperationCode()) {
			case DBConstants.DB_UPDATE_PICKUP:
				// A non-zero result code stops the chain here and leaves the screen open.
				if (resultDTO.getResultCode() == 0) {
					new PickupItemTaskHelper(this, false).updatePickupItemsDB(
							(ArrayList<BulkPickupModel>) resultDTO.getBundle().getSerializable("request_data"), 0, true);
				}
				break;
			case DBConstants.DB_UPDATE_PICKUP_ITEMS:
				if (resultDTO.getResultCode() == 0) {
					EzyTrakSharedPreferences preferences = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this);
					// Written only after both the pickup and item updates succeeded.
					preferences.putToSharedPreferences("PICKUP_END_JOB", true);
					preferences.putToSharedPreferences("JOB_DETAIL_UPDATE", true);
					setResult(RESULT_OK);
					finish();
				}
				break;
		}
	}

	@Override
	public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {
	}
}
