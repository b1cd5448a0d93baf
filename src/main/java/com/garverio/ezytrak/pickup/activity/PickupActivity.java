/*
 * Shows today's pickup jobs as overdue, pending and completed groups, narrowed by a chosen
 * timeslot and an overdue-only toggle. Every reload goes through retrievePickJobs, which gives
 * this activity to PickUpTaskHelper for a database read. dataReceived takes the DB_RETRIEVE_PICKUP
 * result and passes it to filterByTimeslot. That method classifies each job through
 * comparePickupDateTime, sorts the groups with sortPickupItems into showPickupModels, and hands
 * off to setData, which binds the list and refreshes the action bar. The timeslot and toggle live
 * in fields that survive reloads, so resume, new intents, toggle clicks, timeslot picks and
 * certain notification codes all re-run the same pipeline with the current filter.
 */
package com.garverio.ezytrak.pickup.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.adapter.PickupAdapter;
import com.garverio.ezytrak.pickup.adapter.PickupTimeslotAdapter;
import com.garverio.ezytrak.pickup.barcode.SuccessfulPickupScanActivity;
import com.garverio.ezytrak.pickup.bluetoothscanner.SuccessfulPickupBluetoothScanner;
import com.garverio.ezytrak.pickup.taskhelper.PickUpTaskHelper;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as the listener for database results and network changes. The action bar colour follows
 * connectivity both on each reload and in onNetworkChange.
 */
public class PickupActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {

