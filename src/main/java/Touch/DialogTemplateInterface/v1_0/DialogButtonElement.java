package Touch.DialogTemplateInterface.v1_0;

import Touch.WidgetsInterface.v1_0.ButtonElement;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Button element intended to be used in dialogs.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableDialogButtonElement.class)
@JsonSerialize(as = ImmutableDialogButtonElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class DialogButtonElement extends ButtonElement {
    /**
     * Primary or secondary style of dialog button.
     */
    public enum Style {
        /**
         * Enum constant names are the values written to and read from the "style" JSON property,
         * so renaming a constant changes the wire format.
         */
        PRIMARY,
        SECONDARY
    }

    /**
     * Style of button.
     */
    public abstract Style style();

    /**
     * Text of button.
     */
    public abstract String text();
}
