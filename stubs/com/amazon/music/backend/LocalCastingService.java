// Part of the music service backend stand-in (LocalMusicBackend, the product's own servers): the play queue service's
// casting calls (MusicPlayQueueServiceExternalVoiceEnabledClient getDeviceList, getConnectionInfo, login, createQueue and
// transferQueue), served under PATH; start() points the app's casting endpoint (system property casting.endpoint) at it.
// The device list is the cast-capable devices addCastingDevice put there; the connection info names the IoT host's
// stand-in (LocalThingShadowService) and the customer's client thing; login issues a Cognito developer identity and token,
// which the Cognito identity service's GetCredentialsForIdentity call (served here too, over the backend's TLS server)
// exchanges for session credentials. A queue created or transferred to a device this service holds is recorded as played
// on it, and the device reports playing on its now playing shadow; any other target is answered DEVICE_OFFLINE.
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
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final Map<String, List<JsonNode>> plays = new ConcurrentHashMap<>();
    private final Map<String, String> identities = new ConcurrentHashMap<>();
    private final Map<String, String> customers = new ConcurrentHashMap<>();

    LocalCastingService(final LocalThingShadowService things) {
        this.things = things;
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
                if (!identity.equals(identities.get(request.path("Logins").path("cognito-identity.amazonaws.com").asText()))) {
                    reply.put("__type", "NotAuthorizedException").put("message", "Invalid login token.");
                    return 400;
                }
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
                final ObjectNode playing = mapper.createObjectNode();
                playing.with("state").with("reported").put("playState", "PLAY").put("queueId", queueId)
                        .putArray("availableFeatures").add("PAUSE").add("NEXT").add("PREVIOUS");
                things.update(targetId + "-now-playing", playing);
                reply.put("status", "SUCCESS").putObject("queue").put("queueId", queueId);
                return 200;
            default:
                reply.put("message", "Unknown operation " + operation);
                return 404;
        }
    }
}
