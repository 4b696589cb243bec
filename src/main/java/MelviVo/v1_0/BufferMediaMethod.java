package MelviVo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 *  Method to buffer media
 */ 
@JsonTypeInfo(
    use = JsonTypeInfo.Id.CUSTOM,
    property = "interface",
    include = JsonTypeInfo.As.PROPERTY
)
@JsonDeserialize(as = ImmutableBufferMediaMethod.class)
@JsonSerialize(as = ImmutableBufferMediaMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class BufferMediaMethod extends Method {
    /**
     * Get the audio stream format.
     * Please refer to {@link AudioStreamFormat} for the list of possible values.
     * 
     * @return  The audio stream format.
     */
    public abstract String audioStreamFormat();

    /**
     * The audio URI to buffer. 
     * 
     * If the audioStreamFormat is HLS, then this should be an HLS URI.
     * Otherwise, this should point to a Progressive HTTP stream.
     * 
     * @return  The audio to enqueue.
     */
    public abstract String audioUri();

    /**
     * Defer the playback of the buffered media.
     * 
     * @return  true if the playback should be deferred, otherwise false.
     */
    public boolean deferPlayback() {
        // Default when the payload omits the flag: buffered media may start playing without
        // waiting.
        return false;
    }

    /**
     * The unique identifier for this media item.
     * 
     * @return  The unique identifier.
     */
    public abstract String mediaId();

    /**
     * Get the video stream format.
     *
     * @return  The video stream format.
     */   
    public abstract String videoStreamFormat();
    
    /**
     * The video URI to buffer. 
     * 
     * If the format is HLS, then this should be an HLS URI.
     * Otherwise, this should point to a Progressive HTTP stream.
     *
     * @return  The video URI to enqueue
     */
    public abstract String videoUri();
}
