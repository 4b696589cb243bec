package com.amazon.mp3.det.minidump;

/**
 * A class does not typically implement this interface.  The class itself
 * defines an enumeration of types which in turn implement this interface.
 */
public interface StreamType {
    /**
     * Returns the vendor code shared by every constant of the implementing enum.
     */
    int type();
}
