/*
 * Static factories build lists of queued Method objects (deeplink calls, template creation and
 * media commands) for a caller to pass on. Most deeplink calls go through invokeDeeplinkMethod,
 * which takes the URL and target from an Endpoint, adds an empty extra map, a "{}" preset, client
 * state names and onError methods. Playback factories return a ClearMediaMethod followed by a
 * CreateAndBindTemplateMethod whose NowPlayingTemplate runs nested methods when it is created.
 * Detail factories return one CreateTemplateMethod whose template runs a browse deeplink when it
 * is created. The marketplace id is read from Podcast.getUserInfoProvider() on each call, and
 * failures show the alert built by onErrorAlertTemplate.
 */
package com.amazon.podcast.deeplinks;

import Podcast.BookmarkInterface.v1_0.BookmarksLastSyncTimeClientState;
import Podcast.CompletedInterface.v1_0.CompletedLastSyncTimeClientState;
import Podcast.DeeplinkInterface.v1_0.InvokeDeeplinkMethod;
import Podcast.FollowInterface.v1_0.FollowsLastSyncTimeClientState;
import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceClientState;
import Podcast.JumpBackInInterface.v1_0.JumpBackInCacheItemElement;
import Podcast.MelviVo.v1_0.ClearMediaMethod;
import Podcast.MelviVo.v1_0.LocalEpisodeAlreadyPlayingClientState;
import Podcast.MelviVo.v1_0.PlayLocalEpisodesMethod;
import Podcast.SaveInterface.v1_0.SavesLastSyncTimeClientState;
import Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplate;
import Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElement;
import Podcast.Touch.NowPlayingTemplateInterface.v1_0.NowPlayingTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplateShardsElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.HeaderElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplate;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;

import BrabeNix.v1_0.CreateAndBindTemplateMethod;
import BrabeNix.v1_0.CreateTemplateMethod;
import BrabeNix.v1_0.RemoveTemplateMethod;

import android.content.res.Resources;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
import com.amazon.podcast.bookmark.Bookmark;
import com.amazon.podcast.downloads.Download;
import com.amazon.podcast.downloads.DownloadRequestCompletedMethod;
import com.amazon.podcast.downloads.DownloadRequestedMethod;
import com.amazon.podcast.endpoints.Endpoint;
import com.amazon.podcast.endpoints.Endpoints;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.follow.Follow;
import com.amazon.podcast.save.Save;
import com.amazon.podcast.views.podcastDetailTemplate.PodcastDetailClientState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds only static factories and one constant, so every call builds fresh method graphs and
 * nothing is carried over between calls.
 */
public final class DeeplinkMethods {
  /**
   * The canonical class name is resolved once and passed as an extra client state by every
   * podcast(...) overload, next to the per-podcast refinement state.
   */
  private static final String HIDE_PROMPT_PREFERENCES_CLIENT_STATE = HidePromptPreferenceClientState.class.getCanonicalName();

  /**
   * Builds the method that a PlayLocalEpisodesMethod runs when the episode is found locally. It
   * invokes the same playback deeplink as the not-found path, but tags it with
   * LocalEpisodeAlreadyPlayingClientState and shows no alert on error. The provider is not
   * null-checked here, unlike the sync factories.
   */
  public static List<Method> alreadyPlayingInvokeDeeplink(final String podcastDeeplinkUrl) {
    String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    return Collections.singletonList(
        DeeplinkMethods.invokeDeeplinkMethod(Queues.playback(), Endpoints.playback(marketplaceId),
            podcastDeeplinkUrl, Collections.EMPTY_LIST, LocalEpisodeAlreadyPlayingClientState.class.getCanonicalName())
    );
  }

  /**
   * Incremental bookmark sync. It returns an empty immutable list when there is no user info
   * provider or no marketplace id, so incrementalSyncOnViewed simply adds nothing. Otherwise it
   * returns one deeplink call on the bookmark sync queue that carries the bookmarks last-sync-time
   * client state.
   */
  public static List<Method> bookmarks() {
    if (Podcast.getUserInfoProvider() == null || Podcast.getUserInfoProvider().marketplaceId() == null) {
      return Collections.EMPTY_LIST;
    }
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    return Collections.singletonList(DeeplinkMethods.invokeDeeplinkMethod(
        Queues.bookmarkSync(),
        Endpoints.library(marketplaceId),
        Deeplinks.bookmarks(),
        Collections.emptyList(),
        BookmarksLastSyncTimeClientState.class.getCanonicalName()
    ));
  }

