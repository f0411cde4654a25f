/*
 * Robolectric tests that run HttpUtil's asyncGet against a local JDK HttpServer. The server
 * answers /player_api.php with a JSON account reply and every other path with status 500. verify
 * passes a callback that stores either the parsed bean or the exception in result, then waits
 * while idling the main looper so that callbacks posted there can run.
 */
package com.melneza.nbplayer.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.melneza.nbplayer.bean.XcAccountVerifyBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // HttpUtil needs no app start
public class HttpUtilTest {
    /**
     * The server starts when the field is initialised, so every test instance gets its own server,
     * and stop closes it after the test.
     */
    private final HttpServer server = start();
    /**
     * Port 0 makes the system choose a free port, and the URL is built from the port the server
     * actually bound.
     */
    private final String base = "http://127.0.0.1:" + server.getAddress().getPort();
    /**
     * A one-element array lets the anonymous callback store its outcome in a final field.
     */
    private final Object[] result = new Object[1];

    private static HttpServer start() {
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.createContext("/", ex -> {
                // Only the path is compared, so the query string of a request does not change the
                // reply.
                boolean ok = ex.getRequestURI().getPath().equals("/player_api.php");
                byte[] body = (ok ? "{\"user_info\":{\"status\":\"Active\",\"max_connections\":\"1\","
                        + "\"allowed_output_formats\":[\"ts\"]}}" : "no").getBytes(StandardCharsets.UTF_8);
                // Any other path gets status 500 with the body "no".
                ex.sendResponseHeaders(ok ? 200 : 500, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            });
            s.start();
            return s;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Sends a verify GET the way AccountLogin/AccountDialog do and waits on the main looper. */
    private Object verify(String url) throws InterruptedException {
        HttpUtil.getInstance().asyncGet(url, new HttpUtil.HttpCallback<XcAccountVerifyBean>() {
            @Override
            public void onSuccess(XcAccountVerifyBean bean) {
                result[0] = bean;
            }

            @Override
            public void onFailure2(Request request, Exception e) {
                result[0] = e;
            }
        });
        // This waits at most 500 rounds of 10 ms, about 5 seconds, and returns null if neither
        // callback ran by then.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void replyBecomesTheBeanLoginChecks() throws Exception {
        XcAccountVerifyBean bean = (XcAccountVerifyBean) verify(base + "/player_api.php?username=u&password=p");
        assertEquals("Active", bean.getUser_info().getStatus());
        assertEquals("1", bean.getUser_info().getMax_connections());
        assertEquals("[ts]", bean.getUser_info().getAllowed_output_formats().toString());
    }

    @Test
    public void httpErrorGoesToFailure() throws Exception {
        // A 500 reply is expected to reach onFailure2 as an IOException rather than reach
        // onSuccess.
        assertTrue(verify(base + "/missing") instanceof java.io.IOException);
    }
}
