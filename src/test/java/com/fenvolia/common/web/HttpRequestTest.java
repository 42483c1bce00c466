/*
 * Tests HttpRequest.sendGet against a real local HTTP server: decoding the body, retrying failed
 * requests, and throwing once the attempts run out. Each test gets a fresh server with three fixed
 * endpoints, and the server is stopped afterwards.
 */
package com.fenvolia.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpRequestTest {
    private HttpServer server;
    private final AtomicInteger calls = new AtomicInteger();
    private String base;

    @Before
    public void start() throws IOException {
        // Port 0 makes the OS pick a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> reply(exchange, 200, "{\"ads\":[]} é"));
        // fails twice, then answers
        server.createContext("/flaky", exchange -> {
            // calls belongs to the test instance, so each test starts counting at zero. The first
            // two requests get 500 and the third gets 200.
            if (calls.incrementAndGet() < 3) reply(exchange, 500, "busy");
            else reply(exchange, 200, "third time");
        });
        server.createContext("/missing", exchange -> reply(exchange, 404, "no"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The content length is the byte count. In UTF-8 the "é" in the /ok body takes two bytes,
        // which also checks that the client decodes UTF-8.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getReturnsTheBody() throws IOException {
        assertEquals("{\"ads\":[]} é", new HttpRequest().sendGet(base + "/ok").getResult());
    }

    @Test
    public void retriesUntilTheGetSucceeds() throws IOException {
        List<Integer> retries = new ArrayList<>();
        // With 3 attempts, the two 500s each trigger a retry callback, numbered 1 and 2, and the
        // third attempt returns the body.
        String body = new HttpRequest().sendGet(base + "/flaky", 5, 3, retries::add).getResult();
        assertEquals("third time", body);
        assertEquals(Arrays.asList(1, 2), retries);
    }

    @Test
    public void lastFailureIsThrownWhenTriesRunOut() {
        List<Integer> retries = new ArrayList<>();
        try {
            // A 404 on both attempts gives one retry callback, numbered 1, and then the last
            // failure is thrown as an IOException.
            new HttpRequest().sendGet(base + "/missing", 5, 2, retries::add);
            fail();
        } catch (IOException e) {
            assertEquals(Arrays.asList(1), retries);
        }
        try {
            new HttpRequest().sendGet(base + "/missing");
            fail();
        } catch (IOException expected) {
        }
    }
}