  /**
   * Same guard and shape as bookmarks(), but on the completed sync queue with the completed
   * last-sync-time client state.
   */
  public static List<Method> completed() {
    if (Podcast.getUserInfoProvider() == null || Podcast.getUserInfoProvider().marketplaceId() == null) {
      return Collections.EMPTY_LIST;
    }
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    return Collections.singletonList(DeeplinkMethods.invokeDeeplinkMethod(
        Queues.completedSync(),
        Endpoints.library(marketplaceId),
        Deeplinks.completed(),
        Collections.emptyList(),
        CompletedLastSyncTimeClientState.class.getCanonicalName()
    ));
  }

  /**
   * Builds the InvokeDeeplinkMethod directly instead of using invokeDeeplinkMethod, because it
   * needs before and after methods, which that helper does not set. The call itself goes on the
   * app sync queue. The requested and request-completed methods that wrap it are both placed on
   * the download sync queue and carry the same downloadId. No client states or onError methods are
   * set.
   */
  public static List<Method> download(final String downloadId) {
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    final DownloadRequestedMethod before = new DownloadRequestedMethod(downloadId, Queues.downloadSync());
    final DownloadRequestCompletedMethod after = new DownloadRequestCompletedMethod(downloadId, Queues.downloadSync());

    final Endpoint endpoint = Endpoints.library(marketplaceId);
    return Collections.singletonList(InvokeDeeplinkMethod.builder()
        .withQueue(Queues.appSync())
        .withUrl(endpoint.getUrl())
        .withDeeplinkUrl(Deeplinks.download(downloadId))
        .withTarget(endpoint.getTarget())
        .withExtra(new HashMap<>())
        .withPreset("{}")
        .withBefore(Collections.singletonList(before))
        .withAfter(Collections.singletonList(after))
        .build());
  }

  /**
   * Plays an episode described by a Bookmark. The media clear comes first in the list, then the
   * now-playing template. Once the template exists, PlayLocalEpisodesMethod checks for the
   * bookmark's episode id and picks one of two deeplink calls built from the same URL.
   */
  public static List<Method> episodePlay(final Bookmark bookmark, final Resources resources) {
    final ClearMediaMethod clearMediaMethod = ClearMediaMethod.builder()
        .withQueue(Queues.playback())
        .build();
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    // Deeplinks.episodePlay takes podcast id, episode id, podcast title, episode title in that
    // order, which differs from the parameter order of the String overload below.
    final String podcastDeeplinkUrl = Deeplinks.episodePlay(bookmark.getPodcastId(), bookmark.getId(), bookmark.getPodcastTitle(), bookmark.getTitle());
    // The not-found branch fetches the episode through the playback endpoint and, if that call
    // fails, shows the connection alert and then removes it.
    final InvokeDeeplinkMethod onNotFound = DeeplinkMethods.invokeDeeplinkMethod(Queues.playback(), Endpoints.playback(marketplaceId),
        podcastDeeplinkUrl, DeeplinkMethods.onErrorAlertTemplate(resources));
    // withForced(false) is passed through unchanged. The found branch reuses
    // alreadyPlayingInvokeDeeplink so that both branches hit the same URL.
    final PlayLocalEpisodesMethod localEpisodesMethod = PlayLocalEpisodesMethod.builder()
        .withQueue(Queues.playback())
        .withForced(false)
        .withEpisodeId(bookmark.getId())
        .withOnLocalEpisodeNotFound(Collections.singletonList(onNotFound))
        .withOnLocalEpisodeFound(DeeplinkMethods.alreadyPlayingInvokeDeeplink(podcastDeeplinkUrl))
        .build();
    final NowPlayingTemplate nowPlayingTemplate = NowPlayingTemplate.builder()
        .withLaunchMode("standard")
        .withOnCreated(Collections.singletonList(localEpisodesMethod))
        .build();
    // The template is created and bound on the template queue in "templateList" screen mode, while
    // the clear and the local check stay on the playback queue.
    final CreateAndBindTemplateMethod createAndBindTemplateMethod = CreateAndBindTemplateMethod.builder()
        .withQueue(Queues.template())
        .withForced(false)
        .withScreenMode("templateList")
        .withTemplate(nowPlayingTemplate)
        .build();
    return Arrays.asList(clearMediaMethod, createAndBindTemplateMethod);
  }

