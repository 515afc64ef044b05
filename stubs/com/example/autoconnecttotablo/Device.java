package com.example.autoconnecttotablo;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's web page (the device itself can't be had), on this machine's loopback:
 * Basic auth as device_user with the device code; a POST that passes has its form fields kept.
 */
public class Device {
    final HttpServer server;
    /** The form fields (PST, PSS) of the last POST that passed, or null. */
    public volatile Map<String, String> received;
    /** The status that the device answers a request with. */
    public volatile int status = 200;

    public Device(String code) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, String> form = new HashMap<>();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String field : body.split("&")) {
                    String[] pair = field.split("=", 2);
                    form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.length > 1 ? pair[1] : "", StandardCharsets.UTF_8));
                }
                received = form;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        }).setAuthenticator(new BasicAuthenticator("device") {
            @Override
            public boolean checkCredentials(String user, String password) {
                return "device_user".equals(user) && code.equals(password);
            }
        });
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
