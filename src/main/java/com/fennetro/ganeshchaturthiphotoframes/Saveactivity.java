/*
 * Shows the image saved at Ganesh_Frame_EditActivity.filepath and offers two actions: go back to
 * HomeActivity to make another, or share the saved file. A banner ad loads at creation and an
 * interstitial is preloaded. The add-another button shows the interstitial when it is ready, and
 * the close listener then navigates home; otherwise it goes home at once. The action bar menu
 * matches the frame list screen: a text share provider, store rating, more apps and a privacy
 * link.
 */
package com.fennetro.ganeshchaturthiphotoframes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Saveactivity extends ActionBarActivity {
	AdView adView;
	private static final int SPLASH_SHOW_TIME = 1600;
	ImageView img1, img2, viewimg;
	private ShareActionProvider mShareActionProvider;
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.savedimage_layout);

		} catch (Exception e) {
		}

		try {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#7700be")));
			img1 = (ImageView) findViewById(R.id.addanotheview);
			img2 = (ImageView) findViewById(R.id.sharethis);
			viewimg = (ImageView) findViewById(R.id.img_photo);
		} catch (Exception e) {
		}

		try {
			// If the banner view is missing, findViewById returns null and the failure is
			// swallowed here.
			adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
		try {
			// Preloads an interstitial so one may be ready when the add-another button is tapped.
			interstitial = new InterstitialAd(Saveactivity.this);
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

				// Reloads after dismissal; this listener is replaced the first time the
				// add-another button is tapped.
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
			// decodeFile returns null when the file is missing or cannot be decoded, which leaves
			// the view empty rather than throwing.
			Bitmap myBitmap = BitmapFactory
					.decodeFile(Ganesh_Frame_EditActivity.filepath);
			viewimg.setImageBitmap(myBitmap);

		} catch (Exception e) {
		}

		img1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// loadAd is asynchronous, so a request made here cannot make the check below
					// true on this same tap.
					if (!interstitial.isLoaded()) {
						AdRequest adRequest = new AdRequest.Builder().build();
						interstitial.loadAd(adRequest);
					}
				} catch (Exception e) {
				}
				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {
					try {
						// No ad is ready, so HomeActivity opens immediately.
						Intent i = new Intent(Saveactivity.this,
								HomeActivity.class);
						startActivity(i);
					} catch (Exception e) {
					}
				}
				try {
					// Attached after show() because onAdClosed fires only when the user dismisses
					// the ad. Each later dismissal reloads an ad and opens HomeActivity.
					interstitial.setAdListener(new AdListener() {

						public void onAdClosed() {

							try {
								AdRequest adRequest = new AdRequest.Builder()
										.build();
								interstitial.loadAd(adRequest);
							} catch (Exception e) {
							}
							try {
								Intent i = new Intent(Saveactivity.this,
										HomeActivity.class);
								startActivity(i);
							} catch (Exception e) {
							}
						}
					});
				} catch (Exception e) {
				}

			}
		});

		img2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					// Shares the saved image together with a subject and store-link text; each
					// receiving app chooses which extras it uses.
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/*");
					share.putExtra(Intent.EXTRA_SUBJECT, "Ganesh Photo Frames");
					share.putExtra(
							Intent.EXTRA_TEXT,
							"Download this app from Play Store here for free: https://play.google.com/store/apps/details?id=com.fennetro.ganeshchaturthiphotoframes");
					File imageFileToShare = new File(
							Ganesh_Frame_EditActivity.filepath);
					Uri uri;

					// Newer Android versions need a content URI from the FileProvider
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
						// KITKAT is API 19, so API 19 and below share a plain file URI.
						uri = Uri.fromFile(imageFileToShare);
					} else {
						// The authority string must match a FileProvider declared for this app
						// that covers the file's path, or getUriForFile throws and the catch shows
						// a toast.
						uri = FileProvider
								.getUriForFile(
										Saveactivity.this,
										"com.fennetro.ganeshchaturthiphotoframes",
										imageFileToShare);
					}
					share.putExtra(Intent.EXTRA_STREAM, uri);

					// The chooser makes the user pick the target app each time instead of using a
					// remembered default.
					startActivity(Intent.createChooser(share,
							"Share Image via"));

				} catch (Exception e) {
					// Any failure while building or starting the share ends in a short toast
					// instead of a crash.
					try {
						Toast.makeText(getApplicationContext(),
								"Exception occured", Toast.LENGTH_SHORT)
								.show();
					} catch (Exception ee) {
					}

				}

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menushare, menu);

		// Attaches the fixed text-only share intent, which is separate from the image share
		// button.
		MenuItem item = menu.findItem(R.id.menu_share);
		mShareActionProvider = (ShareActionProvider) MenuItemCompat
				.getActionProvider(item);
		mShareActionProvider.setShareIntent(getDefaultIntent());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item returns true even when starting its activity threw, because the
		// exception is swallowed.
		switch (item.getItemId()) {
		case R.id.menu_like:
			try {
				// The %1$s placeholder takes the package name, giving this app's store details
				// URI.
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
				// Searches the store by publisher. The format call has no arguments, so the string
				// is used as written.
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
	 * Returns a plain-text share intent with a subject and a store link, no image attached.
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
}
