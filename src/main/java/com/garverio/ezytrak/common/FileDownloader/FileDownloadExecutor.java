/*
 * Downloads a file for FileDownloadTaskHelper. execute asks a NetworkConnector built from the
 * shared ResultDTO for the file and stores the returned FileDownloadModel under "result_data" and
 * the DTO under "result_msg". A null model sets ERROR. The result code becomes 0 only when the
 * model's message is exactly "Success".
 */
package com.garverio.ezytrak.common.FileDownloader;

import android.os.Bundle;
import android.os.Handler;

import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.FileDownloadModel;

public class FileDownloadExecutor extends RequestExecutor {

    /**
     * Default constructor
     *
     * @param responseHandler
     * @param resultDTO       - result DTO to get the data
     */
    public FileDownloadExecutor(Handler responseHandler,
                                ResultDTO resultDTO) {
        super(responseHandler);
        // The connector in downloadFile is built from this DTO, so it must be set before execute
        // runs.
        this.mResultDTO = resultDTO;
    }

    @Override
    public Bundle execute() {
        Bundle resultData = new Bundle();
        FileDownloadModel responseModel = downloadFile();
        resultData.putSerializable("result_data", responseModel);
        mResultDTO.setBundle(resultData);
        resultData.putSerializable("result_msg", mResultDTO);
        return resultData;
    }

    private FileDownloadModel downloadFile() {
        mNetworkConnector = new NetworkConnector(mResultDTO);
        FileDownloadModel responseModel = mNetworkConnector
                .downloadPdfFile();
        if (responseModel != null) {
            // Any message other than "Success", or a null message, leaves the result code at
            // whatever value the DTO already held.
            if (responseModel.getMessage() != null && responseModel.getMessage().equals("Success"))
                mResultDTO.setResultCode(0);
        } else {
            mResultDTO.setResultCode(ResultDTO.ERROR);
        }
        return responseModel;
    }

    @Override
    public String formPostRequest() {
        // Returns null.
        return null;
    }

}
