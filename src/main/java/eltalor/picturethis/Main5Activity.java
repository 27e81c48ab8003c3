/*
 * Runs the fifth page of the picture sequence, with page four before it and page six after it. It
 * shows an ad banner, a photo taken by the camera app and a description the user can type. The
 * photo path under the shared Pictures directory is fixed, and takepicture, rotate, rotate180 and
 * onResume all rebuild it the same way. The description goes to a private file through saveClicked
 * and comes back in onResume. Since onResume also runs when the camera app returns, the freshly
 * written photo is decoded and shown there, and any text typed but not saved stays in the field.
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

public class Main5Activity extends Activity {
    /**
     * The same code is passed to requestPermissions and to startActivityForResult.
     */
    private static final int CAMERA_PHOTO = 1;
    private EditText txtEditor;
    private Uri imageToUploadUri;
    private GestureDetectorCompat gestureDetectorCompat;
    /**
     * Private file for this page's description, separate from the files of pages with other
     * numbers.
     */
    private static final String My_text_05 = "05_Picture_This.txt";
    private AdView mAdView;
    ImageView ivThumbnailPhoto;
    ImageButton btnTackPic;
    /**
     * A new instance starts at 0; onCreate shows the placeholder and sets it to 1, so by the time
     * onResume runs the flag already lets it load the photo from disk.
     */
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);
        // The ads library is started before the banner requests an ad.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Only events forwarded from onTouchEvent reach this detector.
        gestureDetectorCompat = new GestureDetectorCompat(this, new My1stGestureListener());
        btnTackPic = findViewById(R.id.imageButton_Camera);
        ivThumbnailPhoto = findViewById(R.id.imageView1);
        txtEditor = findViewById(R.id.textbox);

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
        // Exactly one of the three version ranges matches: Android 6 and older get a file Uri,
        // Android 7 and later a content Uri from the FileProvider.
        if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // file name to save pic. after taking
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator +
                    "05_Picture_This.jpg");
            // Replaced on each tap; whatever photo the camera app saves overwrites the previous
            // one at this path.
            imageToUploadUri = Uri.fromFile(f);
            // attach the file path to new intent
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
        }
        if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
            Camera.open().release(); // freed at once, so the camera app can open it
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator +
                    "05_Picture_This.jpg");
            // Throws unless the authority names a FileProvider declared for the app with a path
            // entry covering this directory.
            imageToUploadUri = FileProvider.getUriForFile(this,"eltalor.picturethis.provider",f);
            // attach the file path to new intent
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
        }
        // Includes Android 7.1 and everything after it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
            Camera.open().release();
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator +
                    "05_Picture_This.jpg");
            imageToUploadUri = FileProvider.getUriForFile(this,"eltalor.picturethis.provider",f);
            // attach the file path to new intent
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
        }
    }

    public void saveClicked(View v) {
        try {
            // Each save overwrites the whole file in MODE_PRIVATE, so an empty description
            // replaces earlier text with nothing.
            OutputStreamWriter out = new OutputStreamWriter(openFileOutput(My_text_05, MODE_PRIVATE));
            out.write(txtEditor.getText().toString());
            out.close();
            Toast.makeText(this, "Your description has been saved.", Toast.LENGTH_LONG).show();
        }
        catch (Throwable t) {
            // Failures only produce a toast; nothing typed is lost from the field.
            Toast.makeText(this, "Exception: "+t.toString(), Toast.LENGTH_LONG).show();
        }
    }
    public void gotonextpage(View view) {
        Intent nextpage = new Intent(Main5Activity.this, Main6Activity.class);
        startActivity(nextpage);
        // The finished page is dropped from the back stack, and back and gallery below work the
        // same way.
        finish();
    }

    public void back(View view){
        Intent backlink = new Intent(Main5Activity.this, Main4Activity.class);
        startActivity(backlink);
        finish();
    }
    public void gallery(View view){
        Intent gallerypage = new Intent(Main5Activity.this, MainGallery1Activity.class);
        startActivity(gallerypage);
        finish();
    }
    /**
     * Does nothing without a readable photo file; otherwise it decodes it again, scales it and
     * turns the view.
     */
    public void rotate(View view){
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator +
                "05_Picture_This.jpg");
        if (f.exists()){
            Bitmap b= BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;
            // Widths up to 2803 pixels keep three quarters of each side, wider ones a quarter:
            // 1200x1600 gives 300, so 900x1200, and 3264x2448 gives 816, so it stays 816x612.
            int x = b.getWidth()/4;
            int y = b.getHeight()/4;
            if ( x <= 700 ) {
                x = x*3;
                y = y*3;
            }
            // A square image takes the first branch. Rotation adds 90 degrees to the view each
            // tap, and the file itself is untouched.
            if(b.getHeight()>=b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                // The added degrees accumulate on the view, so after three taps it sits at 270.
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation()+90);
            }
            if(b.getHeight()<b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b,x,y,true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation()+90);
            }
        }
    }
    /**
     * Same steps as rotate with 180 degrees per tap, and both add to one shared view rotation.
     */
    public void rotate180(View view){
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator +
                "05_Picture_This.jpg");
        if (f.exists()){
            Bitmap b= BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;
            int x = b.getWidth()/4;
            int y = b.getHeight()/4;
            if ( x <= 700 ) {
                x = x*3;
                y = y*3;
            }
            if(b.getHeight()>=b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b,x,y,true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation()+180);
            }
            if(b.getHeight()<b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b,x,y,true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation()+180);
            }
        }
    }

    class My1stGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
        {
            // Flinging to the right returns to page four, flinging to the left goes on to page
            // six, and a fling with no horizontal change does nothing but still returns true.
            if (event2.getX() > event1.getX()){
                Intent intent = new Intent (Main5Activity.this , Main4Activity.class);
                startActivity(intent);
                finish();
            }
            if(event2.getX() < event1.getX()){
                Intent intent = new Intent(Main5Activity.this, Main6Activity.class);
                startActivity(intent);
                finish();
            }
            return true;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Each event feeds the detector first, and the result still comes from the activity's
        // default handling.
        this.gestureDetectorCompat.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the placeholder with the photo from disk, scaled by the same rule as in rotate;
        // any rotation already set on the view is kept.
        if (flag == 1) {
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator +
                    "05_Picture_This.jpg");
            if (f.exists()) {
                Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
                if (b != null) { // null for a file that is not a decodable image
                    int x = b.getWidth() / 4;
                    int y = b.getHeight() / 4;
                    if (x <= 700) {
                        x = x * 3;
                        y = y * 3;
                    }
                    // The conditions are complementary, so exactly one of the two branches runs.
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
            // When nothing has been saved yet the file is missing, and the empty
            // FileNotFoundException handler skips loading without a message.
            InputStream in = openFileInput(My_text_05);
            if (in != null) {
                // The default charset matches the one used by the OutputStreamWriter in
                // saveClicked.
                InputStreamReader tmp = new InputStreamReader( in );
                BufferedReader reader = new BufferedReader( tmp );
                int character;
                StringBuilder buf = new StringBuilder();
                // Read as it was written, line breaks included.
                while ((character = reader.read()) != -1) {
                    buf.append((char) character);}
                // Closing the raw stream is enough, since the reader and buffer wrap it and own
                // nothing else.
                in.close();
                // Text typed but not saved, e.g. before taking a photo, is kept.
                if (txtEditor.length() == 0) txtEditor.setText(buf.toString());
            }
        } catch (FileNotFoundException e) {
        } catch (Throwable t) {
            Toast.makeText(this, "Exception: "+t.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
