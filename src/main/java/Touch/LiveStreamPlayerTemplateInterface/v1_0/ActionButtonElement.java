/*
 * Abstract JSON contract for an action button: a button type, label text and the methods run on
 * selection, all bound through the immutable implementation.
 */
package Touch.LiveStreamPlayerTemplateInterface.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * The type id is written as an "interface" property and resolved by CoreResolver.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonTypeIdResolver(CoreResolver.class)
@JsonDeserialize(as = ImmutableActionButtonElement.class)
@JsonSerialize(as = ImmutableActionButtonElement.class)
public abstract class ActionButtonElement extends Element {

    /**
     * Required together with text; building without either throws IllegalStateException naming
     * what is missing.
     */
    public abstract ActionButtonType type();

    public abstract String text();

    /**
     * Called on selecting the button
     */
    public abstract List<Method> onItemSelected();
}
