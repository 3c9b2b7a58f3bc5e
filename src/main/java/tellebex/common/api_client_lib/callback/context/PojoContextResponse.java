/*
 * Ties a PojoResponse to an Android screen by holding the Activity or Fragment weakly. Each hook
 * calls the base class first, then shows the loading indicator on request start and dismisses it
 * on finish when showLoading is set. isIntercept becomes true once the held screen is finishing,
 * detached, or collected. The keys are passed unchanged to the base constructor.
 */
package tellebex.common.api_client_lib.callback.context;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import tellebex.common.api_client_lib.callback.PojoResponse;
import tellebex.common.api_client_lib.loading.RequestLoadingManager;

/**
 * PojoResponse的Context版;
 */

public abstract class PojoContextResponse<T> extends PojoResponse<T> {


    private boolean showLoading;
    private WeakContext weakContext;


    /**
     * A non-Activity or null Context leaves weakContext null, which turns off both interception
     * and the loading indicator.
     */
    public PojoContextResponse(@Nullable Context ctx, boolean showLoading, String ... keys) {
        super(keys);
        if(ctx instanceof Activity) {
            this.weakContext = new WeakContext((Activity)ctx);
        }
        this.showLoading = showLoading;
    }

    public PojoContextResponse(@NonNull Fragment fragment, boolean showLoading, String ... keys) {
        super(keys);
        this.weakContext = new WeakContext(fragment);
        this.showLoading = showLoading;
    }

    /**
     * Returns true on every call; subclasses can override it.
     */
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
        // Only dismisses while the screen is still alive, so a finished screen is left alone.
        if(showLoading && weakContext != null && !weakContext.isDestroy()) {
            RequestLoadingManager.dismissLoading();
        }
    }

}
