/*
 * Converts dp to truncated pixels, caching display density on first call; 10dp at 2.75 gives 27.
 */
package unnamed;

import android.content.Context;

public class DensityUtils {

  private static float density;

  public static int dpToPx(float dp, Context context){
    if (density == 0) {
      density = context.getResources().getDisplayMetrics().density;
    }

    return (int) (density * dp);
  }
}
