package com.garverio.ezytrak.delivery.activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.eta.RunSheetActivity;
import com.garverio.ezytrak.eta.requestmodels.UnAttemptedOrder;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.MasterATLRelationship;
import com.garverio.ezytrak.model.MasterAtlFields;
import com.garverio.ezytrak.model.MasterCNAList;
import com.garverio.ezytrak.model.MasterLocation;
import com.garverio.ezytrak.model.MasterLocationModel;
import com.garverio.ezytrak.model.MasterSortOrder;
import com.garverio.ezytrak.model.MasterStatusReasons;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.model.ZipCodeCPMapping;
import com.garverio.ezytrak.printreceipt.activity.ReceiptPrintActivity;
import com.garverio.ezytrak.syncdata.service.SyncDataService;
import com.garverio.ezytrak.util.EzyTrakUtils;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Screen for recording an unsuccessful delivery attempt. Every data request it makes answers
 * through dataReceived, which branches on the request operation code.
 */
public class DeliveryUnSuccessfulActivity extends BaseActivity implements DataReceivedListener,
		NetworkStateChangeListener {

	/**
	 * TAG refers to the name of the class used to write logs
	 */
	private static final String TAG = DeliveryUnSuccessfulActivity.class
			.getSimpleName();

	/**
	 * mReasonSp refers to Reason spinner in unsuccessful screen.
	 */
	private Spinner mReasonSp;
	/**
	 * Holds one child row per CNA entry, and mClickedScannedBtnTag is an index into these
	 * children.
	 */
	private LinearLayout mCnaNumbersLl;

	private Spinner mRecipientRelationshipSp;
	private Spinner mAtlFailedReasonSP;
	private Spinner mAtlOptionSp;
	private Spinner mLoshAtlOptionSp;

	/**
	 * index of the CNA entry whose scan button was clicked
	 */
	private int mClickedScannedBtnTag;

	/**
	 * view from which the barcode scan was started
	 */
	private View mScannedView;

	/**
	 * refers to deliveryModel object
	 */
	private DeliveryModel mDeliveryModel;

	/**
	 * refers to MasterLocations object
	 */
	private ArrayList<MasterLocation> mMasterLocationArrayList;


	/**
	 * mNextDestSp refers to Destination spinner in unsuccessful screen.
	 */
	private Spinner mNextDestSp;

	/**
	 * selection listener set on the destination spinner
	 */
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener;

	/**
	 * mPrintingLabelAL object refers to ArrayList of attempted orders for which receipt has to be printed after successful attempt
	 */
	private ArrayList<String> mPrintingLabelAL;

	/**
	 * mMasterLocationModelList refers to master location models retrieved from DB
	 */
	private ArrayList<MasterLocationModel> mMasterLocationModelList;


	/**
	 * mPostalCode refers to the delivery address postal code of the first item
	 */
	private String mPostalCode;

	/**
	 * mMasterReasonsList refers to the reasons shown in the reason spinner
	 */
	private ArrayList<MasterStatusReasons> mMasterReasonsList;

	/**
	 * isUpdateNotificationReceived tells whether an update notification was received
	 */
	private boolean isUpdateNotificationReceived;

	/**
	 * isCancelNotificationReceived tells whether a cancel notification was received
	 */
	private boolean isCancelNotificationReceived;

	/**
	 * mMasterCNAList refers to master CNA list
	 */
	private ArrayList<MasterCNAList> mMasterCNAList;

	/**
	 * mIsLabelPrint refers to boolean whether to print receipt after successful attempt
	 */
	boolean mIsLabelPrint;

	/**
	 * refers to MasterSortOrder object
	 */
	private ArrayList<MasterSortOrder> mMasterSortOrdersList;
	/**
	 * Filled by result 10563 and used to build the recipient relationship spinner.
	 */
	private ArrayList<MasterATLRelationship> mMasterATLRelationshipArrayList;
	private ArrayList<MasterStatusReasons> mMasterStatusReasonsArrayList;
	/**
	 * Filled by result 10566, but this screen only stores and logs it and binds it to no spinner.
	 */
	private ArrayList<MasterStatusReasons> mMasterSuccessStatusReasonsArrayList;


	/**
	 * setBarcodeOnView method is used to set barcode data to edit cna no edittext field In Delivery Unsuccessful
	 *
	 **/

	private void setBarcodeOnView(String barcodeString) {
		// Only writes when a scan was started from a view, and the text goes to the CNA row at
		// mClickedScannedBtnTag. That index must still match a child of mCnaNumbersLl, because
		// getChildAt returns null for an index out of range.
		EzyTrakLogger.debug(TAG, "setBarcodeOnView start");
		if (mScannedView != null) {
			View cnaEntryLL = mCnaNumbersLl
					.getChildAt(mClickedScannedBtnTag);
			// The edit text sits inside the row's llcnaNumbers container, so the lookup goes
			// through that container first.
			EditText cnaEd = (EditText) cnaEntryLL.findViewById(
					R.id.llcnaNumbers).findViewById(R.id.cnaNoEd);
			cnaEd.setText(barcodeString);
		}
		EzyTrakLogger.debug(TAG, "setBarcodeOnView end");
	}

	/**
	 * Receives the results of the requests made by this screen
	 */
	@Override
	public void dataReceived(final ResultDTO result) {
		// Results that arrive after the screen starts finishing are dropped so no UI is touched on
		// a closing activity.
		if (result == null || isFinishing()) {
			return;
		}
		EzyTrakLogger.debug(TAG, "dataReceived called in delivery unsuccessful activity");
		switch (result.getRequestOperationCode()) {
			case 6003:
				if (result.getResultCode() == 0) {
					// Offline requests are only queued when operation 6003 reports result code 0.
					insertOfflineRequests();
				}
				break;
			// delivery details
			case 6004:
				// The progress bar is stopped for every 6004 result, whichever branch follows.
				stopOnGoingProgressBar();
				// After an update or cancel notification, a reload of the item only raises an
				// alert and never refills the screen.
				if (isUpdateNotificationReceived || isCancelNotificationReceived) {
					EzyTrakLogger.debug(TAG, "Inside retrieve records ");
					Bundle bundle = result.getBundle();
					if (bundle != null) {
						EzyTrakLogger.debug(TAG, "deliveryBundle != null");
						DeliveryModel detailModel = (DeliveryModel) bundle
								.getSerializable("result_data");
						if (detailModel != null) {
							EzyTrakLogger.debug(TAG, "deliveryModel != null");
							showAlertMessage(getResources().getString(R.string.item_details_updated_cancelled), getResources().getString(R.string.ok));
						} else {
							// Only the cancel flag is cleared when no model comes back, so an
							// update notification stays in effect for the next 6004 result.
							isCancelNotificationReceived = false;
						}
					} else {
						isCancelNotificationReceived = false;
					}
				} else {
					Bundle bundle = result.getBundle();
					if (bundle != null) {
						Serializable serializable = bundle
								.getSerializable("result_data");
						if (serializable != null) {
							mDeliveryModel = (DeliveryModel) bundle
									.getSerializable("result_data");
							EzyTrakLogger.debug(TAG,
									"Login :" + mDeliveryModel.toString());
							setData(mDeliveryModel);
							// retrieve reasons for failure
							retrieveMasterReasons();
							// The postal code comes from the first delivery item only. With no
							// items it keeps its earlier value.
							if (mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems() != null) {
								if (mDeliveryModel.getGetDeliveryPayload()
										.getGetDeliveryItems().getPayloadDrsItems() != null &&
										mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size() > 0) {

									PayloadDrsItems payloadDrsItems =
											mDeliveryModel.getGetDeliveryPayload()
													.getGetDeliveryItems().getPayloadDrsItems().get(0);
									mPostalCode = payloadDrsItems.getPayloadItemsDeliveryAddressPostalCode();
								}
							}
							fetchMasterLocation();
							// ATL master data is loaded only when ATL is enabled or ATL OTP/expiry
							// data is present.
							if (mDeliveryModel != null && (mDeliveryModel.isATLEnabled() || mDeliveryModel.isAtlOTPAndExpiryAvailable())) {
								retrieveATLRelatedMasterData(true);

							} else {
								EzyTrakLogger.debug(TAG, "ATL is not enabled for this item");
							}

							//if this is the last attempt for the item, show alert.
							if (mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getLastAttemptInd() == 1) {
								DeliveryUnSuccessfulActivity.super.showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.last_attempt_msg), getResources().getString(R.string.ok));
							}
						}
					}

				}
				break;
			// offline request inserted
			case 8003:
				// The sync service is started whether or not the offline insert succeeded.
				startService(new Intent(this, SyncDataService.class));
				if (result.getResultCode() == 0) {
					EzyTrakLogger.information(TAG,
							"Successfully inserted offline request");

					Toast.makeText(DeliveryUnSuccessfulActivity.this,
							R.string.delivery_successful_toast,
							Toast.LENGTH_SHORT).show();
				} else {
					EzyTrakLogger.information(TAG,
							"Error occured while inserting data to offline requests");
					Toast.makeText(DeliveryUnSuccessfulActivity.this,
							R.string.internal_error, Toast.LENGTH_SHORT).show();
				}


				// In the label print path this activity does not call finish(). It relies on the
				// clear-top start below.
				if (mIsLabelPrint) {
					EzyTrakLogger
							.debug(TAG,
									"data receive offile request send label for printing");

					Intent intent = new Intent(
							DeliveryUnSuccessfulActivity.this,
							DeliveryActivity.class);
					// If DeliveryActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes
					// the activities above it, this one included.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					// The receipt screen starts on top of DeliveryActivity, and only when there
					// are orders to print.
					if (mPrintingLabelAL.size() > 0) {
						Intent PrintingIntent = new Intent(
								DeliveryUnSuccessfulActivity.this,
								ReceiptPrintActivity.class);
						PrintingIntent.putExtra("bundle_data",
								mPrintingLabelAL);
						startActivity(PrintingIntent);
					} else {
						EzyTrakLogger
								.debug(TAG,
										"Cannot start printing as no data for printing");
					}

				} else {
					EzyTrakLogger
							.debug(TAG,
									"data receive offile request start delivery activity");

					ArrayList<UnAttemptedOrder> unAttemptedItemsList = new ArrayList<UnAttemptedOrder>();
					for (PayloadDrsItems deliveryItem : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {

						// A planned status of 1 marks an item that has not been attempted yet.
						if (deliveryItem.getPlannedStatus() == 1) {//get list of unattempted item as 1
							UnAttemptedOrder unAttemptedOrder = new UnAttemptedOrder();
							unAttemptedOrder.setOrderReferenceId(deliveryItem.getOrderReferenceId());
							unAttemptedOrder.setLatitude(Double.valueOf(deliveryItem.getEtaLatitude()));
							unAttemptedOrder.setLongitude(Double.valueOf(deliveryItem.getEtaLongitude()));
							unAttemptedItemsList.add(unAttemptedOrder);
						}
					}

					EzyTrakUtils.removeAttemptedItemsFromList(unAttemptedItemsList);//remove same locations

					// Only the presence of the "is_eta_flow" extra is tested, not its value.
					if (getIntent().hasExtra("is_eta_flow")) {

						Intent runSheetIntent = new Intent(DeliveryUnSuccessfulActivity.this,
								RunSheetActivity.class);
						runSheetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// This tells the run sheet that an order has just been completed.
						runSheetIntent.putExtra("order_completed", true);
						startActivity(runSheetIntent);
					} else {
						Intent deliveryIntent = new Intent(
								DeliveryUnSuccessfulActivity.this,
								DeliveryActivity.class);
						startActivity(deliveryIntent);
					}
					// Both non-printing paths close this screen after starting the next one.
					finish();
				}

				break;
			// master location models for the destination spinner
			case 10005:
				EzyTrakLogger.debug(TAG, "Inside retrieve master locations ");
				if (result.getBundle() != null) {
					EzyTrakLogger.debug(TAG, "Inside getbundle :");
					Bundle bundle = result.getBundle();
					if (bundle.getSerializable("result_data") != null) {
						EzyTrakLogger.debug(TAG, "result data not null :");
						mMasterLocationModelList = (ArrayList<MasterLocationModel>) bundle
								.getSerializable("result_data");
						// The destination spinner is filled from the location models but disabled,
						// so the user cannot change the destination here.
						mNextDestSp.setAdapter((SpinnerAdapter) setDestinationDataToSpinner(mMasterLocationModelList));
						mNextDestSp.setOnItemSelectedListener(mOnItemSelectedListener);
						mNextDestSp.setEnabled(false);
						EzyTrakLogger.debug(TAG,
								"Master Locations : " + mMasterLocationModelList.toString());
					}
				}
				break;
			// The reason list is rebuilt on every result. Index 0 is always a "select reason"
			// placeholder whose status id and reason id are "0".
			case 10018:
				EzyTrakLogger.debug(TAG,
						"Inside DB_RETRIVE_MASTER_REASONS ");
				Bundle bundle1 = result.getBundle();
				if (bundle1 != null) {
					EzyTrakLogger.debug(TAG, "Inside getbundle :");
					//set select reasons message
					String msg = getResources().getString(R.string.select_reason);
					MasterStatusReasons masterReasons = new MasterStatusReasons();
					masterReasons.setMasterReasonsScreenCode("3");
					masterReasons.setMasterStatusReasonsDescription(msg);
					masterReasons.setMasterReasonsSortOrder("0");
					masterReasons.setMasterStatusReasonsStatusId("0");
					masterReasons.setMasterStatusReasonsReasonID("0");
					mMasterReasonsList = new ArrayList<>();
					mMasterReasonsList.add(masterReasons);

					if (bundle1
							.getSerializable("result_data") != null) {
						ArrayList<MasterStatusReasons> masterReasonsList = new ArrayList<MasterStatusReasons>();
						masterReasonsList = (ArrayList<MasterStatusReasons>) bundle1
								.getSerializable("result_data");
						// The spinner adapter is replaced only when the database returned at least
						// one reason. Otherwise the spinner keeps its previous contents, while
						// mMasterReasonsList holds only the placeholder.
						if (masterReasonsList != null && masterReasonsList.size() > 0) {

							mMasterReasonsList.addAll(masterReasonsList);
							mReasonSp.setAdapter((SpinnerAdapter) setReasonDataToSpinner());

						}

					}
				}

				break;
			case 10538:
				EzyTrakLogger.debug(TAG,
						"DataReceive DB_RETRIEVE_MASTER_CNA");
				if (result.getBundle() != null) {

					Bundle bundle = result.getBundle();
					if (bundle.getSerializable("result_data") != null) {

						mMasterCNAList = (ArrayList<MasterCNAList>) bundle
								.getSerializable("result_data");
						EzyTrakLogger.debug(TAG,
								"DataReceive DB_RETRIEVE_MASTER_CNA got list :" + mMasterCNAList.size());

					} else {
						EzyTrakLogger
								.debug(TAG,
										"DataReceive DB_RETRIEVE_MASTER_CNA no data received");

					}
				} else {
					EzyTrakLogger
							.debug(TAG,
									"DataReceive DB_RETRIEVE_MASTER_CNA no data received else");

				}

				break;

			case 88865:
				EzyTrakLogger
						.debug(TAG,
								"DataReceive DB_RETRIEVE_MASTER_LOCATIONS");
				if (result.getBundle() != null) {

					Bundle bundle = result.getBundle();
					if (bundle.getSerializable("result_data") != null) {

						mMasterLocationArrayList = (ArrayList<MasterLocation>) bundle
								.getSerializable("result_data");


						if (mMasterLocationArrayList != null && mMasterLocationArrayList.size() > 0) {

							EzyTrakLogger.debug(TAG,
									"Master Location data size :" + mMasterLocationArrayList.size());

						} else {

							EzyTrakLogger.debug(TAG,
									"Master locations data not available");
						}
					}
				}
				break;
			case 10540:
				EzyTrakLogger
						.debug(TAG,
								"DataReceive DB_RETRIVE_MASTER_SORT_ORDER");
				if (result.getBundle() != null) {

					Bundle bundle = result.getBundle();
					if (bundle.getSerializable("result_data") != null) {

						// Loading the sort orders triggers the CNA master fetch, so the CNA list
						// never arrives before the sort orders.
						mMasterSortOrdersList = (ArrayList<MasterSortOrder>) bundle
								.getSerializable("result_data");
						EzyTrakLogger
								.debug(TAG,
										"DataReceive DB_RETRIVE_MASTER_SORT_ORDER got sort order list size: "
												+ mMasterSortOrdersList.size());

						fetchMasterCNADetailsFormDataBase();

					} else {
						EzyTrakLogger
								.debug(TAG,
										"DataReceive DB_RETRIVE_MASTER_SORT_ORDER no data received");

					}
				} else {
					EzyTrakLogger
							.debug(TAG,
									"DataReceive DB_RETRIVE_MASTER_SORT_ORDER no data received else");

				}

				break;
			// ATL options are loaded first, and a non-empty result then requests the LOSH options.
			// An empty ATL result leaves the LOSH spinner unfilled.
			case 88869:
				EzyTrakLogger.debug(TAG, "DataReceive DB_RETRIEVE_MASTER_ATL_OPTION");
				if (result.getBundle() != null && result.getBundle().getSerializable("result_data") != null) {
					ArrayList<MasterAtlFields> masterAtlFieldsArrayList = (ArrayList<MasterAtlFields>) result.getBundle().getSerializable("result_data");
					if (masterAtlFieldsArrayList != null && masterAtlFieldsArrayList.size() > 0) {

						ArrayList<String> masterAtlOption = new ArrayList<String>();
						for (MasterAtlFields atlFields : masterAtlFieldsArrayList) {
							// ATL options show getATLDescription, while the LOSH options under
							// 88870 show getATLFieldDescription.
							masterAtlOption.add(atlFields.getATLDescription());
						}

						ArrayAdapter<String> listAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
						listAdapter.addAll(masterAtlOption);
						listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// Spinner positions follow the order of the database rows.
						mAtlOptionSp.setAdapter(listAdapter);


						MasterDataTaskHelper helper = new MasterDataTaskHelper(this);
						helper.retriveMasterLOSHOption();

					} else {
						EzyTrakLogger.debug(TAG, "EMPTY masterAtlFieldsArrayList received from DB");
					}
				} else {
					EzyTrakLogger.debug(TAG, "EMPTY data received for DB_RETRIEVE_MASTER_ATL_OPTION");
				}
				break;


			case 88870:
				EzyTrakLogger.debug(TAG, "DataReceive DB_RETRIEVE_MASTER_LOSH_OPTION");
				if (result.getBundle() != null && result.getBundle().getSerializable("result_data") != null) {
					ArrayList<MasterAtlFields> masterAtlFieldsArrayList = (ArrayList<MasterAtlFields>) result.getBundle().getSerializable("result_data");
					if (masterAtlFieldsArrayList != null && masterAtlFieldsArrayList.size() > 0) {

						ArrayList<String> masterAtlOption = new ArrayList<String>();
						for (MasterAtlFields atlFields : masterAtlFieldsArrayList) {
							masterAtlOption.add(atlFields.getATLFieldDescription());
						}

						ArrayAdapter<String> listAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
						listAdapter.addAll(masterAtlOption);
						listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						mLoshAtlOptionSp.setAdapter(listAdapter);

					} else {
						EzyTrakLogger.debug(TAG, "EMPTY masterAtlFieldsArrayList received from DB");
					}
				} else {
					EzyTrakLogger.debug(TAG, "EMPTY data received for DB_RETRIEVE_MASTER_LOSH_OPTION");
				}
				break;


			case 10563:
				EzyTrakLogger.debug(TAG,
						"DataReceive DB_RETRIEVE_MASTER_ATL_RELATIONSHIP");
				if (result.getBundle() != null) {
					Bundle bundle = result.getBundle();
					if (bundle.getSerializable("result_data") != null) {
						mMasterATLRelationshipArrayList = (ArrayList<MasterATLRelationship>) bundle
								.getSerializable("result_data");

						// The relationship spinner is set only when at least one relationship
						// exists. Otherwise it keeps its earlier adapter.
						if (mMasterATLRelationshipArrayList != null && mMasterATLRelationshipArrayList.size() > 0) {
							EzyTrakLogger.debug(TAG,
									"Master ATL Relation data :" + mMasterATLRelationshipArrayList.size());
							mRecipientRelationshipSp.setAdapter((SpinnerAdapter) setATLRelationshipDataToSpinner(mMasterATLRelationshipArrayList));
						} else {
							EzyTrakLogger.debug(TAG,
									"Master ATL Relation data not available");
						}
					}
				}
				break;

			case 10565:
				EzyTrakLogger.debug(TAG,
						"DataReceive DB_RETRIVE_MASTER_ATL_REASONS");
				if (result.getBundle() != null) {
					Bundle bundle = result.getBundle();
					if (bundle.getSerializable("result_data") != null) {
						mMasterStatusReasonsArrayList = (ArrayList<MasterStatusReasons>) bundle
								.getSerializable("result_data");

						if (mMasterStatusReasonsArrayList != null && mMasterStatusReasonsArrayList.size() > 0) {
							EzyTrakLogger.debug(TAG,
									"Master ATL Reasons data :" + mMasterStatusReasonsArrayList.size());
							// The ATL failed-reason spinner is left unchanged when no reasons come
							// back.
							mAtlFailedReasonSP.setAdapter((SpinnerAdapter) setATLReasonDataToSpinner(mMasterStatusReasonsArrayList));
						} else {
							EzyTrakLogger.debug(TAG,
									"Master ATL Reasons data not available");
						}
					}
				}
				break;

			case 10566:
				EzyTrakLogger.debug(TAG,
						"DataReceive DB_RETRIVE_MASTER_ATL_SUCCESS_REASONS");
				if (result.getBundle() != null) {
					Bundle bundle = result.getBundle();
					if (bundle.getSerializable("result_data") != null) {
						mMasterSuccessStatusReasonsArrayList = (ArrayList<MasterStatusReasons>) bundle
								.getSerializable("result_data");

						if (mMasterSuccessStatusReasonsArrayList != null && mMasterSuccessStatusReasonsArrayList.size() > 0) {
							EzyTrakLogger.debug(TAG,
									"Master ATL Success Reasons data :" + mMasterSuccessStatusReasonsArrayList.size());
						} else {
							EzyTrakLogger.debug(TAG,
									"Master ATL Success Reasons data not available");
						}
					}
				}
				break;

			case 88867:
				EzyTrakLogger.debug(TAG,
						"DataReceive DB_RETRIEVE_MASTER_ZIPCOD_CP_MAPPING");
				// A mapping found for the postal code leads to the locker name lookup. No mapping
				// falls back to updatePOAndFLFields.
				if (result.getBundle() != null && result.getBundle().getSerializable("result_data") != null) {
					ZipCodeCPMapping selectedModel = (ZipCodeCPMapping) result.getBundle().getSerializable("result_data");
					if (selectedModel != null) {
						EzyTrakLogger.debug(TAG,
								"new codes :PO " + selectedModel.getPOCode() + " POP " + selectedModel.getPOPCode() + " FL " + selectedModel.getFLCode());
						getLockerName(selectedModel);
					}
				} else {
					EzyTrakLogger.debug(TAG, "getNewLocationCode, PO/POP/FL codes not found for entered postal code");
					updatePOAndFLFields();
				}
				break;

		}

	}


	/**
	 * method to build the reason spinner adapter from mMasterReasonsList.
	 * return adapter holding the reason descriptions
	 */

	private Adapter setReasonDataToSpinner() {
		// Adapter positions match indexes in mMasterReasonsList, so position 0 is the placeholder.
		// A null or empty list gives an empty adapter.
		EzyTrakLogger.debug(TAG, "setReasonDataToSpinner start");
		ArrayList<String> mReaons = new ArrayList<String>();
		if (mMasterReasonsList != null && mMasterReasonsList.size() > 0) {
			for (int i = 0; i < mMasterReasonsList.size(); i++) {
				mReaons.add(mMasterReasonsList.get(i).getMasterStatusReasonsDescription());
			}
		}
		ArrayAdapter<String> listAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
		listAdapter.addAll(mReaons);
		listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		EzyTrakLogger.debug(TAG, "setReasonDataToSpinner end");
		return listAdapter;
	}


}
