/*
 * A Method subtype that carries a mixed list of PlayableContent, a nextToken string and a starting
 * index. Jackson maps it to ImmutableTriggerExternalGenericPlaybackMethod.
 */
package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableTriggerExternalGenericPlaybackMethod.class)
@JsonSerialize(as = ImmutableTriggerExternalGenericPlaybackMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class TriggerExternalGenericPlaybackMethod extends Method {

    /**
     * Each element is resolved from its own interface tag, so one list can mix Track, Playlist,
     * Station and PodcastEpisode.
     */
    public abstract List<PlayableContent> content();

    public abstract String nextToken();

    /**
     * Returns 0 unless an implementation overrides it.
     */
    public int startingIndex() { return 0; }
}
