/*
 * Binds a list of pending pickup jobs to list rows and manages up to three photos per row. getView
 * fills each row's address, contact, COD, quantity and priority views, and rebuilds the row's
 * photo pager from two SparseArrays keyed by list position. A capture click stores the row
 * position and a target file, then starts the camera. The result comes back through onIntent,
 * which hands the file to reSizeImageInThread. That method scales it off the main thread, then on
 * the UI thread appends the resized path to the job model and the bitmap and path to the per-row
 * arrays. End Job requires at least one resized path on the model and passes a copy to
 * EndJobTaskHelper. deleteImage and clearEnteredData remove single images or every image and
 * refresh the list.
 */
package com.garverio.ezytrak.bulkpickup.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bulkpickup.activity.JobDetailActivity;
import com.garverio.ezytrak.bulkpickup.listener.OnIntentReceived;
import com.garverio.ezytrak.bulkpickup.taskHelper.EndJobTaskHelper;
import com.garverio.ezytrak.common.camera.ImageScaler;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.BulkPickupReasons;
import com.garverio.ezytrak.model.UnitListingPendingModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * JLPendingAdapter class used for pending job data binding
 * in pending tab adapter
 */
public class JLPendingAdapter extends BaseAdapter implements OnIntentReceived {

    /**
     * Log tag passed to every EzyTrakLogger call in this adapter.
     */
    private final String TAG = JLPendingAdapter.class.getSimpleName();


    /**
     * Request code used both for the camera launch and for opening JobDetailActivity; onIntent
     * acts only on results carrying this code.
     */
    public static final int CAMERA_ACTIVITY = 3;
    /**
     * Reasons whose screen code is "7", filled by the constructor; given to EndJobTaskHelper and
     * sent to the details screen as END_JOB_REASONS.
     */
    private ArrayList<BulkPickupReasons> mReasons = new ArrayList<BulkPickupReasons>();
    /**
     * ArrayList<BulkPickupReasons> for reject reasons
     */
    private ArrayList<BulkPickupReasons> mRejectReasons = new ArrayList<BulkPickupReasons>();
    /**
     * Activity reference to send intent
     */
    public Activity mActivity;
    /**
     * ArrayList to hold current ArrayList<UnitListingPendingModel> data
     */
    public ArrayList<UnitListingPendingModel> data;

    /**
     * Used by the details click to store the clicked row position under "JobListingPosition"
     * before the details screen opens.
     */
    private EzyTrakSharedPreferences preferences;

    /**
     * Holder of the row being bound; getView reassigns it on every call, so it only describes the
     * current row while that call runs.
     */
    ViewHolder holder;

    /**
     * Target size handed to ImageScaler when building the preview bitmap from the resized file.
     */
    private final int PICTURE_AWIDTH = 280;
    private final int PICTURE_AHEIGHT = 400;
    /**
     * Absolute path of the most recent original camera file, set in onIntent.
     */
    private String mImgPath;
    /**
     * Original camera file paths from all rows; deleteImagesFromSDCard clears this list but
     * deletes only the files named in mResizeImgPathList.
     */
    private ArrayList<String> mImgPathList;
    /**
     * Every preview bitmap added across all rows, appended alongside the per-row lists and cleared
     * by deleteImagesFromSDCard.
     */
    private ArrayList<Bitmap> mBitmapImgPathList;
    /**
     * Every resized file path across all rows; deleteImage removes one path by value, and
     * deleteImagesFromSDCard deletes each listed file and then clears the list.
     */
    private ArrayList<String> mResizeImgPathList;
    /**
     * Destination file for the capture in progress, created on a capture click and checked for
     * existence when the camera result arrives.
     */
    private File mPhotoImageFile;
    /**
     * Per-row preview bitmaps keyed by list position; after a successful resize, index i here
     * matches index i in mItemResizedImagePaths and in the model's resized path list, because all
     * three are appended together and deleteImage removes the same index from each.
     */
    private SparseArray<ArrayList<Bitmap>> mItemBitmaps;
    /**
     * Per-row resized file paths keyed by list position, kept in the same order as the matching
     * bitmap list in mItemBitmaps.
     */
    private SparseArray<ArrayList<String>> mItemResizedImagePaths;
    /**
     * List position awaiting a camera result, or -1 when none; reset on cancel, on an invalid
     * result, on a capture error, or when the resize for that same position finishes.
     */
    private int mClickedItemPosition = -1;
    private ListView mListView;

    /**
     * JLPendingAdapter constructor with parameters
     *
     * @param activity             Activity reference to send intent
     * @param selectRoutePickup    list of pending UnitListingPendingModel items
     * @param rejectedBulkReasons  reasons, split into end job and reject reasons by screen code
     */
    public JLPendingAdapter(Activity activity, ArrayList<UnitListingPendingModel> selectRoutePickup, ArrayList<BulkPickupReasons> rejectedBulkReasons, ListView lv) {
        // All collections are created before anything else, so getView, onIntent and the delete
        // paths never read a null list.
        mImgPathList = new ArrayList<String>();
        mBitmapImgPathList = new ArrayList<Bitmap>();
        mResizeImgPathList = new ArrayList<>();
        mItemBitmaps = new SparseArray<>();
        mItemResizedImagePaths = new SparseArray<>();

        mActivity = activity;
        data = selectRoutePickup;

        preferences = EzyTrakSharedPreferences.getSharedPreferencesWrapper(activity);

        mListView = lv;

        // A null reason list leaves both reason lists empty; each reason is tested against both
        // codes independently, and a reason with any other screen code is dropped.
        if (rejectedBulkReasons != null) {
            for (int i = 0; i < rejectedBulkReasons.size(); i++) {
                BulkPickupReasons bpReason = rejectedBulkReasons.get(i);
                // equals is called on the screen code itself, so a reason whose screen code is
                // null throws a NullPointerException here.
                if (bpReason.getMasterReasonsScreenCode().equals("7")) {
                    mReasons.add(bpReason);
                }
                if (bpReason.getMasterReasonsScreenCode().equals("6")) {
                    mRejectReasons.add(bpReason);
                }
            }
        }
    }

