/*
 * Shoveler widget holding a list of HorizontalItemElements and onEndOfWidget Methods that default
 * to empty, the same shape as DescriptiveListingElement but under ShovelerElement; Jackson binds
 * it through ImmutableFeaturedHorizontalShovelerElement.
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
@JsonDeserialize(as = ImmutableFeaturedHorizontalShovelerElement.class)
@JsonSerialize(as = ImmutableFeaturedHorizontalShovelerElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class FeaturedHorizontalShovelerElement extends ShovelerElement {

    public abstract List<HorizontalItemElement> items();

    /**
     * Immutable empty list unless overridden; an override replaces the default rather than adding
     * to it.
     */
    public List<Method> onEndOfWidget() {
        return Collections.emptyList();
    }
}
