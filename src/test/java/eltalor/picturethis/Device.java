package eltalor.picturethis;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** What the tests do as the device and its user: storage, the camera app, taps and flings. */
final class Device {

    /** Page N of the app is PAGES.get(N - 1). */
    static final List<Class<? extends Activity>> PAGES = Arrays.asList(
            MainActivity.class, Main2Activity.class, Main3Activity.class, Main4Activity.class,
            Main5Activity.class, Main6Activity.class, Main7Activity.class, Main8Activity.class,
            Main9Activity.class, Main10Activity.class, Main11Activity.class, Main12Activity.class,
            Main13Activity.class, Main14Activity.class, Main15Activity.class, Main16Activity.class,
            Main17Activity.class, Main18Activity.class, Main19Activity.class, Main20Activity.class,
            Main21Activity.class);

    private Device() {
    }

    /**
     * Lays the host out as a device: the shared Pictures directory exists under external storage,
     * where the FileProvider's external-path finds it.
     */
    static void layOutStorage() {
        ShadowEnvironment.setExternalStoragePublicDirectory(
                Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // The FileProvider keeps the roots it found, and each test has storage of its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        OneCamera.held = false;
    }

    static File photoFile(int page) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                String.format("%02d_Picture_This.jpg", page));
    }

    static void writeJpeg(OutputStream out, int width, int height) throws IOException {
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
    }

    static void putPhoto(int page, int width, int height) throws IOException {
        try (OutputStream out = new FileOutputStream(photoFile(page))) {
            writeJpeg(out, width, height);
        }
    }

    /** The one view on the screen that shows this text. */
    static View showing(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    /** Taps the one view that shows this label, so its onClick binding runs. */
    static void tap(Activity activity, String label) {
        showing(activity, label).performClick();
    }

    /** A horizontal fling from fromX to toX, fed to the page's onTouchEvent. */
    static void fling(Activity activity, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        float y = 400;
        activity.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        activity.onTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE,
                (fromX + toX) / 2, y, 0));
        activity.onTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** The device's one camera: opening it again before it is released fails, as on a phone. */
    @Implements(Camera.class)
    public static class OneCamera extends ShadowCamera {
        static boolean held;

        @Implementation
        protected static Camera open() {
            if (held) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            held = true;
            return ShadowCamera.open();
        }

        @Override
        @Implementation
        protected void release() {
            held = false;
            super.release();
        }
    }
}
