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

/**
 * Page eleven, stored the same way as page ten: 11_Picture_This.jpg in the public Pictures
 * directory and a private 11_Picture_This.txt. Back leads to Main10Activity and forward leads to
 * Main12Activity.
 */
public class Main11Activity extends Activity {

    ImageButton btnTackPic; //Camera button
    ImageView ivThumbnailPhoto;// Image view showing the photo
    private Uri imageToUploadUri;//To set path on android images //We also need to specify a path for storing images data when we use camera using asoutputextra

    private static final int CAMERA_PHOTO = 1;
    /**
     * Always 1 once onCreate has run, so onResume always tries the photo reload.
     */
    int flag=0;

    private AdView mAdView; //Banner Ad
    private GestureDetectorCompat gestureDetectorCompat;

    private EditText txtEditor;
    /**
     * Written by saveClicked and read back in onResume.
     */
    private static final String My_text_11 = "11_Picture_This.txt";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main11);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        //Ad View
        mAdView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //On swipe right goes to previous activity. On swipe left goes to next activity
        gestureDetectorCompat = new GestureDetectorCompat(this, new My1stGestureListener());

        btnTackPic = findViewById(R.id.imageButton_Camera);
        ivThumbnailPhoto = findViewById(R.id.imageView1);
        txtEditor = findViewById(R.id.textbox);

        //Put image icon in imageView
        if(flag==0)
        {
            ivThumbnailPhoto.setImageResource(R.drawable.pictureicon);
            flag = 1;
        }
    }

    //Method when camera button pressed
    //Passing view in parameter because we called a method in xml from clicking an event
    //Function when Camera button is clicked and what the application will do
    public void takepicture(View view)
    {
        // From Android 6 the camera permission is asked for at run time; once it is granted,
        // the next tap takes the photo.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA},
                    CAMERA_PHOTO);
            return;
        }
        //When device API under or equals to 23 (android marshmallow)
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
            // The three version checks cover every API level without overlap, so each tap starts
            // exactly one camera request.
            Intent chooserIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

            //Creates a file to store the image
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator + "11_Picture_This.jpg");

            //Wraps the file path of the image
            imageToUploadUri = Uri.fromFile(f);
            // File URIs are passed on only up to API 23. The later branches wrap the same file in
            // a FileProvider content URI instead.
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));

            startActivityForResult(chooserIntent, CAMERA_PHOTO);

        }

        //When phone is android 7.0
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
            Camera camera = Camera.open();
            camera.release(); // freed at once, so the camera app can open it

            Intent chooserIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "11_Picture_This.jpg");
            // Throws if the authority does not match the provider declared for this app.
            imageToUploadUri = FileProvider.getUriForFile(Main11Activity.this, "eltalor.picturethis.provider",f);

            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);

        }

        //When device is android 7.1.1 or above
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
            Camera camera = Camera.open();
            camera.release(); // freed at once, so the camera app can open it

            Intent chooserIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator + "11_Picture_This.jpg");

            imageToUploadUri = FileProvider.getUriForFile(Main11Activity.this, "eltalor.picturethis.provider",f);

            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);

        }

    }

    public void saveClicked(View v) {
        try {
            // Mode 0 is private mode, and it replaces the previous description rather than
            // appending to it.
            OutputStreamWriter out = new OutputStreamWriter(openFileOutput(My_text_11, MODE_PRIVATE));
            out.write(txtEditor.getText().toString());
            out.close();
            Toast.makeText(this, "Your description has been saved.", Toast.LENGTH_LONG).show();
        } catch (Throwable t) {
            Toast.makeText(this, "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Calling finish here keeps only one page of the sequence alive at a time.
     */
    public void gotonextpage(View view) {
        Intent nextpage = new Intent(this,Main12Activity.class);
        startActivity(nextpage);

        //Ends the current activity
        finish();
    }


    public void back(View view)
    {

        Intent backlink = new Intent(this, Main10Activity.class);
        startActivity(backlink);

        //Ends the current activity
        finish();
    }

    //Link to go to photo gallery
    public void gallery(View view){

        Intent gallerypage = new Intent(this, MainGallery1Activity.class);
        startActivity(gallerypage);
        //Ends the current activity
        finish();
    }

    //Method for rotating the photo
    public void rotate(View view){
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator + "11_Picture_This.jpg");


        if (f.exists()) {

            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;

            //Dimensions for ImageView
            int x = b.getWidth()/4;
            // The quarter size is tripled when it is 700 px wide or less. That holds for widths up
            // to 2803, since 2803/4 is 700 in integer division. A 3264x2448 photo stays at a
            // quarter, 816x612.
            int y = b.getHeight()/4;

            //Small images are scaled to three quarters instead of one quarter
            if(x <= 700){
                x = x * 3;
                y = y * 3;
            }

            //Scale and show the image, portrait or landscape
            if(b.getHeight() >= b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(android.graphics.Bitmap.createScaledBitmap(b, x, y, true));
                // The rotation builds up on the view and is never written back to the file.
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);
            }

            if(b.getHeight() < b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(android.graphics.Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation() + 90);
            }

        }
    }

    //Rotate photo 180 degrees
    public void rotate180(View view) {

        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator + "11_Picture_This.jpg");

        if (f.exists()) {

            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;

            //Dimensions for ImageView
            int x = b.getWidth()/4;
            int y = b.getHeight()/4;

            //Small images are scaled to three quarters instead of one quarter
            if(x <= 700){
                x = x * 3;
                y = y * 3;
            }

            //Scale and show the image, portrait or landscape
            if(b.getHeight() >= b.getWidth()){
                ivThumbnailPhoto.setImageBitmap(android.graphics.Bitmap.createScaledBitmap(b, x, y, true));
                // One tap turns the view upside down from its current angle, and two taps cancel
                // out.
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation()+180);
            }
            if(b.getHeight() < b.getWidth()){
                ivThumbnailPhoto.setImageBitmap(android.graphics.Bitmap.createScaledBitmap(b, x, y, true));
                ivThumbnailPhoto.setRotation(ivThumbnailPhoto.getRotation()+180);
            }

        }
    }

    //Method that includes swipe actions
    @Override
    public boolean onTouchEvent(MotionEvent event){
        //Calls my gesture function and what my app should do
        this.gestureDetectorCompat.onTouchEvent(event);
        // The gesture detector only watches the event; the return value comes from the default
        // handling.
        return super.onTouchEvent(event);
    }

    //Reloads the saved photo and description when the activity resumes
    @Override
    protected  void onResume(){
        super.onResume();

        //Only reload the image once the icon has been set
        if(flag==1) {
            // Also runs after the camera returns, which is how a new photo reaches the view.
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator + "11_Picture_This.jpg");

            if (f.exists()) {

                Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
                if (b != null) { // null for a file that is not a decodable image
                    int x = b.getWidth()/4;
                    int y = b.getHeight()/4;

                    //Small images are scaled to three quarters instead of one quarter
                    if(x <= 700){
                        x = x * 3;
                        y = y * 3;
                    }

                    //Scale and show the image, portrait or landscape
                    if(b.getHeight() >= b.getWidth()){
                        ivThumbnailPhoto.setImageBitmap(android.graphics.Bitmap.createScaledBitmap(b, x, y, true));
                    }

                    if(b.getHeight() < b.getWidth()){
                        ivThumbnailPhoto.setImageBitmap(android.graphics.Bitmap.createScaledBitmap(b, x, y, true));
                    }
                }
            }
        }

        try {
            InputStream in = openFileInput(My_text_11);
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

        } catch (java.io.FileNotFoundException e) {
            //No description saved yet
        } catch (Throwable t) {
            Toast.makeText(this, "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
        }

    }

    //Gesture class for swipe right and left and the action
    class My1stGestureListener extends GestureDetector.SimpleOnGestureListener{

        //For swiping motions
        //Function to swipe right or left
        @Override
        public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent,
                               float velocityX, float velocityY) {


            // The direction comes only from comparing x positions. Ending right of the start goes
            // back to page ten, and ending left goes on to page twelve.
            if(moveEvent.getX()>downEvent.getX()){
                Intent intent = new Intent(Main11Activity.this, Main10Activity.class);
                startActivity(intent);
                finish();
            }

            if(moveEvent.getX()<downEvent.getX()){
                Intent intent = new Intent(Main11Activity.this, Main12Activity.class);
                startActivity(intent);
                finish();
            }
            // Reported as handled even when the x positions are equal and nothing happens.
            return true;
        }
    }

}
