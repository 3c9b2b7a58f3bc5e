/*
 * Splits a raw success by outcome: jsonToResult converts the JSON to a Result, then a successful
 * result goes to the JSONResp overload and any other result is routed as a failure with its own
 * code and message.
 */
package tellebex.common.api_client_lib.callback;

import org.json.JSONObject;

import thirdparty.http.lib.data.Result;

import tellebex.common.api_client_lib.json.JSONResp;

public abstract class ResultResponse extends EmptyToastResponse {

    /**
     * 解析{code,data,msg}的JSON Result对象
     */
    @Override
    public final void onResponseSuccess(int actionId, JSONObject jsonObject) {
        super.onResponseSuccess(actionId, jsonObject);
        Result result = jsonToResult(actionId,jsonObject);
        if (result.isSuccess()) {
            JSONResp jsonResp = new JSONResp(result);
            onResponseSuccess(actionId, jsonResp);
        } else {
            onResponseFailure(actionId, result.code(), result.msg());
        }
    }

    /**
     * 解析成功回调
     */
    public abstract void onResponseSuccess(int actionId, JSONResp json);
}
