/*
 * Tests how one InvokeClient request reaches the server. GET params go as a query string, and POST
 * params go as a form by default, as JSON when the content type is Params.JSON, and as multipart
 * once a file is put. It also checks that execute returns an action id that the callback ends
 * with, and that each call gets a new one.
 */
package tellebex.common.api_client_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;

import tellebex.common.api_client_lib.data.Params;
import tellebex.common.api_client_lib.request.InvokeClient;

/**
 * One request, sent as a query string, a form, JSON or multipart.
 */
public class InvokeClientTest extends ServerTest {
    @Test
    public void getSendsTheQueryStringAndHandsItsIdToTheCallback() throws Exception {
        answer("{\"code\":0,\"data\":{\"a\":1},\"msg\":\"\"}");
        Recorder recorder = new Recorder();
        // execute returns the action id that the callback later receives.
        int id = InvokeClient.with(GetApi.class).newInvoke(new Params().put("q", "a b").put("n", 2)).execute(recorder);
        recorder.await();
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        // The space is encoded on the wire and decodes back to a b.
        assertEquals("a b", request.getRequestUrl().queryParameter("q"));
        // A number is sent as its text.
        assertEquals("2", request.getRequestUrl().queryParameter("n"));
        assertEquals(Arrays.asList("success {\"a\":1}", "end"), recorder.events);
        assertEquals(id, recorder.endId);

        answer("{}");
        int second = InvokeClient.with(GetApi.class).newInvoke(new Params().put("q", "x")).execute();
        // With no callback there is nothing to await, so the request is read with a timeout
        // instead.
        assertEquals("/get?q=x", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertNotEquals(id, second);
    }

    @Test
    public void postSendsAFormOrJson() throws Exception {
        answer("{}");
        // Two answers, one for each of the two POSTs below.
        answer("{}");
        InvokeClient.with(PostApi.class).newInvoke(new Params().put("name", "tom").put("age", 3)).execute();
        RecordedRequest form = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", form.getMethod());
        assertEquals("application/x-www-form-urlencoded", form.getHeader("Content-Type"));
        // Pairs are sorted so the check does not depend on field order; for example,
        // name=tom&age=3 becomes age=3&name=tom.
        assertEquals("age=3&name=tom", sorted(form.getBody().readUtf8()));

        // The nested JSONObject, with its null, must be sent as a JSON object, not as a quoted
        // string.
        Params params = new Params().setContentType(Params.JSON).put("n", 3).put("ok", true).put("s", "x")
                .put("obj", new JSONObject("{\"k\":[1,{\"m\":null}]}"));
        InvokeClient.with(PostApi.class).newInvoke(params).execute();
        RecordedRequest json = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("application/json; charset=utf-8", json.getHeader("Content-Type"));
        // Compared as parsed trees, so key order and spacing do not matter.
        assertEquals(JsonParser.parseString("{\"n\":3,\"ok\":true,\"s\":\"x\",\"obj\":{\"k\":[1,{\"m\":null}]}}"),
                JsonParser.parseString(json.getBody().readUtf8()));
    }

    @Test
    public void putFileSendsMultipartWithTheFields() throws Exception {
        File file = File.createTempFile("photo", ".txt");
        // The content holds CRLF and a dash line that looks like a delimiter, to check that the
        // boundary never occurs in it.
        Files.write(file.toPath(), "file content\r\n-------\r\nmore".getBytes("UTF-8"));
        answer("{}");
        InvokeClient.with(PostApi.class).newInvoke(new Params().put("name", "tom").putFile("photo", file)).execute();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = request.getBody().readUtf8();
        // A plain field becomes a part with a Content-Length of 3 for tom.
        assertTrue(body, body.contains("name=\"name\"\r\nContent-Length: 3\r\n\r\ntom\r\n"));
        assertTrue(body, body.contains("name=\"photo\"; filename=\"" + file.getName() + "\""));
        assertTrue(body, body.contains("\r\n\r\nfile content\r\n-------\r\nmore\r\n"));
        // Two parts: an opening, a middle and a closing delimiter, none of them in the content.
        String boundary = request.getHeader("Content-Type").split("boundary=")[1];
        // Splitting with limit -1 keeps empty pieces, so the number of pieces minus one counts the
        // delimiters: 3 delimiters give 4 pieces.
        assertEquals(body, 3, body.split(Pattern.quote("--" + boundary), -1).length - 1);
    }

    private static String sorted(String form) {
        String[] pairs = form.split("&");
        Arrays.sort(pairs);
        return String.join("&", pairs);
    }
}
