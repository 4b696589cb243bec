/*
 * Declares a PlayableContent subtype that describes an experience: its id, the artist name, asin
 * and artwork, its own artwork, its type and a playback content string. It also holds a nested
 * PlayableContent and an expiry flag. Jackson binds it through ImmutableMusicExperience, with the
 * type id in the "interface" property and CoreResolver resolving it.
 */
package DrateNo.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        use = JsonTypeInfo.Id.CUSTOM,
        property = "interface"
)
@JsonDeserialize(as = ImmutableMusicExperience.class)
@JsonSerialize(as = ImmutableMusicExperience.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class MusicExperience extends PlayableContent {

    public abstract String experienceId();

    public abstract String artistName();

    public abstract String artistAsin();

    public abstract String artistArtwork();

    public abstract String musicExperienceArtwork();

    public abstract MusicExperienceType musicExperienceType();

    public abstract String musicExperiencePlaybackContent();

    public abstract PlayableContent featuredContent();

    /**
     * The return type is a boxed Boolean, so an unknown expiry (null) is kept apart from false.
     */
    public abstract Boolean isExpired();

}
