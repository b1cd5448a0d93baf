/*
 * Runs the screen where items are scanned into a bag and submitted to the server. Barcodes arrive
 * in three ways: typed into the field by a connected Bluetooth scanner, returned from
 * ScanItemScannerActivity, or entered in a manual dialog. All of them end in two parallel lists:
 * the scanned objects and their plain numbers. On submit, a validation request (operation 5001) is
 * sent first, and dataReceived either sends the insert request (5002) at once or shows a conflict
 * and mismatch dialog whose OK button sends it. A successful insert returns to
 * HomeParentSubMenuActivity.
 */
package com.garverio.ezytrak.loghubscan.scanbag.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.ActionBar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.garverio.ezytrak.BaseActivity
import com.garverio.ezytrak.EzyTrakApplication
import com.garverio.ezytrak.R
import com.garverio.ezytrak.common.logger.EzyTrakLogger
import com.garverio.ezytrak.constants.EzyDesktopAPI
import com.garverio.ezytrak.framework.dto.ResultDTO
import com.garverio.ezytrak.framework.inf.DataReceivedListener
import com.garverio.ezytrak.home.activity.HomeParentSubMenuActivity
import com.garverio.ezytrak.model.LoginModel
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel
import com.garverio.ezytrak.util.EzyTrakSharedPreferences
import com.garverio.ezytrak.util.EzyTrakUtils

import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedList

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

/**
 * Acts as its own click listener and its own DataReceivedListener, so every button click and both
 * API responses come back to onClick and dataReceived here.
 */
open class ScanBagItemActivity : BaseActivity() , View.OnClickListener, DataReceivedListener{

    /**
     * Serves as the key passed to addRef and removeRef, so a subclass that overrides it registers
     * under its own name.
     */
    open val TAG = "ScanBagItemActivity"

    /**
     * Action IDs for showAlertMessage and a result code for the scanner activity.
     */
    companion object {
        /**
         * Shares the value 1 with ITEM_SCANNED, but the two are used in different places, so they
         * do not clash: this one is an alert action ID, and ITEM_SCANNED is compared with activity
         * result codes. NO_DATA_TO_CLEAR has no branch of its own in showAlertMessage and falls to
         * the plain dismiss.
         */
        const val CLEAR_LIST_ITEM_BUTTON_CLICKED : Int = 1
        const val BACK_PRESSED : Int = 3
        const val NO_DATA_TO_CLEAR: Int = 4
        const val ITEM_SCANNED : Int = 1
    }

    /**
     * Holds the scanned items in scan order. It is passed to the adapter by reference, so adding
     * to or clearing it followed by notifyDataSetChanged is what refreshes the list on screen.
     */
    val listScannedItems = mutableListOf<ScanBagScannerActivity.BagItemScanned>()
    /**
     * Runs parallel to listScannedItems, holding only each item's number; every add and clear
     * touches both lists so they stay the same length.
     */
    private val listScannedItemsNumber = mutableListOf<String>()
    /**
     * Holds the bag this screen is filling; it is set in componentInit only when the launching
     * intent carries "bagScanned", and both server requests read its bagItemNumber.
     */
    private lateinit var bagScanned : ScanBagScannerActivity.BagItemScanned

    /**
     * Ignores every notification, whatever the request ID.
     */
    override fun processNotification(requestID: Int, mPayloadRequestModel: NotificationPayloadRequestModel) {

    }

    /**
     * Builds the header, wires the views, then registers under TAG.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_bag_item)
        // The first header colouring comes from the current connectivity; onNetworkChange repaints
        // it later.
        updateTopNavBar(isDeviceOnline(this))
        componentInit()
        // Registered so that the Bluetooth scanner receiver reaches processBluetoothConnectivity.
        addRef(TAG, this)
    }

    /**
     * Unregisters before the base class tears down, so no Bluetooth callback is routed to a
     * destroyed activity.
     */
    override fun onDestroy() {
        removeRef(TAG)
        super.onDestroy()
    }

