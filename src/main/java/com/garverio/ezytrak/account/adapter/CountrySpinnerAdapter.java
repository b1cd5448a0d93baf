/*
 * Adapter that draws each country row, flag and name, with one layout for both the closed spinner
 * and its drop-down list. Both paths go through getCountryRow.
 */
package com.garverio.ezytrak.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.model.CountryNamesModel;

import java.util.ArrayList;

/**
 * Rows of the login country spinner: the country's flag and name, in the given row layout.
 */
public class CountrySpinnerAdapter extends ArrayAdapter<CountryNamesModel> {

	private final int mRowLayout;

	public CountrySpinnerAdapter(Context context, int rowLayout, ArrayList<CountryNamesModel> countries) {
		super(context, rowLayout, countries);
		// Kept here because getCountryRow inflates this layout itself.
		mRowLayout = rowLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCountryRow(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCountryRow(position, convertView, parent);
	}

	private View getCountryRow(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given, else inflates a new one without attaching it,
		// since the list attaches rows itself.
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(mRowLayout, parent, false);
		CountryNamesModel country = getItem(position);
		((ImageView) row.findViewById(R.id.countryFlagIV)).setImageResource(country.getCountryFlag());
		((TextView) row.findViewById(R.id.countryNameTV)).setText(country.getCountryName());
		return row;
	}
}
