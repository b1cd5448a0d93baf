/*
 * Finishes itself at once in onCreate, so launching it shows no screen.
 */
package com.garverio.ezytrak.account.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 
 * Exit Activity
 *
 */ 

public class ExitActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		finish();
	}
	
	
}
