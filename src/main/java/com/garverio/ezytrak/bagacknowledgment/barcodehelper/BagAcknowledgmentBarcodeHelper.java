/*
 * Validates a scanned bag barcode for the bag acknowledgment screen and attaches a service type,
 * and for closed bags an item type, to it. checkBagTypeValidations checks that the origin and
 * destination codes are in the master country list and sorts the bag into normal or closed by
 * whether characters 6-7 read "SG". It uses the static IS_NORMAL_BAG and IS_CLOSED_BAG flags from
 * the activity to keep scanned bags of one kind, refusing the other kind with an alert. It then
 * looks up service types in the master map by a key built from the barcode: a single match is
 * written straight into the barcode, while several matches open a dialog whose OK button writes
 * the choice into the same object and passes it to the activity's ServiceTypeSelectedListener.
 * Both master lists must be set through their setters before any scan is checked, and barcode
 * capture is switched off while the dropdown is open and back on when dialogs close.
 */
package com.garverio.ezytrak.bagacknowledgment.barcodehelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagacknowledgment.ServiceTypeSelectedListener;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.BagAckBarcode;
import com.garverio.ezytrak.model.ServiceTypeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import static com.garverio.ezytrak.bagacknowledgment.activity.BagAcknowledgmentActivity.IS_CLOSED_BAG;
import static com.garverio.ezytrak.bagacknowledgment.activity.BagAcknowledgmentActivity.IS_NORMAL_BAG;

/**
 * Selection state lives in fields shared by every dialog this instance opens, so a later dialog
 * can see values an earlier one left behind.
 */
public class BagAcknowledgmentBarcodeHelper {

    private final String TAG = BagAcknowledgmentBarcodeHelper.class.getSimpleName();
    public Activity activity;
    public static final String CLOSED_SERVICE_TYPE = "ClosedServiceType";
    /**
     * True while a dialog opened here is waiting for the user; it is set when an alert or dropdown
     * opens and cleared by their OK handlers, and is public but only written in this class.
     */
    public boolean isAlertShown = false;
    /**
     * Last position picked in the service type spinner, where 0 is the prompt row and the list
     * index is position minus one; as a field it keeps its value from one dialog to the next.
     */
    private int selectedPosition =0;
    private String mSelectedServiceTypeCode;
    private String mSelectedItemTypeCode;
    private String mSelectedServiceTypeDesc;
    private ArrayList<String> mMasterCountryCodeList;
    /**
     * Master service types keyed as "<characters 13-14>_<character 12>_<true|false>", the last
     * part being true for closed bags and false for normal ones; for example subclass "XY" with
     * character 12 "Z" on a normal bag looks up "XY_Z_false". It must be set before any scan is
     * checked.
     */
    private HashMap<String, ArrayList<ServiceTypeModel>> mMasterServiceTypeHashMap;
    /**
     * Builder of the basic alert currently on screen, or null when there is none;
     * showBasicAlertMessage uses it as a guard and its OK handler clears it.
     */
    public AlertDialog.Builder mBuilder = null;
    private ServiceTypeSelectedListener serviceTypeSelectedListener;
    private BarcodeCapture mBarcodeCapture;
    public String closedTransitServiceType;
    /**
     * Barcodes already acknowledged, filled by the caller and searched by isBagAlreadyScanned.
     */
    public ArrayList<String> mExistingBarcodeList = new ArrayList<>();
    public boolean mIsMultiScan = true;
    /**
     * Rows of the current item type spinner, with the prompt at index 0 so spinner positions index
     * it directly.
     */
    private ArrayList<String> mItemTypeList = new ArrayList<>();
    /**
     * For closed bags, maps each service type code to the set of item types the master data allows
     * for it; it is rebuilt per scan before a dropdown opens and read when a service type is
     * picked.
     */
    private Map<String,Set<String>> mItemTypesServiceTypeMapping = new HashMap<>();

    /**
     * Position picked in the item type spinner, 0 being the prompt; set to -1 when that spinner is
     * hidden because the service type has at most one item type.
     */
    private int mSelectedPositionItemType;

