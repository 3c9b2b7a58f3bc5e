// Stand-in for the third-party HTTP library thirdparty.http.lib, which no registry serves.
package thirdparty.http.lib.callback;

import org.json.JSONObject;

import thirdparty.http.lib.data.NetErrorCode;
import thirdparty.http.lib.data.Result;

/**
 * Every hook does nothing, except jsonToResult.
 */
public class EmptyResponse implements IResponse {
    @Override
    public void onRequest(int id) {
    }

    @Override
    public boolean isIntercept(int id) {
        return false;
    }

    @Override
    public boolean forceResponseOnMainThread() {
        return false;
    }

    @Override
    public boolean onResponse(int id, String body) {
        return false;
    }

    /**
     * An answer without a code counts as a data error; data that is missing or JSON null gives
     * a null data().
     */
    @Override
    public Result jsonToResult(int id, JSONObject json) {
        Object data = json.isNull("data") ? null : json.opt("data");
        return new Result(json.optInt("code", NetErrorCode.DATA_ERROR.getCode()),
                data == null ? null : data.toString(), json.optString("msg"));
    }

    @Override
    public void onResponseFinish(int id) {
    }

    @Override
    public void onResponseSuccess(int id, JSONObject json) {
    }

    @Override
    public long delayResponseSuccess() {
        return 0;
    }

    @Override
    public void afterResponseSuccess(int id, JSONObject json) {
    }

    @Override
    public void onResponseFailure(int id, int code, String msg) {
    }

    @Override
    public void onResponseEnd(int id) {
    }
}