  /**
   * Plays an episode from raw ids and titles. Unlike the Bookmark overload, there is no
   * local-episode check: the template's onCreated runs the playback deeplink directly. The caller
   * passes (episodeId, podcastId, episodeTitle, podcastTitle), and these are reordered for
   * Deeplinks.episodePlay. Swapping two String arguments would still compile but would build the
   * wrong URL.
   */
  public static List<Method> episodePlay(final String episodeId, final String podcastId, final String episodeTitle, final String podcastTitle,
      final Resources resources) {
    final ClearMediaMethod clearMediaMethod = ClearMediaMethod.builder()
        .withQueue(Queues.playback())
        .build();
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    final String podcastDeeplinkUrl = Deeplinks.episodePlay(podcastId, episodeId, podcastTitle, episodeTitle);
    final InvokeDeeplinkMethod onNotFound = DeeplinkMethods.invokeDeeplinkMethod(Queues.playback(), Endpoints.playback(marketplaceId),
        podcastDeeplinkUrl, onErrorAlertTemplate(resources));
    final NowPlayingTemplate nowPlayingTemplate = NowPlayingTemplate.builder()
        .withLaunchMode("standard")
        .withOnCreated(Collections.singletonList(onNotFound))
        .build();
    final CreateAndBindTemplateMethod createAndBindTemplateMethod = CreateAndBindTemplateMethod.builder()
        .withQueue(Queues.template())
        .withForced(false)
        .withScreenMode("templateList")
        .withTemplate(nowPlayingTemplate)
        .build();
    return Arrays.asList(clearMediaMethod, createAndBindTemplateMethod);
  }

  /**
   * Returns nothing while the LOCAL_HEARTBEAT gate is off. Otherwise it returns one
   * playback-endpoint deeplink with no client states and no error handling. There is no provider
   * null check here.
   */
  public static List<Method> heartbeatFrequencies() {
    if (!PodcastFeatureGating.LOCAL_HEARTBEAT.isEnabled()) {
      return Collections.EMPTY_LIST;
    }
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    return Collections.singletonList(DeeplinkMethods.invokeDeeplinkMethod(
        Queues.playback(),
        Endpoints.playback(marketplaceId),
        Deeplinks.heartbeatFrequencies(),
        Collections.emptyList()));
  }

  /**
   * Collects incremental sync calls in a fixed order: bookmarks, shows, playlist, completed. Each
   * helper contributes zero or one method, so the result holds 0 to 4 entries. For example, with
   * the gate on and no marketplace id, the list is empty. The result is a mutable ArrayList even
   * when the gate is off, so callers may append to it, unlike the lists returned by the other
   * factories.
   */
  public static List<Method> incrementalSyncOnViewed() {
    final List<Method> incrementalSyncMethods = new ArrayList<>();
    if (PodcastFeatureGating.ON_PAGE_VIEWED_INCREMENTAL_SYNC_WITH_OFFLINE_FIX.isEnabled()) {
      incrementalSyncMethods.addAll(bookmarks());
      incrementalSyncMethods.addAll(shows());
      incrementalSyncMethods.addAll(playlist());
      incrementalSyncMethods.addAll(completed());
    }
    return incrementalSyncMethods;
  }

  /**
   * Shared builder for a plain deeplink call. The varargs become the client state list, so no
   * names gives an empty list and one name, as in bookmarks(), gives a list of one. The methods
   * argument is used only as onError. Extra is a fresh empty HashMap per call and the preset is
   * the literal "{}", so callers cannot vary these through this helper.
   */
  public static InvokeDeeplinkMethod invokeDeeplinkMethod(final Queue queue, final Endpoint endpoint, final String deeplinkUrl,
                                                          final List<Method> methods, final String... clientStates) {

    return InvokeDeeplinkMethod.builder()
        .withQueue(queue)
        .withClientStates(Arrays.asList(clientStates))
        .withUrl(endpoint.getUrl())
        .withDeeplinkUrl(deeplinkUrl)
        .withTarget(endpoint.getTarget())
        .withExtra(new HashMap<>())
        .withPreset("{}")
        .withOnError(methods)
        .build();
  }

