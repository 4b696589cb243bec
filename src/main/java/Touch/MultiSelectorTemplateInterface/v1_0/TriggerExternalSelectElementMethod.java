package Touch.MultiSelectorTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Method that carries an external selection for an element, identified by key and type.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include= JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableTriggerExternalSelectElementMethod.class)
@JsonSerialize(as = ImmutableTriggerExternalSelectElementMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class TriggerExternalSelectElementMethod extends Method {

    /**
     * A key used to identify the selection.
     */
    public abstract String selectionKey();

    /**
     * Selection type used to identify the elements.
     */
    public abstract String selectionType();

    /**
     * Value of the selection.
     */
    public abstract String selectionValue();

}
