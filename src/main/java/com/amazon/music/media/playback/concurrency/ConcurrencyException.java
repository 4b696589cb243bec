package com.amazon.music.media.playback.concurrency;

import com.amazon.music.media.playback.PlaybackException;

import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * Thrown when the user is attempting to stream too many songs on too many devices
 */
public class ConcurrencyException extends PlaybackException {
    private final List<ConcurrentDeviceInfo> devices;
    private boolean canResolveWithoutInteraction;

    /**
     * Recoverability is MEDIA_ITEM, and the description tells the caller to have the user pick a
     * device and resolve.
     */
    public ConcurrencyException(List<ConcurrentDeviceInfo> devices, boolean canResolveWithoutInteraction) {
        super(
                new Config(PlaybackException.Recoverability.MEDIA_ITEM).description(
                        "The user is playing on too many devices. " +
                                "Have the user pick a device and call PlaybackController.resolveMaxConcurrency()."
                )
        );
        // Fails fast on a null or empty list, so getDevices always has at least one entry.
        this.devices = Validate.notEmpty(devices, "devices cannot be null or empty");
        this.canResolveWithoutInteraction = canResolveWithoutInteraction;
    }

    /**
     * The devices that the user is currently streaming music on
     */
    public List<ConcurrentDeviceInfo> getDevices() {
        return this.devices;
    }
}
