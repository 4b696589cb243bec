/*
 * A Method subtype that carries only a list of Track values. Jackson reads and writes it as
 * ImmutableTriggerExternalPlaybackMethod.
 */
package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableTriggerExternalPlaybackMethod.class)
@JsonSerialize(as = ImmutableTriggerExternalPlaybackMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class TriggerExternalPlaybackMethod extends Method {

    /**
     * Holds only Track values, unlike the mixed PlayableContent list in
     * TriggerExternalGenericPlaybackMethod.
     */
    public abstract List<Track> tracks();

}
