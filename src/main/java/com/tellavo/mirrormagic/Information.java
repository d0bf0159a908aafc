package com.tellavo.mirrormagic;

import android.app.Activity;
import android.os.Bundle;

/**
 * Screen that only shows the static information layout.
 */
public class Information extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information);
	}
}
