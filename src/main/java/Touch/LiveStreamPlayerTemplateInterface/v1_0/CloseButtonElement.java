/*
 * Abstract JSON contract for a close button whose only attribute is the list of methods run on
 * selection, bound through the immutable implementation.
 */
package Touch.LiveStreamPlayerTemplateInterface.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * An element for a close button
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonTypeIdResolver(CoreResolver.class)
@JsonDeserialize(as = ImmutableCloseButtonElement.class)
@JsonSerialize(as = ImmutableCloseButtonElement.class)
public abstract class CloseButtonElement extends Element {

    /**
     * Called on selecting the button
     */
    public List<Method> onItemSelected() {
        // The immutable builder falls back to this default when its list is never set, so an unset
        // list builds as empty rather than failing.
        return Collections.emptyList();
    }
}
