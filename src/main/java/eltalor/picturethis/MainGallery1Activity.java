/*
 * Builds a gallery screen that loads a banner ad and then fills 21 thumbnail slots. For each slot
 * it looks for a numbered JPEG in the shared public Pictures directory and, if one is present and
 * decodes, shows it at 200 by 200 in the matching ImageView. Slots are handled independently, so a
 * missing or unreadable file affects only its own view. Twenty-one click handlers each open one
 * detail activity per slot, and three more open information screens. Every time the screen
 * resumes, it shows a toast near the top.
 */
package eltalor.picturethis;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

/**
 * Each new instance repeats the whole onCreate sequence: ad setup, 21 view lookups and up to 21
 * full image decodes from disk.
 */
public class MainGallery1Activity extends AppCompatActivity {

    /**
     * Held as a field but used only inside onCreate, where the banner request is issued once per
     * instance.
     */
    private AdView mAdView;
    /**
     * Slot N's view shows file NN_Picture_This.jpg; for example, thumbnail7 receives
     * 07_Picture_This.jpg. These package-private fields stay null until onCreate assigns them and
     * are read only there.
     */
    ImageView thumbnail1;
    ImageView thumbnail2;
    ImageView thumbnail3;
    ImageView thumbnail4;
    ImageView thumbnail5;
    ImageView thumbnail6;
    ImageView thumbnail7;
    ImageView thumbnail8;
    ImageView thumbnail9;
    ImageView thumbnail10;
    ImageView thumbnail11;
    ImageView thumbnail12;
    ImageView thumbnail13;
    ImageView thumbnail14;
    ImageView thumbnail15;
    ImageView thumbnail16;
    ImageView thumbnail17;
    ImageView thumbnail18;
    ImageView thumbnail19;
    ImageView thumbnail20;
    ImageView thumbnail21;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below. Before this, lookups find
        // nothing and the calls that follow fail.
        setContentView(R.layout.activity_main_gallery1);

        // Runs the Mobile Ads SDK setup on every creation of this screen, ahead of the banner
        // request made just below.
        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");

        // R.id.adView1 in activity_main_gallery1 must be an AdView. Any other view
        // type there throws ClassCastException.
        mAdView = findViewById(R.id.adView1);
        // A plain request built with no extras, so the banner is loaded with default settings.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The ids imageView1 to imageView21 map one to one onto thumbnail1 to thumbnail21. If an
        // id is absent from the layout, its field is null. The failure then only appears later, as
        // a NullPointerException at setImageBitmap, and only when that slot's file exists and
        // decodes.
        thumbnail1 = findViewById(R.id.imageView1);
        thumbnail2 = findViewById(R.id.imageView2);
        thumbnail3 = findViewById(R.id.imageView3);
        thumbnail4 = findViewById(R.id.imageView4);
        thumbnail5 = findViewById(R.id.imageView5);
        thumbnail6 = findViewById(R.id.imageView6);
        thumbnail7 = findViewById(R.id.imageView7);
        thumbnail8 = findViewById(R.id.imageView8);
        thumbnail9 = findViewById(R.id.imageView9);
        thumbnail10 = findViewById(R.id.imageView10);
        thumbnail11 = findViewById(R.id.imageView11);
        thumbnail12 = findViewById(R.id.imageView12);
        thumbnail13 = findViewById(R.id.imageView13);
        thumbnail14 = findViewById(R.id.imageView14);
        thumbnail15 = findViewById(R.id.imageView15);
        thumbnail16 = findViewById(R.id.imageView16);
        thumbnail17 = findViewById(R.id.imageView17);
        thumbnail18 = findViewById(R.id.imageView18);
        thumbnail19 = findViewById(R.id.imageView19);
        thumbnail20 = findViewById(R.id.imageView20);
        thumbnail21 = findViewById(R.id.imageView21);

