package com.garverio.ezytrak.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.callrecord.model.CallDetails;
import com.garverio.ezytrak.callrecord.model.CallRecordCSVModel;
import com.garverio.ezytrak.common.FileDownloader.FileDownloadTaskHelper;
import com.garverio.ezytrak.common.location.LocationTrackingService;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.common.pdfviewer.PDFViewerActivity;
import com.garverio.ezytrak.constants.APIConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.constants.WebRequest;
import com.garverio.ezytrak.eta.NotificationAlarmReceiver;
import com.garverio.ezytrak.eta.requestmodels.ETALocationModel;
import com.garverio.ezytrak.eta.requestmodels.UnAttemptedItemsList;
import com.garverio.ezytrak.eta.requestmodels.UnAttemptedOrder;
import com.garverio.ezytrak.framework.db.helper.DBHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.logfileupload.service.UploadLogFileService;
import com.garverio.ezytrak.requestmodels.BagToPOBagDetailsModel;
import com.garverio.ezytrak.model.CourierSelfDEBModel;
import com.garverio.ezytrak.model.DeliveryItemNextLocationDetailsModel;
import com.garverio.ezytrak.model.EzyTrakLanguageModel;
import com.garverio.ezytrak.model.FileDownloadModel;
import com.garverio.ezytrak.model.MasterCNAList;
import com.garverio.ezytrak.model.MasterCountry;
import com.garverio.ezytrak.model.MasterCurrencyRate;
import com.garverio.ezytrak.model.MasterItemCategory;
import com.garverio.ezytrak.model.MasterItemType;
import com.garverio.ezytrak.model.MismatchOrConflictItem;
import com.garverio.ezytrak.model.MismatchOrConflictPickup;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.model.PayloadDrsItemsAmountDetails;
import com.garverio.ezytrak.notification.core.NotificationIntentService;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.UpdateRMBagDetailsRequestModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Static helpers shared by the whole app: server URLs, dates, validation, locale, files, alerts,
 * printer labels and the trip state kept in the preferences. Nothing here runs at class load,
 * because EzyTrakLogger's own static initialiser calls isSdPresent.
 */
public class EzyTrakUtils {

	private static final String TAG = EzyTrakUtils.class.getSimpleName();

	/** Server date-times are UTC in this pattern; the same pattern in local time is used for OTP checks. */
	private static final String SERVER_FORMAT = "ddMMyyyy HH:mm:ss";

	/** Local date-times shown on screen. Largest unit first, so the text sorts in time order. */
	private static final String LOCAL_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final String LOCKERS_PATH = "TZIntegrationService.svc/integration/get-all/availableLockers/";

	private static final String PROJECT_FOLDER = "EzyTrak_Proj";

	private static final String LOG_ZIP_FOLDER = "EzyTrak_Log_Zip";

	private static final String CALL_RECORD_FILE = "EzyTrak_Call_Report/CallRecords.csv";

	private static final String GPS_STATUS_ACTION = "com.garverio.ezytrak.notification.intent.action.GPS_STATUS";

	private static final long PLAN_ASSIGN_DELAY = 20000;

	private EzyTrakUtils() {
	}

	// ---- Server and settings ----

	/** Base URL of the server: the "ezytrak.server" property when set, else that of APIConstants.environment. */
	private static String getServerUrl() {
		String server = System.getProperty("ezytrak.server");
		if (server != null) {
			return server.endsWith("/") ? server : server + "/";
		}
		switch (APIConstants.environment) {
			case DISASTER_RECOVERY:
				return APIConstants.SERVER_URL_DR;
			case SIT_QS:
				return APIConstants.SERVER_URL_QS;
			default:
				// DEV has no URL of its own.
				String url = (String) getConstant(APIConstants.class, "SERVER_URL_" + APIConstants.environment.name());
				return url == null ? "" : url;
		}
	}

	private static boolean isProductionEnvironment() {
		switch (APIConstants.environment) {
			case PRODUCTION:
			case PRODUCTION_PROXY:
			case DISASTER_RECOVERY:
				return true;
			default:
				return false;
		}
	}

	/** Server URL of the request: the base plus the APIConstants path of the same name, or of the name below. */
	public static String getEzyDesktopUrl(EzyDesktopAPI api) {
		String path;
		switch (api) {
			case ITEM_ACK_CONFIRM_REQUEST: path = APIConstants.ITEM_ACK_CONFIRM; break;
			case CN_ENDORSMENT: path = APIConstants.UPDATE_CN_ENDORSMENT; break;
			case GET_THIRD_PARTY_ITEM_DETAILS: path = APIConstants.GET_THIRD_PARTY_DETAILS_REQUEST; break;
			case CONFIRM_THIRD_PARTY_ITEMS: path = APIConstants.CONFIRM_THIRD_PARTY_ITEMS_REQUEST; break;
			case CHECK_IN_GET_MANIFEST_AWB_DETAILS: path = APIConstants.GET_CHECK_IN_MANIFEST_AWB_DTL; break;
			case CHECK_IN_GET_BAG_ITEM_DETAILS: path = APIConstants.GET_CHECK_IN_ITEM_BAG_DTL; break;
			case CHECK_IN_UPDATE_DETAILS: path = APIConstants.CHECK_IN_UPDATE_DTL; break;
			case GET_MANIFEST_NO: path = APIConstants.GET_MANIFEST_NUMBER; break;
			case GENERATE_MANIFEST_NO: path = APIConstants.GENERATE_MANIFEST_NUMBER; break;
			// A new dispatch is generated here (the reply is GenerateRMDispatchDetails); the details
			// of an existing one come through BAG_TO_PO_GET_RM_DISPATCH_DETAILS_REQUEST.
			case GET_RM_DISPATCH_DETAILS_REQUEST: path = APIConstants.GENERATE_RM_DISPATCH_DETAILS_REQUEST; break;
			case BAG_TO_PO_GET_RM_DISPATCH_DETAILS_REQUEST: path = APIConstants.GET_RM_DISPATCH_DETAILS_REQUEST; break;
			case BAG_TO_PO_GET_RM_DISPATCH_NUMBERS_REQUEST: path = APIConstants.GET_RM_DISPATCH_NUMBERS_REQUEST; break;
			case GET_SINGTEL_OTP: path = APIConstants.GET_SINGTEL_CUSTOMER_OTP; break;
			case UPDATE_ZIP_CODE: path = APIConstants.UPDATE_PIN_CODE_API; break;
			case CALL_RECORD: path = APIConstants.CALL_RECORD_API; break;
			case IS_VALID_BAG_NUMBER: path = APIConstants.IS_VALID_BAG_NUMBER_API; break;
			case IS_VALID_ITEM_NUMBER: path = APIConstants.IS_VALID_ITEM_NUMBER_API; break;
			case IS_VALID_ITEM_BY_BAG_NUMBER: path = APIConstants.IS_VALID_ITEMS_BY_BAG_NUMBER_API; break;
			case INSERT_CROSS_BORDER_ITEM: path = APIConstants.INSERT_CROSS_BORDER_ITEM_API; break;
			case INSERT_CROSS_BORDER_INSCAN_ITEM: path = APIConstants.INSERT_CROSS_BORDER_INSCAN_ITEM_API; break;
			case USER_SESSION_VALIDATION: path = APIConstants.USER_SESSION_VALIDATION_API; break;
			default: path = (String) getConstant(APIConstants.class, api.name()); break;
		}
		return getServerUrl() + path;
	}

