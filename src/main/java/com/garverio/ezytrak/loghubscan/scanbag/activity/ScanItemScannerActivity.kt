/*
 * Scans the items of one bag, refusing barcodes longer than 30 characters and items already
 * scanned. The calling activity passes in earlier scans as intent extras, which are read in
 * onCreate. Each barcode reaching onBagItemScanned is checked against both those earlier scans and
 * this session's scans; new ones are added to two parallel temporary lists. The confirm button
 * returns the temporary lists to the caller and finishes, while the torch and manual buttons call
 * helpers of the parent activity.
 */
package com.garverio.ezytrak.loghubscan.scanbag.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.belritra.datacapture.core.source.TorchState
import com.garverio.ezytrak.EzyTrakApplication
import com.garverio.ezytrak.R
import com.garverio.ezytrak.common.logger.EzyTrakLogger
import com.garverio.ezytrak.util.EzyTrakUtils

/**
 * Activity for scanning the items of a mail bag
 */
class ScanItemScannerActivity : ScanBagScannerActivity() {

    private val TAG = ScanItemScannerActivity::class.java.name

    /**
     * Items passed in by the caller; a scan matching any of them is rejected as a repeat.
     */
    private lateinit var listScannedItems: List<BagItemScanned>

    private lateinit var listScannedItemsNumber: List<String>

    /**
     * Items accepted in this session only; these are what confirm returns.
     */
    private val tempListScannedItems = ArrayList<BagItemScanned>()

    /**
     * Barcode strings of tempListScannedItems, appended in the same order so both lists stay
     * aligned index by index.
     */
    private val tempListScannedItemsNumber = ArrayList<String>()

    /**
     * This is first method is called
     * @param savedInstanceState Bundle object
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both lists must be set here, before any scan arrives, because onBagItemScanned reads
        // listScannedItems.
        listScannedItems = intent.getParcelableArrayListExtra<BagItemScanned>("listScannedItems")
        listScannedItemsNumber = intent.getStringArrayListExtra("listScannedItemsNumber")

    }

    override fun onBagItemScanned(bagItemScanned: BagItemScanned, userInput: EditText?) {
        // The limit is inclusive: a 30-character barcode is accepted, a 31-character one is
        // refused.
        if (bagItemScanned.bagItemNumber.length <= 30) {
            EzyTrakLogger.debug(TAG, "Item Number Scanned :${bagItemScanned.bagItemNumber}")
            // The repeat check relies on BagItemScanned equality, against both the caller's items
            // and this session's items.
            if (!listScannedItems.contains(bagItemScanned) && !tempListScannedItems.contains(bagItemScanned)) {
                EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext())
                Toast.makeText(this, bagItemScanned.bagItemNumber, 50).show()
                tempListScannedItems.add(bagItemScanned)
                tempListScannedItemsNumber.add(bagItemScanned.bagItemNumber)
                barcodeCapture.setEnabled(true)
            } else {
                val alertTitle = resources.getString(R.string.empty)
                val alertMessage = resources.getString(R.string.barcode_repeat)
                val okBtnLabel = resources.getString(R.string.ok)
                showBasicAlertMessage(alertTitle, alertMessage, okBtnLabel)
            }
        } else {
            // The typed text is cleared only when an input field is given.
            if (userInput != null) {
                userInput.setText(resources.getString(R.string.empty))
            }
            EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext())
            val alertTitle = resources.getString(R.string.empty)
            val alertMessage = resources.getString(R.string.invalid_barcode)
            val okBtnLabel = resources.getString(R.string.ok_btn_txt)
            showBasicAlertMessage(alertTitle, alertMessage, okBtnLabel)
        }
    }

    /**
     * Button clicked listener
     * @param view its a view
     */
    override fun onClick(view: View?) {
        // A null view throws here.
        when (view!!.id) {
            R.id.toggleButtonTorch -> {
                if (mTorch) {
                    setTorchState(TorchState.OFF)
                    mTorch = false
                } else {
                    setTorchState(TorchState.ON)
                    mTorch = true
                }
            }
            R.id.button_manual -> {
                val editBoxHint = resources.getString(R.string.please_scan_item)
                showManualAlertForBarcode(editBoxHint)
            }
            R.id.confirmScanBtn -> {
                // With nothing new scanned, confirm only shows a toast and the activity stays
                // open.
                if (tempListScannedItems.size > 0) {
                    EzyTrakLogger.debug(TAG, "Item Barcode Scanned :$tempListScannedItems")
                    EzyTrakLogger.debug(TAG, "Item Barcode Scanned Number:$tempListScannedItemsNumber")
                    val resultIntent = Intent()
                    /*Results to pass back to the calling activity*/
                    resultIntent.putExtra("listScannedBarcode", ArrayList(tempListScannedItems))
                    resultIntent.putExtra("listScannedItemsNumber", ArrayList(tempListScannedItemsNumber))
                    // The caller must check for result code 1 and read the extras
                    // listScannedBarcode and listScannedItemsNumber.
                    setResult(1, resultIntent)
                    finish()
                } else {
                    Toast.makeText(this, resources.getString(R.string.plz_scan_before_procedding), Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