    /**
     * The activity must implement ServiceTypeSelectedListener or the cast throws
     * ClassCastException; the capture is disabled while the dropdown is open and re-enabled when
     * dialogs close.
     */
    public BagAcknowledgmentBarcodeHelper(Activity activity, BarcodeCapture mBarcodeCapture){
        this.activity = activity;
        serviceTypeSelectedListener = (ServiceTypeSelectedListener) activity;
        this.mBarcodeCapture = mBarcodeCapture;
    }
    /**
     * Leaves the barcode capture null, so every enable and disable call is skipped, and stores no
     * listener; the dropdown's OK handler still casts the activity to ServiceTypeSelectedListener
     * when it fires.
     */
    public BagAcknowledgmentBarcodeHelper(Activity activity){
        this.activity = activity;

    }

    /**
     * Returns the scanned object with service fields filled when one service type matches, the
     * same object with those fields still empty when a dropdown has been opened (the choice is
     * written into it later, on OK), and null when the bag is refused or no service type exists.
     * The barcode is read up to index 14, so shorter input throws.
     */
    public BagAckBarcode checkBagTypeValidations(BagAckBarcode scannedBarcode){
        BagAckBarcode validBarcodeResult = null;
        // Characters 13-14 hold the mail subclass; a subclass starting with 'U' to SG is an ordinary mail bag
        char mailSubclassStart = scannedBarcode.bagBarcode.charAt(13);

        // Branches are tried in order: ordinary mail bag to SG, other bag to SG (normal), bag to
        // any other valid destination (closed), then an invalid scan; because the country check
        // sits in every condition, a failed check falls through to the last branch.
        if (isValidOriginDestinationCountry(scannedBarcode.bagBarcode) &&
                scannedBarcode.bagBarcode.regionMatches(6,"SG", 0, 2)
                && mailSubclassStart == 'U'){
            isAlertShown = true;
            {
                showBasicAlertMessage(activity.getResources().getString(R.string.empty),
                        activity.getResources().getString(R.string.ordinary_mail_bag_keep_aside),
                        activity.getResources().getString(R.string.ok_btn_txt));
            }
        } else if(isValidOriginDestinationCountry(scannedBarcode.bagBarcode) &&
                scannedBarcode.bagBarcode.regionMatches(6,"SG", 0, 2)
                && !scannedBarcode.bagBarcode.regionMatches(13,"UN", 0, 2) ){

            // A normal bag is refused only when the session is already in closed mode; otherwise,
            // including when neither flag is set yet, the session switches to normal mode.
            if (!IS_NORMAL_BAG && IS_CLOSED_BAG){
                isAlertShown = true;
                showAlertMessage(activity.getResources().getString(R.string.empty),
                        activity.getResources().getString(R.string.normal_bag_scanned_message),
                        activity.getResources().getString(R.string.ok_btn_txt));
            }else{
                IS_NORMAL_BAG = true;
                IS_CLOSED_BAG = false;
                String mailSubClass = scannedBarcode.bagBarcode.substring(13,15);
                String transportMode = String.valueOf(scannedBarcode.bagBarcode.charAt(12));
                // Example: characters 13-14 "XY" and character 12 "Z" give the key "XY_Z_false".
                String mailTransportKey = mailSubClass +"_"+
                        transportMode+"_false";

                ArrayList<ServiceTypeModel> serviceTypeModelArrayList = mMasterServiceTypeHashMap.get(mailTransportKey);

                // Several candidates open the dropdown, and the result is returned at once while
                // the dialog is still open.
                if (serviceTypeModelArrayList !=null && serviceTypeModelArrayList.size()>1) {
                    validBarcodeResult = scannedBarcode;
                    showServiceTypeDropDown(serviceTypeModelArrayList, validBarcodeResult);
                }else if(serviceTypeModelArrayList!=null && serviceTypeModelArrayList.size()==1){
                    validBarcodeResult = scannedBarcode;
                    mSelectedServiceTypeCode = serviceTypeModelArrayList.get(0).getServiceTypeCode();
                    mSelectedServiceTypeDesc = serviceTypeModelArrayList.get(0).getServiceTypeDesc();
                    validBarcodeResult.serviceTypeCode = mSelectedServiceTypeCode;
                    validBarcodeResult.serviceTypeDesc = mSelectedServiceTypeDesc;
                }else  {
                    // With no entry for this key, every service type under a "false" key is
                    // offered instead; getAllServiceTypesForBag also empties the item type
                    // mapping, which normal bags do not use.
                    ArrayList<ServiceTypeModel> allServiceTypeModels= getAllServiceTypesForBag();
                    if (allServiceTypeModels!=null && allServiceTypeModels.size() >0){
                        EzyTrakLogger.debug(TAG,"All Service Types :"+allServiceTypeModels.size());
                        validBarcodeResult = scannedBarcode;
                        showServiceTypeDropDown(allServiceTypeModels, validBarcodeResult);
                    }
                    else{
                        EzyTrakLogger.debug(TAG,"No Service Types Available!");
                    }

                }
            }

        } else if(isValidOriginDestinationCountry(scannedBarcode.bagBarcode) &&
                        !scannedBarcode.bagBarcode.regionMatches(6,"SG", 0, 2)) {
            // Mirror of the normal-bag rule: a closed bag is refused only when the session is
            // already in normal mode.
            if (IS_NORMAL_BAG && !IS_CLOSED_BAG){
                isAlertShown = true;
                showAlertMessage(activity.getResources().getString(R.string.empty),
                        activity.getResources().getString(R.string.closed_bag_scanned_message),
                        activity.getResources().getString(R.string.ok_btn_txt));
            }else{
                String mailSubClass = scannedBarcode.bagBarcode.substring(13,15);
                String transportMode = String.valueOf(scannedBarcode.bagBarcode.charAt(12));
                // Same key layout as for normal bags but ending in "_true", so closed bags read a
                // separate set of master entries.
                String mailTransportKey = mailSubClass +"_"+transportMode+"_true";

                ArrayList<ServiceTypeModel> serviceTypeModelArrayList = mMasterServiceTypeHashMap
                        .get(mailTransportKey) ;
                // The flags are switched before the lookup result is used, so
                // getAllServiceTypesForBag below sees closed mode and picks "true" keys.
                IS_NORMAL_BAG = false;
                IS_CLOSED_BAG = true;
                if (serviceTypeModelArrayList !=null && serviceTypeModelArrayList.size()>1) {
                    validBarcodeResult = scannedBarcode;
                    // Rebuild the item-type mapping from this bag's own key before the dropdown opens.
                    mItemTypesServiceTypeMapping = new HashMap<>();
                    for (ServiceTypeModel serviceTypeModel : serviceTypeModelArrayList) {
                        Set<String> itemTypes = mItemTypesServiceTypeMapping.get(serviceTypeModel.getServiceTypeCode());
                        if (itemTypes == null) {
                            itemTypes = new HashSet<>();
                            mItemTypesServiceTypeMapping.put(serviceTypeModel.getServiceTypeCode(), itemTypes);
                        }
                        itemTypes.add(serviceTypeModel.getItemType());
                    }
                    showServiceTypeDropDown(serviceTypeModelArrayList, validBarcodeResult);
                }else if(serviceTypeModelArrayList !=null && serviceTypeModelArrayList.size()==1){
                    validBarcodeResult = scannedBarcode;

                    mSelectedServiceTypeCode = serviceTypeModelArrayList.get(0).getServiceTypeCode();
                    mSelectedServiceTypeDesc = serviceTypeModelArrayList.get(0).getServiceTypeDesc();
                    validBarcodeResult.serviceTypeCode = mSelectedServiceTypeCode;
                    validBarcodeResult.serviceTypeDesc = mSelectedServiceTypeDesc;
                    // Unlike the normal branch, a single closed-bag match also fixes the item type
                    // from that entry.
                    validBarcodeResult.itemType = serviceTypeModelArrayList.get(0).getItemType();

                }else if(serviceTypeModelArrayList ==null || serviceTypeModelArrayList.size()==0){
                    ArrayList<ServiceTypeModel> allServiceTypeModels= getAllServiceTypesForBag();
                    if (allServiceTypeModels!=null && allServiceTypeModels.size() >0){
                        EzyTrakLogger.debug(TAG,"All Service Types :"+allServiceTypeModels.size());
                        validBarcodeResult = scannedBarcode;
                        showServiceTypeDropDown(allServiceTypeModels, validBarcodeResult);
                    }
                    else{
                        EzyTrakLogger.debug(TAG,"No Service Types Available!");
                    }
                }
            }
        } else {
            // Origin or destination is not in the master country list; the result stays null.
            showBasicAlertMessage(activity.getResources().getString(R.string.empty),
                    activity.getResources().getString(R.string.invalid_bag_scan),
                    activity.getResources().getString(R.string.ok_btn_txt));
        }
        return validBarcodeResult;
    }

