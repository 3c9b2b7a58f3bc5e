package tellebex.common.api_client_lib.json;

/**
 * 按key逐层取出json字符串，遇到数组时直接返回
 */
public class JsonString {
    /**
     * Walks the keys through nested objects; on reaching an array it returns that array and
     * ignores the remaining keys. Null data, or a level that does not parse as an object, gives
     * null.
     */
    public static String optString(String value, String... key) {
        if (key == null || key.length == 0) return value;
        for (String s : key) {
            if (value == null) return null;
            if (value.trim().startsWith("{")) {
                value = new JsonObjectHelper(value).optString(s);
            } else if (value.trim().startsWith("[")) {
                return value;
            }
        }
        return value;
    }
}
