/*
 * One page in a chain of activities, where the user takes a photo and writes a description for it.
 * The photo goes to 06_Picture_This.jpg in the public Pictures folder, and the text goes to a
 * private app file. onCreate wires up the views, a banner ad and a gesture detector. onResume then
 * reloads the scaled photo and the saved text, so both reappear when the camera app returns or the
 * page is reopened. The rotate buttons turn only the image view. Buttons and horizontal flings
 * lead to Main5Activity, Main7Activity or the gallery, and each one finishes this page.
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Main6Activity extends Activity {

    /**
     * Name of a file in the app's internal storage. saveClicked writes it and onResume reads it,
     * and each save replaces the earlier text.
     */
    private static final String My_text_06 = "06_Picture_This.txt";
    /**
     * Used as the request code for both the camera permission request and the camera activity.
     */
    private static final int CAMERA_PHOTO = 1;

    private Uri imageToUploadUri;
    ImageView ivThumbnailPhoto;
    ImageButton btnTackPic;
    private AdView mAdView;
    private GestureDetectorCompat gestureDetectorCompat;
    private EditText txtEditor;
    /**
     * Stays 0 only until onCreate runs, and onCreate always sets it to 1. onResume, which follows
     * onCreate, therefore always tries to load the stored photo.
     */
    int flag=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main6);

        // Mobile Ads is initialized before the banner sends its first request.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Flings reach this detector only through onTouchEvent below.
        gestureDetectorCompat = new GestureDetectorCompat(this, new My1stGestureListener());
        btnTackPic = findViewById(R.id.imageButton_Camera);
        ivThumbnailPhoto = findViewById(R.id.imageView1);

        txtEditor = findViewById(R.id.textbox);

        // The placeholder icon stays until onResume finds a decodable photo, so a missing or
        // unreadable file leaves the icon in place.
        if(flag==0){
            ivThumbnailPhoto.setImageResource(R.drawable.pictureicon);
            flag=1;
        }

    }

    /**
     * Starts the camera app so it writes a full-size photo straight into the fixed file, replacing
     * any earlier photo. onResume shows the result when this page comes back to the front.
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
        // The three SDK checks cover ranges that don't overlap (up to 23, exactly 24, 25 and
        // above), so each tap starts one intent.
        if(Build.VERSION.SDK_INT <=Build.VERSION_CODES.M) {
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "06_Picture_This.jpg");

            imageToUploadUri=Uri.fromFile(f);
            chooserIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Camera.open().release(); // freed at once, so the camera app can open it

            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "06_Picture_This.jpg");

            imageToUploadUri = FileProvider.getUriForFile
                    (this, "eltalor.picturethis.provider", f);
            chooserIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
        }

        // Same steps as the Android 7 branch, applied to every later version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            Camera.open().release();

            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "06_Picture_This.jpg");

            imageToUploadUri = FileProvider.getUriForFile
                    (this, "eltalor.picturethis.provider", f);
            chooserIntent.putExtra( android.provider.MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
        }
    }

    /**
     * Writes the whole editor text with MODE_PRIVATE, which replaces the file rather than
     * appending to it. An empty editor saves an empty file, which onResume then treats as no text.
     */
    public void saveClicked(View v) {

        try {
            // catches IOException below

            OutputStreamWriter out = new OutputStreamWriter(openFileOutput(My_text_06, MODE_PRIVATE));
            out.write(txtEditor.getText().toString());
            out.close();

            //informing the user that his information has been saved.
            Toast.makeText(this, "Your description has been saved.", Toast.LENGTH_LONG).show();

        }
        catch (Throwable t) {
            // Any failure, I/O or otherwise, is shown as a toast instead of ending the activity.
            Toast.makeText(this, "Exception: "+t.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * finish() removes this page, so pressing Back on Main7Activity does not return here.
     */
    public void gotonextpage(View view){
        Intent nextpage = new Intent(this, Main7Activity.class);
        startActivity(nextpage);
        finish();
    }


    /**
     * Same pattern, toward the previous page.
     */
    public void back(View view) {
        Intent backlink = new Intent(this, Main5Activity.class);
        startActivity(backlink);
        finish();
    }

    /**
     * The gallery also replaces this page rather than sitting on top of it.
     */
    public void gallery(View view) {
        Intent gallerypage = new Intent(this, MainGallery1Activity.class);
        startActivity(gallerypage);
        finish();
    }

    /**
     * The photo is reloaded from disk on every tap. The view, not the bitmap, is turned a further
     * 90 degrees, so repeated taps give 90, 180, 270, 360. The stored file is never changed. A
     * square photo takes the first branch.
     */
    public void rotate(View view){
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "06_Picture_This.jpg");
        if(f.exists()){
            Bitmap b= BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;
            int x,y;

            // quarter size, or three quarters for smaller photos
            x=b.getWidth()/4;
            y=b.getHeight()/4;
            // Example: a 4000x3000 photo gives 1000x750, which is over 700, so it stays at a
            // quarter. A 2000x1500 photo gives 500x375, which is tripled to 1500x1125.
            if(x<=700){
                x=x*3;
                y=y*3;
            }
            // The two conditions are complements, so exactly one branch runs.
            if (b.getHeight()>=b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));

                // Rotation builds up on the view itself and stays even when onResume later sets a
                // new bitmap.
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);
            }
            if (b.getHeight()<b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));

                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);
            }
        }
     }

    /**
     * Same reload and sizing as rotate, but it adds 180 degrees to the view's current angle. After
     * one rotate tap the view shows 270; two rotate180 taps bring it back.
     */
    public void rotate180(View view){
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "06_Picture_This.jpg");
        if(f.exists()){
            Bitmap b= BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;
            int x,y;

            x=b.getWidth()/4;
            y=b.getHeight()/4;
            if(x<=700){
                x=x*3;
                y=y*3;
            }
            if (b.getHeight()>=b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b,x,y,true));

                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() +180f);
            }
            if (b.getHeight()<b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));

                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() +180f);
            }
        }

    }

    /**
     * The framework calls this only for touches no child view consumed. The detector's own return
     * value is ignored and the result from super is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetectorCompat.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Any fling with some horizontal movement changes the page, whatever its speed or vertical
     * part.
     */
    class My1stGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

            // The finger moved right, so the previous page opens.
            if (event2.getX() > event1.getX()) {
                Intent intent = new Intent(Main6Activity.this, Main5Activity.class);
                startActivity(intent);
                finish();
            }

            // The finger moved left, so the next page opens. If the start and end x are equal,
            // nothing happens, but the fling is still reported as handled.
            if (event2.getX() < event1.getX()) {
                Intent intent = new Intent(Main6Activity.this, Main7Activity.class);
                startActivity(intent);
                finish();
            }

            return true;
        }
    }

    /**
     * Runs after onCreate and again each time the page returns, including after the camera app
     * closes, so a fresh photo and the saved text appear.
     */
    protected void onResume(){
        super.onResume();
        if(flag==1){
            // Same path the camera wrote to, so the newest capture is the one shown.
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "06_Picture_This.jpg");
            if(f.exists()){
                Bitmap b= BitmapFactory.decodeFile(f.getAbsolutePath());
                if (b != null) { // null for a file that is not a decodable image
                    int x,y;
                    // Same sizing rule as rotate. The view's rotation is left as it was.
                    x=b.getWidth()/4;
                    y=b.getHeight()/4;
                    if(x<=700){
                    x=x*3;
                    y=y*3;
                    }
                    if (b.getHeight()>=b.getWidth()) {
                        ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                    }
                    if (b.getHeight()<b.getWidth()) {
                        ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                    }
                }
            }
        }
        try {
            // catches IOException below

            // catches FileNotFoundException below
            InputStream in=openFileInput(My_text_06);
            if (in != null) {
                InputStreamReader inputStreamReader =new InputStreamReader(in);
                BufferedReader reader= new BufferedReader(inputStreamReader);
                int character;
                StringBuilder buf=new StringBuilder();
                // Read as it was written, line breaks included.
                while ((character = reader.read()) != -1) {
                    buf.append((char) character);
                }
                // Closing the underlying stream releases the file; the two readers only wrap it.
                in.close();
                // Text typed but not saved, e.g. before taking a photo, is kept.
                if (txtEditor.length() == 0) txtEditor.setText(buf.toString());
            }
        }

        catch (java.io.FileNotFoundException e) {
            // that's OK, we probably haven't created it yet
        }

        catch (Throwable t) {
            // Read errors other than a missing file end up here, and the editor is left untouched.
            Toast.makeText(this, "Exception: "+t.toString(), Toast.LENGTH_LONG).show();
        }

        return;
    }

}
