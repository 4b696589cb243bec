package MelviVo.v1_0;

import CoreInterface.v1_0.ClientInformation;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * This class defines volume property.
 */
@JsonTypeInfo(property = "interface", use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY)
@JsonTypeIdResolver(CoreResolver.class)
@JsonSerialize(as = ImmutableVolumeClientInformation.class)
@JsonDeserialize(as = ImmutableVolumeClientInformation.class)
public abstract class VolumeClientInformation extends ClientInformation {

    /**
     * Gets the volume property.
     */
    public abstract Double volume();

}
