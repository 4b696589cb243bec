package com.amazon.avod.content.event;

import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.google.common.base.Preconditions;

/**
 * This event is sent to restart a live stream. A variety of stream restarts are supported.
 */
public class LiveStreamingRestartEvent {
    // Restart type: 1 is an origin switch, 3 is a key rotation.
    private final int mType;

    private final long mRestartTimeMillis;
    private final String mContentUrlSetId;
    private final AudioVideoUrls mAudioVideoUrls;
    private final boolean mOverridePreviousRestart;
    private final String mContentSessionUUID;
    private final String mFailoverRuleId;
    private final String mOldUrlSetId;

    private LiveStreamingRestartEvent(final int restartType,
                                      final long restartTimeMillis,
                                      final String contentUrlSetId,
                                      final AudioVideoUrls audioVideoUrls,
                                      final boolean overridePreviousRestart,
                                      final String restartEventUuid, final String failoverRuleId, final String oldUrlSetId) {
        mType = restartType;

        mRestartTimeMillis = restartTimeMillis;
        mContentUrlSetId = contentUrlSetId;
        mAudioVideoUrls = audioVideoUrls;
        mOverridePreviousRestart = overridePreviousRestart;
        // The restart event UUID is stored as the content session UUID.
        mContentSessionUUID = restartEventUuid;
        mFailoverRuleId = failoverRuleId;
        mOldUrlSetId = oldUrlSetId;
    }

    /**
     * Creates a key rotation event.
     * @param restartTimeMillis
     *                  the restart time in milliseconds; must be non-negative.
     * @return a new key rotation event.
     */
    public static LiveStreamingRestartEvent newKeyRotationEvent(final long restartTimeMillis) {
        // Only key rotations validate the time. Origin switches accept any value, including the -1
        // of the no-argument factory.
        Preconditions.checkArgument(restartTimeMillis >= 0, "restartTimeMillis must be non-negative.");
        // A key rotation carries only a time. Its URL set, URLs, UUID and rule fields are all
        // null, and it never overrides a previous restart.
        return new LiveStreamingRestartEvent(3, restartTimeMillis,
                null, null, false, null, null, null);
    }

    /**
     * Creates an origin switch event with all the parameters set to null, false,
     * or a restart time of -1.
     */
    public static LiveStreamingRestartEvent newOriginSwitchEvent() {
        // The -1 time passes the type check in getRestartTimeMillis, so callers get -1 rather than
        // an exception.
        return newOriginSwitchEvent(null, null, -1, false, null, null, null);
    }

    /**
     * Creates an origin switch event.
     */
    public static LiveStreamingRestartEvent newOriginSwitchEvent(final String contentUrlSetId, final AudioVideoUrls audioVideoUrls,
                                                                 final long restartTimeInTicks, final boolean overridePreviousRestartTime,
                                                                 final String restartEventUuid, final String failoverRuleId, final String oldUrlSetId) {
        // The parameter is named in ticks, but it is stored in the millisecond field without
        // conversion.
        return new LiveStreamingRestartEvent(1, restartTimeInTicks,
                contentUrlSetId, audioVideoUrls, overridePreviousRestartTime, restartEventUuid, failoverRuleId, oldUrlSetId);
    }

    public AudioVideoUrls getAudioVideoUrls() {
        return mAudioVideoUrls;
    }

    public String getContentSessionUUID() {
        return mContentSessionUUID;
    }

    public String getContentUrlSetId() {
        return mContentUrlSetId;
    }
    public String getFailoverRuleId() {
        return mFailoverRuleId;
    }

    public String getOldUrlSetId() {
        return mOldUrlSetId;
    }

    /**
     * @return
     *          the restart time in milliseconds. Only valid for the key rotation and
     *          origin switch restart types.
     */
    public long getRestartTimeMillis() {
        // Both factories only produce types 1 and 3, so this check always passes for instances
        // built through them.
        Preconditions.checkState(mType == 3 || mType == 1,
                "getRestartTimeMillis should be only called for key rotation or origin "
                + "failover restart type");
        return mRestartTimeMillis;
    }

    public int getType() {
        return mType;
    }

    public boolean shouldOverridePreviousRestart() {
        return mOverridePreviousRestart;
    }
}
