/*
 * Describes one video queue entry as a value that Jackson reads and writes through
 * ImmutableVideoQueueItemElement, choosing the type from the "interface" property via
 * CoreResolver. The class declares abstract accessors for its URIs, media id, titles and duration,
 * and two list properties that default to empty.
 */
package Touch.VideoQueueTemplateInterface.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import Touch.WidgetsInterface.v1_0.LabeledIconButtonElement;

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
@JsonDeserialize(as = ImmutableVideoQueueItemElement.class)
@JsonSerialize(as = ImmutableVideoQueueItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class VideoQueueItemElement extends Element {

    public abstract String uri();

    public abstract String mediaId();

    public abstract String title();

    public abstract String subtitle();

    /**
     * Boxed Integer, so unlike an int it can hold null.
     */
    public abstract Integer durationSeconds();

    public abstract String introUri();

    /**
     * Returns an immutable empty list unless overridden, so callers can iterate it without a null
     * check.
     */
    public List<LabeledIconButtonElement> actions() {
        return Collections.emptyList();
    }

    public List<Method> onItemViewed() {
        return Collections.emptyList();
    }
}
