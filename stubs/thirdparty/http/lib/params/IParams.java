// Stand-in for the third-party HTTP library thirdparty.http.lib, which no registry serves.
package thirdparty.http.lib.params;

import okhttp3.Request;

/**
 * The parameters of one call, as the executor and the cache stores read them.
 */
public interface IParams {
    /**
     * The url-encoded query string, without the leading "?".
     */
    String buildGetUrl();

    Object getFormValue(String key);

    /**
     * A builder that holds the POST body; the executor sets the url.
     */
    Request.Builder buildPostBody();
}
