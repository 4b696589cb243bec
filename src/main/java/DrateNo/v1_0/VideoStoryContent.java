package DrateNo.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Describes the portion of a video on demand.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableVideoStoryContent.class)
@JsonSerialize(as = ImmutableVideoStoryContent.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class VideoStoryContent extends PlayableContent {
    /**
     * ASIN of the video.
     */
    public abstract String asin();

    /**
     * URI of the video.
     */
    public abstract String uri();

    /**
     * The duration of the video.
     */
    public abstract Integer duration();

    /**
     * The URI for a video introduction.
     */
    public abstract String introUri();

    /**
     * Artwork URL of the video on demand content.
     */
    public abstract String artworkUrl();

    /**
     * Video pid of the video on demand content.
     */
    public abstract String videoPid();
}
