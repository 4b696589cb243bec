// Part of the music service backend stand-in (LocalMusicBackend): the explore service, the server side of the
// server-driven UI engine (Skyfire) behind the live stream, AMP show and video story screens. The app posts each HTTP
// skill call to the explore endpoint (system property explore.endpoint, which LocalMusicBackend.start() points at
// <base>/api) plus the skill's path, with its query parameters as a JSON body. This answers showLiveStream/<id> and
// ampplayback/loadAmpPlayback (showId) with a live stream player template of the stream a test added under that id,
// showVideoStory/<id> with a video queue template of the videos a test added to that queue, and showLiveEventDetail (id)
// with a gallery template whose event header names the live event a test added and its start, each in a method that
// creates and binds the screen's standalone container; anything else, or an id nothing was added under, gets 404.
package com.amazon.music.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class LocalExploreService {
    static final String PATH = "/api/";
    private static final String LIVE = "Touch.LiveStreamPlayerTemplateInterface.v1_0.";

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, String[]> streams = new ConcurrentHashMap<>();
    private final Map<String, List<String[]>> queues = new ConcurrentHashMap<>();
    private final Map<String, String[]> events = new ConcurrentHashMap<>();

    void addStream(final String id, final String title, final String url) {
        streams.put(id, new String[] {title, url});
    }

    void addEvent(final String id, final String name, final String startDate, final String endDate) {
        events.put(id, new String[] {name, startDate, endDate});
    }

    void addVideo(final String queueId, final String asin, final String title, final String artist, final String uri,
            final int durationSeconds) {
        queues.computeIfAbsent(queueId, q -> new CopyOnWriteArrayList<>())
                .add(new String[] {asin, title, artist, uri, String.valueOf(durationSeconds)});
    }

    void handle(final HttpExchange exchange) throws IOException {
        final String skill = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(PATH.length()), StandardCharsets.UTF_8);
        final JsonNode parameters = mapper.readTree(exchange.getRequestBody());
        final String[] path = skill.split("/");
        ObjectNode template = null;
        if (path.length == 2 && path[0].equals("showLiveStream")) {
            template = liveStream(streams.get(path[1]));
        } else if (skill.equals("ampplayback/loadAmpPlayback")) {
            template = liveStream(streams.get(parameters.path("showId").asText()));
        } else if (path.length == 2 && path[0].equals("showVideoStory")) {
            template = videoQueue(queues.get(path[1]));
        } else if (skill.equals("showLiveEventDetail")) {
            template = liveEventDetail(events.get(parameters.path("id").asText()));
        }
        byte[] body = new byte[0];
        if (template != null) {
            final ObjectNode reply = mapper.createObjectNode();
            final ObjectNode method = reply.putArray("methods").addObject()
                    .put("interface", "DrabeDex.v1_0.CreateAndBindStandaloneContainerMethod");
            method.putObject("queue").put("interface", "ValdeRen.v1_0.SingleThreadedQueue").put("id", "TEMPLATE");
            method.set("template", template);
            body = mapper.writeValueAsBytes(reply);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(template == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The stream's title in the title bar (with an empty overflow menu and a close button) over its video and chat page. */
    private ObjectNode liveStream(final String[] stream) {
        if (stream == null) {
            return null;
        }
        final ObjectNode template = mapper.createObjectNode().put("interface", LIVE + "LiveStreamPlayerTemplate");
        final ObjectNode titleBar = template.putObject("titleBar").put("interface", LIVE + "TitleBarElement").put("title", stream[0]);
        titleBar.putObject("overflowMenu").put("interface", LIVE + "OverflowMenuElement").putArray("actions");
        titleBar.putObject("close").put("interface", LIVE + "CloseButtonElement");
        template.putObject("videoAndChat").put("interface", LIVE + "LiveVideoAndChatWebElement").put("url", stream[1]);
        template.putArray("widgets");
        return template;
    }

    /** The event's header: its name over its start date and time (UTC), with its start and end for the countdown to it. */
    private ObjectNode liveEventDetail(final String[] event) {
        if (event == null) {
            return null;
        }
        final Instant start = Instant.parse(event[1]);
        final ObjectNode template = mapper.createObjectNode().put("interface", "Touch.GalleryTemplateInterface.v1_0.GalleryTemplate");
        template.putArray("widgetElements").addObject().put("interface", "Touch.WidgetsInterface.v1_0.EventHeaderElement")
                .put("primaryText", event[0])
                .put("secondaryText", DateTimeFormatter.ofPattern("MMM d, yyyy \u2022 h:mm a 'UTC'", Locale.US).withZone(ZoneOffset.UTC).format(start))
                .put("startTime", start.toEpochMilli()).put("endTime", Instant.parse(event[2]).toEpochMilli())
                .put("daysText", "Days").put("hoursText", "Hours").put("minutesText", "Minutes").put("secondsText", "Seconds");
        return template;
    }

    /** One playback template a video (its title, artist and video story content), from the first. */
    private ObjectNode videoQueue(final List<String[]> videos) {
        if (videos == null) {
            return null;
        }
        final ObjectNode template = mapper.createObjectNode().put("interface", "Touch.VideoQueueTemplateInterface.v1_0.VideoQueueTemplate");
        final ObjectNode queue = template.putObject("videoQueue").put("interface", "Touch.VideoQueueTemplateInterface.v1_0.VideoQueueElement")
                .put("startIndex", 0);
        final ArrayNode items = queue.putArray("videoItems");
        for (final String[] video : videos) {
            final ObjectNode item = items.addObject().put("interface", "Touch.PlaybackTemplateInterface.v1_0.PlaybackTemplate")
                    .put("backgroundImage", video[3]).put("primaryText", video[1]).put("secondaryText", video[2]).put("tertiaryText", video[1]);
            item.putObject("playableContent").put("interface", "DrateNo.v1_0.VideoStoryContent").put("title", video[1])
                    .put("isPrime", false).put("isUnlimited", false).put("isSonicRush", false).put("asin", video[0])
                    .put("uri", video[3]).put("duration", Integer.parseInt(video[4])).put("introUri", video[3])
                    .put("artworkUrl", video[3]).put("videoPid", video[0]);
        }
        return template;
    }
}
