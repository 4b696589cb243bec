package com.amazon.avod.content.urlvending;

import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.media.framework.event.EventDispatcher;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Makes the {@link ContentUrlSelector} of a content session. Urls vended with failover rules (a
 * {@link FailoverManager}) get a {@link PlaybackUrlsBasedContentUrlSelector}, which fails over by those rules
 * and avoids unhealthy live origins; plain url lists get an {@link AudioVideoUrlsBasedContentUrlSelector}.
 * Both start with the manifest switching policy; sessions set their own right after.
 */
public class ContentUrlSelectorFactory {
    private final ContentUrlSwitchingPolicyFactory mSwitchingPolicyFactory = new ContentUrlSwitchingPolicyFactory();

    @Nonnull
    public ContentUrlSelector newContentUrlSelector(@Nonnull final AudioVideoUrls audioVideoUrls,
            @Nonnull final EventDispatcher contentEventDispatcher,
            final boolean isHttpsFallbackAllowed,
            final boolean isLiveStream,
            @Nullable final String urlSetId) {
        Preconditions.checkNotNull(audioVideoUrls, "audioVideoUrls");
        final ContentUrlSwitchingPolicy switchingPolicy = mSwitchingPolicyFactory.newContentUrlSwitchingPolicyForManifest();
        // The presence of a failover manager picks the selector, not the number of urls. The
        // failover selector takes the whole AudioVideoUrls and ignores isLiveStream.
        if (audioVideoUrls.getFailoverManager() != null) {
            return new PlaybackUrlsBasedContentUrlSelector(switchingPolicy, contentEventDispatcher,
                    isHttpsFallbackAllowed, urlSetId, audioVideoUrls, new LiveOriginStatusManager(),
                    new FailoverRuleStatusManager(SmoothStreamingPlaybackConfig.INSTANCE.getFailoverMap()));
        }
        return new AudioVideoUrlsBasedContentUrlSelector(audioVideoUrls.getContentUrls(), switchingPolicy,
                contentEventDispatcher, isHttpsFallbackAllowed, isLiveStream, urlSetId);
    }
}
