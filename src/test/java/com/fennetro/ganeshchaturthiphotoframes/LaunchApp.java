/*
 * Checks nothing. It builds Privacypolicy_Ganesh, prints the text of every visible TextView by
 * walking the decor view, and draws the decor into a bitmap saved as PNG. NATIVE graphics mode
 * makes drawing produce real pixels.
 */
package com.fennetro.ganeshchaturthiphotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the launcher activity under Robolectric, prints the texts on its screen and
 * writes a picture of its window to target/launcher.png. Run it with: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Privacypolicy_Ganesh activity = Robolectric.buildActivity(Privacypolicy_Ganesh.class).setup().get();
        // Idling runs posted layout work; a decor still at zero width or height would make
        // createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Buttons are TextViews, so their labels print too. isShown is false under any hidden
        // ancestor, so such text is skipped even though its groups are still walked.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