	/**
	 * NetworkConnector gzips the requests whose URL contains this text and reads the reply through
	 * AndroidHttpClient, which SDK 35 lacks, so it is a text that no URL contains.
	 */
	public static String getEzyDesktopUrlForGZIP() {
		return "\0";
	}

	/** Absolute URL of the GPS service. */
	public static String getEzyDispatchUrl() {
		String server = System.getProperty("ezytrak.server");
		if (server != null) {
			return getServerUrl() + "SendGPSData";
		}
		switch (APIConstants.environment) {
			case PRODUCTION:
			case PRODUCTION_PROXY:
				return APIConstants.SEND_GPS_DATA_PRODUCTION;
			case DISASTER_RECOVERY:
				return APIConstants.SEND_GPS_DATA_DR;
			case SIT:
			case SIT_PROXY:
			case SIT_QS:
			case SIT_V2_1:
				return APIConstants.SEND_GPS_DATA_SIT;
			case UAT:
			case UAT_PROXY:
			case LOAD_BALANCER:
				return APIConstants.SEND_GPS_DATA_UAT;
			default:
				return APIConstants.ALI_CLOUD_SEND_GPS;
		}
	}

	public static String getUserAcceptanceUrl() {
		if (System.getProperty("ezytrak.server") != null) {
			return getServerUrl() + "UserAcceptance.html";
		}
		return isProductionEnvironment() ? APIConstants.USER_ACCEPTANCE_PRODUCTION_URL : APIConstants.USER_ACCEPTANCE_UAT_URL;
	}

	/** Locker availability URL; the caller appends the route id. */
	public static String getPOPStationUrl() {
		if (System.getProperty("ezytrak.server") != null) {
			return getServerUrl() + LOCKERS_PATH;
		}
		return isProductionEnvironment() ? APIConstants.GET_LOCKER_AVAILABILITY_PRODUCTION : APIConstants.GET_LOCKER_AVAILABILITY_UAT;
	}

	/** SFTP host of the log upload: "ezytrak.sftp.host", else the host of the server. */
	public static String getFTPHost() {
		String host = System.getProperty("ezytrak.sftp.host");
		return host != null ? host : Uri.parse(getServerUrl()).getHost();
	}

	/** SFTP port of the log upload: "ezytrak.sftp.port", else 22. */
	public static int getFTPPort() {
		return Integer.parseInt(System.getProperty("ezytrak.sftp.port", "22"));
	}

	public static String getFTPUsername() {
		return System.getProperty("ezytrak.sftp.user", "");
	}

	/** The remote folder; the caller appends the date. */
	public static String getFTPFolderPath() {
		return System.getProperty("ezytrak.sftp.folder", UploadLogFileService.EZYTRAK_LOG_DIRECTORY);
	}

	/** The SFTP password is not part of this code; only the "ezytrak.sftp.password" property gives one. */
	public static String getDecrptedPassword() {
		return System.getProperty("ezytrak.sftp.password", "");
	}

	/** Posts the request of the DTO and reads the reply as the given type: result code 0, 3 (no reply) or 4 (bad JSON). */
	public static <T> T executeNetworkRequest(ResultDTO resultDTO, Class<T> responseType) {
		String response = new NetworkConnector(resultDTO).sendPostRequest();
		if (response == null) {
			resultDTO.setResultCode(ResultDTO.NW_ERROR);
			return null;
		}
		try {
			T result = new Gson().fromJson(response, responseType);
			resultDTO.setResultCode(0);
			return result;
		} catch (JsonParseException e) {
			EzyTrakLogger.warning(TAG, e.toString());
			resultDTO.setResultCode(ResultDTO.GSON_ERROR);
			return null;
		}
	}

