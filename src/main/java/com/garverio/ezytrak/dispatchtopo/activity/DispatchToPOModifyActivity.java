/*
 * Lets the user edit an existing dispatch manifest: pick a next location, pick one of that
 * location's manifest numbers, review the manifest's bags and items, add or remove entries, then
 * submit the changed list. Both spinners keep a placeholder at index 0, and their listeners chain.
 * A real location asks BarcodeHelper for manifest numbers, a real manifest asks for its details,
 * and picking a placeholder clears whatever depended on it. dataReceived handles each reply by
 * operation code and fills mManifestList, mNextLocationAL and mItemBagAL, the one list both shown
 * by the adapter and sent on submit. Entries come from the camera scanner through
 * onActivityResult, or from a Bluetooth scanner or manual entry through a text watcher. A rejected
 * submit can flag conflicting entries, and submit then stays blocked until they are removed.
 */
package com.garverio.ezytrak.dispatchtopo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.dispatchtopo.adapter.ItemBagListAdapter;
import com.garverio.ezytrak.dispatchtopo.barcodehelper.BarcodeHelper;
import com.garverio.ezytrak.dispatchtopo.barcodescanner.BarcodeScanActivity;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.DispatchToPoGetManifestDetailsResponseModel;
import com.garverio.ezytrak.model.DispatchToPoGetManifestNoResponseModel;
import com.garverio.ezytrak.model.DispatchToPoUpdateManifestDetailsResponseModel;
import com.garverio.ezytrak.model.FileDownloadModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterPostOffice;
import com.garverio.ezytrak.model.MismatchOrConflictBag;
import com.garverio.ezytrak.model.MismatchOrConflictItem;
import com.garverio.ezytrak.model.ScannedItemBagModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class DispatchToPOModifyActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {
    private final String TAG = DispatchToPOModifyActivity.class.getSimpleName();
    /**
     * Request code for the camera scanner launched by the scan button. onActivityResult matches it
     * to read back the scanned list. It shares the value 3 with NO_DATA_TO_CLEAR, but the two are
     * used in separate places (activity results and dialog actions), so they do not collide.
     */
    private final int ADD_ITEM_BAG = 3;
    private ItemBagListAdapter mItemBagListAdapter;
    /**
     * The working list of bags and items for the chosen manifest. The list adapter displays this
     * exact instance, the counters are recomputed from it, and submit sends it. Code must change
     * it in place (clear, add, remove) and never replace it, or the adapter would keep showing the
     * old list.
     */
    private ArrayList<ScannedItemBagModel> mItemBagAL;
    /**
     * Manifest numbers for the chosen location. Once populateManifestNumberSpinner has run, index
     * 0 holds the placeholder prompt.
     */
    private ArrayList<String> mManifestList;
    private ListView mListView;
    private EditText mItemBagNumberET;
    private Spinner mNextLocationSP;
    private Spinner mManifestNumberSP;
    private Button mScanButton;
    private ImageButton mManualEntryIB;
    private Button mCancelButton;
    private Button mSubmitButton;
    private LinearLayout mScanLL;
    private View mListViewHeader;
    private TextView mRouteIdTV;
    private TextView mTotalBagCountTV, mTotalItemCountTV;
    /**
     * Set from the Bluetooth status in onResume and processBluetoothConnectivity. The text watcher
     * only handles input while this is true, and updateScanButton uses it to choose between the
     * camera button and manual entry.
     */
    private boolean mIsBluetoothScanning = false;
    private LinearLayout mTopBarLayout;
    /**
     * Post offices from the database with a placeholder inserted at index 0. The spinner adapter
     * reads this same list, so a spinner position can be used directly as an index here when the
     * location code is looked up.
     */
    private ArrayList<MasterPostOffice> mNextLocationAL = new ArrayList<>();
    /**
     * Action ids for the five-argument showAlertMessage. They decide what its positive button
     * does; any other id, such as NO_DATA_TO_CLEAR, only dismisses the dialog.
     */
    private final int BACK_PRESSED = 1;
    private final int CLEAR_BUTTON_CLICKED = 2;
    private final int NO_DATA_TO_CLEAR = 3;
    /**
     * Helper that sends the manifest requests and handles scanned codes and several dialogs for
     * this screen. It is created once in componentInit, so it exists before any listener can use
     * it.
     */
    private BarcodeHelper mBarcodeHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_to_po_create);
        EzyTrakLogger.debug(TAG, "onCreate");
        // Registers this screen under TAG. onDestroy removes the same key with removeRef, so the
        // two calls must stay paired.
        addRef(TAG, this);

        // Must run after setContentView, because every findViewById inside it needs the inflated
        // layout. It ends by requesting post office data, which fills the first spinner.
        componentInit();
    }

    /**
     * Restyles the action bar and top bar for the current network state, and fills the date and
     * courier id. Only onNetworkChange calls it.
     */
    private void updateNavBar(boolean nwStatus) {
        EzyTrakLogger.debug(TAG, "updateNavBar");
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        TextView mActionBarTitle = getSupportActionBar().getCustomView().findViewById(R.id.navCenterText);
        mActionBarTitle.setText(getResources().getString(R.string.dispatch_to_po_title));
        // Makes the centred title clickable. The navCenterText case of mClickListener then closes
        // the screen without asking for confirmation.
        mActionBarTitle.setOnClickListener(mClickListener);

        TextView mCourierUserIdTV = (TextView) findViewById(R.id.courierUserIdTV);
        mRouteIdTV = (TextView) findViewById(R.id.routeIdTV);
        LinearLayout mRoute_LL = (LinearLayout) findViewById(R.id.routeLL);

        TextView mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        // The courier id comes from the stored login model. If no model is stored, the id stays
        // unset and mTopBarLayout is never found, which is why the colour steps below check it for
        // null.
        LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        if (loginModel != null) {
            mCourierUserIdTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRoute_LL.setVisibility(View.INVISIBLE);
            // The top bar is taken as the parent of the route layout. The route layout itself is
            // hidden but keeps its space, because it is INVISIBLE rather than GONE.
            mTopBarLayout = (LinearLayout) mRoute_LL.getParent();
        }

        // Online uses the blue bar, blue title selector and light blue top bar. Offline swaps in
        // the offline header drawable, offline selector and grey top bar.
        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mActionBarTitle.setBackgroundResource(R.drawable.generic_button_selector);
            if (mTopBarLayout != null)
                mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mActionBarTitle.setBackgroundResource(R.drawable.offline_button_selector);
            if (mTopBarLayout != null)
                mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
        }

    }

    /**
     * Finds the views, binds the shared list to the adapter, sets up the list header and the
     * Bluetooth text watcher, and starts the post office lookup. The scan area starts hidden and
     * is shown only after a manifest's details load.
     */
    void componentInit() {
        EzyTrakLogger.debug(TAG, "componentInit called");
        mListView = (ListView) findViewById(R.id.listView);
        mCancelButton = (Button) findViewById(R.id.cancel_button);
        mSubmitButton = (Button) findViewById(R.id.submit_button);

        mItemBagAL = new ArrayList<>();
        mManifestList = new ArrayList<>();
        mItemBagListAdapter = new ItemBagListAdapter(this, mItemBagAL);
        mListViewHeader = getLayoutInflater().inflate(R.layout.dispatch_to_po_create_list_header_layout,
                null, true);
        // The header is added before setAdapter. Some Android versions only accept header views
        // added before an adapter is set.
        mListView.addHeaderView(mListViewHeader);
        mListView.setAdapter(mItemBagListAdapter);

        LinearLayout fromLocationInfoLL = mListViewHeader.findViewById(R.id.from_location_infoLL);
        // The same header layout holds several sections. This screen hides the from-location and
        // next-location info and shows only the modify section, which carries the spinners.
        fromLocationInfoLL.setVisibility(View.GONE);

        LinearLayout nextLocationInfoLL = mListViewHeader.findViewById(R.id.next_location_infoLL);
        nextLocationInfoLL.setVisibility(View.GONE);

        LinearLayout dispatchToPOModifyLL = mListViewHeader.findViewById(R.id.dispatch_to_po_modifyLL);
        dispatchToPOModifyLL.setVisibility(View.VISIBLE);

        mScanLL = (LinearLayout) findViewById(R.id.scanLL);
        mNextLocationSP = (Spinner) findViewById(R.id.next_locationSP);
        mManifestNumberSP = (Spinner) findViewById(R.id.manifest_numberSP);
        mItemBagNumberET = (EditText) findViewById(R.id.tracking_number_edit_text);
        mScanButton = (Button) findViewById(R.id.scan_tracking_numberButton);
        mManualEntryIB = (ImageButton) findViewById(R.id.edit_tracking_numberButton);
        mTotalBagCountTV = (TextView) findViewById(R.id.bag_scanned_countTV);
        mTotalItemCountTV = (TextView) findViewById(R.id.item_scanned_countTV);

        mManualEntryIB.setOnClickListener(mClickListener);
        mScanButton.setOnClickListener(mClickListener);
        mCancelButton.setOnClickListener(mClickListener);
        mSubmitButton.setOnClickListener(mClickListener);

        // Hidden until a manifest is chosen and its details arrive, so nothing can be scanned
        // without a manifest.
        mScanLL.setVisibility(View.GONE);
        mBarcodeHelper = new BarcodeHelper(this);
        // As on the create screen, a Bluetooth scanner or the manual entry dialog types a code
        // ending in "\n" (or several characters at once) into the field; it is checked and added.
        // Clearing the field fires this again with empty text, which matches neither test.
        mItemBagNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A scan counts as complete when the text ends in a newline, or when more than one
                // character arrives in one change. Example: a scanner typing "AB123\n" passes the
                // first test; a paste of "AB123" into an empty field passes because count is 5.
                if (mIsBluetoothScanning && ((s.length() > 0 && s.charAt(s.length() - 1) == '\n') || count > 1)) {
                    String trackingNumber = s.toString().trim();
                    // The field is cleared before the code is handled, so the next scan starts
                    // from empty text.
                    mItemBagNumberET.setText(getResources().getString(R.string.empty));
                    if (trackingNumber.length() > 0) {
                        // Whatever list handleScanScenarios returns for this code, given the
                        // current entries, is appended. updateList then redraws the list and
                        // recounts bags and items.
                        mItemBagAL.addAll(mBarcodeHelper.handleScanScenarios(trackingNumber, true, mItemBagAL));
                        updateList();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        fetchNextLocationData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EzyTrakLogger.debug(TAG, "onResume");
        // The Bluetooth state is read again on every resume, including on return from the camera
        // scanner, so the input controls match the current connection.
        mIsBluetoothScanning = EzyTrakUtils.getBluetoothStatus();
        updateScanButton();
    }

    @Override
    public void dataReceived(ResultDTO resultDTO) {
        EzyTrakLogger.debug(TAG, "dataReceived called");
        // Replies for a screen that is finishing are ignored, so no dialog or spinner is touched
        // on a closing activity.
        if (resultDTO != null && !isFinishing()) {
            switch (resultDTO.getRequestOperationCode()) {
                // manifest numbers request
                case 3001: {
                    EzyTrakLogger.debug(TAG, "dataReceived called GET_MANIFEST_NUMBERS_REQUEST");
                    Bundle mGSTData = resultDTO.getBundle();
                    if (mGSTData != null) {
                        DispatchToPoGetManifestNoResponseModel getGSTdataModel = (DispatchToPoGetManifestNoResponseModel) mGSTData.getSerializable("result_data");
                        // Three outcomes. A non-zero status with a message shows the error for
                        // that status. Status 0 loads the numbers, or shows a toast if there are
                        // none. Anything else, such as a null model or a non-zero status with no
                        // message, shows the generic fetch failure. Each outcome leaves
                        // mManifestList cleared or refilled before the spinner is rebuilt.
                        if (getGSTdataModel != null && getGSTdataModel.getStatus() != 0 && getGSTdataModel.getMessage() != null) {
                            EzyTrakLogger.debug(TAG, "dataReceived called GET_MANIFEST_NUMBERS_REQUEST failed");
                            mManifestList.clear();
                            showToastMessage(EzyTrakUtils.getErrorMessage(getGSTdataModel.getStatus()));
                        } else if (getGSTdataModel != null && getGSTdataModel.getStatus() == 0) {
                            EzyTrakLogger.debug(TAG, "dataReceived called GET_MANIFEST_NUMBERS_REQUEST success");
                            if (getGSTdataModel.getManifestNumbers() != null && getGSTdataModel.getManifestNumbers().size() > 0) {
                                EzyTrakLogger.debug(TAG, "dataReceived called GET_MANIFEST_NUMBERS_REQUEST received manifest list:" + getGSTdataModel.getManifestNumbers().size());
                                mManifestList.clear();
                                mManifestList.addAll(getGSTdataModel.getManifestNumbers());
                            } else {
                                EzyTrakLogger.debug(TAG, "dataReceived called GET_MANIFEST_NUMBERS_REQUEST success empty manifest list");
                                showToastMessage(getResources().getString(R.string.no_manifest_available));
                                mManifestList.clear();
                            }
                        } else {
                            mManifestList.clear();
                            EzyTrakLogger.debug(TAG, "dataReceived called GET_MANIFEST_NUMBERS_REQUEST");
                            showToastMessage(getResources().getString(R.string.unable_to_fetch_manifests));
                        }
                        // Runs for every outcome once a bundle exists, so the spinner always gets
                        // at least its placeholder. If the bundle is null, the spinner is left as
                        // it was.
                        populateManifestNumberSpinner();
                    }
                }
                break;
                // manifest details request
                case 3004: {
                    EzyTrakLogger.debug(TAG, "dataReceived called GET_MANIFEST_DETAILS_REQUEST");
                    Bundle mGSTData = resultDTO.getBundle();
                    if (mGSTData != null) {
                        DispatchToPoGetManifestDetailsResponseModel getManifestDetailsModel = (DispatchToPoGetManifestDetailsResponseModel) mGSTData.getSerializable("result_data");
                        // A payload present means success, whatever the status. The list is
                        // rebuilt from the server copy, which drops any local additions.
                        if (getManifestDetailsModel != null && getManifestDetailsModel.getPayloadModel() != null) {
                            EzyTrakLogger.debug(TAG, "dataReceived called GET_MANIFEST_DETAILS_REQUEST success");
                            mItemBagAL.clear();
                            if (getManifestDetailsModel.getPayloadModel().getBagsPayload() != null) {
                                // Bag numbers go in first, then item numbers. The second
                                // constructor argument is null for both.
                                for (int i = 0; i < getManifestDetailsModel.getPayloadModel().getBagsPayload().size(); i++) {
                                    ScannedItemBagModel scannedItemBagModel = new ScannedItemBagModel(getManifestDetailsModel.getPayloadModel().getBagsPayload().get(i).getBagNumbers(), null);
                                    mItemBagAL.add(scannedItemBagModel);
                                }
                            }
                            if (getManifestDetailsModel.getPayloadModel().getItemNumbers() != null) {
                                ArrayList<String> itemNumberList = getManifestDetailsModel.getPayloadModel().getItemNumbers();
                                for (int i = 0; i < itemNumberList.size(); i++) {
                                    ScannedItemBagModel scannedItemBagModel = new ScannedItemBagModel(itemNumberList.get(i), null);
                                    mItemBagAL.add(scannedItemBagModel);
                                }
                            }
                            // Scanning is allowed only once a manifest's contents are loaded.
                            mScanLL.setVisibility(View.VISIBLE);
                        } else if (getManifestDetailsModel != null && getManifestDetailsModel.getMessage() != null && getManifestDetailsModel.getStatus() != 0) {
                            EzyTrakLogger.debug(TAG, "dataReceived called GET_MANIFEST_DETAILS_REQUEST failed");
                            showAlertMessage("", EzyTrakUtils.getErrorMessage(getManifestDetailsModel.getStatus()), getResources().getString(R.string.ok_btn_txt));
                            mItemBagAL.clear();
                            mScanLL.setVisibility(View.GONE);
                        }
                        updateList();
                    } else {
                        // With no bundle at all, only the alert is shown. The current list and
                        // scan area stay as they were.
                        EzyTrakLogger.debug(TAG, "dataReceived called GET_MANIFEST_DETAILS_REQUEST failed");
                        showAlertMessage("", getResources().getString(R.string.failed_to_fetch_manifest_details), getResources().getString(R.string.ok_btn_txt));
                    }
                }
                break;
                // update manifest details request
                case 3003: {
                    EzyTrakLogger.debug(TAG, "dataReceived called UPDATE_MANIFEST_DETAILS_REQUEST");
                    Bundle mGSTData = resultDTO.getBundle();
                    if (mGSTData != null) {
                        DispatchToPoUpdateManifestDetailsResponseModel updateManifestModel = (DispatchToPoUpdateManifestDetailsResponseModel) mGSTData.getSerializable("result_data");
                        if (updateManifestModel != null) {
                            switch (updateManifestModel.getStatus()) {
                                case 0:
                                    EzyTrakLogger.debug(TAG, "dataReceived called UPDATE_MANIFEST_DETAILS_REQUEST success");
                                    // The screen is reset before the success dialog appears, so
                                    // the form is already empty when the user dismisses it. With a
                                    // report path, BarcodeHelper's print prompt is shown instead
                                    // of the plain success alert.
                                    resetData();
                                    if (updateManifestModel.getReportPath() != null)
                                        mBarcodeHelper.showPrintAlertMessage("", getResources().getString(R.string.dispatch_to_po_successful), getResources().getString(R.string.ok_btn_txt), null, updateManifestModel.getReportPath());
                                    else
                                        showAlertMessage("", getResources().getString(R.string.dispatch_to_po_success), getResources().getString(R.string.ok_btn_txt));
                                    break;
                                // For each of these rejection codes, the server may say which bags
                                // or items caused it. If neither list is returned, only the status
                                // message is shown. Otherwise the per-entry dialog lists them and,
                                // once closed, flags those entries.
                                case ServerResponseCodes.DUPLICATE_BAGS_FOUND:
                                case ServerResponseCodes.DISPATCH_DUPLICATE_ITEM_FOUND:
                                case ServerResponseCodes.MANIFEST_ALREADY_CONFIRMED:
                                case ServerResponseCodes.BAG_ALREADY_IN_ANOTHER_MANIFEST:
                                case ServerResponseCodes.INVALID_ITEM_NUMBER_DISPATCH_TO_PO:
                                case ServerResponseCodes.ITEM_STATUS_NOT_ELIGIBLE_FOR_DISPATCH:
                                case ServerResponseCodes.ITEM_NOT_BELONG_TO_DISPATCH_LOCATION:
                                case ServerResponseCodes.ITEM_NOT_ELIGIBLE_FOR_DISPATCH:
                                case ServerResponseCodes.BAG_STATUS_NOT_ELIGIBLE_FOR_DISPATCH:
                                case ServerResponseCodes.BAG_NOT_BELONG_TO_DISPATCH_LOCATION:
                                case ServerResponseCodes.BAG_NOT_ELIGIBLE_FOR_DISPATCH:
                                case ServerResponseCodes.ITEM_ALREADY_IN_ANOTHER_MANIFEST:
                                case ServerResponseCodes.INVALID_BAG_NUMBER_DISPATCH_TO_PO:
                                case ServerResponseCodes.INVALID_LOCATION_CODE:
                                    if (updateManifestModel.getMismatchOrConflictItem() == null && updateManifestModel.getMismatchOrConflictBag() == null) {
                                        EzyTrakLogger.debug(TAG, "dataReceived called UPDATE_MANIFEST_DETAILS_REQUEST no mismatch conflict failed");
                                        showAlertMessage("", EzyTrakUtils.getErrorMessage(updateManifestModel.getStatus()), getResources().getString(R.string.ok_btn_txt));
                                    } else {
                                        EzyTrakLogger.debug(TAG, "dataReceived called UPDATE_MANIFEST_DETAILS_REQUEST failed with mismatch conflicted items");
                                        showMismatchConflictError(updateManifestModel.getMismatchOrConflictItem(), updateManifestModel.getMismatchOrConflictBag());
                                    }
                                    break;
                                // Any other status gets a generic failure alert, and the list is
                                // left as it is.
                                default:
                                    EzyTrakLogger.debug(TAG, "dataReceived called UPDATE_MANIFEST_DETAILS_REQUEST default failed unknown error code:" + updateManifestModel.getStatus());
                                    showAlertMessage("", getResources().getString(R.string.dispatch_to_po_failed), getResources().getString(R.string.ok_btn_txt));
                                    break;
                            }
                        } else {
                            // A null response model is only logged; the user sees nothing.
                            EzyTrakLogger.debug(TAG, "dataReceived called UPDATE_MANIFEST_DETAILS_REQUEST response null");
                        }
                    }
                }
                break;
                // master post office data from the database
                case DBConstants.DB_RETRIVE_MASTER_POST_OFFICE: {
                    EzyTrakLogger.debug(TAG, "dataReceive DBConstants.DB_RETRIVE_MASTER_POST_OFFICE");
                    Bundle bundle = resultDTO.getBundle();
                    if (bundle != null && bundle.getSerializable("result_data") != null) {
                        // The field is replaced by the list from the bundle. The placeholder is
                        // then inserted at index 0 of that same list, so spinner position n maps
                        // to mNextLocationAL.get(n).
                        mNextLocationAL = (ArrayList<MasterPostOffice>) bundle.getSerializable("result_data");
                        EzyTrakLogger.debug(TAG, "dataReceive DBConstants.DB_RETRIVE_MASTER_POST_OFFICE data Received" + mNextLocationAL.size());
                        EzyTrakLogger.debug(TAG, "setDataToSpinner setAdapter to Item Type SP");
                        MasterPostOffice mpo = new MasterPostOffice();
                        mpo.setLocationName(getResources().getString(R.string.select_next_location));
                        mNextLocationAL.add(0, mpo);
                        NextLocationSpinnerAdapter nextLocationSpAdapter = new NextLocationSpinnerAdapter(this, android.R.layout.simple_spinner_dropdown_item, mNextLocationAL);
                        mNextLocationSP.setAdapter(nextLocationSpAdapter);
                        // The listener is attached after the adapter. If the spinner reports its
                        // initial position 0, the listener's else branch only resets the manifest
                        // spinner to its placeholder.
                        mNextLocationSP.setOnItemSelectedListener(onNextLocationSelectedListener);
                    } else {
                        EzyTrakLogger.debug(TAG, "dataReceive DBConstants.DB_RETRIVE_MASTER_POST_OFFICE no data Received");
                    }
                }
                break;
                // file download request
                case 2005: {
                    EzyTrakLogger.debug(TAG, "dataReceived called DOWNLOAD_FILE_REQUEST");
                    Bundle mGSTData = resultDTO.getBundle();
                    if (mGSTData != null) {
                        // The file result code, not a server status, decides the branch. Success
                        // opens the downloaded report for printing. Either failure code offers a
                        // retry of the same report path through BarcodeHelper's print prompt. Any
                        // other code does nothing.
                        switch (resultDTO.getResultCode()) {
                            case 0:
                                EzyTrakLogger.debug(TAG, "dataReceived called DOWNLOAD_FILE_REQUEST success ");
                                FileDownloadModel model = (FileDownloadModel) mGSTData.getSerializable("result_data");
                                if (model != null) {
                                    EzyTrakUtils.openPDFFileForPrinting(model);
                                }
                                break;
                            case ResultDTO.FAILED_TO_CREATE_FILE:
                            case ResultDTO.FAILED_TO_DOWNLOAD_FILE:
                                EzyTrakLogger.debug(TAG, "dataReceived called DOWNLOAD_FILE_REQUEST success ");
                                FileDownloadModel downloadModel = (FileDownloadModel) mGSTData.getSerializable("result_data");
                                EzyTrakLogger.debug(TAG, "dataReceived called DOWNLOAD_FILE_REQUEST failed");
                                mBarcodeHelper.showPrintAlertMessage("", getResources().getString(R.string.file_download_failed), getResources().getString(R.string.retry), getResources().getString(R.string.cancel_btn_txt), downloadModel.getReportPath());
                                break;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Confirmation dialog whose positive action depends on actionID. BACK_PRESSED closes the
     * screen, CLEAR_BUTTON_CLICKED resets the form, and any other id only dismisses. Nothing is
     * shown once the activity is finishing. Both the builder and the dialog are made
     * non-cancelable, so only a button closes it.
     */
    public void showAlertMessage(String title, String message, String yesButtonText, String noButtonText, final int actionID) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(yesButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (actionID) {
                                case BACK_PRESSED:
                                    EzyTrakLogger.debug(TAG, "showAlertMessage ok clicked back pressed");
                                    dialog.dismiss();
                                    finish();
                                    break;
                                case CLEAR_BUTTON_CLICKED:
                                    EzyTrakLogger.debug(TAG, "showAlertMessage ok clicked clear data");
                                    resetData();
                                    dialog.dismiss();
                                    break;
                                default:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    })
                    .setNegativeButton(noButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setMessage(message)
                    .setTitle(title);

            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * Long toast, used for spinner and list problems that need no answer.
     */
    private void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void processNotification(int requestCode, NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    @Override
    public void onNetworkChange(boolean nwStatus) {
        EzyTrakLogger.debug(TAG, "onNetworkChange");
        // The base class handles the change first, then the bars are restyled. This is the only
        // path that calls updateNavBar.
        super.onNetworkChange(nwStatus);
        updateNavBar(nwStatus);
    }

    /**
     * Single click handler for the scan, manual entry, cancel, submit and title views, chosen by
     * view id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EzyTrakLogger.debug(TAG, "mClickListener");
            switch (view.getId()) {
                case R.id.scan_tracking_numberButton: {
                    Intent intent = new Intent(DispatchToPOModifyActivity.this, BarcodeScanActivity.class);
                    intent.putExtra("is_tracking_no", true);
                    // The scanner receives the current list under "existing barcode list",
                    // together with flags for tracking-number and multi-scan mode. Its result
                    // comes back in onActivityResult under ADD_ITEM_BAG.
                    intent.putExtra("existing barcode list", mItemBagAL);
                    intent.putExtra("intent_multi_scan", true);
                    startActivityForResult(intent, ADD_ITEM_BAG);
                    break;
                }
                case R.id.edit_tracking_numberButton:
                    EzyTrakLogger.debug(TAG, "mClickListener manual entry");
                    openManualInputDialog();
                    break;
                case R.id.cancel_button:
                    EzyTrakLogger.debug(TAG, "Cancel Clicked");
                    // Cancel asks for confirmation when any spinner is past its placeholder or any
                    // entry exists. Otherwise it only reports that there is nothing to clear.
                    // Example: no location chosen but two scanned entries still gives the confirm
                    // dialog.
                    if (((mNextLocationSP.getSelectedItem() != null && mNextLocationSP.getSelectedItemPosition() != 0) || (mManifestNumberSP.getSelectedItem() != null && mManifestNumberSP.getSelectedItemPosition() != 0) || mItemBagAL.size() > 0)) {
                        showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.cancel_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no), CLEAR_BUTTON_CLICKED);
                    } else {
                        showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.no_data_to_clear), getResources().getString(R.string.ok), null, NO_DATA_TO_CLEAR);
                    }
                    break;
                case R.id.submit_button: {
                    // Submit goes out only with a real location, a real manifest, at least one
                    // entry and no flagged entries.
                    if (mNextLocationSP.getSelectedItem() != null && mNextLocationSP.getSelectedItemPosition() != 0 && mManifestNumberSP.getSelectedItem() != null && mManifestNumberSP.getSelectedItemPosition() != 0 && mItemBagAL.size() > 0 && !isMismatchItemsArePresent()) {
                        // The location code is read from mNextLocationAL at the spinner's
                        // position, which works because the spinner adapter reads that same list.
                        // Example: position 2 gives mNextLocationAL.get(2), the second real post
                        // office.
                        mBarcodeHelper.updateManifestDetails(TAG, mManifestNumberSP.getSelectedItem().toString(), mItemBagAL, mNextLocationAL.get(mNextLocationSP.getSelectedItemPosition()).getLocationCode());
                    } else if (mNextLocationSP.getSelectedItem() != null && mNextLocationSP.getSelectedItemPosition() != 0 && mManifestNumberSP.getSelectedItem() != null && mManifestNumberSP.getSelectedItemPosition() != 0 && mItemBagAL.size() > 0 && isMismatchItemsArePresent()) {
                        EzyTrakLogger.debug(TAG, "OnCLick Submit remove mismatch conflict");
                        mBarcodeHelper.showAlertMessage(null, getResources().getString(R.string.gst_remove_mismatch_items), getResources().getString(R.string.ok));
                    } else if (mNextLocationSP.getSelectedItem() != null && mNextLocationSP.getSelectedItemPosition() == 0) {
                        EzyTrakLogger.debug(TAG, "OnCLick Submit plz select next location");
                        showToastMessage(getResources().getString(R.string.plz_select_next_location));
                    } else if (mManifestNumberSP.getSelectedItem() != null && mManifestNumberSP.getSelectedItemPosition() == 0) {
                        EzyTrakLogger.debug(TAG, "OnCLick Submit plz select manifest number");
                        showToastMessage(getResources().getString(R.string.plz_select_manifest_number));
                    } else if (mItemBagAL.size() == 0) {
                        EzyTrakLogger.debug(TAG, "OnCLick Submit plz scan items before proceeding");
                        showToastMessage(getResources().getString(R.string.plz_scan_items_or_items_before_proceeding));
                    }
                }
                break;
                // Tapping the title closes the screen at once, unlike back, which asks first.
                case R.id.navCenterText:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        EzyTrakLogger.debug(TAG, "onBackPressed");
        // super is not called, so back only leaves through the dialog's positive button.
        showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.back_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no), BACK_PRESSED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EzyTrakLogger.debug(TAG, "onActivityResult");
        // The result code is not checked. Any returned intent whose "ScannedItemsList" is
        // non-empty is appended to the working list.
        if (data != null) {
            switch (requestCode) {
                case ADD_ITEM_BAG:
                    EzyTrakLogger.debug(TAG, "onActivityResult ADD_ITEM_BAG ");
                    ArrayList<ScannedItemBagModel> scannedItemBagArray = (ArrayList<ScannedItemBagModel>) data.getSerializableExtra("ScannedItemsList");
                    if (scannedItemBagArray != null && scannedItemBagArray.size() > 0) {
                        EzyTrakLogger.debug(TAG, "onActivityResult ADD_ITEM_BAG list size:: " + scannedItemBagArray.size());
                        mItemBagAL.addAll(scannedItemBagArray);
                        updateList();
                    }
                    break;
            }
        } else {
            EzyTrakLogger.debug(TAG, "onActivityResult Intent data null");
        }
    }

    /**
     * Every change to mItemBagAL should end here, so the list and both counters stay in step.
     */
    public void updateList() {
        EzyTrakLogger.debug(TAG, "updateList");
        mItemBagListAdapter.notifyDataSetChanged();
        updateBagItemCount();
    }

    /**
     * Each entry counts as a bag if it reports itself scanned as a bag, and as an item otherwise.
     * Example: two bags and three items show 2 bags and 3 items. An empty list shows 0 for both.
     */
    public void updateBagItemCount() {
        EzyTrakLogger.debug(TAG, "updateBagItemCount");
        int bagCount = 0;
        int itemCount = 0;
        for (ScannedItemBagModel itemBagModel : mItemBagAL) {
            if (itemBagModel.isBagScanned())
                bagCount++;
            else
                itemCount++;
        }

        mTotalItemCountTV.setText(String.valueOf(itemCount));
        mTotalBagCountTV.setText(String.valueOf(bagCount));
    }

    public void itemAdapterOnClick(View view) {
        EzyTrakLogger.debug(TAG, "Remove clicked");
        // The position comes from the tag on the clicked view, cast to Integer. It is captured for
        // the confirmation dialog below.
        final int position = (Integer) view.getTag();
        showErrorMessageDialog(getResources().getString(R.string.confirm_remove), getResources().getString(R.string.confirm_remove_msg), getResources().getString(R.string.yes), getResources().getString(R.string.no), position);
    }

    /**
     * Despite its name, this is the remove-entry confirmation. Only the positive button removes
     * the entry at the given index from mItemBagAL and then refreshes the list and counters.
     */
    public void showErrorMessageDialog(String title, String message, String buttonPositive, String buttonNegative, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false)
                .setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mItemBagAL.remove(position);
                        mItemBagListAdapter.notifyDataSetChanged();
                        updateBagItemCount();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setMessage(message)
                .setTitle(title);

        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Flags entries the server rejected. Bag entries are matched only against the bag list, item
     * entries only against the item list, and the number comparison ignores case. Flags are only
     * ever set here, never cleared.
     */
    public void updateItemListForMismatchConflictedItems(ArrayList<MismatchOrConflictItem> mismatchOrConflictItemArrayList, ArrayList<MismatchOrConflictBag> mismatchOrConflictBagArrayList) {
        EzyTrakLogger.debug(TAG, "updateItemListForMismatchConflictedItems");
        for (ScannedItemBagModel itemModel : mItemBagAL) {
            if (itemModel.isBagScanned() && mismatchOrConflictBagArrayList != null) {
                for (MismatchOrConflictBag bagModel : mismatchOrConflictBagArrayList) {
                    // Example: a server bag number "ab12" flags a bag entry "AB12", but not an
                    // item entry with that number.
                    if (bagModel.getMismatchOrConflictItemBagNumber().equalsIgnoreCase(itemModel.getTrackingNumber())) {
                        itemModel.setIsConflicted(true);
                    }
                }
            } else if (!itemModel.isBagScanned() && mismatchOrConflictItemArrayList != null) {
                for (MismatchOrConflictItem itemModelItem : mismatchOrConflictItemArrayList) {
                    if (itemModelItem.getMismatchOrConflictItemItemNumber().equalsIgnoreCase(itemModel.getTrackingNumber())) {
                        itemModel.setIsConflicted(true);
                    }
                }
            }
        }
        // Only the list is redrawn. The counters stay correct because no entry was added or
        // removed.
        mItemBagListAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a non-cancelable dialog with one row per rejected bag, then one row per rejected
     * item. Each row shows the bag or item label, the number and the message for its reason code.
     * Entries in the list are flagged only when OK is pressed.
     */
    public void showMismatchConflictError(final ArrayList<MismatchOrConflictItem> mismatchOrConflictItemArrayList, final ArrayList<MismatchOrConflictBag> mismatchOrConflictBagArrayList) {
        EzyTrakLogger.debug(TAG, "showMismatchConflictError");
        final Dialog mismatchConflictDialog = new Dialog(this, android.R.style.Theme_Dialog);
        mismatchConflictDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mismatchConflictDialog.setCancelable(false);
        mismatchConflictDialog.setCanceledOnTouchOutside(false);

        mismatchConflictDialog.setContentView(R.layout.offload_scan_issue_popup);
        TextView dialogTitle = mismatchConflictDialog.findViewById(R.id.titleTV);
        dialogTitle.setText(getResources().getString(R.string.dispatch_to_po_failed));

        MismatchOrConflictBag mismatchOrConflictBag;
        MismatchOrConflictItem mismatchOrConflictItem;

        LinearLayout mismatchConfilctItemsLayout = mismatchConflictDialog.findViewById(R.id.dynamicRowLL);
        mismatchConfilctItemsLayout.removeAllViews();
        if (mismatchOrConflictBagArrayList != null) {
            for (int i = 0; i < mismatchOrConflictBagArrayList.size(); i++) {
                mismatchOrConflictBag = mismatchOrConflictBagArrayList.get(i);
                View convertView = View.inflate(this, R.layout.offloading_scan_issue_row, null);

                TextView bagLabel = convertView.findViewById(R.id.itemTV);
                bagLabel.setText(getResources().getString(R.string.bag_text));

                TextView itemNo = convertView.findViewById(R.id.item_noTV);
                itemNo.setText(mismatchOrConflictBag.getMismatchOrConflictItemBagNumber());

                TextView issueReason = convertView.findViewById(R.id.item_issue_valueTV);
                issueReason.setText(EzyTrakUtils.getErrorMessage(mismatchOrConflictBag.getMismatchOrConflictItemReasonCode()));

                // Row ids are the loop index in each loop, so a bag row and an item row can share
                // an id.
                convertView.setId(i);
                mismatchConfilctItemsLayout.addView(convertView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        if (mismatchOrConflictItemArrayList != null) {
            for (int i = 0; i < mismatchOrConflictItemArrayList.size(); i++) {
                mismatchOrConflictItem = mismatchOrConflictItemArrayList.get(i);
                View convertView = View.inflate(this, R.layout.offloading_scan_issue_row, null);

                TextView bagLabel = convertView.findViewById(R.id.itemTV);
                bagLabel.setText(getResources().getString(R.string.offload_scan_issue_item));

                TextView itemNo = convertView.findViewById(R.id.item_noTV);
                itemNo.setText(mismatchOrConflictItem.getMismatchOrConflictItemItemNumber());

                TextView issueReason = convertView.findViewById(R.id.item_issue_valueTV);
                issueReason.setText(EzyTrakUtils.getErrorMessage(mismatchOrConflictItem.getMismatchOrConflictItemReasonCode()));

                convertView.setId(i);
                mismatchConfilctItemsLayout.addView(convertView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        Button okBtn = mismatchConflictDialog.findViewById(R.id.okBTN);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mismatchConflictDialog.dismiss();
                // Dismissing comes first, then the list is flagged. From then on,
                // isMismatchItemsArePresent blocks submit until the flagged entries are removed.
                updateItemListForMismatchConflictedItems(mismatchOrConflictItemArrayList, mismatchOrConflictBagArrayList);
            }
        });
        mismatchConflictDialog.show();
    }

    /**
     * Inserts the placeholder at index 0 of mManifestList itself, so callers clear the list first.
     * Every caller here does, so exactly one placeholder exists. A new adapter is built on each
     * call.
     */
    public void populateManifestNumberSpinner() {
        EzyTrakLogger.debug(TAG, "populateManifestNumberSpinner");
        mManifestList.add(0, getResources().getString(R.string.select_manifest_number));
        ArrayAdapter<String> manifestNumberSpAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
        manifestNumberSpAdapter.addAll(mManifestList);
        mManifestNumberSP.setAdapter(manifestNumberSpAdapter);
        mManifestNumberSP.setOnItemSelectedListener(onManifestNumberSelectedListener);
    }

    private AdapterView.OnItemSelectedListener onNextLocationSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            EzyTrakLogger.debug(TAG, "onNextLocationSelectedListener onItemSelected position:" + mNextLocationAL.get(mNextLocationSP.getSelectedItemPosition()).getLocationName());
            // A real location requests that location's manifest numbers from BarcodeHelper. The
            // placeholder instead empties the manifest list and leaves only the manifest
            // placeholder.
            if (position != 0) {
                mBarcodeHelper.getManifestNumbers(mNextLocationAL.get(mNextLocationSP.getSelectedItemPosition()).getLocationCode(), "O", null, null);
            } else {
                mManifestList.clear();
                populateManifestNumberSpinner();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    private AdapterView.OnItemSelectedListener onManifestNumberSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            EzyTrakLogger.debug(TAG, "onManifestNumberSelectedListener onItemSelected");
            // A real manifest requests its details by number. The placeholder clears the entries
            // and hides the scan area, so nothing can be scanned without a manifest.
            if (position != 0) {
                mBarcodeHelper.getManifestDetails(mManifestNumberSP.getSelectedItem().toString());
            } else {
                mItemBagAL.clear();
                mScanLL.setVisibility(View.GONE);
                updateList();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * In Bluetooth mode the entry field gets weight 1.8 and the manual-entry button replaces the
     * camera button. Without Bluetooth the field gets weight 1.6 and only the camera button shows.
     * A width of 0 lets the layout weights divide the row.
     */
    public void updateScanButton() {
        EzyTrakLogger.debug(TAG, " updateScanButton");
        if (mIsBluetoothScanning) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.8f);
            mItemBagNumberET.setLayoutParams(param);
            mScanButton.setVisibility(View.GONE);
            mManualEntryIB.setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.6f);
            mItemBagNumberET.setLayoutParams(param);
            mScanButton.setVisibility(View.VISIBLE);
            mManualEntryIB.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the entry that onCreate registered with addRef, before the base class tears
        // down.
        removeRef(TAG);
        super.onDestroy();
    }

    @Override
    public void processBluetoothConnectivity(boolean isConnected) {
        super.processBluetoothConnectivity(isConnected);
        EzyTrakLogger.debug(TAG, " processBluetoothConnectivity :: " + isConnected);
        // Keeps the text watcher's gate and the visible input controls in line with the live
        // scanner connection.
        mIsBluetoothScanning = isConnected;
        updateScanButton();
    }

    public void fetchNextLocationData() {
        EzyTrakLogger.debug(TAG, "fetchNextLocationData");
        // Starts the post office lookup. This screen consumes the result in the
        // DB_RETRIVE_MASTER_POST_OFFICE case of dataReceived, which fills the next-location
        // spinner.
        MasterDataTaskHelper mMasterDataTaskHelper = new MasterDataTaskHelper(this);
        mMasterDataTaskHelper.retrieveMasterPostOfficeData();
    }

    /**
     * Spinner adapter that shows each post office by its location name. The closed spinner and the
     * dropdown use the same row view.
     */
    public class NextLocationSpinnerAdapter extends ArrayAdapter<MasterPostOffice> {
        private Context context;
        private ArrayList<MasterPostOffice> list = new ArrayList<>();
        private int textViewResourceId;

        public NextLocationSpinnerAdapter(Context context, int textViewResourceId, ArrayList<MasterPostOffice> list) {
            // The base adapter gets no data, so getCount and getItem are overridden to read the
            // passed list directly. Changes to that list show through this adapter.
            super(context, textViewResourceId);
            this.textViewResourceId = textViewResourceId;
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public MasterPostOffice getItem(int position) {
            return list.get(position);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getView(position, cnvtView, prnt);
        }

        /**
         * A new row is inflated on every call and convertView is ignored. The resource's root must
         * be a TextView for the cast to work.
         */
        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView row = (TextView) inflater.inflate(textViewResourceId, prnt, false);
            row.setText(list.get(pos).getLocationName());
            return row;
        }
    }

    /**
     * Used after a successful submit and a confirmed cancel. It puts both spinners back on their
     * placeholders, empties the entries, hides scanning and leaves the manifest spinner with only
     * its placeholder.
     */
    public void resetData() {
        EzyTrakLogger.debug(TAG, "reset data");
        mNextLocationSP.setSelection(0);
        mManifestNumberSP.setSelection(0);
        mItemBagAL.clear();
        mScanLL.setVisibility(View.GONE);
        mManifestList.clear();
        populateManifestNumberSpinner();
        updateList();
    }

    /**
     * Returns true as soon as any entry is flagged, and false for an empty list. Because flags are
     * never cleared, only removing the flagged entries unblocks submit.
     */
    public boolean isMismatchItemsArePresent() {
        EzyTrakLogger.debug(TAG, "isMismatchItemsArePresent start");
        for (ScannedItemBagModel scannedItemBagModel : mItemBagAL) {
            if (scannedItemBagModel.isConflicted())
                return true;
        }
        EzyTrakLogger.debug(TAG, "isMismatchItemsArePresent no mismatch conflict end");
        return false;
    }

    /**
     * Manual entry never adds a code directly. It writes the text plus "\n" into the entry field,
     * so the text watcher handles it like a Bluetooth scan. That requires mIsBluetoothScanning to
     * be true, which holds whenever updateScanButton shows this button.
     */
    public void openManualInputDialog() {
        EzyTrakLogger.debug(TAG, "openManualInputDialog");
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = promptsView.findViewById(R.id.editTextDialogUserInput);
        // Plain text input with capital letters requested from the keyboard.
        userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                EzyTrakUtils.hideKeyborad(userInput);
                                EzyTrakLogger.debug(TAG, "Manual entry: ITEM_ENTERED:::" + userInput.getText().toString());
                                // BarcodeHelper's mIsAlertShown is set to true while this dialog
                                // is open and back to false by either button.
                                mBarcodeHelper.mIsAlertShown = false;
                                String data = userInput.getText().toString().trim();
                                if (data.length() > 0) {
                                    // Clearing first makes sure the next setText is a real change
                                    // ending in a newline, even if the same code was entered
                                    // before.
                                    mItemBagNumberET.setText(getResources().getString(R.string.empty));
                                    mItemBagNumberET.setText(data + "\n");
                                } else {
                                    // Blank or whitespace-only input is refused with an invalid
                                    // barcode alert, and the field is not touched.
                                    mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
                                }
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                EzyTrakUtils.hideKeyborad(userInput);
                                EzyTrakLogger.debug(TAG, "Manual entry dialog cancelled");
                                mBarcodeHelper.mIsAlertShown = false;
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Asks for the soft keyboard to be shown as soon as the dialog opens.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Enter and left-shift key events are consumed, so the dialog does not act on
                // them. All other keys go through as usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        mBarcodeHelper.mIsAlertShown = true;
        alertDialog.show();
    }
}
