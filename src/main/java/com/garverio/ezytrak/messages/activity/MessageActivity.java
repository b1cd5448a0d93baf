/*
 * Drives the messages screen, which shows an inbox list and an outbox list as two switchable tabs,
 * with a compose button in the action bar. Loading is chained: initComponents asks
 * MessagesTaskHelper for outbox records, the outbox result in dataReceived triggers the inbox
 * request, and the inbox result calls updateUI, which builds both adapters and both counts. Both
 * lists live in fields that each retrieve result replaces, and the delete callbacks refresh
 * whichever adapters are current. The chosen tab is kept in shared preferences under
 * "tab_clicked"; the tab click handlers write it and updateUI reads it. Notifications, resuming
 * after a message view, and onNewIntent restart all or part of the load chain.
 */
package com.garverio.ezytrak.messages.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.messages.adapter.MessageInboxAdapter;
import com.garverio.ezytrak.messages.adapter.MessageOutboxAdapter;
import com.garverio.ezytrak.messages.taskhelper.MessagesTaskHelper;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MessagesResponseModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * @class purpose: Messages landing screen (Inbox and Outbox tabs).
 */
public class MessageActivity extends BaseActivity implements DataReceivedListener {

    private Button mInboxBtn;
    /**
     * Tab header views. Every one of them uses the same click listener, so a tap anywhere on a
     * tab's header switches to that tab.
     */
    private TextView mOutboxBtn, mInboxCountTv, mOutboxCountTv, mBlueBottomInboxTv, mBlueBottomOutboxTv;
    private LinearLayout mInboxLl, mInboxInnerLl, mOutboxBtnLl, mOutboxInnerLl;
    private ListView mInboxListview, mOutboxListview;
    private TextView mTitleTv;
    private final String TAG = MessageActivity.class.getSimpleName();
    private MessageInboxAdapter mMessageInboxAdapter;
    private MessageOutboxAdapter mMessageOutboxAdapter;
    /**
     * Starts true and is overwritten from the from_inbox_activity extra whenever
     * ViewMessageActivity returns with RESULT_OK.
     */
    private boolean mIsInboxActivity = true;
    /**
     * Replaced on each outbox retrieve result by the list from the result bundle. The outbox
     * adapter wraps this same list object, so clearing it empties the visible outbox.
     */
    private ArrayList<MessagesResponseModel> mOutboxRecordsModelList;
    /**
     * Replaced on each inbox retrieve result. The inbox adapter and the item click handler both
     * index into this list by row position.
     */
    private ArrayList<MessagesResponseModel> mInboxRecordsModelList;
    private TextView mDayDateTextView;
    private TextView mCourierUseridTV;
    private LinearLayout mRouteLL;
    private TextView mRouteIdTv;
    /**
     * Parent of the route row, recoloured by updateTopNavBar. It stays null when no login model is
     * stored, and the null checks in updateTopNavBar then skip it.
     */
    private LinearLayout mCourierRouteTplayout;
    /**
     * Static, so it is shared by every instance. When onResume finds it true, it resets it and
     * reloads the inbox once.
     */
    public static boolean fromViewMessage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        // Registers this instance under its class-name tag in the registry from getmContextRef.
        // onDestroy removes the same key, so the entry only exists while the activity is alive.
        getmContextRef().put(TAG, this);
        initComponents();
    }

    @Override
    public void processNotification(final int mRequestCode, NotificationPayloadRequestModel mPayloadRequestModel) {
        EzyTrakLogger.debug(TAG, "processNotification");
        // Message related notifications reload the inbox
        if (mRequestCode == 170 || mRequestCode == 180) {
            // Only the inbox half of the chain is restarted here. updateUI reuses the outbox list
            // already held in the field once the inbox result arrives.
            retrieveInboxMessage();
            // The old inbox is emptied and the adapter is notified, so stale rows vanish until the
            // new result replaces the list. Both checks skip this before the first non-empty inbox
            // load has created an adapter.
            if (mInboxRecordsModelList != null && mMessageInboxAdapter != null) {
                mInboxRecordsModelList.clear();
                mMessageInboxAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Method used to initialize the components
     */
    private void initComponents() {
        // Runs before mCourierRouteTplayout is assigned below. On this first pass the null checks
        // in updateTopNavBar therefore skip the route header, and only the action bar and title
        // get coloured. Later network changes colour the header too.
        updateTopNavBar(isDeviceOnline(this));
        // The stored login model supplies the courier id, route id and role. When it is null, the
        // courier and route views keep their layout defaults and the header parent is never
        // captured.
        LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue(
                "Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courierUserIdTV);
        mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
        mRouteIdTv = (TextView) findViewById(R.id.routeIdTv);
        if(loginModel!=null){
         mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
         mRouteIdTv.setText(loginModel.getLoginPaylod().getLoginPayloadRouteId());
         // The parent of the route row is kept so updateTopNavBar can tint the whole courier and
         // route strip for online or offline state.
         mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
         String userRole = loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserRole();
         // Role matching ignores case. For example, "cou_bulk" matches "COU_BULK", so isCourier is
         // true and the route row stays visible. A role such as "ADMIN" matches neither, so the
         // row is hidden.
         boolean isCourier = "COU".equalsIgnoreCase(userRole) | "COU_BULK".equalsIgnoreCase
                        (userRole);
         if(!isCourier){
            mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
             // INVISIBLE keeps the row's space in the layout, so the courier id does not shift
             // when the route is hidden.
             mRouteLL.setVisibility(View.INVISIBLE);
         }
        }
        mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
        // Formatted once at creation. The text is not refreshed while the activity stays open.
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        mInboxLl = (LinearLayout) findViewById(R.id.inboxLl);
        // Both the outer layouts and their inner views get the listener, so the whole header area
        // of each tab responds to taps.
        mInboxLl.setOnClickListener(mOnClickListener);
        mInboxInnerLl = (LinearLayout) findViewById(R.id.inboxInnerLl);
        mInboxInnerLl.setOnClickListener(mOnClickListener);
        mInboxBtn = (Button) findViewById(R.id.inboxBtn);
        mInboxBtn.setOnClickListener(mOnClickListener);
        mInboxCountTv = (TextView) findViewById(R.id.inboxCountTv);
        mInboxCountTv.setOnClickListener(mOnClickListener);
        mBlueBottomInboxTv = (TextView) findViewById(R.id.blueBottomInboxTv);
        mBlueBottomInboxTv.setOnClickListener(mOnClickListener);
        mOutboxBtnLl = (LinearLayout) findViewById(R.id.outboxBtnLl);
        mOutboxBtnLl.setOnClickListener(mOnClickListener);
        mOutboxInnerLl = (LinearLayout) findViewById(R.id.outboxInnerLl);
        mOutboxInnerLl.setOnClickListener(mOnClickListener);
        mOutboxBtn = (TextView) findViewById(R.id.outboxBtn);
        mOutboxBtn.setOnClickListener(mOnClickListener);
        mOutboxCountTv = (TextView) findViewById(R.id.outboxCountTv);
        mOutboxCountTv.setOnClickListener(mOnClickListener);
        mBlueBottomOutboxTv = (TextView) findViewById(R.id.blueBottomOutboxTv);
        mBlueBottomOutboxTv.setOnClickListener(mOnClickListener);
        mInboxListview = (ListView) findViewById(R.id.inboxListview);
        // One item listener serves both lists. onItemClick uses the parent's view id to decide
        // which list and which data field the position belongs to.
        mInboxListview.setOnItemClickListener(mItemClickListener);
        mOutboxListview = (ListView) findViewById(R.id.outboxListview);
        mOutboxListview.setOnItemClickListener(mItemClickListener);
        // Starts the load chain. The outbox result requests the inbox, and the inbox result fills
        // both lists, so nothing is shown until both results have arrived.
        retrieveOutboxMessage();
        // Resets the saved tab to inbox on every creation, so updateUI first shows the inbox
        // whatever tab was chosen in an earlier session.
        EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).putToSharedPreferences(
                "tab_clicked", "tab_inbox");
    }

    /**
     * Method updates the top navigation bar
     */
    private void updateTopNavBar(boolean nwStatus) {
        // Installs the nav_title_count layout as the action bar's custom view. The title, count
        // and compose views below are looked up inside that custom view.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home-as-up flags
        getSupportActionBar().setDisplayOptions(20);
        // These calls adjust single flags after setDisplayOptions has set the whole flag set, so
        // their order decides the final action bar state.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The title text doubles as a back control: its click case in mOnClickListener calls
        // finish.
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleTv);
        mTitleTv.setText(getResources().getString(R.string.messages));
        mTitleTv.setOnClickListener(mOnClickListener);
        // The count badge from the shared title layout is hidden on this screen, and the compose
        // icon is shown and wired to open ComposeMessageActivity.
        getSupportActionBar().getCustomView().findViewById(R.id.countTv).setVisibility(View.GONE);
        getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv).setVisibility(View.VISIBLE);
        getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv).setBackgroundResource(R.drawable.add_button);
        getSupportActionBar().getCustomView().findViewById(R.id.composeMsgIv).setOnClickListener(mOnClickListener);
        // The same method runs at start-up and on every network change. It swaps the bar
        // background, the title selector and the route strip colour between the online blue and
        // the offline grey set.
        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color
                    .generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if(mCourierRouteTplayout!=null) {
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
            }
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if(mCourierRouteTplayout!=null){
                mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
            }
        }
    }

    /**
     * Method called on click of delete button in outbox
     *
     * @param messagesResponseModel data model
     */
    public void deleteOutboxMessage(MessagesResponseModel messagesResponseModel) {
        // Each call creates a new helper with this activity as its listener. The delete outcome is
        // handled in dataReceived under DB_DELETE_OUTBOX_RECORD, which refreshes the outbox
        // adapter and count.
        MessagesTaskHelper messagesTaskHelper = new MessagesTaskHelper(this);
        messagesTaskHelper.deleteOutboxMessage(messagesResponseModel);
    }

    /**
     * Method invoked to delete the particular message from inbox
     *
     * @param messagesResponseModel
     */
    public void deleteInboxMessage(MessagesResponseModel messagesResponseModel) {
        // The outcome comes back under DB_DELETE_INBOX_RECORD, whose handler refreshes the inbox
        // adapter and recomputes the count from the inbox list.
        MessagesTaskHelper messagesTaskHelper = new MessagesTaskHelper(this);
        messagesTaskHelper.deleteInboxMessage(messagesResponseModel);
    }

    /**
     * Method invoked to update message status table
     *
     * @param messagesResponseModel
     */
    public void updateMessageStatus(MessagesResponseModel messagesResponseModel) {
        // Persists the status already set on the model. The DB_UPDATE_STATUS_INBOX outcome is only
        // logged, so the list is not reloaded afterwards.
        MessagesTaskHelper messagesTaskHelper = new MessagesTaskHelper(this);
        messagesTaskHelper.updateInboxMessageStatus(messagesResponseModel);

    }

    /**************************************************************************************************************
     * -----------------------------------------------RETRIEVE MESSAGE METHOD STARTS HERE---------------------------
     * *************************************************************************************************************
     **/
    private void retrieveOutboxMessage() {
        // Its result arrives as DB_RETRIEVE_OUTBOX_RECORD, whose handler then requests the inbox,
        // so one call here reloads both lists.
        MessagesTaskHelper taskHelper = new MessagesTaskHelper(this);
        taskHelper.retrieveOutboxMessage();
    }

    private void retrieveInboxMessage() {
        // Reloads only the inbox. Its DB_RETRIEVE_INBOX_RECORD result ends in updateUI, which also
        // re-renders the outbox from the list already held.
        MessagesTaskHelper taskHelper = new MessagesTaskHelper(this);
        taskHelper.retrieveInboxMessage();
    }

    /**************************************************************************************************************
     * --------------------------------------RETRIEVE MESSAGE METHOD ENDS HERE-------------------------------------
     * *************************************************************************************************************
     **/


    /**
     * Callback method implemented from the DataReceivedListener interface
     *
     * @param mResultDTO - data transfer object. @see {@link ResultDTO} for more information
     */
    @Override
    public void dataReceived(final ResultDTO mResultDTO) {
        // Results that arrive after the activity has started finishing are dropped, so no views or
        // adapters are touched while it is being torn down.
        if (mResultDTO != null && !isFinishing()) {
            EzyTrakLogger.debug(TAG, "dataReceived called");
            // The operation code identifies which helper request this result answers. Codes not
            // listed here are ignored.
            switch (mResultDTO.getRequestOperationCode()) {
                /**************************************************************************************************
                 * ---------------------------------RETRIEVE_OUTBOX CONDITION STARTS HERE-----------------------------
                 * ************************************************************************************************
                 **/
                case DBConstants.DB_RETRIEVE_OUTBOX_RECORD:
                    EzyTrakLogger.debug(TAG, "Inside db insert draft condition ");
                    // Only result code 0 is acted on. Any other code leaves the lists and views as
                    // they were, and the chain stops here.
                    if (mResultDTO.getResultCode() == 0) {
                        Bundle retrieveOutboxBundle = mResultDTO.getBundle();
                        if (retrieveOutboxBundle != null) {
                            EzyTrakLogger.debug(TAG, "retrieveOutboxBundle != null");
                            // The old outbox list is still wrapped by the current adapter.
                            // Clearing it and notifying empties the visible outbox, and the new
                            // list only appears when updateUI builds a fresh adapter after the
                            // inbox result.
                            if (mOutboxRecordsModelList != null && mOutboxRecordsModelList.size() >
                                    0 && mMessageOutboxAdapter != null) {
                                mOutboxRecordsModelList.clear();
                                mMessageOutboxAdapter.notifyDataSetChanged();
                            }
                            // The helper's list travels in the bundle as a Serializable under
                            // "result_data". It replaces the field reference rather than being
                            // copied into the old list.
                            mOutboxRecordsModelList = (ArrayList<MessagesResponseModel>) retrieveOutboxBundle
                                    .getSerializable("result_data");
                            // Chains to the inbox load. UI updates are deferred until that result
                            // arrives, so both counts are set together in updateUI.
                            retrieveInboxMessage();
                        }
                    }
                    break;
                /**************************************************************************************************
                 * ---------------------------------RETRIEVE_OUTBOX CONDITION ENDS HERE-------------------------------
                 * ************************************************************************************************
                 **/
                /**************************************************************************************************
                 * ---------------------------------RETRIEVE_INBOX CONDITION STARTS HERE------------------------------
                 * ************************************************************************************************
                 **/
                case DBConstants.DB_RETRIEVE_INBOX_RECORD:
                    EzyTrakLogger.debug(TAG, "Inside db insert draft condition ");
                    if (mResultDTO.getResultCode() == 0) {
                        Bundle insertDraftBundle = mResultDTO.getBundle();
                        if (insertDraftBundle != null) {
                            EzyTrakLogger.debug(TAG, "insertDraftBundle != null");
                            // Unlike the outbox branch, this one clears only when the old list has
                            // entries. An empty or missing list needs no blanking.
                            if (mInboxRecordsModelList != null && mInboxRecordsModelList.size() >
                                    0) {
                                mInboxRecordsModelList.clear();
                                mMessageInboxAdapter.notifyDataSetChanged();
                            }
                            mInboxRecordsModelList = (ArrayList<MessagesResponseModel>) insertDraftBundle
                                    .getSerializable("result_data");
                            // Builds both adapters and counts and applies the saved tab choice.
                            // This is the end of the load chain.
                            updateUI();
                        }
                    } 
                    break;
                /**************************************************************************************************
                 * ---------------------------------RETRIEVE_INBOX CONDITION ENDS HERE--------------------------------
                 * ************************************************************************************************
                 **/
                /**************************************************************************************************
                 * ---------------------------------DELETE_OUTBOX CONDITION STARTS HERE-------------------------------
                 * ************************************************************************************************
                 **/
                case DBConstants.DB_DELETE_OUTBOX_RECORD:
                    EzyTrakLogger.debug(TAG, "Inside db delete outbox condition ");
                    if (mResultDTO.getResultCode() ==
                            0) {
                        // The count is read from the same list the outbox adapter holds, so it
                        // shows whatever that list contains when this callback runs.
                        mMessageOutboxAdapter.notifyDataSetChanged();
                        mOutboxCountTv.setText(String.valueOf(mOutboxRecordsModelList.size()));
                    }
                    break;
                /**************************************************************************************************
                 * ---------------------------------DELETE_OUTBOX CONDITION ENDS HERE---------------------------------
                 * ************************************************************************************************
                 **/
                /**************************************************************************************************
                 * ---------------------------------DELETE_INBOX CONDITION STARTS HERE--------------------------------
                 * ************************************************************************************************
                 **/
                case DBConstants.DB_DELETE_INBOX_RECORD:
                    EzyTrakLogger.debug(TAG, "Inside db delete outbox condition ");
                    if (mResultDTO.getResultCode() ==
                            0) {
                        // The inbox count is taken from the inbox list's size at callback time,
                        // matching what the refreshed adapter displays.
                        mMessageInboxAdapter.notifyDataSetChanged();
                        mInboxCountTv.setText(String.valueOf(mInboxRecordsModelList.size()));
                    }
                    break;
                /**************************************************************************************************
                 * ---------------------------------DELETE_INBOX CONDITION ENDS HERE----------------------------------
                 * ************************************************************************************************
                 **/

                /**************************************************************************************************
                 * ---------------------------------UPDATE_INBOX CONDITION STARTS HERE--------------------------------
                 * ************************************************************************************************
                 **/
                case DBConstants.DB_UPDATE_STATUS_INBOX:
                    EzyTrakLogger.debug(TAG, "Inside db delete outbox condition ");
                    if (mResultDTO.getResultCode() ==
                            0) {
                        // A successful status update only logs. The read mark set on the model
                        // before opening it is what the in-memory list keeps.
                        EzyTrakLogger.debug(TAG, "update status called");
                    } 
                    break;
                /**************************************************************************************************
                 * ---------------------------------UPDATE_INBOX CONDITION ENDS HERE----------------------------------
                 * ************************************************************************************************
                 **/
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry registered in onCreate under the same tag.
        getmContextRef().remove(TAG);
    }

    /**
     * Click listener interface instance
     */
    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The parent's view id tells which list was tapped, because both lists share this
            // listener.
            switch (parent.getId()) {
                /**************************************************************************************************
                 * ---------------------------------INBOX LIST VIEW CLICK METHOD STARTS HERE--------------------------
                 * ************************************************************************************************
                 **/
                case R.id.inboxListview:
                    // The position indexes the list field that backs the tapped ListView, so it
                    // stays valid only while that field and the adapter's list are the same
                    // object.
                    MessagesResponseModel model = mInboxRecordsModelList.get(position);
                    if(model!=null){
                        // The message is marked read in memory and persisted before the viewer
                        // opens, so the row shows as read when the user comes back.
                        model.setMessageStatus("read");
                        updateMessageStatus(model);
                    }
                    Intent intent = new Intent(MessageActivity.this, ViewMessageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle_data", mInboxRecordsModelList.get(position));
                    intent.putExtras(bundle);
                    // Inbox messages are opened with request code 1 and the is_inbox_activity
                    // flag, which is how ViewMessageActivity tells inbox items from outbox items.
                    intent.putExtra("is_inbox_activity", true);
                    startActivityForResult(intent, 1);
                    break;
                /**************************************************************************************************
                 * ---------------------------------INBOX LIST VIEW CLICK METHOD ENDS HERE----------------------------
                 * ************************************************************************************************
                 **/
                /**************************************************************************************************
                 * ---------------------------------OUTBOX LIST VIEW CLICK METHOD STARTS HERE-------------------------
                 * ************************************************************************************************
                 **/
                case R.id.outboxListview:
                    // Outbox messages use request code 2 and omit the inbox flag. Nothing is
                    // marked read for outbox rows.
                    Intent mIntent = new Intent(MessageActivity.this, ViewMessageActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("bundle_data", mOutboxRecordsModelList.get(position));
                    mIntent.putExtras(mBundle);
                    startActivityForResult(mIntent, 2);
                    break;
                /**************************************************************************************************
                 * ---------------------------------OUTBOX LIST VIEW CLICK METHOD ENDS HERE---------------------------
                 * ************************************************************************************************
                 **/
            }
        }
    };

    /**
     * Method invoked on new intent
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent to the existing instance reloads the outbox, and the chained inbox request
        // follows, so both lists are refreshed.
        retrieveOutboxMessage();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Raised after super.onBackPressed, so HomeActivity sees the flag when it next reads it.
        HomeActivity.isNotificationUpdated = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed once: it is reset before the reload, so later resumes do not reload
        // again unless another screen sets it.
        if (fromViewMessage) {
            fromViewMessage = false;
            // This needs an inbox list and adapter, which exist only after a non-empty inbox has
            // gone through updateUI. Otherwise the resume does nothing besides resetting the flag.
            if (mInboxRecordsModelList != null && mMessageInboxAdapter != null) {
                retrieveInboxMessage();
                mInboxRecordsModelList.clear();
                mMessageInboxAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Method invoked when return from another activity with result code
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes store the returned from_inbox_activity extra the same way. A
        // cancelled result or a missing extras bundle leaves mIsInboxActivity unchanged.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    mIsInboxActivity = data.getBooleanExtra("from_inbox_activity", false);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    mIsInboxActivity = data.getBooleanExtra("from_inbox_activity", false);
                }
                break;
        }
    }

    /**
     * Click listener interface instance
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                /**************************************************************************************************
                 * ---------------------------------BACK CLICK CONDITION STARTS HERE----------------------------------
                 * ************************************************************************************************
                 **/
                case R.id.titleTv:
                    // Tapping the action bar title closes the screen.
                    finish();
                    break;
                /**************************************************************************************************
                 * ---------------------------------BACK CLICK CONDITION ENDS HERE------------------------------------
                 * ************************************************************************************************
                 **/
                /**************************************************************************************************
                 * ---------------------------------INBOX CLICK CONDITION STARTS HERE---------------------------------
                 * ************************************************************************************************
                 **/
                case R.id.inboxLl:
                case R.id.inboxInnerLl:
                case R.id.inboxBtn:
                case R.id.inboxCountTv:
                case R.id.blueBottomInboxTv:
                    // The inbox tab shows the inbox list and its underline and hides the outbox
                    // list and its underline. The choice is saved so updateUI keeps it after the
                    // next reload.
                    mInboxListview.setVisibility(View.VISIBLE);
                    mOutboxListview.setVisibility(View.GONE);
                    mBlueBottomInboxTv.setVisibility(View.VISIBLE);
                    mBlueBottomOutboxTv.setVisibility(View.INVISIBLE);
                    EzyTrakSharedPreferences.getSharedPreferencesWrapper(MessageActivity.this).putToSharedPreferences(
                            "tab_clicked", "tab_inbox");
                    break;
                /**************************************************************************************************
                 * ---------------------------------INBOX CLICK CONDITION ENDS HERE-----------------------------------
                 * ************************************************************************************************
                 **/
                /**************************************************************************************************
                 * ---------------------------------OUTBOX CLICK CONDITION STARTS HERE--------------------------------
                 * ************************************************************************************************
                 **/
                case R.id.outboxBtnLl:
                case R.id.outboxInnerLl:
                case R.id.outboxBtn:
                case R.id.outboxCountTv:
                case R.id.blueBottomOutboxTv:
                    // The outbox tab mirrors the inbox case, and it saves "tab_outbox" so updateUI
                    // keeps the outbox visible after the next reload.
                    mOutboxListview.setVisibility(View.VISIBLE);
                    mInboxListview.setVisibility(View.GONE);
                    mBlueBottomInboxTv.setVisibility(View.INVISIBLE);
                    mBlueBottomOutboxTv.setVisibility(View.VISIBLE);
                    EzyTrakSharedPreferences.getSharedPreferencesWrapper(MessageActivity.this).putToSharedPreferences(
                            "tab_clicked", "tab_outbox");
                    break;
                /**************************************************************************************************
                 * ---------------------------------OUTBOX CLICK CONDITION ENDS HERE----------------------------------
                 * ************************************************************************************************
                 **/
                /**************************************************************************************************
                 * ---------------------------------COMPOSE MESSAGE CLICK CONDITION STARTS HERE-----------------------
                 * ************************************************************************************************
                 **/
                case R.id.composeMsgIv:
                    // Started without a request code, so onActivityResult is never called for the
                    // compose screen.
                    Intent composeMsgIntent = new Intent(MessageActivity.this, ComposeMessageActivity.class);
                    startActivity(composeMsgIntent);
                    break;
                /**************************************************************************************************
                 * ---------------------------------COMPOSE MESSAGE CLICK CONDITION ENDS HERE-------------------------
                 * ************************************************************************************************
                 **/
            }
        }
    };

    /**
     * Method used to update the list and count values in the ui
     */
    private void updateUI() {

        // An adapter is created only for a non-empty list. When the list is empty or null, the
        // ListView keeps its earlier adapter, whose list was already cleared in dataReceived, so
        // no rows are shown.
        if (mInboxRecordsModelList != null && mInboxRecordsModelList.size() > 0) {
            mMessageInboxAdapter = new MessageInboxAdapter(this, mInboxRecordsModelList);
            mInboxListview.setAdapter(mMessageInboxAdapter);
            mInboxCountTv.setText(String.valueOf(mInboxRecordsModelList.size()));
        } else {
            // The empty branches hide the underline and set the count to "0". The tab selection
            // below runs last, so it decides the final underline visibility.
            mBlueBottomInboxTv.setVisibility(View.INVISIBLE);
            mInboxCountTv.setText("0");
        }
        if (mOutboxRecordsModelList != null && mOutboxRecordsModelList.size() > 0) {
            mMessageOutboxAdapter = new MessageOutboxAdapter(this, mOutboxRecordsModelList);
            mOutboxListview.setAdapter(mMessageOutboxAdapter);
            mOutboxCountTv.setText(String.valueOf(mOutboxRecordsModelList.size()));
        } else {
            mBlueBottomOutboxTv.setVisibility(View.INVISIBLE);
            mOutboxCountTv.setText("0");
        }
        // For example, if "tab_outbox" is stored, the first read returns "tab_outbox", so the
        // inbox test fails and the second read selects the outbox. A stored value matching neither
        // string leaves visibility as it was.
        if (EzyTrakSharedPreferences.getSharedPreferencesWrapper(MessageActivity.this).getValue("tab_clicked",
                "tab_inbox").equalsIgnoreCase("tab_inbox")) {
            mInboxListview.setVisibility(View.VISIBLE);
            mOutboxListview.setVisibility(View.GONE);
            mBlueBottomInboxTv.setVisibility(View.VISIBLE);
            mBlueBottomOutboxTv.setVisibility(View.INVISIBLE);
        } else if (EzyTrakSharedPreferences.getSharedPreferencesWrapper(MessageActivity.this).getValue(
                "tab_clicked", "tab_outbox").equalsIgnoreCase("tab_outbox")) {
            mInboxListview.setVisibility(View.GONE);
            mOutboxListview.setVisibility(View.VISIBLE);
            mBlueBottomInboxTv.setVisibility(View.INVISIBLE);
            mBlueBottomOutboxTv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onNetworkChange(boolean connectivityStatus) {
        super.onNetworkChange(connectivityStatus);
        // Only the action bar and header colours change on a connectivity change. The message
        // lists are not reloaded here.
        updateTopNavBar(connectivityStatus);
    }
}
