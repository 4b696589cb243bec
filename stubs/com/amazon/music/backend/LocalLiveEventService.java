// Part of the music service backend stand-in (LocalMusicBackend): the FireFly GraphQL service that the live event page
// asks for its event (the app's FireFlyServiceProviderImpl posts to the system property firefly.endpoint, which
// LocalMusicBackend.start() points here). It answers the LiveEvent query with the event a test added under the asked
// id, or a null liveEvent for an id it does not know; any other operation gets a GraphQL error.
package com.amazon.music.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LocalLiveEventService {
    static final String PATH = "/graphql";

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, ObjectNode> events = new ConcurrentHashMap<>();

    void add(final String id, final String name, final String status, final String startDate, final String endDate) {
        events.put(id, mapper.createObjectNode().put("__typename", "LiveEvent").put("id", id).put("name", name)
                .put("status", status).put("startDate", startDate).put("endDate", endDate));
    }

    void handle(final HttpExchange exchange) throws IOException {
        final JsonNode request = mapper.readTree(exchange.getRequestBody());
        final ObjectNode reply = mapper.createObjectNode();
        final String operation = request.path("operationName").asText();
        if (operation.equals("LiveEvent")) {
            reply.putObject("data").set("liveEvent", events.get(request.path("variables").path("id").asText()));
        } else {
            reply.putNull("data");
            reply.putArray("errors").addObject().put("message", "Unknown operation " + operation);
        }
        final byte[] body = mapper.writeValueAsBytes(reply);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
