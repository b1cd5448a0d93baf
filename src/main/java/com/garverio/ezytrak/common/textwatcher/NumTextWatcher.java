/*
 * Reformats a numeric EditText as the user types, adding grouping separators and keeping at most
 * two decimal places. onTextChanged records whether a decimal separator is present and how many
 * zeros end the decimals. afterTextChanged then reparses the text, rewrites it with one of the two
 * formats and shifts the cursor by the change in length, so it depends on the fields onTextChanged
 * set for the same edit.
 */
package com.garverio.ezytrak.common.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;

public class NumTextWatcher implements TextWatcher {
    private DecimalFormat decimalFormat;
    private DecimalFormat dfNoDecimal;
    private EditText editText;
    private boolean hasDecimalPlaces;
    private int decimalZerosCount = 0;
    private static final String TAG = NumTextWatcher.class.getSimpleName();

    public NumTextWatcher(EditText editText) {
        this.decimalFormat = new DecimalFormat("#,###.##");
        this.decimalFormat.setDecimalSeparatorAlwaysShown(true);
        this.decimalFormat.setRoundingMode(RoundingMode.DOWN);
        this.dfNoDecimal = new DecimalFormat("#,###");
        this.editText = editText;
        this.hasDecimalPlaces = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        int decPos = s.toString().indexOf(String.valueOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()));
        // Ends as the run of zeros closing the decimals, capped at two: with '.' as separator,
        // "1.05" gives 0, "12.50" gives 1 and "1.000" gives 2.
        decimalZerosCount = 0;
        if (decPos > -1) {
            // Count consecutive zeros after the decimal point; stop at a third zero
            for (int i = decPos + 1; i < s.length(); i++) {

                if (s.charAt(i) == '0') {
                    if (decimalZerosCount >= 2) {
                        break;
                    }
                    decimalZerosCount++;
                } else {
                    decimalZerosCount = 0;
                }
            }

            hasDecimalPlaces = true;
        } else
            hasDecimalPlaces = false;

    }

    @Override
    public void afterTextChanged(Editable paramEditable) {

        // Detached while setText runs so the rewrite does not call this method again; it is
        // reattached at the end even after a caught parse failure.
        editText.removeTextChangedListener(this);
        try {
            int inilen, endlen;
            inilen = editText.getText().length();
            String gs = String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
            String v = paramEditable.toString().replace(gs, "");

            if (v.trim().length() > 0) {
                Number n = decimalFormat.parse(v);
                int cp = editText.getSelectionStart();

                if (hasDecimalPlaces) {
                    StringBuilder trailingZeros = new StringBuilder();
                    // Formatting drops trailing decimal zeros, so they are put back: "12.50"
                    // parses to 12.5, formats as "12.5" and gains one zero, while the always-shown
                    // separator keeps a typed "12." and RoundingMode.DOWN cuts "1.234" to "1.23".
                    while (decimalZerosCount-- > 0) {
                        trailingZeros.append('0');
                    }
                    editText.setText(decimalFormat.format(n) + trailingZeros.toString());

                } else
                    editText.setText(dfNoDecimal.format(n));

                endlen = editText.getText().length();
                // Typing 4 at the end of "123" gives inilen 4, cp 4 and "1,234" with endlen 5, so
                // the cursor lands at 5.
                int sel = (cp + (endlen - inilen));
                if (sel > 0 && sel <= editText.getText().length()) {
                    editText.setSelection(sel);
                } else {
                    editText.setSelection(editText.getText().length() - 1);
                }
            }
        } catch (NumberFormatException nfe) {
            EzyTrakLogger.debug(TAG, "Number format exception. " + nfe.getMessage());
        } catch (ParseException e) {
            EzyTrakLogger.debug(TAG, "Parse exception. " + e.getMessage());
        }

        editText.addTextChangedListener(this);
    }
}
