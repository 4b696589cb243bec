/*
 * A Method subtype that carries a widget id and an active flag. It is also the element type that
 * ToggleButtonsMethod groups into a list.
 */
package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableToggleButtonMethod.class)
@JsonSerialize(as = ImmutableToggleButtonMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ToggleButtonMethod extends Method {
    /**
     * A boxed Boolean, so unlike the primitive flags in PlaymodeEligibility it can be null.
     */
    public abstract Boolean isActive();
    public abstract String widgetId();
}