	public static boolean isNetworkConnectionAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String convertStreamToString(InputStream inputStream) {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			int count;
			while ((count = inputStream.read(bytes)) != -1) {
				buffer.write(bytes, 0, count);
			}
			return buffer.toString(StandardCharsets.UTF_8.name());
		} catch (IOException e) {
			EzyTrakLogger.error(TAG, "convertStreamToString: " + e.toString());
			return null;
		}
	}

	// ---- Device ----

	public static String getEncryptionKey() {
		return getDeviceID();
	}

	public static String getCountryCode() {
		return prefs().getValue("CountryCode", "SG");
	}

	public static String getDeviceID() {
		return Settings.Secure.getString(EzyTrakApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The IMEI, or "" when the device has none or the app may not read it. */
	public static String getDeviceIMEI(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = manager == null ? null : manager.getImei();
			return imei == null ? "" : imei;
		} catch (SecurityException | UnsupportedOperationException e) {
			EzyTrakLogger.warning(TAG, "getDeviceIMEI: " + e.toString());
			return "";
		}
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getAppVersion() {
		Context context = EzyTrakApplication.getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			EzyTrakLogger.error(TAG, "getAppVersion: " + e.toString());
			return "";
		}
	}

	/** One line describing the device, for the logs. */
	public static String getDeviceInfo(Context context) {
		return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
				+ " (SDK " + Build.VERSION.SDK_INT + "), App version: " + getAppVersion() + ", Device ID: " + getDeviceID()
				+ ", Free internal: " + EzyTrakMemoryStatus.getAvailableInternalMemorySize()
				+ ", Free external: " + EzyTrakMemoryStatus.getAvailableExternalMemorySize()
				+ ", Low memory: " + isAppInLowMemory(context);
	}

	public static boolean isAppInLowMemory(Context context) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		return memoryInfo.lowMemory;
	}

	/** Whether LocationTrackingService is running. */
	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (LocationTrackingService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isSdPresent() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isCameraAvailable() {
		return EzyTrakApplication.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	public static boolean isGPSOn() {
		LocationManager manager = (LocationManager) EzyTrakApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
		return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** Asks the system to switch GPS on; systems that refuse the request leave it as it is. */
	public static void turnGPSOn() {
		if (!isGPSOn()) {
			try {
				Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
				intent.putExtra("enabled", true);
				EzyTrakApplication.getContext().sendBroadcast(intent);
			} catch (SecurityException e) {
				EzyTrakLogger.warning(TAG, "turnGPSOn: " + e.toString());
			}
		}
	}

	/** Repeats the GPS status check (GPSStatusReceiver) every 15 minutes until BaseActivity.stopActiveServices cancels it. */
	public static void startGPSTimer() {
		Context context = EzyTrakApplication.getContext();
		PendingIntent intent = PendingIntent.getBroadcast(context, 10000, new Intent(GPS_STATUS_ACTION).setPackage(context.getPackageName()),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, AlarmManager.INTERVAL_FIFTEEN_MINUTES, intent);
	}

	/** Whether the Bluetooth adapter is on. */
	public static boolean getBluetoothState() {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			return adapter != null && adapter.isEnabled();
		} catch (SecurityException e) {
			EzyTrakLogger.warning(TAG, "getBluetoothState: " + e.toString());
			return false;
		}
	}

	/** Whether scans come from a Bluetooth scanner: a CN51 device, or Bluetooth on with a CS3070 scanner connected. */
	public static boolean getBluetoothStatus() {
		String deviceName = prefs().getValue("bluetooth_device_name", null);
		return getDeviceModel().contains("CN51")
				|| getBluetoothState() && deviceName != null && deviceName.trim().contains("CS3070");
	}

	/** The paired Bluetooth devices that can be printers (imaging class, or no class given). */
	public static List<BluetoothDevice> getPairedBluetoothPrinters() {
		List<BluetoothDevice> printers = new ArrayList<>();
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				for (BluetoothDevice device : adapter.getBondedDevices()) {
					BluetoothClass deviceClass = device.getBluetoothClass();
					if (deviceClass == null || deviceClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
						printers.add(device);
					}
				}
			}
		} catch (SecurityException e) {
			EzyTrakLogger.warning(TAG, "getPairedBluetoothPrinters: " + e.toString());
		}
		return printers;
	}

	/** Battery charge in percent. */
	public static int getBatteryLevel() {
		BatteryManager manager = (BatteryManager) EzyTrakApplication.getContext().getSystemService(Context.BATTERY_SERVICE);
		return manager == null ? 0 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
	}

	@SuppressWarnings("deprecation")
	public static Point getDisplayDimensions(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	public static LatLng getLatLng(Context context, String zipCode) {
		try {
			List<Address> addresses = new Geocoder(context).getFromLocationName(zipCode, 1);
			if (addresses != null && !addresses.isEmpty()) {
				return new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
			}
		} catch (IOException | IllegalArgumentException e) {
			EzyTrakLogger.error(TAG, "getLatLng: " + e.toString());
		}
		return null;
	}

	// ---- Locale ----

	/** The language code stored under the key ("Locale" or "Locale_selected"), else the app's language, else "en". */
	public static String loadLocale(String key) {
		return prefs().getValue(key, prefs().getValue("Locale", "en"));
	}

	public static void saveLocale(String languageCode) {
		prefs().putToSharedPreferences("Locale", languageCode);
	}

	public static void saveSelectedLocale(String languageCode) {
		prefs().putToSharedPreferences("Locale_selected", languageCode);
	}

	/** Applies the language to the app's resources; "zh_rTW" is Chinese of Taiwan. */
	@SuppressWarnings("deprecation")
	public static void changeLang(String languageCode) {
		if (languageCode == null || languageCode.isEmpty()) {
			return;
		}
		Locale locale = languageCode.equals("zh_rTW") ? new Locale("zh", "TW") : new Locale(languageCode);
		Locale.setDefault(locale);
		Resources resources = EzyTrakApplication.getContext().getResources();
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(locale);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	public static ArrayList<EzyTrakLanguageModel> getLanguageList() {
		ArrayList<EzyTrakLanguageModel> languages = new ArrayList<>();
		languages.add(new EzyTrakLanguageModel("en", "English"));
		languages.add(new EzyTrakLanguageModel("in", "Bahasa Indonesia"));
		languages.add(new EzyTrakLanguageModel("th", "ภาษาไทย"));
		languages.add(new EzyTrakLanguageModel("vi", "Tiếng Việt"));
		languages.add(new EzyTrakLanguageModel("zh_rTW", "繁體中文"));
		languages.add(new EzyTrakLanguageModel("ph", "Filipino"));
		return languages;
	}

	// ---- Validation ----

	/** MD5 of the text as 32 lower-case hex digits. */
	public static String getMd5Data(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			EzyTrakLogger.error(TAG, "getMd5Data: " + e.toString());
			return null;
		}
	}

	public static boolean isPasswordContainsSpace(String password) {
		return password != null && password.contains(" ");
	}

	/** A password is given (not blank) and has no space. */
	public static boolean isValidPassword(String password) {
		return password != null && password.trim().length() > 0 && !isPasswordContainsSpace(password);
	}

	public static boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/**
	 * A tracking number: two letters, nine digits and two letters (e.g. "EZ100000017SG"), or one
	 * piece of it, "--" and the piece number (e.g. "EZ100000017SG--1"). A bag
	 * number (see isValidBag) also passes, because dispatch manifests take items and bags from the
	 * same scan and tell them apart with isBagScanned.
	 */
	public static boolean isValidBarcode(String barcode) {
		return barcode != null && (barcode.trim().matches("[A-Za-z]{2}[0-9]{9}[A-Za-z]{2}(--[0-9]+)?") || isValidBag(barcode.trim()));
	}

	/** A tracking number whose ninth digit is the check digit of the eight before it (weights 8 6 4 2 3 5 9 7). */
	public static boolean isValidCheckDigitBarcode(String barcode) {
		if (barcode == null || !barcode.trim().matches("[A-Za-z]{2}[0-9]{9}[A-Za-z]{2}")) {
			return false;
		}
		String digits = barcode.trim().substring(2, 11);
		int[] weights = {8, 6, 4, 2, 3, 5, 9, 7};
		int sum = 0;
		for (int i = 0; i < weights.length; i++) {
			sum += (digits.charAt(i) - '0') * weights[i];
		}
		int checkDigit = 11 - sum % 11;
		checkDigit = checkDigit == 10 ? 0 : checkDigit == 11 ? 5 : checkDigit;
		return digits.charAt(8) - '0' == checkDigit;
	}

	/** A bag (receptacle) number: 29 letters and digits. */
	public static boolean isValidBag(String bagNumber) {
		return bagNumber != null && bagNumber.length() == 29 && isAlphaNumeric(bagNumber);
	}

	/** Whether a scanned number of a dispatch is a bag rather than an item. */
	public static boolean isBagScanned(String trackingNumber) {
		return isValidBag(trackingNumber);
	}

	public static boolean isAlphaNumeric(String text) {
		return text != null && text.matches("[A-Za-z0-9]+");
	}

	/** Whether the text has a character other than letters, digits, spaces and # - / . , ' ( ) &. */
	public static boolean containsSpecialCharacter(String text) {
		return text != null && !text.matches("[\\p{L}\\p{N}\\s#\\-/.,'()&]*");
	}

	public static boolean isItemAlreadyScanned(String itemNumber, Collection<String> scannedItems) {
		return scannedItems != null && scannedItems.contains(itemNumber);
	}

	/** The elements of the second set that the first lacks: the scanned barcodes that are not among the known items. */
	public static Set<String> symmetricDifference(Set<String> first, Set<String> second) {
		Set<String> difference = new HashSet<>(second);
		difference.removeAll(first);
		return difference;
	}

	/** The text trimmed, or "" for none: a saved value that may be missing, compared with a field's text. */
	public static String trimOrEmpty(String value) {
		return value == null ? "" : value.trim();
	}

	/** Drops the thousands separators, e.g. "1,250.50" gives "1250.50". */
	public static String replaceCommas(String amount) {
		return amount.replace(",", "");
	}

	public static String[] splitStringToArray(String text, String delimiter) {
		return text.split(delimiter);
	}

	/** Limits an amount field to the given digits before and after the decimal point. */
	public static class FliterDecimalsForDigits implements InputFilter {
		private final String mPattern;

		public FliterDecimalsForDigits(int digitsBefore, int digitsAfter) {
			mPattern = "[0-9]{0," + digitsBefore + "}(\\.[0-9]{0," + digitsAfter + "})?";
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
			return result.matches(mPattern) ? null : "";
		}
	}

	// ---- Dates ----

	private static String format(Date date, String pattern, boolean utc) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
		if (utc) {
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		return format.format(date);
	}

	private static Date parse(String text, String pattern, boolean utc) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
		if (utc) {
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		try {
			return text == null ? null : format.parse(text);
		} catch (ParseException e) {
			EzyTrakLogger.error(TAG, "parse: " + e.getMessage());
			return null;
		}
	}

	/** Reformats the text, or returns it unchanged when it does not match fromPattern. */
	private static String convert(String text, String fromPattern, boolean fromUtc, String toPattern, boolean toUtc) {
		Date date = parse(text, fromPattern, fromUtc);
		return date == null ? text : format(date, toPattern, toUtc);
	}

	/** Now, in the server's UTC format. */
	public static String getDateTimeInUtc() {
		return format(new Date(), SERVER_FORMAT, true);
	}

	/** Now, in the server's format but local time. */
	public static String getDateTime() {
		return format(new Date(), SERVER_FORMAT, false);
	}

	/** A server (UTC) date-time as local time for display; "" for none. */
	public static String getLocalDateTime(String utcDateTime) {
		return utcDateTime == null ? "" : convert(utcDateTime, SERVER_FORMAT, true, LOCAL_FORMAT, false);
	}

	/** A server (UTC) date-time as local time in the server's format. */
	public static String convertUTCToLocalDateTime(String utcDateTime) {
		return convert(utcDateTime, SERVER_FORMAT, true, SERVER_FORMAT, false);
	}

	/** A displayed local date-time (convertTimeStampToDate, getLocalDateTime) in the server's UTC format. */
	public static String convertLocalTimeToUTC(String localDateTime) {
		return convert(localDateTime, LOCAL_FORMAT, false, SERVER_FORMAT, true);
	}

	/** The start of a local "dd/MM/yyyy" day in the server's UTC format. */
	public static String getUtcTimeFromLocalTime(String localDate) {
		return convert(localDate, "dd/MM/yyyy", false, SERVER_FORMAT, true);
	}

	/** The date of a server date ("ddMMyyyy..."), as "dd/MM/yyyy". */
	public static String convertDateToDisplaybleFormat(String date) {
		return date == null || date.length() < 8 ? date : convert(date.substring(0, 8), "ddMMyyyy", false, "dd/MM/yyyy", false);
	}

	public static String convertTimeStampToDate(long timeStamp) {
		return format(new Date(timeStamp), LOCAL_FORMAT, false);
	}

	public static long getCurrentTimeStamp() {
		return System.currentTimeMillis();
	}

	/** Today's date and weekday for the screen headers, in the app's language. */
	public static String getCurrentDateAndDay(Context context) {
		return new SimpleDateFormat("EEEE, dd MMM yyyy", context.getResources().getConfiguration().getLocales().get(0)).format(new Date());
	}

	public static void changeDateFormat(String utcDateTime, TextView textView) {
		textView.setText(getLocalDateTime(utcDateTime));
	}

	public static void changeDateFormatForMsg(String utcDateTime, TextView textView) {
		textView.setText(utcDateTime == null ? "" : convert(utcDateTime, SERVER_FORMAT, true, "dd MMM yyyy, hh:mm a", false));
	}

	/** Now in local time, in the given pattern. */
	public static String getCurrentDate(String pattern) {
		return format(new Date(), pattern, false);
	}

	/** Today as "ddMMyyyy", for file names. */
	public static String getTodaysDate() {
		return format(new Date(), "ddMMyyyy", false);
	}

	/** The local time as "HHmmss", for file names. */
	public static String getCurrentTime() {
		return format(new Date(), "HHmmss", false);
	}

	public static long getETATime() {
		return System.currentTimeMillis();
	}

	public static String getETATrackingDateTime() {
		return getDateTimeInUtc();
	}

	/** The local time of a server (UTC) ETA date-time, "HH:mm". */
	public static String getETAFormattedTime(String utcDateTime) {
		return convert(utcDateTime, SERVER_FORMAT, true, "HH:mm", false);
	}

	/** Now as "ddMMyyyyHHmmss", part of a planned route's name. */
	public static String getCurrentDateTimeForPlanRoute() {
		return format(new Date(), "ddMMyyyyHHmmss", false);
	}

	/** Now, local, in the format convertUTCToLocalDateTime gives the OTP expiry. */
	public static String getCurrentDateTimeForOTPValidation() {
		return format(new Date(), SERVER_FORMAT, false);
	}

	/** 09:00 today, shown for a delivery without a start time. */
	public static String getDeliveryDefaultStartDate() {
		return format(getAddHoursToDate(startOfToday(), 9), LOCAL_FORMAT, false);
	}

	/** 18:00 today, shown for a delivery without an end time. */
	public static String getDeliveryDefaultEndDate() {
		return format(getAddHoursToDate(startOfToday(), 18), LOCAL_FORMAT, false);
	}

	public static String getUpdateZipDateTime() {
		return getDateTimeInUtc();
	}

	public static String getUTCString() {
		return "UTC";
	}

	private static Date startOfToday() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	public static Date getAddHoursToDate(Date date, int hours) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.HOUR_OF_DAY, hours);
		return calendar.getTime();
	}

	/** The hour of an "HH:mm" time. */
	public static int convertTimeToInt(String time) {
		return Integer.parseInt(time.split(":")[0].trim());
	}

	// ---- Messages and alerts ----

	/**
	 * The user text of a server status or reason code (ServerResponseCodes): the string named "response_" and the
	 * constant's name in lower case (strings_response_codes.xml), else the general server error.
	 */
	public static String getErrorMessage(int code) {
		String name = getConstantName(ServerResponseCodes.class, code);
		Context context = EzyTrakApplication.getContext();
		if (name == null) {
			return context.getString(R.string.server_error);
		}
		return context.getString(context.getResources().getIdentifier("response_" + name.toLowerCase(Locale.ENGLISH),
				"string", context.getPackageName()));
	}

	/** The name of an offline request's action type (WebRequest), for the logs. */
	public static String getOfflineRequestActionTypeString(int actionType) {
		String name = getConstantName(WebRequest.class, actionType);
		return name == null ? String.valueOf(actionType) : name;
	}

	/** Shows the outcome of a DEB request: the server's message or the status text, then each conflicting item and pickup. */
	public static void getDEBErrorMessage(Activity activity, CourierSelfDEBModel model, String title) {
		StringBuilder message = new StringBuilder(model.getSelfDEBStatus() == 0 && model.getSelfDEBMessage() != null
				? model.getSelfDEBMessage() : getErrorMessage(model.getSelfDEBStatus()));
		if (model.getSelfDEBPayload() != null) {
			if (model.getSelfDEBPayload().getMismatchOrConflictDeliveryItems() != null) {
				for (MismatchOrConflictItem item : model.getSelfDEBPayload().getMismatchOrConflictDeliveryItems()) {
					message.append('\n').append(item.getMismatchOrConflictItemItemNumber()).append(": ")
							.append(getErrorMessage(item.getMismatchOrConflictItemReasonCode()));
				}
			}
			if (model.getSelfDEBPayload().getMismatchOrConflictPickupJob() != null) {
				for (MismatchOrConflictPickup pickup : model.getSelfDEBPayload().getMismatchOrConflictPickupJob()) {
					message.append('\n').append(pickup.getMismatchOrConflictPickupJobId()).append(": ")
							.append(getErrorMessage(pickup.getMismatchOrConflictItemReasonCode()));
				}
			}
		}
		if (!activity.isFinishing()) {
			new AlertDialog.Builder(activity).setCancelable(false).setTitle(title).setMessage(message)
					.setPositiveButton(activity.getString(R.string.ok), null).show();
		}
	}

	/** The popup listing each conflicting item with its reason; the button runs the listener. */
	public static void showErrorPopup(Dialog dialog, Activity activity, List<MismatchOrConflictItem> items, String title,
			View.OnClickListener okListener) {
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.offload_scan_issue_popup);
		((TextView) dialog.findViewById(R.id.titleTV)).setText(title);
		LinearLayout rows = (LinearLayout) dialog.findViewById(R.id.dynamicRowLL);
		rows.removeAllViews();
		for (MismatchOrConflictItem item : items) {
			View row = View.inflate(activity, R.layout.offloading_scan_issue_row, null);
			((TextView) row.findViewById(R.id.item_noTV)).setText(item.getMismatchOrConflictItemItemNumber());
			((TextView) row.findViewById(R.id.item_issue_valueTV)).setText(getErrorMessage(item.getMismatchOrConflictItemReasonCode()));
			rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		((Button) dialog.findViewById(R.id.okBtn)).setOnClickListener(okListener);
		dialog.show();
	}

	public static void showAlertDialog(Context context, String message, String buttonText, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setCancelable(false).setMessage(message).setPositiveButton(buttonText, listener).show();
	}

	public static void showAlert(Context context, String message, String okText, String cancelText,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(context).setCancelable(false).setMessage(message).setPositiveButton(okText, okListener)
				.setNegativeButton(cancelText, cancelListener).show();
	}

	public static void showDialogWithOkListener(Context context, String title, String message, int buttonTextId,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setCancelable(false).setTitle(title).setMessage(message)
				.setPositiveButton(buttonTextId, listener).show();
	}

	public static void hideKeyborad(View view) {
		if (view != null) {
			InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void vibrateAlert(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
		}
	}

	/** A short beep, e.g. for an accepted scan. */
	public static void playAlertTone(Context context) {
		try {
			final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
			tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
			new Handler(Looper.getMainLooper()).postDelayed(tone::release, 300);
		} catch (RuntimeException e) {
			EzyTrakLogger.error(TAG, "playAlertTone: " + e.toString());
		}
	}

	/** The one-character currency sign of the country, for amounts. */
	public static String getCountrySpecificCurrency() {
		switch (getCountryCode()) {
			case "TH": return "฿";
			case "IN": return "₹";
			case "JP": return "¥";
			case "PH": return "₱";
			case "VN": return "₫";
			default: return "$";
		}
	}

	// ---- Files ----

	private static File getUserFolder() {
		return new File(new File(Environment.getExternalStorageDirectory(), PROJECT_FOLDER),
				prefs().getLoginId("Login_Id_Prefs"));
	}

	/** The user's folder of the given kind ("POA", "LOA", ...) on external storage, created when missing. */
	public static String getDirPath(String folder) {
		File directory = new File(getUserFolder(), folder);
		directory.mkdirs();
		return directory.getAbsolutePath();
	}

	public static String getImageName() {
		return "IMG_" + format(new Date(), "yyyyMMdd_HHmmssSSS", false) + ".jpg";
	}

	/** Keeps the gallery out of the app's folder. */
	public static void createNoMediaFile() {
		File folder = new File(Environment.getExternalStorageDirectory(), PROJECT_FOLDER);
		folder.mkdirs();
		try {
			new File(folder, ".nomedia").createNewFile();
		} catch (IOException e) {
			EzyTrakLogger.error(TAG, "createNoMediaFile: " + e.toString());
		}
	}

	public static void deleteFile(String path) {
		if (path != null && !new File(path).delete()) {
			EzyTrakLogger.debug(TAG, "deleteFile: not deleted " + path);
		}
	}

	private static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	/** Deletes the photos, signatures and downloads of the logged-in user. */
	public static void clearAppLocalSDCardData() {
		deleteRecursively(getUserFolder());
	}

	/** A copy of the photo at most 1024 pixels on its longer side, as JPEG in the user's folder; the photo itself when it cannot be read. */
	public static String getReSizeSDCardImage(String path, String folder) {
		return getReSizeSDCardImage(path, folder, 70);
	}

	public static String getReSizeSDCardImage(String path, String folder, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			EzyTrakLogger.error(TAG, "getReSizeSDCardImage: cannot read " + path);
			return path;
		}
		float scale = Math.min(1f, 1024f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		File resized = new File(getDirPath(folder), getImageName());
		try (OutputStream output = new FileOutputStream(resized)) {
			scaled.compress(Bitmap.CompressFormat.JPEG, quality, output);
			return resized.getAbsolutePath();
		} catch (IOException e) {
			EzyTrakLogger.error(TAG, "getReSizeSDCardImage: " + e.toString());
			return path;
		}
	}

	/** The file's content in Base64, or null when there is no such file. */
	public static String getBase64Data(String path) {
		if (path == null) {
			return null;
		}
		try {
			return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
		} catch (IOException e) {
			EzyTrakLogger.error(TAG, "getBase64Data: " + e.toString());
			return null;
		}
	}

	public static void displayImageFromPath(String path, ImageView imageView) {
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	public static Bitmap returnImageFromPath(String path) {
		return path != null && new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
	}

	/** The text of an asset file, or null when it cannot be read. */
	public static String readFileJsonData(String assetName) {
		try (InputStream input = EzyTrakApplication.getContext().getAssets().open(assetName)) {
			return convertStreamToString(input);
		} catch (IOException e) {
			EzyTrakLogger.error(TAG, "readFileJsonData: " + e.toString());
			return null;
		}
	}

	private static File getLogZipFolder() {
		return new File(Environment.getExternalStorageDirectory(), LOG_ZIP_FOLDER);
	}

	/** The folder where createLogZipFile puts the log archives for upload. */
	public static void createZipFolder() {
		getLogZipFolder().mkdirs();
	}

	/** Zips the log files into one archive of the zip folder. */
	public static void createLogZipFile() {
		File[] logs = new File(Environment.getExternalStorageDirectory(), EzyTrakLogger.EZYTRAK_LOG_DIRECTORY).listFiles();
		if (logs == null || logs.length == 0) {
			return;
		}
		getLogZipFolder().mkdirs();
		File zip = new File(getLogZipFolder(), prefs().getLoginId("Login_Id_Prefs") + "_" + format(new Date(), "yyyyMMdd_HHmmss", false) + ".zip");
		try (ZipOutputStream output = new ZipOutputStream(new FileOutputStream(zip))) {
			for (File log : logs) {
				if (log.isFile()) {
					output.putNextEntry(new ZipEntry(log.getName()));
					Files.copy(log.toPath(), output);
					output.closeEntry();
				}
			}
		} catch (IOException e) {
			EzyTrakLogger.error(TAG, "createLogZipFile: " + e.toString());
		}
	}

	/** The paths of the log archives waiting for upload. */
	public static ArrayList<String> getFilesOfFolder() {
		ArrayList<String> paths = new ArrayList<>();
		File[] files = getLogZipFolder().listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().endsWith(".zip")) {
					paths.add(file.getAbsolutePath());
				}
			}
		}
		return paths;
	}

	/** Deletes the rows of every user table; the master data stays. */
	public static void clearLocalDB() {
		android.database.sqlite.SQLiteDatabase database = DBHelper.getDBInstance().getWritableDatabase();
		List<String> tables = new ArrayList<>();
		try (Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'master%'"
				+ " AND name NOT LIKE 'android%' AND name NOT LIKE 'sqlite%'", null)) {
			while (cursor.moveToNext()) {
				tables.add(cursor.getString(0));
			}
		}
		for (String table : tables) {
			database.delete("\"" + table + "\"", null, null);
		}
	}

	/** Closes every screen of the app: HomeActivity, brought to the front over the others, finishes on exit_app. */
	public static void clearActivityStackandExit() {
		Intent intent = new Intent(EzyTrakApplication.getContext(), HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("exit_app", true);
		EzyTrakApplication.getContext().startActivity(intent);
	}

	/** Downloads the report (a PDF) into the user's "Manifest" folder; the result reaches the activity as operation 2005. */
	public static void downloadManifest(String url, Activity activity) {
		FileDownloadModel model = new FileDownloadModel();
		model.setReportPath(url);
		model.setFilePath(getDirPath("Manifest"));
		model.setFileName("Manifest_" + format(new Date(), "yyyyMMdd_HHmmss", false));
		model.setFileExtension(".pdf");
		new FileDownloadTaskHelper(activity).downloadFileRequest(url, model);
	}

	public static void openPDFFileForPrinting(FileDownloadModel model) {
		Intent intent = new Intent(EzyTrakApplication.getContext(), PDFViewerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("path", new File(model.getFilePath(), model.getFileName() + model.getFileExtension()).getAbsolutePath());
		EzyTrakApplication.getContext().startActivity(intent);
	}

	// ---- Call records (CSV: AutoId, TrackingNo, CallRecordDateTime, CallNumber, CallDuration, CreatedDate, isSent, ResponseStatus, UpdatedDate) ----

	private static File getCallRecordFile() {
		return new File(Environment.getExternalStorageDirectory(), CALL_RECORD_FILE);
	}

	private static List<String[]> readCallRecords() {
		List<String[]> records = new ArrayList<>();
		try {
			if (getCallRecordFile().exists()) {
				for (String line : Files.readAllLines(getCallRecordFile().toPath(), StandardCharsets.UTF_8)) {
					if (!line.isEmpty()) {
						records.add(line.split(",", -1));
					}
				}
			}
		} catch (IOException e) {
			EzyTrakLogger.error(TAG, "readCallRecords: " + e.toString());
		}
		return records;
	}

	private static void writeCallRecords(List<String[]> records, boolean append) {
		getCallRecordFile().getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(getCallRecordFile(), append)) {
			for (String[] record : records) {
				writer.write(String.join(",", record) + "\n");
			}
		} catch (IOException e) {
			EzyTrakLogger.error(TAG, "writeCallRecords: " + e.toString());
		}
	}

	/** Appends the call and returns its new AutoId. */
	public static synchronized int writeRecordInCSV(CallRecordCSVModel model) {
		int autoId = 1;
		for (String[] record : readCallRecords()) {
			autoId = Math.max(autoId, Integer.parseInt(record[0]) + 1);
		}
		model.setAutoId(autoId);
		List<String[]> records = new ArrayList<>();
		records.add(model.getStringArray());
		writeCallRecords(records, true);
		return autoId;
	}

	/** Completes a call from the call log; the call is then ready to send (isSent 0). */
	public static synchronized void updateRecordInCSVForAutoId(String autoId, String callDateTime, String duration, String updatedDate) {
		List<String[]> records = readCallRecords();
		for (String[] record : records) {
			if (record[0].equals(autoId)) {
				record[2] = callDateTime;
				record[4] = duration;
				record[6] = "0";
				record[8] = updatedDate;
			}
		}
		writeCallRecords(records, false);
	}

	/** Marks the unsent calls of the tracking number with the sent flag and the server's status. */
	public static synchronized void updateRecordInCSV(String trackingNo, String isSent, String responseStatus, String updatedDate) {
		List<String[]> records = readCallRecords();
		for (String[] record : records) {
			if (record[1].equals(trackingNo) && record[6].equals("0")) {
				record[6] = isSent;
				record[7] = responseStatus;
				record[8] = updatedDate;
			}
		}
		writeCallRecords(records, false);
	}

	/** The calls of the tracking number that are ready to send. */
	public static synchronized List<CallDetails> getAllCallRecordsAgainstTrackingNoFromCSV(String trackingNo) {
		List<CallDetails> calls = new ArrayList<>();
		for (String[] record : readCallRecords()) {
			if (record[1].equals(trackingNo) && record[6].equals("0")) {
				calls.add(new CallDetails(Integer.parseInt(record[4]), record[2], record[3]));
			}
		}
		return calls;
	}

	/** The latest outgoing call to the number since the given time, with its start time in milliseconds as text. */
	public static CallDetails getLastOutgoingCallDetails(Context context, long sinceMillis, String number) {
		try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[]{CallLog.Calls.DURATION, CallLog.Calls.DATE, CallLog.Calls.NUMBER},
				CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.DATE + " >= ? AND " + CallLog.Calls.NUMBER + " = ?",
				new String[]{String.valueOf(CallLog.Calls.OUTGOING_TYPE), String.valueOf(sinceMillis), number},
				CallLog.Calls.DATE + " DESC")) {
			if (cursor != null && cursor.moveToFirst()) {
				return new CallDetails(cursor.getInt(0), String.valueOf(cursor.getLong(1)), cursor.getString(2));
			}
		} catch (SecurityException e) {
			EzyTrakLogger.error(TAG, "getLastOutgoingCallDetails: " + e.toString());
		}
		return null;
	}

	// ---- Master data ----

	public static int getSelectedItemIndex(String itemTypeCode, List<MasterItemType> itemTypes) {
		for (int i = 0; i < itemTypes.size(); i++) {
			if (itemTypeCode.equalsIgnoreCase(itemTypes.get(i).getItemTypeCode())) {
				return i;
			}
		}
		return 0;
	}

	public static int getSelectedItemCategoryIndex(String itemCategoryCode, List<MasterItemCategory> itemCategories) {
		for (int i = 0; i < itemCategories.size(); i++) {
			if (itemCategoryCode.equalsIgnoreCase(itemCategories.get(i).getItemCategoryCode())) {
				return i;
			}
		}
		return 0;
	}

	public static ArrayList<String> getDestinationCountryDesList(List<MasterCountry> countries) {
		ArrayList<String> descriptions = new ArrayList<>();
		for (MasterCountry country : countries) {
			descriptions.add(country.getMasterCountryDescription());
		}
		return descriptions;
	}

	/** The rate of the item's origin country, named by the last two letters of its number; null when none. */
	public static MasterCurrencyRate getItemCurrencyDetail(String itemNumber, List<MasterCurrencyRate> rates) {
		if (itemNumber == null || itemNumber.length() < 2 || rates == null) {
			return null;
		}
		String country = itemNumber.substring(itemNumber.length() - 2);
		for (MasterCurrencyRate rate : rates) {
			if (country.equalsIgnoreCase(rate.getCountry())
					|| rate.getCurrencyCode() != null && rate.getCurrencyCode().toUpperCase(Locale.ENGLISH).startsWith(country.toUpperCase(Locale.ENGLISH))) {
				return rate;
			}
		}
		return null;
	}

	public static float getUSDCurrencyRate(List<MasterCurrencyRate> rates) {
		if (rates != null) {
			for (MasterCurrencyRate rate : rates) {
				if ("USD".equalsIgnoreCase(rate.getCurrencyCode())) {
					return rate.getRate();
				}
			}
		}
		return 0;
	}

	/** Whether the value (commas allowed) converted at the rate is above the GST threshold of the master data. */
	public static boolean isGSTPayableItem(String value, float rate, Context context) {
		try {
			double converted = Double.parseDouble(replaceCommas(value)) * rate;
			return converted > EzyTrakSharedPreferences.getSharedPreferencesWrapper(context).getValue("key_generic_value", 0f);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	// ---- Printer labels (ZPL) ----

	private static String createLabel(String barcode, List<String> lines) {
		StringBuilder label = new StringBuilder("^XA^CI28^CF0,28");
		int y = 30;
		for (String line : lines) {
			label.append("^FO30,").append(y).append("^FD").append(line == null ? "" : line).append("^FS");
			y += 40;
		}
		if (barcode != null) {
			label.append("^FO30,").append(y + 10).append("^BY2^BCN,80,Y,N,N^FD").append(barcode).append("^FS");
		}
		return label.append("^XZ").toString();
	}

	private static String createReceiptLabel(String title, PayloadDrsItems item, String paymentType, String courierId,
			String gstRegNo, String gstRegAddress) {
		List<String> lines = new ArrayList<>();
		lines.add(title);
		lines.add("GST Reg No : " + gstRegNo);
		lines.add(gstRegAddress);
		lines.add("Date : " + format(new Date(), LOCAL_FORMAT, false));
		lines.add("Courier : " + courierId);
		lines.add("Tracking No : " + item.getPayloadDrsItemsItemNumber());
		lines.add("Recipient : " + item.getPayloadDrsItemsDeliveryName());
		lines.add("Payment : " + paymentType);
		if (item.getPayloadDrsItemsAmount() != null) {
			if (item.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountDetails() != null) {
				for (PayloadDrsItemsAmountDetails detail : item.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountDetails()) {
					lines.add(detail.getPayloadDrsItemsAmountDetailsType() + " : " + getCountrySpecificCurrency()
							+ detail.getPayloadDrsItemsAmountDetailsAmount());
				}
			}
			lines.add("Total : " + getCountrySpecificCurrency() + item.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountTotal());
		}
		return createLabel(item.getPayloadDrsItemsItemNumber(), lines);
	}

	public static String createGSTReceiptLabel(PayloadDrsItems item, String paymentType, String courierId, String gstRegNo,
			String gstRegAddress) {
		return createReceiptLabel("TAX INVOICE", item, paymentType, courierId, gstRegNo, gstRegAddress);
	}

	public static String createCODReceiptLabel(PayloadDrsItems item, String paymentType, String courierId, String gstRegNo,
			String gstRegAddress) {
		return createReceiptLabel("COD RECEIPT", item, paymentType, courierId, gstRegNo, gstRegAddress);
	}

	/** The small label with the next location only. */
	public static String createCNASmallLabel(String locationName) {
		return "^XA^CI28^CF0,60^FO30,40^FD" + locationName + "^FS^XZ";
	}

	/** The CNA (card notification advice) label, or with isCNA false the INR label, which has no CNA number. */
	public static String createCNALabel(MasterCNAList masterCNA, LinkedHashMap<String, String> sortOrderValues, PayloadDrsItems item,
			DeliveryItemNextLocationDetailsModel nextLocation, boolean isCNA) {
		List<String> lines = new ArrayList<>();
		lines.add(masterCNA.getLabelHeader());
		if (isCNA) {
			lines.add("CNA No : " + item.getCnaNumber());
		}
		for (Map.Entry<String, String> entry : sortOrderValues.entrySet()) {
			lines.add(entry.getKey() + " " + (entry.getValue() == null ? "" : entry.getValue()));
		}
		lines.add("Next Location : " + nextLocation.getLocationName());
		lines.add(masterCNA.getLabelFooter());
		return createLabel(item.getPayloadDrsItemsItemNumber(), lines);
	}

	/** One label per bag of the dispatch. */
	public static ArrayList<String> createBagToPOBagLabel(UpdateRMBagDetailsRequestModel model) {
		ArrayList<String> labels = new ArrayList<>();
		if (model.getBagToPOBagDetailsModelArrayList() != null) {
			for (BagToPOBagDetailsModel bag : model.getBagToPOBagDetailsModelArrayList()) {
				List<String> lines = new ArrayList<>();
				lines.add("Dispatch No : " + model.getDispatchNumber());
				lines.add("Next Location : " + model.getNextLocation());
				lines.add("Bag No : " + bag.getBagNumber());
				lines.add("Seal No : " + bag.getSealNumber());
				lines.add("Items : " + (bag.getItemNumberList() == null ? 0 : bag.getItemNumberList().size()));
				labels.add(createLabel(bag.getBagNumber(), lines));
			}
		}
		return labels;
	}

	// ---- Trip and ETA state (preferences) ----

	private static EzyTrakSharedPreferences prefs() {
		return EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
	}

	private static <T> ArrayList<T> readList(String key, Type type) {
		String json = prefs().getValue(key, "");
		ArrayList<T> list = json.isEmpty() ? null : new Gson().<ArrayList<T>>fromJson(json, type);
		return list == null ? new ArrayList<T>() : list;
	}

	private static void writeList(String key, List<?> list) {
		prefs().putToSharedPreferences(key, new Gson().toJson(list));
	}

	/** The trip reference, or null when there is no trip. */
	public static String getTripReferenceId() {
		return prefs().getValue("TripReferenceId", null);
	}

	public static void putTripReferenceIdInSharedPref(String tripReferenceId) {
		prefs().putToSharedPreferences("TripReferenceId", tripReferenceId);
	}

	public static boolean isETAModuleAvailable() {
		return prefs().getValue("is_eta_module_available", false);
	}

	public static boolean isTripStarted() {
		return prefs().getValue("is_trip_started", false);
	}

	/** "Y" until the first GPS point after login has reached the ETA service, then "N". */
	public static String isFirstPointAfterLogin() {
		return prefs().getValue("is_first_point_after_login", true) ? "Y" : "N";
	}

	/** Asks NotificationIntentService for the run sheet (action 30000). */
	public static void makeRunSheetAPICall() {
		NotificationPayloadRequestModel model = new NotificationPayloadRequestModel();
		model.setNotificationPayloadActionID(30000);
		Intent intent = new Intent(EzyTrakApplication.getContext(), NotificationIntentService.class);
		intent.putExtra("request_data", model);
		EzyTrakApplication.getContext().startService(intent);
	}

	/**
	 * With the ETA module on, adds the order references to the pending list and runs the plan or
	 * assign call (NotificationAlarmReceiver, action 40000) in 20 seconds, and every 20 seconds
	 * when repeating.
	 */
	public static void startNotificationTimer(boolean isRepeating, String orderReferenceId, ArrayList<String> orderReferenceIds) {
		if (!isETAModuleAvailable()) {
			return;
		}
		if (orderReferenceId != null && !orderReferenceId.isEmpty()) {
			putOrderReferenceIDToSharedPref(orderReferenceId);
		}
		if (orderReferenceIds != null) {
			putOrderReferenceIDListToSharedPref(orderReferenceIds);
		}
		Context context = EzyTrakApplication.getContext();
		PendingIntent intent = PendingIntent.getBroadcast(context, 40000, new Intent(context, NotificationAlarmReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long time = System.currentTimeMillis() + PLAN_ASSIGN_DELAY;
		if (isRepeating) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, PLAN_ASSIGN_DELAY, intent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, time, intent);
		}
	}

	public static int getPlanAssignApiCount() {
		return prefs().getValue("plan_assign_api_count", 0);
	}

	public static void putPlanAssignApiCountToPref(int count) {
		prefs().putToSharedPreferences("plan_assign_api_count", count);
	}

	/** The order references waiting to be planned or assigned to the trip. */
	public static ArrayList<String> getOrderReferenceIDList() {
		return readList("order_reference_id_list", new TypeToken<ArrayList<String>>() { }.getType());
	}

	/** Adds the order reference to the pending list; "" empties the list. */
	public static void putOrderReferenceIDToSharedPref(String orderReferenceId) {
		ArrayList<String> list = new ArrayList<>();
		if ("".equals(orderReferenceId)) {
			putOrderRefListInPref(list);
		} else if (orderReferenceId != null) {
			list.add(orderReferenceId);
			putOrderReferenceIDListToSharedPref(list);
		}
	}

	/** Adds the order references that are not pending yet. */
	public static void putOrderReferenceIDListToSharedPref(List<String> orderReferenceIds) {
		ArrayList<String> list = getOrderReferenceIDList();
		for (String orderReferenceId : orderReferenceIds) {
			if (!list.contains(orderReferenceId)) {
				list.add(orderReferenceId);
			}
		}
		putOrderRefListInPref(list);
	}

	/** Replaces the pending order references. */
	public static void putOrderRefListInPref(List<String> orderReferenceIds) {
		writeList("order_reference_id_list", orderReferenceIds);
	}

	/** The planned orders not attempted yet, sent with each ETA GPS point. */
	public static ArrayList<UnAttemptedOrder> getUnAttemptedOrdersList() {
		return readList("un_attempted_order_list", new TypeToken<ArrayList<UnAttemptedOrder>>() { }.getType());
	}

	public static void putUnAttemptedOrderListToSharedPref(List<UnAttemptedOrder> orders) {
		writeList("un_attempted_order_list", orders);
	}

	public static void removeItemFromList(UnAttemptedOrder order) {
		ArrayList<UnAttemptedOrder> orders = getUnAttemptedOrdersList();
		orders.remove(order);
		putUnAttemptedOrderListToSharedPref(orders);
	}

	public static void removeAttemptedItemsFromList(List<UnAttemptedOrder> attemptedOrders) {
		ArrayList<UnAttemptedOrder> orders = getUnAttemptedOrdersList();
		orders.removeAll(attemptedOrders);
		putUnAttemptedOrderListToSharedPref(orders);
	}

	/** The ETA GPS points stored for sending later. */
	public static ArrayList<ETALocationModel> getSendGPSRequest() {
		return readList("send_gps_location_array", new TypeToken<ArrayList<ETALocationModel>>() { }.getType());
	}

	public static ArrayList<UnAttemptedItemsList> getSendGPSUnAttemptedOrdersList() {
		return readList("send_gps_un_attempted_order_list", new TypeToken<ArrayList<UnAttemptedItemsList>>() { }.getType());
	}

	// ---- Constants by reflection ----

	private static Object getConstant(Class<?> holder, String name) {
		try {
			return holder.getField(name).get(null);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			return null;
		}
	}

	private static String getConstantName(Class<?> holder, int value) {
		for (Field field : holder.getFields()) {
			try {
				if (field.getType() == int.class && field.getInt(null) == value) {
					return field.getName();
				}
			} catch (IllegalAccessException e) {
				EzyTrakLogger.error(TAG, "getConstantName: " + e.toString());
			}
		}
		return null;
	}
}
