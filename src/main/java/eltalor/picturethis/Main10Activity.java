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
 * Page ten of the picture sequence. Its photo is kept under a fixed name in the public Pictures
 * directory and its description in a private app file, so reopening the page finds both again.
 * Back and a right swipe lead to Main9Activity; forward and a left swipe lead to Main11Activity.
 */
public class Main10Activity extends Activity {

    ImageButton btnTackPic; //Camera button
    ImageView ivThumbnailPhoto;// Image view showing the photo
    private Uri imageToUploadUri;//To set path on android images //We also need to specify a path for storing images data when we use camera using asoutputextra

    private AdView mAdView; //Banner Ad
    private GestureDetectorCompat gestureDetectorCompat;
    private static final int CAMERA_PHOTO = 1;
    /**
     * Starts at 0 for every new instance and onCreate always sets it to 1, so by the time onResume
     * runs the photo reload is always attempted.
     */
    int flag=0;

    private EditText txtEditor;
    /**
     * Written by saveClicked and read back in onResume.
     */
    private static final String My_text_10 = "10_Picture_This.txt";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main10);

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
            // The icon stays until onResume finds a saved photo and replaces it, since onResume
            // always runs after onCreate.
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
            // Exactly one of the three version branches runs: 23 and below, 24, or 25 and up.
            // Every branch points the camera app at the same 10_Picture_This.jpg, so a new photo
            // replaces the old one.
            Intent chooserIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

            //Creates a file to store the image
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator + "10_Picture_This.jpg");

            //Wraps the file path of the image
            imageToUploadUri = Uri.fromFile(f);
            // A plain file URI is handed out only up to API 23. From API 24 the platform rejects
            // file URIs passed to other apps, so the later branches go through FileProvider.
            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));

            // When the camera app finishes, this activity resumes, and onResume reloads the photo
            // from the file.
            startActivityForResult(chooserIntent, CAMERA_PHOTO);

        }

        //When phone is android 7.0
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
            Camera camera = Camera.open();
            camera.release(); // freed at once, so the camera app can open it

            Intent chooserIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "10_Picture_This.jpg");
            // The authority string must match the provider declared for this app, or getUriForFile
            // throws. This is the same file as in the other branches, built with the two-argument
            // constructor.
            imageToUploadUri = FileProvider.getUriForFile(Main10Activity.this, "eltalor.picturethis.provider",f);

            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);

        }

        //When device is android 7.1.1 or above
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
            Camera camera = Camera.open();
            camera.release(); // freed at once, so the camera app can open it

            Intent chooserIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator + "10_Picture_This.jpg");

            imageToUploadUri = FileProvider.getUriForFile(Main10Activity.this, "eltalor.picturethis.provider",f);

            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
            startActivityForResult(chooserIntent, CAMERA_PHOTO);

        }

    }

    /**
     * Mode 0 is private mode, so each save replaces the whole file with the current text. Any
     * failure is shown as a toast instead of being thrown.
     */
    public void saveClicked(View v) {
        try {
            OutputStreamWriter out = new OutputStreamWriter(openFileOutput(My_text_10, MODE_PRIVATE));
            out.write(txtEditor.getText().toString());
            out.close();
            Toast.makeText(this, "Your description has been saved.", Toast.LENGTH_LONG).show();
        } catch (Throwable t) {
            Toast.makeText(this, "Exception: " + t.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Calling finish after starting the next page keeps pages from piling up on the back stack.
     */
    public void gotonextpage(View view)
    {
        Intent nextpage = new Intent(this,Main11Activity.class);
        startActivity(nextpage);

        //Ends the current activity
        finish();
    }

    public void back(View view)
    {

        Intent backlink = new Intent(this, Main9Activity.class);
        startActivity(backlink);

        //Ends the current activity
        finish();
    }

    public void gallery(View view){

        Intent gallerypage = new Intent(this, MainGallery1Activity.class);
        startActivity(gallerypage);
        //Ends the current activity
        finish();
    }

    //Method for rotating the photo
    public void rotate(View view){
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator + "10_Picture_This.jpg");


        if (f.exists()) {

            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;

            // The photo is shown at a quarter of its size, or at three quarters when that quarter
            // is 700 px wide or less. A 4000x3000 photo shows at 1000x750. A 2000x1500 photo gives
            // 500, so it shows at 1500x1125.
            int x = b.getWidth()/4;
            int y = b.getHeight()/4;

            //Small images are scaled to three quarters instead of one quarter
            if(x <= 700){
                 x = x * 3;
                 y = y * 3;
            }

            //Scale and show the image, portrait or landscape
            if(b.getHeight() >= b.getWidth()) {
                ivThumbnailPhoto.setImageBitmap(android.graphics.Bitmap.createScaledBitmap(b, x, y, true));
                // Only the view is turned and the file keeps its orientation. Each tap adds 90 to
                // the current angle, so four taps return to the start.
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
                + File.separator + "10_Picture_This.jpg");

        if (f.exists()) {

            Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (b == null) return;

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
                // This adds to whatever angle earlier taps left, so after one 90 tap the view ends
                // at 270.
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
        return super.onTouchEvent(event);
    }

    //Reloads the saved photo and description when the activity resumes
    @Override
    protected  void onResume(){
        super.onResume();

        //Only reload the image once the icon has been set
        if(flag==1) {
            // Runs again whenever the camera app returns, so a new photo appears here. The angle
            // set by rotate is not reset.
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator + "10_Picture_This.jpg");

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
            InputStream in = openFileInput(My_text_10);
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


            // Only the horizontal positions decide the direction and the velocities are ignored.
            // Ending further right goes back to page nine.
            if(moveEvent.getX()>downEvent.getX()){
                Intent intent = new Intent(Main10Activity.this, Main9Activity.class);
                startActivity(intent);
                finish();
            }

            if(moveEvent.getX()<downEvent.getX()){
                Intent intent = new Intent(Main10Activity.this, Main11Activity.class);
                startActivity(intent);
                finish();
            }
            // A fling with no horizontal change does nothing but is still reported as handled.
            return true;
        }
    }
}
