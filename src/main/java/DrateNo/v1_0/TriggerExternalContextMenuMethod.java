/*
 * A Method subtype that wraps a single PlayableContent. Jackson reads and writes it through
 * ImmutableTriggerExternalContextMenuMethod, tagged by the interface property.
 */
package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableTriggerExternalContextMenuMethod.class)
@JsonSerialize(as = ImmutableTriggerExternalContextMenuMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class TriggerExternalContextMenuMethod extends Method {

    /**
     * The nested object carries its own interface tag, which decides which concrete
     * PlayableContent subtype Jackson builds.
     */
    public abstract PlayableContent playableContent();
}
