/*
 * Extends the library's empty callback by passing its lifecycle events to the attached
 * StatusListeners in the order they were added: onStart on request, afterResponseSuccess or
 * afterResponseFailure on the outcome, and onEnd when the response ends. Each override runs the
 * superclass first, then the listeners. The list is created on the first add, so with no listeners
 * each hook does only the superclass work.
 */
package tellebex.common.api_client_lib.callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import thirdparty.http.lib.callback.EmptyResponse;

public class BaseResponse extends EmptyResponse {
    private List<StatusListener> statusListenerList;

    @Override
    public void onRequest(int actionId) {
        super.onRequest(actionId);
        if (statusListenerList != null) {
            for (StatusListener statusListener : statusListenerList) {
                statusListener.onStart();
            }
        }
    }

    public long delayResponseSuccess() {
        // Returns the largest delay any listener asks for, starting from zero: listeners returning
        // 200 and 500 give 500, while negative values or no listeners give 0.
        long delay = 0L;
        if (statusListenerList != null) {
            for (StatusListener statusListener : statusListenerList) {
                delay = Math.max(statusListener.delayResponseSuccess(), delay);
            }
        }
        return delay;
    }

    @Override
    public void afterResponseSuccess(int actionId, JSONObject jsonObject){
        super.afterResponseSuccess(actionId, jsonObject);
        if (statusListenerList != null) {
            for (StatusListener statusListener : statusListenerList) {
                statusListener.afterResponseSuccess();
            }
        }
    }

    @Override
    public void onResponseFailure(int actionId, int errorCode, String errorMsg) {
        super.onResponseFailure(actionId, errorCode, errorMsg);
        if (statusListenerList != null) {
            for (StatusListener statusListener : statusListenerList) {
                statusListener.afterResponseFailure();
            }
        }
    }

    @Override
    public void onResponseEnd(int actionId) {
        super.onResponseEnd(actionId);
        if (statusListenerList != null) {
            for (StatusListener statusListener : statusListenerList) {
                statusListener.onEnd();
            }
        }
    }

    public BaseResponse addStatusListener(StatusListener statusListener) {
        // Null listeners are ignored; returning this lets adds be chained.
        if (statusListener != null) {
            if (statusListenerList == null) {
                statusListenerList = new ArrayList<>();
            }
            statusListenerList.add(statusListener);
        }
        return this;
    }
}
