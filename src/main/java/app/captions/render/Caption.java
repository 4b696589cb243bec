package app.captions.render;

import com.valvovik.sye.syeClient.closedCaptions.CCType;

/**
 * One caption item with its display time (microseconds of stream time), emptiness and type.
 */
public interface Caption {
    long getTimeMicros();
    boolean isEmpty();
    CCType getType();
}
