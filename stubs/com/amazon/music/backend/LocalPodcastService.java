// Part of the music backend stand-in (LocalMusicBackend): the podcast service's browse, library and playback skills
// (POST <podcast.endpoint>/<region>/api/podcast/{browse,library,playback}/visual), which can't be had here. Each call
// names what it asks for in its deeplink client state; the answer is a list of the app's own SOA methods, written
// with the app's mappers, from the shows and episodes a test added: the library's shows sync writes the followed
// shows into the app's follows, a show's link (/podcasts/<id>[/...]) opens the show's page with its episodes, and
// an unknown show gets 404 (the app then shows the error its call names). Other calls have nothing to answer.
package com.amazon.music.backend;

import BrabeNix.v1_0.CreateAndBindTemplateMethod;
import Podcast.DeeplinkInterface.v1_0.DeeplinkClientState;
import Podcast.FollowInterface.v1_0.FollowWriteElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.HeaderElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplate;
import TorviLor.v1_0.TimeConditionElement;
import TorviLor.v1_0.WriteElement;
import TorviLor.v1_0.WriteMethod;
import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Request;
import ZalleDor.v1_0.Response;

import android.net.Uri;

import com.amazon.podcast.Queues;
import com.amazon.podcast.mappers.Mappers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class LocalPodcastService {
    static final String PATH = "/api/podcast/";

    /** id -> title, publisher */
    private final Map<String, String[]> shows = new ConcurrentHashMap<>();
    /** show id -> episodes (id, title, duration in ms) */
    private final Map<String, List<String[]>> episodes = new ConcurrentHashMap<>();

    void addShow(final String id, final String title, final String publisher) {
        shows.put(id, new String[] {title, publisher});
    }

    void addEpisode(final String showId, final String id, final String title, final long durationMs) {
        episodes.computeIfAbsent(showId, s -> new CopyOnWriteArrayList<>()).add(new String[] {id, title, String.valueOf(durationMs)});
    }

    void handle(final HttpExchange exchange) throws IOException {
        final Request request = Mappers.mapper().readValue(exchange.getRequestBody(), Request.class);
        String deeplink = "";
        for (final ClientState state : request.getClientStates().values()) {
            if (state instanceof DeeplinkClientState) {
                deeplink = ((DeeplinkClientState) state).getUrl();
            }
        }
        final List<String> path = Uri.parse(deeplink).getPathSegments();
        final List<Method> methods = new ArrayList<>();
        int status = 200;
        if (path.size() == 3 && path.get(1).equals("library") && path.get(2).equals("shows")) {
            methods.add(followedShows());
        } else if (exchange.getRequestURI().getPath().endsWith("/browse/visual") && path.size() >= 2
                && path.get(0).equals("podcasts") && !path.get(1).equals("library") && !path.get(1).equals("jumpBackIn")) {
            final String[] show = shows.get(path.get(1));
            if (show == null) {
                status = 404;
            } else {
                methods.add(showPage(path.get(1), show));
            }
        }
        final byte[] bytes = status == 200
                ? Mappers.mapper().writeValueAsBytes(Response.builder().withMethods(methods).build()) : new byte[0];
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The follows the server holds, written as of now (a conditional write: the app reports nothing back). */
    private Method followedShows() {
        final List<WriteElement> follows = new ArrayList<>();
        shows.forEach((id, show) -> follows.add(FollowWriteElement.builder().withId(id).withTitle(show[0])
                .withPublisher(show[1]).withImage("").withDescription("").withFollowed(true).build()));
        return WriteMethod.builder().withQueue(Queues.followSync()).withElement(follows)
                .withCondition(TimeConditionElement.builder().withUpdatedTime(System.currentTimeMillis()).build()).build();
    }

    /** The show's page: its title and publisher over one row an episode. */
    private Method showPage(final String id, final String[] show) {
        final List<EpisodeRowItemElement> rows = new ArrayList<>();
        for (final String[] episode : episodes.getOrDefault(id, Collections.emptyList())) {
            rows.add(EpisodeRowItemElement.builder().withMediaId(episode[0]).withPrimaryText(episode[1])
                    .withSecondaryText(show[0]).withImage("").build());
        }
        final PodcastDetailTemplate template = PodcastDetailTemplate.builder()
                .withHeader(HeaderElement.builder().withPrimaryText(show[0]).withSecondaryText(show[1]).withImage("").build())
                .withItems(rows).withBackgroundImage("").withLaunchMode("standard").build();
        return CreateAndBindTemplateMethod.builder().withQueue(Queues.template()).withForced(false)
                .withScreenMode("templateList").withTemplate(template).build();
    }
}
