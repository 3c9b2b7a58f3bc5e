/*
 * Thin static wrappers over one Gson built with default settings, so every caller reads and writes
 * JSON the same way; the fromJson forms differ only in how the target type is given.
 */
package tellebex.common.api_client_lib.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * One shared Gson. Null or empty text reads as null.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * A TypeToken can hold a full generic type such as List<User>, which a Class cannot express.
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return GSON.fromJson(json, typeToken);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