  /**
   * One deeplink call on the jump-back-in queue against the browse endpoint, with no client states
   * and no error methods.
   */
  public static List<Method> jumpBackIn(final Resources resources) {
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    return Collections.singletonList(DeeplinkMethods.invokeDeeplinkMethod(
        Queues.jumpBackIn(),
        Endpoints.browse(marketplaceId),
        Deeplinks.jumpBackIn(),
        Collections.emptyList()));
  }

  /**
   * Same flow as the Bookmark episodePlay overload, except that the caller supplies the deeplink
   * URL, which is used for both the not-found and found branches. The episodeId only drives the
   * local lookup.
   */
  public static List<Method> jumpBackInEpisodePlay(final String episodeId, final String podcastDeeplinkUrl, final Resources resources) {
    final ClearMediaMethod clearMediaMethod = ClearMediaMethod.builder()
        .withQueue(Queues.playback())
        .build();
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    final InvokeDeeplinkMethod onNotFound = DeeplinkMethods.invokeDeeplinkMethod(Queues.playback(), Endpoints.playback(marketplaceId),
        podcastDeeplinkUrl, DeeplinkMethods.onErrorAlertTemplate(resources));
    final PlayLocalEpisodesMethod localEpisodesMethod = PlayLocalEpisodesMethod.builder()
        .withQueue(Queues.playback())
        .withForced(false)
        .withEpisodeId(episodeId)
        .withOnLocalEpisodeNotFound(Collections.singletonList(onNotFound))
        .withOnLocalEpisodeFound(DeeplinkMethods.alreadyPlayingInvokeDeeplink(podcastDeeplinkUrl))
        .build();
    final NowPlayingTemplate nowPlayingTemplate = NowPlayingTemplate.builder()
        .withLaunchMode("standard")
        .withOnCreated(Collections.singletonList(localEpisodesMethod))
        .build();
    final CreateAndBindTemplateMethod createAndBindTemplateMethod = CreateAndBindTemplateMethod.builder()
        .withQueue(Queues.template())
        .withForced(false)
        .withScreenMode("templateList")
        .withTemplate(nowPlayingTemplate)
        .build();
    return Arrays.asList(clearMediaMethod, createAndBindTemplateMethod);
  }

  /**
   * One deeplink call on the latest sync queue against the library endpoint. It passes no
   * last-sync-time client state, unlike the bookmark, follow, save and completed syncs.
   */
  public static List<Method> latest(final Resources resources) {
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    return Collections.singletonList(DeeplinkMethods.invokeDeeplinkMethod(
        Queues.latestSync(),
        Endpoints.library(marketplaceId),
        Deeplinks.latest(),
        Collections.emptyList()));
  }

  /**
   * Builds the onError list used by the playback and detail factories: first a
   * CreateAndBindTemplateMethod that shows a single-use alert with the no-connection title and
   * description and an OK button, then a RemoveTemplateMethod. Both go on the template queue, so
   * they run in that order there. Resources must be non-null, because all three strings are read
   * eagerly with getString.
   */
  public static final List<Method> onErrorAlertTemplate(final Resources resources) {
    // The OK button has an empty onItemSelected list, so pressing it triggers no further methods.
    final PositiveButtonElement positiveButtonElement = PositiveButtonElement.builder()
        .withOnItemSelected(Collections.emptyList())
        .withText(resources.getString(R.string.podcast_alert_ok))
        .build();
    final AlertTemplate alertTemplate = AlertTemplate.builder()
        .withTitle(resources.getString(R.string.podcast_no_connection_title))
        .withSubtitle(resources.getString(R.string.podcast_no_connection_desc_generic))
        .withPositiveButton(positiveButtonElement)
        .withLaunchMode("singleUse")
        .build();
    return Arrays.asList(CreateAndBindTemplateMethod.builder()
            .withForced(false)
            .withQueue(Queues.template())
            .withTemplate(alertTemplate)
            .withScreenMode("standard")
            .build(),
        RemoveTemplateMethod.builder()
            .withQueue(Queues.template())
            .build()
    );
  }

