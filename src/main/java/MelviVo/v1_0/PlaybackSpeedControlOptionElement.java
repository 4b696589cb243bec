/*
 * Describes one choice in the playback speed control: the text to display and the speed it
 * selects. PlaybackSpeedControlStateElement lists these as its options.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonSerialize(as = ImmutablePlaybackSpeedControlOptionElement.class)
@JsonDeserialize(as = ImmutablePlaybackSpeedControlOptionElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class PlaybackSpeedControlOptionElement extends Element {
    public abstract String text();
    /**
     * Held apart from text, so the label shown and the value applied can be set independently.
     */
    public abstract Double speed();
}
