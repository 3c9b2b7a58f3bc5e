/*
 * Plugs a chosen TimeRespCache store into the library's cache adapter and decides which responses
 * may be cached.
 */
package tellebex.common.api_client_lib.cache;

import org.json.JSONObject;

import thirdparty.http.lib.core.cache.AbstractCacheAdapter;
import thirdparty.http.lib.core.cache.store.StoreMethod;

public class TimeCacheAdapter extends AbstractCacheAdapter<TimeRespCache> {
    private StoreMethod<TimeRespCache> storeMethod;

    public TimeCacheAdapter(StoreMethod<TimeRespCache> storeMethod) {
        this.storeMethod = storeMethod;

    }

    @Override
    public StoreMethod<TimeRespCache> getStoreMethod() {
        return storeMethod;
    }

    @Override
    public boolean writeEnable(JSONObject responseJson) {
        // Only objects with at least two keys are written; a one-key object such as {"code":1} is
        // skipped.
        return responseJson != null && responseJson.length() > 1;
    }
}
