/*
 * Extends the icon button element with a single label string; Jackson serializes and deserializes
 * it as ImmutableLabeledIconButtonElement, taking the concrete type from the "interface" property
 * through CoreResolver.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonDeserialize(as=ImmutableLabeledIconButtonElement.class)
@JsonSerialize(as=ImmutableLabeledIconButtonElement.class)
@JsonTypeIdResolver(CoreResolver.class)
@JsonTypeInfo(use=JsonTypeInfo.Id.CUSTOM, property="interface", include=JsonTypeInfo.As.PROPERTY)
public abstract class LabeledIconButtonElement extends IconButtonElement
{
    public abstract String label();
}
