package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Base for the badges shown on an item; the subtype is chosen from the "interface" property by
 * CoreResolver. Both accessors are optional and may return null.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class BadgeItemElement extends Element {

    /**
     * the optional image of the badge.
     */
    public abstract String imageUrl();

    /**
     * the optional text of the badge (for an audio quality badge, the content encoding).
     */
    public abstract String description();

}
