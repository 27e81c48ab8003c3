/*
 * Runs page three of the photo-and-description sequence. It captures a photo into
 * 03_Picture_This.jpg in the shared Pictures directory and keeps a description in the private file
 * 03_Picture_This.txt. onResume reloads both the image and the text whenever the page comes to the
 * front, including after the camera returns. Buttons and flings lead back to Main2Activity or on
 * to Main4Activity, and every switch finishes this activity.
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
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Main3Activity extends Activity {

    /**
     * Request code shared by the permission request and the capture intent.
     */
    private static final int CAMERA_PHOTO = 1;
    /**
     * Name of this page's private description file, distinct from page two's so the two
     * descriptions never overwrite each other.
     */
    private static final String My_text_03 ="03_Picture_This.txt";
    private EditText txtEditor;
    private GestureDetectorCompat gestureDetectorCompat;
    ImageButton btnTackPic;
    ImageView ivThumbnailPhoto;
    /**
     * Holds the URI most recently passed to the camera as EXTRA_OUTPUT.
     */
    private Uri imageToUploadUri;
    /**
     * Set to 1 by onCreate right after the placeholder icon is shown; onResume checks it before
     * loading the photo.
     */
    int flag=0;
    private com.google.android.gms.ads.AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        // Initializes the ad SDK before the banner request is built and loaded.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // Fed from onTouchEvent so that flings anywhere on the page reach the listener.
        gestureDetectorCompat = new GestureDetectorCompat(this, new My1stGestureListener());
        btnTackPic = findViewById(R.id.imageButton_Camera);
        ivThumbnailPhoto = findViewById(R.id.imageView1);
        txtEditor = findViewById(R.id.textbox);
        if (flag==0){
            ivThumbnailPhoto.setImageResource(R.drawable.pictureicon);
            flag=1;}
    }

    /**
     * Asks the camera app to write 03_Picture_This.jpg. The version ranges (up to 23, exactly 24,
     * 25 and up) are disjoint and together cover every level, so once the permission is held each
     * tap starts exactly one capture.
     */
    public void takepicture(View view) {
        // From Android 6 the camera permission is asked for at run time; once it is granted,
        // the next tap takes the photo.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA},
                    CAMERA_PHOTO);
            return;
        }

        // Up to API 23 the output is given as a plain file URI.
        if (android.os.Build.VERSION.SDK_INT <=android.os.Build.VERSION_CODES.M){
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES) + File.separator + "03_Picture_This.jpg");
            imageToUploadUri = Uri.fromFile(f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
            }
        if (android.os.Build.VERSION.SDK_INT ==android.os.Build.VERSION_CODES.N){

            Camera.open().release(); // freed at once, so the camera app can open it
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f2 = new File(Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES) + File.separator + "03_Picture_This.jpg");

            // The authority has to match a FileProvider declared for the app whose paths include
            // this file, or getUriForFile throws.
            imageToUploadUri = FileProvider.getUriForFile(this,"eltalor.picturethis.provider",f2);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);

        }
        // From API 24 on, the camera writes through the content URI.
        if (android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.N_MR1){

            Camera.open().release();
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f2 = new File(Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES) + File.separator + "03_Picture_This.jpg");

            imageToUploadUri = FileProvider.getUriForFile(this,"eltalor.picturethis.provider",f2);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);

        }
    }

    /**
     * Replaces the private file's content with the current text; an empty box saves an empty file.
     * Errors show as a toast instead of propagating.
     */
    public void saveClicked(View v) {
        try {
            OutputStreamWriter out =    new OutputStreamWriter(openFileOutput(My_text_03, MODE_PRIVATE));
            out.write(txtEditor.getText().toString());
            out.close();

            // Notify the user
            Toast.makeText(this, "Your description has been saved.",
                    Toast.LENGTH_LONG).show();
        }
        catch (Throwable t) {
            Toast.makeText(this, "Exception: "+t.toString(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starting the next page and then finishing keeps Back from landing on this page again.
     */
    public void gotonextpage(View view) {
        Intent nextpage = new Intent(this, Main4Activity.class);
        startActivity(nextpage);
        finish();
    }
    public void back(View view) {
        Intent backlink = new Intent(this, Main2Activity.class);
        startActivity(backlink);
        finish();
    }

    public void gallery(View view) {
        Intent gallerypage = new Intent(this, MainGallery1Activity.class);
        startActivity(gallerypage);
        finish();
    }

    /**
     * Decodes the saved photo, shows it scaled and adds 90 degrees to the view's existing
     * rotation, so repeated taps keep turning it.
     */
    public void rotate(View view){
        File f = new File(Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES) + File.separator + "03_Picture_This.jpg");

        if(f.exists()){
            // decodeFile returns null for a file that is not a decodable image.
            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;
            // Example: a 2400x1800 photo gives quarters of 600x450, and because 600 is at most 700
            // both are tripled to 1800x1350.
            int x=b.getWidth() / 4;
            int y=b.getHeight() / 4;

            if (x<=700) {
                x*=3;
                y*=3;
            }

            // A square photo takes the first branch.
            if(b.getHeight()>=b.getWidth()){
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);}
            // This condition is the complement of the one above and does the same work, so exactly
            // one branch runs.
            if(b.getHeight()<b.getWidth()){
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);}
        }
    }

    /**
     * Same decode and scaling as rotate, but the view turns by 180 degrees; two taps restore the
     * previous angle.
     */
    public void rotate180(View view){
        File f = new File(Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES) + File.separator + "03_Picture_This.jpg");

        if(f.exists()){
            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;
            int x=b.getWidth() / 4;
            int y=b.getHeight() / 4;

            if (x<=700) {
                x*=3;
                y*=3;}

            if(b.getHeight()>=b.getWidth()){
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 180);}
            if(b.getHeight()<b.getWidth()){
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 180);}
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Every touch goes to the detector first; the base class still handles the event and its
        // result is returned.
        this.gestureDetectorCompat.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    class My1stGestureListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

            // A fling ending to the right of its start goes back to Main2Activity and one ending
            // to the left goes on to Main4Activity; equal X starts nothing, but the fling is still
            // reported as handled.
            if (event2.getX() > event1.getX()) {
                Intent intent = new Intent(Main3Activity.this, Main2Activity.class);
                startActivity(intent);
                finish();
            }

            if (event2.getX() < event1.getX()) {
                Intent intent = new Intent(Main3Activity.this, Main4Activity.class);
                startActivity(intent);
                finish();
            }


            return true;
        }

    }

    /**
     * Runs after onCreate and again whenever the page returns to the front, so a photo written by
     * the camera is shown without any further step.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(flag==1){
            File f = new File(Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES) + File.separator + "03_Picture_This.jpg");

            if(f.exists()){
                Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
                if (b != null) { // null for a file that is not a decodable image
                    // Quarter size, tripled when the quarter is at most 700 px wide; a 4000x3000
                    // photo stays at 1000x750 because 1000 is over 700.
                    int x=b.getWidth() / 4;
                    int y=b.getHeight() / 4;

                    if (x<=700) {
                        x*=3;
                        y*=3;}

                    if(b.getHeight()>=b.getWidth()){

                        ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                    }
                    if(b.getHeight()<b.getWidth()){
                        ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                    }
                }
            }
        }
        try {

            // Throws FileNotFoundException until the description has been saved at least once,
            // which the first catch ignores.
            InputStream in = openFileInput(My_text_03);


            if (in != null) {
                InputStreamReader tmp=new InputStreamReader(in);
                BufferedReader reader=new BufferedReader(tmp);
                int character;
                StringBuilder buf=new StringBuilder();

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
            // that's OK, we probably haven't created it yet
        }
        catch (Throwable t) {
            // Any other read failure is reported in a toast instead of ending the activity.
            Toast.makeText(this, "Exception: "+t.toString(), Toast.LENGTH_LONG).show();
        }
    }

}
