// Part of the music backend stand-in (LocalMusicBackend): the podcast service's browse, library and playback skills
// (POST <podcast.endpoint>/<region>/api/podcast/{browse,library,playback}/visual), which can't be had here. Each call
// names what it asks for in its deeplink client state; the answer is a list of the app's own SOA methods, written
// with the app's mappers, from the shows and episodes a test added: the library's shows sync writes the followed
// shows into the app's follows, a show's link (/podcasts/<id>[/...]) opens the show's page with its episodes, and
// an unknown show gets 404 (the app then shows the error its call names). An episode's play call is answered with its
// media, its audio (served here: silence as long as the episode) and the start; each episode's options carry its save
// and unsave writes. Other calls have nothing to answer.
package com.amazon.music.backend;

import BrabeNix.v1_0.CreateAndBindTemplateMethod;
import Podcast.DeeplinkInterface.v1_0.DeeplinkClientState;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.EpisodeOptionsInterface.v1_0.SaveElement;
import Podcast.FollowInterface.v1_0.FollowWriteElement;
import Podcast.MelviVo.v1_0.BufferMediaMethod;
import Podcast.MelviVo.v1_0.MediaEventsElement;
import Podcast.MelviVo.v1_0.MediaMetadataElement;
import Podcast.MelviVo.v1_0.PlayMediaMethod;
import Podcast.MelviVo.v1_0.SetMediaMethod;
import Podcast.SaveInterface.v1_0.SaveWriteElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElement;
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
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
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
    /** This service's address, as the app's last call named it (where its episodes' audio is). */
    private volatile String host;

    void addShow(final String id, final String title, final String publisher) {
        shows.put(id, new String[] {title, publisher});
    }

    void addEpisode(final String showId, final String id, final String title, final long durationMs) {
        episodes.computeIfAbsent(showId, s -> new CopyOnWriteArrayList<>()).add(new String[] {id, title, String.valueOf(durationMs)});
    }

    void handle(final HttpExchange exchange) throws IOException {
        host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (exchange.getRequestMethod().equals("GET")) {
            media(exchange);
            return;
        }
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
        } else if (exchange.getRequestURI().getPath().endsWith("/playback/visual") && path.size() >= 4
                && path.get(2).equals("episodes")) {
            methods.addAll(playEpisode(path.get(1), path.get(3)));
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
                .withPublisher(show[1]).withImage(art(id)).withDescription("").withFollowed(true).build()));
        return WriteMethod.builder().withQueue(Queues.followSync()).withElement(follows)
                .withCondition(TimeConditionElement.builder().withUpdatedTime(System.currentTimeMillis()).build()).build();
    }

    /** The show's page: its title and publisher over one row an episode. */
    private Method showPage(final String id, final String[] show) {
        final List<EpisodeRowItemElement> rows = new ArrayList<>();
        for (final String[] episode : episodes.getOrDefault(id, Collections.emptyList())) {
            rows.add(EpisodeRowItemElement.builder().withMediaId(episode[0]).withPrimaryText(episode[1])
                    .withCompleted(CompletedElement.builder().withId(episode[0]).build())
                    .withBookmark(BookmarkElement.builder().withId(episode[0]).withTotalDurationMilliseconds(Long.valueOf(episode[2])).build())
                    .withSecondaryText(show[0]).withImage(art(id)).withEpisodeOptions(episodeOptions(id, show, episode)).build());
        }
        final PodcastDetailTemplate template = PodcastDetailTemplate.builder()
                .withHeader(HeaderElement.builder().withPrimaryText(show[0]).withSecondaryText(show[1]).withImage(art(id)).build())
                .withItems(rows).withBackgroundImage(art(id)).withLaunchMode("standard").build();
        return CreateAndBindTemplateMethod.builder().withQueue(Queues.template()).withForced(false)
                .withScreenMode("templateList").withTemplate(template).build();
    }

    /** The episode's playback: its media (title, show, duration), its audio here, and the start. */
    private List<Method> playEpisode(final String showId, final String episodeId) {
        final String[] show = shows.get(showId);
        for (final String[] episode : episodes.getOrDefault(showId, Collections.emptyList())) {
            if (show != null && episode[0].equals(episodeId)) {
                final List<Method> none = Collections.emptyList();
                final MediaMetadataElement metadata = MediaMetadataElement.builder().withMediaId(episodeId).withTitle(episode[1])
                        .withSubtitle(show[0]).withArtwork(art(showId)).withMediaCollectionId(showId)
                        .withDurationSeconds(Long.parseLong(episode[2]) / 1000).withPodcastDeeplink("/podcasts/" + showId)
                        .withOnAdditionalMetadataRequired(none).build();
                final MediaEventsElement events = MediaEventsElement.builder().withOnStarted(none).withOnResumed(none)
                        .withOnPaused(none).withOnFinished(none).withOnStopped(none).withOnRebuffered(none).withOnScrubbed(none)
                        .withOnFastForward(none).withOnRewind(none).withOnPlaybackSpeedModified(none).withOnSleepTimerSet(none)
                        .withOnSleepTimerElapsed(none).withOnCompletedThresholdElapsed(none).withOnWriteFrequencyReached(none)
                        .withOnWriteAndReportFrequencyReached(none).withOnError(none).build();
                return Arrays.asList(
                        SetMediaMethod.builder().withQueue(Queues.playback()).withForced(true).withMetadata(metadata).withEvents(events)
                                .withEpisodeOptions(episodeOptions(showId, show, episode)).build(),
                        BufferMediaMethod.builder().withQueue(Queues.playback()).withForced(true).withMediaId(episodeId)
                                .withAudioUri(host + PATH + "audio/" + showId + "/" + episodeId).withAudioStreamFormat("PROGRESSIVE").build(),
                        PlayMediaMethod.builder().withQueue(Queues.playback()).withForced(true).withMediaId(episodeId).build());
            }
        }
        return Collections.emptyList();
    }

    /**
     * An episode's audio (audio/<show>/<episode>): a WAV of silence (8 kHz, 16-bit mono) as long as the episode; 404 for
     * an unknown one and for artwork, which is not kept here.
     */
    private void media(final HttpExchange exchange) throws IOException {
        final List<String> path = Uri.parse(exchange.getRequestURI().getPath()).getPathSegments();
        long durationMs = -1;
        for (final String[] episode : path.size() == 5 && path.get(2).equals("audio")
                ? episodes.getOrDefault(path.get(3), Collections.<String[]>emptyList()) : Collections.<String[]>emptyList()) {
            durationMs = episode[0].equals(path.get(4)) ? Long.parseLong(episode[2]) : durationMs;
        }
        if (durationMs < 0) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        final int data = (int) (durationMs * 16);
        final ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        exchange.getResponseHeaders().add("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, wav.capacity());
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(wav.array());
        }
    }

    /** An episode's options: save and unsave, each the write of the episode's save state on the app's saves queue. */
    private EpisodeOptionsElement episodeOptions(final String showId, final String[] show, final String[] episode) {
        return EpisodeOptionsElement.builder().withTitle(episode[1]).withSubTitle(show[0]).withImage(art(showId))
                .withSave(SaveElement.builder().withId(episode[0]).withOnSave(saveWrite(showId, show, episode, true))
                        .withOnUnsave(saveWrite(showId, show, episode, false)).build()).build();
    }

    /** A show's artwork address: none is kept here, so it answers 404 and the app shows its placeholder. */
    private String art(final String showId) {
        return host + PATH + "art/" + showId;
    }

    private List<Method> saveWrite(final String showId, final String[] show, final String[] episode, final boolean saved) {
        final SaveWriteElement save = SaveWriteElement.builder().withId(episode[0]).withPodcastId(showId).withPodcastTitle(show[0])
                .withTitle(episode[1]).withImage(art(showId)).withPodcastImage(art(showId)).withPublishDate("").withDescription("")
                .withAuthors(Collections.singletonList(show[1])).withTotalDurationMilliseconds(Long.parseLong(episode[2]))
                .withSaved(saved).build();
        return Collections.singletonList(WriteMethod.builder().withQueue(Queues.saveSync())
                .withElement(Collections.<WriteElement>singletonList(save)).build());
    }
}
