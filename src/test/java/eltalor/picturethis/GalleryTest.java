/*
 * Checks the gallery screen under Robolectric: its 21 image slots, the page each slot opens, the
 * wait toast, and the Terms, FAQ and How screens. Each test first sets up storage through
 * Device.layOutStorage and writes any photos it needs into the Pictures directory, then builds the
 * gallery so that the gallery reads them. Robolectric records the intents the gallery starts
 * instead of launching them, so the tests check which screen opens by reading those intents.
 */
package eltalor.picturethis;

import static eltalor.picturethis.Device.PAGES;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** Jobs 6 and 7: the gallery's thumbnails, slots and wait toast, and its Terms, FAQ and How. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void layOutStorage() {
        Device.layOutStorage();
    }

    /**
     * Looks up slot n by the resource name "imageView" plus n at run time, so slot 7 is
     * imageView7.
     */
    private static ImageView slot(Activity gallery, int n) {
        return gallery.findViewById(gallery.getResources()
                .getIdentifier("imageView" + n, "id", gallery.getPackageName()));
    }

    @Test
    public void slotsWithPhotosShow200x200ThumbnailsAndTheRestTheirPlaceholder() throws Exception {
        // These photos differ in shape and size, from 300 by 400 up to 2880 by 2160, and each one
        // must still give a 200 by 200 thumbnail.
        List<Integer> withPhotos = Arrays.asList(1, 6, 9, 21);
        Device.putPhoto(1, 640, 480);
        Device.putPhoto(6, 300, 400);
        Device.putPhoto(9, 2880, 2160);
        Device.putPhoto(21, 500, 500);
        // A file that holds no image gives no bitmap, as on a device: its slot keeps the
        // placeholder.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        new FileOutputStream(Device.photoFile(2)).close();

        Activity gallery = Robolectric.buildActivity(MainGallery1Activity.class).setup().get();
        for (int n = 1; n <= 21; n++) {
            if (withPhotos.contains(n)) {
                // The cast fails if the slot still holds its placeholder instead of a bitmap
                // drawable.
                Bitmap thumbnail = ((BitmapDrawable) slot(gallery, n).getDrawable()).getBitmap();
                assertEquals("slot " + n, 200, thumbnail.getWidth());
                assertEquals("slot " + n, 200, thumbnail.getHeight());
            } else {
                // The shadow records the resource a drawable was made from, which tells the
                // placeholder apart from a decoded photo.
                assertEquals("slot " + n, R.drawable.pictureicon,
                        shadowOf(slot(gallery, n).getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void tappingSlotNOpensPageN() {
        for (int n = 1; n <= 21; n++) {
            // A new gallery is built for each slot, so the intent read below is the one this click
            // started.
            Activity gallery = Robolectric.buildActivity(MainGallery1Activity.class).setup().get();
            slot(gallery, n).performClick();
            assertEquals("slot " + n, PAGES.get(n - 1),
                    shadowOf(shadowOf(gallery).getNextStartedActivity()).getIntentClass());
        }
    }

    @Test
    public void waitToastShowsAtTheTopOnEveryReturn() {
        ActivityController<MainGallery1Activity> gallery =
                Robolectric.buildActivity(MainGallery1Activity.class).setup();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Please wait for the gallery to load", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.TOP, toast.getGravity());
        assertEquals(50, toast.getYOffset());

        // Pausing and resuming stands in for coming back from a page, and a count of two means the
        // toast was shown again on resume.
        gallery.pause().resume();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void termsFaqAndHowOpenTheirScreensOfText() {
        String[] buttons = {"Terms", "FAQ", "How"};
        List<Class<? extends Activity>> screens = Arrays.asList(
                MainTermsActivity.class, MainFAQActivity.class, MainHowActivity.class);
        // The three arrays line up by index: a button label, the screen that button opens, and the
        // text that screen must show.
        int[] texts = {R.string.terms_text, R.string.faq_text, R.string.how_text};
        for (int i = 0; i < buttons.length; i++) {
            Activity gallery = Robolectric.buildActivity(MainGallery1Activity.class).setup().get();
            Device.tap(gallery, buttons[i]);
            assertEquals(screens.get(i),
                    shadowOf(shadowOf(gallery).getNextStartedActivity()).getIntentClass());

            // Robolectric only records the intent, so the screen is built here to check its text.
            Activity screen = Robolectric.buildActivity(screens.get(i)).setup().get();
            Device.showing(screen, screen.getString(texts[i]));
        }
    }
}
