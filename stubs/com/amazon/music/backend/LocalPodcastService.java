// Part of the music backend stand-in (LocalMusicBackend): the podcast service's browse, library and playback skills
// (POST <podcast.endpoint>/<region>/api/podcast/{browse,library,playback}/visual), which can't be had here. Each call
// names what it asks for in its deeplink client state; the answer is a list of the app's own SOA methods, written
// with the app's mappers, from the shows and episodes a test added: the library's shows sync writes the follows held
// here into the app's follows (each as of its time) and names the report of the app's own follow writes, which are
// stored here and resolved; a show's link (/podcasts/<id>[/...]) binds the show's page (its follow and unfollow, its
// episodes) into the page that asked, and an unknown show gets 404 (the app then shows the error its call names). An
// episode's play call is answered with its media, its audio (served here: silence as long as the episode) and the start;
// each episode's row plays it, and its row and options carry its download (its write, with its audio) and its save and
// unsave writes. Other calls have nothing to answer.
package com.amazon.music.backend;

import BrabeNix.v1_0.BindTemplateMethod;
import PelteLix.v1_0.InvokeRemoteSkillMethod;
import Podcast.DeeplinkInterface.v1_0.DeeplinkClientState;
import Podcast.DeeplinkInterface.v1_0.InvokeDeeplinkMethod;
import Podcast.DownloadInterface.v1_0.DownloadWriteElement;
import Podcast.EpisodeOptionsInterface.v1_0.DownloadElement;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.EpisodeOptionsInterface.v1_0.SaveElement;
import Podcast.FollowInterface.v1_0.FollowOperationsClientState;
import Podcast.FollowInterface.v1_0.FollowWriteElement;
import Podcast.FollowInterface.v1_0.SetOnReportOperationsMethod;
import Podcast.MelviVo.v1_0.BufferMediaMethod;
import Podcast.MelviVo.v1_0.ClearMediaMethod;
import Podcast.MelviVo.v1_0.MediaEventsElement;
import Podcast.MelviVo.v1_0.MediaMetadataElement;
import Podcast.MelviVo.v1_0.PauseMediaMethod;
import Podcast.MelviVo.v1_0.PlayMediaMethod;
import Podcast.MelviVo.v1_0.ResumeMediaMethod;
import Podcast.MelviVo.v1_0.SetMediaMethod;
import Podcast.SaveInterface.v1_0.SaveWriteElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FollowElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.HeaderElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplate;
import TorviLor.v1_0.OperationElement;
import TorviLor.v1_0.ResolveOperationMethod;
import TorviLor.v1_0.TimeConditionElement;
import TorviLor.v1_0.WriteElement;
import TorviLor.v1_0.WriteMethod;
import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class LocalPodcastService {
    static final String PATH = "/api/podcast/";

    /** id -> title, publisher */
    private final Map<String, String[]> shows = new ConcurrentHashMap<>();
    /** show id -> the customer's follow of it: followed (1 or 0), the time it was written */
    private final Map<String, long[]> follows = new ConcurrentHashMap<>();
    /** show id -> episodes (id, title, duration in ms) */
    private final Map<String, List<String[]>> episodes = new ConcurrentHashMap<>();
    /** This service's address, as the app's last call named it (where its episodes' audio is). */
    private volatile String host;
    /** Where its skills are (the address and region path of the app's last call). */
    private volatile String skills;

    void addShow(final String id, final String title, final String publisher, final boolean followed) {
        shows.put(id, new String[] {title, publisher});
        if (followed) {
            follows.put(id, new long[] {1, System.currentTimeMillis()});
        }
    }

    /** The shows the customer follows, as the follows held here have it. */
    List<String> followedShows() {
        final List<String> followed = new ArrayList<>();
        follows.forEach((id, follow) -> {
            if (follow[0] == 1) {
                followed.add(id);
            }
        });
        return followed;
    }

    void addEpisode(final String showId, final String id, final String title, final long durationMs) {
        episodes.computeIfAbsent(showId, s -> new CopyOnWriteArrayList<>()).add(new String[] {id, title, String.valueOf(durationMs)});
    }

    void handle(final HttpExchange exchange) throws IOException {
        host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        final String called = exchange.getRequestURI().getPath();
        skills = host + called.substring(0, called.indexOf(PATH) + PATH.length());
        if (exchange.getRequestMethod().equals("GET")) {
            media(exchange);
            return;
        }
        final Request request = Mappers.mapper().readValue(exchange.getRequestBody(), Request.class);
        String deeplink = "";
        final List<Method> methods = new ArrayList<>();
        for (final ClientState state : request.getClientStates().values()) {
            if (state instanceof DeeplinkClientState) {
                deeplink = ((DeeplinkClientState) state).getUrl();
            } else if (state instanceof FollowOperationsClientState) {
                methods.add(storeFollows(((FollowOperationsClientState) state).getOperations()));
            }
        }
        final List<String> path = Uri.parse(deeplink).getPathSegments();
        int status = 200;
        if (path.size() == 3 && path.get(1).equals("library") && path.get(2).equals("shows")) {
            methods.addAll(follows());
        } else if (path.size() == 4 && path.get(1).equals("library") && path.get(2).equals("downloads")) {
            methods.addAll(download(path.get(3)));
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

    /**
     * The follows held here, each written as of its time (a conditional write: the app reports nothing back, and a
     * newer follow of its own stays), and the report of the app's own follow writes: a library call with their operations.
     */
    private List<Method> follows() {
        final List<Method> methods = new ArrayList<>();
        follows.forEach((id, follow) -> methods.add(WriteMethod.builder().withQueue(Queues.followSync())
                .withElement(Collections.<WriteElement>singletonList(followWrite(id, follow[0] == 1)))
                .withCondition(TimeConditionElement.builder().withUpdatedTime(follow[1]).build()).build()));
        methods.add(SetOnReportOperationsMethod.builder().withQueue(Queues.followSync()).withOnReportOperations(
                Collections.<Method>singletonList(InvokeRemoteSkillMethod.builder().withQueue(Queues.followSync())
                        .withUrl(skills + "library/visual").withTarget(target("library")).withExtra(new HashMap<>()).withPreset("{}")
                        .withClientStates(Collections.singletonList(FollowOperationsClientState.class.getCanonicalName())).build()))
                .build());
        return methods;
    }

    /** Stores each reported follow of a show held here unless a newer one is held; each operation is resolved. */
    private Method storeFollows(final List<OperationElement> operations) {
        final List<String> resolved = new ArrayList<>();
        for (final OperationElement operation : operations) {
            final FollowWriteElement follow = (FollowWriteElement) operation.getElement();
            final long time = ((TimeConditionElement) operation.getCondition()).getUpdatedTime();
            if (shows.containsKey(follow.getId())) {
                follows.merge(follow.getId(), new long[] {follow.isFollowed() ? 1 : 0, time}, (held, reported) -> held[1] > time ? held : reported);
            }
            resolved.add(operation.getId());
        }
        return ResolveOperationMethod.builder().withQueue(Queues.followSync()).withOperations(resolved).build();
    }

    private FollowWriteElement followWrite(final String id, final boolean followed) {
        final String[] show = shows.get(id);
        return FollowWriteElement.builder().withId(id).withTitle(show[0]).withPublisher(show[1]).withImage(art(id))
                .withDescription("").withFollowed(followed).build();
    }

    /** A skill's target, as the app's endpoints name it. */
    private static String target(final String skill) {
        return "com.amazon.dmp" + skill + "visualservice.skills.DMP" + Character.toUpperCase(skill.charAt(0)) + skill.substring(1)
                + "VisualService.BootstrapSkill";
    }

    /** A call of one of this service's skills (library, playback) for a deeplink. */
    private InvokeDeeplinkMethod invoke(final Queue queue, final String skill, final String deeplink) {
        return InvokeDeeplinkMethod.builder().withQueue(queue).withUrl(skills + skill + "/visual").withTarget(target(skill))
                .withDeeplinkUrl(deeplink).withExtra(new HashMap<>()).withPreset("{}").withClientStates(Collections.emptyList()).build();
    }

    /** An episode's download: the write of the episode (with its audio) on the app's downloads queue; none for an unknown one. */
    private List<Method> download(final String episodeId) {
        for (final Map.Entry<String, List<String[]>> show : episodes.entrySet()) {
            for (final String[] episode : show.getValue()) {
                final String[] podcast = shows.get(show.getKey());
                if (podcast != null && episode[0].equals(episodeId)) {
                    final DownloadWriteElement download = DownloadWriteElement.builder().withId(episodeId).withPodcastId(show.getKey())
                            .withPodcastTitle(podcast[0]).withTitle(episode[1]).withImage(art(show.getKey()))
                            .withPodcastImage(art(show.getKey())).withPublishDate("").withDescription("")
                            .withAuthors(Collections.singletonList(podcast[1])).withDurationMilliseconds(Long.parseLong(episode[2]))
                            .withAudioUri(audio(show.getKey(), episodeId)).build();
                    return Collections.singletonList(WriteMethod.builder().withQueue(Queues.downloadSync())
                            .withElement(Collections.<WriteElement>singletonList(download)).build());
                }
            }
        }
        return Collections.emptyList();
    }

    private String audio(final String showId, final String episodeId) {
        return host + PATH + "audio/" + showId + "/" + episodeId + ".wav";
    }

    /**
     * The show's page, bound into the page that asked for it: its title and publisher, its follow (and unfollow: the
     * write of the follow on the app's follows queue) over one row an episode (its play, pause and resume, and its download).
     */
    private Method showPage(final String id, final String[] show) {
        final List<EpisodeRowItemElement> rows = new ArrayList<>();
        for (final String[] episode : episodes.getOrDefault(id, Collections.emptyList())) {
            rows.add(EpisodeRowItemElement.builder().withMediaId(episode[0]).withPrimaryText(episode[1])
                    .withOnPlaySelected(Arrays.asList(ClearMediaMethod.builder().withQueue(Queues.playback()).build(),
                            invoke(Queues.playback(), "playback", "/podcasts/" + id + "/episodes/" + episode[0])))
                    .withOnPauseSelected(Collections.singletonList(PauseMediaMethod.builder().withQueue(Queues.playback()).build()))
                    .withOnResumeSelected(Collections.singletonList(ResumeMediaMethod.builder().withQueue(Queues.playback()).build()))
                    .withDownload(Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElement.builder().withId(episode[0])
                            .withOnDownload(downloadCall(episode[0])).build())
                    .withCompleted(CompletedElement.builder().withId(episode[0]).build())
                    .withBookmark(BookmarkElement.builder().withId(episode[0]).withTotalDurationMilliseconds(Long.valueOf(episode[2])).build())
                    .withSecondaryText(show[0]).withImage(art(id)).withEpisodeOptions(episodeOptions(id, show, episode)).build());
        }
        final Map<String, String> descriptions = new HashMap<>();
        descriptions.put("FOLLOW", "Following");
        descriptions.put("UNFOLLOW", "Follow");
        final PodcastDetailTemplate template = PodcastDetailTemplate.builder()
                .withHeader(HeaderElement.builder().withPrimaryText(show[0]).withSecondaryText(show[1]).withImage(art(id)).build())
                .withFollow(FollowElement.builder().withId(id).withDescriptions(descriptions)
                        .withOnFollow(Collections.<Method>singletonList(WriteMethod.builder().withQueue(Queues.followSync())
                                .withElement(Collections.<WriteElement>singletonList(followWrite(id, true))).build()))
                        .withOnUnFollow(Collections.<Method>singletonList(WriteMethod.builder().withQueue(Queues.followSync())
                                .withElement(Collections.<WriteElement>singletonList(followWrite(id, false))).build())).build())
                .withItems(rows).withBackgroundImage(art(id)).withLaunchMode("standard").build();
        return BindTemplateMethod.builder().withQueue(Queues.template()).withForced(false).withTemplate(template).build();
    }

    /** The call for an episode's download (the library's downloads/<id>). */
    private List<Method> downloadCall(final String episodeId) {
        return Collections.<Method>singletonList(invoke(Queues.appSync(), "library", "/podcasts/library/downloads/" + episodeId));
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
                                .withAudioUri(audio(showId, episodeId)).withAudioStreamFormat("PROGRESSIVE").build(),
                        PlayMediaMethod.builder().withQueue(Queues.playback()).withForced(true).withMediaId(episodeId).build());
            }
        }
        return Collections.emptyList();
    }

    /**
     * An episode's audio (audio/<show>/<episode>.wav): a WAV of silence (8 kHz, 16-bit mono) as long as the episode; 404 for
     * an unknown one and for artwork, which is not kept here.
     */
    private void media(final HttpExchange exchange) throws IOException {
        final List<String> path = Uri.parse(exchange.getRequestURI().getPath()).getPathSegments();
        long durationMs = -1;
        for (final String[] episode : path.size() == 5 && path.get(2).equals("audio")
                ? episodes.getOrDefault(path.get(3), Collections.<String[]>emptyList()) : Collections.<String[]>emptyList()) {
            durationMs = (episode[0] + ".wav").equals(path.get(4)) ? Long.parseLong(episode[2]) : durationMs;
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

    /** An episode's options: its download, and save and unsave, each the write of the episode's save state on the app's saves queue. */
    private EpisodeOptionsElement episodeOptions(final String showId, final String[] show, final String[] episode) {
        return EpisodeOptionsElement.builder().withTitle(episode[1]).withSubTitle(show[0]).withImage(art(showId))
                .withDownload(DownloadElement.builder().withId(episode[0]).withOnDownload(downloadCall(episode[0])).build())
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