    /**
     * return count of pickup job list available in JLPendingAdapter
     *
     * @return int
     */
    @Override
    public int getCount() {
        // Row count is the size of the job list, which must be non-null when the list view asks
        // for it.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the job model; the code
        // reads jobs directly from data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id changes whenever jobs shift position.
        return position;
    }

    /**
     * Called when rendering list view
     *
     * @param position    int position of current item
     * @param convertView View
     * @param parent      ViewGroup
     * @return View current view
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard view recycling: a fresh row is inflated and gets a new holder, while a recycled
        // row reuses the holder stored in its tag.
        View vi = convertView;
        if (convertView == null) {
            vi = LayoutInflater.from(mActivity).inflate(R.layout.joblisting_pending_item, null);
            holder = new ViewHolder();
            createHolder(vi, holder);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Records which list position this holder now shows, since a recycled row may have shown
        // another job before.
        holder.position = position;

        // With an empty job list nothing is bound, but the alternating background is still applied
        // below.
        if (data != null && data.size() > 0) {
            final UnitListingPendingModel bulkPickupJob = data.get(position);

            String address = bulkPickupJob.getPickupAddress();
            String postalCode = bulkPickupJob.getPickupAddressZip();

            // The postal code is appended only when the address does not already contain it; "12
            // Main St," with zip "4000" shows "12 Main St,4000", "12 Main St" shows "12 Main St,
            // 4000", and "12 Main St 4000" is shown unchanged.
            if (address.endsWith(",")) {
                holder.tvAddress.setText(address + (!address.contains(postalCode) ? postalCode : ""));
            } else {
                holder.tvAddress.setText(address + (!address.contains(postalCode) ? (", " + postalCode) : ""));
            }
            // The tag keeps the raw address without the appended postal code.
            holder.tvAddress.setTag(address);

            holder.tvName.setText(bulkPickupJob.getPickupContactPersonName());
            holder.tvPickupQuantity.setText(bulkPickupJob.getPickupQuantity());

            holder.tvRejected.setText(bulkPickupJob.getPickupQtyRejected());
            holder.tvNoPickup.setText(bulkPickupJob.getPickupQtyNoPickup());

            holder.tvParcelsCollected.setText(bulkPickupJob.getQuantityCollected());
            holder.tvRejected.setText(bulkPickupJob.getPickupQtyRejected());
            holder.tvNoPickup.setText(bulkPickupJob.getPickupQtyNoPickup());

            // Any non-null contact number, even an empty one, shows the contact row; the outer
            // container is shown when the job is COD or has a contact number.
            final String contactNo = bulkPickupJob.getPickupContactNumber();
            boolean hasContactNo = (contactNo != null);
            holder.llContactCOD.setVisibility(bulkPickupJob.isCOD() || hasContactNo ? View.VISIBLE : View.GONE);
            holder.llContact.setVisibility(hasContactNo ? View.VISIBLE : View.GONE);

            // A new listener is created on every bind so it captures this job's number; a recycled
            // row therefore dials the job it currently shows, not the one it showed before.
            holder.llContact.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // ACTION_CALL places the call directly instead of opening the dialer; if no
                    // activity resolves the intent, a toast is shown.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + contactNo));
                    if (callIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                        mActivity.startActivity(callIntent);
                    } else {
                        Toast.makeText(mActivity, R.string.msg_app_not_found, Toast.LENGTH_SHORT).show();
                    }

                }
            });
            holder.tvContact.setText(bulkPickupJob.getPickupContactNumber());
            holder.llCOD.setVisibility(bulkPickupJob.isCOD() ? View.VISIBLE : View.GONE);

            // event for button click
            holder.btnDetails.setOnClickListener(mOnClickListener);
            // One shared listener serves the details, capture and End Job buttons; it finds the
            // row from the position each button carries in its tag.
            holder.capturePhotoBtn.setOnClickListener(mOnClickListener);

            // Tags hold the current position, so the shared listener acts on the job shown now
            // even after the row has been recycled.
            holder.capturePhotoBtn.setTag(position);
            holder.btnDetails.setTag(position);

            holder.btnEndJob.setTag(position);
            // A job whose status equals "LPO", ignoring case, gets a disabled, non-clickable End
            // Job button; any other status enables it.
            boolean isLPOValid = bulkPickupJob.getPickupJobStatus().equalsIgnoreCase("LPO");
            holder.btnEndJob.setEnabled(!isLPOValid);
            holder.btnEndJob.setClickable(!isLPOValid); // Also set clickable
            holder.btnEndJob.setOnClickListener(mOnClickListener);

            // The null check runs first so a job without a priority value simply hides the icon;
            // only the value "1", ignoring case, shows it.
            if (null != bulkPickupJob.getPriorityIndicator() && bulkPickupJob.getPriorityIndicator().equalsIgnoreCase("1")) {
                holder.priorityIV.setVisibility(View.VISIBLE);
            } else {
                holder.priorityIV.setVisibility(View.GONE);
            }

            // Setup ViewPager for the current item
            ArrayList<Bitmap> currentItemBitmaps = mItemBitmaps.get(position);
            // A row with no captured images has no entries in either SparseArray, so empty lists
            // are used and the pager shows nothing.
            ArrayList<String> currentItemResizedPaths = mItemResizedImagePaths.get(position);

            if (currentItemBitmaps == null) {
                currentItemBitmaps = new ArrayList<>();
            }
            if (currentItemResizedPaths == null) {
                currentItemResizedPaths = new ArrayList<>();
            }
            EzyTrakLogger.debug(TAG, "getView for position " + position + ": Bitmaps count = " + currentItemBitmaps.size());
            setupViewPagerForItem(holder, position, currentItemBitmaps, currentItemResizedPaths);
        }

        // Even positions get the grey background and odd positions the white one, which alternates
        // colours down the list.
        if (position % 2 == 0) {
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
        } else {
            vi.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
        }
        return vi;
    }

    /**
     * Resolves every row view once per inflated row so getView can bind without repeated
     * findViewById lookups.
     */
    private void createHolder(View vi, ViewHolder holder) {
        holder.tvAddress = (TextView) vi.findViewById(R.id.tvAddress);
        holder.tvName = (TextView) vi.findViewById(R.id.tvName);
        holder.tvPickupQuantity = (TextView) vi.findViewById(R.id.tvPickupQuantity);
        holder.tvParcelsCollected = (TextView) vi.findViewById(R.id.tvParcelsCollected);
        holder.tvParcelsCollectedLabel = (TextView) vi.findViewById(R.id.tvParcelsCollectedLabel);
        holder.tvNoPickup = (TextView) vi.findViewById(R.id.tvNoPickup);
        holder.tvRejected = (TextView) vi.findViewById(R.id.tvRejected);
        holder.btnDetails = (Button) vi.findViewById(R.id.btnDetails);
        holder.btnEndJob = (Button) vi.findViewById(R.id.btnEndJob);
        holder.tvContact = (TextView) vi.findViewById(R.id.tvContact);
        holder.tvCOD = (TextView) vi.findViewById(R.id.tvCOD);
        holder.llContact = (LinearLayout) vi.findViewById(R.id.llContact);
        holder.llCOD = (LinearLayout) vi.findViewById(R.id.llCOD);
        holder.llContactCOD = (LinearLayout) vi.findViewById(R.id.llContactCOD);
        holder.priorityIV = (ImageView) vi.findViewById(R.id.priorityIV);

        holder.capturePhotoBtn = (Button) vi.findViewById(R.id.capturePhotoBtn);

        holder.imgCountTv = (TextView) vi.findViewById(R.id.imgCountTv);
        holder.imgPrevIv = (ImageView) vi.findViewById(R.id.imgPrevIv);
        holder.imgNextIv = (ImageView) vi.findViewById(R.id.imgNextIv);

        holder.capturePhotoVp = (ViewPager) vi.findViewById(R.id.capturePhotoVp);

        // Also stores the holder as the row's tag, the same holder getView then tags again.
        vi.setTag(holder);
    }

