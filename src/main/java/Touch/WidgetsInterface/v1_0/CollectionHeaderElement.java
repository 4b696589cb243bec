/*
 * Subtype of HeaderElement that declares nothing new; Jackson reads and writes it as
 * ImmutableCollectionHeaderElement, while EventHeaderElement, a sibling under the same base, adds
 * times, texts and buttons.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableCollectionHeaderElement.class)
@JsonSerialize(as = ImmutableCollectionHeaderElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class CollectionHeaderElement extends HeaderElement {
}
