/*
 * Records a failed pickup attempt for one job passed in as a PickupModel: it shows the job, loads
 * the failure reasons into a spinner, and collects remarks, a signature with rating, and one to
 * three photos. The initial reason load, the DB update and the follow-up steps all report back
 * through dataReceived, keyed by request operation code. Captured photos are scaled on a worker
 * thread and kept in three index-aligned lists that feed the ViewPager, the counter text and the
 * submitted model. On submit, validateData gates setPostData and the status update. A successful
 * update queues an offline request. Its result starts the sync service and leaves for the adhoc,
 * run sheet or pickup screen.
 */
package com.garverio.ezytrak.pickup.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.adhocpickup.activity.AdhocPickupActivity;
import com.garverio.ezytrak.common.camera.ImageScaler;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.common.signature.SignatureRatingActivity;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.eta.RunSheetActivity;
import com.garverio.ezytrak.eta.requestmodels.UnAttemptedOrder;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterStatusReasons;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.adapter.NoPickupViewPagerAdapter;
import com.garverio.ezytrak.pickup.taskhelper.PickUpTaskHelper;
import com.garverio.ezytrak.requestmodels.LoginLocationRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.PickupCompletedRequestModel;
import com.garverio.ezytrak.requestmodels.PickupJobStatusRequestModel;
import com.garverio.ezytrak.syncdata.service.SyncDataService;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class represents Pickup Details with Failure  Details
 */
public class NoPickupActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {

	/**
	 * Used as the log tag and as the key this activity registers under in getmContextRef between
	 * onResume and onDestroy.
	 */
	public final String TAG = NoPickupActivity.class.getSimpleName();

	/**
	 * Read from the "result_data" intent extra in initComponents. setPostData writes the attempt
	 * into this same object, which is then handed to the DB update and the offline insert, so
	 * submit needs the extra to have been present.
	 */
	private PickupModel mPickupModel;
	/**
	 * Read from shared preferences under "Login_Model_Prefs"; when absent, the courier and route
	 * texts are left as inflated and the top strip is never recoloured.
	 */
	private LoginModel mLoginModel;
	private EditText mNopickup_job_remarksET;
	private TextView mSign_divider;
	/**
	 * A TextView despite the name: it shows the country currency symbol, is visible only when the
	 * job has an amount total above zero, and shows a hint toast when tapped.
	 */
	private TextView mDollerIV;
	private TextView mCourierUseridTV;
	private TextView mRoute_idTV;
	/**
	 * Only used to reach its parent layout, which updateNavBar recolours for online and offline.
	 */
	private LinearLayout mRoute_LL;
	/**
	 * Title text inside the custom action bar view; tapping it (id action_database_sync_txt)
	 * finishes the screen without the confirmation shown on back press.
	 */
	private TextView mTitleTv;
	private TextView mItemNoTV;


	/**
	 * Request code that tells the camera result apart from the signature screen, which is started
	 * with request code 1.
	 */
	public final static int CAMERA_ACTIVITY = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initComponents, because every findViewById there
		// depends on it.
		setContentView(R.layout.activity_nopickup);

