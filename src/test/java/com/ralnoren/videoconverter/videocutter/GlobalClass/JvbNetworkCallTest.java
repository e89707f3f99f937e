/*
 * Drives JvbNetworkCall against a local HTTP server that serves a one-row sheet plus an added
 * /echo path, and checks what reaches processFinish for GET and POST. Each call records events
 * from both the callback and the server handler, then runs the main looper until a result arrives.
 */
package com.ralnoren.videoconverter.videocutter.GlobalClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ralnoren.videoconverter.videocutter.AppStart.runUntil;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import spreadsheet.ConfigServer;

/** JvbNetworkCall against the spreadsheet stand-in, with an echo added beside its /tq. */
@RunWith(RobolectricTestRunner.class)
public class JvbNetworkCallTest {
    /**
     * The server handler runs on its own thread while the callbacks run on the test thread, so the
     * list must accept writes from both.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        Path sheet = Files.createTempFile("sheet", ".csv");
        Files.write(sheet, "ON,OFF,ON,Rect\n".getBytes());
        // Port 0 lets the system choose a free port. base is read back from the bound address
        // below.
        server = ConfigServer.start(0, sheet);
        server.createContext("/echo", exchange -> {
            events.add("request");
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String call(String... params) throws Exception {
        events.clear();
        // A one-slot array lets the anonymous callback hand its output out to this method.
        String[] result = new String[1];
        new JvbNetworkCall(new AsyncResponse() {
            @Override
            public void processStart() {
                events.add("start");
            }

            @Override
            public void processFinish(String output) {
                result[0] = output;
            }
        }).execute(params);
        // Waits at most 10 s. If no result comes, null is returned and the asserts fail.
        runUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void postSendsBodyAndHandsOnReplyOrErrorBody() throws Exception {
        // Each newline in the echoed reply comes back as "\r", and "start" must be recorded before
        // the server sees the request.
        assertEquals("a\rb\r", call(base + "/echo", "POST", "a\nb"));
        assertEquals(Arrays.asList("start", "request"), events);
        String error = call(base + "/missing", "POST", "x");
        // A POST failure hands on an error body that names the 404 status and ends in "\r".
        assertTrue(error, error.contains("404") && error.endsWith("\r"));
    }

    @Test
    public void getReturnsBodyOrFixedErrorText() throws Exception {
        assertTrue(call(base + "/tq", "GET").contains("{\"c\":[{\"v\":\"ON\"},{\"v\":\"OFF\"},{\"v\":\"ON\"},{\"v\":\"Rect\"}]}"));
        // A GET failure yields this fixed text instead of the server's reply.
        assertEquals("Some Error Occure", call(base + "/missing", "GET"));
    }
}
