/*
 * Turns a successful result into a typed object: it reads the result's data text, picks the value
 * at the configured keys, swaps an empty or null value for an empty list or object, and parses it
 * with Gson into the subclass's type argument before calling onResponsePojo.
 */
package tellebex.common.api_client_lib.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.reflect.Type;

import thirdparty.http.lib.data.NetErrorCode;

import tellebex.common.api_client_lib.json.JSONResp;
import tellebex.common.api_client_lib.json.JsonString;
import tellebex.common.api_client_lib.utils.GenericTypeUtil;
import tellebex.common.api_client_lib.utils.GsonUtils;

public abstract class PojoResponse<T> extends ResultResponse implements ResolveKeyInterface {
    private String[] keys;

    public PojoResponse(String... keys) {
        this.keys = keys;
    }

    @Override
    public void setResolveKeys(String... keys) {
        this.keys = keys;
    }

    @Override
    public final void onResponseSuccess(int actionId, @NonNull JSONResp jsonResp) {
        if (jsonResp.isEmpty()) {
            onResponsePojo(actionId, null);
            return;
        }
        // The flag keeps an exception thrown by onResponsePojo itself from being reported as a
        // data error; only failures while extracting or parsing become DATA_ERROR failures.
        boolean isCalled = false;
        try {
            String object = jsonResp.getResult().data();

            String jsonStr = JsonString.optString(object, keys);
            Type type = GenericTypeUtil.getSuperClassGenericType(getClass(), 0);
            jsonStr = filterNull(jsonStr, type);
            T t = GsonUtils.fromJson(jsonStr, type);
            isCalled = true;
            onResponsePojo(actionId, t);
        } catch (Exception e) {
            if (!isCalled) {
                onResponseFailure(actionId, NetErrorCode.DATA_ERROR.getCode(), NetErrorCode.DATA_ERROR.getMsg());
            }
            e.printStackTrace();
        }
    }

    private String filterNull(String jsonStr, Type type) {
        if(TextUtils.isEmpty(jsonStr) || "null".equals(jsonStr)){
            // Only types whose text starts with java.util.List, such as List<String>, get [];
            // every other type, ArrayList included, gets {}.
            if(String.valueOf(type).startsWith("java.util.List"))
                return "[]";
            else
                return "{}";
        }
        return jsonStr;
    }

    /**
     * 成功后解析 key 对应的json 并转化为实体类
     */
    public abstract void onResponsePojo(int actionId, @Nullable T t);
}
