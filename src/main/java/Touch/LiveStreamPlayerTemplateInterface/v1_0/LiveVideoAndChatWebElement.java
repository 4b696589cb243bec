package Touch.LiveStreamPlayerTemplateInterface.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * The web element on the LiveStreamPlayer template for rendering video and chat.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableLiveVideoAndChatWebElement.class)
@JsonSerialize(as = ImmutableLiveVideoAndChatWebElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class LiveVideoAndChatWebElement extends Element {

    /**
     * The URL of the web content to render on the LiveStreamPlayer template.
     *
     */
    public abstract String url();

}
