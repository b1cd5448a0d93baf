package com.garverio.ezytrak.settings.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.model.EzyTrakLanguageModel;
import com.garverio.ezytrak.settings.activity.SettingsActivity;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * Lists languages as radio-button rows. A click only stores the code as "Locale_selected";
 * SettingsActivity applies it on submit.
 */
public class EzyTrakLanguageAdapter extends BaseAdapter {

	private LinearLayout languageLL;
	public TextView languageNameTV;
	public RadioButton languageRB;
	/**
	 * Starts at 0, so the first row counts as selected until a click.
	 */
	private int mSelectedPosition;

	private final String TAG = EzyTrakLanguageAdapter.class.getSimpleName();
	/**
	 * False until the first click; until then the checked row follows the saved "Locale",
	 * afterwards "Locale_selected".
	 */
	private boolean mIsLanguageSelected = false;
	private Activity mActivity;
	private ArrayList<EzyTrakLanguageModel> mLanguageList;
	private LayoutInflater mInflater;

	/**
	 * Instantiates a new language adapter.
	 *
	 * @param settingsActivity the activity
	 * @param languageRow the row layout
	 * @param languageList the list of languages
	 */
	public EzyTrakLanguageAdapter(SettingsActivity settingsActivity, int languageRow, ArrayList<EzyTrakLanguageModel> languageList) {
		this.mActivity = settingsActivity;
		this.mLanguageList = languageList;
		mInflater = (LayoutInflater) settingsActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 *  Returns total number of rows.
	 *
	 * @return the count
	 */
	@Override
	public int getCount() {
		return mLanguageList.size();
	}

	/**
	 * Gets the rows at particular position.
	 *
	 * @param position the position
	 * @return the item
	 */
	@Override
	public Object getItem(int position) {
		return mLanguageList.get(position);
	}

	/**
	 * Gets the item id.
	 *
	 * @param position the position
	 * @return the item id
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Gets the view.
	 *
	 * @param position the position
	 * @param convertView the convert view
	 * @param parent the parent
	 * @return the view
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// convertView is not reused: every call inflates a new row and rebinds languageRB to that
		// row's button.
		View row = mInflater.inflate(R.layout.language_row, parent, false);
		languageLL = (LinearLayout)row.findViewById(R.id.languageLL);
		languageRB = (RadioButton) row.findViewById(R.id.languageRB);
		languageRB.setText(mLanguageList.get(position).getLanguageName());
		languageRB.setTag(position);
		languageRB.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// languageRB holds the button last clicked or last bound, and it is unchecked when
				// a different row is picked.
				if(position != mSelectedPosition && languageRB != null)
				{
					languageRB.setChecked(false);
				}
				EzyTrakUtils.saveSelectedLocale(mLanguageList.get(position).getLanguageCode());
				EzyTrakLogger.debug(TAG, "Language Name :"+mLanguageList.get(position).getLanguageName());
				EzyTrakLogger.debug(TAG, "Language Code :"+mLanguageList.get(position).getLanguageCode());
				mSelectedPosition = position;
				languageRB = (RadioButton)v;
				// Rows rebind on the next layout pass, after the flag below is set, so they read
				// "Locale_selected".
				notifyDataSetChanged();
				mIsLanguageSelected = true;
			}
		});

		if(mIsLanguageSelected)
		{
			if(mLanguageList.get(position).getLanguageCode().equals(EzyTrakUtils.loadLocale("Locale_selected")))
			{
				languageRB.setChecked(true);
			}
			else
			{
				languageRB.setChecked(false);
			}
		}
		else 
		{
			if(mLanguageList.get(position).getLanguageCode().equals(EzyTrakUtils.loadLocale("Locale")))
			{
				languageRB.setChecked(true);
			}
			else
			{
				languageRB.setChecked(false);
			}
		}
		// Even positions are grey and odd ones white, e.g. rows 0 and 2 grey, row 1 white.
		if(position %2 == 0){
			row.setBackgroundColor(mActivity.getResources().getColor(R.color.list_grey));
		}else{
			row.setBackgroundColor(mActivity.getResources().getColor(R.color.list_white));
		}

		return row;
	}
}
