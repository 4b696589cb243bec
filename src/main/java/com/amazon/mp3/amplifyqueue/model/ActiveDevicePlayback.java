/*
 * Records one device's playback of a queue for a customer. It holds ids for the customer, queue,
 * device and an entity reference, plus the device type and name. It also holds progress in
 * milliseconds paired with a progress timestamp, the loop, shuffle and playback states, and a
 * display title, subtitle and image metadata. Instances come from the nested Builder, whose step
 * interfaces require ten values in a fixed order before the four optional setters and build()
 * become reachable. equals and hashCode both cover all fourteen fields, so two records that differ
 * only in progress or artwork are unequal.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.temporal.Temporal;

public final class ActiveDevicePlayback {
    private String title;
    private String subTitle;
    private ImageMetadata imageMetadata;
    private String customerId;
    private String queueId;
    private String deviceId;
    private String deviceType;
    private String deviceName;
    private String entityReferenceId;
    /**
     * Boxed Double, so it stays null if its builder step is skipped; equals uses Double.equals, so
     * 0.0 and -0.0 count as different while NaN equals NaN.
     */
    private Double progressInMs;
    private LoopModeEnum loopMode;
    private ShuffleModeEnum shuffleMode;
    private DevicePlaybackStateEnum playbackState;
    /**
     * Set in the required chain right after progressInMs; equals relies on Temporal.Timestamp's
     * own equality.
     */
    private Temporal.Timestamp progressTimestamp;
    
    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if(obj == null || getClass() != obj.getClass()) {
        return false;
      }
      ActiveDevicePlayback activeDevicePlayback = (ActiveDevicePlayback) obj;
      // Every field goes through ObjectsCompat.equals, which is null-safe and treats two nulls as
      // equal, so partly built instances can still be compared. The comparison order differs from
      // the field declarations but does not change the result.
      return ObjectsCompat.equals(getCustomerId(), activeDevicePlayback.getCustomerId()) &&
              ObjectsCompat.equals(getQueueId(), activeDevicePlayback.getQueueId()) &&
              ObjectsCompat.equals(getDeviceId(), activeDevicePlayback.getDeviceId()) &&
              ObjectsCompat.equals(getDeviceType(), activeDevicePlayback.getDeviceType()) &&
              ObjectsCompat.equals(getDeviceName(), activeDevicePlayback.getDeviceName()) &&
              ObjectsCompat.equals(getEntityReferenceId(), activeDevicePlayback.getEntityReferenceId()) &&
              ObjectsCompat.equals(getProgressInMs(), activeDevicePlayback.getProgressInMs()) &&
              ObjectsCompat.equals(getProgressTimestamp(), activeDevicePlayback.getProgressTimestamp()) &&
              ObjectsCompat.equals(getLoopMode(), activeDevicePlayback.getLoopMode()) &&
              ObjectsCompat.equals(getShuffleMode(), activeDevicePlayback.getShuffleMode()) &&
              ObjectsCompat.equals(getPlaybackState(), activeDevicePlayback.getPlaybackState()) &&
              ObjectsCompat.equals(getTitle(), activeDevicePlayback.getTitle()) &&
              ObjectsCompat.equals(getSubTitle(), activeDevicePlayback.getSubTitle()) &&
              ObjectsCompat.equals(getImageMetadata(), activeDevicePlayback.getImageMetadata());
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getQueueId() {
        return queueId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEntityReferenceId() {
        return entityReferenceId;
    }

    public Double getProgressInMs() {
        return progressInMs;
    }

    public Temporal.Timestamp getProgressTimestamp() {
        return progressTimestamp;
    }

    public LoopModeEnum getLoopMode() {
        return loopMode;
    }

    public ShuffleModeEnum getShuffleMode() {
        return shuffleMode;
    }

    public DevicePlaybackStateEnum getPlaybackState() {
        return playbackState;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public ImageMetadata getImageMetadata() {
        return imageMetadata;
    }
    
    @Override
    public int hashCode() {
      // Joins the fields' text with no separator, in the same order as equals. Example: customer
      // ab with queue c and customer a with queue bc both start abc, so unequal records can
      // collide, which hashing allows. Null fields append the text null. For equal records to hash
      // alike, equal Temporal.Timestamp and ImageMetadata values must also produce the same text.
      return new StringBuilder()
        .append(getCustomerId())
        .append(getQueueId())
        .append(getDeviceId())
        .append(getDeviceType())
        .append(getDeviceName())
        .append(getEntityReferenceId())
        .append(getProgressInMs())
        .append(getProgressTimestamp())
        .append(getLoopMode())
        .append(getShuffleMode())
        .append(getPlaybackState())
        .append(getTitle())
        .append(getSubTitle())
        .append(getImageMetadata())
        .toString()
        .hashCode();
    }

    /**
     * First of ten step interfaces. Each returns the next, so the chain runs customerId, queueId,
     * deviceId, deviceType, entityReferenceId, progressInMs, progressTimestamp, loopMode,
     * shuffleMode, playbackState, and only playbackState returns BuildStep.
     */
    public interface CustomerIdStep {
        QueueIdStep customerId(String customerId);
    }
    

    public interface QueueIdStep {
        DeviceIdStep queueId(String queueId);
    }
    

    public interface DeviceIdStep {
        DeviceTypeStep deviceId(String deviceId);
    }
    

    public interface DeviceTypeStep {
        EntityReferenceIdStep deviceType(String deviceType);
    }
    

    /**
     * deviceName is not part of this chain: after deviceType it goes straight to
     * entityReferenceId, and deviceName can be set only from BuildStep.
     */
    public interface EntityReferenceIdStep {
        ProgressInMsStep entityReferenceId(String entityReferenceId);
    }
    

    public interface ProgressInMsStep {
        ProgressTimestampStep progressInMs(Double progressInMs);
    }
    

    public interface ProgressTimestampStep {
        LoopModeStep progressTimestamp(Temporal.Timestamp progressTimestamp);
    }
    

    public interface LoopModeStep {
        ShuffleModeStep loopMode(LoopModeEnum loopMode);
    }
    

    public interface ShuffleModeStep {
        PlaybackStateStep shuffleMode(ShuffleModeEnum shuffleMode);
    }
    

    /**
     * The last required step; its BuildStep return type is what opens the optional setters and
     * build().
     */
    public interface PlaybackStateStep {
        BuildStep playbackState(DevicePlaybackStateEnum playbackState);
    }
    

    /**
     * In order to construct an instance of ActiveDevicePlayback, you must 
     * define its customer Id,queue Id, device Id, device type, entity ref Id, progress, progress 
     * timestamp, loop mode, shuffle mode, playback state
     */
    public static interface BuildStep {
        BuildStep title(String title);
        BuildStep subTitle(String subTitle);
        BuildStep deviceName(String deviceName);
        BuildStep imageMetadata(ImageMetadata imageMetadata);
        /**
         * Callable right after playbackState; title, subTitle, deviceName and imageMetadata stay
         * null unless set first.
         */
        ActiveDevicePlayback build();
    }
    

    /**
     * Every setter stores its argument and returns this, typed as the next step, so a chain begun
     * as CustomerIdStep cannot reach build() without the ten required calls. A caller holding the
     * Builder type itself sees every method and can build with those fields still null.
     */
    public static class Builder implements CustomerIdStep, QueueIdStep, DeviceIdStep, DeviceTypeStep, EntityReferenceIdStep, ProgressInMsStep, ProgressTimestampStep, LoopModeStep, ShuffleModeStep, PlaybackStateStep, BuildStep {
        private String customerId;
        private String queueId;
        private String deviceId;
        private String deviceType;
        private String deviceName;
        private String entityReferenceId;
        private Double progressInMs;
        private Temporal.Timestamp progressTimestamp;
        private LoopModeEnum loopMode;
        private ShuffleModeEnum shuffleMode;
        private DevicePlaybackStateEnum playbackState;
        private String title;
        private String subTitle;
        private ImageMetadata imageMetadata;
        /**
         * Copies all fourteen fields into a new instance without validating any. The builder is
         * not reset, so calling build() again gives another object holding the same values.
         */
        @Override
         public ActiveDevicePlayback build() {
            ActiveDevicePlayback activeDevicePlayback = new ActiveDevicePlayback();
            activeDevicePlayback.customerId = customerId;
            activeDevicePlayback.queueId = queueId;
            activeDevicePlayback.deviceId = deviceId;
            activeDevicePlayback.deviceType = deviceType;
            activeDevicePlayback.deviceName = deviceName;
            activeDevicePlayback.entityReferenceId = entityReferenceId;
            activeDevicePlayback.progressInMs = progressInMs;
            activeDevicePlayback.progressTimestamp = progressTimestamp;
            activeDevicePlayback.loopMode = loopMode;
            activeDevicePlayback.shuffleMode = shuffleMode;
            activeDevicePlayback.playbackState = playbackState;
            activeDevicePlayback.title = title;
            activeDevicePlayback.subTitle = subTitle;
            activeDevicePlayback.imageMetadata = imageMetadata;
            
            return activeDevicePlayback;
        }
        
         @Override
        public QueueIdStep customerId(String customerId) {
            this.customerId = customerId;
            return this;
        }
        
         @Override
        public DeviceIdStep queueId(String queueId) {
            this.queueId = queueId;
            return this;
        }
        
         @Override
        public DeviceTypeStep deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }
        
         @Override
        public EntityReferenceIdStep deviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }
        
        /**
         * {@inheritDoc}
         */
        public BuildStep deviceName(String deviceName) {
            // Has no @Override yet still implements BuildStep.deviceName; although stored beside
            // the device ids, it can be set only after playbackState when the step chain is
            // followed.
            this.deviceName = deviceName;
            return this;
        }
         @Override
        public ProgressInMsStep entityReferenceId(String entityReferenceId) {
            this.entityReferenceId = entityReferenceId;
            return this;
        }
        
         @Override
        public ProgressTimestampStep progressInMs(Double progressInMs) {
            this.progressInMs = progressInMs;
            return this;
        }
        
         @Override
        public LoopModeStep progressTimestamp(Temporal.Timestamp progressTimestamp) {
            this.progressTimestamp = progressTimestamp;
            return this;
        }
        
         @Override
        public ShuffleModeStep loopMode(LoopModeEnum loopMode) {
            this.loopMode = loopMode;
            return this;
        }
        
         @Override
        public PlaybackStateStep shuffleMode(ShuffleModeEnum shuffleMode) {
            this.shuffleMode = shuffleMode;
            return this;
        }
        
         @Override
        public BuildStep playbackState(DevicePlaybackStateEnum playbackState) {
            this.playbackState = playbackState;
            return this;
        }
        
         /**
          * The optional setters all return BuildStep, so after the required chain they can come in
          * any order and be repeated, with the last call winning.
          */
         @Override
        public BuildStep title(String title) {
            this.title = title;
            return this;
        }
        
         @Override
        public BuildStep subTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }
        
         @Override
        public BuildStep imageMetadata(ImageMetadata imageMetadata) {
            this.imageMetadata = imageMetadata;
            return this;
        }
    }
    

    /**
     * A member-less, non-static inner subclass of Builder; creating it needs an enclosing
     * ActiveDevicePlayback instance.
     */
    public final class CopyOfBuilder extends Builder {}
}
