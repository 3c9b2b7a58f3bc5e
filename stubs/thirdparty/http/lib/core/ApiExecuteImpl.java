// Stand-in for the third-party HTTP library thirdparty.http.lib, which no registry serves: it
// sends each call with OkHttp.
package thirdparty.http.lib.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import thirdparty.http.lib.callback.EmptyResponse;
import thirdparty.http.lib.callback.IResponse;
import thirdparty.http.lib.core.cache.AbstractCacheAdapter;
import thirdparty.http.lib.core.cache.store.RespCache;
import thirdparty.http.lib.core.cache.store.StoreMethod;
import thirdparty.http.lib.data.NetErrorCode;
import thirdparty.http.lib.data.Result;
import thirdparty.http.lib.params.IParams;

/**
 * Sends the calls of one API class, answering from its cache adapter where that holds a valid
 * entry.
 */
public class ApiExecuteImpl implements ApiExecute {
    /**
     * One counter for the whole process, so that calls of different executors never share an id.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final ApiInterface api;

    public ApiExecuteImpl(Class<? extends ApiInterface> apiClass) {
        try {
            api = apiClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(apiClass + " needs a public constructor without arguments", e);
        }
    }

    @Override
    public int execute(final IParams params, IResponse callback) {
        final int id = NEXT_ID.incrementAndGet();
        final IResponse response = callback == null ? new EmptyResponse() : callback;
        response.onRequest(id);

        final String url = api.getUrl();
        final AbstractCacheAdapter<?> adapter = api.getCacheAdapter();
        final RespCache cache = adapter == null ? null : adapter.getStoreMethod().get(url, params);
        if (cache != null && cache.isValid()) {
            final String body = cache.getJSONResponse().toString();
            CLIENT.dispatcher().executorService().execute(() -> onBody(id, response, body, null, url, params));
            return id;
        }
        if (cache != null) {
            adapter.getStoreMethod().remove(url, params);
        }

        Request.Builder builder;
        if (api.isPost()) {
            builder = params.buildPostBody().url(url);
        } else {
            String query = params.buildGetUrl();
            builder = new Request.Builder().url(query.isEmpty() ? url : url + "?" + query);
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(id, response, NetErrorCode.NETWORK_ERROR);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                try (ResponseBody body = httpResponse.body()) {
                    if (httpResponse.isSuccessful()) {
                        onBody(id, response, body.string(), adapter, url, params);
                    } else {
                        fail(id, response, NetErrorCode.NETWORK_ERROR);
                    }
                }
            }
        });
        return id;
    }

    /**
     * @param adapter where a successful answer is stored, or null to store nothing
     */
    private static void onBody(final int id, final IResponse response, String body,
                               AbstractCacheAdapter<?> adapter, String url, IParams params) {
        if (response.onResponse(id, body)) {
            return;
        }
        final JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            fail(id, response, NetErrorCode.DATA_ERROR);
            return;
        }
        if (adapter != null) {
            store(adapter, url, params, json, response.jsonToResult(id, json));
        }
        deliver(id, response, response.delayResponseSuccess(), () -> {
            response.onResponseSuccess(id, json);
            response.afterResponseSuccess(id, json);
        });
    }

    private static <T extends RespCache> void store(AbstractCacheAdapter<T> adapter, String url,
                                                    IParams params, JSONObject json, Result result) {
        if (result != null && result.isSuccess() && adapter.writeEnable(json)) {
            StoreMethod<T> storeMethod = adapter.getStoreMethod();
            storeMethod.add(url, params, storeMethod.getRespCache(json));
        }
    }

    private static void fail(final int id, final IResponse response, final NetErrorCode error) {
        deliver(id, response, 0, () -> response.onResponseFailure(id, error.getCode(), error.getMsg()));
    }

    /**
     * Runs the answer between onResponseFinish and onResponseEnd, after delay ms, unless the
     * callback intercepts it by then.
     */
    private static void deliver(final int id, final IResponse response, long delay, final Runnable answer) {
        Runnable delivery = () -> {
            if (response.isIntercept(id)) {
                return;
            }
            response.onResponseFinish(id);
            answer.run();
            response.onResponseEnd(id);
        };
        if (response.forceResponseOnMainThread()) {
            new Handler(Looper.getMainLooper()).postDelayed(delivery, delay);
            return;
        }
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        delivery.run();
    }
}
