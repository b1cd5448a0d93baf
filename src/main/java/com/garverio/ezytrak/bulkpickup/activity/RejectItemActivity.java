/*
 * Displays a dialog-styled screen where the user picks a reason for rejecting one scanned bulk
 * pickup item, then returns that reason to the caller. onCreate inflates the layout and calls
 * initComponents. initComponents wires the spinner and buttons, reads the item from the
 * "PickupItem" extra and starts loading reasons through ReasonsTaskHelper. The reasons arrive
 * asynchronously in dataReceived, which filters them into mReasonsList and fills the spinner in
 * the same order, so a spinner position indexes that list directly. Confirm returns RESULT_OK with
 * "PickupPosition" and "Reason". onActivityResult separately records a signature path and rating
 * from request code 1.
 */
package com.garverio.ezytrak.bulkpickup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkpickup.taskHelper.ReasonsTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.BulkPickupReasons;
import com.garverio.ezytrak.model.BulkPickupScanItemModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class RejectItemActivity extends BaseActivity implements
		DataReceivedListener, NetworkStateChangeListener {
	private final String TAG = RejectItemActivity.class.getSimpleName();
	private Spinner spReasons;
	private TextView tvRejectLabel;
	private Button btnCancel, btnConfirm;
	/**
	 * Copied from the scanned item and echoed back as "PickupPosition" so the caller can tell
	 * which row was rejected.
	 */
	private int position;
	private String mSignaturePath;
	private BulkPickupScanItemModel scanItem;
	/**
	 * Set only in onActivityResult, from the returned "rating" extra, which defaults to 0.
	 */
	private int mRating = 0;
	private LoginModel mLoginModel;
	private Context mContext;

	/**
	 * Holds only the reasons kept by dataReceived, in spinner order, and is replaced on every
	 * reasons result.
	 */
	private ArrayList<BulkPickupReasons> mReasonsList = new ArrayList<BulkPickupReasons>();

	/**
	 * Notifications are ignored on this screen.
	 */
	@Override
	public void processNotification(int requestID,
			NotificationPayloadRequestModel mPayloadRequestModel) {

	}

	/**
	 * Method to retrieve the reasons from DB
	 */
	private void retrieveMasterReasons() {
		EzyTrakLogger.debug(TAG, "retrieveMasterReasons()");
		try {
			// Passes this activity as the listener, so the loaded reasons come back through
			// dataReceived rather than as a return value; any exception is only logged and leaves
			// the spinner empty.
			new ReasonsTaskHelper(this, false).retrieveMasterReasonsDB(true);
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
	}

	/**
	 * Method to build the adapter for the reasons Spinner
	 * 
	 * @return adapter holding the reason descriptions
	 */
	private Adapter setDataToSpinner() {
		ArrayList<String> list;
		// Created before the try so that an empty adapter is still returned if building the list
		// fails.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		try {
			list = new ArrayList<String>();
			// Descriptions are added in list order, which keeps spinner index i matched to
			// mReasonsList index i.
			for (int i = 0; i < mReasonsList.size(); i++) {
				list.add(mReasonsList.get(i).getMasterStatusReasonsDescription());
			}
			EzyTrakLogger.debug(TAG, "setDataToSpinner():" + list);
			adapter.addAll(list);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, ex.getMessage());
		}
		return adapter;
	}

	/**
	 * Method to update the data received to the UI
	 * 
	 * @param dto
	 */
	@Override
	public void dataReceived(ResultDTO dto) {
		EzyTrakLogger.debug(TAG, "dataReceived()");
		if (dto != null) {
			// Results that arrive after the activity has begun finishing are dropped, since the
			// views are being torn down.
			if (!isFinishing()) {
				try {
					Bundle bundle = dto.getBundle();
					EzyTrakLogger.debug(TAG, "dataReceived(): "
							+ dto.getRequestOperationCode());
					if (dto.getRequestOperationCode() == DBConstants.DB_RETRIVE_MASTER_REASONS) {
						// Cleared before filtering so a repeated result does not duplicate
						// entries.
						mReasonsList = new ArrayList<>();
						ArrayList<BulkPickupReasons> reasons = (ArrayList<BulkPickupReasons>) bundle
								.getSerializable("result_data");
						EzyTrakLogger.debug(TAG, "dataReceived(): DB_RETRIVE_MASTER_REASONS" + reasons);
						if (reasons != null) {

							for (int i = 0; i < reasons.size(); i++) {
								BulkPickupReasons mBulkPickupReasons = reasons.get(i);
								// Keeps only reasons whose screen code is "6"; for example, from
								// three reasons coded "6", "2", "6" the first and third are kept
								// and shown at spinner positions 0 and 1.
								if (mBulkPickupReasons.getMasterReasonsScreenCode().equals("6")) {
									mReasonsList.add(mBulkPickupReasons);
								}
							}
							// Setting the adapter selects the first entry, which fires
							// onItemSelected and updates the Confirm button.
							spReasons.setAdapter((SpinnerAdapter) setDataToSpinner());
						}
					}
				} catch (Exception ex) {
					EzyTrakLogger.error(TAG, ex.getMessage());
				}
			}
		}
	}

	/**
	 * Method invoked when the activity returns to the UI
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EzyTrakLogger.debug(TAG, "onActivityResult()");
		// Reapplies the saved locale, because the screen that just returned may have changed it.
		EzyTrakUtils.changeLang(EzyTrakUtils.loadLocale("Locale"));

		// SIGNATURE_CAPTURE

		if (requestCode == 1
				&& resultCode == RESULT_OK) {
			try {
				if (data.getExtras() != null) {
					Bundle bundle = data.getExtras();
					if (bundle.get("") != null) {
						String file = bundle.get("").toString();

						int rating = bundle.getInt("rating", 0);
						boolean isBackPressed = bundle.getBoolean("back_pressed");

						mSignaturePath = file;
						mRating = rating;

						EzyTrakLogger.debug(TAG, "Customer rating :" + mRating);
						if (mSignaturePath != null) {

							// The toast appears only when the returning screen sets
							// "back_pressed".
							if(isBackPressed)
								Toast.makeText(RejectItemActivity.this,
									getResources().getString(R.string.signature_success),
									Toast.LENGTH_SHORT).show();
							EzyTrakUtils.returnImageFromPath(file);
						}

					}
				}
			} catch (Exception ex) {
				EzyTrakLogger.error(TAG, ex.getMessage());
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EzyTrakLogger.debug(TAG,
				"Low Device Memory["
						+ EzyTrakUtils.isAppInLowMemory(getApplicationContext())
						+ "]");
		mContext = EzyTrakApplication.getContext();

		// The layout must provide spReasons, tvRejectLabel, btnCancel and btnConfirm, all looked
		// up in initComponents.
		setContentView(R.layout.reject_dialog);

		initComponents();
	}

	private void initComponents() {
		EzyTrakLogger.debug(TAG, "initComponents()");
		try {
			spReasons = (Spinner) findViewById(R.id.spReasons);
			spReasons
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// Confirm is enabled only for positions above 0, so the first entry
							// leaves it disabled. For example, selecting position 2 enables it.
							boolean enable = false;
							if (position > 0) {
								enable = true;
							}
							if (position == mReasonsList.size() - 1) {
							}
							BulkPickupReasons bulkPickupReason = mReasonsList
									.get(position);
							EzyTrakLogger.debug(TAG, "BulkPickupReasons:"
									+ bulkPickupReason);
							btnConfirm.setEnabled(enable);
							btnConfirm.setClickable(enable);
							// The chosen description is also kept on the spinner's tag.
							spReasons.setTag(bulkPickupReason
									.getMasterStatusReasonsDescription());
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							btnConfirm.setEnabled(false);
						}
					});
			String rejectText = getResources().getString(
					R.string.scan_dialog_reject);
			mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
					RejectItemActivity.this).getValue("Login_Model_Prefs");
			tvRejectLabel = (TextView) findViewById(R.id.tvRejectLabel);
			// If the "PickupItem" extra is absent, the next line throws and the catch below skips
			// the rest of this setup.
			scanItem = (BulkPickupScanItemModel) getIntent()
					.getSerializableExtra("PickupItem");
			position = scanItem.getPosition();
			tvRejectLabel.setText(rejectText + "\""
					+ scanItem.getTrackingNumber() + "\"");

			btnCancel = (Button) findViewById(R.id.btnCancel);
			// Both buttons are assigned here, before the reasons are requested, because
			// onItemSelected uses btnConfirm as soon as an adapter is set.
			btnConfirm = (Button) findViewById(R.id.btnConfirm);

			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Finishes without setResult, so the caller receives RESULT_CANCELED and no
					// reason.
					finish();
				}
			});
			btnConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The selected spinner position indexes mReasonsList directly, because the
					// adapter was built in the same order.
					int reasonIndex = spReasons.getSelectedItemPosition();
					BulkPickupReasons bulkPickupReason = mReasonsList
							.get(reasonIndex);
					EzyTrakLogger.debug(TAG, "Confirm:" + bulkPickupReason);
					Intent data = new Intent();
					data.putExtra("PickupPosition", position);
					data.putExtra("Reason", bulkPickupReason);
					setResult(RESULT_OK, data);
					finish();
				}
			});

			// Tapping outside the window does not close it, so the user must leave through Cancel
			// or Confirm.
			setFinishOnTouchOutside(false);
			getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			// Retrieve the Master Data Reasons from DB
			retrieveMasterReasons();

		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, ex.getMessage());
		}

	}

}
