package com.garverio.ezytrak.model;

import java.io.Serializable;

/**
 * A report to download: the server path it comes from and the local folder, name and extension it
 * is saved under. The message becomes "Success" once the file is written.
 */
public class FileDownloadModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String reportPath;
    private String filePath;
    private String fileName;
    private String fileExtension;
    private String message;

    public String getReportPath() {
        return reportPath;
    }

    public void setReportPath(String reportPath) {
        this.reportPath = reportPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
