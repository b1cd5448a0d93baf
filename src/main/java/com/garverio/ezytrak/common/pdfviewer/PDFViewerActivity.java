/*
 * Displays a PDF file whose filesystem path arrives in the launching intent's "path" extra, and
 * can hand that same file to an outside PDF app. onCreate hides the action bar and calls
 * initComponent, which wires both buttons, stores the path in mPath and passes it to showPdf. The
 * Cancel button and the back key both open a confirmation dialog that cannot be dismissed on its
 * own, and only its positive button finishes the activity. A missing file gets a toast instead of
 * being loaded, and a missing outside viewer also gets a toast.
 */
package com.garverio.ezytrak.common.pdfviewer;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.joanzapata.pdfview.PDFView;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;

import java.io.File;

/**
 * The activity is its own click listener, so both buttons registered in initComponent go through
 * the single switch in onClick.
 */
public class PDFViewerActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = PDFViewerActivity.class.getSimpleName();
    private PDFView mPDFView;
    private Button mCancelButton, mPrintButton;
    /**
     * Read once from the intent and shared by showPdf and openPDFFileForPrinting, so the outside
     * app is offered the same file the screen tried to show.
     */
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);
        EzyTrakLogger.debug(TAG, "onCreate");
        // With the action bar hidden, the layout's own Cancel and Print buttons are the only
        // on-screen controls.
        this.getSupportActionBar().hide();
        initComponent();
    }

    private void initComponent() {
        EzyTrakLogger.debug(TAG, "initComponent");
		mPDFView = (PDFView) findViewById(R.id.pdfview);
	    mCancelButton = (Button) findViewById(R.id.cancelBtn);
		mCancelButton.setOnClickListener(this);
		mPrintButton = (Button) findViewById(R.id.printBtn);
		mPrintButton.setOnClickListener(this);
		// This must be set before showPdf runs and before any Print click, since both read the
		// path.
		mPath = getIntent().getStringExtra("path");
		showPdf(mPath);
    }

    @Override
    public void onClick(View pView) {
        EzyTrakLogger.debug(TAG, "onClick");
        switch (pView.getId()) {

		case R.id.cancelBtn:
           // Cancel goes through the same confirmation as onBackPressed rather than closing the
           // screen at once.
           showAlertMessage(getResources().getString(R.string.back_confirm_message), getResources().getString(R.string.ok_btn_txt), getResources().getString(R.string.cancel));
			break;
		case R.id.printBtn:
			EzyTrakLogger.debug(TAG, "print button ");
			openPDFFileForPrinting();
			break;
		default:
			break;
		}
    }

    private void openPDFFileForPrinting() {
        EzyTrakLogger.debug(TAG, "openPDFForPrinting");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Uri.fromFile builds a file scheme URI, and the PDF MIME type limits the chooser to apps
		// that declare they open PDFs.
		intent.setDataAndType(Uri.fromFile(new File(mPath)), "application/pdf");
		// FLAG_ACTIVITY_NO_HISTORY keeps the launched viewer out of the history stack once the
		// user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		Intent intentChoose = Intent.createChooser(intent, getResources().getString(R.string.chooser_message));
		try {
			// If no activity can take the chooser intent, the exception is caught and a resource
			// toast is shown instead of a crash.
			startActivity(intentChoose);
		} catch (ActivityNotFoundException e) {
			showToastMessage(getResources().getString(R.string.pdf_viewer_download_request));
		}
	}

    @Override
    public void showAlertMessage(String pMessage, String pYesBtn, String pNoBtn) {
        EzyTrakLogger.debug(TAG, "showAlertMessage");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A non-cancelable dialog ignores the back key and outside touches, so the user must
        // choose one of the two buttons.
        builder.setCancelable(false)
                .setPositiveButton(pYesBtn,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int id) {
								// Finishing the activity closes the PDF screen and returns to
								// whatever launched it.
								PDFViewerActivity.this.finish();
                            }
                        })
                .setNegativeButton(pNoBtn,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int id) {
                                // The negative button only closes the dialog and leaves the PDF on
                                // screen.
                                dialog.dismiss();
                            }
                        }).setTitle("").setMessage(pMessage);
		AlertDialog alert = builder.create();
		alert.setCancelable(false);
        alert.show();
    }

    @Override
    public void processNotification(int requestId, NotificationPayloadRequestModel payloadRequestModel) {

    }

	private void showPdf(String path) {
		EzyTrakLogger.debug(TAG, "showpdf");
		File newFile = new File(path);
		// The existence check comes before any PDFView call, so a bad path shows a toast and the
		// view stays empty.
		if(newFile.exists()){
			mPDFView.fromFile(new File(path))
				.defaultPage(1)
				.showMinimap(false)
				.enableSwipe(true)
				.load();
		}
		else{
			showToastMessage("File does not exits");
		}

	}

	@Override
	public void onBackPressed() {
		EzyTrakLogger.debug(TAG, "onBackPressed");
		// super.onBackPressed is not called, so the back key never closes the screen directly;
		// only the dialog's positive button does.
		showAlertMessage(getResources().getString(R.string.back_confirm_message), getResources().getString(R.string.ok_btn_txt), getResources().getString(R.string.cancel));

	}
	/*
	 * Method to show the toast message.
	 * 
	 * @return void.
	 * 
	 * @param toastText String -> String to be shown. void.
	 */

	private void showToastMessage(String toastText) {
		Toast.makeText(PDFViewerActivity.this, toastText,
				Toast.LENGTH_LONG).show();
	}
}
