// Stand-in for the third-party HTTP library thirdparty.http.lib, which no registry serves.
package thirdparty.http.lib.callback;

import org.json.JSONObject;

import thirdparty.http.lib.data.Result;

/**
 * The hooks of one call, in the order the executor calls them: onRequest when the call is made;
 * onResponse with the raw body; then, unless isIntercept, onResponseFinish, onResponseSuccess and
 * afterResponseSuccess or onResponseFailure, and onResponseEnd.
 */
public interface IResponse {
    /**
     * Called on the caller's thread before execute returns.
     */
    void onRequest(int id);

    /**
     * Asked at delivery: true drops the answer, and no later hook runs.
     */
    boolean isIntercept(int id);

    /**
     * True to be answered on the main thread.
     */
    boolean forceResponseOnMainThread();

    /**
     * The raw body of a successful call; true stops the executor there.
     */
    boolean onResponse(int id, String body);

    /**
     * Reads an answer as {code, data, msg}.
     */
    Result jsonToResult(int id, JSONObject json);

    void onResponseFinish(int id);

    void onResponseSuccess(int id, JSONObject json);

    /**
     * How many milliseconds a success waits before it is delivered.
     */
    long delayResponseSuccess();

    void afterResponseSuccess(int id, JSONObject json);

    void onResponseFailure(int id, int code, String msg);

    void onResponseEnd(int id);
}
