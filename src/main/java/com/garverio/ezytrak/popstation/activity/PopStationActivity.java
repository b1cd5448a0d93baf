/*
 * Shows how many lockers of each size are free at a POP station, chosen from a spinner or taken
 * from the logged-in route. onCreate fills the courier and route header from the stored login
 * model, then componentInitialization asks POPStationTaskHelper for the station list and for
 * locker availability of the route id. Replies come back through dataReceived, which switches on
 * the request operation code: a station list fills the spinner behind a placeholder entry, and a
 * locker list is split into four size buckets kept in availableLockerMap and drawn as one row per
 * size. Picking a station requests availability again, and network changes recolour the navigation
 * bar through updateNavBar.
 */
package com.garverio.ezytrak.popstation.activity;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.model.AvailableLockerInfo;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterLocationModel;
import com.garverio.ezytrak.popstation.taskhelper.POPStationTaskHelper;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the locker availability of POP stations fetched from the server.
 *
 */
public class PopStationActivity extends BaseActivity implements DataReceivedListener {

    public final String TAG = PopStationActivity.class.getSimpleName();
    private LinearLayout mPopStationResultRowLL, lockerAvailabilityDataLL,mRoute_LL;
    private Spinner mSpPopStation;
    private LoginModel mLoginModel;
    private LinearLayout mCourier_route_toplayout, mLockerAvailabilityLL;
    private ArrayList<AvailableLockerInfo> mAvailableLockerInfos;
    private TextView mTitleTv, mDayDateTextView, mLockerTypeTV, mLockerCountTV, mCourierUseridTV, mRoute_idTV;
    private TextView mPopStationTv;
    private LinearLayout mPopStationResultLL;
    private View mPopStationSearchItemsRow;
    private ArrayList<MasterLocationModel> mSelectMasterLoctionsList;
    private ArrayList<AvailableLockerInfo> smallAvailableLockers, mediumAvailableLockers, largeAvailableLockers, extraLargeAvailableLockers;
    /**
     * LinkedHashMap keeps insertion order, so rows always appear as Small, Medium, Large, Extra
     * Large; each new response overwrites the same four keys rather than adding rows.
     */
    private Map<String, ArrayList<AvailableLockerInfo>> availableLockerMap = new LinkedHashMap<>();

