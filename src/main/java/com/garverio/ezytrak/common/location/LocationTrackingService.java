/*
 * Runs in the background and feeds device position fixes to a server. onCreate sets up a
 * fused-location request for high-accuracy fixes every 60 seconds and builds the GoogleApiClient.
 * onStartCommand connects that client, and onConnected then registers this service for updates.
 * Each fix reaches onLocationChanged, which shifts current coordinates and timestamps into
 * "Previous_*" preference keys, stores the new ones, and calls sendGPSDataToServer when the
 * position differs from the last one sent. The request builders read coordinates back from those
 * preference keys rather than from the Location object, so onLocationChanged must have stored a
 * fix before they run; server results return through dataReceived.
 */
package com.garverio.ezytrak.common.location;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.eta.requestmodels.ETALocationModel;
import com.garverio.ezytrak.eta.requestmodels.ETASendGPSRequestModel;
import com.garverio.ezytrak.eta.responsemodels.GeneralResponseModel;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.home.taskhelper.SendGPSDataTaskHelper;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.SendGPSDataModel;
import com.garverio.ezytrak.requestmodels.SendGPSDataRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The service itself is the callback target for client connection events, connection failures,
 * location fixes and the network helper's results, so every SendGPSDataTaskHelper created here
 * reports back to dataReceived.
 */
