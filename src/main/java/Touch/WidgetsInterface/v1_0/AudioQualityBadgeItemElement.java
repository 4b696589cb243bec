/*
 * A BadgeItemElement subtype with no extra members; its use lies in the distinct type, which
 * Jackson maps to and from ImmutableAudioQualityBadgeItemElement, reading the concrete class from
 * the "interface" property through CoreResolver.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableAudioQualityBadgeItemElement.class)
@JsonSerialize(as = ImmutableAudioQualityBadgeItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class AudioQualityBadgeItemElement extends BadgeItemElement {
}
