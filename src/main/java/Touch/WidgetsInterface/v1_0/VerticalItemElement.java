package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Widget that renders in a vertical layout.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonTypeIdResolver(CoreResolver.class)
public abstract class VerticalItemElement extends Element {

    /**
     * Most fields here are abstract; only the image padding, background blur and disabled flags
     * have defaults.
     */
    public abstract String primaryText();

    public abstract String icon();

    public abstract ImageResources iconResources();

    public abstract String secondaryText();

    public abstract String tertiaryText();

    /**
     * URL of image.
     * @return A string representing the url of image.
     */
    public abstract String image();

    /**
     * Indicates if the image should have padding around it.
     */
    public boolean shouldAddImagePadding() {
        return false;
    }

    /**
     * Indicates if the background image should be blurred.
     */
    public boolean shouldBlurBackgroundImage() {
        return false;
    }

    /**
     * Text descriptor for Image.
     * @return A string representing the text descriptor for image.
     */
    public abstract String imageDescription();

    /**
     * URL of background image.
     * @return A string representing the URL of the background image.
     */
    public abstract String backgroundImage();

    /**
     * Image placeholder.
     * @return The image resources used as the placeholder.
     */
    public abstract ImageResources placeholder();

    /**
     * The label is abstract with no default, so it has to be supplied.
     */
    public abstract String label();

    /**
     * Review rating.
     * @return An optional rating (in stars).
     */
    public abstract Double rating();

    /**
     * Number of reviews.
     * @return An optional review count.
     */
    public abstract Integer reviewCount();

    /**
     * Top badge elements.
     * @return List of BadgeItemElement to be displayed as top badges.
     */
    public abstract List<BadgeItemElement> topBadges();

    /**
     * Bottom badge elements.
     * @return List of BadgeItemElement to be displayed as bottom badges.
     */
    public abstract List<BadgeItemElement> bottomBadges();

    /**
     * Buttons elements.
     * @return List of ButtonElement to be displayed as buttons.
     */
    public abstract List<ButtonElement> buttons();

    /**
     * Called when the item is selected.
     * @return List of Method to be invoked in response to an item selection.
     */
    public abstract List<Method> onItemSelected();

    /**
     * Called when item context is selected.
     * @return List of Method to be invoked in response to an item context selection.
     */
    public abstract List<Method> onItemContextSelected();

    /**
     * Indicates if item should be disabled.
     */
    public boolean isDisabled() {
        // The default is false, so the item is enabled unless this is set.
        return false;
    }
}
