/*
 * Supports a bulk pickup barcode scan with a one-button alert, conversion of item number lists
 * into sets, and a picked-up check. The alert cannot be cancelled and ignores Enter and left-shift
 * keys, and pressing its button clears the public isAlertShown flag. mAllBarcodeResults is a set
 * shared across calls: each non-empty list replaces its contents. isItemAlreadyPickedUp searches
 * mPickUpModels, which callers assign directly before calling it.
 */
package com.garverio.ezytrak.bulkpickup.barcodehelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.garverio.ezytrak.model.BulkPickupModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Helper for the bulk pickup barcode scan: shows alert dialogs, builds
 * barcode sets and checks whether an item has already been picked up.
 */
public class BulkPickupBarcodeHelper {

	private final String TAG = BulkPickupBarcodeHelper.class.getSimpleName();
	Set<String> mAllBarcodeResults = new HashSet<String>();
	public boolean isAlertShown = false;
	Activity activity;

	public BulkPickupBarcodeHelper(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Nothing is shown while the activity is finishing, so no dialog is attached to an activity
	 * that is going away.
	 */
	public void showBasicAlertMessage(String title, String message,
			String buttonText) {
		/** Create an object for alert dialog builder */
		if (!(activity.isFinishing())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			/** Call the methods to build & show the alert dialog */
			builder.setCancelable(false)
					.setPositiveButton(buttonText,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Callers read isAlertShown to see whether a dialog is open,
									// and pressing the button is the only place here that resets
									// it.
									isAlertShown = false;
									dialog.dismiss();
								}
							}).setMessage(message).setTitle(title);

			AlertDialog alert = builder.create();
			// The dialog is also marked non-cancelable after create(), so the back key cannot
			// dismiss it and only the button closes it.
			alert.setCancelable(false);
			alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {

					// Consume enter and left shift so the scanner keys do not dismiss the dialog
					if (keyCode == KeyEvent.KEYCODE_ENTER
							|| keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
						return true;
					}
					// Returning false for every other key lets the dialog handle it in the normal
					// way.
					return false;
				}
			});
			alert.show();
		}
	}

	/**
	 * Duplicates collapse, so ["A1","B2","A1"] gives a set of two entries, and the order is not
	 * kept; a null list throws.
	 */
	public Set<String> getBarcodeList(ArrayList<String> itemNumberList) {
		Set<String> barcodeListSet = new HashSet<String>();
		for (int i = 0; i < itemNumberList.size(); i++) {
			barcodeListSet.add(itemNumberList.get(i));
		}
		return barcodeListSet;
	}

	/**
	 * Builds the same set as getBarcodeList.
	 */
	public Set<String> getBarcodeStrList(ArrayList<String> itemNumberList) {
		Set<String> barcodeListSet = new HashSet<String>();
		for (int i = 0; i < itemNumberList.size(); i++) {
			barcodeListSet.add(itemNumberList.get(i));
		}

		return barcodeListSet;
	}

	/**
	 * For null or empty input, the previous contents stay and are returned unchanged. Otherwise
	 * the old entries are cleared and the list is copied in. The live field is returned, so a
	 * later call also changes sets that earlier calls returned.
	 */
	public Set<String> getBarcodeResultset(ArrayList<String> itemNumberList) {
		if ((itemNumberList != null) && (itemNumberList.size() > 0)) {
			if ((mAllBarcodeResults != null)
					&& (mAllBarcodeResults.size() > 0)) {
				mAllBarcodeResults.clear();
			}
			if (mAllBarcodeResults != null)
				mAllBarcodeResults.addAll(itemNumberList);
		}
		return mAllBarcodeResults;
	}

	/**
	 * If this is null or empty, isItemAlreadyPickedUp returns false for every item.
	 */
	public ArrayList<BulkPickupModel> mPickUpModels;

	/**
	 * Scans each model's collected items in turn, compares each item number with equals, and
	 * returns true on the first match.
	 */
	public boolean isItemAlreadyPickedUp(String pickedUpItem) {
		if ((mPickUpModels != null) && (mPickUpModels.size() > 0)) {
			for (int i = 0; i < mPickUpModels.size(); i++) {
				BulkPickupModel pickUpModel = mPickUpModels.get(i);
				if ((pickUpModel.getPickUpCollectedItems() != null)
						&& (pickUpModel.getPickUpCollectedItems().size() > 0)) {
					for (int k = 0; k < pickUpModel.getPickUpCollectedItems()
							.size(); k++) {
						if (pickUpModel.getPickUpCollectedItems().get(k)
								.getPickupItemNumber().equals(pickedUpItem)) {
							return true;
						}
					}

				}
			}
		}
		return false;
	}

}
