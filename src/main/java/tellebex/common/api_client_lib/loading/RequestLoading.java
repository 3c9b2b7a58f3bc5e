/*
 * Hooks an app supplies to show and dismiss a request loading indicator.
 */
package tellebex.common.api_client_lib.loading;

import android.app.Activity;

/**
 * 请求显示加载
 */
public interface RequestLoading {

    void showLoading(Activity activity);

    void dismissLoading();
}
