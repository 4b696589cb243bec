/*
 * Widget element that pairs a header string with a list of ThumbnailNavigatorItemElement entries
 * and a SeeMoreItemElement.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableThumbnailNavigatorWidgetElement.class)
@JsonSerialize(as = ImmutableThumbnailNavigatorWidgetElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ThumbnailNavigatorWidgetElement extends WidgetElement {
    public abstract String header();

    /**
     * Items default to an immutable empty list. Header and seeMore have no default, so the
     * implementing class must supply them.
     */
    public List<ThumbnailNavigatorItemElement> items() {
        return Collections.emptyList();
    }

    public abstract SeeMoreItemElement seeMore();
}
