/*
 * Sends a ZPL receipt to a Zebra Bluetooth printer on a background thread, showing a progress
 * dialog that cannot be cancelled while it runs, and reports the outcome to the host activity.
 * executeReceiptPrint stores the receipt, address and disconnect flag in fields and starts a
 * PrintThread. That thread runs connectAndSendReceipt, which uses isPrinterReady to open or reuse
 * a connection and check printer status, then sendAndPrintReceipt to write the data. The result
 * travels back through mPrintStatus and mPrintErrorMsg to a Handler, which hides the progress
 * dialog. On success it notifies the listener at once; on failure it first shows an error dialog.
 * The connection and its address can persist across prints in fields unless a disconnect is
 * requested.
 */
package com.garverio.ezytrak.printreceipt.printhelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterLanguage;
import com.zebra.sdk.printer.PrinterStatus;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;

/**
 * This class will print receipt data.
 */
public class ReceiptPrintHelper {

    private static final String TAG = ReceiptPrintHelper.class.getSimpleName();
    /**
     * Request code that marks the print error dialog, so its OK button reports PRINT_FAILURE to
     * the listener.
     */
    private static final int ERROR_MSG_DIALOG = 100;
    /**
     * Status codes passed to PrintStatusListener.notifyPrintStatus; mPrintStatus holds one of them
     * after a print attempt.
     */
    public static final int PRINT_SUCCESS = 200;
    public static final int PRINT_FAILURE = 201;
    /**
     * Kept across prints when disconnectPrinter is false, so later prints to the same address skip
     * reconnecting.
     */
    private Connection mPrinterConnection = null;
    private String mPrinterMacAddress;
    /**
     * Keeps showAlertDialog from stacking a second alert; cleared only by the alert's button
     * handlers.
     */
    private boolean mIsAlertShown = false;
    private boolean mIsDialogShown = false;
    private ProgressDialog mProgressDialog;
    private String mPrintReceiptData;
    private ZebraPrinter mPrinter;
    private PrintStatusListener mPrintStatusListener;
    private Activity mActivity;
    /**
     * Written on the worker thread and read by the handler once the worker has finished.
     */
    private int mPrintStatus;
    private String mPrintErrorMsg;
    private boolean isDisconnectPrinter = false;
    /**
     * Address the kept connection was created for; isPrinterReady compares it with the requested
     * address before reusing mPrinterConnection.
     */
    private String mConnectedMacAddress;
    /**
     * Busy flag set on the calling thread and cleared only when the handler receives the worker's
     * message.
     */
    private boolean mIsPrinting = false;

    /**
     * Constructor, context must be implemented PrintStatusListener.
     * @param activity Activity
     */
    public ReceiptPrintHelper(Activity activity) {

        EzyTrakLogger.debug(TAG, "inside ReceiptPrintHelper()");
        this.mActivity = activity;
        // Throws ClassCastException here if the activity does not implement PrintStatusListener,
        // so the helper cannot be built for other activities.
        this.mPrintStatusListener = (PrintStatusListener) mActivity;
    }

    /**
     * This method will send the Zpl code to the desired printer in background.
     * @param zplCode Zpl code
     * @param printerAddress Printer address
     * @param disconnectPrinter true will close connection, otherwise false.
     */
    public void executeReceiptPrint(String zplCode, String printerAddress, boolean disconnectPrinter) {

        EzyTrakLogger.debug(TAG, "inside executeReceiptPrint()");
        // A second request while one is running is dropped without any callback, so the caller
        // hears only about the first print.
        if (mIsPrinting) {
            EzyTrakLogger.debug(TAG, "a print is already running");
            return;
        }
        mIsPrinting = true;
        // The progress dialog is shown on the calling thread before the worker starts; the handler
        // hides it again.
        startProgressbarDisabledBackButton();
        this.mPrintReceiptData = zplCode;
        this.mPrinterMacAddress = printerAddress;
        this.isDisconnectPrinter = disconnectPrinter;
        // Each call not refused above starts a new thread. The fields assigned above are what
        // that thread reads.
        ReceiptPrintHelper.PrintThread FileInfoReader = new ReceiptPrintHelper.PrintThread();
        FileInfoReader.start();
    }

    /**
     * Thread implementation to print receipt in background
     */
    private class PrintThread extends Thread {