  /**
   * Incremental playlist sync on the save sync queue. It uses the same guard as bookmarks() and
   * sends the saves last-sync-time client state.
   */
  public static List<Method> playlist() {
    if (Podcast.getUserInfoProvider() == null || Podcast.getUserInfoProvider().marketplaceId() == null) {
      return Collections.EMPTY_LIST;
    }
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    return Collections.singletonList(DeeplinkMethods.invokeDeeplinkMethod(
        Queues.saveSync(),
        Endpoints.library(marketplaceId),
        Deeplinks.playlist(),
        Collections.emptyList(),
        SavesLastSyncTimeClientState.class.getCanonicalName()
    ));
  }

  /**
   * Full-sync twin of playlist(): same queue, endpoint, deeplink and guard, but no client state is
   * passed. That missing last-sync-time state is the only difference between the two.
   */
  public static List<Method> playlistFullSync() {
    if (Podcast.getUserInfoProvider() == null || Podcast.getUserInfoProvider().marketplaceId() == null) {
      return Collections.EMPTY_LIST;
    }
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    return Collections.singletonList(DeeplinkMethods.invokeDeeplinkMethod(
        Queues.saveSync(),
        Endpoints.library(marketplaceId),
        Deeplinks.playlist(),
        Collections.emptyList()
    ));
  }

  /**
   * Opens a podcast detail screen from a jump-back-in cache item. The header shows the item's
   * podcast title, and the template's onCreated runs the browse deeplink for that podcast. The
   * call carries two client states: the refinement state named for this podcast id and the
   * hide-prompt preference state.
   */
  public static List<Method> podcast(final JumpBackInCacheItemElement jumpBackInCacheItem, final Resources resources) {
    final HeaderElement header = HeaderElement.builder()
        .withPrimaryText(jumpBackInCacheItem.getPodcastTitle())
        .build();
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    // The refinement state name is derived from the podcast id, so each podcast gets its own name.
    // It must be computed from the same id that is passed to Deeplinks.podcast.
    final String podcastOnOpenClientState = PodcastDetailClientState.getRefinementClientStateName(jumpBackInCacheItem.getPodcastId());
    final InvokeDeeplinkMethod invokeDeeplinkMethod = DeeplinkMethods.invokeDeeplinkMethod(
        Queues.template(),
        Endpoints.browse(marketplaceId),
        Deeplinks.podcast(jumpBackInCacheItem.getPodcastId(), jumpBackInCacheItem.getPodcastTitle()),
        DeeplinkMethods.onErrorAlertTemplate(resources),
        podcastOnOpenClientState,
        HIDE_PROMPT_PREFERENCES_CLIENT_STATE);
    final PodcastDetailTemplate podcastDetailTemplate = PodcastDetailTemplate.builder()
        .withHeader(header)
        .withOnCreated(Collections.singletonList(invokeDeeplinkMethod))
        .build();
    // Uses CreateTemplateMethod rather than CreateAndBindTemplateMethod, in "templateList" mode,
    // and returns it as the only method.
    CreateTemplateMethod createTemplateMethod = CreateTemplateMethod.builder()
        .withQueue(Queues.template())
        .withTemplate(podcastDetailTemplate)
        .withScreenMode("templateList")
        .build();
    return Collections.singletonList(createTemplateMethod);
  }

