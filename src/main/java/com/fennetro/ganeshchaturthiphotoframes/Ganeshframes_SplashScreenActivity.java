/*
 * Inflates the splash layout and posts, on the main looper, one delayed task that starts
 * HomeActivity and then finishes this activity.
 */
package com.fennetro.ganeshchaturthiphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows the app's name for SPLASH_SHOW_TIME milliseconds, then opens HomeActivity and closes.
 */
public class Ganeshframes_SplashScreenActivity extends Activity {
	private static final int SPLASH_SHOW_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Ganeshframes_SplashScreenActivity.this,
						HomeActivity.class));
				// Finishing drops the splash from the back stack, so Back from the home screen
				// does not return here.
				finish();
			}
		}, SPLASH_SHOW_TIME);
	}
}
