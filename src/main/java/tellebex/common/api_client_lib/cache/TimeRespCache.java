/*
 * Holds a response as JSON text plus its save time and lifetime in milliseconds; it counts as
 * valid only while the text parses to an object and the lifetime has not passed.
 */
package tellebex.common.api_client_lib.cache;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import thirdparty.http.lib.core.cache.store.RespCache;

public class TimeRespCache implements RespCache {
    private long timestamp;
    private String jsonStr;
    private long limit = 5 * 60 * 1000;// 5分钟默认有效期

    public TimeRespCache(long limit){
        this.limit =limit;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setJsonObject(JSONObject jsonObject) {
        // A null object is kept as the text null, which getJSONResponse cannot turn into an
        // object.
        this.jsonStr = String.valueOf(jsonObject);
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public JSONObject getJSONResponse() {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isValid() {
        // A limit of zero or below never expires; with limit 60000, an entry saved at t is valid
        // through t+59999 and stale from t+60000.
        return getJSONResponse() != null
                && (limit <= 0 || System.currentTimeMillis() - timestamp < limit);
    }

    @Override
    public String toString(){
        return "TimeRespCache{" +
                "timestamp=" + timestamp +
                ", jsonStr='" + jsonStr + '\'' +
                ", limit=" + limit +
                '}';
    }
}