    /**
     * Ends a job only when at least one image path is given: it builds an EndJobTaskHelper with
     * the end-job reasons (screen code "7") and the address, then submits the job id, row position
     * and image paths. Any exception is logged and swallowed so the click handler does not crash.
     */
    private void EndPickupJobs(String jobsId, int position, String address, ArrayList<String> imageData) {
        EzyTrakLogger.debug(TAG, "Inside EndPickupJobs()");
        if (imageData != null && !imageData.isEmpty()) {
            try {
                EzyTrakLogger.debug(TAG, "retrievePickupJobs():" + jobsId);
                EndJobTaskHelper endJobTaskHelper = new EndJobTaskHelper(mActivity, mReasons, address);
                endJobTaskHelper.endPickupJob(jobsId, position, imageData, null, false);
            } catch (Exception ex) {
                EzyTrakLogger.error(TAG, ex.getMessage());
            }
        } else {
            // The End Job click already shows a toast when no image exists, so an empty list
            // reaching this point is only logged.
            EzyTrakLogger.debug(TAG, "EndPickupJobs called with no images. This shouldn't happen if validation is correct.");
        }
    }

    /**
     * Re-enables the End Job button on the given holder.
     */
    public void enableSuccessfulSubmitButton(ViewHolder viewHolder) {
        viewHolder.btnEndJob.setEnabled(true);
    }

    /**
     * Disables the End Job button on the given holder.
     */
    public void disableSuccessfulSubmitButton(ViewHolder viewHolder) {
        viewHolder.btnEndJob.setEnabled(false);
    }

