/*
 * Shows one message passed in through the launching Intent and lets the user reply to it, compose
 * a new one, or delete it. initComponents fills the courier and route header from the saved login
 * model, then reads the "is_inbox_activity" and "bundle_data" extras. In inbox mode the received
 * time and the reply control are shown; otherwise the sent time is shown and reply is hidden.
 * Delete goes through a confirmation dialog to MessagesTaskHelper, and dataReceived closes the
 * screen and opens MessageActivity once the matching delete reports result code 0. Network changes
 * recolor the action bar and header through updateTopNavBar.
 */
package com.garverio.ezytrak.messages.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.messages.taskhelper.MessagesTaskHelper;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MessagesResponseModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

public class ViewMessageActivity extends BaseActivity implements DataReceivedListener{
	
	/**
	 * Tag passed to EzyTrakLogger in dataReceived.
	 */
	private final String TAG = ViewMessageActivity.class.getSimpleName();
	
	private Button mBtnReply;
	private Button mDeleteBtn;
	private ImageView mLineTV;
	private TextView mTimetv;
	private LinearLayout mReplyBtnLl;
	private LinearLayout mDeleteLL;
	private TextView mTvMsgContent;
	private TextView mTitleTv;
	private LinearLayout mRouteLL;
	private TextView mDayDateTextView;
	private TextView mRouteIdTv;
	private TextView mCourierUseridTV;
	private LinearLayout mCourierRouteTplayout;
	private MessagesResponseModel mMessagesResponseModel;
	/**
	 * True only when the "is_inbox_activity" extra is true; it selects the received or sent time,
	 * reply visibility, which delete runs, and the value of the "from_inbox_activity" result
	 * extra.
	 */
	private boolean mIsInboxActivity = false;

	/** Listener for the title, reply, delete and compose buttons */
	View.OnClickListener	mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			// Tapping the title closes the screen without the result extra and static flag that
			// onBackPressed sets.
			case R.id.txtTitleBarMessageC: finish();
				break;
			case R.id.btnReply: 
			// Both the reply button and its surrounding layout open the compose screen in reply
			// mode; this screen stays underneath.
			case R.id.replyBtnLl: Intent intent = new Intent(ViewMessageActivity.this, ComposeMessageActivity.class);
								intent.putExtra("is_reply",true);
								startActivity(intent);
								break;
			case R.id.deleteLL : 
			// Both delete controls only open the confirmation dialog; nothing is deleted until its
			// positive button is pressed.
			case R.id.deleteBtn: showDeleteAlertMessage(getResources().getString(R.string.confirm_message_delete), getResources().getString(R.string.yes), getResources().getString(R.string.no));
			
                                break;

