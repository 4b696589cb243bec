/*
 * Abstract Method subtype that carries a list of VerticalItemElement and a list of follow-up
 * Method values. Jackson reads and writes it as ImmutableAddVerticalItemsMethod, with the type id
 * in an "interface" property resolved by CoreResolver.
 */
package Touch.DetailTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;

import Touch.WidgetsInterface.v1_0.VerticalItemElement;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeIdResolver(CoreResolver.class)
@JsonSerialize(as = ImmutableAddVerticalItemsMethod.class)
@JsonDeserialize(as = ImmutableAddVerticalItemsMethod.class)
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
public abstract class AddVerticalItemsMethod extends Method  {

    /**
     * Fallback used when a builder never sets items: the immutable subclass copies this, so an
     * unset list reads as empty, never null.
     */
    public List<VerticalItemElement> items() {
        return Collections.emptyList();
    }

    public List<Method> onEndOfList() {
        return Collections.emptyList();
    }
}