    /**
     * Shows a short toast on the adapter's activity.
     */
    private void showToastMessage(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * JLPendingAdapter Holder
     */
    public static class ViewHolder {
        public TextView tvAddress;

        public TextView tvName;

        public TextView tvPickupQuantity, tvParcelsCollected, tvNoPickup, tvRejected, tvContact,
                tvCOD;

        public TextView tvParcelsCollectedLabel;

        public Button btnDetails, btnEndJob;

        public LinearLayout llContact, llCOD, llContactCOD;
        public ImageView priorityIV;

        /**
         * List position this holder was last bound to, set on each getView call.
         */
        public int position;

        public Button capturePhotoBtn;

        public TextView imgCountTv;
        public ImageView imgPrevIv;
        public ImageView imgNextIv;

        /**
         * Pager showing the row's preview bitmaps; its view_pager_item_position_tag holds the list
         * position so the page listener can find the row's bitmaps.
         */
        public ViewPager capturePhotoVp;
    }

    /**
     * Handles results for the CAMERA_ACTIVITY request code after reapplying the saved locale. A
     * photo is queued for resizing only when the result is RESULT_OK, a row position is pending,
     * and the target file exists. Every other outcome for this code clears the pending position,
     * so a later stray result cannot attach a photo to an old row.
     */
    @Override
    public void onIntent(Intent data, int resultCode, int requestCode) {
        EzyTrakLogger.debug(TAG, "onActivityResult");
        EzyTrakUtils.changeLang(EzyTrakUtils.loadLocale("Locale"));
        if (requestCode == CAMERA_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                if (mClickedItemPosition != -1 && mPhotoImageFile != null && mPhotoImageFile.exists()) {
                    // When the result intent carries extras, they are logged, and the image is
                    // still added for the item.
                    if (data != null && data.getExtras() != null) {
                        Bundle extras = data.getExtras();
                        EzyTrakLogger.information(TAG, extras.toString());
                    }
                    if (mPhotoImageFile != null && mPhotoImageFile.getAbsolutePath() != null) {
                        // The position and path are copied into final locals because the
                        // background thread and the UI callback must use the row that started the
                        // capture, even if mClickedItemPosition changes meanwhile.
                        final int positionForResize = mClickedItemPosition;
                        final String imagePathToResize = mPhotoImageFile.getAbsolutePath();
                        mImgPath = imagePathToResize;
                        // The original file path is recorded in the global list before resizing
                        // starts, whether or not the resize later succeeds.
                        mImgPathList.add(imagePathToResize);
                        reSizeImageInThread(imagePathToResize, positionForResize);
                    }
                } else {
                    EzyTrakLogger.debug(TAG, "Camera result received but data is invalid or position not set.");
                    if (mPhotoImageFile != null) {
                        EzyTrakLogger.debug(TAG, "Photo image file path: " + mPhotoImageFile.getAbsolutePath() + " exists: " + mPhotoImageFile.exists());
                    }
                    mClickedItemPosition = -1; // Reset if data is invalid
                }
            } else { // resultCode is not RESULT_OK
                mClickedItemPosition = -1; // Reset if camera was cancelled or failed
            }
        }
    }

