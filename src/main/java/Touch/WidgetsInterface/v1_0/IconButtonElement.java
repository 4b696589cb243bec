package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/** An icon button */

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class IconButtonElement extends ButtonElement {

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
     * Accessibility text describing the icon
     */
    public abstract String iconDescription();

    /**
     * should the button render differently when it's active.
     */
    public boolean isActive() {
        // Defaults to the inactive state; ImageResources.activeImage is the image for the active
        // state.
        return false;
    }

    /**
     * should the button render differently when it's active
     */
    public boolean shouldToggle() {
        // Toggling is off unless a subclass overrides this.
        return false;
    }

    /**
     * Style of button
     */
    public abstract Style style();

    /**
     * The style field for iconButtonElement, determining the background of button
     */
    public static enum Style {
        /**
         * Render as a glass button
         */
        GLASS,
        /**
         * Render as a solid button
         */
        SOLID,
        /**
         * Render as a primary button
         */
        PRIMARY,
        /**
         * Render as a accent button
         */
        ACCENT
    };
}
