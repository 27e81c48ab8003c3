/*
 * Runs the same checks on each of the 21 photo pages, taking page n's activity from Device.PAGES.
 * Each test lays out fresh storage and grants the camera permission, then drives a page through
 * its own buttons, flings and lifecycle calls. It checks the files the page reads and writes, the
 * intents the page starts and the bitmap the page shows. The expected sizes come from a photo of
 * 400 + 8n by 300 on page n, so a page that loads another page's file shows the wrong width.
 */
package eltalor.picturethis;

import static eltalor.picturethis.Device.PAGES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Jobs 2 to 5 on each of the 21 photo pages, through the pages' own bindings. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Before
    public void layOutStorage() {
        Device.layOutStorage();
        // The permission is granted by default; the permission test removes it again with
        // denyPermissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * setup() takes the page through create, start and resume, so the page has already loaded its
     * file and its description.
     */
    private static ActivityController<? extends Activity> open(int page) {
        return Robolectric.buildActivity(PAGES.get(page - 1)).setup();
    }

    private static ImageView photoView(Activity page) {
        return page.findViewById(R.id.imageView1);
    }

    private static Bitmap shownBitmap(Activity page) {
        return ((BitmapDrawable) photoView(page).getDrawable()).getBitmap();
    }

    private static int placeholder(int page) {
        // Page 21 is the only page with a different placeholder drawable.
        return page == 21 ? R.drawable.samulacra_logo : R.drawable.pictureicon;
    }

    private static Class<?> started(Activity page) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        // Returns null when the page started nothing, so an assertion then fails against the
        // expected class.
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    @Test
    public void cameraWritesToThePagesFileAndTheResumedPageShowsItScaled() throws Exception {
        for (int n = 1; n <= 21; n++) {
            ActivityController<? extends Activity> controller = open(n);
            Activity page = controller.get();
            page.findViewById(R.id.imageButton_Camera).performClick();

            Intent capture = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("content", output.getScheme());
            assertEquals("eltalor.picturethis.provider", output.getAuthority());
            // Each page's photo has its own width: a page reading another page's file shows the
            // wrong one.
            try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver()
                    .openOutputStream(output)) {
                Device.writeJpeg(out, 400 + 8 * n, 300);
            }
            assertTrue("page " + n, Device.photoFile(n).exists());

            // Pausing and resuming stands in for the return from the camera app. For example, page
            // 1 writes a 408 by 300 photo, whose quarter is 102 by 75, so the expected size is 306
            // by 225.
            controller.pause().resume();
            // A quarter of each side, tripled as the quarter width is 700 or less.
            Bitmap shown = shownBitmap(page);
            assertEquals("page " + n, (100 + 2 * n) * 3, shown.getWidth());
            assertEquals("page " + n, 225, shown.getHeight());
        }
    }

    @Test
    public void withoutTheCameraPermissionATapAsksForItAndStartsNoCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        for (int n = 1; n <= 21; n++) {
            Activity page = open(n).get();
            page.findViewById(R.id.imageButton_Camera).performClick();
            assertEquals("page " + n, Manifest.permission.CAMERA,
                    shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
            // The system's permission screen is all that opens.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                    shadowOf(page).getNextStartedActivityForResult().intent.getAction());
            // After the permission request nothing more was started, so no camera app opens
            // without the permission.
            assertEquals("page " + n, null, shadowOf(page).getNextStartedActivityForResult());
        }
    }

    @Test
    @Config(shadows = Device.OneCamera.class)
    public void everyTapHandsTheCameraAppAContentUriAndTheCameraFromAndroid7On() {
        // Build.VERSION.SDK_INT is set to 24 (Android 7.0) and then 35, and every tap on both
        // levels must hand over a content URI.
        for (int sdk : new int[] {24, 35}) {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            for (int n = 1; n <= 21; n++) {
                Activity page = open(n).get();
                // Two taps on one page: under OneCamera, if the first tap opened the camera and
                // kept it, the second tap's open would throw.
                for (int tap = 1; tap <= 2; tap++) {
                    page.findViewById(R.id.imageButton_Camera).performClick();
                    Uri output = shadowOf(page).getNextStartedActivityForResult().intent
                            .getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    assertEquals("page " + n + " on SDK " + sdk, "content", output.getScheme());
                }
            }
        }
    }

    @Test
    public void textTypedButNotSavedIsKeptWhenTheCameraReturns() {
        for (int n = 1; n <= 21; n++) {
            ActivityController<? extends Activity> controller = open(n);
            Activity page = controller.get();
            EditText editor = page.findViewById(R.id.textbox);
            editor.setText("kept");
            // The description "kept" is saved first and "typed" is entered after it, so reloading
            // the saved file after the camera would bring back "kept" and fail the check.
            Device.tap(page, "Save");
            editor.setText("typed");
            page.findViewById(R.id.imageButton_Camera).performClick();
            // Stands in for the page going behind the camera app and coming back.
            controller.pause().stop().restart().resume();
            assertEquals("page " + n, "typed", editor.getText().toString());
        }
    }

    @Test
    public void savedDescriptionComesBackWhenThePageOpensAgain() throws Exception {
        for (int n = 1; n <= 21; n++) {
            Activity page = open(n).get();
            ((EditText) page.findViewById(R.id.textbox)).setText("page " + n + "\nsecond line");
            Device.tap(page, "Save");
            assertEquals("Your description has been saved.", ShadowToast.getTextOfLatestToast());
            // The file goes in the app's private storage, named from the two-digit page number;
            // page 3 uses "03_Picture_This.txt".
            String file = String.format("%02d_Picture_This.txt", n);
            try (InputStream in = RuntimeEnvironment.getApplication().openFileInput(file)) {
                assertEquals("page " + n + "\nsecond line",
                        new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }

            // A new instance of the page must read the text back from that file.
            Activity again = open(n).get();
            assertEquals("page " + n + "\nsecond line",
                    ((EditText) again.findViewById(R.id.textbox)).getText().toString());
        }
    }

    @Test
    public void rotateButtonsTurnTheShownPhotoAndAddUp() throws Exception {
        for (int n = 1; n <= 21; n++) {
            Device.putPhoto(n, 400 + 8 * n, 300);
            Activity page = open(n).get();
            // Each turn is added to the rotation so far: 90, then 270, then 360, with no wrap to
            // 0.
            Device.tap(page, "Rotate 90");
            assertEquals("page " + n, 90f, photoView(page).getRotation(), 0f);
            Device.tap(page, "Rotate 180");
            assertEquals("page " + n, 270f, photoView(page).getRotation(), 0f);
            Device.tap(page, "Rotate 90");
            assertEquals("page " + n, 360f, photoView(page).getRotation(), 0f);
            // The view turns while its bitmap stays the same, so the width is still the tripled
            // quarter width.
            assertEquals("page " + n, (100 + 2 * n) * 3, shownBitmap(page).getWidth());
        }
    }

    @Test
    public void withoutPhotoOrDescriptionThePageKeepsItsPlaceholderAndRotateDoesNothing() {
        for (int n = 1; n <= 21; n++) {
            Activity page = open(n).get();
            assertEquals("page " + n, placeholder(n),
                    shadowOf(photoView(page).getDrawable()).getCreatedFromResId());
            assertEquals("", ((EditText) page.findViewById(R.id.textbox)).getText().toString());

            // With no photo, both buttons must leave the rotation at 0 and keep the placeholder.
            Device.tap(page, "Rotate 90");
            Device.tap(page, "Rotate 180");
            assertEquals("page " + n, 0f, photoView(page).getRotation(), 0f);
            assertEquals(placeholder(n), shadowOf(photoView(page).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void photoFileThatIsNoImageLeavesThePlaceholderAndRotateDoesNothing() throws Exception {
        // As on a device, decoding a file that holds no image gives no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        for (int n = 1; n <= 21; n++) {
            // An empty file stands for a photo file that holds no image.
            new FileOutputStream(Device.photoFile(n)).close();
            Activity page = open(n).get();
            Device.tap(page, "Rotate 90");
            Device.tap(page, "Rotate 180");
            assertEquals("page " + n, 0f, photoView(page).getRotation(), 0f);
            assertEquals(placeholder(n), shadowOf(photoView(page).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void portraitPhotoIsShownScaledAndTurnsLikeALandscapeOne() throws Exception {
        for (int n = 1; n <= 21; n++) {
            Device.putPhoto(n, 300, 400 + 8 * n);
            Activity page = open(n).get();
            // For a portrait photo of 300 by 400 + 8n, the quarter is 75 by 100 + 2n, and tripling
            // gives 225 by 300 + 6n.
            assertEquals("page " + n, (100 + 2 * n) * 3, shownBitmap(page).getHeight());
            Device.tap(page, "Rotate 90");
            Device.tap(page, "Rotate 180");
            assertEquals("page " + n, 270f, photoView(page).getRotation(), 0f);
            assertEquals(225, shownBitmap(page).getWidth());
        }
    }

    @Test
    public void photoWhoseQuarterIsWiderThan700IsShownAtAQuarter() throws Exception {
        for (int n = 1; n <= 21; n++) {
            // The quarter width here is 720 + n, which is over 700, so the photo is shown at a
            // quarter without tripling; page 1 shows 721 by 540.
            Device.putPhoto(n, 2880 + 4 * n, 2160);
            Bitmap shown = shownBitmap(open(n).get());
            assertEquals("page " + n, 720 + n, shown.getWidth());
            assertEquals("page " + n, 540, shown.getHeight());
        }
    }

    @Test
    public void squarePhotoIsShownScaledAndTurns() throws Exception {
        for (int n = 1; n <= 21; n++) {
            // A 400 by 400 photo has a quarter of 100 by 100, which is tripled to 300 by 300.
            Device.putPhoto(n, 400, 400);
            Activity page = open(n).get();
            assertEquals("page " + n, 300, shownBitmap(page).getWidth());
            Device.tap(page, "Rotate 90");
            Device.tap(page, "Rotate 180");
            assertEquals("page " + n, 270f, photoView(page).getRotation(), 0f);
            assertEquals("page " + n, 300, shownBitmap(page).getHeight());
        }
    }

    @Test
    public void buttonsAndFlingsReachTheNeighbouringPagesAndTheGallery() {
        for (int n = 1; n <= 21; n++) {
            // Page 1's previous page and page 21's next page are both the gallery.
            Class<?> previous = n == 1 ? MainGallery1Activity.class : PAGES.get(n - 2);
            Class<?> next = n == 21 ? MainGallery1Activity.class : PAGES.get(n);

            Activity page = open(n).get();
            Device.tap(page, "Next");
            assertEquals("page " + n, next, started(page));
            // Next, Back and the flings all end the page they leave; the Gallery button is not
            // checked for this.
            assertTrue(page.isFinishing());

            page = open(n).get();
            Device.tap(page, "Back");
            assertEquals("page " + n, previous, started(page));
            assertTrue(page.isFinishing());

            page = open(n).get();
            Device.tap(page, "Gallery");
            assertEquals("page " + n, MainGallery1Activity.class, started(page));

            page = open(n).get();
            // A fling from x = 600 to x = 100 moves left and goes to the next page, and the
            // reverse fling goes to the previous page.
            Device.fling(page, 600, 100);
            assertEquals("page " + n + " fling left", next, started(page));
            assertTrue(page.isFinishing());

            page = open(n).get();
            Device.fling(page, 100, 600);
            assertEquals("page " + n + " fling right", previous, started(page));
            assertTrue(page.isFinishing());
        }
    }
}
