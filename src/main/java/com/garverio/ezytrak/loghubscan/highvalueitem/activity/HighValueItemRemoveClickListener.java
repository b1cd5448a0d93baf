/*
 * Handles a click on one row's remove button. It keeps that row's position and the adapter, and
 * asks the adapter to show a confirmation dialog with title, message and yes/no labels from the
 * app's string resources.
 */
package com.garverio.ezytrak.loghubscan.highvalueitem.activity;

import android.view.View;

import com.garverio.ezytrak.R;

class HighValueItemRemoveClickListener implements View.OnClickListener {
	int position;
	HighValueItemNumberAdapter adapter;

	public HighValueItemRemoveClickListener(int position, HighValueItemNumberAdapter adapter) {
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Each cast requires the adapter's activity to be a HighValueItemActivity, or the click
		// throws ClassCastException.
		adapter.showAlertMessage(
				((HighValueItemActivity) this.adapter.activity)
						.getResources().getString(
								R.string.confirm_remove), ((HighValueItemActivity) this.adapter.activity)
						.getResources().getString(
								R.string.confirm_remove_msg),
				((HighValueItemActivity) this.adapter.activity)
						.getResources().getString(
								R.string.yes),
				((HighValueItemActivity) this.adapter.activity)
						.getResources().getString(
								R.string.no), (HighValueItemActivity) this.adapter.activity,
				position);
	}
}
