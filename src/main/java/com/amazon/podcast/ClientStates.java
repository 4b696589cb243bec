/*
 * Resolves a client state LUID to a keyed client state entry by matching its prefix against a
 * fixed series of interface names and reading from the matching AppSync store, the playback layer
 * or preferences. A deeplink is held as mutable state between setDeeplinkInfo and later get calls,
 * and the deeplink entry exists only while one is set and its URL is not blank. shouldExclude
 * marks operation-based states that have no operations to send, and Entry pairs each state with
 * the key it is sent under.
 */
package com.amazon.podcast;

import Podcast.BookmarkInterface.v1_0.BookmarkOperationsClientState;
import Podcast.CategoryFollowInterface.v1_0.CategoryFollowOperationsClientState;
import Podcast.CompletedInterface.v1_0.CompletedOperationsClientState;
import Podcast.DeeplinkInterface.v1_0.DeeplinkClientState;
import Podcast.FollowInterface.v1_0.FollowOperationsClientState;
import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceClientState;
import Podcast.MelviVo.v1_0.LocalEpisodeAlreadyPlayingClientState;
import Podcast.SyraZo.v1_0.PlaybackMetricsOperationsClientState;
import Podcast.SaveInterface.v1_0.SaveOperationsClientState;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCPreferencesClientState;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCSelectionsClientState;
import Podcast.NorsaNex.v1_0.UIMetricsOperationsClientState;

import ZalleDor.v1_0.ClientState;

import android.content.Context;

import com.amazon.podcast.appsync.AppSync;
import com.amazon.podcast.deeplinks.PodcastDeeplink;
import com.amazon.podcast.followPrompt.FollowPromptPreferences;
import com.amazon.podcast.ptc.PTCPreferences;
import com.amazon.podcast.views.podcastDetailTemplate.PodcastDetailTemplateV2Methods;
import com.google.android.gms.common.util.CollectionUtils;

import org.apache.commons.lang3.StringUtils;

public final class ClientStates {

    private final AppSync appSync;
    private final Context context;

    /**
     * Set from outside through setDeeplinkInfo; stays null until then, and while null the deeplink
     * LUID resolves to nothing.
     */
    private PodcastDeeplink deeplink;

    public ClientStates(final AppSync appSync, final Context context) {
        this.appSync = appSync;
        this.context = context;
    }

    /**
     * Tests the prefixes in order and returns on the first match; a LUID matching none of them
     * returns null. Entries built here use fixed keys, while AppSync-backed branches return
     * whatever entry their store builds.
     */
    public Entry get(String stateLuid) {
        if (stateLuid.startsWith("Podcast.FollowInterface.v1_0")) {
            return appSync.follow().clientState(stateLuid);
        }

        if (stateLuid.startsWith("Podcast.BookmarkInterface.v1_0")) {
            return appSync.bookmark().clientState(stateLuid);
        }

        if (stateLuid.startsWith("Podcast.BiteBookmarkInterface.v1_0")) {
            return appSync.biteBookmark().clientState(stateLuid);
        }

        if (stateLuid.startsWith("Podcast.SaveInterface.v1_0")) {
            return appSync.save().clientState(stateLuid);
        }

        if (stateLuid.startsWith("Podcast.SyraZo.v1_0")) {
            return appSync.playbackMetrics().clientState(stateLuid);
        }

        // A stored deeplink is turned into an entry on each call, so an update through
        // setDeeplinkInfo shows up on the next lookup.
        if (stateLuid.startsWith("Podcast.DeeplinkInterface.v1_0")) {
            if (deeplink == null) {
                return null;
            }
            return deeplinkClientState(deeplink.getUrl(), deeplink.isBackStackRequired());
        }

        if (stateLuid.startsWith("Podcast.NorsaNex.v1_0")) {
            return appSync.uiMetrics().clientState(stateLuid);
        }

        if (stateLuid.startsWith("Podcast.CompletedInterface.v1_0")) {
            return appSync.completed().clientState(stateLuid);
        }

        // Every MelviVo LUID maps to the local-episode state, whatever the suffix.
        if (stateLuid.startsWith("Podcast.MelviVo.v1_0")) {
            LocalEpisodeAlreadyPlayingClientState cs =
                Podcast.getPlayback().getPlayLocalEpisodesClientState(stateLuid);
            return Entry.create("localEpisodeAlreadyPlaying", cs);
        }

        // Refinement options are computed for the given LUID using the context rather than read
        // from a sync store.
        if (stateLuid.startsWith("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementOptionsClientState")) {
          return Entry.create(
            "refinementOptions",
            PodcastDetailTemplateV2Methods.clientStates(context, stateLuid)
          );
        }

        if (stateLuid.startsWith("Podcast.CategoryFollowInterface.v1_0")) {
          return appSync.categoryFollow().clientState(stateLuid);
        }

        // The three PTC and follow-prompt branches read preferences directly and match on the full
        // class name, not just the interface prefix.
        if (stateLuid.startsWith("Podcast.Touch.PTCTemplateInterface.v1_0.PTCPreferencesClientState")) {
          PTCPreferencesClientState lucyCs = PTCPreferences.INSTANCE.readPTCPreferencesClientState(context);
          return Entry.create("ptcPreferences", lucyCs);
        }

        if (stateLuid.startsWith("Podcast.Touch.PTCTemplateInterface.v1_0.PTCSelectionsClientState")) {
          PTCSelectionsClientState lucyCs = PTCPreferences.INSTANCE.readPTCSelectionsClientState();
          return Entry.create("ptcSelections", lucyCs);
        }

        if (stateLuid.startsWith("Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceClientState")) {
          HidePromptPreferenceClientState lucyCs = FollowPromptPreferences.INSTANCE.readHidePromptPreferenceClientState(context);
          return Entry.create("hidePromptPreference", lucyCs);
        }

        return null;
    }

