package com.garverio.ezytrak.framework.dto;

import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * {@code} ResultDTO class used for the implementing classes to retrieve
 * network/database response
 */
public class ResultDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String requestUrl;
	private int requestOperationCode;
	/**
	 * Defaults to 0, which equals SUCCESS, so a result whose code is never set reads as success.
	 */
	private int resultCode;
	/**
	 * Picks the branch in DBManager.executeDBOperation; the default of 0 matches no case.
	 */
	private int dbOperationCode;
	private String dbTableName;
	private String[] dbColumns;
	private String[] dbSelectionArgs;
	/**
	 * Null until set, meaning no selection or ordering has been given.
	 */
	private String dbSelection = null;
	private String dbOrderByClause = null;
	private List<NameValuePair> nwParams;
	/**
	 * Starts as an empty Bundle, so getBundle is non-null unless setBundle is given null.
	 */
	private Bundle bundle = new Bundle();

	/** Used for set the result status to success */
	public static final int SUCCESS = 0;
	/** Used for set the result status to warning */
	public static final int WARN = 1;
	/** Used for set the result status to error */
	public static final int ERROR = 2;
	/**
	 * Used for set the result status to network error, when the internet
	 * connection is dropped
	 */
	public static final int NW_ERROR = 3;
	/**
	 * Used for set the result status to gson error, if Gson parsing issue
	 * occurs
	 */
	public static final int GSON_ERROR = 4;
	/** Used for set the result status to error, if network is not available */
	public static final int NETWORK_NOT_AVAILABLE = 5;
	/** Used for set the result status to error, if error creating file */

	public static final int FAILED_TO_CREATE_FILE = 6;
	/**
	 * Used for set the result status to error, if error downloading file from
	 * server
	 */
	public static final int FAILED_TO_DOWNLOAD_FILE = 7;

	public List<NameValuePair> getNwParams() {
		return nwParams;
	}

	public void setNwParams(List<NameValuePair> pNwParams) {
		this.nwParams = pNwParams;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle pBundle) {
		this.bundle = pBundle;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String pRequestUrl) {
		this.requestUrl = pRequestUrl;
	}

	public int getRequestOperationCode() {
		return requestOperationCode;
	}

	public void setRequestOperationCode(int pRequestOperationCode) {
		this.requestOperationCode = pRequestOperationCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	/**
	 * The constants below name 0 to 7; DBManager.execute also writes 8 when an operation throws.
	 */
	public void setResultCode(int pResultCode) {
		this.resultCode = pResultCode;
	}

	public int getDbOperationCode() {
		return dbOperationCode;
	}

	public void setDbOperationCode(int pDbOperationCode) {
		this.dbOperationCode = pDbOperationCode;
	}

	public String getDbTableName() {
		return dbTableName;
	}

	public void setDbTableName(String pDbTableName) {
		this.dbTableName = pDbTableName;
	}

	public String[] getDbColumns() {
		return dbColumns;
	}

	/**
	 * The array reference is kept as passed, so later changes by the caller show through.
	 */
	public void setDbColumns(String[] pDbColumns) {
		this.dbColumns = pDbColumns;
	}

	public String[] getDbSelectionArgs() {
		return dbSelectionArgs;
	}

	public void setDbSelectionArgs(String[] pDbSelectionArgs) {
		this.dbSelectionArgs = pDbSelectionArgs;
	}

	public String getDbSelection() {
		return dbSelection;
	}

	public void setDbSelection(String pDbSelection) {
		this.dbSelection = pDbSelection;
	}

	public String getDbOrderByClause() {
		return dbOrderByClause;
	}

	public void setDbOrderByClause(String pDbOrderByClause) {
		this.dbOrderByClause = pDbOrderByClause;
	}
}
