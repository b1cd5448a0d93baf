/*
 * Shows the terms page in a WebView and records the user's acceptance with the server. The
 * acceptance checkbox is enabled when a page finishes loading while the network is up and disabled
 * when the network drops; reloading on reconnection enables it again. Pressing the OK button or
 * its layout with the box ticked posts a JSON request through LoginTaskHelper. The reply in
 * dataReceived either stores the user_acceptance flag that SplashActivity reads and opens login,
 * or shows a server error.
 */
package com.garverio.ezytrak.account.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.account.taskhelper.LoginTaskHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.requestmodels.LoginLocationRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.UserAcceptanceRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserAcceptanceActivity extends BaseActivity implements NetworkStateChangeListener,
DataReceivedListener{

    private WebView mUserAcceptanceWV;
    private CheckBox mAcceptTermsCB;

    /**
     * The button and its surrounding layout share this listener, so a tap on either sends the
     * request. It is sent only when the checkbox is ticked; otherwise a long toast explains the
     * requirement.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.okay_btnLL
                    || v.getId() == R.id.okay_button) {
                if (mAcceptTermsCB.isChecked())
                    updateUserAceptanceStatus();
                else
                    Toast.makeText(UserAcceptanceActivity.this,
                            getResources()
                                    .getString(R.string.user_acceptance_validation_text),
                            Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_acceptance);

        LinearLayout btn_ll = (LinearLayout) findViewById(R.id.okay_btnLL);
        btn_ll.setOnClickListener(mOnClickListener);
        Button okay_btn = (Button) findViewById(R.id.okay_button);
        okay_btn.setOnClickListener(mOnClickListener);
        mAcceptTermsCB = (CheckBox) findViewById(R.id.acceptCB);

        mUserAcceptanceWV = (WebView) findViewById(R.id.terms_and_conitionWV);
        String termsAndCondLink = EzyTrakUtils.getUserAcceptanceUrl();
        mUserAcceptanceWV.loadUrl(termsAndCondLink);
        mUserAcceptanceWV.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Network availability is checked again here because a page can finish loading
                // while offline.
                if(EzyTrakUtils.isNetworkConnectionAvailable(UserAcceptanceActivity.this)) {
                    mAcceptTermsCB.setEnabled(true);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so this screen adds no menu items of its own.
        return true;
    }


    /**
     * Notifications are not handled on this screen.
     */
    @Override
    public void processNotification(int appNotificationID, NotificationPayloadRequestModel params) {
    }


    @Override
    public void onNetworkChange(boolean nwStatus) {
        // Called on connectivity changes; the action bar and the checkbox both follow the new
        // state.
        super.onNetworkChange(nwStatus);
        updateTopNavBar(nwStatus);
        updateCheckBox(nwStatus);
    }

    /**
     * Rebuilds the custom action bar on each call and makes the title tappable as back. Online
     * uses the blue background and normal selector; offline uses the off_header drawable and the
     * offline selector.
     */
    private void updateTopNavBar(boolean nwStatus) {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        TextView mTitleTv = (TextView) getSupportActionBar().getCustomView()
                .findViewById(R.id.nav_title_id);
        mTitleTv.setText(getResources().getString(R.string.user_acceptance));
        mTitleTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if(nwStatus){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                    R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
        }
    }

    public void updateCheckBox(boolean nwStatus) {
        if(nwStatus) {
            // Reloading instead of enabling directly means the box becomes usable only after
            // onPageFinished sees the page loaded with the network present.
            mUserAcceptanceWV.reload();
        } else{
            mAcceptTermsCB.setEnabled(nwStatus);
        }
    }

    /**
     * Latitude and longitude fall back to "0" when no location is stored.
     */
    public void updateUserAceptanceStatus() {
    	String currentLatitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue
				("Location_Latitude", "0");
		String currentLongitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue
				("Location_Longitude", "0");
    	//Update Acceptance model to perform user acceptance service call.
		UserAcceptanceRequestModel mRequestModel = new UserAcceptanceRequestModel();
		mRequestModel.setAppVersion(EzyTrakUtils.getAppVersion());
		mRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		mRequestModel.setDeviceId(EzyTrakUtils.getDeviceID());
		LoginLocationRequestModel mLoginLocationModel=new LoginLocationRequestModel();
		mLoginLocationModel.setLocationLatitude(String.valueOf(currentLatitude));
		mLoginLocationModel.setLocationLongitude(String.valueOf(currentLongitude));
		mRequestModel.setLocation(mLoginLocationModel);
		// Only fields annotated with @Expose are written, and null ones appear explicitly as null.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
		String inputVal = gson.toJson(mRequestModel);
		List<NameValuePair> nwParams = new LinkedList<NameValuePair>();

		// The whole JSON is sent as one form parameter named post.
		nwParams.add(new BasicNameValuePair("post", inputVal));
		LoginTaskHelper mTaskHelper=new LoginTaskHelper(UserAcceptanceActivity.this);
		mTaskHelper.updateUserAcceptanceTimeStamp(nwParams);
    }

	@Override
	public void dataReceived(ResultDTO mResultDTO) {
        if(mResultDTO != null & !isFinishing()) {
			// The progress indicator is stopped before branching, so both success and failure
			// dismiss it.
			stopOnGoingProgressBar();
			// Only request code 7001 with result code 0 counts as success; any other combination
			// shows the server-error alert and leaves the user here to try again.
			if (mResultDTO.getRequestOperationCode() == 7001 && mResultDTO.getResultCode() == 0) {
				// This flag makes SplashActivity send later launches to login instead of back to
				// this screen.
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).putToSharedPreferences
                        ("user_acceptance", true);
				Intent mIntent = new Intent(this, LoginActivity.class);
				startActivity(mIntent);
				finish();
			} else {
				showAlertMessage(getResources().getString(R.string.empty),
						getResources().getString(R.string.server_error),
						getResources().getString(R.string.ok));
			}
        }
		
	}

	private void stopOnGoingProgressBar() {
		LoginTaskHelper mTaskHelper=new LoginTaskHelper(UserAcceptanceActivity.this);
		mTaskHelper.stopRunningProgress();
	}

}
