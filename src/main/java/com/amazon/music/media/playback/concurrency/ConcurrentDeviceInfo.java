/*
 * Immutable record of a streaming device's display name and the time it started streaming, used
 * when choosing among concurrent devices.
 */
package com.amazon.music.media.playback.concurrency;

import com.amazon.music.media.playback.util.StringUtils;

public class ConcurrentDeviceInfo {

    private final String name;
    /**
     * The oldest-first resolution policy treats a smaller value as earlier.
     */
    private final long timeStreamingBegan;

    public ConcurrentDeviceInfo(String name, long timeStreamingBegan) {
        // Null becomes an empty string, so getName never returns null.
        this.name = StringUtils.nullToEmpty(name);
        this.timeStreamingBegan = timeStreamingBegan;
    }

    /**
     * @return the user friendly device name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return when streaming began
     */
    public long getTimeStreamingBegan() {
        return this.timeStreamingBegan;
    }

    @Override
    public String toString() {
        return "ConcurrentDeviceInfo{" +
                "name='" + name + '\'' +
                ", timeStreamingBegan=" + timeStreamingBegan +
                '}';
    }
}
