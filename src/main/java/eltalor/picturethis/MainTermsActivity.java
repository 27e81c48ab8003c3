package eltalor.picturethis;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The terms of use screen, a page of text opened from the gallery's Terms button. Back returns to
 * the gallery.
 */
public class MainTermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_terms);
    }
}
