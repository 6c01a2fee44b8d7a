/*
 * Has no layout: onCreate at once sends an ACTION_GET_CONTENT request for any image type, and
 * onActivityResult decodes the returned content URI into the static bp1, which outlives this
 * activity for later screens to read. finish() runs on every result, so this screen never stays
 * under the frame list.
 */
package com.fennetro.ganeshchaturthiphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.InputStream;

/**
 * Asks the system for an image. The picked image becomes bp1, the photo that
 * Ganesh_Frame_EditActivity shows, and the frame list opens. A cancelled pick, or one that gives
 * no bitmap, just closes this screen.
 */
public class SelectphotoActivity extends Activity {
	public static Bitmap bp1;
	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(pick, PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				Bitmap picked = BitmapFactory.decodeStream(in);
				in.close();
				// decodeStream gives null for data it cannot decode; bp1 then keeps any earlier
				// photo.
				if (picked != null) {
					bp1 = picked;
					startActivity(new Intent(SelectphotoActivity.this,
							Frame_listact.class));
				}
			} catch (Exception e) {
			}
		}
		finish();
	}
}
