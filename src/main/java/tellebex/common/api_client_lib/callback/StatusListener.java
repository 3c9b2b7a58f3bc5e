/*
 * Hooks that BaseResponse calls around each stage of a request.
 */
package tellebex.common.api_client_lib.callback;

public interface StatusListener {
    void onStart();
    long delayResponseSuccess();
    void afterResponseSuccess();
    void afterResponseFailure();
    void onEnd();
}
