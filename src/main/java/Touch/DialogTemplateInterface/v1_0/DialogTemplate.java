package Touch.DialogTemplateInterface.v1_0;

import CoreInterface.v1_0.Template;

import Touch.WidgetsInterface.v1_0.PlainIconButtonElement;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * Dialog template with a header, a body, a close button and optional buttons.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableDialogTemplate.class)
@JsonSerialize(as = ImmutableDialogTemplate.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class DialogTemplate extends Template {

    /**
     * The close button of the dialog.
     */
    public abstract PlainIconButtonElement closeButton();

    /**
     * The header of the dialog.
     */
    public abstract String header();

    /**
     * The body of the dialog.
     */
    public abstract String body();

    /**
     * Buttons of the dialog; empty by default.
     */
    public List<DialogButtonElement> buttons() {
        // Returns a new immutable empty list each time callers do not override it; callers must
        // not try to add to it, since the returned list rejects changes.
        return Collections.emptyList();
    }

}