        /**
         * Created when the PrintThread is constructed, so the no-argument Handler binds to the
         * looper of the thread that called executeReceiptPrint, and handleMessage runs there, not
         * on the worker.
         */
        private Handler handler = new Handler() {

            @SuppressWarnings("deprecation")
            @Override
            public void handleMessage(Message msg) {

                // The busy flag is cleared before any dialog appears, so a new print may start
                // while the error alert is still on screen.
                mIsPrinting = false;
                stopProgressBar();
                EzyTrakLogger.debug(TAG, "inside Handler mPrintStatus=" + mPrintStatus);
                if (mPrintStatus == PRINT_FAILURE) {

                    // On failure the listener is not told yet; PRINT_FAILURE is sent only when the
                    // user presses the alert's OK button.
                    showAlertDialog(mActivity.getString(R.string.empty), mPrintErrorMsg, mActivity.getString(R.string.ok_btn_txt), mActivity.getString(R.string.empty), ERROR_MSG_DIALOG);
                } else if (mPrintStatus == PRINT_SUCCESS) {

                    mPrintStatusListener.notifyPrintStatus(PRINT_SUCCESS);
                }
            }
        };

        /**
         * This method will send the Zpl code to the desired printer in background
         */
        public void run() {

            EzyTrakLogger.debug(TAG, "inside PrintThread run()");
            connectAndSendReceipt();
            // Sent after connectAndSendReceipt returns whatever the outcome; the message carries
            // nothing, since the handler reads the result fields.
            handler.sendEmptyMessage(0);
        }
    }
    /**
     * This method will connect to the printer and start the printing process
     */
    private void connectAndSendReceipt() {

        EzyTrakLogger.debug(TAG, "inside connectAndSendReceipt()");
        try {
            // When this returns false, isPrinterReady has already recorded the failure and message
            // and closed the connection if disconnecting was requested.
            if (isPrinterReady()) {
                if (mPrinterConnection.isConnected()) {

                    EzyTrakLogger.debug(TAG, "printer is connected ready to print");
                    PrinterLanguage pl;
                    if(mPrinter != null) {

                        // Only ZPL printers get the receipt, because the receipt data and the
                        // blank trailer are ZPL.
                        pl = mPrinter.getPrinterControlLanguage();
                        if (pl == PrinterLanguage.ZPL) {
                            sendAndPrintReceipt();
                        } else {

                            mPrintStatus = PRINT_FAILURE;
                            this.mPrintErrorMsg = mActivity.getResources().getString(R.string.unknown_printer_language_msg);
                            EzyTrakLogger.debug(TAG, "cannot print, Printer language found is " + pl);
                        }
                    } else {

                        mPrintStatus = PRINT_FAILURE;
                        if(mPrintErrorMsg != null && mPrintErrorMsg.length() > 0) {
                            this.mPrintErrorMsg = mActivity.getResources().getString(R.string.failed_to_connect_printer);
                        }
                        EzyTrakLogger.debug(TAG, "printer is Not connected");
                    }
                }
                // The connection is closed only when disconnectPrinter was true. Otherwise it
                // stays open in mPrinterConnection, and the next isPrinterReady reuses it for the
                // same address.
                closePrinterConnection();
            }
        }  catch ( Exception e ) {

            // Any other exception, including runtime ones from the connection or printer calls,
            // ends here as a generic printer problem.
            EzyTrakLogger.warning(TAG, e.toString());
            mPrintStatus = PRINT_FAILURE;
            this.mPrintErrorMsg = mActivity.getResources().getString(R.string.problem_with_printer_msg);
        }
    }

    /**
     * This method will send the print receipt data to printer and start printing
     */
    private void sendAndPrintReceipt() {

        EzyTrakLogger.debug(TAG, "inside sendAndPrintReceipt()");
        try {
            // getBytes uses the platform default charset, so the receipt must encode as intended
            // under it.
            byte[] configLabel = mPrintReceiptData.getBytes();
            mPrinterConnection.write(configLabel);
            // The pauses add 100 ms after the receipt and 500 ms after the blank trailer, so the
            // handler's message arrives at least 600 ms after the writes begin.
            Thread.sleep(100);
            mPrinterConnection.write(getBlankReceipt());
            Thread.sleep(500);
            EzyTrakLogger.debug(TAG, "printed successfully");
            mPrintStatus = PRINT_SUCCESS;
        } catch (ConnectionException e) {

            EzyTrakLogger.warning(TAG, e.toString());
            mPrintStatus = PRINT_FAILURE;
            mPrintErrorMsg = mActivity.getResources().getString(R.string.failed_to_connect_printer);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException cleared, so code
            // later on this thread can still see it.
            Thread.currentThread().interrupt();
            EzyTrakLogger.warning(TAG, e.toString());
            mPrintStatus = PRINT_FAILURE;
            mPrintErrorMsg = mActivity.getResources().getString(R.string.problem_with_printer_msg);
        }
        EzyTrakLogger.debug(TAG, "inside sendAndPrintReceipt() End");
    }

