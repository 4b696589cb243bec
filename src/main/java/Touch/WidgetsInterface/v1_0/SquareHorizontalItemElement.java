package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * A horizontal widget element that renders a collection of content covers in a square aspect ratio.
 * Content covers such as icons, album covers, or podcast covers.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableSquareHorizontalItemElement.class)
@JsonSerialize(as = ImmutableSquareHorizontalItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SquareHorizontalItemElement extends HorizontalItemElement {}
