/*
 * Widget showing one image with its description and a list of Methods for onItemSelected that
 * defaults to empty; Jackson binds it through ImmutableFeaturedBannerElement.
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
@JsonDeserialize(as = ImmutableFeaturedBannerElement.class)
@JsonSerialize(as = ImmutableFeaturedBannerElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class FeaturedBannerElement extends WidgetElement {

    public abstract String image();

    public abstract String imageDescription();

    /**
     * Returns an immutable empty list unless overridden, so callers may iterate it without a null
     * check.
     */
    public List<Method> onItemSelected() {
        return Collections.emptyList();
    }
}
