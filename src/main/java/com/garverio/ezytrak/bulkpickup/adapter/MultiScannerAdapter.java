/*
 * Backs the list of scanned tracking numbers in a bulk pickup and draws each row as checking,
 * valid, rejected or invalid from the flags on its BulkPickupScanItemModel. getView reuses row
 * views through a ViewHolder kept in the view tag, resets the row with initializedView, and then
 * applies exactly one state method. The reject button carries its row position as a tag, and the
 * shared click listener reads it back to open the reject dialog. Confirming the dialog calls the
 * activity's rejectItem and then passes a PickupItemModel to PickupItemTaskHelper with this
 * adapter as listener, so results return through dataReceived. The spinner's entries and the
 * reason picked on confirm both come from mReasons, so the two stay aligned index for index.
 */
package com.garverio.ezytrak.bulkpickup.adapter;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkpickup.barcode.MultiScanActivity;
import com.garverio.ezytrak.bulkpickup.taskHelper.PickupItemTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.BulkPickupReasons;
import com.garverio.ezytrak.model.BulkPickupScanItemModel;
import com.garverio.ezytrak.model.PickupItemModel;
import com.garverio.ezytrak.model.PickupOrderPayloadIModel;
import com.garverio.ezytrak.model.PickupScannedItemModel;

import java.util.ArrayList;

/**
 * Implements DataReceivedListener so that the PickupItemTaskHelper created in updatePickupItem can
 * report back to this adapter; the network callback has an empty body.
 */
