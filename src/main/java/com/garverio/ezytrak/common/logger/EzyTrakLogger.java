package com.garverio.ezytrak.common.logger;

import android.os.Environment;
import android.util.Log;

import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class EzyTrakLogger {

    private static final int BASE64_SUFFIX_LENGTH = 25;

    private static final int BASE64_PREFIX_LENGTH = 20;

    /**
     * String constant to hold mobile application name
     */
    private static String mApplicationName;

    /**
     * boolean value to check whether logging is needed or not
     */
    private static boolean mIsLogging = true;

    /**
     * Tag used for the logger's own messages
     */
    private static String EZYTRAK_LOGGER = EzyTrakLogger.class.getSimpleName();

    /**
     * Date format for fetching log entries
     */
    private static final String EZYTRAK_LOG_DATE = "MM/dd/yyyy";

    /**
     * Date Time format for fetching log entries
     */
    private static final String EZYTRAK_LOG_TIMETIME = "MM/dd/yyyy hh:mm:ss:SS aa";

    /**
     * Tag identifier to display log messages
     */
    public static final String TAG = EzyTrakLogger.class.getSimpleName();

    /**
     * String constant path to store mobile log Files
     */
    public static final String EZYTRAK_LOG_DIRECTORY = "/EzyTrak_Log_Report/";

    private static final String EZYTRAK_MOBILE = "/EzyTrak_Mobile/";

    private static File mEzyTrakLoggerFile;

    private static File rootEzyTrak;

    static {
        if (EzyTrakUtils.isSdPresent()) {
            File file = new File(Environment.getExternalStorageDirectory(), EZYTRAK_LOG_DIRECTORY);
            Log.d(EZYTRAK_LOGGER, file.getAbsolutePath());
            boolean isLogDirectoryCreated = file.mkdir();
            if (!isLogDirectoryCreated && mIsLogging) {
                Log.e(EZYTRAK_LOGGER, "Failed to create log directory");
            }
        } else {
            Log.e(EZYTRAK_LOGGER, "SD card not present");
        }
    }

    /**
     * Variable to specify logFileName with current date identifier
     */
    private static final String FILE_LOG = "_Logreport";

    /**
     * variable of type BufferedWriter used to write logs to external storage
     */
    private static BufferedWriter ezyTrakBufferedWriter;

    /**
     * Variable of type FileWriter used to write some data to the log file
     */
    private static FileWriter ezyTrakFileWriter;

    private static int ezyTrakCurrentDate;

    /**
     * boolean variable to check if the log file is created in the external
     * storage
     */
    private static boolean mIsFileCreated = false;

    /**
     * getLogFileName method is used to get full name of log file with current
     * date as an identifier
     *
     * @return file name
     */
    public static String getLogFileName() {
        String ezyCurrentDate = getFormatedDateString().replaceAll("/", "");
        return mApplicationName + FILE_LOG + ezyCurrentDate + ".txt";
    }

    /**
     * setmApplicationName method is used to set the application name and
     * create the log file when external storage is mounted
     */
    public static void setmApplicationName(String applicationName) {
        mApplicationName = applicationName;
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            createFileToExternalStorage();
        }
    }

    /**
     * ismIsLogging method is used to check whether logging is allowed or not
     *
     * @return true if logging needed otherwise false
     */
    public boolean ismIsLogging() {
        return mIsLogging;
    }

    /**
     * setmIsLogging method is used to set boolean value to log messages
     *
     * @param mIsLogging - boolean value - true or false
     */
    public static void setmIsLogging(boolean mIsLogging) {
        EzyTrakLogger.mIsLogging = mIsLogging;
    }

    /**
     * TAG identifier for logs
     *
     * @param tag     - TAG
     * @param message - Message to be logged
     */
    public static void verbose(String tag, String message) {
        if (mIsLogging) {
            Log.v(tag, message);
            writeFileToExternalStorage(tag, message);
        }
    }

    /**
     * TAG identifier for logs
     *
     * @param tag     - TAG
     * @param message - Message to be logged
     */
    public static void error(String tag, String message) {
        if (mIsLogging) {
            Log.e(tag, message);
            writeFileToExternalStorage(tag, message);
        }
    }

    /**
     * TAG identifier for logs
     *
     * @param tag     - TAG
     * @param message - Message to be logged
     */
    public static void warning(String tag, String message) {
        if (mIsLogging) {
            Log.w(tag, message);
            writeFileToExternalStorage(tag, message);
        }
    }

    /**
     * TAG identifier for logs
     *
     * @param tag     - TAG
     * @param message - Message to be logged
     */
    public static void debug(String tag, String message) {
        if (mIsLogging) {
            Log.d(tag, message);
            writeFileToExternalStorage(tag, message);
        }
    }

    /**
     * TAG identifier for logs
     *
     * @param tag     - TAG
     * @param message - Message to be logged
     */
    public static void information(String tag, String message) {
        if (mIsLogging) {
            Log.i(tag, message);
            writeFileToExternalStorage(tag, message);
        }
    }

    /**
     * getCurrentDateTime method is used to get the current date and time
     *
     * @return date and time
     */
    private static String getCurrentDateTime() {
        SimpleDateFormat smf = new SimpleDateFormat(EZYTRAK_LOG_TIMETIME, Locale.getDefault());
        return smf.format(new Date());
    }

    /**
     * getFormatedDateString method is used to get the current date in
     * MM/dd/yyyy format
     *
     * @return date in string format
     */
    public static String getFormatedDateString() {
        SimpleDateFormat mSdf = new SimpleDateFormat(EZYTRAK_LOG_DATE, Locale.getDefault());
        return mSdf.format(new Date());
    }

    /**
     * writeFileToExternalStorage is used to write log messages to
     * logger file present in external storage
     *
     * @param tag      - tag identifier for logs
     * @param message- log message to be written to file
     */
    private static void writeFileToExternalStorage(String tag, String message) {
        if (!mIsFileCreated) {
            createFileToExternalStorage();
        }
        {
            try {
                if (mEzyTrakLoggerFile.canWrite()) {
                    checkDate();
                    String line_seperator = "\n";
                    String text = getCurrentDateTime() + " " + tag + " " + message + line_seperator;

                    if (ezyTrakBufferedWriter == null) {
                        ezyTrakFileWriter = new FileWriter(mEzyTrakLoggerFile, true);
                        ezyTrakBufferedWriter = new BufferedWriter(ezyTrakFileWriter);
                    }
                    ezyTrakBufferedWriter.write(text);
                    ezyTrakBufferedWriter.flush();
                } else {
                    if (mIsLogging)
                        Log.e(EZYTRAK_LOGGER, "Application does not have a permission to write log file.");
                }
            } catch (IOException e) {
                if (mIsLogging)
                    Log.e(EZYTRAK_LOGGER, "Could not write to files. " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * createFileToExternalStorage is used to create external file to write log
     * messages
     */
    private static void createFileToExternalStorage() {
        try {
            rootEzyTrak = new File(Environment.getExternalStorageDirectory(), EZYTRAK_LOG_DIRECTORY);
        } catch (Exception e) {
            if (mIsLogging)
                Log.e(EZYTRAK_LOGGER, "Log directory Exception" + e.toString());
        }
        if (rootEzyTrak != null && rootEzyTrak.mkdir()) {
            if (mIsLogging)
                Log.e(EZYTRAK_LOGGER, "Log directory created");
        }
        if (rootEzyTrak != null && rootEzyTrak.exists()) {
            mEzyTrakLoggerFile = new File(rootEzyTrak, getLogFileName());
            if (!mEzyTrakLoggerFile.exists()) {
                try {
                    ezyTrakFileWriter = new FileWriter(mEzyTrakLoggerFile, true);
                    ezyTrakBufferedWriter = new BufferedWriter(ezyTrakFileWriter);
                    mIsFileCreated = true;
                } catch (IOException e) {
                    if (mIsLogging)
                        Log.e(EZYTRAK_LOGGER,
                                "Failed to create file on the SD card. Please check whether the SD card is mounted. "
                                        + "Message: " + e.getMessage());
                }
            }
        } else {
            if (mIsLogging)
                Log.e(EZYTRAK_LOGGER, "Log directory not present");
        }
    }

    /**
     * deleteOldEzyTrakLoggerFile is used to delete the log files for the
     * previous date
     */
    public static void deleteOldEzyTrakLoggerFile() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            File ezyTrakFolder = new File(Environment.getExternalStorageDirectory(), EZYTRAK_MOBILE);
            rootEzyTrak = new File(Environment.getExternalStorageDirectory(), EZYTRAK_LOG_DIRECTORY);
            if (rootEzyTrak.listFiles() != null) {
                for (File file : rootEzyTrak.listFiles()) {
                    if (file != null && file.getName().startsWith(mApplicationName + FILE_LOG)) {
                        if (!file.getName().equalsIgnoreCase(getLogFileName())) {
                            boolean isDeleted = file.delete();
                            if (isDeleted) {
                                EzyTrakLogger.debug(TAG, "Old log file deleted");
                            } else {
                                EzyTrakLogger.debug(TAG, "Old log file unable to delete");
                            }
                        }
                    }
                }
            }
        }
    }

    public static void deleteCallRecordFiles() {
        File root = new File(Environment.getExternalStorageDirectory(), "/EzyTrak_Call_Report/");
        if (root.exists()) {
            String[] fileList = root.list();
            File fileToDelete;
// Get Max day count
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            int maxDays = 10;
            cal.add(Calendar.DATE, -maxDays);
            long tenDaysTime = cal.getTimeInMillis();
            for (String aFileList : fileList) {
                fileToDelete = new File(root, aFileList);
                if (fileToDelete.lastModified() < tenDaysTime) {
                    if (fileToDelete.delete()) {
                        Log.v(TAG, "Deleted call file: " + aFileList);
                    } else {
                        Log.v(TAG, "Unable to delete call file: " + aFileList);
                    }
                }
            }
        }
    }

    private static void checkDate() {
        SimpleDateFormat mSdf = new SimpleDateFormat(EZYTRAK_LOG_DATE, Locale.getDefault());
        String tempString = mSdf.format(new Date()).replaceAll("/", "");
        int checkDate = Integer.valueOf(tempString);
        if (checkDate != ezyTrakCurrentDate) {
            ezyTrakCurrentDate = Integer.valueOf(mSdf.format(new Date()).replaceAll("/", ""));
            rootEzyTrak = new File(Environment.getExternalStorageDirectory(), EZYTRAK_LOG_DIRECTORY);
            mEzyTrakLoggerFile = new File(rootEzyTrak, getLogFileName());
            closeWriter();
            try {
                ezyTrakFileWriter = new FileWriter(mEzyTrakLoggerFile, true);
                ezyTrakBufferedWriter = new BufferedWriter(ezyTrakFileWriter);
            } catch (IOException e) {
                Log.e(EZYTRAK_LOGGER, e.toString());
            }
        } else if (ezyTrakBufferedWriter == null) {
            try {
                ezyTrakFileWriter = new FileWriter(mEzyTrakLoggerFile, true);
                ezyTrakBufferedWriter = new BufferedWriter(ezyTrakFileWriter);
            } catch (IOException e) {
                Log.e(EZYTRAK_LOGGER, e.toString());
            }
        }
    }

    private static void closeWriter() {
        try {
            if (ezyTrakBufferedWriter != null) {
                ezyTrakBufferedWriter.close();
            }
        } catch (IOException e) {
            Log.e(EZYTRAK_LOGGER, e.toString());
        }
        ezyTrakBufferedWriter = null;
        ezyTrakFileWriter = null;
    }

    /**
     * Logs a JSON string, truncating "AttemptPhotoImage" Base64 strings
     *
     * @param tag     Log tag
     * @param message Log message prefix
     * @param jsonString The JSON string to log
     */
    public static void printTruncatedLog(String tag, String message, String jsonString) {
        if (jsonString == null || jsonString.isEmpty()) {
            EzyTrakLogger.debug(tag, message + " (empty or null JSON string)");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            if (jsonObject.has("AttemptPhotoImageList")) {
                JSONArray attemptPhotoImageList = jsonObject.getJSONArray("AttemptPhotoImageList");
                for (int i = 0; i < attemptPhotoImageList.length(); i++) {
                    JSONObject attemptPhotoImageObj = attemptPhotoImageList.getJSONObject(i);
                    if (attemptPhotoImageObj.has("AttemptPhotoImage")) {
                        JSONArray imagesArray = attemptPhotoImageObj.getJSONArray("AttemptPhotoImage");
                        JSONArray newImagesArray = new JSONArray();
                        for (int j = 0; j < imagesArray.length(); j++) {
                            String originalImageString = imagesArray.getString(j);
                            if (originalImageString.length() > 100) {
                                String truncatedString = originalImageString.substring(0, BASE64_PREFIX_LENGTH) +
                                        "........." +
                                        originalImageString.substring(originalImageString.length() - BASE64_SUFFIX_LENGTH);
                                newImagesArray.put(truncatedString);
                            } else {
                                newImagesArray.put(originalImageString); // Keep if short
                            }
                        }
                        attemptPhotoImageObj.put("AttemptPhotoImage", newImagesArray); // Replace with truncated/original array
                    }
                }
            }
            String modifiedJsonString = jsonObject.toString(4);
            EzyTrakLogger.debug(tag, message + modifiedJsonString); // Original TAG and message prefix

        } catch (Exception e) {
            EzyTrakLogger.debug(tag, message + " (Error truncating, logging original): " + e.getMessage());
            if (jsonString.length() > 2000) {
                EzyTrakLogger.debug(tag, message + jsonString.substring(0, 1000) + "...\n... (log truncated due to extreme length or error) ..." + jsonString.substring(jsonString.length() - 1000));
            } else {
                EzyTrakLogger.debug(tag, message + jsonString);
            }
        }
    }
}// end of EzyTrakLogger class
