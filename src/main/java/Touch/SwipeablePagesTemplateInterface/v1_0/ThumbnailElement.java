/*
 * Models a thumbnail as an image string, a link element and a list of methods tied to tapping it,
 * empty by default. Jackson binds it through the immutable subclass and tags its type in the
 * "interface" property.
 */
package Touch.SwipeablePagesTemplateInterface.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * A Thumbnail element
 *
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface")
@JsonDeserialize(as=ImmutableThumbnailElement.class)
@JsonSerialize(as=ImmutableThumbnailElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ThumbnailElement extends Element {

    /**
     * The thumbnail image
     */
    public abstract String thumbnailImage();

    /**
     * The link associated with the thumbnail
     */
    public abstract LinkElement link();

    /**
     * A #Method to invoke when a thumbnail is tapped.
     */
    public List<Method> onItemSelected() {
        // This is a shared immutable empty list, so callers can loop over tap handlers without a
        // null check, but adding to this default throws UnsupportedOperationException.
        return Collections.emptyList();
    }
}
