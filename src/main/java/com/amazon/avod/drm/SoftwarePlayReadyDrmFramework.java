package com.amazon.avod.drm;

import android.content.ContentValues;
import android.content.Context;

import com.amazon.avod.drm.playready.PlayReadyException;
import com.amazon.avod.drm.playready.SoftwarePlayReadyInitialization;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.media.framework.config.LicensingConfig;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.playback.support.DrmFramework;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.drm.DrmSecurityLevel;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * {@link DrmFramework} implementation for {@link DrmScheme#PLAYREADY} which
 * calls into the native software PlayReady implementation through JNI.
 */
public class SoftwarePlayReadyDrmFramework implements DrmFramework
{
    // The mDrmCallsDisabled boolean holds whether DRM calls can be made:
    // when mDrmCallsDisabled is false, DRM calls can be made;
    // when mDrmCallsDisabled is true, DRM calls are not enabled by the CDM, and
    // should not be performed by Media Framework components
    private boolean mDrmCallsDisabled = false;
    /**
     * Supplies the directory layout that SoftwarePlayReadyInitialization uses to work out the
     * system and license store paths.
     */
    private final FileSystem mFileSystem;
    private final Context mContext;
    /**
     * Native session handle field; it is declared but never read or written anywhere in this
     * class.
     */
    private long mNativeDrmSession;
    private final PlaybackNativeLibrariesLoader mNativeLibrariesLoader;

    /**
     * Set to true only after sessionStartJni returns, so a failed start is retried on the next
     * licensing call. It is not volatile and sessionStart is not synchronized.
     */
    private boolean mInitialized = false;

    private final LicensingConfig mLicensingConfig;

    /**
     * This is first seeded from the config singleton in the constructor, then recomputed by
     * initialize() so the SDK-player exclusion applies.
     */
    private boolean mIsChallengeReplaySupported;

    private final MediaSystemSharedDependencies mMediaSystemSharedDependencies;

    /*!
      @method        decryptJni
      @abstract      Decrypts encrypted data in place.
      @param         eEncryptType: Passed in encryption type (0 for audio, 1 for video).
      @param         pbData: The buffer of data to be decrypted.
      @param         cbOffset: If the data to be decrypted contains some unencrypted data at the head,
                               the length of the unencrypted portion.
      @param         cbData: The length of the actual data to be decrypted, excluding offset.
      @discussion    The buffer must be one that has been allocated through getSampleBuffer.
     */
    private native void decryptJni(int eEncryptType, ByteBuffer pbData, int cbOffset, int cbData);

    private native byte[] generateLicenseChallengeJni(String playReadyHeader) throws PlayReadyException;

    /*!
      @method        getRightsJni
      @abstract      Retrieves all rights for the content specified in the PlayReady Header
      @param         playreadyHeader: The PlayReady Header(PRO)
      @return        ContentValues: All rights for the content specified in the PlayReady Header
      @throws        PlayReadyException
     */
    @Nonnull
    private native ContentValues getRightsJni(@Nonnull final String playReadyHeader) throws PlayReadyException;

    /*!
        @method initPlayReadyLicensingLibraryJni
        @abstract Static method. Initializes the native PlayReady licensing library before any other native PlayReady method is called.
     */
    private static native void initPlayReadyLicensingLibraryJni() throws PlayReadyException;

    /*!
        @method initializeDrm
        @abstract Performs necessary initialization steps before the DRM framework can be used.
        @param szStandardDataStorePath: Takes the path of the standard data store on the file system.
        @param szSecureStoreOrStateFilePath Takes the path of the license store on the file system.
        @throws PlayReadyException
     */
    private native void initializeDrm(String szStandardDataStorePath, String szSecureStoreOrStateFilePath) throws PlayReadyException;

    /*!
        @method processLicenseResponseJni
        @abstract Processes a license response.
        @param licenseResponse: The license response associated with the license challenge issued by a client. For PlayReady, this is a response obtained from the license server
        @throws PlayReadyException
       */
    private native void processLicenseResponseJni(final String licenseResponse) throws PlayReadyException;

    /*! @method removeRightsJni
        @abstract Removes the rights associated with the specified key id URI
        @param szDataStorePath: The key id URI whose rights are removed.
        @throws PlayReadyException
       */
    private native void removeRightsJni(String szDataStorePath) throws PlayReadyException;

    /**
     * Lazily brings up the native PlayReady session once, in a fixed order: wait for the native
     * libraries, init the licensing library, then start the session. Each licensing entry point
     * calls this first, so callers never need to start it themselves.
     */
    private void sessionStart() throws PlayReadyException
    {
        if (mInitialized)
            return;

        // Every native method below depends on the libraries being loaded; if the wait fails, the
        // call fails with a typed license error rather than an UnsatisfiedLinkError.
        if (!mNativeLibrariesLoader.waitForInitialization())
        {
            throw new PlayReadyException("Loading the playback native libraries timed out or was interrupted",
                    LicenseError.SOFTWARE_PLAYREADY_NATIVE_LIB_LOAD_TIMEOUT);
        }
        // This must run before any other native PlayReady call, including sessionStartJni just
        // below.
        initPlayReadyLicensingLibraryJni();

        final SoftwarePlayReadyInitialization softwarePlayReadyInitialization = SoftwarePlayReadyInitialization.initialize(mContext, mFileSystem);
        sessionStartJni(softwarePlayReadyInitialization.getSystemDirectoryPath(), softwarePlayReadyInitialization.getLicenseStorePath());
        // This flag is set last so that an exception from any step above leaves the session marked
        // as not started.
        mInitialized = true;
    }

    private native void sessionStartJni(String systemPath, String dataStorePath) throws PlayReadyException;

    private native void sessionStopJni() throws PlayReadyException;

    @Override
    public synchronized boolean areDrmClientCallsEnabled()
    {
        // The flag is stored inverted, so a new instance reports calls as enabled until
        // disableDrmClientCalls is used.
        return !mDrmCallsDisabled;
    }

    /**
     * Unlike sessionStart, this does not wait for native libraries or init the licensing library,
     * so those must already be done before it is called.
     */
    public void configureDrm() throws PlayReadyException
    {
        final SoftwarePlayReadyInitialization softwarePlayReadyInitialization = SoftwarePlayReadyInitialization.initialize(mContext, mFileSystem);
        initializeDrm(softwarePlayReadyInitialization.getSystemDirectoryPath(), softwarePlayReadyInitialization.getLicenseStorePath());
    }

    /**
     * The buffer should come from getSampleBuffer for the same sample type. Offset is the clear
     * prefix length, and length is the encrypted bytes after it.
     */
    public synchronized void decrypt(@Nonnull final SampleType sampleType, @Nonnull final ByteBuffer directBuffer, final int offset, final int length)
    {
        // The native code encodes type as 0 for audio and 1 for video; this must match the mapping
        // in getSampleBuffer.
        final int type;
        if (sampleType == SampleType.AUDIO_SAMPLE) {
            type = 0;
        } else if (sampleType == SampleType.VIDEO_SAMPLE) {
            type = 1;
        } else {
            /*
             * The native PlayReady implementation only supports Audio and Video samples
             */
            DLog.errorf("unexpected sample type, SampleType %s", sampleType);
            // Other sample types are logged and left untouched in the buffer, and no exception
            // reaches the caller.
            return;
        }

        decryptJni(type, directBuffer, offset, length);
    }

    @Override
    public synchronized void disableDrmClientCalls()
    {
        mDrmCallsDisabled = true;
    }

    @Override
    public synchronized void enableDrmClientCalls()
    {
        mDrmCallsDisabled = false;
    }

    @Override
    protected void finalize() throws Throwable
    {
        // The native session is stopped only if it was started; an exception thrown here is
        // ignored by the finalizer thread.
        if (mInitialized)
            sessionStopJni();
    }


    @Nonnull
    @Override
    public byte[] generateLicenseChallenge(@Nonnull final String playreadyHeader,
            @Nonnull final DrmScheme drmScheme,
            final boolean privacyModeEnabled) throws DrmLicensingException
    {
        // The header and scheme are checked before the native session is touched, so bad arguments
        // never trigger native initialization.
        Preconditions.checkNotNull(playreadyHeader, "header");
        Preconditions.checkNotNull(drmScheme, "drmScheme");
        ensureDrmSchemeSupported(drmScheme);

        try {
            sessionStart();
            final byte[] licenseChallenge = generateLicenseChallengeJni(playreadyHeader);

            DLog.logf("SoftwarePlayreadyDrmFramework generated license challenge with length: %s", (licenseChallenge == null) ? null : licenseChallenge.length);

            /*
             * If the License Challenge is null just set it to be an empty byte[].
             */
            return licenseChallenge == null ? new byte[0] : licenseChallenge;
        } catch (final PlayReadyException playReadyException) {
            // Native failures are rethrown as DrmLicensingException, the only checked type the
            // DrmFramework interface declares.
            throw new DrmLicensingException(playReadyException);
        }
    }

    @Override
    public DrmScheme getCurrentDrmScheme()
    {
        return DrmScheme.PLAYREADY;
    }

    @Override
    public DrmSecurityLevel getDrmSecurityLevel()
    {
        return DrmSecurityLevel.SL_150;
    }

    @Override
    public Map<String, Object> getRights(@Nonnull final String playReadyHeader,
            final String keyId,
            @Nonnull final DrmScheme drmScheme,
            final boolean privacyModeEnabled) throws DrmLicensingException
    {
        Preconditions.checkNotNull(playReadyHeader, "playReadyHeader");
        Preconditions.checkNotNull(drmScheme, "drmScheme");
        ensureDrmSchemeSupported(drmScheme);

        try {
            // Any ContentValues value type passes through unchanged as Object. A null from native
            // becomes a null map, not an empty one, and the keyId and privacy flag are ignored.
            sessionStart();
            final ContentValues contentValues = getRightsJni(playReadyHeader);
            if (contentValues == null) {
                return null;
            }
            final Map<String, Object> rights = new HashMap<>();

            for (final String key : contentValues.keySet()) {
                rights.put(key, contentValues.get(key));
            }

            return rights;

        } catch (final PlayReadyException playReadyException) {
            throw new DrmLicensingException(playReadyException);
        }
    }

    /**
     * Allocates the native-backed buffer that decrypt expects. Unlike decrypt, an unsupported
     * sample type throws here, because there is no buffer to return.
     */
    public synchronized ByteBuffer getSampleBuffer(@Nonnull final SampleType sampleType,
            final int bufferSize) throws PlayReadyException
    {
        final int type;

        if (sampleType == SampleType.AUDIO_SAMPLE) {
            type = 0;
        } else if (sampleType == SampleType.VIDEO_SAMPLE) {
            type = 1;
        } else {
            throw new PlayReadyException(String.format(Locale.US, "Unable to allocate native buffer because of unexpected sample type, " +
                    "sampleType %s", sampleType), LicenseError.SOFTWARE_PLAYREADY_NATIVE_BUFFER_ALLOCATION_FAILURE);
        }

        return getSampleBuffer(bufferSize, type);
    }

    @Override
    public List<DrmScheme> getSupportedDrmSchemes()
    {
        return ImmutableList.of(DrmScheme.PLAYREADY);
    }

    @Override
    public void initialize()
    {
        // Challenge replay is enabled only if config allows it and this is not the SDK player.
        // This overrides the constructor's config-only value.
        mIsChallengeReplaySupported = mLicensingConfig.isSoftwarePlayReadyChallengeReplaySupported()
                && !mMediaSystemSharedDependencies.isSDKPlayer();

        DLog.logf("SoftwarePlayReadyDrmFramework: Challenge replay support=%s", mIsChallengeReplaySupported);
    }

    private void ensureDrmSchemeSupported(@Nonnull final DrmScheme drmScheme) throws DrmLicensingException
    {
        if (drmScheme != DrmScheme.PLAYREADY)
        {
            throw new DrmLicensingException(LicenseError.AIV_DRM_SCHEME_NOT_SUPPORTED, String.format(Locale.US,
                    "%s scheme not supported by SoftwarePlayReadyDrmFramework!",
                    drmScheme));
        }
    }

    @Nullable
    @Override
    public String processLicenseResponse(@Nonnull final String response,
            @Nonnull final DrmScheme drmScheme,
            final boolean privacyModeEnabled) throws DrmLicensingException
    {
        Preconditions.checkNotNull(response, "response");
        Preconditions.checkNotNull(drmScheme, "drmScheme");
        ensureDrmSchemeSupported(drmScheme);

        try {
            sessionStart();
            processLicenseResponseJni(response);
        } catch (final PlayReadyException playReadyException) {
            throw new DrmLicensingException(playReadyException);
        }

        // A processed response always yields null, since this framework has no result string to
        // return.
        return null;
    }

    public native void setPlayReadyHeader(byte[] playreadyHeader) throws PlayReadyException;

    @Override
    public void removeAllRights(@Nullable final Set<String> downloadTrackingIds) throws DrmLicensingException
    {
        // Removing all licenses is not implemented for SoftwarePlayReadyDrmFramework
    }

    @Override
    public void removeRights(@Nonnull final String downloadTrackingId,
            final String keyId,
            @Nonnull final DrmScheme drmScheme) throws DrmLicensingException
    {
        Preconditions.checkNotNull(downloadTrackingId, "keyIdUri");
        Preconditions.checkNotNull(drmScheme, "drmScheme");
        ensureDrmSchemeSupported(drmScheme);

        try {
            sessionStart();
            removeRightsJni(downloadTrackingId);
        } catch (final PlayReadyException playReadyException) {
            throw new DrmLicensingException(playReadyException);
        }
    }

    @Override
    public boolean shutdownSession()
    {
        // Always reports that no session was shut down; the native session lives until finalize.
        return false;
    }

    @Override
    public boolean supportsChallengeReplay()
    {
        return mIsChallengeReplaySupported;
    }

    public native void waitForSetPlayReadyHeader() throws PlayReadyException;

    public SoftwarePlayReadyDrmFramework(@Nonnull final Context context, @Nonnull final FileSystem fileSystem,
            @Nonnull final PlaybackNativeLibrariesLoader nativeLibrariesLoader)
    {
        this(context, fileSystem, nativeLibrariesLoader, LicensingConfig.getInstance(), MediaSystemSharedDependencies.getInstance());
    }

    @VisibleForTesting
    SoftwarePlayReadyDrmFramework(@Nonnull final Context context,
                                  @Nonnull final FileSystem fileSystem,
                                  @Nonnull final PlaybackNativeLibrariesLoader nativeLibrariesLoader,
                                  @Nonnull final LicensingConfig licensingConfig,
                                  @Nonnull final MediaSystemSharedDependencies mediaSystemSharedDependencies)
    {
        mFileSystem = Preconditions.checkNotNull(fileSystem, "fileSystem");
        mContext = Preconditions.checkNotNull(context, "context");
        mNativeLibrariesLoader = Preconditions.checkNotNull(nativeLibrariesLoader, "nativeLibrariesLoader");
        // This reads the global singleton rather than the injected licensingConfig, and
        // initialize() later replaces the value.
        mIsChallengeReplaySupported = LicensingConfig.getInstance().isSoftwarePlayReadyChallengeReplaySupported();
        mLicensingConfig = Preconditions.checkNotNull(licensingConfig, "licensingConfig");
        mMediaSystemSharedDependencies = Preconditions.checkNotNull(mediaSystemSharedDependencies, "mediaSystemSharedDependencies");
    }

    /*!
    @method        getSampleBuffer
    @abstract      Allocates a native sample buffer
    @param         cbLength: A buffer size length
    @param         eContentType: Passed in encryption type (0 for audio, 1 for video).
    @return        ByteBuffer: A ByteBuffer based on the passed in parameters or throw an exception
     */
    @Nonnull
    private native ByteBuffer getSampleBuffer(final int cbLength, final int eContentType) throws PlayReadyException;
}
