/*
 * Captures one bag number, either from the camera capture session or from a typed manual dialog,
 * and keeps it as the single current scan until the confirm button passes it to ScanBagHelper.
 * Responses with request code 5000 arrive through dataReceived. Depending on the response, the
 * screen opens ScanBagItemActivity with the stored scan, asks whether to go on with a bag that
 * does not exist, or shows an error. Barcode capture is switched off when a scan arrives or the
 * manual dialog opens. It is switched back on when a scan is accepted or a dialog button is
 * pressed. The first entry of listScannedBarcode is what every navigation path sends on.
 */
package com.garverio.ezytrak.loghubscan.scanbag.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.source.TorchState
import com.garverio.ezytrak.EzyTrakApplication
import com.garverio.ezytrak.R
import com.garverio.ezytrak.common.logger.EzyTrakLogger
import com.garverio.ezytrak.framework.barcode.BaseBelritraScanner
import com.garverio.ezytrak.framework.dto.ResultDTO
import com.garverio.ezytrak.framework.inf.DataReceivedListener
import com.garverio.ezytrak.model.LoginModel
import com.garverio.ezytrak.util.EzyTrakSharedPreferences
import com.garverio.ezytrak.util.EzyTrakUtils

open class ScanBagScannerActivity : BaseBelritraScanner(), View.OnClickListener, DataReceivedListener {
    private val TAG = ScanBagScannerActivity::class.java.name
    private lateinit var mLoginModel: LoginModel
    /**
     * Holds at most one scan, because onBagItemScanned clears it before every add and no other
     * code in this class adds to it.
     */
    private val listScannedBarcode: MutableList<BagItemScanned> = ArrayList()
    /**
     * Mirrors the torch state last requested through setTorchState; it starts false, so the first
     * toggle turns the torch on.
     */
    var mTorch = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        initVariables()
    }

    /**
     * Builds the view tree in code: the camera view fills a RelativeLayout and the inflated footer
     * sits over it at full size. The findViewById calls below only resolve after setContentView
     * has attached that tree. The login model comes from shared preferences under
     * "Login_Model_Prefs" and supplies the courier id shown in the footer.
     */
    private fun initVariables() {
        val mMainRl = RelativeLayout(this@ScanBagScannerActivity)
        val mFooterRl: RelativeLayout = LayoutInflater.from(this@ScanBagScannerActivity)
            .inflate(R.layout.footer_buttons_layout, null) as RelativeLayout
        val rParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        mMainRl.addView(
            dataCaptureView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        mMainRl.addView(mFooterRl, rParams)
        setContentView(mMainRl)
        (findViewById(R.id.route_idTV) as TextView).visibility = View.INVISIBLE
        mLoginModel =
            EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue(
                "Login_Model_Prefs"
            )
        (findViewById(R.id.courier_useridTV) as TextView).text =
            mLoginModel.loginPaylod.loginPayloadUser.loginPayloadUserCourierId
        (findViewById(R.id.routeLL) as LinearLayout).visibility = View.INVISIBLE
        (findViewById(R.id.calender_dayTV) as TextView).text =
            EzyTrakUtils.getCurrentDateAndDay(this@ScanBagScannerActivity)
        (findViewById(R.id.button_manual) as ImageView).setOnClickListener(this)
        (findViewById(R.id.toggleButtonTorch) as ImageView).setOnClickListener(this)
        (findViewById(R.id.confirmScanBtn) as Button).visibility = View.VISIBLE
        (findViewById(R.id.confirmScanBtn) as Button).setOnClickListener(this)


    }

    /**
     * Equality and hash use only bagItemNumber, so two scans of the same number at different times
     * count as equal. The contains check in onBagItemScanned relies on this to spot a repeat. It
     * is Parcelable so it can travel as the "bagScanned" Intent extra.
     */
    data class BagItemScanned(val bagItemNumber: String, val dateTime: String) : Parcelable {
        /**
         * Reads the fields in the same order writeToParcel writes them, number then time; swapping
         * either side would swap the values on the receiving screen.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() as String,
            parcel.readString() as String
        )

        override fun equals(other: Any?): Boolean {
            if (other !is BagItemScanned) return false
            return bagItemNumber == other.bagItemNumber
        }

        override fun hashCode(): Int {
            return bagItemNumber.hashCode()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(bagItemNumber)
            parcel.writeString(dateTime)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<BagItemScanned> {
            override fun createFromParcel(parcel: Parcel): BagItemScanned {
                return BagItemScanned(parcel)
            }

            override fun newArray(size: Int): Array<BagItemScanned?> {
                return arrayOfNulls(size)
            }
        }

    }


    /**
     * Only the first newly recognized barcode of the session is used. Capture is disabled at once
     * so later frames produce no further callbacks until onBagItemScanned or a dialog button turns
     * it back on.
     */
    override fun onBarcodeScanned(
        barcodeCapture: BarcodeCapture,
        session: BarcodeCaptureSession,
        data: FrameData
    ) {
        val newlyDecoded = session.newlyRecognizedBarcodes
        EzyTrakLogger.debug(TAG, "Barcode Scanned :" + newlyDecoded[0].toString())
        barcodeCapture.isEnabled = false
        val bagBarcodeString = newlyDecoded[0].data!!
        // The scan time is taken in UTC at the moment of recognition and stored with the bag
        // number.
        val scanTime = EzyTrakUtils.getDateTimeInUtc()
        val bagItem = BagItemScanned(bagBarcodeString, scanTime)
        onBagItemScanned(bagItem, null)
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.confirmScanBtn -> {
                // Submits the current list, which holds at most one scan, through a helper built
                // for this activity.
                var scanBagHelper = ScanBagHelper(this@ScanBagScannerActivity)
                scanBagHelper.submitBag(listScannedBarcode)
            }
            R.id.button_manual -> showManualAlertForBarcode(resources.getString(R.string.please_scan_bag))
            // Flips between on and off based on mTorch rather than querying the camera, so mTorch
            // must be updated alongside every setTorchState call.
            R.id.toggleButtonTorch -> {
                if (mTorch) {
                    setTorchState(TorchState.OFF)
                    mTorch = false

                } else {
                    setTorchState(TorchState.ON)
                    mTorch = true
                }
            }

        }

    }

    /**
     * Ignores null results and results arriving while the activity is finishing, so no dialog or
     * navigation starts on a closing screen.
     */
    override fun dataReceived(dto: ResultDTO?) {
        val hasResults = null != dto
        if (!isFinishing && hasResults) {
            val mBundle = dto?.bundle
            val operationRequestCode = dto?.requestOperationCode
            if (null != operationRequestCode) {
                when (operationRequestCode) {
                    // For code 5000 the bundle's "result_data" entry is cast to
                    // ValidBagNumberResponse, and its status selects the action.
                    5000 -> {
                        val trackBagResponseData =
                            mBundle?.getSerializable("result_data") as ValidBagNumberResponse
                        when (trackBagResponseData.status) {
                            // Status 0 with no bag detail opens the item screen with the stored
                            // scan and closes this one. Status 0 with detail is handled only when
                            // the first detail's reasonCode converts to 31001, which shows the
                            // same not-exists prompt as status 31001.
                            0 -> if (null == trackBagResponseData.logHubBagDetail) {
                                startActivity(
                                    Intent(
                                        this@ScanBagScannerActivity,
                                        ScanBagItemActivity::class.java
                                    ).putExtra(
                                        "bagScanned", listScannedBarcode[0]
                                    )
                                )
                                finish()
                            } else if ((trackBagResponseData.logHubBagDetail[0].reasonCode).toInt() == 31001) {
                                showBagNotExistsAlertMessage()
                            }
                            31001 -> showBagNotExistsAlertMessage()
                            // Status 30000 shows an internal server error alert whose OK button
                            // re-enables capture; statuses other than 0, 31001 and 30000 cause no
                            // action here.
                            30000 -> {
                                showBasicAlertMessage(
                                    resources.getString(R.string.empty),
                                    resources.getString(R.string.internal_server_error),
                                    resources.getString(R.string.ok)
                                )
                            }
                        }

                    }

                }

            }
        }
    }

    /**
     * Disables capture while the dialog is open. The text field requests capital letters through
     * its input type flag. OK trims the entry: blank text shows an alert with the given message,
     * and anything else goes through onBagItemScanned. The EditText is passed along so an
     * over-long entry can be cleared.
     */
    fun showManualAlertForBarcode(blankBarcodeMessage: String) {
        barcodeCapture.isEnabled = false
        val promptsView: View =
            LayoutInflater.from(this@ScanBagScannerActivity)
                .inflate(R.layout.barcode_manual_dialog, null)
        val alertDialogBuilder = AlertDialog.Builder(this@ScanBagScannerActivity)
        alertDialogBuilder.setView(promptsView)
        val userInput = promptsView.findViewById<EditText>(R.id.editTextDialogUserInput)
        userInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        alertDialogBuilder
            .setCancelable(false)
            .setPositiveButton(resources.getString(R.string.ok)
            ) { _, _ ->
                EzyTrakUtils.hideKeyborad(userInput)
                val scannedBagString = userInput.text.toString()
                    .trim()
                if (!scannedBagString.isBlank()) {
                    val scanTime = EzyTrakUtils.getDateTimeInUtc()
                    val bagItem = BagItemScanned(scannedBagString, scanTime)
                    onBagItemScanned(bagItem, userInput)
                } else {
                    showBasicAlertMessage(
                        resources.getString(R.string.empty),
                        blankBarcodeMessage,
                        resources.getString(R.string.ok)
                    )
                }
            }
            .setNegativeButton(
                resources.getString(R.string.cancel)
            ) { dialog, id ->
                EzyTrakUtils.hideKeyborad(userInput)
                // Cancel turns capture back on, since no alert follows to do it.
                barcodeCapture.isEnabled = true
                dialog.cancel()
            }
        // create alert dialog
        val alertDialog = alertDialogBuilder.create()
        // Asks for the soft keyboard to be visible when the dialog opens.
        alertDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        alertDialog.show()
    }


    /**
     * Accepts numbers up to 30 characters inclusive; for example a 30-character number passes and
     * a 31-character one is rejected. A number equal to the current scan shows the repeat alert,
     * whose OK re-enables capture. A new number replaces the previous scan, plays a tone and turns
     * capture back on. It is open so a subclass can override it, but listScannedBarcode is
     * private.
     */
    open fun onBagItemScanned(bagItemScanned: BagItemScanned, userInput: EditText?) {
        if (bagItemScanned.bagItemNumber.length <= 30) {
            EzyTrakLogger.debug(
                TAG,
                "Valid Bag Number Scanned :" + bagItemScanned.bagItemNumber
            )
            if (!listScannedBarcode.contains(bagItemScanned)) {
                listScannedBarcode.clear()
                EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext())
                listScannedBarcode.add(bagItemScanned)
                barcodeCapture.isEnabled = true
            } else {
                showBasicAlertMessage(
                    resources.getString(R.string.empty),
                    resources.getString(R.string.barcode_repeat),
                    resources.getString(R.string.ok)
                )
            }
        } else {
            EzyTrakLogger.debug(
                TAG,
                "Invalid Bag Number Scanned :" + bagItemScanned.bagItemNumber
            )
            // The manual-entry field is cleared only on the manual path; camera scans pass null,
            // so nothing happens there.
            userInput?.setText(resources.getString(R.string.empty))
            EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext())
            showBasicAlertMessage(
                resources.getString(R.string.empty),
                resources.getString(R.string.invalid_barcode),
                resources.getString(R.string.ok_btn_txt)
            )
        }
    }

    /**
     * Does nothing while the activity is finishing. The single button re-enables capture, so each
     * rejected scan or error leaves the scanner ready again once dismissed.
     */
    fun showBasicAlertMessage(title: String, message: String, buttonText: String) {
        if (!isFinishing) {
            val mBuilder = AlertDialog.Builder(this@ScanBagScannerActivity)
            mBuilder.setCancelable(false)
                .setPositiveButton(
                    buttonText
                ) { dialog, which ->
                    barcodeCapture.isEnabled = true
                    dialog.dismiss()
                }
                .setMessage(message)
                .setTitle(title)
            val alert = mBuilder.create()
            alert.setCancelable(false)
            alert.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(
                    dialogInterface: DialogInterface?,
                    keyCode: Int,
                    event: KeyEvent?
                ): Boolean {
                    // Returning true consumes Enter and left Shift so those keys do nothing on the
                    // dialog; every other key is passed on.
                    return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
                }

            })
            if (!alert.isShowing) {
                alert.show()
            }
        }
    }

    /**
     * Yes opens the item screen with the first stored scan and finishes this activity. No only
     * re-enables capture so another bag can be scanned. Enter and left Shift are consumed here as
     * well.
     */
    private fun showBagNotExistsAlertMessage() {
        if (!isFinishing) {
            val mBuilder = AlertDialog.Builder(this@ScanBagScannerActivity)
            mBuilder.setCancelable(false)
                .setPositiveButton(
                    R.string.yes
                ) { dialog, which ->
                    startActivity(
                        Intent(
                            this@ScanBagScannerActivity,
                            ScanBagItemActivity::class.java
                        ).putExtra(
                            "bagScanned", listScannedBarcode[0]
                        )
                    )
                    dialog.dismiss()
                    finish()
                }
                .setNegativeButton(
                    R.string.no
                ) { dialog, which ->
                    barcodeCapture.isEnabled = true
                    dialog.dismiss()
                }
                .setMessage(R.string.bag_not_exists_msg)
                .setTitle(R.string.empty)
            val alert = mBuilder.create()
            alert.setCancelable(false)
            alert.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(
                    dialogInterface: DialogInterface?,
                    keyCode: Int,
                    event: KeyEvent?
                ): Boolean {
                    return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
                }

            })
            if (!alert.isShowing) {
                alert.show()
            }
        }
    }
}
