package Watch.ListTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Polymorphic type id is stored in the "interface" property and resolved by CoreResolver. Jackson
 * reads and writes it as ImmutableNowPlayingVisualItemElement.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableNowPlayingVisualItemElement.class)
@JsonSerialize(as = ImmutableNowPlayingVisualItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class NowPlayingVisualItemElement extends ListItemElement {
    /**
     * data model for visual item element representing a default no playback state
     */
    public abstract VisualItemElement defaultNoPlaybackItem();

    /**
     * list of methods to be invoked when the default no playback state is selected
     */
    public abstract List<Method> onItemSelected();
}
