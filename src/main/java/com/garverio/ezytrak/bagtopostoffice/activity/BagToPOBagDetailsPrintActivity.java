/*
 * Shows one bag of a bag-to-post-office dispatch (bag number, seal number, item count and item
 * list) and sends a label for that bag to the receipt print screen. onCreate runs initComponents,
 * which sets up the action bar, reads the saved login model for the courier id and wires the
 * buttons. It then reads the dispatch request model and bag position from the launching intent,
 * and setDataToUI fills the views. Network changes recolour the action bar through
 * updateTopNavBar. Cancel and back close the screen only after a yes on a confirm dialog, while a
 * tap on the title closes it at once.
 */
package com.garverio.ezytrak.bagtopostoffice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagtopostoffice.adapter.BagToPOBagDetailsPrintItemAdapter;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.printreceipt.activity.ReceiptPrintActivity;
import com.garverio.ezytrak.requestmodels.BagToPOBagDetailsModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.UpdateRMBagDetailsRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class BagToPOBagDetailsPrintActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener, View.OnClickListener {

    private final String TAG = BagToPOBagDetailsPrintActivity.class.getSimpleName();
    private TextView mTitleTv;
    private LoginModel mLoginModel;
    private TextView mCourierUseridTV;
    private TextView mRoute_idTV;
    private LinearLayout mRoute_LL;
    private LinearLayout mCourier_route_toplayout;
    private TextView mRowBagNumberTV;
    private TextView mRowBagSealNumberTV;
    private TextView mItemCountTV;
    private ListView mBagToPoPrintItemsLV;
    private Button mBagToPoCancelBtn;
    private Button mBagToPoPrintBtn;
    /**
     * Index into mDispatchDetailsList of the bag that is shown and printed. It is 0 when the
     * intent has no "BAG_DETAILS_POSITION" extra.
     */
    private int mSelectedBagPosition;
    /**
     * Dispatch data from the intent. navigateToPrintLabelScreen briefly swaps its bag list for a
     * one-bag list while the label is built.
     */
    private UpdateRMBagDetailsRequestModel mUpdateRMBagDetailsRequestModel;
    //Shows the current date and day.
    private TextView mDayDateTextView;
    /**
     * Full bag list taken from the request model in setDataToUI. It is kept so the model can be
     * given all its bags back after the one-bag label call.
     */
    private ArrayList<BagToPOBagDetailsModel> mDispatchDetailsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bag_to_po_bag_details_print);
        initComponents();
    }

    private void initComponents() {
        //initialize top navigation bar.
        updateTopNavBar(isDeviceOnline(BagToPOBagDetailsPrintActivity.this));
        // May be null when no login model is stored under "Login_Model_Prefs". The courier id then
        // stays unset, and the top layout reference stays null.
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(BagToPOBagDetailsPrintActivity.this).getValue("Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.courier_useridTV);
        mRoute_idTV = (TextView) findViewById(R.id.route_idTV);
        mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);
        if(mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            // The route row's parent is the layout that updateTopNavBar recolours for online and
            // offline.
            mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        }
        // INVISIBLE hides the route row but keeps its space in the layout, unlike GONE.
        mRoute_LL.setVisibility(View.INVISIBLE);
        mDayDateTextView = (TextView)findViewById(R.id.dayDateTextView);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(BagToPOBagDetailsPrintActivity.this));
        mRowBagNumberTV = (TextView) findViewById(R.id.row_bag_numberTV);
        mRowBagSealNumberTV = (TextView) findViewById(R.id.row_bag_seal_numberTV);
        mItemCountTV = (TextView) findViewById(R.id.item_countTV);
        mBagToPoPrintItemsLV = (ListView) findViewById(R.id.bag_to_po_print_itemsLV);
        mBagToPoCancelBtn = (Button) findViewById(R.id.bag_to_po_cancel_Btn);
        mBagToPoCancelBtn.setOnClickListener(this);
        mBagToPoPrintBtn = (Button) findViewById(R.id.bag_to_po_print_Btn);
        mBagToPoPrintBtn.setOnClickListener(this);
        if (getIntent() != null) {
            Intent intent = getIntent();
            // If the extra is missing, the model is null and setDataToUI leaves the bag views
            // empty.
            mUpdateRMBagDetailsRequestModel = (UpdateRMBagDetailsRequestModel) intent.getSerializableExtra("Dispatch_Details_Data");
            mSelectedBagPosition = intent.getIntExtra("BAG_DETAILS_POSITION", 0);
            //set selected bag details
            setDataToUI();
        }
    }

    /**
     * Shows the selected bag. The request model keeps its full bag list, which is also held in
     * mDispatchDetailsList. For example, with 3 bags and position 2, the third bag is shown. The
     * list must be non-null and the position in range, or get() throws.
     */
    private void setDataToUI() {
        if (mUpdateRMBagDetailsRequestModel != null) {
            mDispatchDetailsList = mUpdateRMBagDetailsRequestModel.getBagToPOBagDetailsModelArrayList();
            BagToPOBagDetailsModel bagToPOBagDetailsModel = mDispatchDetailsList.get(mSelectedBagPosition);
            mRowBagNumberTV.setText(bagToPOBagDetailsModel.getBagNumber());
            mRowBagSealNumberTV.setText(bagToPOBagDetailsModel.getSealNumber());
            mItemCountTV.setText(bagToPOBagDetailsModel.getItemNumberList().size() + "");
            mBagToPoPrintItemsLV.setAdapter(new BagToPOBagDetailsPrintItemAdapter(BagToPOBagDetailsPrintActivity.this,
                    bagToPOBagDetailsModel.getItemNumberList()));
        }
    }

    /**
     * Puts a custom title view into the action bar and colours the bar, title and top layout blue
     * when online or grey when offline. The title view has to be looked up after setCustomView,
     * because it lives inside that custom view.
     */
    private void updateTopNavBar(boolean onlineStatus) {
        EzyTrakLogger.debug(TAG, "UpdateTopNavBar called");
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        this.getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // DISPLAY_SHOW_CUSTOM | DISPLAY_HOME_AS_UP
        this.getSupportActionBar().setDisplayOptions(20);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        mTitleTv = (TextView) this.getSupportActionBar().getCustomView().findViewById(R.id.title_la);
        mTitleTv.setText(getResources().getString(R.string.bag_to_po_nav_header));
        // A tap on the title is handled in onClick under R.id.title_la.
        mTitleTv.setOnClickListener(this);

        if (onlineStatus) {
            this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
            if (mCourier_route_toplayout != null)
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
        } else {
            this.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourier_route_toplayout != null)
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
        }

    }

    /**
     * Empty, because this screen does not act on notifications.
     */
    @Override
    public void processNotification(int requestID,
                                    NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    /**
     * Empty, because this screen makes no data request whose result it handles.
     */
    @Override
    public void dataReceived(ResultDTO result) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bag_to_po_cancel_Btn:
                showBackAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.back_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no));
                break;
            case R.id.bag_to_po_print_Btn://Navigate To Printable Label Activity.
                navigateToPrintLabelScreen();
                break;
            case R.id.title_la:
                // Closes without the confirmation that cancel and back ask for.
                this.finish();
                break;
        }
    }

    /**
     * Replaces the default back behaviour, so the screen closes only if the user picks yes in the
     * dialog.
     */
    @Override
    public void onBackPressed() {
        showBackAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.back_confirm_message), getResources().getString(R.string.yes), getResources().getString(R.string.no));
    }

    /**
     * Builds a dialog that cannot be cancelled, so a tap outside it or the back key cannot dismiss
     * it. Only the two buttons close it: yes finishes the activity and no just dismisses. Nothing
     * is shown if the activity is already finishing.
     */
    public void showBackAlertMessage(String title, String msg, String positiveBtn, String negativeBtn) {
        if (!BagToPOBagDetailsPrintActivity.this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BagToPOBagDetailsPrintActivity.this);
            builder.setCancelable(false)
                    .setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            BagToPOBagDetailsPrintActivity.this.finish();
                            dialog.dismiss();

                        }
                    })
                    .setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setMessage(msg)
                    .setTitle(title);
            AlertDialog alert = builder.create();
            alert.setCancelable(false);

            alert.show();
        }
    }

    @Override
    public void onNetworkChange(boolean isOnline) {
        // Calls the base class first, then recolours the bar for the new state.
        super.onNetworkChange(isOnline);
        updateTopNavBar(isOnline);
    }

    /**
     * Builds the label lines from the request model, narrowed to the selected bag for the call and
     * then given its full list back. If the result is null or empty, nothing happens and no
     * message is shown.
     */
    private void navigateToPrintLabelScreen() {
        if (mUpdateRMBagDetailsRequestModel != null) {
            ArrayList<BagToPOBagDetailsModel> bagToPOBagDetailsModelArrayList = new ArrayList<>();
            bagToPOBagDetailsModelArrayList.add(mDispatchDetailsList.get(mSelectedBagPosition));
            mUpdateRMBagDetailsRequestModel.setBagToPOBagDetailsModelArrayList(bagToPOBagDetailsModelArrayList);
        }
        ArrayList<String> bagToPOBagLabel = EzyTrakUtils.createBagToPOBagLabel(mUpdateRMBagDetailsRequestModel);
        if (mUpdateRMBagDetailsRequestModel != null) {
            mUpdateRMBagDetailsRequestModel.setBagToPOBagDetailsModelArrayList(mDispatchDetailsList);
        }
        if (bagToPOBagLabel != null && bagToPOBagLabel.size() > 0) {
            EzyTrakLogger.debug(TAG, "Bag Label Size :" + bagToPOBagLabel.size());
            Intent intent = new Intent(BagToPOBagDetailsPrintActivity.this, ReceiptPrintActivity.class);
            // The label lines go to ReceiptPrintActivity as a string list under the key
            // "bundle_data".
            intent.putStringArrayListExtra("bundle_data", bagToPOBagLabel);
            startActivity(intent);
        }
    }
}
