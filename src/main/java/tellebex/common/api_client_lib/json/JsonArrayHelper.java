/*
 * Wraps an org.json JSONArray that may be null and reads it by index without throwing.
 * Out-of-range indexes, items of the wrong type and parse failures all come back as empty helpers,
 * with the exception only printed, and a null array reads as length 0 and as "[]".
 */
package tellebex.common.api_client_lib.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Function: json数组 List 解析
 */
public class JsonArrayHelper {
    private JSONArray jsonArray;

    public JsonArrayHelper() {
    }

    public JsonArrayHelper(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public JsonArrayHelper(String jsonStr) {
        try {
            // On null text or a parse failure the array stays null, so length() is 0 and the
            // helper reads as empty instead of throwing.
            if (jsonStr != null) this.jsonArray = new JSONArray(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否是一个空的jsonArray
     */
    public boolean isEmpty() {
        return length() == 0;
    }

    /**
     * 返回jsonArray数组长度
     */
    public int length() {
        return jsonArray == null ? 0 : jsonArray.length();
    }

    /**
     * 取指定下标的item数据
     */
    public JsonObjectHelper getJsonObjectHelper(int index) {
        try {
            // The bounds check runs before the get, so index -1 or an index equal to length
            // returns an empty helper with no exception; the catch covers an in-range item that is
            // not an object, such as a number.
            if (jsonArray != null && index >= 0 && index < jsonArray.length()) {
                return new JsonObjectHelper(jsonArray.getJSONObject(index));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The fallback helper wraps no object, so its isEmpty is true and its opt methods return
        // their defaults.
        return new JsonObjectHelper();
    }

    /**
     * 取指定下标的item数据
     */
    public JsonArrayHelper getJsonArrayHelper(int index) {
        try {
            if (jsonArray != null && index >= 0 && index < jsonArray.length()) {
                return new JsonArrayHelper(jsonArray.getJSONArray(index));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JsonArrayHelper();
    }

    /**
     * 返回json数组的字符串
     */
    public String toJsonString() {
        return jsonArray == null ? "[]" : jsonArray.toString();
    }
}