    /**
     * Opens a non-cancellable dialog with a service type spinner and, for closed bags, an item
     * type spinner; OK is the only way to close it, and it does so only once a valid choice is
     * made.
     */
    private void showServiceTypeDropDown(final ArrayList<ServiceTypeModel> serviceTypeModelArrayList,
                                         final BagAckBarcode validBarcode) {
        // Scanning is paused so no new barcode is checked while a choice is pending; both OK paths
        // that close this dialog re-enable it.
        if (mBarcodeCapture != null) {
            mBarcodeCapture.setEnabled(false);
        }
        isAlertShown =true;
        // inflate the service_type_alert view
        LayoutInflater li = LayoutInflater.from(activity);
        View promptsView = li.inflate(R.layout.service_type_alert, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        // use service_type_alert as the layout of the alert dialog
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle("Service Type");

        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();

        final Spinner mSpinner = (Spinner) promptsView.findViewById(R.id.spinnerServiceType);

        final Spinner mSpinnerItemType = (Spinner) promptsView.findViewById(R.id.spinnerItemType);

        Button okButton = promptsView.findViewById(R.id.btn_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the prompt row, so OK with nothing picked only shows a toast and
                // keeps the dialog open.
                if (selectedPosition !=0) {

                    // The item type is asked for only while the item type spinner is visible,
                    // which is when the picked service type maps to more than one item type.
                    if (IS_CLOSED_BAG && !IS_NORMAL_BAG && mSpinnerItemType.getVisibility()==View.VISIBLE) {
                        if (mSelectedPositionItemType!=0){
                            // mItemTypeList keeps the prompt at index 0, so the spinner position
                            // indexes it directly; for item types [A, B] the list is [prompt, A,
                            // B] and position 2 gives B.
                            mSelectedItemTypeCode = mItemTypeList.get(mSelectedPositionItemType);
                            validBarcode.itemType = mSelectedItemTypeCode;
                            // The service spinner has the same prompt row, so position 3 maps to
                            // list entry 2.
                            mSelectedServiceTypeCode = serviceTypeModelArrayList.get(selectedPosition - 1).getServiceTypeCode();
                            mSelectedServiceTypeDesc = serviceTypeModelArrayList.get(selectedPosition - 1).getServiceTypeDesc();
                            EzyTrakLogger.debug(TAG, "Service Type Code :" + mSelectedServiceTypeCode);

                            validBarcode.serviceTypeCode = mSelectedServiceTypeCode;
                            validBarcode.serviceTypeDesc = mSelectedServiceTypeDesc;
                            ((ServiceTypeSelectedListener) activity).onServiceTypeSelected(validBarcode);
                            if (mBarcodeCapture != null) {
                                mBarcodeCapture.setEnabled(true);
                            }
                            isAlertShown = false;
                            alertDialog.dismiss();

                        }else{
                            // With the item type spinner visible but still on its prompt, the
                            // dialog stays open.
                            showToastMessage(activity.getResources().getString(R.string.plz_select_item_type));
                        }

                    } else{
                        // Normal bags, and closed bags whose item type spinner is hidden, take
                        // this path.
                        mSelectedServiceTypeCode = serviceTypeModelArrayList.get(selectedPosition - 1).getServiceTypeCode();
                        mSelectedServiceTypeDesc = serviceTypeModelArrayList.get(selectedPosition - 1).getServiceTypeDesc();
                        EzyTrakLogger.debug(TAG, "Service Type Code :" + mSelectedServiceTypeCode);

                        validBarcode.serviceTypeCode = mSelectedServiceTypeCode;
                        validBarcode.serviceTypeDesc = mSelectedServiceTypeDesc;
                        // For a hidden item type spinner this is the single item type, or null,
                        // stored by the service spinner listener; for normal bags it is whatever
                        // the field last held.
                        validBarcode.itemType = mSelectedItemTypeCode;
                        ((ServiceTypeSelectedListener) activity).onServiceTypeSelected(validBarcode);
                        if (mBarcodeCapture != null) {
                            mBarcodeCapture.setEnabled(true);
                        }
                        isAlertShown = false;
                        alertDialog.dismiss();
                    }
                }else{
                    showToastMessage(activity.getResources().getString(R.string.select_sevice_type));

                }
            }
        });

