package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ColorUtils {

    // The colour of a colour resource, as the tools tint their icons and labels
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
