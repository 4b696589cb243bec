/*
 * Describes an episode as PlayableContent. It has a required image and episode id, podcast and
 * episode titles and an id that default to empty strings, and a nested source enum that defaults
 * to CATALOG. Jackson maps it to ImmutablePodcastEpisode.
 */
package DrateNo.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutablePodcastEpisode.class)
@JsonSerialize(as = ImmutablePodcastEpisode.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class PodcastEpisode extends PlayableContent {
    public abstract String image();

    public abstract String episodeId();

    public String podcastTitle() { return ""; }

    public String podcastId() { return ""; }

    public String episodeTitle() { return ""; }

    /**
     * Returns CATALOG unless an implementation overrides it; PLAYLIST and LATEST are the only
     * other values.
     */
    public PlaybackSource source() { return PlaybackSource.CATALOG; }

    public  enum PlaybackSource {
        CATALOG,
        PLAYLIST,
        LATEST
    };
}
