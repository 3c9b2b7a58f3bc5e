/*
 * Base for these Robolectric tests: each test gets a new MockWebServer, a context for ToastUtil,
 * and a RequestLoading that records into loading. GetApi and PostApi read the static server on
 * each call, so they follow whichever server the current test started. Callbacks posted to the
 * main looper run when await idles it, so tests wait with await.
 */
package tellebex.common.api_client_lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import thirdparty.http.lib.core.ApiInterface;
import thirdparty.http.lib.core.cache.AbstractCacheAdapter;

import tellebex.common.api_client_lib.callback.ResultResponse;
import tellebex.common.api_client_lib.json.JSONResp;
import tellebex.common.api_client_lib.loading.RequestLoading;
import tellebex.common.api_client_lib.loading.RequestLoadingManager;
import tellebex.common.util_lib.ToastUtil;

/**
 * A MockWebServer on loopback per test, API classes that point at it, and a callback that
 * records what it is given.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /**
     * Static so that the static API classes, which hold no test instance, can reach it; it is
     * replaced before each test.
     */
    protected static MockWebServer server;
    /**
     * What the app's RequestLoading was asked: the Activity it showed with, and "dismiss".
     */
    protected final List<Object> loading = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        // A new server per test, so queued answers and getRequestCount start from zero.
        server = new MockWebServer();
        server.start();
        // Without a context, ToastUtil drops toasts and the ShadowToast checks would find none.
        ToastUtil.setContext(RuntimeEnvironment.getApplication());
        RequestLoadingManager.setRequestLoading(new RequestLoading() {
            @Override
            public void showLoading(Activity activity) {
                loading.add(activity);
            }

            @Override
            public void dismissLoading() {
                loading.add("dismiss");
            }
        });
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    public static class GetApi implements ApiInterface {
        @Override
        public String getUrl() {
            // Read on each call, so it follows the current test's server.
            return server.url("/get").toString();
        }

        @Override
        public boolean isPost() {
            return false;
        }

        @Override
        public AbstractCacheAdapter<?> getCacheAdapter() {
            // No cache, so every call reaches the server.
            return null;
        }
    }

    public static class PostApi extends GetApi {
        @Override
        public String getUrl() {
            return server.url("/post").toString();
        }

        @Override
        public boolean isPost() {
            return true;
        }
    }

    protected static void answer(String body) {
        // Queued answers are served one per request, in order.
        server.enqueue(new MockResponse().setBody(body));
    }

    /**
     * Runs the main looper until done holds, for five seconds at most.
     */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper, where the callbacks arrive.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the network threads time between checks.
            Thread.sleep(5);
        }
        // A final idle, then the check: if done still fails, the test fails with timed out.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Records "success <data>" or "failure <code> <msg>", then "end".
     */
    public static class Recorder extends ResultResponse {
        public final List<String> events = Collections.synchronizedList(new ArrayList<>());
        /**
         * Volatile, since the callback thread writes it and the test thread reads it.
         */
        public volatile int endId;

        @Override
        public void onResponseSuccess(int actionId, JSONResp json) {
            events.add("success " + json.getResult().data());
        }

        @Override
        public void onResponseFailure(int actionId, int errorCode, String errorMsg) {
            // Keeps the base class's failure handling, which the toast checks rely on.
            super.onResponseFailure(actionId, errorCode, errorMsg);
            events.add("failure " + errorCode + " " + errorMsg);
        }

        @Override
        public void onResponseEnd(int actionId) {
            super.onResponseEnd(actionId);
            endId = actionId;
            events.add("end");
        }

        public void await() throws InterruptedException {
            // end is logged last, so its presence means the request is over.
            ServerTest.await(() -> events.contains("end"));
        }
    }
}
