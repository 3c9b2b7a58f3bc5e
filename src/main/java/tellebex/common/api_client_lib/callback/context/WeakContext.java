/*
 * Holds an Activity or a Fragment through a WeakReference, so holding it does not stop the garbage
 * collector from reclaiming the screen. getActivity resolves whichever one is held to an Activity,
 * and isDestroy reports whether that screen is gone.
 */
package tellebex.common.api_client_lib.callback.context;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * 使用方法：
 *      1. 构造；
 *      2. getActivity()
 */

public class WeakContext {

    private WeakReference<Object> weakReference;

    public WeakContext(Activity activity) {
        this.weakReference = new WeakReference<>(activity);
    }

    public WeakContext(Fragment fragment) {
        this.weakReference = new WeakReference<>(fragment);
    }

    /**
     * For a Fragment this is its host Activity, which is null once the fragment is detached, so
     * callers must handle null.
     */
    public Activity getActivity() {
        if(weakReference == null || weakReference.get() == null) {
            return null;
        }
        Object obj = weakReference.get();
        if(obj instanceof Activity) {
            return (Activity)obj;
        } else if(obj instanceof Fragment) {
            return ((Fragment)obj).getActivity();
        } else {
            return null;
        }
    }

    public boolean isDestroy() {
        boolean isDestroy;
        // A cleared reference counts as destroyed.
        if(weakReference == null || weakReference.get() == null) {
            isDestroy = true;
        } else {
            Object obj = weakReference.get();
            if(obj instanceof Activity) {
                isDestroy = ((Activity)obj).isFinishing();
            } else if(obj instanceof Fragment) {
                // A Fragment counts as destroyed when it has no host Activity or is detached.
                isDestroy = ((Fragment)obj).getActivity() == null || ((Fragment)obj).isDetached();
            } else {
                isDestroy = false;
            }
        }

        return isDestroy;
    }

}
