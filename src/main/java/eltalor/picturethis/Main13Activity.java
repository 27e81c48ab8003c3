/*
 * Runs page 13 of a series of photo-and-description pages. This page is tied to the picture file
 * 13_Picture_This.jpg in the shared Pictures folder and to the private text file
 * 13_Picture_This.txt. takepicture checks the camera permission and has the camera app write into
 * that picture file. Each time the page resumes, onResume decodes the file, shows a scaled copy,
 * and loads the saved description into an empty text box. The rotate buttons decode the same file
 * again and turn the image view. Buttons and horizontal flings open page 12, page 14 or the
 * gallery, and each one finishes this page.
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

public class Main13Activity extends Activity {

    //This is for scrolling between other activities.
    private GestureDetectorCompat gestureDetectorCompat;

    ImageButton btnTackPic;
    /**
     * Shows the placeholder icon until the photo decodes. The rotate buttons turn the view itself,
     * and that angle stays while this activity lives, even when onResume sets a new bitmap.
     */
    ImageView ivThumbnailPhoto;

    /**
     * Request code shared by the permission request and the camera launch in takepicture.
     */
    private static final int CAMERA_PHOTO = 1;
    /**
     * Output target given to the camera app: a file Uri up to API 23 and a content Uri from 24 on.
     */
    private Uri imageToUploadUri;

    private   AdView mAdView;

    private EditText txtEditor;
    /**
     * Description file in the app's private storage, written by saveClicked and read back in
     * onResume.
     */
    private final static String My_text_13 = "13_Picture_This.txt";

    /**
     * onCreate always sets this to 1 after showing the placeholder, before onResume can run, so
     * onResume loads the photo each time.
     */
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main13);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        //This is for scrolling between other activities.
        gestureDetectorCompat = new GestureDetectorCompat(this, new My1stGestureListener());

        btnTackPic = findViewById(R.id.imageButton_Camera);
        ivThumbnailPhoto = findViewById(R.id.imageView1);
        txtEditor = findViewById(R.id.textbox);

        if(flag == 0){
            ivThumbnailPhoto.setImageResource(R.drawable.pictureicon);
            flag = 1;
        }
    }

    /**
     * The three version tests split the range into 23 or lower, exactly 24, and 25 or higher, so
     * exactly one branch starts the camera app.
     */
    public void takepicture(View view){
        // From Android 6 the camera permission is asked for at run time; once it is granted,
        // the next tap takes the photo.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA},
                    CAMERA_PHOTO);
            return;
        }
        //API 0-23
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file name is fixed for this page, so each new photo overwrites the last. rotate,
            // rotate180 and onResume build the same path, so all four must stay in step.
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator + "13_Picture_This.jpg");
            imageToUploadUri = Uri.fromFile(f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(f));
            // After the camera app closes, this activity resumes and onResume decodes the new
            // file, which makes the photo appear.
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
        }

        //API 24 <<
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
            Camera.open().release(); // freed at once, so the camera app can open it
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator + "13_Picture_This.jpg");
            imageToUploadUri = FileProvider.getUriForFile(Main13Activity.this, "eltalor.picturethis.provider", f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
        }

        //API 25 +
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            Camera.open().release();
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator + "13_Picture_This.jpg");
            //use the next line for API 24 + ***************************************
            imageToUploadUri = FileProvider.getUriForFile(Main13Activity.this, "eltalor.picturethis.provider", f);
            // From 24 on, the camera app receives a FileProvider content Uri. The authority string
            // must match a provider declared in the manifest, or getUriForFile throws.
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
        }
     }

    /**
     * MODE_PRIVATE overwrites the earlier text instead of appending, so an empty box leaves an
     * empty file. Any failure while opening, writing or closing appears as a toast with the
     * exception text.
     */
    public void saveClicked(View v)
    {
        try {
            OutputStreamWriter out = new OutputStreamWriter(openFileOutput(My_text_13, MODE_PRIVATE));
            out.write(txtEditor.getText().toString());
            out.close();
            Toast.makeText(this, "Your description has been saved.",
                    Toast.LENGTH_LONG).show();
        }
        catch (Throwable t) {
            Toast.makeText(this, "Exception: " + t.toString(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Opens page 14 and finishes this page so it is not kept under the next one; back and gallery
     * do the same.
     */
    public void gotonextpage(View view){
        // This is for button.
        Intent nextpage = new Intent(this,Main14Activity.class);
        startActivity(nextpage);
        finish();
    }

    public void back(View view){
        Intent backlink = new Intent(this,Main12Activity.class);
        startActivity(backlink);
        finish();
    }


    public void gallery(View view){
        Intent gallerypage = new Intent(this,MainGallery1Activity.class);
        startActivity(gallerypage);
        finish();
    }

    /**
     * Each tap decodes the file again, sets the scaled bitmap and adds 90 degrees to the view's
     * rotation, while the bitmap and the file stay as they are. Four taps reach 360 degrees, which
     * looks like the start. A missing or undecodable file leaves everything unchanged.
     */
    public void rotate(View view){

        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator + "13_Picture_This.jpg");
        if (f.exists())
        {
            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;

            int x;
            int y;

            // The photo is shown at a quarter of its size, or at three quarters when the quarter
            // width is 700 or less; the height follows the width's choice. For example, 4032x3024
            // gives 1008x756 because 1008 is over 700, while 2400x1800 gives 600x450 and then
            // 1800x1350. Integer division truncates, so a width of 2401 gives 600.
            x = b.getWidth()/4;
            y = b.getHeight()/4;

            if(x <= 700){
                x = x * 3;
                y = y * 3;
            }

            // A square photo takes the first branch.
            if(b.getHeight() >= b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);
            }
            if(b.getHeight() < b.getWidth())
            {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);
            }

        }

    }

    /**
     * Works like rotate with 180 degrees, so two taps return the view to where it was. One rotate
     * followed by one rotate180 leaves it at 270.
     */
    public void rotate180(View view){

        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator + "13_Picture_This.jpg");
        if (f.exists())
        {
            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;

            int x;
            int y;

            x = b.getWidth()/4;
            y = b.getHeight()/4;

            if(x <= 700){
                x = x * 3;
                y = y * 3;
            }

            if(b.getHeight() >= b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 180);
            }
            if(b.getHeight() < b.getWidth())
            {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 180);
            }

        }

    }



    //This is for scrolling between other activities.
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Only touches that no view consumed reach Activity.onTouchEvent. Each one is passed to
        // the gesture detector so flings are noticed; the return value comes from the default
        // handling.
        this.gestureDetectorCompat.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    //This reloads the saved photo and description when coming back to the page.
    @Override
    protected void onResume() {
        super.onResume();

        // This is always true because onCreate set flag to 1, so the photo is reloaded on every
        // resume, including the return from the camera app.
        if(flag == 1){
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator + "13_Picture_This.jpg");
            if (f.exists()) {
                Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
                if (b != null) { // null for a file that is not a decodable image

                    int x;
                    int y;

                    // Same size rule as rotate: a 1280x960 photo gives 320x240, then 960x720
                    // because 320 is 700 or less.
                    x = b.getWidth() / 4;
                    y = b.getHeight() / 4;

                    if (x <= 700) {
                        x = x * 3;
                        y = y * 3;
                    }

                    if (b.getHeight() >= b.getWidth()) {
                        ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                    }
                    if (b.getHeight() < b.getWidth()) {
                        ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                    }
                }
            }
        }

        try {
            // openFileInput throws FileNotFoundException until a description has been saved, and
            // the first catch below ignores it.
            InputStream in = openFileInput(My_text_13);
            if (in != null) {
                InputStreamReader tmp = new InputStreamReader(in);
                BufferedReader reader = new BufferedReader(tmp);
                int character;
                StringBuilder buf = new StringBuilder();
                while ((character = reader.read()) != -1) {
                    // Read as it was written, line breaks included.
                    buf.append((char) character);
                }
                in.close();
                // Text typed but not saved, e.g. before taking a photo, is kept.
                if (txtEditor.length() == 0) txtEditor.setText(buf.toString());
            }
        }
        catch (java.io.FileNotFoundException e) {
            // that's OK, we probably haven't created it yet
        }
        catch (Throwable t) {
            // Any other failure, such as a read error, shows its exception text in a toast.
            Toast.makeText(this, "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
        }

    }


    //This is for scrolling between other activities.
    class My1stGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Only the x of the up event compared with the down event decides the direction; velocity
         * and vertical movement do not matter. Moving right opens page 12 and moving left opens
         * page 14. Equal x opens nothing but still returns true.
         */
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

            if (event2.getX() > event1.getX()) {

                Intent intent = new Intent(Main13Activity.this, Main12Activity.class);
                startActivity(intent);
                finish();
            }

            if (event2.getX() < event1.getX()) {

                Intent intent = new Intent(Main13Activity.this, Main14Activity.class);
                startActivity(intent);
                finish();
            }
            return true;
        }
    }

}
