package Touch.LiveStreamPlayerTemplateInterface.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * A public element on the LiveStreamPlayer template. A <code>TitleBarElement</code> holds the data necessary to display a title bar and its functionality on the LiveStreamPlayer template.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableTitleBarElement.class)
@JsonSerialize(as = ImmutableTitleBarElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class TitleBarElement extends Element {

    /**
     * The title of the chat stream.
     *
     */
    public abstract String title();

    /**
     * A element on the LiveStreamPlayer template. An <code>OverflowMenuElement</code> holds a list of user actions to display on the LiveStreamPlayer template.
     *
     */
    public abstract OverflowMenuElement overflowMenu();

    /**
     * A element on the LiveStreamPlayer template. A <code>CloseButtonElement</code> holds the action to perform when the close button is pressed.
     *
     */
    public abstract CloseButtonElement close();

}
