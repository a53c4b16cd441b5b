package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.gp.ssh.photomakeover.R;

/**
 * The home hub's store links: sharing the app and the maker's other apps.
 */
public class StoreHelper {

    private static final String STORE_URL = "https://play.google.com/store/";

    // Sends the app's name and store link through a chooser, as FE_ImgDisplay words its share text.
    public void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n " + STORE_URL + "apps/details?id=" + activity.getPackageName());
        open(activity, Intent.createChooser(share, "Share via"));
    }

    // Opens the store's list of apps whose package starts like this one's, which are the maker's.
    public void showMoreApps(Activity activity) {
        String packageName = activity.getPackageName();
        String maker = packageName.substring(0, packageName.lastIndexOf('.'));
        open(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + "search?q=" + maker + "&c=apps")));
    }

    private void open(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity.getApplicationContext(), "Please Connect To Internet", Toast.LENGTH_LONG).show();
        }
    }
}
