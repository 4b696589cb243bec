package Touch.GalleryTemplateInterface.v1_0;

import CoreInterface.v1_0.Template;

import Touch.WidgetsInterface.v1_0.MessageElement;
import Touch.WidgetsInterface.v1_0.NavigationBarElement;
import Touch.WidgetsInterface.v1_0.TextButtonElement;
import Touch.WidgetsInterface.v1_0.WidgetElement;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * A gallery template.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonTypeIdResolver(CoreResolver.class)
@JsonDeserialize(as = ImmutableGalleryTemplate.class)
@JsonSerialize(as = ImmutableGalleryTemplate.class)
public abstract class GalleryTemplate extends Template {

    /**
     * The navigation bar element.
     * @return the navigation bar element.
     */
    public abstract NavigationBarElement navigationBarElement();

    /**
     * The elements.
     * @return the elements.
     */
    public List<WidgetElement> widgetElements() {
        // Default when no elements are supplied; the immutable implementation may override it, so
        // callers get an empty list rather than null.
        return Collections.emptyList();
    }

    /**
     * True if the list is able to be swiped to be refreshed.
     * @return true if the list is able to be swiped to be refreshed.
     */
    public boolean canSwipeToRefresh() {
        // Swipe-to-refresh is off unless a subclass or the immutable implementation overrides
        // this.
        return false;
    }

    /**
     * A message element.
     * @return the message element.
     */
    public abstract MessageElement messageElement();

    /**
     * A text button element.
     * @return the text button element.
     */
    public abstract TextButtonElement button();

    /**
     * The main text.
     * @return the main text.
     */
    public abstract String mainText();

    /**
     * The background color.
     * @return the background color.
     */
    public abstract String backgroundColor();

    /**
     * The background image.
     * @return the background image.
     */
    public abstract String backgroundImage();
}
