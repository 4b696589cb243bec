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
 * Resolved through CoreResolver from the "interface" property into
 * ImmutableNextControlStateElement.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonSerialize(as = ImmutableNextControlStateElement.class)
@JsonDeserialize(as = ImmutableNextControlStateElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class NextControlStateElement extends Element {
    public abstract String description(); //The Description of the Next control
    public abstract String altText(); // The AltText of the Next  control
    
    /**
     * Defaults to enabled. Which handler list runs on selection depends on this flag.
     */
    public Boolean isDisabled() { //Whether the Next Control is disabled
      return false;
    } 
    public List<Method> onEnabledNextControlSelected() { //Method to call when the enabled Next Control is selected
      // The raw EMPTY_LIST is immutable, so callers must not add methods to the default.
      return Collections.EMPTY_LIST;
    } 
    public List<Method> onDisabledNextControlSelected() { //Method to call when the disabled Next Control is selected    
      return Collections.EMPTY_LIST;
    } 
}
