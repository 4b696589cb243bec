/*
 * Widget with one image string and a list of Methods for onItemSelected; Jackson binds it through
 * ImmutableCarouselNavigationElement using the "interface" type id.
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
@JsonDeserialize(as = ImmutableCarouselNavigationElement.class)
@JsonSerialize(as = ImmutableCarouselNavigationElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class CarouselNavigationElement extends WidgetElement {

    public abstract String image();

    /**
     * Immutable empty list by default, so an element built without selection methods still returns
     * a non-null list.
     */
    public List<Method> onItemSelected() {
        return Collections.emptyList();
    }
}
