/*
 * Carries two Integer time values, a scrub time and a current time, as ClientInformation that
 * Jackson reads and writes with a type id in the interface property.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.ClientInformation;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Serialization and deserialization both go through ImmutableScrubClientInformation, so the
 * abstract accessors here must stay in step with that class.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="interface",use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableScrubClientInformation.class)
@JsonSerialize(as = ImmutableScrubClientInformation.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ScrubClientInformation extends ClientInformation {

    /**
    Scrub time.
    */
    public abstract Integer scrubTime();

    /**
    Current time.
    */
    public abstract Integer currentTime();
}
