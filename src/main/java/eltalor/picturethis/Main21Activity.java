/*
 * Runs the last numbered page of a page-by-page photo sequence. The user takes a photo into a
 * fixed JPEG in the shared Pictures directory, types a description that is saved to a private text
 * file, and moves back to the previous page or on to the gallery with buttons or horizontal
 * swipes. The camera app writes straight to that JPEG. When the page comes back to the front,
 * onResume decodes the file, scales it and shows it, then loads the saved description into the
 * editor if it is empty. The rotate buttons decode the file again and turn only the ImageView.
 * Every page change finishes this activity.
 */
package eltalor.picturethis;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Main21Activity extends Activity {

    /**
     * Fed by onTouchEvent; reports flings to My1stGestureListener, which picks the page to open.
     */
    private GestureDetectorCompat gestureDetectorCompat;


    /**
     * Holds the description; saveClicked stores it and onResume restores it only into an empty
     * editor.
     */
    private EditText txtEditor;

    ImageButton btnTackPic;
    ImageView ivThumbnailPhoto;


    //The android default first camera activity request code//
    private static final int CAMERA_PHOTO = 1;

    //The description text file of this page//

    private static final String My_text_21 = "21_Picture_This.txt";


    //The Uri of the photo file handed to the camera app//

    private Uri imageToUploadUri;

    //Set once the default picture has been shown
    int flag = 0;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main21);

        // The Mobile Ads SDK is started with the app's ID before the banner in adView1 requests an
        // ad.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        //Set the parameter to GestureListener class//

        gestureDetectorCompat = new GestureDetectorCompat(this, new My1stGestureListener());

        //Button And Imagview//

        btnTackPic = findViewById(R.id.imageButton_Camera);
        ivThumbnailPhoto = findViewById(R.id.imageView1);
        txtEditor = findViewById(R.id.textbox);

        //Set Default Picture//

        if (flag == 0) {
            // A new instance always starts with flag at 0, so this placeholder is shown and flag
            // becomes 1. onResume, called right after onCreate, replaces it with the saved photo
            // if the JPEG exists.
            ivThumbnailPhoto.setImageResource(R.drawable.samulacra_logo);
            flag = 1;

        }
    }

    //When Touch the ImageButton, take picture will appear//
    @SuppressLint({"NewApi", "NewApi"})
    public void takepicture (View view){
        // From Android 6 the camera permission is asked for at run time; once it is granted,
        // the next tap takes the photo.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The request reuses CAMERA_PHOTO as its request code; the camera is not launched on
            // this tap.
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA},
                    CAMERA_PHOTO);
            return;
        }

        //If Build Version 23 or below//

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {

            // The camera app saves the full-size JPEG at the EXTRA_OUTPUT Uri. This page reads it
            // in onResume when it regains focus, not here.
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // A fixed name means each new photo overwrites this page's previous one.
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "21_Picture_This.jpg");
            imageToUploadUri = Uri.fromFile(f);

            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            startActivityForResult(chooserIntent, CAMERA_PHOTO);

        }

        //If Build Version 24//

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            android.hardware.Camera.open().release(); // frees it for the camera app.

            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "21_Picture_This.jpg");
            imageToUploadUri = FileProvider.getUriForFile(this, "eltalor.picturethis.provider", f);

            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);


        }

        //If Build Version 25 or above//

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

            android.hardware.Camera.open().release(); // frees it for the camera app.

            Intent chooserIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "21_Picture_This.jpg");
            // This repeats the API 24 branch. The SDK ranges up to 23, 24, and 25 and up are
            // disjoint, so exactly one camera launch happens per tap.
            imageToUploadUri = FileProvider.getUriForFile(this, "eltalor.picturethis.provider", f);

            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);

        }
    }

    public void saveClicked(View v) {
        //writes out to text file
        try {
            // Writes to app-internal storage with MODE_PRIVATE, replacing earlier text; saving an
            // empty editor leaves an empty file.
            OutputStreamWriter out = new OutputStreamWriter(openFileOutput(My_text_21, MODE_PRIVATE));
            out.write(txtEditor.getText().toString());
            out.close();
            Toast.makeText(this, "Your description has been saved.", Toast.LENGTH_LONG).show();
        }
        catch (Throwable t) {
            // Errors of any kind, I/O ones included, end up in a toast, not an exception.
            Toast.makeText(this, "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
        }
    }

    //When Touch the Next Button, go to nextpage//
    public void gotonextpage(View view){

        // Both Next and the gallery button open MainGallery1Activity from this page.
        Intent nextpage = new Intent(this, MainGallery1Activity.class);
        startActivity(nextpage);
        // finish() removes this page from the back stack; reopening it reloads the photo and text
        // from their files.
        finish();

    }

    //When Back Button touched, move to previous page//
    public void back (View view){

        // Back leads to the same page as a rightward swipe.
        Intent backlink = new Intent(this, Main20Activity.class);

        startActivity(backlink);
        finish();

    }

    //When Gallery Button touched, move to gallery page//
    public void gallery (View view){

        Intent gallerypage = new Intent(this, MainGallery1Activity.class);
        startActivity(gallerypage);
        finish();

    }

    //When Rotate Button touched, Rotate the picture//
    public void rotate (View view){
        // Uses the JPEG the camera wrote; without it, the tap has no effect.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "21_Picture_This.jpg");
        if (f.exists()) {
            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            // decodeFile returns null when the file is not a decodable image, and then the view is
            // left alone.
            if (b == null) return;
            // The bitmap is shown at a quarter of its size, or at three quarters when that quarter
            // is 700 px wide or less. A 3264x2448 photo gives 816x612 (816 > 700); a 1600x1200 one
            // gives 400x300, tripled to 1200x900. Integer division truncates.
            int x = b.getWidth() / 4;
            int y = b.getHeight() / 4;
            if (x <= 700){
                x *= 3;
                y *= 3;
            }

            // A square photo takes the first branch.
            if (b.getHeight() >= b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                // The rotation adds up across taps, while each tap resets the bitmap from the
                // unrotated file, so only the view is turned.
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);

            }
            if (b.getHeight() < b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);

            }


        }
    }

    //When Rotate Button touched, turn the picture by 180 degrees
    public void rotate180 (View view){
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "21_Picture_This.jpg");
        if (f.exists()) {
            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;
            int x = b.getWidth() / 4;
            int y = b.getHeight() / 4;
            if (x <= 700){
                x *= 3;
                y *= 3;
            }

            if (b.getHeight() >= b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                // Adds half a turn to whatever the view already has; two taps bring it back to the
                // same orientation.
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 180);

            }
            if (b.getHeight() < b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 180);

            }
        }
    }

    //Swipe between the pages//
    public boolean onTouchEvent (MotionEvent event){
        // The detector's return value is not used. Touches consumed by child views such as the
        // text box never reach here, so they cannot trigger a page change.
        this.gestureDetectorCompat.onTouchEvent(event);
        return super.onTouchEvent(event);

    }

    //Gesture Class for gesture operation//
    class My1stGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A rightward fling returns to Main20Activity. Only the x positions are compared, with
            // no speed or angle check.
            if (e2.getX() > e1.getX()) {
                Intent intent = new Intent(Main21Activity.this, Main20Activity.class);
                startActivity (intent);
                finish();

            }
            // A leftward fling opens MainGallery1Activity; a fling with no horizontal travel does
            // nothing.
            if (e2.getX() < e1.getX()) {
                Intent intent23 = new Intent(Main21Activity.this, MainGallery1Activity.class);
                startActivity (intent23);
                finish();

            }

            // true is returned whether or not a page was opened.
            return true;
        }


    }
    //Show the saved picture and description again//
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onResume() {
        super.onResume();
        // onCreate always leaves flag at 1, so the photo is reloaded on every resume, including
        // the return from the camera app.
        if (flag == 1) {
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "21_Picture_This.jpg");
            if (f.exists()) {
                Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
                if (b != null) { // null for a file that is not a decodable image
                    int x = b.getWidth() / 4;
                    int y = b.getHeight() / 4;
                    if (x <= 700){
                        x *= 3;
                        y *= 3;
                    }

                    if (b.getHeight() >= b.getWidth()) {
                        // Scaling matches rotate. The view's accumulated rotation is kept, so any
                        // earlier turns apply to the freshly set bitmap.
                        ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                    }
                    if (b.getHeight() < b.getWidth()) {
                        ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                    }
                }
            }
        }
        //read back text file
        try {
            // Throws FileNotFoundException until the first save; the matching catch below ignores
            // it and the editor stays as it is.
            InputStream in = openFileInput(My_text_21);

            if (in != null) {

                // Uses the default charset, the same one the writer in saveClicked uses.
                InputStreamReader tmp = new InputStreamReader(in);
                BufferedReader reader = new BufferedReader(tmp);
                int character;
                StringBuilder buf = new StringBuilder();
                // Read as it was written, line breaks included.
                while ((character = reader.read()) != -1) {
                    buf.append((char) character);
                }

                in.close();

                // Text typed but not saved, e.g. before taking a photo, is kept.

                if (txtEditor.length() == 0) txtEditor.setText(buf.toString());
            }
        }
        catch (java.io.FileNotFoundException e) {

        }
        catch (Throwable t) {
            // Any other read error is shown as a toast; the editor keeps its current text.
            Toast.makeText(this, "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
        }



    }
}
