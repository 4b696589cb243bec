/*
 * Declares an abstract button element with icon and text strings; Jackson reads and writes it as
 * ImmutableIngressButtonElement, with the type id carried in an "interface" property resolved by
 * CoreResolver.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Both reading and writing go through the immutable class, so Jackson never has to instantiate
 * this abstract type.
 */
@JsonDeserialize(as=ImmutableIngressButtonElement.class)
@JsonSerialize(as=ImmutableIngressButtonElement.class)
@JsonTypeIdResolver(CoreResolver.class)
@JsonTypeInfo(use=JsonTypeInfo.Id.CUSTOM, property="interface", include=JsonTypeInfo.As.PROPERTY)
public abstract class IngressButtonElement extends ButtonElement
{
    public abstract String icon();
    public abstract String text();
}
