package com.garverio.ezytrak.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free space of the device's internal and external storage, as whole kilobytes ("<n>KB") or, from
 * 1024 KB on, whole megabytes ("<n>MB").
 */
public class EzyTrakMemoryStatus {

	private static final String ERROR = "Error while calculating memory space";

	private EzyTrakMemoryStatus() {
	}

	public static String getAvailableInternalMemorySize() {
		return getAvailableSize(Environment.getDataDirectory());
	}

	/** The error text when no external storage is mounted. */
	public static String getAvailableExternalMemorySize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return ERROR;
		}
		return getAvailableSize(Environment.getExternalStorageDirectory());
	}

	private static String getAvailableSize(File path) {
		try {
			StatFs stat = new StatFs(path.getPath());
			long kiloBytes = stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024;
			return kiloBytes < 1024 ? kiloBytes + "KB" : kiloBytes / 1024 + "MB";
		} catch (IllegalArgumentException e) {
			return ERROR;
		}
	}
}
