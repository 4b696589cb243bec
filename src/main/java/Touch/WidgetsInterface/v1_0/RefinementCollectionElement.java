package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * A refinement collection represents a set of elements to be used for content filtering.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableRefinementCollectionElement.class)
@JsonSerialize(as = ImmutableRefinementCollectionElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class RefinementCollectionElement extends WidgetElement {
    /**
     * The reset text is abstract and so has to be supplied, even when there are no refinement
     * options.
     */
    public abstract String resetText();

    /**
     * Main content of the collection, a set of refinement elements.
     */
    public List<RefinementElement> refinementOptions() {
        // When unset this is empty rather than null, which means the collection renders with no
        // options.
        return Collections.emptyList();
    }
}