public class LocationTrackingService extends Service implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
		DataReceivedListener {

	private final String TAG = LocationTrackingService.class.getSimpleName();
	private GoogleApiClient mGoogleApiClient;

	private LocationRequest mLocationRequest;
	protected LocationManager locationManager;
	/**
	 * Holds the last position that triggered a send, kept as float and starting at 0. For example,
	 * a first fix of 12.5, 77.6 differs from 0, 0, so it is sent and these fields become 12.5f and
	 * 77.6f.
	 */
	private float mLatitude = 0;
	private float mLongitude = 0;
	ArrayList<ETALocationModel> mEtaLocationModels = new ArrayList<ETALocationModel>();

	@Override
	public void onCreate() {
		super.onCreate();
		EzyTrakLogger.debug(TAG, "Oncreate Start");

		// Create the LocationRequest object
		mLocationRequest = LocationRequest.create();
		// The interval is in milliseconds, so 60000 is one minute.
		mLocationRequest.setInterval(60000L); // 1
																	// Minute
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		// The fastest interval equals the normal interval, so this listener is not handed fixes
		// more often than once a minute, even when other apps request faster updates.
		mLocationRequest.setFastestInterval(60000L);
		// Only startUpdates and stopUpdates change this flag after creation.
		mUpdatesRequested = false;

		EzyTrakSharedPreferences.getSharedPreferencesWrapper(this);

		// Create a new location client, using the enclosing class to handle
		// callbacks.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();

		EzyTrakLogger.debug(TAG, "Oncreate End");

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		EzyTrakLogger.debug(TAG, "onStartCommand Start");
		super.onStartCommand(intent, flags, startId);
		// A sticky service can be recreated and restarted by the system, so the client is rebuilt
		// here if it is null before any connection attempt.
		setUpLocationClientIfNeeded();
		// The client connects only when it is neither connected nor connecting, so repeated start
		// commands do not stack connection attempts; onConnected then starts the periodic updates.
		if (!mGoogleApiClient.isConnected()
				&& !mGoogleApiClient.isConnecting()) {
			EzyTrakLogger.debug(TAG, "mGoogleApiClient.connect() called");
			mGoogleApiClient.connect();
		} else {
			EzyTrakLogger.debug(TAG, "GoogleAPIClient isConnected()="
					+ mGoogleApiClient.isConnected()
					+ ", GoogleAPIClient isConnecting()="
					+ mGoogleApiClient.isConnecting());
		}

		EzyTrakLogger.debug(TAG, "onStartCommand End");
		// START_STICKY asks the system to recreate the service after it is killed. The intent may
		// then be null, and this method never reads it.
		return START_STICKY;
	}

	/*
	 * Called from onStartCommand() in case the connected client isn't available
	 */
	private void setUpLocationClientIfNeeded() {
		EzyTrakLogger.debug(TAG, "setUpLocationClientIfNeeded Start");
		if (mGoogleApiClient == null) {
			// Create a new location client, using the enclosing class to handle
			// callbacks.
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addApi(LocationServices.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
		}
		EzyTrakLogger.debug(TAG, "setUpLocationClientIfNeeded End");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EzyTrakLogger.debug(TAG, "onDestroy Start");
		// Updates are registered only on a connected client, so they are removed only in that
		// case; a client that is still connecting is just disconnected.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(
					mGoogleApiClient, this);
			mGoogleApiClient.disconnect();
		} else if (mGoogleApiClient != null && mGoogleApiClient.isConnecting()) {
			mGoogleApiClient.disconnect();
		}
		EzyTrakLogger.debug(TAG, "onDestroy End");

	}

	/**
	 * Checks only that Google Play services is installed and usable on the device, not whether
	 * mGoogleApiClient is connected. It returns false and logs the error string for any other
	 * result code.
	 */
	private boolean servicesConnected() {
		EzyTrakLogger.debug(TAG, "servicesConnected Start");
		boolean result = false;
		// Check the device to make sure it has the Google Play Services APK. If
		// it does, continue
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);

		if (resultCode == ConnectionResult.SUCCESS) {
			EzyTrakLogger.debug(TAG, "Google Play service is available.");
			result = true;
		} else {
			EzyTrakLogger.error(TAG,
					GooglePlayServicesUtil.getErrorString(resultCode));
		}
		EzyTrakLogger.debug(TAG, "servicesConnected End");
		return result;
	}

	public boolean mUpdatesRequested = false;

	/**
	 * Takes a View so it can serve as a click handler; it records the request and registers for
	 * fixes when Play services is available.
	 */
	public void startUpdates(View v) {
		mUpdatesRequested = true;
		if (servicesConnected()) {
			startPeriodicUpdates();
		}
	}

	public void stopUpdates(View v) {
		mUpdatesRequested = false;
		if (servicesConnected()) {
			stopPeriodicUpdates();
		}
	}

	/**
	 * Delivers one fix on demand through the same onLocationChanged path. With Play services it
	 * uses the fused provider's last location; otherwise it tries the GPS provider's last known
	 * fix and then the network provider's.
	 */
	public void getLocation(View v) {

		if (servicesConnected()) {
			EzyTrakLogger.debug(TAG, "Google Play Service Connected");
			Location currentLocation = LocationServices.FusedLocationApi
					.getLastLocation(mGoogleApiClient);
			onLocationChanged(currentLocation);
		} else {
			EzyTrakLogger.debug(TAG, "Google Play Service not Connected");
			LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			if (locationManager != null) {
				Location currentLocation = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (currentLocation != null) {
					onLocationChanged(currentLocation);
				} else {
					currentLocation = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					// The network fix can also be null, in which case onLocationChanged logs and
					// does nothing.
					onLocationChanged(currentLocation);
				}
			}

		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		EzyTrakLogger.debug(TAG, "onConnected Start");

		if (servicesConnected()) {

			EzyTrakLogger.debug(TAG, "onConnected");

			startPeriodicUpdates();

		} else {
			EzyTrakLogger.debug(TAG, "Not Connected");
		}
		EzyTrakLogger.debug(TAG, "onConnected End");

	}

	@Override
	public void onConnectionSuspended(int i) {
		EzyTrakLogger.debug(TAG, "onConnectionSuspended Start");
		// Updates are stopped on suspension if the client is still connected; onConnected starts
		// them again after reconnecting.
		if (servicesConnected() && mGoogleApiClient.isConnected()) {
			stopPeriodicUpdates();
		}
		EzyTrakLogger.debug(TAG, "onConnectionSuspended End");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		EzyTrakLogger.debug(TAG, "onConnectionFailed Start");
		EzyTrakLogger.debug(TAG, "ErrorCode:" + connectionResult.getErrorCode());
		if (connectionResult.hasResolution()) {
			try {

				// Showing the resolution UI needs an Activity, so it is started only when the
				// application context is one; otherwise the failure is only logged.
				if (getApplicationContext() instanceof Activity) {
					connectionResult.startResolutionForResult(
							(Activity) getApplicationContext(), 9000);
				}
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
				EzyTrakLogger.error(TAG, e.toString());
			}
		}
		EzyTrakLogger.debug(TAG, "onConnectionFailed End");
	}

	@Override
	public void onLocationChanged(Location location) {
		EzyTrakLogger.debug(TAG, "onLocationChanged Start");
		if (location != null) {

			location.set(location);

			EzyTrakLogger.debug(TAG, "Location Changed :" + location.getLatitude()
					+ " : " + location.getLongitude());

			EzyTrakLogger.debug(TAG, "Location details=" + location.toString());

			EzyTrakSharedPreferences mPref = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(getApplicationContext());
			// The stored coordinates are read before they are overwritten, so the "Previous_" keys
			// end up holding the last fix. For example, with 12.90, 77.60 stored and a new fix at
			// 12.91, 77.61, Previous_* becomes 12.90, 77.60 and Location_* becomes 12.91, 77.61.
			// Before any fix, the defaults are "0".
			String previousLatitude = mPref.getValue("Location_Latitude",
					"0");
			String previousLongitude = mPref.getValue(
					"Location_Longitude", "0");

			mPref.putToSharedPreferences("Previous_Location_Latitude",
					previousLatitude);
			mPref.putToSharedPreferences("Previous_Location_Longitude",
					previousLongitude);

			mPref.putToSharedPreferences("Location_Latitude",
					String.valueOf(location.getLatitude()));
			mPref.putToSharedPreferences("Location_Longitude",
					String.valueOf(location.getLongitude()));

			// Timestamps rotate in the same way, so Previous_Time is 0 at the first fix after the
			// preferences are empty.
			long previousTime = mPref.getValue("Current_Time", 0L);
			mPref.putToSharedPreferences("Previous_Time",
					previousTime);

			mPref.putToSharedPreferences("Current_Time",
					EzyTrakUtils.getETATime());

			float lattitude = (float) location.getLatitude();
			float longitude = (float) location.getLongitude();

			// The comparison uses the float-rounded values, so a change smaller than float
			// precision does not trigger a send. sendGPSDataToServer reads the coordinates from
			// preferences, not from these fields, so updating the fields after the call does not
			// change what is sent.
			if (Math.abs(mLatitude - lattitude) > 0
					|| Math.abs(mLongitude - longitude) > 0) {
				sendGPSDataToServer();
				mLatitude = (float) location.getLatitude();
				mLongitude = (float) location.getLongitude();
			}

		}
		EzyTrakLogger.debug(TAG, "onLocationChanged End");
	}

	/**
	 * Registers this service as the listener for mLocationRequest; onConnected calls it once the
	 * client has connected.
	 */
	private void startPeriodicUpdates() {
		EzyTrakLogger.debug(TAG, "startPeriodicUpdates Start");
		LocationServices.FusedLocationApi.requestLocationUpdates(
				mGoogleApiClient, mLocationRequest, this);
		EzyTrakLogger.debug(TAG, "startPeriodicUpdates End");
	}

	/**
	 * Unregisters this service as the location listener on mGoogleApiClient; stopUpdates and
	 * onConnectionSuspended call it, and onConnected registers it again after a reconnect.
	 */
	private void stopPeriodicUpdates() {
		EzyTrakLogger.debug(TAG, "stopPeriodicUpdates Start");
		LocationServices.FusedLocationApi.removeLocationUpdates(
				mGoogleApiClient, this);
		EzyTrakLogger.debug(TAG, "stopPeriodicUpdates End");
	}

	@Override
	public void dataReceived(ResultDTO finalResponse) {
		EzyTrakLogger.debug(TAG, "dataReceived called Location API");
		if (finalResponse != null) {
			int operationCode = finalResponse.getRequestOperationCode();

			switch (operationCode) {
			case 9000:
				EzyTrakLogger.debug(TAG, "Old Send GPS API completed");
				// Reads the result under "result_data"; a null model or null message is skipped
				// rather than logged.
				Bundle bundle = finalResponse.getBundle();
				SendGPSDataModel sendGPSDataModel = (SendGPSDataModel) bundle
						.getSerializable("result_data");

				if ((sendGPSDataModel != null)
						&& (sendGPSDataModel.getSendGpsMessage() != null)) {
					EzyTrakLogger.debug(TAG, sendGPSDataModel.getSendGpsMessage());
				}
				break;
			case 13006:

				EzyTrakLogger.debug(TAG, "ETA Send GPS API completed");
				Bundle bundle1 = finalResponse.getBundle();
				GeneralResponseModel response = (GeneralResponseModel) bundle1
						.getSerializable("result_data");

				if (response != null) {
					switch (response.getStatus()) {
					// Status 0 clears is_first_point_after_login, so getETALocationObject measures
					// later points from the previous stored location instead of reporting a
					// distance of 0.
					case 0: {
						EzyTrakSharedPreferences.getSharedPreferencesWrapper(
								EzyTrakApplication.getContext())
								.putToSharedPreferences(
										"is_first_point_after_login",
										false);
						EzyTrakLogger.debug(TAG, "ETA Send GPS Success");
						break;
					}
					case ServerResponseCodes.SEND_GPS_FAILURE:

						EzyTrakLogger.debug(TAG,
								"GPS notification failed,Contact ezyTrak support team");
						break;
					case ServerResponseCodes.SEND_GPS_AUTH_FAILED:
						EzyTrakLogger.debug(TAG, "Authentication failed");
						break;
					case ServerResponseCodes.SEND_GPS_COURIER_ID_MANDATORY:
						EzyTrakLogger.debug(TAG, "CourierID is mandatory");
						break;
					case ServerResponseCodes.SEND_GPS_SOME_ISSUE_ON_SERVER:
						EzyTrakLogger.debug(TAG, "Some issue encountered in server");
						break;
					case ServerResponseCodes.SEND_GPS_AUTH_AND_SECRET_KEY_NOT_RECEIVED:
						EzyTrakLogger.debug(TAG,
								"WwwAuthenticate and clientSecretKey not received");
						break;

					// Any other status code logs the server's own message.
					default:
						EzyTrakLogger.debug(TAG, response.getMessage());
						break;
					}

				} else {
					EzyTrakLogger.debug(TAG, "ETA Send GPS API , response is null");
				}

				break;
			default:
				break;
			}
		}

	}

	/**
	 * Builds the request from the values onLocationChanged has just stored. The stored strings
	 * come from String.valueOf(double), so Double.valueOf parses them; the default "0" gives 0.0.
	 * Without a login payload, the courier, token and route fields are sent as empty strings.
	 */
	private void sendGPSDataToServer() {
		EzyTrakLogger.debug(TAG, "Old Send GPS API started");
		List<NameValuePair> queryParams = new LinkedList<NameValuePair>();
		String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				this).getValue("Location_Latitude", "0");

		String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				this).getValue("Location_Longitude", "0");

		LoginModel loginModel = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue(
						"Login_Model_Prefs");

		SendGPSDataRequestModel model = new SendGPSDataRequestModel();

		model.setLocationLongitude(Double.valueOf(longitude));
		model.setLocationLatitude(Double.valueOf(latitude));
		model.setDeviceId(EzyTrakUtils.getDeviceID());

		model.setCountryCode(EzyTrakUtils.getCountryCode());
		model.setDateTimeStamp(EzyTrakUtils.getDateTime());

		if (loginModel != null && loginModel.getLoginPaylod() != null) {
			model.setCourierCode(loginModel.getLoginPaylod()
					.getLoginPayloadUser().getLoginPayloadUserCourierId());
			model.setTokenId(loginModel.getLoginPaylod().getLoginpayloadTokenId());
			model.setRouteId(loginModel.getLoginPaylod().getLoginPayloadRouteId());
		} else {
			model.setCourierCode("");
			model.setTokenId("");
			model.setRouteId("");
		}

		Gson gsonBuilder = new Gson();
		String jsonFromPojo = gsonBuilder.toJson(model);

		// The same JSON is added under both the "post" and "print" keys.
		queryParams.add(new BasicNameValuePair("post", jsonFromPojo));
		queryParams.add(new BasicNameValuePair("print", jsonFromPojo));
		SendGPSDataTaskHelper mSendGPSDataTaskHelper = new SendGPSDataTaskHelper(
				this);
		mSendGPSDataTaskHelper.sendGPSData(EzyTrakUtils.getEzyDispatchUrl(),
				queryParams);
	}

	/**
	 * Sends a one-element list of points. The Location argument supplies only the accuracy; the
	 * coordinates come from preferences.
	 */
	private void callETASendGPSAPI(Location location) {
		EzyTrakLogger.debug(TAG, "ETA Send GPS API started");
		List<NameValuePair> queryParams = new LinkedList<NameValuePair>();
		ArrayList<ETALocationModel> list = new ArrayList<ETALocationModel>();
		list.add(getETALocationObject(location));
		queryParams.add(getETARequestBody(list));
		SendGPSDataTaskHelper mSendGPSDataTaskHelper = new SendGPSDataTaskHelper(
				this);
		mSendGPSDataTaskHelper.sendETAGPSData(
				EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.ETA_SEND_GPS),
				queryParams);
	}

	/**
	 * Serializes the courier ID, the given point list and the unattempted orders with Gson into a
	 * single "post" parameter. The courier ID is an empty string when there is no login payload.
	 */
	private BasicNameValuePair getETARequestBody(
			ArrayList<ETALocationModel> location) {
		ETASendGPSRequestModel model = new ETASendGPSRequestModel();
		LoginModel loginModel = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue(
						"Login_Model_Prefs");

		if (loginModel != null && loginModel.getLoginPaylod() != null) {
			model.setCourierID(loginModel.getLoginPaylod().getLoginPayloadUser()
					.getLoginPayloadUserCourierId());
		} else {
			model.setCourierID("");

		}
		model.setLocation(location);
		model.setUnAttemptedOrders(EzyTrakUtils.getUnAttemptedOrdersList());
		Gson mGson = new Gson();
		String result = mGson.toJson(model);
		return (new BasicNameValuePair("post", result));
	}

	/**
	 * Combines stored current and previous coordinates and times with device data into one point;
	 * it relies on the preference keys written in onLocationChanged.
	 */
	private ETALocationModel getETALocationObject(Location location) {
		EzyTrakLogger.debug(TAG, "inside getETARequestBody");

		EzyTrakSharedPreferences mPref = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(getApplicationContext());

		String currentLatitude = mPref.getValue("Location_Latitude",
				"0");
		String currentLongitude = mPref.getValue("Location_Longitude",
				"0");

		String previousLatitude = mPref.getValue(
				"Previous_Location_Latitude", "0");
		String previousLongitude = mPref.getValue(
				"Previous_Location_Longitude", "0");

		ETALocationModel etaLocationModel = new ETALocationModel();
		etaLocationModel.setLatitude(Double.valueOf(currentLatitude));
		etaLocationModel.setLongitude(Double.valueOf(currentLongitude));
		etaLocationModel.setType("MOBREG");

		etaLocationModel.setCurrentTime(mPref.getValue(
				"Current_Time", 0L));
		etaLocationModel.setTrackingDt(EzyTrakUtils.getETATrackingDateTime());
		etaLocationModel.setBattery(EzyTrakUtils.getBatteryLevel());
		etaLocationModel.setIsFirstPointFl(EzyTrakUtils.isFirstPointAfterLogin());
		etaLocationModel.setImei(EzyTrakUtils
				.getDeviceIMEI(EzyTrakApplication.getContext()));
		etaLocationModel.setLastLatitude(Double.valueOf(previousLatitude));
		etaLocationModel.setLastLongitude(Double.valueOf(previousLongitude));

		Location currentLocation = null;
		Location previousLocation = null;

		double distance = 0;

		// The first point after login reports a distance of 0, so it is not measured against an
		// earlier session's position. Otherwise distanceTo returns metres between the previous and
		// current stored coordinates.
		if (mPref
				.getValue("is_first_point_after_login", false)) {
			etaLocationModel.setDistanceFromLastLocation(0.0);
		} else {
			currentLocation = new Location("Current");
			currentLocation.setLatitude(Double.parseDouble(currentLatitude));
			currentLocation.setLongitude(Double.parseDouble(currentLongitude));

			previousLocation = new Location("Previous");
			previousLocation.setLatitude(Double.parseDouble(previousLatitude));
			previousLocation.setLongitude(Double.parseDouble(previousLongitude));

			distance = previousLocation.distanceTo(currentLocation);
			etaLocationModel.setDistanceFromLastLocation((distance));
		}
		double accuracy = location.getAccuracy();
		/**
		 * The purpose of this condition is to restrict the etaLocationModel
		 * Accuracy value to 99 when accuracy is 100 or more.
		 */
		if (accuracy >= 100) {
			etaLocationModel.setAccuracy(99.0);
		} else {
			etaLocationModel.setAccuracy(accuracy);
		}
		etaLocationModel.setSignalStrength(mPref.getValue(
				"signal_strength", 0));

		// Previous_Time is the timestamp of the fix before the current one, as rotated in
		// onLocationChanged.
		long previousTime = mPref.getValue("Previous_Time",
				0L);
		etaLocationModel.setPreviousTime(previousTime);

		long currentTime = EzyTrakUtils.getETATime();
		// The difference is divided by 1000 using long integer division, so it truncates: 60500
		// becomes 60. Speed is the distance divided by that value, so 300 metres over 60 gives
		// 5.0.
		long timeDiff = (currentTime - previousTime) / 1000;
		double speed = (distance / timeDiff);
		// distance is a double, so dividing by a zero timeDiff yields Infinity rather than an
		// exception; that case is reported as speed 0.0.
		if (Double.isInfinite(speed)) {
			etaLocationModel.setSpeed(0.0);
		} else {
			etaLocationModel.setSpeed(speed);
		}

		etaLocationModel.setPreviousTime(previousTime);

		return etaLocationModel;
	}
}
