/*
 * Inflates the home layout and makes its start button launch SelectphotoActivity; every tap starts
 * a new picker while this screen stays below it.
 */
package com.fennetro.ganeshchaturthiphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Home screen: its start button begins a new framed photo by opening SelectphotoActivity.
 */
public class HomeActivity extends Activity {
	Button startbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// findViewById must follow setContentView, or it returns null.
		startbtn = findViewById(R.id.startbtn);
		startbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this,
						SelectphotoActivity.class));
			}
		});
	}
}
