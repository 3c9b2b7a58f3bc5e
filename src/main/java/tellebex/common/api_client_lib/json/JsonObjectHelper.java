/*
 * Wraps an org.json JSONObject that may be null and reads fields, nested objects and arrays from
 * it without throwing. A helper with a null object counts as empty, and each navigation step
 * returns an empty helper on a missing key or a wrong type. So a chain such as toObj("a",
 * "b").optInt("c", 0) ends in the default instead of an exception. The opt methods treat a missing
 * value, "" and the text "null" in any case alike, returning the caller's default, or 0, false, or
 * "" for optString.
 */
package tellebex.common.api_client_lib.json;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: jsonObject 解析
 */
public class JsonObjectHelper {
    private static final String DATA = "data";

    private JSONObject jsonObject;

    public JsonObjectHelper(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JsonObjectHelper(JsonElement jsonElement) {
        if (jsonElement == null) {
            jsonObject = null;
        } else {
            // The element's JSON text is parsed again into an org.json object, and text that is
            // not an object leaves it null.
            makeJSONObject(jsonElement.toString());
        }
    }

    public JsonObjectHelper(String jsonString) {
        makeJSONObject(jsonString);
    }

    private void makeJSONObject(String jsonString) {
        try {
            // Null or "" text gives an empty object, which isEmpty reports as non-empty; malformed
            // text leaves jsonObject null.
            if (TextUtils.isEmpty(jsonString)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(jsonString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public JsonObjectHelper() {
    }

    /**
     * 取JSONObject对象
     */
    public JSONObject getValue() {
        return jsonObject;
    }

    /**
     * 是否为一个空Json
     */
    public boolean isEmpty() {
        // Only a null object counts as empty, so an object with no keys returns false.
        return jsonObject == null;
    }

    /**
     * 取数据下data值
     */
    public JsonObjectHelper data() {
        return toObj(DATA);
    }

    /**
     * 取指定key的jsonObject对象
     */
    public JsonObjectHelper toObj(String key) {
        // The has check keeps missing keys out of the JSONException path, and the catch then
        // covers a key whose value is not an object.
        if (isEmpty() || TextUtils.isEmpty(key) || !jsonObject.has(key)) {
            return new JsonObjectHelper();
        }

        JsonObjectHelper jsonObjectHelper = null;
        try {
            jsonObjectHelper = new JsonObjectHelper(jsonObject.getJSONObject(key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectHelper == null ? new JsonObjectHelper() : jsonObjectHelper;
    }

    public JsonObjectHelper toObj(String... key) {
        // With no keys the helper itself is returned. Each later step runs on the previous result,
        // so once a key is missing the rest of the chain stays empty: toObj("a", "b") on {"b":{}}
        // gives an empty helper.
        if (key == null || key.length == 0) return this;

        JsonObjectHelper obj = this;
        for (String s : key) {
            obj = obj.toObj(s);
        }
        return obj;
    }

    /**
     * 判断是否为空
     */
    private boolean isNull(String key) {
        String result = jsonObject.optString(key);
        // The string compare catches any value whose string form is "null", so a real string value
        // "null" or "NULL" is also treated as missing.
        return "null".equalsIgnoreCase(result) || TextUtils.isEmpty(result);
    }

    public String optString(String key) {
        if (isEmpty() || TextUtils.isEmpty(key)) return null;
        // An empty helper or empty key gives null, but an absent or null value gives "", which
        // lets callers tell the two cases apart.
        return isNull(key) ? "" : jsonObject.optString(key);
    }

    public int optInt(String key) {
        if (isEmpty() || TextUtils.isEmpty(key)) return 0;
        return isNull(key) ? 0 : jsonObject.optInt(key);
    }

    public int optInt(String key, int defValue) {
        if (isEmpty() || TextUtils.isEmpty(key)) return defValue;
        return isNull(key) ? defValue : jsonObject.optInt(key, defValue);
    }

    public boolean optBoolean(String key) {
        if (isEmpty() || TextUtils.isEmpty(key)) return false;
        return !isNull(key) && jsonObject.optBoolean(key);
    }

    public boolean optBoolean(String key, boolean defValue) {
        if (isEmpty() || TextUtils.isEmpty(key)) return defValue;
        return isNull(key) ? defValue : jsonObject.optBoolean(key, defValue);
    }

    public long optLong(String key) {
        if (isEmpty() || TextUtils.isEmpty(key)) return 0;
        return isNull(key) ? 0 : jsonObject.optLong(key);
    }

    public double optDouble(String key, double defValue) {
        if (isEmpty() || TextUtils.isEmpty(key)) return defValue;
        return isNull(key) ? defValue : jsonObject.optDouble(key, defValue);
    }

    public long optLong(String key, long defValue) {
        if (isEmpty() || TextUtils.isEmpty(key)) return defValue;
        return isNull(key) ? defValue : jsonObject.optLong(key, defValue);
    }

    /**
     * 取数据下指定key的数组值
     */
    public JsonArrayHelper toArray(String name) {
        // Unlike toObj, there is no has check here, so a missing key or a value that is not an
        // array goes through the JSONException catch and yields an empty helper.
        if (jsonObject == null) return new JsonArrayHelper();
        JsonArrayHelper jsonArrayHelper = null;
        try {
            jsonArrayHelper = new JsonArrayHelper(jsonObject.getJSONArray(name));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArrayHelper == null ? new JsonArrayHelper() : jsonArrayHelper;
    }

    public void put(String name, Object obj) {
        // A put on an empty helper is dropped. A helper from toObj wraps the parent's own nested
        // object, so a put on it also changes the parent.
        if (jsonObject == null) return;
        try {
            jsonObject.put(name, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否包含有key
     */
    public boolean hasKey(String key) {
        return !(this.jsonObject == null || TextUtils.isEmpty(key)) && this.jsonObject.has(key);
    }

    /**
     * 返回json的字符串
     */
    public String toJsonString() {
        return jsonObject == null ? "{}" : jsonObject.toString();
    }
}
