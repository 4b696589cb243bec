package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/** Carousel view supports both horizontal swiping and auto-play */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class GenericCarouselElement extends WidgetElement {

    /**
     * left navigation element that appears on the left side of the carousel
     * if null, the left navigation element will not appear
     */
    public abstract CarouselNavigationElement leftNavigation();

    /**
     * right navigation element that appears the right side of the carousel
     * if null, the right navigation element will not appear
     */
    public abstract CarouselNavigationElement rightNavigation();

    /**
     * Duration in seconds between automatic scrolls through the carousel
     */
    public abstract Integer durationSeconds();

    /**
     * Methods to run when the auto scroll change item
     */
    public List<Method> onAutoAdvance() { return Collections.emptyList(); }

    /**
     * Method will be invoked when swiping left on the carousel.
     */
    public List<Method> onSwipeLeft() { return Collections.emptyList(); }

    /**
     * Method will be invoked when swiping right on the carousel.
     */
    public List<Method> onSwipeRight() { return Collections.emptyList(); }
}