    /**
     * Set once a real station has been picked, so choosing the placeholder only hides the panels
     * and toasts after a real choice, not on the spinner's own initial selection.
     */
    boolean isSelectPopStation = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_station);
        // May be null when no login was stored; every later use of mLoginModel is guarded.
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courier_userid);
        mRoute_idTV = (TextView) findViewById(R.id.route_id);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_ll);
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
            // Parent of the route row, recoloured by updateNavBar for online and offline state; it
            // stays null without a login model, which updateNavBar checks.
            mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        }
        mDayDateTextView = (TextView) findViewById(R.id.day_date);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        // Must run after setContentView, since it looks up views and starts both server requests.
        componentInitialization();
        // Runs before any locker list is held, so the count label is not set on this first call.
        updateNavBar(isDeviceOnline(this));
    }

    /**
     * This will parse response
     *
     * @param mAvailableLockerInfos response result.
     */
    private void parsePopStationXml(ArrayList<AvailableLockerInfo> mAvailableLockerInfos) {
        // An empty or null list leaves the panels as they were, hidden by dataReceived just
        // before.
        if (null != mAvailableLockerInfos && mAvailableLockerInfos.size() > 0) {
            EzyTrakLogger.debug(TAG, "Size :" + mAvailableLockerInfos.size());

            smallAvailableLockers = new ArrayList<AvailableLockerInfo>();
            mediumAvailableLockers =new ArrayList<AvailableLockerInfo>();
            largeAvailableLockers=new ArrayList<AvailableLockerInfo>();
            extraLargeAvailableLockers=new ArrayList<AvailableLockerInfo>();




            // Each entry needs a non-null locker type and size, since equals is called on the
            // size. Example: sizes S, S, M, XXL give Small 2, Medium 1, Large 0, Extra Large 0;
            // the unmatched XXL entry is counted nowhere.
            for (AvailableLockerInfo availableLockerInfo : mAvailableLockerInfos) {
                if(availableLockerInfo.getLockerType().getLockerSize().equals("S")){
                    smallAvailableLockers.add(availableLockerInfo);
                }else if(availableLockerInfo.getLockerType().getLockerSize().equals("M")){
                    mediumAvailableLockers.add(availableLockerInfo);
                }else if(availableLockerInfo.getLockerType().getLockerSize().equals("L")){
                    largeAvailableLockers.add(availableLockerInfo);
                }else if(availableLockerInfo.getLockerType().getLockerSize().equals("XL")){
                    extraLargeAvailableLockers.add(availableLockerInfo);
                }
            }

            EzyTrakLogger.debug(TAG,"smallAvailableLockers :"+smallAvailableLockers.size());
            EzyTrakLogger.debug(TAG,"mediumAvailableLockers :"+mediumAvailableLockers.size());
            EzyTrakLogger.debug(TAG,"largeAvailableLockers :"+largeAvailableLockers.size());
            EzyTrakLogger.debug(TAG,"extraLargeAvailableLockers :"+extraLargeAvailableLockers.size());


            // The four buckets are built afresh per call, so a size with no lockers still gets a
            // row showing 0.
            if (availableLockerMap != null) {
                availableLockerMap.put("Small", smallAvailableLockers);
                availableLockerMap.put("Medium", mediumAvailableLockers);
                availableLockerMap.put("Large", largeAvailableLockers);
                availableLockerMap.put("Extra Large", extraLargeAvailableLockers);
            }
            if (availableLockerMap != null && availableLockerMap.size() > 0) {
                // Both panels were hidden by dataReceived; they become visible only here, once
                // rows are ready.
                mLockerAvailabilityLL.setVisibility(View.VISIBLE);
                lockerAvailabilityDataLL.setVisibility(View.VISIBLE);
                inflateAvailableLockerUI();
            } else {
                showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.failed_to_fetch_locker), getResources().getString(R.string.ok));
            }


        }

    }

    @Override
    public void processNotification(int requestCode, NotificationPayloadRequestModel payloadRequestModel) {

    }

    /**
     * This helps to initialize the component.
     */
    private void componentInitialization() {
        // The two panels start hidden at the end of this method and are shown only after a
        // non-empty locker list is parsed.
        lockerAvailabilityDataLL = (LinearLayout) findViewById(R.id.lockerAvailabilityDataLL);
        mLockerAvailabilityLL = (LinearLayout) findViewById(R.id.llLockerAvailability);
        mSpPopStation = (Spinner) findViewById(R.id.popStationSpinner);
        mSpPopStation.setOnItemSelectedListener(mOnItemClickListener);
        mPopStationTv = (TextView) findViewById(R.id.popStationTv);
        // The station list is consumed in dataReceived's master-location branch, where the spinner
        // adapter is set.
        retreivePOPStations();

        if (null != mLoginModel) {
            mPopStationTv.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
            // Availability for the login route is requested up front, so figures show before any
            // station is picked.
            getLockerAvailabilityFromServer(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
        }
        mLockerAvailabilityLL.setVisibility(View.GONE);
        lockerAvailabilityDataLL.setVisibility(View.GONE);
    }
    private void inflateAvailableLockerUI() {
        // Clears rows from an earlier response so that a new station's figures replace the old
        // ones instead of stacking up.
        lockerAvailabilityDataLL.removeAllViews();
        for (Map.Entry<String, ArrayList<AvailableLockerInfo>> entry : availableLockerMap.entrySet()) {
            final String key = entry.getKey();
            final ArrayList<AvailableLockerInfo> value = entry.getValue();

            // A fresh row view per size; the fields below only point at the last inflated row once
            // the loop ends.
            mPopStationSearchItemsRow = getLayoutInflater().inflate(R.layout.pop_station_search_items, null);
            // Initialize UI Component.
            mPopStationResultLL = (LinearLayout) mPopStationSearchItemsRow.findViewById(R.id.llPopStationResult);
            // Tag the row with the locker type.
            mPopStationResultLL.setTag(key);

            mPopStationResultRowLL = (LinearLayout) mPopStationSearchItemsRow.findViewById(R.id.llPopStationResultRow);
            // Tag the row with the locker type.
            mPopStationResultRowLL.setTag(key);
            mLockerTypeTV = (TextView) mPopStationSearchItemsRow.findViewById(R.id.lockerTypeTV);
            mLockerCountTV = (TextView) mPopStationSearchItemsRow.findViewById(R.id.lockerCountTV);

            mLockerTypeTV.setText(key);
            // An empty or null bucket shows "0" rather than a blank count.
            if (value != null && value.size() > 0) {
                mLockerCountTV.setText(value.size() + "");
            } else {
                mLockerCountTV.setText("0");
            }


            lockerAvailabilityDataLL.addView(mPopStationSearchItemsRow);

        }
    }

    public void retreivePOPStations() {
        POPStationTaskHelper dataReadWriteHelper = new POPStationTaskHelper(PopStationActivity.this);
        dataReadWriteHelper.retrieveMasterPOPStation();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void dataReceived(ResultDTO resultDTO) {
        EzyTrakLogger.debug(TAG, "dataReceived called");
        // Ignores empty results and replies that arrive while the activity is closing, so no views
        // or dialogs are touched then.
        if (null == resultDTO || isFinishing()) {
            return;

        }

        switch (resultDTO.getRequestOperationCode()) {
            // Master POP station list
            case DBConstants.DB_RETRIVE_MASTER_LOCATION:
                Bundle bundle = resultDTO.getBundle();
                if (bundle != null) {
                    // The bundle carries a Serializable, hence the unchecked cast allowed by the
                    // annotation above.
                    ArrayList<MasterLocationModel> mMasterLocationsList = (ArrayList<MasterLocationModel>) bundle.getSerializable("result_data");
                    if (null != mMasterLocationsList && mMasterLocationsList.size() > 0) {
                        // The placeholder sits at index 0, so spinner position n maps to index n
                        // of this list, and position 1 is the first server location.
                        mSelectMasterLoctionsList = new ArrayList<>();
                        MasterLocationModel selectPopStationPlaceholder = new MasterLocationModel();
                        selectPopStationPlaceholder.setDescription(getResources().getString(R.string.select_pop_station));
                        mSelectMasterLoctionsList.add(selectPopStationPlaceholder);
                        mSelectMasterLoctionsList.addAll(mMasterLocationsList);
                        setData(mSelectMasterLoctionsList);
                    } else {
                        showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.failed_to_fetch_popstations), getResources().getString(R.string.ok));
                    }
                }
                break;
            // Locker availability
            case 9010:
                Bundle bundleLockerAvailability = resultDTO.getBundle();
                // Panels are hidden before the result is examined, so a failed or empty reply
                // never leaves old figures on screen.
                mLockerAvailabilityLL.setVisibility(View.GONE);
                lockerAvailabilityDataLL.setVisibility(View.GONE);
                if (bundleLockerAvailability != null) {
                    mAvailableLockerInfos = (ArrayList<AvailableLockerInfo>) bundleLockerAvailability.getSerializable("result_data");
                    // Non-empty lists are parsed; an empty list reports that no data exists, and a
                    // null list reports a fetch failure.
                    if (null != mAvailableLockerInfos && mAvailableLockerInfos.size() > 0) {
                        parsePopStationXml(mAvailableLockerInfos);
                    } else if (mAvailableLockerInfos != null) {
                        showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.popstation_data_not_available), getResources().getString(R.string.ok));

                    } else {
                        showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.failed_to_fetch_locker), getResources().getString(R.string.ok));
                    }
                }
                break;
        }
    }

    private void setData(ArrayList<MasterLocationModel> selectMasterLoctionsList) {
        // setDataToSpinner returns the plain Adapter type, so it is cast here; setting a new
        // adapter also triggers a selection callback for position 0.
        mSpPopStation.setAdapter((SpinnerAdapter) setDataToSpinner(selectMasterLoctionsList));
        mLockerAvailabilityLL.setVisibility(View.GONE);
        lockerAvailabilityDataLL.setVisibility(View.GONE);
    }

    private Adapter setDataToSpinner(ArrayList<MasterLocationModel> selectMasterLoctionsList) {
        ArrayList<String> mMasterpopstationsList = new ArrayList<>();
        // Descriptions are added in list order so spinner positions line up with
        // mSelectMasterLoctionsList indexes.
        for (int i = 0; i < selectMasterLoctionsList.size(); i++) {
            mMasterpopstationsList.add(selectMasterLoctionsList.get(i).getDescription());
        }
        ArrayAdapter<String> spinner_arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        spinner_arrayAdapter.addAll(mMasterpopstationsList);
        spinner_arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return spinner_arrayAdapter;

    }

    AdapterView.OnItemSelectedListener mOnItemClickListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (EzyTrakUtils.isNetworkConnectionAvailable(PopStationActivity.this)) {
                // The choice is told apart by comparing the chosen text with the placeholder
                // string, not by position.
                if (!mSpPopStation.getSelectedItem().equals(getResources().getString(R.string.select_pop_station))) {
                    isSelectPopStation = true;
                    // position indexes the same list the adapter was built from, so it yields the
                    // matching location id.
                    getLockerAvailabilityFromServer((mSelectMasterLoctionsList.get(position)).getLocationId());
                } else {
                    if(isSelectPopStation){
                        isSelectPopStation = false;
                        mLockerAvailabilityLL.setVisibility(View.GONE);
                        lockerAvailabilityDataLL.setVisibility(View.GONE);
                        showToastMessage(getResources().getString(R.string.select_pop_station));
                    }
                }
            } else {
                // Offline, picking a real station only toasts and sends no request; the
                // placeholder stays silent.
                if (!mSpPopStation.getSelectedItem().equals(getResources().getString(R.string.select_pop_station))) {
                    showToastMessage(getResources().getString(R.string.offline_mode));

                }

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private void showToastMessage(String message){
        Toast.makeText(PopStationActivity.this, message, Toast.LENGTH_SHORT).show();
    }
    // ===============================================================
    /** On click listener *.
    ===============================================================*/
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the title view carries this listener (set in updateNavBar), so tapping the
            // title closes the screen.
            switch (v.getId()) {
                case R.id.title_count_tv:
                    finish();
                    break;
            }

        }
    };

    /**
     * this will update NavigationBar.
     */
    private void updateNavBar(boolean status) {
        // The bar is styled and its custom title view set up on every call, including each network
        // change.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title_count_tv);
        mTitleTv.setText(getResources().getString(R.string.pop_station_nav_header));
        mTitleTv.setOnClickListener(mOnClickListener);
        // The count label is updated only when a non-empty locker list is held; otherwise it keeps
        // whatever it showed before.
        if (mAvailableLockerInfos != null && mAvailableLockerInfos.size() > 0) {
            ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv)).setText(mAvailableLockerInfos.size() + "");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv)).getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv)).setLayoutParams(params);
        }

        // Online uses blue backgrounds and offline uses grey ones, for both the action bar and the
        // courier route header when that header exists.
        if (status) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (null != mCourier_route_toplayout) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
            }

        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (null != mCourier_route_toplayout) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
            }

        }
    }

    @Override
    public void onNetworkChange(boolean status) {
        // The base class is told first, then the bar is restyled for the new state.
        super.onNetworkChange(status);
        updateNavBar(status);
    }

    /**
     * This will get locker availability from server
     *
     * @param routeId passing route id.
     */
    private void getLockerAvailabilityFromServer(String routeId) {
        POPStationTaskHelper popStationTaskHelper = new POPStationTaskHelper(this);
        // The id is appended directly to the base URL with no separator added, and it is used for
        // both route ids and spinner location ids.
        popStationTaskHelper.getLockerAvailability(EzyTrakUtils.getPOPStationUrl() + routeId);
    }
}
