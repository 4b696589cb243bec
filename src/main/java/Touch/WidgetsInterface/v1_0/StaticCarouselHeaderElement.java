/*
 * Declares a header element that adds only a list of image strings to HeaderElement. Jackson
 * serializes and deserializes it as ImmutableStaticCarouselHeaderElement.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableStaticCarouselHeaderElement.class)
@JsonSerialize(as = ImmutableStaticCarouselHeaderElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class StaticCarouselHeaderElement extends HeaderElement {
    /**
     * There is no default value here, so the implementing class must supply the list.
     */
    public abstract List<String> images();
}
