/*
 * Abstract JSON-mapped video carousel that adds two artwork strings and a list of playable slides
 * to what GenericCarouselElement already defines.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Jackson reads and writes the type id in an "interface" property through CoreResolver, and binds
 * both directions to the concrete ImmutableVideoCarouselElement.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.CUSTOM,
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface"
)
@JsonDeserialize(
    as = ImmutableVideoCarouselElement.class
)
@JsonSerialize(
    as = ImmutableVideoCarouselElement.class
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class VideoCarouselElement extends GenericCarouselElement {
    public abstract String artwork();
    public abstract String artworkIntro();
    public abstract List<PlayableContentSlideElement> items();
}
