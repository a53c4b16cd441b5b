package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class WelcomePrefs
{
    Context context;
    // Shared preferences file name
    private static final String PREF_NAME = "welcome";

    int mode = Context.MODE_PRIVATE;
    // All Shared Preferences Keys
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    // Constructor
    public WelcomePrefs(Context context)
    {
        this.context = context;
        prefs = context.getSharedPreferences(PREF_NAME, mode);
        editor = prefs.edit();
    }

    // Store the first time launch status
    public void setFirstTimeLaunch(boolean b)
    {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, b);

        // commit changes
        editor.commit();
    }

    // get first time launch
    public boolean isFirstTimeLaunch()
    {
        // Reports true until false has been stored.
        return prefs.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
