/*
 * Tests Request.all with one GetApi call and one PostApi call. A dispatcher answers by path, so an
 * answer no longer depends on which request arrives first, and the same answer can be served
 * again. The checks cover results passed together in call order, a per-call jsonToResult for a
 * different envelope, running the same Request twice, and a context response that shows loading
 * and names the failing call.
 */
package tellebex.common.api_client_lib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import thirdparty.http.lib.data.NetErrorCode;
import thirdparty.http.lib.data.Result;

import tellebex.common.api_client_lib.callback.MultiResultResponse;
import tellebex.common.api_client_lib.callback.context.MultiResultContextResponse;
import tellebex.common.api_client_lib.data.Params;
import tellebex.common.api_client_lib.json.JSONResp;
import tellebex.common.api_client_lib.request.InvokeClient;
import tellebex.common.api_client_lib.request.Request;

/**
 * Several requests at once, GetApi's answered at /get and PostApi's at /post.
 */
public class MultiRequestTest extends ServerTest {
    /**
     * A concurrent map, because the server thread reads it while the test writes it.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void answerByPath() {
        // Replaces the queue that ServerTest.answer fills: here an answer stays until it is
        // replaced, for any number of requests.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matched on the full path; the GET with no params arrives as /get.
                return answers.get(request.getPath());
            }
        });
    }

    /**
     * Call 0 is the GET and call 1 is the POST, the index order used by every callback below.
     */
    private Request both() {
        return Request.all(InvokeClient.with(GetApi.class).newInvoke(new Params()),
                InvokeClient.with(PostApi.class).newInvoke(new Params().put("a", 1)));
    }

    private class Recorder implements MultiResultResponse {
        @Override
        public boolean isIntercept() {
            // Never intercepts, so every result is delivered.
            return false;
        }

        @Override
        public void onRequest() {
            events.add("request");
        }

        /**
         * The second call answers {status, payload} instead of {code, data, msg}.
         */
        @Override
        public Result jsonToResult(int index, JSONObject json) {
            // For call 1, status and payload become code and data. For call 0 it returns null, and
            // call 0 still reads data first through the usual code, data, msg reading, as the test
            // shows.
            return index == 1 ? new Result(json.optInt("status"), json.optString("payload"), "") : null;
        }

        @Override
        public void onResponseSuccess(JSONResp[] jsons) {
            events.add("success " + jsons[0].getResult().data() + " " + jsons[1].getResult().data());
        }

        @Override
        public void onResponseFailure(int index, int errorCode, String errorMsg) {
            events.add("failure " + index + " " + errorCode + " " + errorMsg);
        }

        @Override
        public void onResponseFinish() {
            events.add("finish");
        }
    }

    private void answer(String path, String body) {
        answers.put(path, new MockResponse().setBody(body));
    }

    @Test
    public void allAnswersComeTogetherInCallOrder() throws Exception {
        answer("/get", "{\"code\":0,\"data\":\"first\"}");
        answer("/post", "{\"status\":0,\"payload\":\"second\"}");
        Request request = both();
        // execute gives 2 for this pair, and onRequest runs before it returns.
        assertEquals(2, request.execute(new Recorder()));
        assertEquals(Collections.singletonList("request"), events);
        await(() -> events.size() == 3);
        // finish is logged before the success that carries both data values in call order.
        assertEquals(Arrays.asList("request", "finish", "success first second"), events);

        answer("/get", "{\"code\":0,\"data\":\"third\"}");
        answer("/post", "{\"status\":0,\"payload\":\"fourth\"}");
        // The same Request object runs a second time, with fresh answers.
        request.execute(new Recorder());
        await(() -> events.size() == 6 && server.getRequestCount() == 4);
        // Index 5, since entries 3 to 5 are the second run's request, finish and success.
        assertEquals("success third fourth", events.get(5));
    }

    @Test
    public void contextResponseShowsLoadingAndReportsTheCallThatFailed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiResultContextResponse response = new MultiResultContextResponse(activity, true) {
            @Override
            public void onResponseSuccess(JSONResp[] jsons) {
                events.add("success");
            }

            @Override
            public void onResponseFailure(int index, int errorCode, String errorMsg) {
                // The super call shows the error text as a toast, which is asserted below.
                super.onResponseFailure(index, errorCode, errorMsg);
                events.add("failure " + index + " " + errorCode);
            }
        };
        answer("/get", "{\"code\":0,\"data\":\"first\"}");
        answer("/post", "{\"code\":3,\"msg\":\"bad\"}");
        both().execute(response);
        await(() -> server.getRequestCount() == 2 && !events.isEmpty());
        // Call 1 failed with code 3, and no success is reported although call 0 succeeded.
        assertEquals(Collections.singletonList("failure 1 3"), events);
        assertEquals("bad", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(activity, "dismiss"), loading);

        // An HTTP 503 for call 0 is reported as NETWORK_ERROR with index 0.
        answers.put("/get", new MockResponse().setResponseCode(503));
        answer("/post", "{\"code\":0,\"data\":\"second\"}");
        both().execute(response);
        await(() -> server.getRequestCount() == 4 && events.size() == 2);
        assertEquals("failure 0 " + NetErrorCode.NETWORK_ERROR.getCode(), events.get(1));
    }
}
