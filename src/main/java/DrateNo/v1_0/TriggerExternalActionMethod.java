/*
 * A Method subtype that carries an action name and a map of string context values. Jackson reads
 * and writes it through ImmutableTriggerExternalActionMethod, tagged by the interface property.
 */
package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Map;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableTriggerExternalActionMethod.class)
@JsonSerialize(as = ImmutableTriggerExternalActionMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class TriggerExternalActionMethod extends Method {

    public abstract String name();
    /**
     * Both keys and values are plain strings; nothing here restricts which keys appear.
     */
    public abstract Map<String, String> context();
}
