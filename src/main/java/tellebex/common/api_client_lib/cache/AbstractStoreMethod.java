/*
 * Adapts the library's url-plus-params store interface to a single string key: each public method
 * builds the key with makeKey and forwards to the matching key-based abstract method, so
 * subclasses only decide how keys are made and where entries live.
 */
package tellebex.common.api_client_lib.cache;

import thirdparty.http.lib.core.cache.store.RespCache;
import thirdparty.http.lib.core.cache.store.StoreMethod;
import thirdparty.http.lib.params.IParams;

public abstract class AbstractStoreMethod<T extends RespCache> implements StoreMethod<T> {
    @Override
    public T get(String url, IParams params) {
        return get(makeKey(url, params));
    }

    @Override
    public void add(String url, IParams params, T cache) {
        add(makeKey(url, params), cache);
    }

    @Override
    public void remove(String url, IParams params) {
        remove(makeKey(url, params));
    }

    abstract String makeKey(String url, IParams params);

    abstract T get(String key);

    abstract void add(String key, T cache);

    abstract void remove(String key);
}
