package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import DrateNo.v1_0.PlayableContent;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * Base for list items; the subtype is chosen from the "interface" property by CoreResolver. Only
 * onAddSelected and the boolean flags have defaults here; every other accessor is abstract and may
 * return null.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class HorizontalItemElement extends Element {

    /**
     * the optional content to associate with this HorizontalItemElement
     */
    public abstract PlayableContent playableContent();

    /**
     * The optional list of methods to run when this item is selected.
     */
    public abstract List<Method> onItemSelected();

    /**
     * The optional list of methods to run when this item's (...) button is selected.
     */
    public abstract List<Method> onItemContextSelected();

    /**
     * The optional list of methods to run when the add icon is invoked.
     */
    public List<Method> onAddSelected() {
        // Defaults to an empty list, unlike onItemSelected and onItemContextSelected, which are
        // abstract and carry no default.
        return Collections.emptyList();
    }

    /**
     * optional list of badge elements
     */
    public abstract List<BadgeItemElement> badges();

    /**
     * the primary text representing this item.
     */
    public abstract String primaryText();

    /**
     * the optional secondary text representing this item.
     */
    public abstract String secondaryText();

    /**
     * the optional tertiary text representing this item.
     */
    public abstract String tertiaryText();

    /**
     * the optional background image to display
     */
    public abstract String backgroundImage();

    /**
     * the optional image to display
     */
    public abstract String image();

    /**
     * A pointer to a first party supported image resource
     */
    public abstract String icon();

    /**
     * an optional mapping for image asset keys to resource ids,
     * that is going to be used for image retrieval instead of using the raw image property
     */
    public abstract ImageResources iconResources();

    /**
     * the label for this item
     */
    public abstract String label();

    /**
     * whether this item is disabled
     */
    public boolean isDisabled() {
        // Items are enabled unless a subclass overrides this.
        return false;
    }

    /**
     * marks the element as featured
     */
    public boolean isFeatured() {
        // Items are not featured unless a subclass overrides this.
        return false;
    }

    /**
     * show the navigation icon on this item
     */
    public boolean showNavigationIcon() {
        // The navigation icon stays hidden unless a subclass overrides this.
        return false;
    }

    /**
     * should this item's background be blurred
     */
    public boolean shouldBlurBackgroundImage() {
        // The background image is not blurred unless a subclass overrides this.
        return false;
    }

    /**
     * This defines the item's placeholder image if applicable
     */
    public abstract ImageResources placeholder();

    /**
     * This defines the secondary button if applicable
     */
    public abstract ButtonElement secondaryButton();
}