    /**
     * Scales a captured photo on a background thread, then records it on the UI thread. The worker
     * reads the EXIF orientation from the original, writes a resized copy with
     * getReSizeSDCardImage (folder "POA", value 50), and decodes that copy with ImageScaler at
     * 280x400. A null bitmap or any exception deletes the resized copy and marks the attempt as
     * failed. The UI callback then updates the model, the SparseArrays and the global lists. For
     * example, a first photo for row 2 creates new lists at key 2 holding one bitmap and one path,
     * and the model's list grows to one.
     */
    private void reSizeImageInThread(final String originalImgPath, final int itemPosition) {
        EzyTrakLogger.debug(TAG, "Inside reSizeImageInThread()");

        if (itemPosition == -1) {
            EzyTrakLogger.debug(TAG, "reSizeImageInThread: Invalid itemPosition (-1). Aborting for path: " + originalImgPath);
            // The pending position is cleared only when it still names this request, so a pending
            // capture for another row is left alone.
            if (mClickedItemPosition == itemPosition) { // ensure we are not resetting for a different valid item
                mClickedItemPosition = -1;
            }
            return;
        }
        EzyTrakLogger.debug(TAG, "reSizeImageInThread: Starting for image [" + originalImgPath + "] at position [" + itemPosition + "]");

        // ArrayList.get throws IndexOutOfBoundsException for a position outside the list, so the
        // position must still be valid when this runs; a null entry ends the request.
        final UnitListingPendingModel currentItem = data.get(itemPosition);
        if (currentItem == null) {
            EzyTrakLogger.debug(TAG, "reSizeImageInThread: No data found for itemPosition: " + itemPosition);
            if (mClickedItemPosition == itemPosition) {
                mClickedItemPosition = -1;
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resizedImagePath = null;
                Bitmap resizedBitmap = null;
                boolean resizeSuccess = false;
                try {
                    // Orientation is read from the original file so the scaler can rotate the
                    // preview the way the camera took it.
                    int photoOrientation = ImageScaler.getExifInterfaceOrientation(originalImgPath);
                    resizedImagePath = EzyTrakUtils.getReSizeSDCardImage(originalImgPath, "POA", 50);

                    File imageFile = new File(resizedImagePath);
                    ImageScaler scaler = new ImageScaler(imageFile, PICTURE_AWIDTH, PICTURE_AHEIGHT, photoOrientation);
                    resizedBitmap = scaler.getScaled();

                    if (resizedBitmap != null) {
                        resizeSuccess = true;
                        EzyTrakLogger.debug(TAG, "reSizeImageInThread: Successfully scaled image for position [" + itemPosition + "]. Resized path: " + resizedImagePath);
                    } else {
                        EzyTrakLogger.debug(TAG, "reSizeImageInThread: Scaler returned null bitmap for position [" + itemPosition + "], path: " + resizedImagePath);
                        EzyTrakUtils.deleteFile(resizedImagePath);
                        resizedImagePath = null; // Mark as failed
                    }
                } catch (IOException e) {
                    EzyTrakLogger.debug(TAG, "reSizeImageInThread: IOException for position [" + itemPosition + "], path: " + originalImgPath + " - " + e.getMessage());
                    // The resized path may still be null if the failure happened before the copy
                    // was written.
                    EzyTrakUtils.deleteFile(resizedImagePath); // resizedImagePath might be null if EzyTrakUtils.getReSizeSDCardImage failed
                    resizedImagePath = null;
                } catch (Exception e) {
                    EzyTrakLogger.debug(TAG, "reSizeImageInThread: Generic Exception for position [" + itemPosition + "], path: " + originalImgPath + " - " + e.getMessage());
                    if (resizedImagePath != null) EzyTrakUtils.deleteFile(resizedImagePath);
                    resizedImagePath = null;
                }

                // Update UI on the main thread
                final boolean finalResizeSuccess = resizeSuccess;
                final Bitmap finalResizedBitmap = resizedBitmap;
                final String finalResizedPath = resizedImagePath;

                // All adapter state is changed inside runOnUiThread: the lists and SparseArrays
                // are not synchronized, and notifyDataSetChanged has to run on the main thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EzyTrakLogger.debug(TAG, "reSizeImageInThread: Updating UI for position [" + itemPosition + "]");
                        // Re-fetch the item in case the list has changed meanwhile
                        final UnitListingPendingModel currentItem = data.get(itemPosition);
                        if (currentItem != null) {
                            if (finalResizeSuccess && finalResizedPath != null && !finalResizedPath.isEmpty()) {
                                // The model's path list is what End Job submits, what the details
                                // screen receives, and what the three-photo limit counts.
                                currentItem.addCurrentItemResizedPath(finalResizedPath);
                                EzyTrakLogger.debug(TAG, "reSizeImageInThread: Added resized image path '" + finalResizedPath + "' to item at " + itemPosition + ". New count: " + currentItem.getCurrentItemResizedPaths().size());
                            } else {
                                EzyTrakLogger.debug(TAG, "reSizeImageInThread: Resize failed or path is null/empty for item at " + itemPosition + ". Not adding to model.");

                            }
                            notifyDataSetChanged();
                        }

                        // The SparseArray entry for a row is created on its first image, so later
                        // images append to the same list objects that getView hands to the pager.
                        if (finalResizeSuccess && finalResizedPath != null) {
                            ArrayList<Bitmap> bitmaps = mItemBitmaps.get(itemPosition);
                            if (bitmaps == null) {
                                bitmaps = new ArrayList<>();
                                mItemBitmaps.put(itemPosition, bitmaps);
                            }
                            bitmaps.add(finalResizedBitmap);

                            ArrayList<String> paths = mItemResizedImagePaths.get(itemPosition);
                            if (paths == null) {
                                paths = new ArrayList<>();
                                mItemResizedImagePaths.put(itemPosition, paths);
                            }
                            paths.add(finalResizedPath);

                            // Global lists for cleanup
                            mResizeImgPathList.add(finalResizedPath);
                            mBitmapImgPathList.add(finalResizedBitmap);


                            // Update UI (ViewPager)

                            notifyDataSetChanged();
                            EzyTrakLogger.debug(TAG, "reSizeImageInThread: UI updated successfully for image at position [" + itemPosition + "]");
                        } else {
                            EzyTrakLogger.debug(TAG, "reSizeImageInThread: Failed to update UI for position [" + itemPosition + "] due to resizing error.");
                        }
                        // Reset click position after processing
                        if (mClickedItemPosition == itemPosition) {
                            mClickedItemPosition = -1;
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Removes one image from a row after checking, in order, that the row index is within
     * getCount, the job exists, the row has bitmap and path lists, and the page index is below the
     * bitmap count. Any failed check only logs and returns. The same index is removed from the
     * bitmap list, the adapter's path list and the model's path list. For example, with three
     * photos, deleting page 1 leaves the former pages 0 and 2 at indexes 0 and 1.
     */
    @Override
    public void deleteImage(int listViewItemPosition, int viewPagerItemPosition) {
        EzyTrakLogger.debug(TAG, "Inside deleteImage()");
        EzyTrakLogger.debug(TAG, "deleteImage requested for ListView item: " + listViewItemPosition + ", ViewPager item: " + viewPagerItemPosition);

        if (listViewItemPosition < 0 || listViewItemPosition >= getCount()) {
            EzyTrakLogger.debug(TAG, "deleteImage: Invalid listViewItemPosition: " + listViewItemPosition);
            return;
        }

        UnitListingPendingModel currentItem = data.get(listViewItemPosition);
        if (currentItem == null) {
            EzyTrakLogger.debug(TAG, "deleteImage: No item data found for ListView position: " + listViewItemPosition);
            return;
        }

        // Get the correct lists from the model and SparseArrays
        List<String> itemSpecificImagePaths = currentItem.getCurrentItemResizedPaths();
        ArrayList<Bitmap> currentItemBitmaps = mItemBitmaps.get(listViewItemPosition);
        ArrayList<String> currentItemResizedPaths = mItemResizedImagePaths.get(listViewItemPosition);
        
        if (currentItemBitmaps == null || currentItemResizedPaths == null) {
            EzyTrakLogger.debug(TAG, "deleteImage: No image data found for ListView item: " + listViewItemPosition);
            return;
        }

        if (viewPagerItemPosition < 0 || viewPagerItemPosition >= currentItemBitmaps.size()) {
            EzyTrakLogger.debug(TAG, "deleteImage: Invalid viewPagerItemPosition: " + viewPagerItemPosition + " for " + currentItemBitmaps.size() + " images.");
            return;
        }

        try {
            // Remove image data from all lists at the given viewPagerItemPosition
            Bitmap removedBitmap = currentItemBitmaps.remove(viewPagerItemPosition);
            String removedResizedPath = currentItemResizedPaths.remove(viewPagerItemPosition);
            String removedItemPath = itemSpecificImagePaths.remove(viewPagerItemPosition);

            EzyTrakLogger.debug(TAG, "Removed path '" + removedItemPath + "' from item " + listViewItemPosition + " at ViewPager position: " + viewPagerItemPosition + ". New count for item: " + itemSpecificImagePaths.size());
            EzyTrakLogger.debug(TAG, "Removed bitmap and path at ViewPager position: " + viewPagerItemPosition);

            
            // Keep the adapter's path list in step with the model's list
            if (!currentItemResizedPaths.equals(itemSpecificImagePaths)) {
                currentItemResizedPaths.remove(removedItemPath);
            }


            // Update global lists and delete the actual resized file
            if (null != removedResizedPath) {
                EzyTrakUtils.deleteFile(removedResizedPath);
                if(mResizeImgPathList != null) mResizeImgPathList.remove(removedResizedPath);
                EzyTrakLogger.debug(TAG, "Deleted resized image file: " + removedResizedPath);
            }
            
            // Put the updated lists back into the SparseArrays using the original listViewItemPosition
            mItemBitmaps.put(listViewItemPosition, currentItemBitmaps);
            mItemResizedImagePaths.put(listViewItemPosition, currentItemResizedPaths);

            // Notify adapter to refresh the view
            notifyDataSetChanged();
            EzyTrakLogger.debug(TAG, "Image deleted successfully for ListView item " + listViewItemPosition + ", VP item " + viewPagerItemPosition);

        } catch (IndexOutOfBoundsException e) {
            EzyTrakLogger.debug(TAG, "deleteImage: IndexOutOfBoundsException for LV item " + listViewItemPosition + ", VP item " + viewPagerItemPosition + ". " + e.getMessage());
            // Force refresh to restore UI consistency
            notifyDataSetChanged();
        } catch (Exception e) {
            EzyTrakLogger.debug(TAG, "deleteImage: Generic exception for LV item " + listViewItemPosition + ", VP item " + viewPagerItemPosition + ". " + e.getMessage());
            notifyDataSetChanged();
        }
    }


    /**
     * Deletes every resized file named in mResizeImgPathList, then clears the global lists and
     * both SparseArrays. When no resized path is recorded, the lists are cleared without touching
     * any file.
     */
    private void deleteImagesFromSDCard() {
        EzyTrakLogger.debug(TAG, "deleteImagesFromSDCard start");
        if (mResizeImgPathList == null || mResizeImgPathList.isEmpty()) {
            EzyTrakLogger.debug(TAG, "deleteImagesFromSDCard: No images to delete.");
            // Clear other lists anyway, just in case they have stale data
            if (mImgPathList != null) mImgPathList.clear();
            if (mBitmapImgPathList != null) mBitmapImgPathList.clear();
            if (mItemBitmaps != null) mItemBitmaps.clear();
            if (mItemResizedImagePaths != null) mItemResizedImagePaths.clear();
            return;
        }

        // Iterate over a copy of the list
        ArrayList<String> pathsToDelete = new ArrayList<>(mResizeImgPathList);

        for (String path : pathsToDelete) {
            // Null or empty entries are skipped instead of being passed to deleteFile.
            if (path != null && !path.isEmpty()) {
                EzyTrakLogger.debug(TAG, "deleteImagesFromSDCard: Attempting to delete file: " + path);
                EzyTrakUtils.deleteFile(path);
            } else {
                EzyTrakLogger.debug(TAG, "deleteImagesFromSDCard: Skipped null or empty path.");
            }
        }

        // Clear lists after attempting deletion
        if (mImgPathList != null) mImgPathList.clear();
        mResizeImgPathList.clear();
        if (mBitmapImgPathList != null) mBitmapImgPathList.clear();
        if (mItemBitmaps != null) mItemBitmaps.clear();
        if (mItemResizedImagePaths != null) mItemResizedImagePaths.clear();
        EzyTrakLogger.debug(TAG, "deleteImagesFromSDCard end");
    }

    @Override
    public void clearEnteredData() {
        EzyTrakLogger.debug(TAG, "Inside clearEnteredData()");
        if (mResizeImgPathList != null && !mResizeImgPathList.isEmpty()) {
            deleteImagesFromSDCard(); // Clears all relevant lists and SparseArrays
        }
        // It's important to also update the UI
        notifyDataSetChanged();
    }

    /**
     * Gives a row's pager a new BulkPickupViewPagerAdapter over the row's bitmap list, tags the
     * pager with the list position, and jumps to the last image. It then sets the counter and
     * arrows and installs a page listener. For example, with three images the pager goes to page
     * 2, the displayed position is 3 of 3, the previous arrow shows and the next arrow hides.
     */
    private void setupViewPagerForItem(final ViewHolder holder, final int position, ArrayList<Bitmap> itemBitmaps, ArrayList<String> itemResizedPaths) {
        EzyTrakLogger.debug(TAG, "setupViewPagerForItem for position " + position + ": Bitmaps count = " + (itemBitmaps != null ? itemBitmaps.size() : 0));
        // VERY IMPORTANT: The position passed here is the position of the item in the ListView (outer position)

        ArrayList<Bitmap> updatedCurrentItemBitmaps = (itemBitmaps != null) ? itemBitmaps : new ArrayList<Bitmap>();
        ArrayList<String> updatedCurrentItemResizedPaths = (itemResizedPaths != null) ? itemResizedPaths : new ArrayList<String>();
        
        EzyTrakLogger.debug(TAG, "Get Image Path List: " + mImgPathList);
        EzyTrakLogger.debug(TAG, "Get Resize Image Path List: " + updatedCurrentItemResizedPaths);
        EzyTrakLogger.debug(TAG, "Get Bitmap Image Path List: " + updatedCurrentItemBitmaps);


        // Setup adapter - Pass the outer position 'position' for identification
        BulkPickupViewPagerAdapter momentCaptureImageAdapter = new BulkPickupViewPagerAdapter(this.mActivity, updatedCurrentItemBitmaps, position);
        // A new pager adapter is created on every bind, so a recycled row never shows another
        // row's bitmaps.
        holder.capturePhotoVp.setAdapter(momentCaptureImageAdapter);

        // Store the outer position in the ViewPager's tag. This will be useful in OnPageChangeListener.
        holder.capturePhotoVp.setTag(R.id.view_pager_item_position_tag, position);


        if (!updatedCurrentItemBitmaps.isEmpty()) {
            // Go to the last added image without smooth scrolling
            holder.capturePhotoVp.setCurrentItem(updatedCurrentItemBitmaps.size() - 1, false);
        }

        int totalImages = updatedCurrentItemBitmaps.size();
        // The display position is 1-based; with no images it is 0, which leaves the counter empty
        // and both arrows hidden.
        final int currentImageDisplayPosition = totalImages == 0 ? 0 : holder.capturePhotoVp.getCurrentItem() + 1; // Use actual current VP item + 1

        updateImgCountUI(holder, totalImages, currentImageDisplayPosition);
        showArrowIndicatorUI(holder, totalImages, currentImageDisplayPosition);

        // Important: Remove previous listener before adding a new one to avoid multiple calls
        holder.capturePhotoVp.setOnPageChangeListener(null);
        // The listener reads the row from the pager's tag rather than the captured position,
        // because the same holder may be rebound to another row.
        holder.capturePhotoVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int newPagePosition) { // newPagePosition is the index of the selected VP page
                // Retrieve the current outer position from the ViewPager's tag
                Object tagValue = holder.capturePhotoVp.getTag(R.id.view_pager_item_position_tag);
                if (!(tagValue instanceof Integer)) {
                    EzyTrakLogger.debug(TAG, "setupViewPagerForItem.onPageSelected: itemPosition tag not found.");
                    return; // Tag is essential
                }
                
                int currentOuterPosition = (Integer) tagValue;

                // Fetch the current list of bitmaps for this item from the source of truth (mItemBitmaps)
                ArrayList<Bitmap> currentBitmaps = mItemBitmaps.get(currentOuterPosition);
                int totalImages = 0;
                if (currentBitmaps != null) {
                    totalImages = currentBitmaps.size();
                }
                
                // currentImageDisplayPosition for UI is 1-based
                int displayPos = newPagePosition + 1;

                updateImgCountUI(holder, totalImages, displayPos);
                showArrowIndicatorUI(holder, totalImages, displayPos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * With at least one image, formats the image_pagination string with the 1-based position and
     * the total and shows it; with none, sets the empty string and leaves the counter's visibility
     * as it was.
     */
    private void updateImgCountUI(ViewHolder holder, int totalImages, int currentImageDisplayPosition) {
        EzyTrakLogger.debug(TAG, "Inside updateImgCountUI()");
        if (holder.imgCountTv != null) {
            if (totalImages > 0) {
                String maxImageAllowed = String.format(this.mActivity.getResources().getString(R.string.image_pagination), currentImageDisplayPosition, totalImages);
                holder.imgCountTv.setText(maxImageAllowed);
                holder.imgCountTv.setVisibility(View.VISIBLE);
            } else {
                holder.imgCountTv.setText(this.mActivity.getResources().getString(R.string.empty));
            }
        }
    }

    /**
     * Arrow rules: at most one image hides both arrows; on the first page only next shows; on the
     * last page only previous shows; in between both show. For example, total 3 at position 2
     * shows both, while total 2 at position 2 shows only previous.
     */
    private void showArrowIndicatorUI(ViewHolder holder, int totalImages, int currentImageDisplayPosition) {
        EzyTrakLogger.debug(TAG, "Inside showArrowIndicatorUI()");
        if (holder.imgPrevIv == null || holder.imgNextIv == null) return;

        if (totalImages <= 1) {
            holder.imgPrevIv.setVisibility(View.GONE);
            holder.imgNextIv.setVisibility(View.GONE);
        } else {
            if (currentImageDisplayPosition == 1) {
                holder.imgPrevIv.setVisibility(View.GONE);
                holder.imgNextIv.setVisibility(View.VISIBLE);
            } else if (currentImageDisplayPosition == totalImages) {
                holder.imgPrevIv.setVisibility(View.VISIBLE);
                holder.imgNextIv.setVisibility(View.GONE);
            } else {
                holder.imgPrevIv.setVisibility(View.VISIBLE);
                holder.imgNextIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shared handler for the details, capture and End Job buttons. It parses the row position from
     * the button's tag string, ignores positions outside the job list and null jobs, then
     * dispatches on the clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int clickedPosition = Integer.parseInt(v.getTag().toString());

            // ListView item position
            if (clickedPosition < 0 || clickedPosition >= data.size()) {
                EzyTrakLogger.debug(TAG, "onClick: Invalid position: " + clickedPosition);
                return;
            }
            final UnitListingPendingModel currentItem = data.get(clickedPosition);

            if (currentItem == null) {
                EzyTrakLogger.debug(TAG, "onClick: currentItem is null for position: " + clickedPosition);
                return;
            }

            switch (v.getId()) {
                case R.id.btnDetails:
                    // The clicked position is saved in shared preferences before the details
                    // screen opens.
                    preferences.putToSharedPreferences("JobListingPosition", clickedPosition);
                    Intent i = new Intent(mActivity, JobDetailActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("JobListingStatus", 0); // 0 for Pending
                    // The details screen receives a copy of the model's resized paths together
                    // with the job's status, id, quantities, address and postal code.
                    i.putExtra("ATTEMPT_PHOTO_IMAGE_LIST", new ArrayList<>(currentItem.getCurrentItemResizedPaths()));
                    i.putExtra("Status", currentItem.getPickupJobStatus());
                    i.putExtra("PickupJobID", currentItem.getPickupJobID());
                    i.putExtra("PickupQuantity", currentItem.getPickupQuantity());
                    i.putExtra("QuantityCollected", currentItem.getQuantityCollected());
                    i.putExtra("QuantityToCollect", currentItem.getPickupQuantity());
                    i.putExtra("PickupAddress", currentItem.getPickupAddress());
                    i.putExtra("PickupAddressZip", currentItem.getPickupAddressZip()); // Pass postal code
                    // End-job reasons (screen code "7") and reject reasons (screen code "6") go to
                    // the details screen as separate extras.
                    i.putExtra("END_JOB_REASONS", mReasons);
                    i.putExtra("REJECTED_REASONS", mRejectReasons);
                    // Uses the same request code as the camera launch, so the details screen's
                    // result also arrives in onIntent's camera branch.
                    mActivity.startActivityForResult(i, CAMERA_ACTIVITY);
                    break;
                case R.id.btnEndJob:
                    EzyTrakLogger.debug(TAG, "Inside Button End Job");
                    // End Job needs at least one resized image on the model; with none it shows a
                    // toast and submits nothing.
                    if (currentItem.getCurrentItemResizedPaths() == null || currentItem.getCurrentItemResizedPaths().isEmpty()) {
                        EzyTrakLogger.debug(TAG, "End Job: No image captured for item: " + currentItem.getPickupJobID());
                        showToastMessage(mActivity.getResources().getString(R.string.please_capture_image_before_endjob));
                    } else {
                        // A copy of the path list is passed, so deleting an image while the job is
                        // ending does not alter the submitted list.
                        // Pass a copy of the list of final resized image paths from the model
                        EndPickupJobs(currentItem.getPickupJobID(), clickedPosition, currentItem.getPickupAddress(), new ArrayList<>(currentItem.getCurrentItemResizedPaths()));
                    }
                    break;
                case R.id.capturePhotoBtn:
                    EzyTrakLogger.debug(TAG, "Inside Capture Button");
                    // The row is remembered before the camera starts because the result arrives
                    // later through onIntent without any row information.
                    mClickedItemPosition = clickedPosition; // Store which item was clicked for the camera result

                    UnitListingPendingModel itemForCapture = data.get(clickedPosition);
                    // The model's resized path count caps each job at three photos; with two a
                    // capture starts, with three a toast reports the limit.
                    if (itemForCapture.getCurrentItemResizedPaths().size() < 3) { // Max 3 images
                        if (EzyTrakUtils.isCameraAvailable()) {
                            try {
                                // The target file is created in the "POA" directory under a
                                // generated name and kept in mPhotoImageFile so onIntent can find
                                // the photo.
                                mPhotoImageFile = new File(EzyTrakUtils.getDirPath("POA"), EzyTrakUtils.getImageName());
                                EzyTrakLogger.debug(TAG, "Get Photo Image: " + mPhotoImageFile);
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraIntent.putExtra("outputX", 1024);
                                cameraIntent.putExtra("outputY", 768);
                                cameraIntent.putExtra("aspectX", 1);
                                cameraIntent.putExtra("aspectY", 1);
                                cameraIntent.putExtra("scale", true);
                                // EXTRA_OUTPUT asks the camera app to write the full image to the
                                // target file, which onIntent then checks for existence.
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoImageFile));
                                mActivity.startActivityForResult(cameraIntent, CAMERA_ACTIVITY);
                            } catch (Exception e) {
                                EzyTrakLogger.error(TAG, e.toString());
                                // If building or starting the intent fails, the pending position
                                // is cleared and the exception text is shown as a toast.
                                mClickedItemPosition = -1;
                                showToastMessage(e.toString());
                            }
                        }
                    } else {
                        showToastMessage(mActivity.getResources().getString(R.string.maximum_photo_allow_exceed));
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
