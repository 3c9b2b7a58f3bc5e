/*
 * Collects request parameters and turns them into an OkHttp request body or a GET query string.
 * Values go into formMap through the typed put overloads, files go into fileMap, and extra holds
 * side data that none of the builders read. buildPostBody picks a multipart body when files exist,
 * a JSON body when the content type equals JSON, and form encoding otherwise. Every builder first
 * runs checkFormMap to turn org.json values into Gson values, then skips entries that have an
 * empty key, a null value or an empty string form.
 */
package tellebex.common.api_client_lib.data;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import thirdparty.http.lib.params.IParams;

import tellebex.common.api_client_lib.utils.ObjectUtils;

public class Params implements IParams {

    /**
     * buildPostBody compares this with equals, so a content type parsed from a different string,
     * such as one without the charset, falls back to form encoding.
     */
    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public final static String DEFAULT_DECODE = "UTF-8";

    private HashMap<String, Object> formMap;
    private HashMap<String, File> fileMap;

    private MediaType mediaType;
    private HashMap<String, Object> extra;


    @Deprecated
    private String formJson;

    /**
     * formMap exists from the start, while fileMap and extra stay null until their first put.
     */
    public Params() {
        this.formMap = new HashMap<>();
    }


    public Params putExtra(String key, Object value) {
        if(extra == null) {
            extra = new HashMap<>();
        }
        extra.put(key, value);
        return this;
    }

    public Object getExtra(String key) {
        return extra == null ? null : extra.get(key);
    }

    public HashMap<String, Object> getExtraMap() {
        return extra;
    }

    /**
     * Files take priority, so setting the JSON content type while a file is attached still
     * produces multipart.
     */
    public Request.Builder buildPostBody() {
        if(hasFile()) {
            return buildMultipartBody();
        } else if(JSON.equals(mediaType)) {
            return buildJsonBody();
        } else {
            return buildFormBody();
        }
    }

    protected Request.Builder buildFormBody() {
        FormBody.Builder bodyBuild = new FormBody.Builder();
        checkFormMap(formMap);
        for(Map.Entry<String, Object> formEntry : formMap.entrySet()) {
            if(paramsEntrySafe(formEntry)) {
                // Every value is sent as its string form; for example, a JsonArray [1,2] becomes
                // the text "[1,2]".
                bodyBuild.add(formEntry.getKey(), String.valueOf(formEntry.getValue()));
            }
        }

        Request.Builder builder = new Request.Builder();
        builder.post(bodyBuild.build());
        return builder;
    }

    protected Request.Builder buildJsonBody() {
        JsonObject json = new JsonObject();
        checkFormMap(formMap);
        for(Map.Entry<String, Object> formEntry : formMap.entrySet()) {
            if(paramsEntrySafe(formEntry)) {
                String key = formEntry.getKey();
                Object value = formEntry.getValue();
                // A JsonElement stays nested, and a Number, Boolean or Character keeps its JSON
                // type; anything else, including an ArrayList, becomes a string. For example,
                // put("n", 5) gives {"n":5}.
                if(value instanceof JsonElement) {
                    json.add(key, (JsonElement)value);
                } else if(value instanceof Number) {
                    json.addProperty(key, (Number)value);
                } else if(value instanceof Boolean) {
                    json.addProperty(key, (Boolean)value);
                } else if(value instanceof Character) {
                    json.addProperty(key, (Character)value);
                } else {
                    json.addProperty(key, String.valueOf(value));
                }
            }
        }

        RequestBody body = RequestBody.create(JSON, json.toString());
        Request.Builder builder = new Request.Builder();
        builder.post(body);
        return builder;
    }

