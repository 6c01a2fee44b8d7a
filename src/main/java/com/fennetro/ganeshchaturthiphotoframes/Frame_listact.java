/*
 * Shows ten frame thumbnails. Tapping one opens Ganesh_Frame_EditActivity with that thumbnail's
 * zero-based index in the "pos" extra. The tapped index is kept in posti. If a loaded interstitial
 * ad is shown first, the editor is opened from the ad's close callback instead of right away. The
 * interstitial is created and preloaded in onCreate and reloaded after each close, so a later tap
 * is more likely to find an ad ready. The action bar adds a text share provider and store,
 * more-apps and privacy links.
 */
package com.fennetro.ganeshchaturthiphotoframes;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Frame_listact extends ActionBarActivity {
	ImageView frameView1;
	ImageView frameView2;
	ImageView frameView3;
	ImageView frameView4;
	ImageView frameView5;
	ImageView frameView6;
	ImageView frameView7;
	ImageView frameView8;
	ImageView frameView9;
	ImageView frameView10;
	AdView adView;
	int frameIndex1, frameIndex2, frameIndex3, frameIndex4, frameIndex5,
			frameIndex6, frameIndex7, frameIndex8, frameIndex9,frameIndex10;
	Bundle bundle;
	private InterstitialAd interstitial;
	private ShareActionProvider mShareActionProvider;
	/**
	 * Index of the last tapped frame, read by the close listener set in gotoPhoto, because that
	 * callback runs after gotoPhoto has returned.
	 */
	int posti;

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.framelist);
		} catch (Exception e) {
		}

		try {
			// Preloads an ad at creation so one may be ready by the first tap.
			interstitial = new InterstitialAd(Frame_listact.this);
			interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		} catch (Exception e) {
		}

		try {
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {

				}

				// Requests a fresh ad after each dismissal; this listener lasts only until the
				// first gotoPhoto call replaces it.
				public void onAdClosed() {
                  
					try {
						AdRequest adRequest = new AdRequest.Builder().build();
						interstitial.loadAd(adRequest);
					} catch (Exception e) {
					}

				}
			});
		} catch (Exception e) {
		}
		try {
			// If the framelist layout failed to inflate, these lookups return null. The click
			// setup below then throws at its first call, and every remaining listener is skipped.
			frameView1 = (ImageView) findViewById(R.id.image1);
			frameView2 = (ImageView) findViewById(R.id.image2);
			frameView3 = (ImageView) findViewById(R.id.image3);
			frameView4 = (ImageView) findViewById(R.id.image4);
			frameView5 = (ImageView) findViewById(R.id.image5);
			frameView6 = (ImageView) findViewById(R.id.image6);
			frameView7 = (ImageView) findViewById(R.id.image7);
			frameView8 = (ImageView) findViewById(R.id.image8);
			frameView9 = (ImageView) findViewById(R.id.image9);
			frameView10 = (ImageView) findViewById(R.id.image10);
		} catch (Exception e) {
		}
		try {

			// Shares one try block with all the click listeners, so a failure here also leaves
			// every thumbnail without a click handler.
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#7700be")));
			getSupportActionBar().setHomeButtonEnabled(true);
			frameView1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Each thumbnail passes its number minus one, so image1 maps to 0 and image10
					// maps to 9.
					gotoPhoto(0);

				}
			});

			frameView2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					gotoPhoto(1);

				}
			});
			frameView3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					gotoPhoto(2);

				}
			});
			frameView4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					gotoPhoto(3);

				}
			});
			frameView5.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					gotoPhoto(4);

				}
			});
			frameView6.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					gotoPhoto(5);
				}
			});
			frameView7.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					gotoPhoto(6);

				}
			});

			frameView8.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					gotoPhoto(7);

				}
			});
			frameView9.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					gotoPhoto(8);

				}
			});

			frameView10.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					gotoPhoto(9);

				}
			});
		} catch (Exception e) {
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menushare, menu);

		// Attaches the fixed text share intent to the share item's provider once, when the menu is
		// built.
		MenuItem item = menu.findItem(R.id.menu_share);
		mShareActionProvider = (ShareActionProvider) MenuItemCompat
				.getActionProvider(item);
		mShareActionProvider.setShareIntent(getDefaultIntent());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item returns true even if its activity failed to start, because a missing
		// handler app throws an exception that is swallowed.
		switch (item.getItemId()) {
		case R.id.menu_like:
			try {
				// The %1$s placeholder takes the package name, giving the store details URI for
				// this app.
				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(String
								.format("market://details?id=%1$s",
										"com.fennetro.ganeshchaturthiphotoframes")));
				startActivity(i);
			} catch (Exception e) {
			}
			return true;
		case R.id.menu_more:
			try {
				// Opens a store search by publisher. The format call has no arguments, so the
				// string passes through as written.
				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(String.format("market://search?q=pub:"
								+ "EXAMPLE STUDIO" + " ")));
				startActivity(i);
			} catch (Exception e) {
			}
			return true;
		case R.id.privacy:
			try {
				String urlToSend = "https://policy.example/privacy-policy/";
				Intent privacyIntent = new Intent(Intent.ACTION_VIEW);
				privacyIntent.setData(Uri.parse(urlToSend));
				startActivity(privacyIntent);
			} catch (Exception e) {
			}
			return true;
		default:
			// Other items fall back to the superclass handling.
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Builds the plain-text share intent given to the action bar share provider; it carries only a
	 * subject and a store link, no image.
	 */
	private Intent getDefaultIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Ganesh Photo Frames");
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"Download Ganesh Photo Frames App from Google Play here for free: https://play.google.com/store/apps/details?id=com.fennetro.ganeshchaturthiphotoframes");
		return intent;
	}

	/**
	 * Opens the editor for frame pos, putting an interstitial in front of it when one is ready.
	 */
	public void gotoPhoto(int pos) {
		posti = pos;

		try {
			// loadAd is asynchronous, so a request made here still leaves isLoaded false just
			// below, and this tap opens the editor directly.
			if (!interstitial.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			}

		} catch (Exception e) {
		}
		// When the ad is shown, the editor is not started here; onAdClosed below starts it.
		if (interstitial.isLoaded()) {

			interstitial.show();
		} else {

			// No ad is ready, so the editor opens immediately with the index under "pos".
			try {
				Intent i = new Intent(getApplicationContext(),
						Ganesh_Frame_EditActivity.class);
				bundle = new Bundle();
				bundle.putInt("pos", pos);
				i.putExtras(bundle);
				startActivity(i);
			} catch (Exception e) {
			}

		}
		try {
			// Replaces the listener on every tap. Attaching it after show() still works, because
			// onAdClosed fires only once the user dismisses the ad. From then on, each dismissal
			// reloads an ad and opens the editor for posti, the most recent tap.
			interstitial.setAdListener(new AdListener() {
				public void onAdClosed() {
					try {
						AdRequest adRequest = new AdRequest.Builder().build();
						interstitial.loadAd(adRequest);
					} catch (Exception e) {
					}
					try {

						Intent i = new Intent(getApplicationContext(),
								Ganesh_Frame_EditActivity.class);
						bundle = new Bundle();
						bundle.putInt("pos", posti);
						i.putExtras(bundle);
						startActivity(i);
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
		}
	}
}
