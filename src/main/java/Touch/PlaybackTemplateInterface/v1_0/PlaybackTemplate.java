/*
 * Describes a playback screen as an abstract Template whose JSON form is read and written as
 * ImmutablePlaybackTemplate, with the type id carried in an "interface" property that CoreResolver
 * resolves. The background image, playable content and three text lines must come from the
 * implementing class, while the handler lists and action buttons have defaults.
 */
package Touch.PlaybackTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

import DrateNo.v1_0.PlayableContent;

import Touch.WidgetsInterface.v1_0.ButtonElement;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface")
@JsonDeserialize(as=ImmutablePlaybackTemplate.class)
@JsonSerialize(as=ImmutablePlaybackTemplate.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class PlaybackTemplate extends Template {
    public abstract String backgroundImage();
    public abstract PlayableContent playableContent();
    public abstract String primaryText();
    public abstract String secondaryText();
    public abstract String tertiaryText();

    /**
     * These defaults return an immutable empty list, so callers get no handlers or buttons rather
     * than null when an implementation does not override them.
     */
    public List<Method> onAudioEnded() {return Collections.emptyList();}
    public List<Method> onSwipedUp() {return Collections.emptyList();}
    public List<ButtonElement> actionButtons() {return Collections.emptyList();}
}
