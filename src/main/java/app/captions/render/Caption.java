package app.captions.render;

import com.valvovik.sye.syeClient.closedCaptions.CCType;

/**
 * One caption item with timestamp, active flag and type.
 */
public interface Caption {
    long getTimestamp();
    boolean isActive();
    CCType getType();
}
