/*
 * Robolectric tests of Saveactivity and of the action-bar menu it shares with Frame_listact.
 * Saveactivity reads its image path from the static Ganesh_Frame_EditActivity.filepath, so each
 * test sets that field before starting the screen: a real JPEG for display and sharing, or null
 * for the share error.
 */
package com.fennetro.ganeshchaturthiphotoframes;

import static com.fennetro.ganeshchaturthiphotoframes.StartFlowTest.assertStarted;
import static com.fennetro.ganeshchaturthiphotoframes.StartFlowTest.assertViews;
import static com.fennetro.ganeshchaturthiphotoframes.StartFlowTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ShareActionProvider;
import android.view.SubMenu;
import android.widget.ImageView;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedScreenTest {

    @Test
    public void savedScreenShowsTheLastImageAndStartsAnotherOrSharesIt() throws Exception {
        EditorTest.forgetFileProviderRoots();
        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File jpeg = new File(folder, "saved.jpeg");
        // The JPEG is written outside Android at 60x45, so the shown bitmap's size proves that the
        // screen decoded this very file.
        Files.write(jpeg.toPath(), StartFlowTest.image("jpg", 60, 45));
        Ganesh_Frame_EditActivity.filepath = jpeg.getPath();
        Saveactivity activity = start(Saveactivity.class);

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_photo)).getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(45, shown.getHeight());
        // Add another must open HomeActivity; share must then offer the same file through a
        // chooser.
        activity.findViewById(R.id.addanotheview).performClick();
        assertStarted(activity, HomeActivity.class);
        activity.findViewById(R.id.sharethis).performClick();
        EditorTest.assertSharesSavedFile(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareWithNoSavedImageShowsTheErrorToast() {
        // With a null path the screen must still start; only sharing fails.
        Ganesh_Frame_EditActivity.filepath = null;
        Saveactivity activity = start(Saveactivity.class);
        activity.findViewById(R.id.sharethis).performClick();
        assertEquals("Exception occured", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void actionBarMenuSharesTheAppRatesItListsMoreAppsAndOpensThePolicy() {
        // Registers one fake text/plain ACTION_SEND target, so ShareActionProvider lists exactly
        // that entry. It takes the app's own applicationInfo.
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.messages";
        target.activityInfo.name = "com.example.messages.Share";
        target.activityInfo.applicationInfo = RuntimeEnvironment.getApplication().getApplicationInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), target);

        for (Class<? extends Activity> screen : Arrays.asList(Frame_listact.class, Saveactivity.class)) {
            Activity activity = start(screen);
            // onCreateOptionsMenu is called directly to inflate the items into a bare MenuBuilder,
            // with no action bar.
            MenuBuilder menu = new MenuBuilder(activity);
            activity.onCreateOptionsMenu(menu);

            // the share item's provider lists the share targets; choosing one sends the app's text
            ShareActionProvider provider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_share));
            // onPrepareSubMenu fills the sub-menu with the provider's targets, so item 0 is the
            // registered one, and performing it starts ACTION_SEND at that component.
            SubMenu targets = menu.addSubMenu("targets");
            provider.onPrepareSubMenu(targets);
            targets.performIdentifierAction(targets.getItem(0).getItemId(), 0);
            Intent shared = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, shared.getAction());
            assertEquals("com.example.messages.Share", shared.getComponent().getClassName());
            assertEquals("Download Ganesh Photo Frames App from Google Play here for free: "
                    + "https://play.google.com/store/apps/details?id=com.fennetro.ganeshchaturthiphotoframes",
                    shared.getStringExtra(Intent.EXTRA_TEXT));

            // assertViews takes one started intent per call, so each item is checked right after
            // it is selected.
            activity.onOptionsItemSelected(menu.findItem(R.id.menu_like));
            assertViews(activity, "market://details?id=com.fennetro.ganeshchaturthiphotoframes");
            activity.onOptionsItemSelected(menu.findItem(R.id.menu_more));
            assertViews(activity, "market://search?q=pub:EXAMPLE STUDIO ");
            activity.onOptionsItemSelected(menu.findItem(R.id.privacy));
            assertViews(activity, StartFlowTest.POLICY);
        }
    }
}