    /**
     * Sets the scan controls for the current Bluetooth state, shows the bag number if one was
     * passed in, and wires the list, the text field and the buttons.
     */
    private fun componentInit(){

        updateDeviceScanLayout()
        // Without the extra, both bag number views are hidden and bagScanned stays unset.
        if (intent.hasExtra("bagScanned")) {
            (findViewById(R.id.bagNumberLabelTextView) as TextView).visibility = View.VISIBLE
            (findViewById(R.id.bagNumberTextView) as TextView).visibility = View.VISIBLE
            bagScanned = (intent.getParcelableExtra("bagScanned")) as ScanBagScannerActivity.BagItemScanned
            (findViewById(R.id.bagNumberTextView) as TextView).text = bagScanned.bagItemNumber
        }
        else  {
            (findViewById(R.id.bagNumberLabelTextView) as TextView).visibility = View.GONE
            (findViewById(R.id.bagNumberTextView) as TextView).visibility = View.GONE
        }

        (findViewById(R.id.scan_item_button) as Button).setOnClickListener(this)

        (findViewById(R.id.itemNumberRV) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, false)

        (findViewById(R.id.itemNumberRV) as RecyclerView).adapter = ItemNumberAdapter(this, listScannedItems, listScannedItemsNumber)

        (findViewById(R.id.item_numberET) as EditText).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            // A Bluetooth scanner typing into the field is the input path here; only a change that
            // inserts more than one character at once is treated as a barcode.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing one key gives count 1 and is ignored. A scanner inserting "AB123" into an
                // empty field gives start 0, before 0 and count 5, so it is processed.
                if (charSequence != null && (charSequence.isNotEmpty()) && (count > 1)) {
                    // The whole field text is passed, then cleared; the clear fires onTextChanged
                    // again with count 0, which the guard above ignores.
                    processScannedEnteredBarcode((findViewById(R.id.item_numberET) as EditText).text.toString(), start, before)
                    (findViewById(R.id.item_numberET) as EditText).setText(resources.getString(R.string.empty))
                }
            }
        })

        (findViewById(R.id.submitBtn) as Button).setOnClickListener(this)

        (findViewById(R.id.cancelItemButton) as Button).setOnClickListener(this)

        (findViewById(R.id.manual_item_entry_button) as ImageView).setOnClickListener(this)

    }

    /**
     * Validates one barcode and appends it to both lists. start and before come from the text
     * watcher; the manual dialog relies on their defaults of 0. Empty input is ignored without any
     * message.
     */
    private fun processScannedEnteredBarcode(scannedBarcode : String, start: Int = 0, before: Int = 0){
        if (scannedBarcode.isNotEmpty()){
            val dateTime =  EzyTrakUtils.getDateTimeInUtc()
            val item = ScanBagScannerActivity.BagItemScanned(scannedBarcode, dateTime)
            // Accepts only codes of up to 30 characters that were inserted at the start of an
            // empty field. For example, "XYZ" arriving after text already in the field has start 3
            // and is rejected as invalid.
            if ((item).bagItemNumber.length <= 30 && start == 0 && before == 0) {
                EzyTrakLogger.debug(TAG, "Item Number Scanned :" + item.bagItemNumber)
                // Duplicate detection uses the item's own equality; a rejected duplicate leaves
                // both lists and the count unchanged.
                if (!listScannedItems.contains(item)) {
                    listScannedItems.add(item)
                    // Appended in the same step as the item so the index of each number matches
                    // its item.
                    listScannedItemsNumber.add((item).bagItemNumber)
                    updateCount(listScannedItems.size.toString())
                    (findViewById(R.id.itemNumberRV) as RecyclerView).adapter!!.notifyDataSetChanged()
                }
                else {
                    // Repeated barcodes get an alert with no action ID, so OK only dismisses it.
                    showAlertMessage(resources.getString(R.string.empty),resources.getString(R.string.barcode_repeat), resources.getString(R.string.ok))
                }

            } else {
                (findViewById(R.id.item_numberET) as EditText).setText(resources.getString(R.string.empty))
                // On an invalid code the field is cleared, the device vibrates, and an alert is
                // shown before a second vibration.
                EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext())
                showAlertMessage(resources.getString(R.string.empty), resources.getString(R.string.invalid_barcode), resources.getString(R.string.ok_btn_txt))
                EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext())
            }

        }
    }

    /**
     * Called through the addRef registration whenever the scanner connects or disconnects, to swap
     * the input controls.
     */
    override fun processBluetoothConnectivity(isBluetoothConnected: Boolean) {
        EzyTrakLogger.debug(TAG, "processBluetoothConnectivity")
        updateDeviceScanLayout()
    }

    /**
     * Chooses between scanner input and camera scanning from the current Bluetooth status.
     */
    private fun updateDeviceScanLayout() {
        EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("bluetooth_device_name", null)
        // When connected, the text field takes the scanner's input, and manual entry replaces the
        // camera scan button; when disconnected, the field is disabled and only the camera scan
        // button shows.
        if (EzyTrakUtils.getBluetoothStatus()) {
            //connected blootooth scanner
            (findViewById(R.id.item_numberET) as EditText).isEnabled = true
            (findViewById(R.id.scan_item_button) as Button).visibility = View.GONE
            (findViewById(R.id.manual_item_entry_button) as View).visibility = View.VISIBLE
        }
        else {
            // disconnect bluetooth scanner
            (findViewById(R.id.item_numberET) as EditText).isEnabled = false
            (findViewById(R.id.scan_item_button) as Button).visibility = View.VISIBLE
            (findViewById(R.id.manual_item_entry_button) as View).visibility = View.GONE

        }

    }

    /**
     * Repaints the header each time connectivity changes.
     */
    override fun onNetworkChange(status: Boolean) {
        super.onNetworkChange(status)
        updateTopNavBar(status)
    }

    /**
     * Rebuilds the custom action bar title and the courier and date strip, then colours them blue
     * when online or grey when offline.
     */
    private fun updateTopNavBar(nwStatus : Boolean){
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        supportActionBar!!.setCustomView(R.layout.nav_title_count)
        supportActionBar!!.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        supportActionBar!!.customView.findViewById<TextView>(R.id.titleTv).text = getString(R.string.scan_item)
        // The title doubles as a back control; onClick finishes the screen when it is tapped.
        supportActionBar!!.customView.findViewById<TextView>(R.id.titleTv).setOnClickListener(this)
        // Layout for offline header
        val mTopBarLayout : LinearLayout?
        val mLoginModel: LoginModel? = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs")
        // The courier ID and the strip's parent layout are only available with a stored login
        // model; without it the strip keeps its colour.
        if (mLoginModel != null) {
            (findViewById(R.id.courier_useridTV) as TextView).text = mLoginModel.loginPaylod!!.loginPayloadUser!!.loginPayloadUserCourierId
            (findViewById(R.id.routeLL) as LinearLayout).visibility =View.INVISIBLE
            // The route row is made invisible, and its parent is the layout that gets recoloured
            // below.
            mTopBarLayout = (findViewById(R.id.routeLL) as LinearLayout).parent as LinearLayout


        } else {
            mTopBarLayout = null
        }
        (findViewById(R.id.calender_dayTV) as TextView).text = EzyTrakUtils.getCurrentDateAndDay(this)
        // Online uses a blue bar with a light blue strip; offline uses the off_header drawable
        // with a grey strip.
        if (nwStatus) {
            supportActionBar!!.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.generic_blue_color)))
            supportActionBar!!.customView.findViewById<TextView>(R.id.titleTv).setBackgroundResource(R.drawable.generic_button_selector)
            if (mTopBarLayout != null) {
                mTopBarLayout.setBackgroundColor(resources.getColor(R.color.light_blue))
            }
        }
        else {
            supportActionBar!!.setBackgroundDrawable(resources.getDrawable(R.drawable.off_header))
            supportActionBar!!.customView.findViewById<TextView>(R.id.titleTv).setBackgroundResource(R.drawable.offline_button_selector)
            if (mTopBarLayout != null) {
                mTopBarLayout.setBackgroundColor(resources.getColor(R.color.Offline_grey))
            }
        }

    }

   /**
    * Dispatches every click registered in componentInit and updateTopNavBar by view ID.
    */
   override fun onClick(view: View) {
       when (view.id) {

           // A non-empty list asks for confirmation, and the clear itself happens in
           // showAlertMessage under CLEAR_LIST_ITEM_BUTTON_CLICKED. An empty list only gets an
           // informational alert.
           R.id.cancelItemButton -> {
               if (listScannedItems.size > 0) {
                   EzyTrakLogger.debug(TAG, "OnCLick cancel remove scanned items list to clear")
                   showAlertMessage(resources.getString(R.string.empty),
                           resources.getString(R.string.cancel_list_items_confirm_message),
                           resources.getString(R.string.yes),
                           resources.getString(R.string.no),
                           CLEAR_LIST_ITEM_BUTTON_CLICKED)
               } else {
                   EzyTrakLogger.debug(TAG, "OnCLick cancel noo data to clear")
                   showAlertMessage(resources.getString(R.string.empty),
                           resources.getString(R.string.no_data_to_clear),
                           resources.getString(R.string.ok),
                           null,
                           NO_DATA_TO_CLEAR)
               }
           }

           // Opens the camera scanner and hands it copies of both current lists; the results come
           // back through onActivityResult.
           R.id.scan_item_button -> {
               val intent = Intent(this, ScanItemScannerActivity::class.java)
               // ArrayList copies are put in the intent, so the other activity never holds these
               // mutable lists.
               intent.putExtra("listScannedItems", ArrayList(listScannedItems))
               intent.putExtra("listScannedItemsNumber", ArrayList(listScannedItemsNumber))
               startActivityForResult(intent, ITEM_SCANNED)
           }

           R.id.manual_item_entry_button -> {
               showManualAlertForBarcode()
           }

           // Submission needs a network connection and at least one scanned item; each missing
           // condition shows its own toast and sends nothing.
           R.id.submitBtn -> {
               if (EzyTrakUtils.isNetworkConnectionAvailable(EzyTrakApplication.getContext())) {
                   if(listScannedItems.size > 0) {
                       EzyTrakLogger.debug(TAG, "Item Barcode Scanned :" + listScannedItems.toString())
                       EzyTrakLogger.debug(TAG, "Item Barcode Scanned Number:" + listScannedItemsNumber.toString())
                       submitTrackingNumberRequestToServer(listScannedItems, listScannedItemsNumber)
                   } else{
                       Toast.makeText(this, resources.getString(R.string.plz_scan_before_procedding), Toast.LENGTH_LONG).show()
                   }
               } else {
                   Toast.makeText(this, resources.getString(R.string.offline_mode), Toast.LENGTH_LONG).show()
               }
           }

           // Leaves at once, without the confirmation that onBackPressed asks for.
           R.id.titleTv -> {
               finish()
           }
       }

   }


    /**
     * Shows a dialog for typing a barcode by hand; the text goes through the same
     * processScannedEnteredBarcode checks as scanned input.
     */
    fun showManualAlertForBarcode() {
        val layoutInflater = LayoutInflater.from(this)
        val promptsView = layoutInflater.inflate(R.layout.loghubscan_barcode_manual_dialog, null)

        val alertDialogBuilder = AlertDialog.Builder(this)

        alertDialogBuilder.setView(promptsView)

        val userInput = promptsView.findViewById(R.id.editTextDialogUserInput) as EditText
        // Forces upper case input, so hand-typed codes match scanned codes in letter case.
        userInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS

        // The dialog can only be closed through its buttons, each of which hides the keyboard
        // first.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton(resources.getString(R.string.ok), DialogInterface.OnClickListener { _, _ ->
                    EzyTrakUtils.hideKeyborad(userInput)
                    // Defaults start and before to 0, so only the empty and 30-character checks
                    // apply to typed codes.
                    processScannedEnteredBarcode(userInput.text.toString())
                    userInput.setText(resources.getString(R.string.empty))
                })
                .setNegativeButton(resources.getString(R.string.cancel)) { dialog, _ ->
                    EzyTrakUtils.hideKeyborad(userInput)
                    dialog.cancel()
                }

        val alertDialog = alertDialogBuilder.create()
        // Asks for the keyboard to be shown as soon as the dialog opens.
        alertDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        alertDialog.show()
    }

    /**
     * Builds the validation request for the bag and its item numbers and posts it as operation
     * 5001; the answer arrives in dataReceived.
     */
    open fun submitTrackingNumberRequestToServer(listScannedItems: List<ScanBagScannerActivity.BagItemScanned>, listScannedItemsNumber: MutableList<String> ) {

        // Stored coordinates default to "0", which becomes 0.0 when no location has been saved.
        val latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0")
        val longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0")


        val locationModel = Location (latitude.toDouble(), longitude.toDouble())
        val mLoginModel: LoginModel? = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs")

        val bagItemNumber = bagScanned.bagItemNumber
        val countryCode = EzyTrakUtils.getCountryCode()
        val dateTime = EzyTrakUtils.getDateTimeInUtc()
        val locationFlag = "M"
        // Copies the numbers, so the request is not affected by later edits to the screen's list.
        val trackingNumberList = ArrayList(listScannedItemsNumber)
        // Courier ID and token come from the stored login model.
        val userID = mLoginModel!!.loginPaylod!!.loginPayloadUser!!.loginPayloadUserCourierId
        val app_api_token = mLoginModel.loginPaylod!!.loginpayloadTokenId

        //Set scan item request model
        val validItemsByBagNumberRequest = ValidItemsByBagNumberRequest(bagItemNumber, countryCode, dateTime,locationFlag, trackingNumberList,  locationModel, userID,  app_api_token)
        // The request object is serialized to JSON and sent as the value of a single form field
        // named "post".
        val gson = Gson()
        val request = gson.toJson(validItemsByBagNumberRequest)

        val nameValuePair = LinkedList<NameValuePair>()
        nameValuePair.add(BasicNameValuePair("post", request))

        //Trigger API call
        val validItemsByBagNumberAPITaskHelper = ValidItemsAPITaskHelper(this, this)
        val rsoUrl = EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.IS_VALID_ITEM_BY_BAG_NUMBER)

        // 5001 is the operation code that dataReceived switches on to read the validation result.
        validItemsByBagNumberAPITaskHelper.submitRequest(5001, rsoUrl, nameValuePair)
    }

    /**
     * Handles both server responses by operation code: 5001 decides whether the insert can go
     * ahead, and 5002 reports the insert result.
     */
    override fun dataReceived(dto: ResultDTO?) {
        // A null result or a finishing activity is dropped, so no dialog is shown on a closing
        // screen.
        if (dto != null && !isFinishing) {
            val resultBundle = dto.getBundle()
            val requestOperationCode = dto.getRequestOperationCode()
            var responseModelValue: Serializable?

            when (requestOperationCode) {

                // Reads the validation response from the bundle under "result_data".
                5001 -> {

                    responseModelValue =  if (resultBundle != null) {
                        resultBundle.getSerializable("result_data")
                    } else {
                        null
                    }
                    // The safe cast turns a missing bundle or an object of another type into null,
                    // which takes the error branch below.
                    val responseModel = responseModelValue as? ValidItemsByBagNumberResponse
                    // A missing result is reported as an internal server error. Status values
                    // other than 0 and 30000 fall through silently, and the user sees nothing.
                    if (responseModel == null) {
                        showAlertMessage(resources.getString(R.string.empty), resources.getString(R.string.internal_server_error), resources.getString(R.string.ok))
                    } else when (responseModel.status) {
                        0 -> {
                            // With no or empty conflict and mismatch lists, the items are inserted
                            // straight away. Otherwise the insert runs only when OK is pressed on the
                            // conflict dialog, so both paths end in the same insert request.
                            if (responseModel.conflictItems.isNullOrEmpty() && responseModel.missmatchItems.isNullOrEmpty()) {
                                sendInsertCrossBorderItemRequestToServer()
                                EzyTrakLogger.debug(TAG, "dataReceive IS_VALID_ITEMS_BY_BAG_NUMBER_SUCCESS success")
                            } else {
                                // Each list stays null when the server sent no entries of that
                                // kind, and both lists are handed to the dialog.
                                var conflictItemList: MutableList<String>? = null
                                var mismatchItemList: MutableList<String>? = null
                                if (responseModel.conflictItems != null) {
                                    if (responseModel.conflictItems.size > 0) {

                                        conflictItemList = ArrayList()
                                        for (item in responseModel.conflictItems) {
                                            // Keeps only conflict entries with reason code 31002.
                                            // If none of the entries match, the list is empty and
                                            // the dialog hides the conflict section.
                                            if (item.reasonCode!!.toInt() == 31002) {
                                                conflictItemList.add(item.itemNumber!!)
                                            }
                                        }
                                    }
                                }
                                if (responseModel.missmatchItems != null) {
                                    if (responseModel.missmatchItems.size > 0) {
                                        mismatchItemList = ArrayList()
                                        for (item in responseModel.missmatchItems) {
                                            // Keeps only mismatch entries with reason code 31003,
                                            // in the same way as the conflict filter.
                                            if (item.reasonCode!!.toInt() == 31003) {
                                                mismatchItemList.add(item.itemNumber!!)
                                            }
                                        }
                                    }
                                }
                                // The dialog can end up with both sections hidden, for example
                                // when every entry carries another reason code, yet its OK button
                                // still sends the insert.
                                showConflictMistmatchItemsAlertMessage(conflictItemList, mismatchItemList)
                            }
                        }
                        //30000
                        30000 -> {
                            showAlertMessage(resources.getString(R.string.empty), resources.getString(R.string.internal_server_error), resources.getString(R.string.ok))
                        }
                    }
                }

                // Reads the insert response from the same "result_data" key.
                5002 -> {

                    responseModelValue =  if (resultBundle != null) {
                        resultBundle.getSerializable("result_data")
                    } else {
                        null
                    }
                    // A plain cast, unlike the safe cast used for 5001.
                    val responseModel = responseModelValue as InsertCrossBorderItemResponse
                    when (responseModel.status) {
                        // Status 0 shows the success dialog, whose button returns to the home
                        // sub-menu.
                        0 -> {
                            showSuccessAlertMessage(resources.getString(R.string.empty),
                                    resources.getString(R.string.item_inscan_successful),
                                    resources.getString(R.string.ok))
                        }
                        //30000
                        30000 -> {
                            showAlertMessage(resources.getString(R.string.empty), resources.getString(R.string.internal_server_error), resources.getString(R.string.ok))
                        }
                    }
                }
            }
        }
    }


    /**
     * Shows a full-width, centred dialog listing the conflicting and mismatched item numbers. Its
     * only exit is OK, which sends the insert request.
     */
    fun showConflictMistmatchItemsAlertMessage(conflictItemList : List<String>?, mismatchItemList: List<String>?) {

        val conflictMismatchDialog: Dialog
        conflictMismatchDialog = Dialog(this, android.R.style.Theme_Dialog)
        conflictMismatchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Neither back nor an outside touch closes it, so OK is the only way out.
        conflictMismatchDialog.setCancelable(false)
        conflictMismatchDialog.setCanceledOnTouchOutside(false)
        conflictMismatchDialog.setContentView(R.layout.conflict_mismatch_items_popup)

        val window = conflictMismatchDialog.window
        // The window size is set after setContentView, so the popup spans the screen width.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)

        createConflictMismatchItemsUI(conflictMismatchDialog, conflictItemList, mismatchItemList)

        // The insert is sent first and the dialog dismissed afterwards.
        conflictMismatchDialog.findViewById<Button>(R.id.okBtn).setOnClickListener {

            sendInsertCrossBorderItemRequestToServer()
            conflictMismatchDialog.dismiss()
        }

        conflictMismatchDialog.show()
    }

    /**
     * Sends every scanned item with its own scan time as operation 5002, together with the bag,
     * the location and the login data.
     */
    open fun sendInsertCrossBorderItemRequestToServer() {
        // The request time uses getDateTime, while the validation request and each item's scan
        // time use getDateTimeInUtc.
        val dateTime = EzyTrakUtils.getDateTime()

        val itemSeqNumber: Int
        val itemDetailList = mutableListOf<ItemDetail>()
            // Each ItemDetail pairs the UTC time captured when the item was scanned with its
            // number, in scan order.
            for(listItem in listScannedItems){
                val dateTimeScanned = listItem.dateTime
                val bagScannedNumber = listItem.bagItemNumber
                val itemDetail = ItemDetail(dateTimeScanned, bagScannedNumber)
                itemDetailList.add(itemDetail)
            }

        val latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0")
        val longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0")

        val locationModel = Location (latitude.toDouble(), longitude.toDouble())
        val mLoginModel: LoginModel? = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs")

        val bagItemNumber = bagScanned.bagItemNumber
        val countryCode = EzyTrakUtils.getCountryCode()
        val locationFlag = "M"
        val userID = mLoginModel!!.loginPaylod!!.loginPayloadUser!!.loginPayloadUserCourierId
        val app_api_token = mLoginModel.loginPaylod!!.loginpayloadTokenId
        // itemSeqNumber is the item count; three scanned items send 3.
        itemSeqNumber = itemDetailList.size

        //Set scan item request model
        val insertCrossBorderItemRequest = InsertCrossBorderItemRequest(bagItemNumber,countryCode,dateTime,locationFlag,itemDetailList,locationModel,userID,itemSeqNumber,app_api_token)
        val gson = Gson()
        val request = gson.toJson(insertCrossBorderItemRequest)

        val nameValuePair = LinkedList<NameValuePair>()
        nameValuePair.add(BasicNameValuePair("post", request))

        //Trigger API call
        val insertCrossBorderItemAPITaskHelper = InsertCrossBorderItemAPITaskHelper(this, this)
        val rsoUrl = EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.INSERT_CROSS_BORDER_ITEM)

        // 5002 is the operation code that dataReceived matches for the insert result.
        insertCrossBorderItemAPITaskHelper.submitRequest(5002, rsoUrl, nameValuePair)
    }

    /**
     * Shows or hides each section of the popup. A null list and an empty list both hide that
     * section's heading and rows.
     */
    private fun createConflictMismatchItemsUI(conflictMismatchDialog: Dialog, conflictItemList : List<String>?, mismatchItemList: List<String>?) {
        if (conflictItemList != null) {
            if (conflictItemList.size > 0) {
                val conflictRows = conflictMismatchDialog.findViewById<LinearLayout>(R.id.conflictItemRowLL)
                // Conflict numbers are drawn in black and mismatch numbers in red.
                conflictRows.let {
                    populateAndAddItems(it, ArrayList(conflictItemList),resources.getColor(R.color.black))
                }
            } else {
                conflictMismatchDialog.findViewById<TextView>(R.id.conflictTextView).visibility = View.GONE
                conflictMismatchDialog.findViewById<LinearLayout>(R.id.conflictItemRowLL).visibility = View.GONE
            }
        } else {
            conflictMismatchDialog.findViewById<TextView>(R.id.conflictTextView).visibility = View.GONE
            conflictMismatchDialog.findViewById<LinearLayout>(R.id.conflictItemRowLL).visibility = View.GONE
        }

        if (mismatchItemList != null) {
            if (mismatchItemList.size > 0) {
                val mismatchRows = conflictMismatchDialog.findViewById<LinearLayout>(R.id.mismatchItemRowLL)
                mismatchRows.let {
                    populateAndAddItems(it, ArrayList(mismatchItemList),Color.RED)
                }
            } else {
                conflictMismatchDialog.findViewById<TextView>(R.id.mismatchTextView).visibility = View.GONE
                conflictMismatchDialog.findViewById<LinearLayout>(R.id.mismatchItemRowLL).visibility = View.GONE
            }

        } else {
            conflictMismatchDialog.findViewById<TextView>(R.id.mismatchTextView).visibility = View.GONE
            conflictMismatchDialog.findViewById<LinearLayout>(R.id.mismatchItemRowLL).visibility = View.GONE
        }

    }

    /**
     * Replaces the rows in itemRowLL with one inflated row per item number, all in the given text
     * colour.
     */
    private fun populateAndAddItems(itemRowLL: LinearLayout, conflictItemList: List<String>, color: Int) {
        itemRowLL.removeAllViews()
        // Every string is used. They are joined and split on commas and each part is trimmed, so
        // ["A1, B2", "C3"] becomes three rows: "A1", "B2" and "C3". Callers check that the list is
        // not empty before calling.
        val trackingNumbers = conflictItemList.joinToString(",")
        val itemNumberList = trackingNumbers.split(",").toTypedArray()
        // Holds the split parts with their surrounding whitespace trimmed, in the same order.
        var itemNumArrayTrimmed = Array(itemNumberList.size, {_ -> ""})

        for (i in 0 until itemNumberList.size) {
            itemNumArrayTrimmed[i] = itemNumberList[i].trim()
        }

        for (i in itemNumArrayTrimmed.indices) {
            val view = View.inflate(this, R.layout.conflict_mismatch_item_row, null)

            val itemNoTV = view.findViewById(R.id.item_noTV) as TextView
            itemNoTV.text = itemNumArrayTrimmed[i]
            itemNoTV.setTextColor(color)
            // Row IDs are simply 0 to n-1 within this container.
            view.id = i
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemRowLL.addView(view, layoutParams)
        }
    }
    /**
     * Shows a non-cancelable success dialog whose button opens HomeParentSubMenuActivity and
     * closes the dialog.
     */
    fun showSuccessAlertMessage(title: String, message: String, buttonText: String){
        if (!isFinishing) {
            val mBuilder = android.app.AlertDialog.Builder(this)
            mBuilder.setCancelable(false).setPositiveButton(buttonText
            ) { dialog, _ ->
                val intent = Intent(this, HomeParentSubMenuActivity::class.java)
                // CLEAR_TOP brings back an existing home instance and removes the activities above
                // it, including this one.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                dialog.dismiss()
            }
                    .setMessage(message).setTitle(title)

            val alert = mBuilder.create()
            alert.setCancelable(false)
            // Returning true consumes Enter and left Shift, so those keys cannot trigger a dialog
            // button; all other keys pass through.
            alert.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT }
            if (!alert.isShowing){
                alert.show()
            }
        }
    }

    /**
     * Shows a non-cancelable alert. actionID chooses what the positive button does: clear the
     * lists, leave the screen, or only dismiss. The negative button always just dismisses.
     */
    fun showAlertMessage(title: String, message: String, buttonPositive: String,
                         buttonNegative: String? = null, actionID: Int = 0) {
        if (!isFinishing) {
            val mBuilder = AlertDialog.Builder(this)
            mBuilder.setCancelable(false)
                    .setPositiveButton(buttonPositive) { dialog, _ ->
                        when (actionID) {

                            // Clears both lists together, refreshes the list view and resets the
                            // count to 0.
                            CLEAR_LIST_ITEM_BUTTON_CLICKED -> {

                                EzyTrakLogger.debug(TAG, "showAlertMessage ok clicked Clear scanned items button clicked")
                                listScannedItems.clear()
                                listScannedItemsNumber.clear()
                                (findViewById(R.id.itemNumberRV) as RecyclerView).adapter!!.notifyDataSetChanged()
                                updateCount("0")
                            }
                            // Confirms leaving the screen, which discards the scanned items.
                            BACK_PRESSED -> {

                                EzyTrakLogger.debug(TAG, "showAlertMessage ok clicked back pressed")
                                finish()
                                dialog.dismiss()
                            }
                            else -> dialog.dismiss()
                        }
                    }.setNegativeButton(buttonNegative) { dialog, _ -> dialog.dismiss() }
                    .setMessage(message).setTitle(title)

            val alert = mBuilder.create()
            alert.setCancelable(false)
            // Consumes the same keys as the success dialog.
            alert.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT }
            alert.show()
        }
    }

    /**
     * Back never leaves directly, because super is not called; leaving needs Yes in the
     * BACK_PRESSED confirmation.
     */
    override fun onBackPressed() {
            EzyTrakLogger.debug(TAG, "onBackPressed")
        showAlertMessage(resources.getString(R.string.empty),
                resources.getString(R.string.back_confirm_message),
                resources.getString(R.string.yes),
                resources.getString(R.string.no),
                BACK_PRESSED)
    }

    /**
     * Merges the items returned by the camera scanner into the screen's lists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
            if (data != null) {
                // Checks the result code, not the request code, so any child that returns
                // ITEM_SCANNED with data is merged. The returned lists are appended, not
                // substituted.
                if (resultCode == ITEM_SCANNED) {
                    listScannedItems.addAll(data.getParcelableArrayListExtra<ScanBagScannerActivity.BagItemScanned>("listScannedBarcode"))
                    listScannedItemsNumber.addAll(data.getStringArrayListExtra("listScannedItemsNumber"))
                    updateCount(listScannedItems.size.toString())
                    (findViewById(R.id.itemNumberRV) as RecyclerView).adapter!!.notifyDataSetChanged()
                }
            }
    }

    /**
     * Sets the counter label to whatever string it is given; callers pass the list size, or "0"
     * after a clear.
     */
    fun updateCount(count: String) {
            (findViewById(R.id.scanned_item_countTV) as TextView).text = count


    }

}
