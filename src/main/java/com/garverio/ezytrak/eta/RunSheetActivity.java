/*
 * Drives the courier's run-sheet screen. It loads delivery records and then pickup jobs from the
 * local database through RunSheetTaskHelper, merges them into planned and unplanned orders grouped
 * by zip code, and shows them in a list, detail or route-map fragment. Each helper result comes
 * back through dataReceived, which switches on the request code and chains the next step, so
 * loading, trip start, break toggling, replanning, trip assignment and zip-code edits all run as
 * callback sequences. Shared preferences hold state that outlives the screen, such as is_on_break,
 * is_trip_started, is_one_order_done, is_item_modified and the refresh count. The activity's
 * fields hold the current lists, the selected group and the fragment being shown.
 */
package com.garverio.ezytrak.eta;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.eta.barcode.RunSheetBluetoothScanner;
import com.garverio.ezytrak.eta.barcode.RunSheetScanActivity;
import com.garverio.ezytrak.eta.fragment.GroupDetailFragment;
import com.garverio.ezytrak.eta.fragment.GroupListFragment;
import com.garverio.ezytrak.eta.fragment.RouteMapFragment;
import com.garverio.ezytrak.eta.listener.OnGroupClickedListener;
import com.garverio.ezytrak.eta.requestmodels.AssignTrip;
import com.garverio.ezytrak.eta.requestmodels.AssignTripRequestModel;
import com.garverio.ezytrak.eta.requestmodels.GroupModel;
import com.garverio.ezytrak.eta.requestmodels.OrderNumber;
import com.garverio.ezytrak.eta.requestmodels.RePlanRequestModel;
import com.garverio.ezytrak.eta.requestmodels.StartTripRequestModel;
import com.garverio.ezytrak.eta.requestmodels.UpdateCourierStatusRequestModel;
import com.garverio.ezytrak.eta.requestmodels.UpdateZipCodeLocation;
import com.garverio.ezytrak.eta.requestmodels.UpdateZipCodeRequest;
import com.garverio.ezytrak.eta.responsemodels.GeneralResponseModel;
import com.garverio.ezytrak.eta.responsemodels.OrderDetail;
import com.garverio.ezytrak.eta.responsemodels.UpdateZipCodeResponseModel;
import com.garverio.ezytrak.eta.taskhelper.RunSheetTaskHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.activity.PickupDetailsActivity;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RunSheetActivity extends BaseActivity implements View.OnClickListener, OnGroupClickedListener, DataReceivedListener, NetworkStateChangeListener {
    /**
     * Local tags for the three screens that addFragment can show; they are stored in
     * currentAddedFragment and compared by the route-map button and the back logic, and they are
     * not resource IDs.
     */
    private final int GROUP_LIST_FRAGMENT = 100;
    private final int GROUP_DETAIL_FRAGMENT = 101;
    private final int ROUTE_MAP_FRAGMENT = 102;
    private final String TAG = RunSheetActivity.class.getName();
    /**
     * Raw records from the database. mDeliveryItemsList starts empty and is replaced only when a
     * delivery read returns items. Both lists are also searched by order number when an edited
     * order is written back, and mPickUpItemsList is handed to the scanners.
     */
    private ArrayList<PayloadDrsItems> mDeliveryItemsList;
    private ArrayList<PickupModel> mPickUpItemsList;
    /**
     * OrderDetail views of both record types, split by plannedStatus, and the zip-code groups
     * built from them; the group lists are what the list and map fragments receive as arguments.
     */
    private ArrayList<OrderDetail> mPlannedItemsList;
    private ArrayList<OrderDetail> mUnPlannedItemsList;
    private ArrayList<GroupModel> mPlannedGroupModelList;
    private ArrayList<GroupModel> mUnPlannedGroupModelList;
    /**
     * Group last opened from the list or from a map marker; the detail fragment is built from it.
     */
    private GroupModel mSelectedGroup;
    private Button mBtnRouteMap, mBtnScan;
    private MenuItem mItemRefresh;
    private TextView mTxtRefreshCount;
    /**
     * Which of the three fragment tags is on screen; the route-map toggle and back handling branch
     * on it, so addFragment sets it on every switch.
     */
    private int currentAddedFragment;
    /**
     * Mirror of the is_on_break preference, set only by updateBreakUI; updateCourierStatus and the
     * 13001 result branch read it to pick the status to send and the direction in which to flip
     * the preference.
     */
    private boolean isOnBreak;
    private TextView mTxtResumeMsg;
    private TextView mTxtBreak;
    private MenuItem mItemBreak;
    private LinearLayout mBtnLayout;
    private DeliveryModel mDeliveryModel;
    private RunSheetTaskHelper mRunSheetTaskHelper;
    private LoginModel mLoginModel;
    /**
     * True while a replan was started by the assign-trip chain rather than by the user; it changes
     * how replan success and limit errors are handled in dataReceived.
     */
    private boolean isRetryNeeded;
    /**
     * Order reference IDs still waiting for the assign-trip request; makeAssignRouteAPICall loads
     * it and the 13004 success branch trims 20 from its head after each accepted batch.
     */
    private ArrayList<String> orderRefList;
    private TimePickerDialog timePickerDialog, timePickerDialog2;
    int mHour, mMinute;
    /**
     * Set when a server notification triggers a reload, so that getPlannedUnplannedItems resets
     * the flag for that reload and skips stopping the progress indicator.
     */
    private boolean processNotificationCall = false;
    /**
     * The copy of the last order whose zip code was submitted; the 13011 success branch writes it
     * to the database.
     */
    private OrderDetail morderDetails = new OrderDetail();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_sheet);
        initViews();

    }

    private void initViews() {
        // The title bar colour reflects the connection state at creation time; later changes
        // arrive through onNetworkChange.
        setTitle(isDeviceOnline(this));
        EzyTrakLogger.debug(TAG, EzyTrakUtils.getCurrentDateTimeForPlanRoute());
        mTxtResumeMsg = (TextView) findViewById(R.id.txt_resume_msg);
        mBtnLayout = (LinearLayout) findViewById(R.id.bottomBtnLayout);
        mBtnRouteMap = (Button) findViewById(R.id.btn_route_map);
        // The helper is given this activity, which implements DataReceivedListener; its results
        // reach dataReceived below, and retrieveDeliveryRecords needs it even before the
        // notification check passes.
        mRunSheetTaskHelper = new RunSheetTaskHelper(this);
        // Without a received route-planning notification the screen shows a message and closes on
        // OK. The early return leaves mLoginModel, mBtnScan and the item lists unset, and the load
        // chain does not start.
        boolean isNotificationReceied = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("is_notification_received", false);
        if (!isNotificationReceied) {
            EzyTrakUtils.showAlertDialog(this, getString(R.string.msg_route_planning), getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();

                }
            });
            return;
        }
        // The login model loaded once here supplies the courier identity fields that
        // updateCourierStatus puts into its request.
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mBtnRouteMap.setOnClickListener(this);
        mBtnScan = (Button) findViewById(R.id.btn_scan);
        mBtnScan.setOnClickListener(this);
        // The bottom button acts as Start Trip until the trip is started and as the scanner
        // launcher afterwards; onClick checks the same state again, so the label and the action
        // stay in step.
        if (EzyTrakUtils.isTripStarted()) {
            mBtnScan.setText(getString(R.string.scan));
        } else {
            mBtnScan.setText(getString(R.string.lbl_start_trip));
        }
        SpannableString msgResumeTrip = new SpannableString(getString(R.string.msg_click_resume_trip));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                handleBreakAction();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.white));
                ds.setUnderlineText(true);
            }
        };
        // Only characters 40 to 43 of msg_click_resume_trip become the tappable link, so that
        // string must be at least 44 characters long or setSpan throws. Tapping the link calls
        // handleBreakAction directly, without the trip-started and one-order checks that the menu
        // item applies.
        msgResumeTrip.setSpan(clickableSpan, 40, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtResumeMsg.setText(msgResumeTrip);
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
        mTxtResumeMsg.setMovementMethod(LinkMovementMethod.getInstance());
        mDeliveryItemsList = new ArrayList<>();
        mPickUpItemsList = new ArrayList<>();
        // Starts the load chain with a progress indicator: delivery read, then pickup read, then
        // grouping and the list fragment, each step triggered from dataReceived.
        retrieveDeliveryRecords(true);
    }

    /**
     * Replaces the container content with a new fragment for the given tag and passes the current
     * group lists or the selected group as arguments. No back stack entry is added, so
     * handleBackPressed returns to the list itself. commitAllowingStateLoss lets the swap go
     * through even when a callback arrives after the activity state was saved, where commit would
     * throw an IllegalStateException.
     */
    private void addFragment(int whichFragment) {
        Fragment currentFragment = null;
        EzyTrakLogger.information(TAG, "inside addFragment, current Fragment " + whichFragment);
        // Recorded before the fragment is built so that onClick and handleBackPressed see the new
        // screen.
        currentAddedFragment = whichFragment;
        Bundle bundle = new Bundle();
        switch (whichFragment) {
            case GROUP_LIST_FRAGMENT:
                currentFragment = new GroupListFragment();
                // The list screen always pairs with the Route Map label, whichever screen came
                // before it.
                mBtnRouteMap.setText(getString(R.string.lbl_route_map));
                bundle.putSerializable("planned_list", mPlannedGroupModelList);
                bundle.putSerializable("unplanned_list", mUnPlannedGroupModelList);
                currentFragment.setArguments(bundle);
                break;
            case GROUP_DETAIL_FRAGMENT:
                currentFragment = new GroupDetailFragment();
                bundle.putSerializable("selected_group", mSelectedGroup);
                currentFragment.setArguments(bundle);
                break;
            case ROUTE_MAP_FRAGMENT:
                currentFragment = new RouteMapFragment();
                // The map receives only the planned groups; unplanned orders are not plotted.
                bundle.putSerializable("planned_list", mPlannedGroupModelList);
                currentFragment.setArguments(bundle);
                break;
            default:
                break;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, currentFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Set the Action Bar title with a custom view.
     * set background based on network connection state.
     */
    private void setTitle(boolean isOnline) {
        // Each call installs a fresh custom view and looks up its title view again, so it can be
        // called repeatedly when connectivity changes. Clicking the title goes through onClick and
        // behaves like the back key.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setCustomView(R.layout.run_sheet_action_bar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            RelativeLayout parentLayout = ((RelativeLayout) getSupportActionBar().getCustomView().findViewById(R.id.action_bar_layout));
            if (isOnline) {
                // The online and offline drawables are set on both the action bar and the custom
                // layout, so the whole bar changes colour together.
                getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.generic_button_selector));
                parentLayout.setBackgroundResource(R.drawable.generic_button_selector);
            } else {
                getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
                parentLayout.setBackgroundResource(R.drawable.offline_button_selector);
            }
            TextView mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title);
            mTitleTv.setText(getResources().getString(R.string.lbl_run_sheet));
            mTitleTv.setOnClickListener(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.run_sheet_menu, menu);
        // Both menu items are replaced by custom action views. Taps on those views do not reach
        // onOptionsItemSelected by themselves, so each view's listener forwards its item there.
        mItemRefresh = menu.findItem(R.id.action_refresh);
        mItemBreak = menu.findItem(R.id.action_on_break);
        MenuItemCompat.setActionView(mItemRefresh, R.layout.refresh_count_layout);
        MenuItemCompat.setActionView(mItemBreak, R.layout.on_break_menu_layout);
        RelativeLayout mRefreshLayout = (RelativeLayout) MenuItemCompat.getActionView(mItemRefresh);
        mTxtRefreshCount = (TextView) mRefreshLayout.findViewById(R.id.txt_refresh_count);
        // The number shown here is the value that handleRefreshAction and the replan success
        // branch parse from this text instead of reading the preference again, so the menu must be
        // created before either of them runs.
        int refreshCount = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("refresh_run_sheet_count", 0);
        mTxtRefreshCount.setText(String.valueOf(refreshCount));
        mRefreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(mItemRefresh);
            }
        });
        mTxtBreak = (TextView) MenuItemCompat.getActionView(mItemBreak);
        mTxtBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(mItemBreak);
            }
        });
        // updateBreakUI writes to mTxtBreak, so it can only run once the break action view exists.
        updateBreakUI();
        return true;
    }


    /**
     * Reads is_on_break from preferences and copies it into the isOnBreak field. During a break it
     * hides the bottom buttons and shows the resume link; otherwise it does the reverse. It also
     * switches the menu label and icon between resume and pause.
     */
    private void updateBreakUI() {
        EzyTrakLogger.debug(TAG, "updateBreakUI called");
        boolean isOnBreak = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("is_on_break", false);
        if (isOnBreak) {
            this.isOnBreak = true;
            mBtnLayout.setVisibility(View.GONE);
            mTxtResumeMsg.setVisibility(View.VISIBLE);
            mTxtBreak.setText(getString(R.string.lbl_resume_trip));
            mTxtBreak.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.resume), null, null, null);

        } else {
            this.isOnBreak = false;
            mBtnLayout.setVisibility(View.VISIBLE);
            mTxtResumeMsg.setVisibility(View.GONE);
            mTxtBreak.setText(getString(R.string.lbl_on_break));
            mTxtBreak.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pause), null, null, null);
        }
    }

    @Override
    public void processNotification(int messageId, NotificationPayloadRequestModel mPayloadRequestModel) {
        EzyTrakLogger.debug(TAG, "processNotification  " + messageId);
        mRunSheetTaskHelper = new RunSheetTaskHelper(this);
        // Only message IDs 240, 20000 and 30000 reload the run sheet, with showProgress false;
        // other IDs do nothing here. The flag is set first so the end of the load chain leaves the
        // progress indicator alone.
        if (messageId == 240 || messageId == 20000 || messageId == 30000) {
            processNotificationCall = true;
            retrieveDeliveryRecords(false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_route_map:
                // The button toggles between the map and the list, and its label names the screen
                // that the next tap will open.
                if (currentAddedFragment == ROUTE_MAP_FRAGMENT) {
                    addFragment(GROUP_LIST_FRAGMENT);
                    mBtnRouteMap.setText(getString(R.string.lbl_route_map));
                } else {
                    addFragment(ROUTE_MAP_FRAGMENT);
                    mBtnRouteMap.setText(getString(R.string.btn_lbl_run_sheet));
                }
                break;
            case R.id.btn_scan:
                // After the trip has started the button scans. Otherwise the user confirms, an
                // extra dialog appears when items were modified, and then the start-trip request
                // is sent.
                if (EzyTrakUtils.isTripStarted()) {
                    startScanning();
                } else {
                    EzyTrakUtils.showAlert(this, getString(R.string.msg_start_trip), getString(R.string.ok), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // is_item_modified is set by updateDetailsToDB after a zip-code edit.
                            // When it is set, the start-trip result later sends the pending order
                            // references through the assign-trip chain.
                            boolean isAnyItemModified = EzyTrakSharedPreferences.getSharedPreferencesWrapper(RunSheetActivity.this).getValue("is_item_modified", false);
                            if (isAnyItemModified) {
                                EzyTrakUtils.showAlertDialog(RunSheetActivity.this, getString(R.string.msg_data_change), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        makeStartTripAPICall();
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                makeStartTripAPICall();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.action_bar_title:
                // The custom title acts as a back button.
                handleBackPressed();
                break;
            default:
                break;
        }
    }

    private void startScanning() {
        // The stored Bluetooth status picks between the Bluetooth scanner and the camera scan
        // activity.
        if (EzyTrakUtils.getBluetoothStatus()) {
            openRunSheetBluetoothScanner();
        } else {
            openRunSheetScanActivity();
        }
    }

    /**
     * Passes the pickup list under result_data every time. When the delivery model is loaded, it
     * is added to the extras together with a second copy of the pickup list under pickup_list.
     */
    public void openRunSheetBluetoothScanner() {
        Intent scanIntent = new Intent(this, RunSheetBluetoothScanner.class);
        scanIntent.putExtra("result_data", mPickUpItemsList);
        if (mDeliveryModel != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_data", mDeliveryModel);
            bundle.putSerializable("pickup_list", mPickUpItemsList);
            scanIntent.putExtras(bundle);
        }
        startActivity(scanIntent);
    }

    public void openRunSheetScanActivity() {
        // This scanner gets its data through static fields rather than extras. onDestroy sets them
        // back to null, so they refer to this activity's lists only while the activity exists.
        RunSheetScanActivity.mDeliveryModel = mDeliveryModel;
        RunSheetScanActivity.pickupModels = mPickUpItemsList;
        Intent scanIntent = new Intent(this, RunSheetScanActivity.class);
        startActivity(scanIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_on_break:
                // A break needs a started trip and at least one completed order. is_one_order_done
                // is cleared when a trip starts and set by the order_completed intent in
                // onNewIntent.
                boolean isStarted = EzyTrakUtils.isTripStarted();
                if (isStarted) {
                    //check if one order is already completed
                    boolean isDone = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("is_one_order_done", false);
                    if (isDone) {
                        handleBreakAction();
                    } else {
                        showAlertMessage(getString(R.string.empty), getString(R.string.msg_one_order_not_completed), getString(R.string.ok));
                    }
                } else {
                    showAlertMessage(getString(R.string.empty), getString(R.string.lbl_trip_not_started), getString(R.string.ok));
                }
                break;
            case R.id.action_refresh:
                EzyTrakLogger.debug(TAG, "Refresh menu clicked");
                handleRefreshAction();
                break;
            default:
                break;
        }
        // Items handled above still fall through to the superclass, and its return value is passed
        // on.
        return super.onOptionsItemSelected(item);
    }

    /**
     * handle refresh action
     */
    private void handleRefreshAction() {
        // The remaining refresh count is parsed from the menu counter text. With 0, only the limit
        // dialog appears. With 1 or more, the user confirms and a user-initiated replan runs.
        int refreshCount = Integer.parseInt(mTxtRefreshCount.getText().toString());
        if (refreshCount > 0) {
            EzyTrakUtils.showAlert(RunSheetActivity.this, getString(R.string.msg_refresh_run_sheet), getString(R.string.ok), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // false marks this as a user refresh, so a successful replan lowers the
                    // counter by one.
                    refreshRunSheet(false);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            EzyTrakUtils.showAlertDialog(RunSheetActivity.this, getString(R.string.msg_refresh_limit), getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * handles break alert action
     */
    private void handleBreakAction() {
        EzyTrakLogger.debug(TAG, "handleBreakAction called");
        String message;
        // The dialog text follows the stored preference, while updateCourierStatus follows the
        // isOnBreak field. Both agree as long as updateBreakUI has run since the preference last
        // changed.
        boolean isOnBreak = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("is_on_break", false);
        if (isOnBreak) {
            message = getString(R.string.msg_resume_trip);
        } else {
            message = getString(R.string.msg_break);
        }
        EzyTrakUtils.showAlert(RunSheetActivity.this, message, getString(R.string.ok), getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                updateCourierStatus();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * call UPDATE_COURIER_STATUS API
     */
    private void updateCourierStatus() {
        // Without a connection, only the network error dialog appears and nothing is sent.
        if (EzyTrakUtils.isNetworkConnectionAvailable(this)) {
            EzyTrakLogger.debug(TAG, "updateCourierStatus called isOnBreak " + isOnBreak);
            UpdateCourierStatusRequestModel requestModel = new UpdateCourierStatusRequestModel();
            // The status sent is the opposite of the current state: OFFBREAK while on break and
            // ONBREAK otherwise. The preference flips only after the reply reports status 0.
            if (isOnBreak) {
                requestModel.setStatus("OFFBREAK");
            } else {
                requestModel.setStatus("ONBREAK");
            }
            // Coordinates come from the last stored location as strings. An absent value defaults
            // to "0" and gives 0.0, and a non-numeric string would make Double.valueOf throw
            // NumberFormatException.
            String latString = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
            String longString = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
            EzyTrakLogger.debug(TAG, "Lat=" + Double.valueOf(latString));
            EzyTrakLogger.debug(TAG, "Long=" + Double.valueOf(longString));
            requestModel.setLatitude(Double.valueOf(latString));
            requestModel.setLongitude(Double.valueOf(longString));

            // The courier fields come from mLoginModel, which initViews sets only after the
            // notification check passes.
            requestModel.setCourierCode(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            requestModel.setCourierReferenceID(mLoginModel.getLoginPaylod().getLoginPayloadUser().getCourierReferenceID());
            requestModel.setCourierWwwAuthenticate(mLoginModel.getLoginPaylod().getLoginPayloadUser().getCourierWwwAuthenticate());
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            // Only fields annotated with @Expose are written and nulls are written explicitly. The
            // JSON goes out as the single form field post, the same shape that every request
            // builder in this class uses.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
            String startTripRequest = gson.toJson(requestModel);
            params.add(new BasicNameValuePair("post", startTripRequest));
            mRunSheetTaskHelper.updateCourierStatus(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.UPDATE_COURIER_STATUS), params);
        } else {
            showAlertMessage(getResources().getString(R.string.nw_error_title), getResources().getString(
                    R.string.nw_error), getResources().getString(R.string.ok));
        }
    }

    /**
     * make API call to refresh run sheet
     */
    private void refreshRunSheet(boolean isFromAssignApi) {
        if (EzyTrakUtils.isNetworkConnectionAvailable(this)) {
            // isRetryNeeded records where the replan came from, and rePlanTrip receives its
            // negation, so the third argument is true for a user refresh and false for the
            // assign-chain replan.
            isRetryNeeded = isFromAssignApi;
            EzyTrakLogger.debug(TAG, "inside makeRePlanRouteAPICall");
            RePlanRequestModel replanRequestModel = new RePlanRequestModel();
            ArrayList<String> tripReferenceId = new ArrayList<>();
            // The request carries a one-element list holding the stored trip reference ID.
            tripReferenceId.add(EzyTrakUtils.getTripReferenceId());
            replanRequestModel.setTripReferenceId(tripReferenceId);
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
            String startTripRequest = gson.toJson(replanRequestModel);
            params.add(new BasicNameValuePair("post", startTripRequest));
            // A separate helper instance sends this request; its result is handled in the 13005
            // branch, whose log lines name the replan request.
            RunSheetTaskHelper runSheetTaskHelper = new RunSheetTaskHelper(this);
            runSheetTaskHelper.rePlanTrip(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.RE_PLAN_TRIP), params, !isFromAssignApi);
        } else {
            // Offline, only a short toast appears and no replan is attempted.
            showOfflineToast();
        }

    }

    @Override
    public void onItemClicked(GroupModel groupModel) {
        EzyTrakLogger.debug(TAG, "item details clicked");
        // The tapped group is kept so that the detail fragment built next receives it as its
        // argument.
        mSelectedGroup = groupModel;
        addFragment(GROUP_DETAIL_FRAGMENT);

    }

    /**
     * Only the first order in the group supplies coordinates. If its latitude or its longitude is
     * exactly 0, the location is treated as absent and the group's zip code is geocoded instead.
     * For example, a first item at 12.5, 0.0 takes the zip-code path even though its latitude is
     * set.
     */
    @Override
    public void onNavigationClicked(final GroupModel selectedGroup) {
        EzyTrakUtils.showAlert(RunSheetActivity.this, getString(R.string.msg_navigation), getString(R.string.ok), getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (selectedGroup.getItemsList().get(0).getLatitude() != 0 && selectedGroup.getItemsList().get(0).getLongitude() != 0) {
                    EzyTrakLogger.debug(TAG, "inside onNavigationClicked, latLng available");
                    showNavigation(new LatLng(selectedGroup.getItemsList().get(0).getLatitude(), selectedGroup.getItemsList().get(0).getLongitude()));
                } else {
                    EzyTrakLogger.debug(TAG, "inside onNavigationClicked, latLng not available. Calculate from zipcode");
                    showNavigationFromZipCode(selectedGroup.getZipCode());
                }

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * make API call to start trip
     */
    private void makeStartTripAPICall() {
        // Sends the stored trip reference ID as a one-element list; the 13000 branch, logged as
        // start trip, handles the reply.
        if (EzyTrakUtils.isNetworkConnectionAvailable(this)) {
            StartTripRequestModel requestModel = new StartTripRequestModel();
            ArrayList<String> tripReferenceIdList = new ArrayList<>();
            tripReferenceIdList.add(EzyTrakUtils.getTripReferenceId());
            requestModel.setTripReferenceId(tripReferenceIdList);
            List<NameValuePair> params = new LinkedList<NameValuePair>();
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
            String startTripRequest = gson.toJson(requestModel);
            params.add(new BasicNameValuePair("post", startTripRequest));
            mRunSheetTaskHelper.startTrip(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.START_TRIP), params);
        } else {
            showOfflineToast();
        }
    }

    private void showNavigation(LatLng latLng) {
        if (latLng != null) {
            EzyTrakLogger.debug(TAG, "inside showNavigation latLng=" + latLng + " lat=" + latLng.latitude + " lng=" + latLng.longitude);
            // Builds a turn-by-turn navigation URI from the coordinates, so 12.5, 77.25 gives
            // google.navigation:q=12.5,77.25, and restricts the intent to the Google Maps package.
            // When no activity resolves it, nothing opens and only a log line is written.
            String navUri = "google.navigation:q=" + latLng.latitude + "," + latLng.longitude;
            Uri gmmIntentUri = Uri.parse(navUri);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(mapIntent);
            } else {
                EzyTrakLogger.debug(TAG, "inside showNavigation, Google map not available");
            }
        } else {
            EzyTrakLogger.debug(TAG, "inside showNavigation, LatLng=." + latLng);
        }
    }

    /**
     * Single callback for every helper result. Nothing runs when dto is null or the activity is
     * finishing. Each case reads the result_data entry of the bundle and either chains the next
     * request or updates the UI and preferences. The start-trip and break-status error paths stop
     * the progress indicator before showing their dialog.
     */
    @Override
    public void dataReceived(ResultDTO dto) {
        EzyTrakLogger.debug(TAG, "dataReceived called");
        if (dto != null & !isFinishing()) {
            Bundle bundle = dto.getBundle();
            switch (dto.getRequestOperationCode()) {
                // Second step of the load chain. The list is replaced even when it is empty, and
                // grouping runs either way. If the stored value is not an ArrayList, the cast
                // throws ClassCastException, progress stops and no list fragment is shown.
                case DBConstants.DB_RETRIEVE_PICKUP:
                    try {
                        mPickUpItemsList = (ArrayList<PickupModel>) bundle.getSerializable("result_data");
                        if (mPickUpItemsList != null && mPickUpItemsList.size() > 0) {
                            EzyTrakLogger.debug(TAG, "inside retrieve pickup, pickup items are available " + mPickUpItemsList.size());
                        } else {
                            EzyTrakLogger.debug(TAG, "inside retrieve pickup " + getResources().getString(R.string.no_pickup_available));
                        }
                        getPlannedUnplannedItems();
                    } catch (ClassCastException e) {
                        mRunSheetTaskHelper.stopRunningProgress();
                        EzyTrakLogger.error(TAG, "inside retrieve pickup, exception= " + e.getMessage());
                    }
                    break;
                // On status 0 the stored break flag is set to the opposite of the isOnBreak field,
                // and updateBreakUI then re-reads it and updates the field too. For example, with
                // isOnBreak false a status 0 reply stores true and hides the bottom buttons.
                case 13001:
                    GeneralResponseModel responseModel = (GeneralResponseModel) bundle.getSerializable("result_data");
                    if (responseModel != null) {
                        int status = responseModel.getStatus();
                        switch (status) {
                            case 0:
                                //Success
                                if (isOnBreak) {
                                    EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).putToSharedPreferences("is_on_break", false);
                                } else {
                                    EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).putToSharedPreferences("is_on_break", true);
                                }
                                updateBreakUI();
                                break;
                            case ServerResponseCodes.UPDATE_COURIER_STATUS_FAILURE:
                                mRunSheetTaskHelper.stopRunningProgress();
                                showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.error_logiNext),
                                        getResources().getString(R.string.ok));
                                break;
                            default:
                                mRunSheetTaskHelper.stopRunningProgress();
                                showErrorAlert();
                                break;
                        }
                    } else {
                        mRunSheetTaskHelper.stopRunningProgress();
                        showErrorAlert();
                    }
                    break;
                // On status 0 the trip is marked started and is_one_order_done is cleared, so
                // breaks stay blocked until an order completes. If zip codes were edited before
                // the start, the assign chain runs next and the progress indicator stays up;
                // otherwise it stops here.
                case 13000:
                    EzyTrakLogger.debug(TAG, "inside start trip");
                    GeneralResponseModel model = (GeneralResponseModel) bundle.getSerializable("result_data");
                    if (model != null) {
                        int statusCode = model.getStatus();
                        switch (statusCode) {
                            case 0:
                                //success
                                showToastMessage(this, getString(R.string.msg_trip_started));
                                mBtnScan.setText(getString(R.string.scan));
                                EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).putToSharedPreferences("is_one_order_done", false);
                                EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).putToSharedPreferences("is_trip_started", true);
                                boolean isItemModified = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("is_item_modified", false);
                                if (isItemModified) {
                                    makeAssignRouteAPICall();
                                } else {
                                    mRunSheetTaskHelper.stopRunningProgress();
                                }
                                break;
                            case ServerResponseCodes.START_TRIP_FAILURE:
                                mRunSheetTaskHelper.stopRunningProgress();
                                showAlertMessage(getResources().getString(R.string.empty), getString(R.string.error_start_trip), getResources().getString(R.string.ok));
                                break;
                            case ServerResponseCodes.START_TRIP_APPLICATION_REQUEST_LIMIT_REACHED:
                                mRunSheetTaskHelper.stopRunningProgress();
                                showAlertMessage(getResources().getString(R.string.empty), getString(R.string.msg_application_limit_reached), getResources().getString(R.string.ok));
                                break;
                            default:
                                mRunSheetTaskHelper.stopRunningProgress();
                                showErrorAlert();
                                break;
                        }
                    } else {
                        mRunSheetTaskHelper.stopRunningProgress();
                        showErrorAlert();
                    }
                    break;
                // After an edited delivery is written, result code 0 reloads the run sheet without
                // a progress indicator so the groups reflect the new zip code. Any other code is
                // only logged, and the screen keeps the old data.
                case DBConstants.DB_UPDATE_DELIVERY_ETA_DETAILS:
                    if (dto.getResultCode() == 0) {
                        EzyTrakLogger.debug(TAG, "DB_UPDATE_DELIVERY for updateZipcode completed");
                        retrieveDeliveryRecords(false);
                    } else {
                        EzyTrakLogger.debug(TAG, "Error in DB_UPDATE_DELIVERY for updateZipcode");
                    }
                    break;
                // Same handling as the delivery write above, for an edited pickup job.
                case DBConstants.DB_UPDATE_PICKUP_ETA_DETAILS:
                    if (dto.getResultCode() == 0) {
                        EzyTrakLogger.debug(TAG, "DB_UPDATE_PICKUP for updateZipcode completed");
                        retrieveDeliveryRecords(false);
                    } else {
                        EzyTrakLogger.debug(TAG, "Error in DB_UPDATE_PICKUP for updateZipcode");
                    }
                    break;

                // A successful user refresh (isRetryNeeded false) costs one refresh: a counter of
                // 3 becomes 2 in both the menu text and the refresh_run_sheet_count preference. A
                // replan chained after assign-trip leaves the counter unchanged.
                case 13005:
                    GeneralResponseModel replanResponseModel = (GeneralResponseModel) dto.getBundle().getSerializable("result_data");
                    if (replanResponseModel != null) {
                        int status = replanResponseModel.getStatus();
                        switch (status) {
                            case 0:
                                EzyTrakLogger.debug(TAG, "inside dataReceived , RE_PLAN_TRIP_REQUEST success, isRetryNeeded " + isRetryNeeded);
                                if (!isRetryNeeded) {
                                    //updated refresh limit count
                                    int refreshLimit = Integer.parseInt(mTxtRefreshCount.getText().toString());
                                    refreshLimit = refreshLimit - 1;
                                    EzyTrakLogger.debug(TAG, "updated refresh count=" + refreshLimit);
                                    mTxtRefreshCount.setText(String.valueOf(refreshLimit));
                                    EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).putToSharedPreferences("refresh_run_sheet_count", refreshLimit);
                                }
                                break;
                            case ServerResponseCodes.PLAN_REPLAN_MAX_LIMIT_REACHED:
                            case ServerResponseCodes.PLAN_REPLAN_PRECONDITION_REQUIRED:
                                // For a replan started by the assign chain, limit or precondition
                                // errors lead to another attempt instead of an alert, and the flag
                                // is cleared first. The shared attempt counter caps this: with a
                                // stored count of 9, 9 + 1 equals 10, so the support toast appears
                                // and nothing else happens; with 3, the count becomes 4,
                                // is_retry_for_replan is set and the notification timer starts.
                                if (isRetryNeeded) {
                                    isRetryNeeded = false;
                                    EzyTrakLogger.debug(TAG, " re plan API error,Retry after 20 sec");
                                    if ((EzyTrakUtils.getPlanAssignApiCount() + 1) == 10) {
                                        EzyTrakLogger.error(TAG, " re plan API error,Retry after 20 sec");
                                        showToastMessage(this, getString(R.string.msg_contact_support));
                                    } else {
                                        EzyTrakLogger.error(TAG, " re plan API error,Retry after 20 sec,set flag true");
                                        EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).putToSharedPreferences("is_retry_for_replan", true);
                                        EzyTrakUtils.putPlanAssignApiCountToPref(EzyTrakUtils.getPlanAssignApiCount() + 1);
                                        EzyTrakUtils.startNotificationTimer(false, null, null);
                                    }
                                } else {
                                    String message = getErrorMessage(status);
                                    showAlertMessage(getResources().getString(R.string.empty), message, getResources().getString(R.string.ok));
                                }
                                break;
                            // Other statuses, and limit errors on a user refresh, show the message
                            // that getErrorMessage picks for the code.
                            default:
                                String defaultError = getErrorMessage(status);
                                showAlertMessage(getResources().getString(R.string.empty), defaultError, getResources().getString(R.string.ok));
                                break;
                        }
                    } else {
                        EzyTrakLogger.debug(TAG, "inside dataReceived , RE_PLAN_TRIP_REQUEST error");
                    }
                    break;

                // Assign-trip result. On success the batch just sent is removed from the head of
                // orderRefList, the rest is stored, and the next batch is sent. For example, 45
                // references go out as 20, 20 and 5. After the last batch the stored order
                // reference ID is cleared and a replan runs with isFromAssignApi true. Success
                // also resets the shared attempt counter to 0. orderRefList must have been loaded
                // by makeAssignRouteAPICall in this activity instance.
                case 13004:
                    GeneralResponseModel assignTripModel = (GeneralResponseModel) dto.getBundle().getSerializable("result_data");
                    if (assignTripModel != null) {
                        switch (assignTripModel.getStatus()) {
                            case 0:
                                EzyTrakLogger.debug(TAG, "Assign API success.");
                                EzyTrakUtils.putPlanAssignApiCountToPref(0);
                                if (orderRefList.size() > 20) {
                                    orderRefList.subList(0, 20).clear();
                                    EzyTrakUtils.putOrderRefListInPref(orderRefList);
                                    makeAssignRouteAPICall();
                                } else {
                                    EzyTrakUtils.putOrderReferenceIDToSharedPref(EzyTrakApplication.getContext().getString(R.string.empty));
                                    refreshRunSheet(true);
                                }
                                break;
                            // Limit or precondition errors stop the progress and start the
                            // notification timer with the counter increased by one, unless that
                            // increase would reach exactly 10; in that case only the support toast
                            // appears, as in the replan branch.
                            case ServerResponseCodes.PLAN_REPLAN_MAX_LIMIT_REACHED:
                            case ServerResponseCodes.PLAN_REPLAN_PRECONDITION_REQUIRED:
                                mRunSheetTaskHelper.stopRunningProgress();
                                EzyTrakLogger.error(TAG, " Assign API error,Retry after 20 sec");
                                EzyTrakLogger.error(TAG, " Assign API error,Retry after 20 sec");
                                if ((EzyTrakUtils.getPlanAssignApiCount() + 1) == 10) {
                                    showToastMessage(this, getString(R.string.msg_contact_support));
                                } else {
                                    EzyTrakUtils.putPlanAssignApiCountToPref(EzyTrakUtils.getPlanAssignApiCount() + 1);
                                    EzyTrakUtils.startNotificationTimer(false, null, null);
                                }
                                break;
                            // Any other status stops the progress and resets the attempt counter,
                            // with no message shown to the user.
                            default:
                                mRunSheetTaskHelper.stopRunningProgress();
                                EzyTrakUtils.putPlanAssignApiCountToPref(0);
                                EzyTrakLogger.error(TAG, " inside switch ,Error occurred for Assign API");
                                break;
                        }
                    } else {
                        EzyTrakLogger.error(TAG, "Error occurred for Assign API");
                    }
                    break;
                // First step of the load chain. If the model or its items are absent,
                // mDeliveryItemsList keeps its previous contents, which start as an empty list.
                // The pickup read still follows, so pickups can be shown on their own.
                case DBConstants.DB_RETRIEVE_DELIVERY:
                    mDeliveryModel = (DeliveryModel) bundle.getSerializable("result_data");
                    if (mDeliveryModel != null && mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null) {
                        mDeliveryItemsList = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
                        EzyTrakLogger.debug(TAG, "inside retrieve delivery, delivery items are available " + mDeliveryItemsList.size());
                    } else {
                        EzyTrakLogger.debug(TAG, "inside retrieve delivery, delivery items not available");
                    }
                    retrievePickJobs();
                    break;
                // Zip-code update result. On success the saved morderDetails copy is written to
                // the database, and that write triggers a reload. The dedicated zip error shows a
                // fixed message, and any other status shows the reason code of the first conflict
                // item when the payload carries a conflict list.
                case 13011:
                    UpdateZipCodeResponseModel responseModel1 = (UpdateZipCodeResponseModel) dto.getBundle().getSerializable("result_data");
                    if (responseModel1 != null) {

                        if (responseModel1.getStatus() == 0) {
                            EzyTrakLogger.debug(TAG, "inside dataReceived , Update ZipCode success");
                            Toast.makeText(this, "Successfully Updated", Toast.LENGTH_SHORT).show();
                            if (morderDetails != null) {
                                updateDetailsToDB(morderDetails);
                            }
                        } else if (responseModel1.getStatus() == ServerResponseCodes.UPDATE_ZIPCODE_ERROR) {

                            showAlertMessage(getResources().getString(R.string.empty), getString(R.string.update_zipcode_error), getResources().getString(R.string.ok));
                        } else {

                            EzyTrakLogger.debug(TAG, "inside dataReceived , Update ZipCode error");
                            if (responseModel1.getPayload() != null) {
                                if (responseModel1.getPayload().getMismatchOrConflictItem() != null) {
                                    String message = responseModel1.getPayload().getMismatchOrConflictItem().get(0).getReasonCode();
                                    showAlertMessage(getResources().getString(R.string.empty), message, getResources().getString(R.string.ok));
                                }
                            }
                        }
                    } else {
                        EzyTrakLogger.debug(TAG, "inside dataReceived , RE_PLAN_TRIP_REQUEST error");
                    }
                    break;
                default:
                    break;

            }

        }
    }


    /**
     * UPdate Delivery items details in DB
     *
     * @param deliveryPayloadDrsItems
     */
    private void updateDeliveryItemsDetailsInDB(ArrayList<PayloadDrsItems> deliveryPayloadDrsItems) {
        // The database result arrives in the DB_UPDATE_DELIVERY_ETA_DETAILS case, which reloads
        // the run sheet.
        RunSheetTaskHelper runSheetTaskHelper = new RunSheetTaskHelper(this);
        runSheetTaskHelper.updateDeliveryETADetailsInDB(deliveryPayloadDrsItems);
    }

    /**
     * UPdate Pickup items details in Db
     */
    private void updatePickupDetailsInDB(ArrayList<PickupModel> pickupModels) {
        // The database result arrives in the DB_UPDATE_PICKUP_ETA_DETAILS case, which reloads the
        // run sheet.
        RunSheetTaskHelper runSheetTaskHelper = new RunSheetTaskHelper(this);
        runSheetTaskHelper.updatePickupETADetailsInDB(pickupModels);
    }

    /**
     * forming group of planned, unplanned list
     */
    private void getPlannedUnplannedItems() {
        // Rebuilds both lists from scratch on every load. It converts each delivery record, then
        // each pickup record, into an OrderDetail tagged DELIVER or PICKUP so that grouping and
        // the fragments treat both kinds alike. A plannedStatus of exactly 1 puts an order in the
        // planned list, and any other value makes it unplanned. The method ends by showing the
        // list fragment, which replaces any detail or map view open at that moment.
        mPlannedItemsList = new ArrayList<>();
        mUnPlannedItemsList = new ArrayList<>();
        for (PayloadDrsItems deliveryItems : mDeliveryItemsList) {
            EzyTrakLogger.information(TAG, "orderNumber= " + deliveryItems.getPayloadDrsItemsItemNumber() + " ref id = " + deliveryItems.getOrderReferenceId());
            OrderDetail orderDetail = new OrderDetail();
            orderDetail.setShipmentOrderTypeCd("DELIVER");
            orderDetail.setOrderNo(deliveryItems.getPayloadDrsItemsItemNumber());
            orderDetail.setCalculatedStartDate(deliveryItems.getCalculatedStartDate());
            orderDetail.setCalculatedEndDate(deliveryItems.getCalculatedEndDate());
            orderDetail.setOrderName(deliveryItems.getPayloadDrsItemsDeliveryName());
            orderDetail.setOrderAddress(deliveryItems.getPayloadDrsItemsDeliveryAddress());
            orderDetail.setOrderAddressZip(deliveryItems.getPayloadItemsDeliveryAddressPostalCode());
            orderDetail.setDeliverySequenceOrder(deliveryItems.getDeliverySequenceOrder());
            orderDetail.setOrderStatus(deliveryItems.getPayloadItemsScanStatus());
            orderDetail.setStartTimeWindow(deliveryItems.getStartTimeWindow());
            orderDetail.setEndTimeWindow(deliveryItems.getEndTimeWindow());
            orderDetail.setOrderReferenceId(deliveryItems.getOrderReferenceId());
            // A null phone number becomes the empty string resource, so delivery rows hold a
            // string rather than null.
            if (deliveryItems.getPhoneNumber() != null)
                orderDetail.setOrderPhoneNo(deliveryItems.getPhoneNumber());
            else
                orderDetail.setOrderPhoneNo(getString(R.string.empty));
            // Coordinates are parsed only when both ETA strings are present; otherwise the
            // OrderDetail keeps the latitude and longitude it started with, and
            // onNavigationClicked compares those against 0. A present but non-numeric string
            // throws NumberFormatException here.
            if (deliveryItems.getEtaLatitude() != null && deliveryItems.getEtaLongitude() != null) {
                orderDetail.setLatitude(Double.valueOf(deliveryItems.getEtaLatitude()));
                orderDetail.setLongitude(Double.parseDouble(deliveryItems.getEtaLongitude()));
            }
            if (deliveryItems.getPlannedStatus() == 1) {
                EzyTrakLogger.debug(TAG, "inside getPlannedUnplannedItems,planned delivery item=" + deliveryItems.getPayloadDrsItemsItemNumber());
                mPlannedItemsList.add(orderDetail);
            } else {
                mUnPlannedItemsList.add(orderDetail);
            }
        }

        for (PickupModel pickupModel : mPickUpItemsList) {
            OrderDetail orderDetail = new OrderDetail();
            orderDetail.setShipmentOrderTypeCd("PICKUP");
            orderDetail.setOrderPhoneNo(pickupModel.getPickupContactNumber());
            orderDetail.setOrderName(pickupModel.getPickupContactPersonName());
            orderDetail.setOrderAddress(pickupModel.getPickupAddress());
            orderDetail.setOrderAddressZip(pickupModel.getPickupAddressZip());
            orderDetail.setOrderStatus(pickupModel.getPickupJobStatus());
            orderDetail.setOrderPhoneNo(pickupModel.getPickupContactNumber());
            orderDetail.setOrderNo(pickupModel.getPickupJobId());
            orderDetail.setDeliverySequenceOrder(pickupModel.getPickupSequenceOrder());
            orderDetail.setCalculatedStartDate(pickupModel.getCalculatedStartDate());
            orderDetail.setCalculatedEndDate(pickupModel.getCalculatedEndDate());
            orderDetail.setStartTimeWindow(pickupModel.getStartTimeWindow());
            orderDetail.setEndTimeWindow(pickupModel.getEndTimeWindow());
            orderDetail.setOrderReferenceId(pickupModel.getOrderReferenceId());
            // The phone number is set more than once above; this last check decides the final
            // value and uses the empty string resource when the contact number is null.
            if (pickupModel.getPickupContactNumber() != null)
                orderDetail.setOrderPhoneNo(pickupModel.getPickupContactNumber());
            else
                orderDetail.setOrderPhoneNo(getString(R.string.empty));
            if (pickupModel.getEtaLatitude() != null && pickupModel.getEtaLongitude() != null) {
                orderDetail.setLatitude(Double.valueOf(pickupModel.getEtaLatitude()));
                orderDetail.setLongitude(Double.valueOf(pickupModel.getEtaLongitude()));
            }
            if (pickupModel.getPlannedStatus() == 1) {
                EzyTrakLogger.debug(TAG, "inside getPlannedUnplannedItems,planned pickup item=" + pickupModel.getPickupJobId());
                mPlannedItemsList.add(orderDetail);
            } else {
                mUnPlannedItemsList.add(orderDetail);
            }

        }

        EzyTrakLogger.debug(TAG, "inside getPlannedUnplannedItems planned items count= " + mPlannedItemsList.size());
        EzyTrakLogger.debug(TAG, "inside getPlannedUnplannedItems unplanned items count= " + mUnPlannedItemsList.size());

        // Groups and colour status are computed separately for each list, so one zip code can form
        // both a planned group and an unplanned group.
        mPlannedGroupModelList = getItemGroups(mPlannedItemsList);
        mUnPlannedGroupModelList = getItemGroups(mUnPlannedItemsList);
        //set group color status
        setGroupColorStatus(mPlannedGroupModelList);
        setGroupColorStatus(mUnPlannedGroupModelList);
        EzyTrakLogger.debug(TAG, "inside getPlannedUnplannedItems,processNotificationCall=" + processNotificationCall);
        // A notification-triggered reload clears its flag here; any other load stops the progress
        // indicator that its own request started.
        if (!processNotificationCall) {
            mRunSheetTaskHelper.stopRunningProgress();
        } else {
            processNotificationCall = false;
        }
        // Last step of the load chain: the list fragment is rebuilt from the new group lists.
        addFragment(GROUP_LIST_FRAGMENT);
    }


    private void showOfflineToast() {
        EzyTrakLogger.debug(TAG, "inside showOfflineToast");
        Toast.makeText(this, getResources().getString(
                R.string.offline_mode), Toast.LENGTH_SHORT).show();
    }

    /**
     * show alert message, if server not responding due to technical error.
     */
    private void showErrorAlert() {
        showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.server_error),
                getResources().getString(R.string.ok));
    }

    /**
     * Entry point of the load chain. It is also used after database writes, notifications and
     * order completion, and showProgress goes unchanged to the helper's database read.
     */
    public void retrieveDeliveryRecords(boolean showProgress) {
        EzyTrakLogger.debug(TAG, "retrieveDeliveryRecords()");
        mRunSheetTaskHelper.retrieveDeliveryListFromDB(showProgress);

    }

    /**
     * get pickup jobs from DB
     */
    private void retrievePickJobs() {
        // Runs only after the delivery read has returned, so pickups are read second and grouping
        // sees both lists.
        EzyTrakLogger.debug(TAG, "retrievePickJobs()");
        mRunSheetTaskHelper.retrievePickUpJobsDB();
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * handle back press
     */
    private void handleBackPressed() {
        // addFragment adds no back stack entries, so the count is only logged. The choice depends
        // on currentAddedFragment: from the list the activity finishes, and from the detail or map
        // screen it returns to the list.
        int entryCount = getSupportFragmentManager().getBackStackEntryCount();
        EzyTrakLogger.debug(TAG, "inside handleBackPressed ,stack entry=" + entryCount);
        if (currentAddedFragment == GROUP_LIST_FRAGMENT) {
            finish();
        } else {
            addFragment(GROUP_LIST_FRAGMENT);
        }
    }


    /**
     * groups the orders by zip code.
     *
     * @param orderDetailArrayList order detail list with planned status
     * @return planned/unplanned list in group, sorted by sequence no.
     */
    private ArrayList<GroupModel> getItemGroups(ArrayList<OrderDetail> orderDetailArrayList) {

        // Buckets orders by their exact zip code string, so case and spacing matter and a null zip
        // forms its own group under HashMap's null key. Each group records how many PICKUP and
        // DELIVER orders it holds and the smallest sequence number among them. For example, zip A
        // with sequences 5 (deliver) and 2 (pickup) and zip B with sequence 3 give A: pickup 1,
        // delivery 1, sequence 2, and B: sequence 3.
        Map<String, ArrayList<OrderDetail>> map = new HashMap<>();
        ArrayList<GroupModel> groupModels = new ArrayList<>();
        for (OrderDetail order : orderDetailArrayList) {
            String zipCode = order.getOrderAddressZip();
            if (map.containsKey(zipCode)) {
                ArrayList<OrderDetail> list = map.get(zipCode);
                list.add(order);
            } else {
                ArrayList<OrderDetail> list = new ArrayList<>();
                list.add(order);
                map.put(zipCode, list);
            }
        }
        Iterator<Map.Entry<String, ArrayList<OrderDetail>>> entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, ArrayList<OrderDetail>> entry = entries.next();
            GroupModel model = new GroupModel();
            model.setZipCode(entry.getKey());
            model.setItemsList(entry.getValue());
            int pickUpCount = 0;
            int deliveryCount = 0;
            // Seeded from the first order of the bucket, which every bucket has, and then lowered
            // to the minimum in the loop.
            int groupSequence = entry.getValue().get(0).getDeliverySequenceOrder();
            Iterator<OrderDetail> iterator = entry.getValue().iterator();
            //counting no of pickup,delivery for group items and get minimum sequence no for the group.
            while (iterator.hasNext()) {
                OrderDetail item = iterator.next();
                // Type codes are compared ignoring case, and any other code counts toward neither
                // total.
                if (item.getShipmentOrderTypeCd().equalsIgnoreCase("PICKUP")) {
                    pickUpCount++;
                } else if (item.getShipmentOrderTypeCd().equalsIgnoreCase("DELIVER")) {
                    deliveryCount++;
                }
                if (groupSequence > item.getDeliverySequenceOrder()) {
                    groupSequence = item.getDeliverySequenceOrder();
                }
            }
            model.setPickUpCount(pickUpCount);
            model.setDeliveryCount(deliveryCount);
            model.setGroupSequence(groupSequence);
            groupModels.add(model);
        }
        //sort group list by sequence no
        Collections.sort(groupModels, new Comparator<GroupModel>() {
            @Override
            public int compare(GroupModel v1, GroupModel v2) {
                return v1.getGroupSequence() - v2.getGroupSequence();
            }
        });
        return groupModels;
    }

    /**
     * set group status of group model based on order status in each group:
     * all orders completed, at least one order open, or otherwise.
     *
     * @param groupModelArrayList
     */
    private void setGroupColorStatus(ArrayList<GroupModel> groupModelArrayList) {
        // Status 200 means every order has a completed code, 202 is set as soon as an order with
        // an open code is found, and 201 covers the rest. For example, DBC, DBC gives 200; DBC,
        // LPA gives 202; DBC plus a status in neither set gives 201. A group with an empty item
        // list gets 200, because 0 completed orders equals its size of 0.
        for (GroupModel groupModel : groupModelArrayList) {
            boolean isAtLeastOneOpen = false;
            int completedOrders = 0;
            if (groupModel.getItemsList() != null && groupModel.getItemsList().size() > 0) {
                for (OrderDetail orderDetail : groupModel.getItemsList()) {
                    // Completed codes must match the whole status, ignoring case.
                    if (orderDetail.getOrderStatus().equalsIgnoreCase("LPO") || orderDetail.getOrderStatus().equalsIgnoreCase("DBC")||
                            orderDetail.getOrderStatus().equalsIgnoreCase("RRC")||orderDetail.getOrderStatus().equalsIgnoreCase("otherdestination")||
                            orderDetail.getOrderStatus().equalsIgnoreCase("DYC") || orderDetail.getOrderStatus().equalsIgnoreCase("DYI") ||
                            orderDetail.getOrderStatus().equalsIgnoreCase("DZC") || orderDetail.getOrderStatus().equalsIgnoreCase("DZI")
                            || orderDetail.getOrderStatus().equalsIgnoreCase("RZI")) {
                        completedOrders++;
                    } else if (orderDetail.getOrderStatus().equalsIgnoreCase("LPA")||orderDetail.getOrderStatus().contains("DA")||orderDetail.getOrderStatus().equalsIgnoreCase("RRO")) {
                        isAtLeastOneOpen = true;
                        groupModel.setGroupStatus(202);
                        break;
                    }
                }
            }
            // An open group fails both tests here, because it has fewer completed orders than
            // items and isAtLeastOneOpen is true, so it keeps its 202.
            if (completedOrders == groupModel.getItemsList().size()) {
                groupModel.setGroupStatus(200);
            } else if (!isAtLeastOneOpen) {
                groupModel.setGroupStatus(201);
            }
        }
    }

    @Override
    public void onMarkerClicked(GroupModel selectedModel) {
        // A group opened from the map resets the button label to Route Map, since the detail
        // screen is not the map; back then returns to the list rather than to the map.
        mSelectedGroup = selectedModel;
        mBtnRouteMap.setText(getString(R.string.lbl_route_map));
        addFragment(GROUP_DETAIL_FRAGMENT);
    }

    @Override
    public void onPickupDetailsClicked(String pickupJobId) {
        // When no pickup job matches the ID, null is put into the extra.
        PickupModel pickupModel = getSelectedPickupModel(pickupJobId);
        Intent pickupDetailsIntent = new Intent(this, PickupDetailsActivity.class);
        pickupDetailsIntent.putExtra("result_data", pickupModel);
        pickupDetailsIntent.putExtra("is_eta_flow", true);
        startActivity(pickupDetailsIntent);
    }

    @Override
    public void onEditButtonClicked(OrderDetail orderDetail) {
        EzyTrakLogger.debug(TAG, "inside onEditButtonClicked, start time window " + orderDetail.getStartTimeWindow() + "end time window=" + orderDetail.getEndTimeWindow() + " zipcode " + orderDetail.getOrderAddressZip() + " order ref id=" + orderDetail.getOrderReferenceId());
        showEditDialog(orderDetail);
    }

    /**
     * get PickupModel object from pickup list based on PickupJobId;
     */
    private PickupModel getSelectedPickupModel(String pickupJobId) {
        // Returns the first job whose ID matches ignoring case, or null when none does.
        for (PickupModel model : mPickUpItemsList) {
            if (model.getPickupJobId().equalsIgnoreCase(pickupJobId)) {
                return model;
            }
        }
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EzyTrakLogger.debug(TAG, "inside onNewIntent");
        // An order_completed extra marks that at least one order is done, which unlocks the break
        // action, and reloads the run sheet with progress shown; other intents only replace the
        // helper.
        mRunSheetTaskHelper = new RunSheetTaskHelper(this);
        if (intent.hasExtra("order_completed")) {
            EzyTrakLogger.debug(TAG, "inside onNewIntent,order completed intent");
            EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).putToSharedPreferences("is_one_order_done", true);
            retrieveDeliveryRecords(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers this instance in BaseActivity's shared context map under its class name;
        // onDestroy removes the entry.
        BaseActivity.getmContextRef().put(TAG, this);
    }

    @Override
    protected void onDestroy() {
        // Clears the scanner's static hand-off fields so they stop referring to this activity's
        // model and list.
        RunSheetScanActivity.mDeliveryModel = null;
        RunSheetScanActivity.pickupModels = null;
        super.onDestroy();
        BaseActivity.getmContextRef().remove(TAG);
    }

    @Override
    public void onNetworkChange(boolean isConnected) {
        super.onNetworkChange(isConnected);
        // Redraws the title bar background for the new connection state.
        setTitle(isConnected);
    }

    /**
     * get error message based on error code.
     */
    private String getErrorMessage(int errorCode) {
        // Maps a server status code to a display string; any code not listed falls back to the
        // generic server error.
        String errorToDisplay = null;
        switch (errorCode) {
            case ServerResponseCodes.RE_PLAN_FAILURE:
                errorToDisplay = getString(R.string.error_re_plan);
                break;
            case ServerResponseCodes.REPLAN_FAILED:
                errorToDisplay = getString(R.string.msg_replan_failed);
                break;
            case ServerResponseCodes.PLAN_REPLAN_MAX_LIMIT_REACHED:
                errorToDisplay = getString(R.string.msg_max_limit_reached);
                break;
            case ServerResponseCodes.PLAN_REPLAN_PRECONDITION_REQUIRED:
                errorToDisplay = getString(R.string.msg_precondition);
                break;
            case ServerResponseCodes.APPLICATION_REQUEST_LIMIT_REACHED:
                errorToDisplay = getString(R.string.msg_application_limit_reached);
                break;
            case ServerResponseCodes.EXCEEDED_REQUEST_LIMIT:
                errorToDisplay = getString(R.string.msg_request_limit_exceeded);
                break;
            default:
                errorToDisplay = getResources().getString(R.string.server_error);
                break;

        }
        return errorToDisplay;
    }


    private void setFullScreenDialog(Dialog dialog) {
        // Copies the current window attributes and changes only the size: full width, height
        // wrapped to the content. showEditDialog calls it after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void showEditDialog(OrderDetail itemDetails) {
        // Edits a copy holding only the fields the update needs, so the OrderDetail passed in from
        // the fragment is not changed.
        final OrderDetail orderDetail = new OrderDetail();
        orderDetail.setOrderNo(itemDetails.getOrderNo());
        orderDetail.setOrderAddressZip(itemDetails.getOrderAddressZip());
        orderDetail.setStartTimeWindow(itemDetails.getStartTimeWindow());
        orderDetail.setEndTimeWindow(itemDetails.getEndTimeWindow());
        orderDetail.setShipmentOrderTypeCd(itemDetails.getShipmentOrderTypeCd());
        orderDetail.setOrderReferenceId(itemDetails.getOrderReferenceId());

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog closes only through its buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.edit_dialog);


        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        final EditText edtZipCode = (EditText) dialog.findViewById(R.id.edt_zipcode);
        edtZipCode.setText(orderDetail.getOrderAddressZip());
        TextView itemNumber = (TextView) dialog.findViewById(R.id.txt_item_number);
        itemNumber.setText(orderDetail.getOrderNo());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field keeps the dialog open and shows a prompt. Text is not trimmed, so
                // a zip made only of spaces passes this check.
                if (TextUtils.isEmpty(edtZipCode.getText().toString())) {
                    showToastMessage(RunSheetActivity.this, getString(R.string.lbl_enter_zipcode));
                } else {
                    orderDetail.setOrderAddressZip(edtZipCode.getText().toString());
                    // The copy is kept in morderDetails so the 13011 success branch can write it
                    // locally. Each new submission replaces it, so only the latest submitted order
                    // is written.
                    callUpdateZipCodeApi(orderDetail);
                    morderDetails = orderDetail;
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
        setFullScreenDialog(dialog);
    }

    /**
     * Builds the zip-update request from the stored location, country code, token and login ID
     * plus a single order entry. Both time-window fields come from
     * EzyTrakUtils.getUpdateZipDateTime rather than from the order's own windows. The 13011 branch
     * handles the reply.
     */
    private void callUpdateZipCodeApi(OrderDetail orderDetail) {
        EzyTrakLogger.debug(TAG, "Inside callUpdateZipCodeApi");

        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // Absent coordinates or an absent country code default to "0"; the coordinate strings go
        // through Double.valueOf, which throws on non-numeric text.
        String latString = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
        String longtString = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");
        UpdateZipCodeRequest loginRequestmodel = new UpdateZipCodeRequest();
        loginRequestmodel.setCountryCode(EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("CountryCode", "0"));
        loginRequestmodel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
        loginRequestmodel.setDeviceType("M");

        UpdateZipCodeLocation mLocation = new UpdateZipCodeLocation();
        mLocation.setLatitude(Double.valueOf(latString));
        mLocation.setLongitude(Double.valueOf(longtString));
        loginRequestmodel.setmLocation(mLocation);

        // The login model is read fresh from preferences here, not taken from mLoginModel.
        LoginModel getLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getValue("Login_Model_Prefs");
        loginRequestmodel.setTokenID(getLoginModel.getLoginPaylod().getLoginpayloadTokenId());
        loginRequestmodel.setLoginID(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"));

        List<OrderNumber> orderNumbers = new ArrayList<>();
        OrderNumber number = new OrderNumber();
        number.setStartTimeWindow(EzyTrakUtils.getUpdateZipDateTime());
        number.setEndTimeWindow(EzyTrakUtils.getUpdateZipDateTime());
        number.setOrderNumber(orderDetail.getOrderNo());
        number.setOrderReferenceId(orderDetail.getOrderReferenceId());
        number.setOrderType(orderDetail.getShipmentOrderTypeCd());
        number.setZipCode(orderDetail.getOrderAddressZip());
        orderNumbers.add(number);

        loginRequestmodel.setOrderNumbers(orderNumbers);


        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        String startTripRequest = gson.toJson(loginRequestmodel);
        params.add(new BasicNameValuePair("post", startTripRequest));
        RunSheetTaskHelper runSheetTaskHelper = new RunSheetTaskHelper(this);
        runSheetTaskHelper.updateZipCode(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.UPDATE_ZIP_CODE), params);
    }

    /**
     * Sets is_item_modified so that a later trip start runs the assign chain, and stores the order
     * reference ID for that chain. It then updates the matching record in memory and writes it to
     * the database, whose result reloads the run sheet. DELIVER orders are matched by item number
     * and PICKUP orders by job ID, both ignoring case. When nothing matches, nothing is written,
     * but the flag and the reference ID stay set.
     */
    private void updateDetailsToDB(OrderDetail orderDetail) {
        EzyTrakLogger.debug(TAG, "inside updateDetailsToDB, shipmentType=" + orderDetail.getShipmentOrderTypeCd());
        EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).putToSharedPreferences("is_item_modified", true);
        EzyTrakUtils.putOrderReferenceIDToSharedPref(orderDetail.getOrderReferenceId());
        if (orderDetail.getShipmentOrderTypeCd().equalsIgnoreCase("DELIVER")) {
            ArrayList<PayloadDrsItems> deliveryPayloadDrsItems = new ArrayList<>();
            PayloadDrsItems item = getDeliveryItem(orderDetail);
            if (item != null) {
                // The time windows come from the copy made in showEditDialog, so they keep the
                // values the order had before the edit; only the zip code changes.
                item.setStartTimeWindow(orderDetail.getStartTimeWindow());
                item.setEndTimeWindow(orderDetail.getEndTimeWindow());
                item.setPayloadItemsDeliveryAddressPostalCode(orderDetail.getOrderAddressZip());
                deliveryPayloadDrsItems.add(item);
                updateDeliveryItemsDetailsInDB(deliveryPayloadDrsItems);
            }
        } else if (orderDetail.getShipmentOrderTypeCd().equalsIgnoreCase("PICKUP")) {
            ArrayList<PickupModel> pickupModels = new ArrayList<>();
            PickupModel pickupModel = getPickUpItem(orderDetail);
            if (pickupModel != null) {
                pickupModel.setStartTimeWindow(orderDetail.getStartTimeWindow());
                pickupModel.setEndTimeWindow(orderDetail.getEndTimeWindow());
                pickupModel.setPickupAddressZip(orderDetail.getOrderAddressZip());
                pickupModels.add(pickupModel);
                updatePickupDetailsInDB(pickupModels);
            }
        }
    }

    /**
     * Reloads the pending order reference IDs from preferences on each call and sends at most the
     * first 20, copied into a new list. For example, 23 stored IDs send the first 20, and the
     * 13004 success branch then removes them and calls again with the remaining 3. The reply is
     * handled in the 13004 branch.
     */
    private void makeAssignRouteAPICall() {
        EzyTrakLogger.debug(TAG, "inside makeAssignRouteAPICall");
        AssignTripRequestModel assignTripRequestModel = new AssignTripRequestModel();
        AssignTrip assignTrip = new AssignTrip();
        assignTrip.setReferenceId(EzyTrakUtils.getTripReferenceId());
        orderRefList = EzyTrakUtils.getOrderReferenceIDList();
        if (orderRefList.size() > 20) {
            assignTripRequestModel.setOrderReferenceIds(new ArrayList<String>(orderRefList.subList(0, 20)));
        } else {
            assignTripRequestModel.setOrderReferenceIds(orderRefList);
        }
        assignTripRequestModel.setTrip(assignTrip);

        List<NameValuePair> params = new LinkedList<NameValuePair>();
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        String startTripRequest = gson.toJson(assignTripRequestModel);
        params.add(new BasicNameValuePair("post", startTripRequest));
        RunSheetTaskHelper runSheetTaskHelper = new RunSheetTaskHelper(this);
        runSheetTaskHelper.assignTrip(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.ASSIGN_TRIP), params);
    }

    /**
     * Returns the record object from mDeliveryItemsList itself, so fields set on it also change
     * the in-memory list.
     */
    private PayloadDrsItems getDeliveryItem(OrderDetail orderDetail) {
        EzyTrakLogger.debug(TAG, "inside getDeliveryItem" + orderDetail.getOrderNo());
        for (PayloadDrsItems items : mDeliveryItemsList) {
            if (items.getPayloadDrsItemsItemNumber().equalsIgnoreCase(orderDetail.getOrderNo())) {
                return items;
            }
        }
        return null;
    }

    private PickupModel getPickUpItem(OrderDetail orderDetail) {
        EzyTrakLogger.debug(TAG, "inside getPickUpItem" + orderDetail.getOrderNo());
        // Same lookup for pickups, matching the job ID against the order number ignoring case, and
        // returning the list's own object or null.
        for (PickupModel items : mPickUpItemsList) {
            if (items.getPickupJobId().equalsIgnoreCase(orderDetail.getOrderNo())) {
                return items;
            }
        }
        return null;
    }

    private String getFormattedTime(int value) {
        // Pads to at least two digits: 7 gives 07, 12 stays 12 and 123 stays 123.
        DecimalFormat format = new DecimalFormat("00");
        return format.format(value);
    }

    private void showNavigationFromZipCode(String zipCode) {
        // Geocoding runs on a background thread, and navigation starts in onPostExecute on the
        // main thread. A null result is only logged. The task holds a reference to the activity
        // until it completes.
        new AsyncTask<String, Void, LatLng>() {
            @Override
            protected LatLng doInBackground(String... params) {
                return EzyTrakUtils.getLatLng(RunSheetActivity.this, params[0]);
            }

            @Override
            protected void onPostExecute(LatLng latLng) {
                if (latLng != null) {
                    showNavigation(latLng);
                } else {
                    EzyTrakLogger.debug(TAG, "inside onPostExecute, Error occurred while calculating lat lng.");
                }

            }
        }.execute(zipCode);
    }
}
