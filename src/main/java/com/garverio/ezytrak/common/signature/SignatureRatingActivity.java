/*
 * Lets a user draw a signature on a gesture overlay and pick one of three rating faces, then
 * returns the saved image path and rating to the calling activity. Intent extras set it up:
 * "ePOD_required" picks the layout and terms text, "result_data" preloads an earlier signature
 * image, and "rating" and "Rating" show or lock the rating row. Submit needs both the
 * isSignatureCaptured and isRatingChosen flags. SignatureAsyncTask then writes the overlay's
 * drawing cache to external storage as PNG, replacing any earlier file, and sendSignatureData
 * hands the path back and finishes. Network changes recolour the action bar through updateNavBar.
 */
package com.garverio.ezytrak.common.signature;

import android.app.ProgressDialog;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.camera.ImageScaler;
import com.garverio.ezytrak.common.camera.TakePhotoActivity;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SignatureRatingActivity extends BaseActivity implements GestureOverlayView.OnGestureListener, NetworkStateChangeListener {

	private final String TAG = SignatureRatingActivity.class.getSimpleName();

	private GestureOverlayView mGestureView;

	private Bitmap mBitmap;
	
	private ImageButton mDoneBtn;
	
	private TextView mCourierUseridTV;
	
	private TextView mDayDateTextView;
	
	private LinearLayout mRouteLL;
	
	private LinearLayout mCourier_route_toplayout;
	
	private TextView mHintTextView;
	
	private Button mResignBtn;

	private String mImageName;

	private ImageView mTakePhotoIV;

	public static final String PICTURE_HEIGHT = "height";

	public static final String PICTURE_WIDTH = "width";
	
	private final int PICTURE_AWIDTH = 150;
	
	private final int PICTURE_AHEIGHT = 150;
	
	private final int HAPPY_RATING = 3;
	
	private final int OK_RATING = 2;
	
	private final int SAD_RATING = 1;
	
	private String mImagePath = null;
	
	/**
	 * Holds SAD_RATING, OK_RATING or HAPPY_RATING once a face is chosen; it stays 0 while no face
	 * has been picked, and that 0 is what goes back under "rating".
	 */
	private int mRating = 0;
	
	private ImageView mSadRatingIV;
	
	private ImageView mOkRatingIV;
	
	private ImageView mHappyRatingIV;
	
	/**
	 * Set true by the first ACTION_MOVE in onGesture or by a preloaded "result_data" image, and
	 * set false again by clearSignature; submit refuses to save while it is false.
	 */
	private boolean isSignatureCaptured = false;
	
	/**
	 * Set true by clearSignature and never set back to false, so after any clear a back press
	 * takes the default path instead of returning data.
	 */
	private boolean isclear =false;
	
	/**
	 * Submit checks this after the signature flag; the choose methods set it, and the "Rating" ==
	 * 1 extra forces it true without any face being picked.
	 */
	private boolean isRatingChosen = false;
	
	private ProgressDialog mProgressDialog = null;
	
	private TextView mViewTermsTv;
	
	protected boolean mIsDisabledBackButton = false;

	protected boolean mIsContinueProgressbar = false;
	
	private LinearLayout mSubmitBtnTcRl;
	
	private LinearLayout mTermsConditionsLl;
	
	private LinearLayout mRatingRL;
	
	private TextView mTermsConditionsTV;
	
	/**
	 * One listener is shared by the resign button, the camera image, the three rating faces and
	 * the submit row; it dispatches on the view id.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.resignBtn:
				clearSignature();
				break;
			case R.id.userImg:
				// Asks TakePhotoActivity for a 1024x768 picture through the PICTURE_WIDTH and
				// PICTURE_HEIGHT keys; request code 1 is the value onActivityResult checks for.
				if (EzyTrakUtils.isCameraAvailable()) {
					try {
						Intent launchCameraActivity = new Intent(SignatureRatingActivity.this, TakePhotoActivity.class);
						Bundle extras = new Bundle();
						extras.putInt(PICTURE_WIDTH, 1024);
						extras.putInt(PICTURE_HEIGHT, 768);
						launchCameraActivity.putExtras(extras);
						startActivityForResult(launchCameraActivity,1);
					} catch(Exception ex) {
						EzyTrakLogger.error(TAG, ex.toString());
					}
				} else {
					
					showAlertMessage(getResources().getString(R.string.camera_issue),
							getResources().getString(R.string.camera_not_available),
							getResources().getString(R.string.ok));
				}
				break;
			case R.id.sadRatingIV:
				
				chooseSadRating();
				
				break;
				
			case R.id.okRatingIV:
				
				chooseOkRating();
				
				break;
				
			case R.id.happyRatingIV:
				chooseHappyRating();
				break;
				
			case R.id.submitBtnTcRl:
				// The signature is checked before the rating, so when neither is given only the
				// signature toast is shown.
				if(!isSignatureCaptured){
					Toast.makeText(SignatureRatingActivity.this, getResources().getString(R.string.mandatory_sign), Toast.LENGTH_SHORT).show();
					EzyTrakLogger.debug(TAG,"!isSignatureCaptured");
					return;
				}
				if(!isRatingChosen ){
					Toast.makeText(SignatureRatingActivity.this, getResources().getString(R.string.mandatory_rating), Toast.LENGTH_SHORT).show();
					EzyTrakLogger.debug(TAG,"!isRatingChosen");
					return;
				}
				EzyTrakLogger.debug(TAG,"SignatureAsyncTask executing..");
				// A signature preloaded from "result_data" sets the flag but leaves no drawn
				// gesture, so in that case submit only logs here until the user draws something.
				if(mGestureView.getGesture() != null) {
					// The overlay's drawing cache, enabled in renderView, is the bitmap that gets
					// saved; the thread-pool executor runs the task in parallel rather than on
					// AsyncTask's serial executor.
					new SignatureAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,mGestureView.getDrawingCache()) ;
					
				}else {
					EzyTrakLogger.debug(TAG,"mGestureView.getGesture() = "+ mGestureView.getGesture() + "isRatingChosen = "+isRatingChosen );
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * All three choose methods work the same way: set the chosen flag, store the rating value,
	 * reset the other two faces to the plain background and highlight the picked one.
	 */
	private void chooseHappyRating() {
		isRatingChosen = true;
		mRating = HAPPY_RATING;
		this.mSadRatingIV.setBackgroundResource(R.drawable.rating_bg);
		this.mOkRatingIV.setBackgroundResource(R.drawable.rating_bg);
		this.mHappyRatingIV.setSelected(true);
		this.mHappyRatingIV.setBackgroundResource(R.drawable.rating_selected);
	}
	
	private void chooseOkRating() {
		isRatingChosen = true;
		mRating = OK_RATING;
		this.mSadRatingIV.setBackgroundResource(R.drawable.rating_bg);
		this.mHappyRatingIV.setBackgroundResource(R.drawable.rating_bg);
		this.mOkRatingIV.setSelected(true);
		this.mOkRatingIV.setBackgroundResource(R.drawable.rating_selected);
	}
	
	private void chooseSadRating() {
		isRatingChosen = true;
		mRating = SAD_RATING;
		this.mOkRatingIV.setBackgroundResource(R.drawable.rating_bg);
		this.mHappyRatingIV.setBackgroundResource(R.drawable.rating_bg);
		this.mSadRatingIV.setSelected(true);
		this.mSadRatingIV.setBackgroundResource(R.drawable.rating_selected);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		EzyTrakLogger.debug(TAG, "onCreate() called");
		renderView();
		updateNavBar(isDeviceOnline(this));

	}

	/**
	 * Reinstalls the custom action bar view on every call, including each network change, so the
	 * resign button is looked up again and its listener attached again each time.
	 */
	private void updateNavBar(boolean status) {

		EzyTrakLogger.debug(TAG, "updateNavBar"+ status);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setCustomView(R.layout.signature_navbar);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		// show the custom navigation bar view
		getSupportActionBar().setDisplayOptions(16);
		mResignBtn = (Button) getSupportActionBar().getCustomView().findViewById(R.id.resignBtn);
		TextView mTitleBarText = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title_bar_text);
		// "Rating" == 1 sets one title, then any non-zero "rating" overrides it with the signature
		// title, because that check runs second.
		if(getIntent().getIntExtra("Rating", -1) == 1) {
			mTitleBarText.setText(R.string.cn38_title_bar_text);
		} 
		if(getIntent().getIntExtra("rating", 0) != 0) {
			mTitleBarText.setText(R.string.signature);
		}
	
		mResignBtn.setOnClickListener(mClickListener);
		if (status) {

			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							R.color.generic_blue_color)));

			// This local shadows the field, but it finds the same view in the same custom view.
			Button mResignBtn = (Button) getSupportActionBar().getCustomView().findViewById(R.id.resignBtn);
			mResignBtn
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.resign_btn_selector));
			
			// This stays null when updateCourierNavData found no login model, so only the action
			// bar is recoloured then.
			if(null != mCourier_route_toplayout) {
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(
						R.color.light_blue));
				
			}
		} else {
			getSupportActionBar().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.off_header));
			
			if(null != mCourier_route_toplayout) {
				mCourier_route_toplayout.setBackgroundColor(getResources().getColor(
						R.color.Offline_grey));
				
			}
		}
	}
	
	protected void renderView() {
		boolean isException = false;
		try {
			// Both layouts have to supply every id looked up below, because none of those
			// findViewById results is checked for null.
			if (getIntent().hasExtra("ePOD_required") && getIntent().getExtras().getBoolean("ePOD_required")) {
				setContentView(R.layout.activity_signature_epod);    // e-POD Signature Activity
			} else {
				setContentView(R.layout.activity_signature);  // Normal type of Signature Activity
			}
			} catch (Exception ex) {
				isException = true;
				EzyTrakLogger.error(TAG, ex.toString());
				// After a failed setContentView the activity finishes, and the view setup below is
				// skipped through isException.
				finish();
			}
			if(!isException) {
				updateCourierNavData();
				mHintTextView = (TextView) findViewById(R.id.signaturehintTextview);
				mGestureView = (GestureOverlayView) findViewById(R.id.gestures_overlay);
				mGestureView.setBackgroundColor(getResources().getColor(R.color.white));
				mGestureView.setGestureColor(getResources().getColor(R.color.black));
				mGestureView.setDrawingCacheEnabled(true);
				mGestureView.addOnGestureListener(this);
				
				mSadRatingIV = (ImageView) findViewById(R.id.sadRatingIV);
				mOkRatingIV = (ImageView) findViewById(R.id.okRatingIV);
				mHappyRatingIV = (ImageView) findViewById(R.id.happyRatingIV);
				
				mSadRatingIV.setOnClickListener(mClickListener);
				mOkRatingIV.setOnClickListener(mClickListener);
				mHappyRatingIV.setOnClickListener(mClickListener);
				
				mSubmitBtnTcRl = (LinearLayout) findViewById(R.id.submitBtnTcRl);
				mSubmitBtnTcRl.setOnClickListener(mClickListener);
				
				mTermsConditionsLl = (LinearLayout) findViewById(R.id.termsConditionsLl);
				
				mRatingRL = (LinearLayout) findViewById(R.id.ratingRL);
				
				mTermsConditionsTV = (TextView) findViewById(R.id.terms_and_conditions_TV);
				if (getIntent().hasExtra("ePOD_required") && getIntent().getExtras().getBoolean("ePOD_required")) {
					// The terms text comes from preferences, and its placeholder token is replaced
					// by a country-specific string: one for country code "SG" and another for
					// every other country.
					String ePODText = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("ePOD_Text_Signature", null);
					if(EzyTrakUtils.getCountryCode().equals("SG"))	{
						ePODText = ePODText.replace("~||~COMPANY~||~", getResources().getString(R.string.epod_signing_country_part_sg));
						mTermsConditionsTV.setText(ePODText);
					} else {
						ePODText = ePODText.replace("~||~COMPANY~||~", getResources().getString(R.string.epod_signing_country_part_other_than_sg));
						mTermsConditionsTV.setText(ePODText);
					}
					
				}
				// A non-empty path from the caller counts as an already captured signature: the
				// hint is hidden and the decoded image becomes the overlay background.
				if(getIntent().getStringExtra("result_data")!= null) {
					mImagePath = getIntent().getExtras().getString("result_data");
					
					if(mImagePath != null && !mImagePath.equals("")) {
						isSignatureCaptured = true;
						mHintTextView.setVisibility(View.GONE);
						
						Bitmap signatureBitmap = BitmapFactory.decodeFile(mImagePath);
						mGestureView.setBackgroundDrawable(new BitmapDrawable(signatureBitmap));
					}
				}
				
				// A non-zero "rating" shows an earlier rating read-only. The listeners are
				// removed, then the matching choose method highlights it; for example 2 runs
				// chooseOkRating, which sets mRating to 2 and isRatingChosen back to true. Any
				// value other than 1 to 3 leaves isRatingChosen false, so submit is then blocked.
				if(getIntent().getIntExtra("rating", 0) != 0) {
					isRatingChosen = false;
					mRatingRL.setVisibility(View.VISIBLE);
					mSadRatingIV.setOnClickListener(null);
					mOkRatingIV.setOnClickListener(null);
					mHappyRatingIV.setOnClickListener(null);
					int rating = getIntent().getIntExtra("rating", 0);
					switch (rating) {
					case SAD_RATING:
						chooseSadRating();
						break;
						
					case OK_RATING:
						chooseOkRating();
						break;
						
					case HAPPY_RATING:
						chooseHappyRating();
						break;

					default:
						break;
					}
				}
				// "Rating" == 1 hides the faces with INVISIBLE, which keeps their space, and marks
				// the rating as chosen, so submit only needs a signature while mRating stays
				// whatever "rating" set, or 0.
				if(getIntent().getIntExtra("Rating", -1) == 1) {
					isRatingChosen = true;
					mRatingRL.setVisibility(View.INVISIBLE);
					mSadRatingIV.setOnClickListener(null);
					mOkRatingIV.setOnClickListener(null);
					mHappyRatingIV.setOnClickListener(null);
				}
			}
	}
		
	private void updateCourierNavData() {
		
		// Without a stored login model the courier and route ids stay blank and
		// mCourier_route_toplayout stays null; the date is filled in either way.
		LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
		
		mCourierUseridTV = (TextView) findViewById(R.id.courierUserID);
		TextView mRoute_id = (TextView) findViewById(R.id.routeID);
		mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
		mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		if(null != loginModel) {
			mCourierUseridTV.setText(loginModel.getLoginPaylod()
					.getLoginPayloadUser().getLoginPayloadUserCourierId());
			mRoute_id.setText(loginModel.getLoginPaylod()
					.getLoginPayloadRouteId());
	
			// The parent of the route row is kept as the top bar that updateNavBar recolours for
			// online and offline.
			mCourier_route_toplayout = (LinearLayout) mRouteLL.getParent();
		}
	}

	@Override
	public void onGesture(GestureOverlayView overlay, MotionEvent motionEvent) {

		// Only movement counts, so a bare tap on the overlay does not mark the signature as
		// captured.
		if(motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
			
			isSignatureCaptured = true;
			if(mHintTextView != null)
				mHintTextView.setVisibility(View.GONE);
			
		}
	}

	@Override
	public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
		

	}

	@Override
	public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
	}

	@Override
	public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
		
	}

	/**
	 * isChild() is passed as the animated flag of clear; resetting the background to white also
	 * removes any preloaded signature image.
	 */
	private void clearSignature(){
		mGestureView.clear(isChild());
		isclear = true;
		mGestureView.setBackgroundColor(Color.WHITE);
		mGestureView.setGestureColor(getResources().getColor(R.color.black));
		mHintTextView.setVisibility(View.VISIBLE);
		isSignatureCaptured = false;
		}

	/**
	 * Writes PNG data under a name built by getSignatureFileName. It returns null when there is no
	 * bitmap or no SD card, or when the file could not be opened or written; otherwise the file's path.
	 */
	private String convertSigToJPEGSaveToSdCard(Bitmap bitmap){  
		
		String mSignatureImagePath = null;
		if ((null != bitmap) && (EzyTrakUtils.isSdPresent())){
			String LoginId = EzyTrakSharedPreferences
					.getSharedPreferencesWrapper(this).getLoginId(
							"Login_Id_Prefs");
			// Signatures go to <external storage>/EzyTrak_Proj/<login id>/Signatures/, and mkdirs
			// creates any folder in that path that does not exist yet.
			String location = Environment.getExternalStorageDirectory()
					.toString()
					+ File.separator
					+ "EzyTrak_Proj"
					+ File.separator
					+ LoginId
					+ File.separator
					+ "Signatures"
					+ File.separator;
			EzyTrakUtils.createNoMediaFile();
			File pickDir = new File(location);
			pickDir.mkdirs();
			File pictureFile = new File(pickDir,
					getSignatureFileName());
			try {
				EzyTrakLogger.debug(TAG,"CreateNewFile");
				// A failed createNewFile is only logged; the stream below still tries to open the
				// file and reports its own failure.
				pictureFile.createNewFile();
			} catch (IOException ioe) {
				EzyTrakLogger.error(TAG,ioe.toString());
			}
			boolean isWritten = false;
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(
						pictureFile);
				// Bitmap.compress ignores the quality argument for lossless PNG; its boolean
				// result decides below whether a path is returned.
				isWritten = bitmap.compress(
						Bitmap.CompressFormat.PNG,
						100, fos);
				fos.flush();
				EzyTrakLogger.debug(TAG,"Convert to PNG");
			} catch (FileNotFoundException e) {
				EzyTrakLogger.error(TAG, Log.getStackTraceString(e));
			} catch (IOException e) {
				EzyTrakLogger.error(TAG,Log.getStackTraceString(e));
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						EzyTrakLogger.error(TAG,Log.getStackTraceString(e));
					}
				}
			}
			
			if (isWritten) {
				mSignatureImagePath = pictureFile.getPath();
			}
			
		}else{
			EzyTrakLogger.debug(TAG,"convertSigToJPEGSaveToSdCard SD Card Issue");
		}
		return mSignatureImagePath;
	}
	
	/**
	 * The same save logic as SignatureAsyncTask.doInBackground, run on the calling thread: it
	 * needs a drawn gesture and a chosen rating, writes a new file when there is no path yet,
	 * replaces the old file when the signature was captured, and returns the result only if a path
	 * is left.
	 */
	private void performSaveOperation(){
		
		if((mGestureView.getGesture() != null) && isRatingChosen ) {
			
		mBitmap = Bitmap.createBitmap(mGestureView.getDrawingCache());
		
			EzyTrakLogger.debug(TAG,"performSaveOperation()");
			if(null == mImagePath) {
				mImagePath = convertSigToJPEGSaveToSdCard(mBitmap);
			}  else if(isSignatureCaptured){
				EzyTrakLogger.debug(TAG,"clearSig: "+mImagePath);
				
				File imgFile = null ;
				imgFile = new File(mImagePath);
				
				// The old file is deleted before the new one is written, so if the new write fails
				// mImagePath ends up null and nothing is returned.
				boolean isDeleted = imgFile.delete();
				if(isDeleted) {
					EzyTrakLogger.debug(TAG,"Old Signature file deleted");
				} else {
					EzyTrakLogger.debug(TAG,"Old Signature file not deleted");
				}
				mImagePath = null;
				mImagePath = convertSigToJPEGSaveToSdCard(mBitmap);
			}
			if(null != mImagePath) {
				sendSignatureData(true);
			}
		}
	}
	
	/**
	 * Always finishes. The result is set only when a path exists, otherwise the caller gets the
	 * default cancelled result. The path goes under the empty key and the captured flag under "0";
	 * isBackPressed is true from submit and false from the back button.
	 */
	private void sendSignatureData(boolean isBackPressed) {
		if(null != mImagePath) {
			Intent returnIntent = new Intent();
			isSignatureCaptured = true;
			returnIntent.putExtra("",mImagePath);
			returnIntent.putExtra("rating", mRating);
			returnIntent.putExtra("0" ,isSignatureCaptured);
			returnIntent.putExtra("back_pressed", isBackPressed);
			setResult(RESULT_OK, returnIntent);
			int value = getIntent().getIntExtra("Rating", 0);
			EzyTrakLogger.debug(TAG, "sendSignatureData()");
		}
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Clears the drawn strokes first; if the signature was never cleared, the current path,
		// whether preloaded, saved or null, is returned through sendSignatureData.
		mGestureView.clear(isChild());
		if(!isclear) {
			sendSignatureData(false);
		} 
		else {
			super.onBackPressed();	
		}
		
	}

	/**
	 * The name joins today's date, the current time, a Math.random() double such as 0.42 and the
	 * extension string resource, and it is also stored in mImageName.
	 */
	private String getSignatureFileName() {
		mImageName = EzyTrakUtils.getTodaysDate() + "_"
				+ EzyTrakUtils.getCurrentTime() + "_" + Math.random()
				+ getResources().getString(R.string.jpg_extension);
		return mImageName;
	}
	
	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

      super.onActivityResult(requestCode, resultCode, data); 

      EzyTrakLogger.debug(TAG,"onActivityResult");
      // Request code 1 matches the camera launch in the click listener; the picture's path comes
      // back in the "path" extra.
      if((requestCode == 1) && (resultCode == RESULT_OK)) {
    	  String imgPath = data.getExtras().getString("path");
    	  EzyTrakLogger.debug(TAG,imgPath);
    	  
    	  if(imgPath == null || (!EzyTrakUtils.isSdPresent())) {
    		  EzyTrakLogger.debug(TAG,"capture image issue");
    		 return;
    	  }
    	  
    	  File mDefaultImage = new File(imgPath);
		  // The EXIF orientation is read from the file and passed to ImageScaler together with the
		  // 150x150 target size.
		  int mOrientation = ImageScaler.getExifInterfaceOrientation(mDefaultImage.getAbsolutePath());
		  try {
			  ImageScaler scaler = new ImageScaler(mDefaultImage,PICTURE_AWIDTH,PICTURE_AHEIGHT,mOrientation);
			  if(scaler.getScaled() != null) {
				  Bitmap bm =scaler.getScaled();
				  mTakePhotoIV.setImageBitmap(bm);
			  }
			  
		  } catch(IOException ex) {
			  EzyTrakLogger.warning(TAG, ex.toString());
		  }
      }
	}


	@Override
	public void processNotification(int requestID, NotificationPayloadRequestModel payloadRequestModel) {

		
	}

	@Override
	public void onNetworkChange(boolean status) {

		super.onNetworkChange(status);
		EzyTrakLogger.debug(TAG, "onNetworkChange" +status);
		// Lets BaseActivity handle the change first, then redraws the action bar in online or
		// offline colours.
		updateNavBar(status);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        // app icon in action bar clicked; go home
	    	finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
    
	/**
	 * The dialog cannot be cancelled or dismissed by an outside touch, so the user cannot leave it
	 * while the signature is being written.
	 */
	protected void startProgressbar() {
		        EzyTrakLogger.information(TAG, getResources().getString(R.string.PROGRESS_START));
		        mProgressDialog = new ProgressDialog(this);
		        mProgressDialog.setMessage(getResources().getString(R.string.loading));
		        mProgressDialog.setCanceledOnTouchOutside(false);
		        mProgressDialog.setCancelable(false);
		        
		        mProgressDialog.show();
	}
	
	protected void stopProgressBar() {
		     // The dialog is only cancelled while it is showing and the activity is not finishing.
		     if (mProgressDialog != null && mProgressDialog.isShowing()) {
		        if (!isFinishing()) {
		            EzyTrakLogger.information(TAG, getResources().getString(R.string.PROGRESS_STOP));
		            mProgressDialog.cancel();
		        }
		    }
	    }
		
		/**
		 * onPreExecute shows the dialog on the UI thread, doInBackground writes the file and
		 * updates mImagePath on a worker thread, and onPostExecute hides the dialog and returns
		 * the result on the UI thread.
		 */
		private class SignatureAsyncTask extends AsyncTask<Bitmap, Void, Void> {
		    @Override
		    protected void onPreExecute() {
		        EzyTrakLogger.debug(TAG,"onPreExecute()");
		        startProgressbar();
		    }
		    @Override
		    protected Void doInBackground(Bitmap... bitmap) {
		    	EzyTrakLogger.debug(TAG,"doInBackground()");
		    	if(bitmap[0]!= null){
		    	
				mBitmap = Bitmap.createBitmap(bitmap[0]);
				
					EzyTrakLogger.debug(TAG,"performSaveOperation()");
					if(null == mImagePath) {
						mImagePath = convertSigToJPEGSaveToSdCard(mBitmap);
					}  else if(isSignatureCaptured){
						EzyTrakLogger.debug(TAG,"clearSig: "+mImagePath);
						
						File imgFile = null ;
						imgFile = new File(mImagePath);
						
						boolean isDeleted = imgFile.delete();
						if(isDeleted) {
							EzyTrakLogger.debug(TAG,"Old Signature file deleted");
						} else {
							EzyTrakLogger.debug(TAG,"Old Signature file not deleted");
						}
						mImagePath = null;
						mImagePath = convertSigToJPEGSaveToSdCard(mBitmap);
					}
				}
		    	return null;
		    }
		    @Override
		    protected void onPostExecute(Void result) {
			        EzyTrakLogger.debug(TAG,"onPostExecute()");
					stopProgressBar();
					// When the write failed, mImagePath is null, and the activity stays open with
					// the dialog closed so the user can submit again.
					if(null != mImagePath) {
						sendSignatureData(true);
					}
		    }
	}
		/**
		 * makeTextViewHyperlink method used to make hyper link on given
		 * textview
		 * 
		 * @param tv
		 */
		public static void makeTextViewHyperlink(TextView tv) {
			// The whole current text is wrapped in one URLSpan with target "#", from 0 to its
			// length; EXCLUSIVE_EXCLUSIVE keeps text later inserted at either end outside the
			// span.
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			ssb.append(tv.getText());
			ssb.setSpan(new URLSpan("#"), 0, ssb.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(ssb, TextView.BufferType.SPANNABLE);
		}
		
}
