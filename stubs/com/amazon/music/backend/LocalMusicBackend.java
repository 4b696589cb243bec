// Stand-in for the music service backend (the product's own servers), which can't be had here: a small HTTP server
// on this machine's loopback address that answers the Coral JSON calls the start makes (the account service's
// customer home, account, device and capability calls; client action reports are taken and dropped). Each device
// token (x-adp-token) is one customer of the home marketplace below, with no subscription benefits. start() points
// the app's shared endpoint configuration (com.amazon.music.endpoint.Configuration) at it.
package com.amazon.music.backend;

import com.amazon.music.endpoint.Configuration;
import com.amazon.music.endpoint.EndpointType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalMusicBackend {
    private static final String MARKETPLACE = "ATVPDKIKX0DER";
    private static final String TERRITORY = "US";
    private static final String ROBIN = "RETRIEVE_ROBIN_CONTENT";
    private static final int MAX_DEVICES = 10;

    private final HttpServer server;
    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, String> customers = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> preferences = new ConcurrentHashMap<>();

    private LocalMusicBackend(final HttpServer server) {
        this.server = server;
    }

    public static LocalMusicBackend start() throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final LocalMusicBackend backend = new LocalMusicBackend(server);
        server.createContext("/", backend::handle);
        server.start();
        final String base = "http://localhost:" + server.getAddress().getPort();
        for (final Map<EndpointType, String> endpoints : Configuration.get().values()) {
            endpoints.replaceAll((type, url) -> url.replaceFirst("^https://music\\.amazon\\.com(:443)?", base));
        }
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        final String target = String.valueOf(exchange.getRequestHeaders().getFirst("x-amz-target"));
        final JsonNode request = mapper.readTree(exchange.getRequestBody());
        final String token = exchange.getRequestHeaders().getFirst("x-adp-token");
        final String customerId = token == null ? null
                : customers.computeIfAbsent(token, t -> "A" + Long.toString(Math.abs((long) t.hashCode()), 36).toUpperCase());
        final ObjectNode reply = mapper.createObjectNode();
        int status = 200;
        final String operation = target.substring(target.lastIndexOf('.') + 1);
        if (target.startsWith("com.amazon.stratus.") && customerId == null) {
            status = 401;
            reply.put("message", "No device token");
        } else if (operation.equals("retrieveCustomerHome")) {
            reply.put("accountExists", true).put("accountStatus", "ACTIVE").put("customerId", customerId)
                    .put("marketplaceId", MARKETPLACE).put("musicTerritory", TERRITORY);
        } else if (operation.equals("isAccountValid")) {
            final ObjectNode account = reply.put("accountValid", true).put("shouldInvokeWebview", false)
                    .putObject("customerAccount");
            account.putObject("accountVerified").put("verified", true);
            account.putObject("accountInfo").put("accountStatus", "ACTIVE").put("customerId", customerId)
                    .put("marketplaceId", MARKETPLACE).put("musicTerritory", TERRITORY);
            account.putObject("customerBenefits");
        } else if (operation.equals("retrieveDevice")) {
            device(reply.putObject("device"), request.path("targetDeviceId").asText(request.path("deviceId").asText()),
                    request.path("deviceType").asText(), customerId);
        } else if (operation.equals("listDevicesByCustomerId")) {
            device(reply.putArray("devices").addObject(), request.path("deviceId").asText(),
                    request.path("deviceType").asText(), customerId);
            reply.put("remainingDevices", MAX_DEVICES - 1).putObject("remainingDevicesForCapabilities").put(ROBIN, MAX_DEVICES - 1);
        } else if (operation.equals("retrieveCapability")) {
            reply.putArray("capabilities").addObject().put("__type", "com.amazon.stratus#RetrieveRobinContentCapability")
                    .put("capability", ROBIN).put("maxGrantsPerCustomer", MAX_DEVICES);
        } else if (operation.equals("retrievePreferences")) {
            final ObjectNode stored = preferences.computeIfAbsent(customerId, c -> mapper.createObjectNode());
            final String namespace = request.path("namespace").asText();
            final ObjectNode byNamespace = reply.putObject("preferencesByNamespace");
            stored.fields().forEachRemaining(e -> {
                if (namespace.equals("all") || namespace.equals(e.getKey())) {
                    byNamespace.set(e.getKey(), e.getValue());
                }
            });
        } else if (operation.equals("updatePreferences")) {
            final ObjectNode stored = preferences.computeIfAbsent(customerId, c -> mapper.createObjectNode());
            final ObjectNode namespace = stored.with(request.path("namespace").asText());
            namespace.setAll((ObjectNode) request.path("preferences"));
            reply.set("preferences", namespace);
        } else if (!operation.equals("reportClientActions")) {
            status = 404;
            reply.put("message", "Unknown operation " + target);
        }
        final byte[] bytes = mapper.writeValueAsBytes(reply);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** This device, authorized for the customer's catalog content. */
    private static void device(final ObjectNode device, final String deviceId, final String deviceType, final String customerId) {
        device.put("deviceId", deviceId).put("deviceType", deviceType).put("customerId", customerId);
        final ObjectNode state = device.putObject("currentState").put("deviceAuthState", "AUTHORIZED");
        state.putArray("deviceCapabilities").addObject().put("capability", ROBIN);
        device.putObject("availableState").put("nextState", "DEAUTHORIZABLE");
    }
}