    /**
     * This method will connect to the printer and check weather printer is ready for printing or not
     * @return true is printer is ready to print, otherwise false.
     */
    private Boolean isPrinterReady() {

        EzyTrakLogger.debug(TAG, "inside isPrinterReady()");
        Boolean isOK = false;
        PrinterStatus printerStatus;
        String msg = "";
        try {
            // Drops the kept connection when it has no recorded address or was made for another
            // printer. Example: a print to printer A left its connection open; a request for
            // printer B closes A's connection, nulls it, and the next block builds one for B.
            if(mPrinterConnection != null && (mConnectedMacAddress == null || !mConnectedMacAddress.equals(mPrinterMacAddress))){

                EzyTrakLogger.debug(TAG, "printer address changed, dropping kept connection");
                try {
                    if (mPrinterConnection.isConnected()) {
                        mPrinterConnection.close();
                    }
                } catch (ConnectionException ce) {
                    // A failed close is only logged; the field is still set to null below, so a
                    // new connection is built anyway.
                    EzyTrakLogger.warning(TAG, ce.toString());
                }
                mPrinterConnection = null;
            }
            if(mPrinterConnection == null){

                EzyTrakLogger.debug(TAG, "mPrinterConnection is null");
                // A kept connection is reused only while the requested address matches the
                // address it was built with.
                mPrinterConnection = new BluetoothConnection(mPrinterMacAddress);
                mConnectedMacAddress = mPrinterMacAddress;
            }
            // A kept connection may have been closed by the other side, so it is reopened rather
            // than rebuilt.
            if(!mPrinterConnection.isConnected()){

                EzyTrakLogger.debug(TAG, "mPrinterConnection is not connected");
                mPrinterConnection.open();
            }
            // getInstance talks to the printer to learn its control language and throws
            // ZebraPrinterLanguageUnknownException when it cannot, which is caught below with its
            // own message.
            mPrinter = ZebraPrinterFactory.getInstance(mPrinterConnection);
            printerStatus = mPrinter.getCurrentStatus();
            EzyTrakLogger.debug(TAG, "printerStatus is " + printerStatus);
            // Checks run in order and the first match sets the message. Example: a printer that is
            // both paused and out of paper reports the paused message.
            if (printerStatus.isReadyToPrint) {
                isOK = true;
            } else if (printerStatus.isPaused) {
                msg = mActivity.getResources().getString(R.string.printer_paused_msg);
            } else if (printerStatus.isHeadOpen) {
                msg = mActivity.getResources().getString(R.string.printer_media_door_open_msg);
            } else if (printerStatus.isPaperOut) {
                msg = mActivity.getResources().getString(R.string.printer_paper_out_msg);
            } else {
                msg = mActivity.getResources().getString(R.string.problem_with_printer_msg);
            }
            if(!isOK){
                mPrintStatus = PRINT_FAILURE;
                this.mPrintErrorMsg = msg;
                EzyTrakLogger.debug(TAG, "printer is not ready to print because " + mPrintErrorMsg);
            }
        } catch (ConnectionException e) {

            EzyTrakLogger.warning(TAG, e.toString());
            mPrintStatus = PRINT_FAILURE;
            mPrintErrorMsg = mActivity.getResources().getString(R.string.failed_to_connect_printer);
        }catch (ZebraPrinterLanguageUnknownException e1) {

            EzyTrakLogger.warning(TAG, e1.toString());
            mPrintStatus = PRINT_FAILURE;
            mPrintErrorMsg = mActivity.getResources().getString(R.string.unknown_printer_language_msg);
        } catch (Exception e2) {

            EzyTrakLogger.warning(TAG, e2.toString());
            mPrintStatus = PRINT_FAILURE;
            mPrintErrorMsg = mActivity.getResources().getString(R.string.problem_with_printer_msg);
        }finally{
            // Any path that leaves isOK false, caught exceptions included, reaches this close.
            // closePrinterConnection acts only when disconnecting was requested, so otherwise a
            // failed connection stays in the field.
            if(!isOK){
                closePrinterConnection();
            }
        }
        return isOK;
    }

