/*
 * Callback that hands over a BagAckBarcode once a service type has been selected for it.
 */
package com.garverio.ezytrak.bagacknowledgment;

import com.garverio.ezytrak.model.BagAckBarcode;

public interface ServiceTypeSelectedListener {

	public void onServiceTypeSelected(BagAckBarcode barcode);
}
