/*
 * Reports the playback speed the client is using, as ClientInformation.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.ClientInformation;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonSerialize(as = ImmutablePlaybackSpeedClientInformation.class)
@JsonDeserialize(as = ImmutablePlaybackSpeedClientInformation.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class PlaybackSpeedClientInformation extends ClientInformation {
    /**
     * A Double, so fractional speeds can be sent, matching the Double speed of
     * PlaybackSpeedControlOptionElement and letting a reported value be compared with an option.
     */
    public abstract Double playbackSpeed();
}
