/*
 * Lets a courier identify a bag by its barcode number and submit it through ScanBagHelper. The
 * number comes from a Bluetooth scanner typing into bag_numberET or from a manual-entry dialog,
 * and the scan button opens ScanBagScannerActivity instead. Both input paths go through
 * processScannedEnteredBarcode, which validates the number, keeps it as the only entry of
 * listScannedBarcode and submits it. dataReceived handles the reply, reading that same entry to
 * open ScanBagItemActivity or to show an alert. Bluetooth changes reach
 * processBluetoothConnectivity and reshape the input controls, while network changes reach
 * onNetworkChange and recolour the top bar.
 */
package com.garverio.ezytrak.loghubscan.scanbag.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.garverio.ezytrak.BaseActivity
import com.garverio.ezytrak.EzyTrakApplication
import com.garverio.ezytrak.R
import com.garverio.ezytrak.common.logger.EzyTrakLogger
import com.garverio.ezytrak.framework.dto.ResultDTO
import com.garverio.ezytrak.framework.inf.DataReceivedListener
import com.garverio.ezytrak.loghubscan.scanbag.activity.ScanBagScannerActivity.BagItemScanned
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel
import com.garverio.ezytrak.util.EzyTrakSharedPreferences
import com.garverio.ezytrak.util.EzyTrakUtils
import com.garverio.ezytrak.util.EzyTrakUtils.getDateTimeInUtc
import com.garverio.ezytrak.util.EzyTrakUtils.vibrateAlert

import kotlinx.android.synthetic.main.activity_scan_bag.*

class ScanBagActivity : BaseActivity(), View.OnClickListener, DataReceivedListener {

