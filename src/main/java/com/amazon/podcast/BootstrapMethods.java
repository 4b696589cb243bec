/*
 * Builds the ordered lists of Method objects that start the podcast browse, playback and library
 * flows, from the current deeplink, a "preselected" string, the sync preferences and the app
 * resources. Each public entry point puts sync or metric methods before its template methods and
 * returns the list for the caller to run. onBrowseStarted collects client state names from the
 * deeplink and picks a template type by URL path. onPlaybackStarted clears the playback queue and
 * then plays a local episode, either directly or from a NowPlaying template. onLibraryStarted
 * either opens a single "see more" template or builds a four-tab chrome template whose selected
 * tab comes from the preselected string or the last visited tab.
 */
package com.amazon.podcast;

import Podcast.DeeplinkInterface.v1_0.DeeplinkClientState;
import Podcast.DownloadInterface.v1_0.DownloadsTemplate;
import Podcast.FollowInterface.v1_0.FollowsTemplate;
import Podcast.FollowInterface.v1_0.FooterElement;
import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceClientState;
import Podcast.JumpBackInInterface.v1_0.JumpBackInTemplate;
import Podcast.MelviVo.v1_0.ClearMediaMethod;
import Podcast.MelviVo.v1_0.PlayLocalEpisodesMethod;
import Podcast.SaveInterface.v1_0.SavesTemplate;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardNowPlayingTemplate;
import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplate;
import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplateShardElement;
import Podcast.Touch.MivaVio.v1_0.DefaultTemplate;
import Podcast.Touch.NowPlayingTemplateInterface.v1_0.NowPlayingTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCPreferencesClientState;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplateShardsElement;

import ZalleDor.v1_0.Method;

import PelteLix.v1_0.InvokeRemoteSkillMethod;

