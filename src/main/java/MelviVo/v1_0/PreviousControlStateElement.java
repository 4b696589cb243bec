package MelviVo.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * Mirrors NextControlStateElement: text, a disabled flag, and one handler list for each state.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonSerialize(as = ImmutablePreviousControlStateElement.class)
@JsonDeserialize(as = ImmutablePreviousControlStateElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class PreviousControlStateElement extends Element {
    public abstract String description(); //The Description of the Previous control.
    public abstract String altText(); //The AltText of the Previous control
    
    /**
     * Defaults to enabled. Selection runs the onEnabled list, or the onDisabled list when this is
     * true.
     */
    public Boolean isDisabled() {
        return false;
    }
    public List<Method> onEnabledPreviousControlSelected() {
        return Collections.EMPTY_LIST;
    } 
    public List<Method> onDisabledPreviousControlSelected() {
        return Collections.EMPTY_LIST;
    } //A Method to be called when the Previous Control is selected when the control is disabled.
}