  /**
   * Same detail-screen flow as the jump-back-in overload, with the podcast id and title taken from
   * the Bookmark.
   */
  public static List<Method> podcast(final Bookmark bookmark, final Resources resources) {
    final HeaderElement header = HeaderElement.builder()
        .withPrimaryText(bookmark.getPodcastTitle())
        .build();
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    final String podcastOnOpenClientState = PodcastDetailClientState.getRefinementClientStateName(bookmark.getPodcastId());
    final InvokeDeeplinkMethod invokeDeeplinkMethod = DeeplinkMethods.invokeDeeplinkMethod(
        Queues.template(),
        Endpoints.browse(marketplaceId),
        Deeplinks.podcast(bookmark.getPodcastId(), bookmark.getPodcastTitle()),
        DeeplinkMethods.onErrorAlertTemplate(resources),
        podcastOnOpenClientState,
        HIDE_PROMPT_PREFERENCES_CLIENT_STATE);
    final PodcastDetailTemplate podcastDetailTemplate = PodcastDetailTemplate.builder()
        .withHeader(header)
        .withOnCreated(Collections.singletonList(invokeDeeplinkMethod))
        .build();
    CreateTemplateMethod createTemplateMethod = CreateTemplateMethod.builder()
        .withQueue(Queues.template())
        .withTemplate(podcastDetailTemplate)
        .withScreenMode("templateList")
        .build();
    return Collections.singletonList(createTemplateMethod);
  }

  /**
   * Same detail-screen flow, with the podcast id and title taken from the Download.
   */
  public static List<Method> podcast(final Download download, final Resources resources) {
    final HeaderElement header = HeaderElement.builder()
        .withPrimaryText(download.getPodcastTitle())
        .build();
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    final String podcastOnOpenClientState = PodcastDetailClientState.getRefinementClientStateName(download.getPodcastId());

    final InvokeDeeplinkMethod invokeDeeplinkMethod = DeeplinkMethods.invokeDeeplinkMethod(
        Queues.template(),
        Endpoints.browse(marketplaceId),
        Deeplinks.podcast(download.getPodcastId(), download.getPodcastTitle()),
        DeeplinkMethods.onErrorAlertTemplate(resources),
        podcastOnOpenClientState,
        HIDE_PROMPT_PREFERENCES_CLIENT_STATE);
    final PodcastDetailTemplate podcastDetailTemplate = PodcastDetailTemplate.builder()
        .withHeader(header)
        .withOnCreated(Collections.singletonList(invokeDeeplinkMethod))
        .build();
    CreateTemplateMethod createTemplateMethod = CreateTemplateMethod.builder()
        .withQueue(Queues.template())
        .withTemplate(podcastDetailTemplate)
        .withScreenMode("templateList")
        .build();
    return Collections.singletonList(createTemplateMethod);
  }

  /**
   * Same detail-screen flow, but a Follow supplies the podcast through getId and getTitle. It is
   * also the only overload that sets the follow's image, both in the header and as the template
   * background.
   */
  public static List<Method> podcast(final Follow follow, final Resources resources) {
    final HeaderElement header = HeaderElement.builder()
        .withImage(follow.getImage())
        .withPrimaryText(follow.getTitle())
        .build();
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    final String podcastOnOpenClientState = PodcastDetailClientState.getRefinementClientStateName(follow.getId());
    final InvokeDeeplinkMethod invokeDeeplinkMethod = DeeplinkMethods.invokeDeeplinkMethod(
        Queues.template(),
        Endpoints.browse(marketplaceId),
        Deeplinks.podcast(follow.getId(), follow.getTitle()),
        DeeplinkMethods.onErrorAlertTemplate(resources),
        podcastOnOpenClientState,
        HIDE_PROMPT_PREFERENCES_CLIENT_STATE);
    final PodcastDetailTemplate podcastDetailTemplate = PodcastDetailTemplate.builder()
        .withBackgroundImage(follow.getImage())
        .withHeader(header)
        .withOnCreated(Collections.singletonList(invokeDeeplinkMethod))
        .build();
    CreateTemplateMethod createTemplateMethod = CreateTemplateMethod.builder()
        .withQueue(Queues.template())
        .withTemplate(podcastDetailTemplate)
        .withScreenMode("templateList")
        .build();
    return Collections.singletonList(createTemplateMethod);
  }

