/*
 * Shows one page in a chain of pages, linking a photo kept under a fixed name in the shared
 * Pictures folder with a text description stored privately by the app. onCreate puts a placeholder
 * icon in the image view and sets flag. Each onResume replaces that icon with a scaled copy of the
 * photo when the file exists and decodes, and fills an empty text box from the saved description.
 * Taking a picture hands the same path to a camera app, so the photo appears on the next resume.
 * The rotate buttons turn the view, not the file, and the buttons or a swipe lead to the
 * neighbouring pages or the gallery, finishing this page.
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

public class Main17Activity extends Activity {

    ImageButton btnTackPic;
    ImageView ivThumbnailPhoto;
    /**
     * Uri last handed to the camera app as its output: a file Uri up to Android 6, a FileProvider
     * Uri from Android 7 on.
     */
    private Uri imageToUploadUri;
    /**
     * Private file in the app's internal storage holding this page's description, written by
     * saveClicked and read by onResume.
     */
    private static final String My_text_17 = "17_Picture_This.txt";
    private EditText txtEditor;
    private AdView mAdView;
    /**
     * Each new instance starts at 0, and onCreate sets 1 after showing the placeholder, so every
     * onResume that follows tries to load the photo.
     */
    int flag=0;

    private GestureDetectorCompat gestureDetectorCompat;


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main17);

        //Start AdMob Banner
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // The banner view from the layout is sent a default ad request.
        mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //End AdMob Banner


        // Create detector
        gestureDetectorCompat = new GestureDetectorCompat(this, new My1stGestureListener());

        // The image view and text box must be bound here, before onResume writes to them.
        btnTackPic = findViewById(R.id.imageButton_Camera);
        ivThumbnailPhoto = findViewById(R.id.imageView1);
        txtEditor = findViewById(R.id.textbox);

        //Set Picture Default Icon.
        if (flag==0){

            // Stays visible until onResume decodes the photo file.
            ivThumbnailPhoto.setImageResource(R.drawable.pictureicon);
            flag=1;
        }
    }



    /**
     * Requests a full-size photo from any camera app into 17_Picture_This.jpg in the public
     * Pictures folder, replacing the previous one. When the camera app returns, onResume rereads
     * the file and shows the new photo.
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

        // The three SDK ranges, Android 6 and older, 7.0 alone and 7.1 or newer, are disjoint and
        // cover every version, so exactly one intent is sent per granted tap.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){

            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The leading separator is normalised away by java.io.File, giving the same path that
            // rotate and onResume build by concatenation.
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "17_Picture_This.jpg");
            imageToUploadUri = Uri.fromFile(f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N){

            Camera.open().release(); // freed at once, so the camera app can open it
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "17_Picture_This.jpg");
            imageToUploadUri = FileProvider.getUriForFile(this, "eltalor.picturethis.provider", f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){

            Camera.open().release();
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "17_Picture_This.jpg");
            imageToUploadUri = FileProvider.getUriForFile(this, "eltalor.picturethis.provider", f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);

        }

    }

    /**
     * Request code shared by the capture intent and the permission request.
     */
    private static final int CAMERA_PHOTO = 1;


    /**
     * Overwrites the description file with the current text, because MODE_PRIVATE truncates. An
     * empty box saves an empty file, which later loads as empty text. Failures show only as a
     * toast.
     */
    public void saveClicked (View v){
        try {

            OutputStreamWriter out = new OutputStreamWriter(openFileOutput(My_text_17 , MODE_PRIVATE));

            out.write(txtEditor.getText().toString());
            out.close();

            Toast.makeText(this,"Your description has been saved.", Toast.LENGTH_LONG).show();
        }

        catch(Throwable t) {

            Toast.makeText(this,"Exception: " + t.toString(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Starts the target page and finishes this one, so going back from there does not land here;
     * the fling listener behaves the same way.
     */
    public void gotonextpage (View view) {
        Intent nextpage = new Intent(this, Main18Activity.class);
        startActivity(nextpage);
        finish();
    }

    public void back (View view) {
        Intent backlink = new Intent(this, Main16Activity.class);
        startActivity(backlink);
        finish();
    }

    public void gallery (View view) {
        Intent gallerypage = new Intent(this, MainGallery1Activity.class);
        startActivity(gallerypage);
        finish();
    }

    /**
     * Adds 90 degrees to the view's rotation on each tap while the bitmap and the file stay
     * unrotated, e.g. after four taps the rotation is 360. Decoding and rescaling first also swaps
     * the placeholder for the photo.
     */
    public void rotate(View view) {

        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+ File.separator + "17_Picture_This.jpg");

        // A missing photo leaves the view alone; a square one takes the first branch.
        if (f.exists()) {

            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;

            // The bitmap is scaled to a quarter, or to three quarters when the quarter is 700 px
            // wide or less. For example, 3200x2400 gives 800x600 and stays; 1600x1200 gives
            // 400x300 and becomes 1200x900. Width and height share the factor, so the aspect ratio
            // holds up to rounding.
            int x = b.getWidth() / 4;
            int y = b.getHeight() / 4;

            if (x <= 700) {

                x = x * 3;
                y = y * 3;

            }

            //bei Größe vom Portrait Modus:
            if (b.getHeight() >= b.getWidth()) {

                // Exactly one of the two identical branches runs, because their conditions are
                // complementary.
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
     * Like rotate but with 180 degrees, so a second tap brings the view back to its earlier turn.
     */
    public void rotate180 (View view) {

        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+ File.separator + "17_Picture_This.jpg");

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
        // Touches that reach the activity are passed to the detector for fling detection, while
        // the default result is still returned. Touches taken by child views such as the buttons
        // or text box do not come here.
        this.gestureDetectorCompat.onTouchEvent(event);
        return super.onTouchEvent(event);
    }


    class My1stGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Ending further right opens the previous page, ending further left the next one. With
         * equal x positions, e.g. a vertical fling, nothing happens, though the fling is reported
         * as handled.
         */
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {


            if (event2.getX() > event1.getX()) {
                Intent intent = new Intent(Main17Activity.this, Main16Activity.class);
                startActivity(intent);
                finish();
            }

            if (event2.getX() < event1.getX()) {
                Intent intent = new Intent(Main17Activity.this, Main18Activity.class);
                startActivity(intent);
                finish();
            }

            return true;
        }

    }


    @Override
    protected void onResume() {

        super.onResume();

        // Runs after onCreate and whenever the page comes back to the front, such as after the
        // camera app closes, which is how a fresh photo is shown.
        if (flag==1){
            //Lade Bild
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+ File.separator + "17_Picture_This.jpg");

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


        // The saved text is read on every resume, but used only when the box is empty.
        try {
            // Throws FileNotFoundException until the first save, and that exception is caught
            // below.
            InputStream in = openFileInput(My_text_17);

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
