/*
 * Reports the device's network connectivity as media events on the MediaEventQueue. Once
 * initialize registers it with the NetworkConnectionManager, each connection change adds an event
 * built from the new network info, and produce adds one built from the manager's current state.
 * createMediaEvent maps the NetworkType to one of four categories and builds either the old
 * NetworkMediaEvent or a NetworkMediaEventV2. A config flag read in initialize picks between them.
 * Before initialize the flag keeps its default of false, so events built then use the V2 form.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import com.amazon.avod.connectivity.ConnectionChangeListener;
import com.amazon.avod.connectivity.DetailedNetworkInfo;
import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.connectivity.NetworkType;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.events.MediaEventProducer;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.model.MediaEvent;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 *  Emits MediaEvents when the network connectivity of the underlying device changes.
 */
public class AloysiusNetworkReporter extends ConnectionChangeListener implements MediaEventProducer {
    private final MediaEventQueue mMediaEventQueue;
    private final NetworkConnectionManager mNetworkConnectionManager;

    /**
     * Set only in initialize; until then it stays false, so build produces NetworkMediaEventV2.
     */
    private boolean mIsOldNetworkMediaEventSerializationEnabled;

    public AloysiusNetworkReporter(@Nonnull final MediaEventQueue mediaEventQueue,
                                   @Nonnull final NetworkConnectionManager networkConnectionManager) {
        // A null queue or manager fails here with NullPointerException.
        this.mMediaEventQueue = checkNotNull(mediaEventQueue, "mediaEventQueue");
        this.mNetworkConnectionManager = checkNotNull(networkConnectionManager, "networkConnectionManager");
    }

    @Override
    public void initialize() {
        // Registration starts the onConnectionChange callbacks; terminate unregisters the same
        // instance.
        mNetworkConnectionManager.registerListener(this);
        // Chooses between the old and the V2 serialization of network events
        mIsOldNetworkMediaEventSerializationEnabled = AloysiusConfig.getInstance().isOldNetworkMediaEventSerializationEnabled();
    }

    @Override
    public void onConnectionChange(@Nonnull final DetailedNetworkInfo oldNetworkInfo, @Nonnull final DetailedNetworkInfo newNetworkInfo) {
        // Only the new info is used. connected is the negation of hasNoNetworkAccess, and the old
        // info is ignored.
        addEventToQueue(!newNetworkInfo.hasNoNetworkAccess(),
                newNetworkInfo.getNetworkType());
    }

    @Override
    public void produce() {
        // Connectivity comes from the manager's hasDataConnection here, not from the info's access
        // flag as in onConnectionChange.
        addEventToQueue(mNetworkConnectionManager.hasDataConnection(),
                mNetworkConnectionManager.getNetworkInfo().getNetworkType());
    }

    private void addEventToQueue(final boolean connected, @Nonnull final NetworkType networkType) {
        // A null network type throws before any event is built or queued.
        mMediaEventQueue.add(createMediaEvent(connected, checkNotNull(networkType, "networkType")));
    }

    @Override
    public void terminate() {
        mNetworkConnectionManager.unregisterListener(this);
    }

    private MediaEvent createMediaEvent(final boolean hasNetworkConnection, @Nonnull final NetworkType networkType) {
        checkNotNull(networkType, "networkType");

        // The checks run in the order Ethernet, WiFi, WAN. A type for which several of them return
        // true gets the first match, and a type matching none is reported as Unknown.
        final NetworkMediaEvent.NetworkCategory.Type networkCategoryType;

        // Map the network type to its reported category
        if (networkType.isEthernetType()) {
            networkCategoryType = NetworkMediaEvent.NetworkCategory.Type.Ethernet;
        } else if (networkType.isWifiType()) {
            networkCategoryType = NetworkMediaEvent.NetworkCategory.Type.WiFi;
        } else if (networkType.isWanType()) {
            networkCategoryType = NetworkMediaEvent.NetworkCategory.Type.Cellular;
        } else {
            networkCategoryType = NetworkMediaEvent.NetworkCategory.Type.Unknown;
        }

        final NetworkMediaEvent.NetworkCategory networkCategory = new NetworkMediaEvent.NetworkCategory(networkCategoryType);
        // active is always true for events built here.
        return new NetworkMediaEvent.Builder()
                .connected(hasNetworkConnection)
                .networkCategory(networkCategory)
                .active(true)
                .build(mIsOldNetworkMediaEventSerializationEnabled);
    }

    /**
     * The old form exposes only isConnected and the event type through getters. Its fields are
     * package-visible so NetworkMediaEventV2 can expose the category and the active flag.
     */
    static class NetworkMediaEvent implements MediaEvent {

        final boolean mConnected;
        @Nonnull
        final NetworkCategory mNetworkCategory;
        final boolean mActive;

        @Override
        public MediaEventType getMediaEventType() {
            return MediaEventType.Network;
        }

        public boolean isConnected() {
            return mConnected;
        }

        private NetworkMediaEvent(@Nonnull final Builder builder) {
            // The builder is checked for null before its fields are read; the category is copied
            // without a check.
            this.mConnected = checkNotNull(builder, "builder").mConnected;
            this.mNetworkCategory = builder.mNetworkCategory;
            this.mActive = builder.mActive;
        }

        /**
         * Wraps the category type, which must be non-null.
         */
        static class NetworkCategory {
            private final Type mType;

            NetworkCategory(@Nonnull final Type type) {
                this.mType = Preconditions.checkNotNull(type);
            }

            public Type getType() {
                return mType;
            }

            enum Type {
                WiFi,
                Cellular,
                Ethernet,
                Unknown
            }
        }

        /**
         * Setters return the builder for chaining; only networkCategory rejects null.
         */
        static class Builder {

            private boolean mConnected;

            private NetworkCategory mNetworkCategory;

            private boolean mActive;

            public Builder connected(final boolean connected) {
                this.mConnected = connected;
                return this;
            }

            public Builder networkCategory(@Nonnull final NetworkCategory networkCategory) {
                this.mNetworkCategory = checkNotNull(networkCategory, "networkCategory");
                return this;
            }

            public Builder active(final boolean active) {
                this.mActive = active;
                return this;
            }

            public MediaEvent build(final boolean isOldNetworkMediaEventSerializationEnabled) {
                // The old serialization uses the base event, otherwise the V2 event is built
                if (isOldNetworkMediaEventSerializationEnabled) {
                    return new NetworkMediaEvent(this);
                } else {
                    return new NetworkMediaEventV2(this);
                }
            }
        }
    }

    /**
     * Holds the same fields as the base event and adds getters for the category and the active
     * flag.
     */
    static class NetworkMediaEventV2 extends NetworkMediaEvent implements MediaEvent {

        public NetworkCategory getCategory() {
            return mNetworkCategory;
        }

        public boolean isActive() {
            return mActive;
        }

        private NetworkMediaEventV2(@Nonnull final Builder builder) {
            super(builder);
        }
    }
}
