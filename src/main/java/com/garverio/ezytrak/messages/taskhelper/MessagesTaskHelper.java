/*
 * Sits between a messages activity and the background workers. Each request method sets a request
 * operation code, a DB operation code, and selection or payload on the inherited ResultDTO. It
 * then hands the DTO to a draft, inbox or outbox DB manager, or to MessagesExecutor for a network
 * send. handleData later gets the finished DTO and forwards each recognised request code to the
 * activity's DataReceivedListener. Nothing here replaces mResultDTO, so any field a method does
 * not set keeps whatever an earlier call left on it. Filters use the login id kept in shared
 * preferences.
 */
package com.garverio.ezytrak.messages.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.messages.db.manager.MessageDraftDBManager;
import com.garverio.ezytrak.messages.db.manager.MessageInboxDBManager;
import com.garverio.ezytrak.messages.db.manager.MessageOutboxDBManager;
import com.garverio.ezytrak.messages.executor.MessagesExecutor;
import com.garverio.ezytrak.model.MessagesResponseModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.List;

import org.apache.http.NameValuePair;

public class MessagesTaskHelper extends BaseTaskHelper {
	private final String TAG = MessagesTaskHelper.class.getSimpleName();
	/**
	 * Same object as the activity; the cast fails with ClassCastException if the activity does not
	 * implement DataReceivedListener.
	 */
	private DataReceivedListener mDataReceivedListener;
	

	public MessagesTaskHelper(Activity activity) {
		super(activity);
		mDataReceivedListener = (DataReceivedListener) activity;
		
	}
	@Override
	public void handleData(ResultDTO resultDTO) {
		EzyTrakLogger.debug(TAG, "handleData called");
		if (resultDTO != null) {
			switch (resultDTO.getRequestOperationCode()) {
			// 4015 is the code sendMessage sets for the network send.
			case 4015:
				  mDataReceivedListener.dataReceived(resultDTO);
				  stopProgressBar();
				break;
           case DBConstants.DB_INSERT_DRAFT:
   				  mDataReceivedListener.dataReceived(resultDTO);
   				  stopProgressBar();
   				break;
    	   case DBConstants.DB_UPDATE_DRAFT_RECORD:
				  mDataReceivedListener.dataReceived(resultDTO);
			      stopProgressBar();
			    break;
    	   case DBConstants.DB_DELETE_DRAFT_MESSAGE:
				  mDataReceivedListener.dataReceived(resultDTO);
			      stopProgressBar();
			    break;
		   case DBConstants.DB_INSERT_SENT_OUTBOX:
                  mDataReceivedListener.dataReceived(resultDTO);
                  stopProgressBar();
                break;
		   case DBConstants.DB_DELETE_OUTBOX_RECORD:
                  mDataReceivedListener.dataReceived(resultDTO);
                  stopProgressBar();
                break;
		   case DBConstants.DB_RETRIEVE_OUTBOX_RECORD:
                  mDataReceivedListener.dataReceived(resultDTO);
                  stopProgressBar();
                break;
		   case DBConstants.DB_RETRIEVE_DRAFT_RECORD:
                  mDataReceivedListener.dataReceived(resultDTO);
                  stopProgressBar();
                break;                
		   case DBConstants.DB_RETRIEVE_INBOX_RECORD:
               mDataReceivedListener.dataReceived(resultDTO);
               stopProgressBar();
             break;  
		   case DBConstants.DB_DELETE_INBOX_RECORD:
               mDataReceivedListener.dataReceived(resultDTO);
               stopProgressBar();
             break;                
		   case DBConstants.DB_UPDATE_STATUS_INBOX:
               mDataReceivedListener.dataReceived(resultDTO);
               stopProgressBar();
             break;
		   // The unread count does not stop the progress bar, and getInboxUnreadMsgCount never
		   // starts one.
		   case DBConstants.DB_INBOX_UNREAD_MSG_COUNT:
			   mDataReceivedListener.dataReceived(resultDTO);
               break;
			default:
				break;
			}

		}
	}
	/**
	 * Puts the URL and parameters on the DTO and starts the progress bar. It runs a fresh executor
	 * in the background, so the reply arrives in handleData under code 4015.
	 */
	public void sendMessage(String url, List<NameValuePair> nwParams) {
		EzyTrakLogger.debug(TAG,"submitInScanData(String requestUrl, List<NameValuePair> params)");
		mResultDTO.setRequestOperationCode(4015);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(nwParams);
		startProgressbar();
		mRequestExecutor = new MessagesExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}
	
