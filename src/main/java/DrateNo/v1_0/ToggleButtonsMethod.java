/*
 * A Method subtype that batches several ToggleButtonMethod values in one message. Each element
 * keeps its own interface tag in JSON, and Jackson builds ImmutableToggleButtonsMethod for the
 * outer object.
 */
package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableToggleButtonsMethod.class)
@JsonSerialize(as = ImmutableToggleButtonsMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ToggleButtonsMethod extends Method {
    /**
     * Returns an empty list rather than null when not overridden. That list is
     * Collections.emptyList(), so adding to it throws UnsupportedOperationException.
     */
    public List<ToggleButtonMethod> methods() { return Collections.emptyList(); }
}
