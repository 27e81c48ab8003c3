/*
 * Shows one page in a chain of pages, pairing a photo stored under a fixed name in the shared
 * Pictures folder with a text description kept in the app's private storage. onCreate shows a
 * placeholder icon and sets flag. Each onResume then replaces the icon with a scaled copy of the
 * photo, if the file exists and decodes, and fills an empty text box from the saved description.
 * The camera button hands that same file path to a camera app, so the next onResume picks up the
 * new photo. The rotate buttons turn only the view, and the buttons or a swipe move to the
 * previous page, the next page or the gallery, finishing this one.
 */
package eltalor.picturethis;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Main16Activity extends Activity {

    ImageButton btnTackPic;
    ImageView ivThumbnailPhoto;
    /**
     * Output target given to the camera app on the latest capture request: a file Uri up to
     * Android 6, a FileProvider Uri from Android 7 on.
     */
    private Uri imageToUploadUri;
    /**
     * Name of the file in the app's internal files directory that holds this page's description;
     * saveClicked writes it and onResume reads it.
     */
    private static final String My_text_16 = "16_Picture_This.txt";
    private EditText txtEditor;
    private AdView mAdView;
    /**
     * Starts at 0 in every new instance, and onCreate sets it to 1 right after showing the
     * placeholder, so onResume, which follows onCreate, always tries to load the photo.
     */
    int flag=0;

    private GestureDetectorCompat gestureDetectorCompat;


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main16);

        //Start AdMob Banner
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // The banner view from the layout gets a plain request built with no extra options.
        mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //End AdMob Banner


        // Create detector
        gestureDetectorCompat = new GestureDetectorCompat(this, new My1stGestureListener());

        // These views must be found here, because onResume writes to the image view and the text
        // box.
        btnTackPic = findViewById(R.id.imageButton_Camera);
        ivThumbnailPhoto = findViewById(R.id.imageView1);
        txtEditor = findViewById(R.id.textbox);

        //Set Picture Default Icon.
        if (flag==0){

            // Placeholder that stays until onResume finds and decodes the photo file.
            ivThumbnailPhoto.setImageResource(R.drawable.pictureicon);
            flag=1;
        }

    }



    /**
     * Asks any camera app for a full-size photo written to 16_Picture_This.jpg in the public
     * Pictures folder, replacing an earlier one. Once the camera app returns, onResume reloads
     * that file, so the new photo shows without an extra step here.
     */
    public void takepicture (View view) {
        // From Android 6 the camera permission is asked for at run time; once it is granted,
        // the next tap takes the photo.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA},
                    CAMERA_PHOTO);
            return;
        }

        // The checks cover Android 6 and older, exactly 7.0, and 7.1 or newer; they cannot
        // overlap, so each granted tap starts exactly one capture intent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){

            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // java.io.File drops the redundant leading separator of the child name, so this is the
            // same path that rotate and onResume build by string concatenation.
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "16_Picture_This.jpg");
            imageToUploadUri = Uri.fromFile(f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N){

            Camera.open().release(); // freed at once, so the camera app can open it
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "16_Picture_This.jpg");
            imageToUploadUri = FileProvider.getUriForFile(this, "eltalor.picturethis.provider", f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){

            Camera.open().release();
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "16_Picture_This.jpg");
            imageToUploadUri = FileProvider.getUriForFile(this, "eltalor.picturethis.provider", f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);

        }

    }

    /**
     * One request code serves both the capture intent and the permission request.
     */
    private static final int CAMERA_PHOTO = 1;




    /**
     * Replaces the whole description file with the text box content, since MODE_PRIVATE truncates
     * instead of appending. Saving an empty box leaves an empty file, which onResume loads as
     * empty text. Any failure is only reported in a toast.
     */
    public void saveClicked (View v){
        try {
            OutputStreamWriter out = new OutputStreamWriter(openFileOutput(My_text_16 , MODE_PRIVATE));
                out.write(txtEditor.getText().toString());
                out.close();

                Toast.makeText(this,"Your description has been saved.", Toast.LENGTH_LONG).show();
        }

                catch(Throwable t) {

                    Toast.makeText(this,"Exception: " + t.toString(), Toast.LENGTH_LONG).show();

                }
    }




    /**
     * Each navigation starts the target page and finishes this one, so pressing back from the
     * target does not return here; the fling listener below does the same.
     */
    public void gotonextpage (View view) {
        Intent nextpage = new Intent(this, Main17Activity.class);
        startActivity(nextpage);
        finish();
    }

    public void back (View view) {
        Intent backlink = new Intent(this, Main15Activity.class);
        startActivity(backlink);
        finish();
    }

    public void gallery (View view) {
        Intent gallerypage = new Intent(this, MainGallery1Activity.class);
        startActivity(gallerypage);
        finish();
    }

    /**
     * Turns the image view a further 90 degrees per tap; neither the bitmap nor the file is
     * rotated. The view's rotation keeps growing: three taps give 270, a fourth 360. The photo is
     * decoded and rescaled first, so a view still showing the placeholder switches to the photo.
     */
    public void rotate(View view) {

        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+ File.separator + "16_Picture_This.jpg");

        // Nothing happens when the photo is missing. A square photo takes the first branch below.
        if (f.exists()) {

            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;

            // Quarter size, then three quarters when the quarter is at most 700 px wide. For
            // example, 4000x3000 gives 1000x750 and stays, while 2000x1500 gives 500x375 and
            // becomes 1500x1125. Both sides share the factor, keeping the aspect ratio up to
            // integer rounding.
            int x = b.getWidth() / 4;
            int y = b.getHeight() / 4;

            if (x <= 700) {

                x = x * 3;
                y = y * 3;

            }

            //bei Größe vom Portrait Modus:
            if (b.getHeight() >= b.getWidth()) {

                // Both branches do the same work, and their conditions are complementary, so
                // exactly one runs.
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                this.ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);

            }

            //bei Größe vom Landscape Modus:
            if (b.getHeight() < b.getWidth()) {

                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);


            }
        }

    }


    /**
     * Same steps as rotate but adds 180 degrees, so two taps return the view to the turn it
     * started from.
     */
    public void rotate180 (View view) {

        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+ File.separator + "16_Picture_This.jpg");

        if (f.exists()) {

            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;

            int x = b.getWidth() / 4;
            int y = b.getHeight() / 4;

            if (x <= 700) {

                x = x * 3;
                y = y * 3;

            }

            //bei Größe vom Portrait Modus:
            if (b.getHeight() >= b.getWidth()) {

                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 180);

            }

            //bei Größe vom Landscape Modus:
            if (b.getHeight() < b.getWidth()) {

                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 180);

            }
        }
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity goes to the detector so flings are seen, but the
        // default result is returned. Touches consumed by child views such as the buttons or text
        // box never arrive here.
        this.gestureDetectorCompat.onTouchEvent(event);
        return super.onTouchEvent(event);
    }


    class My1stGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A fling ending further right opens the previous page and one ending further left opens
         * the next. Equal x positions, as in a purely vertical fling, do nothing, yet the fling is
         * still reported as handled.
         */
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {


            if (event2.getX() > event1.getX()) {
                Intent intent = new Intent(Main16Activity.this, Main15Activity.class);
                startActivity(intent);
                finish();
            }

            if (event2.getX() < event1.getX()) {
                Intent intent = new Intent(Main16Activity.this, Main17Activity.class);
                startActivity(intent);
                finish();
            }

            return true;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate and again whenever the page returns to the front, including
        // when the camera app closes, so a newly taken photo appears here.
        if (flag==1){
            //Lade Bild
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+ File.separator + "16_Picture_This.jpg");

            if (f.exists()) {

                Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
                if (b != null) { // null for a file that is not a decodable image

                    int x = b.getWidth() / 4;
                    int y = b.getHeight() / 4;

                    if (x <= 700) {

                        x = x * 3;
                        y = y * 3;

                    }

                    //bei Größe vom Portrait Modus:
                    if (b.getHeight() >= b.getWidth()) {

                        ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));

                    }

                    //bei Größe vom Landscape Modus:
                    if (b.getHeight() < b.getWidth()) {

                        ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));

                    }

                }
            }
        }





        // The description is read on every resume but applied only to an empty box.
        try {
            // Before the first save this throws FileNotFoundException, which is caught below.
            InputStream in = openFileInput(My_text_16);

            if (in != null) {

                InputStreamReader tmp = new InputStreamReader( in );
                BufferedReader reader = new BufferedReader( tmp );
                StringBuilder buf = new StringBuilder();
                int character;

                while ((character = reader.read()) != -1){

                    // Read as it was written, line breaks included.
                    buf.append((char) character);

                }

                in.close();

                // Text typed but not saved, e.g. before taking a photo, is kept.

                if (txtEditor.length() == 0) txtEditor.setText(buf.toString());

            }
        } catch (FileNotFoundException e) {

            // no description saved yet

        } catch (Throwable t) {

            Toast.makeText(this,
                    "Exception: " + t.toString(), Toast.LENGTH_LONG)
                    .show();

        }
    }



}