	/**
	 * Stores one model as request_data for the draft manager's insert.
	 */
	public void insertDraftMessage(MessagesResponseModel messagesModel) {
		mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_DRAFT);
		startProgressbar();		
		mResultDTO.setDbOperationCode(DBConstants.INSERT);
		mResultDTO.getBundle().putSerializable("request_data", messagesModel);
		MessageDraftDBManager dbManager = new MessageDraftDBManager(mResponseHandler, mResultDTO);
        dbManager.insertMessageDraftRecords();        				
	}
	
	public void retrieveDraftMessage(){
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DRAFT_RECORD);
		String[] columns = { "_id", "LoginID", "MessageText" };
		// The draft id is kept as a float, so String.valueOf makes the bound _id text "12.0" for a
		// stored 12, and "0.0" when nothing was saved.
		float draftmsgId=EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("savedDraftId", 0.0F);
		String selection = "LoginID=? AND _id=? ";
		String[] selectionArgs = {EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"),String.valueOf(draftmsgId) };		
		mResultDTO.setDbColumns(columns);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO.setDbSelection(selection);
		
		MessageDraftDBManager mDbManager = new MessageDraftDBManager(mResponseHandler, mResultDTO);
		mDbManager.retrieveMessageDraftRecords(true);
		
	}
	/**
	 * update the saved draft message in db manager
	 * @param messagesModel
	 */
	public void updateDraftMessage(MessagesResponseModel messagesModel) {
		// Starts the progress bar, then stores one model as request_data for a draft update in the
		// background.
		startProgressbar();
		EzyTrakLogger.debug(TAG, "updateDeliverySuccessStatus called");		
		mResultDTO.setRequestOperationCode(DBConstants.DB_UPDATE_DRAFT_RECORD);
		mResultDTO.setDbOperationCode(DBConstants.UPDATE);
		mResultDTO.getBundle().putSerializable("request_data", messagesModel);
		MessageDraftDBManager mDbManager = new MessageDraftDBManager(mResponseHandler, mResultDTO);
		mDbManager.updateDraftMessage(true);
	}
	/**
	 * delete draft message in db manager
	 */
	public void deleteDraftMessage(){
		// No selection is set here, so the draft manager gets whatever selection and arguments a
		// previous call left on the DTO.
		mResultDTO.setRequestOperationCode(DBConstants.DB_DELETE_DRAFT_MESSAGE);		
		mResultDTO.setDbOperationCode(DBConstants.DELETE);
		MessageDraftDBManager mDbManager = new MessageDraftDBManager(mResponseHandler, mResultDTO);
        mDbManager.deleteDraftRecords(true);
	}
	
	/**
	 * The outbox insert always runs in the background, and insertRecords reads this single model
	 * from request_data.
	 */
	public void saveMsgToOutbox(MessagesResponseModel messagesModel) {
		mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_SENT_OUTBOX);
		startProgressbar();
		mResultDTO.setDbOperationCode(DBConstants.INSERT);
		mResultDTO.getBundle().putSerializable("request_data", messagesModel);
		MessageOutboxDBManager dbManager = new MessageOutboxDBManager(mResponseHandler, mResultDTO);
        dbManager.insertMessageToOutbox();
	}
	
	public void retrieveOutboxMessage(){
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_OUTBOX_RECORD);
		String[] columns = { "_id", "LoginID", "MessageText", "MessageSentDateTime", "MessageStatus" };
		
		// Limits rows to the current login, sorted by the stored MessageSentDateTime text in
		// descending order.
		String selection = "LoginID=? ";
		String[] selectionArgs = {EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication
				.getContext()).getLoginId("Login_Id_Prefs") };
		
		mResultDTO.setDbColumns(columns);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbOrderByClause("MessageSentDateTime DESC ");
		
		MessageOutboxDBManager mDbManager = new MessageOutboxDBManager(mResponseHandler, mResultDTO);
		mDbManager.retrieveMessageOutboxRecords(true);
	}
	
   /**
    * Same pattern as the outbox read, for inbox rows sorted by MessageReceivedDateTime text in
    * descending order.
    */
   public void retrieveInboxMessage() {
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_INBOX_RECORD);
        String[] columns = { "_id", "LoginID", "MessageText", "MessageReceivedDateTime", "MessageStatus" };

        String selection = "LoginID=? ";
        String[] selectionArgs = {EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication
                .getContext()).getLoginId("Login_Id_Prefs") };

        mResultDTO.setDbColumns(columns);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        mResultDTO.setDbSelection(selection);
        mResultDTO.setDbOrderByClause("MessageReceivedDateTime DESC ");

       
            MessageInboxDBManager mDbManager = new MessageInboxDBManager(mResponseHandler, mResultDTO);
            mDbManager.retrieveMessageInboxRecords(true);
       
    }
	
    /**
     * messagesModel must be non-null. Only the row with this login and message id is deleted, and
     * no progress bar is started here, though handleData stops one.
     */
    public void deleteOutboxMessage(MessagesResponseModel messagesModel) {
        mResultDTO.setDbOperationCode(DBConstants.DELETE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_DELETE_OUTBOX_RECORD);
        
        String selection = "LoginID=? AND _id=?";
        String[] selectionArgs = {EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), messagesModel.getMessageId() };          
        mResultDTO.setDbSelectionArgs(selectionArgs);
        mResultDTO.setDbSelection(selection);
        
        MessageOutboxDBManager mDbManager = new MessageOutboxDBManager(mResponseHandler, mResultDTO);
        mDbManager.deleteOutboxRecords(true);      
    }
    
    /**
     * Same pattern as the outbox delete, for the inbox row with this login and message id.
     */
    public void deleteInboxMessage(MessagesResponseModel messagesModel) {
        mResultDTO.setDbOperationCode(DBConstants.DELETE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_DELETE_INBOX_RECORD);
        
        String selection = "LoginID=? AND _id=?";
        String[] selectionArgs = {EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), messagesModel.getMessageId() };          
        mResultDTO.setDbSelectionArgs(selectionArgs);
        mResultDTO.setDbSelection(selection);
        
        MessageInboxDBManager mDbManager = new MessageInboxDBManager(mResponseHandler, mResultDTO);
        mDbManager.deleteInboxRecords(true);      
    }
    
    /**
     * Starts the progress bar, stores one model as request_data, and asks the inbox manager for an
     * UPDATE_STATUS run.
     */
    public void updateInboxMessageStatus(MessagesResponseModel messagesModel) {
        startProgressbar();
        EzyTrakLogger.debug(TAG, "updateDeliverySuccessStatus called");
        mResultDTO.setRequestOperationCode(DBConstants.DB_UPDATE_STATUS_INBOX);
        mResultDTO.setDbOperationCode(DBConstants.UPDATE_STATUS);
        mResultDTO.getBundle().putSerializable("request_data", messagesModel);
        MessageInboxDBManager mDbManager = new MessageInboxDBManager(mResponseHandler, mResultDTO);
        mDbManager.updateInboxMsgStatus(true);
    }
    
    /**
     * Counts inbox rows for this login whose status is the literal "unread". DB_COUNT is set after
     * the selection, and getInboxUnreadCount takes no thread flag.
     */
    public void getInboxUnreadMsgCount() {
        EzyTrakLogger.debug(TAG, "getInboxUnreadMsgCount called");
        mResultDTO.setRequestOperationCode(DBConstants.DB_INBOX_UNREAD_MSG_COUNT);
        String[] columns = { "_id" };

        String selection = "LoginID=? AND MessageStatus =? ";
        String[] selectionArgs = {EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication
                .getContext()).getLoginId("Login_Id_Prefs"), "unread" };
        mResultDTO.setDbColumns(columns);
        mResultDTO.setDbSelection(selection);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        mResultDTO.setDbOperationCode(DBConstants.DB_COUNT);
        
        MessageInboxDBManager mDbManager = new MessageInboxDBManager(mResponseHandler, mResultDTO);
        mDbManager.getInboxUnreadCount();

    }
}
