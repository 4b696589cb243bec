/*
 * Sets a WatchSessionService's fields from Dagger-provided objects. Each static inject method
 * writes one provider (SkyFire, external action or playback) straight into the matching field of
 * the given instance. The fields must therefore be reachable from this package, because no setter
 * is involved.
 */
package com.amazon.mp3.watch;

import com.amazon.music.skyfire.ui.providers.ExternalActionProvider;
import com.amazon.music.skyfire.ui.providers.PlaybackProvider;
import com.amazon.music.skyfire.ui.providers.SkyFireProvider;

import dagger.MembersInjector;

public final class WatchSessionService_MembersInjector implements MembersInjector<WatchSessionService> {
    public void injectMembers(WatchSessionService watchSessionService) {
    }

    public static void injectSkyFireProvider(WatchSessionService watchSessionService, SkyFireProvider skyFireProvider) {
        watchSessionService.skyFireProvider = skyFireProvider;
    }

    public static void injectExternalActionProvider(WatchSessionService watchSessionService, ExternalActionProvider externalActionProvider) {
        watchSessionService.externalActionProvider = externalActionProvider;
    }

    public static void injectPlaybackProvider(WatchSessionService instance, PlaybackProvider playbackProvider) {
        instance.playbackProvider = playbackProvider;
    }
}
