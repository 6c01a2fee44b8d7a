/*
 * Robolectric tests of Ganesh_Frame_EditActivity: the frame chosen by pos, one-finger drag and
 * two-finger zoom of the photo, the frame picker, the text dialog with its saved preferences, and
 * saving or sharing the captured layout. Every test builds the editor through edit.
 * forgetFileProviderRoots and assertSharesSavedFile are shared with SavedScreenTest, and the first
 * must run before any test that shares.
 */
package com.fennetro.ganeshchaturthiphotoframes;

import static com.fennetro.ganeshchaturthiphotoframes.StartFlowTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Sets bp1 before building, because the editor reads its photo from that field during setup.
     * pos is a zero-based frame index, so edit(2) shows frame3.
     */
    static Ganesh_Frame_EditActivity edit(int pos) {
        SelectphotoActivity.bp1 = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent().putExtra("pos", pos);
        return Robolectric.buildActivity(Ganesh_Frame_EditActivity.class, intent).setup().get();
    }

    /**
     * Reads from Robolectric's shadow the resource id that the fg drawable was made from; this
     * works only for drawables loaded from a resource.
     */
    static int frameShown(Ganesh_Frame_EditActivity activity) {
        ImageView fg = activity.findViewById(R.id.fg);
        return shadowOf(fg.getDrawable()).getCreatedFromResId();
    }

    /**
     * Sends one MotionEvent with one pointer per x,y pair, with ids 0, 1 and so on in order. For
     * example, touch(v, ACTION_MOVE, 50, 100, 250, 100) moves two pointers to (50,100) and
     * (250,100); an odd trailing value is dropped by the integer division.
     */
    static void touch(ImageView view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Matrix.getValues fills a row-major 3x3 array, so callers index it with Matrix.MTRANS_X,
     * MSCALE_X and the like.
     */
    static float[] matrixOf(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void frameListOpensTheEditorOnTheTappedFrame() {
        Frame_listact activity = StartFlowTest.start(Frame_listact.class);
        activity.findViewById(R.id.image4).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ganesh_Frame_EditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("pos", -1));
    }

    @Test
    public void editorShowsThePhotoUnderTheChosenFrameAndFrame10OutsideTheRange() {
        Ganesh_Frame_EditActivity activity = edit(2);
        assertEquals(R.drawable.frame3, frameShown(activity));
        ImageView photo = activity.findViewById(R.id.imageView1);
        assertSame(SelectphotoActivity.bp1, ((BitmapDrawable) photo.getDrawable()).getBitmap());

        assertEquals(R.drawable.frame10, frameShown(edit(9)));
    }

    @Test
    public void oneFingerDragsAndTwoFingersZoomThePhoto() {
        ImageView photo = edit(0).findViewById(R.id.imageView1);
        // Drag: down at (10,10) and a move to (40,50) shift the photo by (30,40), which must
        // appear as the matrix translation.
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 40, 50);
        touch(photo, MotionEvent.ACTION_UP, 40, 50);
        float[] dragged = matrixOf(photo);
        assertEquals(30f, dragged[Matrix.MTRANS_X], 0.01f);
        assertEquals(40f, dragged[Matrix.MTRANS_Y], 0.01f);

        // Zoom: the fingers start at (100,100) and (200,100), 100 px apart, and end at (50,100)
        // and (250,100), 200 px apart, so both scales must become 200/100 = 2. The index bits of
        // the pointer-down action mark pointer 1 as the finger going down.
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        float[] zoomed = matrixOf(photo);
        assertEquals(2f, zoomed[Matrix.MSCALE_X], 0.01f);
        assertEquals(2f, zoomed[Matrix.MSCALE_Y], 0.01f);
    }

    @Test
    public void framePickerSetsTheTappedFrameAndCloses() {
        Ganesh_Frame_EditActivity activity = edit(0);
        // Tapping image7 in the frame AlertDialog must both set frame7 and dismiss the picker.
        activity.findViewById(R.id.framebtn).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.findViewById(R.id.image7).performClick();
        assertEquals(R.drawable.frame7, frameShown(activity));
        assertFalse(picker.isShowing());
    }

    @Test
    public void textDialogPlacesStyledTextOnOkAndChangesNothingOnCancel() {
        Ganesh_Frame_EditActivity activity = edit(0);
        TextView placed = activity.findViewById(R.id.img2);
        // btn_2 opens the text dialog. The test types text, picks spinner index 2, sets the bar to
        // 14, confirms the AlertDialog from btn_1 untouched and then presses OK.
        activity.findViewById(R.id.btn_2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt1)).setText("Jai Ganesh");
        ((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(2);
        // Spinner selection reaches its listener through posted work, so the looper is idled to
        // deliver index 2 before OK.
        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(14);
        dialog.findViewById(R.id.btn_1).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // On OK, bar progress 14 must give 30 sp on img2 and 30 under fontsize_key.
        dialog.findViewById(R.id.okbtn).performClick();

        assertEquals("Jai Ganesh", placed.getText().toString());
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, activity.getResources().getDisplayMetrics());
        assertEquals(px, placed.getTextSize(), 0.01f);
        assertEquals(activity.getColor(R.color.colorAccent), placed.getCurrentTextColor());
        assertEquals("fonts/Green Avocado.ttf", shadowOf(placed.getTypeface()).getFontDescription().getFamilyName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("Jai Ganesh", prefs.getString("edittext_key", null));
        assertEquals(2, prefs.getInt("font_key", -1));
        assertEquals(30, prefs.getInt("fontsize_key", -1));

        // Reopening must prefill the saved text; Cancel closes the dialog and leaves img2 as it
        // was.
        activity.findViewById(R.id.btn_2).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Jai Ganesh", ((EditText) dialog.findViewById(R.id.txt1)).getText().toString());
        ((EditText) dialog.findViewById(R.id.txt1)).setText("Other");
        dialog.findViewById(R.id.cancelbtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Jai Ganesh", placed.getText().toString());

        // a new editor's dialog, confirmed untouched, keeps the saved size that its bar shows
        Ganesh_Frame_EditActivity again = edit(0);
        // Default preferences persist within one test, so the new editor starts from size 30, and
        // OK without changes must not reset it.
        again.findViewById(R.id.btn_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
        assertEquals(px, ((TextView) again.findViewById(R.id.img2)).getTextSize(), 0.01f);
        assertEquals(30, prefs.getInt("fontsize_key", -1));
    }

    @Test
    public void saveWritesTheFramedPhotoAndOpensTheSavedScreen() {
        Ganesh_Frame_EditActivity activity = edit(0);
        // Save writes one non-empty .jpeg under the external Pictures folder, puts its path in the
        // static filepath, shows a toast and opens Saveactivity.
        activity.findViewById(R.id.savebtn).performClick();
        File folder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Ganesh Photo Frames");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getPath(), Ganesh_Frame_EditActivity.filepath);
        assertTrue(saved[0].getName().endsWith(".jpeg") && saved[0].length() > 0);
        assertEquals("Image Saved Successfully.", ShadowToast.getTextOfLatestToast());
        assertStarted(activity, Saveactivity.class);

        // a failed capture opens no saved screen
        activity.findViewById(R.id.rl).layout(0, 0, 0, 0);
        activity.findViewById(R.id.savebtn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareWritesThePhotoAndOffersItsContentUri() throws Exception {
        forgetFileProviderRoots();
        Ganesh_Frame_EditActivity activity = edit(0);
        activity.findViewById(R.id.sharebtn).performClick();
        assertSharesSavedFile(shadowOf(activity).getNextStartedActivity());

        // a failed capture shares nothing, not the older image
        activity.findViewById(R.id.rl).layout(0, 0, 0, 0);
        activity.findViewById(R.id.sharebtn).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * FileProvider caches its roots in a static map for the life of the process, while each
     * Robolectric test gets a new external files folder: clear the cache before a test shares.
     */
    static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field of FileProvider; if it is renamed, getDeclaredField
        // throws NoSuchFieldException. get(null) works because the field is static.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The chooser carries a FileProvider content URI of the file that filepath names. */
    static void assertSharesSavedFile(Intent chooser) {
        // Sharing wraps the real intent in ACTION_CHOOSER, with the wrapped intent in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.fennetro.ganeshchaturthiphotoframes", uri.getAuthority());
        assertTrue(new File(Ganesh_Frame_EditActivity.filepath).isFile());
        // The last segment of the URI must equal the file's name, which ties the shared URI to
        // this file and not just to any file.
        assertEquals(new File(Ganesh_Frame_EditActivity.filepath).getName(), uri.getLastPathSegment());
    }
}
