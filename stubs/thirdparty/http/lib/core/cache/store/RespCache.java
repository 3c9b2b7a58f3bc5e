// Stand-in for the third-party HTTP library thirdparty.http.lib, which no registry serves.
package thirdparty.http.lib.core.cache.store;

import org.json.JSONObject;

/**
 * One stored answer.
 */
public interface RespCache {
    /**
     * False once the entry may no longer answer a call.
     */
    boolean isValid();

    JSONObject getJSONResponse();
}
