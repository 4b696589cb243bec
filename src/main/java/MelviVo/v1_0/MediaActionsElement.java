/*
 * Declares an element that maps each media action to the list of Method objects to run for it:
 * shuffle on and off, three repeat modes, previous, move-to and next, thumbs up and down with
 * their undo actions, and volume change. Every accessor is abstract, so a concrete instance must
 * supply each list; nothing here defaults to an empty list.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Jackson writes a property named "interface" whose type id CoreResolver produces and reads, and
 * binds both serialization and deserialization to ImmutableMediaActionsElement.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonSerialize(as = ImmutableMediaActionsElement.class)
@JsonDeserialize(as = ImmutableMediaActionsElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class MediaActionsElement extends Element {
    public abstract List<Method> onShuffleOn();
    public abstract List<Method> onShuffleOff();

    public abstract List<Method> onRepeatOne();
    public abstract List<Method> onRepeatAll();
    public abstract List<Method> onRepeatOff();
    
    public abstract List<Method> onPrevious();
    public abstract List<Method> onMoveTo();
    public abstract List<Method> onNext();

    public abstract List<Method> onUndoThumbsUp();
    public abstract List<Method> onThumbsUp();
    public abstract List<Method> onThumbsDown();
    public abstract List<Method> onUndoThumbsDown();

    public abstract List<Method> onVolumeChange();
}
