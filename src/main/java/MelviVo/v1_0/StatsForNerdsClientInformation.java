/*
 * Reports two playback statistics as ClientInformation, a Double sample rate and an Integer bit
 * depth, exchanged as JSON with a Jackson type id.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.ClientInformation;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Serialization and deserialization both target ImmutableStatsForNerdsClientInformation, and
 * CoreResolver maps the interface property to this type.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="interface",use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableStatsForNerdsClientInformation.class)
@JsonSerialize(as = ImmutableStatsForNerdsClientInformation.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class StatsForNerdsClientInformation extends ClientInformation {

    /**
    Sample rate.
    */
    public abstract Double sampleRate();

    /**
    Bit depth.
    */
    public abstract Integer bitDepth();
}
