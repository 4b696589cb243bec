/*
 * Describes a header element that adds a list of carousel image strings, a primary badge with its
 * description, and placeholder image resources to HeaderElement. All four values are abstract, so
 * the implementing class must supply them.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * In JSON, the type id sits in the "interface" property and is resolved through CoreResolver.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableRetailHeaderElement.class)
@JsonSerialize(as = ImmutableRetailHeaderElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class RetailHeaderElement extends HeaderElement {
    public abstract List<String> carouselImages();

    public abstract String primaryBadge();

    public abstract String primaryBadgeDescription();

    public abstract ImageResources placeholder();
}
