/*
 * Builds a RemoteMediaEvent for each remote discovery or connection step and posts it to the
 * MediaEventQueue given at construction. The public constructor takes the device identity from the
 * MediaSystemSharedDependencies singleton, while the second constructor accepts one directly.
 * initialize and terminate do nothing, so reportRemoteEvent can be called at any point after
 * construction.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.MediaEventReporter;
import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

/**
 * This reporter reports messages for remote-to-local connectivity and discovery.
 */
public class AloysiusRemoteReporter implements MediaEventReporter {

    public enum Action {
        StartDiscovery,
        Discovered,
        EndDiscovery,
        Connect,
        Disconnect
    }

    public enum Transport {
        Local,
        Cloud
    }

    private final MediaEventQueue mMediaEventQueue;
    /**
     * Local device id, read once from the device identity when the reporter is built.
     */
    private final String mDeviceId;

    /**
     * Creates a simple reporter for remote connectivity.
     *
     * @param mediaEventQueue the queue where the remote events will be posted
     */
    public AloysiusRemoteReporter(final MediaEventQueue mediaEventQueue) {
        // Reads the shared dependencies singleton at construction time, so that singleton must be
        // available before this reporter is created.
        this(mediaEventQueue, MediaSystemSharedDependencies.getInstance().getDeviceIdentity());
    }

    @VisibleForTesting
    public AloysiusRemoteReporter(final MediaEventQueue mediaEventQueue, final DeviceIdentity deviceIdentity) {
        mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "mediaEventQueue");
        // Checked before getDeviceId is called, so a null identity fails with a
        // NullPointerException carrying this message rather than a bare one.
        Preconditions.checkNotNull(deviceIdentity, "deviceProperties");
        mDeviceId = deviceIdentity.getDeviceId();
    }

    @Override
    public void initialize() {
    }

    /**
     * Queues exactly one event per call, with no de-duplication. Action and transport must be
     * non-null, or the event constructor throws before anything is queued. remoteDeviceId may be
     * null.
     */
    public void reportRemoteEvent(final Action action, final Transport transport, final String remoteDeviceId) {
        final RemoteMediaEvent mediaEvent = new RemoteMediaEvent(action, transport, remoteDeviceId);
        mMediaEventQueue.add(mediaEvent);
    }

    @Override
    public void terminate() {
    }

    /**
     * An event that reports a remote discovery or connection action.
     */
    static class RemoteMediaEvent implements MediaEvent {

        private Action mAction;
        private Transport mTransport;
        private String mRemoteDeviceId;

        public RemoteMediaEvent(Action action, Transport transport, String remoteDeviceId) {
            // Action and transport are required, but the remote device id is stored as given, null
            // included.
            mAction = Preconditions.checkNotNull(action, "action");
            mTransport = Preconditions.checkNotNull(transport, "transport");
            mRemoteDeviceId = remoteDeviceId;
        }

        public Action getAction() {
            return mAction;
        }

        @Override
        public MediaEventType getMediaEventType() {
            // This type is what lets queue consumers tell remote events apart from other media
            // events.
            return MediaEventType.Remote;
        }

        public String getRemoteDeviceId() {
            return mRemoteDeviceId;
        }

        public Transport getTransport() {
            return mTransport;
        }
    }

}
