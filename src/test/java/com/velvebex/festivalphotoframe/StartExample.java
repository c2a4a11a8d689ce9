/*
 * Registers the media-store stub, builds and settles StartActivity, draws its decor view into an
 * ARGB bitmap saved as a PNG, then walks the view tree and prints the visible text.
 */
package com.velvebex.festivalphotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import mediastore.MediaStoreProvider;

/**
 * The app's start here: launches the home screen under Robolectric, lets it settle, saves a
 * screenshot of its window to target/start-screen.png and prints the texts on screen.
 * Run with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Registered before the activity is built, so media queries made while it sets up are
        // answered by MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Five rounds give 250 ms of real time for background threads and run 500 ms of delayed
        // main-looper posts.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View window = activity.getWindow().getDecorView();
        // The size comes from the laid-out window, so a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        printTexts(window);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden text is
        // skipped while the walk still visits every child.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
