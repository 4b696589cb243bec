/*
 * Element holding a text string and a list of colors, each color a map from string keys to string
 * values; Jackson binds it through ImmutableColorOptionsElement using the "interface" type id.
 */
package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;
import java.util.Map;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableColorOptionsElement.class)
@JsonSerialize(as = ImmutableColorOptionsElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ColorOptionsElement extends Element {

    public abstract String text();
    /**
     * Each list entry is a separate map, so two colors may use different key sets.
     */
    public abstract List<Map<String, String>> colors();
}
