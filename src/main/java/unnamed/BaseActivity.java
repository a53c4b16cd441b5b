package unnamed;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompat activity, which hosts support fragments.
 */
public class BaseActivity extends AppCompatActivity {
}
