/*
 * Copies org.json values into Gson trees by printing each to JSON text and parsing that text
 * again, so the result is a fresh tree built from the text.
 */
package tellebex.common.api_client_lib.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts org.json values to Gson's; null stays null.
 */
public class ObjectUtils {
    public static JsonObject toJsonObject(JSONObject json) {
        return json == null ? null : JsonParser.parseString(json.toString()).getAsJsonObject();
    }

    public static JsonArray toJsonArray(JSONArray json) {
        return json == null ? null : JsonParser.parseString(json.toString()).getAsJsonArray();
    }
}
