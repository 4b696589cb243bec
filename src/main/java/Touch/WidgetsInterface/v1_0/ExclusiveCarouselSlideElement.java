/*
 * One slide of an ExclusiveCarouselElement: primary and secondary text, an image with its
 * description, a label and a ButtonElement; all six are abstract and supplied by
 * ImmutableExclusiveCarouselSlideElement, the class Jackson reads into and writes from.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableExclusiveCarouselSlideElement.class)
@JsonSerialize(as = ImmutableExclusiveCarouselSlideElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ExclusiveCarouselSlideElement extends GenericCarouselSlideElement {

    public abstract String primaryText();

    public abstract String secondaryText();

    public abstract String image();

    public abstract String label();

    /**
     * Any ButtonElement subtype may appear here.
     */
    public abstract ButtonElement callToActionButton();

    public abstract String imageDescription();
}
