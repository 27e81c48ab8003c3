/*
 * Runs page 15 of the photo sequence: the system camera app saves a photo to a fixed file in the
 * public Pictures folder, and onResume decodes it into a scaled thumbnail every time the page is
 * shown again, which is how a just-taken photo appears. A description typed in the text box is
 * stored in a private app file by the save button and restored in onResume. Buttons and horizontal
 * flings go to page 14, page 16 or the gallery, each finishing this activity. The two rotate
 * buttons turn the thumbnail view only.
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

public class Main15Activity extends Activity {
    private AdView mAdView;
    private GestureDetectorCompat gestureDetectorCompat;
    ImageView ivThumbnailPhoto;
    private Uri imageToUploadUri;
    /**
     * Request code shared by the permission request and the camera intent.
     */
    private static final int  CAMERA_PHOTO =1;
    ImageButton btnTackPic;
    /**
     * 0 only until onCreate has shown the placeholder; from then on it is 1, so onResume always
     * tries to load the photo.
     */
    int flag = 0;
    private EditText txtEditor;
    /**
     * Private app file holding this page's description, kept apart from page 14's file.
     */
    private static final String My_text_15 = "15_Picture_This.txt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main15);

        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //GestureLayout
        gestureDetectorCompat = new GestureDetectorCompat(this,new My1stGestureListener());
        btnTackPic = findViewById(R.id.imageButton_Camera);
        ivThumbnailPhoto = findViewById(R.id.imageView1);
        txtEditor = findViewById(R.id.textbox);
        // Always true for a new instance, so the placeholder icon shows until onResume finds a
        // decodable photo.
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

        // Exactly one of the three version blocks can match. Up to M the camera app gets a plain
        // file Uri; from N on it gets a content Uri from the FileProvider authority, because file
        // Uris may not cross app boundaries on those versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            final Intent chooserIntent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
            // Page 15's photo always goes to this one path, replacing any earlier photo, and the
            // rotate methods and onResume read it back from here.
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "15_Picture_This.jpg");
            imageToUploadUri = Uri.fromFile(f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            startActivityForResult(chooserIntent,CAMERA_PHOTO);
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Camera.open().release(); // freed at once, so the camera app can open it
            final Intent chooserIntent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "15_Picture_This.jpg");
            imageToUploadUri = FileProvider.getUriForFile(this, "eltalor.picturethis.provider",f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent,CAMERA_PHOTO);
        }
        // Repeats the N steps for N_MR1 and every later version.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.N_MR1) {
            Camera.open().release();
            final Intent chooserIntent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "15_Picture_This.jpg");
            imageToUploadUri = FileProvider.getUriForFile(this, "eltalor.picturethis.provider",f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent,CAMERA_PHOTO);

        }
    }
    public void saveClicked(View v){
        try {
            // MODE_PRIVATE overwrites the file, so only the latest saved text remains; saving an
            // empty box leaves an empty file.
            OutputStreamWriter out = new OutputStreamWriter(openFileOutput(My_text_15, MODE_PRIVATE));
            out.write(txtEditor.getText().toString());
            out.close();
            Toast.makeText(this, "Your description has been saved.", Toast.LENGTH_LONG).show();
        } catch (Throwable t) {
            // Open and write failures end here and are shown as a toast message.
            Toast.makeText(this, "Exception: "+t.toString(), Toast.LENGTH_LONG).show();
        }
    }
    public void gotonextpage(View view){
        // Every navigation method finishes this activity after starting the next one, so these
        // pages do not pile up on the back stack.
        Intent nextpage = new Intent(Main15Activity.this,Main16Activity.class);
        startActivity(nextpage);
        finish();
    }
    public void back(View view){
        Intent backlink = new Intent(Main15Activity.this,Main14Activity.class);
        startActivity(backlink);
        finish();
    }
    public void gallery(View view){
        Intent gallerypage = new Intent(Main15Activity.this,MainGallery1Activity.class);
        startActivity(gallerypage);
        finish();
    }
    // Rotate
    public void rotate(View view){
        // Each click decodes the photo again and adds 90 degrees to the view's existing rotation,
        // so turns accumulate. Only the display turns; the file is unchanged. Square photos take
        // the first branch.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "15_Picture_This.jpg");
        if (f.exists()){
            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;
            // A quarter of the photo's size, raised to three quarters when the quarter width is at
            // most 700. A 3000x4000 portrait gives 750, so 750x1000; a 1200x1600 one gives 300, so
            // 900x1200.
            int x = b.getWidth() / 4;
            int y = b.getHeight() /4;
            if (x <=700 ) {
                x = x * 3;
                y = y * 3;
            }
            // Between them these checks take every size, and both do the same, so one always runs.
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
        // Decodes and sizes as rotate does, then adds 180 degrees to the view's rotation; a second
        // click returns it to its first angle.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "15_Picture_This.jpg");
        if (f.exists()){
            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            // A file that cannot be decoded gives null, and the view stays as it was.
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
        // Every activity touch is passed to the detector, and the default handling still decides
        // the return value.
        this.gestureDetectorCompat.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Taken on each resume, so returning from the camera app shows the new photo.
        if (flag == 1) {
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "15_Picture_This.jpg");
            if (f.exists()) {
                Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
                if (b != null) { // null for a file that is not a decodable image
                    // Same sizing as the rotate methods; any rotation already on the view is kept.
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
            // Until the first save there is no file, so this throws FileNotFoundException, which
            // is ignored below.
            InputStream in = openFileInput(My_text_15);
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
            // Ending to the right of the start goes back to page 14, ending to the left goes on to
            // page 16, and no horizontal movement does nothing. Velocity plays no part.
            if (event2.getX() > event1.getX()){
                Intent intent = new Intent(Main15Activity.this, Main14Activity.class);
                startActivity(intent);
                finish();}
            if (event2.getX() < event1.getX()){
                Intent intent = new Intent(Main15Activity.this, Main16Activity.class);
                startActivity(intent);
                finish();}
            // Reports every fling as handled, whatever its direction.
            return true;}
    }
}
