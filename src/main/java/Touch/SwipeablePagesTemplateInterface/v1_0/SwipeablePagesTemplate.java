/*
 * Describes a swipeable paged template as a list of page elements plus an abstract terminating
 * label element, with concrete values built by the immutable subclass.
 */
package Touch.SwipeablePagesTemplateInterface.v1_0;

import CoreInterface.v1_0.Template;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * Jackson reads and writes the concrete type id in a JSON property named "interface", and
 * CoreResolver maps ids to classes.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface")
@JsonDeserialize(as=ImmutableSwipeablePagesTemplate.class)
@JsonSerialize(as=ImmutableSwipeablePagesTemplate.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SwipeablePagesTemplate extends Template {

    /**
     * Swipeable pages to show.
     */
    public List<SwipeablePageElement> pages() {
        // Default when no pages are supplied: an unmodifiable empty list, so callers can iterate
        // without a null check.
        return Collections.emptyList();
    }

    /**
     * The last swipeable page
     */
    public abstract SwipeablePageLabelElement terminatingLabel();

}
