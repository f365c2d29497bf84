/*
 * Runs HttpPostTask against a local HttpServer on a free loopback port, then checks the content
 * type and body the server got and the result passed to the callback. The server records each
 * request, gzips its reply when the request offers gzip, and answers 500 on /fail. post runs the
 * task on the test thread, then idles the main looper so that any callback posted there runs
 * before the assertions.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import com.flatads.sdk.response.StringCallbackListener;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HttpPostTaskTest {
    private final List<String> received = new ArrayList<>();
    private HttpServer server;
    private String body;
    private Exception error;

    @Before
    public void setUp() throws IOException {
        // Port 0 asks for any free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // Each request is recorded as its Content-Type, a space and its body, which is the
            // form the assertion compares.
            received.add(ex.getRequestHeaders().getFirst("Content-Type") + " " + new String(ex.getRequestBody().readAllBytes()));
            byte[] out = "{\"ok\":1}".getBytes();
            String accepted = ex.getRequestHeaders().getFirst("Accept-Encoding");
            // If the task offers gzip, the reply is compressed and marked as such, so the body
            // assertion also covers decoding it back to {"ok":1}.
            if (accepted != null && accepted.contains("gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(out);
                }
                out = zipped.toByteArray();
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            // The length given is that of the final, possibly compressed, bytes.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/fail") ? 500 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void post(String path, boolean json, String requestBody, StringBuffer form) {
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
        new HttpPostTask(url, json, requestBody, form, RuntimeEnvironment.getApplication(), new StringCallbackListener() {
            @Override public void onSuccess(String b) { body = b; }
            @Override public void onFail(Exception e) { error = e; }
        }).run();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void postsJsonOrFormAndHandsBackTheBodyOrTheError() {
        post("/", true, "{\"a\":1}", null);
        assertEquals("{\"ok\":1}", body);
        post("/", false, "", new StringBuffer("a=1&b=2"));
        // The JSON post carries the exact type text application/Json; charset=UTF-8, and the form
        // post is sent url-encoded.
        assertEquals(Arrays.asList("application/Json; charset=UTF-8 {\"a\":1}",
                "application/x-www-form-urlencoded a=1&b=2"), received);
        post("/fail", false, "", new StringBuffer());
        // A 500 reaches onFail, with the status in the exception message.
        assertEquals("response error code:500", error.getMessage());
    }
}
