/*
 * Robolectric tests of the launch path from the policy screen through splash and home to the photo
 * picker, each checking what the previous screen starts. Other test classes import the helpers
 * here: start, assertStarted, assertViews and image. The two asserts take intents off the shadow's
 * started queue, so calling one twice checks two successive starts.
 */
package com.fennetro.ganeshchaturthiphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    static final String POLICY = "https://policy.example/privacy-policy/";

    /**
     * setup() runs create, start, post-create, resume and visible, so views and listeners exist
     * before any click.
     */
    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * getNextStartedActivity removes what it returns. With nothing started, next is null, and the
     * component lookup throws, failing the test.
     */
    static void assertStarted(Activity from, Class<?> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
    }

    static void assertViews(Activity from, String url) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(url, next.getDataString());
    }

    /** An image file's bytes ("png", "jpg"), made outside Android so that the app's decoding is what is tested. */
    static byte[] image(String format, int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // TYPE_INT_RGB has no alpha, so both the PNG and JPEG writers accept it; ImageIO.write
        // returns false and writes nothing for a format that has no writer.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    @Test
    public void firstLaunchShowsTheUnderlinedLinkWhichOpensThePolicy() {
        Privacypolicy_Ganesh activity = start(Privacypolicy_Ganesh.class);
        TextView link = activity.findViewById(R.id.tv2);
        assertEquals("Privacy Policy", link.getText().toString());
        // 0 to 14 spans the whole "Privacy Policy", which must carry exactly one underline; a
        // plain String would fail the Spanned cast.
        assertEquals(1, ((Spanned) link.getText()).getSpans(0, 14, UnderlineSpan.class).length);
        assertNull(shadowOf(activity).getNextStartedActivity());

        link.performClick();
        assertViews(activity, POLICY);
    }

    @Test
    public void acceptStoresTheFlagAndOpensTheSplashAtOnceOnLaterLaunches() {
        Privacypolicy_Ganesh activity = start(Privacypolicy_Ganesh.class);
        activity.findViewById(R.id.privacybtn).performClick();
        assertTrue(activity.getSharedPreferences("my file", Context.MODE_PRIVATE).getBoolean("name", false));
        assertStarted(activity, Ganeshframes_SplashScreenActivity.class);

        // A second launch sees the stored flag and must open the splash during setup, with no
        // click.
        assertStarted(start(Privacypolicy_Ganesh.class), Ganeshframes_SplashScreenActivity.class);
    }

    @Test
    public void splashOpensHomeAfterItsDelay() {
        Ganeshframes_SplashScreenActivity activity = start(Ganeshframes_SplashScreenActivity.class);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Moving the looper clock past the 2000 ms delay runs the posted task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertStarted(activity, HomeActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeStartsSelectPhoto() {
        HomeActivity activity = start(HomeActivity.class);
        activity.findViewById(R.id.startbtn).performClick();
        assertStarted(activity, SelectphotoActivity.class);
    }

    @Test
    public void pickedImageBecomesThePhotoAndOpensTheFrameList() throws Exception {
        // Registering a stream for this made-up URI makes openInputStream return these 30x20 PNG
        // bytes.
        Uri uri = Uri.parse("content://media/picked/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(image("png", 30, 20)));
        SelectphotoActivity activity = start(SelectphotoActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals("image/*", pick.getType());

        // receiveResult calls onActivityResult with the request code the pick was started with, so
        // PICK_IMAGE matches.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(30, SelectphotoActivity.bp1.getWidth());
        assertEquals(20, SelectphotoActivity.bp1.getHeight());
        assertStarted(activity, Frame_listact.class);
    }

    @Test
    public void cancelledPickOpensNothing() {
        SelectphotoActivity activity = start(SelectphotoActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        // The cancel path never reads the null data; the screen finishes and starts nothing.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
