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
 * One page of the picture sequence, between Main7Activity and Main9Activity. It shows the photo
 * stored as 08_Picture_This.jpg in the public Pictures folder, and a description kept in the
 * private file named below.
 */
public class Main8Activity extends Activity {

    ImageView ivThumbnailPhoto;
    ImageButton btnTackPic;
    private static final int CAMERA_PHOTO = 1;
    private Uri imageToUploadUri;
    /**
     * Private file for this page's description. saveClicked writes it and onResume reads it back.
     */
    private static final String My_text_08 = "08_Picture_This.txt";

    private EditText txtEditor;

    /**
     * A new instance always starts at 0 and onCreate always sets it to 1, so the photo block in
     * onResume runs on every resume.
     */
    int flag =0;

    // Add a GestureDetectorCompat
    private GestureDetectorCompat gestureDetectorCompat;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main8);


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView1);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Create an instance of the GestureDetectorCompat with Java programmatically
        gestureDetectorCompat = new GestureDetectorCompat(this, new Main8Activity.My1stGestureListener());
        // provide the OnGestureListener


        btnTackPic = findViewById(R.id.imageButton_Camera);
        ivThumbnailPhoto = findViewById(R.id.imageView1);

        txtEditor = findViewById(R.id.textbox);

        // The placeholder icon lasts only until onResume, which runs after onCreate and replaces
        // it when the photo file exists.
        if (flag == 0){
            ivThumbnailPhoto.setImageResource(R.drawable.pictureicon);
            flag =1;
        }

    }


    // Add Method onTouchEvent()
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // set the onTouchEvent() for the gestureDetectorCompat
        gestureDetectorCompat.onTouchEvent(event);
        // The gesture detector sees every touch, but the value returned is always the base class
        // result.
        return super.onTouchEvent(event);
    }






    /**
     * Exactly one branch runs, since the three SDK ranges do not overlap. Every shot uses the same
     * file name, so a new photo replaces this page's previous one. When the camera returns,
     * onResume decodes and shows the file.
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
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+ File.separator + "08_Picture_This.jpg");
            imageToUploadUri = Uri.fromFile(f);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            startActivityForResult(intent, CAMERA_PHOTO);
        }


        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Camera.open().release(); // freed at once, so the camera app can open it
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+ File.separator + "08_Picture_This.jpg");
            imageToUploadUri = FileProvider.getUriForFile(this, "eltalor.picturethis.provider", f);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(intent, CAMERA_PHOTO);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            Camera.open().release();
            Intent interim_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // hand the target file to the camera through the file provider
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "08_Picture_This.jpg");
            // getUriForFile throws IllegalArgumentException unless this authority and the Pictures
            // path are declared for the file provider in the manifest.
            imageToUploadUri = FileProvider.getUriForFile(this, "eltalor.picturethis.provider", f);

            // passing intent parameters
            interim_intent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);

            startActivityForResult(interim_intent, CAMERA_PHOTO);
        }
    }


// Saves the entered description text
    public void saveClicked(View v) {
        try {
            // MODE_PRIVATE replaces the earlier contents, so only the latest description is kept.
            OutputStreamWriter out = new OutputStreamWriter(
                    openFileOutput(My_text_08, MODE_PRIVATE)
            );
            out.write(txtEditor.getText().toString());
            out.close();
            Toast.makeText(Main8Activity.this,"Your description has been saved.", Toast.LENGTH_LONG).show();
        } catch (Throwable t) {
            // Any failure is reported as a toast and is not rethrown.
            Toast.makeText(Main8Activity.this,"Exception: "+t.toString(), Toast.LENGTH_LONG).show();
        }
    }


// Text entering ends





    public void gotonextpage (View view){
        // We assign an explicit intent here
        Intent nextpage = new Intent(Main8Activity.this, Main9Activity.class);

        // Now open the new activity (page)
        startActivity(nextpage);
        // closes this current page so the user cant go back with the back button
        finish();

    }

    public void back (View view){
        // We assign an explicit intent here
        Intent backlink = new Intent(Main8Activity.this, Main7Activity.class);

        // Now open the new activity (page)
        startActivity(backlink);

        // closes this current page so the user cant go back with the back button
        finish();

    }

    public void gallery (View view){
        // We assign an explicit intent here
        Intent gallerypage = new Intent(Main8Activity.this, MainGallery1Activity.class);

        // Now open the new activity (page)
        startActivity(gallerypage);

        // closes this current page so the user cant go back with the back button
        finish();

    }


    /**
     * Rotates the view, not the file. Each tap adds 90 degrees to the current rotation, so four
     * taps bring it back upright, and the jpg on disk keeps its orientation.
     */
    public void rotate(View view) {
        File imgFile =new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "08_Picture_This.jpg");
        if(imgFile.exists()){
            Bitmap originalBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            if (originalBitmap == null) return;

            // scale down to a quarter to keep memory use low


            int new_image_w = originalBitmap.getWidth()/4;
            // The 700 threshold is tested on the quarter width only, and the height always takes
            // the same factor. For example, 4000x3000 gives 1000x750 (a quarter, since 1000 >
            // 700), while 2000x1500 gives 500x375 and then 1500x1125 (three quarters).
            int new_image_h = originalBitmap.getHeight()/4;

            // smaller images are scaled back up to three quarters of their size
            if(new_image_w<=700) {
                new_image_w = new_image_w * 3;
                new_image_h = new_image_h * 3;
            }

            // A square image takes the first branch.
            if(originalBitmap.getHeight()>=originalBitmap.getWidth())
            {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(originalBitmap, new_image_w, new_image_h, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);
            }


            if(originalBitmap.getHeight()<originalBitmap.getWidth())
            {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(originalBitmap, new_image_w, new_image_h, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);
            }
        }
    }




    /**
     * Adds 180 degrees on top of any rotation rotate has already applied, so mixed taps keep a
     * running total.
     */
    public void rotate180(View view) {
        File imgFile =new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "08_Picture_This.jpg");
        if(imgFile.exists()){
            Bitmap originalBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            if (originalBitmap == null) return;

            // scale down to a quarter to keep memory use low


            int new_image_w = originalBitmap.getWidth()/4;
            int new_image_h = originalBitmap.getHeight()/4;

            // smaller images are scaled back up to three quarters of their size
            if(new_image_w<=700) {
                new_image_w = new_image_w * 3;
                new_image_h = new_image_h * 3;
            }

            if(originalBitmap.getHeight()>=originalBitmap.getWidth())
            {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(originalBitmap, new_image_w, new_image_h, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 180);
            }


            if(originalBitmap.getHeight()<originalBitmap.getWidth())
            {
                ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(originalBitmap, new_image_w, new_image_h, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 180);
            }
        }
    }


    /**
     * Only horizontal direction decides. A finger ending further right goes back to Main7Activity,
     * and one ending further left goes on to Main9Activity. Speed and vertical movement are
     * ignored.
     */
    class My1stGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            if (e2.getX() > e1.getX()) {
                Intent intent = new Intent(Main8Activity.this, Main7Activity.class);
                Main8Activity.this.startActivity(intent);
                finish();
            }
            if (e2.getX() < e1.getX()) {
                Intent intent = new Intent(Main8Activity.this, Main9Activity.class);
                Main8Activity.this.startActivity(intent);
                finish();
            }
            // Returns true even when start and end X are equal and nothing happens.
            return true;
        }
    }



    @Override
    protected void onResume() {

        super.onResume();

        // Decodes the photo again on each resume, so a picture just taken appears. The view's
        // rotation is not reset here and still applies to the new bitmap.
        if(flag == 1){
        File imgFile =new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "08_Picture_This.jpg");
        if(imgFile.exists()){
            Bitmap originalBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            if (originalBitmap != null) { // null for a file that is not a decodable image

                // scale down to a quarter to keep memory use low


                int new_image_w = originalBitmap.getWidth()/4;
                int new_image_h = originalBitmap.getHeight()/4;

                // smaller images are scaled back up to three quarters of their size
                if(new_image_w<=700) {
                    new_image_w = new_image_w * 3;
                    new_image_h = new_image_h * 3;
                }

                if(originalBitmap.getHeight()>=originalBitmap.getWidth())
                {
                    ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(originalBitmap, new_image_w, new_image_h, true));
                }


                if(originalBitmap.getHeight()<originalBitmap.getWidth())
                {
                    ivThumbnailPhoto.setImageBitmap(Bitmap.createScaledBitmap(originalBitmap, new_image_w, new_image_h, true));
                }
            }
        }
        }

        //Every time, we want to read in the saved text data. So we code
        //for that here in onResume().

        try {
            // Before the first save there is no file, so openFileInput throws
            // FileNotFoundException and the editor keeps its current text.
            InputStream in = openFileInput(My_text_08);
            if (in != null) {
                InputStreamReader tmp=new InputStreamReader(in);
                BufferedReader reader=new BufferedReader(tmp);
                int character;
                StringBuilder buf=new StringBuilder();
                while ((character = reader.read()) != -1) {
                    // Read as it was written, line breaks included.
                    buf.append((char) character);
                }
                in.close();
                // Text typed but not saved, e.g. before taking a photo, is kept.
                if (txtEditor.length() == 0) txtEditor.setText(buf.toString());
            }
        }
        catch (FileNotFoundException e) {
            // that's okay
        }
        catch (Throwable t) {
            Toast.makeText(Main8Activity.this,"Exception: "+t.toString(), Toast.LENGTH_LONG).show();
        }
    }



}
