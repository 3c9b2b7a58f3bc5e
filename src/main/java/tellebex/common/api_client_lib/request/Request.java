package tellebex.common.api_client_lib.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import thirdparty.http.lib.data.Result;

import tellebex.common.api_client_lib.callback.MultiResultResponse;
import tellebex.common.api_client_lib.callback.ResultResponse;
import tellebex.common.api_client_lib.json.JSONResp;

/**
 * Function: 同时执行多个接口请求
 */
public class Request extends ResultResponse {
    /**
     * This Request is the single callback for every call, and each result is matched to a call by
     * its actionId.
     */
    private InvokeCallback[] calls;
    private JSONResp[] objects;
    private List<Integer> callList;
    private boolean isIntercept = false;
    private int successCount = 0;

    private Request(InvokeCallback[] calls) {
        this.calls = calls;
        this.objects = new JSONResp[calls.length];
        callList = new ArrayList<>();
    }

    /**
     * 此次请求的接口个数
     *
     * @param calls 此次请求的接口，InvokeClient.with 执行一次InvokeCallback对象
     */
    public static Request all(InvokeCallback... calls) {
        return new Request(calls);
    }

    private MultiResultResponse multiResponse;

    /**
     * 返回执行的请求数
     */
    public int execute(MultiResultResponse callback) {
        this.multiResponse = callback;
        successCount = 0;
        isIntercept = false;
        // Reset so the same Request can be executed again.
        if (callList != null) callList.clear();
        objects = new JSONResp[calls.length];

        for (int i = 0; i < calls.length; i++) {
            calls[i].execute(this);
        }
        return calls.length;
    }

    @Override
    public void onRequest(int actionId) {
        // Action ids are stored in the order onRequest arrives, and that order gives each
        // result's index in objects and in the callbacks; multiResponse.onRequest fires only after
        // every call has reported.
        callList.add(actionId);
        if (callList.size() == calls.length) {
            if (multiResponse != null) {
                multiResponse.onRequest();
            }
        }
    }

    public boolean forceResponseOnMainThread() {
        return true;
    }

    public boolean isIntercept(int actionId) {
        if (multiResponse != null) {
            return this.isIntercept || multiResponse.isIntercept();
        }
        return this.isIntercept;
    }

    public boolean onResponse(int actionId, String data) {
        // 由上层处理回调的处理
        return false;
    }

    @Override
    public void onResponseSuccess(int actionId, JSONResp jsonResp) {
        successCount++;
        // -1 when onRequest never arrived for this id, and then the result is dropped.
        int index = callList.indexOf(actionId);
        if (index >= 0 && index < objects.length) {
            objects[index] = jsonResp;
        }

        boolean success = true;
        // Success needs every slot filled.
        for (JSONResp object : objects) {
            success = success && object != null;
        }
        if (success) {
            if (multiResponse != null) {
                multiResponse.onResponseFinish();
                multiResponse.onResponseSuccess(objects);
            }
            // After a final outcome, isIntercept reports true for every call.
            isIntercept = true;
        } else if (successCount == calls.length) {
            if (multiResponse != null) {
                multiResponse.onResponseFinish();
                multiResponse.onResponseFailure(index, -1, "请求失败");
            }
            isIntercept = true;
        }
    }

    @Override
    public void onResponseFailure(int actionId, int errorCode, String errorMsg) {
        // An id not seen in onRequest still sets the intercept flag but sends no callback.
        int index = callList.indexOf(actionId);
        if (index >= 0 && index < objects.length) {
            if (multiResponse != null) {
                multiResponse.onResponseFinish();
                multiResponse.onResponseFailure(index, errorCode, errorMsg);
            }
        }
        isIntercept = true;
    }

    @Override
    public Result jsonToResult(int actionId, JSONObject json) {
        Result result = null;
        if (multiResponse != null) {
            // The multi-callback receives the call's index; if it returns null, the base
            // conversion is used.
            result = multiResponse.jsonToResult(callList.indexOf(actionId), json);
        }
        if (result == null) {
            return super.jsonToResult(actionId, json);
        }
        return result;
    }
}
