/*
 * Collects a CN38 endorsement (a CN38 number plus a signature, a photo or both) and sends it to
 * the server. Clicks on the signature box and the photo button start the signature screen or the
 * camera. onActivityResult stores the returned file paths in mSignaturePath and mImgPath, and a
 * worker thread resizes captured photos. On submit, validateData gates cn38EndorsmentRequest,
 * which turns the form, the saved location and the login data into JSON and passes it to
 * CN38EndorsmentTaskHelper. The reply comes back through dataReceived, which shows an alert and
 * clears the form when it succeeds.
 */
package com.garverio.ezytrak.cn38endorsment.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.cn38endorsment.taskHelper.CN38EndorsmentTaskHelper;
import com.garverio.ezytrak.common.camera.ImageScaler;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.common.signature.SignatureRatingActivity;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.CN38EndorsementRequestModel;
import com.garverio.ezytrak.model.CN38EndorsementResponseModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Activity to capture CN38 endrosement
 * <p>
 * All basic fucntionality required such as capturing POA signature,
 * Campture photo aslo implemented
 * call corresponding network call methods to submit data
 */
public class CNEndorsementActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {
    private ImageView mSignatureIv;
    private ImageView mCnPhotoIv;
    private Button mCapturePhotoBtn;
    private Button mCancelBtn;
    private TextView mTitleTv;
    /**
     * Request code for the signature screen; onActivityResult uses it to tell which screen
     * returned.
     */
    public static final int SIGNATURE_ACTIVITY = 1;
    /**
     * Request code for the camera capture, handled in the PHOTO_ACTIVITY branch of
     * onActivityResult.
     */
    private static final int PHOTO_ACTIVITY = 2;
    private Button mSubmitBtn;
    private TextView mSignatureTv;
    private TextView mPhotoTv;
    private EditText mNumberEt;
    /**
     * Path of the photo: first the raw camera file, then the resized copy once the worker thread
     * posts back. It is null when there is no photo.
     */
    private String mImgPath;
    /**
     * Path returned by the signature screen. It is null until a signature is captured and after
     * resetData.
     */
    private String mSignaturePath;
    /**
     * File the camera is told to write into. It is set before the camera starts so
     * onActivityResult can find the image even when the result intent carries no data.
     */
    private File mPhotoImageFile;
    private final String TAG = CNEndorsementActivity.class.getSimpleName();
    /**
     * Width and height bounds passed to ImageScaler when the photo is scaled for display (280 by
     * 400).
     */
    private final int PICTURE_AWIDTH = 280;
    private final int PICTURE_AHEIGHT = 400;
    private String mCn38ImgPath;
    private Button mDeletePhotoBtn;
    private LinearLayout mCourier_route_toplayout;
    /**
     * Sent as the "Rating" extra to the signature screen each time it is opened.
     */
    private int mHideRating = 1;

    /**
     * Notifications do nothing on this screen; the method body is empty.
     */
    @Override
    public void processNotification(int messageId, NotificationPayloadRequestModel notificationPayloadResponseModel) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initializeUI, because every findViewById there looks up
        // views inside it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cnendrorsment);

