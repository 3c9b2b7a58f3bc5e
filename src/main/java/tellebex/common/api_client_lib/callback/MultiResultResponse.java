/*
 * Callbacks for a batch of requests, where index identifies which request a parsed result or
 * failure belongs to, and success receives the responses together as one array.
 */
package tellebex.common.api_client_lib.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

import thirdparty.http.lib.data.Result;

import tellebex.common.api_client_lib.json.JSONResp;

public interface MultiResultResponse {
    /**
     * 是否截取多个响应，如果false，不进行请求。
     */
    boolean isIntercept();

    void onRequest();

    @Nullable
    Result jsonToResult(int index,JSONObject jsonObject);

    void onResponseSuccess(@NonNull JSONResp[] jsons);

    void onResponseFailure(int index,int errorCode,String errorMsg);

    void onResponseFinish();
}
