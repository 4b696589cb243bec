/*
 * Shares a podcast episode, using the episode id as the entity id under the podcast-episode id
 * type. Unlike the catalog providers, the link is not built from the base URL. It is parsed from
 * the deeplink URL given at construction and then passed through the ref-marker step. The message
 * is the description and that link on two lines, with no string resource.
 */
package com.amazon.music.share;

import android.content.Context;
import android.net.Uri;

import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;

public class PodcastEpisodeShareProvider extends ShareProvider {

    private final String mDescription;
    private final String mDeeplinkUrl;
    private final String mEpisodeId;
    private final String mEpisodeTitle;
    private final String mImageUrl;
    private final String mLabel;
    private final String mPromptMessage;
    private final String mMetricsEntityType;

    public PodcastEpisodeShareProvider(Context context, String analyticsMetricsPageId,
            String episodeId,
            String episodeTitle,
            String description,
            String label,
            String promptMessage,
            String deeplinkUrl,
            String imageUrl,
            String metricsEntityType) {
        super(context, analyticsMetricsPageId, R.string.dmusic_context_share_podcast_episode);

        mEpisodeId = episodeId;
        mEpisodeTitle = episodeTitle;
        mDescription = description;
        mLabel = label;
        mPromptMessage = promptMessage;
        mDeeplinkUrl = deeplinkUrl;
        mImageUrl = imageUrl;
        mMetricsEntityType = metricsEntityType;
    }

    @Override
    protected String getEntityId() {
        return mEpisodeId;
    }

    @Override
    protected EntityIdType getEntityIdType() {
        return EntityIdType.PODCAST_EPISODE_ID;
    }

    @Override
    protected Uri getLink() {

        return appendRefMarker(Uri.parse(mDeeplinkUrl));
    }

    @Override
    protected String getMessage() {

        // A null description is written as the text null, since String.format prints null for a %s
        // argument.
        return String.format("%s\n%s", mDescription, getLink());
    }

    @Override
    protected ShareProviderType getShareProviderType() {
        return ShareProviderType.PODCAST_EPISODE;
    }
}
