/*
 * Tests how single GET answers reach a callback. Failures come with a toast unless it is turned
 * off. PojoResponse parses data at a key path into the class given as its type argument, and
 * JSONResp reads data by hand. StatusListeners wrap the request and can delay its success.
 */
package tellebex.common.api_client_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import thirdparty.http.lib.data.NetErrorCode;

import tellebex.common.api_client_lib.callback.PojoResponse;
import tellebex.common.api_client_lib.callback.StatusListener;
import tellebex.common.api_client_lib.data.Params;
import tellebex.common.api_client_lib.json.JSONResp;
import tellebex.common.api_client_lib.request.InvokeClient;

/**
 * Reading {code, data, msg}, parsing into a class, reading by hand, and the
 * status listeners.
 */
public class ResponseTest extends ServerTest {
    /**
     * Filled by field name; a key absent from the JSON leaves null or 0.
     */
    public static class User {
        String name;
        int age;
    }

    private static Recorder call(Recorder recorder) throws InterruptedException {
        InvokeClient.with(GetApi.class).newInvoke(new Params()).execute(recorder);
        recorder.await();
        return recorder;
    }

    @Test
    public void failuresReachOnResponseFailureAndAToast() throws Exception {
        answer("{\"code\":7,\"data\":null,\"msg\":\"no such user\"}");
        // A non-zero code is a failure carrying the server's code and msg.
        assertEquals(Arrays.asList("failure 7 no such user", "end"), call(new Recorder()).events);
        assertEquals("no such user", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        answer("{\"code\":8,\"msg\":\"quiet\"}");
        Recorder quiet = new Recorder();
        // noToast turns off the toast for this callback, so the count stays at 1.
        quiet.noToast();
        assertEquals(Arrays.asList("failure 8 quiet", "end"), call(quiet).events);
        assertEquals(1, ShadowToast.shownToastCount());

        // A body that is not JSON gives DATA_ERROR with its own message.
        answer("not json");
        assertEquals(Arrays.asList("failure " + NetErrorCode.DATA_ERROR.getCode() + " "
                + NetErrorCode.DATA_ERROR.getMsg(), "end"), call(new Recorder()).events);

        // A 500 fails as NETWORK_ERROR even though its body holds code 0.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"code\":0}"));
        assertEquals(Arrays.asList("failure " + NetErrorCode.NETWORK_ERROR.getCode() + " "
                + NetErrorCode.NETWORK_ERROR.getMsg(), "end"), call(new Recorder()).events);
        assertEquals(NetErrorCode.NETWORK_ERROR.getMsg(), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Calls GetApi with a PojoResponse of the given type argument and returns what it got.
     */
    private abstract static class PojoRecorder<T> extends PojoResponse<T> {
        /**
         * Holds either the parsed object or, on failure, the Integer error code.
         */
        final List<Object> got = Collections.synchronizedList(new ArrayList<>());

        PojoRecorder(String... keys) {
            super(keys);
        }

        @Override
        public void onResponsePojo(int actionId, T t) {
            got.add(t);
        }

        @Override
        public void onResponseFailure(int actionId, int errorCode, String errorMsg) {
            got.add(errorCode);
        }

        /**
         * Queues the body, runs the request and returns the first thing recorded, which may be
         * null.
         */
        Object call(String body) throws InterruptedException {
            answer(body);
            // The explicit <T> types the invoke to match this PojoResponse.
            InvokeClient.with(GetApi.class).<T>newInvoke(new Params()).executePojo(this);
            await(() -> !got.isEmpty());
            return got.get(0);
        }
    }

    @Test
    public void pojoResponseParsesTheDataAtItsKeys() throws Exception {
        // The braces make an anonymous subclass whose generic superclass keeps User at run time;
        // the keys group then owner lead to data.group.owner.
        User user = (User) new PojoRecorder<User>("group", "owner") {
        }.call("{\"code\":0,\"data\":{\"group\":{\"owner\":{\"name\":\"tom\",\"age\":3}}}}");
        assertEquals("tom", user.name);
        assertEquals(3, user.age);

        // The same route keeps the full List<User>, so a JSON array becomes a list of User.
        @SuppressWarnings("unchecked")
        List<User> users = (List<User>) new PojoRecorder<List<User>>("users") {
        }.call("{\"code\":0,\"data\":{\"users\":[{\"name\":\"a\"},{\"name\":\"b\"}]}}");
        assertEquals("b", users.get(1).name);
    }

    @Test
    public void pojoResponseGivesNullForEmptyDataAndDataErrorForDataThatDoesNotFit() throws Exception {
        // Empty-string data is a success that delivers null, which still makes got non-empty.
        assertNull(new PojoRecorder<User>("user") {
        }.call("{\"code\":0,\"data\":\"\",\"msg\":\"\"}"));
        // An array where a User is expected gives DATA_ERROR's code.
        assertEquals(NetErrorCode.DATA_ERROR.getCode(), new PojoRecorder<User>("user") {
        }.call("{\"code\":0,\"data\":{\"user\":[1,2]}}"));
    }

    private static JSONResp read(String body) throws InterruptedException {
        // A one-slot array, since the anonymous callback cannot assign a local variable.
        final JSONResp[] resp = new JSONResp[1];
        answer(body);
        call(new Recorder() {
            @Override
            public void onResponseSuccess(int actionId, JSONResp json) {
                resp[0] = json;
                super.onResponseSuccess(actionId, json);
            }
        });
        return resp[0];
    }

    @Test
    public void jsonRespReadsTheData() throws Exception {
        JSONResp json = read("{\"code\":0,\"msg\":\"ok\",\"data\":{\"n\":5,\"flag\":true,\"none\":null,"
                + "\"user\":{\"name\":\"tom\"},\"users\":[{\"name\":\"a\"},{\"name\":\"b\"}]}}");
        assertEquals("ok", json.msg());
        assertEquals(5, json.optInt("n", 0));
        assertTrue(json.optBoolean("flag", false));
        // A JSON null reads as the empty string.
        assertEquals("", json.optString("none"));
        // A missing key gives the default passed in.
        assertEquals(9L, json.optLong("missing", 9L));
        assertEquals("tom", json.toObject(User.class, "user").name);
        assertEquals("b", json.toObject(new TypeToken<List<User>>() {
        }, "users").get(1).name);
        assertEquals("tom", json.getDataJsonObjectHelper().toObj("user").optString("name"));
        assertEquals("a", json.getDataJsonObjectHelper().toArray("users").getJsonObjectHelper(0).optString("name"));
        // Asking for an array at a key that holds an object gives an empty helper, not an error.
        assertTrue(json.getDataJsonObjectHelper().toArray("user").isEmpty());

        JSONResp empty = read("{\"code\":0,\"data\":null}");
        // With data null, the data array helper is empty and toObject returns null.
        assertTrue(empty.getDataJsonArrayHelper().isEmpty());
        assertNull(empty.toObject(User.class, "user"));
    }

    /**
     * Logs its calls into a shared list, with a millisecond clock on start and afterSuccess.
     */
    private static class Listener implements StatusListener {
        final List<String> events;
        final long delay;

        Listener(List<String> events, long delay) {
            this.events = events;
            this.delay = delay;
        }

        @Override
        public void onStart() {
            // nanoTime is steady, unlike the wall clock, so the difference below measures elapsed
            // time; divided by 10^6 it is in milliseconds.
            events.add("start " + delay + " " + System.nanoTime() / 1000000);
        }

        @Override
        public long delayResponseSuccess() {
            return delay;
        }

        @Override
        public void afterResponseSuccess() {
            events.add("afterSuccess " + delay + " " + System.nanoTime() / 1000000);
        }

        @Override
        public void afterResponseFailure() {
            events.add("afterFailure " + delay);
        }

        @Override
        public void onEnd() {
            events.add("onEnd " + delay);
        }
    }

    @Test
    public void statusListenersFollowTheRequestAndDelayItsSuccess() throws Exception {
        Recorder recorder = new Recorder();
        // Both listeners log into the Recorder's own list, so their entries and the callback's
        // entries interleave in one order.
        recorder.addStatusListener(new Listener(recorder.events, 100)).addStatusListener(new Listener(recorder.events, 300));
        answer("{\"code\":0,\"data\":\"x\"}");
        call(recorder);
        List<String> names = new ArrayList<>();
        for (String event : recorder.events) {
            // Drops a trailing number after two words, so start 100 52103 becomes start 100;
            // entries with fewer words stay as they are.
            names.add(event.replaceAll("^(\\S+ \\S+) \\d+$", "$1"));
        }
        // Listeners run in the order they were added, success comes between start and
        // afterSuccess, and the Recorder's end is last.
        assertEquals(Arrays.asList("start 100", "start 300", "success x", "afterSuccess 100",
                "afterSuccess 300", "onEnd 100", "onEnd 300", "end"), names);
        long start = Long.parseLong(recorder.events.get(0).split(" ")[2]);
        long success = Long.parseLong(recorder.events.get(3).split(" ")[2]);
        // afterSuccess 100 comes at least 300 ms after start 100, 300 being the larger of the two
        // delays.
        assertTrue(success - start >= 300);

        Recorder failing = new Recorder();
        failing.addStatusListener(new Listener(failing.events, 100));
        // A 404 fails the request.
        server.enqueue(new MockResponse().setResponseCode(404));
        call(failing);
        assertEquals("afterFailure 100", failing.events.get(1));
        // The entries run start, afterFailure, the failure at index 2, onEnd, then end.
        assertEquals(Arrays.asList("onEnd 100", "end"), failing.events.subList(3, 5));
        assertFalse(failing.events.toString().contains("afterSuccess"));
    }
}
