package MelviVo.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * Describes the speed picker: its labels, a dismiss label, and the list of speed options.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonSerialize(as = ImmutablePlaybackSpeedControlStateElement.class)
@JsonDeserialize(as = ImmutablePlaybackSpeedControlStateElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class PlaybackSpeedControlStateElement extends Element {

    public abstract String description(); //The Description of the Playback Speed control
    public abstract String altText(); //The AltText of the Playback Speed control

    public abstract String dismissText();

    /**
     * Abstract with no default, so the list of choices must be supplied when building.
     */
    public abstract List<PlaybackSpeedControlOptionElement> options();

    /**
     * Defaults to enabled, so the onEnabled handler list runs on selection.
     */
    public Boolean isDisabled() { //Whether the Playback Speed Control is disabled
          return false;
    }

    public List<Method> onDisabledPlaybackSpeedControlElementSelected() { //A Method to be called when the Playback Speed Control Element is selected when the control is disabled
          return Collections.EMPTY_LIST;
    }

    public List<Method> onEnabledPlaybackSpeedControlElementSelected() { //A Method to be called when the Playback Speed Control Element is selected when the control is enabled
          return Collections.EMPTY_LIST;
    }
}