        // Records the pick and, for closed bags, decides from the mapping built before the dialog
        // opened whether an item type must be asked for.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;

                if (selectedPosition !=0){
                    mSelectedServiceTypeCode = serviceTypeModelArrayList.get(selectedPosition - 1).getServiceTypeCode();
                    Set<String> itemTypeList = mItemTypesServiceTypeMapping.get(mSelectedServiceTypeCode);

                    if (IS_CLOSED_BAG && !IS_NORMAL_BAG){

                        // More than one item type shows the item type spinner with a fresh
                        // adapter, which also refills mItemTypeList.
                        if (itemTypeList!=null && itemTypeList.size()>1) {
                            mSpinnerItemType.setAdapter((SpinnerAdapter) setServiceMappedItemTypeDataToSpinner(new ArrayList<String>(itemTypeList)));
                            mSpinnerItemType.setVisibility(View.VISIBLE);
                        }
                        else{
                            mSpinnerItemType.setVisibility(View.GONE);
                            // With one item type it is chosen without asking and with none the
                            // item type becomes null; the -1 marks the hidden spinner.
                            mSelectedPositionItemType =-1;
                            if (itemTypeList!=null && itemTypeList.size()>0) {
                                mSelectedItemTypeCode = new ArrayList<>(itemTypeList).get(0);
                            }else{
                                mSelectedItemTypeCode = null;
                            }
                        }
                    }else{
                        EzyTrakLogger.debug(TAG,"Normal Bag Service type Process!");
                    }
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // set service type adapter to spinner
        mSpinner.setAdapter((SpinnerAdapter) setMasterServiceTypeDataToSpinner(serviceTypeModelArrayList));

        // Stores the raw position; OK treats 0 as no choice.
        mSpinnerItemType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mSelectedPositionItemType = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Back and touching outside cannot close the dialog; only OK dismisses it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Returning true marks Enter and left Shift as handled, so those keys do not reach
                // the dialog's views.
                return keyCode == KeyEvent.KEYCODE_ENTER || keyCode==KeyEvent.KEYCODE_SHIFT_LEFT ? true : false;
            }

        });
        alertDialog.show();
    }



    /**
     * Builds the service spinner rows as the prompt text followed by each description in list
     * order, so row n+1 shows entry n.
     */
    private Adapter setMasterServiceTypeDataToSpinner(ArrayList<ServiceTypeModel> serviceTypeModelArrayList) {
        EzyTrakLogger.debug(TAG, "setMasterOriginTypeDataToSpinner() starts");
        ArrayList<String> masterServiceTypeNames = new ArrayList<String>();
        masterServiceTypeNames.add(activity.getString(R.string.select_sevice_type));
        for (int i = 0; i < serviceTypeModelArrayList.size(); i++) {
            masterServiceTypeNames.add(serviceTypeModelArrayList.get(i).getServiceTypeDesc());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, android.R.id.text1);
        adapter.addAll(masterServiceTypeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EzyTrakLogger.debug(TAG, "setMasterServiceTypeDataToSpinner() ends");
        return adapter;
    }

    /**
     * Shows a non-cancellable alert unless the activity is finishing, in which case nothing is
     * shown and isAlertShown keeps what the caller set; unlike showBasicAlertMessage it has no
     * guard, so several can stack.
     */
    public void showAlertMessage(String title, String message, String buttonText) {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(false)
                    .setPositiveButton((buttonText), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // OK clears the alert flag and resumes scanning.
                            isAlertShown = false;
                            if (mBarcodeCapture != null) {
                                mBarcodeCapture.setEnabled(true);
                            }
                            dialog.dismiss();
                        }
                    }).setMessage(message).setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_ENTER || keyCode==KeyEvent.KEYCODE_SHIFT_LEFT ? true : false;
                }

            });

            alert.show();
        }
    }

    /**
     * Same alert as showAlertMessage, but it sets isAlertShown itself and drops the call while
     * another basic alert is still open.
     */
    public void showBasicAlertMessage(String title, String message, String buttonText) {
        // only one basic alert at a time; mBuilder is cleared when it is dismissed
        if (!activity.isFinishing() && null == mBuilder) {
            mBuilder = new AlertDialog.Builder(activity);
            mBuilder.setCancelable(false)
                    .setPositiveButton((buttonText), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Clearing the builder lets the next basic alert be shown.
                            mBuilder = null;
                            isAlertShown = false;
                            if (mBarcodeCapture != null) {
                                mBarcodeCapture.setEnabled(true);
                            }
                            dialog.dismiss();
                        }
                    }).setMessage(message).setTitle(title);
            AlertDialog alert = mBuilder.create();
            alert.setCancelable(false);
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_ENTER || keyCode==KeyEvent.KEYCODE_SHIFT_LEFT ? true : false;
                }

            });
            if (!alert.isShowing()) {
                isAlertShown = true;
                alert.show();
            }
        }
    }

    /**
     * Linear search with String.equals, so matches are exact and case-sensitive; an empty list
     * gives false.
     */
    public  boolean isBagAlreadyScanned(String itemId) {
        boolean isAlreadyScanned = false;
        for (String barcode : mExistingBarcodeList
                ) {
            if (barcode.equals(itemId)){
                isAlreadyScanned =true;
                break;
            }
        }
        return isAlreadyScanned;
    }

    public ArrayList<String> getmMasterCountryList() {
        return mMasterCountryCodeList;
    }

    public void setmMasterCountryList(ArrayList<String> mMasterCountryCodeList) {
        this.mMasterCountryCodeList = mMasterCountryCodeList;
    }

    public HashMap<String, ArrayList<ServiceTypeModel>> getmMasterServiceTypeHashMap() {
        return mMasterServiceTypeHashMap;
    }

    public void setmMasterServiceTypeHashMap(HashMap<String, ArrayList<ServiceTypeModel>> mMasterServiceTypeHashMap) {
        this.mMasterServiceTypeHashMap = mMasterServiceTypeHashMap;
    }

    /**
     * Reads characters 0-1 as the origin and 6-7 as the destination, so bagNumber needs at least 8
     * characters; both must appear in the master country list, which must be set first.
     */
    public boolean isValidOriginDestinationCountry(String bagNumber){
        boolean isOriginCountryValid = false;
        boolean isDestCountryValid = false;
        String originCountry = bagNumber.substring(0,2);
        String destinationCountry = bagNumber.substring(6,8);
        if (mMasterCountryCodeList.contains(originCountry)){
            isOriginCountryValid = true;
        }
        if (mMasterCountryCodeList.contains(destinationCountry)){
            isDestCountryValid = true;
        }
        if(isOriginCountryValid && isDestCountryValid){
            return true;
        }else{
            return false;
        }
    }
    private void showToastMessage(String message) {
        Toast.makeText(activity, message,Toast.LENGTH_LONG).show();
    }

    /**
     * Collects every service type under keys for the current bag kind, "true" for closed and
     * "false" for normal mode, and in closed mode rebuilds the service-to-item-type mapping from
     * them. The result's order follows the HashSet, not the master map, and entries merge only as
     * far as ServiceTypeModel's equals and hashCode treat them as the same.
     */
    private ArrayList<ServiceTypeModel> getAllServiceTypesForBag(){
        Set<ServiceTypeModel> allServiceTypesSet = new HashSet<>();
        mItemTypesServiceTypeMapping = new HashMap<>();
        String keyContains = null;
        if (IS_CLOSED_BAG && !IS_NORMAL_BAG){
            keyContains = "true";
        }else if(IS_NORMAL_BAG && !IS_CLOSED_BAG){
            keyContains = "false";
        }
        Set<String> mailSubclassTransportKeySet = mMasterServiceTypeHashMap.keySet();
        Iterator<String> iterator = mailSubclassTransportKeySet.iterator();

        while (iterator.hasNext()){
            String mailSubclassTransportKey = iterator.next();
            // contains tests the whole key text, which ends in "_true" or "_false".
            if (mailSubclassTransportKey.contains(keyContains)){
                allServiceTypesSet.addAll(mMasterServiceTypeHashMap.get(mailSubclassTransportKey));
            }else{
                EzyTrakLogger.debug(TAG,"Key does not match! or Already exists!");
            }
            // new Boolean("true") is true and new Boolean("false") is false, so the item type
            // mapping is built only in closed mode.
            if (mailSubclassTransportKey.contains(keyContains) && new Boolean(keyContains)){
                ArrayList<ServiceTypeModel> closedTransitServiceTypes =
                        mMasterServiceTypeHashMap.get(mailSubclassTransportKey);

                for (ServiceTypeModel serviceTypeModel : closedTransitServiceTypes){
                    // Item types from every matching key are merged per service type code, so a
                    // code listed under two keys gets the union of their item types.
                    if (mItemTypesServiceTypeMapping.containsKey(serviceTypeModel.getServiceTypeCode())){
                        Set<String> itemTypes = mItemTypesServiceTypeMapping.get(serviceTypeModel.getServiceTypeCode());
                        itemTypes.add(serviceTypeModel.getItemType());
                        mItemTypesServiceTypeMapping.put(serviceTypeModel.getServiceTypeCode(), itemTypes);
                    }else{
                        Set<String > itemTypes = new HashSet<>();
                        itemTypes.add(serviceTypeModel.getItemType());
                        mItemTypesServiceTypeMapping.put(serviceTypeModel.getServiceTypeCode(), itemTypes);
                    }
                }
            }
        }
        // Copying into a list gives the dropdown index-based access by spinner position.
        return new ArrayList<>(allServiceTypesSet);
    }
    /**
     * Refills the shared mItemTypeList, which OK reads by spinner position, so that list always
     * matches the adapter returned here.
     */
    private Adapter setServiceMappedItemTypeDataToSpinner(
            ArrayList<String> itemTypeSet) {
        EzyTrakLogger.debug(TAG, "setServiceMappedItemTypeDataToSpinner() starts");

        // Clearing first stops item types of a previously picked service type from staying in the
        // list.
        mItemTypeList.clear();
        mItemTypeList.add(activity.getString(R.string.select_item_type));
        for (int i = 0; i < itemTypeSet.size(); i++) {
            mItemTypeList.add(itemTypeSet.get(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, android.R.id.text1);
        adapter.addAll(mItemTypeList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EzyTrakLogger.debug(TAG, "setServiceMappedItemTypeDataToSpinner() ends");
        return adapter;
    }

}
