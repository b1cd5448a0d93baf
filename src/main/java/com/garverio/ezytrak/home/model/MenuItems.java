/*
 * Holds one menu entry as parsed by Gson from JSON keys screenCode, title, logo, activityName and
 * subMenu. subMenu holds further MenuItems, so a parsed menu forms a tree of any depth. The class
 * is Serializable, so whole trees can be put in a Bundle or Intent.
 */
package com.garverio.ezytrak.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuItems implements Serializable {

	/**
	 * Fixing the version keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName("screenCode")
	private int mScreenCode;

	@SerializedName("title")
	private String mScreenName;

	@SerializedName("logo")
	private String mScreenIcon;

	@SerializedName("activityName")
	private String mActivityName;

	@SerializedName("subMenu")
	private ArrayList<MenuItems> subMenuItems;

	public ArrayList<MenuItems> getSubMenuItems() {
		return subMenuItems;
	}

	public void setSubMenuItems(ArrayList<MenuItems> subMenuItems) {
		this.subMenuItems = subMenuItems;
	}


	/**
	 * @return the mScreenCode
	 */
	public int getScreenCode() {
		return mScreenCode;
	}

	/**
	 * @param mScreenCode the mScreenCode to set
	 */
	public void setScreenCode(int mScreenCode) {
		this.mScreenCode = mScreenCode;
	}

	/**
	 * @return the mScreenName
	 */
	public String getScreenName() {
		return mScreenName;
	}

	/**
	 * @param mScreenName the mScreenName to set
	 */
	public void setScreenName(String mScreenName) {
		this.mScreenName = mScreenName;
	}

	/**
	 * @return the mScreenIcon
	 */
	public String getScreenIcon() {
		return mScreenIcon;
	}

	/**
	 * @param mScreenIcon the mScreenIcon to set
	 */
	public void setScreenIcon(String mScreenIcon) {
		this.mScreenIcon = mScreenIcon;
	}

	/**
	 * @return the mActivityName
	 */
	public String getActivityName() {
		return mActivityName;
	}

	/**
	 * @param mActivityName the mActivityName to set
	 */
	public void setActivityName(String mActivityName) {
		this.mActivityName = mActivityName;
	}

	@Override
	public String toString() {
		// The list's toString calls toString on each child, so the whole subtree is printed.
		return "MenuItemModel{" +
				"mScreenCode=" + mScreenCode +
				", mScreenName='" + mScreenName + '\'' +
				", mScreenIcon='" + mScreenIcon + '\'' +
				", mActivityName='" + mActivityName + '\'' +
				", subMenuItems=" + subMenuItems +
				'}';
	}
}
