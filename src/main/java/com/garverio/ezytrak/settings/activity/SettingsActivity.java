/*
 * Shows the language list through EzyTrakLanguageAdapter. When the submit button is pressed, it
 * applies the language picked in the list, closes itself, and starts HomeActivity again so the
 * home screen is rebuilt in that language.
 */
package com.garverio.ezytrak.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.home.activity.HomeActivity;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.settings.adapter.EzyTrakLanguageAdapter;
import com.garverio.ezytrak.util.EzyTrakUtils;

/**
 * The Class SettingsActivity for showing language settings
 * 
 */
public class SettingsActivity extends BaseActivity {

	private EzyTrakLanguageAdapter listAdapter;
	private ListView list_languages;
	private Button submitButton;
	private final String TAG = SettingsActivity.class.getSimpleName();

	/* (non-Javadoc)
	 * @see com.garverio.ezytrak.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		list_languages = (ListView) findViewById(R.id.list_languages);		
		submitButton = (Button) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The code the adapter stored under Locale_selected when a row was tapped is
				// applied, then saved through saveLocale.
				EzyTrakUtils.changeLang(EzyTrakUtils.loadLocale("Locale_selected"));
				EzyTrakUtils.saveLocale(EzyTrakUtils.loadLocale("Locale_selected"));
				SettingsActivity.this.finish();
				// restart home screen with new locale /language
				final Intent homeIntent = new Intent(SettingsActivity.this, HomeActivity.class);
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The extra marks this launch of HomeActivity as coming from the settings screen.
				homeIntent.putExtra("from_Settings", true);
				SettingsActivity.this.startActivity(homeIntent);
			}
		});

		list_languages.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Rows come from EzyTrakUtils.getLanguageList(), and each row's radio button is checked
		// for the language stored as current or the one just tapped.
		listAdapter = new EzyTrakLanguageAdapter(this, R.layout.language_row, EzyTrakUtils.getLanguageList());
		list_languages.setAdapter(listAdapter);
		// set ActionBar style
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bar));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	@Override
	public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {

	}
}
