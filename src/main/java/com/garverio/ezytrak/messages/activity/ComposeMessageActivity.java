/*
 * Screen for writing one free-text message, keeping it as a local draft and posting it to the
 * server. Each draft, send and outbox operation reports back through dataReceived, where the
 * ResultDTO's operation code selects the branch. A successful send starts a chain: the draft is
 * deleted, the savedDraftId preference is reset to 0, the text still in the editor is written to
 * the outbox, and only then MessageActivity is opened. The savedDraftId preference is the state
 * shared between these steps: non-zero means a draft row exists, so onCreate reloads it and saving
 * updates it rather than inserting a new one. The header and route strip are tinted by network
 * state on creation and on each connectivity change.
 */
package com.garverio.ezytrak.messages.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.messages.taskhelper.MessagesTaskHelper;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MessagesResponseModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.MessagesRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements DataReceivedListener; results for the draft, send, delete and outbox operations
 * started below all arrive in dataReceived.
 */
public class ComposeMessageActivity extends BaseActivity implements DataReceivedListener {

    private TextView mCourierUseridTV;
    private LinearLayout mRouteLL;
    private TextView mRouteIdTv;
    private TextView mDayDateTextView;
    private TextView mMessageEt;
    private LinearLayout mSaveAsDraftLl;
    private Button mSaveAsDraftBtn;
    private LinearLayout mSendBtnLl;
    private Button mBtnSend;
    private ImageView mLineTV;
    private final String TAG = ComposeMessageActivity.class.getSimpleName();
    private TextView mTitleTv;
    private LinearLayout mCancelBtnLl;
    private Button mBtnCancel;
    private boolean mIsMsgReply =false;
    /**
     * Parent of the route row, tinted by updateTopNavBar; stays null until a stored login model is
     * found in initComponents.
     */
    private LinearLayout mCourierRouteTplayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_message);
        initComponents();
    }


    private void initComponents() {
        // Runs before mCourierRouteTplayout is assigned below, so this first call tints only the
        // action bar and title; the route strip is recoloured only by later onNetworkChange calls.
        updateTopNavBar(this.isDeviceOnline(this));
        // Login model saved at sign-in; may be null, in which case the courier id and route fields
        // keep their layout text and the route row stays visible.
        LoginModel loginModel =
        EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courierUseridTV);
        mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
        mRouteIdTv = (TextView)findViewById(R.id.routeIdTv);
        if (loginModel != null){
            // Only the model itself is null-checked; the payload and user objects inside it are
            // assumed present.
            mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRouteIdTv.setText(loginModel.getLoginPaylod().getLoginPayloadRouteId());
            mCourierRouteTplayout= (LinearLayout) mRouteLL.getParent();
            String userRole = loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserRole();
            // Courier roles are matched case-insensitively, so "cou" or "Cou_Bulk" both count; any
            // other role hides the route row.
            boolean isCourier = ("COU".equalsIgnoreCase(userRole))| ("COU_BULK".equalsIgnoreCase(userRole));
            if (!isCourier){
                mCourierRouteTplayout= (LinearLayout) mRouteLL.getParent();
                // INVISIBLE rather than GONE keeps the row's space, so the rest of the header does
                // not shift.
                mRouteLL.setVisibility(View.INVISIBLE);
            }
        }

        mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        mMessageEt = (EditText) findViewById(R.id.messageEt);

        mSaveAsDraftLl= (LinearLayout) findViewById(R.id.saveAsDraftLl);
        // The container and its button share one listener and map to the same case in onClick, so
        // a tap on either the padding or the button does the same thing.
        mSaveAsDraftLl.setOnClickListener(mOnClickListener);
        mSaveAsDraftBtn = (Button) findViewById(R.id.saveAsDraftBtn);
        mSaveAsDraftBtn.setOnClickListener(mOnClickListener);

        mSendBtnLl= (LinearLayout) findViewById(R.id.sendBtnLl);
        mSendBtnLl.setOnClickListener(mOnClickListener);
        mBtnSend = (Button) findViewById(R.id.btnSend);
        mBtnSend.setOnClickListener(mOnClickListener);

        mLineTV = (ImageView) findViewById(R.id.lineTV);

        mCancelBtnLl= (LinearLayout) findViewById(R.id.cancelBtnLl);
        mCancelBtnLl.setOnClickListener(mOnClickListener);
        mBtnCancel = (Button) findViewById(R.id.btnCancel);
        mBtnCancel.setOnClickListener(mOnClickListener);

        float savedDraftId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("savedDraftId", 0.0F);

        // Reply mode comes only from the is_reply intent extra and defaults to false when the
        // extra is absent.
        if (getIntent().getBooleanExtra("is_reply",false)){
           mIsMsgReply =true;
        }

        // A non-zero savedDraftId means an earlier draft was stored; its text is fetched and
        // filled into the editor when the DB_RETRIEVE_DRAFT_RECORD result arrives.
        if (EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("savedDraftId", 0.0F) != 0.0F) {
            retrieveDraftMessage();
        }

    }

    /**
     * Push notifications are ignored while composing.
     */
    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    /**
     * Online uses the blue bar, blue title selector and light blue route strip; offline swaps all
     * three for their offline counterparts. The route strip is skipped while mCourierRouteTplayout
     * is null.
     */
    private void updateTopNavBar(boolean netStatusCheck) {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home
        getSupportActionBar().setDisplayOptions(20);

        getSupportActionBar().setHomeButtonEnabled(true);
        // Applied after setDisplayOptions, so it clears any home-as-up flag that call set, leaving
        // the custom title view as the only back control.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        mTitleTv = (TextView) getSupportActionBar().getCustomView()
                .findViewById(R.id.txtTitle);
        mTitleTv.setText(getResources().getString(R.string.compose_message));
        // Registered on the shared listener so the title is routed through the same onClick switch
        // as the buttons.
        mTitleTv.setOnClickListener(mOnClickListener);
        if (netStatusCheck) {
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(
                            R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);

            if(this.mCourierRouteTplayout != null){
                this.mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
            }


        } else {
            getSupportActionBar().setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if(this.mCourierRouteTplayout != null){
                this.mCourierRouteTplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
            }

        }
    }

    @Override
    public void onNetworkChange(boolean isOnline) {
        // Re-tints the header each time connectivity flips, after the base class has handled the
        // change.
        super.onNetworkChange(isOnline);
        updateTopNavBar(isOnline);
    }


    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.txtTitle://Back button
                    finish();
                    break;
                case R.id.saveAsDraftLl:
                case R.id.saveAsDraftBtn:
                    // Text is trimmed before the length check, so a message of only spaces counts
                    // as empty and nothing is saved.
                    if (mMessageEt.getText().toString().trim().length() > 0) {
                        saveAsDraft();
                    } else {
                        showAlertMessage(getResources().getString(R.string.type_msg_to_save), getResources().getString(R.string.ok));
                    }
                    break;
                case R.id.sendBtnLl:
                case R.id.btnSend:
                    if (mMessageEt.getText().toString().trim().length() > 0) {
                        // Connectivity is checked before the request is built; when offline the
                        // message stays in the editor and nothing is queued for later.
                        if (EzyTrakUtils.isNetworkConnectionAvailable(ComposeMessageActivity.this)) {
                            sendMessageRequest();
                        } else {
                            showAlertMessage(getResources().getString(R.string.nw_error), getResources().getString(R.string.ok));
                        }
                    } else {
                        showAlertMessage(getResources().getString(R.string.type_msg_to_send), getResources().getString(R.string.ok));
                    }
                    break;
                case R.id.cancelBtnLl:
                case R.id.btnCancel:
                    // Confirmation is asked only when there is text to discard.
                    if (mMessageEt.getText().toString().trim().length() > 0) {
                        showCancelAlertMessage(getResources().getString(R.string.confirm_cancel), getResources().getString(R.string.yes), getResources().getString(R.string.no));
                    } else {
                        showAlertMessage(getResources().getString(R.string.no_data_to_clear), getResources().getString(R.string.ok));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Chooses insert or update from the savedDraftId preference: 0 inserts a new draft row, any
     * other value updates that row. This method never writes savedDraftId itself; it is reset to 0
     * in dataReceived only after a sent message's draft has been deleted.
     */
    private void saveAsDraft() {

        MessagesResponseModel messagesResponseModel = new MessagesResponseModel();
        messagesResponseModel.setMessageText(mMessageEt.getText().toString().trim());

        if (EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("savedDraftId",0.0F) == 0) {
            MessagesTaskHelper messagesTaskHelper = new MessagesTaskHelper(this);
            messagesTaskHelper.insertDraftMessage(messagesResponseModel);

        } else {
            // The float id is turned into text as a float, so a stored id of 12 is passed on as
            // "12.0".
            messagesResponseModel.setMessageId(String.valueOf(
                    EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("savedDraftId",0.0F)));
            MessagesTaskHelper messagesTaskHelper = new MessagesTaskHelper(this);
            messagesTaskHelper.updateDraftMessage(messagesResponseModel);

        }
    }


    @Override
    public void dataReceived(ResultDTO resultDTO) {
        // Results can arrive after the user has left; a null result or a finishing activity is
        // dropped so no toast, dialog or new activity is started from a closing screen.
        if (resultDTO == null) {
            return;
        }
        if(isFinishing()) return;

        EzyTrakLogger.debug(TAG, "dataReceived called");

        Bundle insertDraftBundle;
        Bundle retrieveDraftBundle;
        Bundle updateDraftBundle;
        MessagesResponseModel messageRespModel;
        switch (resultDTO.getRequestOperationCode()) {
            case DBConstants.DB_INSERT_DRAFT:
                EzyTrakLogger.debug(TAG, "Inside db insert draft condition ");
                // Result code 0 is success for the database branches below; on any other code
                // these branches stay silent.
                if (resultDTO.getResultCode() == 0) {
                    insertDraftBundle = resultDTO.getBundle();
                    if (insertDraftBundle != null) {

                        EzyTrakLogger.debug(TAG, "insertDraftBundle != null");
                        messageRespModel = (MessagesResponseModel) insertDraftBundle.getSerializable("result_data");
                        Toast.makeText(this, getResources().getString(R.string.draft_msg_saved), Toast.LENGTH_SHORT).show();
                    
                    }
                }

                break;
            case DBConstants.DB_UPDATE_DRAFT_RECORD:
                EzyTrakLogger.debug(TAG, "Inside retrieve draft condition ");
                if (resultDTO.getResultCode() == 0) {
                    updateDraftBundle = resultDTO.getBundle();
                    if (updateDraftBundle != null) {

                        EzyTrakLogger.debug(TAG, "insertDraftBundle != null");
                        messageRespModel = (MessagesResponseModel) updateDraftBundle.getSerializable("result_data");
                        Toast.makeText(this, getResources().getString(R.string.draft_msg_saved), Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            case DBConstants.DB_RETRIEVE_DRAFT_RECORD:
                EzyTrakLogger.debug(TAG, "Inside retrieve draft condition ");
                if (resultDTO.getResultCode() == 0) {
                    retrieveDraftBundle = resultDTO.getBundle();
                    if (retrieveDraftBundle != null) {

                        EzyTrakLogger.debug(TAG, "retrieveDraftBundle != null");
                        messageRespModel = (MessagesResponseModel) retrieveDraftBundle.getSerializable("result_data");
                        if (messageRespModel != null) {
                            // Restores the saved draft text into the editor; a missing bundle or
                            // model leaves the editor untouched.
                            mMessageEt.setText(messageRespModel.getMessageText());
                        }
                    }
                }

                break;
            // The draft is deleted only when both the result code and the message response status
            // are 0, which begins the delete, outbox, navigate chain. The editor text is not
            // cleared here because saveSentMsgToOutbox reads it later.
            case 4015:
                EzyTrakLogger.debug(TAG, "Inside send message request condition ");
                if (resultDTO.getResultCode() == 0) {
                    updateDraftBundle = resultDTO.getBundle();
                    if (updateDraftBundle != null) {
                        EzyTrakLogger.debug(TAG, "insertDraftBundle != null");
                        messageRespModel = (MessagesResponseModel) updateDraftBundle.getSerializable("result_data");
                        if(messageRespModel.getMessageResponseStatus() == 0){
                            Toast.makeText(this, getResources().getString(R.string.msg_sent_successfully), Toast.LENGTH_SHORT).show();
                            deleteDraftMessage();
                        }
                    }
                } else if (resultDTO.getResultCode() == ServerResponseCodes.MESSAGE_SENDING_FAILED) {
                    showAlertMessage(getResources().getString(R.string.message_sending_failed), getResources().getString(R.string.ok));
                } else{
                    showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.server_error), getResources().getString(R.string.ok));
                }
                break;
            case DBConstants.DB_DELETE_DRAFT_MESSAGE:
                EzyTrakLogger.debug(TAG, "Inside send message request condition ");
                if (resultDTO.getResultCode() == 0) {
                    // Resetting to 0 means the next save inserts a fresh draft and the next
                    // onCreate does not reload one.
                    EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
                            .putToSharedPreferences("savedDraftId", 0.0F);
                    saveSentMsgToOutbox();
                }
                break;
            case DBConstants.DB_INSERT_SENT_OUTBOX:
                EzyTrakLogger.debug(TAG, "Inside insert message to outbox ");

                if (resultDTO.getResultCode() == 0) {
                    // Navigation happens only after the outbox insert succeeds; if it fails the
                    // user stays on this screen with the text still shown.
                    Intent intent = new Intent(this, MessageActivity.class);
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * Modal alert with a single dismiss button; cancelable is false on both builder and dialog, so
     * back presses and outside taps do not close it. Skipped when finishing so no dialog is
     * attached to a window being torn down.
     */
    private void showAlertMessage(String errorMsg, String okButton) {
        if(isFinishing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setPositiveButton(
                okButton,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                }).setMessage(errorMsg);

        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * The positive button clears the editor text only; it does not delete the stored draft or
     * reset savedDraftId, so a saved draft still reloads next time. The negative button keeps the
     * text.
     */
    private void showCancelAlertMessage(String errorMsg, String sendButton, String saveButton) {
        if(isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setPositiveButton(sendButton,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mMessageEt.setText("");
                        dialog.dismiss();
                    }
                }).setNegativeButton(saveButton,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                }
        ).setMessage(errorMsg);

        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }


    /**
     * The draft text arrives later in dataReceived under DB_RETRIEVE_DRAFT_RECORD.
     */
    private void retrieveDraftMessage() {
        MessagesTaskHelper messagesTaskHelper = new MessagesTaskHelper(this);
        messagesTaskHelper.retrieveDraftMessage();
    }


    /**
     * Its DB_DELETE_DRAFT_MESSAGE result resets savedDraftId and triggers the outbox save.
     */
    private void deleteDraftMessage() {

        MessagesTaskHelper messagesTaskHelper = new MessagesTaskHelper(this);
        messagesTaskHelper.deleteDraftMessage();

    }

    /**
     * Reads the editor after the send has succeeded, so the text must still be present at this
     * point in the chain.
     */
    private void saveSentMsgToOutbox(){
        MessagesResponseModel messagesResponseModel = new MessagesResponseModel();
        messagesResponseModel.setMessageText(mMessageEt.getText().toString().trim());
        MessagesTaskHelper messagesTaskHelper = new MessagesTaskHelper(this);
        messagesTaskHelper.saveMsgToOutbox(messagesResponseModel);
    }

    private void sendMessageRequest(){

        EzyTrakLogger.debug(TAG, "Inside sendMessageRequest ");

        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();

        // Coordinates are stored as strings; when none have been saved both default to "0".
        String location_Latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
        String location_Longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");

        MessagesRequestModel messageRequestModel = new MessagesRequestModel();
        // The stored login model must be present here; unlike initComponents this path does not
        // check it for null.
        messageRequestModel.setLoginId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs")
                .getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
        messageRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
        messageRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());

        LocationModel location = new LocationModel();
        location.setLocationLatitude(location_Latitude);
        location.setLocationLongitude(location_Longitude);

        messageRequestModel.setLocation(location);

        messageRequestModel.setTokenId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs")
                .getLoginPaylod().getLoginpayloadTokenId());

        messageRequestModel.setMessage(mMessageEt.getText().toString().trim());

        // Only fields marked with @Expose are written, and null fields are written as JSON null
        // instead of being left out.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        String deliveryOtherDestinationString = gson.toJson(messageRequestModel);

        // The whole JSON request travels as one form field named post.
        nameValuePairs.add(new BasicNameValuePair("post", deliveryOtherDestinationString));

        MessagesTaskHelper loginTaskHelper = new MessagesTaskHelper(this);
        // The outcome is handled in dataReceived; until then the editor keeps the text.
        loginTaskHelper.sendMessage(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.SEND_MESSAGE), nameValuePairs);
    }


}
