/*
 * Shares a podcast show in the same way as the episode provider, but with the show id type and the
 * show's context label resource. The constructor's episodeId and episodeTitle arguments are stored
 * as the show's id and title, so callers pass the show's values under those parameter names. The
 * link is the given deeplink, parsed and run through the ref-marker step.
 */
package com.amazon.music.share;

import android.content.Context;
import android.net.Uri;

import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;

public class PodcastShowShareProvider extends ShareProvider {

    private final String mDescription;
    private final String mDeeplinkUrl;
    private final String mPodcastId;
    private final String mPodcastTitle;
    private final String mImageUrl;
    private final String mLabel;
    private final String mPromptMessage;
    private final String mMetricsEntityType;

    public PodcastShowShareProvider(Context context, String analyticsMetricsPageId,
            String episodeId,
            String episodeTitle,
            String description,
            String label,
            String promptMessage,
            String deeplinkUrl,
            String imageUrl,
            String metricsEntityType) {
        super(context, analyticsMetricsPageId, R.string.dmusic_context_share_podcast_show);

        mPodcastId = episodeId;
        mPodcastTitle = episodeTitle;
        mDescription = description;
        mLabel = label;
        mPromptMessage = promptMessage;
        mDeeplinkUrl = deeplinkUrl;
        mImageUrl = imageUrl;
        mMetricsEntityType = metricsEntityType;
    }

    @Override
    protected String getEntityId() {
        return mPodcastId;
    }

    @Override
    protected EntityIdType getEntityIdType() {
        return EntityIdType.PODCAST_SHOW_ID;
    }

    @Override
    protected Uri getLink() {

        // Uri.parse does not check the string, so a malformed deeplink still produces a Uri that
        // is shared as it is.
        return appendRefMarker(Uri.parse(mDeeplinkUrl));
    }

    @Override
    protected String getMessage() {

        return String.format("%s\n%s", mDescription, getLink());
    }

    @Override
    protected ShareProviderType getShareProviderType() {
        return ShareProviderType.PODCAST_SHOW;
    }
}
