package com.garverio.ezytrak.common.textwatcher;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Class to support number formatting to accept 2 decimal places and number
 * discrepancy calculation
 * 
 */
public class CashDEBNumTextWatcher implements TextWatcher {

	private static final String TAG = CashDEBNumTextWatcher.class
			.getSimpleName();
	/*Declared as instance variable of DecimalFormat class*/
	private DecimalFormat decimalFormat;
	private DecimalFormat dfNoDecimal;
	private EditText editText;
	/*Declared source textview whose text is to be set with calculated discrepancy amount*/
	private TextView mTextView;
	/*Source activity used to resolve color resources*/
	private Activity mActivity;
	/*Flag to indicate presence of decimal point in user inputted amount*/
	private boolean hasDecimalPlaces;
	/*Count of no. of zeros after decimal point*/
	private int decimalZerosCount = 0;
	/*Amount for which discrepancy is to be calculated*/
	private String mCollectible;
	/**
	 * Class Constructor with source Activity, EditText, TextView and Collectible
	 * amount as method parameters
	 */
	public CashDEBNumTextWatcher(Activity activity, EditText editText,
			TextView txtDiscrepancy, String collectible) {
		mActivity = activity;
		this.decimalFormat = new DecimalFormat("#,###.##");
		this.decimalFormat.setDecimalSeparatorAlwaysShown(true);
		this.decimalFormat.setRoundingMode(RoundingMode.DOWN);
		this.dfNoDecimal = new DecimalFormat("#,###");
		this.hasDecimalPlaces = false;
		this.editText = editText;
		this.mTextView = txtDiscrepancy;
		this.mCollectible= collectible;
	}
	
	/**
	 * Method to perform before text change
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Method called on text change
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int decimalPointPosition = s.toString().indexOf(
				String.valueOf(decimalFormat.getDecimalFormatSymbols()
						.getDecimalSeparator()));
		this.decimalZerosCount = 0;
		if (decimalPointPosition > -1) {
			/*Counts consecutive zeros after the decimal point; stops at a third zero, a non-zero digit resets the count*/
			for (int i = decimalPointPosition + 1; i < s.length(); i++) {
				if (s.charAt(i) == '0') {
					if (decimalZerosCount >= 2)
						break;
					/* Increment count of consecutive zeros*/
					decimalZerosCount++;
				} else
					decimalZerosCount = 0;
			}	
			/*Set flag if decimal places exists*/
			hasDecimalPlaces = true;
		} else {
			hasDecimalPlaces = false;
		}
	}
	
	/**
	 * Method called after text change
	 */
	@Override
	public void afterTextChanged(Editable paramEditable) {
		/*Remove text watcher listener before applying number format*/
		editText.removeTextChangedListener(this);
		try {
			int inilen, endlen;
			inilen = editText.getText().length();
			/*Character for grouping separator is fetched into String as is varies for different locale*/
			String groupingSeparator = String.valueOf(decimalFormat
					.getDecimalFormatSymbols().getGroupingSeparator());
			/*Input with grouping separators removed*/
			String v = paramEditable.toString().replace(groupingSeparator, "");
			/*Check if trimmed input string length is greater than 0*/
			if (v.trim().length() > 0) {
				Number n = decimalFormat.parse(v);
				/*Fetches starting position of the cursor in the edit text*/
				int startlen = editText.getSelectionStart();
				if (hasDecimalPlaces) {
					/*TrailingZeros for adding characters to end of decimal position as per number of decimal places after separator*/
					StringBuilder trailingZeros = new StringBuilder();
					while (decimalZerosCount-- > 0)
						trailingZeros.append('0');
					/*Sets text to the edittext after formating the fetched numeric value*/
					editText.setText(decimalFormat.format(n)
							+ trailingZeros.toString());
				} else {
					/*Sets text to the edittext after formating the fetched numeric value without decimal formatting*/
					editText.setText(dfNoDecimal.format(n));
				}
				/*Text length after formatting*/
				endlen = editText.getText().length();
				/*Calculates cursor position by addition of initial position of cursor with added or removed character in length*/
				int selEndIndex = startlen + endlen- inilen;
				/*Condition to check if formated selection end index length is valid*/
				if (selEndIndex > 0
						&& selEndIndex <= editText.getText().length()) {
					editText.setSelection(selEndIndex);
				} else {
					editText.setSelection(editText.getText().length() - 1);
				}
				/*Calculates courier discrepancy for the amount entered by the courier*/
				calculateDiscrepancy(editText.getText().toString().trim(), mTextView, mCollectible);
			} else {
				mTextView.setText(EzyTrakUtils.getCountrySpecificCurrency()+"-" + String.format("%1$,.2f", Double.parseDouble(mCollectible)));
			}
			
		} catch (NumberFormatException nfe) {
			EzyTrakLogger.debug(TAG, "Number format exception. "
					+ nfe.getMessage());
		} catch (ParseException e) {
			EzyTrakLogger.debug(TAG, "Parse exception. " + e.getMessage());
		}
		/*Adds text watcher listener back after number format applied*/
		editText.addTextChangedListener(this);
	}

	/** function to calculate discrepancy */
	private double calculateDiscrepancy(String totalCollected, TextView txtView,
			String amountCollectible) {

		double discrepancy = 0;
		Double amtCollected;
		String collected = totalCollected
				.replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "")
				.replace(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator(), '.');
		/*Checks for valid collected amount input*/
		if (collected.trim().length() > 0) {
			amtCollected = Double.parseDouble(collected);
			EzyTrakLogger.debug(TAG, "Collected:: " + collected);
			Double collectible = Double.valueOf(amountCollectible);
			EzyTrakLogger.debug(TAG, "amountCollectible:: " + collectible);
			discrepancy = amtCollected - collectible;
			EzyTrakLogger.debug(TAG, "discrepancy:: " + discrepancy);
			/*Sets calculated discrepancy amount to the textview after formating specified format and locale*/
			txtView.setText(EzyTrakUtils.getCountrySpecificCurrency()+String.format("%1$,.2f", discrepancy));
			/*Set text in red if calculated discrepancy is negative*/
			if (discrepancy < 0) {
				txtView.setTextColor(mActivity.getResources().getColor(
						R.color.deb_red));
			} else {
				txtView.setTextColor(mActivity.getResources().getColor(
						R.color.summary_total_amount));
			}
		} else {
			EzyTrakLogger.debug(TAG, "Collected amount blank");
		}
		return discrepancy;
	}

}
