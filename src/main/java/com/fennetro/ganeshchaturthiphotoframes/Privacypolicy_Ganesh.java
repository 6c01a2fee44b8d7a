/*
 * Acts as a one-time privacy consent screen in front of Ganeshframes_SplashScreenActivity. Tapping
 * the button opens the splash screen and stores true under the "name" key in the "my file"
 * preferences. On later launches, onCreate reads that flag, opens the splash screen and finishes
 * at once. The underlined text opens the privacy policy page in a browser.
 */
package com.fennetro.ganeshchaturthiphotoframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Privacypolicy_Ganesh extends Activity {
	Button pbtn;
	TextView textp;
	private boolean isprivcy = false;
	private static final String MY_PREFS_NAME = "my file";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privac_pagey);
		textp = findViewById(R.id.tv2);
		pbtn = findViewById(R.id.privacybtn);

		SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME,
				Context.MODE_PRIVATE);

		isprivcy = prefs.getBoolean("name", false);
		// finish() does not end onCreate, so the views below are still set up before the activity
		// closes.
		if (isprivcy) {

			Intent i = new Intent(Privacypolicy_Ganesh.this,
					Ganeshframes_SplashScreenActivity.class);
			startActivity(i);
			finish();
		}

		try {
			SpannableString content = new SpannableString("Privacy Policy");

			// Underlines the whole label, from index 0 to its length, so it reads like a link.
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			textp.setText(content);
		} catch (Exception e) {
		}
		textp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String urlToSend = "https://policy.example/privacy-policy/";
				Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
				privacyIntent.setData(Uri.parse(urlToSend));
				startActivity(privacyIntent);
			}
		});
		pbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(Privacypolicy_Ganesh.this,
						Ganeshframes_SplashScreenActivity.class);
				startActivity(i);
				isprivcy = true;
				SharedPreferences.Editor editor = getSharedPreferences(
						MY_PREFS_NAME, MODE_PRIVATE).edit();
				editor.putBoolean("name", isprivcy);
				// commit() writes synchronously, so the flag is stored before this callback
				// returns.
				editor.commit();
			}
		});

	}
}
