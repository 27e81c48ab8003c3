package eltalor.picturethis;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The frequently asked questions screen, a page of text opened from the gallery's FAQ button.
 * Back returns to the gallery.
 */
public class MainFAQActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_faq);
    }
}
