package com.garverio.ezytrak.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garverio.ezytrak.model.EzyTrakLanguageModel;

import java.util.ArrayList;

/**
 * Rows of the first-login language spinner: the language names as plain spinner items. The layout
 * argument is the dialog the spinner sits in, so the rows use the platform's spinner item layouts.
 */
public class LanguageSpinnerAdapter extends ArrayAdapter<EzyTrakLanguageModel> {

	public LanguageSpinnerAdapter(Context context, int dialogLayout, ArrayList<EzyTrakLanguageModel> languages) {
		super(context, android.R.layout.simple_spinner_item, languages);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getLanguageName());
		return row;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getDropDownView(position, convertView, parent);
		row.setText(getItem(position).getLanguageName());
		return row;
	}
}
