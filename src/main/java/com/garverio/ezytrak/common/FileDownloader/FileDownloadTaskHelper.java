/*
 * Starts a file download and hands the result back to the activity that created the helper.
 * downloadFileRequest writes the URL, the file details and operation code 2005 into the inherited
 * ResultDTO, starts the progress bar and runs FileDownloadExecutor through getResult(true). When
 * the result comes back, handleData passes it to the activity only for code 2005. It stops the
 * progress bar for any non-null result. The activity must implement DataReceivedListener.
 */
package com.garverio.ezytrak.common.FileDownloader;

import android.app.Activity;
import android.os.Bundle;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.FileDownloadModel;

/**
 * @class FileDownloadTaskHelper
 * @brief This class is Task helper class for download file
 */

public class FileDownloadTaskHelper extends BaseTaskHelper {

    private final String TAG = FileDownloadTaskHelper.class.getSimpleName();
    private DataReceivedListener mDataReceived;

    /**
     * Default Constructor
     *
     * @param activity
     */
    public FileDownloadTaskHelper(Activity activity) {
        super(activity);
        // The cast throws ClassCastException if the activity does not implement
        // DataReceivedListener.
        mDataReceived = (DataReceivedListener) activity;

    }

    @Override
    public void handleData(ResultDTO object) {
        // A null result returns without stopping the progress bar.
        if (object != null) {
            switch (object.getRequestOperationCode()) {
                // 2005: file download
                case 2005:
                    mDataReceived.dataReceived(object);
                    stopProgressBar();
                    break;
                // Other operation codes still stop the progress bar but the activity is not
                // notified.
                default:
                    stopProgressBar();
                    break;
            }
        }
    }

    /***
     * This method invokes the FileDownloadExecutor for getting the pdf
     *
     * @param url
     * @param displayFileDetails : details of the file to download
     */
    public void downloadFileRequest(String url, FileDownloadModel displayFileDetails) {
        EzyTrakLogger.debug(TAG, "downloadFileRequest");
        mResultDTO.setRequestUrl(url);
        // Relies on the DTO already holding a bundle; a null one would make the next line throw.
        Bundle bundle = mResultDTO.getBundle();
        bundle.putSerializable("DOWNLOAD_FILE", displayFileDetails);
        mResultDTO.setBundle(bundle);
        // handleData forwards the result only when this same code comes back.
        mResultDTO.setRequestOperationCode(2005);
        startProgressbar();
        mRequestExecutor = new FileDownloadExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }

}
