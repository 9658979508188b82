// Stand-in for the report back end: a local HTTP server that records every POSTed JSON body.
package com.q1.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportServer {

    private static final byte[] OK_BODY = "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);

    private static ReportServer sInstance;

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> bodies = new ArrayList<>();

    private ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleExchange(exchange);
            }
        });
        server.start();
    }

    public static synchronized ReportServer start(int port) {
        if (sInstance == null) {
            try {
                sInstance = new ReportServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("ReportServer failed to bind 127.0.0.1:" + port, e);
            }
        }
        return sInstance;
    }

    public List<String> received() {
        synchronized (bodies) {
            return new ArrayList<>(bodies);
        }
    }

    public void clear() {
        synchronized (bodies) {
            bodies.clear();
        }
    }

    public void stop() {
        synchronized (ReportServer.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        server.stop(0);
        executor.shutdownNow();
    }

    private void handleExchange(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String body = readBody(exchange.getRequestBody());
            synchronized (bodies) {
                bodies.add(body);
            }
            System.out.println("ReportServer received: " + body);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, OK_BODY.length);
            OutputStream out = exchange.getResponseBody();
            out.write(OK_BODY);
            out.close();
        } finally {
            exchange.close();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
