/*
 * Declares a one-method hook that maps a possibly null response to another response.
 */
package tellebex.common.api_client_lib.request;

import android.support.annotation.Nullable;

import thirdparty.http.lib.callback.IResponse;

public interface ResponseApply {

    /**
     * Implementations must handle a null argument.
     */
    IResponse apply(@Nullable IResponse response);

}
