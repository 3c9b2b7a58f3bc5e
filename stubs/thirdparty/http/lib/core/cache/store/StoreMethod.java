// Stand-in for the third-party HTTP library thirdparty.http.lib, which no registry serves.
package thirdparty.http.lib.core.cache.store;

import org.json.JSONObject;

import thirdparty.http.lib.params.IParams;

/**
 * Where answers are kept, by the url and params of their call.
 */
public interface StoreMethod<T extends RespCache> {
    /**
     * Null when nothing is stored for the call.
     */
    T get(String url, IParams params);

    void add(String url, IParams params, T cache);

    void remove(String url, IParams params);

    /**
     * Wraps an answer into an entry that this store can keep.
     */
    T getRespCache(JSONObject jsonObject);
}
