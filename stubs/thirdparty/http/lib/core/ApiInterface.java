// Stand-in for the third-party HTTP library thirdparty.http.lib, which no registry serves.
package thirdparty.http.lib.core;

import thirdparty.http.lib.core.cache.AbstractCacheAdapter;

/**
 * One API of the back end. The executor makes it by reflection, so an implementation needs a
 * public constructor without arguments.
 */
public interface ApiInterface {
    /**
     * The whole address of the API.
     */
    String getUrl();

    /**
     * True to send the params as a POST body, false to send them as a GET query string.
     */
    boolean isPost();

    /**
     * Null when the answers are not cached.
     */
    AbstractCacheAdapter<?> getCacheAdapter();
}
