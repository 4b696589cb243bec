package com.amazon.digitalmusicplayback.internal;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.amazon.digitalmusicplayback.AudioFormat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the sink's one AudioTrack. Releasing a track can block for a while, so it is done on a
 * thread of its own; the reference reads as null once the release has finished.
 */
class TrackRef {
    /** Fallback transfer size when the platform gives no minimum buffer size for a format. */
    private static final int DEFAULT_TRANSFER_SIZE_BYTES = 16 * 1024;

    private final LoggingFacade.Logger mLogger;
    private final Context mApplicationContext;
    private final OutputDeviceWatcher mOutputDeviceWatcher;
    private final DriverEventReporter mDriverEventReporter;
    /**
     * One thread, so releases run one after another in the order asked.
     */
    private final ExecutorService mReleaseExecutor = Executors.newSingleThreadExecutor(
            runnable -> new Thread(runnable, "kTrackReleaseThread"));

    /**
     * Volatile so get, isNull and play can read it without the lock; it is only written under the
     * lock.
     */
    private volatile AudioTrack mTrack;
    /**
     * Guarded by this and cleared together with mTrack, so isNull() turning true means the release
     * has finished.
     */
    private boolean mReleasing;
    private volatile long mLastReleaseTime;
    private AudioFormat mAudioFormat;
    private android.media.AudioFormat mAndroidFormat;
    private int mTransferSizeBytes = DEFAULT_TRANSFER_SIZE_BYTES;
    private int mAudioSessionId = AudioManager.AUDIO_SESSION_ID_GENERATE;

    TrackRef(LoggingFacade logging, Context applicationContext, OutputDeviceWatcher outputDeviceWatcher, DriverEventReporter driverEventReporter) {
        mLogger = logging.currentSourceFileLog();
        mApplicationContext = applicationContext;
        mOutputDeviceWatcher = outputDeviceWatcher;
        mDriverEventReporter = driverEventReporter;
    }

    public boolean isNull() {
        return mTrack == null;
    }

    public AudioTrack get() {
        return mTrack;
    }

    public synchronized AudioFormat audioFormat() {
        return mAudioFormat;
    }

    public synchronized android.media.AudioFormat androidFormat() {
        return mAndroidFormat;
    }

    /** How many bytes to hand the track at a time: its minimum buffer size. */
    public synchronized int transferSizeBytes() {
        return mTransferSizeBytes;
    }

    /** When the last release finished (ms since the epoch); 0 before any release. */
    public long lastReleaseTime() {
        return mLastReleaseTime;
    }

    /** Takes a new audio session for the tracks made from now on. */
    public synchronized void acquireAudioSessionId() {
        final AudioManager audioManager = (AudioManager) mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
        mAudioSessionId = audioManager != null ? audioManager.generateAudioSessionId() : AudioManager.AUDIO_SESSION_ID_GENERATE;
        // With no AudioManager or an ERROR result, the builder is left to generate a session for
        // each track.
        if (mAudioSessionId == AudioManager.ERROR) {
            mAudioSessionId = AudioManager.AUDIO_SESSION_ID_GENERATE;
        }
    }

    /**
     * Makes a streaming track for the given format. On failure the reference stays null and the
     * failure is logged and reported.
     */
    public synchronized void createWithFormat(AudioFormat format) {
        // A new track is refused until the previous release has finished on the release thread.
        if (mTrack != null || mReleasing) {
            mDriverEventReporter.asyncMetricAndLogProgrammingError(mLogger, "createWithFormat", "Track still held while creating %s", format);
            return;
        }
        final int encoding = AudioFormats.toAndroidEncoding(format.getSampleFormat());
        final int channelMask = AudioFormats.toAndroidChannelMask(format.getChannelLayout());
        final android.media.AudioFormat androidFormat = new android.media.AudioFormat.Builder()
                .setSampleRate((int) format.getSampleRate())
                .setEncoding(encoding)
                .setChannelMask(channelMask)
                .build();
        int minBufferSize = AudioTrack.getMinBufferSize((int) format.getSampleRate(), channelMask, encoding);
        // getMinBufferSize returns a negative error code for unsupported parameters; those fall
        // back to 16 KiB.
        if (minBufferSize <= 0) {
            minBufferSize = DEFAULT_TRANSFER_SIZE_BYTES;
        }
        AudioTrack track = null;
        try {
            // The buffer holds two transfers: a minimum of 8192 gives a 16384-byte buffer written
            // 8192 bytes at a time.
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .setAudioFormat(androidFormat)
                    .setBufferSizeInBytes(minBufferSize * 2)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .setSessionId(mAudioSessionId)
                    .build();
        } catch (RuntimeException e) {
            mLogger.error("Could not create AudioTrack for %s on %s: %s", format,
                    mOutputDeviceWatcher.isRunningOnAndroidTV() ? "TV" : "device", e);
            mDriverEventReporter.asyncMetricUnhandledException(e, "createWithFormat");
            return;
        }
        if (track.getState() != AudioTrack.STATE_INITIALIZED) {
            mLogger.error("AudioTrack for %s is not initialized", format);
            // Never stored, so it is released here or its native resources stay held.
            track.release();
            return;
        }
        mLogger.info("Created %s", AudioFormats.toShortString(androidFormat));
        // Fields change only on success, so after a failure or a release audioFormat() still
        // reports the last created format.
        mTrack = track;
        mAudioFormat = format;
        mAndroidFormat = androidFormat;
        mTransferSizeBytes = minBufferSize;
    }

    /** Starts the track; false when it could not be started. */
    public boolean play() {
        // Read once, because the release thread may null the field between the check and the call.
        final AudioTrack track = mTrack;
        if (track == null) {
            return false;
        }
        try {
            track.play();
        } catch (IllegalStateException e) {
            mLogger.error("AudioTrack play failed: %s", e);
            return false;
        }
        // Success is judged by the play state, not just by play() returning.
        return track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    /** Stops and releases the track on the release thread; does nothing while one is in progress. */
    public synchronized void asyncRelease() {
        final AudioTrack track = mTrack;
        if (track == null || mReleasing) {
            return;
        }
        mReleasing = true;
        mReleaseExecutor.execute(() -> {
            try {
                // Paused first because flush only drops data on a paused or stopped track;
                // flushing before stop keeps stop from playing out the queued data.
                if (track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                    track.pause();
                    track.flush();
                    track.stop();
                }
            } catch (IllegalStateException e) {
                mLogger.warning("AudioTrack stop failed: %s", e);
            } finally {
                // In finally, so the track is released even when stopping it fails.
                track.release();
                // Under the lock so createWithFormat never sees mTrack null while mReleasing is
                // still set.
                synchronized (TrackRef.this) {
                    mTrack = null;
                    mReleasing = false;
                    mLastReleaseTime = System.currentTimeMillis();
                }
            }
        });
    }
}