import BrabeNix.v1_0.CreateAndBindTemplateMethod;
import BrabeNix.v1_0.CreateTemplateMethod;
import BrabeNix.v1_0.Shard;
import BrabeNix.v1_0.Template;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.deeplinks.Deeplinks;
import com.amazon.podcast.deeplinks.PodcastDeeplink;
import com.amazon.podcast.endpoints.Endpoint;
import com.amazon.podcast.endpoints.Endpoints;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.redhoodPlus.RedhoodPlusSyncPreferences;
import com.amazon.podcast.views.downloadsTemplate.DownloadsTemplates;
import com.amazon.podcast.views.latestTemplate.LatestTemplateV2Methods;
import com.amazon.podcast.views.podcastDetailTemplate.PodcastDetailClientState;
import com.amazon.podcast.views.savesTemplate.SavesTemplates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class BootstrapMethods {

    /**
     * Returns sync methods for shows, playlist, bookmarks, completed and jump-back-in, followed by
     * one create-template method; the template's onCreated remote call carries the client state
     * names gathered here.
     */
    public static List<Method> onBrowseStarted(final Context context, final String preselected, final Resources resources) {
        final List<String> clientStates = new ArrayList<>();

        // The deeplink state name is always sent, even when no deeplink is stored; the conditional
        // names are appended after it.
        clientStates.add(DeeplinkClientState.class.getCanonicalName());
        // Yields "" when there is no ClientStates object or no deeplink info, so the path checks
        // below get a non-null string in those cases.
        String deeplinkUrl = getDeeplink();

        // Go through the client states and add the ones that should be added
        String maybePodcastId = Deeplinks.getPodcastIdFromDeeplink(deeplinkUrl);

        // The refinement state name is derived from the podcast id and is added only when it is
        // not blank.
        String potentialRefinementsClientState = PodcastDetailClientState.getRefinementClientStateName(maybePodcastId);
        if (StringUtils.isNotBlank(potentialRefinementsClientState)) {
            clientStates.add(potentialRefinementsClientState);
        }

        // The hide-prompt preference is sent only when the deeplink names a podcast.
        if (StringUtils.isNotBlank(maybePodcastId)) {
            clientStates.add(HidePromptPreferenceClientState.class.getCanonicalName());
        }

        clientStates.add(PTCPreferencesClientState.class.getCanonicalName());

        List<Method> createTemplateMethods = buildCreateTemplateMethods(deeplinkUrl, preselected, clientStates, resources);

        List<Method> methods = new ArrayList<>();

        // One flag picks between the full and incremental variants of both the shows and the
        // playlist sync, so the two syncs always use the same mode.
        boolean needsFullSync = RedhoodPlusSyncPreferences.shouldTriggerFullSync(context);

        methods.addAll(needsFullSync ? DeeplinkMethods.showsFullSync() : DeeplinkMethods.shows());
        methods.addAll(needsFullSync ? DeeplinkMethods.playlistFullSync() : DeeplinkMethods.playlist());
        methods.addAll(DeeplinkMethods.bookmarks());
        methods.addAll(DeeplinkMethods.completed());
        methods.addAll(DeeplinkMethods.jumpBackIn(resources));
        // Template creation goes last, after every sync method.
        methods.addAll(createTemplateMethods);

        return methods;
    }

    /**
     * Returns a clear-media method followed by either a local-play method or a NowPlaying template
     * that starts local play once it is created.
     */
    public static final List<Method> onPlaybackStarted(Context context, String deeplinkQueryParams, String deeplinkUrl, String playbackSource) {
        // Clears the playback queue before anything else is queued on it.
        ClearMediaMethod resetMedia = ClearMediaMethod.builder()
                .withQueue(Queues.playback())
                .build();
        List<String> clientStates = Collections.singletonList(DeeplinkClientState.class.getCanonicalName());
        Endpoint onErrorEndpoint = Endpoints.playback(deeplinkQueryParams);
        // Runs only when no local copy of the episode is found: it calls the playback endpoint
        // built from the deeplink query params, sends the deeplink client state, and shows an
        // error alert if the call fails.
        InvokeRemoteSkillMethod onErrorRemote = InvokeRemoteSkillMethod.builder()
                .withQueue(Queues.playback())
                .withUrl(onErrorEndpoint.getUrl())
                .withTarget(onErrorEndpoint.getTarget())
                .withExtra(new HashMap<>())
                .withPreset("{}")
                .withOnError(DeeplinkMethods.onErrorAlertTemplate(context.getResources()))
                .withClientStates(clientStates)
                .build();

        String episodeId = Deeplinks.getEpisodeIdFromDeeplink(deeplinkUrl);
        // forced is false; an already playing episode triggers the deeplink's own already-playing
        // handling instead of a restart.
        PlayLocalEpisodesMethod playLocalEpisodesMethod = PlayLocalEpisodesMethod.builder()
                .withQueue(Queues.playback())
                .withForced(false)
                .withEpisodeId(episodeId)
                .withOnLocalEpisodeNotFound(Collections.singletonList(onErrorRemote))
                .withOnLocalEpisodeFound(DeeplinkMethods.alreadyPlayingInvokeDeeplink(deeplinkUrl))
                .build();

        final List<Method> methods = new ArrayList<>();
        // The reset is always the first method, so it runs before either play path below.
        methods.add(resetMedia);
        // A featuredPlay deeplink, or a source equal to the CARMODE name, plays at once; any other
        // source, such as a plain library deeplink, goes through the template branch.
        if (isFeaturedPlayDeeplink(deeplinkUrl) || playbackSource.equals(PodcastDeeplink.Source.CARMODE.name())) {
            // Featured play and car mode play the local episode directly,
            // without creating a NowPlaying template.
            methods.add(playLocalEpisodesMethod);
        } else {
            // The play method is deferred to onCreated, so playback starts only after the
            // NowPlaying template exists.
            NowPlayingTemplate template = NowPlayingTemplate.builder()
                    .withOnCreated(Collections.singletonList(playLocalEpisodesMethod))
                    .build();

            CreateAndBindTemplateMethod createAndBind = CreateAndBindTemplateMethod.builder()
                    .withQueue(Queues.template())
                    .withForced(false)
                    .withScreenMode("templateList")
                    .withTemplate(template)
                    .build();
            methods.add(createAndBind);
        }

        return methods;
    }

    /**
     * A "seeMore=true" string leaves early with a single template; otherwise the result is sync
     * methods, jump-back-in, heartbeat frequencies and then the chrome template with four tabs.
     */
    public static List<Method> onLibraryStarted(final Context context, final String preselected) {
        if (isSeeMore(preselected)) {
            return onSeeMore(context, preselected);
        }

        List<ChromeTemplateShardElement> shardElements = new ArrayList<>();

        Resources resources = context.getResources();
        ChromeTemplateShardElement latest = LatestTemplateV2Methods.bootstrapLatestShard(resources);

        // When the Follows tab is viewed it logs page and content metrics and then runs an
        // incremental sync.
        List<Method> latestViewedMethods = new ArrayList<>();
        latestViewedMethods.addAll(
            UiMetricMethods.onPageViewed(UiMetricAttributes.PageType.PODCASTS_LIBRARY_SHOWS)
        );
        latestViewedMethods.addAll(
            UiMetricMethods.onContentViewed(
                UiMetricAttributes.PageType.PODCASTS_LIBRARY_SHOWS,
                UiMetricAttributes.ContainerType.GALLERY,
                UiMetricAttributes.ContentName.PODCASTS_LIBRARY_SHOWS
            )
        );

        latestViewedMethods.addAll(DeeplinkMethods.incrementalSyncOnViewed());

        // The footer depends on a feature gate; see followFooter.
        FollowsTemplate followsTemplate =  FollowsTemplate.builder()
                .withLaunchMode("standard")
                .withOnBound(Collections.<Method>emptyList())
                .withOnCreated(Collections.<Method>emptyList())
                .withOnViewed(latestViewedMethods)
                .withFooter(followFooter(context))
                .build();

        Shard followShard = Shard.builder()
                .withCreateAndBind(followsTemplate)
                .build();

        ChromeTemplateShardElement follow = ChromeTemplateShardElement.builder()
                .withHeader(context.getResources().getString(R.string.podcast_follow_tab_label))
                .withShard(followShard)
                .build();

        // Downloads shard, built from the template provided by DownloadsTemplates.
        DownloadsTemplate downloadsTemplate = DownloadsTemplates.getTemplate(resources);
        Shard downloadsShard = Shard.builder()
                .withCreateAndBind(downloadsTemplate)
                .build();

        ChromeTemplateShardElement downloads = ChromeTemplateShardElement.builder()
                .withHeader(context.getResources().getString(R.string.podcast_download_tab_label))
                .withShard(downloadsShard)
                .build();

        SavesTemplate savesTemplate = SavesTemplates.getTemplateForLibrary(resources);

        Shard saveShard = Shard.builder()
                .withCreateAndBind(savesTemplate)
                .build();

        ChromeTemplateShardElement save = ChromeTemplateShardElement.builder()
                .withHeader(context.getResources().getString(R.string.podcast_save_tab_label))
                .withShard(saveShard)
                .build();

        // The order of adding sets each tab's index: latest 0, follow 1, downloads 2, save 3,
        // which getSelectedShardPosition relies on.
        shardElements.add(latest);
        shardElements.add(follow);
        shardElements.add(downloads);
        shardElements.add(save);

        // Preselected keywords win over the stored last visited tab.
        int selectedShardPosition = getSelectedShardPosition(context, preselected);

        ChromeTemplate chromeTemplate = ChromeTemplate.builder()
                .withSelectedShardPosition(selectedShardPosition)
                .withItems(shardElements)
                .withLaunchMode("standard")
                .withOnCreated(Collections.<Method>emptyList())
                .build();

        // The chrome template is queued on the playback queue, not the template queue used by the
        // other create methods in this class.
        CreateAndBindTemplateMethod createAndBind = CreateAndBindTemplateMethod.builder()
                .withQueue(Queues.playback())
                .withTemplate(chromeTemplate)
                .withScreenMode("templateList")
                .build();

        List<Method> methods = new ArrayList<>();

        // Same full-versus-incremental choice as in onBrowseStarted, but no bookmark or completed
        // sync is added here.
        boolean needsFullSync = RedhoodPlusSyncPreferences.shouldTriggerFullSync(context);

        methods.addAll(needsFullSync ? DeeplinkMethods.showsFullSync() : DeeplinkMethods.shows());
        methods.addAll(needsFullSync ? DeeplinkMethods.playlistFullSync() : DeeplinkMethods.playlist());
        methods.addAll(DeeplinkMethods.jumpBackIn(resources));
        methods.addAll(DeeplinkMethods.heartbeatFrequencies());
        // The create-and-bind method is added last, so the syncs and heartbeat setup are queued
        // before it.
        methods.add(createAndBind);

        return methods;
    }

    /**
     * With taste collection enabled the footer opens the taste flow; otherwise it runs the whole
     * browse bootstrap, with the marketplace id passed as its preselected value. Both variants add
     * a click metric after the navigation methods.
     */
    private static FooterElement followFooter(Context context) {
        String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();

        if (PodcastFeatureGating.TASTE_COLLECTION.isEnabled()) {
            String ptcText = context.getResources().getString(R.string.podcast_ptc_lets_get_started);
            List<Method> ptcMethods = new ArrayList<>();
            ptcMethods.addAll(DeeplinkMethods.ptc(context.getResources()));
            ptcMethods.addAll(
                    UiMetricMethods.onClicked(
                        UiMetricAttributes.PageType.PODCASTS_LIBRARY_SHOWS,
                        UiMetricAttributes.ActionType.GO_PODCASTS_TASTE,
                        UiMetricAttributes.ContentName.PODCASTS_LIBRARY_SHOWS)
                    );

            return FooterElement.builder()
                    .withText(ptcText)
                    .withOnItemSelected(ptcMethods)
                    .build();
        } else {
            String homeText = context.getResources().getString(R.string.podcast_explore_more);
            List<Method> homeMethods = new ArrayList<>();
            // This builds a full browse method list each time a footer is made, including its sync
            // methods and the deeplink lookup.
            homeMethods.addAll(onBrowseStarted(context, marketplaceId, context.getResources()));
            homeMethods.addAll(
                    UiMetricMethods.onClicked(
                        UiMetricAttributes.PageType.PODCASTS_LIBRARY_SHOWS,
                        UiMetricAttributes.ActionType.GO_PODCASTS_HOME,
                        UiMetricAttributes.ContentName.PODCASTS_LIBRARY_SHOWS)
            );

            return FooterElement.builder()
                    .withText(homeText)
                    .withOnItemSelected(homeMethods)
                    .build();
        }
    }

    /**
     * Checks "shows", then "playlist", then "jumpBackIn" as substrings and uses the first match,
     * so a string containing both "shows" and "playlist" gets the followed shows template; with no
     * match it returns null.
     */
    private static List<Method> onSeeMore(Context context, String preselected) {
        if (preselected.contains("shows")) {
            FollowsTemplate template =  FollowsTemplate.builder()
                    .withLaunchMode("standard")
                    .withOnBound(Collections.<Method>emptyList())
                    .withOnCreated(Collections.<Method>emptyList())
                    .withOnViewed(UiMetricMethods.onPageViewed(UiMetricAttributes.PageType.PODCASTS_FOLLOWED_SHOWS))
                    .withFooter(followFooter(context))
                    .withHeader(context.getResources().getString(R.string.podcast_followed_shows_header))
                    .build();

            // Each see-more template opens in "standard" screen mode rather than the
            // "templateList" mode used for the bootstrap templates.
            CreateAndBindTemplateMethod createAndBind = CreateAndBindTemplateMethod.builder()
                    .withQueue(Queues.template())
                    .withScreenMode("standard")
                    .withTemplate(template)
                    .build();

            return Collections.singletonList((Method) createAndBind);
        } else if (preselected.contains("playlist")) {
            SavesTemplate templateForSeeMore = SavesTemplates.getTemplateForSeeMore(context);

            CreateAndBindTemplateMethod createAndBind = CreateAndBindTemplateMethod.builder()
                    .withQueue(Queues.template())
                    .withScreenMode("standard")
                    .withTemplate(templateForSeeMore)
                    .build();

            return Collections.singletonList((Method) createAndBind);
        } else if (preselected.contains("jumpBackIn")) {
            List<Method> onViewed = new ArrayList<>();
            onViewed.addAll(UiMetricMethods.onPageViewed(UiMetricAttributes.PageType.PODCASTS_JUMP_BACK_IN_EPISODES));

            JumpBackInTemplate template = JumpBackInTemplate.builder()
                    .withLaunchMode("standard")
                    .withOnBound(Collections.<Method>emptyList())
                    .withOnCreated(Collections.<Method>emptyList())
                    .withOnViewed(onViewed)
                    .withHeader(context.getResources().getString(R.string.podcast_jump_back_in))
                    .build();

            // Jump-back-in uses its own queue, unlike the followed shows and saves templates
            // above.
            CreateAndBindTemplateMethod createAndBind = CreateAndBindTemplateMethod.builder()
                    .withQueue(Queues.jumpBackIn())
                    .withScreenMode("standard")
                    .withTemplate(template)
                    .build();

            return Collections.singletonList((Method) createAndBind);
        }

        return null;
    }

    /**
     * Reads the deeplink URL kept in the shared ClientStates; a missing object or missing deeplink
     * gives "" rather than null.
     */
    private static String getDeeplink(){
        ClientStates clientStates = Podcast.getClientState();

        if (clientStates == null) {
            return "";
        }

        if (clientStates.getDeeplinkInfo() == null) {
            return "";
        }

        return clientStates.getDeeplinkInfo().getUrl();
    }

    /**
     * This function will determine the selected shard position in the ChromeTemplate
     * for the bootstrap method. An explicit shard location should override all other
     * shard location when user selects a deeplink from Library.
     * @param context A context object
     * @param preselected The selected shard from the deeplink.
     * @return The index of the selected shard
     */
    private static int getSelectedShardPosition(Context context, String preselected) {
        // Explicit shard location from the string. Override last visited tab.
        if (preselected.contains("latest")) {
            // Explicit keywords are checked in order: "latest" first, so "latest" together with
            // "shows" gives 0.
            return 0;
        } else if (preselected.contains("shows")) {
            return 1;
        } else if (preselected.contains("playlist")) {
            // "playlist" maps to index 3, the save tab; no keyword selects the downloads tab at
            // index 2, which is reached only through the stored last visited tab.
            return 3;
        } else {
            // No overriding shard location from the string.
            // Check for last visited library tab from user preferences.
            return UserPreferences.get(context).readLastVisitedLibraryTab();
        }
    }

    /**
     * A plain substring test, so "seeMore=true" anywhere in the string counts.
     */
    private static boolean isSeeMore(String uri) {
        return uri.contains("seeMore=true");
    }

    /**
     * Builds method objects for Create template method, based on the type
     * of deeplinkUrl.
     *
     * @param deeplinkUrl   URL to be deeplinked into
     * @param preselected   Value passed to the browse endpoint
     * @param clientStates  LUID of the client states
     * @param resources     System/application resources
     * @return List of methods to create a new template
     */
    private static List<Method> buildCreateTemplateMethods(
            String deeplinkUrl,
            String preselected,
            List<String> clientStates,
            Resources resources) {
        // The browse endpoint is built from preselected, and its URL and target feed the remote
        // call that each template makes once created.
        Endpoint onCreatedEndpoint = Endpoints.browse(preselected);
        InvokeRemoteSkillMethod onCreatedRemote = InvokeRemoteSkillMethod.builder()
                .withQueue(Queues.playback())
                .withUrl(onCreatedEndpoint.getUrl())
                .withTarget(onCreatedEndpoint.getTarget())
                .withExtra(new HashMap<>())
                .withPreset("{}")
                .withOnError(DeeplinkMethods.onErrorAlertTemplate(resources))
                .withClientStates(clientStates)
                .build();

        Template template;

        // The URL path picks the template: "/podcasts/tastes" gives a taste template with no shard
        // items yet, "/podcasts/bt" or "/podcasts/previews" gives a card now-playing template, and
        // any other URL, including "", gives the default template. The first two use launch mode
        // "singleUse", the default uses "standard".
        if (deeplinkUrl.contains("/podcasts/tastes")) {
            PTCTemplateShardsElement ptcTemplateShardsElement = PTCTemplateShardsElement.builder()
                    .withItems(new ArrayList<>())
                    .build();
            template = PTCTemplate.builder()
                    .withShards(ptcTemplateShardsElement)
                    .withLaunchMode("singleUse")
                    .withOnCreated(Collections.singletonList((Method) onCreatedRemote))
                    .build();
        } else if (deeplinkUrl.contains("/podcasts/bt") ||
                deeplinkUrl.contains("/podcasts/previews")) {

            template = CardNowPlayingTemplate.builder()
                    .withLaunchMode("singleUse")
                    .withOnCreated(Collections.singletonList((Method) onCreatedRemote))
                    .build();
        } else {
            template = DefaultTemplate.builder()
                    .withLaunchMode("standard")
                    .withOnCreated(Collections.singletonList((Method) onCreatedRemote))
                    .build();
        }

        // Creates the template without binding it; the remote call in onCreated fills it in
        // afterwards.
        return Collections.singletonList((Method) CreateTemplateMethod.builder()
                .withQueue(Queues.template())
                .withTemplate(template)
                .withScreenMode("templateList")
                .build());
    }

    /**
     * Checks for null before the substring test, so a missing URL counts as not featured.
     */
    private static boolean isFeaturedPlayDeeplink(String deeplinkUrl) {
        return deeplinkUrl != null && deeplinkUrl.contains("do=featuredPlay");
    }

}