    /**
     * This method will close the connection for blue-tooth connection
     */
    private void closePrinterConnection() {
        
        EzyTrakLogger.debug(TAG, "inside closePrinterConnection() start");
        // With the flag false this does nothing, and the connection stays in the field for the
        // next print.
        if(isDisconnectPrinter) {

            try {
                if (mPrinterConnection != null && mPrinterConnection.isConnected()) {

                    mPrinterConnection.close();
                }
                // Nulling the field makes the next isPrinterReady build a fresh
                // BluetoothConnection even for the same address.
                mPrinterConnection = null;
                EzyTrakLogger.debug(TAG, "printer connection closed");
            } catch (ConnectionException e) {

                EzyTrakLogger.warning(TAG, e.toString());
                // A failed close marks the whole print as failed, even after the receipt was
                // written and PRINT_SUCCESS was set.
                mPrintStatus = PRINT_FAILURE;
                mPrintErrorMsg = mActivity.getResources().getString(R.string.failed_to_connect_printer);
            }
        }
        EzyTrakLogger.debug(TAG, "inside closePrinterConnection() End");
    }
/***********************************************************************************************************
 *****************************************UI Helper Methods**************************************************
 * @param title Dialog  title
 * @param message Dialog  message
 * @param positiveButtonText Positive button text
 * @param negativeButtonText negative button text
 * @param requestCode requestCode
 **********************************************************************************************************/
    /**
     * Display Alert Dialog.
     */
    public void showAlertDialog(String title, String message, String positiveButtonText, String negativeButtonText, final int requestCode) {

        // Skipped while another alert from this helper is open or the activity is finishing, since
        // a dialog cannot be attached to an activity that is going away.
        if(!mIsAlertShown && !mActivity.isFinishing()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
            dialog.setCancelable(false);
            dialog.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The listener is called before the flag is cleared, so an alert it opens from
                    // this callback through this helper is refused.
                    onDialogPositiveBtnClicked(requestCode);
                    mIsAlertShown = false;
                    dialog.dismiss();
                }
            });
            // The negative button is added only for non-empty text; it just closes the dialog
            // without telling the listener.
            if (negativeButtonText != null && negativeButtonText.length() > 0) {
                dialog.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mIsAlertShown = false;
                        dialog.dismiss();
                    }
                });
            }
            dialog.setMessage(message).setTitle(title);
            AlertDialog alert = dialog.create();
            alert.setCancelable(false);
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    // Swallow enter and left shift key presses
                    return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT;
                }
            });
            // mIsAlertShown is set just before show so that repeated calls are refused until a
            // button clears it.
            if (!alert.isShowing()) {
                mIsAlertShown = true;
                alert.show();
            }
        }
    }
    /**
     * Calling Positive button press
     * @param requestCode Request code of the dialog
     */
    private void onDialogPositiveBtnClicked(int requestCode) {

        EzyTrakLogger.debug(TAG, "inside onDialogPositiveBtnClicked() requestCode" + requestCode);
        if(requestCode == ERROR_MSG_DIALOG){
            mPrintStatusListener.notifyPrintStatus(PRINT_FAILURE);
        }
    }
    /**
     * ProcessDialog with back button disabled
     */
    protected void startProgressbarDisabledBackButton() {

        // A new dialog is created on each call; the empty onBackPressed makes the back key do
        // nothing while printing.
        mProgressDialog = new ProgressDialog(mActivity) {
            @Override
            public void onBackPressed() {
            }
        };
        EzyTrakLogger.information(TAG, mActivity.getResources().getString(R.string.PROGRESS_START));
        this.mProgressDialog.setMessage(mActivity.getResources().getString(R.string.printing));
        this.mProgressDialog.setCancelable(false);
        // Shows the dialog only when the flag says none is up; stopProgressBar clears the flag.
        if(!mIsDialogShown) {
            mProgressDialog.show();
            mIsDialogShown = true;
        }
    }

    /**
     * Stop Process Dialog
     */
    protected void stopProgressBar() {

        // Both checks must pass; cancel hides the dialog and clears the flag so the next print can
        // show its own.
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            if(mIsDialogShown) {
                EzyTrakLogger.information(TAG, mActivity.getResources().getString(R.string.PROGRESS_STOP));
                mIsDialogShown = false;
                this.mProgressDialog.cancel();
            }
        }
    }
    /**
     *  Returns blank zpl
     */
    private byte[] getBlankReceipt(){
        // A short ZPL format holding only a blank field; sendAndPrintReceipt writes it after every
        // receipt.
        String zpltoSend = "^XA^MNN^LL50^CF0,50^AA^FD  ^FS^XZ";
        return zpltoSend.getBytes();
    }

    /**
     * Callback interface for PrintStatus  listener
     */
    public interface PrintStatusListener {

        /**
         * Called on the handler's thread with PRINT_SUCCESS right after a print, or with
         * PRINT_FAILURE once the user confirms the error alert.
         */
        void notifyPrintStatus(int printStatus);
    }
}
