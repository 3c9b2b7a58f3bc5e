/*
 * Creates one ApiExecuteImpl for an ApiInterface class, and every InvokeCallback from newInvoke
 * shares that executor while carrying its own Params.
 */
package tellebex.common.api_client_lib.request;

import thirdparty.http.lib.core.ApiExecute;
import thirdparty.http.lib.core.ApiExecuteImpl;
import thirdparty.http.lib.core.ApiInterface;

import tellebex.common.api_client_lib.data.Params;

/**
 * Function: 执行一次请求
 */
public class InvokeClient {

    public static InvokeClient with(Class<? extends ApiInterface> clazz) {
        return new InvokeClient(clazz);
    }

    private ApiExecute apiExecute;

    private InvokeClient(Class<? extends ApiInterface> clazz) {
        this.apiExecute = new ApiExecuteImpl(clazz);
    }

    /**
     * 一次请求对象
     *
     * @param params 请求参数
     */
    public <T> InvokeCallback<T> newInvoke(Params params) {
        // T is picked by the caller and only fixes the PojoResponse type that executePojo accepts.
        return new InvokeCallback<>(apiExecute, params);
    }
}
