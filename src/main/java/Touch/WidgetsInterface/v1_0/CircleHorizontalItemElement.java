/*
 * Adds nothing to HorizontalItemElement; the separate type lets lists typed as
 * HorizontalItemElement, such as the items of DescriptiveListingElement, hold this variant, which
 * the "interface" id selects and ImmutableCircleHorizontalItemElement reads and writes.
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
@JsonDeserialize(as = ImmutableCircleHorizontalItemElement.class)
@JsonSerialize(as = ImmutableCircleHorizontalItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class CircleHorizontalItemElement extends HorizontalItemElement {
}
