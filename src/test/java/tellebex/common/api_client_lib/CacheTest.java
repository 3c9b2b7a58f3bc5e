/*
 * Tests that TimeCacheAdapter serves a repeated GET from the memory or the disk store instead of
 * the server. It also checks that some request fields are left out of the match, and that an
 * expired entry or a one-field answer leads to a fresh request. The server's request count shows
 * which calls reached the network.
 */
package tellebex.common.api_client_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import thirdparty.http.lib.core.cache.AbstractCacheAdapter;

import tellebex.common.api_client_lib.cache.DiskStoreMethod;
import tellebex.common.api_client_lib.cache.MemoryStoreMethod;
import tellebex.common.api_client_lib.cache.TimeCacheAdapter;
import tellebex.common.api_client_lib.cache.TimeRespCache;
import tellebex.common.api_client_lib.data.Params;
import tellebex.common.api_client_lib.request.InvokeClient;

/**
 * Answers cached in memory or on disk.
 */
public class CacheTest extends ServerTest {
    public static class MemoryApi extends GetApi {
        @Override
        public AbstractCacheAdapter<?> getCacheAdapter() {
            return new TimeCacheAdapter(MemoryStoreMethod.getInstance());
        }
    }

    public static class DiskApi extends GetApi {
        @Override
        public AbstractCacheAdapter<?> getCacheAdapter() {
            return new TimeCacheAdapter(DiskStoreMethod.getInstance(RuntimeEnvironment.getApplication()));
        }
    }

    /**
     * Runs one request and blocks until the Recorder logs end, so its events are complete when
     * they are returned.
     */
    private static Recorder call(Class<? extends GetApi> api, Params params) throws InterruptedException {
        Recorder recorder = new Recorder();
        InvokeClient.with(api).newInvoke(params).execute(recorder);
        recorder.await();
        return recorder;
    }

    private static Params params(String id) {
        // The timestamp differs on every call, so a repeat that still hits the store shows that
        // timestamp is not part of the match.
        return new Params().put("id", id).put("timestamp", System.nanoTime());
    }

    @Test
    public void aRepeatedCallIsAnsweredFromTheStore() throws Exception {
        for (Class<? extends GetApi> api : Arrays.asList(MemoryApi.class, DiskApi.class)) {
            // Only one answer is queued per store, so the second call can only succeed from the
            // store.
            answer("{\"code\":0,\"data\":\"" + api.getSimpleName() + "\",\"msg\":\"\"}");
            // The id names the store, so the disk run cannot be answered by the memory entry.
            String id = "repeated " + api.getSimpleName();
            List<String> first = call(api, params(id)).events;
            assertEquals(Arrays.asList("success " + api.getSimpleName(), "end"), first);
            assertEquals(first, call(api, params(id)).events);
        }
        assertEquals(2, server.getRequestCount());
        // A new DiskStoreMethod, not the shared instance, still finds the entry under the URL and
        // params with yet another timestamp.
        TimeRespCache stored = new DiskStoreMethod(RuntimeEnvironment.getApplication())
                .get(server.url("/get").toString(), params("repeated DiskApi"));
        assertEquals("DiskApi", stored.getJSONResponse().getString("data"));
    }

    @Test
    public void onlyTheIgnoredFieldsMayDifferForOneEntry() {
        MemoryStoreMethod store = MemoryStoreMethod.getInstance();
        String url = server.url("/get").toString();
        store.add(url, new Params().put("id", "ignored").put("timestamp", 1).put("appSign", "a")
                .put("net", "wifi").put("ip", "127.0.0.1"), store.getRespCache(new JSONObject()));
        // timestamp, appSign, net and ip all differ from the stored ones, and the entry is still
        // found.
        assertNotNull(store.get(url, new Params().put("id", "ignored").put("timestamp", 2)
                .put("appSign", "b").put("net", "4g").put("ip", "127.0.0.2")));
        // Dropping those fields and adding page gives no match, so page is compared.
        assertNull(store.get(url, new Params().put("id", "ignored").put("page", 2)));
    }

    @Test
    public void expiredAndOneFieldAnswersAreNotUsed() throws Exception {
        MemoryStoreMethod store = MemoryStoreMethod.getInstance();
        TimeRespCache old = store.getRespCache(new JSONObject("{\"code\":0,\"data\":\"old\"}"));
        // Moving the timestamp back by exactly limitTime puts the entry at its limit, and the
        // assertions below show that it counts as expired.
        old.setTimestamp(System.currentTimeMillis() - store.limitTime());
        store.add(server.url("/get").toString(), params("expired"), old);
        answer("{\"code\":0,\"data\":\"new\"}");
        assertEquals(Arrays.asList("success new", "end"), call(MemoryApi.class, params("expired")).events);
        assertEquals(1, server.getRequestCount());

        // Two answers hold only a code field; the second call also reaches the server, giving 1 +
        // 2 = 3 requests, so such an answer is not served from the store.
        answer("{\"code\":0}");
        answer("{\"code\":0}");
        call(MemoryApi.class, params("one field"));
        call(MemoryApi.class, params("one field"));
        assertEquals(3, server.getRequestCount());
    }
}