		initComponents();
	}

	/**
	 * Single callback for this screen's async work, switched on the operation code; a result code
	 * of 0 is treated as success. Results arriving while the activity is finishing are dropped, so
	 * no dialog or new activity is started from a closing screen.
	 */
	@Override
	public void dataReceived(ResultDTO resultDTO) {
		if(resultDTO==null || isFinishing()){
			return;
		}
		switch (resultDTO.getRequestOperationCode()){
		// Pickup status update result
		case DBConstants.DB_UPDATE_PICKUP:
			// On success the submit button, disabled by the click handler, is re-enabled and the
			// attempt is queued as an offline request; a nonzero code leaves the button as it is.
			int mResultCode = resultDTO.getResultCode();
			if (mResultCode == 0) {
				enableSuccessfulSubmitButton();
				insertOfflineRequests();

			}
			break;

		// Offline request stored, let the sync service push it
		case 8003:
			// The sync service is started whether or not the insert succeeded; only the toast
			// differs.
			startService(new Intent(this, SyncDataService.class));
			if (resultDTO.getResultCode() == 0) {
				EzyTrakLogger.information(TAG, "Successfully inserted offline request");
				Toast.makeText(this, R.string.pickup_successful_toast, Toast.LENGTH_SHORT).show();
			} else {
				EzyTrakLogger.information(TAG, "Error occured while inserting data to offline requests");
				Toast.makeText(this, R.string.internal_error, Toast.LENGTH_SHORT).show();
			}
			// mReasonCode holds the ID of the last reason picked in the spinner. For this one
			// reason code the user is offered an adhoc pickup unless any item is a multi-item
			// entry; every other code leaves the screen directly.
			if (mReasonCode.equals("LPQ08")) {
				if (!isMultiItemPresent()) {
					showAdhocPickupAlert(getResources().getString(R.string.empty),
							getResources().getString(R.string.do_you_want_copy_information),
							getResources().getString(R.string.yes), getResources().getString(R.string.no));
				} else {
					showMultiItemAlertMessage(getResources().getString(R.string.empty),
							getResources().getString(R.string.multi_item_present_no_adhoc),
							getResources().getString(R.string.ok));
				}
			} else {
				// For a planned job (planned status 1) the order is also removed through
				// EzyTrakUtils.removeItemFromList, matched by reference ID and ETA coordinates,
				// before leaving.
				if (mPickupModel.getPlannedStatus() == 1) {
					UnAttemptedOrder order = new UnAttemptedOrder();
					order.setOrderReferenceId(mPickupModel.getOrderReferenceId());
					order.setLatitude(Double.valueOf(mPickupModel.getEtaLatitude()));
					order.setLongitude(Double.valueOf(mPickupModel.getEtaLongitude()));
					EzyTrakUtils.removeItemFromList(order);
				}
				startPickUpActivity();
			}
			break;

		case DBConstants.DB_RETRIVE_MASTER_REASONS:
			//Success pickup reason filled from db then used it for spinner
			EzyTrakLogger.debug(TAG, "Inside DB_RETRIVE_MASTER_REASONS ");
			if (resultDTO.getBundle() != null) {
				EzyTrakLogger.debug(TAG, "Inside getbundle :");
				Bundle dtoBundle = resultDTO.getBundle();
				if (dtoBundle.getSerializable("result_data") != null) {
					EzyTrakLogger.debug(TAG, "RESULT_DATA not null");
					// Index 0 is a placeholder whose description is the select_reason text, with
					// ID "0" and the signature flag set to yes, so the signature box stays visible
					// until a real reason is picked and validateData can reject the placeholder by
					// its text.
					mMasterReasonsList = new ArrayList<MasterStatusReasons>();

					MasterStatusReasons masterDataModel = new MasterStatusReasons();
					masterDataModel.setMasterStatusReasonsDescription(getResources().getString(R.string.select_reason));
					masterDataModel.setMasterStatusReasonsReasonID("0");
					masterDataModel.setMasterReasonsSignatureRequired(getResources().getString(R.string.yes));
					mMasterReasonsList.add(masterDataModel);

					ArrayList<MasterStatusReasons> list = new ArrayList<MasterStatusReasons>();
					list = (ArrayList<MasterStatusReasons>) dtoBundle.getSerializable("result_data");
					// Reasons from the bundle are appended after the placeholder, so reason i from
					// the DB sits at spinner position i + 1, which onItemSelected relies on.
					mMasterReasonsList.addAll(list);
					if(mMasterReasonsList!=null && mMasterReasonsList.size()>0){
						EzyTrakLogger.debug(TAG, "mMasterReasonsList not null");
						// Setting the adapter normally makes the spinner report its initial
						// selection, which runs onItemSelected for position 0 and sets mReasonCode
						// to "0".
						mNpickup_reasonSP.setAdapter((SpinnerAdapter) setDataToSpinner());
					}
				}
			}
			break;
		}
	}

	/**
	 * This method helps to initialize all components present in the class
	 */
	private void initComponents() {
		// Getting instance of Login Model
		mLoginModel = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this)
				.getValue("Login_Model_Prefs");

		// The courier ID and route IDs are filled only when a login model was found.
		mCourierUseridTV = (TextView) findViewById(R.id.couriorIDTV);

		mRoute_idTV = (TextView) findViewById(R.id.route_idTV);
		mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);

		if (mLoginModel != null) {
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod()
					.getLoginPayloadUser()
					.getLoginPayloadUserCourierId());
			mRoute_idTV.setText(mLoginModel.getLoginPaylod()
					.getLoginPayloadRouteId());
			// The parent of the route row is the strip that updateNavBar colours; it must be set
			// before the updateNavBar call below.
			mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
		}

		mDayDateTextView = (TextView) findViewById(R.id.dayDateTV);
		// Shows the current day and date built by EzyTrakUtils.
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

		mItemCountTV = (TextView) findViewById(R.id.itemCountTV);
		mItemNoTV = (TextView) findViewById(R.id.itemNoTV);

		mDollerIV = (TextView) findViewById(R.id.dollerIV);
		mDollerIV.setText(EzyTrakUtils.getCountrySpecificCurrency());
		mDollerIV.setOnClickListener(mOnClickListener);

		mAddressTV = (TextView) findViewById(R.id.addressTV);

		mTimeDateFromTV = (TextView) findViewById(R.id.timeDateFromTV);
		mTimeDateToTV = (TextView) findViewById(R.id.timeDateToTV);

		mNopickup_itemsLL = (LinearLayout) findViewById(R.id.nopickup_itemsLL);
		mNopickup_job_no_valueTV = (TextView) findViewById(R.id.nopickup_job_no_valueTV);
		mNpickup_reasonSP = (Spinner) findViewById(R.id.nopickup_reasonSP);
		// The selection listener is attached before any adapter exists; it first fires once the
		// reasons arrive in dataReceived.
		mNpickup_reasonSP.setOnItemSelectedListener(mItemSelectedListener);

		mNopickup_job_remarksET = (EditText) findViewById(R.id.nopickup_job_remarksET);
		mNopickup_job_customer_signTV = (TextView) findViewById(R.id.nopickup_job_customer_signTV);
		mSign_divider = (TextView) findViewById(R.id.sign_divider);
		mSignatureIv = (ImageView) findViewById(R.id.signatureIv);
		mSignatureIv.setOnClickListener(mOnClickListener);
		mNopickup_cancel_Btn = (Button) findViewById(R.id.nopickup_cancel_Btn);
		mNopickup_cancel_Btn.setOnClickListener(mOnClickListener);
		mNopickup_submit_Btn = (Button) findViewById(R.id.nopickup_submit_Btn);
		mNopickup_submit_Btn.setOnClickListener(mOnClickListener);
		imgPrevIv = (ImageView) findViewById(R.id.imgPrevIv);
		imgNextIv = (ImageView) findViewById(R.id.imgNextIv);
		capturePhotoBtn = (Button) findViewById(R.id.capturePhotoBtn);
		imgCountLl = (LinearLayout) findViewById(R.id.imgCountLl);
		imgCountTv = (TextView) findViewById(R.id.imgCountTv);
		capturePhotoBtn.setOnClickListener(mOnClickListener);
		capturePhotoVp = (ViewPager) findViewById(R.id.capturePhotoVp);

		// With no photos yet, position 0 and size 0 are formatted into the pagination text.
		updateImgCount(mResizeImgPathList, defaultImgPosition);

		if(getIntent()!=null){
			Intent intent = getIntent();
			// The job arrives as a serializable extra; setData runs only when it is present.
			PickupModel model = (PickupModel)intent.getSerializableExtra("result_data");
			this.mPickupModel = model;
			if(model!=null){
				setData(model);
			}
		}

		// Colours the action bar and top strip for the current connectivity; onNetworkChange
		// repeats this on later changes.
		updateNavBar(isDeviceOnline(this));

		// load master data reasons
		retrieveMasterReasons();
	}

	/**
	 * Deletes only the direct children of the given directory. A child directory that still has
	 * content is not removed, since File.delete fails on non-empty directories, and a path that is
	 * not a directory is left untouched.
	 */
	public void deleteFiles(String path){
		File file = new File(path);
		EzyTrakLogger.debug(TAG, "Get Path: "+file);
		if (file.isDirectory()){
			String[] children = file.list();
			if(children.length>0){
				for (int i=0; i<children.length; i++){
					new File(file, children[i]).delete();
				}
			}else{
				EzyTrakLogger.debug(TAG, "No file to delete");
			}
		}
	}

	/**
	 * This method helps to set retrieved data from previous activity to UI components
	 */
	private void setData(PickupModel model){
		// Clearing first keeps a repeated call from stacking a second copy of the item rows.
		mNopickup_itemsLL.removeAllViews();

		mItemCountTV.setText(model.getPickupQuantity());
		mItemNoTV.setText(model.getPickupJobId());

		// The divider amount shows only for a positive total; for example a total of 12.5 makes it
		// visible, while 0 or a missing amount object hides it.
		Double amount = 0.00;
		if(model.getSelectRoutePickupAmount()!=null){
			amount = Double.valueOf(model.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
		}
		if(model.getSelectRoutePickupAmount()!=null && amount>0){
			mDollerIV.setVisibility(View.VISIBLE);
		}else{
			mDollerIV.setVisibility(View.GONE);
		}
		mAddressTV.setText(model.getPickupAddress());

		// A missing from or to time leaves that TextView with its layout text.
		if(model.getPickupFromDatetime()!= null){
			mTimeDateFromTV.setText(EzyTrakUtils.getLocalDateTime(model.getPickupFromDatetime()));
		}

		if(model.getPickupToDatetime()!= null){
			mTimeDateToTV.setText(EzyTrakUtils.getLocalDateTime(model.getPickupToDatetime()));
		}

		mNopickup_job_no_valueTV.setText(model.getPickupJobId());

		// Each item adds a row and a one pixel divider, so a job with 3 items adds 6 child views.
		for(int i=0 ; i <model.getPickupItems().size(); i++){
			final TextView trackingNumberTV = new TextView(this);
			final TextView dividerTV = new TextView(this);
			// Set tracking ui textView's parameter and add it to main ui linearLayout
			ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
			// setPadding takes pixels and setTextSize(18) takes scaled pixels, so the indent does
			// not scale with screen density but the text does.
			trackingNumberTV.setPadding(65,15, 0, 15);
			trackingNumberTV.setLayoutParams(lp);

			// Set tracking ui dividerTV's parameter and add it to main ui linearLayout
			ActionBar.LayoutParams lp2 = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, 1);
			dividerTV.setLayoutParams(lp2);

			// Color, size of Tracking number
			trackingNumberTV.setTextColor(this.getResources().getColor(R.color.black));
			trackingNumberTV.setTextSize(18);
			trackingNumberTV.setBackgroundColor(this.getResources().getColor(R.color.white));

			// Color, size of Divider
			dividerTV.setBackgroundColor(this.getResources().getColor(R.color.pickup_details_text_color));
			trackingNumberTV.setText(model.getPickupItems().get(i).getPickupItemNumber());

			// Add the view to main ui linearLayout
			mNopickup_itemsLL.addView(trackingNumberTV);
			mNopickup_itemsLL.addView(dividerTV);
		}
	}

	/**
	 * This method handle activity result call back event
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EzyTrakLogger.debug(TAG, "onActivityResult");

		// The saved locale is applied again after returning from the camera or signature screen.
		EzyTrakUtils.changeLang(EzyTrakUtils.loadLocale("Locale"));

		switch (requestCode) {
		case CAMERA_ACTIVITY:
			if(resultCode == RESULT_OK){
				// The photo is read from mPhotoImageFile, the EXTRA_OUTPUT target, whether or not
				// the result carries extras. Extras are only logged.
				if(data!=null && data.getExtras()!=null){
					Bundle mBundle = data.getExtras();
					EzyTrakLogger.information(TAG, mBundle.toString());
				}
				// The photo is taken from the file chosen before the camera started. Its path is
				// appended to the original list first, so the resize step can use the last index
				// for the matching resized entry.
				if(mPhotoImageFile!=null){
					if(mPhotoImageFile.getAbsolutePath()!=null){
						mImgPath = mPhotoImageFile.getAbsolutePath();
						mImgPathList.add(mImgPath);
						reSizeImageInThread(mImgPath);
					}
				}
			}
			break;

		case 1:
			// Result of the signature and rating screen started with request code 1.
			if (resultCode == RESULT_OK) {
				// Get Bundle of Extra Data
				if(data.getExtras()!=null){
					Bundle bundle = data.getExtras();
					if(bundle.get("")!=null){
						String imgSign = bundle.get("").toString();
						// A missing rating reads as 0, which the rest of the screen treats as no
						// rating.
						int rating = bundle.getInt("rating", 0);
						// The back_pressed flag only decides whether the success toast is shown;
						// the signature is stored either way.
						boolean isBack = bundle.getBoolean("back_pressed");
						mSignaturePath = imgSign;
						mRating = rating;
						EzyTrakLogger.debug(TAG, "Customer rating :" + mRating);
						if (mSignaturePath != null) {
							if(isBack){
								Toast.makeText(this,
										getResources().getString(R.string.signature_success),
										Toast.LENGTH_SHORT).show();
							}
							// The stored signature file is shown in the signature box.
							EzyTrakUtils
							.displayImageFromPath(imgSign, mSignatureIv);
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Scales one captured image off the main thread so the camera return does not block the UI.
	 */
	private void reSizeImageInThread(final String img) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The resize and scaling run on this worker thread; the three image lists and
				// the pager are only changed from the main thread through runOnUiThread.
				int mOrientation = 0;
				// The EXIF orientation is read from the original file and passed to ImageScaler
				// together with the resized copy.
				mOrientation = ImageScaler.getExifInterfaceOrientation(img);
				// A resized copy is written under the "POA" image directory; its path is what gets
				// shown, counted and submitted.
				String mImgResize = EzyTrakUtils.getReSizeSDCardImage(img, "POA");
				final File file = new File(mImgResize);
				Bitmap scaled = null;
				try {
					// The bitmap for the pager is scaled to the 280 by 400 target held in the
					// constants.
					ImageScaler imgScaler = new ImageScaler(file,
							PICTURE_AWIDTH, PICTURE_AHEIGHT, mOrientation);
					scaled = imgScaler.getScaled();
				} catch (IOException e) {

					EzyTrakLogger.warning(TAG, e.toString());
				}
				final Bitmap bm = scaled;
				NoPickupActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The photo just added in onActivityResult is the last entry, so it goes
						// to index size - 1; for example a third photo uses index 2 in all three
						// lists.
						int resizePosition = 0;
						if (mImgPathList != null && mImgPathList.size() > 0) {
							resizePosition = mImgPathList.size() - 1;
						}
						if (bm != null) {
							mResizeImgPathList.add(resizePosition,file.getAbsolutePath());
							mBitmapImgPathList.add(resizePosition, bm);
							// The pager adapter is rebuilt after each added photo.
							initViewPager();
						} else {
							// Dropping the original path for a failed scale keeps the original
							// list the same length as the other two.
							mImgPathList.remove(resizePosition);
						}

					}
				});
			}
		});
		thread.start();
	}

	private void initViewPager(){
		try{
			EzyTrakLogger.debug(TAG, "Get Image Path List: "+mImgPathList);
			EzyTrakLogger.debug(TAG, "Get Resize Image Path List: "+mResizeImgPathList);
			EzyTrakLogger.debug(TAG, "Get Bitmap Image Path List: "+mBitmapImgPathList);
			// The adapter is given the bitmap list itself, so later removals from it show once
			// notifyDataSetChanged is called.
			viewPagerAdapter = new NoPickupViewPagerAdapter(NoPickupActivity.this, mBitmapImgPathList);
			capturePhotoVp.setAdapter(viewPagerAdapter);
			// The counter is 1-based and restarts at the first page whenever the adapter is
			// rebuilt; after a third photo it reads position 1 of 3.
			currentImgPosition = 1;
			showArrowIndicator(1);
			if(mResizeImgPathList!=null && mResizeImgPathList.size()>0){
				updateImgCount(mResizeImgPathList, currentImgPosition);
			}else{
				imgCountTv.setText(getResources().getString(R.string.empty));
			}

			capturePhotoVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int num) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int position) {
					// ViewPager pages are 0-based while the counter is 1-based, so page 2 is shown
					// as 3.
					currentImgPosition = position + 1;
					updateImgCount(mResizeImgPathList, currentImgPosition);
					showArrowIndicator(currentImgPosition);
				}
			});
		}catch(Exception e){
			EzyTrakLogger.debug(TAG,"View Pager Error: "+e);
		}
	}

	/**
	 * Shows the previous and next arrows for a 1-based position. With fewer than two photos both
	 * are hidden; with three, position 1 shows only next, 2 shows both, and 3 shows only previous.
	 */
	private void showArrowIndicator(int position){
		EzyTrakLogger.debug(TAG, "Current Scrolled Position: "+position);
		if(mResizeImgPathList.size() >= 2){
			if(position==1){
				imgPrevIv.setVisibility(View.GONE);
				imgNextIv.setVisibility(View.VISIBLE);
			}else if(position==1 || position!=mResizeImgPathList.size() && position!=1){
				imgPrevIv.setVisibility(View.VISIBLE);
				imgNextIv.setVisibility(View.VISIBLE);
			}
			else if(position==mResizeImgPathList.size()){
				imgPrevIv.setVisibility(View.VISIBLE);
				imgNextIv.setVisibility(View.GONE);
			}else{
				imgPrevIv.setVisibility(View.GONE);
				imgNextIv.setVisibility(View.GONE);
			}
		}else{
			imgPrevIv.setVisibility(View.GONE);
			imgNextIv.setVisibility(View.GONE);
		}
	}

	/**
	 * Removes the photo at a 0-based index from all three parallel lists; only the resized file is
	 * passed to deleteFile.
	 */
	public void deleteImage(int position){
		EzyTrakLogger.debug(TAG, "Get Selected Position: "+position);
		EzyTrakUtils.deleteFile(mResizeImgPathList.get(position));
		mImgPathList.remove(position);
		mResizeImgPathList.remove(position);
		mBitmapImgPathList.remove(position);
		// Keeps the counter inside the list: viewing 3 of 3 and deleting one moves it to 2 of 2,
		// and deleting the only photo moves it to 0.
		if(currentImgPosition > mResizeImgPathList.size()){
			currentImgPosition = mResizeImgPathList.size();
		}
		showArrowIndicator(currentImgPosition);
		EzyTrakLogger.debug(TAG, "Update Original Photo List: "+mImgPathList);
		EzyTrakLogger.debug(TAG, "Update Resize Photo List: "+mResizeImgPathList);
		EzyTrakLogger.debug(TAG, "Update Bitmap Photo List: "+mBitmapImgPathList);
		updateImgCount(mResizeImgPathList, currentImgPosition);
		// The adapter shares the bitmap list, so notifying it is enough to refresh the pages.
		capturePhotoVp.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Deletes every resized file, clears all three lists and resets the counter and arrows to the
	 * empty state.
	 */
	private void deleteImagesFromSDCard(){
		EzyTrakLogger.debug(TAG, "deleteImagesFromSDCard start");
		for(String path : mResizeImgPathList){
			EzyTrakUtils.deleteFile(path);
		}
		mImgPathList.clear();
		mResizeImgPathList.clear();
		mBitmapImgPathList.clear();
		updateImgCount(mResizeImgPathList, defaultImgPosition);
		showArrowIndicator(defaultImgPosition);
		capturePhotoVp.getAdapter().notifyDataSetChanged();
		EzyTrakLogger.debug(TAG, "deleteImagesFromSDCard end");
	}

	/**
	 * Fills the pagination string with the 1-based position and the photo count.
	 */
	private void updateImgCount(ArrayList<String> list, int position){
		String imgCount = String.format(getResources().getString(R.string.image_pagination),position, list.size());
		imgCountTv.setText(imgCount);
	}

	/**
	 * This listener helps to handle click events
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// Opens the signature and rating screen, passing any existing signature path and a
			// nonzero rating along with it.
			case R.id.signatureIv:
				Intent intent = new Intent(NoPickupActivity.this, SignatureRatingActivity.class);
				if(mSignaturePath!=null){
					intent.putExtra("result_data",mSignaturePath);
				}
				if(mRating != 0){
					intent.putExtra("rating",mRating);
				}
				startActivityForResult(intent, 1);
				break;

			case R.id.nopickup_submit_Btn:
				EzyTrakLogger.debug(TAG, "Submit Clicked");
				// The button is disabled first so repeated taps cannot start a second update. Each
				// rejection below re-enables it; after a submit, dataReceived re-enables it on
				// success.
				disableSuccessfulSubmitButton();
				// The special character check uses the trimmed remarks, while setPostData stores
				// the text untrimmed.
				if(mNopickup_job_remarksET!=null && EzyTrakUtils.containsSpecialCharacter(mNopickup_job_remarksET.getText().toString().trim())){
					enableSuccessfulSubmitButton();
					showToastMessage(getResources().getString(R.string.contains_special_character));
					return;
				}
				if (validateData()) {
					updateSuccessPickupDataDB();
				}else{
					enableSuccessfulSubmitButton();
				}
				break;
			case R.id.nopickup_cancel_Btn:
				EzyTrakLogger.debug(TAG, "Cancel Clicked");
				// Cancel uses the same confirmation as back, but with isBackPress false, so Yes
				// clears the form and stays on this screen.
				showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.cancel_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no), false);
				break;

			case R.id.capturePhotoBtn:
				EzyTrakLogger.debug(TAG, "Inside Capture Button");
				// At most three photos can be captured; validateData also rejects more than three.
				if(mResizeImgPathList.size() < 3){
					if(EzyTrakUtils.isCameraAvailable()){
						try{
							String dirPath = EzyTrakUtils.getDirPath("POA");
							String imgName = EzyTrakUtils.getImageName();
							// The target file is chosen before the camera starts and kept in a
							// field so that onActivityResult can read the photo from it.
							mPhotoImageFile = new File(dirPath, imgName);
							EzyTrakLogger.debug(TAG, "Get Photo Image: "+mPhotoImageFile);
							Intent mCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							mCameraIntent.putExtra("outputX", 1024);
							mCameraIntent.putExtra("outputY", 768);
							mCameraIntent.putExtra("aspectX", 1);
							mCameraIntent.putExtra("aspectY", 1);
							mCameraIntent.putExtra("scale", true);
							mCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoImageFile));
							startActivityForResult(mCameraIntent, CAMERA_ACTIVITY);
						}catch(Exception e){
							EzyTrakLogger.error(TAG, e.toString());
						}
					}
				}else{
					showToastMessage(getResources().getString(R.string.maximum_photo_allow_exceed));
				}
				break;

			case R.id.dollerIV:
				Toast.makeText(NoPickupActivity.this, getResources().getString(R.string.doller_hint), Toast.LENGTH_SHORT).show();
				break;

			case R.id.action_database_sync_txt:
				finish();
				break;
			}
		}
	};


	/**
	 * This Listener helps to handle selected events on spinner
	 */

	AdapterView.OnItemSelectedListener mItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		// Uses the spinner position directly as an index into mMasterReasonsList, which matches
		// because setDataToSpinner builds the items from that list in order.
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			// A reason whose signature flag is no hides the signature views and resets the box,
			// signature and rating, so none of them are submitted. isSignatureTaken false also
			// makes validateData skip the reason and signature checks.
			if(mMasterReasonsList.get(position).getMasterReasonsSignatureRequired().equalsIgnoreCase(getResources().getString(R.string.no))){
				mNopickup_job_customer_signTV.setVisibility(View.GONE);
				mSign_divider.setVisibility(View.GONE);
				mSignatureIv.setVisibility(View.GONE);
				mSignatureIv.setImageResource(R.drawable.sig_box);
				if(mSignaturePath!=null){
					mSignaturePath = null;
				}
				if(mRating!=0){
					mRating =0;
				}
				isSignatureTaken = false;
			}else{
				// Every other flag value, including the placeholder's yes, shows the signature
				// views and turns the checks back on.
				mNopickup_job_customer_signTV.setVisibility(View.VISIBLE);
				mSign_divider.setVisibility(View.VISIBLE);
				mSignatureIv.setVisibility(View.VISIBLE);
				isSignatureTaken = true;
			}
			// The selected reason ID is what setPostData submits and what dataReceived compares
			// after the offline insert.
			mReasonCode = mMasterReasonsList.get(position).getMasterStatusReasonsReasonID();
			EzyTrakLogger.debug(TAG, "Reason Code :"+mReasonCode);

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Rebuilds the custom action bar and colours it: online uses the blue header, generic button
	 * and light blue strip, offline uses the off header, offline button and grey strip.
	 */
	private void updateNavBar(boolean onlineStatus){
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));

		// Custom Action Bar Layout
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The custom view must be set before its title and count views are looked up below.
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		getSupportActionBar().setDisplayOptions(
				android.app.ActionBar.DISPLAY_SHOW_CUSTOM
				| android.app.ActionBar.DISPLAY_HOME_AS_UP);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.action_database_sync_txt);
		mTitleTv.setText(getResources().getString(R.string.nopickup_nav_header));
		mTitleTv.setOnClickListener(mOnClickListener);

		TextView tv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv);
		tv.setVisibility(View.VISIBLE);

		if(onlineStatus){
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if(mCourier_route_toplayout!=null){
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
			}
		}else{
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if(mCourier_route_toplayout!=null){
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
			}
		}
	}


	/*
	 * Clears all the filled form fields
	 */
	protected void clearAllEnteredData() {
		// Returning to position 0 selects the placeholder again, which resets mReasonCode through
		// the selection listener.
		mNpickup_reasonSP.setSelection(0);
		mNopickup_job_remarksET.setText(getResources().getString(R.string.empty));
		mSignatureIv.setImageResource(R.drawable.sig_box);
		if(mSignaturePath!=null){
			mSignaturePath = null;
		}
		if(mRating!=0){
			mRating =0;
		}
		// Photos are deleted from storage only when some exist.
		if(mResizeImgPathList!=null && mResizeImgPathList.size()>0){
			deleteImagesFromSDCard();
		}

	}

	/**
	 * Turns the reason list into spinner text in list order, placeholder first; the caller casts
	 * the result to SpinnerAdapter.
	 */
	private Adapter setDataToSpinner() {
		ArrayList<String> reasonsList = new ArrayList<String>();
		ArrayList<MasterStatusReasons> reasons = mMasterReasonsList;
		for(int i=0;i<reasons.size();i++){
			reasonsList.add(reasons.get(i).getMasterStatusReasonsDescription());
		}

		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		spinnerAdapter.addAll(reasonsList);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return spinnerAdapter;
	}

	/**
	 * This method helps to validate data
	 */
	protected boolean validateData() {

		// When a signature is required, the placeholder reason and an empty signature are
		// rejected. Every submit then needs one to three photos; for example a signed attempt with
		// no photo stops at the capture photo toast and returns false.
		hideKeyboard(mNopickup_job_remarksET);
		if(isSignatureTaken){
			if(mNpickup_reasonSP.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_reason))){
				showToastMessage(getResources().getString(R.string.plz_select_reason));
				return false;
			}
			if(mSignaturePath==null || mSignaturePath.length()==0){
				showToastMessage(getResources().getString(R.string.plz_sign));
				return false;
			}
		}

		if(mResizeImgPathList==null || mResizeImgPathList.isEmpty()){
			showToastMessage(getResources().getString(R.string.no_pickup_capture_photo));
			return false;
		}else if(mResizeImgPathList!=null && mResizeImgPathList.size()>3){
			showToastMessage(getResources().getString(R.string.maximum_photo_allow_exceed));
			return false;
		}
		return true;
	}

	/**
	 * The second argument is true when the intent merely has the "is_eta_flow" extra, whatever its
	 * value.
	 */
	public void insertOfflineRequests() {
		PickUpTaskHelper pickUpTaskHelper = new PickUpTaskHelper(this);
		pickUpTaskHelper.insertOfflineRequests(4, this.mPickupModel,getIntent().hasExtra("is_eta_flow"));
	}


	private void updateSuccessPickupDataDB() {

		// setPostData must run before the update so the model carries this attempt; dataReceived
		// handles the DB_UPDATE_PICKUP result.
		setPostData();

		PickUpTaskHelper pickupTaskHelper = new PickUpTaskHelper(this);
		pickupTaskHelper.updatePickupStatusDB(mPickupModel);

	}

	/**
	 * This method helps to set pickup model data to be sent to server
	 */
	private void setPostData(){

		// Last known location
		String mLatitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");

		// Location falls back to "0" for both values when none has been stored.
		String mLongitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");

		// The status is written as "LPQ", and the rating as text, so no rating becomes "0". The
		// attempt time is taken in UTC at submit.
		mPickupModel.setPickupJobStatus("LPQ");
		mPickupModel.setPickupReasonCode(mReasonCode);
		mPickupModel.setPickUpSignature(mSignaturePath);
		mPickupModel.setPickupRemarks(mNopickup_job_remarksET.getText().toString());
		mPickupModel.setPickupCustomerRating(String.valueOf(mRating));
		mPickupModel.setPickUpAttemptDateTime(EzyTrakUtils.getDateTimeInUtc());
		mPickupModel.setPickupLatitude(mLatitude);
		mPickupModel.setPickupLongitude(mLongitude);

		if(mResizeImgPathList != null && mResizeImgPathList.size() > 0){
			// The photo paths are copied into a new list, so later changes to mResizeImgPathList
			// do not alter the submitted list. On the submit path validateData has already ensured
			// at least one photo.
			ArrayList<String> mPhotoFile = new ArrayList<String>();
			for(String path : mResizeImgPathList){
				mPhotoFile.add(path);
			}
			if(mPhotoFile.size() > 0){
				mPickupModel.setAttemptPhotoImageList(mPhotoFile);
			}
		}

		EzyTrakLogger.debug(TAG, "Get Photo Capture in Pickup Model: "+mPickupModel);
	}

	/**
	 * This method helps to hide soft keyboard
	 */
	@Override
	public void hideKeyboard(View v) {
		// Uses the given view's window token; HIDE_NOT_ALWAYS keeps a keyboard the user opened
		// explicitly.
		InputMethodManager inputManager = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * This method builds the NO Pickup request data
	 */
	@Deprecated
	protected void sendNoPickupData() {

		// Builds a JSON request for the job from the model and login data, with the photos Base64
		// encoded from their paths, and wraps it as a "post" name-value pair; any exception is
		// logged.
		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();

		String mLatitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");

		String mLongitude = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");

		try {
			//GSON Impl
			PickupCompletedRequestModel pickupCompletedReqModel = new PickupCompletedRequestModel();
			pickupCompletedReqModel.setCountryCode(EzyTrakUtils.getCountryCode());
			pickupCompletedReqModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
			pickupCompletedReqModel.setLoginId(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			pickupCompletedReqModel.setTokenId(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());
			LoginLocationRequestModel loginLocationRequestModel = new LoginLocationRequestModel();
			loginLocationRequestModel.setLocationLatitude(mLatitude);
			loginLocationRequestModel.setLocationLongitude(mLongitude);
			pickupCompletedReqModel.setLocation(loginLocationRequestModel);

			//Pickup Job Status JSon Array Data
			ArrayList<PickupJobStatusRequestModel> pickupJobStatusReqModelList = new ArrayList<PickupJobStatusRequestModel>();
			PickupJobStatusRequestModel pickupJobStatusRequestModel = new PickupJobStatusRequestModel();
			pickupJobStatusRequestModel.setPickupJobId(mPickupModel.getPickupJobId());
			pickupJobStatusRequestModel.setPickupReasonId(mPickupModel.getPickupReasonCode());
			pickupJobStatusRequestModel.setPickupAttemptTimeStamp(mPickupModel.getPickUpAttemptDateTime());
			pickupJobStatusRequestModel.setPickupRemarks(mPickupModel.getPickupRemarks());
			pickupJobStatusRequestModel.setPickupSignatureImage(mPickupModel.getPickUpSignature());
			pickupJobStatusRequestModel.setPickupTxnReference(null);
			pickupJobStatusRequestModel.setPickupPaymentMode(mPickupModel.getPickupPaymentMode());
			pickupJobStatusRequestModel.setPickupPaymentTerminalID(mPickupModel.getPickUpTermialId());
			pickupJobStatusRequestModel.setPickupQty(mPickupModel.getPickUpQtyCollected());
			pickupJobStatusRequestModel.setPickupCustomerRating(mPickupModel.getPickupCustomerRating());
			//Pickup Items NO JSON Data
			ArrayList<String> pickupItemNumberList = new ArrayList<String>();
			for(int i=0;i<mPickupModel.getPickupItems().size();i++){
				pickupItemNumberList.add(mPickupModel.getPickupItems().get(i).getPickupItemNumber());
			}
			pickupJobStatusRequestModel.setPickupItemNumbers(pickupItemNumberList);
			//Attempt Photo Image JSON Data
			ArrayList<String> pickupPhotoImageBase64Data = new ArrayList<String>();
			for(int i=0 ; i<mPickupModel.getAttemptPhotoImageList().size();i++){
				pickupPhotoImageBase64Data.add(EzyTrakUtils.getBase64Data(mPickupModel.getAttemptPhotoImageList().get(i)));
			}
			pickupJobStatusRequestModel.setAttemptPhotoImageList(pickupPhotoImageBase64Data);

			pickupJobStatusReqModelList.add(pickupJobStatusRequestModel);
			pickupCompletedReqModel.setPickupJobStatus(pickupJobStatusReqModelList);

			// Only fields marked with @Expose are written, and null fields such as the transaction
			// reference appear as JSON null rather than being omitted.
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
			String dataJsonObj = gson.toJson(pickupCompletedReqModel);
			nameValuePairs.add(new BasicNameValuePair("post",dataJsonObj.toString()));
		} catch (Exception e) {

			EzyTrakLogger.error(TAG, e.toString());
		}
	}

	private void showToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * For notification request IDs 140 and 150, leaves the screen when any notified item number
	 * equals this job's ID.
	 */
	@Override
	public void processNotification(int requestID, NotificationPayloadRequestModel payloadRequestModel) {
		if(requestID==140||requestID==150){
			if(mPickupModel !=null){
				for(int i =0;i<payloadRequestModel.getNotificationPayloadItems().size();i++){
					if(mPickupModel.getPickupJobId().equals(payloadRequestModel.getNotificationPayloadItems().get(i).getNotificationPayloadItemsNumber())){
						EzyTrakLogger.debug(TAG, "Process Notification :"+payloadRequestModel.getNotificationPayloadItems().get(i).getNotificationPayloadItemsNumber());
						startPickUpActivity();
					}
				}
			}
		}
	}

	@Override
	public void onNetworkChange(boolean isNetworkAvailable) {
		// Besides the base handling, the header colours are switched to match the new
		// connectivity.
		super.onNetworkChange(isNetworkAvailable);
		updateNavBar(isNetworkAvailable);
	}

	@Override
	protected void onResume() {
		// Registered under TAG while resumed and removed only on destroy.
		getmContextRef().put(TAG, this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		getmContextRef().remove(TAG);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		EzyTrakLogger.debug(TAG, "onBackPressed()");
		// Back always asks first; with isBackPress true, Yes also clears
		// PickupActivity.isOnNewIntent and finishes.
		showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.back_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no), true);
	}

	/**
	 * Shows a non-cancelable confirmation, so only its buttons close it. Yes clears all entered
	 * data, including deleting the photos, and finishes only for back press; No just closes it.
	 * Nothing is shown once the activity is finishing.
	 */
	public void showAlertMessage(String title, String message, String positive, String negative, final boolean isBackPress) {

		if(isFinishing()){
			return;
		}

		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false)
		.setPositiveButton(positive, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				clearAllEnteredData();
				if(isBackPress){
					PickupActivity.isOnNewIntent = false;
					NoPickupActivity.this.finish();
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// dismiss the alert dialog box
				dialog.dismiss();
			}
		});
		builder.setMessage(message).setTitle(title);
		// Create the AlertDialog object and show it
		AlertDialog alert = builder.create();
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * The loaded reasons come back through dataReceived under DB_RETRIVE_MASTER_REASONS.
	 */
	private void retrieveMasterReasons(){
		EzyTrakLogger.debug(TAG, "retrieveMasterReasons()");
		MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
		masterDataTaskHelper.retrieveMasterReasons("1");
	}

	/**
	 * Either button leaves this screen for the adhoc pickup screen: Yes opens it with this job's
	 * details copied, and No opens it empty.
	 */
	public void showAdhocPickupAlert(String title, String message, String positiveButtonText, String negativeButtonText){
		if(isFinishing()){
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false)
		.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				if(mPickupModel!=null){
					setAdhocPickupDetails();
				}
				finish();
			}
		})

		.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				Intent intent = new Intent(NoPickupActivity.this, AdhocPickupActivity.class);
				startActivity(intent);
				finish();
			}
		});
		builder.setMessage(message).setTitle(title);
		AlertDialog alert = builder.create();
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * A single OK button closes the message and then goes on to the pickup or run sheet screen.
	 */
	public void showMultiItemAlertMessage(String title, String message, String positiveButtonText) {
		if (isFinishing()) {
			return;
		}
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false)
				.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						startPickUpActivity();
					}
				});
		builder.setMessage(message).setTitle(title);
		// Create the AlertDialog object and show it
		AlertDialog alert = builder.create();
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * Copies the caller, customer, delivery and pickup details into a new model for the adhoc
	 * screen; the job ID and status are not copied. The collected quantity is the item count as
	 * text, so a job with 3 items passes "3".
	 */
	private void setAdhocPickupDetails(){
		PickupModel adhocPickupModel = new PickupModel();
		adhocPickupModel.setCallerName(mPickupModel.getCallerName());
		adhocPickupModel.setCallerPhone(mPickupModel.getCallerPhone());
		adhocPickupModel.setCustomerAccountNumber(mPickupModel.getCustomerAccountNumber());
		adhocPickupModel.setCustomerCostCenter(mPickupModel.getCustomerCostCenter());
		adhocPickupModel.setCustomerName(mPickupModel.getCustomerName());
		adhocPickupModel.setDeliveryAddress(mPickupModel.getDeliveryAddress());
		adhocPickupModel.setDeliveryAddressUnitNo(mPickupModel.getDeliveryAddressUnitNo());
		adhocPickupModel.setDeliveryAddressZip(mPickupModel.getDeliveryAddressZip());
		adhocPickupModel.setDeliveryCompany(mPickupModel.getDeliveryCompany());
		adhocPickupModel.setDeliveryContactNumber(mPickupModel.getDeliveryContactNumber());
		adhocPickupModel.setDeliveryName(mPickupModel.getDeliveryName());
		adhocPickupModel.setPickAmountCollected(mPickupModel.getPickAmountCollected());
		adhocPickupModel.setPickupAddress(mPickupModel.getPickupAddress());
		adhocPickupModel.setPickupAddressUnitNo(mPickupModel.getPickupAddressUnitNo());
		adhocPickupModel.setPickupAddressZip(mPickupModel.getPickupAddressZip());
		adhocPickupModel.setPickUpAttemptDateTime(mPickupModel.getPickUpAttemptDateTime());
		adhocPickupModel.setPickupItems(mPickupModel.getPickupItems());
		adhocPickupModel.setPickupCompanyName(mPickupModel.getPickupCompanyName());
		adhocPickupModel.setPickupContactNumber(mPickupModel.getPickupContactNumber());
		adhocPickupModel.setPickupContactPersonName(mPickupModel.getPickupContactPersonName());
		adhocPickupModel.setPickupCustomerRating(mPickupModel.getPickupCustomerRating());
		adhocPickupModel.setPickupDocketNumber(mPickupModel.getPickupDocketNumber());
		adhocPickupModel.setPickupFromDatetime(mPickupModel.getPickupFromDatetime());
		adhocPickupModel.setPickUpQtyCollected(String.valueOf(mPickupModel.getPickupItems().size()));
		adhocPickupModel.setPickupServiceTypeId(mPickupModel.getPickupServiceTypeId());

		Intent intent = new Intent(this, AdhocPickupActivity.class);
		intent.putExtra("result_data", adhocPickupModel);
		startActivity(intent);
	}

	// Multi item pickups carry item numbers containing "--"
	private boolean isMultiItemPresent(){
		// Stops at the first matching item; a job with no items gives false.
		boolean isPresent = false;
		for(int i=0; i<mPickupModel.getPickupItems().size(); i++){
			if(mPickupModel.getPickupItems().get(i).getPickupItemNumber().contains("--")){
				isPresent = true;
				break;
			}
		}
		return isPresent;
	}


	// Input Filter for EditText
	public class DecimalDigitsInputFilter implements InputFilter {

		Pattern mPattern;

		/**
		 * Builds a pattern from the two digit counts; for example 5 and 2 give
		 * "[0-9]{0,4}+((\.[0-9]{0,1})?)||(\.)?".
		 */
		public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {

			mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1)
					+ "}+((\\.[0-9]{0," + (digitsAfterZero - 1)
					+ "})?)||(\\.)?");
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// Matches the field's current text (dest). When it does not match, the incoming
			// characters are replaced with empty text; otherwise null keeps the input unchanged.
			Matcher matcher = mPattern.matcher(dest);
			if (!matcher.matches())
				return "";
			return null;
		}
	}

	/**
	 * In the ETA flow it returns to the run sheet with order_completed set and
	 * FLAG_ACTIVITY_CLEAR_TOP; otherwise it opens the pickup screen. Either way this screen
	 * finishes.
	 */
	private void startPickUpActivity(){
		Intent intent;
		if(getIntent().hasExtra("is_eta_flow")){
			intent = new Intent(this,RunSheetActivity.class);
			intent.putExtra("order_completed", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}else
			intent = new Intent(this, PickupActivity.class);
		startActivity(intent);
		finish();
	}

	public  void enableSuccessfulSubmitButton(){
		mNopickup_submit_Btn.setEnabled(true);
	}

	public  void disableSuccessfulSubmitButton(){
		mNopickup_submit_Btn.setEnabled(false);
	}


	/**
	 * Path of the most recent original photo, set when the camera returns.
	 */
	private String mImgPath;

	private TextView mDayDateTextView;
	private TextView mItemCountTV;
	private TextView mAddressTV;
	private TextView mTimeDateFromTV;
	private TextView mTimeDateToTV;
	private LinearLayout mNopickup_itemsLL;
	private TextView mNopickup_job_no_valueTV;
	private Spinner mNpickup_reasonSP;
	private TextView mNopickup_job_customer_signTV;
	private ImageView mSignatureIv;
	private ImageView imgPrevIv;
	private ImageView imgNextIv;
	private Button capturePhotoBtn;
	private LinearLayout imgCountLl;
	private TextView imgCountTv;
	private Button mNopickup_cancel_Btn;
	private Button mNopickup_submit_Btn;
	private LinearLayout mCourier_route_toplayout;
	private ViewPager capturePhotoVp;

	/**
	 * The selected reason ID; "0" while the placeholder is selected.
	 */
	protected String mReasonCode;
	/**
	 * Signature file path from the signature screen; null when there is none or the chosen reason
	 * needs no signature.
	 */
	private String mSignaturePath;
	/**
	 * Target file of the camera launch in progress, read back in onActivityResult.
	 */
	private File mPhotoImageFile;
	private PagerAdapter viewPagerAdapter;

	/**
	 * Index 0 is the placeholder reason, and the DB reasons follow in spinner order.
	 */
	private ArrayList<MasterStatusReasons> mMasterReasonsList;

	/**
	 * 0 means no rating; it is then left out of the signature screen intent.
	 */
	private int mRating = 0;
	/**
	 * True when the selected reason requires a signature; validateData checks the reason and
	 * signature only while it is set.
	 */
	private boolean isSignatureTaken = false;

	private final int PICTURE_AWIDTH = 280;
	private final int PICTURE_AHEIGHT = 400;
	/**
	 * Original photo paths. Index i here, in the bitmap list and in the resized path list always
	 * refers to the same photo, which is why deleteImage removes the same index from all three.
	 */
	private ArrayList<String> mImgPathList = new ArrayList<String>();
	private ArrayList<Bitmap> mBitmapImgPathList = new ArrayList<Bitmap>();
	/**
	 * Resized photo paths; its size is the photo count that is shown, limited to three and
	 * submitted.
	 */
	private ArrayList<String> mResizeImgPathList = new ArrayList<String>();
	/**
	 * 1-based position of the page shown; 0 only when there are no photos.
	 */
	private int currentImgPosition = 1;
	private int defaultImgPosition = 0;


}
