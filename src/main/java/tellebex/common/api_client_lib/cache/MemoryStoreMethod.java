/*
 * Keeps time-limited response caches in process memory only, valid for one minute, through one
 * shared instance. Each access with a non-empty key goes through a static lock around an LruCache
 * of capacity 64.
 */
package tellebex.common.api_client_lib.cache;

import android.text.TextUtils;
import android.util.LruCache;

public class MemoryStoreMethod extends BaseTimeRespStoreMethod {
    private static MemoryStoreMethod sInstance;

    private MemoryStoreMethod() {
    }

    public static synchronized MemoryStoreMethod getInstance() {
        if (sInstance == null) {
            sInstance = new MemoryStoreMethod();
        }
        return sInstance;
    }

    private static final Object mLock = new Object();

    /**
     * With LruCache's default size of one per entry, at most 64 responses are held and the least
     * recently used one is evicted on overflow.
     */
    private LruCache<String, TimeRespCache> map = new LruCache<>(64);

    @Override
    public long limitTime() {
        return 60 * 1000;// 1分钟
    }

    @Override
    TimeRespCache get(String key) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (mLock) {
                return map.get(key);
            }
        }
        return null;
    }

    @Override
    void add(String key, TimeRespCache timeRespCache) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (mLock) {
                map.put(key, timeRespCache);
            }
        }
    }

    @Override
    void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            synchronized (mLock) {
                map.remove(key);
            }
        }
    }
}
