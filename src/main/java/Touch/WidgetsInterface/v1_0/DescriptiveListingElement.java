/*
 * Listing widget whose items are HorizontalItemElements, so any subtype such as
 * CircleHorizontalItemElement may appear; the onEndOfWidget Methods default to empty. Jackson uses
 * ImmutableDescriptiveListingElement for both reading and writing.
 */
package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableDescriptiveListingElement.class)
@JsonSerialize(as = ImmutableDescriptiveListingElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class DescriptiveListingElement extends ListingElement {

    public abstract List<HorizontalItemElement> items();

    /**
     * Returns an immutable empty list unless overridden, never null from this base.
     */
    public List<Method> onEndOfWidget() {
        return Collections.emptyList();
    }
}
