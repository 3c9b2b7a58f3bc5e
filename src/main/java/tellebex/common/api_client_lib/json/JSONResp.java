/*
 * Wraps one request Result and reads its data text as JSON: it maps the text to a bean through
 * GsonUtils, optionally after walking nested keys with JsonString.optString, or it reads the text
 * field by field through a JsonObjectHelper or JsonArrayHelper. Every accessor checks for a null
 * Result first and returns null, an empty message or an empty helper instead of throwing. The
 * typed opt methods build a fresh JsonObjectHelper on each call, so the data text is parsed again
 * every time.
 */
package tellebex.common.api_client_lib.json;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

import thirdparty.http.lib.data.Result;

import tellebex.common.api_client_lib.utils.GsonUtils;

/**
 * Function: 返回的json解析
 */
public class JSONResp implements Serializable {
    //返回的json数据
    private Result apiResult;

    public JSONResp(Result result) {
        apiResult = result;
    }

    public Result getResult() {
        return apiResult;
    }

    public String msg() {
        return apiResult == null ? "" : apiResult.msg();
    }

    /**
     * 判断是否为一个空的json数据
     */
    public boolean isEmpty() {
        // Empty covers both a missing Result and data text that is null or "", while data such as
        // "{}" still counts as non-empty.
        return apiResult == null || TextUtils.isEmpty(apiResult.data());
    }

    /**
     * 给数据指定内容转成JavaBean对象
     */
    public <T> T toObject(Class<T> clazz) {
        if (apiResult == null) {
            return null;
        }
        return GsonUtils.fromJson(apiResult.data(), clazz);
    }

    /**
     * 从返回的json数据里面获取当前key对应的json数据，给数据指定内容转成JavaBean对象
     */
    public <T> T toObject(Class<T> clazz, String... key) {
        if (apiResult == null) {
            return null;
        }
        // JsonString.optString walks the keys through nested objects and returns an array
        // unchanged once it meets one, so toObject(Foo.class, "a", "b") maps the text found under
        // a then b.
        return GsonUtils.fromJson(JsonString.optString(apiResult.data(), key), clazz);
    }

    /**
     * 从返回的json数据里面获取当前key对应的json数据，给数据指定内容转成JavaBean对象
     */
    public <T> T toObject(TypeToken<T> typeToken, String... key) {
        if (apiResult == null) {
            return null;
        }
        return GsonUtils.fromJson(JsonString.optString(apiResult.data(), key), typeToken);
    }

    public String optString(String key) {
        // With a null Result the helper wraps no object, so this returns null while the other opt
        // methods return their defaults.
        return getDataJsonObjectHelper().optString(key);
    }

    public int optInt(String key, int defValue) {
        return getDataJsonObjectHelper().optInt(key, defValue);
    }

    public long optLong(String key, long defValue) {
        return getDataJsonObjectHelper().optLong(key, defValue);
    }

    public boolean optBoolean(String key, boolean defValue) {
        return getDataJsonObjectHelper().optBoolean(key, defValue);
    }

    public double optDouble(String key, double defValue) {
        return getDataJsonObjectHelper().optDouble(key, defValue);
    }

    /**
     * 返回一个Data请求的JsonObjectHelper对象
     */
    public JsonObjectHelper getDataJsonObjectHelper() {
        if (apiResult == null) {
            return new JsonObjectHelper();
        }
        // Empty data text gives an empty object, but text that fails to parse as an object leaves
        // the helper's object null.
        return new JsonObjectHelper(apiResult.data());
    }

    /**
     * 返回一个Data请求的JsonArrayHelper对象
     */
    public JsonArrayHelper getDataJsonArrayHelper() {
        if (apiResult == null) {
            return new JsonArrayHelper();
        }
        // Data that is not a JSON array, for example an object, fails to parse and leaves the
        // helper with length 0.
        return new JsonArrayHelper(apiResult.data());
    }

    @Override
    public String toString() {
        // The Result is serialized through GsonUtils instead of using its own toString.
        return "JSONResp{" + "apiResult=" + GsonUtils.toJson(apiResult) + '}';
    }
}
