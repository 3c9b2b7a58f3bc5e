/*
 * Ties a multi-result network callback to an Android screen. It holds the Activity or Fragment
 * weakly, reports the callback as intercepted once that screen is finishing or detached, and can
 * show a loading indicator when the request starts and dismiss it when the response finishes.
 * Failures show the error message as a toast, and jsonToResult gives null unless a subclass
 * overrides it.
 */
package tellebex.common.api_client_lib.callback.context;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import org.json.JSONObject;

import thirdparty.http.lib.data.Result;

import tellebex.common.api_client_lib.callback.MultiResultResponse;
import tellebex.common.api_client_lib.loading.RequestLoadingManager;
import tellebex.common.util_lib.ToastUtil;

/**
 * MultiResultResponse的Context版;
 */

public abstract class MultiResultContextResponse implements MultiResultResponse {

    private boolean showLoading;
    private WeakContext weakContext;

    /**
     * Only an Activity gets a weak holder; any other Context, or null, leaves weakContext null, so
     * isIntercept stays false and no loading indicator is shown or dismissed.
     */
    public MultiResultContextResponse(Context context, boolean showLoading) {
        if(context instanceof Activity) {
            weakContext = new WeakContext((Activity)context);
        }
        this.showLoading = showLoading;
    }

    public MultiResultContextResponse(Fragment fragment, boolean showLoading) {
        this.weakContext = new WeakContext(fragment);
        this.showLoading = showLoading;
    }

    @Override
    public boolean isIntercept() {
        return weakContext != null && weakContext.isDestroy();
    }

    @Override
    public void onRequest() {
        if(showLoading && weakContext != null) {
            RequestLoadingManager.showLoading(weakContext.getActivity());
        }
    }

    @Override
    public void onResponseFinish() {
        // Dismissal is skipped once the screen is destroyed, and dismissLoading takes no screen
        // argument.
        if(showLoading && weakContext != null && !weakContext.isDestroy()) {
            RequestLoadingManager.dismissLoading();
        }
    }

    @Nullable
    @Override
    public Result jsonToResult(int index, JSONObject json) {
        // Gives null for every index by default; subclasses override this to parse each JSON
        // result.
        return null;
    }

    @Override
    public void onResponseFailure(int index, int errorCode, String errorMsg) {
        ToastUtil.showToast(errorMsg);
    }


}
