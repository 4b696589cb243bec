package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * The background image, slides and both navigations are abstract, so each one has to be supplied.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableSpotlightCarouselElement.class)
@JsonSerialize(as = ImmutableSpotlightCarouselElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SpotlightCarouselElement extends WidgetElement {

    /**
     * URL of the background image.
     */
    public abstract String image();

    /**
     * Items to be displayed in the carousel.
     */
    public abstract List<SpotlightCarouselSlideElement> items();

    /**
     * Left navigation for the carousel.
     */
    public abstract CarouselNavigationElement leftNavigation();

    /**
     * Right navigation for the carousel.
     */
    public abstract CarouselNavigationElement rightNavigation();

    /**
     * Called when the user swipes left.
     * @return List of Method to be invoked in response to a swipe left.
     */
    public List<Method> onSwipeLeft() {
        // The default is an empty list, so swiping left triggers no methods unless some are set.
        return Collections.emptyList();
    }

    /**
     * Called when the user swipes right.
     * @return List of Method to be invoked in response to a swipe right.
     */
    public List<Method> onSwipeRight() {
        // This mirrors onSwipeLeft, returning an empty list when unset.
        return Collections.emptyList();
    }
}