  /**
   * Same detail-screen flow, with the podcast id and title taken from the Save.
   */
  public static List<Method> podcast(final Save save, final Resources resources) {
    final HeaderElement header = HeaderElement.builder()
        .withPrimaryText(save.getPodcastTitle())
        .build();
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    final String podcastOnOpenClientState = PodcastDetailClientState.getRefinementClientStateName(save.getPodcastId());
    final InvokeDeeplinkMethod invokeDeeplinkMethod = DeeplinkMethods.invokeDeeplinkMethod(
        Queues.template(),
        Endpoints.browse(marketplaceId),
        Deeplinks.podcast(save.getPodcastId(), save.getPodcastTitle()),
        DeeplinkMethods.onErrorAlertTemplate(resources),
        podcastOnOpenClientState,
        HIDE_PROMPT_PREFERENCES_CLIENT_STATE);
    final PodcastDetailTemplate podcastDetailTemplate = PodcastDetailTemplate.builder()
        .withHeader(header)
        .withOnCreated(Collections.singletonList(invokeDeeplinkMethod))
        .build();
    CreateTemplateMethod createTemplateMethod = CreateTemplateMethod.builder()
        .withQueue(Queues.template())
        .withTemplate(podcastDetailTemplate)
        .withScreenMode("templateList")
        .build();
    return Collections.singletonList(createTemplateMethod);
  }

  /**
   * Same detail-screen flow from a raw id and title. The refinement state, the deeplink and the
   * header all use these two arguments.
   */
  public static List<Method> podcast(final String podcastId, final String podcastTitle, final Resources resources) {
    final HeaderElement header = HeaderElement.builder()
        .withPrimaryText(podcastTitle)
        .build();
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    final String podcastOnOpenClientState = PodcastDetailClientState.getRefinementClientStateName(podcastId);
    final InvokeDeeplinkMethod invokeDeeplinkMethod = DeeplinkMethods.invokeDeeplinkMethod(
        Queues.template(),
        Endpoints.browse(marketplaceId),
        Deeplinks.podcast(podcastId, podcastTitle),
        DeeplinkMethods.onErrorAlertTemplate(resources),
        podcastOnOpenClientState,
        HIDE_PROMPT_PREFERENCES_CLIENT_STATE);
    final PodcastDetailTemplate podcastDetailTemplate = PodcastDetailTemplate.builder()
        .withHeader(header)
        .withOnCreated(Collections.singletonList(invokeDeeplinkMethod))
        .build();
    CreateTemplateMethod createTemplateMethod = CreateTemplateMethod.builder()
        .withQueue(Queues.template())
        .withTemplate(podcastDetailTemplate)
        .withScreenMode("templateList")
        .build();
    return Collections.singletonList(createTemplateMethod);
  }

  /**
   * Creates a single-use PTC template in "standard" screen mode. Its shards start with an empty
   * item list, and the browse deeplink placed in onCreated fills the screen. If that deeplink
   * fails, the connection alert is shown.
   */
  public static List<Method> ptc(final Resources resources) {
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    final InvokeDeeplinkMethod onPtcClosed = DeeplinkMethods.invokeDeeplinkMethod(Queues.template(), Endpoints.browse(marketplaceId),
        Deeplinks.ptc(), DeeplinkMethods.onErrorAlertTemplate(resources));
    // A mutable ArrayList is passed as the shard items rather than an immutable empty list.
    final PTCTemplateShardsElement ptcTemplateShardsElement = PTCTemplateShardsElement.builder()
        .withItems(new ArrayList<>())
        .build();
    final PTCTemplate ptcTemplate = PTCTemplate.builder()
        .withShards(ptcTemplateShardsElement)
        .withLaunchMode("singleUse")
        .withOnCreated(Collections.singletonList(onPtcClosed))
        .build();
    CreateTemplateMethod createTemplateMethod = CreateTemplateMethod.builder()
        .withQueue(Queues.template())
        .withTemplate(ptcTemplate)
        .withScreenMode("standard")
        .build();
    return Collections.singletonList(createTemplateMethod);
  }

