/*
 * Collects the old and new password for the user shown in a read-only id field, checks the input
 * in the submit listener, and posts a change request. The id and token come from the stored login
 * model or, failing that, from the launching intent's "LoginID" and "TokenID" extras. Replies
 * arrive in dataReceived: a change reply (code 4009) with status 0 starts logOffUser, whose reply
 * (code 4007) with status 0 wipes local data and preferences, stops services and offers a dialog
 * back to HomeActivity. mUserID and mTokenID are set by changePassword and reused by logOffUser,
 * so the log off only has correct values after a change request. Network changes recolour the
 * action bar through updateNavBar.
 */
package com.garverio.ezytrak.account.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.taskhelper.ChangePasswordTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.logout.taskhelper.LogOutTaskHelper;
import com.garverio.ezytrak.model.ChangePasswordModel;
import com.garverio.ezytrak.model.LogOffModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.LogOffRequestModel;
import com.garverio.ezytrak.requestmodels.LoginLocationRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 
 * Handles Change Password Module
 * 
 */
public class ChangePasswordActivity extends BaseActivity implements
		DataReceivedListener, NetworkStateChangeListener {

	private EditText mUseridET, mOldPasswordET, mNewPasswordET,
			mRetypeNewPasswordET;
	private TextView mCourierUseridTV, mRouteIdTV, mDayDateTextView, mTitleTv;
	/**
	 * Read from shared preferences in componentInitialization; null when no login is stored, in
	 * which case the intent extras supply the user id and token.
	 */
	private LoginModel mLoginModel;
	private LinearLayout mRouteLL;
	private Button mSubmitBtn;
	private final String TAG = ChangePasswordActivity.class.getSimpleName();
	/**
	 * Empty until changePassword fills them; logOffUser sends whatever values they hold at that
	 * moment.
	 */
	private String mUserID = "", mTokenID = "";

	/**
	 * Initalize the Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is applied before setContentView so that the inflated layout uses strings in
		// the chosen language.
		EzyTrakUtils.changeLang(EzyTrakUtils.loadLocale("Locale"));
		setContentView(R.layout.activity_change_password);

		// Keeps the soft keyboard open when the screen appears, since the screen is a form.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		EzyTrakLogger.debug(TAG, "onCreate()");
		componentInitialization();

		// Sets the initial bar colour from the current connectivity; onNetworkChange calls
		// updateNavBar again on every later change.
		updateNavBar(isDeviceOnline(this));
	}

	/**
	 * Rebuilds the whole custom action bar on each call, hides the count view, and uses the blue
	 * colour when status is true or the off_header drawable when false.
	 */
	private void updateNavBar(boolean status) {
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		getSupportActionBar().setDisplayOptions(
				android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mTitleTv = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.titleTxt);
		mTitleTv.setText(getResources().getString(
				R.string.change_passwrod_header));
		// Clears any icons and background the shared nav_title_count layout may carry, leaving a
		// plain title.
		mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		mTitleTv.setBackgroundDrawable(null);
		TextView mCountTv = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.countTv);
		mCountTv.setVisibility(View.GONE);
		if (status) {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
		} else {
			getSupportActionBar().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.off_header));
		}
	}

	/**
	 * Initialization of widgets
	 */
	private void componentInitialization() {
		mUseridET = (EditText) findViewById(R.id.useridET);
		mOldPasswordET = (EditText) findViewById(R.id.oldPasswordET);
		mNewPasswordET = (EditText) findViewById(R.id.newPasswordET);
		mRetypeNewPasswordET = (EditText) findViewById(R.id.retypeNewPasswordET);
		mSubmitBtn = (Button) findViewById(R.id.submit_button);
		mSubmitBtn.setOnClickListener(mOnSubmitClickListener);
		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
				.getValue("Login_Model_Prefs");
		// The stored login's courier id wins over the "LoginID" extra; with neither, the field
		// stays empty and submit stops at the username_empty alert.
		if (mLoginModel != null && mLoginModel.getLoginPaylod() != null)
			mUseridET.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser()
					.getLoginPayloadUserCourierId());
		else if (getIntent().getStringExtra("LoginID") != null)
			mUseridET.setText(getIntent().getStringExtra("LoginID"));
		// Removing the key listener and focus makes the id read-only, so the id sent is always the
		// one loaded here.
		mUseridET.setKeyListener(null);
		mUseridET.setFocusable(false);
		mCourierUseridTV = (TextView) findViewById(R.id.courierUserIdTV);
		mRouteIdTV = (TextView) findViewById(R.id.routeIdTV);
		mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
		if (mLoginModel != null && mLoginModel.getLoginPaylod() != null) {
			mCourierUseridTV
					.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser()
							.getLoginPayloadUserCourierId());

			// The route row is shown only for a non-empty route id; INVISIBLE keeps its space in
			// the layout so the rest of the form does not shift.
			if (mLoginModel.getLoginPaylod().getLoginPayloadRouteId() != null
					&& mLoginModel.getLoginPaylod().getLoginPayloadRouteId()
					.length() > 0) {
				mRouteIdTV.setText(mLoginModel.getLoginPaylod()
						.getLoginPayloadRouteId());
				mRouteLL.setVisibility(View.VISIBLE);
			} else {
				mRouteLL.setVisibility(View.INVISIBLE);
			}
		} else if (getIntent() != null
				&& getIntent().getStringExtra("LoginID") != null) {
			mCourierUseridTV.setText(getIntent().getStringExtra(
					"LoginID"));
			mRouteLL.setVisibility(View.INVISIBLE);
		}

		mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
	}

	/** Onclick listener for the submit button */
	public View.OnClickListener mOnSubmitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the user name is trimmed; the passwords are compared and later hashed exactly
			// as typed.
			String userName = mUseridET.getText().toString().trim();
			String oldPassword = mOldPasswordET.getText().toString();
			String newPassword = mNewPasswordET.getText().toString();
			String retyprNewPasswrod = mRetypeNewPasswordET.getText().toString();

			// The keyboard is hidden before any alert so the dialog is not covered.
			hideKeyboard(mOldPasswordET);
			// The checks run in order and the first one that fails shows its alert and stops, so
			// each later branch can assume the earlier ones passed.
			if (userName.length() == 0) {
				showAlertMessage(
						"",
						getResources().getString(
								R.string.username_empty),
						getResources().getString(
								R.string.ok));
			} else if (userName.length() > 0 && oldPassword.trim().length() == 0) {
				showAlertMessage(
						"",
						getResources().getString(
								R.string.password_empty),
						getResources().getString(
								R.string.ok));
			} else if (userName.length() > 0
					&& oldPassword.length() > 0
					&& !EzyTrakUtils.isValidPassword(newPassword)) {
				showAlertMessage(
						"",
						getResources().getString(
								R.string.new_password_empty),
						getResources().getString(
								R.string.ok));
			} else if (oldPassword.equals(newPassword)) {
				showAlertMessage(
						"",
						getResources().getString(
								R.string.old_new_password_empty),
						getResources().getString(
								R.string.ok));
				mNewPasswordET.setText("");
				mRetypeNewPasswordET
						.setText("");
				mOldPasswordET.setText("");
			} else if (userName.length() > 0
					&& oldPassword.length() > 0
					&& newPassword.length() > 0
					&& !EzyTrakUtils.isValidPassword(retyprNewPasswrod)) {
				showAlertMessage(
						"",
						getResources().getString(
								R.string.retype_new_password_empty),
						getResources().getString(
								R.string.ok));
			} else if (newPassword.length() != 0
					&& retyprNewPasswrod.length() != 0 && !newPassword.equals(retyprNewPasswrod)) {
				showAlertMessage(
						"",
						getResources().getString(
								R.string.new_retype_do_not_match),
						getResources().getString(
								R.string.retry));
				mNewPasswordET.setText("");
				mRetypeNewPasswordET
						.setText("");
			} else {
				// Only input that has passed every check reaches the server.
				changePassword();
			}

		}
	};

	/**
	 * Sent the change password request to server
	 */

	protected void changePassword() {
		EzyTrakLogger.debug(TAG, "changePassword()");
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// Location is stored as text with "0" as the default; a non-numeric value makes
		// Double.valueOf throw, the catch below logs it, and no request is sent.
		String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				this).getValue("Location_Latitude", "0");
		String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				this).getValue("Location_Longitude", "0");
		// Same precedence as componentInitialization; if neither source exists, the fields keep
		// their previous values, initially empty.
		if (mLoginModel != null && mLoginModel.getLoginPaylod() != null) {
			mUserID = mLoginModel.getLoginPaylod().getLoginPayloadUser()
					.getLoginPayloadUserCourierId();
			mTokenID = mLoginModel.getLoginPaylod().getLoginpayloadTokenId();
		} else if (getIntent().getStringExtra("LoginID") != null) {
			mUserID = getIntent().getStringExtra("LoginID");
			mTokenID = getIntent().getStringExtra("TokenID");
		}

		try {
			JSONObject dataJsonObj = new JSONObject();
			dataJsonObj.put("DateTimeStamp", EzyTrakUtils.getDateTimeInUtc());
			dataJsonObj.put("LoginID", mUserID);
			dataJsonObj.put("TokenID", mTokenID);
			// Both passwords go through EzyTrakUtils.getMd5Data on the raw field text, so leading
			// or trailing spaces change the value sent.
			dataJsonObj.put("OldPassword",
					EzyTrakUtils.getMd5Data(mOldPasswordET.getText()
							.toString()));
			dataJsonObj.put("NewPassword",
					EzyTrakUtils.getMd5Data(mNewPasswordET.getText()
							.toString()));
			dataJsonObj.put("CountryCode", EzyTrakUtils.getCountryCode());
			JSONObject locationObj = new JSONObject();
			locationObj.put("Latitude", Double.valueOf(latitude));
			locationObj.put("Longitude", Double.valueOf(longitude));
			dataJsonObj.put("Location", locationObj);
			// The whole JSON object travels as a single form parameter named "post".
			params.add(new BasicNameValuePair("post", dataJsonObj.toString()));
			// The reply is handled in dataReceived under operation code 4009.
			ChangePasswordTaskHelper mChangePasswordTaskHelper = new ChangePasswordTaskHelper(
					this);
			mChangePasswordTaskHelper
					.changePasswordRequest(EzyTrakUtils
							.getEzyDesktopUrl(EzyDesktopAPI.CHANGE_PASSWORD_REQUEST),
							params);

		} catch (Exception e) {
			// Failures are only logged; the user sees no alert and stays on the form.
			EzyTrakLogger.error(TAG, e.toString());
		}
	}

	/**
	 * Handles the change password and log off responses and shows the proper
	 * messages wherever required. A successful password change (status 0) is
	 * followed by a log off request.
	 */
	@Override
	public void dataReceived(ResultDTO result) {
		EzyTrakLogger.debug(TAG, "dataReceived()");
		// A null result, or any operation code other than 4007 and 4009, is ignored.
		if (result != null) {
			switch (result.getRequestOperationCode()) {
			// Log off reply: the progress bar is stopped first because it was left running through
			// the whole change-then-log-off sequence.
			case 4007: // log off

				stopOnGoingProgressBar();
				Bundle bundle = result.getBundle();
				LogOffModel logOffModel = (LogOffModel) bundle
						.getSerializable("result_data");
				// A null model stops the progress bar but shows nothing.
				if (logOffModel != null) {
					switch (logOffModel.getLogOffStatus()) {
					// Data and preferences are cleared before the dialog, so pressing its button,
					// which is built with isFinish true, reaches HomeActivity with no stored
					// login.
					case 0:

						/**
						 * Delete local data and Reset shared preferences once
						 * the logoff request or password change is successful
						 */
						EzyTrakUtils.clearAppLocalSDCardData();
						EzyTrakSharedPreferences.getSharedPreferencesWrapper(
								this).clearSharedPref();

						stopActiveServices();
						showAlertMessagePasswrodChanged(
								getResources().getString(R.string.empty),
								getResources().getString(
										R.string.password_changed),
								getResources().getString(R.string.ok), true);

						break;
					// Passing false keeps the user on this screen; the dialog button clears the
					// three password fields.
					case ServerResponseCodes.LOGOFF_FAILED:
						showAlertMessagePasswrodChanged(
								getResources().getString(R.string.empty),
								getResources().getString(R.string.logoff_failed),
								getResources().getString(R.string.ok),false);

						break;
					// Any other status shows the server's own message text.
					default:
						showAlertMessage(
								getResources().getString(R.string.empty),
								logOffModel.getLogOffMessage(),
								getResources().getString(R.string.ok));

						break;
					}
				}

				break;

			// For status 0 the progress bar is not stopped here because the log off request
			// follows; a null bundle or model leaves everything as it is.
			case 4009: // change password

				Bundle bundle1 = result.getBundle();
				if (bundle1 != null) {
					ChangePasswordModel changePasswordModel = (ChangePasswordModel) bundle1
							.getSerializable("result_data");
					if (changePasswordModel != null) {
						switch (changePasswordModel.getChangePasswordStatus()) {
						case 0:
							// Uses mUserID and mTokenID as set by the changePassword call that
							// produced this reply.
							logOffUser();

							break;
						// Failure dialog with isFinish false: the user stays and the fields are
						// cleared.
						case ServerResponseCodes.CHANGE_PASSWORD_FAILED:
							stopOnGoingProgressBar();
							showAlertMessagePasswrodChanged(
									getResources().getString(R.string.empty),
									getResources().getString(
											R.string.password_change_failed),
									getResources().getString(R.string.retry),false);

							break;
						// This case, 1105, NOT_ALLOWED_LAST_PASSWORDS and
						// CANNOT_CHANGE_PASSOWRD_24 all show the server's message and leave the
						// fields as typed.
						case ServerResponseCodes.PASSWORD_EXPIRED:

							stopOnGoingProgressBar();
							showAlertMessage(
									getResources().getString(R.string.empty),
									changePasswordModel
											.getChangePasswordMessage(),
									getResources().getString(R.string.ok));
							break;

						case 1105:

							stopOnGoingProgressBar();
							showAlertMessage(
									getResources().getString(R.string.empty),
									changePasswordModel
											.getChangePasswordMessage(),
									getResources().getString(R.string.ok));
							break;

						case ServerResponseCodes.NOT_ALLOWED_LAST_PASSWORDS:
							stopOnGoingProgressBar();
							showAlertMessage(
									getResources().getString(R.string.empty),
									changePasswordModel
											.getChangePasswordMessage(),
									getResources().getString(R.string.ok));
							break;

						case ServerResponseCodes.CANNOT_CHANGE_PASSOWRD_24:
							stopOnGoingProgressBar();
							showAlertMessage(getResources().getString(R.string.empty),
									changePasswordModel.getChangePasswordMessage(),
									getResources().getString(R.string.ok));
							break;
							
						// Statuses not listed above show the generic server_error text instead of
						// the server's message.
						default:
							stopOnGoingProgressBar();
							showAlertMessage(getResources().getString(R.string.empty),
									getResources().getString(R.string.server_error),
									getResources().getString(R.string.ok));
							break;
						}
					}
				}

				break;
			}
		}
	}

	/**
	 * Shows the result message of a password change
	 * 
	 * @param title
	 * @param message
	 * @param buttonText
	 * @param isFinish
	 *            true to go back to the home screen when the button is pressed
	 */
	public void showAlertMessagePasswrodChanged(String title, String message,
			String buttonText,final boolean isFinish) {
		// A dialog is not shown while the activity is finishing, because its window may already be
		// going away.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Non-cancelable on both builder and dialog, so only the button can close it and its
			// handler always runs.
			builder.setCancelable(false)
					.setPositiveButton(buttonText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// CLEAR_TOP removes activities above an existing HomeActivity,
									// and the "change_pwd" extra marks the arrival; this screen
									// then finishes.
									if(isFinish){
									Intent loginIntent = new Intent(
											ChangePasswordActivity.this,
											HomeActivity.class);
									loginIntent
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									loginIntent.putExtra(
											"change_pwd", true);
									startActivity(loginIntent);
									finish();
								}
								// Runs for both isFinish values, so the password fields are always
								// emptied once the dialog button is pressed.
								mOldPasswordET.setText("");
								mNewPasswordET.setText("");
								mRetypeNewPasswordET.setText("");
									dialog.dismiss();
								}
							})
					.setMessage(message).setTitle(title);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

	/**
	 * Once change password is successfull we call this to logout.
	 */

	private void logOffUser() {
		// Builds the log off body as a model serialized by Gson into the same "post" parameter;
		// location is passed as strings here, not as doubles.
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		LogOffRequestModel logOffRequestModel = new LogOffRequestModel();
		logOffRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		logOffRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		logOffRequestModel.setLoginId(mUserID);
		logOffRequestModel.setTokenId(mTokenID);

		/**
		 * To send current location
		 */
		String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				this).getValue("Location_Latitude", "0");
		String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				this).getValue("Location_Longitude", "0");
		LoginLocationRequestModel loginLocationRequestModel = new LoginLocationRequestModel();
		loginLocationRequestModel.setLocationLatitude(latitude);
		loginLocationRequestModel.setLocationLongitude(longitude);
		logOffRequestModel.setLocation(loginLocationRequestModel);

		try {
			Gson gson = new Gson();
			String value = gson.toJson(logOffRequestModel);
			params.add(new BasicNameValuePair("post", value));
			LogOutTaskHelper logOutTaskHelper = new LogOutTaskHelper(this);
			logOutTaskHelper.logOffUser(
					EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.LOG_OFF),
					params, true);
		} catch (Exception e) {
			// Serialization or request errors are only logged, so no 4007 reply arrives to stop
			// the progress bar.
			EzyTrakLogger.error(TAG, e.toString());
		}
	}

	/**
	 * To force the app to hide keyboard
	 */
	@Override
	public void hideKeyboard(View v) {
		// HIDE_NOT_ALWAYS hides the keyboard unless it was explicitly forced open.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Overrides default backpressed handling
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Based on acton code from notification payload we will be handling the
	 * payload Code 110 - Forces application to logout
	 */
	@Override
	public void processNotification(int actionCode,
			NotificationPayloadRequestModel mPayloadRequestModel) {
		EzyTrakLogger.debug(TAG, "processNotification");
		// Action 110 opens LoginActivity with "force_close" and closes this screen; other action
		// codes are ignored.
		switch (actionCode) {
		case 110:
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("force_close", true);
			startActivity(loginIntent);
			finish();

			break;
		}
	}

	/**
	 * Updates the navigation bar when the network state changes.
	 * 
	 * @param isInternetOn
	 *            boolean value true means internet on and false means internet
	 *            off
	 * 
	 */

	@Override
	public void onNetworkChange(boolean isInternetOn) {
		// The base class reacts first, then the bar colour is refreshed for the new state.
		super.onNetworkChange(isInternetOn);
		updateNavBar(isInternetOn);
	}

	/**
	 * Stops the progress bar
	 */
	private void stopOnGoingProgressBar() {
		// A fresh helper is created only to stop the running progress indicator.
		LogOutTaskHelper taskHelper = new LogOutTaskHelper(this);
		taskHelper.stopRunningProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity under TAG while it is in use; the entry is removed only in
		// onDestroy, not on pause.
		getmContextRef().put(TAG, ChangePasswordActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getmContextRef().remove(TAG);
	}

}