    protected Request.Builder buildMultipartBody() {
        MultipartBody.Builder bodyBuild = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        checkFormMap(formMap);
        for(Map.Entry<String, Object> formEntry : formMap.entrySet()) {
            if(paramsEntrySafe(formEntry)) {
                bodyBuild.addFormDataPart(formEntry.getKey(), String.valueOf(formEntry.getValue()));
            }
        }

        if(fileMap != null && fileMap.size() > 0) {
            for(Map.Entry<String, File> fileEntry : fileMap.entrySet()) {
                // A file entry with an empty name or a null file is skipped; each file is sent
                // with its own file name as octet-stream.
                if(fileEntry != null && !TextUtils.isEmpty(fileEntry.getKey()) && fileEntry.getValue() != null) {
                    bodyBuild.addFormDataPart(fileEntry.getKey(), fileEntry.getValue().getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), fileEntry.getValue()));
                }
            }
        }

        Request.Builder builder = new Request.Builder();
        builder.post(bodyBuild.build());
        return builder;
    }

    /**
     * Replaces values in place while iterating. Putting an existing key into a HashMap does not
     * change its structure, so the loop does not fail, but the caller's map passed to setFormMap
     * is changed.
     */
    private void checkFormMap(Map<String, Object> formMap) {
        if(formMap == null) {
            return;
        }
        for(Map.Entry<String, Object> entry : formMap.entrySet()) {
            if(entry.getValue() instanceof JSONArray) {
                formMap.put(
                        entry.getKey(),
                        ObjectUtils.toJsonArray((JSONArray)entry.getValue())
                );
            } else if(entry.getValue() instanceof JSONObject) {
                formMap.put(
                        entry.getKey(),
                        ObjectUtils.toJsonObject((JSONObject)entry.getValue())
                );
            }
        }
    }

    /**
     * Produces a query without a leading "?", in HashMap iteration order; for example, {"q":"a b"}
     * gives "q=a+b". If encoding throws, the pairs built so far are returned.
     */
    @Override
    public String buildGetUrl() {
        StringBuilder builder = new StringBuilder();
        checkFormMap(formMap);
        try {
            for (Map.Entry<String, Object> formEntry : formMap.entrySet()) {
                if (paramsEntrySafe(formEntry)) {
                    builder.append(builder.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(formEntry.getKey(), DEFAULT_DECODE)).append("=").append(URLEncoder.encode(String.valueOf(formEntry.getValue()), DEFAULT_DECODE));
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    public Params setContentType(MediaType  mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public Object getFormValue(String key) {
        return formMap.get(key);
    }

    protected boolean paramsEntrySafe(Map.Entry<String, Object> entry) {
        // Drops entries whose string form is empty, while an empty JsonObject ("{}") is still
        // sent.
        return entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null && !TextUtils.isEmpty(String.valueOf(entry.getValue()));
    }

    public boolean hasFile() {
        return this.fileMap != null && !this.fileMap.isEmpty();
    }

    public HashMap<String, File> getFileMap() {
        return this.fileMap;
    }

    public HashMap<String, Object> getFormMap() {
        return formMap;
    }

    /**
     * A null map is ignored, so formMap is never null; a non-null map is used directly, not
     * copied.
     */
    public void setFormMap(HashMap<String, Object> formMap) {
        if(formMap != null) {
            this.formMap = formMap;
        }
    }


    public Params putFile(String fileName, File file) {
        if (null == fileMap) {
            fileMap = new HashMap<>();
        }
        // Reusing a name replaces the earlier file.
        fileMap.put(fileName, file);
        return this;
    }

    /**
     * Passing null is allowed and makes hasFile false.
     */
    public Params setFileMap(HashMap<String, File> fileMap) {
        this.fileMap = fileMap;
        return this;
    }

    @Deprecated
    public void putFormJson(String formJson) {
        this.formJson = formJson;
    }

    @Deprecated
    public String getFormJson() {
        return this.formJson;
    }


    public Params put(String key, String value) {
        // Only this String overload silently refuses an empty key or value; the other overloads
        // store them, and the builders filter them out later.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            formMap.put(key, value);
        }
        return this;
    }

    public Params put(String key, int value) {
        formMap.put(key, value);
        return this;
    }

    public Params put(String key, long value) {
        formMap.put(key, value);
        return this;
    }

    public Params put(String key, float value) {
        formMap.put(key, value);
        return this;
    }

    public Params put(String key, double value) {
        formMap.put(key, value);
        return this;
    }

    public Params put(String key, boolean value) {
        formMap.put(key, value);
        return this;
    }

    public Params put(String key, char value) {
        formMap.put(key, value);
        return this;
    }

    public Params put(String key, JSONObject json) {
        // Converts to Gson and then delegates, so a null conversion result becomes an empty
        // JsonObject.
        return put(key, ObjectUtils.toJsonObject(json));
    }

    public Params put(String key, JsonObject json) {
        // A null becomes an empty object, which is sent as {} in JSON and as "{}" in form bodies.
        formMap.put(key, json == null ? new JsonObject() : json);
        return this;
    }

    public Params put(String key, JSONArray json) {
        return put(key, ObjectUtils.toJsonArray(json));
    }

    public Params put(String key, JsonArray json) {
        formMap.put(key, json == null ? new JsonArray() : json);
        return this;
    }

    /**
     * Stored as is, so every body type sends the list's toString text; in a JSON body that text is
     * a string, not an array.
     */
    public Params put(String key, ArrayList<?> list) {
        formMap.put(key, list);
        return this;
    }

}
