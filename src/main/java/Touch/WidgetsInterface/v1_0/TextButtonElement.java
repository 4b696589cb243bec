package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableTextButtonElement.class)
@JsonSerialize(as = ImmutableTextButtonElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class TextButtonElement extends ButtonElement {

    /**
     * Button current text.
     * @return A String that represents the button text.
     */
    public abstract String text();

    /**
     * Button active text.
     * @return A String that represents the active button text. This text is used when the button is
     *     in an active state.
     */
    public abstract String activeText();

    /**
     * Button icon.
     * @return A String that represent the button optional icon.
     */
    public abstract String icon();


    /**
     * Button icon to used for local resources.
     * @return A ImageResouce that contains the variance of the icon to be used.
     */
    public abstract ImageResources iconResources();

    /**
     * Style of the button.
     * @return Style to use for rendering the button element.
     */
    public abstract Style style();

    /**
     * Serialized values are the constant names, so renaming or removing one can break existing
     * payloads.
     */
    public enum Style {
        GLASS,
        SOLID,
        OUTLINE,
        OVERRIDE,
    }

    /**
     * Indicates if the button should transition between states(and display both the text and activeText)when pressed, or if one text should be displayed.
     * @return Boolean to indicate if the button should toggle.
     */
    public boolean shouldToggle() {
        // The default is false, so unless this is set, activeText is not shown when the button is
        // pressed.
        return false;
    }

    /**
     * Indicates if the button should be active or not. The default value for isActive is false.
     * @return Boolean indicating if button is active.
     */
    public boolean isActive() {
        // The default is false, so a button starts inactive unless this is set.
        return false;
    }
}