        initializeUI();
        // Sets the action bar to the current connectivity state at startup; onNetworkChange
        // repeats this on later changes.
        updateTopBar(isDeviceOnline(this));
    }

    /**
     * Method to initialize object and resource Id
     */
    private void initializeUI() {

        // Signature image, photo button, cancel, submit and delete all share
        // mCNButtonClickListener, which tells them apart by view id.
        mSignatureIv = (ImageView) findViewById(R.id.cnsignatureIv);
        mSignatureIv.setOnClickListener(mCNButtonClickListener);
        mCapturePhotoBtn = (Button) findViewById(R.id.cnCapturePhotoBtn);
        mCapturePhotoBtn.setOnClickListener(mCNButtonClickListener);

        mCnPhotoIv = (ImageView) findViewById(R.id.cnPhotoIv);
        mSignatureTv = (TextView) findViewById(R.id.signatureTv);
        mPhotoTv = (TextView) findViewById(R.id.photoTv);
        mNumberEt = (EditText) findViewById(R.id.cnNumberEt);

        mCancelBtn = (Button) findViewById(R.id.cancelBtn);
        mCancelBtn.setOnClickListener(mCNButtonClickListener);

        mSubmitBtn = (Button) findViewById(R.id.cnConfirmBtn);
        mSubmitBtn.setOnClickListener(mCNButtonClickListener);

        mDeletePhotoBtn = (Button) findViewById(R.id.cnDeletePhotoBtn);
        mDeletePhotoBtn.setOnClickListener(mCNButtonClickListener);
    }

    /**
     * Method to change top bar color based on online and offline
     *
     * @param status - online offline device status
     */
    private void updateTopBar(boolean status) {
        EzyTrakLogger.debug(TAG, "updateTopBar start");

        // Each call inflates the custom title view again and looks up mTitleTv once more, so it is
        // safe to call many times from onNetworkChange.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleTv);
        mTitleTv.setText(R.string.cn_38_endorsment_titlebar_title);
        mTitleTv.setOnClickListener(mCNButtonClickListener);

        TextView countTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv);
        // The title layout's counter is hidden because this screen has no count to show.
        countTv.setVisibility(View.GONE);

        // Online gives the blue header and button selector; offline gives the offline header
        // drawable and the offline selector.
        if (status) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (null != mCourier_route_toplayout) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
            }

        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (null != mCourier_route_toplayout) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
            }

        }
        EzyTrakLogger.debug(TAG, "updateTopBar end");

    }

    /**
     * Network change listener method,
     *
     * @param status - online / offline status
     */
    @Override
    public void onNetworkChange(boolean status) {
        // The base class is notified first, then only the header colours change; form data is left
        // as it is.
        super.onNetworkChange(status);
        updateTopBar(status);
    }

    @Override
    protected boolean isDeviceOnline(Context mContext) {
        // Counts as online only when an active network exists and reports itself connected; no
        // active network returns false.
        ConnectivityManager connMgr = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void resetData() {
        EzyTrakLogger.debug(TAG, "resetData start");

        // Puts the form back to its empty state: the photo and signature boxes get their
        // placeholder backgrounds, both paths become null and the delete button is hidden. It is
        // used after a successful submit and when a cancel is confirmed.
        mCapturePhotoBtn.setEnabled(true);
        mSignatureIv.setEnabled(true);

        mNumberEt.setText("");

        mCnPhotoIv.setBackgroundResource(R.drawable.pic);
        mCnPhotoIv.setImageBitmap(null);
        mImgPath = null;
        mPhotoTv.setText(getResources().getString(R.string.photo));
        mDeletePhotoBtn.setVisibility(View.GONE);
        mSignaturePath = null;
        mSignatureIv.setBackgroundResource(R.drawable.sig_box);
        mSignatureIv.setImageBitmap(null);

        EzyTrakLogger.debug(TAG, "resetData end");

    }

    /**
     * Check and validate all required data availability
     *
     * @return DataAvailable return true else false
     */
    private boolean validateData() {
        EzyTrakLogger.debug(TAG, "validateData start");

        // Rules: the CN38 number must be non-blank after trimming, and at least one of signature
        // or photo must be present. For example, number " 123 " with no signature and a photo path
        // passes; number "" fails at once with the number error, whatever images exist.
        boolean isMandatoryDataEntered = false;

        // A blank number also moves focus to the number field so the user can type straight away.
        if (mNumberEt.getText().toString().trim().isEmpty()) {
            mNumberEt.requestFocus();
            showToastMessage(getString(R.string.cn38_number_error_message));
        } else if (mSignaturePath == null || mSignaturePath.isEmpty()) {
            if (mImgPath == null || mImgPath.isEmpty()) {
                showToastMessage(getResources().getString(R.string.plz_sign_take_photo));
            } else {
                isMandatoryDataEntered = true;
            }
        } else {
            isMandatoryDataEntered = true;
        }

        EzyTrakLogger.debug(TAG, "validateData end");

        return isMandatoryDataEntered;
    }

    private void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void reSizeImageInThread(final String folder, final Button cnDeleteButton, final ImageView imgView, final boolean isLOA) {


        // The source path is captured here, on the calling thread. isLOA picks which path field is
        // read now and overwritten later with the resized path.
        final String sourcePath = isLOA ? mCn38ImgPath : mImgPath;
        Thread reSizeThread = new Thread(new Runnable() {
            public void run() {
                // The resizing and decoding run on this worker thread; setting the path, the
                // bitmap and showing the delete button are posted back to the UI thread.
                // The orientation must be read from the original path before the field
                // is overwritten with the resized file's path below.
                int mOrientation = ImageScaler.getExifInterfaceOrientation(sourcePath);
                // Writes a resized copy of the image into the given folder; the copy's path
                // replaces the original in the path field.
                String reSizeImagPath = EzyTrakUtils.getReSizeSDCardImage(sourcePath, folder);

                File reSizeFile = new File(reSizeImagPath);
                final String resizedPath = reSizeFile.getAbsolutePath();
                Bitmap scaled = null;
                try {
                    ImageScaler scaledBitmap = new ImageScaler(reSizeFile, PICTURE_AWIDTH, PICTURE_AHEIGHT, mOrientation);
                    scaled = scaledBitmap.getScaled();
                } catch (IOException e) {
                    EzyTrakLogger.warning(TAG, e.toString());
                }
                final Bitmap bm = scaled;
                CNEndorsementActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (isLOA) {
                            mCn38ImgPath = resizedPath;
                        } else {
                            mImgPath = resizedPath;
                        }
                        if (bm != null) {
                            imgView.setImageBitmap(bm);
                            cnDeleteButton.setVisibility(View.VISIBLE);

                        }
                    }
                });
            }
        });
        reSizeThread.start();

    }

    public void showAlertMessage(String title, String message,
                                 String buttonPostive, String buttonNegative, final boolean isBackPress) {

        // Skips showing a dialog while the activity is finishing, since a dialog there would have
        // no live window.
        if (!isFinishing()) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder
                    .setCancelable(false)
                    .setPositiveButton(buttonPostive,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Confirming clears the form. When isBackPress is true the
                                    // activity also closes. Declining only closes the dialog and
                                    // keeps the entered data.
                                    resetData();
                                    if (isBackPress) {
                                        finish();
                                    }
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(buttonNegative,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).setMessage(message).setTitle(title);

            AlertDialog alert = alertBuilder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Method to hide keyboard
     *
     * @param view - view
     */
    @Override
    public void hideKeyboard(View view) {
        EzyTrakLogger.debug(TAG, "hideKeyboard start");

        // Hides the soft keyboard tied to the window of the given view; submit and cancel both
        // pass the number field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        EzyTrakLogger.debug(TAG, "hideKeyboard end");
    }


    private void cn38EndorsmentRequest() {
        EzyTrakLogger.debug(TAG, "Inside cn38EndorsmentRequest ");
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        CN38EndorsementRequestModel cn38EndorsementRequestModel = new CN38EndorsementRequestModel();

        // The number is sent as typed. Trimming is used only when validateData checks it.
        cn38EndorsementRequestModel.setCN38Number(mNumberEt.getText().toString());

        LocationModel location = new LocationModel();
        // The last saved coordinates are read from shared preferences as strings, with "0" when
        // none have been stored.
        String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
        String longititude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
        location.setLocationLatitude(latitude);
        location.setLocationLongitude(longititude);

        cn38EndorsementRequestModel.setLocation(location);
        cn38EndorsementRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        // Device type "M", the country code and a UTC timestamp are added to each request.
        cn38EndorsementRequestModel.setDeviceType("M");
        cn38EndorsementRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        // The login id is the courier id from the stored login model, and the token comes from the
        // same payload.
        LoginModel mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        cn38EndorsementRequestModel.setLoginID(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
        cn38EndorsementRequestModel.setTokenID(mLoginModel.getLoginPaylod().getLoginpayloadTokenId());

        // Photo and signature are cleared before the first serialization so that the "print" JSON
        // never holds image data.
        cn38EndorsementRequestModel.setPhoto(null);
        cn38EndorsementRequestModel.setSignature(null);

        // Serialized before the images are attached; sent as the "print" value
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        String cn38EndrosmentString = gson.toJson(cn38EndorsementRequestModel);

        // Each image file is read and encoded as Base64 into the model, so the "post" JSON carries
        // the full images.
        if (mImgPath != null) {
            String imageString = EzyTrakUtils.getBase64Data(mImgPath);
            cn38EndorsementRequestModel.setPhoto(imageString);
        } else {
            cn38EndorsementRequestModel.setPhoto(null);

        }

        if (mSignaturePath != null) {
            String imageString = EzyTrakUtils.getBase64Data(mSignaturePath);
            cn38EndorsementRequestModel.setSignature(imageString);
        } else {
            cn38EndorsementRequestModel.setSignature(null);
        }

        String jsonString = gson.toJson(cn38EndorsementRequestModel);
        nameValuePairs.add(new BasicNameValuePair("post", jsonString));
        nameValuePairs.add(new BasicNameValuePair("print", cn38EndrosmentString));
        // The helper is given this activity as its listener; the server reply comes back through
        // dataReceived.
        CN38EndorsmentTaskHelper cn38EndorsmentTaskHelper = new CN38EndorsmentTaskHelper(CNEndorsementActivity.this);
        cn38EndorsmentTaskHelper.submitCN38Endorsment(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.CN_ENDORSMENT), nameValuePairs);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EzyTrakLogger.debug(TAG, "onActivityResult");
        // Reapplies the saved app locale after returning from another activity, before any text is
        // shown.
        EzyTrakUtils.changeLang(EzyTrakUtils.loadLocale("Locale"));

        switch (requestCode) {
            case SIGNATURE_ACTIVITY:
                // The signature screen's result is taken from its extras. The returned path is
                // stored and shown in the signature box, and a success toast appears only when the
                // screen reports "back_pressed".
                if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    Object resultObject = extras.get("");

                    if (resultObject != null) {
                        final String outputFilePath = resultObject.toString();
                        boolean isBackPressed = extras.getBoolean("back_pressed");
                        mSignaturePath = outputFilePath;

                        if (outputFilePath != null) {
                            if (isBackPressed) {
                                Toast.makeText(CNEndorsementActivity.this, getResources().getString(R.string.signature_success),
                                        Toast.LENGTH_SHORT).show();
                            }
                            EzyTrakUtils.displayImageFromPath(outputFilePath, mSignatureIv);
                        }

                    }
                }
                break;

            case PHOTO_ACTIVITY:
                // The extras are only logged. The photo path comes from mPhotoImageFile, which was
                // set when the camera was started.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            EzyTrakLogger.information(TAG, extras.toString());
                        }
                    }
                    if (mPhotoImageFile != null && mPhotoImageFile.getAbsolutePath() != null) {
                        mImgPath = mPhotoImageFile.getAbsolutePath();
                        // "POA" is the folder for the resized copy. isLOA false means mImgPath is
                        // the source and the field that gets updated.
                        reSizeImageInThread("POA", mDeletePhotoBtn, mCnPhotoIv, false);
                    }
                }
                break;
        }
    }

    public View.OnClickListener mCNButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.cancelBtn:
                    // Cancel asks for confirmation with isBackPress false, so a "yes" clears the
                    // form but stays on this screen.
                    hideKeyboard(mNumberEt);
                    EzyTrakLogger.debug(TAG, "Cancel clicked");

                    showAlertMessage(getResources().getString(R.string.empty),
                            getResources().getString(R.string.cancel_confirm_message), getResources()
                                    .getString(R.string.yes), getResources()
                                    .getString(R.string.no), false);

                    break;

                case R.id.cnConfirmBtn:
                    hideKeyboard(mNumberEt);
                    EzyTrakLogger.debug(TAG, "Submit clicked");

                    // The request is sent only when validation passes; otherwise validateData has
                    // already shown the reason.
                    if (validateData()) {
                        cn38EndorsmentRequest();
                    }
                    break;

                case R.id.cnsignatureIv:

                    Intent i = new Intent(CNEndorsementActivity.this, SignatureRatingActivity.class);
                    // An existing signature path is passed back so the signature screen can start
                    // from the current signature.
                    if (mSignaturePath != null) {
                        i.putExtra("result_data", mSignaturePath);
                    }
                    i.putExtra("Rating", mHideRating);
                    startActivityForResult(i, SIGNATURE_ACTIVITY);
                    break;

                case R.id.cnCapturePhotoBtn:
                    // Nothing happens when no camera is available. Any error while building the
                    // file or intent is logged and the capture is not started.
                    if (EzyTrakUtils.isCameraAvailable()) {
                        try {
                            final String path = EzyTrakUtils.getDirPath("POA");
                            final String fileName = EzyTrakUtils.getImageName();
                            // The photo is written to a new file named by getImageName inside the
                            // "POA" directory; EXTRA_OUTPUT points the camera at that file.
                            mPhotoImageFile = new File(path, fileName);

                            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            captureIntent.putExtra("outputX", 1024);
                            captureIntent.putExtra("outputY", 768);
                            captureIntent.putExtra("aspectX", 1);
                            captureIntent.putExtra("aspectY", 1);
                            captureIntent.putExtra("scale", true);

                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoImageFile));
                            startActivityForResult(captureIntent, PHOTO_ACTIVITY);
                        } catch (Exception e) {
                            EzyTrakLogger.error(TAG, e.toString());
                        }
                    }
                    break;

                case R.id.titleTv:
                    // Tapping the title closes the screen without confirmation and without
                    // clearing the form.
                    CNEndorsementActivity.this.finish();
                    break;

                case R.id.cnDeletePhotoBtn:

                    // Deletes the current photo file from disk (the resized copy, once resizing
                    // has finished) and restores the empty photo placeholder.
                    mCnPhotoIv.setBackgroundResource(R.drawable.pic);
                    EzyTrakUtils.deleteFile(mImgPath);
                    mImgPath = null;
                    mDeletePhotoBtn.setVisibility(View.GONE);
                    mCnPhotoIv.setImageBitmap(null);

                    break;
            }
        }
    };

    @Override
    public void dataReceived(ResultDTO resultDto) {
        // Replies are ignored when the result is null or the activity is closing. Only results
        // with request operation code 11206 are handled here.
        if (resultDto != null && !isFinishing()) {
            EzyTrakLogger.debug(TAG, "dataReceived called");
            if (resultDto.getRequestOperationCode() == 11206) {

                EzyTrakLogger.debug(TAG, "Inside cn38Endorsment request response ");
                Bundle responseBundle = resultDto.getBundle();
                if (responseBundle != null) {
                    EzyTrakLogger.debug(TAG, "cnEndorsmentBundle != null");
                    CN38EndorsementResponseModel cn38EndorsementResponseModel = (CN38EndorsementResponseModel) responseBundle.getSerializable("result_data");
                    if (cn38EndorsementResponseModel != null) {
                        // Status 0 shows the success message and then clears the form. Every other
                        // status, including IMAGE_SIGNATURE_BOTH_EMPTY, shows the server's status
                        // message and keeps the entered data so the user can correct it and submit
                        // again.
                        switch (cn38EndorsementResponseModel.getStatuscode()) {
                            case 0:
                                showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.cn38_submit_successfully),
                                        getResources().getString(R.string.ok_btn_txt));
                                resetData();
                                break;
                            case ServerResponseCodes.IMAGE_SIGNATURE_BOTH_EMPTY:
                                showAlertMessage(getResources().getString(R.string.empty), cn38EndorsementResponseModel.getStatusMessage(),
                                        getResources().getString(R.string.ok_btn_txt));
                                break;
                            default:
                                showAlertMessage(getResources().getString(R.string.empty), cn38EndorsementResponseModel.getStatusMessage(),
                                        getResources().getString(R.string.ok_btn_txt));

                                break;
                        }
                    }
                }
            }
        }
    }
}
