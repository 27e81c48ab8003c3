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

/**
 * First page of the picture flow: it takes a photo into a fixed shared file, shows a scaled copy,
 * saves a text description, and moves to the other pages by button or swipe.
 */
public class MainActivity extends Activity {

    ImageButton btnTackPic;
    ImageView ivThumbnailPhoto;
    /**
     * Each new instance starts at 0, so onCreate always shows the placeholder icon and sets 1;
     * onResume runs after onCreate and so always sees 1.
     */
    int flag=0;

    private static final int CAMERA_PHOTO = 1;
    private Uri imageToUploadUri;
    private GestureDetectorCompat gestureDetectorCompat; // gesture

    /**
     * Private app file that holds the description; saveClicked writes it and onResume reads it
     * back.
     */
    private static final String My_text_01 = "01_Picture_This.txt";

    private EditText txtEditor;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {  // start main code page 1

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView1); // ad

        AdRequest adRequest = new AdRequest.Builder().build(); //ad
        mAdView.loadAd(adRequest); // ad

        gestureDetectorCompat = new GestureDetectorCompat(this, new My1stGestureListener()); // gesture

        btnTackPic = findViewById(R.id.imageButton_Camera);
        ivThumbnailPhoto = findViewById(R.id.imageView1);

        txtEditor = findViewById(R.id.textbox);

        if (flag==0) {
            ivThumbnailPhoto.setImageResource(R.drawable.pictureicon); //sets image of camera icon when app opens for first time
            flag=1;
        }
    } //onCreate

    public void takepicture(View view)  // this passes intent to camera which allows you to take the picture
    {
        // From Android 6 the camera permission is asked for at run time; once it is granted,
        // the next tap takes the photo.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA},
                    CAMERA_PHOTO);
            return;
        }
        // The three branches cover every SDK level. Up to 23 a file Uri is handed to the camera;
        // from 24 a FileProvider content Uri is used. The authority string must match a provider
        // declared in the manifest, or getUriForFile throws. The camera is released at once, so
        // the camera app can open it.
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.M)
        {
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to the same fixed path that onResume and the rotate buttons read,
            // so each new shot replaces the last one.
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "01_Picture_This.jpg");
            imageToUploadUri = Uri.fromFile(f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            startActivityForResult(chooserIntent, CAMERA_PHOTO);

        }

        if (Build.VERSION.SDK_INT==Build.VERSION_CODES.N) {
            Camera.open().release();
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "01_Picture_This.jpg");
            imageToUploadUri = FileProvider.getUriForFile(this,"eltalor.picturethis.provider", f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);

        }

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N_MR1) {
            Camera.open().release();
            Intent chooserIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "01_Picture_This.jpg");
            imageToUploadUri = FileProvider.getUriForFile(this,"eltalor.picturethis.provider", f);
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            chooserIntent.putExtra("return-data",true);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);
        }

    } //take picture


    public void saveClicked(View v) { // save description into its own text file
        try {

            // Mode 0 is MODE_PRIVATE, so each save replaces the whole file rather than appending.
            OutputStreamWriter out = new OutputStreamWriter(openFileOutput(My_text_01, MODE_PRIVATE));

            out.write(txtEditor.getText().toString());
            out.close();
            //Update user
            Toast.makeText(this, "Your description has been saved.", Toast.LENGTH_LONG).show();
        } catch (Throwable t) {
            // Any failure, including I/O, only shows a toast, and the old file content is kept.
            Toast.makeText(this, "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
        }

    } //save clicked

    public void gotonextpage(View view)  // button to go to next page by clicking on button (doesn't swipe)
    {
        Intent nextpage = new Intent(this, Main2Activity.class);
        startActivity(nextpage);
        // finish() takes this page off the back stack, so Back does not return here. The gallery
        // button below does not finish, so Back does return.
        finish();
    }

    public void back (View view)  // button to go to previous page by clicking on button (doesn't swipe)
    {
        Intent backlink = new Intent(this, MainGallery1Activity.class);
        startActivity(backlink);
        finish();

    }

    public void gallery (View view) // button to go to gallery
    {
        Intent gallerypage = new Intent(this, MainGallery1Activity.class);
        startActivity(gallerypage);
    }

    public void rotate (View view) // button to rotate image
    {
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "01_Picture_This.jpg");
        if (f.exists()){
            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return; // not a decodable image, e.g. an empty file
            int x = b.getWidth();
            int y = b.getHeight();
            // Size is cut to a quarter, then tripled if that quarter is 700 wide or less. A
            // 4000x3000 photo gives 1000x750 and stays that size. A 2000x1500 photo gives 500x375,
            // then 1500x1125.
            x = x/4;
            y = y/4;
            if (x <= 700){
                x = x * 3;
                y = y * 3;
            }
            // A square photo takes the first branch.
            if (b.getHeight() >= b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                // Rotation is added to the view's current angle, not to the file, so presses add
                // up: four presses make 360.
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);
            }

            if (b.getHeight() < b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);
            }
        }

    } //rotate picture

    public void rotate180 (View view) // button to rotate image
    {
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "01_Picture_This.jpg");
        if (f.exists()){
            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return; // not a decodable image, e.g. an empty file
            int x = b.getWidth();
            int y = b.getHeight();
            x = x/4;
            y = y/4;
            if (x <= 700){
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

    } //rotate 180 picture

    class My1stGestureListener extends GestureDetector.SimpleOnGestureListener{  // gesture

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

            // A fling to the right opens the gallery and a fling to the left opens the next page.
            // A fling with no horizontal change opens nothing, but it is still reported as
            // handled.
            if(event2.getX() > event1.getX()) {
                Intent intent = new Intent(MainActivity.this, MainGallery1Activity.class);
                startActivity(intent);
                finish();
            }
            if(event2.getX() < event1.getX()) {
                Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                startActivity(intent);
                finish();
            }
            return  true;
        }
    } // gesture

    @Override
    public boolean onTouchEvent(MotionEvent event) { // gesture
        // Every touch goes to the detector first, so flings are seen anywhere on the page. The
        // return value comes from the default handling.
        gestureDetectorCompat.onTouchEvent(event);
        return super.onTouchEvent(event);
    } // gesture

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the photo each time the page comes back, including after the camera returns.
        if (flag==1) {
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "01_Picture_This.jpg");
            if (f.exists()) {
                Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
                if (b != null) { // null for a file that is not a decodable image
                    int x = b.getWidth();
                    int y = b.getHeight();
                    x = x / 4;
                    y = y / 4;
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

        // A missing file throws FileNotFoundException on first use before any save; the editor
        // then keeps its layout text.
        try {
            InputStream in = openFileInput(My_text_01);
            if (in != null) {
                InputStreamReader streamReader = new InputStreamReader(in);
                BufferedReader reader = new BufferedReader(streamReader);

                StringBuilder msg = new StringBuilder();
                int character;
                while ((character = reader.read()) != -1) {
                    // Read as it was written, line breaks included.
                    msg.append((char) character);

                }
                in.close();
                // Text typed but not saved, e.g. before taking a photo, is kept.
                if (txtEditor.length() == 0) txtEditor.setText(msg.toString());
            }
        } catch (FileNotFoundException e) {
            //file does not exist yet
        } catch (Throwable t) {
            Toast.makeText(this, "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
        }
    }

}