    /**
     * Also used as the key under which this instance is registered in the shared context map in
     * onResume and removed in onDestroy.
     */
    private final String TAG = PickupActivity.class.getSimpleName();
    private LoginModel mLoginModel;
    private TextView mCourierUseridTV;
    private TextView mRoute_idTV;
    private LinearLayout mRoute_LL;
    private LinearLayout mCourier_route_toplayout;
    private TextView mTitleTv;
    private TextView mDayDateTextView;
    private LinearLayout mLlScanBtn;
    private Button mBtnScan;
    private TextView overdueItemCountTv;
    private RelativeLayout pickupOverdueItemsRl, pickupTimeslotRl;
    private ImageView exclamationMarkIconIv;
    private Button pickupAllItemsBtn;
    private ListView mPickupJobsListView;
    /**
     * Rebuilt on every filterByTimeslot call by appending groups in the order overdue, overdue
     * without timeslot, pending, pending without timeslot, completed. Its size is the count shown
     * in the action bar.
     */
    private ArrayList<PickupModel> showPickupModels;
    /**
     * The last unfiltered job list read from the database; it stays null until the first result
     * arrives.
     */
    private ArrayList<PickupModel> mPickUpModels = null;
    /**
     * Options for the timeslot dialog. Every entry except the last is parsed by splitting on "to".
     */
    private ArrayList<String> pickupTimeslot;
    /**
     * The overdue lists without "NoTimeslot" hold jobs that carry their own datetimes; the
     * NoTimeslot lists hold jobs whose from and to strings are both null. The two overdue lists
     * together drive the badge.
     */
    private ArrayList<PickupModel> overdueItemsList;
    private ArrayList<PickupModel> overdueItemsListNoTimeslot;
    private ArrayList<PickupModel> pendingItemsList;
    private ArrayList<PickupModel> pendingItemsListNoTimeslot;
    private ArrayList<PickupModel> completedItemsList;
    private PickupAdapter mPickupAdapter;
    private PickupTimeslotAdapter mPickupTimeslotAdapter;
    /**
     * "View All" sets no time window, so filterByTimeslot classifies every job.
     */
    private String selectedTimeslot = "View All";
    /**
     * Both sort flags are set to true inside filterByTimeslot and are not cleared anywhere in this
     * class. Once View All has been shown, time sorting stays on for later specific slots.
     */
    private boolean isSortByTime = false;
    private boolean isSortByPostalCode = false;
    /**
     * When true, comparePickupDateTime keeps only Overdue items, so showPickupModels holds nothing
     * else.
     */
    private boolean isOverdueItems = false;
    /**
     * Neither flag is assigned after declaration, so both stay false, and passing them to
     * sortPickupItems skips that sort.
     */
    private boolean noSortByPostalCode = false;
    private boolean noSortByTime = false;
    /**
     * Static, so the value is shared by all instances. It is set to true in onResume and
     * onNewIntent and is not read within this class.
     */
    public static boolean isOnNewIntent = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup);
        // Must follow setContentView, because initComponents looks up views in that layout.
        initComponents();
        EzyTrakLogger.debug(TAG, "Pickup Activity");
    }

    private void retrievePickJobs() {
        EzyTrakLogger.debug(TAG, "retrievePickJobs()");
        // A fresh helper is made on each call and given this activity, which implements
        // DataReceivedListener; the job list is handled in dataReceived under DB_RETRIEVE_PICKUP.
        PickUpTaskHelper pickUpTaskHelper = new PickUpTaskHelper(this);
        pickUpTaskHelper.retrievePickUpJobsDB();
    }

    private void initComponents() {
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.InventoryCourierIDTV);
        mRoute_idTV = (TextView) findViewById(R.id.RouteIDTV);
        mRoute_LL = (LinearLayout) findViewById(R.id.linear_route);
        // With no saved login, the courier and route text stay unset and mCourier_route_toplayout
        // stays null, which updateTopNavBar checks before recolouring.
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
            // The parent of the route row is the strip recoloured for online and offline.
            mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        }
        mDayDateTextView = (TextView) findViewById(R.id.dayAndDateTv);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        mPickupJobsListView = (ListView) findViewById(R.id.pickup_listview);

        // showPickupModels is still null here, so no count is shown; setData calls this again once
        // data is filtered.
        updateTopNavBar(isDeviceOnline(this));
        mLlScanBtn = (LinearLayout) findViewById(R.id.llScanBtn);
        mLlScanBtn.setOnClickListener(mOnClickListener);
        mBtnScan = (Button) findViewById(R.id.btnScan);
        mBtnScan.setOnClickListener(mOnClickListener);
        exclamationMarkIconIv = (ImageView) findViewById(R.id.exclamationMarkIconIv);
        overdueItemCountTv = (TextView) findViewById(R.id.overdueItemCountTv);
        pickupOverdueItemsRl = (RelativeLayout) findViewById(R.id.pickupOverdueItemsRl);
        pickupAllItemsBtn = (Button) findViewById(R.id.pickupAllItemsBtn);
        pickupTimeslotRl = (RelativeLayout) findViewById(R.id.pickupTimeslotRl);
        pickupOverdueItemsRl.setOnClickListener(mOnClickListener);
        pickupAllItemsBtn.setOnClickListener(mOnClickListener);
        pickupTimeslotRl.setOnClickListener(mOnClickListener);

        // Entries must keep the "HH:mm to HH:mm" shape, since filterByTimeslot splits on "to" and
        // turns both halves into hours. "09:00 to 18:00" is the same window given to jobs without
        // a timeslot, so picking it shows those jobs.
        pickupTimeslot = new ArrayList<>();
        pickupTimeslot.add("09:00 to 12:00");
        pickupTimeslot.add("12:00 to 15:00");
        pickupTimeslot.add("15:00 to 18:00");
        pickupTimeslot.add("18:00 to 21:00");
        pickupTimeslot.add("09:00 to 18:00");
        pickupTimeslot.add("View All");
        EzyTrakLogger.debug(TAG, "Get Pickup Timeslot: " + pickupTimeslot);


    }

    @Override
    protected void onResume() {
        EzyTrakLogger.debug(TAG, "onResume");
        // Each return to the foreground reloads from the database using the current timeslot and
        // toggle.
        isOnNewIntent = true;
        retrievePickJobs();
        // Registers this instance in the shared context map under TAG; onDestroy removes it.
        BaseActivity.getmContextRef().put(TAG, this);
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads when the existing instance receives a new intent.
        isOnNewIntent = true;
        retrievePickJobs();
    }

    @Override
    public void dataReceived(final ResultDTO resultDTO) {
        // Ignores null results, results that arrive once finishing has begun, and other request
        // codes.
        if (null != resultDTO) {
            if (!isFinishing()) {
                Bundle bundle = resultDTO.getBundle();
                if (resultDTO.getRequestOperationCode() == DBConstants.DB_RETRIEVE_PICKUP) {
                    // An unchecked cast. A null or empty list takes the else branch below, whose
                    // alert closes the activity.
                    mPickUpModels = (ArrayList<PickupModel>) bundle.getSerializable("result_data");
                    if (mPickUpModels != null && mPickUpModels.size() > 0) {
                        filterByTimeslot(mPickUpModels, isOverdueItems, selectedTimeslot);
                        // Runs after filterByTimeslot has rebuilt the overdue lists, so the badge
                        // counts overdue jobs within the current timeslot only.
                        if (getOverdueItemCount() > 0) {
                            exclamationMarkIconIv.setVisibility(View.VISIBLE);
                            overdueItemCountTv.setVisibility(View.VISIBLE);
                            overdueItemCountTv.setText(Integer.toString(getOverdueItemCount()));
                        } else {
                            exclamationMarkIconIv.setVisibility(View.GONE);
                            overdueItemCountTv.setVisibility(View.GONE);
                        }
                    } else {
                        showNoPickupAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.no_pickup_available), getResources().getString(R.string.ok));
                    }
                }
            }
        }
    }

    /**
     * Builds a new adapter on every reload rather than updating the old one. When the filtered
     * list is empty, the scan button is hidden, the list is cleared and a message appears that
     * leaves the activity open. For example, the overdue toggle with no overdue jobs in the slot
     * shows no_overdue_items_selected_timeslot.
     */
    private void setData() {
        // Runs first so the action bar count reflects the newly built showPickupModels.
        updateTopNavBar(isDeviceOnline(this));
        if (showPickupModels != null && showPickupModels.size() > 0) {
            mPickupAdapter = new PickupAdapter(this, showPickupModels);
            mPickupJobsListView.setAdapter(mPickupAdapter);
            mBtnScan.setVisibility(View.VISIBLE);
        } else {
            EzyTrakLogger.debug(TAG, "No Pickup Job are available for selected timeslot");
            mBtnScan.setVisibility(View.GONE);
            mPickupJobsListView.setAdapter(null);
            if (isOverdueItems) {
                showNoPickupTimeslotAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.no_overdue_items_selected_timeslot), getResources().getString(R.string.ok));
            } else {
                showNoPickupTimeslotAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.no_all_items_selected_timeslot), getResources().getString(R.string.ok));
            }
        }
    }

    /**
     * setCustomView with a layout id inflates a fresh view on each call. That is why the title
     * text, its click listener (which finishes the activity) and the count are applied again every
     * time; with a count of zero, countTv keeps its layout defaults.
     */
    private void updateTopNavBar(boolean status) {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home-as-up
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mTitleTv = getSupportActionBar().getCustomView().findViewById(R.id.headerTextTv);
        mTitleTv.setText(getResources().getString(R.string.pickup_nav_header));
        mTitleTv.setOnClickListener(mOnClickListener);
        // The count is written and aligned to the right only when the filtered list has items.
        if (getActualDRSItemCount() > 0) {
            ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv)).setText("" + getActualDRSItemCount());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv)).getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.countTv)).setLayoutParams(params);
        }
        // Online uses the blue bar and light blue strip; offline uses the off_header drawable and
        // a grey strip.
        if (status) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (mCourier_route_toplayout != null) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
            }
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourier_route_toplayout != null) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
            }
        }
    }

    /**
     * Returns 0 when showPickupModels is null or empty.
     */
    private int getActualDRSItemCount() {
        int size = 0;
        if (showPickupModels != null && showPickupModels.size() > 0) {
            size = showPickupModels.size();
        }
        return size;
    }

    /**
     * Sums both overdue lists; for example, 2 timed and 1 untimed overdue job give 3.
     */
    private int getOverdueItemCount() {
        int overDueItemCount = 0;
        if (overdueItemsList != null && overdueItemsList.size() > 0) {
            overDueItemCount += overdueItemsList.size();
        }

        if (overdueItemsListNoTimeslot != null && overdueItemsListNoTimeslot.size() > 0) {
            overDueItemCount += overdueItemsListNoTimeslot.size();
        }

        return overDueItemCount;
    }

    /**
     * The isOverdueItems parameter is only logged; comparePickupDateTime reads the field, and
     * dataReceived passes that field, so the two agree. The method fixes today's window,
     * classifies each job, then sorts and concatenates the groups before setData. A ParseException
     * from any date ends the whole pass before setData, so the list view keeps its previous
     * adapter.
     */
    public void filterByTimeslot(ArrayList<PickupModel> pickUpModels, boolean isOverdueItems, String selectedTimeslot) {
        EzyTrakLogger.debug(TAG, "Start filterByTimeslot()");
        Date pickupFromDateTime = null;
        Date pickupToDateTime = null;
        Date selectedFromDateTime = null;
        Date selectedToDateTime = null;
        String startTime = null;
        String endTime = null;
        String dateFormat = "ddMMyyyy HH:mm";
        // All six lists are replaced, not cleared, so each call starts from empty groups.
        showPickupModels = new ArrayList<>();
        overdueItemsList = new ArrayList<>();
        overdueItemsListNoTimeslot = new ArrayList<>();
        pendingItemsList = new ArrayList<>();
        pendingItemsListNoTimeslot = new ArrayList<>();
        completedItemsList = new ArrayList<>();
        try {
            EzyTrakLogger.debug(TAG, "Get Pickup Models: " + mPickUpModels);
            EzyTrakLogger.debug(TAG, "Current Selected Timeslot: " + selectedTimeslot);
            EzyTrakLogger.debug(TAG, "IsOverdueItems: " + isOverdueItems);

            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
            // The job datetime strings and the current time are both read in the zone named by
            // EzyTrakUtils.getUTCString().
            sdf.setTimeZone(TimeZone.getTimeZone(EzyTrakUtils.getUTCString()));
            SimpleDateFormat dateForTimeSortTemp = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            Calendar c = Calendar.getInstance();
            // Formatting and parsing with a date-only pattern in the default zone yields midnight
            // of today, the base for every timeslot bound.
            String getTodayDate = dateForTimeSortTemp.format(c.getTime());
            Date todayDate = dateForTimeSortTemp.parse(getTodayDate);
            // The round trip through the minute-precision pattern drops seconds and milliseconds.
            // For example, 14:37:52.310 becomes 14:37:00, so a job ending at 14:37 stays pending
            // for that whole minute.
            String getDateTime = sdf.format(c.getTime());
            Date currentTime = sdf.parse(getDateTime);
            EzyTrakLogger.debug(TAG, "Get Today Date: " + todayDate);
            EzyTrakLogger.debug(TAG, "Get Current Time: " + currentTime);
            String[] splitter;
            // "View All" contains no "to", so both selected bounds stay null and the View All
            // branch below runs.
            if (selectedTimeslot.contains("to")) {
                // For example, "12:00 to 15:00" yields "12:00" and "15:00"; convertTimeToInt turns
                // each into hours that are added to todayDate.
                splitter = EzyTrakUtils.splitStringToArray(selectedTimeslot, "to");
                if (splitter.length > 0) {
                    startTime = splitter[0].trim();
                    endTime = splitter[1].trim();
                    EzyTrakLogger.debug(TAG, "Get Start Time: " + startTime);
                    EzyTrakLogger.debug(TAG, "Get End Time: " + endTime);
                }
                if (startTime != null && endTime != null) {
                    selectedFromDateTime = EzyTrakUtils.getAddHoursToDate(todayDate, EzyTrakUtils.convertTimeToInt(startTime));
                    selectedToDateTime = EzyTrakUtils.getAddHoursToDate(todayDate, EzyTrakUtils.convertTimeToInt(endTime));
                    EzyTrakLogger.debug(TAG, "Get SelectedFromDateTime: " + selectedFromDateTime);
                    EzyTrakLogger.debug(TAG, "Get SelectedToDateTime: " + selectedToDateTime);
                }

            }

            if (pickUpModels != null && pickUpModels.size() > 0) {
                for (PickupModel pickupItem : pickUpModels) {
                    boolean isSameTimeslot = false;
                    // items without a timeslot default to the full-day slot
                    if ((pickupItem.getPickupFromDatetime() == null) && (pickupItem.getPickupToDatetime() == null)) {
                        // Built with the same helpers and todayDate as the "09:00 to 18:00"
                        // option, so these bounds compare equal to that selection.
                        splitter = EzyTrakUtils.splitStringToArray("09:00 to 18:00", "to");
                        String startTime1 = splitter[0].trim();
                        String endTime1 = splitter[1].trim();
                        if (splitter.length > 0) {
                            pickupFromDateTime = EzyTrakUtils.getAddHoursToDate(todayDate, EzyTrakUtils.convertTimeToInt(startTime1));
                            pickupToDateTime = EzyTrakUtils.getAddHoursToDate(todayDate, EzyTrakUtils.convertTimeToInt(endTime1));
                        }
                    } else {
                        // Timed jobs must use the ddMMyyyy HH:mm pattern; any other shape throws
                        // ParseException and ends the pass.
                        pickupFromDateTime = sdf.parse(pickupItem.getPickupFromDatetime());
                        pickupToDateTime = sdf.parse(pickupItem.getPickupToDatetime());
                    }
                    // Both ends must match exactly, so a 12:00 to 14:00 job does not appear under
                    // "12:00 to 15:00".
                    if (selectedFromDateTime != null && selectedToDateTime != null && pickupFromDateTime != null && pickupToDateTime != null) {
                        if ((selectedFromDateTime.compareTo(pickupFromDateTime)) == 0 && (selectedToDateTime.compareTo(pickupToDateTime)) == 0) {
                            isSameTimeslot = true;
                        }
                    }
                    // With a specific slot, non-matching jobs are dropped rather than classified.
                    if (selectedFromDateTime != null && selectedToDateTime != null) {
                        isSortByPostalCode = true;
                        if (isSameTimeslot) {
                            if (currentTime != null && pickupToDateTime != null) {
                                comparePickupDateTime(currentTime, pickupToDateTime, pickupItem);
                            }
                        }
                    } else if (selectedTimeslot.contains("View All")) {
                        isSortByPostalCode = true;
                        isSortByTime = true;
                        if (currentTime != null && pickupToDateTime != null) {
                            comparePickupDateTime(currentTime, pickupToDateTime, pickupItem);
                        }
                    } else {
                        EzyTrakLogger.debug(TAG, "The selected timeslot is invalid");
                    }
                }
            } else {
                EzyTrakLogger.debug(TAG, "No Pickup Job");
            }
            // The order of these calls sets the display order in showPickupModels. Untimed groups
            // are never time-sorted, and the completed group is not sorted at all, so it keeps
            // database order.
            if (overdueItemsList != null && overdueItemsList.size() > 0) {
                EzyTrakLogger.debug(TAG, "Overdue items list is not empty");
                sortPickupItems(overdueItemsList, isSortByTime, isSortByPostalCode);
            }
            if (overdueItemsListNoTimeslot != null && overdueItemsListNoTimeslot.size() > 0) {
                EzyTrakLogger.debug(TAG, "Overdue items no timeslot list is not empty");
                sortPickupItems(overdueItemsListNoTimeslot, noSortByTime, isSortByPostalCode);
            }
            if (pendingItemsList != null && pendingItemsList.size() > 0) {
                EzyTrakLogger.debug(TAG, "Pending items list is not empty");
                sortPickupItems(pendingItemsList, isSortByTime, isSortByPostalCode);
            }
            if (pendingItemsListNoTimeslot != null && pendingItemsListNoTimeslot.size() > 0) {
                EzyTrakLogger.debug(TAG, "Pending items no timeslot list is not empty");
                sortPickupItems(pendingItemsListNoTimeslot, noSortByTime, isSortByPostalCode);
            }
            if (completedItemsList != null && completedItemsList.size() > 0) {
                EzyTrakLogger.debug(TAG, "Completed items list is not empty");
                sortPickupItems(completedItemsList, noSortByTime, noSortByPostalCode);
            }
            EzyTrakLogger.debug(TAG, "End filterByTimeslot()");
            setData();
        } catch (ParseException e) {
            EzyTrakLogger.error(TAG, e.toString());
        }
    }

    /**
     * Places one job into at most one group list and writes the matching status onto the model.
     * The no-timeslot list is chosen from the job's original strings, not the defaulted window.
     * The overdue test ignores the toggle, so overdue jobs are collected in both modes.
     * getPickupJobStatus must be non-null, because equalsIgnoreCase is called on it.
     */
    private void comparePickupDateTime(Date currentTime, Date pickupToDateTime, PickupModel pickupItem) {

        // Only status "LPA" can be overdue or pending. "LPA" with an end time equal to
        // currentTime, to the minute, counts as pending. Items with any other
        // status are left out. For example, at 14:37 a job ending at 12:00 is Overdue and one
        // ending at 15:00 is Pending. The item's status is written onto the model itself.
        if ((pickupToDateTime.compareTo(currentTime)) < 0 && pickupItem.getPickupJobStatus().equalsIgnoreCase("LPA")) {
            pickupItem.setItemStatus("Overdue");
            if ((pickupItem.getPickupFromDatetime() == null) && (pickupItem.getPickupToDatetime() == null)) {
                overdueItemsListNoTimeslot.add(pickupItem);
            } else {
                overdueItemsList.add(pickupItem);
            }
        } else if (!isOverdueItems && (pickupToDateTime.compareTo(currentTime)) >= 0 && pickupItem.getPickupJobStatus().equalsIgnoreCase("LPA")) {
            pickupItem.setItemStatus("Pending");
            if ((pickupItem.getPickupFromDatetime() == null) && (pickupItem.getPickupToDatetime() == null)) {
                pendingItemsListNoTimeslot.add(pickupItem);
            } else {
                pendingItemsList.add(pickupItem);
            }
        } else if (!isOverdueItems && (pickupItem.getPickupJobStatus().equalsIgnoreCase("LPO") || pickupItem.getPickupJobStatus().equalsIgnoreCase("LPQ") || pickupItem.getPickupJobStatus().equalsIgnoreCase("LPZ") || pickupItem.getPickupJobStatus().equalsIgnoreCase("LPR"))) {
            pickupItem.setItemStatus("Completed");
            completedItemsList.add(pickupItem);
        }
    }

    /**
     * The parameter shadows the field of the same name, and the list passed in is sorted in place.
     * Collections.sort is stable, so sorting by zip and then by time gives time order with zip
     * breaking ties. For example, two 12:00 jobs in 10005 and 10001 end up 10001 first. The sorted
     * list is appended to showPickupModels, so call order is display order.
     */
    private void sortPickupItems(ArrayList<PickupModel> mPickUpModels, boolean isSortByTime, boolean isSortByAddressZip) {
        if (isSortByAddressZip) {
            Collections.sort(mPickUpModels, PickupModel.sortByPickupAddressZip);
        }
        if (isSortByTime) {
            Collections.sort(mPickUpModels, PickupModel.sortByPickupTime);
        }
        showPickupModels.addAll(mPickUpModels);
    }

    /**
     * Click Listener
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // One listener serves every clickable view here and dispatches on the view id.
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.headerTextTv) {
                finish();
            } else if (v.getId() == R.id.llScanBtn || v.getId() == R.id.btnScan) {
                // The Bluetooth status chooses between the Bluetooth scanner screen and the camera
                // scan screen, each opened with its mode extras set to false.
                if (EzyTrakUtils.getBluetoothStatus()) {
                    Intent mIntent = new Intent(PickupActivity.this, SuccessfulPickupBluetoothScanner.class);
                    mIntent.putExtra("bluetooth_device", false);
                    mIntent.putExtra("bluetooth_device_signle_scan", false);
                    startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent(PickupActivity.this, SuccessfulPickupScanActivity.class);
                    mIntent.putExtra("intent_multi_scan", false);
                    startActivity(mIntent);
                }
            } else if (v.getId() == R.id.pickupOverdueItemsRl) {
                // Sets the toggle, swaps which button is highlighted, then reloads so the new mode
                // is applied.
                isOverdueItems = true;
                pickupOverdueItemsRl.setBackgroundDrawable(getResources().getDrawable(R.drawable.generic_rounded_hover_button));
                pickupAllItemsBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.generic_rounded_button));
                retrievePickJobs();
            } else if (v.getId() == R.id.pickupAllItemsBtn) {
                isOverdueItems = false;
                pickupAllItemsBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.generic_rounded_hover_button));
                pickupOverdueItemsRl.setBackgroundDrawable(getResources().getDrawable(R.drawable.generic_rounded_button));
                retrievePickJobs();
            } else if (v.getId() == R.id.pickupTimeslotRl) {
                // Opens the timeslot picker dialog.
                if (pickupTimeslot != null && pickupTimeslot.size() > 0) {
                    EzyTrakLogger.debug(TAG, "Show Pickup Timeslot");
                    showPickupTimeslot(pickupTimeslot);
                }
            } else {
                EzyTrakLogger.debug(TAG, "No Pickup Timeslot");
            }
        }
    };

    public void updateSelectedTimeslot(String selectedTimeSlot) {
        EzyTrakLogger.debug(TAG, "updateSelectedTimeslot start");
        // Public so code holding this activity, such as the adapter given it in
        // createPickupTimeslotDynamicUI, can apply a pick. It stores the pick and reloads from the
        // database rather than refiltering mPickUpModels.
        this.selectedTimeslot = selectedTimeSlot;
        retrievePickJobs();
        EzyTrakLogger.debug(TAG, "updateSelectedTimeslot end");
    }

    @Override
    public void processNotification(int reqId, NotificationPayloadRequestModel mPayloadRequestModel) {
        EzyTrakLogger.debug(TAG, "processNotification");
        // Only request ids 130, 140 and 150 trigger a reload; the others are just logged.
        if (reqId == 130 || reqId == 140 || reqId == 150) {
            retrievePickJobs();
        }
    }

    private void showPickupTimeslot(ArrayList<String> pickupTimeslot) {
        EzyTrakLogger.debug(TAG, "Inside showPickupTimeslot");
        // Back and outside touches do not close the dialog; the dialog and the current selection
        // are handed to PickupTimeslotAdapter.
        Dialog alertDialog = new Dialog(this, android.R.style.Theme_Dialog);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(R.layout.pickup_timeslot_popup);
        /** create timeslot ui **/
        createPickupTimeslotDynamicUI(pickupTimeslot, alertDialog);
        alertDialog.show();
    }

    private void createPickupTimeslotDynamicUI(ArrayList<String> pickupTimeslot, Dialog alertDialog) {
        ListView mListView = alertDialog.findViewById(R.id.timeslotLl);
        // The adapter field is replaced only for a non-empty list; otherwise the earlier adapter,
        // or null, is set.
        if (pickupTimeslot != null && pickupTimeslot.size() > 0) {
            mPickupTimeslotAdapter = new PickupTimeslotAdapter(this, pickupTimeslot, alertDialog, selectedTimeslot);

        }
        mListView.setAdapter(mPickupTimeslotAdapter);
    }

    public void showNoPickupAlertMessage(String title, String message, String btnText) {
        // Used when the database returned no jobs; OK dismisses the alert and finishes the
        // activity. The isFinishing guard stops the dialog from showing on an activity that is
        // closing.
        if (!PickupActivity.this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PickupActivity.this);
            builder.setCancelable(false)
                    .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                        @SuppressWarnings("deprecation")
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }

                    })
                    .setMessage(message)
                    .setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    public void showNoPickupTimeslotAlertMessage(String title, String message, String btnText) {
        // Same as showNoPickupAlertMessage, but OK only dismisses, so the user can pick another
        // timeslot or mode.
        if (!PickupActivity.this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PickupActivity.this);
            builder.setCancelable(false)
                    .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                        @SuppressWarnings("deprecation")
                        public void onClick(DialogInterface dialog, int id) {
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

    @Override
    public void onNetworkChange(boolean isOnline) {
        super.onNetworkChange(isOnline);
        // Keeps the bar colours in step with connectivity between reloads.
        updateTopNavBar(isOnline);
    }

    @Override
    protected void onDestroy() {
        // Removes the registration made in onResume.
        getmContextRef().remove(TAG);
        super.onDestroy();
    }

    private void stopOnGoingProgressBar() {
        PickUpTaskHelper pickUpTaskHelper = new PickUpTaskHelper(this);
        pickUpTaskHelper.stopRunningProgress();
    }
}