    public PodcastDeeplink getDeeplinkInfo() {
        return deeplink;
    }

    public void setDeeplinkInfo(PodcastDeeplink deeplink) {
        this.deeplink = deeplink;
    }

    /**
     * Returns true only for the seven operation-based state types when their operation list is
     * empty; every other state, including deeplink and preference states, is never excluded.
     */
    public boolean shouldExclude(ClientState state) {
        if (state instanceof FollowOperationsClientState) {
            return CollectionUtils.isEmpty(((FollowOperationsClientState) state).getOperations());
        }

        if (state instanceof SaveOperationsClientState) {
            return CollectionUtils.isEmpty(((SaveOperationsClientState) state).getOperations());
        }

        if (state instanceof BookmarkOperationsClientState) {
            return CollectionUtils.isEmpty(((BookmarkOperationsClientState) state).getOperations());
        }

        if (state instanceof PlaybackMetricsOperationsClientState) {
            return CollectionUtils.isEmpty(((PlaybackMetricsOperationsClientState) state).getOperations());
        }

        if (state instanceof UIMetricsOperationsClientState) {
            return CollectionUtils.isEmpty(((UIMetricsOperationsClientState) state).getOperations());
        }

        if (state instanceof CompletedOperationsClientState) {
            return CollectionUtils.isEmpty(((CompletedOperationsClientState) state).getOperations());
        }

        if (state instanceof CategoryFollowOperationsClientState) {
          return CollectionUtils.isEmpty(((CategoryFollowOperationsClientState) state).getOperations());
        }

        return false;
    }

    /**
     * A blank URL, meaning null, empty or whitespace, returns null instead of an entry with an
     * empty URL.
     */
    public Entry deeplinkClientState(String deeplinkUrl, boolean backStackRequired) {
        if (StringUtils.isBlank(deeplinkUrl)) {
            return null;
        }

        DeeplinkClientState state = DeeplinkClientState.builder()
                .withUrl(deeplinkUrl)
                .withBackStackRequired(backStackRequired)
                .build();

        return Entry.create("deeplink", state);

    }


    /**
     * Immutable pair of the key a state is sent under and the state itself; instances are built
     * only through create.
     */
    public static final class Entry {
        private final String key;
        private final ClientState clientState;

        private Entry(final String key, final ClientState clientState) {
            this.key = key;
            this.clientState = clientState;
        }

        public static Entry create(final String key, final ClientState clientState) {
            return new Entry(key, clientState);
        }

        public ClientState getClientState() {
            return clientState;
        }

        public String getKey() {
            return key;
        }
    }
}
