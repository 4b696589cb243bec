package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * HeaderElement represents a Header UI element, defined as follows:
 *   Maybe an Artwork object
 *   A Primary Text object
 *   HeaderElement property optional Secondary Text object
 *   HeaderElement property optional Tertiary Text object
 *   HeaderElement object that contains a property Call to Action Button object
 *   HeaderElement property optional Buttons array of object(s)
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class HeaderElement extends WidgetElement {
    /**
     * the primary header text representing this header.
     */
    public abstract String primaryText();

    /**
     * optional secondary text
     */
    public abstract String secondaryText();

    /**
     * optional tertiary text
     */
    public abstract String tertiaryText();

    /**
     * the header image to render
     */
    public abstract String image();

    /**
     * the label for the image
     */
    public abstract String label();

    /**
     * the call to action button
     */
    public abstract ButtonElement callToActionButton();

    /**
     * optional buttons that should be displayed in the header's controls row
     */
    public List<ButtonElement> buttons() {
        // Returns an empty list rather than null, so callers may iterate the buttons without a
        // null check when a subclass does not override this; the empty list returned here cannot
        // be modified.
        return Collections.emptyList();
    }
}
