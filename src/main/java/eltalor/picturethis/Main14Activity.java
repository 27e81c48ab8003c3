/*
 * Runs page 14 of a photo sequence: a photo taken with the system camera app goes to a fixed file
 * in the public Pictures folder, and onResume decodes that file into a scaled thumbnail each time
 * the page comes to the front, so a new photo appears once the camera app closes. A typed
 * description is written to a private app file on save and read back in onResume. Buttons and
 * horizontal flings lead to page 13, page 15 or the gallery, and each of them finishes this
 * activity. The rotate buttons turn only the thumbnail view.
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

public class Main14Activity extends Activity {
    private AdView mAdView;
    private GestureDetectorCompat gestureDetectorCompat;
    ImageView ivThumbnailPhoto;
    private Uri imageToUploadUri;
    /**
     * Used as the request code for both the permission request and the camera intent.
     */
    private static final int  CAMERA_PHOTO =1;
    ImageButton btnTackPic;
    /**
     * Starts at 0, and onCreate sets it to 1 after showing the placeholder, so onResume, which
     * checks for 1, loads the photo on every resume.
     */
    int flag = 0;
    private EditText txtEditor;
    /**
     * Private app file for this page's description; page 15 uses its own file name, so each page
     * keeps separate text.
     */
    private static final String My_text_14 = "14_Picture_This.txt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main14);

        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Flings reach this listener only because onTouchEvent passes each activity touch to the
        // detector.
        gestureDetectorCompat = new GestureDetectorCompat(this,new My1stGestureListener());
        //Take Picture
        btnTackPic = findViewById(R.id.imageButton_Camera);
        ivThumbnailPhoto = findViewById(R.id.imageView1);
        txtEditor = findViewById(R.id.textbox);
        // A new instance always has flag 0 here, so the placeholder icon shows first; onResume
        // runs next and replaces it with the saved photo if one can be decoded.
        if (flag == 0) {
            ivThumbnailPhoto.setImageResource(R.drawable.pictureicon);
            flag = 1;
        }
    }
    public void takepicture(View view) {
        // From Android 6 the camera permission is asked for at run time; once it is granted,
        // the next tap takes the photo.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA},
                    CAMERA_PHOTO);
            return;
        }
            // The three version checks do not overlap (up to M, exactly N, N_MR1 and later), so
            // one tap sends at most one intent. Up to M a plain file Uri is handed to the camera
            // app; from N on the Uri comes from the FileProvider authority, since file Uris may
            // not be passed to other apps there.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                final Intent chooserIntent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
                // Fixed path, so each new photo for page 14 overwrites the last one, and rotate
                // and onResume read this same file.
                File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "14_Picture_This.jpg");
                imageToUploadUri = Uri.fromFile(f);
                chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                startActivityForResult(chooserIntent,CAMERA_PHOTO);
            }
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                    Camera.open().release(); // freed at once, so the camera app can open it
                        final Intent chooserIntent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "14_Picture_This.jpg");
                        imageToUploadUri = FileProvider.getUriForFile(this, "eltalor.picturethis.provider",f);
                        chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
                        startActivityForResult(chooserIntent,CAMERA_PHOTO);
                }
                // Same steps as the N block, for every later version.
                if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.N_MR1) {
                    Camera.open().release();
                        final Intent chooserIntent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "14_Picture_This.jpg");
                        imageToUploadUri = FileProvider.getUriForFile(this, "eltalor.picturethis.provider",f);
                        chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
                        startActivityForResult(chooserIntent,CAMERA_PHOTO);

                }
        }
    // Text save
    public void saveClicked(View v){
        try {
            // MODE_PRIVATE replaces earlier content, so the file holds only the last saved text;
            // an empty box saves an empty file.
            OutputStreamWriter out = new OutputStreamWriter(openFileOutput(My_text_14, MODE_PRIVATE));
            out.write(txtEditor.getText().toString());
            out.close();
            Toast.makeText(this, "Your description has been saved.", Toast.LENGTH_LONG).show();
        } catch (Throwable t) {
            // Any failure while opening or writing is shown as a toast and not thrown.
            Toast.makeText(this, "Exception: "+t.toString(), Toast.LENGTH_LONG).show();
        }
    }
    //Go to next page
    public void gotonextpage(View view){
        // finish() takes this page off the back stack, so the back key will not return here.
        Intent nextpage = new Intent(Main14Activity.this,Main15Activity.class);
        startActivity(nextpage);
        finish();
    }
    //Go back
    public void back(View view){
        Intent backlink = new Intent(Main14Activity.this,Main13Activity.class);
        startActivity(backlink);
        finish();
    }
    //Go to Gallery
    public void gallery(View view){
        Intent gallerypage = new Intent(Main14Activity.this,MainGallery1Activity.class);
        startActivity(gallerypage);
        finish();
    }
    // Rotate
    public void rotate(View view){
        // The file is decoded again on every click. The angle is added to the view's current
        // rotation, so repeated clicks accumulate: 90, 180, 270 and so on. The photo on disk is
        // never rotated. A square photo (height == width) takes the first branch.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "14_Picture_This.jpg");
        if (f.exists()){
            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;
            // Thumbnail size: a quarter of the photo, or three quarters when that quarter width is
            // 700 or less. For example 4000x3000 gives 1000, above 700, so 1000x750; 2000x1500
            // gives 500, so 1500x1125.
            int x = b.getWidth() / 4;
            int y = b.getHeight() /4;
            if (x <=700 ) {
                x = x * 3;
                y = y * 3;
            }
            // The two orientation checks cover all sizes between them and do the same work, so
            // exactly one of them runs.
            if (b.getHeight() >= b.getWidth()){ // Verifying the orientation
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b,x,y,true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);
            }
            if (b.getHeight() < b.getWidth()){ // Verifying the orientation
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b,x,y,true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);
            }
        }
    }
    // Rotate 180
    public void rotate180(View view){
        // Same decode and sizing as rotate, but adds 180 degrees to the view's current rotation,
        // so two clicks bring the view back to where it was.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "14_Picture_This.jpg");
        if (f.exists()){
            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            // decodeFile gives null when the file cannot be decoded, and the view is then left
            // unchanged.
            if (b == null) return;
            int x = b.getWidth() / 4;
            int y = b.getHeight() /4;
            if (x <=700 ) {
                x = x * 3;
                y = y * 3;
            }
            if (b.getHeight() >= b.getWidth()){ // Verifying the orientation
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b,x,y,true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 180);
            }
            if (b.getHeight() < b.getWidth()){ // Verifying the orientation
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b,x,y,true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 180);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every touch that reaches the activity; the return value still comes
        // from the default handling.
        this.gestureDetectorCompat.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the camera app, which is when a newly
        // taken photo first shows.
        if (flag == 1) {
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "14_Picture_This.jpg");
            if (f.exists()) {
                Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
                if (b != null) { // null for a file that is not a decodable image
                    // Same sizing as rotate. The view's rotation is not reset, so a turned
                    // thumbnail stays turned after this reload.
                    int x = b.getWidth() / 4;
                    int y = b.getHeight() / 4;
                    if (x <= 700) {
                        x = x * 3;
                        y = y * 3;
                    }
                    if (b.getHeight() >= b.getWidth()) { // Verifying the orientation
                        ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                    }
                    if (b.getHeight() < b.getWidth()) { // Verifying the orientation
                        ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                    }
                }
            }
        }
        // Load saved text
        try {
            // Throws FileNotFoundException until a description has been saved once; that case is
            // ignored below and the box is left as it is.
            InputStream in = openFileInput(My_text_14);
            if (in != null) {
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
        } catch (FileNotFoundException e) {
        } catch (Throwable t) {
            Toast.makeText(this, "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
        }
    }
    class My1stGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // A fling that ends to the right of where it started goes back to page 13, one that
            // ends to the left goes on to page 15, and one with no horizontal change does nothing.
            // Speed is not checked.
            if (event2.getX() > event1.getX()){
                Intent intent = new Intent(Main14Activity.this, Main13Activity.class);
                startActivity(intent);
                finish();}
            if (event2.getX() < event1.getX()){
                Intent intent = new Intent(Main14Activity.this, Main15Activity.class);
                startActivity(intent);
                finish();}
            // The fling counts as handled in every case, whichever direction it took.
            return true;}
    }
}
