/*
 * Carousel whose items are ExclusiveCarouselSlideElements; unlike the items lists of the other
 * widgets here, items is not abstract but defaults to empty. Jackson binds it through
 * ImmutableExclusiveCarouselElement.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableExclusiveCarouselElement.class)
@JsonSerialize(as = ImmutableExclusiveCarouselElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ExclusiveCarouselElement extends GenericCarouselElement {

    /**
     * Returns an immutable empty list when not overridden, so a carousel with no slides still
     * returns a list rather than null.
     */
    public List<ExclusiveCarouselSlideElement> items() {
        return Collections.emptyList();
    }
}
