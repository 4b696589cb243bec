package Touch.LiveStreamPlayerTemplateInterface.v1_0;

import CoreInterface.v1_0.Template;

import Touch.WidgetsInterface.v1_0.WidgetElement;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * A top-level template for displaying a video or audio stream, a title bar and accompanying chat messages or web content, and widgets.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableLiveStreamPlayerTemplate.class)
@JsonSerialize(as = ImmutableLiveStreamPlayerTemplate.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class LiveStreamPlayerTemplate extends Template {

    /**
     * The title bar text, menu, and close button on the LiveStreamPlayer template.
     *
     */
    public abstract TitleBarElement titleBar();

    /**
     * The widgets to display on the LiveStreamPlayer template.
     *
     */
    public List<WidgetElement> widgets() { return Collections.emptyList(); }

    /**
     * The web element for rendering video and chat web content on the LiveStreamPlayer template.
     *
     */
    public abstract LiveVideoAndChatWebElement videoAndChat();

}
