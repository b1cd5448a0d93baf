/*
 * Shows a read-only table of check-in counts per status, each split into items, bags and their
 * sum, for the records passed in the launching intent. onCreate first runs initComponents to read
 * the screen title, the status labels and the record list. It then picks one of the two counting
 * methods by comparing the title with a string resource, and addDataToTable renders the rows. Both
 * counting methods rebuild mItemBagStatusCountMap, keyed by status label, and add to its counters
 * through setItemBagStatusCount; the table then reads that map in label order. Tapping the OK
 * button, its container or the title closes the screen.
 */
package com.garverio.ezytrak.checkin.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.CheckInItemOrBagModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;

import java.util.LinkedHashMap;
import java.util.List;

public class CheckInSummaryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Records to be counted; the field keeps its null value unless the intent carries them under
     * "bundle_data".
     */
    private java.util.List<com.garverio.ezytrak.model.CheckInItemOrBagModel> checkInItemOrBagModelList = null;
    /**
     * Maps each status label to its SummaryModel counter; whichever counting method runs rebuilds
     * it, and addDataToTable reads it.
     */
    private java.util.LinkedHashMap mItemBagStatusCountMap;
    private LinearLayout mSummaryDataLl, mOkBtnLl;
    private Button mOkBtn;
    private TextView mTitleTv;
    private String mScreenTitle;
    // Declare count variables
    private final int DECLARED_COUNT = 0;
    private final int TRANSHIPMENT_COUNT = 1;
    private final int IN_SCAN_COUNT = 2;
    private final int MISROUTE_COUNT = 3;
    private final int EXCESS_COUNT = 4;
    private final int TOTAL_COUNT = 5;
    private final int PENDING_MISSING_COUNT = 6;


    private final int ERROR_COUNT = 7;
    /**
     * The status labels serve both as map keys and as row captions, so two equal labels would
     * share one counter.
     */
    private java.lang.String[] mItemOrBagStatus;
    private String TAG = CheckInSummaryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        EzyTrakLogger.debug(TAG, "inside CheckInSummaryActivity");
        setContentView(R.layout.activity_check_in_summary);

        // This must run first because it sets mScreenTitle, the status labels and the record list
        // used below; the title extra must be present since equals is called on it.
        initComponents();

        //check if the data is for item summary or bag summary.
        if (mScreenTitle.equals(getString(R.string.check_in_bag_item_summary_title))) {
            //just calculate total bag summary
            calculateItemBagSummaryCount();
        } else {
            //calclaute item bag summary
            calculateManifestAwbSummaryCount();
        }
        // Rendering comes after counting because each row reads its counter from the map built
        // above.
        addDataToTable();
    }


    /**
     * UI Components Initialize
     */
    private void initComponents() {
        EzyTrakLogger.debug(TAG, "inside initComponents");

        // The title both labels the action bar and decides in onCreate which counting rule
        // applies.
        mScreenTitle = getIntent().getStringExtra("check_in_screen_title");
        updateTopNavBar(isDeviceOnline(this));

        mSummaryDataLl = (LinearLayout) findViewById(R.id.summaryDataLl);
        mOkBtnLl = (LinearLayout) findViewById(R.id.okBtnLl);
        mOkBtn = (Button) findViewById(R.id.okBtn);
        mOkBtnLl.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);


        // Read the status value into String array.
        mItemOrBagStatus = getResources().getStringArray(R.array.check_in_summary_status);

        // The counting methods iterate checkInItemOrBagModelList, so this extra must be supplied.
        List<com.garverio.ezytrak.model.CheckInItemOrBagModel> tempList = (List<com.garverio.ezytrak.model.CheckInItemOrBagModel>) getIntent().getExtras().getSerializable("bundle_data");

        if (tempList != null) {
            checkInItemOrBagModelList = (List<com.garverio.ezytrak.model.CheckInItemOrBagModel>) getIntent().getExtras().getSerializable("bundle_data");
        }

    }

    private void updateTopNavBar(boolean nwStatus) {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home-as-up flags
        getSupportActionBar().setDisplayOptions(20);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.navTitle);
        mTitleTv.setText(mScreenTitle);
        mTitleTv.setOnClickListener(this);

        // The bar colours follow the network state passed in, which comes from isDeviceOnline.
        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
            mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
        }
    }

    /**
     * This method is used for calcualte the total bag item count
     *
     * @return void
     */
    private void calculateManifestAwbSummaryCount() {


        EzyTrakLogger.debug(TAG, "inside calculateManifestAwbSummaryCount()");

        // Each non-deleted record goes to DECLARED_COUNT if it is not newly added, or to
        // EXCESS_COUNT if it is. Flags add it to transhipment, misroute and error. Scanned
        // declared records add to IN_SCAN_COUNT and unscanned declared ones to
        // PENDING_MISSING_COUNT, so declared always equals in-scan plus pending. Example: a
        // declared scanned bag adds one bag to declared, in-scan and total, while a new scanned
        // item adds one item to excess and total only.
        mItemBagStatusCountMap = new LinkedHashMap();

        //set the total to zero
        for (int i = 0; i < mItemOrBagStatus.length; i++) {

            // Every label gets a zero counter first, so setItemBagStatusCount always finds an
            // entry and statuses that no record matches still show 0.
            mItemBagStatusCountMap.put(mItemOrBagStatus[i], new SummaryModel());
        }

        //Iterate over all the items and bags
        for (CheckInItemOrBagModel bagOrItemList : checkInItemOrBagModelList) {

            // Deleted records are left out of every count.
            if (! bagOrItemList.isDeleted()) {
                //if item is not newly added then add it in declared count
                if (! bagOrItemList.isNewlyAdded()) {
                    setItemBagStatusCount(DECLARED_COUNT, bagOrItemList);
                } else {
                    //for all new items
                    setItemBagStatusCount(EXCESS_COUNT, bagOrItemList);
                }

                if (bagOrItemList.isTranshipment()) {
                    setItemBagStatusCount(TRANSHIPMENT_COUNT, bagOrItemList);
                }
                if (bagOrItemList.isMisroute()) {
                    setItemBagStatusCount(MISROUTE_COUNT, bagOrItemList);
                }
                if (! bagOrItemList.isNewlyAdded() && (bagOrItemList.isScanned() || bagOrItemList.isInScan())) {
                    setItemBagStatusCount(IN_SCAN_COUNT, bagOrItemList);
                }
                // Unlike IN_SCAN_COUNT, TOTAL_COUNT also takes scanned records that were newly
                // added.
                if (bagOrItemList.isScanned() || bagOrItemList.isInScan()) {
                    setItemBagStatusCount(TOTAL_COUNT, bagOrItemList);
                }

                if (! bagOrItemList.isNewlyAdded() && ! bagOrItemList.isScanned() && ! bagOrItemList.isInScan()) {
                    setItemBagStatusCount(PENDING_MISSING_COUNT, bagOrItemList);
                }

                if (bagOrItemList.isError()) {
                    setItemBagStatusCount(ERROR_COUNT, bagOrItemList);
                }
            }
        }

    }

    /**
     * Counts for the bag-item summary screen. Only the transhipment, misroute, scanned and error
     * flags are counted, and a scanned record adds to both TOTAL_COUNT and IN_SCAN_COUNT, so those
     * two rows always match. The declared, excess and pending rows stay at zero whatever the
     * records hold.
     */
    private void calculateItemBagSummaryCount() {


        EzyTrakLogger.debug(TAG, "inside calculateItemBagSummaryCount()");

        mItemBagStatusCountMap = new LinkedHashMap();
        for (int i = 0; i < mItemOrBagStatus.length; i++) {

            mItemBagStatusCountMap.put(mItemOrBagStatus[i], new SummaryModel());
        }

        //Set the zero count to declared, excess and pending status
        mItemBagStatusCountMap.put(mItemOrBagStatus[DECLARED_COUNT], setItemBagCountZero(mItemOrBagStatus[DECLARED_COUNT]));
        mItemBagStatusCountMap.put(mItemOrBagStatus[EXCESS_COUNT], setItemBagCountZero(mItemOrBagStatus[EXCESS_COUNT]));
        mItemBagStatusCountMap.put(mItemOrBagStatus[PENDING_MISSING_COUNT], setItemBagCountZero(mItemOrBagStatus[PENDING_MISSING_COUNT]));

        //Iterate over all the items
        for (CheckInItemOrBagModel bagOrItemList : checkInItemOrBagModelList) {
            if (! bagOrItemList.isDeleted()) {
                if (bagOrItemList.isTranshipment()) {
                    setItemBagStatusCount(TRANSHIPMENT_COUNT, bagOrItemList);
                }
                if (bagOrItemList.isMisroute()) {
                    setItemBagStatusCount(MISROUTE_COUNT, bagOrItemList);
                }
                if (bagOrItemList.isScanned() || bagOrItemList.isInScan()) {
                    setItemBagStatusCount(TOTAL_COUNT, bagOrItemList);
                    setItemBagStatusCount(IN_SCAN_COUNT, bagOrItemList);
                }
                if (bagOrItemList.isError()) {
                    setItemBagStatusCount(ERROR_COUNT, bagOrItemList);
                }
            }
        }
    }

    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

    }

    /**
     * This method is used for populate the data in the table.
     *
     * @return void
     */
    private void addDataToTable() {


        EzyTrakLogger.debug(TAG, "inside addDataToTable(HashMap hm) ");

        // Rows follow the resource array's order, not the map's iteration order.
        for (int i = 0; i < mItemOrBagStatus.length; i++) {

            View vi = getLayoutInflater().inflate(R.layout.row_check_in_summary_data, null);
            TextView itemOrBagStatusTv = (TextView) vi.findViewById(R.id.itemOrBagStatusTv);
            TextView itemQtyTv = (TextView) vi.findViewById(R.id.itemQtyTv);
            TextView bagQtyTv = (TextView) vi.findViewById(R.id.bagQtyTv);
            TextView totalQtyTv = (TextView) vi.findViewById(R.id.totalQtyTv);

            // A label with no map entry would give null here; both counting methods add every
            // label before counting.
            SummaryModel up = (SummaryModel) mItemBagStatusCountMap.get(mItemOrBagStatus[i]);
            itemOrBagStatusTv.setText(mItemOrBagStatus[i]);
            itemQtyTv.setText("" + up.itemCount);
            bagQtyTv.setText("" + up.bagCount);
            // The total column is the item count plus the bag count; for example, 3 items and 2
            // bags show 5.
            totalQtyTv.setText("" + (up.itemCount + up.bagCount));

            // Rows are striped by index: row 0 white, row 1 grey.
            if (i % 2 == 0) {
                vi.setBackgroundColor(getResources().getColor(R.color.list_white));
            } else {
                vi.setBackgroundColor(getResources().getColor(R.color.list_grey));
            }
            mSummaryDataLl.addView(vi);

        }
    }


    /**
     * This method is used for set the given parameter to zero.
     */
    private SummaryModel setItemBagCountZero(String itemBagStatus) {
        SummaryModel item = new SummaryModel();
        item.itemBagStatus = itemBagStatus;
        item.itemCount = 0;
        item.bagCount = 0;
        return item;
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            // Any of these three views closes the screen; other ids do nothing.
            case R.id.okBtn:
            case R.id.okBtnLl:
            case R.id.navTitle:
                finish();
                break;

        }
    }

    /**
     * Adds one to either the item counter or the bag counter of the status at index orderNo,
     * chosen by isItem, so each call raises that row's total by exactly one.
     */
    private void setItemBagStatusCount(int orderNo, CheckInItemOrBagModel bagOrItemList) {

        SummaryModel sumUp = (SummaryModel) mItemBagStatusCountMap.get(mItemOrBagStatus[orderNo]);
        // Add the values
        sumUp.itemBagStatus = mItemOrBagStatus[orderNo];
        // Based on condition add items or bags
        if (bagOrItemList.isItem()) {
            sumUp.itemCount += 1;
        } else {
            sumUp.bagCount += 1;
        }
        // Removing and re-putting moves the key to the end of the LinkedHashMap's order;
        // addDataToTable looks rows up by label, so the display is unaffected.
        mItemBagStatusCountMap.remove(mItemOrBagStatus[orderNo]);
        mItemBagStatusCountMap.put(mItemOrBagStatus[orderNo], sumUp);


    }

    /**
     * Holds the item and bag counts of one status.
     */
    private class SummaryModel {

        /**
         * Only toString reads this field; the table takes its captions from the map keys.
         */
        private String itemBagStatus;
        private int itemCount = 0;
        private int bagCount = 0;

        @Override
        public String toString() {
            return "SumUp{" +
                    "itemBagStatus='" + itemBagStatus + '\'' +
                    ", itemCount=" + itemCount +
                    ", bagCount=" + bagCount +
                    '}';
        }
    }
}
