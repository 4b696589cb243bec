/*
 * Abstract JSON-mapped listing that extends ListingElement with an ordered list of
 * VerticalItemElement rows and an end-of-widget method list that is empty unless a subclass
 * overrides it.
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

/**
 * The type id goes in the "interface" property via CoreResolver, and both directions bind to
 * ImmutableVisualListingElement.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface"
)
@JsonDeserialize(
        as = ImmutableVisualListingElement.class
)
@JsonSerialize(
        as = ImmutableVisualListingElement.class
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class VisualListingElement extends ListingElement {

    /**
     * @return List of VerticalItemElement's that represent each item in the listing
     */
    public abstract List<VerticalItemElement> items();

    public List<Method> onEndOfWidget() {
        // The shared empty list is immutable, so calling add on it throws
        // UnsupportedOperationException.
        return Collections.<Method>emptyList();
    }
}