public class MultiScannerAdapter extends BaseAdapter implements DataReceivedListener,
        NetworkStateChangeListener {

    private final String TAG = MultiScannerAdapter.class.getSimpleName();
    /**
     * Used to inflate rows, read resources, check isFinishing in dataReceived, call rejectItem and
     * write an extra onto the activity's intent.
     */
    public MultiScanActivity mActivity;
    private String mAddress;
    /**
     * The constructor stores the caller's list reference itself, so rows are read from whatever
     * the caller's list holds when getView runs.
     */
    public ArrayList<BulkPickupScanItemModel> data;
    /**
     * Starts empty and is replaced by updateReasons; setDataToSpinner builds the spinner from it
     * in list order, and the confirm handler indexes it by spinner position.
     */
    private ArrayList<BulkPickupReasons> mReasons = new ArrayList<>();

    public MultiScannerAdapter(MultiScanActivity mActivity, ArrayList<BulkPickupScanItemModel> scannedItem,
                               String mAddress) {
        EzyTrakLogger.debug(TAG, "BluetoothScannerAdapter instance()");
        this.mActivity = mActivity;
        this.data = scannedItem;
        this.mAddress = mAddress;
    }

    /**
     * Replaces the reference only; the spinner adapter is built when a dialog opens, so a dialog
     * already on screen keeps its old entries.
     */
    public void updateReasons(ArrayList<BulkPickupReasons> listBulkPickupReasons) {
        EzyTrakLogger.debug(TAG, "updateReasons():" + listBulkPickupReasons);
        this.mReasons = listBulkPickupReasons;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not the row model; callers of getItem get an index
        // back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row. Visibility defaults are set first, then initializedView resets the shared
     * fields, then one state method hides or shows the parts for that state, and the item number
     * is written last.
     */
    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        ViewHolder holder;
        View view = vi;
        Resources resources = mActivity.getResources();
        // A null convertView means a new row, inflated here; otherwise the holder stored by
        // createHolder in the view tag is reused, so the getTag cast depends on createHolder
        // having run for that view.
        if (vi == null) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            view = inflater.inflate(R.layout.multi_pickup_scanned_item, null);
            holder = new ViewHolder();
            createHolder(view, holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (data != null && data.size() > 0) {
            BulkPickupScanItemModel currentRow = data.get(position);
            // Writes the current list index into the model on every bind, so the model's stored
            // position follows its place at the last draw.
            currentRow.setPosition(position);
            String itemNo = currentRow.getTrackingNumber();
            holder.tvStatus.setVisibility(View.GONE);
            holder.llReject.setVisibility(View.GONE);
            // The progress loader stays visible unless a state method hides it; only checkingItem
            // leaves it showing.
            holder.progressLoader.setVisibility(View.VISIBLE);
            // The click listener reads this tag to find the row; validItem sets it again before
            // attaching the listener.
            holder.btnReject.setTag(position);
            initializedView(currentRow, holder, resources, position);
            // The order of these checks decides the state shown. Rejected wins over valid, and
            // valid wins over validating. isGarverio() counts as valid only when none of those
            // flags is set.
            if (currentRow.getScannedItem() != null && currentRow.getScannedItem().size() > 0) {
                if (currentRow.isRejected()) {
                    // Rejected block
                    EzyTrakLogger.debug(TAG, "Rejected():" + itemNo);
                    // validItem fills name, contact and address first, then rejectedItem
                    // overwrites the status text, icon and color and hides the reject button; in
                    // the opposite order the row would show the valid label.
                    validItem(currentRow, holder, resources, position);
                    rejectedItem(holder, resources);
                } else if (currentRow.isValid()) {
                    // Valid block
                    EzyTrakLogger.debug(TAG, "Valid(1):" + itemNo);
                    validItem(currentRow, holder, resources, position);
                } else if (currentRow.isValidating()) {
                    // Checking block
                    EzyTrakLogger.debug(TAG, "Checking():" + itemNo);
                    checkingItem(holder, resources);
                } else if (currentRow.isGarverio()) {
                    EzyTrakLogger.debug(TAG, "Valid(2):" + itemNo);
                    validItem(currentRow, holder, resources, position);
                } else {
                    // Invalid block
                    EzyTrakLogger.debug(TAG, "Invalid(2):" + itemNo);
                    invalidItem(holder, resources, currentRow);
                }
            } else if (!currentRow.isValidating()) {
                EzyTrakLogger.debug(TAG, "Invalid(3):" + itemNo);
                invalidItem(holder, resources, currentRow);
            } else {
                EzyTrakLogger.debug(TAG, "Checking(2):" + itemNo);
                checkingItem(holder, resources);
            }

            // Written after the state methods, which only change its color.
            holder.tvItemNumber.setText(itemNo);
        }

        // Row 0 and other even rows get grey, odd rows white; the status text takes the same color
        // so its background matches the row.
        if (position % 2 == 0) {
            view.setBackgroundColor(resources.getColor(R.color.list_grey));
            holder.tvStatus.setBackgroundColor(resources.getColor(R.color.list_grey));
        } else {
            view.setBackgroundColor(resources.getColor(R.color.list_white));
            holder.tvStatus.setBackgroundColor(resources.getColor(R.color.list_white));
        }

        return view;
    }

    /**
     * Restores the visibility and black item number that invalidItem changes, so a recycled view
     * does not keep the hidden detail lines or red number of the row it last showed.
     */
    private void initializedView(BulkPickupScanItemModel currentRow, MultiScannerAdapter.ViewHolder holder, Resources resources, int position) {
        PickupItemModel pickupItem = new PickupItemModel();
        pickupItem.setItemNumber(currentRow.getTrackingNumber());
        holder.tvItemNumber.setTextColor(resources.getColor(R.color.black));
        holder.llName.setVisibility(View.VISIBLE);
        holder.llSender.setVisibility(View.VISIBLE);
        holder.llContact.setVisibility(View.VISIBLE);
        holder.llReject.setVisibility(View.GONE);
        holder.tvStatus.setVisibility(View.GONE);
        holder.llMessage.setVisibility(View.GONE);
        EzyTrakLogger.debug(TAG, "initializedView():" + currentRow);
    }

    /**
     * Reads contact and address from the first scanned element only; getView calls this only
     * inside the branch where the scanned list is non-empty.
     */
    private void validItem(BulkPickupScanItemModel currentRow, ViewHolder holder, Resources resources, int position) {
        Drawable dImgValid = EzyTrakApplication.getContext().getResources().
                getDrawable(R.drawable.checked);
        int colorView = resources.getColor(R.color.pickup_green_color);
        dImgValid.setTint(colorView);
        // setCompoundDrawables draws a drawable at its own bounds, so without these 40 by 40
        // bounds the icon would not appear.
        dImgValid.setBounds(0, 0, 40, 40);
        holder.progressLoader.setVisibility(View.GONE);
        holder.llMessage.setVisibility(View.GONE);
        holder.llReject.setVisibility(View.VISIBLE);
        holder.tvStatus.setVisibility(View.VISIBLE);
        holder.tvAddress.setVisibility(View.VISIBLE);
        holder.tvStatus.setText(resources.getString(R.string.scan_item_valid_label));
        holder.tvStatus.setCompoundDrawables(dImgValid, null, null, null);
        holder.tvStatus.setTextColor(resources.getColor(R.color.pickup_green_color));
        holder.tvItemNumber.setTextColor(resources.getColor(R.color.black));
        // Sender is always shown as a dash in this state; no field of the scanned item is read for
        // it.
        holder.tvSender.setText(" - ");
        if (currentRow.getScannedItem().get(0) != null) {
            EzyTrakLogger.debug(TAG, "validItem():" + String.valueOf(currentRow.getScannedItem().get(0)));
            // Sender ContactPerson Name
            holder.tvName.setText(currentRow.getScannedItem().get(0).getPickupContactPersonName());
            // Sender Contact Number
            holder.tvContact.setText(currentRow.getScannedItem().get(0).getPickupContactNumber());
            // Sender Address and Zip/Code
            String address = currentRow.getScannedItem().get(0).getPickupAddress();
            String zipCode = currentRow.getScannedItem().get(0).getPickupAddressZip();
            holder.tvAddress.setText(address);
            // Appends the zip only when the address lacks it. "12 Main St," with zip "4000" gives
            // "12 Main St,4000"; "12 Main St" gives "12 Main St, 4000"; a null zip or an address
            // already holding it is shown unchanged.
            if (address.endsWith(",") && zipCode != null) {
                holder.tvAddress.setText(address.concat((!address.contains(zipCode)) ? zipCode : ""));
            } else {
                holder.tvAddress.setText(address.concat((zipCode != null && !address.contains(zipCode)) ? ", " + zipCode : ""));
            }
        }
        holder.btnReject.setTag(position);
        // The listener is attached only here, and llReject is made visible only here, so the
        // reject button is reachable only for valid rows.
        holder.btnReject.setOnClickListener(mOnClickListener);
    }

    /**
     * Puts dashes in every detail field so a recycled view does not show another row's contact or
     * address while this row is still being checked.
     */
    private void checkingItem(ViewHolder holder, Resources resources) {
        holder.llReject.setVisibility(View.GONE);
        holder.tvStatus.setVisibility(View.GONE);
        holder.llMessage.setVisibility(View.GONE);
        holder.progressLoader.setVisibility(View.VISIBLE);
        holder.llName.setVisibility(View.VISIBLE);
        holder.llSender.setVisibility(View.VISIBLE);
        holder.llContact.setVisibility(View.VISIBLE);
        holder.tvName.setText(" - ");
        holder.tvSender.setText(" - ");
        holder.tvContact.setText(" - ");
        holder.tvAddress.setVisibility(View.VISIBLE);
        holder.tvAddress.setText(" - ");
        holder.tvItemNumber.setTextColor(resources.getColor(R.color.black));
    }

    /**
     * Hides llReject so a rejected row cannot be rejected again; the details it shows come from
     * the validItem call made just before.
     */
    private void rejectedItem(MultiScannerAdapter.ViewHolder holder, Resources resources) {
        Drawable dImgRejected = EzyTrakApplication.getContext().getResources().
                getDrawable(R.drawable.reject_icon);
        int colorView = resources.getColor(R.color.color_red);
        dImgRejected.setTint(colorView);
        dImgRejected.setBounds(0, 0, 40, 40);
        holder.progressLoader.setVisibility(View.GONE);
        holder.tvStatus.setVisibility(View.VISIBLE);
        holder.llReject.setVisibility(View.GONE);
        holder.llMessage.setVisibility(View.GONE);
        holder.tvAddress.setVisibility(View.VISIBLE);
        holder.tvStatus.setCompoundDrawables(dImgRejected, null, null, null);
        holder.tvStatus.setText(mActivity.getResources().getString(R.string.scan_item_rejected_label));
        holder.tvStatus.setTextColor(resources.getColor(R.color.color_red));
    }

    /**
     * Hides the detail lines and address and colors the item number red; the message row appears
     * only when the model has a non-empty message.
     */
    private void invalidItem(MultiScannerAdapter.ViewHolder holder, Resources resources, BulkPickupScanItemModel currentRow) {
        Drawable dImgValid = EzyTrakApplication.getContext().getResources().
                getDrawable(R.drawable.ex_icon);
        int colorView = resources.getColor(R.color.color_red);
        dImgValid.setTint(colorView);
        dImgValid.setBounds(0, 0, 40, 40);
        holder.progressLoader.setVisibility(View.GONE);
        holder.tvStatus.setVisibility(View.VISIBLE);
        if (currentRow.getMessage() != null && currentRow.getMessage().length() > 0) {
            holder.llMessage.setVisibility(View.VISIBLE);
            holder.tvMessage.setText(currentRow.getMessage());
        } else {
            holder.llMessage.setVisibility(View.GONE);
        }
        holder.llReject.setVisibility(View.GONE);
        holder.tvStatus.setText(resources.getString(R.string.scan_item_invalid_label));
        holder.tvStatus.setCompoundDrawables(dImgValid, null, null, null);
        holder.tvItemNumber.setTextColor(resources.getColor(R.color.color_red));
        holder.tvStatus.setTextColor(resources.getColor(R.color.color_red));
        holder.llName.setVisibility(View.GONE);
        holder.llSender.setVisibility(View.GONE);
        holder.llContact.setVisibility(View.GONE);
        holder.tvAddress.setVisibility(View.GONE);
    }

    @Override
    public void dataReceived(ResultDTO resultDTO) {
        EzyTrakLogger.debug(TAG, "dataReceived()");
        if (resultDTO != null && !mActivity.isFinishing()) {
            EzyTrakLogger.debug(TAG, "dataReceived(): " + resultDTO.getRequestOperationCode());
            switch (resultDTO.getRequestOperationCode()) {
                case DBConstants.DB_RETRIEVE_PICKUP_ITEM:
                    EzyTrakLogger.debug(TAG, "dataReceived(): DB_RETRIEVE_PICKUP_ITEM");
                    break;
                case DBConstants.DB_UPDATE_PICKUP_ITEM:
                    EzyTrakLogger.debug(TAG, "dataReceived(): DB_UPDATE_PICKUP_ITEM");
                    break;
                case 12001:
                    EzyTrakLogger.debug(TAG, "dataReceived(PICKUP_SCAN_REQUEST)");
                    handleResponseData(resultDTO);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On result code 0 the serializable "result_data" is read into a local and logged; codes 5000
     * and 5001 are only logged. Neither path changes data or any view.
     */
    private void handleResponseData(ResultDTO resultDTO) {
        PickupOrderPayloadIModel pickupObject = new PickupOrderPayloadIModel();
        Bundle bundle = resultDTO.getBundle();
        bundle.getString("ItemNumber");
        EzyTrakLogger.information(TAG, "handleResponseData():" + resultDTO.getResultCode());
        switch (resultDTO.getResultCode()) {
            case 0:
                pickupObject = (PickupOrderPayloadIModel) bundle.getSerializable("result_data");
                EzyTrakLogger.information(TAG, "Item Scanned belongs to garverio:" + pickupObject);
                break;
            case 5000:
            case 5001:
                EzyTrakLogger.information(TAG, "Item Scanned does not belong to Garverio ezyTrak:" + pickupObject);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkChange(boolean isOnline) {
    }

    /**
     * One listener shared by every row; it dispatches on view id, so only btnReject clicks do
     * anything.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnReject:
                    // The tag was stored as an Integer, so it is turned back into an int through
                    // its string form.
                    int position = Integer.parseInt(v.getTag().toString());
                    BulkPickupScanItemModel item = data.get(position);
                    showRejectedDialogue(position);

                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Looks up each subview once per inflated row and stores the holder as the view tag, which is
     * what lets getView skip findViewById on reuse.
     */
    private void createHolder(View vi, ViewHolder holder) {

        holder.tvItemNumber = (TextView) vi.findViewById(R.id.tvItemNumber);
        holder.tvStatus = (TextView) vi.findViewById(R.id.tvStatus);
        holder.tvAddress = (TextView) vi.findViewById(R.id.tvAddress);
        holder.tvName = (TextView) vi.findViewById(R.id.tvName);
        holder.tvSender = (TextView) vi.findViewById(R.id.tvSender);
        holder.tvContact = (TextView) vi.findViewById(R.id.tvContact);
        holder.btnReject = (Button) vi.findViewById(R.id.btnReject);
        holder.llReject = (LinearLayout) vi.findViewById(R.id.llReject);
        holder.progressLoader = (ProgressBar) vi.findViewById(R.id.progressLoader);
        holder.llName = (LinearLayout) vi.findViewById(R.id.llName);
        holder.llSender = (LinearLayout) vi.findViewById(R.id.llSender);
        holder.llContact = (LinearLayout) vi.findViewById(R.id.llContact);
        holder.llMessage = (LinearLayout) vi.findViewById(R.id.llMessage);
        holder.tvMessage = (TextView) vi.findViewById(R.id.tvMessage);
        vi.setTag(holder);
    }

    public static class ViewHolder {
        public TextView tvName;
        public TextView tvItemNumber;
        public TextView tvAddress;
        public TextView tvStatus;
        public TextView tvSender;
        public TextView tvContact;
        public TextView tvMessage;
        /**
         * Declared as TextView; the Button found by createHolder fits because Button extends
         * TextView.
         */
        public TextView btnReject;
        public LinearLayout llReject;
        public ProgressBar progressLoader;
        public LinearLayout llName;
        public LinearLayout llSender;
        public LinearLayout llContact;
        public LinearLayout llMessage;
    }

    /**
     * Builds the reject dialog for one row. It cannot be dismissed by back or an outside touch, so
     * Cancel and Confirm are the only ways to close it.
     */
    private void showRejectedDialogue(int position) {
        BulkPickupScanItemModel item = data.get(position);
        final String itemNumber = item.getTrackingNumber();
        EzyTrakLogger.debug(TAG, "showEndJobDialogue(): " + item);
        final Dialog dialog = new Dialog(mActivity, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.reject_dialog);
        // A transparent window background leaves only the layout's own drawing visible around the
        // dialog content.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView tvRejectLabel = (TextView) dialog.findViewById(R.id.tvRejectLabel);
        final Spinner spReasons = (Spinner) dialog.findViewById(R.id.spReasons);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        final Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        final EditText edtRemarks = (EditText) dialog.findViewById(R.id.edtRemarks);
        String title = mActivity.getResources().getString(R.string.scan_dialog_reject);

        PickupItemModel pickupItem = new PickupItemModel();
        // The reject button is only shown by validItem, which runs only for rows with a non-empty
        // scanned list, so this get(0) has an element.
        PickupScannedItemModel scannedItem = item.getScannedItem().get(0);
        final String docketNumber = scannedItem.getPickupDocketNumber();
        pickupItem.setItemNumber(itemNumber);
        pickupItem.setPickupDocketNumber(docketNumber);
        // The item number is appended directly to the title string, with no separator added here.
        tvRejectLabel.setText(title + itemNumber);
        // ArrayAdapter implements SpinnerAdapter, so this cast holds for the adapter
        // setDataToSpinner returns.
        spReasons.setAdapter((SpinnerAdapter) setDataToSpinner());

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity is told first, then the reason, remarks and docket number are
                // gathered into a new PickupItemModel that is sent to the task helper before the
                // dialog closes.
                mActivity.rejectItem(position);
                final boolean valid = edtRemarks.getText().length() > 0 ? true : false;
                PickupItemModel item = new PickupItemModel();
                // Spinner entries were built from mReasons in the same order, so the selected
                // index names the same reason; its description text is what gets stored.
                BulkPickupReasons reasons = mReasons.get(spReasons.getSelectedItemPosition());
                item.setPickupDocketNumber(docketNumber);
                item.setItemNumber(itemNumber);
                // Stores the position as a string extra on the activity's intent, so a later read
                // of that extra sees the most recently rejected row.
                mActivity.getIntent().putExtra("PickupPosition",String.valueOf(position));
                item.setReason(reasons.getMasterStatusReasonsDescription());
                // Remarks are set only when the field has text; an empty field leaves them unset.
                if (valid) {
                    item.setRemarks(edtRemarks.getText().toString());
                }
                item.setScanStatus("True");
                EzyTrakLogger.debug(TAG, "Rejected(): " + item);
                updatePickupItem(item, position);
                dialog.dismiss();
            }
        });
        spReasons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Nothing in onItemSelected enables the button again.
                btnConfirm.setEnabled(false);
            }
        });

        dialog.show();
    }

    /**
     * A new helper is built for each rejection with this adapter as its listener, so its outcome
     * arrives through dataReceived.
     */
    private void updatePickupItem(PickupItemModel item, int position) {
        EzyTrakLogger.debug(TAG, "updatePickupItem()");
        PickupItemTaskHelper pickupItemTaskHelper = new PickupItemTaskHelper(mActivity, this);
        pickupItemTaskHelper.RejectPickupItemDB(item, position);
    }

    /**
     * Collects each reason's description in list order; an empty mReasons gives an empty spinner.
     */
    private Adapter setDataToSpinner() {
        ArrayList<String> reasons = new ArrayList<>();
        for (int i = 0; i < mReasons.size(); i++) {
            reasons.add(mReasons.get(i).getMasterStatusReasonsDescription());
        }
        ArrayAdapter<String> spAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item);
        spAdapter.addAll(reasons);
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return spAdapter;
    }
}