    private val TAG = ScanBagActivity::class.java.name
    // Holds at most one bag, because processScannedEnteredBarcode clears it before each add.
    // dataReceived and the bag-not-exists dialog read index 0 as the bag last submitted.
    private val listScannedBarcode = ArrayList<BagItemScanned>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_bag)
        // isDeviceOnline sets the first top bar colours, and onNetworkChange repaints them later.
        updateTopNavBar(isDeviceOnline(this))
        componentInit()
        // Registered so that the Bluetooth scanner receiver reaches processBluetoothConnectivity.
        addRef(TAG, this)
    }

    override fun onDestroy() {
        // Unregisters before super so the Bluetooth receiver stops calling back into this activity
        // once it is being destroyed.
        removeRef(TAG)
        super.onDestroy()
    }

    private fun componentInit() {
        // Chooses the active input path before the field's listener is attached.
        updateDeviceScanLayout()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(bag_numberET.windowToken, 0)
        bag_numberET.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) {

            }

            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // count > 1 means several characters arrived in a single change, as when a scanner
                // delivers a whole barcode, so single keystrokes are ignored. For example,
                // inserting "BAG123" into the empty field gives start 0, before 0 and count 6, and
                // is processed.
                if (text != null && text.isNotEmpty() && count > 1) {
                    processScannedEnteredBarcode(bag_numberET.text.toString(),start,before)
                    // Clearing the field fires onTextChanged again with count 0, which the count
                    // check ignores, so the clear does not loop back into processing.
                    bag_numberET.setText(resources.getString(R.string.empty))
                }
            }
        })
        scan_button.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        manual_entry_button.setOnClickListener(this)
    }

    // start and before default to 0 for manual entry. Coming from the text watcher, a nonzero
    // value means the text was inserted after existing characters or replaced some.
    private fun processScannedEnteredBarcode(scannedBarcode: String,start: Int = 0, before: Int = 0) {
        if (scannedBarcode.isNotEmpty()) {
            val scannedBarcodeDateTime = getDateTimeInUtc()
            val bagItemObject = BagItemScanned(scannedBarcode,
                    scannedBarcodeDateTime)
            // Rejects numbers longer than 30 characters (31 fails, 30 passes). It also rejects any
            // watcher insertion that did not land at position 0 without replacing text.
            if (bagItemObject.bagItemNumber.length > 30 || (start != 0 || before != 0)) {
                EzyTrakLogger.debug(TAG, "Invalid Bag Number Scanned :" + bagItemObject.bagItemNumber)
                bag_numberET.setText(resources.getString(R.string.empty))
                vibrateAlert(EzyTrakApplication.getContext())
                showAlertMessage(resources.getString(R.string.empty),
                        resources.getString(R.string.invalid_barcode),
                        resources.getString(R.string.ok_btn_txt))
            } else {
                EzyTrakLogger.debug(TAG, "Bag Number Scanned :" + bagItemObject.bagItemNumber)
                // The repeat test relies on BagItemScanned equality against the one bag last
                // submitted. The list is then cleared so that only the new bag is kept and sent.
                if (!listScannedBarcode.contains(bagItemObject)) {
                    listScannedBarcode.clear()
                    listScannedBarcode.add(bagItemObject)
                    // A new helper is built for each submission. Replies with operation code 5000
                    // are handled in dataReceived.
                    val scanBagHelper = ScanBagHelper(this)
                    scanBagHelper.submitBag(listScannedBarcode)
                } else {
                    showAlertMessage(resources.getString(R.string.empty),
                            resources.getString(R.string.barcode_repeat),
                            resources.getString(R.string.ok))
                }
            }
        }
    }

    // Reached through the registration made in onCreate. The flag passed in is not used, because
    // updateDeviceScanLayout queries EzyTrakUtils.getBluetoothStatus itself.
    override fun processBluetoothConnectivity(isBluetoothConnected: Boolean) {
        EzyTrakLogger.debug(TAG, "processBluetoothConnectivity")
        updateDeviceScanLayout()
    }

    // Notifications are ignored on this screen.
    override fun processNotification(requestID: Int, mPayloadRequestModel: NotificationPayloadRequestModel?) {}

    override fun dataReceived(dto: ResultDTO?) {
        // Replies that arrive while the activity is finishing, and null results, are dropped.
        if (!isFinishing && dto != null) {
            val bundle = dto.bundle
            val operationCode = dto.requestOperationCode
            if (operationCode == 5000) {
                val groupResponseModel = bundle?.getSerializable("result_data") as ValidBagNumberResponse
                // Status 0 opens ScanBagItemActivity with the submitted bag, 30000 shows a server
                // error, and 31001 asks whether to go on with a bag that does not exist. Any other
                // status gets no response on screen.
                when (groupResponseModel.status) {
                    0 -> {
                        startActivity(Intent(this, ScanBagItemActivity::class.java).putExtra("bagScanned", listScannedBarcode[0]))
                    }
                    30000 -> {
                        showAlertMessage(resources.getString(R.string.empty),
                                resources.getString(R.string.internal_server_error),
                                resources.getString(R.string.ok))
                    }
                    31001->showBagNotExistsAlertMessage()

                }
            }
        }
    }
    private fun showBagNotExistsAlertMessage() {
        if (!isFinishing) {
            val mBuilder = android.app.AlertDialog.Builder(this@ScanBagActivity)
            // Yes opens ScanBagItemActivity and also finishes this screen, unlike status 0, which
            // leaves this screen on the back stack. No only closes the dialog.
            mBuilder.setCancelable(false)
                    .setPositiveButton(R.string.yes) { dialog, _ ->
                        startActivity(Intent(this, ScanBagItemActivity::class.java).putExtra("bagScanned", listScannedBarcode[0]))
                        dialog.dismiss()
                        finish()
                    }
                    .setNegativeButton(R.string.no) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setMessage(R.string.bag_not_exists_msg)
                    .setTitle(R.string.empty)
            val alert = mBuilder.create()
            alert.setCancelable(false)
            // Returns true for left-shift and enter so the dialog consumes those key events. All
            // other keys pass to the default handling.
            alert.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_ENTER) {
                    return@setOnKeyListener true
                } else {
                    return@setOnKeyListener false
                }
            }
            if (!alert.isShowing) {
                alert.show()
            }
        }
    }
    override fun onNetworkChange(status: Boolean) {
        super.onNetworkChange(status)
        updateTopNavBar(status)
    }

    // Rebuilds the custom action bar on every call, so onNetworkChange can call it again just to
    // repaint. Clicks on the title view go to onClick, which finishes the activity.
    private fun updateTopNavBar(nwStatus: Boolean) {
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        supportActionBar!!.setCustomView(R.layout.nav_title_count)
        supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        supportActionBar!!.customView.findViewById<TextView>(R.id.titleTv).text = getString(R.string.scan_bag)
        supportActionBar!!.customView.findViewById<TextView>(R.id.titleTv).setOnClickListener(this)
        val loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs")
        var mTopBarLayout: LinearLayout? = null
        // Without a stored login model, the courier id is not set and mTopBarLayout stays null, so
        // only the action bar is recoloured.
        if (loginModel != null) {
            (findViewById(R.id.courier_useridTV) as TextView).setText(loginModel.loginPaylod.loginPayloadUser.loginPayloadUserCourierId)
            (findViewById(R.id.routeLL) as LinearLayout).setVisibility(View.INVISIBLE)
            mTopBarLayout = (findViewById(R.id.routeLL) as LinearLayout).getParent() as LinearLayout
        }
        (findViewById(R.id.calender_dayTV) as TextView).text = EzyTrakUtils.getCurrentDateAndDay(this)
        // Online uses the blue header and button selector with a light blue route row; offline
        // uses the offline header, selector and grey.
        if (nwStatus) {
            supportActionBar!!.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.generic_blue_color)))
            supportActionBar!!.customView.findViewById<TextView>(R.id.titleTv).setBackgroundResource(R.drawable.generic_button_selector)
            if (mTopBarLayout != null)
                mTopBarLayout.setBackgroundColor(resources.getColor(R.color.light_blue))
        } else {
            supportActionBar!!.setBackgroundDrawable(resources.getDrawable(R.drawable.off_header))
            supportActionBar!!.customView.findViewById<TextView>(R.id.titleTv).setBackgroundResource(R.drawable.offline_button_selector)
            if (mTopBarLayout != null)
                mTopBarLayout.setBackgroundColor(resources.getColor(R.color.Offline_grey))
        }
    }

    private fun updateDeviceScanLayout() {
        EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("bluetooth_device_name", null)
        // With Bluetooth on, the field takes scanner input and manual entry is offered. With it
        // off, the field is disabled and only the scan button, which opens ScanBagScannerActivity,
        // is shown.
        if (EzyTrakUtils.getBluetoothStatus()) {
            bag_numberET.isEnabled = true
            scan_button.visibility = View.GONE
            manual_entry_button.visibility = View.VISIBLE
        } else {
            bag_numberET.isEnabled = false
            scan_button.visibility = View.VISIBLE
            manual_entry_button.visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.scan_button -> {
                val scannerIntent = Intent(this, ScanBagScannerActivity::class.java)
                startActivity(scannerIntent)
            }
            // Nothing is kept to clear here, so cancel only shows a message.
            R.id.cancelButton -> {
                showAlertMessage(
                        resources.getString(R.string.empty),
                        resources.getString(R.string.no_data_to_clear),
                        resources.getString(R.string.ok))
            }
            R.id.titleTv -> finish()
            R.id.manual_entry_button->showManualAlertForBarcode()
        }
    }

    fun showManualAlertForBarcode() {
        val layoutInflater: LayoutInflater = LayoutInflater.from(this)
        val promptView: View = layoutInflater.inflate(R.layout.loghubscan_barcode_manual_dialog, null)
        val magetDialog = AlertDialog.Builder(this)
        magetDialog.setView(promptView)
        val userInput = promptView.findViewById<View>(R.id.editTextDialogUserInput) as EditText
        // Capital letters are requested from the keyboard. The text itself is not upper-cased.
        userInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        magetDialog.setCancelable(false)
                .setPositiveButton(resources.getString(R.string.ok)) { dialog, id ->
                    EzyTrakUtils.hideKeyborad(userInput)
                    // Passes no start or before, so manual input is checked only for emptiness,
                    // length and repeats.
                    processScannedEnteredBarcode(userInput.text.toString())
                    userInput.setText(resources.getString(R.string.empty))
                }
                .setNegativeButton(
                        resources.getString(R.string.cancel)
                ) { dialogInterface, i ->
                    EzyTrakUtils.hideKeyborad(userInput)
                    dialogInterface.cancel()
                }
        val alertDialog = magetDialog.create()
        // Opens the soft keyboard with the dialog, since the screen hid it on start.
        alertDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        alertDialog.show()
    }

    // Back asks for confirmation instead of closing the screen at once.
    override fun onBackPressed() {
        val backAlertTitle = resources.getString(R.string.empty)
        val backAlertMessage = resources.getString(R.string.back_confirm_message)
        val backAlertButtonPositive = resources.getString(R.string.yes)
        val backAlertButtonNegative = resources.getString(R.string.no)
        showBackAlertMessage(
                backAlertTitle,
                backAlertMessage,
                backAlertButtonPositive,
                backAlertButtonNegative)
    }

    fun showBackAlertMessage(title: String, message: String, buttonPositive: String, buttonNegative: String) {
        if (!isFinishing) {
            val builder: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(this)
            // Only the positive button finishes the activity, and the dialog cannot be cancelled
            // by touching outside it.
            builder.setCancelable(false)
                    .setPositiveButton(buttonPositive) { dialog, _ ->
                        finish()
                        dialog.dismiss()
                    }
                    .setNegativeButton(buttonNegative) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setMessage(message)
                    .setTitle(title)
            val alert: android.app.AlertDialog = builder.create()
            alert.setCancelable(false)
            alert.show()
        }
    }
}
