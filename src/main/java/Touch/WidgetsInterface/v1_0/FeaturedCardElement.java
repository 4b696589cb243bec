/*
 * Widget that pairs one HorizontalItemElement with its own image and image description, plus
 * onItemSelected Methods defaulting to empty; Jackson reads and writes it as
 * ImmutableFeaturedCardElement.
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
@JsonDeserialize(as = ImmutableFeaturedCardElement.class)
@JsonSerialize(as = ImmutableFeaturedCardElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class FeaturedCardElement extends WidgetElement {

    /**
     * A single item, so any HorizontalItemElement subtype such as CircleHorizontalItemElement may
     * be used, chosen by its "interface" id.
     */
    public abstract HorizontalItemElement item();

    public abstract String image();

    public abstract String imageDescription();

    public List<Method> onItemSelected() {
        return Collections.emptyList();
    }
}