        // The path is built by concatenating the Pictures directory's string form, the platform
        // separator and a zero-padded two-digit name. Slot 1 therefore resolves to
        // <Pictures>/01_Picture_This.jpg, and slot 12 resolves to <Pictures>/12_Picture_This.jpg.
        File file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "01_Picture_This.jpg");
        // When the file is absent, the whole block is skipped and the view keeps whatever drawable
        // the layout gave it.
        if (file1.exists()) {

            // decodeFile reads the image at full resolution before any scaling. With the default
            // ARGB_8888 config, a 4000 by 3000 photo takes 4000 * 3000 * 4 = 48,000,000 bytes. All
            // 21 decodes run on the main thread inside onCreate, before the screen is first drawn.
            Bitmap myBitmapa = BitmapFactory.decodeFile(file1.getAbsolutePath());
            if (myBitmapa != null) { // null for a file that is not a decodable image
                // The target is a fixed 200 by 200 pixels, not dp, and the aspect ratio is not
                // kept. A 4000 by 3000 source is scaled by 0.05 horizontally and about 0.067
                // vertically, so it is squeezed sideways into a square. Passing true enables
                // filtering for a smoother downscale.
                Bitmap myBitmapabits = Bitmap.createScaledBitmap(myBitmapa, 200, 200, true);

                thumbnail1.setImageBitmap(myBitmapabits);
            }
        }

        // Slots 2 to 21 repeat the slot 1 steps exactly: existence check, decode, null check,
        // scale to 200 by 200, set. Only the file number, the letter-suffixed locals and the
        // target field change between blocks.
        File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "02_Picture_This.jpg");
        if (file2.exists()) {
            Bitmap myBitmapb = BitmapFactory.decodeFile(file2.getAbsolutePath());
            if (myBitmapb != null) {
                Bitmap myBitmapbbits = Bitmap.createScaledBitmap(myBitmapb, 200, 200, true);
                thumbnail2.setImageBitmap(myBitmapbbits);
            }
        }

        File file3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "03_Picture_This.jpg");
        if (file3.exists()) {
            Bitmap myBitmapc = BitmapFactory.decodeFile(file3.getAbsolutePath());
            if (myBitmapc != null) {
                Bitmap myBitmapcbits = Bitmap.createScaledBitmap(myBitmapc, 200, 200, true);
                thumbnail3.setImageBitmap(myBitmapcbits);
            }
        }

        File file4 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "04_Picture_This.jpg");
        // Here the blank line falls after the inner if, but the control flow is the same as in
        // slots 1 to 3.
        if (file4.exists()) {
            Bitmap myBitmapd = BitmapFactory.decodeFile(file4.getAbsolutePath());
            if (myBitmapd != null) {
                Bitmap myBitmapdbits = Bitmap.createScaledBitmap(myBitmapd, 200, 200, true);
                thumbnail4.setImageBitmap(myBitmapdbits);
            }

        }

        File file5 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "05_Picture_This.jpg");
        if (file5.exists()) {
            Bitmap myBitmape = BitmapFactory.decodeFile(file5.getAbsolutePath());
            if (myBitmape != null) {
                Bitmap myBitmapebits = Bitmap.createScaledBitmap(myBitmape, 200, 200, true);
                thumbnail5.setImageBitmap(myBitmapebits);
            }

        }

        File file6 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "06_Picture_This.jpg");
        if (file6.exists()) {
            Bitmap myBitmapf = BitmapFactory.decodeFile(file6.getAbsolutePath());
            if (myBitmapf != null) {
                Bitmap myBitmapfbits = Bitmap.createScaledBitmap(myBitmapf, 200, 200, true);
                thumbnail6.setImageBitmap(myBitmapfbits);
            }
        }

        File file7 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "07_Picture_This.jpg");
        if (file7.exists()) {
            Bitmap myBitmapg = BitmapFactory.decodeFile(file7.getAbsolutePath());
            if (myBitmapg != null) {
                Bitmap myBitmapgbits = Bitmap.createScaledBitmap(myBitmapg, 200, 200, true);
                thumbnail7.setImageBitmap(myBitmapgbits);
            }
        }

        File file8 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "08_Picture_This.jpg");
        if (file8.exists()) {
            Bitmap myBitmaph = BitmapFactory.decodeFile(file8.getAbsolutePath());
            if (myBitmaph != null) {
                Bitmap myBitmaphbits = Bitmap.createScaledBitmap(myBitmaph, 200, 200, true);
                thumbnail8.setImageBitmap(myBitmaphbits);
            }

        }

        File file9 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "09_Picture_This.jpg");
        if (file9.exists()) {
            Bitmap myBitmapi = BitmapFactory.decodeFile(file9.getAbsolutePath());
            if (myBitmapi != null) {
                Bitmap myBitmapibits = Bitmap.createScaledBitmap(myBitmapi, 200, 200, true);
                thumbnail9.setImageBitmap(myBitmapibits);
            }
        }

        File file10 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "10_Picture_This.jpg");
        if (file10.exists()) {
            Bitmap myBitmapj = BitmapFactory.decodeFile(file10.getAbsolutePath());
            if (myBitmapj != null) {
                Bitmap myBitmapjbits = Bitmap.createScaledBitmap(myBitmapj, 200, 200, true);
                thumbnail10.setImageBitmap(myBitmapjbits);
            }

        }

        File file11 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "11_Picture_This.jpg");
        if (file11.exists()) {
            Bitmap myBitmapk = BitmapFactory.decodeFile(file11.getAbsolutePath());
            if (myBitmapk != null) {
                Bitmap myBitmapkbits = Bitmap.createScaledBitmap(myBitmapk, 200, 200, true);
                thumbnail11.setImageBitmap(myBitmapkbits);
            }
        }

        File file12 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "12_Picture_This.jpg");
        if (file12.exists()) {
            Bitmap myBitmapl = BitmapFactory.decodeFile(file12.getAbsolutePath());
            if (myBitmapl != null) {
                Bitmap myBitmaplbits = Bitmap.createScaledBitmap(myBitmapl, 200, 200, true);
                thumbnail12.setImageBitmap(myBitmaplbits);
            }

        }

        File file13 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "13_Picture_This.jpg");
        if (file13.exists()) {
            Bitmap myBitmapm = BitmapFactory.decodeFile(file13.getAbsolutePath());
            if (myBitmapm != null) {
                Bitmap myBitmapmbits = Bitmap.createScaledBitmap(myBitmapm, 200, 200, true);
                thumbnail13.setImageBitmap(myBitmapmbits);
            }

        }

        File file14 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "14_Picture_This.jpg");
        if (file14.exists()) {
            Bitmap myBitmapn = BitmapFactory.decodeFile(file14.getAbsolutePath());
            if (myBitmapn != null) {
                Bitmap myBitmapnbits = Bitmap.createScaledBitmap(myBitmapn, 200, 200, true);
                thumbnail14.setImageBitmap(myBitmapnbits);
            }

        }

        File file15 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "15_Picture_This.jpg");
        if (file15.exists()) {
            Bitmap myBitmapo = BitmapFactory.decodeFile(file15.getAbsolutePath());
            if (myBitmapo != null) {
                Bitmap myBitmapobits = Bitmap.createScaledBitmap(myBitmapo, 200, 200, true);
                thumbnail15.setImageBitmap(myBitmapobits);
            }
        }

        File file16 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "16_Picture_This.jpg");
        if (file16.exists()) {
            Bitmap myBitmapp = BitmapFactory.decodeFile(file16.getAbsolutePath());
            if (myBitmapp != null) {
                Bitmap myBitmappbits = Bitmap.createScaledBitmap(myBitmapp, 200, 200, true);
                thumbnail16.setImageBitmap(myBitmappbits);
            }

        }

        File file17 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "17_Picture_This.jpg");
        if (file17.exists()) {
            Bitmap myBitmapq = BitmapFactory.decodeFile(file17.getAbsolutePath());
            if (myBitmapq != null) {
                Bitmap myBitmapqbits = Bitmap.createScaledBitmap(myBitmapq, 200, 200, true);
                thumbnail17.setImageBitmap(myBitmapqbits);
            }
        }

        File file18 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "18_Picture_This.jpg");
        if (file18.exists()) {
            Bitmap myBitmapr = BitmapFactory.decodeFile(file18.getAbsolutePath());
            if (myBitmapr != null) {
                Bitmap myBitmaprbits = Bitmap.createScaledBitmap(myBitmapr, 200, 200, true);
                thumbnail18.setImageBitmap(myBitmaprbits);
            }

        }

        File file19 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "19_Picture_This.jpg");
        if (file19.exists()) {
            Bitmap myBitmaps = BitmapFactory.decodeFile(file19.getAbsolutePath());
            if (myBitmaps != null) {
                Bitmap myBitmapsbits = Bitmap.createScaledBitmap(myBitmaps, 200, 200, true);
                thumbnail19.setImageBitmap(myBitmapsbits);
            }

        }

        File file20 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "20_Picture_This.jpg");
        if (file20.exists()) {
            Bitmap myBitmapt = BitmapFactory.decodeFile(file20.getAbsolutePath());
            if (myBitmapt != null) {
                Bitmap myBitmaptbits = Bitmap.createScaledBitmap(myBitmapt, 200, 200, true);
                thumbnail20.setImageBitmap(myBitmaptbits);
            }

        }

        // Slot 21 is the last one, and no loop or bound ties the count of blocks to the count of
        // views. Adding slot 22 needs a new field, a new layout id, a new block here and a new
        // handler.
        File file21 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "21_Picture_This.jpg");
        if (file21.exists()) {
            Bitmap myBitmapu = BitmapFactory.decodeFile(file21.getAbsolutePath());
            if (myBitmapu != null) {
                Bitmap myBitmapubits = Bitmap.createScaledBitmap(myBitmapu, 200, 200, true);
                thumbnail21.setImageBitmap(myBitmapubits);
            }

        }

    }

    /**
     * The public void signature with a single View parameter is the form android:onClick expects.
     * It opens MainActivity, which carries no number, for slot 1. This gallery stays on the back
     * stack, so pressing back returns to it and triggers onResume again.
     */
    public void image1a (View view){
        Intent imagea = new Intent(this, MainActivity.class);
        startActivity(imagea);
    }


    /**
     * From b onward, each letter's position in the alphabet equals the number in the target
     * activity's name. For example, b is the second letter and opens Main2Activity, and q is the
     * seventeenth and opens Main17Activity.
     */
    public void image1b (View view){
        Intent imageb = new Intent(this, Main2Activity.class);
        startActivity(imageb);
    }

    public void image1c (View view){
        Intent imagec = new Intent(this, Main3Activity.class);
        startActivity(imagec);
    }

    public void image1d (View view){
        Intent imaged = new Intent(this, Main4Activity.class);
        startActivity(imaged);
    }

    public void image1e (View view){
        Intent imagee = new Intent(this, Main5Activity.class);
        startActivity(imagee);
    }

    /**
     * Calling finish after startActivity removes this gallery once Main6Activity launches. Back
     * from there does not land here, so reaching the gallery again means a new instance that
     * reruns onCreate and every decode.
     */
    public void image1f (View view){
        Intent imagef = new Intent(this, Main6Activity.class);
        startActivity(imagef);
        finish();
    }

    public void image1g (View view){
        Intent imageg = new Intent(this, Main7Activity.class);
        startActivity(imageg);
    }

    public void image1h (View view){
        Intent imageh = new Intent(this, Main8Activity.class);
        startActivity(imageh);
    }

    /**
     * Like image1f, this finishes the gallery after opening Main9Activity. Unlike most other
     * handlers, returning here recreates the screen rather than resuming it.
     */
    public void image1i (View view){
        Intent imagei = new Intent(this, Main9Activity.class);
        startActivity(imagei);
        finish();
    }

    /**
     * Main10Activity opens on top without finishing, so back from it resumes this same instance
     * with its thumbnails already set.
     */
    public void image1j (View view){
        Intent imagej = new Intent(this, Main10Activity.class);
        startActivity(imagej);
    }

    public void image1k (View view){
        Intent imagek = new Intent(this, Main11Activity.class);
        startActivity(imagek);
    }

    public void image1l (View view){
        Intent imagel = new Intent(this, Main12Activity.class);
        startActivity(imagel);
    }


    public void image1m (View view){
        Intent imagem = new Intent(this, Main13Activity.class);
        startActivity(imagem);
    }


    public void image1n (View view){
        Intent imagen = new Intent(this, Main14Activity.class);
        startActivity(imagen);
    }

    public void image1o (View view){
        Intent imageo = new Intent(this, Main15Activity.class);
        startActivity(imageo);
    }

    public void image1p (View view){
        Intent imagep = new Intent(this, Main16Activity.class);
        startActivity(imagep);
    }

    public void image1q (View view){
        Intent imageq = new Intent(this, Main17Activity.class);
        startActivity(imageq);
    }

    public void image1r (View view){
        Intent imager = new Intent(this, Main18Activity.class);
        startActivity(imager);
    }

    public void image1s (View view){
        Intent images = new Intent(this, Main19Activity.class);
        startActivity(images);
    }

    public void image1t (View view){
        Intent imaget = new Intent(this, Main20Activity.class);
        startActivity(imaget);
    }

    public void image1u (View view){
        Intent imageu = new Intent(this, Main21Activity.class);
        startActivity(imageu);
    }

    /**
     * Terms, FAQ and How keep their names as they stand and open MainTermsActivity,
     * MainFAQActivity and MainHowActivity. None of them calls finish, so back returns here and
     * shows the toast again.
     */
    public void Terms (View view){
        Intent Terms1 = new Intent(this, MainTermsActivity.class);
        startActivity(Terms1);
    }

    public void FAQ (View view){
        Intent FAQ1 = new Intent(this, MainFAQActivity.class);
        startActivity(FAQ1);
    }

    public void How (View view){
        Intent How1 = new Intent(this, MainHowActivity.class);
        startActivity(How1);
    }

    /**
     * onResume runs once after onCreate on first launch and again on every return from a screen
     * stacked above. The toast below therefore appears each time, including after the thumbnails
     * were already set in an earlier onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The toast is built from the application context rather than the activity, and
        // LENGTH_LONG keeps it up for the platform's long duration.
        Toast waitToast = Toast.makeText(getApplicationContext(), "Please wait for the gallery to load", Toast.LENGTH_LONG);
        // Gravity.TOP with offsets 0 and 50 centres it horizontally and pushes it 50 pixels down
        // from the top edge, clear of the status area.
        waitToast.setGravity(Gravity.TOP,0,50);
        waitToast.show();
    }
}
