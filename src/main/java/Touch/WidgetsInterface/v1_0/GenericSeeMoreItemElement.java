/*
 * Declares a see-more item variant with no members of its own, so its shape comes entirely from
 * SeeMoreItemElement.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Serialization and deserialization both go through ImmutableGenericSeeMoreItemElement, and
 * CoreResolver resolves the type from the "interface" property.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableGenericSeeMoreItemElement.class)
@JsonSerialize(as = ImmutableGenericSeeMoreItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class GenericSeeMoreItemElement extends SeeMoreItemElement {

}
