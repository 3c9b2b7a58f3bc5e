// Stand-in for the third-party HTTP library thirdparty.http.lib, which no registry serves.
package thirdparty.http.lib.core.cache;

import org.json.JSONObject;

import thirdparty.http.lib.core.cache.store.RespCache;
import thirdparty.http.lib.core.cache.store.StoreMethod;

/**
 * What an API class hands the executor to have its answers cached.
 */
public abstract class AbstractCacheAdapter<T extends RespCache> {
    public abstract StoreMethod<T> getStoreMethod();

    /**
     * Whether a successful answer may be stored.
     */
    public abstract boolean writeEnable(JSONObject responseJson);
}
