/*
 * Declares a header subtype that adds no members to HeaderElement. Its only differences are its
 * type id and the Immutable class that Jackson maps it to.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableSecondaryGenericHeaderElement.class)
@JsonSerialize(as = ImmutableSecondaryGenericHeaderElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SecondaryGenericHeaderElement extends HeaderElement {
}
