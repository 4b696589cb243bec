package Watch.TetheredInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Abstract value type to represent SetMediaActionsMethod
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM
        , include = JsonTypeInfo.As.PROPERTY
        , property = "interface"
)
@JsonDeserialize(
        as = ImmutableSetMediaActionsMethod.class
)
@JsonSerialize(
        as = ImmutableSetMediaActionsMethod.class
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SetMediaActionsMethod extends Method {

    /**
     * @return The list of methods that will be executed when a media track is paused.
     */
    public abstract List<Method> onPause();

    /**
     * @return The list of methods that will be executed when a media track is resumed.
     */
    public abstract List<Method> onResume();

    /**
     * @return The list of methods that will be executed when a media track is skipped to the next.
     */
    public abstract List<Method> onNext();

    /**
     * @return The list of methods that will be executed when a media track is skipped to the previous.
     */
    public abstract List<Method> onPrevious();

    /**
     * @return The list of methods that will be executed when thumbs up is pressed on a media track.
     */
    public abstract List<Method> onThumbsUp();

    /**
     * @return The list of methods that will be executed when thumbs up is undone on a media track.
     */
    public abstract List<Method> onUndoThumbsUp();

    /**
     * @return The list of methods that will be executed when thumbs down is pressed on a media track.
     */
    public abstract List<Method> onThumbsDown();

    /**
     * @return The list of methods that will be executed when thumbs down is undone on a media track.
     */
    public abstract List<Method> onUndoThumbsDown();

    /**
     * @return The list of methods that will be executed when a media track list is shuffled.
     */
    public abstract List<Method> onShuffleOn();

    /**
     * @return The list of methods that will be executed when shuffle is turned off on a media track list.
     */
    public abstract List<Method> onShuffleOff();

    /**
     * @return The list of methods that will be executed when a media track list is repeated.
     */
    public abstract List<Method> onRepeatAll();

    /**
     * @return The list of methods that will be executed when the current media track is repeated.
     */
    public abstract List<Method> onRepeatOne();

    /**
     * @return The list of methods that will be executed when no repeat option is selected on a media track list.
     */
    public abstract List<Method> onRepeatOff();

    /**
     * @return The list of methods that will be executed when the playback speed is changed.
     */
    public abstract List<Method> onPlaybackSpeedChange();

    /**
     * @return The list of methods that will be executed when the audio volume is changed.
     */
    public abstract List<Method> onVolumeChange();

    /**
     * @return The list of methods that will be executed when time within a media track is skipped forward.
     */
    public abstract List<Method> onSkipForward();

    /**
     * @return The list of methods that will be executed when time within a media track is skipped backward.
     */
    public abstract List<Method> onSkipBackward();

    /**
     * @return The list of methods that will be executed when time within a media track is set to an offset.
     */
    public abstract List<Method> onMoveTo();

    /**
     * @return The list of methods that will be executed when the Watch activates remote media playback.
     */
    public abstract List<Method> onRemotePlaybackActivated();

    /**
     * @return The list of methods that will be executed when the Watch shuts off remote media playback.
     */
    public abstract List<Method> onRemotePlaybackDeactivated();
}
