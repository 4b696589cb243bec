package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Placeholder method for the interface UpdatePlaybackSpeed.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableUpdatePlaybackSpeedMethod.class)
@JsonSerialize(as = ImmutableUpdatePlaybackSpeedMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class UpdatePlaybackSpeedMethod extends Method {
}
