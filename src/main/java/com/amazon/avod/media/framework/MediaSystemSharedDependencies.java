package com.amazon.avod.media.framework;

import com.amazon.avod.http.PlaybackAuthProvider;
import com.amazon.avod.identity.IdentityShim;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.util.InitializationLatch;
import com.amazon.video.sdk.player.HdcpLevelProvider;
import com.amazon.video.sdk.player.PlaybackEnvelopeValidator;
import com.google.common.base.Preconditions;

import java.util.concurrent.TimeUnit;

/**
 * Manages Media System dependencies.
 */
public class MediaSystemSharedDependencies
{
    /**
     * Holder idiom: the instance is built on the first getInstance() call, with the JVM's
     * class-initialization guarantees.
     */
    private static class SingletonHolder
    {
        private static volatile MediaSystemSharedDependencies sInstance = new MediaSystemSharedDependencies();
    }

    private DeviceIdentity mDeviceIdentity;
    private String mTerminatorId;
    private String mPlayerName;
    private PlaybackAuthProvider mPlaybackAuthProvider;
    private IdentityShim mIdentityShim;
    private PlaybackEnvelopeValidator mPlaybackEnvelopeValidator;
    private HdcpLevelProvider mHdcpLevelProvider;

    /**
     * Gates every getter except getTerminatorId. The getters call checkInitialized() so that reads
     * before initialize() are reported.
     */
    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);

    private MediaSystemSharedDependencies()
    {

    }

    /**
     * @return The singleton instance of this class.
     */
    public static MediaSystemSharedDependencies getInstance()
    {
        return SingletonHolder.sInstance;
    }

    /**
     * @return DeviceIdentity that represents this device. This is only guaranteed to be non-null after
     * {@link MediaSystemSharedDependencies#initialize} completes.
     */
    public DeviceIdentity getDeviceIdentity()
    {
        mInitializationLatch.checkInitialized();
        return mDeviceIdentity;
    }

    /**
     * @return HdcpLevelProvider that represents this device. This is only guaranteed to be non-null after
     * {@link MediaSystemSharedDependencies#initialize} completes.
     */
    public HdcpLevelProvider getHdcpLevelProvider() {
        mInitializationLatch.checkInitialized();
        return mHdcpLevelProvider;
    }

    /**
     * @return IdentityShim that represents this device. This is only guaranteed to be non-null after
     * {@link MediaSystemSharedDependencies#initialize} completes.
     */
    public IdentityShim getIdentityShim()
    {
        mInitializationLatch.checkInitialized();
        return mIdentityShim;
    }

    /**
     * @return PlaybackAuthProvider that provides authentication for requests. This is only guaranteed to be non-null after
     * {@link MediaSystemSharedDependencies#initialize} completes.
     */
    public PlaybackAuthProvider getPlaybackAuthProvider()
    {
        mInitializationLatch.checkInitialized();
        return mPlaybackAuthProvider;
    }

    /**
     * @return PlaybackEnvelopeValidator that validates playback envelopes. This is only guaranteed to be non-null after
     * {@link MediaSystemSharedDependencies#initialize} completes.
     */
    public PlaybackEnvelopeValidator getPlaybackEnvelopeValidator()
    {
        mInitializationLatch.checkInitialized();
        return mPlaybackEnvelopeValidator;
    }

    /**
     * @return String that uniquely represents this Terminator.
     */
    public String getTerminatorId()
    {
        // Not guarded by the latch, so this returns null when read before initialize().
        return mTerminatorId;
    }

    /**
     * Initializes all shared resources.
     * @param deviceIdentity DeviceIdentity that represents this device.
     * @param terminatorId String that uniquely represents this Terminator.
     * @param playerName String that identifies this player.
     * @param playbackAuthProvider PlaybackAuthProvider that provides authentication for requests.
     * @param identityShim IdentityShim that represents this device.
     * @param playbackEnvelopeValidator PlaybackEnvelopeValidator that validates playback envelopes.
     * @param hdcpLevelProvider {@link HdcpLevelProvider} that provides HDCP level supported by this device.
     */
    public void initialize(final DeviceIdentity deviceIdentity,
                           final String terminatorId,
                           final String playerName,
                           final PlaybackAuthProvider playbackAuthProvider,
                           final IdentityShim identityShim,
                           final PlaybackEnvelopeValidator playbackEnvelopeValidator,
                           final HdcpLevelProvider hdcpLevelProvider) {
        // The latch is started before any field is assigned, with a 30-second window for
        // complete(). A null argument throws out of the checks below, so complete() is never
        // reached.
        mInitializationLatch.start(30L, TimeUnit.SECONDS);
        final TraceKey trace = Profiler.beginTrace(Profiler.TraceLevel.CRITICAL, "MediaSystemSharedDependencies:init");

        mDeviceIdentity = Preconditions.checkNotNull(deviceIdentity, "deviceIdentity");
        mTerminatorId = Preconditions.checkNotNull(terminatorId, "terminatorId");
        mPlayerName = Preconditions.checkNotNull(playerName, "playerName");
        mPlaybackAuthProvider = Preconditions.checkNotNull(playbackAuthProvider, "playbackAuthProvider");
        mIdentityShim = Preconditions.checkNotNull(identityShim, "identityShim");
        mPlaybackEnvelopeValidator = Preconditions.checkNotNull(playbackEnvelopeValidator, "playbackEnvelopeValidator");
        mHdcpLevelProvider = Preconditions.checkNotNull(hdcpLevelProvider, "hdcpLevelProvider");

        // Marked complete only after every field is set, so threads released by the wait see fully
        // populated dependencies.
        mInitializationLatch.complete();
        Profiler.endTrace(trace);
    }

    /**
     * @return true if player name is "Android Player SDK", otherwise returns false
     */
    public boolean isSDKPlayer()
    {
        mInitializationLatch.checkInitialized();
        // Exact, case-sensitive match. The null check on playerName in initialize() guarantees
        // there is no NullPointerException here.
        return mPlayerName.equals("Android Player SDK");
    }

    /**
     * Waits for initialization of the MediaSystemSharedDependencies to complete.
     */
    public void waitForInitializationUninterruptibly()
    {
        mInitializationLatch.waitOnInitializationUninterruptibly();
    }
}
