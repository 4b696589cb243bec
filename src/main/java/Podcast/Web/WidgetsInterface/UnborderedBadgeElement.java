/*
 * Declares an abstract badge element with no members of its own, whose JSON reading and writing
 * both go through ImmutableUnborderedBadgeElement.
 */
package Podcast.Web.WidgetsInterface;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * A type id is written and read as an "interface" property, and the named custom resolver maps it
 * to and from classes.
 */
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface",
        use = JsonTypeInfo.Id.CUSTOM
)
@JsonDeserialize(as = ImmutableUnborderedBadgeElement.class)
@JsonSerialize(as = ImmutableUnborderedBadgeElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class UnborderedBadgeElement extends BadgeElement { }