  /**
   * Plays a saved episode. The deeplink URL is built from the episode id alone, and the same URL
   * serves both the not-found fetch and the already-playing call. The ordering is the same as in
   * the other episodePlay factories: clear first, then the now-playing template that performs the
   * local lookup.
   */
  public static List<Method> savedEpisodePlay(final String episodeId, final Resources resources) {
    final ClearMediaMethod clearMediaMethod = ClearMediaMethod.builder()
        .withQueue(Queues.playback())
        .build();
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    final String podcastDeeplinkUrl = Deeplinks.savedEpisodePlay(episodeId);
    final InvokeDeeplinkMethod onNotFound = DeeplinkMethods.invokeDeeplinkMethod(Queues.playback(), Endpoints.playback(marketplaceId),
        podcastDeeplinkUrl, DeeplinkMethods.onErrorAlertTemplate(resources));
    final PlayLocalEpisodesMethod playLocalEpisodesMethod = PlayLocalEpisodesMethod.builder()
        .withQueue(Queues.playback())
        .withForced(false)
        .withEpisodeId(episodeId)
        .withOnLocalEpisodeNotFound(Collections.singletonList(onNotFound))
        .withOnLocalEpisodeFound(DeeplinkMethods.alreadyPlayingInvokeDeeplink(podcastDeeplinkUrl))
        .build();
    final NowPlayingTemplate nowPlayingTemplate = NowPlayingTemplate.builder()
        .withLaunchMode("standard")
        .withOnCreated(Collections.singletonList(playLocalEpisodesMethod))
        .build();
    final CreateAndBindTemplateMethod createAndBindTemplateMethod = CreateAndBindTemplateMethod.builder()
        .withQueue(Queues.template())
        .withForced(false)
        .withScreenMode("templateList")
        .withTemplate(nowPlayingTemplate)
        .build();
    return Arrays.asList(clearMediaMethod, createAndBindTemplateMethod);
  }

  /**
   * Incremental follow sync on the follow sync queue. It uses the same guard as bookmarks() and
   * sends the follows last-sync-time client state.
   */
  public static List<Method> shows() {
    if (Podcast.getUserInfoProvider() == null || Podcast.getUserInfoProvider().marketplaceId() == null) {
      return Collections.EMPTY_LIST;
    }
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    return Collections.singletonList(DeeplinkMethods.invokeDeeplinkMethod(
        Queues.followSync(),
        Endpoints.library(marketplaceId),
        Deeplinks.shows(),
        Collections.emptyList(),
        FollowsLastSyncTimeClientState.class.getCanonicalName()
    ));
  }

  /**
   * Full-sync twin of shows(). It is identical except that it passes no client state.
   */
  public static List<Method> showsFullSync() {
    if (Podcast.getUserInfoProvider() == null || Podcast.getUserInfoProvider().marketplaceId() == null) {
      return Collections.EMPTY_LIST;
    }
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    return Collections.singletonList(DeeplinkMethods.invokeDeeplinkMethod(
        Queues.followSync(),
        Endpoints.library(marketplaceId),
        Deeplinks.shows(),
        Collections.emptyList()
    ));
  }

  /**
   * Returns an empty list when episodeId is null, empty or only whitespace, as decided by
   * StringUtils.isBlank, so no deeplink is built for such ids. Otherwise it returns one app sync
   * queue call against the browse endpoint, with no client states and no error methods.
   */
  public static final List<Method> syncEpisodeMetadata(final String episodeId) {
    if (StringUtils.isBlank(episodeId)) {
      return Collections.EMPTY_LIST;
    }
    final String syncEpisodeMetadataDeeplink = Deeplinks.syncEpisodeMetadataDeeplink(episodeId);
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    return Collections.singletonList(DeeplinkMethods.invokeDeeplinkMethod(
        Queues.appSync(),
        Endpoints.browse(marketplaceId),
        syncEpisodeMetadataDeeplink,
        Collections.EMPTY_LIST
    ));
  }

  /**
   * Same as syncEpisodeMetadata, but builds the podcast metadata deeplink from podcastId. A blank
   * id such as "  " yields an empty list.
   */
  public static final List<Method> syncPodcastMetadata(final String podcastId) {
    if (StringUtils.isBlank(podcastId)) {
      return Collections.EMPTY_LIST;
    }
    final String syncPodcastMetadataDeeplink = Deeplinks.syncPodcastMetadataDeeplink(podcastId);
    final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
    return Collections.singletonList(DeeplinkMethods.invokeDeeplinkMethod(
        Queues.appSync(),
        Endpoints.browse(marketplaceId),
        syncPodcastMetadataDeeplink,
        Collections.EMPTY_LIST
    ));
  }

}
