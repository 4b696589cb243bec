/*
 * Declares a header variant that adds nothing to HeaderElement, so its JSON carries only the
 * inherited header fields.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Jackson reads and writes it as ImmutableGenericHeaderElement, with the type id kept in the
 * "interface" property.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableGenericHeaderElement.class)
@JsonSerialize(as = ImmutableGenericHeaderElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class GenericHeaderElement extends HeaderElement {

}
