package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Every field is abstract, so each slide needs all three texts, an image and both call-to-action
 * buttons.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableSpotlightCarouselSlideElement.class)
@JsonSerialize(as = ImmutableSpotlightCarouselSlideElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SpotlightCarouselSlideElement extends Element {

    /**
     * Primary text to be displayed in a call to action.
     */
    public abstract String primaryText();

    /**
     * Secondary text to be displayed in a call to action.
     */
    public abstract String secondaryText();

    /**
     * Tertiary text to be displayed in a call to action.
     */
    public abstract String tertiaryText();

    /**
     * URL of the foreground image used in the call to action.
     * */
    public abstract String image();

    /**
     * Call to action button
     * */
    public abstract PillNavigatorWidgetItemElement callToAction();

    /**
     * Secondary call to action button
     * */
    public abstract PillNavigatorWidgetItemElement secondaryCallToAction();
}
