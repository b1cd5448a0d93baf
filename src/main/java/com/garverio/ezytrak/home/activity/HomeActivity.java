/*
 * Runs the home screen. It shows the courier id, route and a menu grid read from the stored login
 * model, and keeps action-bar badges for jobs, notifications and unread messages up to date.
 * Helper tasks read the database or call the server and answer through dataReceived, which
 * switches on the request operation code and often starts the next step. Logout is one such chain:
 * delivery records, then pickup records, then handleLogOut decides whether local data is wiped and
 * the server log-off is sent. Ending a trip is another chain: read the pickup jobs, then post them
 * to the server.
 */
package com.garverio.ezytrak.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.DeviceIdActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.activity.LoginActivity;
import com.garverio.ezytrak.bulkacceptnotification.activity.BulkAcceptNotificationActivity;
import com.garverio.ezytrak.bulkacceptnotification.activity.ManageJobsActivity;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.home.adapter.HomeGridsAdapter;
import com.garverio.ezytrak.home.model.MenuItems;
import com.garverio.ezytrak.home.taskhelper.CourierEndTripTaskHelper;
import com.garverio.ezytrak.logfileupload.service.UploadLogFileService;
import com.garverio.ezytrak.logout.taskhelper.LogOutTaskHelper;
import com.garverio.ezytrak.messages.activity.MessageActivity;
import com.garverio.ezytrak.messages.taskhelper.MessagesTaskHelper;
import com.garverio.ezytrak.model.CourierSelfDEBModel;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.LogOffModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.model.SendGPSDataModel;
import com.garverio.ezytrak.pickup.taskhelper.NotificationPickupTaskHelper;
import com.garverio.ezytrak.requestmodels.CourierSelfDEBRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.LogOffRequestModel;
import com.garverio.ezytrak.requestmodels.LoginLocationRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.settings.activity.SettingsActivity;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;


/**
 * Registers as the DataReceivedListener for every task helper it creates, so all database and
 * network replies come back through dataReceived on this instance.
 */
public class HomeActivity extends BaseActivity implements DataReceivedListener,NetworkStateChangeListener {

	private final String TAG = HomeActivity.class.getSimpleName();

	/**
	 * Static and public, so its value outlives the instance and can be read without a reference to
	 * the activity. It is set only inside the posted runnable in renderGridView.
	 */
	public static int mHeight;
	private Point mGridPoint;
	private int mWidth;
	public int mTopLayoutHeight;
	private GridView mMainMenuGridView;
	private TextView mCourierUseridTV, mRoute_idTV;
	private LinearLayout mCourierRouteTplayout,mCourier_route_toplayout;
	private LoginModel mLoginModel;
	private TextView mNotificationCountTV;
	private RelativeLayout mBell_Action_badge;
	private ImageView mBell_countIV;
	private HomeGridsAdapter mHomeGridAdapter;
	private List<MenuItems> mMenuItemsModel;
	/**
	 * One-shot static flag: onResume refreshes the menu badges only when it is true, then clears
	 * it.
	 */
	public static boolean isNotificationUpdated = false;
	private Menu mMenu;
	private MenuItem item_bell;
	private MenuItem item_manage_job;
	/**
	 * Written by both the TOTAL_JOBS_COUNT and NOTIFICATION_PICKUP_COUNT replies, so it holds
	 * whichever count arrived last.
	 */
	private Integer mItemCount;
	private TextView mOverlay_messageTVTopright;
	private ImageView mMessage_countIV;
	/**
	 * The four flags below are reset together by checkDRSValidationInProgress, set by the delivery
	 * and pickup replies, and read once by handleLogOut.
	 */
	private boolean isDRSPresent = false;
	private boolean isPickUpPresent = false;
	private boolean isDRSValidationInProgress = false;
	private boolean isDRSConfirmed = false;
	private Locale myLocale;

	/**
	 * Email for the end-trip request. It comes from preferences or from the prompt in
	 * showAlertForEmailId, and setDataForSelfDEB reads it.
	 */
	protected String mCourierEmailId;
	private TextView mManageJobCountTV;
	private RelativeLayout mManageJob_Action_badge;
	private ImageView mManageJob_countIV;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	/**
	 * An intent with relaunch_app or change_pwd goes straight to the login screen, and one with
	 * exit_app closes the activity. Otherwise the views are bound and the grid is drawn from the
	 * stored login model. Both the intent branch and the null-intent branch run the same setup
	 * steps.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu);

		if (getIntent() != null) {
			if (getIntent().getBooleanExtra("relaunch_app", false) || getIntent().getBooleanExtra("change_pwd", false)) {

				launchLogin();

			} else {

				if(getIntent().getBooleanExtra("exit_app", false)){

					finish();

				}else {

					componentInitilization();
					EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
							.putToSharedPreferences("Activity", "Other");
					// If no login model is stored, the header and grid stay empty, because
					// renderGridView needs the model's payload.
					mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
							.getValue("Login_Model_Prefs");
					if (mLoginModel != null) {
						renderGridView(mLoginModel);
					}
				}
			}
		} else {
			componentInitilization();
			EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).putToSharedPreferences(
					"Activity", "Other");

			mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
					.getValue("Login_Model_Prefs");
			if (mLoginModel != null) {
				renderGridView(mLoginModel);
			}
		}
		EzyTrakLogger.debug(TAG, "Creating Home Activity...");

		EzyTrakLogger.debug(TAG, "Full version");

	}

	/**
	 * Restyles the action bar for the network state. Online uses the bar drawable and a light blue
	 * header strip; offline uses the off_header drawable and a grey strip. The logo comes from the
	 * stored CountryCode, which defaults to "SG".
	 */
	private void updateNavBar(boolean nwStatus) {

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);

