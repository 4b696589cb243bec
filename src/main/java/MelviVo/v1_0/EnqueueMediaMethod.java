package MelviVo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * Method to enqueue media.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.CUSTOM,
    property = "interface",
    include = JsonTypeInfo.As.PROPERTY
)
@JsonDeserialize(as = ImmutableEnqueueMediaMethod.class)
@JsonSerialize(as = ImmutableEnqueueMediaMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class EnqueueMediaMethod extends Method {
    /**
     * Get the audio stream format.
     * Please refer to {@link AudioStreamFormat} for the list of possible values.
     *
     * @return  The audio stream format.
     */
    public abstract String audioStreamFormat();

    /**
     * The URI to enqueue.
     * 
     * If {@link AudioStreamFormat} is HLS, then this should be an HLS URI.
     * Otherwise, this should point to a Progressive HTTP stream.
     * 
     * @return  The audio to enqueue.
     */
    public abstract String audioUri();

    /**
     * The unique identifier for this media item.
     * 
     * @return  The unique identifier.
     */
    public abstract String mediaId();

    /**
     * Get a list of methods that should be executed once the next item in the queue starts playing.
     * 
     * @return  The list of methods.
     */
    public List<Method> onEnqueuedStart() {
        // An empty default lets payloads omit the callback; it is never null, so callers can
        // iterate without a check.
        return Collections.emptyList();
    }

    /**
     * Get a list of methods that should be executed once the next item in the queue starts playing
     * due to a skip action.
     * 
     * @return  The list of methods.
     */
    public List<Method> onSkippedToNextTrack() {
        // Runs only when the next item starts because of a skip, separately from onEnqueuedStart;
        // an empty default means no extra methods.
        return Collections.emptyList();
    }
}
