// Part of the music service backend stand-in (LocalMusicBackend): a plain stand-in, on this machine's loopback address, for
// the IoT host the casting session talks to (the AWS IoT message broker and its thing shadows), which can't be had here.
// It speaks plain MQTT 3.1.1 (connect with a last will, subscribe, unsubscribe, publish at QoS 0 or 1, ping, disconnect)
// and routes each publish to the subscribers of its topic. A publish on "$aws/things/NAME/shadow/update" merges the
// document's desired and reported state into the thing's shadow (a null field removes it), stamps each field it sets and
// answers on .../update/accepted and .../update/documents; one on .../shadow/get answers the shadow on .../get/accepted,
// or code 404 on .../get/rejected for a thing with no shadow. A client that drops without a disconnect has its last will
// published. The casting service's connection info (LocalCastingService) names it as the IoT endpoint.
package com.amazon.music.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class LocalThingShadowService {
    private static final String THINGS = "$aws/things/";
    private static final String SHADOW = "/shadow/";

    private final ObjectMapper mapper = new ObjectMapper();
    private final ServerSocket server;
    private final Map<Socket, Set<String>> subscriptions = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> shadows = new ConcurrentHashMap<>();

    LocalThingShadowService() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    final Socket client = server.accept();
                    final Thread session = new Thread(() -> serve(client), "LocalThingShadowService-client");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "LocalThingShadowService");
        accept.setDaemon(true);
        accept.start();
    }

    String endpoint() {
        return "localhost:" + server.getLocalPort();
    }

    void stop() throws IOException {
        server.close();
    }

    /** The shadow document (state, metadata, version) of a thing, or null while it has none. */
    ObjectNode shadow(final String thing) {
        return shadows.get(thing);
    }

    /** Updates a thing's shadow as a publish on its update topic does (a device reporting its state). */
    void update(final String thing, final JsonNode document) throws IOException {
        final long now = System.currentTimeMillis() / 1000;
        final ObjectNode accepted = mapper.createObjectNode();
        final ObjectNode previous;
        final ObjectNode current;
        synchronized (shadows) {
            current = shadows.computeIfAbsent(thing, t -> mapper.createObjectNode().put("version", 0L));
            previous = current.deepCopy();
            for (final String node : new String[] {"desired", "reported"}) {
                if (document.path("state").path(node).isObject()) {
                    merge(current.with("state").with(node), current.with("metadata").with(node), document.path("state").path(node), now);
                    accepted.with("state").set(node, document.path("state").path(node));
                    accepted.with("metadata").set(node, stamps(document.path("state").path(node), now));
                }
            }
            // The version always rises by one: a version in the document is never compared, unlike
            // AWS IoT, which rejects a mismatch. No .../update/delta message is ever sent either.
            current.put("version", current.path("version").asLong() + 1).put("timestamp", now);
        }
        accepted.put("version", current.path("version").asLong()).put("timestamp", now);
        publish(THINGS + thing + SHADOW + "update/accepted", mapper.writeValueAsBytes(accepted));
        final ObjectNode documents = mapper.createObjectNode().put("timestamp", now);
        documents.set("previous", previous);
        documents.set("current", current);
        publish(THINGS + thing + SHADOW + "update/documents", mapper.writeValueAsBytes(documents));
    }

    private void merge(final ObjectNode into, final ObjectNode metadata, final JsonNode from, final long now) {
        from.fields().forEachRemaining(field -> {
            if (field.getValue().isNull()) {
                into.remove(field.getKey());
                metadata.remove(field.getKey());
            } else if (field.getValue().isObject()) {
                merge(into.with(field.getKey()), metadata.with(field.getKey()), field.getValue(), now);
            } else {
                into.set(field.getKey(), field.getValue());
                metadata.putObject(field.getKey()).put("timestamp", now);
            }
        });
    }

    private ObjectNode stamps(final JsonNode state, final long now) {
        final ObjectNode stamps = mapper.createObjectNode();
        state.fields().forEachRemaining(field -> stamps.set(field.getKey(),
                field.getValue().isObject() ? stamps(field.getValue(), now) : mapper.createObjectNode().put("timestamp", now)));
        return stamps;
    }

    private void get(final String thing) throws IOException {
        final ObjectNode shadow = shadows.get(thing);
        if (shadow == null) {
            publish(THINGS + thing + SHADOW + "get/rejected", mapper.writeValueAsBytes(mapper.createObjectNode().put("code", 404)
                    .put("message", "No shadow exists with name: '" + thing + "'").put("timestamp", System.currentTimeMillis() / 1000)));
        } else {
            publish(THINGS + thing + SHADOW + "get/accepted", mapper.writeValueAsBytes(shadow));
        }
    }

    /** Reads the client's packets until it disconnects; a client that drops without DISCONNECT has its will published. */
    private void serve(final Socket client) {
        String willTopic = null;
        byte[] will = null;
        try (Socket socket = client) {
            final DataInputStream in = new DataInputStream(socket.getInputStream());
            subscriptions.put(socket, ConcurrentHashMap.newKeySet());
            while (true) {
                final int header = in.read();
                if (header < 0) {
                    break;
                }
                int length = 0;
                for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
                    b = in.readUnsignedByte();
                    length |= (b & 0x7f) << shift;
                }
                final byte[] body = new byte[length];
                in.readFully(body);
                final DataInputStream packet = new DataInputStream(new ByteArrayInputStream(body));
                switch (header >> 4) {
                    case 1: // CONNECT: protocol name and level, flags, keep alive, client id, then the will
                        readString(packet);
                        packet.readByte();
                        final int flags = packet.readUnsignedByte();
                        // The keep alive is read and ignored: a silent client stays connected
                        // here, where an MQTT broker drops it after one and a half keep-alive
                        // periods.
                        packet.readShort();
                        readString(packet);
                        if ((flags & 0x04) != 0) {
                            willTopic = readString(packet);
                            will = new byte[packet.readUnsignedShort()];
                            packet.readFully(will);
                        }
                        // A second connection with the same client id leaves the first one open
                        // here, although MQTT 3.1.1 has the broker close the older one.
                        send(socket, 0x20, new byte[] {0, 0});
                        break;
                    case 3: // PUBLISH
                        final String topic = readString(packet);
                        if (((header >> 1) & 3) > 0) {
                            final int id = packet.readUnsignedShort();
                            send(socket, 0x40, new byte[] {(byte) (id >> 8), (byte) id});
                        }
                        received(topic, packet.readAllBytes());
                        break;
                    case 8: // SUBSCRIBE: every filter is granted at QoS 0
                    case 10: // UNSUBSCRIBE
                        final int id = packet.readUnsignedShort();
                        final ByteArrayOutputStream reply = new ByteArrayOutputStream();
                        reply.write(id >> 8);
                        reply.write(id);
                        while (packet.available() > 0) {
                            final String filter = readString(packet);
                            if (header >> 4 == 8) {
                                packet.readByte();
                                subscriptions.get(socket).add(filter);
                                reply.write(0);
                            } else {
                                subscriptions.get(socket).remove(filter);
                            }
                        }
                        send(socket, header >> 4 == 8 ? 0x90 : 0xB0, reply.toByteArray());
                        break;
                    case 12: // PINGREQ
                        send(socket, 0xD0, new byte[0]);
                        break;
                    case 14: // DISCONNECT
                        willTopic = null;
                        return;
                    default:
                        break;
                }
            }
        } catch (IOException dropped) {
            // the client went away; its will follows
        } finally {
            subscriptions.remove(client);
            if (willTopic != null) {
                try {
                    publish(willTopic, will);
                } catch (IOException ignored) {
                    // nobody left to tell
                }
            }
        }
    }

    private void received(final String topic, final byte[] payload) throws IOException {
        if (topic.startsWith(THINGS) && topic.endsWith(SHADOW + "update")) {
            update(topic.substring(THINGS.length(), topic.length() - (SHADOW + "update").length()), mapper.readTree(payload));
        } else if (topic.startsWith(THINGS) && topic.endsWith(SHADOW + "get")) {
            get(topic.substring(THINGS.length(), topic.length() - (SHADOW + "get").length()));
        } else {
            publish(topic, payload);
        }
    }

    private void publish(final String topic, final byte[] payload) throws IOException {
        final byte[] name = topic.getBytes(StandardCharsets.UTF_8);
        final byte[] body = new byte[2 + name.length + payload.length];
        body[0] = (byte) (name.length >> 8);
        body[1] = (byte) name.length;
        System.arraycopy(name, 0, body, 2, name.length);
        System.arraycopy(payload, 0, body, 2 + name.length, payload.length);
        for (final Map.Entry<Socket, Set<String>> subscriber : subscriptions.entrySet()) {
            // Only exact topic matches get a publish here, while MQTT 3.1.1 brokers, AWS IoT among
            // them, also match the + and # wildcards in a subscription filter.
            if (subscriber.getValue().contains(topic)) {
                send(subscriber.getKey(), 0x30, body);
            }
        }
    }

    private static void send(final Socket socket, final int header, final byte[] body) {
        synchronized (socket) {
            try {
                final OutputStream out = socket.getOutputStream();
                out.write(header);
                int length = body.length;
                do {
                    out.write((length & 0x7f) | (length > 0x7f ? 0x80 : 0));
                    length >>= 7;
                } while (length > 0);
                out.write(body);
                out.flush();
            } catch (IOException gone) {
                // the subscriber dropped; its own session ends it
            }
        }
    }

    private static String readString(final DataInputStream in) throws IOException {
        final byte[] bytes = new byte[in.readUnsignedShort()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