		if(nwStatus) {

			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bar));

			// The header strip is bound only by componentInitilization, so it can be null if this
			// runs before that method.
			if (mCourier_route_toplayout != null) {
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
			}

		} else {

			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));

			if (mCourier_route_toplayout != null) {

				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
			}
		}

		String countryCode = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("CountryCode","SG");
		if(countryCode.equals("SG")){
			getSupportActionBar().setLogo(getResources().getDrawable(R.drawable.logo_singapore));
		}else if(countryCode.equals("AU") || countryCode.equals("CP")){
			getSupportActionBar().setLogo(getResources().getDrawable(R.drawable.logo_quantium_couriers));
		}else {
			getSupportActionBar().setLogo(getResources().getDrawable(R.drawable.logo_quantium));
		}

		// Invalidating the menu makes Android call onPrepareOptionsMenu again, which rebuilds the
		// badges and asks for fresh counts.
		supportInvalidateOptionsMenu();

	}
	/**
	 * Binds the grid, the header strip, the courier and route labels, and sets today's day and
	 * date. It must run before renderGridView, which uses these views.
	 */
	private void componentInitilization() {

		mMainMenuGridView = (GridView) findViewById(R.id.mainMenuGridView);

		TextView mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

		mCourier_route_toplayout = (LinearLayout) findViewById(R.id.courier_route_toplayout);
		mCourierUseridTV = (TextView) findViewById(R.id.courier_useridTV);
		mRoute_idTV = (TextView) findViewById(R.id.route_idTV);

	}

	/**
	 * Handles intents sent to the running instance. relaunch_app or change_pwd go to login;
	 * force_close and exit_app finish the activity. from_Settings re-binds the views and redraws
	 * the grid. The menu badges are refreshed in every case once a menu exists.
	 */
	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		EzyTrakLogger.information(TAG, "onNewIntent");
		if (intent != null) {
			if (intent.getBooleanExtra("relaunch_app", false) || intent.getBooleanExtra("change_pwd", false)) {

				launchLogin();
			} else {
				if (intent.getBooleanExtra("force_close", false)) {
					finish();
				}
			}
		}
		if(mMenu != null) {
			onPrepareOptionsMenu(mMenu);
		}

		if(intent != null){
			Boolean exitApp = intent.getBooleanExtra("exit_app", false);
			if(exitApp){
				finish();
			}
		}

		if (intent != null &&
			intent.getBooleanExtra("from_Settings", false)) {
			EzyTrakLogger.information(TAG, "AppConstants.FROM_SETTINGS");

			componentInitilization();
			EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).putToSharedPreferences(
					"Activity", "Other");
			mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
					.getValue("Login_Model_Prefs");
			if (mLoginModel != null) {

				renderGridView(mLoginModel);
			}
		}
	}

	/**
	 * Starts LoginActivity and finishes this one, so pressing back from login does not return
	 * here.
	 */
	private void launchLogin() {

		Intent loginIntent = new Intent(this, LoginActivity.class);
		startActivity(loginIntent);
		finish();
	}

	/**
	 * The sizing is posted to the header view so that it runs after layout, when getHeight returns
	 * a real value. Example: a 1080x1920 display with a 168 px action bar and a 120 px header
	 * gives mHeight = 1920 - 168 - 120 = 1632, plus the touch slop, and a column width of 540.
	 */
	private void renderGridView(final LoginModel loginModel) {

		mCourier_route_toplayout.post(new Runnable() {
			@Override
			public void run() {

				mTopLayoutHeight = mCourier_route_toplayout.getHeight();
				mGridPoint = EzyTrakUtils.getDisplayDimensions(HomeActivity.this);
				mWidth = mGridPoint.x;
				mHeight = mGridPoint.y - mActionBarHeight - mTopLayoutHeight;
				mHeight += ViewConfiguration.get(EzyTrakApplication.getContext()).getScaledTouchSlop();

				mMainMenuGridView.setColumnWidth(mWidth / 2);

				// The labels and the grid adapter are set only when the login payload exists. The
				// grid items come from the menu list stored under "MenuItems", not from the login
				// model itself.
				if (loginModel.getLoginPaylod() != null) {
					mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser()
							.getLoginPayloadUserCourierId());
					mRoute_idTV.setText(loginModel.getLoginPaylod().getLoginPayloadRouteId());

					EzyTrakLogger.debug(TAG, "Route:"+loginModel.getLoginPaylod().getLoginPayloadRouteId());

					EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(HomeActivity.this);

					mMenuItemsModel = pref.getMenu("MenuItems");

					mHomeGridAdapter = new HomeGridsAdapter(HomeActivity.this, mMenuItemsModel);

					mMainMenuGridView.setAdapter(mHomeGridAdapter);

				}
			}
		});

		// The role check runs at once, before the posted runnable. It reads the field mLoginModel
		// rather than the parameter, though every caller passes that same field.
		String userRole = mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserRole();

		// Both comparisons are always evaluated because the operator is the non-short-circuit "|".
		// The result is true for "COU" or "COU_BULK" in any letter case.
		boolean isCOU =
				"COU".equalsIgnoreCase(userRole) |
				"COU_BULK".equalsIgnoreCase(userRole);

		if (!isCOU) {
			LinearLayout mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
			mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();

			// For other roles the route row is made invisible rather than gone, so the header
			// keeps its height.
			mRouteLL.setVisibility(View.INVISIBLE);

			EzyTrakLogger.debug(TAG, "UserRole("+ isCOU + "):" + userRole);

		}
	}

	/**
	 * Inflates the base menu and puts custom badge layouts on the manage-job, bell and message
	 * items. Each layout gets a click listener that forwards to onOptionsItemSelected, because a
	 * custom action view does not pass its clicks to the menu item by itself.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		EzyTrakLogger.debug(TAG, "onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.base, menu);
		mMenu = menu;

		item_manage_job = menu.findItem(R.id.action_manage_job);
		MenuItemCompat.setActionView(item_manage_job, R.layout.manage_job_action_badge_layout);

		mManageJob_Action_badge = (RelativeLayout) MenuItemCompat.getActionView(item_manage_job);
		mManageJob_Action_badge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onOptionsItemSelected(item_manage_job);
			}
		});

		item_bell = menu.findItem(R.id.action_bell);
		MenuItemCompat.setActionView(item_bell, R.layout.bell_action_badge_layout);

		mBell_Action_badge = (RelativeLayout) MenuItemCompat.getActionView(item_bell);
		mBell_countIV = (ImageView) mBell_Action_badge.findViewById(R.id.bell_countIV);
		mNotificationCountTV = (TextView) mBell_Action_badge.findViewById(R.id.overlayTVTopright);
		mBell_Action_badge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onOptionsItemSelected(item_bell);
			}
		});

		// Users whose role is neither "COU" nor "COU_BULK" lose the bell and end-trip items. With
		// no login payload, both items stay visible.
		if (mLoginModel != null && mLoginModel.getLoginPaylod() != null) {
			String userRole = mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserRole();
			boolean isCourier =
					"COU".equalsIgnoreCase(userRole) |
					"COU_BULK".equalsIgnoreCase(userRole);

			if (!isCourier) {

				mMenu.findItem(R.id.action_bell).setVisible(false);
				MenuItem mCourierEndTrip = menu.findItem(R.id.action_courier_end_trip);
				mCourierEndTrip.setVisible(false);
			}

		}

		MenuItem item_message = menu.findItem(R.id.action_message);
		MenuItemCompat.setActionView(item_message, R.layout.message_action_badge_layout);

		RelativeLayout mMessage_Action_badge = (RelativeLayout) MenuItemCompat.getActionView(item_message);
		mOverlay_messageTVTopright = (TextView) mMessage_Action_badge.findViewById(R.id.overlay_messageTVTopright);
		mMessage_countIV = (ImageView) mMessage_Action_badge.findViewById(R.id.message_countIV);
		mMessage_Action_badge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onOptionsItemSelected(item_message);
			}
		});

		return true;
	}

	/**
	 * Re-creates the manage-job and bell action views and rebinds the bell badge fields each time
	 * the menu is prepared. It then asks for the manage-job count and the unread-message count.
	 * Those replies arrive later in dataReceived and update the badges, so the fields must point
	 * at the current views first.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		item_manage_job = menu.findItem(R.id.action_manage_job);
		MenuItemCompat.setActionView(item_manage_job, R.layout.manage_job_action_badge_layout);

		mManageJob_Action_badge = (RelativeLayout) MenuItemCompat.getActionView(item_manage_job);
		mManageJob_Action_badge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onOptionsItemSelected(item_manage_job);
			}
		});

		item_bell = menu.findItem(R.id.action_bell);
		mMenu = menu;
		MenuItemCompat.setActionView(item_bell, R.layout.bell_action_badge_layout);
		EzyTrakLogger.debug(TAG, "onPrepareOptionsMenu");
		mBell_Action_badge = (RelativeLayout) MenuItemCompat.getActionView(item_bell);
		mBell_countIV = (ImageView) mBell_Action_badge.findViewById(R.id.bell_countIV);
		mNotificationCountTV = (TextView) mBell_Action_badge.findViewById(R.id.overlayTVTopright);
		// These two calls only start asynchronous lookups; the badges change when dataReceived
		// gets the results.
		getManageJobsPickupCount();
		getInboxUnreadMsgCount();
		mBell_Action_badge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onOptionsItemSelected(item_bell);
			}
		});

		return true;
	}

	/**
	 * Manage jobs, bell, message and logout are handled and return true. The other items are acted
	 * on, then passed to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		EzyTrakLogger.debug(TAG, "onOptionsItemSelected");
		int id = item.getItemId();

		if (id == R.id.action_manage_job) {
			EzyTrakLogger.debug(TAG,"GOING TO MANAGE JOBS");
			Intent manageJobIntent = new Intent(this, ManageJobsActivity.class);
			startActivity(manageJobIntent);
			return true;
		}

		if (id == R.id.action_bell) {
			Intent notificationIntent = new Intent(HomeActivity.this, BulkAcceptNotificationActivity.class);
			startActivity(notificationIntent);
			return true;
		}

		if (id == R.id.action_message) {
			Intent messageIntent = new Intent(HomeActivity.this, MessageActivity.class);
			startActivity(messageIntent);
			return true;
		}

		// Logout only asks for confirmation here. The real work starts from the dialog's positive
		// button in showLogOffAlertMessage.
		if (id == R.id.action_logout) {

			showLogOffAlertMessage(getResources().getString(R.string.empty),
					getResources().getString(R.string.sign_out_confirmation),
					getResources().getString(R.string.yes),
					getResources().getString(R.string.no));
			return true;
		}

		if (id == R.id.action_device_id) {
			Intent deviceIdIntent = new Intent(this, DeviceIdActivity.class);
			startActivity(deviceIdIntent);
		}

		else if(id ==R.id.action_version){
			try {
				// Shows the app's versionName followed by a fixed label in upper case.
				Toast.makeText(HomeActivity.this, getPackageManager().getPackageInfo(getPackageName(), 0).versionName +" "+ "Ali_cloud_sit".toUpperCase(), Toast.LENGTH_LONG).show();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		else if (id == R.id.action_settings) {
			Intent settingsIntent = new Intent(this, SettingsActivity.class);
			startActivity(settingsIntent);
		} else if (id == R.id.action_courier_end_trip) {
			if (EzyTrakUtils.isNetworkConnectionAvailable(this)) {
				mCourierEmailId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("courier_Email_Id", null);
				if(mCourierEmailId == null || mCourierEmailId.toString().trim().length() <= 0 ) {
					showAlertForEmailId();
				}else{
					retrivePickupJobs();
				}
			} else {
				showToastMessage(getResources().getString(R.string.offline_mode));
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Starts the courier logout chain. The flags are cleared first because they are fields that
	 * keep their values from the last attempt. The delivery reply then sets them and asks for the
	 * pickup items, and the pickup reply calls handleLogOut.
	 */
	private void checkDRSValidationInProgress() {

		isDRSPresent = isPickUpPresent = isDRSValidationInProgress = isDRSConfirmed = false;
		LogOutTaskHelper taskHelper = new LogOutTaskHelper(this);
		taskHelper.retrieveDeliveryDataFromDB();
	}

	/**
	 * One entry point for every helper reply, chosen by the request operation code. Each branch
	 * reads its payload from the bundle under "result_data". Replies that arrive after the
	 * activity has begun finishing are dropped, so no view is touched on a closing screen.
	 */
	@Override
	public void dataReceived(ResultDTO dto) {

		EzyTrakLogger.debug(TAG, "dataReceived called");
		/* If dto is null or the activity is finishing, do not process any further. */
		if (dto == null || isFinishing()) {
			return;
		}
		int requestOperationCode = dto.getRequestOperationCode();
		switch (requestOperationCode) {
			// Result of the server log-off request, read as a LogOffModel. Status 0 runs the full
			// local cleanup and closes the screen. LOGOFF_FAILED shows a dialog whose OK button
			// does the same cleanup through request code 1400. Any other status shows the server's
			// message.
			case 4007:
				stopOnGoingProgressBar();
				Bundle bundle = dto.getBundle();
				LogOffModel logOffModel = (LogOffModel) bundle.getSerializable("result_data");
				if (logOffModel != null) {
					int logOffStatus = logOffModel.getLogOffStatus();
					switch (logOffStatus) {
						case 0:
								// The stored login model is read here before the shared
								// preferences are cleared a few lines below. The log zip is built
								// and the upload service started before the local card data is
								// cleared.
								fetchPreviousDataForMasterData();
								EzyTrakUtils.createZipFolder();
								EzyTrakUtils.createLogZipFile();
								Intent uploadFileService = new Intent(EzyTrakApplication.getContext(), UploadLogFileService.class);
								EzyTrakApplication.getContext().startService(uploadFileService);
								EzyTrakUtils.clearAppLocalSDCardData();
								EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).clearSharedPref();

								stopActiveServices();

								finish();

							if (!isFinishing()) {
								finish();
							}
							break;
						case ServerResponseCodes.LOGOFF_FAILED:
							showRequestAlertMessage(getResources().getString(R.string.logoff_failed), getResources().getString(R.string.ok_btn_txt), false, 1400);
							break;
						default:
							showAlertMessage(getResources().getString(R.string.empty),
											logOffModel.getLogOffMessage(),
											getResources().getString(R.string.ok_btn_txt));
							break;
					}
				}

				break;
			// Drives the bell badge. Counts 1 to 9 show the number, counts over 9 show the
			// nine-plus string, and zero or less hides both badge views. Example: 12 shows the
			// nine-plus text. It assumes onCreateOptionsMenu or onPrepareOptionsMenu has already
			// bound the badge views.
			case DBConstants.TOTAL_JOBS_COUNT:
				bundle = dto.getBundle();
				mItemCount = (Integer) bundle.getSerializable("result_data");

				EzyTrakLogger.debug(TAG, "GET JOBS COUNT " + mItemCount);

				if (mItemCount > 0 && mItemCount <= 9) {

					mNotificationCountTV.setVisibility(View.VISIBLE);

						mBell_countIV.setVisibility(View.VISIBLE);

					mNotificationCountTV.setText("" + mItemCount);

				} else if (mItemCount > 0 && mItemCount > 9) {

						mNotificationCountTV.setVisibility(View.VISIBLE);
						mBell_countIV.setVisibility(View.VISIBLE);

					mNotificationCountTV.setText(getResources().getString(R.string.notification_count_nine_plus));

				} else {
					mBell_countIV.setVisibility(View.INVISIBLE);
					mNotificationCountTV.setVisibility(View.INVISIBLE);
				}
				break;

			// Shows the server's message from the SendGPSDataModel reply as a toast, only when
			// that message is present.
			case 9000:
				bundle = dto.getBundle();
				SendGPSDataModel sendGPSDataModel = (SendGPSDataModel) bundle.getSerializable(
						"result_data");
				if(sendGPSDataModel != null && sendGPSDataModel.getSendGpsMessage() != null) {
					Toast.makeText(this, "Message :" + sendGPSDataModel.getSendGpsMessage(), Toast.LENGTH_LONG).show();
					}
				break;

			case DBConstants.NOTIFICATION_PICKUP_COUNT:
				bundle = dto.getBundle();
				mItemCount = (Integer) bundle.getSerializable("result_data");
				EzyTrakLogger.debug(TAG, "GET PENDING ACTION COUNT " + mItemCount);
				// leaves the unread message badge as it is
				break;

			// Same thresholds as the bell badge, applied to the message badge. Only an exact zero
			// hides it; a negative count leaves it as it was.
			case DBConstants.DB_INBOX_UNREAD_MSG_COUNT:
				bundle = dto.getBundle();
				int mUnreadMsgCount = (Integer) bundle.getSerializable("result_data");

				if (mUnreadMsgCount > 0 && mUnreadMsgCount <= 9) {
					mOverlay_messageTVTopright.setVisibility(View.VISIBLE);
					mOverlay_messageTVTopright.setText("" + mUnreadMsgCount);
					mMessage_countIV.setVisibility(View.VISIBLE);
				} else if (mUnreadMsgCount > 0 && mUnreadMsgCount > 9) {

					mOverlay_messageTVTopright.setText(getResources().getString(R.string.notification_count_nine_plus));
					mOverlay_messageTVTopright.setVisibility(View.VISIBLE);
					mMessage_countIV.setVisibility(View.VISIBLE);
				} else if (mUnreadMsgCount == 0) {
					mMessage_countIV.setVisibility(View.INVISIBLE);
					mOverlay_messageTVTopright.setVisibility(View.INVISIBLE);
				}

				break;

			// First step of the courier logout check. Any delivery item marks a DRS as present. An
			// item with status "SCN" marks validation in progress. Items whose status contains
			// "DA", "RRO", "RRH", "RRR" or "RRC", equals "DBC" or "otherdestination", or whose
			// status code is "unsuccessful", mark the DRS as confirmed. Both flags can end up true
			// across different items.
			case DBConstants.DB_RETRIEVE_DELIVERY:
				bundle = dto.getBundle();
				DeliveryModel deliveryModel = (DeliveryModel) bundle.getSerializable("result_data");

				if (deliveryModel != null && deliveryModel.getGetDeliveryPayload() != null
								&& deliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null
								&& deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems() != null &&
								deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size() > 0) {
					isDRSPresent = true;

					for (PayloadDrsItems item : deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {

						if (item.getPayloadItemsScanStatus().equalsIgnoreCase("SCN")) {
							isDRSValidationInProgress = true;

						} else if ((item.getPayloadItemsScanStatus().contains("DA") || item.getPayloadItemsScanStatus().equalsIgnoreCase("DBC")) ||
										(item.getPayloadItemsScanStatusCode() != null && item.getPayloadItemsScanStatusCode().equalsIgnoreCase("unsuccessful")) ||
										item.getPayloadItemsScanStatus().equalsIgnoreCase("otherdestination") ||
										(item.getPayloadItemsScanStatus().contains("RRO") || item.getPayloadItemsScanStatus().contains("RRH")) ||
										(item.getPayloadItemsScanStatus().contains("RRR") || item.getPayloadItemsScanStatus().contains("RRC"))) {
							isDRSConfirmed = true;
						}
					}

				} else {
					isDRSValidationInProgress = false;
				}

				// Pickup items are requested only after the delivery flags are set, so
				// handleLogOut sees both results.
				LogOutTaskHelper taskHelper = new LogOutTaskHelper(this);
				taskHelper.retrievePickUpItems();
				break;

			// Second step of the logout check. A non-empty pickup list marks pickups as pending,
			// then the collected flags are evaluated.
			case DBConstants.DB_RETRIEVE_PICKUP:
				bundle = dto.getBundle();
				ArrayList<PickupModel> pickUpModels = (ArrayList<PickupModel>) bundle.getSerializable("result_data");

				if (pickUpModels != null && pickUpModels.size() > 0) {
					isPickUpPresent = true;
				}

				handleLogOut();

				break;

				// Reply to the end-trip pickup lookup. A list, even an empty one, goes on to the
				// self-DEB request. A missing bundle or list shows the failed-to-fetch alert
				// instead.
				case DBConstants.DB_RETRIEVE_PICKUP_END_TRIP:
					bundle = dto.getBundle();
					if(bundle != null){
						ArrayList<PickupModel> pickupModelsList = (ArrayList<PickupModel>) bundle.getSerializable("result_data");
						if(pickupModelsList!= null){
							EzyTrakLogger.debug(TAG, "Present Pickup Jobs" +pickupModelsList.size());
							setDataForSelfDEB(pickupModelsList);
						}else{
							showAlertMessage(getResources().getString(R.string.empty),
											getResources().getString(R.string.failed_to_fetch_pickup_jobs),
											getResources().getString(R.string.ok_btn_txt));
						}
					}else{
						showAlertMessage(getResources().getString(R.string.empty),
										getResources().getString(R.string.failed_to_fetch_pickup_jobs),
										getResources().getString(R.string.ok_btn_txt));
					}
					break;

				// Reply to the self-DEB request. The progress indicator is stopped, and the model,
				// when present, is passed to getDEBErrorMessage to show the outcome.
				case 10010:
					stopOnGoingProgressBar();
					bundle = dto.getBundle();
					CourierSelfDEBModel courierSelfDEBModel = (CourierSelfDEBModel) bundle.getSerializable("result_data");
					if(courierSelfDEBModel != null ){
						EzyTrakUtils.getDEBErrorMessage(this,courierSelfDEBModel,getResources().getString(R.string.courier_self_deb_issue));
					}
			break;
		}
	}

	/**
	 * Copies the role and the current country code from the stored login model into the
	 * "user_role" and "CountryCode" preferences. It only logs when any part of the chain down to
	 * the role is missing.
	 */
	private void fetchPreviousDataForMasterData() {

		LoginModel mNewLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
						.getValue("Login_Model_Prefs");

		if(mNewLoginModel != null && mNewLoginModel.getLoginPaylod() != null &&
						mNewLoginModel.getLoginPaylod().getLoginPayloadUser() != null &&
						mNewLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserRole() !=null) {

			String previousUserRole = mNewLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserRole();
			EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).putToSharedPreferences("user_role",previousUserRole);
			String previousCountaryCode = EzyTrakUtils.getCountryCode();
			EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).putToSharedPreferences("CountryCode", previousCountaryCode);

		} else {
			EzyTrakLogger.debug(TAG, "Previous user role not present");
		}
	}

	/**
	 * Checks run in order and the first match wins. A confirmed DRS always blocks logout. Logout
	 * goes ahead only when nothing is pending, or when a DRS is present with no pickups, no
	 * validation and no confirmation. Example: all items "SCN" and no pickups gives present and
	 * validating, so the progress is stopped and the validation message is shown.
	 */
	private void handleLogOut() {

		if (isDRSConfirmed) {

			showAlertMessage(getResources().getString(R.string.empty),
							getResources().getString(R.string.drs_confirmed_no_logout),
							getResources().getString(R.string.ok));

		} else if (isDRSPresent && !isPickUpPresent && !isDRSValidationInProgress && !isDRSConfirmed) {

			doCleanDBPrefLogout();

		} else if (!isDRSPresent && isPickUpPresent) {

			showAlertMessage(getResources().getString(R.string.empty),
							getResources().getString(R.string.pickup_pending_no_logout),
							getResources().getString(R.string.ok));

		} else if (isDRSPresent && isDRSValidationInProgress) {

			LogOutTaskHelper taskHelper = new LogOutTaskHelper(this);
			taskHelper.stopRunningProgress();
			showAlertMessage(getResources().getString(R.string.empty),
							getResources().getString(R.string.drs_validation_in_progress),
							getResources().getString(R.string.ok));

		} else if (!isDRSPresent && !isPickUpPresent) {

			doCleanDBPrefLogout();
		} else if (isDRSPresent && !isDRSValidationInProgress && !isDRSConfirmed && isPickUpPresent) {

			showAlertMessage(getResources().getString(R.string.empty),
							getResources().getString(R.string.pickup_pending_no_logout),
							getResources().getString(R.string.ok));
		}

	}

	/**
	 * Deletes the local delivery, pickup item, pickup and message records, then sends the server
	 * log-off. Its reply comes back as the log-off case in dataReceived.
	 */
	private void doCleanDBPrefLogout() {

		LogOutTaskHelper taskHelper = new LogOutTaskHelper(this);
		taskHelper.deleteDeliveryRecords(false);

		LogOutTaskHelper pickupLogOutTaskHelper = new LogOutTaskHelper(this);
		pickupLogOutTaskHelper.deletePickUpItemRecords(false);
		pickupLogOutTaskHelper.deletePickUpRecords(false);

		LogOutTaskHelper messageLogOutTaskHelper = new LogOutTaskHelper(this);
		messageLogOutTaskHelper.deleteMessageRecords(false);

		logOffUser();

	}

	/**
	 * Builds the log-off request from the login payload's courier id and token, the current
	 * country code, a UTC timestamp, and the last stored location, which defaults to "0" for each
	 * coordinate. Only fields marked with Gson's Expose annotation are serialized, and nulls are
	 * written out. The JSON goes as a single "post" form parameter. Nothing is sent without a
	 * login model, and a failure while building is only logged.
	 */
	private void logOffUser() {

		if (mLoginModel != null) {
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			LogOffRequestModel requestModel = new LogOffRequestModel();
			requestModel.setCountryCode(EzyTrakUtils.getCountryCode());
			requestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
			requestModel.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			requestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
			String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
							.getValue("Location_Latitude", "0");
			String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
							.getValue("Location_Longitude", "0");

			LoginLocationRequestModel locationModel = new LoginLocationRequestModel();
			locationModel.setLocationLatitude(latitude);
			locationModel.setLocationLongitude(longitude);
			requestModel.setLocation(locationModel);

			try {
				Gson gson = new GsonBuilder()
								.excludeFieldsWithoutExposeAnnotation()
								.serializeNulls()
								.create();
				String requestString = gson.toJson(requestModel);
				params.add(new BasicNameValuePair("post", requestString));
				LogOutTaskHelper taskHelper = new LogOutTaskHelper(this);
				taskHelper.logOffUser(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.LOG_OFF), params, true);
			} catch (Exception e) {
				EzyTrakLogger.error(TAG, e.toString());
			}
		}
	}
	/**
	 * Its positive button sends the server log-off directly, skipping the local record checks and
	 * deletions that the logout menu item goes through.
	 */
	public void showHomeAlertMessage(String title, String message, String yesButtonText, String noButtonText) {

		if (!isFinishing()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
				.setPositiveButton(yesButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						logOffUser();
					}
				})
				.setNegativeButton(noButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setMessage(message).setTitle(title);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

	/**
	 * Both buttons dismiss the dialog, and back cannot cancel it. On yes, a stored role other than
	 * "COU" or "COU_BULK" logs off at once after deleting local records. A courier, or a missing
	 * user in the login payload, goes through the DRS and pickup checks first.
	 */
	public void showLogOffAlertMessage(String title, String message, String yesButtonText, String noButtonText) {

		if (!isFinishing()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
							.setPositiveButton(yesButtonText, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

									boolean isCourier = false;
									if (mLoginModel != null &&
													mLoginModel.getLoginPaylod() != null &&
													mLoginModel.getLoginPaylod().getLoginPayloadUser() != null) {

										String userRole = mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserRole();
										isCourier =
														"COU".equalsIgnoreCase(userRole) |
																		"COU_BULK".equalsIgnoreCase(userRole);

										if (!isCourier) {

											doCleanDBPrefLogout();
										} else {

											checkDRSValidationInProgress();
										}

									} else {

										checkDRSValidationInProgress();
									}

								}
							})
							.setNegativeButton(noButtonText, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setMessage(message).setTitle(title);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

	/**
	 * Fetches the manage jobs pickup count from the DB.
	 */
	public void getManageJobsPickupCount() {
		NotificationPickupTaskHelper notificationPickupTaskHelper = new NotificationPickupTaskHelper(this);
		notificationPickupTaskHelper.getManageJobsPickupCountFromDB();
	}

	/**
	 * Fetches the notification pending count from the DB.
	 */
	public void getNotificationsPickupCount() {
		NotificationPickupTaskHelper notificationPickupTaskHelper = new NotificationPickupTaskHelper(this);
		notificationPickupTaskHelper.getNotificationPendingCountFromDB();
	}

	private void showToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Registers this instance in the shared context map under TAG, which onDestroy removes. It
	 * consumes the notification flag, restyles for the current network state (which also
	 * invalidates the menu), and applies the saved locale.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		getmContextRef().put(TAG, this);

		if (isNotificationUpdated) {
			isNotificationUpdated = false;
			if(mMenu != null) {
				onPrepareOptionsMenu(mMenu);
			}
		}

		EzyTrakLogger.debug(TAG, "Inside on resume.");
		updateNavBar(isDeviceOnline(this));

		EzyTrakUtils.changeLang(EzyTrakUtils.loadLocale("Locale"));


	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getmContextRef().remove(TAG);
	}

	/**
	 * Only request ids 130, 150 and 170 cause a badge refresh, and only once the menu exists.
	 */
	@Override
	public void processNotification(int requestId, NotificationPayloadRequestModel notificationPayloadRequestModel) {
		EzyTrakLogger.debug(TAG, "processNotification");

			if (requestId == 130 || requestId == 150 || requestId == 170) {
				if (mMenu != null) {
					onPrepareOptionsMenu(mMenu);
				}
			}

	}
	/**
	 * The base class handles the change first; then the bar and header colours follow the new
	 * state.
	 */
	@Override
	public void onNetworkChange(boolean status) {
		super.onNetworkChange(status);
		updateNavBar(status);
	}
	/**
	 * With request code 1400, OK runs the same local cleanup as a successful log-off, then
	 * relaunches HomeActivity with relaunch_app and CLEAR_TOP. Whether onCreate or onNewIntent
	 * receives that intent, it routes to launchLogin. isFinishRequired closes this screen after
	 * any code.
	 */
	public void showRequestAlertMessage(String message, String buttonText, boolean isFinishRequired, final int requestCode) {

		if (!isFinishing()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
							.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									if (requestCode == 1400) {

										fetchPreviousDataForMasterData();
										EzyTrakUtils.createZipFolder();
										EzyTrakUtils.createLogZipFile();
										Intent uploadFileService = new Intent(EzyTrakApplication.getContext(), UploadLogFileService.class);
										EzyTrakApplication.getContext().startService(uploadFileService);
										EzyTrakSharedPreferences.getSharedPreferencesWrapper(HomeActivity.this).clearSharedPref();

										stopActiveServices();

										Intent loginIntent = new Intent(HomeActivity.this, HomeActivity.class);
										loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										loginIntent.putExtra("relaunch_app", true);
										startActivity(loginIntent);
										finish();
									}
									dialog.dismiss();
									if (isFinishRequired) {
										finish();
									}
								}
							}).setMessage(message);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

	/**
	 * A new helper is created just to stop the running progress indicator, so this relies on the
	 * indicator not being tied to one helper instance.
	 */
	private void stopOnGoingProgressBar() {

		LogOutTaskHelper taskHelper = new LogOutTaskHelper(this);
		taskHelper.stopRunningProgress();
	}

	private void getInboxUnreadMsgCount() {

		MessagesTaskHelper helper = new MessagesTaskHelper(this);
		helper.getInboxUnreadMsgCount();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		EzyTrakLogger.debug(TAG, "onConfigurationChanged");
	}

	/**
	 * First step of ending a trip. The helper replies with DB_RETRIEVE_PICKUP_END_TRIP, which
	 * leads to setDataForSelfDEB.
	 */
	private void retrivePickupJobs() {


		CourierEndTripTaskHelper courierEndTripTaskHelper = new CourierEndTripTaskHelper(this);
		courierEndTripTaskHelper.retrievePickUpItems();

	}
	/**
	 * Builds the self-DEB request from the login payload, last stored location, stored "drs_id",
	 * trip reference id, the pickup job ids and mCourierEmailId. An empty or null list sends a
	 * null job list rather than an empty one. Serialization follows the same Gson rules as the
	 * log-off request.
	 */
	private void setDataForSelfDEB(ArrayList<PickupModel> pickupModelList) {
		if (mLoginModel != null) {
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			CourierSelfDEBRequestModel courierSelfDEBRequestModel = new CourierSelfDEBRequestModel();
			courierSelfDEBRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
			courierSelfDEBRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
			courierSelfDEBRequestModel.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			courierSelfDEBRequestModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
			String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
							.getValue("Location_Latitude", "0");
			String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
							.getValue("Location_Longitude", "0");

			LocationModel locationModel = new LocationModel();
			locationModel.setLocationLatitude(latitude);
			locationModel.setLocationLongitude(longitude);

			courierSelfDEBRequestModel.setLocationModel(locationModel);


			String drsID = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("drs_id", null);
			EzyTrakLogger.debug(TAG, "DRS ID :" + drsID);
			courierSelfDEBRequestModel.setCourierDRSId(drsID);

			courierSelfDEBRequestModel.setTripReferenceId(EzyTrakUtils.getTripReferenceId());

			ArrayList<String> courierDEBPickupJobs = new ArrayList<String>();

			if(pickupModelList != null && pickupModelList.size() > 0){

				for(PickupModel pickupModel : pickupModelList){
					EzyTrakLogger.debug(TAG, "Pickup Job ID :" + pickupModel.getPickupJobId());

					courierDEBPickupJobs.add(pickupModel.getPickupJobId());
				}
				courierSelfDEBRequestModel.setCourierDEBPickupJobsList(courierDEBPickupJobs);

			}else{
				EzyTrakLogger.debug(TAG, "No Pickup Jobs Present" );

				courierSelfDEBRequestModel.setCourierDEBPickupJobsList(null);
			}

			courierSelfDEBRequestModel.setEmailId(mCourierEmailId);

			try {
				Gson gson = new GsonBuilder()
								.excludeFieldsWithoutExposeAnnotation()
								.serializeNulls()
								.create();
				String requestString = gson.toJson(courierSelfDEBRequestModel);
				params.add(new BasicNameValuePair("post", requestString));
				CourierEndTripTaskHelper courierEndTripTaskHelper = new CourierEndTripTaskHelper(this);
				// The ETA endpoint is used only when the ETA module is available and the stored
				// country code is "SG" in any case. Every other combination uses the standard
				// self-DEB endpoint.
				if(EzyTrakUtils.isETAModuleAvailable() && EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
								.getValue("CountryCode", "SG").equalsIgnoreCase("SG")){

					courierEndTripTaskHelper.initiateCourierSelfDEB(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.ETA_CONFIRM_COURIER_SELF_DEB), params, false);
				}else{

					courierEndTripTaskHelper.initiateCourierSelfDEB(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.CONFIRM_COURIER_SELF_DEB), params, false);
				}
			} catch (Exception e) {
				EzyTrakLogger.error(TAG, e.toString());
			}
		} else {
			EzyTrakLogger.debug(TAG, "setDataForSelfDEB : LoginModel Null");
		}
	}

	/**
	 * Prompts for the courier email before ending a trip. Cancel hides the keyboard and closes the
	 * prompt without going on.
	 */
	private void showAlertForEmailId() {

		EzyTrakLogger.debug(TAG, "showAlertForEmailId()");
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.courier_email_id_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		// The positive button gets no listener here so that it can be replaced in onShow. A
		// listener set on the shown button does not dismiss the dialog automatically, which lets
		// invalid input keep the prompt open.
		alertDialogBuilder.setCancelable(false)
						.setPositiveButton(getResources().getString(R.string.ok_btn_txt), null)
						.setNegativeButton(getResources().getString(R.string.cancel),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int id) {
												EzyTrakUtils.hideKeyborad(userInput);
												dialog.cancel();
											}
										});

		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {

				Button b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						EzyTrakUtils.hideKeyborad(userInput);
						mCourierEmailId = userInput.getText().toString().trim();

						EzyTrakLogger.debug(TAG, "Courier Email ID :"+mCourierEmailId);

						// "&&" binds tighter than "||", so an empty entry or a valid address both
						// dismiss the dialog and go on. Anything else clears the field and shows
						// the invalid-email toast.
						if (mCourierEmailId!=null && mCourierEmailId.toString().trim().length() == 0 ||
										EzyTrakUtils.isValidEmail(mCourierEmailId)) {

							dialog.dismiss();
							retrivePickupJobs();
						} else {
							userInput.setText(getResources().getString(R.string.empty));
							showToastMessage(getResources().getString(R.string.invalid_email_id));
						}
					}
				});
			}
		});
		alertDialog.show();
	}

}
