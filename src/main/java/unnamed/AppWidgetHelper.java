package unnamed;

import android.content.Context;

/**
 * Holds the application context it is built on, for as long as the process lives.
 */
public class AppWidgetHelper {

    private final Context context;

    public AppWidgetHelper(Context context) {
        // The given context is kept for as long as this object lives.
        this.context = context;
    }
}
