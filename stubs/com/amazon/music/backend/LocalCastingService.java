// Part of the music service backend stand-in (LocalMusicBackend, the product's own servers): the play queue service's
// casting calls (MusicPlayQueueServiceExternalVoiceEnabledClient getDeviceList, getConnectionInfo, login, createQueue and
// transferQueue), served under PATH; start() points the app's casting endpoint (system property casting.endpoint) at it.
// The device list is the cast-capable devices addCastingDevice put there; the connection info names the IoT host's
// stand-in (LocalThingShadowService) and the customer's client thing; login issues a Cognito developer identity and token,
// which the Cognito identity service's GetCredentialsForIdentity call (served here too, over the backend's TLS server)
// exchanges for session credentials. A queue created or transferred to a device this service holds is recorded as played
// on it, and the device reports playing (the queue's start) on its now playing shadow and, on its metadata shadow, that
// track and the next, from the library's tracks (LocalLibraryService) for the queue's ids; any other target is answered
// DEVICE_OFFLINE.
package com.amazon.music.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class LocalCastingService {
    static final String PATH = "/mpqs/voiceenabled/";
    private static final String TARGET =
            "com.amazon.musicplayqueueservice.model.client.external.voiceenabled.MusicPlayQueueServiceExternalVoiceEnabledClient.";
    private static final String COGNITO = "AWSCognitoIdentityService.GetCredentialsForIdentity";
    private static final String REGION = "us-east-1";

    private final ObjectMapper mapper = new ObjectMapper();
    private final LocalThingShadowService things;
    private final LocalLibraryService library;
    private final Map<String, JsonNode> queues = new ConcurrentHashMap<>();
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final Map<String, List<JsonNode>> plays = new ConcurrentHashMap<>();
    private final Map<String, String> identities = new ConcurrentHashMap<>();
    private final Map<String, String> customers = new ConcurrentHashMap<>();

    LocalCastingService(final LocalThingShadowService things, final LocalLibraryService library) {
        this.things = things;
        this.library = library;
    }

    void addDevice(final String targetId, final String name) {
        devices.put(targetId, name);
    }

    List<JsonNode> plays(final String targetId) {
        return plays.getOrDefault(targetId, List.of());
    }

    boolean answers(final String target) {
        return target.startsWith(TARGET) || target.equals(COGNITO);
    }

    /** Fills the reply of a casting call, or of the Cognito credentials call, and gives its HTTP status. */
    int answer(final String operation, final JsonNode request, final ObjectNode reply, final String customerId) throws IOException {
        switch (operation) {
            case "getDeviceList":
                devices.forEach((targetId, name) -> reply.withArray("devices").addObject().put("targetId", targetId)
                        .put("name", name).put("category", "ALEXA_1P").put("isPlaying", false).put("imageUrl", ""));
                return 200;
            case "getConnectionInfo":
                reply.put("iotEndpoint", things.endpoint()).put("identityPoolId", REGION + ":casting")
                        .put("clientId", "client-" + customerId).put("region", REGION);
                return 200;
            case "login":
                final String token = UUID.randomUUID().toString();
                identities.put(token, customers.computeIfAbsent(String.valueOf(customerId), c -> REGION + ":" + UUID.randomUUID()));
                reply.put("identityId", identities.get(token)).put("token", token).put("tokenTimeToLiveInSeconds", 3600);
                return 200;
            case "GetCredentialsForIdentity":
                final String identity = request.path("IdentityId").asText();
                // Cognito validates the login token itself and rejects it once it expires. This
                // stub checks only that login issued the token for this identity, and never
                // expires it, even though login reports a time to live.
                if (!identity.equals(identities.get(request.path("Logins").path("cognito-identity.amazonaws.com").asText()))) {
                    reply.put("__type", "NotAuthorizedException").put("message", "Invalid login token.");
                    return 400;
                }
                // Unlike Cognito, which issues AWS keys that can sign requests, this stub returns
                // random strings. Only the identity id and the expiry, in epoch seconds as in
                // Cognito's JSON replies, carry meaning.
                reply.put("IdentityId", identity).putObject("Credentials").put("AccessKeyId", "LOCAL" + Math.abs(identity.hashCode()))
                        .put("SecretKey", UUID.randomUUID().toString()).put("SessionToken", UUID.randomUUID().toString())
                        .put("Expiration", System.currentTimeMillis() / 1000 + 3600);
                return 200;
            case "createQueue":
            case "transferQueue":
                final String targetId = request.path("targetId").asText();
                if (!devices.containsKey(targetId)) {
                    reply.put("status", "DEVICE_OFFLINE");
                    return 200;
                }
                final String queueId = request.path("queueId").asText(UUID.randomUUID().toString());
                plays.computeIfAbsent(targetId, t -> new CopyOnWriteArrayList<>()).add(request);
                if (request.has("identifiers")) {
                    queues.put(queueId, request.path("identifiers"));
                }
                final JsonNode queue = queues.getOrDefault(queueId, mapper.createArrayNode());
                final JsonNode startAt = request.path("startAt");
                final boolean byIndex = "INDEX".equals(startAt.path("trackIdentifierType").asText());
                int index = byIndex ? startAt.path("trackIdentifier").asInt() : 0;
                for (int i = 0; i < queue.size() && !byIndex; i++) {
                    if (queue.get(i).path("identifier").asText().equals(startAt.path("trackIdentifier").asText())) {
                        index = i;
                    }
                }
                final ObjectNode current = track(queue, queueId, index);
                final ObjectNode playing = mapper.createObjectNode();
                final ObjectNode reported = playing.with("state").with("reported").put("playState", "PLAY").put("queueId", queueId);
                reported.putArray("availableFeatures").add("PAUSE").add("NEXT").add("PREVIOUS");
                if (current != null) {
                    reported.putObject("trackInformation").put("trackId", current.path("trackId").asText())
                            .put("positionInMs", startAt.path("positionInMs").asLong()).put("positionInMsTimeStamp", System.currentTimeMillis())
                            .put("maximumPositionInMs", current.path("durationInMs").asLong());
                }
                things.update(targetId + "-now-playing", playing);
                if (current != null) {
                    final ObjectNode metadata = mapper.createObjectNode();
                    metadata.with("state").with("reported").set("currentTrack", current);
                    ((ObjectNode) metadata.path("state").path("reported")).set("nextTrack", track(queue, queueId, index + 1));
                    things.update(targetId + "-metadata", metadata);
                }
                reply.put("status", "SUCCESS").putObject("queue").put("queueId", queueId);
                return 200;
            default:
                reply.put("message", "Unknown operation " + operation);
                return 404;
        }
    }

    /** The metadata of the queue's track at index, from the library's track for its id, or null when there is none. */
    private ObjectNode track(final JsonNode queue, final String queueId, final int index) {
        final JsonNode id = queue.path(index);
        final String[] row = library.track(id.path("identifier").asText());
        if (row == null) {
            return null;
        }
        final ObjectNode track = mapper.createObjectNode().put("trackId", queueId + ":" + index)
                .put("identifier", id.path("identifier").asText()).put("identifierType", id.path("identifierType").asText())
                .put("asin", row[1]).put("name", row[2]).put("artistName", row[3]).put("albumArtistName", row[4])
                .put("albumName", row[5]).put("albumAsin", row[6]).put("durationInMs", Long.parseLong(row[10]) * 1000)
                .put("canRateTrack", false).put("canScrubBackward", true).put("canScrubForward", true)
                .put("canSkipBackward", index > 0).put("canSkipForward", index + 1 < queue.size());
        track.putObject("queueMetadata").put("queueId", queueId);
        return track;
    }
}
