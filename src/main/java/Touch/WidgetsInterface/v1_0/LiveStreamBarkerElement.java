/*
 * Models a live-stream barker widget as eight display strings (thumbnail image, viewers, wordmark,
 * state, avatar and three lines of text) plus selection methods; Jackson binds it through
 * ImmutableLiveStreamBarkerElement, with the type id in the "interface" property.
 */
package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonSerialize(as = ImmutableLiveStreamBarkerElement.class)
@JsonDeserialize(as = ImmutableLiveStreamBarkerElement.class)
@JsonTypeIdResolver(CoreResolver.class)
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, property = "interface", include = JsonTypeInfo.As.PROPERTY)
public abstract class LiveStreamBarkerElement extends WidgetElement
{
    public abstract String thumbnailImage();
    public abstract String viewers();
    public abstract String wordmark();
    public abstract String state();
    public abstract String avatar();
    public abstract String primaryText();
    public abstract String secondaryText();
    public abstract String tertiaryText();

    /**
     * Unless it is overridden, this returns the shared immutable empty list, so a barker with no
     * handlers yields an empty list, not null, and callers cannot append to it.
     */
    public List<Method> onItemSelected()
    {
        return Collections.emptyList();
    }
}
