/*
 * Ties a ResultResponse to an Android screen by holding the Activity or Fragment weakly. Each hook
 * runs the base class first, then shows the loading indicator on request start and dismisses it on
 * finish when showLoading is set. isIntercept becomes true once the screen is finishing, detached,
 * or collected, and forceResponseOnMainThread always returns true.
 */
package tellebex.common.api_client_lib.callback.context;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import tellebex.common.api_client_lib.callback.ResultResponse;
import tellebex.common.api_client_lib.loading.RequestLoadingManager;

/**
 * ResultResponse的Context版;
 */

public abstract class ResultContextResponse extends ResultResponse {


    private boolean showLoading;
    private WeakContext weakContext;


    /**
     * Only an Activity is wrapped; an Application context or null leaves weakContext null, so
     * nothing is intercepted and no loading is shown.
     */
    public ResultContextResponse(@Nullable Context context, boolean showLoading) {
        super();
        if(context instanceof Activity) {
            this.weakContext = new WeakContext((Activity)context);
        }
        this.showLoading = showLoading;
    }

    public ResultContextResponse(@NonNull Fragment fragment, boolean showLoading) {
        super();
        this.weakContext = new WeakContext(fragment);
        this.showLoading = showLoading;
    }

    public boolean forceResponseOnMainThread() {
        return true;
    }

    public boolean isIntercept(int actionId) {
        return weakContext != null && weakContext.isDestroy();
    }

    @Override
    public void onRequest(int actionId) {
        super.onRequest(actionId);
        if(showLoading && weakContext != null) {
            RequestLoadingManager.showLoading(weakContext.getActivity());
        }
    }

    @Override
    public void onResponseFinish(int actionId) {
        super.onResponseFinish(actionId);
        // Skipped after the screen is destroyed, and the dismissal itself needs no screen
        // reference.
        if(showLoading && weakContext != null && !weakContext.isDestroy()) {
            RequestLoadingManager.dismissLoading();
        }
    }

}
