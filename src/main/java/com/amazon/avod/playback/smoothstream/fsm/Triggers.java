package com.amazon.avod.playback.smoothstream.fsm;

import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.fsm.Trigger;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.PlaybackRestartEvent;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.io.File;

import javax.annotation.Nonnull;

/**
 * The triggers of the {@link PlayerLifecycleStateMachine}, each carrying what its target state needs.
 */
final class Triggers {
    /**
     * The kinds of trigger.
     */
    enum Type {
        /** Prepare a new playback (to the preparing state). */
        PREPARE,
        /** Start rendering a prepared playback (to the active state). */
        ACTIVATE,
        /** Tear the playback down to prepare it again (to the teardown state). */
        RESTART,
        /** Tear the playback down for good (to the teardown state). */
        TEARDOWN,
        /** The teardown has finished (back to idle). */
        TEARDOWN_COMPLETE
    }

    /**
     * Only holds the trigger classes; it is never instantiated.
     */
    private Triggers() {
    }

    /**
     * Each subclass fixes its type in its constructor, so a trigger's type always matches its
     * class.
     */
    private abstract static class TypedTrigger implements Trigger<Type> {
        private final Type mType;

        TypedTrigger(@Nonnull final Type type) {
            mType = type;
        }

        @Override
        public Type getType() {
            return mType;
        }
    }

    /**
     * Prepares the playback of a title.
     */
    static final class Prepare extends TypedTrigger {
        private final VideoSpecification mSpec;
        private final File mStoragePath;
        private final String mUrlSetId;
        private final AudioVideoUrls mAudioVideoUrls;

        /**
         * @param spec what to play.
         * @param storagePath where the session stores its content.
         * @param urlSetId the content url set to play from.
         * @param audioVideoUrls the urls of the content.
         */
        Prepare(@Nonnull final VideoSpecification spec, @Nonnull final File storagePath, @Nonnull final String urlSetId,
                @Nonnull final AudioVideoUrls audioVideoUrls) {
            super(Type.PREPARE);
            // Every argument is required. A null fails here, when the trigger is made, not later
            // when the preparing state reads it.
            mSpec = Preconditions.checkNotNull(spec, "spec");
            mStoragePath = Preconditions.checkNotNull(storagePath, "storagePath");
            mUrlSetId = Preconditions.checkNotNull(urlSetId, "urlSetId");
            mAudioVideoUrls = Preconditions.checkNotNull(audioVideoUrls, "audioVideoUrls");
        }

        @Nonnull
        VideoSpecification getSpec() {
            return mSpec;
        }

        @Nonnull
        File getStoragePath() {
            return mStoragePath;
        }

        @Nonnull
        String getUrlSetId() {
            return mUrlSetId;
        }

        @Nonnull
        AudioVideoUrls getAudioVideoUrls() {
            return mAudioVideoUrls;
        }

        @Override
        public String toString() {
            // Only the spec and the url set id reach the logs; the storage path and the urls are
            // left out.
            return MoreObjects.toStringHelper(this).add("spec", mSpec).add("urlSetId", mUrlSetId).toString();
        }
    }

    /**
     * Starts rendering with the given output settings.
     */
    static final class Activate extends TypedTrigger {
        private final VideoRenderingSettings mSettings;

        Activate(@Nonnull final VideoRenderingSettings settings) {
            super(Type.ACTIVATE);
            mSettings = Preconditions.checkNotNull(settings, "settings");
        }

        @Nonnull
        VideoRenderingSettings getSettings() {
            return mSettings;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).add("settings", mSettings).toString();
        }
    }

    /**
     * Tears the playback down so that it can be prepared again, after {@code cause}.
     */
    static final class Restart extends TypedTrigger {
        private final VideoSpecification mSpec;
        private final PlaybackRestartEvent mCause;

        Restart(@Nonnull final VideoSpecification spec, @Nonnull final PlaybackRestartEvent cause) {
            super(Type.RESTART);
            // The spec to prepare again. TeardownState posts it in the RestartBeginEvent, next to
            // the spec that was playing.
            mSpec = Preconditions.checkNotNull(spec, "spec");
            // Also carried into the RestartBeginEvent as the reason for the restart.
            mCause = Preconditions.checkNotNull(cause, "cause");
        }

        @Nonnull
        VideoSpecification getSpec() {
            return mSpec;
        }

        @Nonnull
        PlaybackRestartEvent getCause() {
            return mCause;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).add("spec", mSpec).add("cause", mCause).toString();
        }
    }

    /**
     * Tears the playback down for good.
     */
    static final class TearDown extends TypedTrigger {
        private final boolean mIsBackgrounded;

        /**
         * @param isBackgrounded whether the player goes because the app goes to the background.
         */
        TearDown(final boolean isBackgrounded) {
            // TeardownState passes this flag to the engine's close as whether to retain its
            // reusable components.
            super(Type.TEARDOWN);
            mIsBackgrounded = isBackgrounded;
        }

        boolean isBackgrounded() {
            return mIsBackgrounded;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).add("backgrounded", mIsBackgrounded).toString();
        }
    }

    /**
     * The teardown is done.
     */
    static final class TearDownComplete extends TypedTrigger {
        /**
         * Carries no data; only its type matters.
         */
        TearDownComplete() {
            super(Type.TEARDOWN_COMPLETE);
        }

        @Override
        public String toString() {
            return "TearDownComplete";
        }
    }
}
