/*
 * Shows short toasts from any thread by posting to the main looper with an application context
 * stored once; calls made before setContext are dropped.
 */
package tellebex.common.util_lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    /**
     * The application context that the app sets once; until then no toast is shown.
     */
    private static Context context;

    public static void setContext(Context context) {
        // Storing the application context rather than the given one keeps no Activity alive.
        ToastUtil.context = context.getApplicationContext();
    }

    /**
     * Shows a short toast on the main thread; it may be called from any thread.
     */
    public static void showToast(final String msg) {
        // Read once into a local so the posted task uses the same context that passed the null
        // check.
        final Context appContext = context;
        if (appContext != null) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
