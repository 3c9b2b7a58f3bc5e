/*
 * Persists time-limited response caches across app restarts in a private SharedPreferences file,
 * one Gson-serialized TimeRespCache per hashed key, valid for one day. getInstance returns one
 * shared instance built from the application context, and a static lock serializes every read and
 * write made with a non-empty key.
 */
package tellebex.common.api_client_lib.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

import tellebex.common.api_client_lib.utils.GsonUtils;

public class DiskStoreMethod extends BaseTimeRespStoreMethod {
    private static DiskStoreMethod sInstance;
    private static final Object mLock = new Object();
    private SharedPreferences preferences;
    private final static String SHARE_PREFERENCES_NAME = ".disk_store_method";

    private DiskStoreMethod() {
    }

    public static synchronized DiskStoreMethod getInstance(Context cxt) {
        if (sInstance == null) {
            // The application context is taken so the shared instance holds that context rather
            // than the caller's own.
            sInstance = new DiskStoreMethod(cxt.getApplicationContext());
        }
        return sInstance;
    }

    public DiskStoreMethod(Context context) {
        preferences = context.getSharedPreferences(SHARE_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
    }

    @Override
    public long limitTime() {
        return 24 * 60 * 60 * 1000;// 1天
    }

    @Override
    public TimeRespCache getRespCache(JSONObject jsonObject) {
        TimeRespCache body = new TimeRespCache(limitTime());
        body.setJsonObject(jsonObject);
        body.setTimestamp(System.currentTimeMillis());
        return body;
    }

    @Override
    TimeRespCache get(String key) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (mLock) {
                String timeBodyStr = preferences.getString(key, "");
                try {
                    // A read or parse failure is printed and yields null, the same result as an
                    // empty key.
                    return GsonUtils.fromJson(timeBodyStr, TimeRespCache.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    void add(String key, TimeRespCache timeRespCache) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (mLock) {
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString(key, GsonUtils.toJson(timeRespCache));
                // apply updates the in-memory preferences at once and writes the file in the
                // background, so a later get sees the entry even before the file is saved.
                edit.apply();
            }
        }
    }

    @Override
    void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (mLock) {
                SharedPreferences.Editor edit = preferences.edit();
                edit.remove(key);
                edit.apply();
            }
        }
    }
}
