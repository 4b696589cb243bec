package Touch.LiveStreamPlayerTemplateInterface.v1_0;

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
 * A public element on the LiveStreamPlayer template. An <code>OverflowMenuElement</code> holds a list of user actions to display on the LiveStreamPlayer template.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableOverflowMenuElement.class)
@JsonSerialize(as = ImmutableOverflowMenuElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class OverflowMenuElement extends Element {

    /**
     * Input list of actions to display on the overflow menu.
     *
     */
    public abstract List<ActionButtonElement> actions();

    /**
     * Action to send when the user selects an item.
     */
    public List<Method> onItemSelected() { return Collections.emptyList(); }

}
