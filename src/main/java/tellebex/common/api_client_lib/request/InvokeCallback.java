/*
 * Binds one ApiExecute to one Params set so the call can run later with a callback. All three
 * execute methods end in apiExecute.execute and return its int; the plain form passes no callback.
 */
package tellebex.common.api_client_lib.request;

import thirdparty.http.lib.callback.IResponse;
import thirdparty.http.lib.core.ApiExecute;

import tellebex.common.api_client_lib.callback.PojoResponse;
import tellebex.common.api_client_lib.data.Params;

public final class InvokeCallback<T> {
    private ApiExecute apiExecute;
    private Params params;

    public InvokeCallback(ApiExecute apiExecute, Params params) {
        this.apiExecute = apiExecute;
        this.params = params;
    }

    public int execute() {
        return execute(null);
    }

    public int executePojo(PojoResponse<T> callback) {
        return execute(callback);
    }

    public int execute(IResponse callback) {
        return apiExecute.execute(params, callback);
    }
}
