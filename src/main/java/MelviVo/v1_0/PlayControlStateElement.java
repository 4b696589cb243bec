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
import java.util.Map;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonSerialize(as = ImmutablePlayControlStateElement.class)
@JsonDeserialize(as = ImmutablePlayControlStateElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class PlayControlStateElement extends Element {
    /**
     * Keys for the description and alt-text maps. A missing key yields null for that state.
     */
    public enum State {
        PLAYING,
        PAUSED
    }

    public abstract Map<State, String> descriptions(); //The Description of the Play and Pause controls
    public abstract Map<State, String> altTexts(); // The AltText of the Play and Pause controls

    /**
     * Defaults to enabled, which selects the onEnabled handler list.
     */
    public Boolean isDisabled() { // Whether the Play and Pause Controls are disabled
        return false;
    }

    public List<Method> onEnabledPlayControlSelected() { //Method to call when the enabled Play/Pause Control is selected
      return Collections.EMPTY_LIST;
    }

    public List<Method> onDisabledPlayControlSelected() { //Method to call when the disabled Play/Pause Control is selected
        return Collections.EMPTY_LIST;
    }

}
