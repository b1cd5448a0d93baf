/*
 * Deletes older log files from the external-storage log directory whenever the service handles an
 * intent, keeping the ten most recently modified. onHandleIntent calls removeFiles on the
 * IntentService worker thread. removeFiles gets the candidates from getListOfLogFile, sorts them
 * by modification time and deletes the oldest surplus. If getListOfLogFile returns null, the
 * result is only a warning.
 */
package com.garverio.ezytrak.common.logger;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

/**
 * EzyTrakLogCleanerService is used to remove old log files
 * (i.e, only the ten most recently modified log files are kept)
 */
public class EzyTrakLogCleanerService extends IntentService {

    /**
     * Passed to the IntentService constructor as the worker thread name, and also used as the log
     * tag.
     */
    private static final String TAG = EzyTrakLogCleanerService.class.getSimpleName();

    public EzyTrakLogCleanerService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        EzyTrakLogger.debug(TAG, "onHandleIntent Called");
        removeFiles();
    }

    /**
     * Remove all but the ten most recently modified log files
     */
    private void removeFiles() {
        File[] listOfFiles = getListOfLogFile();
        if (listOfFiles != null) {
            // With ten or fewer matching files, nothing is deleted.
            if (listOfFiles.length > 10) {
                // Oldest files first
                Arrays.sort(listOfFiles, new Comparator<Object>() {
                    @Override
                    public int compare(Object objectFirst, Object objectSecond) {
                        return Long.valueOf(((File) objectFirst).lastModified())
                                .compareTo(Long.valueOf(((File) objectSecond).lastModified()));
                    }
                });

                // Offsetting by ten deletes indices 0 to length-11, which leaves the ten newest at
                // the end; for example, 13 files delete indices 0, 1 and 2. The logged position is
                // i, not the deleted index.
                for (int i = 10; i < listOfFiles.length; i++) {
                    boolean isDeleted = listOfFiles[i - 10].delete();
                    if (isDeleted) {
                        EzyTrakLogger.debug(TAG, "Old log file deleted from position :" + i);
                    } else {
                        EzyTrakLogger.debug(TAG, "Old log file not deleted from position :" + i);
                    }
                }
            }
        } else {
            EzyTrakLogger.warning(TAG, "listOfFiles is null");
        }
    }

    /**
     * Get list of Log Files
     */
    private static File[] getListOfLogFile() {
        File[] listOfFiles = null;
        // Null is returned when there is no SD card, the directory is missing, listing fails, or
        // an exception is caught.
        if (EzyTrakUtils.isSdPresent()) {
            EzyTrakLogger.debug(TAG, "SD card Present");

            File sdMedia = Environment.getExternalStorageDirectory();
            try {
                File rootEzyTrak = new File(sdMedia, EzyTrakLogger.EZYTRAK_LOG_DIRECTORY);
                if (rootEzyTrak.exists()) {
                    listOfFiles = rootEzyTrak.listFiles(new FilenameFilter() {

                        @Override
                        public boolean accept(File dir, String name) {
                            // Only files whose names begin with the application class's simple
                            // name count as log files.
                            return name.startsWith(EzyTrakApplication.class.getSimpleName());
                        }
                    });
                } else {
                    EzyTrakLogger.debug(TAG, "getListOfLogFile:No root log directory exists");
                }
            } catch (Exception e) {
                EzyTrakLogger.warning(TAG, "getListOfLogFile Exception" + e.toString());
            }
        } else {
            EzyTrakLogger.warning(TAG, "SD card not present");
        }
        return listOfFiles;
    }
}
