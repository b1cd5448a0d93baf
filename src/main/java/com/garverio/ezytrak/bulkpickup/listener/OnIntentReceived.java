/*
 * Callback for forwarding activity results, clearing entered data and deleting an image at a
 * position.
 */
package com.garverio.ezytrak.bulkpickup.listener;

import android.content.Intent;

public interface OnIntentReceived {
	public void onIntent(Intent data, int requestCode, int resultCode);
	public void clearEnteredData();
	public void deleteImage(int pos, int delete);
}
