/*
 * Checks the app's start: the package manager gives the launcher intent, the intent must name
 * MainActivity, and the page built from that intent shows the placeholder, an empty description
 * and a banner view.
 */
package eltalor.picturethis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the launcher entry opens page 1 with its placeholder, description box and ad banner. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensPageOneWithPlaceholderDescriptionAndBanner() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(MainActivity.class, launcher);

        Activity page = Robolectric.buildActivity(launcher, launch).setup().get();

        ImageView photo = page.findViewById(R.id.imageView1);
        assertEquals(R.drawable.pictureicon, shadowOf(photo.getDrawable()).getCreatedFromResId());
        EditText description = page.findViewById(R.id.textbox);
        assertEquals("", description.getText().toString());
        // The cast fails if the view with id adView1 is not an AdView.
        assertNotNull((AdView) page.findViewById(R.id.adView1));
    }
}
