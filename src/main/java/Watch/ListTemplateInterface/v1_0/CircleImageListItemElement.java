/*
 * A subtype of ImageListItemElement that adds no members. It differs from its parent only in its
 * Java type, which Jackson binds to ImmutableCircleImageListItemElement.
 */
package Watch.ListTemplateInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * These annotations let this subtype name a concrete class for reading and writing, which its
 * abstract parent does not do.
 */
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM
)
@JsonDeserialize(as = ImmutableCircleImageListItemElement.class)
@JsonSerialize(as = ImmutableCircleImageListItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class CircleImageListItemElement extends ImageListItemElement {
}
