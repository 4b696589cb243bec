// Stand-in for the push registration servers (the product's own app-state and subscription frontends, kfe/ and pfe/),
// part of the backend stand-in (LocalMusicBackend, which serves it under /push/ and points the system property
// sonarpush.endpoint at it). It keeps each registered application install: the install id it assigns, the push
// information (provider, its application id, the device token) and the app information of the last register or
// update, and the topic subscriptions the install set. Sending pushes to devices is the push service's and is not here.
package com.amazon.music.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class LocalPushService {
    static final String PATH = "/push/";

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, ObjectNode> installs = new ConcurrentHashMap<>();
    private final AtomicInteger nextInstall = new AtomicInteger(1);

    /** The installs registered so far by id, each with its last pushInformation, applicationInformation and subscriptions. */
    Map<String, ObjectNode> installs() {
        return installs;
    }

    void handle(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String operation = path.substring(path.lastIndexOf('/') + 1);
        final JsonNode request = mapper.readTree(exchange.getRequestBody());
        final ObjectNode reply = mapper.createObjectNode();
        final ObjectNode install = installs.get(request.path("applicationInstallId").asText());
        int status = 200;
        if (path.equals(PATH + "kfe/RegisterApplicationInstall")) {
            final String id = "install-" + nextInstall.getAndIncrement();
            final ObjectNode registered = mapper.createObjectNode();
            registered.set("applicationInformation", request.path("applicationInformation"));
            registered.set("pushInformation", request.path("pushInformation"));
            registered.putArray("subscriptions");
            installs.put(id, registered);
            reply.put("applicationInstallId", id);
        } else if (install == null) {
            status = 404;
            reply.put("message", "Unknown application install " + request.path("applicationInstallId").asText());
        } else if (path.equals(PATH + "kfe/UpdateApplicationInstall")) {
            install.set("applicationInformation", request.path("applicationInformation"));
            if (request.path("pushInformation").isObject()) {
                install.set("pushInformation", request.path("pushInformation"));
            }
            install.put("localeId", request.path("localeId").asText()).put("marketplaceId", request.path("marketplaceId").asText());
        } else if (path.equals(PATH + "pfe/GetSubscriptions")) {
            reply.set("subscriptions", install.path("subscriptions"));
        } else if (path.equals(PATH + "pfe/SetSubscriptions")) {
            install.set("subscriptions", request.path("subscriptions"));
        } else {
            status = 404;
            reply.put("message", "Unknown operation " + operation);
        }
        final byte[] bytes = mapper.writeValueAsBytes(reply);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