			// The compose icon lives in the action bar custom view and opens a new message without
			// the reply extra.
			case R.id.composeMsgIv: 
                                Intent composeMsgIntent = new Intent(ViewMessageActivity.this, ComposeMessageActivity.class);
								startActivity(composeMsgIntent);
                                break;
			default:
				break;
			}


		}
	};
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_message_details);
		initComponents();
	}
	
	private void initComponents(){ 
		
		// This runs before mCourierRouteTplayout is assigned below, so on this first call only the
		// action bar and title are colored; the header layout is tinted on later onNetworkChange
		// calls.
		updateTopNavBar(isDeviceOnline(this));
		
		
		// When no login model is stored, the courier and route text keep their layout defaults and
		// the route row stays visible.
		LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(ViewMessageActivity.this).getValue("Login_Model_Prefs");
		
		mCourierUseridTV =(TextView)findViewById(R.id.courierUseridTV);
		mRouteLL = (LinearLayout)findViewById(R.id.routeLL);
		mRouteIdTv = (TextView)findViewById(R.id.routeIdTv);
		if(loginModel!=null){
			// These chained getters expect the payload and its user to be present whenever the
			// login model exists.
			mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			
			mRouteIdTv.setText(loginModel.getLoginPaylod().getLoginPayloadRouteId());
			mRouteLL = (LinearLayout)findViewById(R.id.routeLL);
			
			// The route row's parent is the header strip that updateTopNavBar tints for online or
			// offline state.
			mCourierRouteTplayout = (LinearLayout)mRouteLL.getParent();
		
			String role=loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserRole();

			// Only the roles "COU" and "COU_BULK", in any letter case, count as courier; any other
			// role, including null, hides the route row.
			boolean isCourier = (("COU".equalsIgnoreCase(role)) |("COU_BULK".equalsIgnoreCase(role)));
			if(!isCourier){
				mCourierRouteTplayout = (LinearLayout)mRouteLL.getParent();
				// INVISIBLE rather than GONE keeps the row's space, so the rest of the header does
				// not shift.
				mRouteLL.setVisibility(View.INVISIBLE);		
			}
		
		}
		mDayDateTextView = (TextView)findViewById(R.id.dayDateTextView);
		// Shows today's date and day, not the message's own date.
		mDayDateTextView .setText(EzyTrakUtils.getCurrentDateAndDay(ViewMessageActivity.this));
		mTvMsgContent = (TextView) findViewById(R.id.tvMsgContent);
		mTimetv = (TextView) findViewById(R.id.timetv);
		mReplyBtnLl = (LinearLayout) findViewById(R.id.replyBtnLl);
		mReplyBtnLl.setOnClickListener(mOnClickListener);
		mBtnReply = (Button) findViewById(R.id.btnReply);
		mBtnReply.setOnClickListener(mOnClickListener);
		mLineTV = (ImageView) findViewById(R.id.lineTV);
		mDeleteLL = (LinearLayout)findViewById(R.id.deleteLL);
		mDeleteLL.setOnClickListener(mOnClickListener);
		mDeleteBtn = (Button)findViewById(R.id.deleteBtn);
		mDeleteBtn.setOnClickListener(mOnClickListener);
		if (getIntent().getBooleanExtra("is_inbox_activity", false)) {
			mIsInboxActivity = true;
		}
		// When this extra is missing, the text and time views are left as inflated and the reply
		// and delete areas keep their layout defaults.
		mMessagesResponseModel = (MessagesResponseModel) getIntent().getSerializableExtra("bundle_data");
		if(mMessagesResponseModel != null){
			if(!mIsInboxActivity){
				mTvMsgContent.setText(mMessagesResponseModel.getMessageText());
				EzyTrakUtils.changeDateFormatForMsg(mMessagesResponseModel.getMessageSentDateTime(), mTimetv);
				// Outbox messages get no reply, so the reply area and its divider are removed and
				// the delete area takes weight 1 to fill the row.
				mReplyBtnLl.setVisibility(View.GONE);
				mLineTV.setVisibility(View.GONE);
				mDeleteLL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

			}
			else{
				mTvMsgContent.setText(mMessagesResponseModel.getMessageText());
				EzyTrakUtils.changeDateFormatForMsg(mMessagesResponseModel.getMessageReceivedDateTime(), mTimetv);
				mReplyBtnLl.setVisibility(View.VISIBLE);

			}
		}
		
	}

	@Override
	public void processNotification(final int reasonCode,
			final NotificationPayloadRequestModel mPayloadRequestModel) {
		
	}
	
	private void updateTopNavBar(boolean networkStatus) {
     	
    	getSupportActionBar().setDisplayShowTitleEnabled(true);
    	getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view | home as up
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        // setDisplayOptions replaces the whole option set, so this call clears the home-as-up bit
        // again; the clickable custom title closes the screen instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        
        
        mTitleTv = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.txtTitleBarMessageC);
        mTitleTv.setText(getResources().getString(R.string.message_details));
        mTitleTv.setOnClickListener(mOnClickListener);
        
        ((TextView)getSupportActionBar().getCustomView().findViewById(R.id.countTv)).setVisibility(View.GONE);
        ((ImageView)getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv)).setVisibility(View.VISIBLE);
        ((ImageView)getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv)).setBackgroundResource(R.drawable.add_button);
        ((ImageView)getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv)).setOnClickListener(mOnClickListener);
        
        // Online uses the blue bar and light blue header; offline uses the off_header drawable and
        // a grey header, each with its own title selector.
        if(networkStatus) {
        	getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
        	mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if(mCourierRouteTplayout!=null)
			{
				mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
			}
        }
		else {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if(mCourierRouteTplayout!=null)
			{
				mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
			}
		}

        
    }
	
	@Override
	public void onNetworkChange(boolean mIsOnline) {
		// Base handling runs first, then the bar is restyled for the new state.
		super.onNetworkChange(mIsOnline);
		updateTopNavBar(mIsOnline);
	}
	
	@Override
	public void onBackPressed() {
		// The result extra tells the caller whether the message came from the inbox;
		// MessageActivity.fromViewMessage is also set to true before the screen finishes.
		Intent intent =  new Intent();
		
		if(mIsInboxActivity){
			intent.putExtra("from_inbox_activity", true);
		}else
			intent.putExtra("from_inbox_activity", false);
		setResult(RESULT_OK, intent);
		MessageActivity.fromViewMessage = true;
		finish();
		super.onBackPressed();
	}

	
	private void deleteInboxMessage(MessagesResponseModel messagesResponseModel){
		// A new helper is made for each delete and is given this activity, which implements
		// DataReceivedListener.
		MessagesTaskHelper mMessagesTaskHelper = new MessagesTaskHelper(this);
		mMessagesTaskHelper.deleteInboxMessage(messagesResponseModel);
	}

	/**
	 * delete outbox message from the database
	 * @param messagesResponseModel 
	 */
	public void deleteOutboxMessage(MessagesResponseModel messagesResponseModel) {
		MessagesTaskHelper messagesTaskHelper =  new MessagesTaskHelper(this);
		messagesTaskHelper.deleteOutboxMessage(messagesResponseModel);
	}
	
	private void showDeleteAlertMessage(String message,String buttonPositive,String buttonNegative) {
		
		// Skips the dialog when the activity is already finishing, so no window is shown for a
		// closing screen.
		if(!isFinishing()) {
			
			AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(this);
			// Cancelable is false on both the builder and the dialog, so only the two buttons
			// close it.
			mAlertDialogBuilder.setCancelable(false)
			.setPositiveButton(buttonPositive,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					
					dialog.dismiss();
					// The inbox or outbox delete is chosen by mIsInboxActivity, the same flag that
					// set up the screen.
					if(mIsInboxActivity){
						deleteInboxMessage(mMessagesResponseModel);
					}else{
						deleteOutboxMessage(mMessagesResponseModel);
					}
				}
			})
			.setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.setMessage(message);


			AlertDialog alertDialog = mAlertDialogBuilder.create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
	
	}


	/**
	 * Handles the results of the outbox and inbox delete requests; on success
	 * this screen is closed and the message list is opened.
	 * @param result
	 */
	@Override
	public void dataReceived(ResultDTO result) {
		
		if(result!=null && !isFinishing()) {
			EzyTrakLogger.debug(TAG, "dataReceived called");
		    // The request operation code identifies which delete finished; a getResultCode() of 0
		    // is treated as success, and any other value leaves this screen open.
		    int resultCode = result.getRequestOperationCode();
		  
			switch (resultCode) {
			
			case DBConstants.DB_DELETE_OUTBOX_RECORD:
				EzyTrakLogger.debug(TAG, "Inside db delete outbox condition ");
				if(result.getResultCode()==0){
					// finish runs before the start, so this screen is removed as a MessageActivity
					// is started with no extras.
					finish();
					Intent intent = new Intent(this, MessageActivity.class);
					this.startActivity(intent);
				}
				break;

			case DBConstants.DB_DELETE_INBOX_RECORD:
				EzyTrakLogger.debug(TAG, "Inside db delete inbox condition ");
				if(result.getResultCode()==0){
					finish();
					Intent intent = new Intent(this, MessageActivity.class);
					this.startActivity(intent);

				}
			break;
			// Other operation codes are ignored.
			default:
			break;
			}
		}
	}
}
