/*
 * Holds one app-wide RequestLoading in a static field and forwards show and dismiss calls to it.
 * Until an instance is set, or after null is set, both calls do nothing.
 */
package tellebex.common.api_client_lib.loading;

import android.app.Activity;

public class RequestLoadingManager {
    private static RequestLoading requestLoading;

    public static void setRequestLoading(RequestLoading requestLoading) {
        RequestLoadingManager.requestLoading = requestLoading;
    }

    public static void showLoading(Activity activity) {
        if (requestLoading != null) {
            requestLoading.showLoading(activity);
        }
    }

    public static void dismissLoading() {
        if (requestLoading != null) {
            requestLoading.dismissLoading();
        }
    }
}
