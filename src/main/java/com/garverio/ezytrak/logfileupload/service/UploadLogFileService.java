/*
 * Uploads the files listed by EzyTrakUtils.getFilesOfFolder to an SFTP server, into a folder named
 * from the logger's formatted date, deleting each local file once it has been sent. onStartCommand
 * runs the work in an AsyncTask: doInBackground calls uploadFile only when the list is non-empty,
 * and onPostExecute logs success and stops the service. The isFileUploaded flag is written on the
 * background thread and read in onPostExecute after that work has finished.
 */
package com.garverio.ezytrak.logfileupload.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * This class is use to complete the upload of zipped file.
 */
public class UploadLogFileService extends Service {
	public static final String EZYTRAK_LOG_DIRECTORY = "/EzyTrak_Log_Report/";
	static final String FTP_PASS = "FTP_PASSWORD_PLACEHOLDER";

	private final String TAG = UploadLogFileService.class.getSimpleName();
	/**
	 * Becomes true only after every file in the list has been sent; an exception during the upload
	 * sets it back to false.
	 */
	private boolean isFileUploaded = false;
	

	/**
	 * Returns null, so the service cannot be bound and is driven only by start commands.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		EzyTrakLogger.debug(TAG, "Oncreate Start File upload service started....");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		EzyTrakLogger.debug(TAG, "onStartCommand Start");
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				ArrayList<String> fileList = EzyTrakUtils.getFilesOfFolder();
				if(fileList!=null && fileList.size()>0){
					uploadFile(fileList);
				}else{
					EzyTrakLogger.debug(TAG, "No zip files to upload");
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				if (isFileUploaded) {
					EzyTrakLogger.debug(TAG, "File upload successful");
				}
				// Stops the service after each upload attempt, whether it succeeded or not.
				stopSelf();
			}
		}.execute();

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * This method is use to upload the given zipped file to ftp.
	 * @param  filesList list of files which will be uploaded
	 */
	public void uploadFile(ArrayList<String> filesList) {
		EzyTrakLogger.debug(TAG, EzyTrakUtils.getDeviceInfo(getApplicationContext()));
		EzyTrakLogger.debug(TAG, "uploadFile called");
		//file upload through JSch and JCraft classes
		try {
			// The folder name is the formatted date with every '/' removed, appended to the
			// configured folder path; isFileExistsOnServer builds the same path, so both must
			// change together.
			String ezyCurrentDate = EzyTrakLogger.getFormatedDateString().replaceAll("/", "");
			final String SFTP_CREATE_DIR = EzyTrakUtils.getFTPFolderPath()+ ezyCurrentDate;
			Session session = null;
			Channel channel = null;
			try {
				JSch jsch = new JSch();
				session = jsch.getSession(EzyTrakUtils.getFTPUsername(),EzyTrakUtils.getFTPHost(), EzyTrakUtils.getFTPPort());
				session.setPassword(EzyTrakUtils.getDecrptedPassword());
				
				Properties config = new Properties();
				config.put("StrictHostKeyChecking", "no");
				session.setConfig(config);

				// The session must be connected before a channel can be opened, and the channel
				// connected before any SFTP command is issued.
				session.connect();

				channel = session.openChannel("sftp");
				channel.connect();
				ChannelSftp channelSftp = (ChannelSftp)channel;
				// The folder is created only when lstat fails on it, so later runs with the same
				// date reuse it.
				if(!isFileExistsOnServer(channelSftp)){
					channelSftp.mkdir(SFTP_CREATE_DIR);	
				}
				// Moving into the folder lets put use the bare file name as the remote path.
				channelSftp.cd(SFTP_CREATE_DIR + File.separator);
				if(filesList.size() >0){
					for (int i = 0; i < filesList.size(); i++) {											
						File f = new File(filesList.get(i));	
						// A local file is deleted only after put returns and its stream is closed;
						// if put throws, the loop stops, files already sent stay deleted and the
						// remaining ones stay on disk.
						FileInputStream fis = new FileInputStream(f);
						try {
							channelSftp.put(fis, f.getName());
						} finally {
							fis.close();
						}
						EzyTrakLogger.debug(TAG, "file uploaded::" + filesList.get(i));
						EzyTrakUtils.deleteFile(filesList.get(i));
					}
					// Reached only when the whole list was sent without an exception.
					isFileUploaded = true;
					EzyTrakLogger.debug(TAG, "filesList.size() > 0");

				}else{
					isFileUploaded = false;
					EzyTrakLogger.debug(TAG, "No zip files to upload");
				}
			} catch (Exception ex) {
				EzyTrakLogger.error(TAG, "JSCH Exception occured while uploading file. " + ex.getMessage());
				isFileUploaded = false;
			} finally {
				// The channel is closed before its session, on success and failure alike, and each
				// only if it was created.
				if (channel != null) {
					channel.disconnect();
				}
				if (session != null) {
					session.disconnect();
				}
			}

		} catch (Exception e) {
			// Catches failures outside the SFTP block, such as while building the folder path.
			EzyTrakLogger.error(TAG, "Exception in file upload :" + e.getMessage());
		}

	}

	/**
	 * This method is use to check whether today's upload directory exists
	 * on the sftp server or not.
	 * @param  channelSftp sftp channel which is use to check whether the directory is present or not.
	 * @return  true if the directory is present on the server else false.
	 */
	private boolean isFileExistsOnServer(ChannelSftp channelSftp) {
		String ezyCurrentDate = EzyTrakLogger.getFormatedDateString().replaceAll("/", "");
		final String SFTP_CREATE_DIR = EzyTrakUtils.getFTPFolderPath()+ ezyCurrentDate;
		boolean isFileExists;
		try {
			// Any exception from lstat, not only a missing path, counts as absent; uploadFile then
			// calls mkdir, and if that fails the upload ends in its catch block.
			channelSftp.lstat(SFTP_CREATE_DIR);
			isFileExists = true;
			EzyTrakLogger.debug(TAG, "File exists on server.");
		} catch (Exception e) {
			isFileExists = false;
			EzyTrakLogger.debug(TAG, "File does not exist on server.");
		}
		return isFileExists;
	}
}
