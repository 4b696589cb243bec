/*
 * Declares the accent-outline badge variant, which adds no members to BadgeElement. Jackson reads
 * and writes it through ImmutableAccentOutlineBadgeElement, whose builder requires text.
 */
package Podcast.Web.WidgetsInterface;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * The type id is carried in a JSON property named "interface", which CoreResolver maps to and from
 * this class.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.CUSTOM, property = "interface")
@JsonDeserialize(as = ImmutableAccentOutlineBadgeElement.class)
@JsonSerialize(as = ImmutableAccentOutlineBadgeElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class AccentOutlineBadgeElement extends BadgeElement { }
