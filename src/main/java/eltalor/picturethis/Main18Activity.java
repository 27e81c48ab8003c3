/*
 * Shows page 18 of a sequence of photo pages. The user takes a photo with the device's camera app,
 * which writes it to a fixed JPEG in the public Pictures folder. The user also types a
 * description, which is saved to a private text file. onCreate sets up the views, an ad banner and
 * a swipe detector, and shows a placeholder icon. Each onResume then reloads the photo at reduced
 * size and the saved description, so a new photo appears when the camera app returns here. Buttons
 * and horizontal swipes open page 17, page 19 or the gallery, and each of these finishes this
 * activity.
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

public class Main18Activity extends Activity {

    ImageButton btnTackPic;
    ImageView ivThumbnailPhoto;

    /**
     * Request code for the camera intent; takepicture also reuses it as the permission request
     * code.
     */
    private static final int CAMERA_PHOTO = 1;
    /**
     * Output URI handed to the camera app on the last takepicture call: a file URI up to API 23, a
     * FileProvider content URI after that.
     */
    private Uri imageToUploadUri;

    /**
     * Starts at 0; onCreate shows the placeholder icon and sets it to 1, and onResume loads the
     * stored photo only when it is 1.
     */
    int flag = 0;

    private GestureDetectorCompat gestureDetectorCompat;

    private AdView mAdView;

    private EditText txtEditor;

    /**
     * Private app-storage file that holds this page's description; its number matches the page's
     * photo file, 18_Picture_This.jpg.
     */
    private static final String My_text_18 = "18_Picture_This.txt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main18);

        // Initialises the ads SDK before the banner below sends its first request.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // Swipes are detected by this listener; onTouchEvent feeds it the activity's touch events.
        gestureDetectorCompat = new GestureDetectorCompat(this, new My1stGestureListener());

        btnTackPic = findViewById(R.id.imageButton_Camera);
        ivThumbnailPhoto = findViewById(R.id.imageView1);
        txtEditor = findViewById(R.id.textbox);

        // The placeholder is set before onResume runs, so if no photo file exists or it fails to
        // decode, the icon stays.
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
        // The three SDK tests cover API 23 and lower, exactly 24, and 25 and higher, so exactly
        // one branch launches the camera on any device.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_PICTURES), "18_Picture_This.jpg");
            // Up to API 23 a plain file URI is given, so the camera app writes straight to the
            // public Pictures path.
            imageToUploadUri = Uri.fromFile(f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Camera.open().release(); // freed at once, so the camera app can open it
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_PICTURES), "18_Picture_This.jpg");
            // From API 24 the camera app gets a content URI for the same file; the authority must
            // match a FileProvider declared for the app.
            imageToUploadUri = FileProvider.getUriForFile(this, "eltalor.picturethis.provider", f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Same immediate open-and-release as in the API 24 branch.
            Camera.open().release();
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_PICTURES), "18_Picture_This.jpg");
            imageToUploadUri = FileProvider.getUriForFile(this, "eltalor.picturethis.provider", f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
        }
    }

    public void saveClicked(View v) {
        try {
            // MODE_PRIVATE truncates the file, so each save replaces the previous description
            // completely.
            OutputStreamWriter out = new OutputStreamWriter(openFileOutput(My_text_18, MODE_PRIVATE));
            out.write(txtEditor.getText().toString());
            out.close();
            Toast.makeText(this, "Your description has " +
                    "been saved.", Toast.LENGTH_LONG).show();
        } catch (Throwable t) {
            // Any failure, including a write error, is reported in a toast instead of propagating.
            Toast.makeText(this, "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
        }

    }

    public void gotonextpage(View view) {
        Intent nextpage = new Intent(Main18Activity.this, Main19Activity.class);
        startActivity(nextpage);
        // Finishing means page 18 is not left on the back stack when page 19 opens.
        finish();
    }

    public void back(View view) {
        Intent backlink = new Intent(Main18Activity.this, Main17Activity.class);
        startActivity(backlink);
        finish();
    }

    public void gallery(View view) {
        Intent gallerypage = new Intent(Main18Activity.this, MainGallery1Activity.class);
        startActivity(gallerypage);
        finish();
    }

    public void rotate(View view) {
        Bitmap b;
        File f = new File(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES) + File.separator + "18_Picture_This.jpg");

        if (f.exists()) {
            b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;
            // The display size is derived from the photo. For example, 2000x1500 gives 500x375,
            // and since 500 is at most 700 it becomes 1500x1125 (three quarters). A 4000x3000
            // photo gives 1000x750, which stays at a quarter.
            int x = b.getWidth() / 4;
            int y = b.getHeight() / 4;

            if (x <= 700) {
                x = x * 3;
                y = y * 3;
            }

            // A square photo takes the first branch.
            if (b.getHeight() >= b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                // The view's rotation accumulates, so each tap turns it another 90 degrees; four
                // taps bring it back to 360.
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);
            }

            // This is the complement of the test above, so every decoded photo is shown and
            // rotated exactly once per tap.
            if (b.getHeight() < b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);
            }
        }
    }

    public void rotate180(View view) {
        Bitmap b;
        File f = new File(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES) + File.separator + "18_Picture_This.jpg");

        // Works like rotate, but each tap adds 180 degrees to the same accumulated view rotation.
        if (f.exists()) {
            b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;
            int x = b.getWidth() / 4;
            int y = b.getHeight() / 4;

            if (x <= 700) {
                x = x * 3;
                y = y * 3;
            }

            if (b.getHeight() >= b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 180);
            }

            if (b.getHeight() < b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 180);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Only touches that no view in the layout consumed reach the activity's onTouchEvent; the
        // detector sees them, and the superclass result is returned.
        this.gestureDetectorCompat.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    class My1stGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // Compares the fling's end and start X. A rightward swipe opens page 17, a leftward
            // one opens page 19, and a purely vertical fling does nothing.
            if (event2.getX() > event1.getX()) {
                Intent intent = new Intent(Main18Activity.this, Main17Activity.class);
                startActivity(intent);
                finish();
            }

            if (event2.getX() < event1.getX()) {
                Intent intent = new Intent(Main18Activity.this, Main19Activity.class);
                startActivity(intent);
                finish();
            }
            // The fling is reported as handled whichever way it went.
            return (true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Bitmap b;

        // Returning from the camera app resumes this activity, so the photo it just wrote at the
        // fixed path is decoded and shown here.
        if (flag == 1) {
            File f = new File(Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_PICTURES) + File.separator + "18_Picture_This.jpg");

            if (f.exists()) {
                b = BitmapFactory.decodeFile(f.getAbsolutePath());
                if (b != null) { // null for a file that is not a decodable image
                    int x = b.getWidth() / 4;
                    int y = b.getHeight() / 4;

                    if (x <= 700) {
                        x = x * 3;
                        y = y * 3;
                    }

                    // Portrait and landscape photos get the same scaled display here; no rotation
                    // is applied on resume.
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
            // openFileInput throws FileNotFoundException when nothing has been saved yet; that
            // case is ignored below.
            InputStream in = openFileInput(My_text_18);
            if (in != null) {
                // for reading text file
                InputStreamReader tmp = new InputStreamReader(in);
                BufferedReader reader = new BufferedReader(tmp);
                int character;
                StringBuilder buf = new StringBuilder();

                while ((character = reader.read()) != -1) {
                    // Read as it was written, line breaks included.
                    buf.append((char) character);
                }

                // Only the underlying stream is closed; the readers hold no other resource.
                in.close();
                // Text typed but not saved, e.g. before taking a photo, is kept.
                if (txtEditor.length() == 0) txtEditor.setText(buf.toString());
            }
        } catch (FileNotFoundException e) {
            // no description saved yet
        } catch (Throwable t) {
            Toast.makeText(this, "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
